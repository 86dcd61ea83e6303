package com.alexbbb.uploadservice;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for android-upload-service's UploadService. Each upload runs as a multipart/form-data
 * POST (HttpURLConnection) on its own background thread, and its progress, error or completion
 * (response code and body) is broadcast to the UploadServiceBroadcastReceivers, under the action
 * NAMESPACE + ".uploadservice.broadcast.status". The app sets NAMESPACE to its package name.
 */
public class UploadService {

    public static String NAMESPACE = "com.alexbbb";

    static final String BROADCAST_ACTION_SUFFIX = ".uploadservice.broadcast.status";
    static final String STATUS = "status";
    static final int STATUS_IN_PROGRESS = 1;
    static final int STATUS_COMPLETED = 2;
    static final int STATUS_ERROR = 3;
    static final String UPLOAD_ID = "id";
    static final String PROGRESS = "progress";
    static final String SERVER_RESPONSE_CODE = "serverResponseCode";
    static final String SERVER_RESPONSE_MESSAGE = "serverResponseMessage";
    static final String ERROR_EXCEPTION = "errorException";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String NEW_LINE = "\r\n";
    private static final String TWO_HYPHENS = "--";

    static String getActionBroadcast() {
        return NAMESPACE + BROADCAST_ACTION_SUFFIX;
    }

    /**
     * A new plain thread named UploadService runs each upload, whereas in the library
     * UploadService is an Android Service that is started with an Intent and does the upload in
     * the background.
     */
    static void start(final Context context, final MultipartUploadRequest request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(context.getApplicationContext(), request);
            }
        }, "UploadService").start();
    }

    private static void upload(Context context, MultipartUploadRequest request) {
        HttpURLConnection conn = null;
        try {
            String boundary = "-------AndroidUploadService" + System.currentTimeMillis();
            byte[] boundaryBytes = (TWO_HYPHENS + boundary + NEW_LINE).getBytes(UTF8);
            byte[] trailer = (TWO_HYPHENS + boundary + TWO_HYPHENS + NEW_LINE).getBytes(UTF8);

            long total = trailer.length;
            for (String[] param : request.parameters) {
                total += boundaryBytes.length + parameterHeader(param[0]).length
                        + param[1].getBytes(UTF8).length + NEW_LINE.length();
            }
            for (MultipartUploadRequest.FileToUpload file : request.files) {
                total += boundaryBytes.length + fileHeader(file).length
                        + new File(file.path).length() + NEW_LINE.length();
            }

            conn = (HttpURLConnection) new URL(request.serverUrl).openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setFixedLengthStreamingMode((int) total);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (Map.Entry<String, String> header : request.headers) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }

            OutputStream out = conn.getOutputStream();
            long sent = 0;
            for (String[] param : request.parameters) {
                out.write(boundaryBytes);
                out.write(parameterHeader(param[0]));
                out.write(param[1].getBytes(UTF8));
                out.write(NEW_LINE.getBytes(UTF8));
            }
            for (MultipartUploadRequest.FileToUpload file : request.files) {
                out.write(boundaryBytes);
                out.write(fileHeader(file));
                InputStream in = new FileInputStream(file.path);
                try {
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                        sent += read;
                        broadcastProgress(context, request.uploadId, (int) (sent * 100 / Math.max(1, total)));
                    }
                } finally {
                    in.close();
                }
                out.write(NEW_LINE.getBytes(UTF8));
            }
            out.write(trailer);
            out.flush();
            out.close();

            int code = conn.getResponseCode();
            InputStream body = code / 100 == 2 ? conn.getInputStream() : conn.getErrorStream();
            String response = body == null ? "" : readAll(body);
            broadcastProgress(context, request.uploadId, 100);
            Intent intent = new Intent(getActionBroadcast());
            intent.putExtra(UPLOAD_ID, request.uploadId);
            intent.putExtra(STATUS, STATUS_COMPLETED);
            intent.putExtra(SERVER_RESPONSE_CODE, code);
            intent.putExtra(SERVER_RESPONSE_MESSAGE, response);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Intent intent = new Intent(getActionBroadcast());
            intent.putExtra(UPLOAD_ID, request.uploadId);
            intent.putExtra(STATUS, STATUS_ERROR);
            intent.putExtra(ERROR_EXCEPTION, e);
            context.sendBroadcast(intent);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] parameterHeader(String name) {
        return ("Content-Disposition: form-data; name=\"" + name + "\"" + NEW_LINE + NEW_LINE).getBytes(UTF8);
    }

    private static byte[] fileHeader(MultipartUploadRequest.FileToUpload file) {
        return ("Content-Disposition: form-data; name=\"" + file.parameterName + "\"; filename=\""
                + file.fileName + "\"" + NEW_LINE + "Content-Type: " + file.contentType
                + NEW_LINE + NEW_LINE).getBytes(UTF8);
    }

    private static void broadcastProgress(Context context, String uploadId, int progress) {
        Intent intent = new Intent(getActionBroadcast());
        intent.putExtra(UPLOAD_ID, uploadId);
        intent.putExtra(STATUS, STATUS_IN_PROGRESS);
        intent.putExtra(PROGRESS, progress);
        context.sendBroadcast(intent);
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), UTF8);
        } finally {
            in.close();
        }
    }
}
