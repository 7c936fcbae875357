package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.ExtendedProperties;

import java.io.IOException;

/**
* A subclass of ExtendedProperties that provides
* some additional features, such as boolean and char
* property types.
*
*/

/**
 * résumé : fichier générique accueillant les préférences/paramétrages CDMA
 */
public class cdmaProperties extends ExtendedProperties 
{

      /**
       * Shared lazily loaded instance used by all the static getters. Access is not synchronized.
       */
      protected static cdmaProperties instance = null;
      private static boolean retryInit = false;

      public cdmaProperties() 
      {
              super();
      }

      public cdmaProperties(String filename) throws IOException 
      {
              super(filename);
      }

      /**
       * return the boolean value for the specified key; otherwise,
       * if the key does not have value or if the type isn't
       * "boolean" the function return false.
       *
       * @param key the property key (name).
       */
      public boolean getBooleanProperty(String key) 
      {
            boolean value = false;

            String prop = getProperty(key);

            if (prop == null) 
            {
                    System.out.println("The requested Key does not exist");
                    return value;
            } 

            try 
            {
                    value = (new Boolean(prop)).booleanValue();
            } 
            catch (Throwable e) 
            {
                    System.out.println("The requested Key is not an boolean");
            }
            return value;
      }

      public static boolean getBoolean(String key) 
      {
            initProperties();
            return instance.getBooleanProperty(key);
      }

      public static int getInt(String key) 
      {
            initProperties();
            return instance.getIntProperty(key);
      }

      public static String getString(String key) 
      {
            initProperties();
            return instance.getProperty(key);
      }

      public static String getString(String key, String defaultValue) 
      {
            initProperties();
            return instance.getProperty(key, defaultValue);
      }

      public static char getChar(String key)
      {
            initProperties();
            return instance.getCharProperty(key);
      }
		       

      /**
       * A failed load leaves an empty instance and sets retryInit, so every later call tries the
       * file again until it loads.
       */
      private static void initProperties() 
      {
            if (instance == null || retryInit) 
            {
                    // The empty instance is assigned first, so the getters have an object to use
                    // even when loading the file throws.
                    instance = new cdmaProperties();
                    try 
                    {
                            instance = new cdmaProperties("CDMAConfiguration.properties");
                            retryInit = false;
                    } 
                    catch (Throwable t) 
                    {
                            System.out.println("Pb while initializing cdmaProperties !!!");
                            retryInit = true;
                    }
            }
      } // end of initProperties
} // end of cdmaProperties
