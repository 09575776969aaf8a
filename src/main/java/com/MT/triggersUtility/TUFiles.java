package com.MT.triggersUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Static helpers for loading and saving YAML files in plugin data folders.
 */
public class TUFiles {
	
	/** 
	 * Used to save a config file
	 * 
	 * @param data The configuration data
	 * @param file The file
	 * */
	public static void ezSave(FileConfiguration data, File file) {
		// A failed save is logged and swallowed, so callers never see the IOException.
		try {
			data.save(file);
		} catch (IOException e) {
			Bukkit.getServer().getLogger().severe("Could not save Generation data file!");
			e.printStackTrace();
		}
	}
	
	/**
	 * Retrieves a configuration file from the server
	 * 
	 * @param directory The directory of the file
	 * @param targetFile The name of the file
	 * @return The fileconfiguration from the file
	 */
	public static FileConfiguration ezData(String directory, String targetFile) {
		File file = new File(directory, targetFile);
		FileConfiguration data = YamlConfiguration.loadConfiguration(file);
		return data;
	}
	
	/**
	 * Retrieves a configuration file from a player name
	 * 
	 * @param pluginName The name of the plugin
	 * @param directory The directory to the file
	 * @param playerName The player name
	 * @return The fileconfiguration from the file
	 */
	public static FileConfiguration ezPlayerData(String pluginName, String directory, String playerName) {
		// The directory is appended directly to the data folder path, so it needs a leading
		// separator, as in "/players" giving "<dataFolder>/players/Steve.yml"; a plugin that isn't
		// loaded gives a NullPointerException.
		File playerFile = new File(Bukkit.getServer().getPluginManager().getPlugin(pluginName).getDataFolder()+directory, playerName+".yml");
		FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
		return playerData;
	}

	/**
	 * Used to save a resource file from a plugin jar if it does not exist yet
	 * 
	 * @param pluginName The name of the plugin
	 * @param directory The directory of the config file
	 * @param pluginDirectory The directory of the config file in the plugin jar
	 * @param ymlName The name of the yml file
	 */
	public static void ezResourceFile(String pluginName, String directory, String pluginDirectory, String ymlName) {
		File file = new File(Bukkit.getServer().getPluginManager().getPlugin(pluginName).getDataFolder()+directory, ymlName+".yml");
		
		// Checking first keeps a file the server owner has edited from being replaced by the copy
		// in the jar.
		if(!file.exists()) {
			// The jar path is pluginDirectory plus ymlName plus ".yml", so pluginDirectory needs a
			// trailing separator or must be empty.
			Bukkit.getServer().getPluginManager().getPlugin(pluginName).saveResource(pluginDirectory+ymlName+".yml", false);
		}
	}
	
	/**
	 * Used to add a string to a string list
	 * 
	 * @param file The configuration file to add the string to
	 * @param data The data within the file
	 * @param dataLocation The location of of the data within the file
	 * @param stringToAdd The string to add to the list
	 */
	public static void ezArrayStringListAdd(File file, FileConfiguration data, String dataLocation, String stringToAdd) {
		// The list is copied so it can be changed before it is written back with set.
		ArrayList<String> list = new ArrayList<String>(data.getStringList(dataLocation));
		
		list.add(stringToAdd);
		
		data.set(dataLocation, list);
		
		TUFiles.ezSave(data, file);
	}
	
	/**
	 * Used to remove a string from a string list
	 * 
	 * @param file The configuration file to remove the string from
	 * @param data The data within the file
	 * @param dataLocation The location of of the data within the file
	 * @param stringToRemove The string to remove from the list
	 */
	public static void ezArrayStringListRemove(File file, FileConfiguration data, String dataLocation, String stringToRemove) {
		ArrayList<String> list = new ArrayList<String>(data.getStringList(dataLocation));
		
		// Removes only the first matching entry; if none matches, the file is still saved
		// unchanged.
		list.remove(stringToRemove);
		
		data.set(dataLocation, list);
		
		TUFiles.ezSave(data, file);
	}

}
