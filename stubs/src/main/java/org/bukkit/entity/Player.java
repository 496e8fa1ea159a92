// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

// a connected player: the plug-in's calls, and what the person playing does (chat, move, click, hit, quit)
public class Player extends LivingEntity implements CommandSender {
	private final Server server;
	private final String name;
	private String displayName;
	private final PlayerInventory inventory = new PlayerInventory();
	private final List<String> messages = new ArrayList<String>();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
	private final Set<Player> hidden = new HashSet<Player>();
	private int level;
	private int foodLevel = 20;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean allowFlight;
	private boolean canPickupItems = true;
	private Scoreboard scoreboard;
	private Location compassTarget;
	private Player killer;

	public Player(Server server, String name) {
		super(EntityType.PLAYER);
		this.server = server;
		this.name = name;
		displayName = name;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	// every message the player got, in order
	public List<String> getMessages() {
		return messages;
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		server.print("[" + name + "] " + message);
	}

	public void sendRawMessage(String message) {
		sendMessage(message);
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int food) {
		foodLevel = food;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean flight) {
		allowFlight = flight;
	}

	public void setCanPickupItems(boolean pickup) {
		// The flag is only stored: the field is private and nothing here reads it, so pickups are
		// not blocked as they are in Bukkit.
		canPickupItems = pickup;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	public void setCompassTarget(Location location) {
		compassTarget = location;
	}

	public Player getKiller() {
		return killer;
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return effects.values();
	}

	public void addPotionEffect(PotionEffect effect) { // an effect of a type the player has already does not replace it
		if (effect.duration() > 0) {
			effects.putIfAbsent(effect.type(), effect);
		}
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public boolean canSee(Player player) {
		return !hidden.contains(player);
	}

	public void hidePlayer(Player player) {
		hidden.add(player);
	}

	public void showPlayer(Player player) {
		hidden.remove(player);
	}

	public <T extends Projectile> T launchProjectile(Class<T> projectile) {
		T shot = getWorld().spawn(getLocation(), projectile);
		shot.setShooter(this);
		return shot;
	}

	// the world is flat ground: a player looks along x at the ground three blocks ahead
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		// The transparent set is ignored and maxDistance only caps the three blocks, whereas
		// Bukkit traces along where the player is actually looking and passes only through the
		// given transparent materials.
		Location at = getLocation();
		return new Block(new Location(at.getWorld(), Math.floor(at.getX()) + Math.min(3, maxDistance), Math.floor(at.getY()), Math.floor(at.getZ())));
	}

	// a hit (or a shot) between players of one team that has friendly fire off does nothing
	@Override
	public void damage(double amount, Entity source) {
		Team team = scoreboard == null ? null : scoreboard.getPlayerTeam(this);
		Object attacker = source instanceof Projectile ? ((Projectile) source).getShooter() : source;
		if (team != null && !team.allowFriendlyFire() && attacker instanceof Player && team.hasPlayer((Player) attacker)) {
			return;
		}
		super.damage(amount, source);
	}

	// death: the death message goes to everyone, then the player respawns at once
	@Override
	protected void die(Entity source) {
		// In Bukkit a dead player stays dead until the client asks to respawn, so
		// PlayerRespawnEvent comes later there, not straight after the death event as here.
		killer = source instanceof Player ? (Player) source : null;
		PlayerDeathEvent death = new PlayerDeathEvent(this, name + (killer == null ? " died" : " was slain by " + killer.getName()));
		server.getPluginManager().callEvent(death);
		if (death.getDeathMessage() != null) {
			server.broadcastMessage(death.getDeathMessage());
		}
		PlayerRespawnEvent respawn = new PlayerRespawnEvent(this, server.getWorld("world").getSpawnLocation());
		server.getPluginManager().callEvent(respawn);
		setHealth(20);
		teleport(respawn.getRespawnLocation());
	}

	// what the person playing does

	public void performCommand(String command) {
		server.dispatchCommand(this, command);
	}

	public void chat(String message) {
		if (!call(new AsyncPlayerChatEvent(this, message))) {
			server.broadcastMessage("<" + displayName + "> " + message);
		}
	}

	public void move() { // one step along x
		if (!call(new PlayerMoveEvent(this))) {
			Location at = getLocation();
			teleport(new Location(at.getWorld(), at.getX() + 1, at.getY(), at.getZ()));
		}
	}

	public boolean click(Action action) { // true when the click was cancelled
		return call(new PlayerInteractEvent(this, action));
	}

	public void click(Entity clicked) {
		call(new PlayerInteractEntityEvent(this, clicked));
	}

	public void drop() {
		if (!call(new PlayerDropItemEvent(this))) {
			inventory.setItemInHand(null);
		}
	}

	public void hit(LivingEntity target, double damage) {
		target.damage(damage, this);
	}

	public void quit() {
		call(new PlayerQuitEvent(this));
		server.removePlayer(this);
	}

	private boolean call(PlayerEvent event) { // fires the event; true when it was cancelled
		server.getPluginManager().callEvent(event);
		return event.isCancelled();
	}

	@Override
	public String toString() {
		return name;
	}
}
