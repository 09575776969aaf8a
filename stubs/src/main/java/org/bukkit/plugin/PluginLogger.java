// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.plugin;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * A plug-in's logger: its records go to the server's logger, prefixed with "[name] ".
 */
public class PluginLogger extends Logger {

	private final String pluginName;

	public PluginLogger(Plugin context) {
		super(context.getClass().getCanonicalName(), null);
		// Name only; Bukkit uses a declared prefix first.
		pluginName = "[" + context.getDescription().getName() + "] ";
		setParent(context.getServer().getLogger());
		setLevel(Level.ALL);
	}

	@Override
	public void log(LogRecord logRecord) {
		logRecord.setMessage(pluginName + logRecord.getMessage());
		super.log(logRecord);
	}
}
