package com.lanvebex.vpm1.psnfilter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
  Class that groups Server file path and contents
*/
public class ServerFile
{
  public String path;                        //- File Path
  public InputStream stream;                 //- File Contents

  /* Constructor  */
  public ServerFile(final String filepath,final String filestr)
  {
    // A null path becomes "" and null contents an empty stream, so neither field is ever null.
    this.path = (filepath == null ? "" : filepath);
    this.stream = new ByteArrayInputStream((filestr == null ? new byte[0] : filestr.getBytes()));
  }
}
