/*
 * Startup helper that Main calls in a fixed order: merge config defaults, fill world-name if
 * empty, then bind the command executors. Its Main reference is static and shared by all
 * instances.
 */
package mc.f4ngdev.FaeWalk.Utilities;

import java.io.File;
import java.util.List;

import mc.f4ngdev.FaeWalk.Main;
import mc.f4ngdev.FaeWalk.Mechanics.Spellbook;
import mc.f4ngdev.FaeWalk.Mechanics.Teleport;

import org.bukkit.World;

public class BigRedButton {
	
	/**
	 * #############################
	 * ##  Simulated Distribution ##
	 * #############################
	 */
	
	
	static Main fork;
	
	public BigRedButton(Main main) {
		fork = main;
	}
	
	/**
	 * #############################
	 * ##   Initiation Protocol   ##
	 * #############################
	 */
	
	public void checkDefaultConfigValues() {
		// Variables //
		File config = new File(fork. getDataFolder(), "config.yml");
		// *Updates config-file settings if applicable //
		if (config.exists()) {
			// Only runs when config.yml already exists; copyDefaults makes saveConfig write any
			// default keys the file lacks, and reloadConfig reads the merged file back.
			fork.getLogger().info("Cross-Checking Config data values...");
			fork.getConfig().options().copyDefaults(true);
			fork.saveConfig();
			fork.reloadConfig();
		}
	}
	
	public void registerWorldNameWithFaeWalk() {
		// *Store the server's first registered world when no world name is configured.
		if (fork.getConfig().getString("world-name") == null || fork.getConfig().getString("world-name").isEmpty()) {
			List<World> serverWorlds = fork.getServer().getWorlds();
			// The first world in the server's loaded list becomes the default target for Teleport.
			String worldName = serverWorlds.get(0).getName();
			fork.getConfig().set("world-name", worldName);
			fork.saveConfig();
			fork.reloadConfig();
		}
	}
	
	/**
	 * Each name must be declared in plugin.yml for getCommand to find it; every binding gets a new
	 * executor, all sharing the static Main reference.
	 */
	public void registerFaeWalkCommandsWithServer() {
		
		// * FaeWalkExecutor //
		fork.getCommand("faewalk").setExecutor(new Teleport(fork));
		// * FaeWalkExecutor alias //
		fork.getCommand("fw").setExecutor(new Teleport(fork));
		// * SpellbookExecutor //
		fork.getCommand("faewalkdisable").setExecutor(new Spellbook(fork));
		// * SpellbookExecutor alias //
		fork.getCommand("faewalkenable").setExecutor(new Spellbook(fork));
	}
	
}
