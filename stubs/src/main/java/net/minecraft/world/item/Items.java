// Stand-in for Minecraft's Items: the item types that the mod names.
package net.minecraft.world.item;

public final class Items {
    /**
     * Each item here is built from its name alone and enters no registry, unlike Minecraft, whose
     * Items registers every item under its id with properties such as stack size.
     */
    public static final Item APPLE = new Item("apple");
    public static final Item BLACK_CANDLE = new Item("black_candle");
    public static final Item BLAZE_POWDER = new Item("blaze_powder");
    public static final Item BONE = new Item("bone");
    public static final Item BOW = new Item("bow");
    public static final Item CAMPFIRE = new Item("campfire");
    public static final Item CHEST = new Item("chest");
    public static final Item CLOCK = new Item("clock");
    public static final Item COBBLESTONE = new Item("cobblestone");
    public static final Item CROSSBOW = new Item("crossbow");
    public static final Item EGG = new Item("egg");
    public static final Item EMERALD = new Item("emerald");
    public static final Item ENCHANTED_BOOK = new Item("enchanted_book");
    public static final Item ENDER_EYE = new Item("ender_eye");
    public static final Item FEATHER = new Item("feather");
    public static final Item GHAST_TEAR = new Item("ghast_tear");
    public static final Item GLASS_BOTTLE = new Item("glass_bottle");
    public static final Item GOLDEN_APPLE = new Item("golden_apple");
    public static final Item GOLDEN_CARROT = new Item("golden_carrot");
    public static final Item IRON_CHESTPLATE = new Item("iron_chestplate");
    public static final Item IRON_PICKAXE = new Item("iron_pickaxe");
    public static final Item IRON_SWORD = new Item("iron_sword");
    public static final Item LEATHER_CHESTPLATE = new Item("leather_chestplate");
    public static final Item NETHERITE_AXE = new Item("netherite_axe");
    public static final Item NETHERITE_CHESTPLATE = new Item("netherite_chestplate");
    public static final Item PHANTOM_MEMBRANE = new Item("phantom_membrane");
    public static final Item POTION = new Item("potion");
    public static final Item PRISMARINE_SHARD = new Item("prismarine_shard");
    public static final Item PUFFERFISH = new Item("pufferfish");
    public static final Item RABBIT_FOOT = new Item("rabbit_foot");
    public static final Item REDSTONE = new Item("redstone");
    public static final Item REDSTONE_BLOCK = new Item("redstone_block");
    public static final Item ROTTEN_FLESH = new Item("rotten_flesh");
    public static final Item SHIELD = new Item("shield");
    public static final Item SOUL_SAND = new Item("soul_sand");
    public static final Item SPIDER_EYE = new Item("spider_eye");
    public static final Item SPYGLASS = new Item("spyglass");
    public static final Item STONE = new Item("stone");
    public static final Item TNT = new Item("tnt");
    public static final Item TORCH = new Item("torch");
    public static final Item TOTEM_OF_UNDYING = new Item("totem_of_undying");
    public static final Item TURTLE_HELMET = new Item("turtle_helmet");
    public static final Item WHITE_BANNER = new Item("white_banner");
    public static final Item WOODEN_SWORD = new Item("wooden_sword");

    private Items() {
    }
}
