package com.cymetec.fhugs;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;
import net.kyori.adventure.util.Ticks;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Обработчик события объятий.
 * Слушает PlayerInteractEntityEvent, проверяет shift, перехватывает ПКМ по игроку,
 * применяет кулдаун, отправляет сообщения (чат/actionbar/title),
 * воспроизводит звук и спавнит частицы над головой цели.
 */
public class HugListener implements Listener {

    /**
     * Settings are read through plugin on every hug, so /hugs reload takes effect without
     * registering this listener again.
     */
    private final FhugsPlugin plugin;
    // Хранение времени последнего объятия для каждого игрока (кулдаун из конфига)
    private final Map<UUID, Long> cooldowns = new HashMap<>();

    public HugListener(FhugsPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onHug(PlayerInteractEntityEvent event) {
        // Работаем только с основной рукой, чтобы событие не сработало дважды (для обоих рук)
        if (event.getHand() != EquipmentSlot.HAND) return;

        // Проверяем, что игрок кликнул на другого игрока
        if (!(event.getRightClicked() instanceof Player target)) return;

        Player player = event.getPlayer();

        // Требуем shift (красться)
        if (!player.isSneaking()) return;

        // Нельзя обнимать самого себя
        if (player.equals(target)) return;

        // ========== Кулдаун (время из конфига) ==========
        long cooldownSeconds = plugin.getConfig().getLong("cooldown-seconds", 3);
        // Cooldown in milliseconds. With the default 3 seconds, a click 2999 ms after the last
        // accepted hug is ignored and one at 3000 ms passes. A value of 0 or less disables it.
        long now = System.currentTimeMillis();
        Long last = cooldowns.get(player.getUniqueId());
        if (last != null && now - last < cooldownSeconds * 1000) {
            // Returning here leaves the event uncancelled, so the default interaction with the
            // target still happens during the cooldown.
            return; // кулдаун ещё не прошёл
        }
        // Stored for the hugger only. The target has no cooldown of its own and can hug back at
        // once.
        cooldowns.put(player.getUniqueId(), now);

        // Отменяем стандартное взаимодействие
        event.setCancelled(true);

        // ========== Отправка сообщений ==========
        sendMessages(player, "hugger", player, target);
        sendMessages(target, "target", player, target);

        // ========== Звук обоим игрокам ==========
        if (plugin.getConfig().getBoolean("sound.enabled", true)) {
            String soundName = plugin.getConfig().getString("sound.name", "ENTITY_CAT_PURR");
            String categoryName = plugin.getConfig().getString("sound.category", "MASTER");
            float volume = (float) plugin.getConfig().getDouble("sound.volume", 1.0);
            float pitch = (float) plugin.getConfig().getDouble("sound.pitch", 1.0);
            try {
                // Enum names must match the constant exactly, including case. An unknown sound
                // skips the sound for both players and logs a warning on every hug.
                Sound sound = Sound.valueOf(soundName);
                // Парсим категорию, если она некорректна – используем MASTER
                SoundCategory category;
                // The category fallback sits inside the outer try, so a bad category never
                // suppresses a valid sound.
                try {
                    category = SoundCategory.valueOf(categoryName);
                } catch (IllegalArgumentException ex) {
                    category = SoundCategory.MASTER; // значение по умолчанию
                }
                // Each player hears it only at their own location. Other players nearby hear
                // nothing.
                target.playSound(target.getLocation(), sound, category, volume, pitch);
                player.playSound(player.getLocation(), sound, category, volume, pitch);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Некорректное название звука в конфиге: " + soundName);
            }
        }

        // ========== Частицы над головой цели ==========
        if (plugin.getConfig().getBoolean("particles.enabled", true)) {
            String particleName = plugin.getConfig().getString("particles.type", "HEART");
            int count = plugin.getConfig().getInt("particles.count", 10);
            double offsetX = plugin.getConfig().getDouble("particles.offset-x", 0.5);
            double offsetY = plugin.getConfig().getDouble("particles.offset-y", 1.0);
            double offsetZ = plugin.getConfig().getDouble("particles.offset-z", 0.5);
            try {
                // Same exact-name rule as for sounds. An unknown type skips the particles and
                // warns on each hug.
                Particle particle = Particle.valueOf(particleName);
                // Точка спавна – над головой (добавляем 1.2 блока по высоте к ногам)
                Location loc = target.getLocation().add(0, 1.2, 0);
                // Spawned into the world, so everyone in range sees it. The offsets are the random
                // spread per axis, and the final 0 is the extra (speed) value.
                target.getWorld().spawnParticle(particle, loc, count, offsetX, offsetY, offsetZ, 0);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Некорректное название частицы в конфиге: " + particleName);
            }
        }
    }

    /**
     * Отправляет сообщения указанному игроку (получателю) на основе настроек из конфига.
     *
     * @param receiver игрок, которому отправляются сообщения
     * @param section  раздел конфига: "hugger" или "target"
     * @param hugger   обнимающий игрок (используется для подстановки плейсхолдеров)
     * @param target   цель обнимания
     */
    private void sendMessages(Player receiver, String section, Player hugger, Player target) {
        String path = "messages." + section + ".";

        // Проверяем, какие типы уведомлений включены
        boolean chatEnabled = plugin.getConfig().getBoolean("messages.enabled.chat", true);
        // The toggles under messages.enabled apply to both receivers. An empty or missing text
        // turns off one channel for one receiver only.
        boolean actionbarEnabled = plugin.getConfig().getBoolean("messages.enabled.actionbar", true);
        boolean titleEnabled = plugin.getConfig().getBoolean("messages.enabled.title", true);

        // Получаем тексты из конфига (пустые строки, если путь отсутствует)
        String chatMsg = plugin.getConfig().getString(path + "chat", "");
        String actionbarMsg = plugin.getConfig().getString(path + "actionbar", "");
        String titleMain = plugin.getConfig().getString(path + "title.main", "");
        String titleSub = plugin.getConfig().getString(path + "title.subtitle", "");

        // Отправка в чат
        if (chatEnabled && !chatMsg.isEmpty()) {
            receiver.sendMessage(MessageUtil.colorize(MessageUtil.replacePlaceholders(chatMsg, hugger, target)));
        }
        // Отправка в actionbar
        if (actionbarEnabled && !actionbarMsg.isEmpty()) {
            receiver.sendActionBar(MessageUtil.colorize(MessageUtil.replacePlaceholders(actionbarMsg, hugger, target)));
        }
        // Отправка как title/subtitle
        if (titleEnabled && (!titleMain.isEmpty() || !titleSub.isEmpty())) {
            int fadeIn = plugin.getConfig().getInt("title-settings.fade-in", 10);
            int stay = plugin.getConfig().getInt("title-settings.stay", 40);
            int fadeOut = plugin.getConfig().getInt("title-settings.fade-out", 10);
            // Title times are configured in ticks and converted at 50 ms each. The defaults 10, 40
            // and 10 become 500 ms, 2000 ms and 500 ms.
            Title.Times times = Title.Times.times(Duration.ofMillis(fadeIn * Ticks.SINGLE_TICK_DURATION_MS), Duration.ofMillis(stay * Ticks.SINGLE_TICK_DURATION_MS), Duration.ofMillis(fadeOut * Ticks.SINGLE_TICK_DURATION_MS));

            Component main = MessageUtil.colorize(MessageUtil.replacePlaceholders(titleMain, hugger, target));
            Component sub = MessageUtil.colorize(MessageUtil.replacePlaceholders(titleSub, hugger, target));

            receiver.showTitle(Title.title(main, sub, times));
        }
    }
}
