// Stand-in for the Bukkit API, written from the calls that Scarecrows makes.
package org.bukkit.plugin;

import org.bukkit.configuration.file.YamlConfiguration;

// A plug-in's plugin.yml
public class PluginDescriptionFile extends YamlConfiguration {
	public String getVersion() {
		return getString("version");
	}
}
