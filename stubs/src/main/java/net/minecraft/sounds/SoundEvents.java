// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents: the sounds the code plays, named after their fields.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11739_ = new SoundEvent(new ResourceLocation("standin", "f_11739_"));
    public static final SoundEvent f_144243_ = new SoundEvent(new ResourceLocation("standin", "f_144243_"));

    private SoundEvents() {}
}
