/*
 * Runs the faewalk and fw commands, which send a player to a random surface spot near their
 * current X and Z. The target is the configured world-name world or, when open-faewalk is on, a
 * named world listed in faewalk-worlds. The command first rejects non-players and players standing
 * in a world found in disabled-regions. It then picks the target world, searches for a drop spot
 * and, if one is found, schedules the teleport, sound, smoke and success message after a delay.
 * Every message is the config prefix plus a configured text with & color codes translated.
 */
package mc.f4ngdev.FaeWalk.Mechanics;

import java.util.ArrayList;
import java.util.List;

import mc.f4ngdev.FaeWalk.Main;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Teleport implements CommandExecutor {
	
	/**
	 * #############################
	 * ##  Spellbook Distribution ##
	 * #############################
	 */
	
	static Main fork;
	
	public Teleport(Main main) {
		fork = main;
	}
	
	/**
	 * #############################
	 * ##       Spell Logic       ##
	 * #############################
	 */
	
	// Mirror Server Input //
	@Override public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) {
		if (lbl.equalsIgnoreCase("faewalk") || lbl.equalsIgnoreCase("fw")) {
			if (sender instanceof Player) {
				Player p = (Player) sender;
				// Default target world, read by name from the config key world-name; BigRedButton
				// fills that key at startup when it is empty.
				World worldArea = fork.getServer().getWorld(fork.getConfig().getString("world-name"));
				// Exactly one argument names an outside world; no arguments or more than one leave
				// it empty and keep the default world.
				String outsideWorld = args.length == 1 ? args[0] : "";
				
				// The check uses the world the player stands in, compared case-insensitively, not
				// the target world.
				if (!isDisabledRegion(p.getWorld().getName())) {
					
					/**
					 * #############################
					 * ##     Open FaeWalk        ##
					 * #############################
					 */
					
					if (outsideWorld != "") {
						
						if (fork.getConfig().getBoolean("open-faewalk")) {
							// The name must be both a loaded world and listed in faewalk-worlds,
							// matched with exact case.
							if (isOpenFaeWalkWorld(outsideWorld)) {
								worldArea = fork.getServer().getWorld(outsideWorld);
							} else {
								
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', 
										fork.getConfig().getString("prefix") + fork.getConfig().getString("messages.errors.open-faewalk-nonexist").replace("{WORLD}", outsideWorld) ));
								return false;
							}
						
						} else {
							
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', 
									fork.getConfig().getString("prefix") + fork.getConfig().getString("messages.errors.enable-open-faewalk") ));
							return false;
						}
					}
					
					/**
					 * #############################
					 * ##     Normal FaeWalk      ##
					 * #############################
					 */
					
					
					// Initial Variables //
					// Allowances for alternate WorldArea (for off-world FaeWalking)
					Location faeWalkDrop = faeWalkDropSpotCalculation(new Location(worldArea, 0, 0, 0), p, worldArea, 0);
					// The search starts at attempt 0 with the player's X and Z applied to the
					// target world, so a walk into another world lands near the same coordinates;
					// null means every attempt was rejected.
					if (faeWalkDrop == null) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', 
								fork.getConfig().getString("prefix") + fork.getConfig().getString("messages.errors.faewalk-no-dropspot") ));
						return false;
					}
					
					// FaeWalk Mechanism //
					// With configured wait time.
					if (fork.getConfig().getBoolean("faewalk-wait")) {
						// faewalk-timer is passed to runTaskLater, so it counts server ticks; 100
						// is five seconds at the normal 20 ticks per second.
						int faeWalkTimer = fork.getConfig().getInt("faewalk-timer");
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', 
								fork.getConfig().getString("prefix") + fork.getConfig().getString("messages.alerts.faewalk-countdown") ));
						// The drop spot is fixed now; the task teleports to it later even if the
						// player has moved or changed world in between.
						new BukkitRunnable() {
							@Override public void run() {
								p.teleport(faeWalkDrop);
								p.playSound(p.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
								p.playEffect(p.getLocation(), Effect.SMOKE, 4);
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', 
										fork.getConfig().getString("prefix") + fork.getConfig().getString("messages.success.faewalk-success")));
							}}.runTaskLater(fork, faeWalkTimer);
						
					// Fixed short delay.
					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', 
								fork.getConfig().getString("prefix") + fork.getConfig().getString("messages.alerts.faewalk-initiating") ));
						// Without faewalk-wait the delay is a fixed 40 ticks, two seconds at 20
						// ticks per second.
						new BukkitRunnable() {
							@Override public void run() {
								p.teleport(faeWalkDrop);
								p.playSound(p.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
								p.playEffect(p.getLocation(), Effect.SMOKE, 4);
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', 
										fork.getConfig().getString("prefix") + fork.getConfig().getString("messages.success.faewalk-success")));
							}}.runTaskLater(fork, 40);
					}
					return true;
				} else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', 
							fork.getConfig().getString("prefix") + fork.getConfig().getString("messages.errors.faewalk-disabled") ));
					return false;
				}
			} else {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
						fork. getConfig().getString("prefix") + fork. getConfig().getString("messages.errors.not-player") ));
				return false;
			}
		}
		return false;
	}
	
	/**
	 * #############################
	 * ##       SubRoutines       ##
	 * #############################
	 */
	
	// FaeWalk DropSpot calculation //
	// Gives up with null once the spot has been rerolled FAEWALK_REROLLS times.
	static final int FAEWALK_REROLLS = 500;
	/**
	 * Picks a random spot and recurses with rerolls plus one until one passes; attempts run with
	 * rerolls from 0 to FAEWALK_REROLLS, so with 500 up to 501 spots are tried before the call
	 * with 501 returns null. Each attempt sends the casting message again, and the same dropSpot
	 * object is moved on each try and returned.
	 */
	public Location faeWalkDropSpotCalculation(Location dropSpot, Player p, World w, int rerolls) {
		if (rerolls > FAEWALK_REROLLS) {
			return null;
		}
		// Variables //
		int dropSpotLimit = fork.getConfig().getInt("faewalk-limit");
		
		// Each offset is uniform in [-limit, limit): with faewalk-limit 100 and the player at X
		// 50, X lands in [-50, 150); Z works the same.
		dropSpot.setX(p.getLocation().getX() + ((Math.random() * (dropSpotLimit*2)) - (dropSpotLimit)));
		dropSpot.setZ(p.getLocation().getZ() + ((Math.random() * (dropSpotLimit*2)) - (dropSpotLimit)));
		// Y becomes the top block's Y, so the checks below look at that block itself.
		dropSpot.setY(w.getHighestBlockAt(dropSpot.getBlockX(), dropSpot.getBlockZ()).getY());
		// Two blocks above the top block, where the player's head will be once they stand on it.
		Location spotAbove = new Location(dropSpot.getWorld(), dropSpot.getX(), dropSpot.getY() + 2, dropSpot.getZ());
		
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', 
				fork.getConfig().getString("prefix") + fork.getConfig().getString("messages.alerts.casting-faewalk") ));
		
		// DropSpot Calculations // 
		if (w.getBlockAt(dropSpot).getType().equals(Material.WATER) || w.getBlockAt(dropSpot).getType().equals(Material.LAVA) 
				|| w.getBlockAt(dropSpot).getType().equals(Material.AIR) || w.getBlockAt(dropSpot).getType().toString().contains("_LEAVES")) {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', 
					fork.getConfig().getString("prefix") + fork.getConfig().getString("messages.alerts.faewalk-reaquire-dropspot") ));
			// Water, lava, air and any leaves are rejected.
			return faeWalkDropSpotCalculation(dropSpot, p, w, rerolls + 1);
		} else if (w.getBlockAt(spotAbove).getType().equals(Material.WATER) || w.getBlockAt(spotAbove).getType().equals(Material.LAVA)) {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', 
					fork.getConfig().getString("prefix") + fork.getConfig().getString("messages.alerts.faewalk-reaquire-dropspot") ));
			return faeWalkDropSpotCalculation(dropSpot, p, w, rerolls + 1);
		}
		
		// The player stands on the top block, not inside it.
		dropSpot.setY(dropSpot.getY() + 1);
		return dropSpot;
	}
	
	// Disabled Region Checker //
	public boolean isDisabledRegion(String regionName) {
		// Matching ignores case, so an entry nether matches a world named Nether.
		if (!fork.getConfig().getStringList("disabled-regions").isEmpty()) {
			List<String> disabledRegions = fork.getConfig().getStringList("disabled-regions");
			for (String region : disabledRegions) {
				if (regionName.equalsIgnoreCase(region)) {
					return true;
				}
			}
		}
		return false;
	}
	
	// Open FaeWalk Server WorldName Check //
	public boolean isOpenFaeWalkWorld(String outsideWorld) {
		List<String> serverWorldNames = new ArrayList<String>();
		
		for (World world : fork.getServer().getWorlds()) {
			serverWorldNames.add(world.getName());
		}
		
		// Keeps only loaded worlds that also appear in faewalk-worlds; both retainAll and contains
		// compare with exact case.
		serverWorldNames.retainAll(fork.getConfig().getStringList("faewalk-worlds"));
		return serverWorldNames.contains(outsideWorld);
	}
}
