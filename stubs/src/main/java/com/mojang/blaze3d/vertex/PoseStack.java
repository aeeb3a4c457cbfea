// Stand-in for Minecraft's com.mojang.blaze3d.vertex.PoseStack: a stack of poses; counts pushes and pops and keeps no real matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import com.mojang.math.Matrix4f;
import com.mojang.math.Quaternion;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose());
    }

    public void m_85836_() {
        poses.push(new Pose());
    }

    public void m_85849_() {
        if (poses.size() == 1) {
            throw new IllegalStateException("PoseStack popped below its base pose");
        }
        poses.pop();
    }

    public void m_85837_(double x, double y, double z) {
    }

    public void m_85845_(Quaternion rotation) {
    }

    public void m_85841_(float x, float y, float z) {
    }

    public Pose m_85850_() {
        return poses.peek();
    }

    /** Poses pushed above the base one. */
    public int depth() {
        return poses.size() - 1;
    }

    public static final class Pose {
        private final Matrix4f pose = new Matrix4f();

        public Matrix4f m_85861_() {
            return pose;
        }
    }
}
