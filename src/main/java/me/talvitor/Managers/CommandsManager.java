/*
 * Sends commands from players to the handler chosen by the command's name, passing every argument
 * on unchanged.
 */
package me.talvitor.Managers;

import me.talvitor.Commands.AntiVoid;
import me.talvitor.Commands.Location;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandsManager {
    public static void manageCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Any sender that is not a player gets the console-command message, always printed to the
        // server console and never to the sender.
        if(!(sender instanceof Player)) {
            Bukkit.getConsoleSender().sendMessage(MessagesManager.getMessage("console-command"));
            return;
        }
        // Command names other than these two are ignored without a reply.
        switch (cmd.getName()) {
            case "location":
                Location.executeCommand(sender, cmd, label, args);
                break;
            case "antivoid":
                AntiVoid.executeCommand(sender, cmd, label, args);
        }
    }
}
