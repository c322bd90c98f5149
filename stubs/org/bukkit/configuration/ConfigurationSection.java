/*
 * Stand-in for the Bukkit API's configuration section: nested maps reached by paths split on '.'.
 */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected final Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	@SuppressWarnings("unchecked")
	private Object get(String path) {
		Object v = map;
		for (String key : path.split("\\.")) {
			if (!(v instanceof Map)) return null;
			v = ((Map<String, Object>) v).get(key);
		}
		return v;
	}

	public boolean getBoolean(String path, boolean def) {
		Object v = get(path);
		return v instanceof Boolean ? (Boolean) v : def;
	}

	public int getInt(String path) {
		return getInt(path, 0);
	}

	public int getInt(String path, int def) {
		Object v = get(path);
		return v instanceof Number ? ((Number) v).intValue() : def;
	}

	public String getString(String path) {
		Object v = get(path);
		return v == null ? null : v.toString();
	}

	public boolean isList(String path) {
		return get(path) instanceof List;
	}

	/**
	 * Numbers and number strings of the list, others left out.
	 */
	public List<Integer> getIntegerList(String path) {
		List<Integer> list = new ArrayList<Integer>();
		Object v = get(path);
		if (v instanceof List) {
			for (Object o : (List<?>) v) {
				if (o instanceof Number) {
					list.add(((Number) o).intValue());
				} else if (o != null && o.toString().matches("-?\\d+")) {
					list.add(Integer.valueOf(o.toString()));
				}
			}
		}
		return list;
	}

	/**
	 * Creates the sections on the path as needed; null removes the key and all under it.
	 */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> m = map;
		for (int i = 0; i < keys.length - 1; i++) {
			Object v = m.get(keys[i]);
			if (!(v instanceof Map)) {
				if (value == null) return;
				v = new LinkedHashMap<String, Object>();
				m.put(keys[i], v);
			}
			m = (Map<String, Object>) v;
		}
		if (value == null) {
			m.remove(keys[keys.length - 1]);
		} else {
			m.put(keys[keys.length - 1], value);
		}
	}

	public boolean isConfigurationSection(String path) {
		return get(path) instanceof Map;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object v = get(path);
		return v instanceof Map ? new ConfigurationSection((Map<String, Object>) v) : null;
	}

	/**
	 * The keys of this section; the plugin asks only for these, never for the deep ones.
	 */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<String>(map.keySet());
	}
}
