package com.lanvebex.catweb.queryTool.descriptor;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

// parsing of the queryDescriptor file

public class queryDescriptorProperties {
    /**
     * Ordered entries of the descriptor; nothing in this class ever fills it.
     */
    Vector listofConfigurations = new Vector(0);
    private ExtendedProperties properties = null;
    String name = "";
    String typeOfQuery = "";
    int nbTypes = 0;
    KeywordValue[] drivers_id = new KeywordValue[0];
    String[] types_id = new String[0];
    /**
     * Maps a type id to its driver id; only types other than "Casta.All" are put here, and a type
     * id repeated in the file keeps its last driver.
     */
    Hashtable types_to_drivers = new Hashtable();
    String[] whole_driver = new String[0];

    /**
     * Key is "typeId@driverId"; the value maps an env id, or "default", to a Vector of
     * ElementOfQuery2 filters.
     */
    Hashtable typesdrivers_to_filters = new Hashtable();

    /** 
     * The construtor calls the ExtendedProperties mechanism to parse 
     * the file given in argument
     *
     * @param filename The resource path to the query 
     * description file.
     *
     * @exception IOException Exception raised when the resource 
     * is not found or cannot be read.
     *
     **/
    public queryDescriptorProperties( String filename ) throws IOException {

	// Always true here, since the field starts as null, so the file is loaded exactly once per
	// instance.
	if ( properties == null ) {
	    
	    properties = new ExtendedProperties();
	    InputStream stream = ResourceServices.getInstance().getResourceAsStream(filename);
	    if ( stream == null ) {
		// A missing resource fails the constructor rather than leaving the lists empty.
		throw new IOException("Driver properties : "+filename+" not found");
	    }

	    properties.load(stream);
	    populateList();
	}

    }

    /** 
     * Reads the query name, the preferred query type and the list of
     * types with their drivers and filters.
     */
    private void populateList() {

	Vector tmplistofparam = new Vector(0);
	name = properties.getProperty("nameofQuery");
	typeOfQuery = properties.getProperty("typeofQuery");
	// Types are read at indexes 0 to nbTypes-1, e.g. nbTypes=2 reads "Types.0.id" and
	// "Types.1.id"; a missing index gives a null id and the equals call below throws.
	nbTypes = properties.getIntProperty("nbTypes");
	String prefix, tmp, tmp_env;

	prefix = new String("Types");

	/**
	 * retrieve the info for types
	 **/

	final String tag_all = "Casta.All";

	Vector types_v = new Vector(0);
	Vector drivers_v = new Vector(0);
	Vector d2t_v = new Vector(0);

	for (int i=0; i<nbTypes;i++) {
	    String type_id = properties.getProperty(prefix + "." + i + ".id");
	    String driver_id = properties.getProperty(prefix + "." + i + ".driver_id");

	    // a "Casta.All" type means every type of the driver
	    if (type_id.equals(tag_all)) {
		// A whole-driver entry registers no type and no filters; its types are fetched from the
		// driver at resolution time.
		d2t_v.addElement(driver_id);
	    } else {

		types_v.addElement(type_id);
		drivers_v.addElement(new KeywordValue(type_id, driver_id));
		types_to_drivers.put(type_id, driver_id);

		// retrieve the filters
		final String filter_prefix = prefix + "." + i + ".nbFilters";
		int nb_filters = properties.getIntProperty(filter_prefix);
		System.out.println("nb_filters:"+nb_filters);

		// filters of this type, grouped by env
		Hashtable hash_env_queries = new Hashtable();
	    
		// Filter keys follow "Types.i.nbFilters.j.attribute_id", e.g.
		// "Types.0.nbFilters.1.operator".
		for (int j=0; j<nb_filters; j++) {
		    final String prefix_attribute = filter_prefix + "." + j + ".attribute_id";
		    final String prefix_operator = filter_prefix + "." + j + ".operator";
		    final String prefix_value = filter_prefix + "." + j + ".value";

		    String attr_id = properties.getProperty(prefix_attribute);
		    String operator = properties.getProperty(prefix_operator);
		    String value = properties.getProperty(prefix_value);

		    // creation of the element
		    ElementOfQuery2 eoq = new ElementOfQuery2(attr_id, operator, value);

		    // take the number for envs
		    tmp = filter_prefix + "." + j + ".nbEnvValid";
		    final int nb_env = properties.getIntProperty(tmp);

		    System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>> nbEnv :" + 
				       nb_env + " for Filter " );

		    // Filters with no env list are stored under "default"; applyFilters looks up the env
		    // of the results, so these are used only when that env is literally "default".
		    if (nb_env == 0) {
			// no env given : store it under "default"
			Vector list2 = (Vector) hash_env_queries.get("default");
			if (list2 == null) {
			    list2 = new Vector(0);
			    hash_env_queries.put("default", list2);
			}
			list2.addElement(eoq);
		    } else {
			// workout the env Valid
			for (int k=0; k<nb_env; k++) {
			    // take the env id
			    tmp_env = filter_prefix + "." + j + ".EnvValid.";
			    String env_id = properties.getProperty(tmp_env + k);
			    // take the vector of querys
			    Vector list = (Vector) hash_env_queries.get(env_id);
			    if (list == null) {
				list = new Vector(0);
				System.out.println("putting " + list + " for env" + env_id);
				hash_env_queries.put(env_id, list);
			    } 
			    list.addElement(eoq);
			}
		    }

		}

		System.out.println(type_id + "@" + driver_id + " with hash" + hash_env_queries);

		// Must match the "typeName@driverName" key built in querySession.applyFilters, or no
		// filter is ever applied.
		String key = type_id + "@" + driver_id;
		typesdrivers_to_filters.put(key, hash_env_queries);

	    }
	}
	// Array order follows the order of the types in the file, skipping whole-driver entries.
	types_id = new String[types_v.size()];
	types_v.copyInto(types_id);
	
	drivers_id = new KeywordValue[drivers_v.size()];
	drivers_v.copyInto(drivers_id);

	whole_driver = new String[d2t_v.size()];
	d2t_v.copyInto(whole_driver);

    }

    /**
     * The getters return the internal arrays and tables themselves, so callers' changes show up
     * here.
     */
    public String[] getTypesId() {
	return types_id;
    }

    public KeywordValue[] getDriversId() {
	return drivers_id;
    }

    public Hashtable getTypesToDrivers() {
	return types_to_drivers;
    }

    public String[] getWholeDrivers() {
	return whole_driver;
    }

    public Hashtable getTypeDriverToFilter() {
	return typesdrivers_to_filters;
    }


    public String getPreferredQuery() {
	return typeOfQuery;
    }

    public String getName() {
	return name;
    }

}
