/*
 * Cancellable Bukkit event for a game start, holding the list of players and the world the game
 * runs in. Listeners may replace either one or cancel the start.
 */
package fendebex.Merlin;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MerlinStartEvent extends Event implements Cancellable{
	
	/**
	 * Shared by every instance, because Bukkit reaches listeners through the static
	 * getHandlerList.
	 */
	private static final HandlerList handlers = new HandlerList();
	
	/**
	 * Stored as the same reference the caller passed, so changes made through getPlayers also
	 * change the caller's list.
	 */
	private List<Player> players;
	private World gameworld;
	
	private boolean cancelled = false;
	
	public MerlinStartEvent(List<Player> playing, World world){
		players = playing;
		gameworld = world;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
	
	public List<Player> getPlayers(){
		return players;
	}
	
	public void setPlayers(List<Player> newplayers){
		players = newplayers;
	}
	
	/**
	 * setPlayers accepts null, and after that this call throws NullPointerException.
	 */
	public int getPlayerAmount(){
		return players.size();
	}
	
	public World getGameWorld(){
		return gameworld;
	}
	
	/**
	 * Unlike the constructor, this takes a name, and createWorld loads the world with that name or
	 * generates it if it doesn't exist.
	 */
	public void setGameWorld(String worldname){
		gameworld = Bukkit.getServer().createWorld(new WorldCreator(worldname));
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
    public static HandlerList getHandlerList() {
        return handlers;
    }
}
