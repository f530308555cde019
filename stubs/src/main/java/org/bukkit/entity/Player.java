// Stand-in for the Paper API, not Paper: only what the plugin, its start and its tests call.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.command.CommandSender;

/** A player: ops hold every permission, others none. */
public class Player extends Entity implements CommandSender {

    private final String name;
    private final boolean op;
    private boolean sneaking;
    /** What reached this player: chat, action bar, title and sound lines. */
    public final List<String> received = new ArrayList<>();

    public Player(String name, Location location, boolean op) {
        super(location);
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public Location getEyeLocation() {
        return getLocation().add(0, 1.62, 0);
    }

    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
        receive("sound " + sound + " " + category + " " + volume + " " + pitch + " at " + location);
    }

    @Override
    public void receive(String line) {
        received.add(line);
        System.out.println("[" + name + "] " + line);
    }
}
