/*
 * Writes uploaded data to a local file named at construction. Each getTarget call opens a new
 * FileOutputStream on the file, replacing its contents; if the open fails it returns null, and the
 * base class falls back to a discarding stream.
 */
package com.lanvebex.pprnblcabase.upload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class LocalFileUploader extends BaseUploader
{

    public LocalFileUploader (UploadListener listener, String targetFile)
    {
      super (listener);
      _targetFile = targetFile;
      _file = new File (_targetFile);
    }

    public OutputStream getTarget ()
    {
      try
      {
        return new FileOutputStream (_file);
      }
      catch (Exception ex)
      {
        ex.printStackTrace (System.out);
        return null;
      }
    }

    public long getFileSize ()
    {
      // File.length gives 0 when the file does not exist.
      return _file.length ();
    }

    private String _targetFile;
    private File _file;

}
