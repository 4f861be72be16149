/*
 * Holds the plugin's file paths and the shared in-memory YAML configurations for config, locations
 * and the English and Polish language files. manageFiles should run before anything creates the
 * plugin folder, then loadYmlFiles fills the YAML objects from disk. The getters return the same
 * instances on every call, so other classes read whatever was last loaded. Only the locations data
 * is ever written back, through saveLocationsYml.
 */
package me.talvitor.Managers;

import java.io.File;
import java.io.IOException;

import me.talvitor.Main;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public class FilesManager {
    public static boolean firstStart = false;
    private static final File languageFolder = new File(Main.languagesFolder);
    public static File configFile = new File(Main.pluginFolder, "config.yml");
    public static File locationsFile = new File(Main.pluginFolder, "locations.yml");
    public static File enFile = new File(languageFolder, "en.yml");
    public static File plFile = new File(languageFolder, "pl.yml");
    private static final YamlConfiguration configYml = new YamlConfiguration();
    private static final YamlConfiguration locationsYml = new YamlConfiguration();
    private static final YamlConfiguration enYml = new YamlConfiguration();
    private static final YamlConfiguration plYml = new YamlConfiguration();

    public static void manageFiles() {
        // firstStart is true only if the plugin folder does not yet exist when this runs, so
        // calling it after the folder is created always leaves it false.
        if (!(new File(Main.pluginFolder)).exists()) {
            firstStart = true;
        }
        if (!languageFolder.exists()){
            languageFolder.mkdirs();
        }
    }
    public static void loadYmlFiles() {
        // All four loads share one try, so a failure on one file skips the files after it; errors
        // are printed, not thrown.
        try {
            configYml.load(configFile);
            locationsYml.load(locationsFile);
            enYml.load(enFile);
            plYml.load(plFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }
    public static YamlConfiguration getConfigYml() {
        return configYml;
    }
    public static YamlConfiguration getLocationsYml() { return locationsYml; }
    /**
     * Writes the current in-memory locations to disk; an IO error is printed and the data stays
     * only in memory.
     */
    public static void saveLocationsYml() {
        try { locationsYml.save(locationsFile); } catch (IOException e) { e.printStackTrace(); }
    }
}
