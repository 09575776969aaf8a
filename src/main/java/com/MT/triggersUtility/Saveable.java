/*
 * Base for objects persisted with Java serialization. Each instance is kept in the static
 * savedTypes map under its runtime class name. An instance enters the map when created through the
 * constructor, or when read back by load (at startup only if loadOnStart is set); both paths call
 * register, which then calls onCreate. save writes the whole object under the plugin's data folder
 * to Server Data/Saved/<dataFolder>/<fileName>.yml, and loadAll reads back every file in the
 * folders there. saveAll and delayedSaveAll write out registered objects, and enable must set
 * plugin first, because every path is built from it.
 */
package com.MT.triggersUtility;

import com.MT.xxxtrigger50xxx.MineMain;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;

abstract public class Saveable implements Serializable {

    /**
     * The runtime class name is stored with the object and is the savedTypes key, so getSaveable
     * needs the full class name.
     */
    private String type = this.getClass().getName();
    private String dataFolder;
    private String fileName;
    private boolean save;
    private boolean delete;
    private boolean loadOnStart;
    /**
     * If this value changes, older files fail to deserialize with an IOException, and load deletes
     * them.
     */
    private static final long serialVersionUID = -4312014567094463973L;

    public Saveable(String dataFolderName, String fileName) {
        // register runs before the fields below are set, and before any subclass field
        // initializers, so onCreate(true) sees dataFolder, fileName and subclass fields still
        // unset.
        register(true);
        dataFolder = dataFolderName;

        // A null name gives a random UUID, so each such instance writes its own file.
        if (fileName == null) {
            this.fileName = UUID.randomUUID().toString();
        } else {
            this.fileName = fileName;
        }
        save = true;
        delete = false;
            setLoadOnStart(true);
    }

    public void save() {
        String fileName = getFileName() + ".yml";
        // For example, dataFolder "Shops" and fileName "abc" give <data folder>/Server
        // Data/Saved/Shops/abc.yml; the content is serialized Java, not YAML.
        String fileLocation = "Server Data/Saved/" + dataFolder + "/" + fileName;
        File file = new File(plugin.getDataFolder() +
                File.separator + fileLocation);
        file.getParentFile().mkdirs();
        // Writes the whole object graph, so every non-transient subclass field must be
        // Serializable. Failures are only printed; the streams are closed either way.
        try (FileOutputStream fos = new FileOutputStream(file); ObjectOutputStream os = new ObjectOutputStream(fos)) {
            os.writeObject(this);
            os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no duplicate check, so each call appends the object once more. Deserialization does
     * not run this class's constructor, so load calls this with false to put the object back in
     * the map and fire onCreate.
     */
    public void register(boolean isFirstTime) {
        if (!savedTypes.containsKey(type)) {
            savedTypes.put(type, new ArrayList<>());
        }
        savedTypes.get(type).add(this);
        onCreate(isFirstTime);
    }

    abstract public void onCreate(boolean isFirstTime);

    /**
     * Removes one equal entry from its type's list; the file is left on disk.
     */
    public void remove() {
        if (!savedTypes.containsKey(type)) {
            savedTypes.put(type, new ArrayList<>());
        }
        savedTypes.get(type).remove(this);
    }

    public boolean isSave() {
        return save;
    }

    public void setSave(boolean save) {
        this.save = save;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public File getFile() {
        String fileName = getFileName() + ".yml";
        String fileLocation = "Server Data/Saved/" + dataFolder + "/" + fileName;
        return new File(plugin.getDataFolder() +
                File.separator + fileLocation);
    }

    /*
     * Static
     */

    private static HashMap<String, ArrayList<Saveable>> savedTypes = new HashMap<>();
    public static Plugin plugin;

    /**
     * Running total of whole megabytes across every load call; it is not reset.
     */
    private static long mbSize = 0;
    public static Saveable load(File file, boolean isStartup) {
        // Floor division means only files of at least 2 MB are reported: 2,621,440 bytes is 2.5
        // MB, floored to 2, which passes mb > 1.
        long mb = (long) Math.floor(file.length() / 1024.0 / 1024.0);
        mbSize+=mb;
        if (mb > 1) {
            TUMaths.dm("FileSize is: " + mb + "mb for" + file.getName() + " All Saveables Total Size: " + mbSize);
        }
        Saveable saveable = null;
        // The streams are closed before the object is registered, and before any catch below
        // deletes the file.
        try (FileInputStream fis = new FileInputStream(file); ObjectInputStream is = new ObjectInputStream(fis)) {
            Object object = is.readObject();
            is.close();
            fis.close();
            saveable = (Saveable) object;
            // At startup an object with loadOnStart false is read but not registered; it is still
            // returned, so scanDirectory counts it as loaded.
            if (isStartup) {
                if (saveable.isLoadOnStart()) {
                    saveable.register(false);
                }
            } else {
                saveable.register(false);
            }
            return saveable;
        } catch (EOFException e) {
            deleteAfterLoaded.add(file.getPath());
            TUMaths.dm("Critical Error loading 0, removing this file and sending admin message. " + file.getPath(), ChatColor.RED);
            file.delete();
            return null;
        } catch (FileNotFoundException e) {
            TUMaths.dm("Critical Error loading 1, removing this file and sending admin message. " + file.getPath(), ChatColor.RED);
            file.delete();
            return null;
        } catch (IOException e) {
            deleteAfterLoaded.add(file.getPath());
            TUMaths.dm("Critical Error loading 2, removing this file and sending admin message. " + file.getPath(), ChatColor.RED);
            file.delete();
            return null;
        } catch (ClassNotFoundException e) {
            TUMaths.dm("Critical Error loading 3, removing this file and sending admin message. " + file.getPath(), ChatColor.RED);
            file.delete();
            return null;
        }
    }

    private static ArrayList<String> deleteAfterLoaded = new ArrayList<>();

    /**
     * Each folder directly under "Server Data/Saved" is scanned; plain files there are skipped.
     * Deeper folders are scanned recursively, all with isStartup true.
     */
    public static void loadAll() {
        File file = new File(plugin.getDataFolder() +
                File.separator + "Server Data/Saved");
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] files = file.listFiles();
        ArrayList<String> folders = new ArrayList<>();
        for (File f : files) {
            if (f.isDirectory()) {
                folders.add(f.getName());
            }
        }
        // Counts are reported per top-level folder and include every file in its subfolders.
        for (String folderName : new ArrayList<>(folders)) {
            File folderFile = new File(plugin.getDataFolder() +
                    File.separator + "Server Data/Saved/" + folderName);
            files = folderFile.listFiles();
            int loaded = 0;
            int skipped = 0;
            // scanDirectory returns its counts as "loaded::skipped", for example "3::1", which
            // these lines split and parse.
            String duoInt = scanDirectory(files);
            loaded += Integer.valueOf(duoInt.split("::")[0]);
            skipped += Integer.valueOf(duoInt.split("::")[1]);
            TUMaths.dm(ChatColor.GREEN + "[TUMATHS] " + ChatColor.WHITE + loaded + " saved objects from " +
                    folderName + " loaded successfully & " + skipped + " were skipped!");
        }

        for (String filePath : deleteAfterLoaded) {
            File deleteFile = new File(filePath);
            if (!deleteFile.delete()) {
                TUMaths.dm("Failed to delete!");
            }
        }

    }

    /**
     * Files are loaded with isStartup true and folders recurse. For example, two readable files
     * plus a subfolder with one readable and one broken file give "3::1".
     */
    private static String  scanDirectory(File[] files) {
        int loaded = 0;
        int skipped = 0;
        for (File f : files) {
            if (!f.isDirectory()) {
                Saveable s = load(f, true);
                if (s != null) {
                    loaded++;
                } else {
                    skipped++;
                }
            } else {
                String duo = scanDirectory(f.listFiles());
                loaded += Integer.valueOf(duo.split("::")[0]);
                skipped += Integer.valueOf(duo.split("::")[1]);
            }
        }
        return loaded + "::" + skipped;
    }

    /**
     * Iterates over copies of the key set and of each list, so the registry can change during the
     * loop. An object with both save and delete set is written first and then has its file
     * removed.
     */
    public static void saveAll() {
        for (String type : new ArrayList<>(savedTypes.keySet())) {
            for (Saveable saveable : new ArrayList<>(savedTypes.get(type))) {
                if (saveable.save) {
                    saveable.save();
                }
                if (saveable.isDelete()) {
                    saveable.getFile().delete();
                }
            }
        }
    }

    public static void delayedSaveAll() {
        long delay = 0;
        for (String type : new ArrayList<>(savedTypes.keySet())) {
            // Types whose class name contains any of these substrings are left out of this pass
            // entirely.
            if (type.contains("Shop") || type.contains("Achievement") || type.contains("Dailys") || type.contains("Wild") || type.contains("SLLogger") || type.contains("DataGenFile") || type.contains("TUItem") || type.contains("ZoneMessage")) {
                continue;
            }
            for (Saveable saveable : new ArrayList<>(savedTypes.get(type))) {
                // Each object gets its own tick, starting at 1: 50 objects finish at tick 50,
                // reported as 50 / 20 = 2.5 seconds.
                delay+=1;
                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
                    public void run() {
                        if (saveable.save) {
                            saveable.save();
                        }
                        if (saveable.isDelete()) {
                            saveable.getFile().delete();
                        }
                    }
                }, delay);
            }
        }
        double seconds = TUMaths.roundDouble(delay / 20.0, 2);
        TUMaths.dm("All saveables will be saved in " + seconds + " seconds!");
    }

    /**
     * Linear search of that type's list; an unknown type or name gives null.
     */
    public static Saveable getSaveable(String type, String fileName) {
        if (savedTypes.containsKey(type)) {
            for (Saveable saveable : new ArrayList<>(savedTypes.get(type))) {
                if (saveable.getFileName().equals(fileName)) {
                    return saveable;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Uses the same path scheme as getFile, for a file that need not belong to a loaded object.
     */
    public static File findFile(String directory, String fileName) {
        return new File(plugin.getDataFolder() +
                File.separator + "Server Data/Saved/" + directory + "/" + fileName + ".yml");
    }

    public static Plugin getPlugin() {
        return plugin;
    }

    public static void enable(Plugin p) {
        plugin = p;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * This only redirects later saves; the file at the old name stays on disk.
     */
    public void setFileNameIKnowWhatImDoing(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Unlike setDelete, which waits for saveAll, this unregisters the object and deletes its file
     * at once.
     */
    public void delete() {
        remove();
        getFile().delete();
    }

    public boolean isLoadOnStart() {
        return loadOnStart;
    }

    public void setLoadOnStart(boolean loadOnStart) {
        this.loadOnStart = loadOnStart;
    }

}
