/*
 * Tests of the plugin's jobs, driven as the server drives them: the stand-in Server enables the
 * plugin from plugin.yml in a temporary folder, players act through it, and time moves by its
 * ticks. An AlbumPlayer here is a sign at 0 65 0 above a jukebox at 0 64 0, with a chest at 1 64 0.
 */
package me.nornera.AlbumPlayer;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AlbumPlayerTest {
	private static final String KEY = "world@0@65@0";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;
	private World world;
	private Player alice;

	@Before
	public void setUp() throws Exception {
		File config = new File(folder.getRoot(), "plugins/AlbumPlayer/config.yml");
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), "AlbumPlayer:\n  Debug: false\n".getBytes(StandardCharsets.UTF_8));
		server = new Server(folder.getRoot());
		server.enable();
		world = server.getWorld("world");
		alice = server.getPlayer("alice");
		alice.addPermission("albumplayer.placealbumplayer");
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
		block(0, 64, 0).setType(Material.JUKEBOX);
		block(1, 64, 0).setType(Material.CHEST);
		ItemStack[] stacks = new ItemStack[items.length];
		for (int i = 0; i < items.length; i++) {
			stacks[i] = new ItemStack(items[i]);
		}
		block(1, 64, 0).getInventory().setContents(stacks);
		server.writeSign(alice, block(0, 65, 0), "[AP]");
	}

	/**
	 * The current disc's time has passed.
	 */
	private void elapse() {
		Calendar past = Calendar.getInstance();
		past.add(Calendar.SECOND, -1);
		plugin().ap.setDoneAt(KEY, past);
	}

	@Test
	public void checkRunsAfter80TicksThenEvery20UntilDisabled() {
		create(Material.GOLD_RECORD, Material.GREEN_RECORD);
		server.click(alice, block(0, 65, 0));
		elapse();
		server.tick(79);
		assertEquals(0, block(0, 64, 0).getDisc());
		server.tick(1);
		assertEquals(2256, block(0, 64, 0).getDisc());
		elapse();
		server.tick(19);
		assertEquals(2256, block(0, 64, 0).getDisc());
		server.tick(1);
		assertEquals(2257, block(0, 64, 0).getDisc());
		server.disable();
		elapse();
		server.tick(40);
		assertEquals(2257, block(0, 64, 0).getDisc());
	}
}
