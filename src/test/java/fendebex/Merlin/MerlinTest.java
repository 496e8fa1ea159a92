/*
 * Exercises the Merlin plug-in end to end: each test starts from a config.yml written into a
 * temporary folder, creates a server on it, loads the plug-in and registers a Spy, then acts
 * through players' commands, moves, clicks, hits and quits. It checks the results in the plugin's
 * fields, the players' state and messages, and the text the server printed. The helpers build on
 * each other: queue joins players and types "merlin join", begin moves a player and runs 20 ticks,
 * and game queues, chooses roles and begins. Tests count 20 ticks to a second when they advance
 * time with runTicks.
 */
package fendebex.Merlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.SmallFireball;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// drives the plug-in through the stand-in server, as the console does
public class MerlinTest {
	/**
	 * Each test gets a new empty root, so the config, the map folders and the MerlinGame copy of
	 * one test never reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Everything the server prints lands here; tests search it for lines such as "SMALL_FIREBALL
	 * spawned in MerlinGame at 185,69,80" and for the plug-in's log messages.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * Expected items are compared with equals against inventory contents, and cast finds a spell's
	 * slot with indexOf, so these must match the plug-in's items in type, name and lore.
	 */
	private final MerlinItems mi = new MerlinItems();
	/**
	 * One Spy for the whole test: load registers it again on every new plugin, so heard keeps
	 * growing across reloads within a test.
	 */
	private final Spy spy = new Spy();
	private Server server;
	private Merlin plugin;

	// another plug-in: hears Merlin's events and may change them
	public static class Spy implements Listener {
		/**
		 * Events in the order they arrived; tests read the last entry for the winner and count the
		 * cast events.
		 */
		final List<Event> heard = new ArrayList<Event>();
		/**
		 * Called for start and cast events only; tests swap it to cancel or change an event, and
		 * each lambda casts to the one event type it expects to receive at that point.
		 */
		Consumer<Event> change = e -> {};

		@EventHandler
		public void start(MerlinStartEvent e) {
			heard.add(e);
			// The event is recorded before change runs, so even one that change cancels is counted
			// in heard.
			change.accept(e);
		}

		@EventHandler
		public void cast(MerlinSpellCastEvent e) {
			heard.add(e);
			change.accept(e);
		}

		@EventHandler
		public void end(MerlinEndEvent e) {
			heard.add(e);
		}
	}

	@Before
	public void load() throws Exception {
		// Two players are enough and the countdown is one second, which is why begin's 20 ticks
		// start a game in most tests.
		load("Plugin:\n  PlayerMinimum: 2\n  SecondsToStart: 1\n");
	}

	// a server whose admin wrote this config.yml, with Merlin loaded from plugin.yml
	private void load(String config) throws Exception {
		File file = new File(folder.getRoot(), "plugins/Merlin/config.yml");
		file.getParentFile().mkdirs();
		// The config is on disk before the server starts, so the plug-in reads the admin's values
		// when it is enabled; the first test checks that the missing defaults are then written
		// beside them.
		Files.writeString(file.toPath(), config);
		// A fresh server and plugin on every call; tests that reload call queue again rather than
		// reuse their earlier players.
		server = new Server(folder.getRoot(), new PrintStream(printed));
		plugin = (Merlin) server.loadPlugin();
		// Spy hears Merlin's events with Merlin as its owning plugin; events fired before this
		// line are not recorded.
		server.getPluginManager().registerEvents(spy, plugin);
	}

	/**
	 * Players join and queue in the order given, and plugin.joined is expected to keep that order.
	 */
	private Player[] queue(String... names) {
		Player[] players = new Player[names.length];
		for (int i = 0; i < names.length; i++) {
			players[i] = server.join(names[i]);
			players[i].performCommand("merlin join");
		}
		return players;
	}

	/**
	 * In these tests, a queued player moving is what starts the countdown ("Starting in 1
	 * seconds!" follows the move). The 20 ticks are the one second set by the default load.
	 */
	private void begin(Player mover) {
		mover.move();
		server.runTicks(20);
	}

	// a game of these players: King, Mordred, Merlin (with three or more), then knights and sorcerers
	private Player[] game(String... names) {
		Player[] p = queue(names);
		p[0].performCommand("choosearthur " + names[0]);
		p[0].performCommand("choosemordred " + names[1]);
		if (names.length > 2) {
			p[0].performCommand("choosemerlin " + names[2]);
		}
		// p[0] has chosen every role, so the rest are shared out by the plug-in; in the
		// five-player games the tests treat p[3] as a knight and p[4] as a sorcerer.
		begin(p[0]);
		return p;
	}

	private static String last(Player p) {
		// Colour codes are removed so assertions can use plain text; this throws when the player
		// has received no message yet.
		return ChatColor.stripColor(p.getMessages().get(p.getMessages().size() - 1));
	}

	private static boolean told(Player p, String text) {
		for (String message : p.getMessages()) {
			if (ChatColor.stripColor(message).contains(text)) {
				return true;
			}
		}
		return false;
	}

	private void cast(Player p, ItemStack spell) {
		// The spell must be in the inventory; otherwise indexOf gives -1 and that is passed as the
		// slot.
		p.getInventory().setHeldItemSlot(Arrays.asList(p.getInventory().getContents()).indexOf(spell));
		p.click(Action.RIGHT_CLICK_AIR);
	}

	@Test
	public void enableWritesEveryDefaultAndKeepsTheAdminsValues() throws Exception {
		String config = Files.readString(new File(folder.getRoot(), "plugins/Merlin/config.yml").toPath());
		assertTrue(config.contains("PlayerMinimum: 2"));
		assertTrue(config.contains("CustomMapSaveName: Camelot"));
		assertTrue(config.contains("SorcererCampZ: 297"));
		assertTrue(config.contains("SummonCastCost: 20"));
		assertTrue(config.contains("SecondsTillGivePoints: 2"));
		assertFalse(plugin.knightTeam.allowFriendlyFire());
		assertFalse(plugin.sorcererTeam.allowFriendlyFire());
	}

	@Test
	public void queueJoinLeaveDeathAndQuit() {
		Player[] p = queue("Ann", "Bob");
		assertEquals(Arrays.asList(p), plugin.joined);
		p[0].performCommand("merlin join");
		assertTrue(last(p[0]).contains("already in the queue"));
		p[0].performCommand("merlin leave");
		assertFalse(plugin.joined.contains(p[0]));
		p[0].performCommand("merlin leave");
		assertTrue(last(p[0]).contains("not in the queue"));
		p[1].damage(20);
		assertFalse(plugin.joined.contains(p[1]));
		assertTrue(told(p[1], "You have left the queue because you died."));
		p[0].performCommand("merlin join");
		p[0].quit();
		assertTrue(plugin.joined.isEmpty());
		p[1].performCommand("merlin");
		assertEquals("/merlin <join|leave>", last(p[1]));
	}

	@Test
	public void quittingInTheCountdownLeavesTheQueueAndTheChosenRole() throws Exception {
		Player[] p = queue("Ann", "Bob", "Cid");
		p[0].performCommand("choosearthur Cid");
		p[0].move();
		p[2].quit();
		assertEquals(Arrays.asList(p[0], p[1]), plugin.joined);
		server.runTicks(20);
		assertEquals(2, plugin.w.getPlayers().size());
		assertTrue(plugin.king == p[0] || plugin.king == p[1]);
		load("Plugin:\n  PlayerMinimum: 2\n  SecondsToStart: 1\n");
		p = queue("Ann", "Bob");
		p[0].move();
		p[1].quit();
		server.runTicks(20);
		assertTrue(last(p[0]).contains("Not enough players to start Merlin."));
		queue("Dan");
		begin(p[0]);
		assertEquals(2, plugin.w.getPlayers().size());
	}

	@Test
	public void chooseNeedsAQueuedOnlinePlayer() {
		Player[] p = queue("Ann");
		Player bob = server.join("Bob");
		p[0].performCommand("choosearthur Bob");
		assertTrue(last(p[0]).contains("Bob is not in the queue"));
		p[0].performCommand("choosemerlin Nobody");
		assertTrue(last(p[0]).contains("not found"));
		bob.performCommand("merlin join");
		p[0].performCommand("choosemordred Bob");
		assertEquals(bob, plugin.chosenmordred);
		p[0].performCommand("choosearthur");
		assertEquals("/choosearthur <player>", last(p[0]));
	}

	@Test
	public void startCopiesTheMapAndGivesChosenRolesSpawnsAndGear() throws Exception {
		// Camelot is the default CustomMapSaveName, so this file is the map copied into
		// MerlinGame.
		File region = new File(folder.getRoot(), "Camelot/region");
		region.mkdirs();
		Files.writeString(new File(region, "r.0.0.mca").toPath(), "map");
		Player[] p = queue("Ann", "Bob", "Cid", "Dan", "Eve");
		p[0].performCommand("choosearthur Bob");
		p[0].performCommand("choosemerlin Ann");
		p[0].performCommand("choosemordred Eve");
		p[0].getInventory().addItem(new ItemStack(Material.COMPASS, 1));
		p[0].move();
		// The map is already copied when the player moves, before any tick has run.
		assertEquals("map", Files.readString(new File(folder.getRoot(), "MerlinGame/region/r.0.0.mca").toPath()));
		assertTrue(last(p[3]).contains("Starting in 1 seconds!"));
		server.runTicks(20);
		World w = server.getWorld("MerlinGame");
		assertEquals(5, w.getPlayers().size());
		assertEquals(p[1], plugin.king);
		assertEquals(p[0], plugin.merlin);
		assertEquals(p[4], plugin.mordred);
		assertEquals(Arrays.asList(p[2]), plugin.knights);
		assertEquals(Arrays.asList(p[3]), plugin.sorcerers);
		assertEquals(plugin.kingname, p[1].getDisplayName());
		assertTrue(p[2].getDisplayName().contains("Sir Cid"));
		// The King spawns at X 185 and the sorcerer camp is at Z 297, the SorcererCampZ default.
		assertEquals(185, (int) p[1].getLocation().getX());
		assertEquals(297, (int) p[3].getLocation().getZ());
		assertTrue(told(p[3], "evil sorcerers"));
		List<ItemStack> kingItems = Arrays.asList(p[1].getInventory().getContents());
		assertTrue(kingItems.contains(mi.excalibur()));
		assertTrue(Arrays.asList(p[0].getInventory().getContents()).contains(mi.frenzy()));
		// Ann's own compass is gone once the game starts, so her inventory was replaced by the
		// role's gear.
		assertFalse(Arrays.asList(p[0].getInventory().getContents()).contains(new ItemStack(Material.COMPASS, 1)));
		assertTrue(Arrays.asList(p[4].getInventory().getContents()).contains(mi.witherSkull()));
		assertTrue(Arrays.asList(p[3].getInventory().getContents()).contains(mi.fireball()));
		// Armour contents run from boots at index 0 to the helmet at index 3.
		assertEquals(Material.CHAINMAIL_HELMET, p[2].getInventory().getArmorContents()[3].getType());
	}

	@Test
	public void rolesWithTwoThreeAndFiveRandomPlayers() throws Exception {
		int[] sizes = { 2, 3, 5 };
		for (int size : sizes) {
			// Each size reloads with PlayerMinimum equal to the number of players queued.
			load("Plugin:\n  PlayerMinimum: " + size + "\n  SecondsToStart: 1\n");
			Player[] p = queue(Arrays.copyOf(new String[] { "A", "B", "C", "D", "E" }, size));
			begin(p[0]);
			// Merlin is given out only from three players upward; with five players, one is left
			// as a knight and one as a sorcerer.
			assertEquals(size > 2, plugin.merlinactive);
			assertEquals(size == 5 ? 1 : 0, plugin.knights.size());
			assertEquals(size == 5 ? 1 : 0, plugin.sorcerers.size());
			assertTrue(plugin.king != plugin.mordred && plugin.king != plugin.merlin && plugin.mordred != plugin.merlin);
		}
	}

	@Test
	public void noStartWhenDisabledOrBelowTwoPlayers() throws Exception {
		// A game that is switched off does not start, and neither does one player even when the
		// configured minimum is 1.
		load("Plugin:\n  Enabled: false\n  PlayerMinimum: 2\n");
		begin(queue("Ann", "Bob")[0]);
		assertFalse(plugin.playing);
		load("Plugin:\n  PlayerMinimum: 1\n");
		begin(queue("Ann")[0]);
		assertFalse(plugin.playing);
	}

	@Test
	public void magicPointsGrowToTheirMaximumAndFoodStaysFull() {
		Player[] p = game("Ann", "Bob", "Cid", "Dan", "Eve");
		p[3].setFoodLevel(5);
		server.runTicks(20);
		assertEquals(20, p[3].getFoodLevel());
		assertEquals(1, p[2].getLevel());
		server.runTicks(90 * 20);
		assertEquals(40, p[2].getLevel());
		assertEquals(40, p[1].getLevel());
		assertEquals(30, p[4].getLevel());
		assertEquals(0, p[0].getLevel());
	}

	@Test
	public void fireballAndWitherSkullCostLevelsAndAreNotCastWithout() {
		Player[] p = game("Ann", "Bob", "Cid", "Dan", "Eve");
		// Right after the start Merlin lacks the levels, so no fireball is spawned; ten seconds
		// later the cast works and leaves 9 levels.
		cast(p[2], mi.fireball());
		assertFalse(printed.toString().contains("SMALL_FIREBALL"));
		server.runTicks(20 * 10);
		cast(p[2], mi.fireball());
		assertEquals(9, p[2].getLevel());
		assertTrue(printed.toString().contains("SMALL_FIREBALL spawned in MerlinGame at 185,69,80"));
		cast(p[1], mi.witherSkull());
		assertEquals(0, p[1].getLevel());
		assertTrue(printed.toString().contains("WITHER_SKULL spawned in MerlinGame at 60,90,297"));
		cast(p[4], mi.fireball());
		assertEquals(4, p[4].getLevel());
		// Four casts were tried and four cast events heard, so the first attempt, which spawned
		// nothing, still fired an event.
		assertEquals(4, spy.heard.stream().filter(e -> e instanceof MerlinSpellCastEvent).count());
	}

	@Test
	public void soulFrenzyBringsTheSoulsForAMinute() {
		Player[] p = game("Ann", "Bob", "Cid", "Dan", "Eve");
		server.runTicks(20 * 20);
		// No one has died yet, so Merlin is told there are no souls and the frenzy does not start.
		cast(p[2], mi.frenzy());
		assertEquals("No souls to revive at this time.", last(p[2]));
		// Knight Dan kills sorcerer Eve, making her the soul the frenzy can bring back.
		p[3].hit(p[4], 20);
		cast(p[2], mi.frenzy());
		assertTrue(plugin.soulfrenzy);
		assertTrue(p[0].canSee(p[4]));
		// The revived soul is brought to Merlin's location and becomes visible to the living, and
		// the Soul Frenzy item is used up.
		assertEquals(p[2].getLocation(), p[4].getLocation());
		assertFalse(Arrays.asList(p[2].getInventory().getContents()).contains(mi.frenzy()));
		assertTrue(told(p[0], "Soul Frenzy begins"));
		assertTrue(printed.toString().contains("FIREWORK spawned"));
		p[4].chat("boo");
		assertTrue(told(p[0], "Soul Eve: boo"));
		// During the frenzy a soul's hit leaves the King at 20, while Mordred drops to 15.
		p[4].hit(p[0], 5);
		p[4].hit(p[1], 5);
		assertEquals(20, p[0].getHealth(), 0);
		assertEquals(15, p[1].getHealth(), 0);
		// Sixty seconds later the frenzy is over and Eve is hidden from the King again.
		server.runTicks(60 * 20);
		assertFalse(plugin.soulfrenzy);
		assertFalse(p[0].canSee(p[4]));
		assertTrue(told(p[0], "Soul Frenzy has ended!"));
	}

	@Test
	public void aDeadKnightGivesMordredSummonUndead() {
		Player[] p = game("Ann", "Bob", "Cid", "Dan", "Eve");
		// Mordred kills knight Dan, which earns him Summon Undead.
		p[1].hit(p[3], 20);
		assertTrue(Arrays.asList(p[1].getInventory().getContents()).contains(mi.summonUndead()));
		// Forty seconds gives Mordred the levels for the summon, which spends them all (level 0)
		// and removes the item.
		server.runTicks(40 * 20);
		cast(p[1], mi.summonUndead());
		assertEquals(0, p[1].getLevel());
		assertFalse(Arrays.asList(p[1].getInventory().getContents()).contains(mi.summonUndead()));
		assertEquals(1, plugin.summonedmobs.size());
		LivingEntity mob = plugin.summonedmobs.get(0);
		assertEquals(new Location(plugin.w, 63, 90, 297).toString(), mob.getLocation().toString());
		assertEquals(Material.CHAINMAIL_BOOTS, mob.getEquipment().getArmorContents()[0].getType());
		// The mob refuses Mordred and the sorcerer Eve as targets but takes the King; killing it
		// removes it from summonedmobs.
		mob.chooseTarget(p[1]);
		assertNull(mob.getTarget());
		mob.chooseTarget(p[4]);
		assertNull(mob.getTarget());
		mob.chooseTarget(p[0]);
		assertEquals(p[0], mob.getTarget());
		p[0].hit(mob, 20);
		assertTrue(plugin.summonedmobs.isEmpty());
	}

	@Test
	public void spellEventsCanBeCancelledOrRepriced() {
		Player[] p = game("Ann", "Bob", "Cid");
		// Merlin has 5 levels after these five seconds.
		server.runTicks(5 * 20);
		spy.change = e -> ((MerlinSpellCastEvent) e).setCancelled(true);
		cast(p[2], mi.fireball());
		// A cancelled cast leaves the levels untouched.
		assertEquals(5, p[2].getLevel());
		spy.change = e -> ((MerlinSpellCastEvent) e).setCost(3);
		cast(p[2], mi.fireball());
		// The cost set by the listener replaces the spell's own: 5 - 3 = 2.
		assertEquals(2, p[2].getLevel());
	}

	@Test
	public void combatRules() {
		// Seven players, so the knights (p[3], p[4]) and sorcerers (p[5], p[6]) have two members
		// each.
		Player[] p = game("King", "Mordred", "Merlin", "Knight1", "Knight2", "Sorc1", "Sorc2");
		// Attacker and victim pairs whose damage must be fully blocked: the King, Merlin and
		// knights against each other, Mordred and sorcerers against each other, and members of the
		// same team.
		Player[][] blocked = { { p[2], p[0] }, { p[0], p[2] }, { p[3], p[0] }, { p[3], p[2] }, { p[0], p[3] }, { p[2], p[4] }, { p[5], p[1] },
				{ p[1], p[6] }, { p[3], p[4] }, { p[5], p[6] } };
		for (Player[] hit : blocked) {
			hit[0].hit(hit[1], 5);
			// The fireball is launched by the attacker, so the same rules are checked for ranged
			// damage.
			hit[1].damage(5, hit[0].launchProjectile(SmallFireball.class));
			assertEquals(hit[0] + " hits " + hit[1], 20, hit[1].getHealth(), 0);
		}
		// Damage that gets through: the King and Mordred hurt each other, and a knight hurts a
		// sorcerer.
		p[0].hit(p[1], 5);
		p[1].hit(p[0], 5);
		p[3].hit(p[5], 5);
		assertEquals(15, p[1].getHealth(), 0);
		assertEquals(15, p[0].getHealth(), 0);
		assertEquals(15, p[5].getHealth(), 0);
		// Sorc2 dies and becomes a soul; his later hit on the King and the extra 5 damage change
		// nothing, and his health reads 20.
		p[6].damage(20);
		p[6].hit(p[0], 5);
		p[6].damage(5);
		assertEquals(15, p[0].getHealth(), 0);
		assertEquals(20, p[6].getHealth(), 0);
		assertTrue(p[0].click(Action.LEFT_CLICK_AIR));
		p[0].getInventory().setHeldItemSlot(1);
		// Excalibur sits in slot 1; the drop is refused, so the King still holds it.
		p[0].drop();
		assertEquals(mi.excalibur(), p[0].getItemInHand());
		// Once the game has ended, the King's hit no longer hurts Mordred.
		plugin.end = true;
		p[0].hit(p[1], 5);
		assertEquals(15, p[1].getHealth(), 0);
	}

	@Test
	public void deathMakesASoulAndTheKingsDeathArmsMerlin() {
		Player[] p = game("Ann", "Bob", "Cid", "Dan", "Eve");
		// Mordred kills the King, which is announced to all.
		p[1].hit(p[0], 20);
		assertEquals("King Arthur has been slain by Mordred!", last(p[3]));
		// Excalibur passes to Merlin (p[2]) with instructions.
		assertTrue(Arrays.asList(p[2].getInventory().getContents()).contains(mi.excalibur()));
		assertTrue(told(p[2], "You must use"));
		// The King's soul is sent to camelot, can fly, has one potion effect and a soul chestplate
		// (armour index 2), and is hidden from living Dan.
		assertTrue(plugin.souls.contains(p[0]));
		assertEquals(plugin.camelot, p[0].getLocation());
		assertTrue(p[0].getAllowFlight());
		assertEquals(1, p[0].getActivePotionEffects().size());
		assertEquals("\u00a77Soul Garment", p[0].getInventory().getArmorContents()[2].getItemMeta().getDisplayName());
		assertFalse(p[3].canSee(p[0]));
		assertFalse(Arrays.asList(p[0].getInventory().getContents()).contains(mi.excalibur()));
		// Once Eve is also dead, the two souls see each other, and Ann's chat reaches Eve but not
		// Dan.
		p[4].damage(20);
		assertTrue(p[4].canSee(p[0]) && p[0].canSee(p[4]));
		p[0].chat("hello");
		assertTrue(told(p[4], "Soul Ann: hello"));
		assertFalse(told(p[3], "hello"));
		// A soul clicking a living player makes that player feel a presence.
		p[0].click(p[3]);
		assertTrue(last(p[3]).contains("You feel a presence..."));
	}

	@Test
	public void theKnightsWinAndEveryoneGetsTheirThingsBack() {
		// Ann's bow, level 7, health 12 and location are set before the game so the test can check
		// they come back.
		Player[] p = queue("Ann", "Bob", "Cid");
		p[0].getInventory().addItem(new ItemStack(Material.BOW, 1));
		p[0].setLevel(7);
		p[0].setHealth(12);
		Location home = p[0].getLocation();
		p[0].performCommand("choosearthur Ann");
		p[0].performCommand("choosemordred Bob");
		begin(p[2]);
		// King Ann kills Mordred, so the knights win.
		p[0].hit(p[1], 20);
		assertTrue(told(p[2], "King Arthur and his knights have won!"));
		// Ten seconds after the win, the end event names the knights, every player has their
		// things back, and the MerlinGame world is unloaded and its folder deleted.
		server.runTicks(200);
		assertEquals(MerlinEndEvent.Winner.KNIGHTS, ((MerlinEndEvent) spy.heard.get(spy.heard.size() - 1)).getWinner());
		assertEquals(home, p[0].getLocation());
		assertEquals(new ItemStack(Material.BOW, 1), p[0].getInventory().getContents()[0]);
		assertEquals(7, p[0].getLevel());
		assertEquals(12, p[0].getHealth(), 0);
		assertEquals(GameMode.SURVIVAL, p[1].getGameMode());
		assertTrue(p[1].getActivePotionEffects().isEmpty());
		assertNull(server.getWorld("MerlinGame"));
		assertFalse(new File(folder.getRoot(), "MerlinGame").exists());
		assertFalse(plugin.playing);
		// All three queue again, and the next game recreates MerlinGame for them.
		for (Player player : p) {
			player.performCommand("merlin join");
		}
		begin(p[0]);
		assertEquals(3, server.getWorld("MerlinGame").getPlayers().size());
	}

	@Test
	public void theSorcerersWinWhenTheKingMerlinAndKnightsAreDead() {
		Player[] p = game("Ann", "Bob", "Cid", "Dan", "Eve");
		// The King and Merlin die first, which leaves slaying Mordred as the knights' only hope.
		p[0].damage(20);
		p[2].damage(20);
		assertTrue(told(p[4], "The only hope for the Knights of the Round Table is to slay Mordred"));
		// The last knight dies and the sorcerers win.
		p[3].damage(20);
		assertTrue(told(p[0], "Mordred and his sorcerers have won!"));
		server.runTicks(200);
		assertEquals(MerlinEndEvent.Winner.SORCERERS, ((MerlinEndEvent) spy.heard.get(spy.heard.size() - 1)).getWinner());
	}

	@Test
	public void quittingDuringAGameReturnsTheStatsAndCountsAsALoss() {
		Player[] p = game("Ann", "Bob");
		// Mordred quits mid-game; he is sent back to world in survival, and his leaving counts as
		// a loss, so the knights win.
		p[1].quit();
		assertEquals("world", p[1].getWorld().getName());
		assertEquals(GameMode.SURVIVAL, p[1].getGameMode());
		assertTrue(told(p[0], "King Arthur and his knights have won!"));
	}

	@Test
	public void onlyCustomSpawnsInTheGameWorld() {
		game("Ann", "Bob");
		// A natural spawn in the game world is cancelled, while the same spawn in the main world
		// goes through.
		plugin.w.spawnCreature(plugin.w.getSpawnLocation(), EntityType.ZOMBIE, SpawnReason.NATURAL);
		assertTrue(printed.toString().contains("NATURAL spawn of ZOMBIE in MerlinGame cancelled"));
		World world = server.getWorld("world");
		world.spawnCreature(world.getSpawnLocation(), EntityType.ZOMBIE, SpawnReason.NATURAL);
		assertTrue(printed.toString().contains("ZOMBIE spawned in world"));
	}

	@Test
	public void startEventCanBeCancelledOrGivenAnotherWorldAndPlayers() {
		Player[] p = queue("Ann", "Bob", "Cid");
		// A cancelled start leaves playing false and logs that a plugin cancelled it.
		spy.change = e -> ((MerlinStartEvent) e).setCancelled(true);
		begin(p[0]);
		assertFalse(plugin.playing);
		assertTrue(printed.toString().contains("[Merlin] A plugin cancelled a game of Merlin."));
		// This time the listener sends the game to Avalon and limits it to Ann and Bob, so Cid
		// stays in world.
		spy.change = e -> {
			((MerlinStartEvent) e).setGameWorld("Avalon");
			((MerlinStartEvent) e).setPlayers(new ArrayList<Player>(Arrays.asList(p[0], p[1])));
		};
		File region = new File(folder.getRoot(), "Avalon/region");
		region.mkdirs();
		// r.1.1.mca is a directory here, so copying the map must carry nested directories as well
		// as files.
		new File(region, "r.1.1.mca").mkdir();
		begin(p[0]);
		assertTrue(printed.toString().contains("[Merlin] A plugin changed what world Merlin will be played in."));
		assertTrue(new File(folder.getRoot(), "MerlinGame/region/r.1.1.mca").exists());
		assertEquals(2, plugin.w.getPlayers().size());
		assertEquals("world", p[2].getWorld().getName());
	}
}
