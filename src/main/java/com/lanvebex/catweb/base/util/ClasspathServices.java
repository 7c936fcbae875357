package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.portalnative.proxy.ProxyConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The classpath services
 *
 */
public class ClasspathServices
{
  private Trace trace = Trace.getInstance( "ClasspathServices" );

  // the characters representing the end of a line, a path and a file.
  private String pathSeparator;
  private String fileSeparator;
  private String lineSeparator;

  private static ClasspathServices instance;

  private ClasspathServices()
  {
    // get the pathSeparator depending on the OS
    pathSeparator = BrowserServices.get().getSystemProperty( "path.separator" );

    // get the file separator depending on the OS
    fileSeparator = BrowserServices.get().getSystemProperty( "file.separator" );

    // get the line separator depending on the OS
    lineSeparator = BrowserServices.get().getSystemProperties().getProperty( "line.separator" );
  }

  /**
   * Get the instance
   *
   */
  public static ClasspathServices getInstance()
  {
    if (instance==null)
      instance = new ClasspathServices();

    return instance;
  }

  /**
   * Get Directories
   * @return return the path of the directories composing the classpath
   */
  public String[] getDirectories()
  {
    trace.println( "getDirectories" );

    // In application mode the classpath is split on the path separator and only directories are
    // kept; entries ending in ".jar" or ".zip" are dropped.
    if ( CommonSupport.APPLICATION_MODE )
    {
      // look at the "java.class.path" system property,
      // or at "DocsJavaPath" when running in WAS

      String classpathList = null;
      String property = BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");
      // Under WAS the list comes from "DocsJavaPath". If that property is missing, the tokenizer
      // throws.
      if ( (property != null) && (property.toLowerCase().equals("true")) )
      {
          classpathList = BrowserServices.get().getSystemProperty( "DocsJavaPath" );
      }
      else
      {
          classpathList = BrowserServices.get().getSystemProperty( "java.class.path" );
      }
      StringTokenizer st = new StringTokenizer( classpathList, pathSeparator );

      Vector vector = new Vector();
      while ( st.hasMoreTokens() )
      {
        String path = st.nextToken();
        boolean isJarOrZip = ( (path.endsWith(".jar") ) || path.endsWith(".zip") );
        if ( !isJarOrZip )
        {
          trace.println( "... Add "+path+" to path" );
          vector.addElement( path );
        }
      }


      String list[] = new String[ vector.size() ];
      vector.copyInto( list ) ;

      return list;
    }
    else
    {
      String list[] = new String[1] ;

      // get the codebase directory,
      // ---------------------------
      list[0] = CommonSupport.getApplet().getCodeBase().toString() ;

      return list;
    }
  }

  /**
   * Get the list of file names of a file suffix in the
   * directories composing the classpath
   * @param fileSuffix the file suffix to look for
   * @return return the list of file names
   */
  public String[] getFilenameListOfFileSuffix(String fileSuffix)
  {
    trace.println( "getFilenameListOfFileSuffix "+fileSuffix );

    String[] directories = getDirectories() ;

    FilenameSuffixFilter fileSuffixFilter = new FilenameSuffixFilter(fileSuffix);

    Vector vector = new Vector();

    // Read from System properties, not through BrowserServices, unlike the directory properties
    // above.
    String property = System.getProperty("FilePrefix");

    if ( CommonSupport.APPLICATION_MODE )
    {
      // search for "fileSuffix" in the
      // the list of directory,
      // -------------------------------


      for (int i=0; i<directories.length; i++)
      {
        // get the classes directory,
        // -------------------------
        File dirFile = BrowserServices.get().getFile(directories[i]);

        if ((dirFile == null) || (!dirFile.isDirectory()))
        {
            trace.println("... "+directories[i]+" is not a directory");
            continue;
        }

        // get the directory's file names
        // ------------------------------
        trace.println("... get list of fileSuffix in "+directories[i]);

        String[] filenames = dirFile.list(fileSuffixFilter);

        if ( filenames == null )
            continue ;

        // add new filenames to vector
        // ---------------------------
        for (int j=0; j<filenames.length; j++)
        {
            boolean fileIsAllowed = true;

            // File names already found in an earlier directory are skipped, so the first
            // occurrence wins.
            if (vector.contains(filenames[j]) == true)
                  continue ;

            // VPM files other than VPM1 ones are only allowed with
            // a non "CAA" file prefix and no "OdtParam"
            if (  ((property==null) || property.startsWith("CAA") ||
                   (null != System.getProperty("OdtParam")))
                && filenames[j].startsWith("VPM")
                && ! filenames[j].startsWith("VPM1"))
            {
                // case CAAxxxxx or VPMxxxxx and not VPM1xxxxx
                // ===========================================
                fileIsAllowed = false;
            }

            if ( fileIsAllowed )
            {
              trace.println("...... add file "+filenames[j]);
                vector.addElement(filenames[j]);
            }
        }
      } // end for
    }
    else
    {
      // NONE case, the files are read from the codebase directory
      // ---------------------------------------------------------
      if ( CommonSupport.getServerHost().equals( "NONE" ) )
      {
        // The codebase URL is turned into a local directory path; only the first entry is used.
        if ( directories.length > 0 )
        {
          // We must remove the file:// and transform all the url separator '/'
          // into the file separator (Ex: '\' under NT ...)
          String fileName = BrowserServices.get().urlFileIntoFileName( directories[ 0 ] );
          File dirFile = BrowserServices.get().getFile(fileName);

          if ((dirFile == null) || (!dirFile.isDirectory()))
          {
              trace.println("... "+fileName+" is not a directory");
              return new String[0];
          }

          // get the directory's file names
          // ------------------------------
          trace.println("... get list of fileSuffix in "+fileName);

          String[] filenames = dirFile.list(fileSuffixFilter);

          if ( filenames == null )
              return new String[0];

          // add new filenames to vector
          // ---------------------------
          for (int j=0; j<filenames.length; j++)
          {
              boolean fileIsAllowed = true;

              if (vector.contains(filenames[j]) == true)
                  continue ;

              // Here every "VPM" name except "VPM1" names is dropped, whatever the FilePrefix.
              if (filenames[j].startsWith("VPM")
                && ! filenames[j].startsWith("VPM1"))
              {
                  // case     VPMxxxxx and not VPM1xxxxx
                  // ===========================================
                  fileIsAllowed = false;
              }

              if ( fileIsAllowed )
              {
                trace.println("...... add file "+filenames[j]);
                  vector.addElement(filenames[j]);
              }
          }
        }
        else
          System.out.println("ERROR: codebase of NOMAD mode is empty");
      }
      else
      {
        // We are in normal mode where the server gives some informations
        // about class files
        // -------------------------------------------------------------

        try
        {
          String host = ServerConfigServices.get().getHTTPServerHost() ;
          String CGIdir = ServerConfigServices.get().getCGIVirtualDirectory() ;

          // The server lists files in the "java" relative path through a CGI script; the suffix
          // goes into the query string unencoded.
          String connectStr = "http://"+host+CGIdir+"/PLBlistDir.cgi?RelativePath=java&FileSuffix="+fileSuffix ;
          URL cgiurl = new URL(connectStr) ;
          trace.println("... cgi url = "+cgiurl, 5);
          URLConnection urlc = ProxyConfiguration.getInstance().openConnection(cgiurl);

          // open the connection
          urlc.connect () ;

          // and check the type of the result
          String contentType = urlc.getContentType() ;
          trace.println("... Content Type of the cgi result = "+contentType);

          // If contentType is null and the stream is null, contentType.equals throws; the
          // exception is caught below and the list stays empty.
          if (((contentType==null) && (urlc.getInputStream() != null))
              || contentType.equals( "text/plain" ))
          {
            BufferedReader in = new BufferedReader(
                                  new InputStreamReader(urlc.getInputStream()));

            String str = in.readLine() ;
            while (str != null)
            {
                str = str.trim() ;

                // Lines that do not end with the suffix, and duplicates, are skipped; the same VPM
                // rule as in the NONE case applies.
                if ( str.endsWith(fileSuffix) == false )
                {
                    str = in.readLine() ;
                    continue;
                }

                if (vector.contains(str) == true)
                {
                    str = in.readLine() ;
                    continue;
                }

                if ( (str.startsWith("VPM") == false) || str.startsWith("VPM1"))
                {
                    trace.println( "...... add file = "+str ) ;
                    vector.addElement(str) ;
                }

                str = in.readLine() ;
            }

            in.close();
          }
        } catch (Exception e) {
          // Any network or read error is only traced, and the names collected so far are returned.
          trace.printStackTrace(e);
        }
      }// entire file checking
    }

    String[] res = new String[vector.size()];
    vector.copyInto(res);
    return res;
  }


  public class FilenameSuffixFilter implements FilenameFilter
  {
     private String filenameSuffix ;

     public FilenameSuffixFilter(String filenameSuffix)
     {
        this.filenameSuffix = filenameSuffix;
     }

     /**
      * Accepts only names that end with the suffix; an empty suffix accepts every name.
      */
     public boolean accept(File dir, String name)
     {
        if ((name==null) || (name.endsWith(filenameSuffix)==false))
          return false;
        else
          return true;
     }
  }
}
