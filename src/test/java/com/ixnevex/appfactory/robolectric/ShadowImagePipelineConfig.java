/*
 * A Robolectric shadow that overrides ImagePipelineConfig.getMemoryChunkType, so every image
 * pipeline built under test reports Java buffer memory chunks.
 */
package com.ixnevex.appfactory.robolectric;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * What a device hands Fresco and this JVM cannot: its native image-pipeline library, in which
 * Fresco keeps downloaded image bytes by default (NativeMemoryChunk). Here the pipeline keeps them
 * in Java buffers instead, Fresco's own choice when its native code is disabled
 * (BufferMemoryChunk); without it a download stops with an UnsatisfiedLinkError on a pipeline
 * thread and the image never arrives. Registered with instrumentedPackages in
 * robolectric.properties.
 */
@Implements(value = ImagePipelineConfig.class, isInAndroidSdk = false)
public class ShadowImagePipelineConfig {

    /**
     * isInAndroidSdk = false because the class comes from a library and not from the Android SDK;
     * the shadow only takes effect on classes Robolectric instruments.
     */
    @Implementation
    protected int getMemoryChunkType() {
        return MemoryChunkType.BUFFER_MEMORY;
    }
}
