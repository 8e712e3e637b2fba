// Stand-in for the Bukkit API, written from the calls that Scarecrows makes.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Values in nested sections, found by dotted paths
public class Configuration {
	protected Map<String, Object> map = new LinkedHashMap<String, Object>();
	private Configuration defaults;

	public void setDefaults(Configuration defaults) {
		this.defaults = defaults;
	}

	public Configuration options() {
		return this;
	}

	// Copies the defaults that are missing into this configuration
	public Configuration copyDefaults(boolean copy) {
		if (copy && defaults != null) {
			merge(map, defaults.map);
		}
		return this;
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> to, Map<String, Object> from) {
		for (Map.Entry<String, Object> e : from.entrySet()) {
			Object value = to.get(e.getKey());
			if (value == null) {
				to.put(e.getKey(), e.getValue());
			} else if (value instanceof Map && e.getValue() instanceof Map) {
				merge((Map<String, Object>) value, (Map<String, Object>) e.getValue());
			}
		}
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> section(String[] keys, boolean create) {
		Map<String, Object> m = map;
		for (int i = 0; i < keys.length - 1 && m != null; i++) {
			Object next = m.get(keys[i]);
			if (!(next instanceof Map) && create) {
				m.put(keys[i], next = new LinkedHashMap<String, Object>());
			}
			m = next instanceof Map ? (Map<String, Object>) next : null;
		}
		return m;
	}

	/**
	 * Unlike Bukkit, a missing path does not fall back to the defaults, which count only once
	 * copyDefaults(true) has copied them in.
	 */
	public Object get(String path) {
		String[] keys = path.split("\\.");
		Map<String, Object> m = section(keys, false);
		return m == null ? null : m.get(keys[keys.length - 1]);
	}

	// A null value removes the path
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		if (value == null) {
			Map<String, Object> m = section(keys, false);
			if (m != null) {
				m.remove(keys[keys.length - 1]);
			}
		} else {
			section(keys, true).put(keys[keys.length - 1], value);
		}
	}

	/**
	 * deep is ignored and only top-level keys come back, while Bukkit with true also lists nested
	 * paths.
	 */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<String>(map.keySet());
	}

	@SuppressWarnings("unchecked")
	public Configuration getConfigurationSection(String path) {
		Object value = get(path);
		if (!(value instanceof Map)) {
			return null;
		}
		Configuration section = new Configuration();
		section.map = (Map<String, Object>) value;
		return section;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object o : (List<?>) value) {
				list.add(String.valueOf(o));
			}
		}
		return list;
	}
}
