/*
 * Immutable value holding a start frame, an end frame and a loop value, with equality, hashing and
 * text all built from those three ints.
 */
package com.samsung.android.homemode.infra.glide;

public final class SceneFrameData {
    public final int endFrame;
    public final int loop;
    public final int startFrame;

    public SceneFrameData(int startFrame, int endFrame, int loop) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.loop = loop;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SceneFrameData)) {
            return false;
        }
        SceneFrameData sceneFrameData = (SceneFrameData) obj;
        // Equal only when all three ints match; since the class is final, no subclass can break
        // this symmetry.
        if (this.startFrame != sceneFrameData.startFrame || this.endFrame != sceneFrameData.endFrame || this.loop != sceneFrameData.loop) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as (start * 31 + end) * 31 + loop, because Integer.hashCode returns
        // the int itself; for example start 1, end 2, loop 3 gives (31 + 2) * 31 + 3 = 1026.
        return Integer.hashCode(this.loop) + ((Integer.hashCode(this.endFrame) + (Integer.hashCode(this.startFrame) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SceneFrameData(startFrame=");
        sb.append(this.startFrame);
        sb.append(", endFrame=");
        sb.append(this.endFrame);
        sb.append(", loop=");
        sb.append(this.loop);
        sb.append(")");
        return sb.toString();
    }
}
