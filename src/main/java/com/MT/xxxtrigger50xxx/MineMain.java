/*
 * Plugin entry point. On enable it picks a version adapter from the server package name, reads
 * config, registers listeners and the /mt command, and loads saved data through Saveable. On
 * disable it saves config and then all saved data. Its static fields hold settings read elsewhere,
 * for example by MineItems and MineCommand.
 */
package com.MT.xxxtrigger50xxx;

import com.MT.VersionControl.MTVersion;
import com.MT.VersionControl.MTVersion120;
import com.MT.VersionControl.MTVersionPRE118;
import com.MT.triggersUtility.Events.TUEvents;
import com.MT.triggersUtility.Saveable;
import com.MT.triggersUtility.TUInterface.TUInventory;
import com.MT.triggersUtility.TUItem;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Recipes.MineRecipes;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class MineMain extends JavaPlugin
{
   /**
    * While true, usingPowerSystem returns false and the /mt items menu leaves out its fourteen
    * extra devices; nothing in this class changes it.
    */
   public static boolean isFree = true;
   public static boolean placePerms = false;
   public static String denyString = "";
   public static PowerGrid freePower = null;

    public static MTVersion version;
    public static boolean powerSystem = false;
    public void onEnable()
    {
        // Dots are swapped for commas before splitting because String.split takes a regex, where a
        // bare dot matches any character. Index 3 is the versioned segment of the CraftBukkit
        // package, for example v1_20_R1.
        String ver = Bukkit.getServer().getClass().getPackage().getName().replace('.', ',').split(",")[3];
        // Only 1.19 and 1.20 servers get the recent adapter; every other version falls back to the
        // pre-1.18 one.
        if(ver.contains("1_20")|| ver.contains("1_19"))
        {
            version = new MTVersion120();
        }
        else {
            version = new MTVersionPRE118();
        }

        if(!version.isRecent())
        {
            TUMaths.dm(ChatColor.GOLD+"[Minetorio] "+ChatColor.YELLOW+"Version control activated. Some devices will have material replaced.");
        }
        else {
            TUMaths.dm(ChatColor.GOLD+"[Minetorio] "+ChatColor.WHITE+"Using Version "+ver);
        }
        freePower = new PowerGrid(null);

        // Reads Use Power System before registerConfig copies defaults and saves the file.
        initConfig();

        registerConfig();

        registerEvents();

        getCommand("mt").setExecutor(new MineCommand());
        getCommand("mt").setTabCompleter(new CommandTabCompleter());

        // The plugin reference is stored on Saveable before loadAll runs.
        Saveable.plugin = this;
        Saveable.loadAll();

        if(getPlugin().getConfig().getBoolean("Populate Default Recipes"))
        {
            MineRecipes.addDefaultDeviceRecipes();
        }
        // Both settings are read once here at startup.
        placePerms = getPlugin().getConfig().getBoolean("Use Place Permissions");
        denyString = getPlugin().getConfig().getString("Place Deny Message");
    }
    @Override
    public void onDisable()
    {
        saveConfig();
        Saveable.saveAll();
    }
    public void registerEvents()
    {
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new TUEvents(), this);
        pm.registerEvents(new TUInventory(), this);
        pm.registerEvents(new MinetorioListener(), this);
        pm.registerEvents(new TUItem(), this);
    }
    private void registerConfig()
    {
        this.getConfig().options().copyDefaults(true);
        saveConfig();
    }

    /**
     * Looks the plugin up by the name Minetorio; Bukkit returns null if no plugin by that name is
     * loaded.
     */
    public static Plugin getPlugin() {
        return Bukkit.getServer().getPluginManager().getPlugin("Minetorio");
    }

    /**
     * True only when isFree is false and the config enabled the power system.
     */
    public static boolean usingPowerSystem(){
        if(!isFree && powerSystem){
            return true;
        }
        return false;
    }


    public static void initConfig()
    {
        powerSystem = getPlugin().getConfig().getBoolean("Use Power System");
    }
}
