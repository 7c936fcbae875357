package com.lanvebex.catweb.cdmaBOM.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** 
 *  Encapsulates creating an archive. 
 */
public class ZipArchive
{
    private byte[] _buffer = new byte[4096];
    private ZipOutputStream _outStream = null;; 

    /** 
     *  This method will convert a natively local path (such as F:\docs\foo
     *    or \\server\w\skd\wkg\all.mk) to a  path (ie: /docs/foo or
     *    /w/skd/wkg/all.mk).
     *
     * This needs to be done because ZipEntry does not understand it.
     */
    private String toCivilizedPath(String path) { 
        // nothing to do when File.pathSeparatorChar is '/'
        if (File.pathSeparatorChar == '/') 
            return path;
        
        // drop the drive letter
        if (path.matches("^[A-Z]:.*")) {
            // Only an upper-case drive letter matches; "c:\x" keeps its "c:" prefix.
            path = path.substring(2);
        }
        else if (path.matches("^\\\\\\\\[^\\\\]+\\\\.*")) {
            // we have a \\box\..
           // drop the starting 2 slash characters and the host name
            path = path.substring(path.indexOf("\\", 3));
        }
        // Backslashes become forward slashes; for example "F:\docs\foo" turns into "/docs/foo".
        return path.replaceAll("\\\\", "/");
    }
    
    
    /** 
     *  Creates an archive for write purposes. 
     *  Closes any previously created archive
     */ 
    public void create(File f) throws IOException { 
        // A previous archive is closed first, and any error closing it is ignored, so create can
        // be called again on the same object.
        if (_outStream != null) { 
            try { _outStream.close(); } catch(IOException e) { }
        }
        
        _outStream = new ZipOutputStream(new FileOutputStream(f));
    }
    
    /** Adds a file to be archived */
    public void add(String zipEntryName, String fName) throws IOException {
        FileInputStream in = new FileInputStream(fName);
        
        // Zip entry names use '/', so on Windows backslashes in the entry name are converted; the
        // source file name is left as is.
        if (File.separator.equals("\\")) { 
            zipEntryName = zipEntryName.replaceAll("\\\\", "/");;
        }
 
        ZipEntry zipEnt = new ZipEntry(zipEntryName);
        // create must have been called before add, or _outStream is null.
        _outStream.putNextEntry(zipEnt);
        int nb = 0;
        // Copies through the shared 4096-byte buffer until read returns -1 at end of file; the
        // buffer makes add unsuitable for concurrent calls.
        while ((nb = in.read(_buffer)) > 0) { 
            _outStream.write(_buffer, 0, nb);
        }
        in.close();
        _outStream.closeEntry();
    }    

    
	 public void close() throws IOException { 
	     // After close the object needs another create before add can be used.
	     _outStream.close();
		  _outStream = null;
    }
}
