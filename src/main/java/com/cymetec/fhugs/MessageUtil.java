package com.cymetec.fhugs;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.entity.Player;

/**
 * Утилиты для текстов из конфига: цвета и плейсхолдеры.
 * Helpers for the texts from config.yml: colours and placeholders.
 */
public final class MessageUtil {

    // Коды через '&' и HEX-цвета вида &#RRGGBB
    private static final LegacyComponentSerializer SERIALIZER =
            LegacyComponentSerializer.builder().character('&').hexColors().build();

    private MessageUtil() {
    }

    /**
     * Превращает текст с кодами &amp;a, &amp;l и &amp;#RRGGBB в цветной компонент.
     * Turns text with &amp; codes and &amp;#RRGGBB hex colours into a coloured component.
     */
    public static Component colorize(String text) {
        return SERIALIZER.deserialize(text);
    }

    /**
     * Подставляет имена: %player% – тот, кто обнимает или целует, %target% – его цель.
     * Puts the actor's name for %player% and the target's for %target%.
     */
    public static String replacePlaceholders(String text, Player actor, Player target) {
        return text.replace("%player%", actor.getName()).replace("%target%", target.getName());
    }
}
