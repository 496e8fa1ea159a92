/*
 * Bukkit event for one spell cast, holding the casting player, the chosen Spell and its point
 * cost. Listeners can read or replace any of these through the setters, or cancel the cast through
 * the Cancellable flag.
 */
package fendebex.Merlin;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MerlinSpellCastEvent extends Event implements Cancellable{
	
	/**
	 * Bukkit finds listeners through the static getHandlerList, so it and getHandlers must return
	 * this one shared list.
	 */
	private static final HandlerList handlers = new HandlerList();
	
	private Player caster = null;
	private Spell spell = null;
	private int cost = 0;
	
	private boolean cancelled = false;
	
	public MerlinSpellCastEvent(Player who, Spell magic, int points){
		caster = who;
		spell = magic;
		cost = points;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
	
	public Player getPlayer(){
		return caster;
	}
	
	public void setPlayer(Player who){
		caster = who;
	}
	
	public Spell getSpell(){
		return spell;
	}
	
	public void setSpell(Spell magic){
		spell = magic;
	}

	public int getCost(){
		return cost;
	}
	
	/**
	 * No range check here, so a listener may set a zero or negative cost.
	 */
	public void setCost(int points){
		cost = points;
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
    public static HandlerList getHandlerList() {
        return handlers;
    }

    /**
     * NONE is a value like the others, so an event can carry no real spell.
     */
    public static enum Spell{
    	NONE, FIREBALL, SOUL_FRENZY, WITHER_SKULL, SUMMON_UNDEAD;
    }
}
