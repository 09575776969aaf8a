// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.configuration.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemoryConfiguration;

/**
 * A configuration read from and saved to a file (UTF-8).
 */
public abstract class FileConfiguration extends MemoryConfiguration {

	public FileConfiguration() {
	}

	/**
	 * Writes saveToString() to the file, creating its folders.
	 */
	public void save(File file) throws IOException {
		File parent = file.getCanonicalFile().getParentFile();
		if(parent != null)
			parent.mkdirs();
		String data = saveToString();
		try(Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			writer.write(data);
		}
	}

	public abstract String saveToString();

	public void load(File file) throws FileNotFoundException, IOException, InvalidConfigurationException {
		load(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
	}

	/**
	 * Reads the reader to its end (and closes it), then loadFromString.
	 */
	public void load(Reader reader) throws IOException, InvalidConfigurationException {
		StringBuilder builder = new StringBuilder();
		try(BufferedReader input = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader)) {
			String line;
			while((line = input.readLine()) != null)
				builder.append(line).append('\n');
		}
		loadFromString(builder.toString());
	}

	/**
	 * Replaces this configuration's values (not its defaults) with those of the text.
	 */
	public abstract void loadFromString(String contents) throws InvalidConfigurationException;

	@Override
	public FileConfigurationOptions options() {
		if(options == null)
			options = new FileConfigurationOptions(this);
		return (FileConfigurationOptions) options;
	}
}
