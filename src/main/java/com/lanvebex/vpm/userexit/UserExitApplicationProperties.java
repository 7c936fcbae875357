/*
 * Builds, on first lookup, a table of UserExitApplication objects keyed by label, read from
 * UserExitApplication.properties. Either static getter creates the single instance when none
 * exists. That constructor loads the file and instantiates, by reflection, each class named under
 * group.N.classname, storing it under group.N.label. The table is a static field, so every caller
 * reads the same one. A file that cannot be opened is printed and leaves the table empty; the
 * caller gets no error.
 */
package com.lanvebex.vpm.userexit;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;

import java.io.IOException;
import java.util.Hashtable;

public class UserExitApplicationProperties
{
    private static Trace          trace          = Trace.getInstance("UserExitVPM1"); // $NON-NLS-0$
    private ExtendedProperties    properties     = null;
    /**
     * Shared by both getters; keys are labels and values are UserExitApplication instances.
     * Hashtable refuses null keys and values, so an entry with no label fails in the per-entry
     * catch.
     */
    private static Hashtable      hashADLInstance;
    String apdLigthFile = "UserExitApplication.properties"; // $NON-NLS-0$
    private static UserExitApplicationProperties instance = null;

    private UserExitApplicationProperties() 
    {
        hashADLInstance = new Hashtable();
        
        try
        {
            getUserExitApplicationProperties(apdLigthFile);
        } catch(Throwable e) {e.printStackTrace();}
        
    }

    private void getUserExitApplicationProperties(String propertyFile) throws IOException
    {
        // Ensures the file is read and the table filled at most once per object.
        if(properties == null) {
            try
            {
                properties = new ExtendedProperties(propertyFile);
            } catch(IOException e )
            {
                if( trace.getActive())
                {
                    e.printStackTrace();
                }
                // Rethrown with the file name; the constructor's catch prints it, so callers see
                // an empty table instead of an error.
                throw new IOException("UserExitApplicationProperties properties : "+propertyFile+" not found");  // $NON-NLS-0$ $NON-NLS-1$ $NON-NLS-2$
            }
            populateList();
         }
    }
    
    private void populateList() {
    
      String strKey = new String("group");    // $NON-NLS-0$ 
      String keyClass;
      String keyLabel;
      String valClass;
      String valLabel;
      // Entry count; entries are read at indices 0 to count minus one, e.g. group=2 reads group.0
      // and group.1.
      int nbStrings = properties.getIntProperty(strKey);
     
      for(int i=0;i<nbStrings;i++)
      {
        keyClass = new String(strKey+"."+i+".classname");   // $NON-NLS-0$ 
        keyLabel = new String(strKey+"."+i+".label");       // $NON-NLS-0$
        valClass = properties.getProperty(keyClass);
        valLabel = properties.getProperty(keyLabel);
        trace.println(" UserExitApplication className :"+valClass+" for Label "+ valLabel);  // $NON-NLS-0$ $NON-NLS-1$ $NON-NLS-2$
        try
        {
          // A failure in one entry (unknown class, no usable no-argument constructor, not a
          // UserExitApplication, null label) is printed and skipped, and later entries still load.
          // A repeated label replaces the earlier object.
          Object o = Class.forName(valClass).newInstance();
           hashADLInstance.put(valLabel, (UserExitApplication) o);
        } catch (Exception e)
        {
          System.out.println("ERROR In UserExitApplication creation : "+e.getMessage());    // $NON-NLS-0$
          e.printStackTrace();
        }
      }
    }
    
    // Get all userexit objects, keyed by label
    public static Hashtable getUserExitApplications() {
        // Lazy creation without synchronization; callers receive the live shared table itself.
        if(instance == null) {
            instance = new UserExitApplicationProperties();
        }
        return hashADLInstance;
    }
        
    // Get a userexit object by the label
    public static UserExitApplication getUserExitApplication(String label) {
        if(instance == null) {
            instance = new UserExitApplicationProperties();
        }
        return (UserExitApplication)hashADLInstance.get(label);
    }
}
