// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/**
 * Builds the commands listed in a plug-in's plugin.yml.
 */
public class PluginCommandYamlParser {

	public static List<Command> parse(Plugin plugin) {
		List<Command> commands = new ArrayList<>();
		for (Map.Entry<String, Map<String, Object>> entry : plugin.getDescription().getCommands().entrySet()) {
			Map<String, Object> properties = entry.getValue();
			// Unlike Bukkit's parser, this stub ignores description, permission and
			// permission-message, and keeps aliases containing a colon.
			PluginCommand command = new PluginCommand(entry.getKey(), plugin);
			if (properties.get("usage") != null) {
				command.setUsage(properties.get("usage").toString());
			}
			Object aliases = properties.get("aliases");
			List<String> aliasList = new ArrayList<>();
			if (aliases instanceof List) {
				for (Object alias : (List<?>) aliases) {
					aliasList.add(alias.toString());
				}
			} else if (aliases != null) {
				aliasList.add(aliases.toString());
			}
			command.setAliases(aliasList);
			commands.add(command);
		}
		return commands;
	}
}
