/*
 * Stand-in for com.ms.io.clientstorage.ClientStore of the Microsoft VM for Java: a private file
 * area with a size limit, its names relative to the store's root. The files live in a folder; a
 * write that would take the store past its limit fails with an IOException. The flags of the open
 * and delete calls choose per-user or shared storage in the Microsoft VM; this store has one area.
 */
package com.ms.io.clientstorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ClientStore {

    private final File root;
    private long storageLimit = Long.MAX_VALUE;

    ClientStore(File root) {
        this.root = root;
    }

    public void setStorageLimit(int bytes) {
        storageLimit = bytes;
    }

    public InputStream openReadable(String name, int flags) throws IOException {
        File f = file(name);
        if (!f.isFile()) {
            throw new FileNotFoundException(name);
        }
        return new FileInputStream(f);
    }

    /** Creates or replaces the file; the bytes written count against the storage limit. */
    public OutputStream openWritable(String name, int flags) throws IOException {
        File f = file(name);
        File dir = f.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create client store folder " + dir);
        }
        final long room = storageLimit - (used(root) - (f.isFile() ? f.length() : 0));
        return new FilterOutputStream(new FileOutputStream(f)) {
            private long written;

            public void write(int b) throws IOException {
                count(1);
                out.write(b);
            }

            public void write(byte[] b, int off, int len) throws IOException {
                count(len);
                out.write(b, off, len);
            }

            private void count(int n) throws IOException {
                if (written + n > room) {
                    throw new IOException("client store limit of " + storageLimit + " bytes reached");
                }
                written += n;
            }
        };
    }

    public void deleteFile(String name, int flags) throws IOException {
        File f = file(name);
        if (!f.delete()) {
            throw new IOException("cannot delete " + name + " from the client store");
        }
    }

    public boolean isDirectory(String name) {
        return file(name).isDirectory();
    }

    /** Names in the folder, null when it is not there. */
    public String[] listFiles(String name) {
        return file(name).list();
    }

    private File file(String name) {
        File f = new File(root, name);
        try {
            String base = root.getCanonicalPath();
            String path = f.getCanonicalPath();
            if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                throw new IllegalArgumentException("outside the client store: " + name);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("bad client store name: " + name);
        }
        return f;
    }

    private static long used(File f) {
        if (f.isFile()) {
            return f.length();
        }
        long n = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                n += used(c);
            }
        }
        return n;
    }
}
