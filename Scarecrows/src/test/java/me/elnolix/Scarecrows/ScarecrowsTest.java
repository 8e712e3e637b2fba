/*
 * Runs the plug-in end to end through a console server: before each test the plugins folder is
 * wiped and a new Server is made, then the plug-in is loaded from the plugin.yml on the test class
 * path and driven with console lines such as join, grant, place, break, cmd, spawn, move, teleport
 * and tick. Assertions read the server's message log, the entity list and the YAML files the
 * plug-in writes under plugins/Scarecrows. The Server must exist before anything calls Bukkit,
 * because its constructor sets the static server and its one world.
 */
package me.elnolix.Scarecrows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Test;

// Each job of the plug-in, loaded from plugin.yml by the console server's host as the start command does
public class ScarecrowsTest {

	/**
	 * Relative to the working folder, matching the plugins/<name> folder that
	 * JavaPlugin.getDataFolder builds.
	 */
	private static final File data = new File("plugins/Scarecrows");
	private Server server;

	@Before
	public void newServer() {
		// Deleting first means no config or database left by an earlier test or run can reach this
		// one.
		delete(new File("plugins"));
		server = new Server();
	}

	/**
	 * Children go before their folder, since File.delete fails on a folder that still has files;
	 * listFiles gives null for a plain file or a missing path, which ends the recursion.
	 */
	private static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
		file.delete();
	}

	private void enable() throws Exception {
		// Reads the data folder during onEnable, so any file a test writes beforehand must already
		// exist.
		server.load(getClass().getClassLoader());
	}

	/**
	 * Returns whatever the line prints, such as the id that spawn gives.
	 */
	private String run(String line, Object... args) {
		return server.line(String.format(line, args));
	}

	/**
	 * Matches the whole printed line, with the "[name] " prefix and without colour codes.
	 */
	private boolean got(String message) {
		return server.messages.contains(message);
	}

	/**
	 * A missing file gives an empty configuration, so lookups return null or 0 instead of
	 * throwing.
	 */
	private static YamlConfiguration saved(String file) {
		return YamlConfiguration.loadConfiguration(new File(data, file));
	}

	// A fence post, wool with fence arms along x or along z, and the jack-o'-lantern on top at x, y + 2, z
	private void build(String player, int x, int y, int z, boolean alongX) {
		run("place %s %d %d %d 85", player, x, y, z);
		// For 0 64 0 along x the arms go to -1 65 0 and 1 65 0; for 20 64 0 along z, to 20 65 -1
		// and 20 65 1.
		run("place %s %d %d %d 85", player, alongX ? x - 1 : x, y + 1, alongX ? z : z - 1);
		run("place %s %d %d %d 85", player, alongX ? x + 1 : x, y + 1, alongX ? z : z + 1);
		run("place %s %d %d %d 35", player, x, y + 1, z);
		// The top goes last, so the whole shape stands when this placement's event fires.
		run("place %s %d %d %d 91", player, x, y + 2, z);
	}

	// Where the list puts an entity: type and block x y z, or null once it is gone
	private String where(String id) {
		for (String line : server.line("list").split("\n")) {
			// The trailing space keeps id 1 from matching a line for id 12.
			if (line.startsWith(id + " ")) {
				return line.substring(id.length() + 1);
			}
		}
		return null;
	}

	@Test
	public void startAndStopKeepConfigAndScarecrows() throws Exception {
		data.mkdirs();
		FileWriter old = new FileWriter(new File(data, "config.yml"));
		old.write("protect:\n  hostile: true\nupdatingTime: 5\n");
		old.close();
		// The written file has an old protect section and updatingTime 5; after enabling, the
		// saved config drops protect, keeps 5 and gains the default keys.
		enable();
		YamlConfiguration config = saved("config.yml");
		assertNull(config.get("protect"));
		assertEquals(5, config.getInt("updatingTime"));
		assertEquals(10, config.getInt("ScarecrowsRadius"));
		assertTrue(config.getStringList("protectFromMobs").contains("Zombie"));

		run("join alice op");
		build("alice", 0, 64, 0, true);
		run("cmd alice scarecrow radius 4");
		// onDisable runs here, and only files carry over to the next Server.
		server.stop();

		server = new Server();
		enable();
		run("join alice op");
		run("cmd alice scarecrow info");
		// A joining player stands at spawn 0 64 0, where the post was built, so info finds that
		// scarecrow.
		assertTrue(got("[alice] Scarecrow owner: alice, radius: 4"));
	}

	@Test
	public void buildingNeedsTheShapeAndThePermission() throws Exception {
		enable();
		run("join alice");
		run("grant alice scarecrow.create");
		run("join bob");
		build("alice", 0, 64, 0, true);
		assertTrue(got("[alice] You made a scarecrow."));
		// Entries are keyed 0 and 1 in the order built, and y is the top block's height.
		build("alice", 20, 64, 0, false);
		YamlConfiguration scarecrows = saved("scarecrows.yml");
		assertEquals("alice", scarecrows.getString("0.owner"));
		assertEquals(10, scarecrows.getInt("0.radius"));
		assertEquals(66, scarecrows.getInt("0.y"));
		assertEquals(20, scarecrows.getInt("1.x"));

		// Bob holds no permission and is not op, so nothing is made.
		build("bob", 40, 64, 0, true);
		assertFalse(got("[bob] You made a scarecrow."));
		// No arms at x 60, so the file still has two entries.
		run("place alice 60 64 0 85");
		run("place alice 60 65 0 35");
		run("place alice 60 66 0 91");
		assertEquals(2, saved("scarecrows.yml").getKeys(false).size());
	}

	@Test
	public void onlyTheOwnerOrARemoverBreaksAScarecrow() throws Exception {
		enable();
		run("join alice");
		run("grant alice scarecrow.create");
		run("join bob");
		run("join carol");
		run("grant carol scarecrows.remove");
		build("alice", 0, 64, 0, true);
		build("alice", 20, 64, 0, true);

		// The event is cancelled, so the server never clears the block.
		run("break bob 0 66 0");
		assertTrue(got("[bob] You can't destroy this scarecrow. You aren't owner."));
		assertEquals(91, Bukkit.getWorld("world").getBlockTypeIdAt(0, 66, 0));
		assertEquals("alice", saved("scarecrows.yml").getString("0.owner"));

		run("break carol 0 66 0");
		assertTrue(got("[carol] You destroy a scarecrow."));
		assertTrue(got("[alice] carol destroyed your scarecrow."));
		assertEquals(0, Bukkit.getWorld("world").getBlockTypeIdAt(0, 66, 0));
		assertNull(saved("scarecrows.yml").get("0"));

		run("break alice 20 66 0");
		assertTrue(got("[alice] You destroy a scarecrow."));
		assertTrue(saved("scarecrows.yml").getKeys(false).isEmpty());
	}

	@Test
	public void commandsChangeAndShowTheScarecrowBeside() throws Exception {
		enable();
		run("join alice op");
		build("alice", 0, 64, 0, true);
		run("cmd alice scarecrow radius 4");
		run("cmd alice scarecrow owner bob");
		run("cmd alice scarecrow info");
		assertTrue(got("[alice] Scarecrow radius changed to: 4"));
		assertTrue(got("[alice] Scarecrow owner changed to: bob"));
		assertTrue(got("[alice] Scarecrow owner: bob, radius: 4"));

		run("cmd alice scarecrow");
		assertTrue(got("[alice] /scarecrow radius <radius> | owner <player> | info"));
		// Each of these wrong forms gets its own usage text.
		run("cmd alice scarecrow radius");
		assertTrue(got("[alice] Correct usage: /scarecrow radius <radius>"));
		run("cmd alice scarecrow owner a b");
		assertTrue(got("[alice] Correct usage: /scarecrow owner <player>"));
		run("move alice 10 64 0");
		run("cmd alice scarecrow info");
		assertTrue(got("[alice] Can't find any scarecrow."));
		// The console is the Server itself as sender.
		run("cmd console scarecrow info");
		assertTrue(got("[console] Only player can use this command."));
	}

	@Test
	public void listedMobsAreKeptOutOfTheRadius() throws Exception {
		enable();
		run("join alice op");
		build("alice", 0, 64, 0, true);
		String walker = run("spawn ZOMBIE 30 64 0");
		String stayer = run("spawn ZOMBIE 2 64 0");
		String pig = run("spawn PIG 30 64 5");
		run("tick");
		run("move %s 5 64 0", walker);
		run("move %s 5 64 5", pig);
		run("tick 20");
		// The walker moved into the radius is sent back to where it stood at the first tick; the
		// zombie spawned inside stays; the pig keeps its move.
		assertEquals("ZOMBIE 30 64 0", where(walker));
		assertEquals("ZOMBIE 2 64 0", where(stayer));
		assertEquals("PIG 5 64 5", where(pig));
		// Moving the stayer nearer gets it removed.
		run("move %s 1 64 0", stayer);
		run("tick 20");
		assertNull(where(stayer));

		String jumper = run("spawn ZOMBIE 3 64 3");
		// Teleporting into the radius fires EntityTeleportEvent, and the zombie ends up gone.
		run("teleport %s -3 64 -3", jumper);
		assertNull(where(jumper));
	}

	@Test
	public void aVersionOneDatabaseIsImported() throws Exception {
		data.mkdirs();
		ArrayList<Scarecrow> old = new ArrayList<Scarecrow>();
		old.add(new Scarecrow(new Location(Bukkit.getWorld("world"), 0, 66, 0), "alice", 7));
		old.add(new Scarecrow(new Location(Bukkit.getWorld("world"), 40, 66, 0), "bob", 3));
		new FlatFileDatabase().save(old);
		enable();
		// After import the old database file is gone and its entries act like YAML ones.
		assertFalse(new File(data, "scarecrows.db").exists());
		run("join carol op");
		run("cmd carol scarecrow info");
		assertTrue(got("[carol] Scarecrow owner: alice, radius: 7"));
		server.stop();
		YamlConfiguration scarecrows = saved("scarecrows.yml");
		assertEquals("bob", scarecrows.getString("1.owner"));
		assertEquals("40", scarecrows.getString("1.x"));

		// An unreadable database is left on disk after enabling.
		FileWriter broken = new FileWriter(new File(data, "scarecrows.db"));
		broken.write("not a database");
		broken.close();
		server = new Server();
		enable();
		assertTrue(new File(data, "scarecrows.db").exists());
	}
}
