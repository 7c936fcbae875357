/*
 * Static helpers that carry out vault file operations through java.nio and java.io: POSIX-style
 * rights, access and modification times in whole seconds, usable space in kilobytes, and a CRC-32
 * of file content. No state is kept between calls apart from the constant permission table.
 * Failures never escape as exceptions. Each method turns them into a return value, -1 for rights,
 * times and space and 0 for the checksum, so callers must test what comes back.
 */
package com.lanvebex.enovaultclientjava.jnivault;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributeView;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.PosixFilePermission;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

/**
 * File services of the vault: access rights, file times, free disk space and
 * checksums. File times are in seconds since the epoch, as the vault stores
 * them; the free disk space is in kilobytes.
 */
public class FILEServices {

    /**
     * Indexed by mode bit, from bit 0 (others-execute) up to bit 8 (owner-read), matching the
     * octal layout of chmod, so the order must not change.
     */
    private static final PosixFilePermission[] PERMS = {
        PosixFilePermission.OTHERS_EXECUTE, PosixFilePermission.OTHERS_WRITE, PosixFilePermission.OTHERS_READ,
        PosixFilePermission.GROUP_EXECUTE, PosixFilePermission.GROUP_WRITE, PosixFilePermission.GROUP_READ,
        PosixFilePermission.OWNER_EXECUTE, PosixFilePermission.OWNER_WRITE, PosixFilePermission.OWNER_READ
    };

    /**
     * Sets the access rights of a file (mode as in chmod, e.g. 0600).
     *
     * @return 0 on success, -1 on failure
     */
    public static int chmod(String path, int mode) {
        if (null == path)
            return -1;
        Path p = Paths.get(path);
        try {
            Set<PosixFilePermission> set = new HashSet<PosixFilePermission>();
            // Each set bit i of mode adds PERMS[i], so 0600 sets bits 7 and 8 and gives
            // owner-write plus owner-read; bits above 8 are ignored.
            for (int i = 0; i < PERMS.length; i++)
                if (0 != (mode & (1 << i)))
                    set.add(PERMS[i]);
            Files.setPosixFilePermissions(p, set);
            return 0;
        } catch (UnsupportedOperationException e) {
            // no POSIX rights on this file system: owner bits only
            File f = p.toFile();
            // The fallback works only on an existing file and applies owner read and write only;
            // execute bits and all group and others bits in mode are dropped.
            if (!f.exists())
                return -1;
            // The && short-circuits: when setReadable fails, setWritable is skipped and -1 is
            // returned.
            boolean ok = f.setReadable((mode & 0400) != 0, true)
                && f.setWritable((mode & 0200) != 0, true);
            return ok ? 0 : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Returns the last access time of a file in seconds, or -1 when the file
     * can't be read.
     */
    public static long getLastAccessTime(String path) {
        try {
            // The time is truncated to whole seconds; a null path makes attributes throw
            // IOException, so it also gives -1.
            return attributes(path).lastAccessTime().to(TimeUnit.SECONDS);
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Returns the last modification time of a file in seconds, or -1 when the
     * file can't be read.
     */
    public static long getLastModifTime(String path) {
        try {
            return attributes(path).lastModifiedTime().to(TimeUnit.SECONDS);
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Sets the access and modification times (seconds) of a file.
     *
     * @return 0 on success, -1 on failure
     */
    public static int utime(String path, long accessTime, long modifTime) {
        if (null == path)
            return -1;
        try {
            BasicFileAttributeView view = Files.getFileAttributeView(Paths.get(path), BasicFileAttributeView.class);
            // setTimes takes the modification time first and the access time second, the reverse
            // of this method's parameters; the null creation time leaves that attribute unchanged.
            view.setTimes(FileTime.from(modifTime, TimeUnit.SECONDS),
                          FileTime.from(accessTime, TimeUnit.SECONDS), null);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Returns the free disk space, in kilobytes, of the file system holding
     * <code>path</code>, or -1 when it can't be found.
     */
    public static long getFreeDiskSpace(String path) {
        if (null == path)
            return -1;
        File f = new File(path);
        // A path that doesn't exist yet is walked up to its nearest existing ancestor, so
        // /data/new/file with only /data present measures /data; the path is made absolute so the
        // walk can reach the root.
        while (null != f && !f.exists())
            f = f.getAbsoluteFile().getParentFile();
        if (null == f)
            return -1;
        // Integer division truncates, so 1536 usable bytes report as 1 kilobyte.
        return f.getUsableSpace() / 1024L;
    }

    /**
     * Returns the checksum (CRC-32) of a file's content, or 0 when it can't be
     * read.
     */
    public static long getCKSum(String path) {
        if (null == path)
            return 0;
        CRC32 crc = new CRC32();
        byte[] buf = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(path)) {
            int n;
            // Reads in 64 KB blocks until end of stream; an empty file also yields 0, the same
            // value a read failure returns.
            while ((n = in.read(buf)) > 0)
                crc.update(buf, 0, n);
        } catch (IOException e) {
            return 0;
        }
        return crc.getValue();
    }

    private static BasicFileAttributes attributes(String path) throws IOException {
        if (null == path)
            throw new IOException("no path");
        return Files.readAttributes(Paths.get(path), BasicFileAttributes.class);
    }
}
