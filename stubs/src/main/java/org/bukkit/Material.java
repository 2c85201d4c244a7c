// Bukkit API stand-in: the block kinds of the stand-in worlds.
package org.bukkit;

public enum Material { AIR, WATER, LAVA, STONE, GRASS_BLOCK, OAK_LEAVES, NETHERRACK, END_STONE }
