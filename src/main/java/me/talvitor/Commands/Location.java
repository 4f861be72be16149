/*
 * Writes the point into the locations YAML that FilesManager holds and saves it at once, so a
 * later teleport, even after the plugin is re-enabled, can use it.
 */
package me.talvitor.Commands;

import me.talvitor.Managers.FilesManager;
import me.talvitor.Managers.MessagesManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Saves the player's block as the teleport point of the kind of world they stand in.
 */
public class Location {
    public static void executeCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // A console sender would fail this cast, so it must be turned away before this method is
        // called.
        Player p = (Player) sender;
        org.bukkit.Location l = p.getLocation();
        String world = p.getWorld().getName();
        // Picked the way PlayerMove picks it.
        String kind = world.endsWith("_nether") ? "nether" : world.endsWith("_the_end") ? "end" : "world";
        YamlConfiguration locations = FilesManager.getLocationsYml();
        // Block coordinates round down: standing at 10.7, 70, -4.2 stores 10, 70, -5.
        locations.set("teleport-location." + kind + ".x", l.getBlockX());
        locations.set("teleport-location." + kind + ".y", l.getBlockY());
        locations.set("teleport-location." + kind + ".z", l.getBlockZ());
        FilesManager.saveLocationsYml();
        p.sendMessage(MessagesManager.getMessage("location-saved")
                .replace("${coordinates}", l.getBlockX() + "x " + l.getBlockY() + "y " + l.getBlockZ() + "z")
                .replace("${world}", world));
    }
}
