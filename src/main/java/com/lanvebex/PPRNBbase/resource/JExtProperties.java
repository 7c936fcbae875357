/*
 * Passes only the file name and the defaults on to ExtendedProperties, which does the reading and
 * the typed access. It adds no state or methods of its own.
 */
package com.lanvebex.PPRNBbase.resource;

import com.lanvebex.catweb.base.util.ExtendedProperties;

import java.io.IOException;
import java.util.Properties;

/**
 * The properties of a resource file of the navigator, with typed reads (int, char) as the
 * portal's extended properties give them.
 */
public class JExtProperties extends ExtendedProperties
{
   /**
    * Reads the resource file.
    * @param iDefaults the default values, may be null
    * @throws IOException when the file cannot be read
    */
   public JExtProperties(String iFileName, Properties iDefaults) throws IOException
   {
      super(iFileName, iDefaults);
   }
}
