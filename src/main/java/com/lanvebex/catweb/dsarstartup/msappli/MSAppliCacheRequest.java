/*
 * Maps cache entries to files under a "cache" directory in the current working directory, with
 * every entry name resolved relative to that root. Reading a missing entry yields null instead of
 * an exception, removals ignore failure, and locking is delegated to the native MSParameters
 * layer.
 */
package com.lanvebex.catweb.dsarstartup.msappli;

import com.lanvebex.catweb.dsarstartup.CacheRequest;
import com.lanvebex.catweb.dsarstartup.DSARTrace;
import com.lanvebex.catweb.vmnative.ms.MSParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class MSAppliCacheRequest implements CacheRequest 
{
    private MSAppliBrowserStuff mbs;

    private File rootFile;

    /**
     * The root is created on first use; the result of mkdirs is ignored, so a missing directory
     * shows up only when a later file access fails.
     */
    private File getRoot() {

        if(rootFile == null) {

            //
            // We will store directly under the current working directory.
            //
            rootFile = new File("cache");
            rootFile.mkdirs();
        }

        return rootFile;
    }

    MSAppliCacheRequest(MSAppliBrowserStuff mbs) 
    {
        this.mbs = mbs;
    }

    public InputStream getInputStream(String name) throws IOException {

        File root = getRoot();

        DSARTrace.print("root=[");
        DSARTrace.print(root);
        DSARTrace.println("]");
        
        DSARTrace.print("name=[");
        DSARTrace.print(name);
        DSARTrace.println("]");
        
        // The name is taken relative to the root, so names with separators reach subdirectories.
        File file = new File(root, name);

        try {

            return new FileInputStream(file);

        } catch(FileNotFoundException e) {
            
            // A missing entry is reported as null, so callers must test for null instead of
            // catching.
            return null;
        }
    }

    public OutputStream newOutputStream(String name) throws IOException {

        File root = getRoot();

        File file = new File(root, name);

        return new FileOutputStream(file);
    }

    public void remove(String name) throws IOException {

        File root = getRoot();

        File file = new File(root, name);

        // The result of delete is ignored: removing a missing entry silently does nothing.
        file.delete();
    }

    public String[] list(String entry) throws IOException {

        File root = getRoot();

        File dir = new File(root, entry);

        // File.list returns null when the entry is not a directory or cannot be read.
        return dir.list();
    }

    public boolean isDir(String name) throws IOException {

        File root = getRoot();

        File file = new File(root, name);
        
        return file.isDirectory();
    }

    public boolean lock() {

        // A successful lock should be paired with unlock.
        return MSParameters.lock();
    }

    public void unlock() {

        MSParameters.unlock();
    }

    /**
     * 1000 * 1000 reports 1,000,000 KB.
     */
    public int getNbKBytesAvailable() {

        // Fixed value, the free space is not measured.
        return 1000 * 1000 ;
    }
}
