/*
 * Reads a properties file from the install folder or the class path, and creates the class named
 * under a key through its no-argument constructor. readResource finds and loads the file,
 * returning null when it is absent or cannot be read. getResourceImplementation then looks up the
 * key and builds a new instance on every call, with no caching.
 */
package com.lanvebex.PPRNBbase.resource;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Gives the implementations declared in resource files: the file iName of the folder iFolder
 * (under the install path, CATInstallPath, else a resource of the class path) holds properties;
 * the value of a key names the class implementing that part.
 */
public class ResourceProvider
{
   /**
    * @return a new instance of the class the key iKey of the resource file names, or null when
    *         the file, the key or the class is missing
    */
   public static Object getResourceImplementation(CATSession iSession, String iFolder, String iName, String iKey)
   {
      Properties properties = readResource(iSession, iFolder + "/" + iName);
      String className = (properties == null) ? null : properties.getProperty(iKey);
      if (className == null)
         return null;
      try
      {
         // The class name is trimmed, so trailing spaces in the file do not break loading. Any
         // failure, such as an unknown class, no accessible no-argument constructor or a
         // constructor that throws, is printed to standard error and gives null.
         return Class.forName(className.trim()).getDeclaredConstructor().newInstance();
      }
      catch (Exception e)
      {
         System.err.println("ResourceProvider: cannot create " + iKey + " of " + iFolder + "/" + iName + " (" + className + "): " + e);
         return null;
      }
   }

   private static Properties readResource(CATSession iSession, String iPath)
   {
      InputStream in = null;
      try
      {
         // Without a session, an environment or a CATInstallPath value, the file is looked for
         // only on the class path.
         String installPath = (iSession == null || iSession.getEnv() == null) ? null : iSession.getEnv().getValue("CATInstallPath", null);
         File file = (installPath == null) ? null : CATUtilities.searchFile(installPath, iPath);
         // A file found under the install path wins over a class path resource with the same path.
         if (file != null && file.isFile())
            in = new FileInputStream(file);
         else
            in = ResourceProvider.class.getClassLoader().getResourceAsStream(iPath);
         if (in == null)
            return null;
         Properties properties = new Properties();
         properties.load(in);
         return properties;
      }
      catch (IOException e)
      {
         // A read error gives null, just as a missing file does.
         return null;
      }
      finally
      {
         // The stream is closed on every path, and an error while closing it is ignored.
         try
         {
            if (in != null)
               in.close();
         }
         catch (IOException e)
         {
         }
      }
   }
}
