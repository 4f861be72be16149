// Stand-in for Bukkit's Bukkit.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    public static String version;
    public static PluginManager pluginManager;
    public static CommandSender consoleSender = System.out::println;
    public static final Map<String, World> worlds = new HashMap<>();

    public static World getWorld(String name) { return worlds.get(name); }
    public static CommandSender getConsoleSender() { return consoleSender; }
    public static PluginManager getPluginManager() { return pluginManager; }
    /**
     * Null until ServerConsole.load sets it; Bukkit asks the running server.
     */
    public static String getBukkitVersion() { return version; }
}
