/*
 * Enables the plugin in a fixed order: static folder paths first, then FilesManager's file
 * handling, default files on a first start, settings and language, PlayerMove's height rule from
 * the server version, and the listener last; every command is passed to CommandsManager.
 */
package me.talvitor;

import java.io.File;
import java.util.logging.Logger;

import me.talvitor.Events.PlayerMove;
import me.talvitor.Managers.CommandsManager;
import me.talvitor.Managers.FilesManager;
import me.talvitor.Managers.MessagesManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class that the server creates and enables.
 */
public class Main extends JavaPlugin {
    public static String pluginFolder;
    /** Ends with a separator, since MessagesManager appends the file name. */
    public static String languagesFolder;
    private static Logger logger;

    @Override
    public void onEnable() {
        logger = getLogger();
        pluginFolder = getDataFolder().getPath();
        languagesFolder = pluginFolder + File.separator + "languages" + File.separator;
        FilesManager.manageFiles();
        if (FilesManager.firstStart)
            for (String file : new String[] {"config.yml", "locations.yml", "languages/en.yml", "languages/pl.yml"})
                saveResource(file, false);
        FilesManager.loadYmlFiles();
        MessagesManager.setLanguageFile();
        // Overworlds reach down to y -64 from 1.18 on.
        String[] version = Bukkit.getBukkitVersion().split("[.-]");
        PlayerMove.newVersion = Integer.parseInt(version[0]) > 1 || Integer.parseInt(version[1]) >= 18;
        Bukkit.getPluginManager().registerEvents(new PlayerMove(), this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        CommandsManager.manageCommand(sender, cmd, label, args);
        // Returning true keeps the server from sending the command's usage message.
        return true;
    }

    /**
     * Both need onEnable to have set logger first.
     */
    public static void log(String message) { logger.info(message); }
    public static void warnLog(String message) { logger.warning(message); }
}
