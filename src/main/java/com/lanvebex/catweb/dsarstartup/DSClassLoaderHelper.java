/*
 * Supplies class bytes and resources to the native loading hooks from the DSData entries held by
 * BrowserStuff, and fetches more archives on a miss. Each lookup asks bs.getData first. If that
 * fails, tryToGetDSars asks either the DSAR hook or ArchiveRTVManager which archive holds the
 * name, loads that archive into bs, and the lookup is retried. getClassData fills one shared
 * ClassData on every call and inflates compressed entries with one shared Inflater, which is why
 * it is synchronized.
 */
package com.lanvebex.catweb.dsarstartup;

import com.lanvebex.catweb.vmnative.dsar.ClassData;
import com.lanvebex.catweb.vmnative.dsar.ClassLoaderHelper;
import com.lanvebex.catweb.vmnative.dsar.DSARHook;
import com.lanvebex.catweb.vmnative.dsar.IClassLoader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class DSClassLoaderHelper implements ClassLoaderHelper, IClassLoader
{
  private Inflater    inflater;
  private BrowserStuff bs;

  public DSClassLoaderHelper(BrowserStuff bs)
  {
    inflater = new Inflater(false);
    this.bs = bs;
  }

  /**
   * With a hook, a flagged call returns false at once; otherwise it loads every archive the hook
   * names and skips any that fail. It returns true even if none of them loaded. Without a hook,
   * ArchiveRTVManager is asked when it is on. In every other case the result is false.
   */
  private boolean tryToGetDSars (String className, boolean surlignage)
  {
    // acces direct au hook
    Object hook = bs.getDSARHook();

    URL arc = null;

    if (hook != null)
    {
      if (surlignage) return false;

      try
      {
        // A null array means the hook knows no archive for this name.
        String[] darchives = ((DSARHook) hook).getDSars(className);

        if (darchives == null) return false;

        for (int i = 0; i < darchives.length; i++)
        {
          String newArchive = darchives[i];
          if (newArchive != null)
          {
            try
            {
              bs.loadDSAR(newArchive);
            }
            catch (Exception e)
            {
              // en cas de probleme avec une archive, on continue
            }
          }
        }

        return true;
      }
      catch (Exception e)
      {
        return false;
      }
    }
    else if (ArchiveRTVManager.on)
    {
      try
      {
        arc = ArchiveRTVManager.findArchive(className, surlignage);

        if (arc == null) return false;

        System.out.println("Loading archive " + arc);

        bs.loadArchive(arc);

        return true;
      }
      catch (IOException e)
      {
        DSARTrace.printStackTrace(e);
        return false;
      }
    }
    return false;
  }
  
  private DSData getData (String name)
  {
    return getData(name, false);
  }
  
  /**
   * When ArchiveRTVManager is on, archives are searched by path form, so "a.b.C" becomes
   * "a/b/C.class", while bs is still queried with the dotted name. The flagged second attempt runs
   * even when the first succeeded; with a hook present it always returns false.
   */
  private DSData getData (String name, boolean unload)
  {
    DSData rv = bs.getData(name);
    
    if (rv == null)
    {
  
      String nameToUse = name;
      if(ArchiveRTVManager.on)
      {
        nameToUse = name.replace('.','/') + ".class";
      }
      
      if (tryToGetDSars(nameToUse, false))
        rv = bs.getData(name);
  
      // second attempt with the surlignage flag set
      if (tryToGetDSars(nameToUse, true))
      {
        rv = bs.getData(name);
      }
    }
  
    // The entry is handed to bs.unloadData only when it was found and unload is set.
    if (rv != null && unload) bs.unloadData(name);
        
    return rv;
  }

  public ClassData getClassData (String  name)
  {
    return getClassData(name, true);
  }
  
  /**
   * Reused by every getClassData call, so a caller must take what it needs before the next call.
   */
  private final ClassData ncd = new ClassData();
  
  public synchronized ClassData getClassData (String  name,
                                              boolean unload)
  {
    ncd.name = name;

    // Classes under these prefixes are only marked inStartupJar, with no lookup; bytes, offset and
    // length keep whatever the previous call left there.
    if (name.startsWith("com.ms.awt.") ||
        name.startsWith("com.lanvebex.catweb.dsarstartup.") ||
        name.startsWith("com.lanvebex.catweb.vmnative.") ||
        name.startsWith("com.lanvebex.catweb.ice.") ||
        name.startsWith("com.lanvebex.portalnative.") ||
        name.startsWith("com.lanvebex.catweb.runmode.") ||
        name.startsWith("sun.awt."))
    {
      ncd.inStartupJar = true;
      return ncd;
    }

    DSData data;

    data = getData(name, unload);

    if (data != null)
    {
      ncd.inStartupJar = false;

      if (data.compressed)
      {
        try
        {
          // For compressed entries size is the inflated length, and the whole private array is
          // zlib input; the Inflater expects a zlib header, matching the Deflater in
          // DSDeflatedArchiveLoader.
          byte[] decomp = new byte[data.size];
          inflater.reset();
          inflater.setInput(data.data, 0, data.data.length);
          inflater.inflate(decomp, 0, data.size);
          ncd.bytes = decomp;
          ncd.offset = 0;
          ncd.length = data.size;
        }
        catch (DataFormatException e)
        {
          // Corrupt compressed data is reported as null, the same result as a missing class.
          return null;
        }
      }
      else
      {
        // Uncompressed entries point into the archive-wide block, with offset locating the class.
        ncd.bytes = data.data;
        ncd.offset = data.offset;
        ncd.length = data.size;
      }

      return ncd;
    }

    return null;
  }

  public URL getCodeBase ()
  {
    return bs.getCodeBase();
  }

  public InputStream getResourceAsStream (String name)
  {
    DSData data = bs.getData(name);

    if (data == null)
    {
      // Resource names are used as given, with no conversion to path form.
      if (tryToGetDSars(name, false))
        data = bs.getData(name);
    }

    if (data == null)
    {
      try
      {
        // The code base stream is tried before the flagged archive lookup, which runs only if
        // opening the stream throws.
        return CodeBases.get().openStream(name);
      }
      catch (IOException e)
      {
        DSARTrace.printStackTrace(e);
        if (tryToGetDSars(name, true)) data = bs.getData(name);
      }
    }

    // The stream reads the entry's slice of the shared array in place.
    return (data != null)? new ByteArrayInputStream(data.data,
                                                    data.offset,
                                                    data.size)
                         : null;
  }
  
  public URL getResource(String name)
  {
    return CodeBases.get().getResource(name);
  }

  public URL[] getCodeBases()
  {
    return CodeBases.get().getCodeBases();
  }
  
}
