// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: the client's copy of a level (blocks, block entities and sounds kept by Level).
package net.minecraft.client.multiplayer;

import java.util.function.BooleanSupplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    /** The client's tick (named plainly: the mod never calls it): the game time advances, then block entities tick. */
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        m_46463_();
    }
}
