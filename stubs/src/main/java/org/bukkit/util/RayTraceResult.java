// Stand-in for the Paper API, not Paper: only what the plugin, its start and its tests call.
package org.bukkit.util;

import org.bukkit.entity.Entity;

public class RayTraceResult {

    private final Entity hitEntity;

    public RayTraceResult(Entity hitEntity) {
        this.hitEntity = hitEntity;
    }

    public Entity getHitEntity() {
        return hitEntity;
    }
}
