package com.lanvebex.catweb.dsarstartup;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

/**
 * This class provides methods to deal with all
 * runtime virtualized archives
 */
abstract class ArchiveRTVManager
{
    /**
     * Filled in codebase order; only the first nHere slots are set.
     */
    private static ArchiveRTV[] artvs;
    static boolean       on=false;
    static boolean       dsarMode;
    private static boolean       finished=false;// true if all codebases have been read (to avoid processing upon request unnecessarily)
    private static int           nHere=0;  // the number of loaded codebases
    private static int           index=0;  // the next codebase to read
    private static URL[]         codeBases;// all codebases
    private static Hashtable     archives; // the hashtable of class name to archive

    /**
     * Prepare the runtime virtualization of archives whose location are described
     * in the <code>codeBases</code> array.
     * The <code>dsar</code> flag is <code>true</code> if the archive files are
     * always DSAR files.
     */
    static void createFromCodeBases(URL[] codeBases,
                                    boolean dsar)
    {
        dsarMode     = dsar;
        ArchiveRTVManager.codeBases  = codeBases;
        artvs        = new ArchiveRTV[ArchiveRTVManager.codeBases.length];
        archives     = new Hashtable();
    }

    /**
     * Loads codebases one at a time, starting from index, until one holds className. Codebases
     * that were already explored are never revisited. On success the remaining codebases stay
     * unread for a later call.
     */
    static URL doDeeper(String className)
    {
        while (index<codeBases.length) // until all possible codebases has been explored
        {
            URL codeBase=codeBases[index];
            // index is advanced before loading, so a codebase that fails is skipped on later calls
            // and not retried.
            index++;
            ArchiveRTV artv;
            if ("http".equals(codeBase.getProtocol()))
            {
                //http
                artv=new HTTPArchiveRTV(dsarMode);
            }
            else        // file, UNC
            {
              if (dsarMode)
              {
                artv=new DSARFileArchiveRTV();  
              }
              else
              {
                artv=new ZipFileArchiveRTV();
              }
            }
            artv.init(codeBase);
            try{
              artv.load(archives); // get all class names in the codebase and link them with the archive names
              // A codebase is recorded only when load succeeded, so artvs may end up shorter than
              // codeBases.
              artvs[nHere++]=artv; // nHere is the length of artvs and index of next element to add
              System.out.println("Looking for "+className+" in codebase= "+codeBase);
              try{
                URL url = artv.getArchive(className);
                if (url!=null){ // class found
                  return url;
                }
              }
              catch(MalformedURLException e){}
            }
            catch(IOException e)
            {
                DSARTrace.printStackTrace(e);
                System.out.println("Invalid archive codebase="+codeBase);
            }
        }
        // After the last codebase the shared archive table is dropped; each ArchiveRTV still keeps
        // its own index.
        finished=true;
        archives=null;
        return null;
    }

    /**
     * With moreDeeper false, only codebases that were already loaded are searched. With true, the
     * next unread codebases are loaded, and the search stops at the first one holding the class.
     */
    static URL findArchive(String className, boolean moreDeeper)
        throws MalformedURLException
    {
        if (moreDeeper) // so explore more codebases to find the class
        {
            if (finished)
            {
              return null;
            }
            else
            {
              return doDeeper(className); // will increment index and return the archive, or null if none left
            }
        }
        else
        {
            for(int i=0;i<nHere;i++)
            {
                URL u=artvs[i].getArchive(className); // see if this previously loaded codebase contains the class
                if (u!=null)
                {
                  return u;
                }
            }
            return null;
        }
    }
}
