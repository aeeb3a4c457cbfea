// Stand-in for Minecraft's net.minecraft.client.renderer.block.model.ItemTransforms: names how an item model is shown.
package net.minecraft.client.renderer.block.model;

public class ItemTransforms {
    public enum TransformType {
        GROUND
    }
}
