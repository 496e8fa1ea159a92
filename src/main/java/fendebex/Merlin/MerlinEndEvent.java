/*
 * A Bukkit event that names the side, knights or sorcerers, that won a game. getHandlers and the
 * static getHandlerList both return one shared HandlerList, as Bukkit's event registration needs.
 */
package fendebex.Merlin;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MerlinEndEvent extends Event{
	
	private static final HandlerList handlers = new HandlerList();
	
	private Winner winner = null;
	
	public MerlinEndEvent(Winner side){
		winner = side;
	}
	
	public Winner getWinner(){
		return winner;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
    public static HandlerList getHandlerList() {
        return handlers;
    }

    public static enum Winner{
    	KNIGHTS, SORCERERS;
    }
}
