package com.veltetro.flashchat.app.party.gift;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The "config" JSON at the top of an unpacked gift zip. The frames are the files
 * framePrefix + index + "." + surfixName (index 0 .. frameCount-1); when sizes lists pixel sizes,
 * each size has its own copy of the frames in a folder named after it, e.g. "120/frame_0.png".
 * The thumbnail is thumbnailName + "." + surfixName at the top.
 * <pre>
 * {"thumbnailName":"thumb","surfixName":"png","framePrefix":"frame_","frameCount":8,
 *  "frameDuration":100,"sizes":[120,240]}
 * </pre>
 */
public class GiftConfig {
    public String name;
    public String thumbnailName;
    public String surfixName;
    public String framePrefix;
    public int frameCount;
    /** Milliseconds each frame stays on screen. */
    public int frameDuration;
    public List<Integer> sizes;

    public String getSurfixNameWithDot() {
        if (TextUtils.isEmpty(surfixName)) {
            return "";
        }
        return "." + surfixName;
    }

    /**
     * The frame files in the unpacked dir, in play order, without a size folder (the animation
     * view picks the size when it builds each frame's path).
     */
    public ArrayList<String> getFramePaths(File dir) {
        ArrayList<String> paths = new ArrayList<>();
        String prefix = framePrefix != null ? framePrefix : "";
        for (int i = 0; i < frameCount; i++) {
            paths.add(new File(dir, prefix + i + getSurfixNameWithDot()).getAbsolutePath());
        }
        return paths;
    }

    /**
     * The smallest listed size that covers the wanted one, or the largest when none does or the
     * wanted size is 0 (not measured yet); -1 when the frames come in one size only.
     */
    public int pickSize(int wanted) {
        if (sizes == null || sizes.isEmpty()) {
            return -1;
        }
        int best = -1;
        int largest = -1;
        for (Integer size : sizes) {
            if (size == null) {
                continue;
            }
            largest = Math.max(largest, size);
            if (wanted > 0 && size >= wanted && (best == -1 || size < best)) {
                best = size;
            }
        }
        return best != -1 ? best : largest;
    }
}
