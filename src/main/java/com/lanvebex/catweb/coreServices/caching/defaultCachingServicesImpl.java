/*
 * Implements the caching service on a local directory tree. The constructor reads the configured
 * cache path through dCSProperties and creates that directory. Each PELeaf is then mapped to a
 * directory built from its uuid environment and identifier, and to a file name built from its
 * extension. find_in_cache and is_fresh test whether that file exists inside the cache, and
 * place_in_cache creates the directory and hands the download to the registered dataUpDownloader.
 */
package com.lanvebex.catweb.coreServices.caching;

import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.IOException;

public class defaultCachingServicesImpl implements cachingServicesIF
{
    dCSProperties   dp = null ;
    BrowserServices     BS;


    String cache = new String("");
    File cacheDirectory;

    public defaultCachingServicesImpl(InformationObject sessionInfo)
    {
        // This object will retrieve info from sessionInfo such as :
        // - ClientID
        // - Host
      
        String clientId = (String)sessionInfo.getProperty("ClientID");
        String host = (String)sessionInfo.getProperty("Host");

        String userName = (String)sessionInfo.getProperty("userName");
        
         System.out.println ("value on Key on userName="+userName);
         
        try
        {
           // Open up a cache configuration File.
           dp = new dCSProperties("defaultCache.properties",userName);
           
        }
        catch (Exception e1)
        {
            System.out.println(e1);
        }
       
        // read the related information from the properties:
       
        BS =  BrowserServices.getBrowserServices();
        // Every entry path and the isInsideCache check are built from this root; mkdirs also
        // returns false when the directory already exists.
        cache = dp.getCacheLocation();
        // check for existence of cache, if not create it.
        boolean sucess = BS.getFile(cache).mkdirs();
        System.out.println ("mkdirs sucees cache="+sucess);
        cacheDirectory = BS.getFile(cache);
    }
    
    public     cacheLocation    find_in_cache(PELeaf uri)
    {
        String
            directory,
            name,
            dir;
         
        boolean existence;
        
        directory = DefineDirectoryNaming(uri);
        name = DefineNameNaming(uri);
        dir = directory + File.separator + name;
        // The containment check runs first, so a path resolving outside the cache root reports as
        // absent without the exists test.
        existence = isInsideCache(dir) && BS.getFile(dir).exists();
       
        return new cacheLocation(name,directory,"","",existence);
    }
    
    public     cacheLocation    place_in_cache(PELeaf uri, transferCompletedIF callBack)
    {
        String
            directory,
            name;
       
        directory = DefineDirectoryNaming(uri);
        name = DefineNameNaming(uri);
        // Entries resolving outside the cache root are refused with existence false before any
        // directory is created or download requested.
        if (!isInsideCache(directory + File.separator + name)) {
            return(new cacheLocation(name,directory,"","",false));
        }
        create_cache_entry(directory,name);
        // The downloader is found by name in the global directory; existence true here means the
        // download was handed off with the callback, not that the file is already written.
        dataUpDownloader nxd = 
            (dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader");
        if( nxd!=null) {
            System.out.println("we call download");
            nxd.download(uri, DefineDirectoryNaming(uri)+File.separator+DefineNameNaming(uri), callBack);
       
            return(new cacheLocation(name,directory,"","",true));
        }
        return(new cacheLocation(name,directory,"","",false));
    }
    
    public     boolean          is_fresh(PELeaf uri)
    {
       boolean ver = dp.getTimeChecking ();
       String
            directory,
            name,
            dir;
         
        boolean existence;
        
        directory = DefineDirectoryNaming(uri);
        name = DefineNameNaming(uri);
        dir = directory + File.separator + name;
        existence = isInsideCache(dir) && BS.getFile(dir).exists();
        // With timeChecking set, no entry is ever fresh; otherwise freshness is just presence of
        // the file inside the cache.
        if (( ver == false) && ( existence == true) ){
            return (true); 
        }else{
            return (false);
        }
    }

     public byte[]  stream(PELeaf uri) 
    {
        return new byte[0];
    }

    /**
     * Compares canonical paths so ".." segments are resolved first; the trailing separator stops a
     * sibling like /tmp/cacheX from matching root /tmp/cache, and an IOException counts as
     * outside.
     */
    private boolean isInsideCache(String path)
    {
        try {
            String base = BS.getFile(cache + File.separator).getCanonicalPath();
            if (!base.endsWith(File.separator))
                base = base + File.separator;
            String target = BS.getFile(path).getCanonicalPath();
            return target.startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private
        String DefineDirectoryNaming (PELeaf uri)
    {
        System.out.println("PathSeparator="+File.pathSeparator);
        System.out.println("Separator="+File.separator);
          
        String
            Env = uri.getUuid().getEnv(),
            Id  = uri.getUuid().getIdent();
       
         
        Id = removeSlash(Id); // replace every slash by a dot
     
        // For cache /tmp/c, environment prod and identifier a/b/c, the result on Unix is
        // /tmp/c/prod/a.b.c.
        return(new String(cache+File.separator+Env+File.separator+Id));
    }
    
       
    /**
     * Only forward slashes are replaced; backslashes in the identifier are kept.
     */
    private String removeSlash (String Id)
{
    char 
        slash ='/',//UNIX
        dot ='.';
  
   
      return (new String(Id.replace ( new String(new char[] { slash }).toCharArray()[0], new String(new char[] { dot }).toCharArray()[0])));
}
     
      
    private
        String DefineNameNaming
            (PELeaf uri)
    {
        // The name depends only on the extension: extension pdf gives Castapdf.pdf, so leaves with
        // the same uuid and extension share one file.
        return(new String("Casta"+uri.getExtension()+"."+uri.getExtension()));
    }
    
    private
        boolean create_cache_entry
            (String directory, String name)
    {
        boolean sucess = false;
        //check if we can write in the cache directory....
        if( cacheDirectory.canWrite() ) {
            
            System.out.println ("Directory="+directory);

            // if yes, check if we have to create the directory.
            
             sucess = BS.getFile(directory).mkdirs();
             System.out.println ("mkdirs sucees="+sucess);
        }
        return(sucess);
    }
}
