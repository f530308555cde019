// Stand-in for the Paper API, not Paper: only what the plugin, its start and its tests call.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND,
    OFF_HAND
}
