// Bukkit API stand-in: the effects that FaeWalk plays.
package org.bukkit;

public enum Effect { SMOKE }
