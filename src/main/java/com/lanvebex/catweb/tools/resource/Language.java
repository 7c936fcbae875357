package com.lanvebex.catweb.tools.resource;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.portalbase.plblight.LightTrace;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.Vector;

/**
 * This abstract class provides support for translation of the strings used in the applets or applications.
 * <p>Its main role is to select the appropriate property file to use using the java.util.Locale class.
 * <p>All the classes relative to NLS inherit this Language class.
 */

public abstract class Language
{
 // Defaults to whatever is set in the environment
 private static Vector  languageVector = new Vector(0);
 /**
  * Shared by every Language instance; setLocale replaces it and Locale.setDefault is kept in step.
  */
 private static Locale  locale = Locale.getDefault();
 /**
  * Path prefix put before every property file name; null means getPropertyFileName must work it
  * out again.
  */
 private static String  subdirectory =null;
 /**
  * Read from the environment only once; null means the variable has not been looked up yet.
  */
 private static Boolean doNlsTest = null;

 /**
  * Either bundle may stay null when its file cannot be read, and the get...String methods then
  * return the key.
  */
 protected PropertyResourceBundle  widgetsRB,       messagesRB;
 protected String                  widgetsFile,     messagesFile;
 
 
    // True when running from a Jnlp launch
    private static boolean _isJNLP = false; 
 
  /**
   * Shared trace for all Language instances, used only for diagnostic output.
   */
  private static LightTrace trace = LightTrace.getInstance("Language");

 /**
  * This constructor should be called by every child class and must pass its
  * resource bundle file names.
  * <br>The default locale is used to find the appropriate translation file.
  * @param in_widgetsFile The file to use to find translated strings for "getWidgetsString()" method calls.
  * @param in_messagesFile The file to use to find translated strings for "getMessagesString()" method calls.
  */
 public Language(String in_widgetsFile, String in_messagesFile)
    {
    // The file names are kept because setLocale uses them to reload the bundles when the language
    // changes.
    widgetsFile = in_widgetsFile; messagesFile = in_messagesFile;
    // Registered before loading, so this instance is reloaded by setLocale even if its first load
    // failed.
    registerLanguage( this ); // Register this language for further updates.
    widgetsRB = createResourceBundle ( widgetsFile );
    messagesRB = createResourceBundle ( messagesFile );
    }

 /**
  * This method should be called to retrieve the locale set as the default.
  */
 public static Locale getLocale()
    {
    return locale;
    }
    
    // Sets the sub-directory used when running from Jnlp and switches to Jnlp mode
    public static void setJNLP_directory( String dir)
    {
         // Once set, this prefix survives later locale changes, because setLocale resets it only
         // outside JNLP mode.
         subdirectory = dir;
         trace.println(" setJNLP_directory for Language: subdir="+subdirectory); 
         _isJNLP=true;
    }

 /**
  * This method sets the new default locale to use and reloads the registered languages.
  * @param newLocale The locale to use as the new default.
  */
 public static void setLocale(Locale newLocale ) 
    {
    // Only the language part is compared, so switching from fr_FR to fr_CA reloads nothing and
    // keeps the old locale.
    if (newLocale.getLanguage().compareTo(locale.getLanguage())== 0) 
        {
        // The new locale has the same language of the current locale. So do nothing.
        }
     else
        {
        // a differente language
        locale = newLocale;
        // Also changes the JVM-wide default locale, which other code in the process relies on.
        Locale.setDefault( locale );
        
         // The NlsTest or DbcsTest choice depends on the language, so the prefix must be derived
         // again for the new one.
         if (!(_isJNLP))
                subdirectory = null; // recomputed by getPropertyFileName()
        
        // Reloads every registered Language instance, in the order they were registered.
        for (int i = 0; i < languageVector.size(); i++)
            {
            Language language = (Language) languageVector.elementAt(i);
            trace.println(" Language " + language.getClass().getName() + " reset!!" );

            // First open the "widgetsRB" file
            PropertyResourceBundle resourceBundle = language.createResourceBundle(language.widgetsFile);
            // On failure the old bundle is kept, so strings stay in the previous language rather
            // than turning into bare keys.
            if (resourceBundle != null)
                { language.widgetsRB = resourceBundle;}

           // Now open the "messagesRB" file
            resourceBundle = language.createResourceBundle(language.messagesFile);
            if (resourceBundle != null)
                { language.messagesRB = resourceBundle; }
            }
        }
    }

 /**
  * This method can be used to create a language object which needs to be registered for future updates.
  * @param language the language to register.
  */
 public static void registerLanguage(Language language)
    {
    // Duplicates and null are ignored, so registering the same object twice has no effect.
    if ((language != null) && (languageVector.contains(language) == false))
        {
        languageVector.addElement(language);
        trace.println(" Language " + language.getClass().getName() + " has been registered." );
        }
    }

 /**
  * This method can be used by each "Language" child to get a resource bundle object.
  * <br>The default locale is used to find the appropriate translation file.
  * @param baseName The base label of the property file to read for getting the translated strings, without the locale or exception suffix.
  * @return a java.util.PropertyResourceBundle object or null in case of error.
  */
 protected PropertyResourceBundle createResourceBundle(String baseName)
    {
    // Null means no parent chain: the new bundle stands alone, with only its English fallback
    // linked.
    return createResourceBundle(baseName, null);
    }

 /**
  * This method can be used by each "Language" child to get a resource bundle object.
  * <br>The default locale is used to find the appropriate translation file.
  * @param baseName The rootname of the file to read for getting the translated strings, without the locale or exception suffix.
  * @param parentBundle A bundle at the end of whose parent chain the new bundle is linked.
  * @return a java.util.PropertyResourceBundle object or null in case of error.
  */
 protected PropertyResourceBundle createResourceBundle(String baseName, PropertyResourceBundle parentBundle)
    {
     // Searches for the locale file first, then for the English file as a fallback. Example: base
     // "Msg" with language "fr" gives "Msg_fr.properties", then "Msg_en.properties".
     String propertyFileName = null;
     InputStream inputStream = null;
     InputStream extension = null;
     String language = locale.getLanguage();
     
     propertyFileName = getPropertyFileName( baseName );
     
     if ((propertyFileName == null) || (propertyFileName.length() == 0))
        { return null;}

       // Outside JNLP the files are read through ResourceServices, first from the class path and
       // then from the code base.
       if (_isJNLP == false) { // not running from Jnlp

           inputStream = ResourceServices.getInstance().getResourceAsBufferedStream(propertyFileName);

           // For a non-English locale the English file is opened as well, to serve as the parent
           // bundle for keys the translation lacks.
           if (language.compareTo("en") != 0)
             {
               extension = ResourceServices.getInstance().getResourceAsBufferedStream(subdirectory + baseName + "_en" + ".properties");

               // When the translated file is missing, the English stream takes its place, and
               // extension is cleared so English is not linked as its own parent.
               if (inputStream == null)
                 {
                 // If file not found, try to load english property file
                 trace.println("*** Cannot read the language file: " + propertyFileName + " so try to read "
                   + subdirectory + baseName + "_en" + ".properties");
                 propertyFileName = subdirectory + baseName + "_en" + ".properties";
                 inputStream = extension;
                 extension = null;
                 }
             }
           }

        else { // running from Jnlp
          // In JNLP mode the translated file is opened as a URL and the English one through the
          // class path; no English parent bundle is linked here.
          inputStream = null; 
           if (language.compareTo("en") == 0) // ask for English language 
             inputStream=ResourceServices.getInstance().getResourceAsBufferedStream(baseName+"_en.properties");
          
           else {// Ask for  some "other" language : Try to load _PROVIDEDLANG.properties
           try 
             {inputStream = (new URL(propertyFileName)).openStream();
              System.out.println("   resource jnlp : " +inputStream);}
           catch(Throwable th) {}               
           
           if (inputStream == null) 
             { // no such language offered, so revert to en and print messages
               
               inputStream=ResourceServices.getInstance().getResourceAsBufferedStream(baseName+"_en.properties");
               System.out.println("   default resource EN jnlp : " 
                                    + inputStream);
               
               String red_propertyFileName=baseName + "_en.properties";
               propertyFileName= red_propertyFileName; 
             }
           }
         
         } // running from Jnlp
     
    
     // A missing file is traced and null is returned; nothing is thrown.
     if (inputStream == null)
        {
        trace.println("*** Cannot read the language file: " + propertyFileName);
        }
     else
       {
        // Try to load the property file
        try
           {
            LinkedPropertyResourceBundle resourceBundle = new LinkedPropertyResourceBundle(this, inputStream);
            inputStream.close();
            inputStream = null;
            trace.println("Read bundle: " + propertyFileName);
           if (resourceBundle != null)
              {
               if (parentBundle != null)
                  {
                   // Walks to the last bundle in the parent chain and appends the new bundle
                   // there, so the caller's bundle is searched first. Fails with a cast error
                   // unless every bundle in the chain is a LinkedPropertyResourceBundle.
                   LinkedPropertyResourceBundle defaultBundle = (LinkedPropertyResourceBundle) parentBundle;

                   while (defaultBundle.getParentBundle() != null)
                    defaultBundle = (LinkedPropertyResourceBundle) defaultBundle.getParentBundle();

                    defaultBundle.setParentBundle(resourceBundle);
                   }

               // A failure to read the English parent still returns the translated bundle, only
               // without a fallback.
               if (extension != null)
                  {
                   // Now a second try for a "safe" default english version     
                   try
                      {
                       trace.println("...Read bundle: " + subdirectory + baseName + "_en" + ".properties");
                       LinkedPropertyResourceBundle defaultBundle = new LinkedPropertyResourceBundle(this, extension);
                       extension.close();
                       extension = null;

                       if (defaultBundle != null)
                          { resourceBundle.setParentBundle(defaultBundle); }
                      }

                   catch (Exception e)
                      {
                       trace.println("*** Cannot read the default file: " + propertyFileName + " in english");
                       trace.println("*** Language file error: " + e.getMessage());
                      }
                  }
              }
            return resourceBundle;
           }

       catch (Exception e)
           {
            trace.println("*** Cannot read the language file: " + propertyFileName);
            trace.println("*** Language file error: " + e.getMessage());
            e.printStackTrace();
         // The extension stream is not closed on this path.
         return null;
        }
       }

       return null;
      
    }

 /**
  * This method can be used by a "Language" child to get the way the property file name will be created.
  * <br>This method is for use of other classes like a "Message" one to know where the file will be located.
  * <br>The default locale language is used to find the appropriate translation file in "NlsTest" or "DbcsTest" sub-directory if the "CATNlsTest" variable is set.
  * @param baseName The rootname of the file to read for getting the translated strings, without the locale or exception suffix.
  * @return a string.
  */
 public static String getPropertyFileName(String baseName)
    {
    String propertyFileName = null;
    String language = locale.getLanguage();
    
    if ((baseName == null) || (baseName.length() == 0))
       { return null; }
       
    // Ok, now define the directory entry
    if (doNlsTest == null)
       {
        // Any non-empty value of CATNlsTest turns on test mode for the rest of the run.
        String istest = BrowserServices.get().getenv("CATNlsTest");

        if ((istest != null) && (istest.length() > 0))
          { doNlsTest = new Boolean(true);
      System.out.println("***** CATNLSTest mode activated *****");} 
        else
          { doNlsTest = new Boolean(false);}
        }

    // The prefix is cached, so it reflects the language in force the first time it is computed
    // until someone resets it.
    if (subdirectory == null)
        {
         subdirectory = "";

         if (doNlsTest != null && doNlsTest.booleanValue())
            {
             // Japanese uses the DbcsTest directory; every other language uses NlsTest.
             if (language.compareTo("ja") == 0)
                  { subdirectory = "DbcsTest/"; }
             else { subdirectory = "NlsTest/"; }
             
             trace.println("NLS properties files will be read from "+subdirectory+" sub-directory");
            }
       }
    
      // Example: subdirectory "NlsTest/", base "Widgets" and language "de" give
      // "NlsTest/Widgets_de.properties".
      propertyFileName = subdirectory + baseName + "_" + language + ".properties";

    return propertyFileName;
    }



 /**
  * This method can be used by classes inherited from this the "Language" one to get the value of a property, in the "WIDGETS" file.
  * <p>If the key is not found in the current property file, the key passed  is returned as the result.
  * @param key the key label whose value is requested. 
  * @return The message string found in the current property file or the key is not found in the current property file.
  */
 public String _getWidgetsString(String key)
    {
    // A missing key, or a null bundle (NullPointerException), both end in returning the key
    // itself.
    String result="error";
    try{
        result = widgetsRB.getString(key);
       }
    catch (Exception e)
       {
        result = key;
        trace.println("!!! Unable to find resource \"" + key + "\" in file " + widgetsFile + " !!!" ); 
       }
        
    return result;
    }

 /**
  * This method can be used by classes inherited from this the "Language" one to get the value of a property, in the "MESSAGES" file.
  * <p>If the key is not found in the current property file, the key passed  is returned as the result.
  * @param key the key label whose value is requested. 
  * @return The message string found in the current property file or the key is not found in the current property file.
  */
 public String _getMessagesString(String key)
    {
    // Same fallback as the widgets lookup: on any failure the key itself is returned.
    String result="error";
    try{
        result = messagesRB.getString(key);
       }
    catch (Exception e)
       {
        result = key;
        trace.println("!!! Unable to find resource \"" + key + "\" in file " + messagesFile + " !!!" );
       }
    return result;
    }

  /**
   * This internal class extends a PropertyResourceBundle one
   * to expose its parent pointer so that bundles can be re-linked.
   */

 static class LinkedPropertyResourceBundle extends PropertyResourceBundle
   {
    /**
     * Stored only; nothing shown reads it.
     */
    private final Language owner;

    public LinkedPropertyResourceBundle(Language thisOwner, InputStream insert) throws IOException
      { super(insert); owner = thisOwner;}

    /**
     * Makes the protected setParent callable, so that parent chains can be linked after loading.
     */
    public void setParentBundle(PropertyResourceBundle parentBundle)
      { setParent (parentBundle); }

    /**
     * The cast fails if the parent is a bundle of another kind.
     */
    public PropertyResourceBundle getParentBundle()
      { return (PropertyResourceBundle) parent; }
   }
}
