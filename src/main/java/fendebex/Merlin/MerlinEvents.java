/*
 * A Bukkit listener that runs a Merlin team game in the world plugin.w while plugin.playing is
 * set. It turns right-clicks with particular held items into spell casts paid for in levels, and
 * cancels damage between players of the same side. Souls are kept harmless and their chat is
 * limited, except during a timed Soul Frenzy, and summoned mobs are tracked. The handlers share
 * state through fields on the Merlin plugin object: the role fields, the knights, sorcerers,
 * souls, joined and summonedmobs collections, and the soulfrenzy and end flags. A game starts from
 * playerMove once enough players have queued; deaths, respawns and quits then hand players back to
 * the plugin.
 */
package fendebex.Merlin;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Difficulty;
import org.bukkit.FireworkEffect;
import org.bukkit.FireworkEffect.Type;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.SmallFireball;
import org.bukkit.entity.WitherSkull;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.scheduler.BukkitRunnable;

import fendebex.Merlin.MerlinSpellCastEvent.Spell;

/**
 * Most handlers first check plugin.playing and that the entity is in plugin.w, so events elsewhere
 * on the server pass through untouched.
 */
public class MerlinEvents implements Listener {
	
	private Merlin plugin;
	private MerlinItems mi = new MerlinItems();

	public MerlinEvents(Merlin plugin){
		this.plugin = plugin;
	}
	
	/**
	 * Runs at MONITOR, after other listeners have handled the start event, and only logs whether
	 * one of them cancelled it or swapped its game world; it changes nothing.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void merlinstart (MerlinStartEvent event){
		if(event.isCancelled()){
			plugin.getLogger().info("A plugin cancelled a game of Merlin.");
		}
		// Compares by reference against the world that createWorld returns for the configured map
		// name, the same call playerMove uses when it builds the event.
		if(event.getGameWorld() != Bukkit.getServer().createWorld(new WorldCreator(plugin.config.getString("Plugin.CustomMapSaveName")))){
			plugin.getLogger().info("A plugin changed what world Merlin will be played in.");
		}
	}
	
	/**
	 * Builds a MerlinSpellCastEvent from the player's role and held item and fires it, so other
	 * listeners can cancel it or change its cost. If the event still stands and the caster's level
	 * covers the cost, it applies the spell; levels serve as magic points.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void interact (PlayerInteractEvent event){
		if(plugin.playing && event.getPlayer().getWorld() == plugin.w){
			Player player = event.getPlayer();
			ItemStack item = player.getItemInHand();
			MerlinSpellCastEvent castevent = null;
			
			// Only non-left-click actions can cast; the role picks which items count and which
			// config cost applies.
			if(event.getAction() != Action.LEFT_CLICK_BLOCK && event.getAction() != Action.LEFT_CLICK_AIR){
				if(player == plugin.merlin){
					// ItemStack.equals also compares amount and meta, so the held stack must match
					// the item MerlinItems returns exactly.
					if(item.equals(mi.fireball())){
						castevent = new MerlinSpellCastEvent(plugin.merlin, Spell.FIREBALL, plugin.config.getInt("MagicPoints.Merlin.NormalCastCost"));
								
			            Bukkit.getServer().getPluginManager().callEvent(castevent);					
					}else if(item.equals(mi.frenzy())){
						castevent = new MerlinSpellCastEvent(plugin.merlin, Spell.SOUL_FRENZY, plugin.config.getInt("MagicPoints.Merlin.FrenzyCastCost"));
						
							Bukkit.getServer().getPluginManager().callEvent(castevent);
					}
				}else if(player == plugin.mordred){
					if(item.equals(mi.fireball())){
							castevent = new MerlinSpellCastEvent(plugin.mordred, Spell.FIREBALL, plugin.config.getInt("MagicPoints.Mordred.NormalCastCost"));
						       
					        Bukkit.getServer().getPluginManager().callEvent(castevent);
					}else if(item.equals(mi.witherSkull())){
							castevent = new MerlinSpellCastEvent(plugin.mordred, Spell.WITHER_SKULL, plugin.config.getInt("MagicPoints.Mordred.WitherCastCost"));
						        
					            Bukkit.getServer().getPluginManager().callEvent(castevent);
					}else if(item.equals(mi.summonUndead())){
							castevent = new MerlinSpellCastEvent(plugin.mordred, Spell.SUMMON_UNDEAD, plugin.config.getInt("MagicPoints.Mordred.SummonCastCost"));
						       
					            Bukkit.getServer().getPluginManager().callEvent(castevent);
					            castevent.setCost(plugin.config.getInt("MagicPoints.Mordred.SummonCastCost"));
					}
				}
				// Checked separately from the Merlin and Mordred branches, so a sorcerer holding
				// the fireball item gets a cast event at the sorcerer cost.
				if(plugin.sorcerers.contains(player)){
						if(item.equals(mi.fireball())){
							castevent = new MerlinSpellCastEvent(player, Spell.FIREBALL, plugin.config.getInt("MagicPoints.Sorcerers.NormalCastCost"));
						       
				            Bukkit.getServer().getPluginManager().callEvent(castevent);
						}
				}
				// castevent stays null when the held item matched nothing for this player's role,
				// so plain clicks fall through to the cancellation checks below.
				if(castevent != null){
					if(!castevent.isCancelled()){
						if(castevent.getSpell() == Spell.FIREBALL){
							// level > cost - 1 means level >= cost. With a cost of 3, a level-3
							// player passes and drops to level 0; a level-2 player gets no
							// fireball and loses nothing.
							if(castevent.getPlayer().getLevel() > castevent.getCost() - 1){
								castevent.getPlayer().setLevel(castevent.getPlayer().getLevel()-castevent.getCost());
								castevent.getPlayer().launchProjectile(SmallFireball.class);
							}
						}else if(castevent.getSpell() == Spell.SOUL_FRENZY){
							if(castevent.getPlayer().getLevel() > castevent.getCost() - 1){
									// A frenzy needs at least one soul; otherwise the caster is
									// told so and keeps both the levels and the item.
									if(plugin.souls.size() > 0){
										
										castevent.getPlayer().setLevel(castevent.getPlayer().getLevel()-castevent.getCost());
										
										// The frenzy item is used up by the cast.
										castevent.getPlayer().getInventory().removeItem(item);
										
										// While soulfrenzy is true, playerDamage lets souls hit
										// anyone except the king, Merlin and the knights, and
										// playerChat sends soul chat to the whole world.
										plugin.soulfrenzy = true;
										// Every soul becomes visible to every player in the world
										// and is pulled to the caster's location.
										for(Player p : plugin.w.getPlayers()){
											for(Player p2 : plugin.souls){
												p.showPlayer(p2);
												p2.teleport(castevent.getPlayer().getLocation());
											}
										}
										
										Firework firework = plugin.w.spawn(castevent.getPlayer().getLocation(), Firework.class);
						                FireworkMeta data = firework.getFireworkMeta();
						                
						                data.addEffects(FireworkEffect.builder().withColor(Color.WHITE).with(Type.BURST).build());
						                data.setPower(2);
						                firework.setFireworkMeta(data);
										
										for(Player p : plugin.w.getPlayers()){
											p.sendRawMessage(ChatColor.YELLOW + "You hear a shriek as a " + ChatColor.AQUA + ChatColor.UNDERLINE + "Soul Frenzy" + ChatColor.YELLOW + " begins...");
										}
										
										// After 1200 ticks (60 seconds at 20 ticks per second) the
										// frenzy ends: souls are hidden from everyone again but
										// left visible to each other. The visibility reset is
										// skipped if the game has stopped in the meantime.
										new BukkitRunnable() { public void run() {

					            			// Cleared even when no game is running, so the flag
					            			// does not outlive the delay.
					            			plugin.soulfrenzy = false;
					            			if(plugin.playing){
						            			for(Player p : plugin.souls){
						            				for(Player p2 : plugin.w.getPlayers()){
						            					p2.hidePlayer(p);
						            				}
						            			}
						            			// Souls in the world were also hidden from one
						            			// another by the loop above; this pass restores
						            			// their view of each other.
						            			for(Player p : plugin.souls){
						            				for(Player p2 : plugin.souls){
						            					if(p != p2){
							            					p.showPlayer(p2);
						            					}
						            				}
						            			}
						            			
						            			for(Player p : plugin.w.getPlayers()){
													p.sendRawMessage(ChatColor.YELLOW + "The " + ChatColor.AQUA + ChatColor.UNDERLINE + "Soul Frenzy" + ChatColor.YELLOW + " has ended!");
												}
					            			}
										}}.runTaskLater(plugin, 1200L);
									}else{
										event.getPlayer().sendRawMessage(ChatColor.RED + "No souls to revive at this time.");
									}
							}
						}else if(castevent.getSpell() == Spell.WITHER_SKULL){
							if(castevent.getPlayer().getLevel() > castevent.getCost() - 1){
								castevent.getPlayer().setLevel(castevent.getPlayer().getLevel()-castevent.getCost());
								castevent.getPlayer().launchProjectile(WitherSkull.class);
							}
						}else if(castevent.getSpell() == Spell.SUMMON_UNDEAD){
							if(castevent.getPlayer().getLevel() > castevent.getCost() - 1){
								
								castevent.getPlayer().setLevel(castevent.getPlayer().getLevel()-castevent.getCost());
								
								// The summon item is used up by the cast.
								castevent.getPlayer().getInventory().removeItem(item);
								
								// Even chance of a zombie or a skeleton
								double mobtype = Math.random();
								// Math.random gives a value in [0,1). Below 0.5 yields a zombie
								// and the rest a skeleton; the same value later picks the sword
								// and the firework colour.
								LivingEntity mob = null;
								
								if(mobtype < 0.5){
									// getTargetBlock with a null set treats only air as
									// transparent and looks up to 100 blocks, so the mob appears
									// at the block the caster is looking at. spawnEntity uses
									// spawn reason CUSTOM, which mobSpawn lets through.
									mob = (LivingEntity) plugin.w.spawnEntity(castevent.getPlayer().getTargetBlock(null, 100).getLocation(), EntityType.ZOMBIE);
								}else{
									mob = (LivingEntity) plugin.w.spawnEntity(castevent.getPlayer().getTargetBlock(null, 100).getLocation(), EntityType.SKELETON);
								}
								EntityEquipment armor = mob.getEquipment();
								armor.setHelmet(new ItemStack(Material.CHAINMAIL_HELMET, 1));
								armor.setChestplate(new ItemStack(Material.CHAINMAIL_CHESTPLATE, 1));
								armor.setLeggings(new ItemStack(Material.CHAINMAIL_LEGGINGS, 1));
								armor.setBoots(new ItemStack(Material.CHAINMAIL_BOOTS, 1));
								
								// Only the zombie is handed an iron sword.
								if(mobtype < 0.5){
									armor.setItemInHand(new ItemStack(Material.IRON_SWORD, 1));
								}
								
								Firework firework = plugin.w.spawn(mob.getLocation(), Firework.class);
				                FireworkMeta data = firework.getFireworkMeta();
				                if(mobtype < 0.5){
				                	data.addEffects(FireworkEffect.builder().withColor(Color.GREEN).with(Type.BURST).withFade(Color.RED).build());
				                }else{
				                	data.addEffects(FireworkEffect.builder().withColor(Color.WHITE).with(Type.BURST).withFade(Color.RED).build());
				                }
				                data.setPower(2);
				                firework.setFireworkMeta(data);
								
								// Tracking the mob lets mobTarget stop it from targeting Mordred
								// and the sorcerers, and lets entityDeath remove it again.
								plugin.summonedmobs.add(mob);
							}
						}
					}
				}
			}
			
			// Left clicks are cancelled for every player in the game world whether or not a spell
			// was cast. Once plugin.end is set, all interaction is cancelled.
			if(event.getAction() == Action.LEFT_CLICK_BLOCK){
				event.setCancelled(true);
			}
			if(event.getAction() == Action.LEFT_CLICK_AIR){
				event.setCancelled(true);
			}
			if(plugin.end){
				event.setCancelled(true);
			}
		}
	}
	
	/**
	 * Runs at MONITOR and only sends a message: when a soul right-clicks a player, that player is
	 * told of a presence; the interaction itself is not altered.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void entityInteract (PlayerInteractEntityEvent event){
		if(plugin.playing && event.getPlayer().getWorld() == plugin.w)
		{
			if(plugin.souls.contains(event.getPlayer()) && event.getRightClicked() instanceof Player){
				Player clicked = (Player) event.getRightClicked();
				clicked.sendRawMessage(ChatColor.GRAY + "" + ChatColor.ITALIC + "You feel a presence...");
			}
		}
	}
	
	/**
	 * Players in a running game cannot drop items, so spell items stay in their inventories.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void itemDrop (PlayerDropItemEvent event){
		if(plugin.playing && event.getPlayer().getWorld() == plugin.w)
		{
			event.setCancelled(true);
		}
	}
	
	/**
	 * Each rule here only ever cancels, so a later rule never allows a hit again that an earlier
	 * one blocked.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void playerDamage (EntityDamageByEntityEvent event){
		if(plugin.playing && event.getEntity().getWorld() == plugin.w){
			Entity damager = event.getDamager();
			// For a fireball, wither skull or arrow, the damager becomes the shooter, so role
			// checks also cover ranged hits. Shooters that are not entities leave the projectile
			// as the damager.
			if(damager instanceof Projectile && ((Projectile) damager).getShooter() instanceof Entity){ //a spell or an arrow hits for whoever shot it
				damager = (Entity) ((Projectile) damager).getShooter();
			}
			// Role rules apply only when the victim is a player in the game world. The king is
			// shielded from Merlin and the knights, Merlin from the king and the knights, and
			// knights from the king and Merlin; Mordred and the sorcerers are shielded from each
			// other.
			if(plugin.w.getPlayers().contains(event.getEntity())){
				
				if(event.getEntity() == plugin.king){
					if(damager == plugin.merlin){
						event.setCancelled(true);
					}
                    for(Player p2 : plugin.knights){
                   	 if(damager == p2)
                   	 {
                   		 event.setCancelled(true);
                   	 }
                    }
				}
				if(event.getEntity() == plugin.merlin){
					if(damager == plugin.king){
						event.setCancelled(true);
					}
					if(plugin.knights.contains(damager)){
						event.setCancelled(true);
					}
				}
				if(event.getEntity() == plugin.mordred){
					if(plugin.sorcerers.contains(damager)){
						event.setCancelled(true);
					}
				}
				if(plugin.knights.contains(event.getEntity())){
					if(damager == plugin.king){
						event.setCancelled(true);
					}
					if(damager == plugin.merlin){
						event.setCancelled(true);
					}
				}
				if(plugin.sorcerers.contains(event.getEntity())){
					if(damager == plugin.mordred){
						event.setCancelled(true);
					}
				}
			}
			// Applies to any victim, mobs included. Outside a frenzy a soul deals no damage;
			// during one it may hit anything except the king, Merlin and the knights.
			if(plugin.souls.contains(damager)){
				if(!plugin.soulfrenzy){
					event.setCancelled(true);
				}else{
					if(event.getEntity() == plugin.king){
						event.setCancelled(true);
					}
					if(event.getEntity() == plugin.merlin){
						event.setCancelled(true);
					}
					if(plugin.knights.contains(event.getEntity())){
						event.setCancelled(true);
					}
				}
			}
		}
	}
	
	/**
	 * Souls take no damage of any kind, and once plugin.end is set nobody in the game world does.
	 * EntityDamageByEntityEvent is a subclass, so this handler also receives hits that
	 * playerDamage left standing.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void damage (EntityDamageEvent event){
		if(plugin.playing && event.getEntity().getWorld() == plugin.w)
		{
			if(plugin.souls.contains(event.getEntity())){
				event.setCancelled(true);
			}
			if(plugin.end){
				event.setCancelled(true);
			}
		}

	}
	
	/**
	 * In the game world it clears the dead player's armour and inventory, sets dropped experience
	 * to zero and writes a death message that names the killer when there is one.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void playerDeath (PlayerDeathEvent event){
		if(plugin.playing)
		{
			if(event.getEntity().getWorld() == plugin.w)
			{
				event.getEntity().getInventory().setArmorContents(null);
				event.getEntity().getInventory().clear();
				event.setDroppedExp(0);
				if(event.getEntity().getKiller() != null)
					event.setDeathMessage(event.getEntity().getDisplayName() + ChatColor.RED + " has been " + ChatColor.DARK_RED + "slain" + ChatColor.RED + " by " + event.getEntity().getKiller().getDisplayName() + ChatColor.RED + "!");
				else
					event.setDeathMessage(event.getEntity().getDisplayName() + ChatColor.RED + " has " + ChatColor.DARK_RED + "died" + ChatColor.RED + "!");
				// Each knight killed while Mordred is active gives Mordred one more summon item.
				if(plugin.knights.contains(event.getEntity()))
				{
					if(plugin.mordredactive){
						plugin.mordred.getInventory().addItem(mi.summonUndead());
					}
				}
				plugin.handlePlayerLoss(event.getEntity());
			}
		}else{
			// Outside a game, dying removes a queued player from the queue.
			if(plugin.joined.contains(event.getEntity())){
				event.getEntity().sendRawMessage(plugin.prefix + ChatColor.RED + "You have left the queue because you died.");
				plugin.joined.remove(event.getEntity());
			}
		}
	}
	
	/**
	 * At respawn the player still reports the world they died in, so only deaths in the game world
	 * turn into souls that reappear at Camelot.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void playerRespawn(PlayerRespawnEvent event){
		if(plugin.playing && event.getPlayer().getWorld() == plugin.w)
		{
			plugin.makeSoul(event.getPlayer());
			event.setRespawnLocation(plugin.camelot);
		}
	}
	
	/**
	 * A soul's chat is cancelled and re-sent by hand in grey: normally only to souls, and to
	 * everyone in the game world during a frenzy. Living players' chat is left alone.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void playerChat(AsyncPlayerChatEvent event){
		if(plugin.playing && event.getPlayer().getWorld() == plugin.w){
			if(plugin.souls.contains(event.getPlayer())){
				if(!plugin.soulfrenzy){
					for(Player p2 : plugin.souls){
						p2.sendRawMessage(ChatColor.GRAY + "Soul " + event.getPlayer().getName() + ": " + event.getMessage());
					}
				}else{
					for(Player p2 : plugin.w.getPlayers()){
						p2.sendRawMessage(ChatColor.GRAY + "Soul " + event.getPlayer().getName() + ": " + event.getMessage());
					}
				}
				event.setCancelled(true);
			}
		}
	}
	
	/**
	 * Leaving mid-game returns the player's stored stats, removes them from the queue and counts
	 * them as lost; leaving outside a game only drops them from the queue.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void playerLeave(PlayerQuitEvent event){
		Player p = event.getPlayer();
		if(plugin.playing && event.getPlayer().getWorld() == plugin.w)
		{
			plugin.returnStats(p);
			plugin.joined.remove(p);
			plugin.handlePlayerLoss(p);
		}else{
			if(plugin.joined.contains(p)){
				plugin.joined.remove(event.getPlayer());
			}
		}
	}
	
	/**
	 * Only CUSTOM spawns, such as the summons made with spawnEntity, are allowed in the game
	 * world; every other spawn reason is cancelled.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void mobSpawn (CreatureSpawnEvent event){
		if(plugin.playing && event.getEntity().getWorld() == plugin.w){
			if(event.getSpawnReason() != CreatureSpawnEvent.SpawnReason.CUSTOM){
				event.setCancelled(true);
			}
		}
	}
	
	/**
	 * A summoned mob that picks Mordred or a sorcerer as its target has that target cleared, so
	 * summons leave Mordred's side alone.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void mobTarget (EntityTargetEvent event){
		if(plugin.playing && event.getEntity().getWorld() == plugin.w){
			if(plugin.summonedmobs.contains(event.getEntity())){
				if(event.getTarget() == plugin.mordred){
					event.setTarget(null);
				}
				if(plugin.sorcerers.contains(event.getTarget())){
					event.setTarget(null);
				}
			}
		}
	}
	
	/**
	 * Keeps summonedmobs limited to mobs that are still alive.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void entityDeath (EntityDeathEvent event){
		if(plugin.playing && event.getEntity().getWorld() == plugin.w){
			if(plugin.summonedmobs.contains(event.getEntity())){
				plugin.summonedmobs.remove(event.getEntity());
			}
		}
	}
		
	/**
	 * Player movement is used as the trigger for starting a game. While no game runs and the
	 * plugin is enabled, any move checks whether the queue has reached the minimum.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void playerMove(PlayerMoveEvent event){
		if(!plugin.playing){
			if(plugin.config.getBoolean("Plugin.Enabled")){
				int playermin = plugin.config.getInt("Plugin.PlayerMinimum");
				// The minimum is clamped to at least 2, and the size test means size >= playermin,
				// so a configured 1 still needs 2 queued players.
				if(playermin < 2){
					playermin = 2;
				}
				if(plugin.joined.size() > playermin - 1){
					// announcedStart is set only in the delayed task; playing, set further down
					// before the delay, is what stops later moves from starting a second
					// countdown.
					if(!plugin.announcedStart){
						MerlinStartEvent startevent = new MerlinStartEvent(plugin.joined, 
								Bukkit.getServer().createWorld(new WorldCreator(plugin.config.getString("Plugin.CustomMapSaveName"))));
						
			            Bukkit.getServer().getPluginManager().callEvent(startevent);
			            
			            // If a listener cancelled the event, nothing happens, and the next move
			            // fires it again while the queue stays full.
			            if(!startevent.isCancelled()){

				            // Listeners may have changed the player list and the world, so both
				            // are read back from the event.
				            plugin.joined = startevent.getPlayers();
				            World custommap = startevent.getGameWorld();
				            
							File custommapfile = custommap.getWorldFolder();
							try {
								// The chosen map's region files are copied into the MerlinGame
								// world folder and that world is then loaded; a failed copy is
								// only printed, and loading goes ahead anyway.
								plugin.copyDirectory(new File(custommapfile, "region"), new File(new File(Bukkit.getWorldContainer(), "MerlinGame"), "region"));
							} catch (IOException e1) {
								e1.printStackTrace();
							}
					        plugin.w = Bukkit.getServer().createWorld(new WorldCreator("MerlinGame"));
					        // Both spawn points are built in the new world from integer config
					        // coordinates.
					        plugin.camelot = new Location(plugin.w, plugin.config.getInt("SpawnCoordinates.CamelotX"),
					                plugin.config.getInt("SpawnCoordinates.CamelotY"),
					                plugin.config.getInt("SpawnCoordinates.CamelotZ"));
					        plugin.sorcerercamp = new Location(plugin.w, plugin.config.getInt("SpawnCoordinates.SorcererCampX"),
					                plugin.config.getInt("SpawnCoordinates.SorcererCampY"),
					                plugin.config.getInt("SpawnCoordinates.SorcererCampZ"));
					        plugin.playing = true;
					        plugin.w.setDifficulty(Difficulty.PEACEFUL);
					        // Switching to PEACEFUL first clears hostile mobs already in the
					        // copied world before the game difficulty is set.
					        plugin.w.setDifficulty(Difficulty.NORMAL);
					        Bukkit.broadcastMessage(plugin.prefix + ChatColor.GREEN + "Starting in " + ChatColor.DARK_GREEN + plugin.config.getInt("Plugin.SecondsToStart") + ChatColor.GREEN + " seconds!");
					        // Runs after SecondsToStart seconds, at 20 ticks per second, so 10
					        // seconds is 200 ticks. The queue is checked again because players may
					        // have left meanwhile.
					        new BukkitRunnable() { public void run() {
					            int playermin = plugin.config.getInt("Plugin.PlayerMinimum");
					            if(playermin < 2){
					            	playermin = 2;
					            }
									if(plugin.joined.size() > playermin - 1){
										for(Player p : plugin.joined){
											plugin.clearStats(p);
										}
										plugin.announcedStart = true;
										plugin.movePlayersToCamelot();
									}else{
										// With too few players, resetting playing lets a later
										// move start the whole process over.
										plugin.playing = false; //no game, so a new one can start
										Bukkit.broadcastMessage(plugin.prefix + ChatColor.RED + "Not enough players to start Merlin.");
									}
					          }}.runTaskLater(plugin, plugin.config.getInt("Plugin.SecondsToStart") * 20);
			            }
					}
				}
			}
		}
	}
}
