// Stand-in for the Minecraft server: loads a plugin jar as a server does, then takes typed lines.
package org.bukkit.plugin.java;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.yaml.snakeyaml.Yaml;

public class ServerConsole {
    public static JavaPlugin plugin;
    public static final Map<String, Player> players = new HashMap<>();
    private static final Map<String, Command> commands = new HashMap<>();

    static {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%n");
    }

    /** Arguments: the plugin's jar, then the server folder. */
    public static void main(String[] args) throws Exception {
        URL jar = new File(args[0]).toURI().toURL();
        load(new URLClassLoader(new URL[] {jar}, ServerConsole.class.getClassLoader()), new File(args.length > 1 ? args[1] : "server"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                if (!line.trim().isEmpty()) run(line);
            } catch (RuntimeException e) {
                System.out.println("Cannot do that: " + e + (e.getCause() == null ? "" : ", " + e.getCause()));
            }
        }
    }

    /** In new worlds, enables the plugin whose plugin.yml the class loader holds. */
    @SuppressWarnings("unchecked")
    public static JavaPlugin load(ClassLoader loader, File server) throws Exception {
        Bukkit.version = System.getProperty("bukkit.version", "1.20.4-R0.1-SNAPSHOT");
        String[] version = Bukkit.version.split("[.-]");
        boolean deepOverworld = Integer.parseInt(version[0]) > 1 || Integer.parseInt(version[1]) >= 18;
        for (String name : new String[] {"world", "world_nether", "world_the_end"})
            Bukkit.worlds.put(name, new World(name, deepOverworld && name.equals("world") ? -64 : 0));
        Bukkit.pluginManager = new PluginManager();
        players.clear();
        commands.clear();
        Map<String, Object> yml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        ((Map<String, Map<String, Object>>) yml.get("commands")).forEach((name, properties) -> {
            Command command = new Command(name);
            commands.put(name, command);
            for (Object alias : (List<Object>) properties.getOrDefault("aliases", Arrays.asList()))
                commands.put(alias.toString(), command);
        });
        plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.name = (String) yml.get("name");
        plugin.dataFolder = new File(server, "plugins/" + plugin.name);
        plugin.getLogger().info("Enabling " + plugin.name + " v" + yml.get("version") + " on " + Bukkit.version);
        // Only onEnable is called; a server calls onLoad before it.
        plugin.onEnable();
        return plugin;
    }

    /** Takes one typed line. */
    public static void run(String line) {
        String[] word = line.trim().split("\\s+");
        if (word[0].equals("block")) {
            Bukkit.getWorld(word[1]).place(Integer.parseInt(word[2]), Integer.parseInt(word[3]), Integer.parseInt(word[4]));
            return;
        }
        CommandSender sender = word[0].equals("console") ? Bukkit.getConsoleSender()
                : players.computeIfAbsent(word[0], name -> new Player(name, Bukkit.getWorld("world").getSpawnLocation()));
        if (word[1].startsWith("/")) {
            String label = word[1].substring(1);
            Command command = commands.get(label.toLowerCase());
            if (command == null) System.out.println("Unknown command: " + label);
            else plugin.onCommand(sender, command, label, Arrays.copyOfRange(word, 2, word.length));
            return;
        }
        Player player = (Player) sender;
        switch (word[1]) {
            case "move":
                // The location is set before the event, which has no from point and cannot stop
                // the move, unlike on a server.
                player.location = new Location(Objects.requireNonNull(Bukkit.getWorld(word[2]), "no such world"), Double.parseDouble(word[3]),
                        Double.parseDouble(word[4]), Double.parseDouble(word[5]));
                Bukkit.getPluginManager().callEvent(new PlayerMoveEvent(player));
                break;
            case "op":
                player.op = true;
                break;
            case "fly":
                player.flying = true;
                break;
            case "perm":
                player.permissions.add(word[2]);
                break;
            default:
                throw new IllegalArgumentException("not a line the console takes");
        }
    }
}
