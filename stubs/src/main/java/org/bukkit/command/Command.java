// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * A command such as /name.
 */
public abstract class Command {

	private final String name;
	private List<String> aliases;
	protected String usageMessage;

	protected Command(String name) {
		this(name, "", "/" + name, new ArrayList<>());
	}

	protected Command(String name, String description, String usageMessage, List<String> aliases) {
		this.name = name;
		this.usageMessage = usageMessage == null ? "/" + name : usageMessage;
		this.aliases = aliases;
	}

	/**
	 * @return whether the command ran as intended
	 */
	public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

	/**
	 * The names of the online players that start with the last argument.
	 */
	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		List<String> names = new ArrayList<>();
		if (args.length == 0) {
			return names;
		}
		String last = args[args.length - 1].toLowerCase(Locale.ENGLISH);
		// Unlike Bukkit, this stub also lists players a player sender cannot see, which Bukkit
		// leaves out.
		for (Player player : Bukkit.getOnlinePlayers()) {
			if (player.getName().toLowerCase(Locale.ENGLISH).startsWith(last)) {
				names.add(player.getName());
			}
		}
		names.sort(String.CASE_INSENSITIVE_ORDER);
		return names;
	}

	public String getName() {
		return name;
	}

	public List<String> getAliases() {
		return aliases;
	}

	public Command setAliases(List<String> aliases) {
		this.aliases = new ArrayList<>(aliases);
		return this;
	}

	public Command setUsage(String usage) {
		this.usageMessage = usage == null ? "" : usage;
		return this;
	}
}
