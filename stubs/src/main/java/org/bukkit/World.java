// Bukkit API stand-in: a flat world, its surface material a rule of x and z.
package org.bukkit;

import java.util.function.BiFunction;

import org.bukkit.block.Block;

public class World {

	private final String name;
	private final int surface;
	private final BiFunction<Integer, Integer, Material> terrain;

	public World(String name, int surface, BiFunction<Integer, Integer, Material> terrain) {
		this.name = name;
		this.surface = surface;
		this.terrain = terrain;
	}

	public String getName() { return name; }

	public Block getHighestBlockAt(int x, int z) {
		return new Block(surface, terrain.apply(x, z));
	}

	/** Below the surface solid, above it air; a void column is air all through. */
	public Block getBlockAt(Location location) {
		int y = (int) Math.floor(location.getY());
		Material top = terrain.apply(location.getBlockX(), location.getBlockZ());
		return new Block(y, y > surface || top == Material.AIR ? Material.AIR : y == surface ? top : Material.STONE);
	}
}
