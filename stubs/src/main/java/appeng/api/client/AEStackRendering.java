// Stand-in for AE2's appeng.api.client.AEStackRendering: draws a stored key in a GUI slot (nothing is drawn here).
package appeng.api.client;

import appeng.api.stacks.AEKey;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;

public final class AEStackRendering {
    private AEStackRendering() {
    }

    public static void drawInGui(Minecraft minecraft, PoseStack poseStack, int x, int y, int z, AEKey what) {
        // The real method renders the key's display stack at (x, y, z); the stand-in renderer draws nothing.
    }
}
