/*
 * Plugin entry point: on enable it builds one BigRedButton, which merges config defaults, stores a
 * default world name and binds the four commands to their executors, in that order.
 */
package mc.f4ngdev.FaeWalk;

import mc.f4ngdev.FaeWalk.Utilities.BigRedButton;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * #############################
	 * ##     Initiation Logic    ##
	 * #############################
	 */

	@Override
	public void onEnable() {
		getLogger().info("Loading FaeWalk configuration...");

		BigRedButton brb = new BigRedButton(this);
		brb.checkDefaultConfigValues();
		brb.registerWorldNameWithFaeWalk();
		brb.registerFaeWalkCommandsWithServer();

		getLogger().info("FaeWalk configured successfully!");
	}

}
