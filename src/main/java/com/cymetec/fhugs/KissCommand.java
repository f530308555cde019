/*
 * Handles the kiss command. The sending player casts a ray from their eyes along their view. If it
 * reaches another player within the configured distance, a cooldown for that sender is checked;
 * then both players get configured messages and a sound, and particles appear above the target.
 * Every setting is read from the plugin config on each call, so a reload applies on the next use.
 * The title timings use the same title-settings keys that the hug handler reads.
 */
package com.cymetec.fhugs;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.title.Title;
import net.kyori.adventure.util.Ticks;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

/**
 * Команда /kiss – поцеловать игрока, на которого смотришь с близкого расстояния.
 * Расстояние берётся из конфига (kiss.distance).
 */
public class KissCommand implements CommandExecutor {

    private final FhugsPlugin plugin;
    // Хранение времени последнего использования команды для каждого игрока
    private final Map<UUID, Long> cooldowns = new HashMap<>();

    public KissCommand(FhugsPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Always returns true, so the server never prints the command's usage text. A non-player
     * sender, a miss, a hit still under cooldown and a full kiss all end with true.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Команду может использовать только игрок
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Component.text("Эту команду может использовать только игрок.", NamedTextColor.RED));
            return true;
        }

        // Дистанция из конфига (по умолчанию 1.5, но можно менять в конфиге)
        double distance = plugin.getConfig().getDouble("kiss.distance", 1.5);

        // Получаем позицию глаз (откуда "стреляем") и направление взгляда
        Location eye = player.getEyeLocation();
        // The direction is a unit vector built from the eye's yaw and pitch, so the ray below runs
        // exactly distance blocks. The 0.3 ray size widens each entity's box. The filter skips
        // non-players and the sender, whose own hitbox the ray starts inside, so the sender can
        // never be the hit.
        Vector direction = eye.getDirection();

        // Трассировка сущностей в заданном радиусе
        RayTraceResult result = player.getWorld().rayTraceEntities(eye, direction, distance, 0.3, entity -> entity instanceof Player && !entity.equals(player));

        // Проверяем, попал ли луч в игрока
        if (result != null && result.getHitEntity() instanceof Player target) {

            // Кулдаун, как и у объятий
            long cooldownSeconds = plugin.getConfig().getLong("kiss.cooldown-seconds", 3);
            // The cooldown is checked only after a hit, so a miss neither starts nor resets the
            // timer. Example: with 3 seconds, a kiss at 10,000 ms blocks repeats until 13,000 ms.
            // A try at 12,500 gives 2,500 < 3,000 and returns silently, with no message.
            long now = System.currentTimeMillis();
            Long last = cooldowns.get(player.getUniqueId());
            if (last != null && now - last < cooldownSeconds * 1000) {
                return true; // кулдаун не прошёл
            }
            // The time is stored before any effects run, so a kiss counts toward the cooldown even
            // when the configured sound or particle name is invalid. Entries are keyed by UUID and
            // live as long as this object.
            cooldowns.put(player.getUniqueId(), now);

            // Отправляем персональные сообщения (используем раздел kiss)
            sendKissMessages(player, "player", player, target);
            // Sender and target read different sections, player and target, but the placeholders
            // always get the kisser and the target in the same order.
            sendKissMessages(target, "target", player, target);

            // Звук для обоих
            if (plugin.getConfig().getBoolean("kiss.sound.enabled", true)) {
                String soundName = plugin.getConfig().getString("kiss.sound.name", "ENTITY_EXPERIENCE_ORB_PICKUP");
                String categoryName = plugin.getConfig().getString("kiss.sound.category", "MASTER");
                float volume = (float) plugin.getConfig().getDouble("kiss.sound.volume", 1.0);
                float pitch = (float) plugin.getConfig().getDouble("kiss.sound.pitch", 1.0);
                try {
                    // If Sound.valueOf rejects the name with IllegalArgumentException, both sounds
                    // are skipped and a warning is logged. A bad category alone only falls back to
                    // MASTER.
                    Sound sound = Sound.valueOf(soundName);
                    SoundCategory category;
                    try {
                        category = SoundCategory.valueOf(categoryName);
                    } catch (IllegalArgumentException ex) {
                        category = SoundCategory.MASTER;
                    }
                    // Player.playSound plays to that player only, so each of the two hears it at
                    // their own position.
                    target.playSound(target.getLocation(), sound, category, volume, pitch);
                    player.playSound(player.getLocation(), sound, category, volume, pitch);
                } catch (IllegalArgumentException e) {
                    plugin.getLogger().warning("Некорректное название звука в конфиге (kiss): " + soundName);
                }
            }

            // Частицы на цели
            if (plugin.getConfig().getBoolean("kiss.particles.enabled", true)) {
                String particleName = plugin.getConfig().getString("kiss.particles.type", "HEART");
                int count = plugin.getConfig().getInt("kiss.particles.count", 10);
                double offsetX = plugin.getConfig().getDouble("kiss.particles.offset-x", 0.5);
                double offsetY = plugin.getConfig().getDouble("kiss.particles.offset-y", 1.0);
                double offsetZ = plugin.getConfig().getDouble("kiss.particles.offset-z", 0.5);
                try {
                    Particle particle = Particle.valueOf(particleName);
                    // The particles are centred 1.2 blocks above the target's feet. The offsets
                    // set the spread on each axis, and the final 0 is the extra (speed) value.
                    Location loc = target.getLocation().add(0, 1.2, 0);
                    target.getWorld().spawnParticle(particle, loc, count, offsetX, offsetY, offsetZ, 0);
                } catch (IllegalArgumentException e) {
                    plugin.getLogger().warning("Некорректное название частицы в конфиге (kiss): " + particleName);
                }
            }

            return true;
        } else {
            // Нет игрока в пределах досягаемости
            player.sendMessage(MessageUtil.colorize("&#FFB4B4Вы должны смотреть на игрока, чтобы поцеловать его."));
            // Reached when the trace hits no other player within distance; with the default 1.5,
            // the target must be within 1.5 blocks of the eyes along the line of sight.
            return true;
        }
    }

    /**
     * Отправка сообщений для команды поцелуя, используя раздел kiss.messages.
     */
    private void sendKissMessages(Player receiver, String section, Player kisser, Player target) {
        String path = "kiss.messages." + section + ".";

        // These toggles are shared by both sections, so turning chat off silences it for kisser
        // and target alike; only the texts differ per section.
        boolean chatEnabled = plugin.getConfig().getBoolean("kiss.enabled.chat", true);
        boolean actionbarEnabled = plugin.getConfig().getBoolean("kiss.enabled.actionbar", true);
        boolean titleEnabled = plugin.getConfig().getBoolean("kiss.enabled.title", true);

        String chatMsg = plugin.getConfig().getString(path + "chat", "");
        String actionbarMsg = plugin.getConfig().getString(path + "actionbar", "");
        String titleMain = plugin.getConfig().getString(path + "title.main", "");
        String titleSub = plugin.getConfig().getString(path + "title.subtitle", "");

        if (chatEnabled && !chatMsg.isEmpty()) {
            receiver.sendMessage(MessageUtil.colorize(MessageUtil.replacePlaceholders(chatMsg, kisser, target)));
        }
        if (actionbarEnabled && !actionbarMsg.isEmpty()) {
            receiver.sendActionBar(MessageUtil.colorize(MessageUtil.replacePlaceholders(actionbarMsg, kisser, target)));
        }
        // A title is shown when either the main text or the subtitle is non-empty, and the empty
        // part still goes through placeholders and colorize. Timings are in ticks of 50 ms, so the
        // defaults 10/40/10 give 500/2000/500 ms.
        if (titleEnabled && (!titleMain.isEmpty() || !titleSub.isEmpty())) {
            int fadeIn = plugin.getConfig().getInt("title-settings.fade-in", 10);
            int stay = plugin.getConfig().getInt("title-settings.stay", 40);
            int fadeOut = plugin.getConfig().getInt("title-settings.fade-out", 10);
            Title.Times times = Title.Times.times(Duration.ofMillis(fadeIn * Ticks.SINGLE_TICK_DURATION_MS), Duration.ofMillis(stay * Ticks.SINGLE_TICK_DURATION_MS), Duration.ofMillis(fadeOut * Ticks.SINGLE_TICK_DURATION_MS));
            Component main = MessageUtil.colorize(MessageUtil.replacePlaceholders(titleMain, kisser, target));
            Component sub = MessageUtil.colorize(MessageUtil.replacePlaceholders(titleSub, kisser, target));
            receiver.showTitle(Title.title(main, sub, times));
        }
    }
}
