/*
 * Drives the plugin through ServerConsole: each test starts from a wiped server folder and a fresh
 * enable, types lines as steve and checks his location, his seen messages and the captured log.
 * set edits the loaded config in memory; edit changes config.yml and needs enable or a reload.
 */
package me.talvitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.talvitor.Managers.FilesManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.ServerConsole;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Enables the plugin in a new server folder, as the stand-in server does, and types its lines. */
class AntiVoidTest {
    static final File SERVER = new File("target/server"), FOLDER = new File(SERVER, "plugins/AntiVoid");
    /**
     * The static reference keeps this named logger and its handler alive, as java.util.logging
     * holds loggers weakly.
     */
    static final Logger LOGGER = Logger.getLogger("AntiVoid");
    static final List<String> log = new ArrayList<>();

    static {
        LOGGER.addHandler(new Handler() {
            public void publish(LogRecord record) { log.add(record.getLevel() + " " + record.getMessage()); }
            public void flush() {}
            public void close() {}
        });
    }

    @BeforeEach
    void newServer() throws Exception {
        // Deepest paths sort first, so each folder is empty when deleted.
        if (SERVER.exists()) Files.walk(SERVER.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        enable();
    }

    static void enable() throws Exception {
        log.clear();
        // The test's own class loader holds the plugin, so FilesManager here shares the plugin's
        // statics; load also makes new worlds, so placed blocks go.
        ServerConsole.load(AntiVoidTest.class.getClassLoader(), SERVER);
    }

    /** Types "steve <line>" and gives where steve is then. */
    static String steve(String line) {
        ServerConsole.run("steve " + line);
        return ServerConsole.players.get("steve").getLocation().toString();
    }

    static List<String> seen() { return ServerConsole.players.get("steve").seen; }

    static void set(String key, Object value) { FilesManager.getConfigYml().set(key, value); }

    static void edit(String key, String value) throws Exception {
        File config = new File(FOLDER, "config.yml");
        // key goes into a regex; the first word after "key: " is replaced, so language: en becomes
        // language: xx.
        Files.write(config.toPath(), new String(Files.readAllBytes(config.toPath())).replaceAll(key + ": \\w+", key + ": " + value).getBytes());
    }

    @Test
    void enablesWithItsFilesAndListenerInEnglishByDefault() throws Exception {
        for (String file : new String[] {"config.yml", "locations.yml", "languages/en.yml", "languages/pl.yml"})
            assertTrue(new File(FOLDER, file).isFile(), file);
        assertTrue(log.contains("INFO Loaded language file: en"));
        // Falls in these tests rise 200 blocks, centred: -80 ends at 120.5.
        assertEquals("world 0.5 120.5 0.5", steve("move world 0 -80 0"));
        edit("language", "xx");
        enable();
        assertTrue(log.contains("WARNING Language file xx not found, using English."));
    }

    @Test
    void upLiftsAndTellsBoth() {
        set("up-blocks", 10);
        steve("move world 3 -80 -2");
        // Up-blocks 10 lifts -80 to block -70: steve goes to its centre, the particles one above
        // it, and the message names -70.
        assertEquals(Arrays.asList("teleported to world 3.5 -69.5 -1.5", "50 PORTAL particles at 3.5 -69.0 -1.5",
                "sound ENTITY_SHULKER_TELEPORT", "\u00a7aYou fell into the void and were moved to 3x -70y -2z in world."), seen());
        assertTrue(log.contains("INFO steve fell into the void at 3x -80y -2z and was moved to world."));
        set("up-blocks", "lots");
        // Non-numeric up-blocks falls back to the 200-block lift.
        assertEquals("world 3.5 120.5 -1.5", steve("move world 3 -80 -2"));
    }

    @Test
    void teleportFallsBackToSpawnOr100Up() {
        set("protection-type", "teleport");
        // No saved point: the overworld uses its spawn 0, 64, 0, while the nether goes 100 up, -10
        // to 90, uncentred.
        assertEquals("world 0.5 64.5 0.5", steve("move world 5 -80 5"));
        assertEquals("world_nether 3.0 90.0 3.0", steve("move world_nether 3 -10 3"));
        set("always-teleport-to-world", true);
        assertEquals("world 0.5 64.5 0.5", steve("move world_nether 3 -10 3"));
    }

    @Test
    void groundSearchesForAColumnWithABlock() {
        set("protection-type", "ground");
        // Lands centred one above a column's top block, even a column other than the one fallen
        // into.
        ServerConsole.run("block world 3 10 3");
        assertEquals("world 3.5 11.5 3.5", steve("move world 1 -80 1"));
        assertEquals("world_the_end 100.5 0.5 100.5", steve("move world_the_end 0 -5 0"));
        ServerConsole.run("block world_the_end 2 50 2");
        assertEquals("world_the_end 2.5 51.5 2.5", steve("move world_the_end 0 -5 0"));
    }

    @Test
    void thresholdByWorldKindAndServerVersion() throws Exception {
        set("max-void-height", 10);
        // -73 is left alone and -74 lifted, ten below the -64 floor; in the nether -9 stays and
        // -10, ten below 0, is lifted.
        assertEquals("world 0.0 -73.0 0.0", steve("move world 0 -73 0"));
        assertEquals("world 0.5 126.5 0.5", steve("move world 0 -74 0"));
        assertEquals("world_nether 0.0 -9.0 0.0", steve("move world_nether 0 -9 0"));
        assertEquals("world_nether 0.5 190.5 0.5", steve("move world_nether 0 -10 0"));
        // The property is read only in ServerConsole.load, so clearing it after enable keeps other
        // tests on 1.20.4.
        System.setProperty("bukkit.version", "1.16.5-R0.1-SNAPSHOT");
        enable();
        System.clearProperty("bukkit.version");
        assertEquals("world 0.5 200.5 0.5", steve("move world 0 0 0"));
    }

    @Test
    void exemptPlayersFall() {
        set("disable-when-op", true);
        set("disable-when-flying", true);
        set("disable-when-has-permission", "antivoid.bypass");
        for (String line : new String[] {"steve op", "steve fly", "steve perm antivoid.bypass"}) {
            // A new steve per line tests one exemption at a time; an unchanged -80.0 means no
            // teleport.
            ServerConsole.players.clear();
            ServerConsole.run(line);
            assertEquals("world 0.0 -80.0 0.0", steve("move world 0 -80 0"), line);
        }
    }

    @Test
    void locationSavesThePointOfTheWorldKind() throws Exception {
        steve("move world_nether 10 70 -5");
        steve("/location");
        assertEquals("\u00a7aTeleport point set to 10x 70y -5z in world_nether.", seen().get(0));
        enable();
        set("protection-type", "teleport");
        assertEquals("world_nether 10.5 70.5 -4.5", steve("move world_nether 0 -10 0"));
        List<String> console = new ArrayList<>();
        // This console sender stays for the rest of the run, as enable never resets it.
        Bukkit.consoleSender = console::add;
        ServerConsole.run("console /location");
        assertEquals(Arrays.asList("\u00a7cOnly players can use this command."), console);
    }

    @Test
    void antivoidReloadsOrHelps() throws Exception {
        edit("protection-type", "teleport");
        edit("language", "pl");
        steve("/antivoid reload");
        // /av gives the help: the reload message plus two help lines makes three.
        steve("/av");
        assertEquals("\u00a7aPrzeładowano pliki.", seen().get(0));
        assertEquals(3, seen().size());
        assertTrue(seen().get(2).startsWith("\u00a76/antivoid reload \u00a7f"));
        assertEquals("world 0.5 64.5 0.5", steve("move world 5 -80 5"));
    }
}
