// Stand-in for Minecraft's net.minecraft.world.level.material.Material: only used to make block properties.
package net.minecraft.world.level.material;

public final class Material {
    public static final Material f_76296_ = new Material();
    public static final Material f_76278_ = new Material();

    private Material() {
    }
}
