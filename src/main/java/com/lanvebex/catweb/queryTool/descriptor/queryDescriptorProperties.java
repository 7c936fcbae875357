/*
 * Reads a query descriptor from a properties resource and turns it into lookup tables for query
 * sessions. The constructor loads the resource through ResourceServices and then calls
 * populateList, which reads the query name, preferred query type and a count of numbered "Types.i"
 * entries. Each entry either names a whole driver or a type paired with a driver. A type entry
 * also carries numbered filters, grouped by the environments they apply to. The getters hand back
 * the arrays and tables that populateList built.
 */
package com.lanvebex.catweb.queryTool.descriptor;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class queryDescriptorProperties {
	
	
	
	Vector listofConfigurations = new Vector(0);
	
    private ExtendedProperties properties = null;

    String name = "";
    String typeOfQuery = "";
    int nbTypes =0;
    
    KeywordValue[] drivers_id = new KeywordValue[0];
    String[] types_id = new String[0];
	Hashtable types_to_drivers  = new Hashtable();
	String[] whole_driver = new String[0];

	/**
	 * Keyed by "typeId@driverId". Each value is a Hashtable that maps an environment name, or
	 * "default", to a Vector of ElementOfQuery2 filters.
	 */
	Hashtable typesdrivers_to_filters = new Hashtable();
	
    public queryDescriptorProperties(String fileName)
    throws IOException {
       

        if(properties == null) {
            properties = new ExtendedProperties();
            InputStream is = 
                ResourceServices.getInstance().getResourceAsStream(fileName);
            if(is == null) {
                throw new IOException("Driver properties : " + fileName + " not found");
            }
           // The properties must be loaded before populateList runs, because populateList reads
           // every value from them.
           properties.load(is);
			populateList();
        }
		
    }

    private void populateList(){
    	Vector list = new Vector(0);
    	
    	name = properties.getProperty("nameofQuery");
    	typeOfQuery= properties.getProperty("typeofQuery");
    	nbTypes = properties.getIntProperty("nbTypes");
    	String prefix = new String("Types");
    	Vector types_ids = new Vector(0);
    	Vector drivers_ids  = new Vector(0);
		Vector whole_driver_ids = new Vector(0);
    	// Entries are read by index from 0 to nbTypes-1, so with nbTypes=2 only "Types.0.*" and
    	// "Types.1.*" are consulted.
    	for(int i=0 ; i<nbTypes ; i++) {
    		
    		String type_id = properties.getProperty(prefix +"."+i+".id");
    		String driver_id = properties.getProperty(prefix +"."+i+".driver_id");
    		// An entry whose id is "Casta.All" keeps only its driver id, in the whole-driver list,
    		// and none of its filter keys are read.
    		if(!type_id.equals("Casta.All"))
    		{
				types_ids.addElement(type_id);
				drivers_ids.addElement(new KeywordValue(type_id, driver_id));
				// If two entries share a type id, the later driver id replaces the earlier one in
				// this table, while both stay in the arrays.
				types_to_drivers.put(type_id,driver_id);
				
				String drivertype = prefix +"."+i+".nbFilters";
				int nb_filters = properties.getIntProperty(drivertype);
		
				System.out.println("nb_filters:"+nb_filters);
						Hashtable filters_hash_table = new Hashtable();
						// Filter j reads its keys under "Types.i.nbFilters.j", for example
						// "Types.0.nbFilters.0.attribute_id".
						for(int j=0 ; j<nb_filters; j++){
							
							String attribute_id =	 properties.getProperty(drivertype +"."+j+".attribute_id");
							String operator_id =	 properties.getProperty(drivertype +"."+j+".operator");
							String value =			 properties.getProperty(drivertype +"."+j+".value");
							ElementOfQuery2 eoq2 = new ElementOfQuery2(attribute_id, operator_id, value);
							int nb_envvalid = properties.getIntProperty(drivertype +"."+j+".nbEnvValid");
							System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>> nbEnv :"+ nb_envvalid+ " for Filter ");
							// A filter listing environments is added to each one's Vector: with
							// nbEnvValid=2, EnvValid.0=A and EnvValid.1=B, the same filter lands
							// in the lists for A and for B.
							if(nb_envvalid != 0)
							{
								for(int k=0;k<nb_envvalid;k++)
								{
									String env = properties.getProperty(drivertype +"."+j+".EnvValid."+k);
									Vector vect = (Vector)filters_hash_table.get(env);
									if(vect == null){
										vect = new Vector(0);
										System.out.println("putting "+vect+" for env"+ env);
										filters_hash_table.put(env, vect);
									}
									vect.addElement(eoq2);
								}							
							}
							else
							{
								// A filter with no environments is stored under the literal key
								// "default".
								Vector vect = (Vector)filters_hash_table.get("default");
								if(vect == null){
									vect = new Vector(0);
									filters_hash_table.put("default", vect);
								}
								vect.addElement(eoq2);							
							
							}
						}
						System.out.println(type_id+"@"+driver_id+" with hash"+filters_hash_table);
					
					// For type id "T" and driver id "D" the key is "T@D".
					String type_driverid = type_id+"@"+driver_id;
	
					// add an entry to the table : key is type_id@driver_id, value is an other hashtable
					typesdrivers_to_filters.put(type_driverid, filters_hash_table);
    			}
    		else
    		{
    			whole_driver_ids.addElement(driver_id);
    		}
    		
    	}


    	//record in a string array, the list of types
    	types_id = new String [types_ids.size()];
    	// The arrays keep the order of the entries in the file, minus the skipped or redirected
    	// ones.
    	types_ids.copyInto(types_id);

		drivers_id = new KeywordValue [drivers_ids.size()];
		drivers_ids.copyInto(drivers_id);

		whole_driver = new String [whole_driver_ids.size()];
		whole_driver_ids.copyInto(whole_driver);
    }
    
    
    
	/**
	 * Each getter returns the field itself, so all callers share the same array or table.
	 */
	public String[] getTypesId()
	{
		return types_id;
	}

	public KeywordValue[] getDriversId()
	{
		return drivers_id;
	}

	public Hashtable getTypesToDrivers()
	{
		return types_to_drivers;
	}

	public String[] getWholeDrivers()
	{
		return whole_driver;
	}


	public Hashtable getTypeDriverToFilter()
	{
		return typesdrivers_to_filters;
	}

	public String getPreferredQuery()
	{
		return typeOfQuery;
	}
	
	public String getName()
	{
		return name;
	}
}
