package com.veltetro.flashchat;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

/**
 * Host setup: Fresco keeps fetched bytes in native memory through libimagepipeline.so, which is
 * built for Android and can't load in the JVM. This shadow gives NativeMemoryChunk's native
 * methods the same work on Java arrays, each chunk at its own address.
 */
@Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {
    private static final TreeMap<Long, byte[]> blocks = new TreeMap<>();
    private static long next = 1 << 20;

    @Implementation
    protected static void __staticInitializer__() {
        // Loads no native library.
    }

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = next;
        next += size + 16;
        blocks.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        blocks.remove(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] to, int offset, int count) {
        Map.Entry<Long, byte[]> b = block(address);
        System.arraycopy(b.getValue(), (int) (address - b.getKey()), to, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] from, int offset, int count) {
        Map.Entry<Long, byte[]> b = block(address);
        System.arraycopy(from, offset, b.getValue(), (int) (address - b.getKey()), count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        Map.Entry<Long, byte[]> t = block(to);
        Map.Entry<Long, byte[]> f = block(from);
        System.arraycopy(f.getValue(), (int) (from - f.getKey()), t.getValue(), (int) (to - t.getKey()), count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> b = block(address);
        return b.getValue()[(int) (address - b.getKey())];
    }

    private static synchronized Map.Entry<Long, byte[]> block(long address) {
        return blocks.floorEntry(address);
    }
}
