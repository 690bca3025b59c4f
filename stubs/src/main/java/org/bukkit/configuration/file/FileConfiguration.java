// Stand-in: part of a plain stand-in of the Bukkit server, written from the plug-in's own calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * The keys of one YAML file. A missing key reads as null, 0 or an empty list.
 */
public class FileConfiguration {

	private final Map<?, ?> values;

	private FileConfiguration(Map<?, ?> values) {
		this.values = values;
	}

	/** Reads the file; a missing or empty file holds no key. */
	public static FileConfiguration load(File file) {
		Map<?, ?> values = null;
		if(file.exists()) {
			try(Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
				values = new Yaml().load(reader);
			} catch(IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return new FileConfiguration(values == null ? new HashMap<>() : values);
	}

	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : String.valueOf(value);
	}

	public int getInt(String path) {
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = values.get(path);
		if(value instanceof List) {
			for(Object item : (List<?>) value) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}
}
