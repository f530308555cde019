// Stand-in for the Paper API, not Paper: only what the plugin, its start and its tests call.
package org.bukkit.command;

public class Command {
}
