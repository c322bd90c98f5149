/*
 * Stand-in for the Bukkit API's file configuration: a configuration read from and written to a
 * YAML file.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
	private FileConfiguration(Map<String, Object> map) {
		super(map);
	}

	/**
	 * Reads the file; an absent or empty file gives an empty configuration.
	 */
	public static FileConfiguration load(File file) {
		Map<String, Object> map = null;
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				map = stringKeys(new Yaml().load(in));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return new FileConfiguration(map == null ? new LinkedHashMap<String, Object>() : map);
	}

	/**
	 * YAML reads a key such as 1 as a number; the paths look keys up as text.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> stringKeys(Object yml) {
		if (!(yml instanceof Map)) return null;
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<Object, Object> e : ((Map<Object, Object>) yml).entrySet()) {
			Object v = e.getValue();
			map.put(String.valueOf(e.getKey()), v instanceof Map ? stringKeys(v) : v);
		}
		return map;
	}

	public void save(File file) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = new FileWriter(file)) {
			new Yaml(options).dump(map, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
