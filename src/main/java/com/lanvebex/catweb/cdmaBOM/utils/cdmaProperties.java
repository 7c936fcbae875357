package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.ExtendedProperties;

import java.io.IOException;

/**
* cdma spcific Properties
*/
public class cdmaProperties extends ExtendedProperties 
{
    /**
     * Shared instance used by the static getters; built on first access by initProperties.
     */
    protected static cdmaProperties instance = null;

    public cdmaProperties() 
    {
        super();
    }

    public cdmaProperties(String fileName) throws IOException 
    {
        super(fileName);
    }

    //-------------------------
    public boolean getBooleanProperty(String propertyName)
    //-------------------------
    {
        boolean propValue;
        // A missing key prints a message and reads as false.
        String propertyString = this.getProperty(propertyName);

        propValue = false;

        if (propertyString == null) 
        {
            System.out.println("Key " + propertyName + " does not exist");
            return(propValue);
        }

        try 
        {
            // Boolean.valueOf gives true only for "true" in any case, and false for every other
            // text.
            propValue = Boolean.valueOf(propertyString);
        }
        catch  (Throwable e)  
        {
            System.out.println("Key " + propertyName + " is not an boolean");
        }

        return(propValue);
    } // getBooleanProperty()

    //-------------------------
    // For calling any of the cdmaProperties method simply invoke:
    //      cdmaProperties.get<PropertyType> (PropertyName)
    //
    // It is safe to call these methods in a static manner since there should  
    //      be only one instance of the cdmaProperties
    //
    // Example: to get the value of the boolean property "myProperty"
    //      boolean myBoolProp = cdmaProperties.getBoolean("myProperty")
    //      
    //-------------------------
    public static boolean getBoolean(String propertyName)
    //-------------------------
    {
        cdmaProperties.initProperties();    
        return(instance.getBooleanProperty(propertyName));
    }

    //-------------------------
    public static int getInt(String propertyName)
    //-------------------------
    {
        cdmaProperties.initProperties();    
        return(instance.getIntProperty(propertyName));
    }

    public static String getString(String propertyName)
    {
        cdmaProperties.initProperties();    
        return(instance.getProperty(propertyName));
    }

    public static String getString(String propertyName, String defaultProperty)
    {
        cdmaProperties.initProperties();    
        return(instance.getProperty(propertyName, defaultProperty));
    }

    public static char getChar(String propertyName)
    {
        cdmaProperties.initProperties();    
        return(instance.getCharProperty(propertyName));
    }

    //-------------------------
    // Set when loading "CDMAConfiguration.properties" failed, so that
    //    the next access tries again
    //-------------------------
    private static boolean retryInit = false;

    //-------------------------
    private static void initProperties()
    //This method ensures that prperties are initialized
    //-------------------------
    {
        // When loading the file fails, retryInit makes each later access try again.
        if (instance == null || retryInit) 
        {
            // An empty instance is set first so that, if the file load fails, the getters still
            // work and return nothing.
            instance = new cdmaProperties();

            try 
            {
                instance = new cdmaProperties("CDMAConfiguration.properties");
                retryInit = false;
            }
            catch  (Throwable e)  
            {
                System.out.println("Pb while initializing cdmaProperties !!!");
                retryInit = true;
            }
        }
    }
}
