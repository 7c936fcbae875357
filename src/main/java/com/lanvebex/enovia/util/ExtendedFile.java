package com.lanvebex.enovia.util;

import java.io.File;
import java.util.StringTokenizer;

/**
 * This class adds to the File class the ability to search paths
 * for a file.  It also adds getNameOnly() and getExtension()
 * methods.   Update: Now it will also check for a file/directory,
 * using a different file separator char.
 */
public class ExtendedFile extends File
{
   public static final String unixSeparator     = "/";
   public static final char unixSeparatorChar   = unixSeparator.charAt(0);
   public static final String ntSeparator       = "\\";
   public static final char ntSeparatorChar     = ntSeparator.charAt(0);

   public ExtendedFile(String directory, String filename)
   {
      // Fixes the separators in both parts before the file is created, so the stored path always
      // uses the platform separator.
      super(fixPath(directory, filename));
   }

   public ExtendedFile(String filename)
   {
      super(fixPath(filename));
   }

   public ExtendedFile(File directory, String filename)
   {
      this(directory.getPath(), filename);
   }

   public ExtendedFile(File file)
   {
      this(file.getPath());
   }

   /**
    * This static method returns an ExtendedFile object
    * using a filename (with or without a path) and a
    * search list of directories (specified using a java
    * property key).   If the file isn't found (using the
    * filename exactly as specified, and sans path), we
    * append the name onto each of the directories (using
    * the properties key) in order.  We use the first one
    * we find and return it.
    *
    * If we don't get a matching file, we just return
    * new ExtendedFile(filename) and the caller can determine
    * if the file exists or not.
    *
    * @param filename - file to search for, sans path.
    * @param key - key for directory search list.
    * @param priorityPaths - optional array of paths to search first
    *                        before searching for files in the system
    *                        property
    * @return a File object; note we return "dummy" object if not found
    */
   public static ExtendedFile findFile(String filename, String key, String[] priorityPaths)
   {
      ExtendedFile temp = null;

      // First check for filename as entered
      temp = new ExtendedFile(filename);

      // A file found at the name as given wins, and no search path is consulted.
      if(!temp.exists())
      {
         // Grab just the name from filename
         String name = getName(filename);

         // Get searchPath array
         String[] searchPath = getSearchPath(priorityPaths, key);

         // Construct file using searchPath array
         int i = 0;
         while(!temp.exists() && i < searchPath.length)
         {
            temp = new ExtendedFile(searchPath[i], name);
            i++;
         }

         // If file doesn't exist by now, return "dummy" object
         if (!temp.exists())
         {
            // The not-found result is the unchanged argument, so exists() on it stays false.
            temp = new ExtendedFile(filename);
         }
      }

      return(temp);
   }


   /**
    * This static method returns an ExtendedFile object
    * using a filename (with or without a path) and a
    * search list of directories (specified using a java
    * property key).   If the file isn't found (using the
    * filename exactly as specified, and sans path), we
    * append the name onto each of the directories (using
    * the properties key) in order.  We use the first one
    * we find and return it.
    *
    * If we don't get a matching file, we just return
    * new ExtendedFile(filename) and the caller can determine
    * if the file exists or not.
    *
    * Note that if the filename is found as specified, we don't
    * search any of the paths but just return the filename.
    */
   public static ExtendedFile findFile(String filename, String key)
   {
      return findFile(filename, key, null);
   }


   /**
    * This static method parses a directory path and returns
    * just the filename.
    */
   public static String getName(String filename)
   {
      String fixedFilename = fixPath(filename);
      // For example, on Unix a/b\c.txt is first made a/b/c.txt and then gives c.txt.
      int lastSeparator = fixedFilename.lastIndexOf(separatorChar);
      return((lastSeparator < 0) ? fixedFilename :
             fixedFilename.substring(lastSeparator + 1));
   }

   /**
    * This method builds a String[] of directories, searching
    * under a given java property key.
    *
    * @param key - the java property key to use for searching path
    * @return the directory search path
    */
   public static String[] getSearchPath(String key)
   {
      int count = 0;
      String searchPath = null;
      StringTokenizer st = null;

      // Look up the search path in the system properties
      if(key != null)
      {
         // The property value separates directories with ';', for example "d1;d2" gives two
         // entries.
         searchPath = System.getProperty(key);
      }

      // No search path defined?  Return an empty list
      if (searchPath == null)
      {
         return( new String[0] );
      }
      else
      {
         /*
          * Split the search path on ';'
          */
         st = new StringTokenizer(searchPath, ";");

         count = st.countTokens();
         String[] targetSearchPath = new String[count];

         int i = 0;
         while (st.hasMoreTokens())
         {
            String temp = st.nextToken();
            targetSearchPath[i] = temp;
            i++;
         }

         return(targetSearchPath);
      }
   }


   /**
    * This method builds a String[] of directories, searching
    * under a given java property key.  If priorityPaths is
    * non-null, those paths are searched first and each of those
    * directories are searched first before each of the path
    * in its String[]
    *
    * @param priorityPaths - optional array of paths.
    * @param key - the java property key to use for searching path
    * @return the directory search path
    */
   public static String[] getSearchPath(String[] priorityPaths, String key)
   {
      // First get default paths
      String[] defaultPath = getSearchPath(key);

      String[] targetSearchPath = defaultPath;

      // If priorityPaths are specified, merge those paths in
      if(priorityPaths != null)
      {
         // First determine the count of non-null priorityPaths
         int goodPathCount = 0;
         // Null entries are skipped, and when every entry is null the default list is returned as
         // it is.
         for(int i = 0; i < priorityPaths.length; i++)
         {
            if(priorityPaths[i] != null)
               goodPathCount++;
         }

         if(goodPathCount > 0)
         {
            // Found at least one good path; prepend them to a new String[]
            targetSearchPath = new String[goodPathCount + defaultPath.length];

            int arrayIndex = 0;
            // Add good priorityPaths first
            for(int i = 0; i < priorityPaths.length; i++)
            {
               if(priorityPaths[i] != null)
               {
                  targetSearchPath[arrayIndex++] = priorityPaths[i];
               }
            }

            // now add default paths
            for(int i = 0; i < defaultPath.length; i++)
            {
               targetSearchPath[arrayIndex++] = defaultPath[i];
            }
         }
      }

      return(targetSearchPath);
   }




    /**
     * This method fixes drive letters in UNC paths
     * ("//c/dir" becomes "c:/dir").
     */
    public static String fixDriveLetter(String path)
    {
       if(path != null)
       {
            // Check for UNC path
        if ( path.startsWith("//"))
        {
                String server = "";
            int len = path.length();
                // Keeps one character after the slashes, for example "//c/dir" gives "c:/dir".
                if(len > 2)  server = path.substring(2,3);
                // The colon is added only when the path does not already have one, so "//c:/dir"
                // becomes "c:/dir".
                if((len > 3) && (!":".equals(path.substring(3,4))))
                {
                    // Check to see if fixed by other mechanisms
                    server += ":";
                }
                path = server + path.substring(3);
        }
       }
        return(path);
    }


   /**
    * This fixes erroneous path separators in a path
    * It assumes that if the separatorChar is not the
    * same as unixSeparatorChar, that unix separator
    * chars represent paths that are not valid
    * filenames under NT.
    */
   public static String fixPath(String d, String f)
   {
      String path = fixPath(d);
      String name = fixPath(f);

      // Each part is left out when it is null or empty, so with both missing the result is "".
      String fixedPath = "";

      if ( (path != null) && (path.length() > 0) )
      {
         fixedPath = path;
      }

      if ( (name != null) && (name.length() > 0) )
      {
         fixedPath += separatorChar;
         fixedPath += name;
      }

      return fixedPath;
   }

   /**
    * This fixes erroneous path separators in a path
    * It assumes that if the separatorChar is not the
    * same as unixSeparatorChar, that unix separator
    * chars represent paths that are not valid
    * filenames under NT.
    */
   public static String fixPath(String path)
   {
   // The Windows branch tolerates a null path, but the Unix branch throws NullPointerException on
   // one.
   if (separatorChar == ntSeparatorChar)
   {
      return(fixDriveLetter(path).replace(unixSeparatorChar, ntSeparatorChar));
   }
   else if(separatorChar == unixSeparatorChar)
   {
      return(path.replace(ntSeparatorChar, unixSeparatorChar));
   }
   else
   {
      // Don't know what kind of separator char we've got.   Leave as-is...
      return(path);
   }
   }

   /**
    * Return just the filename w/o the extension
    */
   public String getNameOnly()
   {
      String name = getName();
      int lastPeriod = name.lastIndexOf('.');
      // A name whose only period is at the start, such as ".profile", counts as having no
      // extension.
      return((lastPeriod <= 0) ? name : name.substring(0, lastPeriod));
   }

   /**
    * This method returns just the extension of a filename.
    * If there is no extension, it returns the empty string.
    */
   public String getExtension()
   {
      String name = getName();
      int lastPeriod = name.lastIndexOf('.');
      // For example "a.tar.gz" gives "gz", and getNameOnly gives "a.tar".
      return((lastPeriod <= 0) ? "" : name.substring(lastPeriod + 1));
   }

   public static void main(String[] argv) throws Exception
   {
      ExtendedFile file = null;

      // Check each of the arguments
      for (int i = 0; i < argv.length; i++)
      {
         // Manual check that reads its search path from the my.path property.
         file = findFile(argv[i], "my.path");
         if (file == null)
         {
            System.out.println("File         : " + argv[i]);
            System.out.println("   exists    : false");
         }
         else
         {
            System.out.println("File         : " + argv[i]);
            System.out.println("   exists    : " + file.exists());
            System.out.println("   name      : " + file.getName());
            System.out.println("   nameOnly  : " + file.getNameOnly());
            System.out.println("   extension : " + file.getExtension());
            System.out.println("   parent    : " + file.getParent());
            System.out.println("   fullPath  : " + file.getPath());
            System.out.println("   canonPath : " + file.getCanonicalPath());
         }
      }
   }
}
