// Stand-in for the Minecraft server that hosts the plug-in: the Bukkit Server, and a console that loads
// plug-in jars and turns typed lines into players' actions, events, commands and server ticks (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityTeleportEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server implements CommandSender {
	final List<World> worlds = new ArrayList<World>();
	final Map<String, Player> players = new HashMap<String, Player>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	// Every message that a player or the console got, as printed
	public final List<String> messages = new ArrayList<String>();

	// java -jar server.jar <plug-in jar>...: reads console lines until stop or the end of input
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		for (String jar : args) {
			server.load(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, Server.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				String out = line.trim().isEmpty() ? null : server.line(line);
				if (out != null) {
					System.out.println(out);
				}
			} catch (RuntimeException e) {
				System.out.println("Can't do '" + line + "': " + e);
			}
		}
		server.stop();
	}

	// One world, with its spawn at 0 64 0
	public Server() {
		Bukkit.server = this;
		worlds.add(new World("world"));
	}

	// Loads and enables the plug-in whose plugin.yml the loader holds
	public void load(ClassLoader loader) throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile();
		description.load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).newInstance();
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
		plugins.clear();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public String getName() {
		return "console";
	}

	public void sendMessage(String message) {
		message(getName(), message);
	}

	// Prints a message that a player or the console got, without its colour codes
	public void message(String name, String text) {
		String line = "[" + name + "] " + text.replaceAll("\u00a7.", "");
		messages.add(line);
		System.out.println(line);
	}

	// Carries out one console line (see README.md); returns what it prints, if anything
	public String line(String line) {
		String[] w = line.trim().split("\\s+");
		World world = worlds.get(0);
		if (w[0].equals("join")) {
			Player player = new Player(w[1]);
			player.op = w.length > 2 && w[2].equals("op");
			players.put(w[1], player);
			world.getEntities().add(player);
		} else if (w[0].equals("grant")) {
			players.get(w[1]).permissions.add(w[2]);
		} else if (w[0].equals("place")) {
			world.setBlockTypeIdAt(i(w[2]), i(w[3]), i(w[4]), i(w[5]));
			pluginManager.callEvent(new BlockPlaceEvent(new Block(world, i(w[2]), i(w[3]), i(w[4])), players.get(w[1])));
		} else if (w[0].equals("break")) {
			Block block = new Block(world, i(w[2]), i(w[3]), i(w[4]));
			if (!pluginManager.callEvent(new BlockBreakEvent(block, players.get(w[1]))).isCancelled()) {
				world.setBlockTypeIdAt(block.getX(), block.getY(), block.getZ(), 0);
			}
		} else if (w[0].equals("spawn")) {
			Entity entity = new LivingEntity(EntityType.valueOf(w[1]), location(w));
			world.getEntities().add(entity);
			return String.valueOf(entity.getEntityId());
		} else if (w[0].equals("move")) {
			entity(w[1]).teleport(location(w));
		} else if (w[0].equals("teleport")) {
			Entity entity = entity(w[1]);
			EntityTeleportEvent event = pluginManager.callEvent(new EntityTeleportEvent(entity, entity.getLocation(), location(w)));
			if (!event.isCancelled()) {
				entity.teleport(event.getTo());
			}
		} else if (w[0].equals("tick")) {
			for (int n = w.length > 1 ? i(w[1]) : 1; n > 0; n--) {
				scheduler.tick();
			}
		} else if (w[0].equals("list")) {
			StringBuilder out = new StringBuilder();
			for (Entity e : world.getEntities()) {
				Location at = e.getLocation();
				out.append(e.getEntityId() + " " + e.getType() + " " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ() + "\n");
			}
			return out.toString().trim();
		} else if (w[0].equals("cmd")) {
			CommandSender sender = w[1].equals("console") ? this : players.get(w[1]);
			for (JavaPlugin plugin : plugins) {
				String usage = plugin.getDescription().getString("commands." + w[2] + ".usage");
				if (usage != null && !plugin.onCommand(sender, new Command(), w[2], Arrays.copyOfRange(w, 3, w.length))) {
					sender.sendMessage(usage);
				}
			}
		} else {
			throw new IllegalArgumentException("unknown line");
		}
		return null;
	}

	private static int i(String number) {
		return Integer.parseInt(number);
	}

	// The location that words 2 to 4 give
	private Location location(String[] w) {
		return new Location(worlds.get(0), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
	}

	// A player by name, or an entity by id
	private Entity entity(String name) {
		if (players.containsKey(name)) {
			return players.get(name);
		}
		for (Entity e : worlds.get(0).getEntities()) {
			if (String.valueOf(e.getEntityId()).equals(name)) {
				return e;
			}
		}
		throw new IllegalArgumentException("no entity " + name);
	}
}
