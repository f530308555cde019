// Stand-in for the Paper API, not Paper: only what the plugin, its start and its tests call.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.title.Title;

/** Whatever reaches a sender is kept and printed as plain text, one line each. */
public interface CommandSender extends Audience {

    boolean hasPermission(String permission);

    /** Keeps and prints one line of what reached this sender. */
    void receive(String line);

    @Override
    default void sendMessage(Component message) {
        receive("chat: " + plain(message));
    }

    @Override
    default void sendActionBar(Component message) {
        receive("action bar: " + plain(message));
    }

    @Override
    default void showTitle(Title title) {
        receive("title: " + plain(title.title()) + " | " + plain(title.subtitle()));
    }

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }
}
