package com.lanvebex.catweb.dsarstartup;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/**
  * Runtime virtualisation class
  */
abstract class ArchiveRTV
{
    URL     codeBase; // codebase for this entry
    String  classname = null; //classname associated with the codebase
    String codeBasePath = null; // local filesystem path to codebase
    private Hashtable     index;

    void init(URL codeBase){
        this.codeBase=codeBase;
        index = new Hashtable();
    }

    abstract String[] getAllNames() throws IOException;
    abstract Vector getAllEntries( String name) throws IOException;

    /**
     * Returns null when no loaded archive of this codebase lists the name; otherwise the archive
     * is resolved relative to codeBase.
     */
    URL getArchive(String className)
        throws MalformedURLException
    {
        Object o = index.get(className);
        if (o!=null)
        {// the value should contain the name of the archive
          String archivename = (String)o;
          return new URL(codeBase, archivename);
        }
        else
        {
          return null;
        }
    }

    /**
     * Return this codebase's string representation
     */
    String getCodebasePath() throws IOException {
        // The path is computed once per instance and reused.
        if (codeBasePath != null) { // Use cached
          return codeBasePath;
        }
        if (codeBase.getProtocol() != null && codeBase.getProtocol().equals("file")){ // special handling for URL "file"
          // Check the URL connection type
          if (classname == null){
            // A file URL that names a remote host can be served by the ftp connection class; the
            // class name of the opened connection tells the two cases apart.
            classname = codeBase.openConnection().getClass().getName();
          }
          if (classname.equals("sun.net.www.protocol.ftp.FtpURLConnection")){ // special handling for UNC
            codeBasePath = "\\\\" + codeBase.getHost() + codeBase.getFile().replace('/', '\\');
          }
          else{
            codeBasePath = codeBase.getFile();
          }
          return codeBasePath;
        }
        // Just return the URL file name
        codeBasePath = codeBase.getFile();

        return codeBasePath;
    }


    /**
     * Indexes every archive of this codebase not already present in loadedArchives, mapping each
     * entry name to its archive name. If two archives contain the same entry, the later one wins
     * within this codebase.
     */
    void load(Hashtable loadedArchives)
        throws IOException
    {
        String[] entries = getAllNames(); // names of the entries found out the index

        for (int i=0; i<entries.length; i++) // loop through all archives found in the archive loader
        {
            String s=entries[i];
            // An archive already indexed by an earlier codebase is skipped, so its entries resolve
            // only through that earlier codebase.
            if (!loadedArchives.containsKey(s)) // entry already loaded ?
            {
              try{
                Vector v = getAllEntries(s);           // names of the names (classes, resources) in the archive
                if (v!=null)
                {
                    int size = v.size();
                    for(int j=0;j<size;j++)
                    {
                        Object object=v.elementAt(j);
                        index.put(object, s);

                    }
                    // An archive is marked as loaded only after it was read successfully, so an
                    // archive that failed can be retried from another codebase.
                    loadedArchives.put(s,s);
                 }
              }
              catch(IOException e){
                  DSARTrace.printStackTrace(e);
                  System.out.println("IOException "+e+" on archive "+s+" on url "+codeBase);
              }
            }
        }
    }

}
