// Stand-in for Mojang's com.mojang.math.Vector3f: a float vector that makes rotations.
package com.mojang.math;

public final class Vector3f {
    public static final Vector3f f_122225_ = new Vector3f(0.0F, 1.0F, 0.0F);
    private final float x;
    private final float y;
    private final float z;

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float m_122239_() {
        return x;
    }

    public float m_122260_() {
        return y;
    }

    public float m_122269_() {
        return z;
    }

    public Quaternion m_122240_(float degrees) {
        return new Quaternion(this, degrees, true);
    }
}
