// Example start, not Paper and not part of the plugin: does a Paper server's part through the
// stand-in, running each of the plugin's jobs once. Arguments: the plugin jar, the server folder.
package example;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.java.JavaPlugin;

public class Start {

    public static void main(String[] args) throws Exception {
        // Bukkit's Server is an interface the server implements; this stub Server is a plain class
        // built here, with its plugins folder under the second argument.
        Server server = new Server(new File(args[1], "plugins"));
        URLClassLoader jar = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Start.class.getClassLoader());
        // Bukkit's PluginManager loads a plugin from a jar File and enables it in a separate step;
        // this stub Server takes a class loader and enables the plugin at once.
        JavaPlugin plugin = server.loadPlugin(jar);

        World world = new World("world");
        // Alice faces +z, Bob one block ahead faces her.
        Player alice = new Player("Alice", new Location(world, 0, 64, 0, 0, 0), true);
        Player bob = new Player("Bob", new Location(world, 0, 64, 1, 180, 0), false);

        System.out.println("> Alice sneaks and right-clicks Bob");
        alice.setSneaking(true);
        PlayerInteractEntityEvent hug = new PlayerInteractEntityEvent(alice, bob, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(hug);
        System.out.println("  event cancelled: " + hug.isCancelled());

        System.out.println("> Alice: /kiss, looking at Bob");
        server.dispatchCommand(alice, "kiss");
        System.out.println("> Alice: /kiss, turned away");
        alice.teleport(new Location(world, 0, 64, 0, 180, 0));
        server.dispatchCommand(alice, "kiss");
        System.out.println("> console: /kiss");
        server.dispatchCommand(server.getConsoleSender(), "kiss");
        System.out.println("> Bob, not an op: /hugs reload");
        server.dispatchCommand(bob, "hugs reload");
        System.out.println("> Alice, an op: /hugs reload");
        server.dispatchCommand(alice, "hugs reload");
        System.out.println("> Bob: /hugs");
        server.dispatchCommand(bob, "hugs");

        System.out.println("> the server stops");
        server.disablePlugin(plugin);
        jar.close();
    }
}
