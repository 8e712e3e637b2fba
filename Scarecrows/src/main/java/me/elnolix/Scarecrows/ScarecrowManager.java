/*
 * Keeps scarecrow records in a YAML file in the plugin folder, each under a numeric top-level id
 * with world, x, y, z, owner and radius children. The constructor loads or creates that file, then
 * moves records from a serialized legacy file into fresh ids and deletes the legacy file. Lookups
 * turn each id section into a string map and filter it by world or by distance. The setters only
 * change the in-memory configuration, while remove and newScarecrow also write the file.
 * configHandle is static, so every instance shares the configuration loaded by the most recently
 * constructed manager.
 */
package me.elnolix.Scarecrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;

public class ScarecrowManager {
	
	/* scarecrows.yml structure 
	 * 
	 * 
	 * id
	 *   x
	 *   y
	 *   z
	 *   world
	 *   radius
	 *   owner	  
	 * */
	
	private final File configurationFile;
	/**
	 * Assigned only in the constructor, so a manager must be constructed before any method here
	 * touches it.
	 */
	public static YamlConfiguration configHandle;
	
	public ScarecrowManager() {
		// The path is built by string concatenation, so it relies on getPluginFolder ending in a
		// separator, as onEnable arranges.
		configurationFile = new File(Scarecrows.getPluginFolder() + "scarecrows.yml");
		
		if (configurationFile.exists()) {
			configHandle = YamlConfiguration.loadConfiguration(configurationFile);
		} else {
			try {
				// If file creation fails, the stack trace is printed and an empty configuration is
				// still used, so a later save tries the write again.
				configurationFile.createNewFile();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			configHandle = new YamlConfiguration();
		}
		
		// Update old scarecrows file
		File scarecrowsFile = new File(Scarecrows.getPluginFolder() + "scarecrows.db"); 
		if(scarecrowsFile.exists()) {
			// Stays null if reading the legacy file throws, for example on an entry with fewer
			// than six fields; migration is then skipped and the legacy file is kept.
			ArrayList<HashMap<String,String>> oldScarecrows = null;
			try {
				oldScarecrows = loadOldScarecrowsFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Migrated records exist only in memory until the next save, which onDisable, remove
			// and newScarecrow each trigger.
			if(oldScarecrows != null) {
				for(HashMap<String,String> s : oldScarecrows) {

					// Generate unique id
					int id = 0;
					// Probes for the first unused top-level key: with 0 and 1 taken, it steps
					// twice and lands on 2. Because the record is written under that id at once,
					// the next legacy record gets the next id.
					while(configHandle.get(String.valueOf(id)) != null) {
						id++;
						Scarecrows.logInfo("id++ " + id);
					}		
					
					for(String key : s.keySet()) {						
						// Values are copied as strings, so migrated coordinates and radius are
						// stored as text, while newScarecrow stores integers; readers here go
						// through getString either way.
						configHandle.set(id + "." + key, s.get(key));					
					}
				}
				
				// Delete old file after plug-in upgrade
				new File(Scarecrows.getPluginFolder() + "scarecrows.db").delete();
			}	
		}		
		
	}
	
	/**
	 * Writes the whole in-memory configuration; an I/O error is printed, not thrown.
	 */
	public void save() {
		try {
			configHandle.save(configurationFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// Return all scarecrows in given world
	public ArrayList<HashMap<String,String>> getScarecrowsWorld(String world) {
		// Every top-level key is treated as a scarecrow id, and the world name must match exactly,
		// case included.
		ArrayList<HashMap<String,String>> scs = new ArrayList<HashMap<String,String>>();
		for (String id : configHandle.getKeys(false)) {
			HashMap<String,String> data = getScarecrowData(id);
			
			if(data.get("world").equals(world)) {
				scs.add(data);
			}
		}
		
		return scs;
	}
	
	// Return all scarecrow found in given world and by location
	public ArrayList<HashMap<String,String>> getScarecrowsWorldLoc(Location loc) {
		// A radius of 0 matches only a scarecrow stored at exactly this point, such as a block
		// location with whole-number coordinates.
		return getScarecrowsWorldLocRad(loc, 0D);
	}
	
	// Return all scarecrow found in given world, by location and radius
	public ArrayList<HashMap<String,String>> getScarecrowsWorldLocRad(Location loc, Double rad) {
		ArrayList<HashMap<String,String>> scs = new ArrayList<HashMap<String,String>>();;
		
		for (String id : configHandle.getKeys(false)) {
			HashMap<String,String> data = getScarecrowData(id);
			// The world name test runs first, so distance is only measured within the same world.
			// For example, a loc at (10.5, 64, -3) is 0.5 from a scarecrow stored at (10, 64, -3)
			// and fails a radius of 0.
			Location scarecrow = new Location(Bukkit.getWorld(data.get("world")), Integer.valueOf(data.get("x")), Integer.valueOf(data.get("y")), Integer.valueOf(data.get("z")));
			
			if(data.get("world").equals(loc.getWorld().getName()) && scarecrow.distance(loc) <= rad) {
				scs.add(data);
			}
		}
		
		return scs;
	}
	
	private HashMap<String,String> getScarecrowData(String id) {
		HashMap<String,String> hm = new HashMap<String,String>();

		// Flattens one id section into a key-to-string map, so numbers come back in their string
		// form.
		for(String key : configHandle.getConfigurationSection(id).getKeys(false)) {
			hm.put(key, configHandle.getString(id + "." + key));			
		}
		
		return hm;
	}
	
	
	public ArrayList<HashMap<String,String>> loadOldScarecrowsFile() throws Exception {
		   // The legacy file holds one serialized list of comma-separated strings, with fields in
		   // the order world, x, y, z, owner, radius. For example, "w,10,64,-3,p,5" becomes world
		   // w, x 10, y 64, z -3, owner p, radius 5.
		   ObjectInputStream ois = new ObjectInputStream(new FileInputStream(Scarecrows.getPluginFolder() + "scarecrows.db"));
		   Object result = ois.readObject();
		   ois.close();
		   
		   @SuppressWarnings("unchecked")
		   ArrayList<String> list = (ArrayList<String>)result;
		   ArrayList<HashMap<String,String>> scs = new ArrayList<HashMap<String,String>>();
		   
		   for (String sct: list){
			   String sc[] = sct.split(",");
			   HashMap<String,String> hm = new HashMap<String,String>();
			   hm.put("world", sc[0]);
			   hm.put("x", sc[1]);
			   hm.put("y", sc[2]);
			   hm.put("z", sc[3]);
			   hm.put("owner", sc[4]);
			   hm.put("radius", sc[5]);
			   
			   scs.add(hm);
		   }
		   
		   return scs;
	}
	
	// Return id of scarecrow
	public String getScarecrowId(Location loc, Double rad) {
		// The returned maps carry no id, so the first match in range is taken, and then the ids
		// are scanned for one whose stored fields all equal it as strings. Records with identical
		// fields resolve to whichever id getKeys yields first.
		ArrayList<HashMap<String,String>> scs = getScarecrowsWorldLocRad(loc, rad);
		
		if(!scs.isEmpty()) {
			HashMap<String,String> scarecrow = scs.iterator().next();
			
			for (String id : configHandle.getKeys(false)) {
				Boolean found = true;
				for(String key : scarecrow.keySet()) {				
					if(!configHandle.getString(id + "." + key).equals(scarecrow.get(key))) {
						found = false;
					}
				}	
				
				if(found) {
					return id;
				}
				
			}
		}	
		
		return null;
	}	
	
	// Radius
	public void setRadius(String id, Integer radius) {	
		// Stored as an integer and written to disk only on the next save.
		configHandle.set(id + ".radius" , radius);
	}
	// Owner
	public void setOwner(String id, String owner) {	
		configHandle.set(id + ".owner" , owner);
	}		
	public String getRadius(String id) {
		String t = configHandle.getString(id + ".radius");
		// A missing value is reported as the text "none" rather than as null.
		if(t == null) {t = "none";}
		return t;
	}	
	public String getOwner(String id) {
		String t = configHandle.getString(id + ".owner");
		if(t == null) {t = "none";}
		return t;
	}	
	
	// Remove scarecrow
	public void remove(String id) {
		// Setting the id path to null drops the whole section, and the file is saved straight
		// away.
		configHandle.set(id , null);

		save();
	}		
	
	// Create new scarecrow and set properties
	public void newScarecrow(Location loc, String owner, int radius) {
		// Generate unique id
		int id = 0;
		// Freed ids are reused: after removing 1 from ids {0, 1, 2}, the next scarecrow gets id 1.
		while(configHandle.get(String.valueOf(id)) != null) {
			id++;
			Scarecrows.logInfo("id++ " + id);
		}

		// Set properties
		configHandle.set(id + ".world", loc.getWorld().getName());
		// Block coordinates are stored, so a placement at x 10.7 is recorded as 10.
		configHandle.set(id + ".x", loc.getBlockX());
		configHandle.set(id + ".y", loc.getBlockY());
		configHandle.set(id + ".z", loc.getBlockZ());
		configHandle.set(id + ".owner", owner);
		configHandle.set(id + ".radius", radius);

		save();
	}
}
