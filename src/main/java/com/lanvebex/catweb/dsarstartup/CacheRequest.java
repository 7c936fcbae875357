/*
 * Declares the file operations that Cache and CacheEntry perform on cache storage. Both callers
 * treat a null input stream as a missing file and list the root as ".".
 */
package com.lanvebex.catweb.dsarstartup;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
    Basic File operations to be done in the cache
*/
public interface CacheRequest
{
public InputStream getInputStream(String fileName) throws IOException;
public OutputStream newOutputStream(String fileName) throws IOException;
public void remove(String fileName) throws IOException;
public String[] list(String directory) throws IOException;
public boolean isDir(String fileName) throws IOException;
public boolean lock();
public void unlock();
int getNbKBytesAvailable();
}
