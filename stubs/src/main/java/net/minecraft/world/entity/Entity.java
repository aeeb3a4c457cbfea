// Stand-in for Minecraft's net.minecraft.world.entity.Entity: level, position, UUID and flags.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public Level f_19853_;
    private Vec3 position = Vec3.f_82478_;
    protected UUID f_19820_ = UUID.randomUUID();
    private boolean shiftKeyDown;
    private boolean invulnerable;

    /**
     * The type is not stored, unlike in the game's Entity.
     */
    protected Entity(EntityType<?> type, Level level) {
        this.f_19853_ = level;
    }

    public Level m_183503_() {
        return f_19853_;
    }

    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    /**
     * Sets only the stored position; the game also moves the bounding box.
     */
    public void m_6034_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    public UUID m_142081_() {
        return f_19820_;
    }

    public double m_20238_(Vec3 point) {
        return position.m_82557_(point);
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void m_20260_(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean m_20147_() {
        return invulnerable;
    }

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }
}
