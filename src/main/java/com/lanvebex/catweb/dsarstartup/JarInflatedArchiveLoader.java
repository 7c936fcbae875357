/*
 * Loads a plain zip or jar instead of a DSAR. Both load overloads unzip every non-directory entry
 * into its own array and register it in dstable, so the index and payload hooks of DSArchiveLoader
 * do nothing here. Class entries are keyed by dotted class name and other entries by their zip
 * path. The five-argument overload also reports each entry to BrowserStuff.populateIlogHashTable
 * with a path built from hc.
 */
package com.lanvebex.catweb.dsarstartup;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class JarInflatedArchiveLoader extends DSArchiveLoader
{
  public JarInflatedArchiveLoader()
  {
    super();
  }

  protected void loadClassesData (DataInputStream dis)
      throws IOException, DSARClassLoaderException
  {
    // do nothing for jars
  }

  protected void loadResourcesData (DataInputStream dis)
      throws IOException, DSARClassLoaderException
  {
    // do nothing for jars
  }

  public void load(InputStream is,
                   Hashtable   dstable,
                   boolean     jarnonempty) throws IOException, DSARClassLoaderException
  {
    // On dezippe le jar

    ZipInputStream zis = new ZipInputStream(is);

    int bufLen = 2048;
    byte[] buf = new byte[bufLen];
    int l;

    // pour chaque entree du zip
    ZipEntry ze;

    while ((ze = zis.getNextEntry()) != null)
    {
      String zipName = ze.getName();
      if (!ze.isDirectory())
      {
        int tot = 0;

        // The buffer doubles when full and is kept across entries; a 5000-byte entry grows it from
        // 2048 to 4096 to 8192, and later entries start at that size.
        while ((l = zis.read(buf, tot, bufLen - tot)) > 0)
        {
          tot += l;
          if (tot == bufLen)
          {
            bufLen += bufLen;

            byte[] tmp = new byte[bufLen];
            System.arraycopy(buf, 0, tmp, 0, tot);
            buf = tmp;
          }
        }

        // Copied out at its exact length because buf is reused for the next entry.
        byte[] data = new byte[tot];
        System.arraycopy(buf, 0, data, 0, tot);
        
        DSData dsd;
        dsd = new DSData();
        
        // "com/x/Foo.class" becomes "com.x.Foo"; a resource such as "img/a.gif" keeps its slashes.
        if (zipName.endsWith(".class"))
            zipName = zipName.substring(0, zipName.length() - 6).
                               replace('/', '.');
        
        dsd.name = zipName;
        // Each entry owns its array at offset 0 and keeps compressed false, so DSClassLoaderHelper
        // hands the bytes over without inflating.
        dsd.offset = 0;
        dsd.data = data;
        dsd.size = tot;
        
        
        dstable.put(dsd.name, dsd);
      }
    }

    zis.close();
  }    

  public void load(InputStream is,
          Hashtable   dstable,
          boolean     jarnonempty,
          String fileName,
          StringBuffer hc) throws IOException, DSARClassLoaderException
  {
    // On dezippe le jar

    ZipInputStream zis = new ZipInputStream(is);
  
    int bufLen = 2048;
    byte[] buf = new byte[bufLen];
    int l;
  
    // pour chaque entree du zip
    ZipEntry ze;
    
    BrowserStuff bs = BrowserStuff.get();
    
    // Prefix for every path reported below, taken from the caller's hc.
    String ppath = hc.toString();
  
    while ((ze = zis.getNextEntry()) != null)
    {
      String zipName = ze.getName();
      if (!ze.isDirectory())
      {
        int tot = 0;
  
        while ((l = zis.read(buf, tot, bufLen - tot)) > 0)
        {
          tot += l;
          if (tot == bufLen)
          {
            bufLen += bufLen;
  
            byte[] tmp = new byte[bufLen];
            System.arraycopy(buf, 0, tmp, 0, tot);
            buf = tmp;
          }
        }
  
        byte[] data = new byte[tot];
        System.arraycopy(buf, 0, data, 0, tot);
        
        int index = 0;
        
        DSData dsd;
        dsd = new DSData();
        
        // Classes get "/" plus their original slashed zip path, so hc "/lib/a.jar" and
        // "com/x/Foo.class" give "/lib/a.jar/com/x/Foo.class"; other entries get only "/".
        String suffix = "/";
        
        if (zipName.endsWith(".class"))
        {
          // Built before zipName is converted, so the suffix keeps the slashed path and the .class
          // ending.
          suffix = suffix + zipName;
          zipName = zipName.substring(0, zipName.length() - 6).
                             replace('/', '.');   
        }
        
        dsd.name = zipName;
        dsd.offset = 0;
        dsd.data = data;
        dsd.size = tot;


        dstable.put(dsd.name, dsd);
        // Keyed by the same converted name used in dstable.
        bs.populateIlogHashTable(zipName,ppath + suffix);
      }
    }
  
    zis.close();
  }    

}
