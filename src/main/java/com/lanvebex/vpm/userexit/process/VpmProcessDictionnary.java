/*
 * Maps labels to RequestPerformInformation objects loaded on first use from
 * VpmProcessDictionnary.properties. It answers lookups by label, reverse lookups by URI, and a
 * list of all labels. Each static method creates the single instance when none exists. Its
 * constructor resets the shared tables and fills the label table by reflecting on the class named
 * in each group.N.classname entry. The properties object is local to the load, so only the
 * resulting table outlives it. A missing file is printed by the constructor and leaves the table
 * empty, so lookups then find nothing.
 */
package com.lanvebex.vpm.userexit.process;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestPerformInformation;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//-------------------------------------------------------------------------------
//------------------------                         ------------------------------
//------------------------   VpmProcessDictionnary ------------------------------
//------------------------                         ------------------------------
//-------------------------------------------------------------------------------
/**
* Loads the VPM processes declared in the dictionary properties file.
*/
public class VpmProcessDictionnary 
{
    private static Trace          trace          = Trace.getInstance("UserExitVPM1"); // $NON-NLS-0$
    private static VpmProcessDictionnary instance       = null;
    private static Hashtable      hashReqPerfInfo;
    private static Hashtable      hashUri;
    String vpmProcessFile = "VpmProcessDictionnary.properties"; // $NON-NLS-0$
    private VpmProcessDictionnary() 
    {
        hashReqPerfInfo = new Hashtable();
        hashUri = new Hashtable();
        try
        {
            getVpmProcessDictionnary(vpmProcessFile);
        } catch(Throwable e) {e.printStackTrace();}
    }
 
    /**
     * Opens the file and fills the table. An open failure is turned into an IOException naming the
     * file, which the constructor catches and prints.
     */
    private void getVpmProcessDictionnary(String propertyFile) throws IOException
    {
      ExtendedProperties properties = null;
      try
      {
        properties = new ExtendedProperties(propertyFile);
      } catch(IOException e )
      {
          if( trace.getActive())
          {
              e.printStackTrace();
          }
          throw new IOException("VpmProcessDictionnary properties : "+propertyFile+" not found");  // $NON-NLS-0$ $NON-NLS-1$ $NON-NLS-2$
      }
      populateList(properties);
    }
    
    private void populateList(ExtendedProperties properties ) {
    
      String strKey = new String("group");    // $NON-NLS-0$ 
      String keyClass;
      String keyLabel;
      String valClass;
      String valLabel;
      // Entry count read from the key group; with group=3 the loop reads group.0 through group.2.
      int nbStrings = properties.getIntProperty(strKey);
     
      for(int i=0;i<nbStrings;i++)
      {
        keyLabel = new String(strKey+"."+i+".label");       // $NON-NLS-0$
        keyClass = new String(strKey+"."+i+".classname");   // $NON-NLS-0$ 
        valClass = properties.getProperty(keyClass);
        valLabel = properties.getProperty(keyLabel);
       
        try
        {
            // Each entry is built with its no-argument constructor. A class that can't be found or
            // built, that isn't a RequestPerformInformation, or that has no label throws here; it
            // is printed and skipped, and the loop goes on. A repeated label overwrites the
            // earlier entry.
            Object o = Class.forName(valClass).newInstance();
            hashReqPerfInfo.put(valLabel, (RequestPerformInformation) o);
        } catch (Exception e)
        {
          System.out.println("ERROR In ApplicationDriverLigth creation : "+e.getMessage());    // $NON-NLS-0$
          e.printStackTrace();
        }
      }
    }
    
    // Get a RequestPerformInformation object by the label
    public static RequestPerformInformation getRequestPerformInformation(String label) {
        if(instance == null) {
            instance = new VpmProcessDictionnary();
        }
        return (RequestPerformInformation)hashReqPerfInfo.get(label);
    }
    
    // Get the label for the given URI
    public static String getRPILabelForURI(String uri) {
        if(instance == null) {
            instance = new VpmProcessDictionnary();
        }
        // Linear scan comparing each object's URI for exact equality; if two labels share a URI,
        // the first one met in Hashtable order wins.
        Enumeration keys = hashReqPerfInfo.keys();
        while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            RequestPerformInformation rpi = (RequestPerformInformation)hashReqPerfInfo.get(key);
            if((rpi.getURI()).compareTo(uri)==0) {
                return key;
            }
        }
        // With no match the given URI is returned unchanged rather than null.
        return uri;
    }

    // Get the labels of all VPM processes
    public static String[] getAllVpmProcesses() {
        if(instance == null) {
            instance = new VpmProcessDictionnary();
        }
        // Labels come out in Hashtable enumeration order, which is neither sorted nor the order of
        // the file.
        Vector result = new Vector();
        Enumeration keys = hashReqPerfInfo.keys();
        while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            result.addElement(key);
        }
        // Array sized to the count, so it is empty when nothing was loaded.
        String[] resultArray = new String[result.size()];
        result.copyInto(resultArray);
        return resultArray;
    }
}
