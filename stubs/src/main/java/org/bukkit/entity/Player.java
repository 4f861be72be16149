// Stand-in for Bukkit's Player: keeps what happens to them and prints each as a line.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    public Location location;
    public boolean op, flying;
    public float fallDistance;
    public final Set<String> permissions = new HashSet<>();
    public final List<String> seen = new ArrayList<>();

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }
    private void see(String what) {
        seen.add(what);
        System.out.println(name + ": " + what);
    }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
    public boolean isOp() { return op; }
    public boolean isFlying() { return flying; }
    /** An operator holds every node. */
    public boolean hasPermission(String node) { return op || permissions.contains(node); }
    public void setFallDistance(float distance) { fallDistance = distance; }
    /**
     * Returns nothing and always moves, where Bukkit's teleport returns whether it succeeded.
     */
    public void teleport(Location to) {
        location = to;
        see("teleported to " + to);
    }
    public void spawnParticle(Particle particle, double x, double y, double z, int count, double dx, double dy, double dz) {
        see(count + " " + particle + " particles at " + x + " " + y + " " + z);
    }
    /**
     * Volume and pitch are ignored.
     */
    public void playSound(Location at, Sound sound, float volume, float pitch) { see("sound " + sound); }
    public String getDisplayName() { return name; }
    public void sendMessage(String message) { see(message); }
}
