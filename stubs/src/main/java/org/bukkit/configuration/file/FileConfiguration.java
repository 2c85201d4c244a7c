// Bukkit API stand-in: a YAML configuration, read and written with SnakeYAML, over defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class FileConfiguration {

	private final Map<String, Object> values;
	private final Map<String, Object> defaults;
	private boolean copyDefaults;

	/** Reads the file, when it exists, over the defaults that the stream holds. */
	public FileConfiguration(File file, InputStream defaults) {
		try {
			Map<String, Object> read = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null;
			this.values = read != null ? read : new LinkedHashMap<>();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		this.defaults = new Yaml().load(defaults);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

	public int getInt(String path) { return get(path) instanceof Number number ? number.intValue() : 0; }

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List<?> items) {
			// Every item becomes text, with null as "null"; Bukkit's getStringList keeps only
			// strings and primitive wrappers.
			items.forEach(item -> list.add(String.valueOf(item)));
		}
		return list;
	}

	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = values;
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		// A null value is stored, so get falls back to the default; Bukkit's set removes the key
		// on null.
		section.put(keys[keys.length - 1], value);
	}

	public FileConfiguration options() { return this; }

	/** With true, save also writes the default keys that the values lack. */
	public void copyDefaults(boolean copyDefaults) { this.copyDefaults = copyDefaults; }

	public void save(File file) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try {
			Files.writeString(file.toPath(), new Yaml(options).dump(copyDefaults ? withDefaults(values, defaults) : values));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A dotted path walks nested maps; a key that the values lack falls back to the defaults. */
	private Object get(String path) {
		Object value = values, fallback = defaults;
		for (String key : path.split("\\.")) {
			value = value instanceof Map<?, ?> map ? map.get(key) : null;
			fallback = fallback instanceof Map<?, ?> map ? map.get(key) : null;
		}
		return value != null ? value : fallback;
	}

	private static Map<String, Object> withDefaults(Map<String, Object> values, Map<String, Object> defaults) {
		Map<String, Object> merged = new LinkedHashMap<>(values);
		defaults.forEach((key, fallback) -> merged.merge(key, fallback, (own, deeper) -> own instanceof Map && deeper instanceof Map
				? withDefaults((Map<String, Object>) own, (Map<String, Object>) deeper) : own));
		return merged;
	}
}
