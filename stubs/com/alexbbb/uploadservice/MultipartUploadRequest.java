package com.alexbbb.uploadservice;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for android-upload-service's MultipartUploadRequest: the files, parameters and headers
 * of one multipart upload, started with startUpload.
 */
public class MultipartUploadRequest {

    static class FileToUpload {
        final String path;
        final String parameterName;
        final String fileName;
        final String contentType;

        FileToUpload(String path, String parameterName, String fileName, String contentType) {
            this.path = path;
            this.parameterName = parameterName;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }

    final Context context;
    final String uploadId;
    final String serverUrl;
    final List<FileToUpload> files = new ArrayList<>();
    final List<String[]> parameters = new ArrayList<>();
    final List<Map.Entry<String, String>> headers = new ArrayList<>();

    public MultipartUploadRequest(Context context, String uploadId, String serverUrl) {
        this.context = context;
        this.uploadId = uploadId;
        this.serverUrl = serverUrl;
    }

    public void addFileToUpload(String path, String parameterName, String fileName, String contentType)
            throws FileNotFoundException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        files.add(new FileToUpload(path, parameterName, fileName, contentType));
    }

    public void addHeader(String name, String value) {
        headers.add(new AbstractMap.SimpleEntry<>(name, value));
    }

    public void addParameter(String name, String value) {
        parameters.add(new String[]{name, value});
    }

    public void startUpload() {
        if (serverUrl == null || serverUrl.isEmpty()) {
            throw new IllegalArgumentException("Request URL cannot be null or empty");
        }
        if (files.isEmpty()) {
            throw new IllegalArgumentException("You have to add at least one file to upload");
        }
        // Passes this same object to UploadService.start, whereas the library hands the request to
        // its Android upload service through an Intent.
        UploadService.start(context, this);
    }
}
