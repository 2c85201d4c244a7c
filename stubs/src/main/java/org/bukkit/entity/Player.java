// Bukkit API stand-in: a player; the server prints what they see and hear.
package org.bukkit.entity;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final Server server;
	private final String name;
	private Location location;
	private boolean op;

	public Player(Server server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.location = location;
	}

	public World getWorld() { return location.getWorld(); }
	/**
	 * Returns the stored object itself; Bukkit gives a fresh copy on each call.
	 */
	public Location getLocation() { return location; }
	public boolean isOp() { return op; }
	public void setOp(boolean op) { this.op = op; }
	public void playSound(Location at, Sound sound, float volume, float pitch) { sendMessage("(hears " + sound + ")"); }
	public void playEffect(Location at, Effect effect, int data) { sendMessage("(sees " + effect + ")"); }
	@Override public void sendMessage(String message) { server.print(name, message); }

	public void teleport(Location to) {
		location = to;
		sendMessage(String.format("(teleported to %s %.1f %.1f %.1f)", to.getWorld().getName(), to.getX(), to.getY(), to.getZ()));
	}
}
