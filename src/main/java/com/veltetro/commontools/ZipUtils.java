/*
 * Extracts a zip archive into a target directory entry by entry: unzipFile walks the entries and
 * hands each to extractEntry, which refuses entries whose canonical path lies outside the
 * directory and writes the rest to disk.
 */
package com.veltetro.commontools;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    public static List<String> unzipFile(Context context, File file, File dir) {
        List<String> filenames = new ArrayList<>();
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> e = zipFile.entries();
            while (e.hasMoreElements()) {
                ZipEntry zipEntry = e.nextElement();
                Logger.log("unzip s" + zipEntry.getName());

                // A null result (rejected path or write failure) gets one more attempt whose
                // result is not checked; only names extracted on the first try are listed. An
                // exception while opening or walking the archive ends the loop, returning the
                // names gathered so far.
                File f = extractEntry(zipFile, zipEntry, dir);
                if(f == null){
                    Logger.log("retry onece" + zipEntry.getName());
                    extractEntry(zipFile, zipEntry, dir);
                } else {
                    filenames.add(zipEntry.getName());
                }
                Logger.log("unzip end" + zipEntry.getName());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception ignored) {
                }
            }
        }
        return filenames;
    }

    private static File extractEntry(ZipFile zipFile, ZipEntry zipEntry, File dir){
        InputStream in = null;
        FileOutputStream out = null;
        try {
            File path = new File(dir, zipEntry.getName());
            // 拒绝解压到目标目录之外的条目
            if (!path.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                return null;
            }
            if (zipEntry.isDirectory()) {
                path.mkdirs();
            } else {
                // With the parent missing, mkdirs on path creates the parents and path itself as
                // an empty directory; the delete below then removes it so createNewFile can make
                // the file.
                if (!path.getParentFile().exists()) {
                    path.mkdirs();
                }
                if (path.exists()) {
                    path.delete();
                }
                path.createNewFile();
                in = zipFile.getInputStream(zipEntry);
                out = new FileOutputStream(path);
                byte buffer[] = new byte[4048];
                int len = -1;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            }
            return path;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
        }
        return null;
    }
}
