// Stand-in for Mojang's com.mojang.math.Matrix4f: a 4x4 transform (kept as the identity; nothing is drawn).
package com.mojang.math;

public final class Matrix4f {
}
