package com.belnedex.mobile.utils;

import com.belnedex.mobile.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * Small key-value cache on disk, one file per key under the app's cache dir ("disk_cache").
 * Strings and serialized objects are kept in separate files, so a key can hold one of each.
 */
public class CacheDiskStaticUtils {

    private static final String DIR_NAME = "disk_cache";

    /**
     * A null value deletes both the string and the object file of the key, not just the string
     * one. Write failures are only logged.
     */
    public static void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            write(file("s_", key), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The object is serialized fully in memory before the file is opened, so a value that fails to
     * serialize leaves the old file as it was.
     */
    public static void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing flushes the ObjectOutputStream's internal buffer; taking the bytes before
            // this could give an incomplete stream.
            out.close();
            write(file("o_", key), bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The string stored under key, or null if there is none. */
    public static String getString(String key) {
        return getString(key, null);
    }

    /**
     * A stored empty string comes back as "", not defaultValue; only a missing or unreadable file
     * gives the default.
     */
    public static String getString(String key, String defaultValue) {
        byte[] data = read(file("s_", key));
        if (data == null) {
            return defaultValue;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /** The object stored under key by put(String, Serializable), or null. */
    public static Object getSerializable(String key) {
        byte[] data = read(file("o_", key));
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            // The class must still be loadable and match the one written, otherwise this throws
            // and null is returned. Callers cast the result.
            Object o = in.readObject();
            in.close();
            return o;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Forgets both the string and the object stored under key. */
    public static void remove(String key) {
        file("s_", key).delete();
        file("o_", key).delete();
    }

    /** The key is hex-encoded into the file name, so any key is a safe file name. */
    private static File file(String prefix, String key) {
        File dir = new File(App.getInstance().getCacheDir(), DIR_NAME);
        // The dir is recreated on every call, so it comes back after the cache is cleared.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        StringBuilder name = new StringBuilder(prefix);
        // Each UTF-8 byte becomes two hex digits, so key "ab" with prefix "s_" becomes "s_6162".
        // Names grow to twice the key's byte length.
        for (byte b : key.getBytes(StandardCharsets.UTF_8)) {
            name.append(String.format("%02x", b & 0xff));
        }
        return new File(dir, name.toString());
    }

    private static void write(File file, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    private static byte[] read(File file) {
        // A missing file or a directory reads as unset.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
