package com.lanvebex.enovwebsrvr.ews0infra.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class PropertyManager
{
  /**
   * Load if necessary a property file and return its value associated with the iName key.
   *
   * @param iPropertyFileName name of the java property
   * @param iName the descriptive name of the property
   * @return a string value of the property
   * WSASSERT Check for null values!
   */
  public static String getStringValue(String iPropertyFileName, String iName)
  {
    String value = null;
    Properties props = loadProperties(iPropertyFileName);
    if (props != null)
    {
      value = props.getProperty(iName);
    }
    return value;
  }

  /**
   * Load if necessary a property file and return its value associated with the iName key.
   *
   * @param iPropertyFileName name of the java property
   * @param iName the descriptive name of the property
   * @param iDefaultValue the descriptive default value for the property
   * @return a string value of the property
   * WSASSERT Check for null values!
   */
  public static String getStringValue(String iPropertyFileName, String iName, String iDefaultValue)
  {
    // A missing key, and also a file that could not be loaded, both give the default value.
    String value = getStringValue(iPropertyFileName,iName);
    if (value == null)
    {
      value = iDefaultValue;
    }
    return value;
  }


  /**
   * Load if necessary a property file and return its value associated with the iName key.
   *
   * @param iPropertyFileName name of the java property
   * @param iName the descriptive name of the property
   * @param iDefaultValue the descriptive default value for the property
   * @return an integer value of the property, or the default value if it is missing or not an integer
   */
  public static int getIntegerValue(String iPropertyFileName, String iName, int iDefaultValue)
  {
    int value = iDefaultValue;
    String stringvalue = getStringValue(iPropertyFileName, iName);
    if (stringvalue!=null)
    {
      try
      {
       // A value that is not an integer, such as "12a", silently falls back to the default.
       value = Integer.parseInt(stringvalue);
      }
      catch (NumberFormatException ex)
      {
       //No error message here, we handle a default value
      }
    }
    return value;
  }

  /**
   * Load if necessary a property file and return all the names of its properties.
   *
   * @param iPropertyFileName the name of the java property
   * @return an enumeration of the property names
   */
  public static Enumeration getPropertyNames(String iPropertyFileName)
  {
    Properties props = loadProperties(iPropertyFileName);
    if (props != null)
    {
      return props.propertyNames();
    }
    else // to avoid returning null
    {
      // An empty enumeration is returned so that callers never receive null.
      return new Hashtable(0).elements();
    }
  }

  /**
   * Caches properties to prevent duplicate loading
   */
  private static Hashtable propsTable = null;

  /**
   * An empty property list
   */
  private static Properties emptyProperties = null;

  /**
   * Cached class reference used to get the class loader.
   */
  static Class propertyManagerClass;

  /**
   * Loads the specified property file if not already loaded.
   * 
   * @param iPropertyFileName the property file to load
   * @return a properties object reference
   */
  public static Properties loadProperties(String iPropertyFileName)
  {
    Properties props = null;

    // A name without the extension gets ".properties" appended, so "foo" and "foo.properties"
    // share one cache entry.
    if (!iPropertyFileName.endsWith(".properties"))
    {
      // append default file extension if not provided
      iPropertyFileName += ".properties";
    }

    // The cache is created lazily without synchronization.
    if (propsTable == null)
    {
      // if this the first time this class is called
      // create the prop table that will be used to
      // to cache the loaded property files.
      propsTable = new Hashtable();
    }
    else
    {
      // try to retrieve an existing reference first
      props = (Properties)propsTable.get(iPropertyFileName);
    }

    if (props == null)
    {
      // file has not been loaded
      // try to load the file through the class loader

      InputStream in = null;
      try
      {
        if (propertyManagerClass == null)
        {
          propertyManagerClass = classForName("com.lanvebex.enovwebsrvr.ews0infra.utils.PropertyManager");
        }

        in = propertyManagerClass.getClassLoader().getResourceAsStream(iPropertyFileName);

        if (in != null)
        {
          props = new Properties();
          props.load(in);
          in.close();
          in = null;
        }
        else
        {
          WSTraceMgr.printWarning("Failed to load file: " + iPropertyFileName);
          // A file that cannot be found is cached as the shared empty Properties, so it is never
          // looked up again.
          props = getEmptyProperties();
        }
      }
      catch(IOException ioe)
      {
        WSTraceMgr.printError(ioe);
        props = getEmptyProperties();
      }
      finally
      {
        if (in != null)
        {
          try
          {
           in.close();
          }
          catch (Exception ex)
          {
          }
        }
      }

      // add the new properties to the prop table
      propsTable.put(iPropertyFileName,props);
    }

    return(props);
  }

  /**
   * Get the table of empty properties.
   * @return properties
   */
  private static Properties getEmptyProperties()
  {
    if (emptyProperties == null)
    {
      // One empty instance is shared by every missing file, so writing into it would affect all of
      // those files.
      emptyProperties = new Properties();
    }
    return emptyProperties;
  }

  /**
   * Returns a Properties instance, loaded with properties from the specified source file
   * @param iPropertiesFile the file containing the property values
   * @return a new Properties instance, can be empty if the provided file is not valid.
   */
  public static Properties getProperties(File iPropertiesFile) {
    // On any failure the properties loaded so far are returned, which may be an empty set.
    Properties properties = new Properties();
    BufferedInputStream inputStream = null;
    try {
      inputStream = new BufferedInputStream(new FileInputStream(iPropertiesFile));
      properties.load(inputStream);
    } catch (Exception ex) {
      WSTraceMgr.printError(ex);
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (Exception ex) {
         WSTraceMgr.printError(ex);
        }
      }
      inputStream = null;
    }      
    return properties;
  }

  /**
   * Looks up a class by name, turning a missing class into a NoClassDefFoundError.
   */
  static Class classForName(String s)
  {
    Class ret = null;

    try
    {
      ret = Class.forName(s);
    }
    catch(ClassNotFoundException x)
    {
      // A missing class is turned into a NoClassDefFoundError, so loadProperties does not catch
      // it.
      throw new NoClassDefFoundError(x.getMessage());
    }

    return ret;
  }
}
