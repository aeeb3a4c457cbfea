// Stand-in for Mojang's com.mojang.math.Quaternion: a rotation about an axis.
package com.mojang.math;

public final class Quaternion {
    private final float i;
    private final float j;
    private final float k;
    private final float r;

    public Quaternion(Vector3f axis, float angle, boolean degrees) {
        if (degrees) {
            angle *= (float) Math.PI / 180.0F;
        }
        float sin = (float) Math.sin(angle / 2.0F);
        this.i = axis.m_122239_() * sin;
        this.j = axis.m_122260_() * sin;
        this.k = axis.m_122269_() * sin;
        this.r = (float) Math.cos(angle / 2.0F);
    }
}
