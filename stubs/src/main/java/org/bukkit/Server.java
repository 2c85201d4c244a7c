// Minecraft server stand-in: loads ./plugins, runs typed commands, ticks, prints what players see.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import static org.bukkit.Material.*;

public class Server {

	private final List<World> worlds;
	private final PrintStream out;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private final CommandSender console = message -> print("Console", message);
	private long currentTick;

	public Server(List<World> worlds, PrintStream out) {
		this.worlds = worlds;
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		Server server = new Server(List.of(
				new World("world", 64, (x, z) -> Math.floorMod(x, 7) == 3 ? WATER : Math.floorMod(z, 9) == 4 ? OAK_LEAVES : GRASS_BLOCK),
				new World("world_nether", 32, (x, z) -> Math.floorMod(x + z, 5) == 2 ? LAVA : NETHERRACK),
				new World("world_the_end", 48, (x, z) -> (long) x * x + (long) z * z < 10000 ? END_STONE : AIR)), System.out);
		File plugins = new File("plugins");
		plugins.mkdirs();
		for (File jar : plugins.listFiles((folder, name) -> name.endsWith(".jar"))) {
			server.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()), plugins);
		}
		ConcurrentLinkedQueue<String> typed = new ConcurrentLinkedQueue<>();
		Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(typed::add));
		reader.start();
		// 20 ticks a second, until input ends and no task is pending.
		while (reader.isAlive() || !typed.isEmpty() || !server.tasks.isEmpty()) {
			for (String line = typed.poll(); line != null; line = typed.poll()) {
				server.dispatch(line);
			}
			server.tick();
			Thread.sleep(50);
		}
	}

	/** Loads the plug-in that the class loader holds, as from a jar. */
	@SuppressWarnings("unchecked")
	public void loadPlugin(ClassLoader loader, File pluginsFolder) throws Exception {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		((Map<String, Map<String, String>>) description.get("commands")).forEach((label, properties) ->
				commands.put(label, new PluginCommand(properties.get("usage"))));
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, name), name);
		plugin.onEnable();
	}

	/** "NAME: label args" is typed by player NAME, "op NAME" makes an operator, other lines by the console. */
	public void dispatch(String line) {
		String[] words = line.trim().split("\\s+");
		if (words.length == 2 && words[0].equals("op")) {
			getPlayer(words[1]).setOp(true);
			return;
		}
		int at = words[0].endsWith(":") ? 1 : 0;
		CommandSender sender = at == 0 ? console : getPlayer(words[0].substring(0, words[0].length() - 1));
		PluginCommand command = words.length > at ? commands.get(words[at].toLowerCase()) : null;
		if (command == null) {
			sender.sendMessage("Unknown command");
		} else {
			command.execute(sender, words[at], Arrays.copyOfRange(words, at + 1, words.length));
		}
	}

	public void tick() {
		currentTick++;
		List<Runnable> due = new ArrayList<>();
		tasks.entrySet().removeIf(task -> task.getValue() <= currentTick && due.add(task.getKey()));
		due.forEach(Runnable::run);
	}

	public void runTaskLater(Runnable task, long delay) {
		// The same Runnable scheduled again keeps only its last due tick and runs once, whereas
		// the Bukkit scheduler makes a separate task for each call.
		tasks.put(task, currentTick + delay);
	}

	/** A player joins on first mention, standing on the first world's surface at 0,0. */
	public Player getPlayer(String name) {
		World spawn = worlds.get(0);
		// Never null, unlike Bukkit's getPlayer, which gives null when no online player has the
		// name.
		return players.computeIfAbsent(name, joining -> new Player(this, joining, new Location(spawn, 0, spawn.getHighestBlockAt(0, 0).getY() + 1, 0)));
	}

	public World getWorld(String name) {
		return worlds.stream().filter(world -> world.getName().equals(name)).findFirst().orElse(null);
	}

	public List<World> getWorlds() { return worlds; }
	public PluginCommand getPluginCommand(String name) { return commands.get(name); }
	public void print(String who, String text) { out.println("[" + who + "] " + text); }
}
