// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher: gives the camera's orientation (unturned here).
package net.minecraft.client.renderer.entity;

import com.mojang.math.Quaternion;
import com.mojang.math.Vector3f;

public class EntityRenderDispatcher {
    public Quaternion m_114470_() {
        return Vector3f.f_122225_.m_122240_(0f);
    }
}
