package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.Trace;

import java.io.File;
import java.util.Hashtable;

public class vpmCacheServices
{
    private static Trace vpmTrace = Trace.getInstance("VPM1-Driver-Utils");

    // Cached value for the retrieved CGR path
    private static String Cgr_Cache_Path = null;

    // Cached value for the computed cache list
    private static Hashtable currentCacheList = null;

 /**
  * static method used to build the cache list of CGR files.
  */
  public static
  void
  readCache()
  {
     vpmTrace.println( "vpmCacheServices::readCache" );
     
    
     // The list is rebuilt on each call; if no folder is found it stays empty rather than null.
     currentCacheList = new Hashtable();
  
     String path = getCachePath(); 
     
     vpmTrace.println( "cache directory found = [" + path + "]" );
     
     if(path==null) return;
     
     File oDirectory = new File(path);
     // listFiles returns null when the path is not a readable directory.
     File [] oFiles = oDirectory.listFiles();

     if(oFiles==null)return;
     
     for( File oi : oFiles)
     {
        processFile(oi);
     }
 }
 
 /**
  *  find the cache direcrtory
  * 
  */
  
  public static String 
  getCachePath()
  {
     vpmTrace.println( "vpmCacheServices::getCachePath" );

     // The path is cached after the first lookup, so later changes to the property are ignored. A
     // null result is not cached and is looked up again next time.
     if( Cgr_Cache_Path != null )
     {
        return Cgr_Cache_Path;
     }
      
      // The system property takes precedence; cdmaProperties is the fallback when it is missing or
      // empty.
      String path = System.getProperty("SBcatiaCGRFolderPath");
      if ((path == null) || (path.length() <= 0))
      {
         path = cdmaProperties.getString("SBcatiaCGRFolderPath");
      }
      
      Cgr_Cache_Path = path;
      return Cgr_Cache_Path;
  }

//////////////////////////////////////////////////
// private methods
//////////////////////////////////////////////////

 /**
  *  add one cached file to the list of available cached files,
  *  keyed by the last 82 characters of its name
  */
  private static
  void
  processFile( File pFile )
  {
     vpmTrace.println( "vpmCacheServices::processFile" );
     
     if(pFile==null) return;
     
     String fName = pFile.toString();
     vpmTrace.println( "vpmCacheServices::fileName ["+fName+"]" );
     
     int iPosName = fName.length();
     
     // Only names longer than 82 characters are kept, keyed by their last 82 characters; a later
     // file with the same suffix replaces an earlier one.
     if(iPosName>82)
     {
        String aKey = fName.substring(iPosName-82, iPosName);
        vpmTrace.println( "vpmCacheServices::adding key ["+aKey+"]" );
        currentCacheList.put(aKey,fName);
     }
     else vpmTrace.println( "Invalid file name [" + fName + "]" );
  }

 /**
  *  select oFILE to use
  *  by default server file is used unless a cached one is available while being more uptd
  *
  */
  public static
  String
  selectFileToLoad(String iServerFile,String iServerURL)
  {
     vpmTrace.println( "vpmCacheServices::selectFileToLoad" );
     vpmTrace.println( "  iServerFile ["+iServerFile+"]" );
     vpmTrace.println( "  iServerURL  ["+iServerURL +"]" );
     
     // CHECKING iServerFile 
     if(iServerFile==null)                  return iServerURL;
     // Names shorter than 82 characters can never match a cache key, so the server URL is used.
     if( iServerFile.length() < 82 )        return iServerURL;
     
     int iSize = iServerFile.length();
     // Takes the 19 characters just before the last 4, for example a timestamp before a
     // 4-character extension; names are assumed to share this layout.
     String aServerTS = iServerFile.substring(iSize-23,iSize-4);//  get TS part only
     
     // Checking for existing cache file
     Object oFileName = currentCacheList.get(iServerFile.substring(iSize-82, iSize));
     // readCache must have run first, because currentCacheList is null until then.
     if(oFileName==null)                    return iServerURL;
     
     String aCacheFileName  = (String)oFileName;
     int    iNewSize        = aCacheFileName.length();
     vpmTrace.println( "  cacheFile  ["+aCacheFileName +"]" );
     vpmTrace.println( "  length     ["+iNewSize       +"]" );
     
     String aCacheTS = aCacheFileName.substring(iNewSize-23,iNewSize-4);// get TS part only
     vpmTrace.println( "cache  TS = ["+aCacheTS+"]" );
     vpmTrace.println( "server TS = ["+aServerTS+"]" );
     //do the string comparison and act accordingly
     
     if( aCacheTS.compareTo(aServerTS)<0 )   return iServerURL;
     else                       return aCacheFileName;
  }

}
