/*
 * Image-texture filter that draws its input flipped vertically: getTexCoords returns vertical-flip
 * texture coordinates instead of the base class's. The buffer is fetched once, in the constructor.
 */
package com.veltetro.flashchat.app.texfilter;

import com.ksyun.media.streamer.filter.imgtex.ImgTexFilter;
import com.ksyun.media.streamer.util.gles.GLRender;
import com.ksyun.media.streamer.util.gles.TexTransformUtil;

import java.nio.FloatBuffer;

public class VFlipImgFilter extends ImgTexFilter {

    private FloatBuffer vFlipTexCoords;

    public VFlipImgFilter(GLRender glRender) {
        super(glRender);
        vFlipTexCoords = TexTransformUtil.getVFlipTexCoordsBuf();
    }

    @Override
    protected FloatBuffer getTexCoords() {
        return vFlipTexCoords;
    }
}
