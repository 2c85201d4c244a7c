/*
 * Drives the FaeWalk plug-in end to end: start writes an optional config.yml into a fresh
 * temporary plugins folder and boots a Server on flat worlds, then type issues commands as Steve
 * or the console and advances ticks. start must run first, because it sets server and steve. A
 * second start in one test keeps the file already on disk. The tests check printed text, Steve's
 * world and position, and the config.yml the plug-in saved.
 */
package mc.f4ngdev.FaeWalk;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FaeWalkTest {

	/**
	 * Surface height 10, so Steve spawns at y 11, and a safe landing must also give 11; NETHER's
	 * surface of 20 gives 21.
	 */
	static final World WORLD = new World("world", 10, (x, z) -> GRASS_BLOCK);
	static final World NETHER = new World("nether", 20, (x, z) -> NETHERRACK);

	@TempDir Path plugins;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;
	Player steve;

	/** Starts the server with config.yml holding the given YAML first (none when null), on the worlds. */
	String start(String config, World... worlds) throws Exception {
		if (config != null) {
			Files.createDirectories(plugins.resolve("FaeWalk"));
			Files.writeString(plugins.resolve("FaeWalk/config.yml"), config);
		}
		server = new Server(List.of(worlds), new PrintStream(out, true));
		// The plug-in is found through plugin.yml on the test class path and then enabled, which
		// is when it writes the config file read below.
		server.loadPlugin(getClass().getClassLoader(), plugins.toFile());
		steve = server.getPlayer("Steve");
		return Files.readString(plugins.resolve("FaeWalk/config.yml"));
	}

	/** Types each line, then advances the ticks; returns what was printed meanwhile. */
	String type(int ticks, String... lines) {
		out.reset();
		for (String line : lines) {
			server.dispatch(line);
		}
		// Commands run before any tick, so a task delayed 40 ticks runs in the 40th tick, as
		// type(39) followed by type(1) shows.
		for (int i = 0; i < ticks; i++) {
			server.tick();
		}
		return out.toString();
	}

	@Test
	void startFillsWorldNameAndMergesMissingDefaults() throws Exception {
		assertTrue(start(null, WORLD, NETHER).contains("world-name: world"));
		// The worlds are reversed here: world-name is taken from the first world given, and the
		// kept limit sits beside the added defaults.
		String merged = start("faewalk-limit: 7\n", NETHER, WORLD);
		assertTrue(merged.contains("faewalk-limit: 7"));
		assertTrue(merged.contains("world-name: nether"));
		assertTrue(merged.contains("no-perms:"));
	}

	@Test
	void faewalkAndFwCastToSafeSurfaceAfterFortyTicks() throws Exception {
		Material[] unsafe = {WATER, LAVA, OAK_LEAVES, AIR};
		// Even x is grass, and odd x picks an unsafe block by z; for example x 1, z 5 gives
		// floorMod(5, 4) = 1, which is LAVA.
		World patchy = new World("world", 10, (x, z) -> Math.floorMod(x, 2) == 0 ? GRASS_BLOCK : unsafe[Math.floorMod(z, 4)]);
		start(null, patchy);
		for (String label : List.of("faewalk", "fw")) {
			Location from = steve.getLocation();
			assertTrue(type(39, "Steve: " + label).contains("Casting FaeWalk"));
			// Before the 40th tick Steve still holds the very same Location object.
			assertSame(from, steve.getLocation());
			assertTrue(type(1).contains("The fae set you down safely"));
			Location to = steve.getLocation();
			assertEquals(GRASS_BLOCK, patchy.getHighestBlockAt(to.getBlockX(), to.getBlockZ()).getType());
			assertEquals(11, to.getY());
			assertTrue(Math.abs(to.getX() - from.getX()) <= 500 && Math.abs(to.getZ() - from.getZ()) <= 500);
		}
		// All water leaves no safe block, so Steve stays at x 0.
		start(null, new World("world", 10, (x, z) -> WATER));
		assertTrue(type(40, "Steve: fw").contains("The fae found no footing near you"));
		assertEquals(0, steve.getLocation().getX());
	}

	@Test
	void faewalkWaitWaitsForTheTimer() throws Exception {
		start("faewalk-wait: true\nfaewalk-timer: 60\n", WORLD);
		// With waiting on, the move comes only on tick 60.
		assertTrue(type(59, "Steve: faewalk").contains("hold still"));
		assertEquals(0, steve.getLocation().getX());
		type(1);
		assertNotEquals(0, steve.getLocation().getX());
	}

	@Test
	void faewalkIntoAnOpenWorld() throws Exception {
		// Naming a listed world moves Steve there, onto the nether surface of 20 plus one.
		start("open-faewalk: true\nfaewalk-worlds: [nether]\n", WORLD, NETHER);
		type(40, "Steve: faewalk nether");
		assertEquals(NETHER, steve.getWorld());
		assertEquals(21, steve.getLocation().getY());
	}

	@Test
	void faewalkdisableListsTheWorldAndRefusesFaewalk() throws Exception {
		start(null, WORLD);
		type(0, "op Steve", "Steve: faewalkdisable");
		assertTrue(Files.readString(plugins.resolve("FaeWalk/config.yml")).contains("disabled-regions:\n- world"));
		assertTrue(type(40, "Steve: faewalk").contains("FaeWalk is disabled in this world"));
		assertEquals(0, steve.getLocation().getX());
	}

	@Test
	void oneFaewalkenableClearsEveryEntryInAnyCase() throws Exception {
		// World differs in case from the world's name, world; after one faewalkenable the
		// lowercased file must keep no entry.
		start("disabled-regions: [World]\n", WORLD);
		assertTrue(type(0, "op Steve", "Steve: faewalkdisable", "Steve: faewalkdisable", "Steve: faewalkenable").contains("FaeWalk enabled in World"));
		assertFalse(Files.readString(plugins.resolve("FaeWalk/config.yml")).toLowerCase().contains("- world"));
		assertTrue(type(40, "Steve: faewalk").contains("The fae set you down safely"));
	}

	@Test
	void faewalkRefusesTheConsoleAndAClosedOpenFaewalk() throws Exception {
		start(null, WORLD, NETHER);
		assertTrue(type(0, "faewalk").contains("[Console] §5[§dFaeWalk§5] §r§cOnly a player can faewalk."));
		// With no config, naming a world is refused and Steve is still at x 0 after 40 ticks.
		assertTrue(type(40, "Steve: faewalk nether").contains("Open FaeWalk is not enabled"));
		assertEquals(0, steve.getLocation().getX());
	}

	@Test
	void openFaewalkRefusesAWorldNotListedOrNotLoaded() throws Exception {
		start("open-faewalk: true\nfaewalk-worlds: [nether, end]\n", WORLD, NETHER);
		// end is listed, but no World of that name was started, so it is refused like the unlisted
		// world.
		assertTrue(type(0, "Steve: faewalk world").contains("The world world is not open"));
		assertTrue(type(40, "Steve: faewalk end").contains("The world end is not open"));
		assertEquals(WORLD, steve.getWorld());
	}

	@Test
	void faewalkenableRefusals() throws Exception {
		start(null, WORLD);
		// Before op, Steve lacks the permission; after op, the refusal is that the world is not
		// disabled.
		assertTrue(type(0, "Steve: faewalkenable").contains("You do not have permission"));
		assertTrue(type(0, "op Steve", "Steve: faewalkenable").contains("FaeWalk is not disabled in World"));
		assertTrue(type(0, "faewalkenable").contains("[Console] §5[§dFaeWalk§5] §r§cOnly a player can faewalk."));
	}
}
