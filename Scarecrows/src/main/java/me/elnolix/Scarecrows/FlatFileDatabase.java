/*
 * Saves scarecrows by turning each one into a comma-joined text record and writing the whole list
 * as one Java-serialized ArrayList of strings to a fixed relative path. Loading reads that list
 * back and splits each record to rebuild the scarecrows. Saving and loading must agree on the
 * field order: world, x, y, z, owner, radius.
 */
package me.elnolix.Scarecrows;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class FlatFileDatabase {
	
    private final static String path = "plugins/Scarecrows/scarecrows.db";
	
	@SuppressWarnings("unchecked")
	public void save(ArrayList<Scarecrow> scs) throws Exception{
			
		ArrayList<String> list = new ArrayList<String>();
		for (Scarecrow sc : scs){
			
			Location loc = sc.getLocation();
			// Only block coordinates are kept, so a location at x=10.7 is stored as 10.
			list.add(loc.getWorld().getName() + "," + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ() + "," + sc.getOwner() + "," + sc.getRadius());
		}		
		
		ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(path));
			
		oos.writeObject(list);
		oos.flush();
		oos.close();
	}

    @SuppressWarnings("unchecked")
	public ArrayList<Scarecrow> load() throws Exception
    {
        ObjectInputStream ois = new ObjectInputStream(new FileInputStream(path));
        Object result = ois.readObject();
        ois.close();
        ArrayList<String> list = (ArrayList<String>) result;
        ArrayList<Scarecrow> scs = new ArrayList<Scarecrow>();
        for (String sct : list){
        	String[] sc = sct.split(",");
            // A record with fewer than six fields throws ArrayIndexOutOfBoundsException, and a
            // non-numeric coordinate or radius throws NumberFormatException.
            Location loc = new Location(Bukkit.getWorld(sc[0]), Integer.valueOf(sc[1]), Integer.valueOf(sc[2]), Integer.valueOf(sc[3]));
            scs.add(new Scarecrow(loc, sc[4], Integer.valueOf(sc[5])));        	
        }
        return scs;
    }
}
