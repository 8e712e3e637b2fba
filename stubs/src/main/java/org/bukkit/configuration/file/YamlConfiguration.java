// Stand-in for the Bukkit API, written from the calls that Scarecrows makes.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.Configuration;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

// Reading and writing go through SnakeYAML
public class YamlConfiguration extends Configuration {

	// A missing or empty file gives an empty configuration
	public static YamlConfiguration loadConfiguration(File file) {
		// Malformed YAML throws out of here, while Bukkit's loadConfiguration logs it and returns
		// an empty configuration.
		YamlConfiguration config = new YamlConfiguration();
		try (InputStream in = new FileInputStream(file)) {
			config.load(in);
		} catch (IOException e) {
			// nothing to read
		}
		return config;
	}

	public void load(InputStream in) {
		Object data = new Yaml().load(in);
		map = data instanceof Map ? strings((Map<?, ?>) data) : new LinkedHashMap<String, Object>();
	}

	// Section keys read back as strings
	private static Map<String, Object> strings(Map<?, ?> data) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> e : data.entrySet()) {
			Object value = e.getValue();
			map.put(String.valueOf(e.getKey()), value instanceof Map ? strings((Map<?, ?>) value) : value);
		}
		return map;
	}

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file)) {
			new Yaml(options).dump(map, out);
		}
	}
}
