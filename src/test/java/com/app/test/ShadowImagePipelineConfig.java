package com.app.test;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco keeps fetched image bytes in native memory by default, and the tests load no native
 * library (see ShadowSoLoader), so a fetched image never reached its view: here the pipeline keeps
 * them in Java buffers instead, and images from the stand-in server decode and draw.
 */
@Implements(ImagePipelineConfig.class)
public class ShadowImagePipelineConfig {
    @Implementation
    public int getMemoryChunkType() {
        return MemoryChunkType.BUFFER_MEMORY;
    }
}
