/*
 * Suggests subcommands for the first argument only: senders who are op or hold mh.admin get items,
 * config and recipes, and others get an empty list. For later arguments it returns null, which
 * leaves Bukkit's default completion in place.
 */
package com.MT.xxxtrigger50xxx;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class CommandTabCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if(args.length == 1)
        {
            boolean isOP = sender.isOp();
            if(sender.hasPermission("mh.admin"))
            {
                isOP = true;
            }
                ArrayList<String> completions = new ArrayList<>();

                if (isOP) {
                    completions.add("items");
                    completions.add("config");
                    completions.add("recipes");
                }
                return completions;

        }
        return null;
    }
}
