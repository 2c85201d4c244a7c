// Bukkit API stand-in: the sounds that FaeWalk plays.
package org.bukkit;

public enum Sound { ENTITY_ENDERMAN_TELEPORT }
