/*
 * Saves players who fall below a configured depth by teleporting them to a chosen spot, then
 * resets their fall distance and optionally shows particles, plays a sound and sends messages.
 * Each move event reads the config and locations YAML shared through FilesManager, so edits to
 * those take effect on the next move. The static newVersion flag sets whether the overworld floor
 * is y -64 or y 0, and it changes both the trigger depth and the empty-column value used by the
 * ground search.
 */
package me.talvitor.Events;

import java.util.Objects;

import me.talvitor.Librarry.Numeric;
import me.talvitor.Main;
import me.talvitor.Managers.FilesManager;
import me.talvitor.Managers.MessagesManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerMove implements Listener {
    /**
     * Defaults to false, which gives every world a floor of y 0; when true, only worlds whose
     * names are not nether or end ones use y -64.
     */
    public static boolean newVersion = false;

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerMoveEvent(PlayerMoveEvent e) {
        Player p = e.getPlayer();
        Location l = p.getLocation();
        YamlConfiguration config = FilesManager.getConfigYml();
        YamlConfiguration locations = FilesManager.getLocationsYml();
        int y;
        boolean isWorld = true;
        World w = p.getWorld();
        // Newer overworlds extend down to y -64
        if (newVersion) {
            // Nether and end worlds are recognised only by the name suffix, so a dimension with
            // another name counts as an overworld.
            if (w.getName().endsWith("_nether") || w.getName().endsWith("_the_end")) {
                isWorld = false;
                if (l.getBlockY() > 0) return;
            } else if (l.getBlockY() > -64) return;
        } else {
            if (w.getName().endsWith("_nether") || w.getName().endsWith("_the_end")) {
                isWorld = false;
                if (l.getBlockY() > 0) return;
            } else if (l.getBlockY() > 0) return;
        }
        if (isWorld) {
            // The trigger depth lies max-void-height blocks below the floor, and the absolute
            // value makes a negative setting act like a positive one; for example, 10 with
            // newVersion in an overworld gives -74.
            if (newVersion) y = -64 - Math.abs(config.getInt("max-void-height"));
            else y = -Math.abs(config.getInt("max-void-height"));
        } else y = -Math.abs(config.getInt("max-void-height"));
        // Only a block y at or below the depth goes on: with y -74, a player at -73 returns here,
        // while one at -74 is rescued.
        if (y < l.getBlockY()) return;
        // Taken before the teleport, so the console message reports where the player fell, not
        // where they land.
        String coordinates = l.getBlockX() + "x " + l.getBlockY() + "y " + l.getBlockZ() + "z";
        Object hasPermission = config.get("disable-when-has-permission");
        if (config.getBoolean("disable-when-op") && p.isOp()) return;
        if (config.getBoolean("disable-when-flying") && p.isFlying()) return;
        assert hasPermission != null;
        // The literal "false" turns the bypass off, and any other value is treated as a permission
        // node whose holders are not rescued.
        if (!Objects.equals(hasPermission.toString(), "false") && p.hasPermission(hasPermission.toString())) return;
        Location newLocation = null;
        String newCoordinates;
        // Any unknown protection type falls through to the "up" behaviour.
        switch(Objects.requireNonNull(config.getString("protection-type"))) {
            case "up":
            default:
                // Lifts the player straight up by up-blocks, or by 200 when Numeric.check rejects
                // it; for example, falling at -70 with up-blocks 100 lands at y 30.5, centred on
                // the block.
                if (Numeric.check(config.getString("up-blocks")))
                    newLocation = new Location(w, l.getBlockX() + 0.5, l.getBlockY() + config.getInt("up-blocks") + 0.5, l.getBlockZ() + 0.5);
                else newLocation = new Location(w, l.getBlockX() + 0.5, l.getBlockY() + 200 + 0.5, l.getBlockZ() + 0.5);
                break;
            case "teleport":
                // A stored spot of exactly 0,0,0 counts as unset, so the configured world's spawn
                // is used instead, and that spot can never be chosen on purpose.
                if (config.getBoolean("always-teleport-to-world")) {
                    w = Bukkit.getWorld(Objects.requireNonNull(config.getString("world-name")));
                    if (locations.getInt("teleport-location.world.x") == 0 &&
                            locations.getInt("teleport-location.world.y") == 0 &&
                            locations.getInt("teleport-location.world.z") == 0)
                        newLocation = new Location(w, w.getSpawnLocation().getBlockX() + 0.5,
                                w.getSpawnLocation().getBlockY() + 0.5, w.getSpawnLocation().getBlockZ() + 0.5);
                    else    newLocation = new Location(w, locations.getInt("teleport-location.world.x") + 0.5,
                                locations.getInt("teleport-location.world.y") + 0.5,
                                locations.getInt("teleport-location.world.z") + 0.5);
                } else if (w.getName().endsWith("_nether")) {
                    // With no stored nether spot the player keeps x and z and goes 100 blocks up,
                    // not centred on the block.
                    if (locations.getInt("teleport-location.nether.x") == 0 &&
                            locations.getInt("teleport-location.nether.y") == 0 &&
                            locations.getInt("teleport-location.nether.z") == 0)
                        newLocation = new Location(w, p.getLocation().getBlockX(), p.getLocation().getBlockY() + 100, p.getLocation().getBlockZ());
                    else    newLocation = new Location(w, locations.getInt("teleport-location.nether.x") + 0.5,
                            locations.getInt("teleport-location.nether.y") + 0.5,
                            locations.getInt("teleport-location.nether.z") + 0.5);
                } else if (w.getName().endsWith("_the_end")) {
                    if (locations.getInt("teleport-location.end.x") == 0 &&
                            locations.getInt("teleport-location.end.y") == 0 &&
                            locations.getInt("teleport-location.end.z") == 0)
                        newLocation = new Location(w, p.getLocation().getBlockX(), p.getLocation().getBlockY() + 100, p.getLocation().getBlockZ());
                    else    newLocation = new Location(w, locations.getInt("teleport-location.end.x") + 0.5,
                            locations.getInt("teleport-location.end.y") + 0.5,
                            locations.getInt("teleport-location.end.z") + 0.5);
                } else {
                    // Here w is still the player's own world, so the world spot or spawn is
                    // applied to whatever overworld they fell in.
                    if (locations.getInt("teleport-location.world.x") == 0 &&
                            locations.getInt("teleport-location.world.y") == 0 &&
                            locations.getInt("teleport-location.world.z") == 0)
                        newLocation = new Location(w, w.getSpawnLocation().getBlockX() + 0.5,
                                w.getSpawnLocation().getBlockY() + 0.5, w.getSpawnLocation().getBlockZ() + 0.5);
                    else    newLocation = new Location(w, locations.getInt("teleport-location.world.x") + 0.5,
                            locations.getInt("teleport-location.world.y") + 0.5,
                            locations.getInt("teleport-location.world.z") + 0.5);
                }
                break;
            case "ground":
                // Lands the player one block above the highest block of the column, centred, so
                // blockY 60 gives y 61.5; if the search below runs out its 100 steps, the last
                // empty column's reported height is still used.
                Block blockAt = w.getHighestBlockAt(p.getLocation().getBlockX(), p.getLocation().getBlockZ());
                Location tempLocation = new Location(w, p.getLocation().getBlockX(), p.getLocation().getBlockY(), p.getLocation().getBlockZ());
                int steps = 0;
                if (newVersion) {
                    if (w.getName().endsWith("_the_end")) {
                        // An empty column reports -1 here, so the search steps one block along x
                        // and z until a column has a block, at most 100 times.
                        while (blockAt.getY() == -1 && steps++ < 100) {
                            // Each step moves one block along both x and z; the y change has no
                            // effect, since only x and z are passed to getHighestBlockAt.
                            tempLocation = new Location(w, tempLocation.getBlockX() + 1,
                                    tempLocation.getBlockY() + 1, tempLocation.getBlockZ() + 1);
                            blockAt = w.getHighestBlockAt(tempLocation.getBlockX(), tempLocation.getBlockZ());
                        }
                    } else if(w.getName().endsWith(config.getString("world-name"))) {
                        // In the world named by world-name an empty column is matched at -65
                        // instead; under newVersion, worlds that match neither the end nor that
                        // name are not searched at all.
                        while (blockAt.getY() == -65 && steps++ < 100) {
                            tempLocation = new Location(w, tempLocation.getBlockX() + 1,
                                    tempLocation.getBlockY() + 1, tempLocation.getBlockZ() + 1);
                            blockAt = w.getHighestBlockAt(tempLocation.getBlockX(), tempLocation.getBlockZ());
                        }
                    }
                } else {
                    // Without newVersion every world, nether included, uses -1 as the empty-column
                    // value.
                    while (blockAt.getY() == -1 && steps++ < 100) {
                        tempLocation = new Location(w, tempLocation.getBlockX() + 1,
                                tempLocation.getBlockY() + 1, tempLocation.getBlockZ() + 1);
                        blockAt = w.getHighestBlockAt(tempLocation.getBlockX(), tempLocation.getBlockZ());
                    }
                } newLocation = new Location(w, blockAt.getX() + 0.5, blockAt.getY() + 1.5, blockAt.getZ() + 0.5);
                break;
        }
        // Clearing the fall distance before the teleport keeps the height already fallen from
        // causing damage on landing.
        p.setFallDistance(0F);
        assert newLocation != null;
        p.teleport(newLocation);
        if (config.getBoolean("particles.enable")) {
            Object particlesCount = config.get("particles.count");
            assert particlesCount != null;
            // Falls back to 50 particles when Numeric.check rejects the configured count.
            if (!Numeric.check(particlesCount.toString())) particlesCount = 50;
            // Reads the player's location after the teleport, so the particles appear at the
            // landing spot and are sent only to this player.
            p.spawnParticle(Particle.PORTAL, p.getLocation().getBlockX() + 0.5,
                    p.getLocation().getBlockY() + 1, p.getLocation().getBlockZ() + 0.5, Integer.parseInt(particlesCount.toString()), 0.15, 0.15, 0.15);
        }
        if (config.getBoolean("teleport-sound"))
            p.playSound(p.getLocation(), Sound.ENTITY_SHULKER_TELEPORT, 1F, 1F);
        // The player is told the destination coordinates, while the console gets the fall
        // coordinates; both messages use the destination world's name.
        newCoordinates = newLocation.getBlockX() + "x " + newLocation.getBlockY() + "y " + newLocation.getBlockZ() + "z";
        if (config.getBoolean("console-void-message"))
            Main.log(MessagesManager.getMessage("console-void-message")
                    .replace("${player}", p.getDisplayName())
                    .replace("${coordinates}", coordinates)
                    .replace("${world}", Objects.requireNonNull(newLocation.getWorld()).getName()));
        if (config.getBoolean("player-void-message"))
            p.sendMessage(MessagesManager.getMessage("player-void-message")
                    .replace("${coordinates}", newCoordinates)
                    .replace("${world}", Objects.requireNonNull(newLocation.getWorld()).getName()));
    }
}
