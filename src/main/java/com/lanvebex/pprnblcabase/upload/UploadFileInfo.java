/*
 * Holds an uploaded file's size and its full name, split into directory path and file name.
 */
package com.lanvebex.pprnblcabase.upload;

public class UploadFileInfo
{
    public UploadFileInfo (String fullname, int size)
    {
      splitFile (fullname);
      _size = size;
    }
    
    public String getName ()
    {
      return _name;
    }
    
    public String getPath ()
    {
      return _path;
    }
    
    public int getSize ()
    {
      return _size;
    }
    
    /**
     * Splits at the last '/', falling back to the last '\\': "docs/a.txt" gives path "docs" and
     * name "a.txt", and a bare name leaves the path null.
     */
    private void splitFile (String fullname)
    {
      int pos = fullname.lastIndexOf ('/');
      if (pos < 0)
        pos = fullname.lastIndexOf ('\\');
      String[] result = new String[2];
      if (pos < 0)
      {
        _path = null;
        _name = fullname;
      }
      else
      {
        _path = fullname.substring (0, pos);
        _name = fullname.substring (pos + 1);
      }
    }
    
    protected String _name;
    protected String _path;
    protected int _size;
}
