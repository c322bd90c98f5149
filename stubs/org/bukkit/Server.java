/*
 * Stand-in for the Minecraft server that loads the plugin: the worlds "world" and "world_nether",
 * players by name, the plugin manager, the scheduler and its tick count, and a folder with plugins/
 * under it. Players' actions fire their events, and the server does its part unless an event is
 * cancelled. main is its console: 20 ticks a second, and typed lines run between ticks.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final File folder;
	private final Map<String, World> worlds = new HashMap<String, World>();
	private World world;
	private final Map<String, Player> players = new HashMap<String, Player>();
	private PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private JavaPlugin plugin;

	public Server(File folder) {
		this.folder = folder;
		for (String name : new String[] {"world", "world_nether"}) {
			worlds.put(name, new World(name));
		}
		world = worlds.get("world");
		// Each new stub server takes the static slot, so Bukkit.getWorld reaches the latest one;
		// Bukkit itself refuses to set its server a second time.
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public Player getPlayer(String name) {
		// Unlike Bukkit, whose getPlayer gives null when no online player matches the name, this
		// stub makes and keeps a player for any name.
		Player p = players.get(name);
		if (p == null) {
			p = new Player(name);
			players.put(name, p);
		}
		return p;
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}

	/**
	 * Loads the plugin that plugin.yml on the classpath names, with its data folder plugins/NAME/.
	 */
	public void enable() throws Exception {
		PluginDescriptionFile description;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.initialize(this, description, new File(folder, "plugins/" + description.getName()));
		plugin.onEnable();
	}

	/**
	 * Disables the plugin; its listeners hear no more events.
	 */
	public void disable() {
		plugin.onDisable();
		// Only the listeners are dropped, by swapping in a fresh manager; the scheduler is left as
		// it is, whereas Bukkit's disabling also cancels the plugin's tasks.
		pluginManager = new PluginManager();
	}

	public void reload() throws Exception {
		disable();
		enable();
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
		}
	}

	/**
	 * The player writes the lines on the sign block; a SIGN_POST is placed where no sign is.
	 */
	public SignChangeEvent writeSign(Player player, Block block, String... lines) {
		if (!(block.getState() instanceof Sign)) {
			block.setType(Material.SIGN_POST);
		}
		SignChangeEvent event = new SignChangeEvent(block, player, Arrays.copyOf(lines, 4));
		for (int i = 0; i < 4; i++) {
			if (event.getLine(i) == null) event.setLine(i, "");
		}
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			block.setLines(event.getLines());
		}
		return event;
	}

	public PlayerInteractEvent click(Player player, Block block) {
		PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block);
		pluginManager.callEvent(event);
		return event;
	}

	public BlockDamageEvent hit(Player player, Block block) {
		BlockDamageEvent event = new BlockDamageEvent(block, player);
		pluginManager.callEvent(event);
		return event;
	}

	public BlockBreakEvent breakBlock(Player player, Block block) {
		BlockBreakEvent event = new BlockBreakEvent(block, player);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			block.setType(Material.AIR);
		}
		return event;
	}

	/**
	 * The player types /name args; a command that plugin.yml does not declare is unknown.
	 */
	public void command(Player player, String name, String... args) {
		PluginCommand command = plugin.getCommand(name);
		if (command == null) {
			player.sendMessage("Unknown command /" + name);
		} else {
			command.execute(player, name, args);
		}
	}

	private static Material material(String name) {
		for (Material m : Material.values()) {
			if (m.name().equalsIgnoreCase(name) || String.valueOf(m.getId()).equals(name)) return m;
		}
		throw new IllegalArgumentException("unknown material " + name);
	}

	/**
	 * Runs one console line; see the README for the lines.
	 */
	void console(String line) throws Exception {
		String[] w = line.trim().split("\\s+");
		switch (w[0]) {
		case "":
			return;
		case "op":
			getPlayer(w[1]).setOp(true);
			return;
		case "perm":
			getPlayer(w[1]).addPermission(w[2]);
			return;
		case "cmd":
			command(getPlayer(w[1]), w[2], Arrays.copyOfRange(w, 3, w.length));
			return;
		case "reload":
			reload();
			return;
		case "world":
			World named = getWorld(w[1]);
			if (named == null) throw new IllegalArgumentException("unknown world " + w[1]);
			world = named;
			return;
		}
		boolean named = !w[0].equals("block") && !w[0].equals("chest") && !w[0].equals("look");
		int at = named ? 2 : 1;
		if (w.length < at + 3) throw new IllegalArgumentException("usage: see the README");
		Block b = world.getBlockAt(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
		Player p = named ? getPlayer(w[1]) : null;
		switch (w[0]) {
		case "block":
			b.setType(material(w[4]));
			return;
		case "chest":
			ItemStack[] items = new ItemStack[w.length - 4];
			for (int i = 0; i < items.length; i++) {
				items[i] = new ItemStack(material(w[i + 4]));
			}
			b.setType(Material.CHEST);
			b.getInventory().setContents(items);
			return;
		case "look":
			System.out.println(b.getType() + " at " + w[1] + " " + w[2] + " " + w[3]);
			if (b.getState() instanceof Sign) {
				System.out.println("  lines: " + String.join(" | ", Arrays.asList(b.getLine(0), b.getLine(1), b.getLine(2), b.getLine(3))));
			} else if (b.getType() == Material.JUKEBOX) {
				System.out.println("  disc playing: " + b.getDisc());
			} else if (b.getType() == Material.CHEST) {
				for (ItemStack i : b.getInventory().getContents()) {
					if (i != null) System.out.println("  " + i.getType() + " (" + i.getTypeId() + ")");
				}
			}
			return;
		case "sign":
			String[] parts = line.trim().split("\\s+", 6);
			String text = parts.length < 6 ? "" : parts[5];
			System.out.println(writeSign(p, b, text.split("\\|")).isCancelled() ? "(cancelled)" : "(sign written)");
			return;
		case "click":
			System.out.println(click(p, b).isCancelled() ? "(cancelled)" : "(clicked)");
			return;
		case "hit":
			System.out.println(hit(p, b).isCancelled() ? "(cancelled)" : "(hit)");
			return;
		case "break":
			System.out.println(breakBlock(p, b).isCancelled() ? "(cancelled)" : "(broken)");
			return;
		}
		throw new IllegalArgumentException("unknown line: " + line);
	}

	/**
	 * The console: the plugin is enabled from the working folder; stop or the end of input
	 * disables it and ends the server.
	 */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		final Server server = new Server(new File("."));
		server.enable();
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread ticks = new Thread(new Runnable() {
			public void run() {
				while (true) {
					String line;
					while ((line = lines.poll()) != null) {
						if (line.trim().equals("stop")) {
							server.disable();
							return;
						}
						try {
							server.console(line);
						} catch (Exception e) {
							System.out.println("Error in '" + line + "': " + e);
						}
					}
					server.tick(1);
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		ticks.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			lines.add(line);
		}
		lines.add("stop");
		ticks.join();
	}
}
