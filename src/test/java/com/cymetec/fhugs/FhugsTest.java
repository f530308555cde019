/*
 * Drives the plugin end to end: each test loads it into a fresh Server over a temporary folder,
 * sets two sneaking players face to face, then fires interact events or dispatches commands and
 * checks the plain-text lines that the players, the console, the world's particle list and the
 * plugin's logger recorded. Hugs go through PlayerInteractEntityEvent and its cancelled flag,
 * while kisses, reloads and usage go through Server.dispatchCommand. Config changes are made by
 * rewriting config.yml on disk and then sending "hugs reload". The last test calls
 * MessageUtil.colorize directly.
 */
package com.cymetec.fhugs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job through the plugin as the stand-in server loads it, then the rules the jobs rest on. */
class FhugsTest {

    /**
     * Static and shared by every test, so start() clears it before each one.
     */
    private static final List<String> LOG = new ArrayList<>();
    /**
     * JavaPlugin.init asks Logger.getLogger for the plugin.yml name, which is the same logger, and
     * this strong reference keeps it, and the filter on it, from being garbage-collected and
     * remade.
     */
    private static final Logger LOGGER = Logger.getLogger("Fhugs");

    static {
        // ArrayList.add returns true, so the filter records each message and still lets it through
        // to the handlers.
        LOGGER.setFilter(record -> LOG.add(record.getMessage()));
    }

    @TempDir
    Path dir;
    private Server server;
    private JavaPlugin plugin;
    private World world;
    private Player alice;
    private Player bob;

    @BeforeEach
    void start() throws Exception {
        LOG.clear();
        // The temporary folder acts as the plugins folder, so the plugin's data ends up under
        // dir/Fhugs; loadPlugin also runs onEnable, which writes the config and logs.
        server = new Server(dir.toFile());
        plugin = server.loadPlugin(getClass().getClassLoader());
        world = new World("world");
        // Alice faces +z; Bob, one block ahead, faces her.
        alice = new Player("Alice", new Location(world, 0, 0, 0, 0, 0), true);
        // Each Player constructor adds itself to the world's entities, so a kiss's ray trace can
        // find Bob; his box spans z 0.7 to 1.3 and y 0 to 1.8, and Alice's eye ray from (0, 1.62,
        // 0) along +z enters it at 0.7.
        bob = new Player("Bob", new Location(world, 0, 0, 1, 180, 0), false);
        // Both sneak so either one can hug; the later tests also let Bob hug Alice.
        alice.setSneaking(true);
        bob.setSneaking(true);
    }

    /**
     * callEvent runs the handlers synchronously, so the returned event already shows whether the
     * plugin cancelled it.
     */
    private PlayerInteractEntityEvent hug(Player player, Entity clicked, EquipmentSlot hand) {
        PlayerInteractEntityEvent event = new PlayerInteractEntityEvent(player, clicked, hand);
        server.getPluginManager().callEvent(event);
        return event;
    }

    /** Edits config.yml on disk, then reloads it as the console would. */
    private void edit(String from, String to) throws Exception {
        Path config = dir.resolve("Fhugs/config.yml");
        // replaceFirst reads "from" as a regex and "to" as a replacement pattern, so neither may
        // carry unescaped $ or backslashes; only the first match changes.
        Files.writeString(config, Files.readString(config).replaceFirst(from, to));
        // The console holds every permission, so this reload always passes the permission check.
        server.dispatchCommand(server.getConsoleSender(), "hugs reload");
    }

    private static boolean got(Player player, String line) {
        // Exact match against lines such as "chat: ..." that CommandSender builds from plain text,
        // so colour codes never appear in them.
        return player.received.contains(line);
    }

    @Test
    void enableWritesConfigOnlyWhenAbsentAndBothLog() throws Exception {
        Path config = dir.resolve("Fhugs/config.yml");
        assertTrue(Files.readString(config).contains("cooldown-seconds: 3"));
        assertTrue(LOG.contains("Fhugs включен!"));
        Files.writeString(config, "cooldown-seconds: 9\n");
        server.disablePlugin(plugin);
        assertTrue(LOG.contains("Fhugs выключен!"));
        // A second server over the same folder enables the plugin again; saveDefaultConfig finds
        // the file and leaves the hand-written contents alone.
        new Server(dir.toFile()).loadPlugin(getClass().getClassLoader());
        assertEquals("cooldown-seconds: 9\n", Files.readString(config));
    }

    @Test
    void hugReachesBothPlayers() {
        assertTrue(hug(alice, bob, EquipmentSlot.HAND).isCancelled());
        assertTrue(got(alice, "chat: Вы обняли Bob!"));
        assertTrue(got(alice, "action bar: Вы обнимаете Bob"));
        assertTrue(got(alice, "title: Alice ❤ Bob | Вы обняли игрока"));
        assertTrue(got(bob, "chat: Alice обнял(а) вас!"));
        assertTrue(got(bob, "action bar: Alice обнимает вас"));
        assertTrue(got(bob, "title: Alice ❤ Bob | Вас обняли"));
        assertTrue(got(alice, "sound ENTITY_CAT_PURR MASTER 1.0 1.0 at 0.0 0.0 0.0"));
        assertTrue(got(bob, "sound ENTITY_CAT_PURR MASTER 1.0 1.0 at 0.0 0.0 1.0"));
        // One spawn only, at Bob's feet (z 1.0) raised by 1.2, so none are spawned at Alice.
        assertEquals(List.of("HEART x10 at 0.0 1.2 1.0 spread 0.5 1.0 0.5"), world.particles);
    }

    @Test
    void kissReachesBothAndMissesAreTold() {
        server.dispatchCommand(alice, "kiss");
        assertTrue(got(alice, "title: Alice 💋 Bob | Вы поцеловали игрока"));
        assertTrue(got(bob, "chat: Alice поцеловал(а) вас!"));
        assertTrue(got(bob, "action bar: Alice целует вас"));
        assertTrue(got(alice, "sound ENTITY_EXPERIENCE_ORB_PICKUP MASTER 1.0 1.0 at 0.0 0.0 0.0"));
        assertTrue(got(bob, "sound ENTITY_EXPERIENCE_ORB_PICKUP MASTER 1.0 1.0 at 0.0 0.0 1.0"));
        assertEquals(List.of("HEART x10 at 0.0 1.2 1.0 spread 0.5 1.0 0.5"), world.particles);

        // Yaw 180 turns Alice to face -z, where no entity stands, so the kiss misses.
        alice.teleport(new Location(world, 0, 0, 0, 180, 0));
        server.dispatchCommand(alice, "kiss");
        assertTrue(got(alice, "chat: Вы должны смотреть на игрока, чтобы поцеловать его."));
        server.dispatchCommand(server.getConsoleSender(), "kiss");
        assertEquals(List.of("chat: Эту команду может использовать только игрок."), server.getConsoleSender().received);
    }

    @Test
    void reloadNeedsPermissionAndRereadsConfig() throws Exception {
        Path config = dir.resolve("Fhugs/config.yml");
        // The file changes before the refused reload, so only Alice's reload can explain the new
        // sound on the next hug.
        Files.writeString(config, Files.readString(config).replace("ENTITY_CAT_PURR", "ENTITY_EXPERIENCE_ORB_PICKUP"));
        server.dispatchCommand(bob, "hugs reload");
        assertTrue(got(bob, "chat: У вас нет прав на выполнение этой команды."));
        server.dispatchCommand(alice, "hugs reload");
        assertTrue(got(alice, "chat: Конфиг Fhugs перезагружен."));
        hug(alice, bob, EquipmentSlot.HAND);
        assertTrue(got(bob, "sound ENTITY_EXPERIENCE_ORB_PICKUP MASTER 1.0 1.0 at 0.0 0.0 1.0"));

        server.dispatchCommand(bob, "hugs");
        // The bare label and an unknown argument both get the usage line, hence the count of 2.
        server.dispatchCommand(bob, "hugs other");
        assertEquals(2, bob.received.stream().filter("chat: Использование: /hugs reload"::equals).count());
    }

    @Test
    void hugIgnoresOffHandNonPlayerStandingAndSelf() {
        // A plain Entity is not a Player, so it covers the non-player case; it still joins the
        // world's entities.
        Entity cow = new Entity(new Location(world, 1, 0, 0, 0, 0));
        assertFalse(hug(alice, bob, EquipmentSlot.OFF_HAND).isCancelled());
        assertFalse(hug(alice, cow, EquipmentSlot.HAND).isCancelled());
        assertFalse(hug(alice, alice, EquipmentSlot.HAND).isCancelled());
        alice.setSneaking(false);
        // Only the sneaking flag differs from a hug that succeeds, so this isolates that check.
        assertFalse(hug(alice, bob, EquipmentSlot.HAND).isCancelled());
        assertTrue(alice.received.isEmpty() && bob.received.isEmpty() && world.particles.isEmpty());
    }

    @Test
    void hugCooldownHoldsTheHuggerOnly() throws Exception {
        hug(alice, bob, EquipmentSlot.HAND);
        int before = bob.received.size();
        // Within the 3-second cooldown the second hug is left uncancelled and Bob receives nothing
        // new.
        assertFalse(hug(alice, bob, EquipmentSlot.HAND).isCancelled());
        assertEquals(before, bob.received.size());
        // Bob's own hug goes through, so the cooldown is kept per hugger.
        assertTrue(hug(bob, alice, EquipmentSlot.HAND).isCancelled());

        edit("cooldown-seconds: 3", "cooldown-seconds: 0");
        // With a cooldown of 0 Alice can hug again at once, so the new value is read on reload.
        assertTrue(hug(alice, bob, EquipmentSlot.HAND).isCancelled());
    }

    @Test
    void kissCooldownIsItsOwnAndMissesDoNotStartIt() {
        hug(alice, bob, EquipmentSlot.HAND);
        alice.teleport(new Location(world, 0, 0, 0, 180, 0));
        // A missed kiss right after a hug; the next, aimed kiss must still succeed, so neither the
        // hug nor the miss started the kiss cooldown.
        server.dispatchCommand(alice, "kiss");
        alice.teleport(new Location(world, 0, 0, 0, 0, 0));
        alice.received.clear();
        server.dispatchCommand(alice, "kiss");
        assertTrue(got(alice, "chat: Вы поцеловали Bob!"));
        alice.received.clear();
        server.dispatchCommand(alice, "kiss");
        // The third kiss, made during its cooldown, sends Alice nothing at all, not even a
        // message.
        assertTrue(alice.received.isEmpty());
    }

    @Test
    void kissMissesPlayerBeyondDistance() {
        // Bob's box now begins at z 2.2, so Alice's ray from z 0 would need that much reach, less
        // any ray size, to hit him; the test asserts a miss.
        bob.teleport(new Location(world, 0, 0, 2.5, 180, 0));
        server.dispatchCommand(alice, "kiss");
        assertEquals(List.of("chat: Вы должны смотреть на игрока, чтобы поцеловать его."), alice.received);
        assertTrue(bob.received.isEmpty());
    }

    @Test
    void badSoundNameWarnsAndBadCategoryFallsBackToMaster() throws Exception {
        edit("ENTITY_CAT_PURR", "NO_SUCH_SOUND");
        hug(alice, bob, EquipmentSlot.HAND);
        assertTrue(LOG.contains("Некорректное название звука в конфиге: NO_SUCH_SOUND"));
        assertTrue(bob.received.stream().noneMatch(line -> line.startsWith("sound")));
        // The bad sound name is skipped but the particles still spawn.
        assertEquals(1, world.particles.size());

        edit("NO_SUCH_SOUND", "ENTITY_CAT_PURR");
        edit("category: MASTER", "category: NO_SUCH_CATEGORY");
        // Bob hugs here because Alice is still on cooldown from her first hug; an unknown category
        // is expected to fall back to MASTER.
        hug(bob, alice, EquipmentSlot.HAND);
        assertTrue(got(bob, "sound ENTITY_CAT_PURR MASTER 1.0 1.0 at 0.0 0.0 1.0"));
    }

    @Test
    void switchedOffChannelOrEmptyTextSendsNothingThere() throws Exception {
        // The four spaces target the first indented chat switch; the checks below expect it to
        // silence chat for Bob as well.
        edit("    chat: true", "    chat: false");
        // An empty action-bar text for the hugger sends no action bar to Alice, while Bob's own
        // text still reaches him.
        edit("actionbar: \"&#FFB4B4Вы обнимаете %target%\"", "actionbar: ''");
        hug(alice, bob, EquipmentSlot.HAND);
        assertTrue(alice.received.stream().noneMatch(line -> line.startsWith("chat") || line.startsWith("action bar")));
        assertTrue(bob.received.stream().noneMatch(line -> line.startsWith("chat")));
        assertTrue(got(bob, "action bar: Alice обнимает вас"));
    }

    @Test
    void colorizeKeepsHexAndAmpersandCodes() {
        // The &#RRGGBB form gives an exact hex colour, and &a and &l give named green and bold.
        assertEquals(TextColor.color(0xFFB4B4), MessageUtil.colorize("&#FFB4B4розовый").color());
        Component styled = MessageUtil.colorize("&a&lзелёный");
        assertEquals(NamedTextColor.GREEN, styled.color());
        assertTrue(styled.hasDecoration(TextDecoration.BOLD));
    }
}
