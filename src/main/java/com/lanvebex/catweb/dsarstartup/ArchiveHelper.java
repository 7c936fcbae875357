/*
 * Lists the entry names held in a codebase directory and in archives, so that callers can link
 * each class or resource name with the archive that holds it. getAllNames filters a directory
 * listing by suffix, and getZipFileEntries reads the entry names of a zip file. getDSarFileEntries
 * runs the inherited load on a helper instance whose two data hooks have empty bodies. It then
 * reads that instance's classes and resources vectors to build path-style names.
 */
package com.lanvebex.catweb.dsarstartup;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Helper class defined only to have access to
 * <code>loadClassesData (DataInputStream dis)</code> and
 * <code>loadResourcesData (DataInputStream dis)</code>
 */
public class ArchiveHelper extends DSArchiveLoader
{
    /**
     * This method retrieves all files in the <code>codebasePath</code>
     * directory with the given <code>suffix</code>.
     */
    public static String[] getAllNames(String codebasePath, String suffix)
    {
        File cp = new File(codebasePath);
        String [] tmp = cp.list();
        // File.list returns null when the path is not a readable directory, and that case yields
        // an empty array.
        if (tmp == null) return new String[0];
        int l = 0;
        for (int i=0; i<tmp.length; i++)
        {
            String name=tmp[i];
            if (name.endsWith(suffix))
            {

                // Reuses tmp for the matches: l never exceeds i, so a match only overwrites a slot
                // that was already examined.
                tmp[l++] = name;
            }
        }
        String [] ret = new String[l];
        System.arraycopy(tmp, 0, ret, 0, l);
        return ret;

    }
    public static Vector getZipFileEntries(String filename)
        throws IOException
    {
        ZipFile zf = new ZipFile(filename);
        Vector entries = new Vector();
        Enumeration enu = zf.entries();
        while (enu.hasMoreElements())
        {
            ZipEntry ze = (ZipEntry)enu.nextElement();
            entries.addElement(ze.getName());

        }
        zf.close();
        return entries;
    }
    public static Vector getDSarFileEntries(String filename)
        throws IOException
    {
        Vector entries = new Vector();
        FileInputStream fis = new FileInputStream(filename);
        BufferedInputStream bis = new BufferedInputStream(fis);
        ArchiveHelper ah       = new ArchiveHelper();
        Hashtable     ht       = new Hashtable();
        ah.load(bis, ht, false);
        int sizeOfClasses = ah.classes.size();
        for (int i=0; i<sizeOfClasses; i++)
        {
            DSData data = (DSData)ah.classes.elementAt(i);
            String name = data.name;
            // A dotted class name becomes a path with a suffix, so "com.x.Foo" is added as
            // "com/x/Foo.class".
            String classname = name.replace('.', '/');
            entries.addElement(classname + ".class");

        }
        int sizeOfResources = ah.resources.size();
        for (int i=0; i<sizeOfResources; i++)
        {
            DSData data = (DSData)ah.resources.elementAt(i);
            entries.addElement(data.name);
        }

        return entries;
    }
    /**
     * Empty bodies, so this helper does nothing with class or resource data and only the names in
     * classes and resources are used.
     */
    protected void loadClassesData(DataInputStream dis) throws IOException,DSARClassLoaderException {}
    protected void loadResourcesData(DataInputStream dis) throws IOException,DSARClassLoaderException {}

}
