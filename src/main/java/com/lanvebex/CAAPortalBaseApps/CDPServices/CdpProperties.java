package com.lanvebex.CAAPortalBaseApps.CDPServices;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.FileProperties;

import java.io.IOException;

/**
 * Driver Property file.
 */
public class CdpProperties
{
  private FileProperties FDB = null;
  private ExtendedProperties EP = null;

  /**
   * Looks for the property file.
   @parameter filenameFDB The location of the file to open.
   @exception IOException <br>
   * if the file cannot be opened.
   */
  public CdpProperties(String filenameFDB) throws IOException
  {
    try {
      if (filenameFDB==null)
		  throw new NullPointerException("filename must not be null");
      FDB = new FileProperties(filenameFDB);
      EP = FDB.getProperties();
    } catch (Throwable exc) {
      // Any failure, including a null name, is reported as IOException with the filename, and the
      // original cause is lost.
      throw new IOException("Driver properties file "+filenameFDB+" not found");
    }
  }

  /**
  * Returns the property from the FDB file.
  @parameter propertyId
   *          The property ID.
   @return The property value as a string.
   */
  public String getProperty(String propertyId)
  {
    if (propertyId==null)
		throw new NullPointerException("property ID must not be null");
    // Null argument checks run first so a missing ID fails here rather than inside
    // ExtendedProperties.
    return EP.getProperty(propertyId);
  }


  /**
  * Returns the property from the FDB file replacing a setted value if not found.
  @parameter propertyId
  *          The property ID.
  @parameter default_value
  *          A default value.
  @return the value of a given property, using default_value if not found
  referenced by propertyId.
  */
  public String getProperty(String propertyId, String default_value)
  {
    if (propertyId==null)
		throw new NullPointerException("property ID must not be null");
    if (default_value==null)
		throw new NullPointerException("property default_value must not be null");
    // A null default is refused, so this overload never returns null for a missing key.
    return EP.getProperty(propertyId, default_value);
  }

  /**
  * Returns the int value of the property from the FDB file.
  @parameter propertyId
  *          The property ID.
  @return the value of the property from the FDB file as an int.
  */
  public int getIntProperty(String propertyId)
  {
    if (propertyId==null)
		throw new NullPointerException("property ID must not be null");
    // Parsing and missing-key behaviour are those of ExtendedProperties.getIntProperty.
    return EP.getIntProperty(propertyId);
  }

}
