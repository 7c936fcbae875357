/*
 * Supplies directory listings, roots, per-file size and access rights, and document objects for
 * the local file system, all through the shared BrowserServices instance. listFiles and getRoots
 * produce plain string arrays, and concatDirWithName builds the child paths that isDir then
 * inspects.
 */
package com.lanvebex.catweb.localfileDriver;

import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.fileDriver.FileData;
import com.lanvebex.catweb.fileDriver.FileMetadata;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;

class LocalFileData extends FileData {
    LocalFileData(FileMetadata fmd) {
        super(fmd);
    }

    /**
     * Returns the bare names in directory whose directory status equals dirOrFiles, so true keeps
     * subdirectories and false keeps everything else; it returns null when the java.io.File
     * listing is null, meaning not a directory or an I/O error.
     */
    protected String[] listFiles(String directory, boolean dirOrFiles) {
        BrowserServices services = BrowserServices.get();
        // A trailing separator gets a dot appended, so "/home/" is listed as "/home/.", the same
        // directory, and its children are joined as "/home/./a".
        if (directory.endsWith(File.separator)) directory = new StringBuffer().append(directory).append('.').toString();
        String[] files = services.getFile(directory).list();
        if (files == null) {
            return null;
        }
        int current = 0;
        // Matches are compacted to the front of the same array, current counts them, and the copy
        // below trims the leftover tail.
        for (int i = 0; i < files.length; i++) {
            String file = files[i];
            String absoluteFile = concatDirWithName(directory, file);
            if (isDir(absoluteFile) == dirOrFiles) {
                files[current++] = file;
            }
        }
        String[] result = new String[current];
        System.arraycopy(files, 0, result, 0, current);
        return result;
    }

    private boolean isDir(String directory) {
        return BrowserServices.get().getFile(directory).isDirectory();
    }

    /**
     * Adds a separator only when it is missing, so "/a" with "b" and "/a/" with "b" both give
     * "/a/b".
     */
    protected String concatDirWithName(String directory, String name) {
        String dir = directory.endsWith(File.separator) ? directory : new StringBuffer().append(directory).append(File.separatorChar).toString();
        return new StringBuffer().append(dir).append(name).toString();
    }

    /**
     * A string whose first non-blank character is a letter, with Win32 services present, yields
     * that drive's root followed by its label, which falls back to the root; otherwise the
     * platform roots are used. The home path and "Home" are appended, so " c" gives C:\, C:\,
     * home, Home.
     */
    protected String[] getRoots(Object value1) {

        char driveLetter = '0';
        if (value1 instanceof String) {
            String s = ((String) value1).trim();
            if (s.length() > 0) driveLetter = s.charAt(0);
        }

        BrowserServices services = BrowserServices.get();
        String[] roots = null;

        char up = Character.toUpperCase(driveLetter);

        if ((up >= 'A') && (up <= 'Z') && (services.getWin32Services() != null)) {
            StringBuffer sb = new StringBuffer(3);
            sb.append(up).append(":\\");
            String upRoot = sb.toString();
                String upVolumeName = null;
                String upVolumeNameToDisplay = upVolumeName;
                if ((upVolumeNameToDisplay == null) || (upVolumeNameToDisplay.length() == 0)) upVolumeNameToDisplay = upRoot;
             roots = new String[2];
                     roots[0] = upRoot;
                     roots[1] = upVolumeNameToDisplay;
        }

        if (roots == null) {
            roots = services.getRoots();
        }
        String[] result = new String[roots.length + 2];
        System.arraycopy(roots, 0, result, 0, roots.length);

        result[roots.length + 1] = "Home";

        String userHome = services.getSystemProperty("user.home");
        if (services.getOSTypeID() == BrowserServices.OSTYPE_UNIX) {
            // Drops the 10-character "/.netscape" suffix so the home entry names its parent
            // directory.
            if (userHome.endsWith("/.netscape")) {
                userHome = userHome.substring(0, userHome.length() - 10);
            }
        }
        result[roots.length] = userHome;

        return result;
    }

    /**
     * @see FileData#sortWithCase
     */
    protected boolean sortWithCase() {
        return (BrowserServices.get().getOSTypeID() == BrowserServices.OSTYPE_UNIX);
    }

    /**
     * Creates a {@link LocalFileDocument} from a document id.
     * @see FileData#newDocument
     */
    protected Document newDocument(String docid) {
        return new LocalFileDocument(docid);
    }

    /**
     * @see FileData#getOtherFileValues
     */
    protected String[] getOtherFileValues(String name) {
        // Index 0 is the byte length and index 1 is "rw", "r", "w" or "", in the same order as the
        // size and rights attributes of LocalFileMetadata.
        String[] values = new String[2];
        File file = BrowserServices.get().getFile(name);
        values[0] = Long.toString(file.length());
        values[1] = new StringBuffer().append(file.canRead() ? "r" : "").append(file.canWrite() ? "w" : "").toString();
        return values;
    }
}
