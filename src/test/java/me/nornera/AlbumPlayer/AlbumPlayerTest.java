/*
 * Tests of the plugin's jobs, driven as the server drives them: the stand-in Server enables the
 * plugin from plugin.yml in a temporary folder, players act through it, and time moves by its
 * ticks. An AlbumPlayer here is a sign at 0 65 0 above a jukebox at 0 64 0, with a chest at 1 64 0.
 */
package me.nornera.AlbumPlayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AlbumPlayerTest {
	/**
	 * Names an AlbumPlayer by its sign: the world name and the sign's x, y and z joined by @,
	 * built the way locationToString builds it (see the location-key test).
	 */
	private static final String KEY = "world@0@65@0";
	/**
	 * This is the path in config.yml under which that AlbumPlayer is saved; tests read it back
	 * through saved() to see what reached the file.
	 */
	private static final String SAVED = "AlbumPlayer.AlbumPlayers." + KEY;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;
	private World world;
	private File config;
	private Player alice, bob, carol;
	private Block sign, jukeBox, chest;

	@Before
	public void setUp() throws Exception {
		config = new File(folder.getRoot(), "plugins/AlbumPlayer/config.yml");
		// Each test starts from Debug off and no saved AlbumPlayers.
		writeConfig("");
		server = new Server(folder.getRoot());
		server.enable();
		world = server.getWorld("world");
		alice = server.getPlayer("alice");
		// Alice may place AlbumPlayers and carol holds the admin permission. Bob gets no
		// permission, so tests use him as the stranger.
		alice.addPermission("albumplayer.placealbumplayer");
		bob = server.getPlayer("bob");
		carol = server.getPlayer("carol");
		carol.addPermission("albumplayer.admin");
		sign = block(0, 65, 0);
		jukeBox = block(0, 64, 0);
		chest = block(1, 64, 0);
	}

	/**
	 * more is appended under the AlbumPlayer: key, so each of its lines needs a two-space indent
	 * and a newline, as in "  AllowedDiscs: [1, 2257]\n".
	 */
	private void writeConfig(String more) throws Exception {
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), ("AlbumPlayer:\n  Debug: false\n" + more).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Loads the file anew on each call, so it shows what the plugin has written to disk rather
	 * than what it holds in memory.
	 */
	private FileConfiguration saved() {
		return FileConfiguration.load(config);
	}

	private AlbumPlayer plugin() {
		return (AlbumPlayer) server.getPlugin();
	}

	private Block block(int x, int y, int z) {
		return world.getBlockAt(x, y, z);
	}

	/**
	 * Places the jukebox and the chest with these items, and alice writes [AP] on the sign.
	 */
	private void create(Material... items) {
		// The jukebox and the chest go down before the sign is written, because [AP] is refused
		// while either is missing. setType also clears what a block held, so create can be called
		// again on used blocks.
		jukeBox.setType(Material.JUKEBOX);
		chest.setType(Material.CHEST);
		fill(items);
		server.writeSign(alice, sign, "[AP]");
	}

	private void fill(Material... items) {
		ItemStack[] stacks = new ItemStack[items.length];
		for (int i = 0; i < items.length; i++) {
			stacks[i] = new ItemStack(items[i]);
		}
		// setContents replaces the whole chest, so fill() with no items empties it.
		chest.getInventory().setContents(stacks);
	}

	private JukeBox registered() {
		return plugin().ap.getJukeBox(KEY);
	}

	private void assertSign(String... lines) {
		// Compares all four lines, colour codes included.
		assertArrayEquals(lines, new String[] {sign.getLine(0), sign.getLine(1), sign.getLine(2), sign.getLine(3)});
	}

	/**
	 * The last message the player was told, without colour codes.
	 */
	private String told(Player p) {
		List<String> m = p.getMessages();
		return m.get(m.size() - 1).replaceAll("\u00A7.", "");
	}

	/**
	 * Alice starts her AlbumPlayer, and the first check plays its first disc.
	 */
	private void play() {
		// elapse marks the current disc as done, so the first check, at tick 80, plays the first
		// disc instead of waiting.
		server.click(alice, sign);
		elapse();
		server.tick(80);
	}

	/**
	 * The current disc's time has passed.
	 */
	private void elapse() {
		// One second in the past, so the next check finds the due time already passed.
		Calendar past = Calendar.getInstance();
		past.add(Calendar.SECOND, -1);
		plugin().ap.setDoneAt(KEY, past);
	}

	@Test
	public void checkRunsAfter80TicksThenEvery20UntilDisabled() {
		// GOLD_RECORD has item id 2256 and GREEN_RECORD has 2257; these are the numbers the
		// jukebox reports.
		create(Material.GOLD_RECORD, Material.GREEN_RECORD);
		server.click(alice, sign);
		elapse();
		// 79 ticks leave the jukebox silent and the 80th plays 2256, so the first check runs
		// exactly at tick 80.
		server.tick(79);
		assertEquals(0, jukeBox.getDisc());
		server.tick(1);
		assertEquals(2256, jukeBox.getDisc());
		// After that the check repeats every 20 ticks: 19 more leave 2256 even though its time has
		// passed, and the 20th moves on to 2257.
		elapse();
		server.tick(19);
		assertEquals(2256, jukeBox.getDisc());
		server.tick(1);
		assertEquals(2257, jukeBox.getDisc());
		// After disable, 40 ticks (two periods) with the disc overdue still change nothing.
		server.disable();
		elapse();
		server.tick(40);
		assertEquals(2257, jukeBox.getDisc());
	}

	@Test
	public void signBesideJukeBoxAndChestIsRegisteredToItsWriter() {
		create();
		assertEquals("alice", registered().getOwner());
		assertSign("[AlbumPlayer]", "", "Right click to", "initialise!");
		assertEquals("alice", saved().getString(SAVED + ".Owner"));
	}

	@Test
	public void signIsRefusedWithoutPermissionJukeBoxOrChest() {
		// The refusals come in this order: permission, then jukebox, then chest. Each one cancels
		// the event, so the sign is never written and nothing is registered.
		assertTrue(server.writeSign(bob, sign, "[AP]").isCancelled());
		assertEquals("You don't have rights to place an AlbumPlayer!", told(bob));
		assertTrue(server.writeSign(alice, sign, "[AP]").isCancelled());
		assertEquals("AlbumPlayer sign can't find a JukeBox!", told(alice));
		jukeBox.setType(Material.JUKEBOX);
		assertTrue(server.writeSign(alice, sign, "[AP]").isCancelled());
		assertEquals("AlbumPlayer sign can't find a Chest!", told(alice));
		assertFalse(plugin().ap.hasJukeBox());
	}

	@Test
	public void signClickPlaysTheAllowedDiscsInOrderAndStops() {
		// STONE is not a disc, so "1 of 2" counts only the two records.
		create(Material.GOLD_RECORD, Material.STONE, Material.GREEN_RECORD);
		play();
		assertEquals(2256, jukeBox.getDisc());
		assertSign("[AlbumPlayer]", ChatColor.BLUE + "13", ChatColor.WHITE + "1 of 2", "");
		// A check while the disc's time has not passed leaves it playing.
		server.tick(20);
		assertEquals(2256, jukeBox.getDisc());
		elapse();
		server.tick(20);
		assertEquals(2257, jukeBox.getDisc());
		assertSign("[AlbumPlayer]", ChatColor.BLUE + "Cat", ChatColor.WHITE + "2 of 2", "");
		elapse();
		server.tick(20);
		// After the last disc the list starts over at the first, 2256.
		assertEquals(2256, jukeBox.getDisc());
		// A second click by the owner stops playback. The jukebox goes to 0 and false is saved;
		// the default of true makes a missing key fail the assertion.
		server.click(alice, sign);
		assertEquals(0, jukeBox.getDisc());
		assertEquals(ChatColor.RED + "Stopped", sign.getLine(3));
		assertFalse(saved().getBoolean(SAVED + ".Play", true));
	}

	@Test
	public void startIsRefusedForAnEmptyChestAndForOthers() {
		create();
		// With an empty chest the start is refused. After the chest is filled, bob is refused as
		// not the owner, so Play stays false.
		server.click(alice, sign);
		assertEquals("Can't start playlist because there are no discs!", told(alice));
		fill(Material.GOLD_RECORD);
		server.click(bob, sign);
		assertEquals("Sorry but this isn't yours!", told(bob));
		assertFalse(registered().getPlay());
	}

	@Test
	public void jukeBoxClickSwitchesRandomForItsOwnerOnly() {
		create(Material.GOLD_RECORD, Material.GREEN_RECORD);
		// A click on the jukebox is cancelled for the stranger and for the owner alike; only the
		// owner's click switches Random.
		assertTrue(server.click(bob, jukeBox).isCancelled());
		assertEquals("Sorry but this isn't yours!", told(bob));
		assertFalse(registered().getRandom());
		assertTrue(server.click(alice, jukeBox).isCancelled());
		assertTrue(registered().getRandom());
		assertEquals(ChatColor.WHITE + "Discs: 2", sign.getLine(2));
		assertEquals(ChatColor.RED + "Stopped", sign.getLine(3));
		assertTrue(saved().getBoolean(SAVED + ".Random", false));
	}

	@Test
	public void othersCannotDamageItsBlocksButTheOwnerAndAdminsCan() {
		create();
		// hit only fires BlockDamageEvent and never changes the block, so all three players can
		// try each block in turn.
		for (Block b : new Block[] {sign, jukeBox, chest}) {
			assertTrue(server.hit(bob, b).isCancelled());
			assertEquals("You can't break someone elses AlbumPlayer!", told(bob));
			assertFalse(server.hit(alice, b).isCancelled());
			assertFalse(server.hit(carol, b).isCancelled());
		}
		// A chest that belongs to no AlbumPlayer is not guarded.
		block(5, 64, 0).setType(Material.CHEST);
		assertFalse(server.hit(bob, block(5, 64, 0)).isCancelled());
	}

	@Test
	public void breakingItsSignJukeBoxOrChestRemovesItForTheOwnerAndAdminsOnly() {
		create(Material.GOLD_RECORD);
		play();
		assertTrue(server.breakBlock(bob, sign).isCancelled());
		assertTrue(plugin().ap.hasJukeBox());
		// Breaking the sign stops the disc, unregisters the AlbumPlayer and removes its saved
		// section.
		server.breakBlock(alice, sign);
		assertEquals(0, jukeBox.getDisc());
		assertFalse(plugin().ap.hasJukeBox());
		assertFalse(saved().isConfigurationSection(SAVED));
		// The sign was broken to AIR, so create writes a new SIGN_POST, and carol as admin may
		// remove alice's AlbumPlayer.
		create();
		server.breakBlock(carol, sign);
		assertFalse(plugin().ap.hasJukeBox());
		for (Block b : new Block[] {jukeBox, chest}) {
			// Each pass rebuilds the AlbumPlayer, because the previous break turned a block to
			// AIR.
			create();
			assertTrue(server.breakBlock(bob, b).isCancelled());
			server.breakBlock(alice, b);
			assertFalse(plugin().ap.hasJukeBox());
		}
	}

	@Test
	public void savedAlbumPlayerComesBackAfterReloadUnlessItsChestIsGone() throws Exception {
		create(Material.GOLD_RECORD, Material.GREEN_RECORD);
		// Starts playback and switches Random, then blanks the sign so that after the reload its
		// lines can only come from the plugin.
		server.click(alice, sign);
		server.click(alice, jukeBox);
		sign.setLines(new String[] {"", "", "", ""});
		server.reload();
		assertEquals("alice", registered().getOwner());
		assertTrue(registered().getPlay());
		assertTrue(registered().getRandom());
		assertEquals(ChatColor.RED + "Random", sign.getLine(3));
		// With the chest gone, the saved AlbumPlayer is not restored on reload.
		chest.setType(Material.AIR);
		server.reload();
		assertFalse(plugin().ap.hasJukeBox());
	}

	@Test
	public void allowedDiscsLimitTheChestAndAnUnknownDiscPlaysFiveSeconds() throws Exception {
		// Only ids 1 and 2257 are allowed, so of GOLD_RECORD (2256), STONE (1) and GREEN_RECORD
		// (2257) the chest yields STONE and GREEN_RECORD. STONE plays first as disc 1 and has no
		// known name.
		writeConfig("  AllowedDiscs: [1, 2257]\n");
		server.reload();
		create(Material.GOLD_RECORD, Material.STONE, Material.GREEN_RECORD);
		play();
		assertEquals(1, jukeBox.getDisc());
		assertSign("[AlbumPlayer]", ChatColor.BLUE + "UNKNOWN!", ChatColor.WHITE + "1 of 2", "");
		// The due time lies about five seconds after the start, less the few milliseconds the test
		// has spent since, so it falls in (4000, 5000].
		long left = registered().getDoneAt().getTimeInMillis() - System.currentTimeMillis();
		assertTrue(left > 4000 && left <= 5000);
	}

	@Test
	public void commandsTellTheNameAndVersion() {
		// Both command names reach the same executor and get the same answer.
		server.command(alice, "albumplayer");
		assertEquals("AlbumPlayer 1.0", told(alice));
		server.command(alice, "ap");
		assertEquals("AlbumPlayer 1.0", told(alice));
	}

	@Test
	public void emptiedChestShowsZeroOfZeroAndPlaysNothing() {
		create(Material.GOLD_RECORD);
		play();
		// The chest is emptied while the disc plays. After the click and a check, the disc already
		// playing is unchanged and the count reads 0 of 0.
		fill();
		server.click(alice, sign);
		elapse();
		server.tick(20);
		assertEquals(2256, jukeBox.getDisc());
		assertEquals(ChatColor.WHITE + "0 of 0", sign.getLine(2));
	}

	@Test
	public void aDiscIsDoneOnlyAfterItsDueTime() {
		create(Material.GOLD_RECORD);
		server.click(alice, sign);
		Calendar due = registered().getDoneAt();
		// At exactly the due time the disc is not yet done; one millisecond later the key is
		// returned, so the comparison is strict.
		assertTrue(plugin().ap.getDone((Calendar) due.clone()).isEmpty());
		Calendar later = (Calendar) due.clone();
		later.add(Calendar.MILLISECOND, 1);
		assertEquals(Arrays.asList(KEY), plugin().ap.getDone(later));
	}

	@Test
	public void locationKeysKeepNegativeCoordinatesAndTheWorldName() {
		// A minus sign becomes _ in the key, as in -10 giving _10, and stringToLocation turns it
		// back.
		String key = plugin().locationToString(new Location(world, -10, 64, -5));
		assertEquals("world@_10@64@_5", key);
		assertArrayEquals(new String[] {"world", "-10", "64", "-5"}, plugin().stringToLocation(key));
		// The underscore inside world_nether must survive the round trip next to the _1 made from
		// y = -1.
		key = plugin().locationToString(new Location(server.getWorld("world_nether"), 0, -1, 0));
		assertArrayEquals(new String[] {"world_nether", "0", "-1", "0"}, plugin().stringToLocation(key));
	}

	@Test
	public void theJukeBoxStraightBelowTheSignIsChosenFirst() {
		// Another jukebox at -1 64 -1 also lies near the sign; the AlbumPlayer must still use the
		// one straight below it at 0 64 0.
		block(-1, 64, -1).setType(Material.JUKEBOX);
		create();
		assertNotNull(plugin().ap.getJukeBoxFromJukeBox(jukeBox.getLocation()));
	}
}
