// Stand-in for the Bukkit API, written from the calls that Scarecrows makes.
package org.bukkit.entity;

public enum EntityType {
	CHICKEN("Chicken"), COW("Cow"), MUSHROOM_COW("MushroomCow"), OCELOT("Ozelot"), PIG("Pig"), SHEEP("Sheep"),
	SQUID("Squid"), BLAZE("Blaze"), CAVE_SPIDER("CaveSpider"), CREEPER("Creeper"), ENDERMAN("Enderman"),
	GHAST("Ghast"), GIANT("Giant"), MAGMA_CUBE("LavaSlime"), PIG_ZOMBIE("PigZombie"), SILVERFISH("Silverfish"),
	SKELETON("Skeleton"), SLIME("Slime"), SPIDER("Spider"), ZOMBIE("Zombie"), VILLAGER("Villager"), WOLF("Wolf"),
	SNOWMAN("SnowMan"), IRON_GOLEM("VillagerGolem"), PLAYER(null);

	private final String name;

	EntityType(String name) {
		this.name = name;
	}

	// The entity's save name
	public String getName() {
		return name;
	}
}
