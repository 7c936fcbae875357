/*
 * One shared cache reads whole jar archives into memory, keyed as jar:URL!/entry, so the class
 * loader can serve class and resource bytes without reopening archives. addJarFile opens each
 * archive through PortalURL, falling back to a plain URL connection, and getResource looks bytes
 * up by key.
 */
package com.lanvebex.catweb.ice;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class JarCache {
	
    private static JarCache jarCache = null;

    public static JarCache getInstance() {
        if(jarCache==null){
            jarCache = new JarCache();
        }
        return jarCache;
    }

    /**
     * Holds only URLs read to the end, so addJarFile skips them; after a failed read the URL stays
     * absent and a later call reads it again.
     */
    private Hashtable loadedJarFiles = new Hashtable();

    // byte[] contents of the zipped entries, keyed by strings of the form:
    // jar:JARURL!/ENTRYNAME
    private Hashtable resources = new Hashtable();

    synchronized void clear() {
        loadedJarFiles.clear();
        resources.clear();
    }

    public synchronized void addJarFile(URL fileUrl) {
        byte buff[] = new byte[1024];
        InputStream is = null;
        ZipInputStream zin = null;

        if (loadedJarFiles.get(fileUrl) != null) return;

        BufferedInputStream bis = null;
        try {
            String urlString = fileUrl.toString();
            // Without a secondary class loader introNewInstance returns null, introCallMethod on
            // null throws, and the catch leads to the plain URL fallback.
            InputStream portalStream = (InputStream) URLClassLoader.introCallMethod(
                    URLClassLoader.introNewInstance(URLClassLoader.portalUrlClassName,
                                                    new Object[]{ urlString }),
                    "openStream", new Object[]{ });
            if (portalStream != null) bis = new BufferedInputStream(portalStream);
        } catch (Exception e) {
            System.out.println("Couldn't open stream for URL as a PortalURL. Trying as a URL.");
        }

        if (bis == null) {
            try {
                is = fileUrl.openConnection().getInputStream();
                bis = new BufferedInputStream(is);
            } catch (Exception ex) {
                System.out.println("Couldn't open stream for URL");
                ex.printStackTrace();
                return;
            }
        }

        try {
            byte newBuff[] = null;
            zin = new ZipInputStream(bis);
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                String entryName = ze.getName();
                // For entry a/B.class of a jar whose URL string is U, the key is jar:U!/a/B.class,
                // the form URLClassLoader looks up.
                String resourceName = "jar:"+fileUrl.toString()+"!/"+entryName;

                ByteArrayOutputStream zout = new ByteArrayOutputStream();
                int el = 0;
                loop:
                    while (true) {
                        // A negative result marks the end of this entry, not the archive, so bytes
                        // are copied in 1024-byte chunks until then.
                        if ((el = zin.read(buff)) < 0) {
                            break loop;
                        }
                        zout.write(buff, 0, el);
                    }
                newBuff = zout.toByteArray();
                resources.put(resourceName, newBuff);
            }
            loadedJarFiles.put(fileUrl, fileUrl);
        }
        catch (IOException e) {}
        catch (Throwable t) {}
        finally {
            if(zin!=null){
                    try{zin.close();}catch(Exception ignore){}
                }
            }
    }

    /**
     * The key must match jar:URL!/entry exactly.
     */
    public synchronized byte[] getResource(URL url) {
        return getResource(url.toString());
    }


    // return the content for the corresponding URL or null
    public synchronized byte[] getResource(String urlString) {
        byte[] buffer = (byte[]) resources.get(urlString);
        return buffer;
    }

}
