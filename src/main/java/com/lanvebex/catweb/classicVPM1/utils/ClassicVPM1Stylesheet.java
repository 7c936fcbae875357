/*
 * Makes sure a copy of the portal stylesheet exists in the persistent cache directory and reports
 * where it is. The first loadCssFile call creates the instance, whose constructor fills the static
 * bs and destination fields. An existing copy is kept unless it is older than a cutoff, in which
 * case it is copied again from the bundled resource. getLocation reads destination, so it needs
 * loadCssFile to have run first.
 */
package com.lanvebex.catweb.classicVPM1.utils;

import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataCaching;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;
import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.GregorianCalendar;

public class ClassicVPM1Stylesheet
{
   /**
    * Kept only so the constructor runs once and fills the static fields.
    */
   private static ClassicVPM1Stylesheet cssInstance = null;  
   private static BrowserServices bs;
   private static String destination = null;  
   private static String fileName = "portal.css";
   
   protected ClassicVPM1Stylesheet()
   {
      bs = BrowserServices.get();  
      destination = getDestination();
   } // eo constructor.
   
   public static boolean loadCssFile() {
      if ( cssInstance == null)
      {
         cssInstance = new ClassicVPM1Stylesheet();
      }
      try
      {
         File aFile = bs.getFile( destination + fileName );
         // An existing copy newer than the cutoff is returned at once. An older one is deleted and
         // its handle fetched again before copying.
         if (aFile.exists())
         {
         	if (aFile.lastModified() < new GregorianCalendar(2010, GregorianCalendar.MARCH, 1).getTimeInMillis())
            {
               //portal.css older than 1 March 2010 is replaced
               aFile.delete();
               aFile = bs.getFile( destination + fileName );
            }
            else
            {
               return true;
            }
         }
         FileOutputStream fos = bs.newFileOutputStream( aFile );
         InputStream ips = ResourceServices.getInstance().getResourceAsBufferedStream("../styles/" + fileName);
         int nbIteration = 0;
         // Waits up to four times two seconds, about eight seconds, while the stream reports
         // nothing available. After that it copies anyway, which may give an empty file.
         while (nbIteration<4 && ips.available() == 0)
         {
            try
            {
               //dormir
               Thread.currentThread().sleep(2000);
               System.out.println("waiting for webserver to populate the stream with portal.css contents sleeping...");
            }
            catch(Exception e)
            {
               e.printStackTrace();
            }
            nbIteration ++;
         }
         // Copies one byte at a time until read() reports the end of the stream.
         int b;
         while ((b = ips.read()) != -1)
         {
            fos.write(b);
         }
         fos.close();
         ips.close();
      }
      catch (Throwable e)
      {
         e.printStackTrace();
         return false;
      }
      return true;
   }
      
   public static String getLocation()
   {
      // A preferred browser value of 1 gets the bare path. Any other value gets a "file:/" prefix,
      // e.g. "file:/" + "/tmp/cache/persistant/" + "portal.css".
      if (EmbeddedBrowserServices.get().getPreferredEBrowser()==1)
         return destination + fileName;
      else
         return "file:/"+destination + fileName;
   } // eo getLocation

   /**
    * get the persistant cache directory where the style sheet is stored
    * 
    * @return the directory path, ending with a file separator
    */
   private String getDestination()
   {      
      
      String separator = System.getProperty("file.separator");
      String help = new String("");      
      String fileLocation;
      
      dataCaching d = (dataCaching)DataGlobalDirectoryServer.get("DataCaching");
      // The "persistant" cache entry is created before the path is built.
      d.createCacheEntry("persistant", "");    
      
      // The path is the root, a separator, "persistant" and a separator, so root "/tmp/cache"
      // gives "/tmp/cache/persistant/".
      help = help + d.getRootCacheDirectory();        
      help = help + separator;
      help = help + "persistant";
      help = help + separator;
      fileLocation = help;
      return fileLocation;   
   } // eo getDestination
  
} // eo class ClassicVPM1Stylesheet
