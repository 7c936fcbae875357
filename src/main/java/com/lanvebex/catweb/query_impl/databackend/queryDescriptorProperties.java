/*
 * Loads a query descriptor properties file, first as a URL under the browser code base and
 * otherwise as a classpath resource, then parses its indexed "Types.N" entries into lookup
 * structures. Each ordinary type entry yields a type id, a (type, driver) pair, a type-to-driver
 * mapping and a per-environment table of attribute filters keyed by "type@driver". Entries whose
 * id is "Casta.All" only add their driver to the whole-driver list. Parsing runs once from the
 * constructor, and the getters then return the arrays and tables built there.
 */
package com.lanvebex.catweb.query_impl.databackend;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class queryDescriptorProperties
{
   
Vector listofConfigurations = new Vector(0);
    
    private ExtendedProperties properties = null;
     
    String name = "";
    String typeOfQuery ="";

    int nbTypes=0;
    
    /**
     * One KeywordValue per ordinary type entry, with the type id as keyword and its driver id as
     * value, in file order.
     */
    KeywordValue  [] drivers_id = new KeywordValue[0];
    String       [] types_id = new String [0];
    /**
     * Maps type id to driver id; a type id listed twice keeps the later driver.
     */
    Hashtable        types_to_drivers = new Hashtable();
    
    /**
     * Drivers taken from entries whose id is "Casta.All"; querySession imports every type of these
     * drivers.
     */
    String       [] whole_driver = new String [0];
    
    /**
     * Maps "type@driver" to a Hashtable from environment name (or "default") to a Vector of
     * ElementOfQuery2 filters.
     */
    Hashtable typesdrivers_to_filters = new Hashtable();
      /*
       * Constructors
       */
      public queryDescriptorProperties(String name_query) throws IOException {

        if ( null == properties ) {
	  properties = new ExtendedProperties();
          try {
		String query = null;
		// The code base may or may not end with a slash, so one is added before the name only when
		// it is missing.
		if (com.lanvebex.catweb.tools.browser.BrowserServices.codeBase != null && com.lanvebex.catweb.tools.browser.BrowserServices.codeBase.endsWith("/"))
	    		query = new String(name_query);
		else
	    		query = new String("/"+name_query);	  
              		URL propertiesFile = new URL(com.lanvebex.catweb.tools.browser.BrowserServices.codeBase + query);
	      	if (propertiesFile == null) {
	          throw new IOException("Driver properties : "+name_query+" not found");
	      	}
              properties.load(propertiesFile.openStream());
          
          } catch (Throwable t) {
		// Any failure of the URL load falls back to reading the same name as a classpath resource;
		// if that also fails, the IOException below is thrown and no lists are built.
		try {
			String query=new String("/"+name_query);
			BufferedInputStream buff = new BufferedInputStream(getClass().getResourceAsStream(query));
			if (buff == null) System.out.println("Buffer null");
			properties.load(buff);
	 	}
	 	catch (Throwable t2) {
	   	 	t2.printStackTrace();
	  		 throw new IOException("Driver properties : "+name_query+" not found");
	 	}
            }
          populateList();
        }
      }      

private void populateList()
{
Vector result = new Vector(0);

name = properties.getProperty("nameofQuery");
typeOfQuery= properties.getProperty("typeOfQuery");
nbTypes = properties.getIntProperty("nbTypes");

String base = new String("Types");
Vector types = new Vector(0);
Vector drivers = new Vector(0);

Vector whole_drivers = new Vector(0);


// Entries are read by index from 0 to nbTypes-1, for example "Types.2.id" and "Types.2.driver_id".
for(int i=0; i<nbTypes;i++)
        {
        String type = properties.getProperty("Types."+i+".id");
        String driver = properties.getProperty("Types."+i+".driver_id");

        if (type.equals("Casta.All"))
                {
                whole_drivers.addElement(driver);
                continue;
                }



        types.addElement(type);
        drivers.addElement(new KeywordValue(type,driver));


types_to_drivers.put(type,driver);

        // Filter keys sit under the count key itself, so filter 1 of type 0 is read from
        // "Types.0.nbFilters.1.attribute_id", ".operator" and ".value".
        String q = "Types."+i+".nbFilters";
        int nb_filters = properties.getIntProperty(q);

        System.out.println("nb_filters:"+nb_filters);

        Hashtable envdependentfilters=new Hashtable();

        for (int j=0;j<nb_filters;j++)
                {
                String a = properties.getProperty(q+"."+j+".attribute_id");
                String o = properties.getProperty(q+"."+j+".operator");
                String v = properties.getProperty(q+"."+j+".value");

                ElementOfQuery2 eLeft = new ElementOfQuery2(a,o,v);
                int xx=properties.getIntProperty(q+"."+j+".nbEnvValid");

                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>> nbEnv :"+xx +" for Filter ");
                // With nbEnvValid 0 the filter goes into the "default" list; otherwise the same
                // element is added to each listed environment, so EnvValid.0=A and EnvValid.1=B
                // put it into both A's and B's lists.
                if (xx==0)
                        {
                        //filter is always valid for all environments
                        Vector v1 = (Vector)envdependentfilters.get("default");
                        if ( null == v1)
                                {
                                v1= new Vector(0);
                                envdependentfilters.put("default",v1);
                                }
                        v1.addElement(eLeft);
                        continue;
                        }


                for(int k=0; k<xx; k++)
                {
                String env_valid = properties.getProperty(q+"."+j+".EnvValid."+k);
                Vector env_filters = (Vector)envdependentfilters.get(env_valid);
                if ( null == env_filters)
                        {
                        env_filters=new Vector(0);
                        System.out.println("putting "+env_filters+" for env"+env_valid);
                        envdependentfilters.put(env_valid,env_filters);
                        }
                env_filters.addElement(eLeft);
                }
                }
System.out.println(type+"@"+driver+" with hash"+envdependentfilters);

// This key has to match the one querySession builds from a PEType name and its driver's name when
// it filters.
String realid=type+"@"+driver;
typesdrivers_to_filters.put(realid,envdependentfilters);
        } //endfor

// The Vectors are copied into arrays only after the loop, so the getters return the complete
// lists.
types_id = new String [types.size()];
types.copyInto(types_id);

drivers_id = new KeywordValue [drivers.size()];
drivers.copyInto(drivers_id);

whole_driver = new String[whole_drivers.size()];
whole_drivers.copyInto(whole_driver);
}

public String [] getTypesId() {return types_id;}
public KeywordValue [] getDriversId() {return drivers_id;}
public Hashtable getTypesToDrivers() {return types_to_drivers;}
public String [] getWholeDrivers() {return whole_driver;}
public Hashtable getTypeDriverToFilter() {return typesdrivers_to_filters;}
public String getPreferredQuery(){return typeOfQuery;}
public String getName() {return name;}
}
