/*
 * Reports fixed version and release numbers and derives a build date from the modification time of
 * this class's code location.
 */
package com.lanvebex.v5jsystem.v5jsyenv;

import java.io.File;
import java.net.URL;
import java.security.CodeSource;
import java.util.Date;

/**
 * Version of the client code: version 5, release 26 (the release counts from 1990), built when
 * the code it is loaded from was written.
 */
public class Version
{
  private static final int VERSION = 5;
  private static final int RELEASE = 26;

  private Version()
  {
  }

  public static int getVersion()
  {
    return VERSION;
  }

  public static int getRelease()
  {
    return RELEASE;
  }

  /**
   * @return the time the jar or folder holding this class was last written, or now when that
   *         can't be read
   */
  public static Date getBuildDate()
  {
    try
    {
      CodeSource src = Version.class.getProtectionDomain().getCodeSource();
      URL url = (src == null) ? null : src.getLocation();
      // Only a file location can be read as a File; other protocols, or no code source, fall
      // through to the current time.
      if (url != null && "file".equals(url.getProtocol()))
      {
        long time = new File(url.toURI()).lastModified();
        // lastModified gives 0 when the file cannot be read, so 0 also falls back to now; the
        // result then changes from call to call.
        if (time > 0)
          return new Date(time);
      }
    }
    catch (Exception e)
    {
      // fall back to the current time
    }
    return new Date();
  }
}
