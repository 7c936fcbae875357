/*
 * Serves a file cache kept in a local directory: each path operation resolves its path against a
 * root directory that getRoot works out on first use and then keeps. The root comes from the
 * owning Java2BrowserStuff's getCacheLocation or, when that is null, from a cache folder beside
 * the download destination directory. Locking does nothing, and the reported free space is a
 * constant.
 */
package com.lanvebex.catweb.dsarstartup.Java2;

import com.lanvebex.catweb.dsarstartup.CacheRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class Java2CacheRequest implements CacheRequest
{
    private Java2BrowserStuff m_j2bs;
    private File              m_rootFile;
    private String            m_fileSeparator;

    Java2CacheRequest(Java2BrowserStuff j2bs)
    {
        m_j2bs = j2bs;
        m_fileSeparator = System.getProperty("file.separator");
    }

    private File getRoot()
    {
        AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL,"Java2CacheRequest.getRoot : Entering -->");
        try
        {
            // Computed once, so later calls return the same File even if the cache location
            // changes; if building it throws, the field stays null and the next call tries again.
            if (null == m_rootFile)
            {
                String cacheLocation = m_j2bs.getCacheLocation();
                if (null == cacheLocation)
                {
                    // A destination of /home/u/.PortalStuff/v/d/ gives
                    // /home/u/.PortalStuff/v/d/../cache/, a cache folder beside the d directory.
                    cacheLocation  = Java2BrowserStuff.getDownloadDestLocation() + ".." + m_fileSeparator + "cache" + m_fileSeparator;
                }
                AppletTrace.printTrace(AppletTrace.BASIC_LEVEL,"Java2CacheRequest.getRoot():Cache Location: " + cacheLocation);
                m_rootFile = new File(cacheLocation);
                m_rootFile.mkdirs();
            }
        }
        catch(Exception e)
        {
            AppletTrace.printTrace(AppletTrace.BASIC_LEVEL,"ERROR: Java2CacheRequest.getRoot : " + e.getMessage());
            AppletTrace.printStack(e);
        }
        AppletTrace.printTrace(AppletTrace.MEDIUM_LEVEL,"Java2CacheRequest.getRoot : Leaving <--");
        return m_rootFile;
    }
        
    public InputStream getInputStream(String path) throws IOException
    {
        File     root = getRoot();
        // A null root makes new File(root, path) use path by itself, relative to the working
        // directory.
        File     file = new File(root, path);
        
        try
        {
            return new FileInputStream(file);
        }
        catch(FileNotFoundException e)
        {
            // A missing file gives null instead of an exception, so callers must check for null.
            return null;
        }
    }
    
    public OutputStream newOutputStream(String path) throws IOException
    {
        File root = getRoot();
        File file = new File(root, path);
        
        return new FileOutputStream(file);
    }

    public void remove(String path) throws IOException
    {
        File root = getRoot();
        File file = new File(root, path);
        file.delete();
    }

    public String[] list(String path) throws IOException
    {
        File root = getRoot();
        File file = new File(root, path);
        // File.list returns null when path is not a directory or cannot be read.
        return file.list();
    }
    public boolean isDir(String path) throws IOException
    {
        File root = getRoot();
        File file = new File(root, path);
        return file.isDirectory();
    }
    public boolean lock()
    {
        return true;
    }
        
    public void unlock() 
    {
    }

    public int getNbKBytesAvailable()
    {
        return 1000000;   // fixed value, in KB
    }
    
}
