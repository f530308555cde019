package com.cymetec.fhugs;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Главный класс плагина Fhugs.
 * Отвечает за загрузку конфига, регистрацию слушателя событий
 * и команд /hugs и /kiss.
 */
public class FhugsPlugin extends JavaPlugin {

    /**
     * Writes the bundled config.yml only if it is absent, so edits survive restarts. The hugs and
     * kiss commands must be declared in plugin.yml, or getCommand returns null.
     */
    @Override
    public void onEnable() {
        // Создаём/загружаем config.yml
        saveDefaultConfig();

        // Регистрируем обработчик объятий (shift+ПКМ)
        getServer().getPluginManager().registerEvents(new HugListener(this), this);

        // Регистрируем команду /hugs reload
        getCommand("hugs").setExecutor(new HugsCommand(this));
        // Регистрируем команду /kiss
        getCommand("kiss").setExecutor(new KissCommand(this));

        getLogger().info("Fhugs включен!");
    }

    @Override
    public void onDisable() {
        getLogger().info("Fhugs выключен!");
    }
}
