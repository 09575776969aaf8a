/*
 * Handles the /mt command for players only; the console and other non-player senders get no reply.
 * The single word recipes opens the recipe viewer for anyone, while every other option needs
 * operator status: items opens a menu of device and component stacks, config opens the config
 * editor, the pair default recipes fills in the default device recipes, and no arguments prints
 * the help list. Arguments are matched with String.contains, so any word that contains a keyword
 * triggers it.
 */
package com.MT.xxxtrigger50xxx;

import com.MT.xxxtrigger50xxx.Devices.Battery2;
import com.MT.xxxtrigger50xxx.Devices.Defense.BowTurret;
import com.MT.xxxtrigger50xxx.Devices.Generators.CombustionGenerator;
import com.MT.xxxtrigger50xxx.Devices.Generators.PetroleumEngine;
import com.MT.xxxtrigger50xxx.Devices.Generators.SolarPanel;
import com.MT.xxxtrigger50xxx.Devices.Generators.SteamEngine;
import com.MT.xxxtrigger50xxx.Devices.Liquids.Boiler;
import com.MT.xxxtrigger50xxx.Devices.Liquids.Pump;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.AdvancedAssembler;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.BasicAssembler;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.Crafter2;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.Crusher;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.OilRefinery;
import com.MT.xxxtrigger50xxx.Devices.Mover;
import com.MT.xxxtrigger50xxx.Devices.OverDriver;
import com.MT.xxxtrigger50xxx.Devices.PowerPylon;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoBreeder;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoCollector;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoHarvester;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoLogger;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoMilker;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoMiner;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoPlanter;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoShearer;
import com.MT.xxxtrigger50xxx.Recipes.MineRecipes;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MineCommand implements CommandExecutor
{
    /**
     * The keyword checks below are separate ifs, not else-ifs, so one argument can fire several
     * actions. For example, an op typing a word that contains both recipes and items opens the
     * viewer and then the items menu.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        if(sender instanceof Player)
        {
            Player typedSender = (Player) sender;
            // This check sits outside the operator test, so non-operators can still open the
            // recipe viewer.
            if (args.length == 1)
            {
                if(args[0].contains("recipes"))
                {
                    MineRecipes.openRecipeViewer(typedSender, "None");
                }
            }
            if (sender.isOp())
            {
                // With arguments, only the one-word and two-word forms do anything; three or more
                // words fall through silently.
                if (args.length > 0)
                {
                    if (args.length == 1)
                    {
                        if (args[0].contains("items"))
                        {
                            // A 54-slot inventory with no holder. The stacks added below total 31,
                            // or 17 when isFree is true, so all of them fit in one menu.
                            Inventory inv = Bukkit.createInventory(null, 54);

                            inv.addItem(Mover.getMover());
                            inv.addItem(new AutoPlanter(null).getDeviceStack());
                            inv.addItem(new AutoHarvester(null).getDeviceStack());
                            inv.addItem(new AutoLogger(null).getDeviceStack());
                            // The fourteen devices in this block appear only when MineMain.isFree
                            // is false.
                            if(!MineMain.isFree){
                                inv.addItem(new Battery2(null).getDeviceStack());
                                inv.addItem(new CombustionGenerator(null).getDeviceStack());
                                inv.addItem(new SolarPanel(null).getDeviceStack());
                                inv.addItem(new AutoShearer(null).getDeviceStack());
                                inv.addItem(new AutoMilker(null).getDeviceStack());
                                inv.addItem(new AutoCollector(null).getDeviceStack());
                                inv.addItem(new AutoMiner(null).getDeviceStack());
                                inv.addItem(new BowTurret(null).getDeviceStack());
                                inv.addItem(new Pump(null).getDeviceStack());
                                inv.addItem(new Boiler(null).getDeviceStack());
                                inv.addItem(new SteamEngine(null).getDeviceStack());
                                inv.addItem(new OilRefinery(null).getDeviceStack());
                                inv.addItem(new PetroleumEngine(null).getDeviceStack());
                                inv.addItem(new AdvancedAssembler(null).getDeviceStack());
                            }
                            inv.addItem(new AutoBreeder(null).getDeviceStack());
                            inv.addItem(new PowerPylon(null).getDeviceStack());
                            inv.addItem(new OverDriver(null).getDeviceStack());

                            inv.addItem(MineItems.getWireTool());
                            inv.addItem(MineItems.getSeismicCharge());

                            inv.addItem(new BasicAssembler(null).getDeviceStack());
                            inv.addItem(new Crafter2(null).getDeviceStack());
                            inv.addItem(new Crusher(null).getDeviceStack());


                            // Five of the seven component names known to MineItems are offered
                            // here; each call builds a fresh stack.
                            inv.addItem(MineItems.getIndustrialComponent("Iron Plate"));
                            inv.addItem(MineItems.getIndustrialComponent("Copper Plate"));
                            inv.addItem(MineItems.getIndustrialComponent("Copper Cable"));
                            inv.addItem(MineItems.getIndustrialComponent("Iron Gear Wheel"));
                            inv.addItem(MineItems.getIndustrialComponent("Electronic Circuit"));

                            typedSender.openInventory(inv);
                        }
                        // Checked after the items branch without else, so a word containing both
                        // keywords opens the items menu and then the config editor.
                        if(args[0].contains("config"))
                        {
                            ConfigEditor.openConfigEditor(typedSender);
                        }
                    }
                    // Two-word form: both words must contain their keyword, and in this order.
                    if(args.length == 2)
                    {
                        if(args[0].contains("default") && args[1].contains("recipes"))
                        {
                            MineRecipes.addDefaultDeviceRecipes();
                            typedSender.sendMessage(ChatColor.GREEN+"Default recipes have been populated.");
                        }
                    }
                }
                else {
                    // Reached only by an op with no arguments; the blank lines set the help block
                    // apart from earlier chat.
                    typedSender.sendMessage("");
                    typedSender.sendMessage("");
                    typedSender.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "---Command Options---");
                    typedSender.sendMessage("");
                    sendMessage(typedSender, "", "Shows a list of commands");
                    sendMessage(typedSender, "config", "Opens the in game config editor.");
                    sendMessage(typedSender, "items","Opens a menu containing all MT items.");
                    sendMessage(typedSender, "recipes","Opens a menu for configuring recipes.");
                    sendMessage(typedSender, "default recipes", "Populates all of the default recipes that are missing.");
                }
            }
        }

        // Every path counts as handled (non-ops and the console get nothing), so the server never
        // follows a use with the usage text from the plugin description.
        return true;
    }
    /**
     * Formats one help line as "/mt " plus the command in gold, a black separator, then the
     * description in italic white. An empty command gives "/mt " followed directly by the
     * separator, which is how the bare-command entry appears.
     */
    private static void sendMessage(Player player, String command, String desc)
    {
        player.sendMessage(ChatColor.GOLD + "/mt " + command + ChatColor.BLACK + " || " + ChatColor.WHITE + ChatColor.ITALIC + desc);
    }
}
