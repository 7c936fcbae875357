/*
 * Extracts the extension of a file name, ignoring any directory part.
 */
package com.lanvebex.PPRNBregistry.services.document;

/**
 * Services on the documents of the adapters.
 */
public class PPRDocumentServices
{
   /**
    * @return the extension of a file name (the text after its last '.', in a name without path),
    *         "" when it has none
    */
   public static String getDocumentExtension(String iFileName)
   {
      if (iFileName == null)
         return "";
      String name = iFileName;
      // The path is cut off first so that a dot in a directory is not taken: "dir.d/readme" gives
      // "", and "a\report.v2.txt" gives "txt".
      int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
      if (sep >= 0)
         name = name.substring(sep + 1);
      int dot = name.lastIndexOf('.');
      // Edge cases: "name." gives "" and ".profile" gives "profile".
      return (dot < 0) ? "" : name.substring(dot + 1);
   }
}
