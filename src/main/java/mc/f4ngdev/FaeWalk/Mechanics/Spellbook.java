/*
 * Handles the op-only commands that add or remove the player's current world in the config list
 * disabled-regions, which Teleport checks before every walk. Both branches read the list, change
 * it, then save and reload the config so later reads see the written file. Each reply is the
 * config prefix plus a configured text whose {REGION} is the world name. The Main reference sits
 * in a static field, so every instance shares the last one passed to a constructor.
 */
package mc.f4ngdev.FaeWalk.Mechanics;

import java.util.List;

import mc.f4ngdev.FaeWalk.Main;

import org.apache.commons.lang.WordUtils;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Spellbook implements CommandExecutor {
	
	/**
	 * #############################
	 * ##  Spellbook Distribution ##
	 * #############################
	 */
	
	static Main fork;
	
	/**
	 * Stores main in the static field, replacing whatever an earlier instance set.
	 */
	public Spellbook(Main main) {
		fork = main;
	}
	
	/**
	 * #############################
	 * ##      Spell Logic        ##
	 * #############################
	 */
	
	// Mirror Server Input //
	@Override public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) {
		/**
		 * #############################
		 * ##    Disable FaeWalk      ##
		 * #############################
		 */
		
		if (lbl.equalsIgnoreCase("faewalkdisable") && (sender instanceof Player) && ((Player)sender).isOp()) {
			// The condition above lets only an op player in; any other sender falls past both
			// branches to the final return false without a reply.
			Player p = (Player)sender;
			
			List<String> disabledRegions = fork.getConfig().getStringList("disabled-regions");
			String regionName = p.getWorld().getName();
			disabledRegions. add(regionName);
			
			fork.getConfig().set("disabled-regions", disabledRegions);
			fork.saveConfig();
			fork.reloadConfig();
			
			// WordUtils.capitalize turns a world name like my world into My World for the message
			// only; the stored entry keeps the original case.
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', 
					fork. getConfig().getString("prefix") + fork. getConfig().getString("messages.success.disabled-region-success").replace("{REGION}", WordUtils. capitalize(regionName)) ));
			return true;
		}
		
		/**
		 * #############################
		 * ##      Enable FaeWalk     ##
		 * #############################
		 */
		
		else if (lbl.equalsIgnoreCase("faewalkenable")) {
			if (sender instanceof Player) {
				Player p = (Player)sender;
				if (p.isOp()) {
					
					List<String> disabledRegions = fork.getConfig().getStringList("disabled-regions");
					String regionName = p.getWorld().getName();
					
					// Removes every entry that names this world in any case, as the check in Teleport matches it.
					if (disabledRegions.removeIf(regionName::equalsIgnoreCase)) {
						
						fork.getConfig().set("disabled-regions", disabledRegions);
						fork.saveConfig();
						fork.reloadConfig();
						
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', 
								fork. getConfig().getString("prefix") + fork. getConfig().getString("messages.success.enabled-region-success").replace("{REGION}", WordUtils. capitalize(regionName)) ));
						return true;
							
					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', 
								fork. getConfig().getString("prefix") + fork.getConfig().getString("messages.errors.region-not-disabled").replace("{REGION}", WordUtils. capitalize(regionName)) ));
						// Returning false also lets Bukkit send the command's usage text after
						// this message.
						return false;
					}
				} else {
					
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', 
							fork.getConfig().getString("prefix") + fork.getConfig().getString("messages.errors.no-perms") ));
					return false;
					
				}
			} else {
				
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', 
						fork.getConfig().getString("prefix") + fork.getConfig().getString("messages.errors.not-player") ));
				return false;
				
			}
		}
		return false;
	}
}
