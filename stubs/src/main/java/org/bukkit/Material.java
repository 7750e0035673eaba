// Stand-in for the Bukkit API: item and block types with their ids.
package org.bukkit;

public enum Material {
	AIR(0), GRASS(2), COBBLESTONE(4), SIGN_POST(63), WALL_SIGN(68), DIAMOND(264);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id)
				return m;
		}
		return null;
	}
}
