/*
 * Plugin entry point: on enable it sets the shared folder path, builds the ScarecrowManager,
 * prepares the config, registers its own event handlers and starts a repeating task that tracks
 * entity movement. Placing block type 91 on a wool block that sits on a fence, with fences on both
 * sides of the wool along one axis, records a scarecrow. Breaking that block removes the record if
 * the player owns it or holds the remove permission. A living entity whose type is in
 * protectFromMobs and that moves or teleports into a scarecrow's radius is sent back, and removed
 * if it is still inside. The /scarecrow command lets a player near a scarecrow change its radius
 * or owner, or view its info.
 */
package me.elnolix.Scarecrows;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityTeleportEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Scarecrows extends JavaPlugin implements Listener {

	private static final String pluginPrefix = "[Scarecrows]";
	private static String version;
	/**
	 * Static so that ScarecrowManager can read it through getPluginFolder; it is null until
	 * onEnable runs.
	 */
	private static String pluginFolder;
	private static Logger log = Logger.getLogger("Minecraft");

	// ens = entities
	public HashMap<Integer, Location> ens = new HashMap<Integer, Location>();

	/**
	 * The field shares its type's name, and Java resolves ScarecrowManager.x in this class to this
	 * field, not to the class.
	 */
	public static ScarecrowManager ScarecrowManager;
	public Configuration config;
	private ChatColor color = ChatColor.LIGHT_PURPLE;

	@Override
	public void onEnable() {
		// Must be set before the manager is constructed, because its constructor builds file paths
		// from it.
		pluginFolder = getDataFolder() + File.separator;
		version = this.getDescription().getVersion();
		ScarecrowManager = new ScarecrowManager();

		config = getConfig();
		// Defaults are copied in, the obsolete "protect" key is dropped, and only then is the
		// config written.
		config.options().copyDefaults(true);
		if (config.get("protect") != null) {
			config.set("protect", null);
		}
		saveConfig();

		getServer().getPluginManager().registerEvents(this, this);
		logInfo("Scarecrows (" + version + ") enabled");
		
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
		    @Override
		    public void run() {

		    	// Loop all worlds
		    	for (World world : Bukkit.getWorlds()) {

		    		// Loop all loaded chunks in world
		    		for(Chunk chunk : world.getLoadedChunks()) {

		    			// Filter if chunk has entities
		    			Entity[] ents;
		    			if ( (ents = chunk.getEntities()) != null && ents.length != 0) {

		    				// Loop all enteties in chunk
		    				for(Entity e : ents) {
		    					Location from = ens.get(e.getEntityId());
		    					Location to = e.getLocation();

		    					// Location.equals also compares yaw and pitch, so turning in place
		    					// counts as a change; a null from always counts as a change.
		    					if(!to.equals(from)) {
		    						checkEntity(e, from, to);
		    						// The location is read again after checkEntity, so an entity
		    						// that was teleported back is recorded at its new position.
		    						ens.put(e.getEntityId(), e.getLocation());
		    					}
		    				}
		    			}	    			
		    		}
		    	}
		    }
		}, 1L, this.getConfig().getInt("updatingTime"));	
		
	}

	@Override
	public void onDisable() {
		ScarecrowManager.save();
	}

	@EventHandler
	public void EntityTeleportEvent(EntityTeleportEvent event) {
		checkEntity(event.getEntity(), event.getFrom(), event.getTo());
	}
	
	@EventHandler
	public void BlockPlace(BlockPlaceEvent event) {
		if (event.getBlockPlaced().getTypeId() == 91) {
			Player player = event.getPlayer();
			int X = event.getBlockPlaced().getX();
			int Y = event.getBlockPlaced().getY();
			int Z = event.getBlockPlaced().getZ();
			int woolId = 35; int fenceId = 85;

			World world = event.getBlockPlaced().getWorld();
			// For a block placed at (0, 66, 0), wool must be at (0, 65, 0) and a fence at (0, 64,
			// 0), plus fences at (-1, 65, 0) and (1, 65, 0), or at (0, 65, -1) and (0, 65, 1).
			if (world.getBlockTypeIdAt(X, Y - 1, Z) == woolId &&
					world.getBlockTypeIdAt(X, Y - 2, Z) == fenceId &&
					((world.getBlockTypeIdAt(X - 1, Y - 1, Z) == fenceId && world.getBlockTypeIdAt(X + 1, Y - 1, Z) == fenceId) ||
					(world.getBlockTypeIdAt(X, Y - 1, Z - 1) == fenceId && world.getBlockTypeIdAt(X, Y - 1, Z + 1) == fenceId))) {
				
				// Without the permission, the block still goes down but nothing is recorded and no
				// message is sent.
				if(player.hasPermission("scarecrow.create")) {
					ScarecrowManager.newScarecrow(event.getBlockPlaced()
							.getLocation(), player.getName(),
							config.getInt("ScarecrowsRadius"));
					event.getPlayer().sendMessage(color + "You made a scarecrow.");
				}
				
			}
		}
	}

	@EventHandler
	public void BlockDestroy(BlockBreakEvent event) {
		Player player;
		if (event.getBlock().getTypeId() == 91) {
			player = event.getPlayer();

			// Radius 0 matches only the scarecrow stored at this exact block.
			String id = ScarecrowManager.getScarecrowId(event.getBlock().getLocation(), 0D);

			if (id != null) {
				if (isOwner(player, id)) {
					// The owner name is read before remove, because remove deletes the whole
					// section.
					String ownerName = ScarecrowManager.getOwner(id);
					ScarecrowManager.remove(id);
					player.sendMessage(color + "You destroy a scarecrow.");

					Player owner = Bukkit.getPlayer(ownerName);
					if(owner != null && owner.isOnline()) {
						owner.sendMessage(color + player.getDisplayName() + color + " destroyed your scarecrow.");
					}
				} else {
					// Cancelling keeps the block in place, so the record still has its block.
					event.setCancelled(true);
					player.sendMessage(color
							+ "You can't destroy this scarecrow. You aren't owner.");
				}
			}
		}
	}

	private boolean isOwner(Player player, String id) {
		// True when the stored owner equals the player's name or the player holds
		// scarecrows.remove. A scarecrow with no stored owner reads as "none".
		if (!ScarecrowManager.getOwner(id).equals(player.getName())
				&& !player.hasPermission("scarecrows.remove")) {
			return false;
		} else {
			return true;
		}
	}
	


	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel,
			String[] args) {
		// Scarecrows commands
		if (commandLabel.equalsIgnoreCase("scarecrow")) {

			// Returning false makes Bukkit show the command's usage text.
			if (args.length < 1) {
				return false;
			}

			if (sender instanceof Player) {
				Player player = (Player) sender;

				// Scarecrow radius
				if (args[0].equals("radius")) {
					if(args.length == 2) {
						if(player.hasPermission("scarecrow.changeRadius")) {
							String id = ScarecrowManager
									.getScarecrowId(player.getLocation(), 3D);
							if (id != null) {
								ScarecrowManager.setRadius(id, Integer.parseInt(args[1]));
								player.sendMessage(color + "Scarecrow radius changed to: " + args[1]);
							} else {
								player.sendMessage(color + "Can't find any scarecrow.");
							}
						}
					} else {						
						player.sendMessage(color + "Correct usage: /scarecrow radius <radius>");	
					}
					
					// Scarecrow owner
				} else if (args[0].equals("owner")) {	
					if(args.length == 2) {
						if(player.hasPermission("scarecrow.changeOwner")) {
							String id = ScarecrowManager
									.getScarecrowId(player.getLocation(), 3D);
							if (id != null) {
									// The name is stored exactly as typed.
									if(Bukkit.getPlayer(args[1]) != null || Bukkit.getOfflinePlayer(args[1]) != null) {
									ScarecrowManager.setOwner(id, args[1]);
									player.sendMessage(color + "Scarecrow owner changed to: " + args[1]);
								} else {
									player.sendMessage(color + "Can't find player " + args[1]);
								}
							} else {
								player.sendMessage(color + "Can't find any scarecrow.");
							}
						}
					} else {						
						player.sendMessage(color + "Correct usage: /scarecrow owner <player>");	
					}

					// Scarecrow info
				} else if (args[0].equals("info")) {
					if(player.hasPermission("scarecrow.info")) {
						String id = ScarecrowManager
								.getScarecrowId(player.getLocation(), 3D);
						if (id != null) {
							player.sendMessage(color + "Scarecrow owner: "
									+ ScarecrowManager.getOwner(id)
									+ ", radius: "
									+ ScarecrowManager.getRadius(id));
						} else {
							player.sendMessage(color + "Can't find any scarecrow.");
						}
					}
				}		
			} else {
				sender.sendMessage(color + "Only player can use this command.");
			}
			// Returns true once the label matches, so unknown subcommands and missing permissions
			// show no usage text.
			return true;
		}
		return false;
	}
	
	private void checkEntity(Entity entity, Location from, Location to) {
		if(entity != null && from != null && to != null) {
			if (entity instanceof LivingEntity) {
				// The entity's type name is compared against the protectFromMobs list from config.
				List<String> protectMobs = config.getStringList("protectFromMobs");
				if (protectMobs != null && !protectMobs.isEmpty() && protectMobs.contains(entity.getType().getName())) {

					// Filter entities in scarecrows radius
					for (HashMap<String, String> scarecrow : ScarecrowManager
							.getScarecrowsWorld(to.getWorld().getName())) {

						Location loc = new Location(Bukkit.getWorld(scarecrow.get("world")), Integer.valueOf(scarecrow.get("x")), Integer.valueOf(scarecrow.get("y")), Integer.valueOf(scarecrow.get("z")));

						// This test is a strict less-than. With a radius of 5, moving to a
						// distance of 4.9 is pushed back, while 5.0 is allowed.
						if (to.distance(loc) < Double.valueOf(scarecrow.get("radius"))) {

							// Teleport to last location
							entity.teleport(from);

							// The distance is measured again after the teleport back; if the
							// previous location was also inside the radius, as with a mob that was
							// already inside, the entity is removed.
							if(entity.getLocation().distance(loc) < Double.valueOf(scarecrow.get("radius"))) {
								// Destroy entity
								entity.remove();
							}
						}
					}
				}
			}
		}
	}
	

	public static String getPluginFolder() {
		return pluginFolder;
	}

	public static void logInfo(String info) {
		// The prefix is joined directly to the message, with no space between them.
		log.info(pluginPrefix + info);
	}

	public static void logWarning(String warning) {
		log.warning(pluginPrefix + warning);
	}

	public static void logSevere(String severe) {
		log.severe(pluginPrefix + severe);
	}

}
