/*
 * Loads the language named by the config's "language" key into one shared YAML and hands out its
 * messages with '&' colour codes translated. setLanguageFile must run after FilesManager has
 * loaded the config, and getMessage depends on that load, since it throws for keys that are not
 * present.
 */
package me.talvitor.Managers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import me.talvitor.Main;

import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public class MessagesManager {
    public static YamlConfiguration languageYml = new YamlConfiguration();

    public static void setLanguageFile() {
        String languageCode = FilesManager.getConfigYml().getString("language");
        // The folder path and code are joined with no separator, so Main.languagesFolder must end
        // with one; for example, code "pl" reads languagesFolder + "pl.yml".
        File languageFile = new File(Main.languagesFolder + languageCode + ".yml");
        try {
            if (languageFile.exists()) {
                languageYml.load(languageFile);
                assert languageCode != null;
                Main.log(getMessage("loadedLanguageFile").replace("${languageCode}", languageCode));
            } else {
                // Fall back to English when the configured language file is missing
                languageYml.load(FilesManager.enFile);
                assert languageCode != null;
                Main.warnLog(getMessage("languageFileNotFound").replace("${languageCode}", languageCode));
            }
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }

    public static String getMessage(String messageCode) {
        // Turns '&' codes into colour codes, so "&aHi" becomes green "Hi"; a missing key makes
        // requireNonNull throw a NullPointerException.
        return ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(languageYml.getString(messageCode)));
    }
    /**
     * Unlike getMessage, this applies no colour translation, and a missing key yields an empty
     * list rather than an exception.
     */
    public static List<String> getMessages(String messageCode) { return languageYml.getStringList(messageCode); }
}
