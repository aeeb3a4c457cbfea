// Stand-in for Mojang's com.mojang.math.Quaternion: a rotation about an axis (its components are not kept: nothing is drawn).
package com.mojang.math;

public final class Quaternion {
    public Quaternion(Vector3f axis, float angle, boolean degrees) {
    }
}
