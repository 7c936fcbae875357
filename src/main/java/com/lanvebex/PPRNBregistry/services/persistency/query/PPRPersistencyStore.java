/*
 * Keeps each saved object as one properties file in a single directory, named from its kind and
 * its id. write and read are the only access, and they wrap any I/O failure in CATPPRAccessError.
 */
package com.lanvebex.PPRNBregistry.services.persistency.query;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Directory where saved searches and selections are kept, one properties file per object
 * (&lt;kind&gt;-&lt;id&gt;.properties). The directory is the environment value
 * "PPRPersistencyDirectory", by default ".pprpersistency" in the home directory of the user.
 */
public class PPRPersistencyStore
{
   private final File _dir;

   public PPRPersistencyStore(String iDirectory)
   {
      // A null directory falls back to the user's home directory.
      _dir = new File(iDirectory != null ? iDirectory
                      : System.getProperty("user.home") + File.separator + ".pprpersistency");
   }

   private File file(String iKind, String iId)
   {
      // the id is a UUID; anything that could leave the directory is replaced
      return new File(_dir, iKind + "-" + iId.replaceAll("[^A-Za-z0-9_.-]", "_") + ".properties");
   }

   public void write(String iKind, String iId, Properties iValues) throws CATPPRAccessError
   {
      try
      {
         // The directory is created on demand; if it cannot be, opening the file fails and is
         // reported as persistency_store_error.
         _dir.mkdirs();
         OutputStream out = new FileOutputStream(file(iKind, iId));
         // The kind is written as the header comment, and the stream is closed even when storing
         // fails.
         try { iValues.store(out, iKind); } finally { out.close(); }
      }
      catch (Exception e)
      {
         throw new CATPPRAccessError(e, "PPRNBRegistry", "persistency_store_error");
      }
   }

   /** @return the values kept for the object, or null when there is none. */
   public Properties read(String iKind, String iId) throws CATPPRAccessError
   {
      File f = iId == null ? null : file(iKind, iId);
      // A null id or a missing file is not an error: it means nothing is saved under that id.
      if (f == null || !f.isFile())
         return null;
      try
      {
         Properties values = new Properties();
         InputStream in = new FileInputStream(f);
         try { values.load(in); } finally { in.close(); }
         return values;
      }
      catch (Exception e)
      {
         throw new CATPPRAccessError(e, "PPRNBRegistry", "persistency_read_error");
      }
   }
}
