/*
 * Converts a schema location to a URL by trying URL syntax first and falling back to a file path.
 */
package com.lanvebex.xmlparser.xmlutils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Location services of the XML facades that depend on the platform.
 */
public class PlatformErrorUtils
{
  /**
   * Turns a schema location into a URL: a location that already is a URL is taken as it is,
   * anything else is a path in the local file system.
   * @param location URL or file path
   * @return the URL of the location
   * @throws MalformedURLException if the location cannot be turned into a URL
   */
  public static URL toUrl(String location) throws MalformedURLException
  {
    try
    {
      return new URL(location);
    }
    catch (MalformedURLException e)
    {
      // Windows paths such as C:\schemas\a.xsd land here because the drive letter is an unknown
      // protocol. File.toURI makes relative paths absolute against the working directory.
      return new File(location).toURI().toURL();
    }
  }
}
