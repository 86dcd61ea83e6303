package com.veltetro.gpuimage;

import android.content.Context;

import java.io.InputStream;

/**
 * Opens the raw resources that the app keeps encrypted (the curve files). Those files are not
 * shipped with this build and no decoder is included, so every open fails: it returns null, and a
 * curve filter given no stream keeps its identity curves.
 */
public class EncryptedStreamLoader {

    public static InputStream openDecryptedResource(Context context, int resId) {
        return null;
    }
}
