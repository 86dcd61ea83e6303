package com.veltetro.gif;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes an animated GIF (GIF89a) frame by frame: start, then setRepeat/setDelay, addFrame for each
 * frame, finish. Colours are reduced to a fixed 256-colour palette (3 bits red, 3 bits green, 2 bits
 * blue) and each frame is LZW-compressed. The first frame fixes the image size; later frames of
 * another size are scaled to it. The first frame is kept as the thumbnail.
 */
public class GifEncoder {

    private static final int MAX_CODE_SIZE = 12;
    private static final int CLEAR_CODE = 256;
    private static final int END_CODE = 257;

    private OutputStream out;
    private boolean started;
    private boolean firstFrame = true;
    private int width;
    private int height;
    private int repeat = -1;
    private int delay;
    private Bitmap thumbnail;

    public boolean start(OutputStream os) {
        if (os == null) {
            return false;
        }
        out = os;
        firstFrame = true;
        try {
            writeString("GIF89a");
            started = true;
        } catch (IOException e) {
            started = false;
        }
        return started;
    }

    /**
     * Number of times to play the animation: 0 loops forever, -1 (the default) plays it once.
     */
    public void setRepeat(int iter) {
        repeat = iter;
    }

    /**
     * Delay between frames in milliseconds; GIF keeps hundredths of a second.
     */
    public void setDelay(int ms) {
        delay = Math.round(ms / 10.0f);
    }

    public boolean addFrame(Bitmap frame) {
        if (!started || frame == null) {
            return false;
        }
        try {
            if (firstFrame) {
                width = frame.getWidth();
                height = frame.getHeight();
                thumbnail = frame.copy(Bitmap.Config.ARGB_8888, false);
                writeScreenDescriptor();
                writePalette();
                if (repeat >= 0) {
                    writeNetscapeExtension();
                }
            }
            Bitmap image = frame;
            if (frame.getWidth() != width || frame.getHeight() != height) {
                image = Bitmap.createScaledBitmap(frame, width, height, true);
            }
            writeGraphicControl();
            writeImageDescriptor();
            writePixels(indexPixels(image));
            if (image != frame) {
                image.recycle();
            }
            firstFrame = false;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the trailer and closes the stream.
     */
    public boolean finish() {
        if (!started) {
            return false;
        }
        started = false;
        boolean ok = true;
        try {
            out.write(0x3b);
            out.flush();
        } catch (IOException e) {
            ok = false;
        }
        try {
            out.close();
        } catch (IOException e) {
            ok = false;
        }
        out = null;
        firstFrame = true;
        return ok;
    }

    /**
     * The first frame added, or null before any.
     */
    public Bitmap getThumbnail() {
        return thumbnail;
    }

    private void writeScreenDescriptor() throws IOException {
        writeShort(width);
        writeShort(height);
        // global colour table of 256 entries, colour resolution 8 bits
        out.write(0x80 | 0x70 | 0x07);
        out.write(0); // background colour index
        out.write(0); // pixel aspect ratio
    }

    private void writePalette() throws IOException {
        for (int i = 0; i < 256; i++) {
            out.write(((i >> 5) & 7) * 255 / 7);
            out.write(((i >> 2) & 7) * 255 / 7);
            out.write((i & 3) * 255 / 3);
        }
    }

    private void writeNetscapeExtension() throws IOException {
        out.write(0x21);
        out.write(0xff);
        out.write(11);
        writeString("NETSCAPE2.0");
        out.write(3);
        out.write(1);
        writeShort(repeat);
        out.write(0);
    }

    private void writeGraphicControl() throws IOException {
        out.write(0x21);
        out.write(0xf9);
        out.write(4);
        out.write(0); // no transparency, no disposal
        writeShort(delay);
        out.write(0);
        out.write(0);
    }

    private void writeImageDescriptor() throws IOException {
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(0); // global colour table, not interlaced
    }

    private byte[] indexPixels(Bitmap image) {
        int[] argb = new int[width * height];
        image.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] indexed = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            int r = (c >> 16) & 0xff;
            int g = (c >> 8) & 0xff;
            int b = c & 0xff;
            // nearest palette level per channel
            int ri = (r * 7 + 127) / 255;
            int gi = (g * 7 + 127) / 255;
            int bi = (b * 3 + 127) / 255;
            indexed[i] = (byte) ((ri << 5) | (gi << 2) | bi);
        }
        return indexed;
    }

    /**
     * LZW with 8-bit roots: codes start 9 bits wide after a clear code and grow to 12; when the
     * table is full a clear code starts it afresh. Codes are packed least significant bit first
     * into sub-blocks of up to 255 bytes.
     */
    private void writePixels(byte[] pixels) throws IOException {
        out.write(8); // minimum code size
        BlockWriter writer = new BlockWriter();
        Map<Integer, Integer> table = new HashMap<>();
        int codeSize = 9;
        int nextCode = END_CODE + 1;
        writer.write(CLEAR_CODE, codeSize);
        int prefix = pixels.length > 0 ? pixels[0] & 0xff : -1;
        for (int i = 1; i < pixels.length; i++) {
            int c = pixels[i] & 0xff;
            int key = (prefix << 8) | c;
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            writer.write(prefix, codeSize);
            if (nextCode >= (1 << codeSize) && codeSize < MAX_CODE_SIZE) {
                codeSize++;
            }
            if (nextCode < (1 << MAX_CODE_SIZE)) {
                table.put(key, nextCode++);
            } else {
                writer.write(CLEAR_CODE, codeSize);
                table.clear();
                codeSize = 9;
                nextCode = END_CODE + 1;
            }
            prefix = c;
        }
        if (prefix >= 0) {
            writer.write(prefix, codeSize);
            if (nextCode >= (1 << codeSize) && codeSize < MAX_CODE_SIZE) {
                codeSize++;
            }
        }
        writer.write(END_CODE, codeSize);
        writer.flush();
        out.write(0); // block terminator
    }

    private class BlockWriter {
        private final byte[] block = new byte[255];
        private int blockLength;
        private int bitBuffer;
        private int bitCount;

        void write(int code, int size) throws IOException {
            bitBuffer |= code << bitCount;
            bitCount += size;
            while (bitCount >= 8) {
                put(bitBuffer & 0xff);
                bitBuffer >>>= 8;
                bitCount -= 8;
            }
        }

        void flush() throws IOException {
            if (bitCount > 0) {
                put(bitBuffer & 0xff);
                bitBuffer = 0;
                bitCount = 0;
            }
            if (blockLength > 0) {
                out.write(blockLength);
                out.write(block, 0, blockLength);
                blockLength = 0;
            }
        }

        private void put(int b) throws IOException {
            block[blockLength++] = (byte) b;
            if (blockLength == 255) {
                out.write(255);
                out.write(block, 0, 255);
                blockLength = 0;
            }
        }
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write((byte) s.charAt(i));
        }
    }
}
