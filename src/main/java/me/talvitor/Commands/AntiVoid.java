/*
 * Only the first argument is looked at, ignoring case, so "/antivoid RELOAD extra" reloads, while
 * no arguments at all show the help.
 */
package me.talvitor.Commands;

import me.talvitor.Managers.FilesManager;
import me.talvitor.Managers.MessagesManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * "reload" reloads the settings, the saved points and the language; anything else shows the help.
 */
public class AntiVoid {
    public static void executeCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            FilesManager.loadYmlFiles();
            // Runs after loadYmlFiles so the language named in the freshly read config is the one
            // the confirmation uses.
            MessagesManager.setLanguageFile();
            sender.sendMessage(MessagesManager.getMessage("reloaded"));
            return;
        }
        for (String line : MessagesManager.getMessages("help"))
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', line));
    }
}
