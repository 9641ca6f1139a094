package com.dorveza.dravevan.helpers;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Files of the app. Relative names ("menu_sync/0__42") resolve against the external files
 * directory when there is one, else against the private files directory.
 */
public class FileUtils {

    /** A directory under the app's private files, created when missing. */
    public static File getPrivateDirectory(Context context, String directoryName) {
        File directory = new File(context.getFilesDir(), directoryName);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    /** A directory under the app's external files, or null when there is no external storage. */
    public static File getExternalDirectory(Context context, String directoryName) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            return null;
        }
        File directory = new File(root, directoryName);
        if (!directory.exists() && !directory.mkdirs()) {
            return null;
        }
        return directory;
    }

    /** The external directory when there is one, else the private one. */
    public static File getDirectory(Context context, String directoryName) {
        File directory = getExternalDirectory(context, directoryName);
        return directory != null ? directory : getPrivateDirectory(context, directoryName);
    }

    private static File resolve(Context context, String fileName) {
        File root = context.getExternalFilesDir(null);
        return new File(root != null ? root : context.getFilesDir(), fileName);
    }

    public static String readFile(Context context, String fileName) throws IOException {
        FileInputStream in = new FileInputStream(resolve(context, fileName));
        try {
            return IOUtils.toString(in, "UTF-8");
        } finally {
            in.close();
        }
    }

    public static void saveFile(Context context, String fileName, byte[] content) throws IOException {
        File file = resolve(context, fileName);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(content);
        } finally {
            out.close();
        }
    }

    /** Writes the file only when it does not exist yet. */
    public static void createFile(Context context, String fileName, byte[] content) throws IOException {
        if (!resolve(context, fileName).exists()) {
            saveFile(context, fileName, content);
        }
    }

    /** Deletes a file or a whole directory, in both the external and the private files. */
    public static void deleteFile(Context context, String fileName) {
        File external = context.getExternalFilesDir(null);
        if (external != null) {
            delete(new File(external, fileName));
        }
        delete(new File(context.getFilesDir(), fileName));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
