// Stand-in for the Bukkit API, written from the calls that Scarecrows makes.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
	private PluginDescriptionFile description;
	private YamlConfiguration config;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	// The plugin.yml beside the plug-in's classes
	public PluginDescriptionFile getDescription() {
		if (description == null) {
			description = new PluginDescriptionFile();
			description.load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		}
		return description;
	}

	// plugins/<name> under the working folder; the server does not create it
	public File getDataFolder() {
		return new File("plugins", getDescription().getString("name"));
	}

	// The data folder's config.yml over the jar's config.yml as defaults
	public Configuration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
			InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml");
			if (in != null) {
				YamlConfiguration defaults = new YamlConfiguration();
				defaults.load(in);
				config.setDefaults(defaults);
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			config.save(new File(getDataFolder(), "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Server getServer() {
		return Bukkit.getServer();
	}
}
