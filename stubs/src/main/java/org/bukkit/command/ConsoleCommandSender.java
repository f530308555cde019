// Stand-in for the Paper API, not Paper: only what the plugin, its start and its tests call.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/** The server console: it holds every permission. */
public class ConsoleCommandSender implements CommandSender {

    public final List<String> received = new ArrayList<>();

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public void receive(String line) {
        received.add(line);
        System.out.println("[CONSOLE] " + line);
    }
}
