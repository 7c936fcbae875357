/*
 * Reads the application driver configuration from a properties file into `CDriver` entries,
 * grouped by the data driver names each entry registers for. The constructor loads the file and
 * `populateList` walks the indexed "group.i" keys. For each group it builds a `CDriver`, attaches
 * its "dsar" library list, and appends it to the Vector of every data driver it names.
 * `ApplicationDriverManager` reads the resulting table.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class ApplicationDriverProperties {

    private static Trace trace=Trace.getInstance("Casta.Browser");

    Vector listofConfigurations=new Vector(0);
    private ExtendedProperties properties = null;
    private int numberOfGroups=0;

    /**
     * Data driver name to Vector of `CDriver`; one `CDriver` may appear under several names.
     */
    Hashtable ADriverByDDriver=new Hashtable();


    /**
     * Properties constructor
     */
    public ApplicationDriverProperties(String prop_name) throws IOException {
        // A missing or unreadable file becomes an IOException naming the file, with the stack
        // trace printed only when tracing is active.
        if(properties==null) {

            try {
               properties = new ExtendedProperties(prop_name);
            } catch  (IOException e) {
                if (trace.getActive())
                    e.printStackTrace();
                throw new IOException("ApplicationDriverProperties properties : "+prop_name+
                                      " not found");
            }
            populateList();
        }
    }

    /**
     * "group" gives the count n, and indices 0 to n-1 are read. For example, with group=1 and
     * group.0.registerForDataDriver set to "A, B", the single `CDriver` is appended to the vectors
     * for "A" and "B". A missing or empty value registers it under "DataDriver.All".
     */
    private void populateList() {
        String keys= new String("group");
        numberOfGroups= properties.getIntProperty(keys);
        int i;

        for (i=0;i<numberOfGroups; i++) {
            keys = new String("group"+"."+i+".classname");
            String driver_label= new String("group"+"."+i+".label");

            String theClass= properties.getProperty(keys);
            String aliasName=  properties.getProperty(driver_label);

            CDriver cd = new CDriver(theClass,aliasName);
            listofConfigurations.addElement(cd);

            String StrDSARLibrary=new String("group"+"."+i+".dsar_libraries");
            String StrDSARLibrary_List=  properties.getProperty(StrDSARLibrary);
            if (StrDSARLibrary_List!=null) {
                String[] DSARs = retrieveStringArrayFromString(StrDSARLibrary_List);
                cd.setLibraries("dsar",DSARs);
            }

            String StrDriversRegisteredFor=new String("group"+"."+i+".registerForDataDriver");
            String StrDriversRegisteredFor_List=properties.getProperty(StrDriversRegisteredFor);
            trace.println("StrDriversRegisteredFor:"+StrDriversRegisteredFor_List+":");
            if ((StrDriversRegisteredFor_List==null) || StrDriversRegisteredFor_List.length()==0)
                StrDriversRegisteredFor_List= new String("DataDriver.All");
            String DriversRegisteredFor[]=retrieveStringArrayFromString(StrDriversRegisteredFor_List);
            for (int j=0; j<DriversRegisteredFor.length; j++) {
                Vector v = retreiveVectorADriverForDDriver(DriversRegisteredFor[j]);
                v.addElement(cd);
            }
        }
    }


    /**
     * Returns the vector for the name, creating and storing an empty one on first use, so callers
     * can append to it directly.
     */
    private Vector retreiveVectorADriverForDDriver(String a_datadriver_classname) {
        Vector v = null;

        if(ADriverByDDriver.containsKey(a_datadriver_classname)==false) {
            v	= new Vector(0);
            ADriverByDDriver.put(a_datadriver_classname,v);
        }
        else
            v = (Vector)ADriverByDDriver.get(a_datadriver_classname);
        return v;
    }

    // Splits a comma-separated list into its items
    private String[] retrieveStringArrayFromString(String stringWithCommas) {
        int i1= 0,i2 = 0;
        String tmp_name;

        i2 = stringWithCommas.indexOf(",");
        if (i2==-1) {
            String[] toReturn=new String[1];
            toReturn[0]=stringWithCommas;
            return toReturn;
        }

        i1 =-1;
        Vector StringArray = new Vector(0);
        while (i2!=(-1)) {
            tmp_name = stringWithCommas.substring(i1+1,i2);
            tmp_name = tmp_name.trim();
            StringArray.addElement(tmp_name);
            i1 = i2;
            i2 = stringWithCommas.indexOf(",",i1+1);
        }
        tmp_name = stringWithCommas.substring(i1+1,stringWithCommas.length());
        tmp_name = tmp_name.trim();
        StringArray.addElement(tmp_name);

        String[] toReturn=new String[StringArray.size()];
        StringArray.copyInto(toReturn);
        return (toReturn);
    }

    /**
     * Get an array of the CDrivers
     * @return the CDriver array
     */
    public CDriver[] getApplicationDrivers() {
        CDriver[] toReturn=new CDriver[listofConfigurations.size()];
        listofConfigurations.copyInto(toReturn);
        return toReturn;
    }

    public Hashtable getApplicationDriverForEachDataDriver() {
        return ADriverByDDriver;
    }

}
