// Stand-in for the Paper API, not Paper: only what the plugin, its start and its tests call.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.bukkit.entity.Entity;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class World {

    /** Half the width and the height of an entity's box: a player's. */
    private static final double HALF_WIDTH = 0.3;
    private static final double HEIGHT = 1.8;

    private final String name;
    private final List<Entity> entities = new ArrayList<>();
    /** Each spawn of particles, one line each. */
    public final List<String> particles = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    /**
     * The nearest entity that passes the filter and whose box, widened by raySize, the ray from
     * start crosses within maxDistance; null when there is none.
     */
    public RayTraceResult rayTraceEntities(Location start, Vector direction, double maxDistance, double raySize,
                                           Predicate<Entity> filter) {
        double length = Math.sqrt(direction.getX() * direction.getX() + direction.getY() * direction.getY()
                + direction.getZ() * direction.getZ());
        double[] origin = {start.getX(), start.getY(), start.getZ()};
        double[] step = {direction.getX() / length, direction.getY() / length, direction.getZ() / length};
        Entity nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Entity entity : entities) {
            if (!filter.test(entity)) continue;
            Location feet = entity.getLocation();
            double[] min = {feet.getX() - HALF_WIDTH - raySize, feet.getY() - raySize, feet.getZ() - HALF_WIDTH - raySize};
            double[] max = {feet.getX() + HALF_WIDTH + raySize, feet.getY() + HEIGHT + raySize, feet.getZ() + HALF_WIDTH + raySize};
            // Slab test: the part of the ray inside the box on every axis at once; a step of 0 gives
            // infinities that keep or drop the box as the start lies within its slab or not.
            double near = 0;
            double far = maxDistance;
            for (int axis = 0; axis < 3; axis++) {
                double t1 = (min[axis] - origin[axis]) / step[axis];
                double t2 = (max[axis] - origin[axis]) / step[axis];
                near = Math.max(near, Math.min(t1, t2));
                far = Math.min(far, Math.max(t1, t2));
            }
            if (near <= far && near < nearestDistance) {
                nearest = entity;
                nearestDistance = near;
            }
        }
        return nearest == null ? null : new RayTraceResult(nearest);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
                              double offsetZ, double extra) {
        String line = particle + " x" + count + " at " + location + " spread " + offsetX + " " + offsetY + " " + offsetZ;
        particles.add(line);
        System.out.println("[" + name + "] particles " + line);
    }
}
