/*
 * Keeps a list of scarecrows, loaded from the flat-file database on enable and saved on disable,
 * and uses it to keep chosen mobs and non-owner players out of each scarecrow's radius. Placing a
 * block of type id 91 that ScBuilding.build accepts adds a scarecrow, and breaking that block
 * removes it or cancels the break. A repeating task remembers each entity's last location in ens
 * and passes any change to checkEntity, as do teleport events. The scarecrow command finds a
 * scarecrow near the player to change its radius or owner, or to show its info.
 */
package me.elnolix.Scarecrows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityTeleportEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements Listener
{

public Logger log = Logger.getLogger("Minecraft");
public String v = "1.0";
public String pluginName = "Scarecrows";
/**
 * Holds the scarecrows; replaced by ffd.load() in onEnable and written back by ffd.save in
 * onDisable.
 */
public ArrayList<Scarecrow> scs = new ArrayList<Scarecrow>();
/**
 * Last location seen for each entity, keyed by entity id; an id not yet stored gives a null from
 * location, which checkEntity ignores.
 */
public HashMap<Integer,Location> ens = new HashMap<Integer,Location>();

//mob lists
ArrayList<String> passiveMobs = new ArrayList<String>();
/**
 * These lists and passiveMobs hold entity type names filled in onEnable; checkEntity acts on a
 * non-player mob only if its type name is in one of them and the matching protect.* flag is true.
 */
ArrayList<String> hostileMobs = new ArrayList<String>();
ArrayList<String> otherMobs = new ArrayList<String>();

public FlatFileDatabase ffd = new FlatFileDatabase();




public void onDisable()
{
	// A failed save is only printed and does not stop the disable message.
	try {
		ffd.save(scs);
	} catch (Exception e) {
		e.printStackTrace();
	}
	// Inform user
	log.info("[" + pluginName + "] " + v + " disabled.");
}

public void onEnable()
{
	//add mobs to special lists
	passiveMobs.add(EntityType.CHICKEN.getName());
	passiveMobs.add(EntityType.COW.getName());
	passiveMobs.add(EntityType.MUSHROOM_COW.getName());
	passiveMobs.add(EntityType.OCELOT.getName());
	passiveMobs.add(EntityType.PIG.getName());
	passiveMobs.add(EntityType.SHEEP.getName());
	passiveMobs.add(EntityType.SQUID.getName());

	hostileMobs.add(EntityType.BLAZE.getName());
	hostileMobs.add(EntityType.CAVE_SPIDER.getName());
	hostileMobs.add(EntityType.CREEPER.getName());
	hostileMobs.add(EntityType.ENDERMAN.getName());
	hostileMobs.add(EntityType.GHAST.getName());
	hostileMobs.add(EntityType.GIANT.getName());
	hostileMobs.add(EntityType.MAGMA_CUBE.getName());
	hostileMobs.add(EntityType.PIG_ZOMBIE.getName());
	hostileMobs.add(EntityType.SILVERFISH.getName());
	hostileMobs.add(EntityType.SKELETON.getName());
	hostileMobs.add(EntityType.SLIME.getName());
	hostileMobs.add(EntityType.SPIDER.getName());
	hostileMobs.add(EntityType.ZOMBIE.getName());

	otherMobs.add(EntityType.VILLAGER.getName());
	otherMobs.add(EntityType.WOLF.getName());
	otherMobs.add(EntityType.SNOWMAN.getName());
	otherMobs.add(EntityType.IRON_GOLEM.getName());
	
	//load flat file db
	try {
		// If load throws, scs keeps its empty starting list and the plugin runs with no
		// scarecrows.
		scs = this.ffd.load();
	} catch (Exception e1) {
		e1.printStackTrace();
	}
	
    // Load config
    getConfig().options().copyDefaults(true);
    // copyDefaults(true) makes saveConfig write default values for any keys absent from the file.
    saveConfig();
    
    //register events
	PluginManager pm = getServer().getPluginManager();
	pm.registerEvents(this, this);

	
    // Inform user
    log.info("[" + pluginName + "] " + this.v + " enabled.");
    
    // Runs on the main thread, first after 1 tick and then every updatingTime ticks; with 20, each
    // entity is compared once a second.
    getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() { public void run() {
    	for(World world : Bukkit.getWorlds()){
    		//now loop through entitys and check them against scarecrows
	    	for(Entity e : world.getEntities()){
	    		Location from = main.this.ens.get(e.getEntityId());
	    		Location to = e.getLocation();
	    		
	    		// On an entity's first sighting from is null, so this is true, but checkEntity
	    		// returns at once.
	    		if(!to.equals(from)){
	    			main.this.checkEntity(e,from, to);
	    		}
	    				
	    		
	    		// The location is read again after checkEntity, so the next run compares against
	    		// where the entity is after any teleport back.
	    		main.this.ens.put(e.getEntityId(), e.getLocation());
	    	}
    	}
	 }}, 1, this.getConfig().getInt("updatingTime"));



}


@Override
public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
	  // Returns true for every scarecrow label; args[0] picks the subcommand, and for radius and
	  // owner args[1] holds the value.
	  if (commandLabel.equalsIgnoreCase("scarecrow")){
		  if (sender instanceof Player){
			  Player player = (Player) sender;
			  if (args[0].equals("radius")){
				  if (player.hasPermission("scarecrow.changeRadius")){
					  // Radius and owner changes need a scarecrow within 3 blocks of the player,
					  // info within 5.
					  Scarecrow sc = this.getScOnLoc(player.getLocation(), 3);
					  if (sc != null){
						  sc.setRadius(Integer.parseInt(args[1]));
						  player.sendMessage("Scarecrow radius changed to: " + args[1]);
					  } else {
						  player.sendMessage("Can't find any scarecrow.");
					  }
				  }
				  
			  } else if (args[0].equals("owner")){
				  if (player.hasPermission("scarecrow.changeOwner")){
					  Scarecrow sc = this.getScOnLoc(player.getLocation(), 3);
					  if (sc != null){
						  // The name is accepted if either lookup returns non-null, and it is
						  // stored as the plain name string.
						  if (Bukkit.getPlayer(args[1]) != null || Bukkit.getOfflinePlayer(args[1]) != null){
						  	sc.setOwner(args[1]);
						  	player.sendMessage("Scarecrow owner changed to: " + args[1]);
						  } else {
							  player.sendMessage("Can't find player " + args[1]);
						  }
					  } else {
						  player.sendMessage("Can't find any scarecrow.");
					  }
				  }
			  } else if (args[0].equals("info")){
				  if (player.hasPermission("scarecrow.info")){
					Scarecrow sc = this.getScOnLoc(player.getLocation(), 5);
					  if (sc != null){
						  player.sendMessage("Scarecrow owner: " + sc.getOwner() + ", radius: " + sc.getRadius());
					  } else {
						  player.sendMessage("Can't find any scarecrow.");
					  } 
				  }
			  }
		  } else {
			  sender.sendMessage("Only player can use this command.");
		  }
		  return true;
	  } else {
	  return false; 
	  }
}



/**
 * Returns the first scarecrow in list order that is in a world of the same name and at most r
 * blocks from loc, or null; with r 0 only an exact location matches.
 */
private Scarecrow getScOnLoc(Location loc, Integer r) {
	for(Scarecrow s : this.scs){
		if (s.getLocation().getWorld().getName() == loc.getWorld().getName()){
			if (s.getLocation().distance(loc) <= r){
				return s;
			}
		}
	}
	return null;
}



@EventHandler
public void EntityTeleportEvent(EntityTeleportEvent event) {
	// Teleports go through the same check as moves seen by the repeating task.
	this.checkEntity(event.getEntity(), event.getFrom(), event.getTo());
}

@EventHandler
public void BlockPlace(BlockPlaceEvent event) {
	if (event.getBlockPlaced().getTypeId() == 91){
		Player player = event.getPlayer();
		// ScBuilding.build gets the placed block's location and world; only when it returns true
		// is a scarecrow considered.
		if(ScBuilding.build(event.getBlock().getLocation(), event.getBlock().getWorld())) {
				// Both permission nodes are needed; the radius comes from ScarecrowsRadius at
				// creation and later changes only through the radius subcommand.
				if(player.hasPermission("scarecrow.create")){
					if (player.hasPermission("Scarecrows.create")){
						this.scs.add(new Scarecrow(event.getBlock().getLocation(), player.getName(),this.getConfig().getInt("ScarecrowsRadius")));
						player.sendMessage("You made a scarecrow.");
					}
				}
		}
	}
}

@EventHandler
public void BlockDestroy(BlockBreakEvent event){
	Player player = event.getPlayer();
	Scarecrow sc = null;
	// Only a type id 91 block at exactly a scarecrow's stored location counts.
	if (event.getBlock().getTypeId() == 91){
		sc = getScOnLoc(event.getBlock().getLocation(), 0);
	}
	if(sc != null){
		// Holding scarecrow.remove lets the break go ahead; removing the scarecrow from scs and
		// the messages also need Scarecrows.destroy. Without scarecrow.remove the break is
		// cancelled.
		if (player.hasPermission("scarecrow.remove")){
			if (player.hasPermission("Scarecrows.destroy")){
				this.scs.remove(sc);
				player.sendMessage("You destroy a scarecrow.");
				Player owner = Bukkit.getPlayer(sc.getOwner());
				if(owner != null && owner.isOnline()){
					owner.sendMessage(player.getDisplayName()+" destroyed your scarecrow.");
				}
			}
		} else {
			event.setCancelled(true); //deny breaking a scarecrow
		}
	}
	
}

/**
 * Checks one move of a living entity against each scarecrow in the same world. A protected mob
 * whose destination is closer than the radius is teleported back, and removed if it is still
 * inside; a non-owner player is sent back and then to the world spawn. Example: radius 10, a mob
 * moving from 12 to 9 blocks returns to 12; moving from 8 to 7 it returns to 8 and is removed.
 */
private void checkEntity(Entity entity, Location from, Location to) {
	if(entity != null && from != null && to != null && entity instanceof LivingEntity) {
		
		if(!(entity instanceof Player)){
			for(Scarecrow sc : scs){
				if(to.getWorld().getName() == sc.getLocation().getWorld().getName()){
					if ( (this.passiveMobs.contains(entity.getType().getName()) && this.getConfig().getBoolean("protect.passive"))
									|| (this.hostileMobs.contains(entity.getType().getName()) && this.getConfig().getBoolean("protect.hostile"))
									|| (this.otherMobs.contains(entity.getType().getName()) && this.getConfig().getBoolean("protect.other")))
					{
						if (to.distance(sc.getLocation()) < sc.getRadius()){
							entity.teleport(from);
							if (entity.getLocation().distance(sc.getLocation()) < sc.getRadius()){
								entity.remove();
							}
						}
					}
				}			
			}
			
		} else if (this.getConfig().getBoolean("protect.players")) {
			for(Scarecrow sc : scs){
				if(to.getWorld().getName() == sc.getLocation().getWorld().getName()){
					// The owner is matched by exact name, so the owner is never pushed back.
					if (sc.getOwner().equals(((Player) entity).getName()) == false){
						if (to.distance(sc.getLocation()) < sc.getRadius()){
							entity.teleport(from);
							if (entity.getLocation().distance(sc.getLocation()) < sc.getRadius()){
								entity.teleport(to.getWorld().getSpawnLocation());
								
							}
						}
					}
				}
			}
		}
	}
}

}
