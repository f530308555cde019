package com.cymetec.fhugs;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Обработчик команды /hugs.
 * Поддерживает подкоманду reload для перезагрузки конфигурации.
 */
public class HugsCommand implements CommandExecutor {

    private final FhugsPlugin plugin;

    public HugsCommand(FhugsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Проверяем, что аргумент один и он reload
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            // Only reload needs fhugs.reload. Anyone can see the usage text.
            if (!sender.hasPermission("fhugs.reload")) {
                sender.sendMessage(Component.text("У вас нет прав на выполнение этой команды.", NamedTextColor.RED));
                return true;
            }
            // Rereads config.yml from disk. The hug listener and the kiss command read their
            // settings on each use, so changes apply immediately.
            plugin.reloadConfig(); // стандартный метод Bukkit для перезагрузки конфига
            sender.sendMessage(Component.text("Конфиг Fhugs перезагружен.", NamedTextColor.GREEN));
            return true;
        }

        // Если нет аргументов или неизвестная подкоманда – вывести использование
        sender.sendMessage(Component.text("Использование: /hugs reload", NamedTextColor.YELLOW));
        // Always returning true keeps Bukkit from also printing the usage line from plugin.yml.
        return true;
    }
}
