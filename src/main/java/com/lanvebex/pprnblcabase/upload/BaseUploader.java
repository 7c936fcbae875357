/*
 * Adapts the CATIUploader callbacks to an output stream supplied by a subclass. getTarget(Object)
 * asks the subclass for a stream and remembers it, returning a discarding stream when none is
 * given. uploadDone closes the remembered stream, splits the reported source name into path and
 * file name, and notifies the listener. The ID is fixed when the instance is built.
 */
package com.lanvebex.pprnblcabase.upload;

import com.lanvebex.catjsystem.CATIUploader;

import java.io.OutputStream;

public abstract class BaseUploader implements CATIUploader
{
  protected abstract OutputStream getTarget ();

  public abstract long getFileSize ();

  public BaseUploader (UploadListener listener)
  {
    _listener = listener;
  }

  public String getID (Object obj)
  {
    /*
     * The ID does not change between getID() and getTarget() calls.
     * The obj parameter is ignored.
     */
    return _id;
  }

  public OutputStream getTarget (Object obj)
  {
    _os = null;
    _os = getTarget ();
    if (_os == null)
      return new StupidCodeOutputStream ();
    else
      return _os;

  }

  public String getName (Object obj)
  {
    return this.getClass ().getName ();
  }

  public void uploadDone (String dummyNull, Object obj)
  {
    try
    {
      if (_os != null)
        _os.close ();
    }
    catch (Exception ex)
    {
      ex.printStackTrace (System.out);
    }

    _os = null;
    // The name passed to uploadDone becomes what getSourcePath and getSourceName return.
    setFileSource (dummyNull);
    _listener.uploadDone ();
  }

   /**
    * Splits at the last '/', or at the last '\\' if there is no '/': "C:\\dir\\a.txt" gives path
    * "C:\\dir" and name "a.txt", and a name with no separator leaves the path null.
    */
   protected void setFileSource (String fullSourceName)
   {
     int pos = fullSourceName.lastIndexOf ('/');
     if (pos < 0)
       pos = fullSourceName.lastIndexOf ('\\');
     String[] result = new String[2];
     if (pos < 0)
     {
       _sourcePath = null;
       _sourceName = fullSourceName;
     }
     else
     {
         _sourcePath = fullSourceName.substring (0, pos);
         _sourceName = fullSourceName.substring (pos + 1);
     }
   }

   public String getSourcePath ()
   {
     return _sourcePath;
   }

   public String getSourceName ()
   {
     return _sourceName;
   }

  protected OutputStream _os;
  protected UploadListener _listener;
  /**
   * Set once per instance as "/" followed by the construction time in milliseconds.
   */
  protected String _id = "/"+System.currentTimeMillis();
  protected String _sourcePath;
  protected String _sourceName;

}
