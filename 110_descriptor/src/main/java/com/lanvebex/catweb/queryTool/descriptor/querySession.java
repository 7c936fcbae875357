/*
 * Resolves the types a query descriptor names, runs queries on them and trims the results with the
 * descriptor's filters. The constructor loads a queryDescriptorProperties; the private getters
 * delegate to it and fall back to empty values when loading failed. initialize_types asks the
 * DataDriverManager for every type of each whole driver, then for each single type not already
 * found, and getTypes caches that array. ExecuteQuery lets the manager prepare the criteria, then
 * runs them through the driver's QueryDataIF when it supports paging, or through QueryRoot
 * otherwise. applyFilters then keeps only the leaves that pass every filter stored for their type,
 * driver and env.
 */
package com.lanvebex.catweb.queryTool.descriptor;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEResultSet;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.QueryContext;
import com.lanvebex.catweb.databackend.dataType.QueryDataIF;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

import java.util.Hashtable;
import java.util.Vector;

public class querySession  {
    /**
     * One trace channel shared by all sessions.
     */
    private static Trace queryTrace = Trace.getInstance("QuerySession");
    private String filename = "";

    /**
     * Stays null when the descriptor could not be loaded.
     */
    private queryDescriptorProperties qDP = null;
    /**
     * Null until update or the first getTypes call resolves the types.
     */
    private PEType[] resultingTypes = null;

    /**
     * A load failure is not rethrown: the stack trace is printed and the session keeps working
     * with empty descriptor data.
     */
    public querySession(String filename) {
	this.filename = filename;
	try {
	    qDP = new queryDescriptorProperties(filename);
	} catch (Exception e) {
	    e.printStackTrace();
	    qDP = null;
	}
    }
    
    /**
     * Always re-resolves, replacing whatever getTypes had cached.
     */
    public PEType[] update() {
	resultingTypes = initialize_types();
	return resultingTypes;
    }

    public String getName() {
	return (qDP != null) ? qDP.getName()  : "error";
    }

    public String getPreferredQuery() {
	return (qDP != null) ? qDP.getPreferredQuery()  : "";
    }

    // delegate to qDP
    private String[] getTypesId() {
	return (qDP != null) ? qDP.getTypesId() : new String[0];
    }

    private String[] getWholeDrivers() {
	return (qDP != null) ? qDP.getWholeDrivers() : new String[0];
    }

    private KeywordValue[] getDriversId() {
	return (qDP != null) ? qDP.getDriversId() : new KeywordValue[0];
    }

    private Hashtable getTypesToDrivers() {
	return (qDP != null) ? qDP.getTypesToDrivers() : new Hashtable();
    }

    private Hashtable getTypeDriverToFilter() {
	return (qDP != null) ? qDP.getTypeDriverToFilter() : new Hashtable();
    }

    public PEType[] getTypes() {
	if (resultingTypes == null) {
	    // no cached resolution : ask dataBackend
	    resultingTypes = initialize_types();
	}
	return resultingTypes;
    }
    
    /**
     * t_ex_v holds one "typeName:driverId" string per resolved type, so the second pass can skip
     * types a whole driver already supplied.
     */
    private PEType[] initialize_types() {
	Vector v = new Vector(0);
	Vector t_ex_v = new Vector(0);
	Vector tmp_types_v = new Vector(0);

	DataDriverManager manager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");

	String[] w_driver = getWholeDrivers();
	for ( int i=0; i < w_driver.length; i++) {
	    returnValue r1 = manager.getAllTypeFor(w_driver[i], null); // this is the all
	    
	    queryTrace.println("r1.getReturnValues():"+r1.getReturnValues());
	    queryTrace.println("r1.getErrorCode():"+r1.getErrorCode());
	    queryTrace.println("r1.getStatus():"+r1.getStatus());
	    
	    if (r1.getErrorCode() == 0) {
		PELeaf[] tmp = r1.getReturnValues();
		PEType[] tmp_types = new PEType[0];
		// If the driver returns anything but a PEType array, null included, tmp_types stays empty
		// and the driver adds no types.
		if (tmp instanceof PEType[]) {
		    tmp_types = (PEType[]) tmp;
		}
		for ( int j=0; j<tmp_types.length; j++) {
		    // A type named Host from driver d1 is stored as "Host:d1", the same form the check
		    // below builds from a single entry's keyword and value.
		    t_ex_v.addElement(tmp_types[j].getName() + ":" +w_driver[i]);
		    v.addElement(tmp_types[j]);
		}
	    }
	}
	
	
	// single types not already resolved through their whole driver
	KeywordValue[] dIds = getDriversId();
	for ( int i=0; i<dIds.length; i++) {
	    queryTrace.println("\n\n key = " + dIds[i].getKeyword() + ":" + dIds[i].getValue());
	    if ( ! (t_ex_v.contains(dIds[i].getKeyword() + ":" + dIds[i].getValue())) ) {

		// The uuid is built from the literal "default" and the descriptor's type id.
		defaultUuidImpl uuid = new defaultUuidImpl("default", dIds[i].getKeyword());
		returnValue r2 = manager.getTypeByUuid(dIds[i].getValue(), uuid, null);
		queryTrace.println("r2.getReturnValues():"+r2.getReturnValues());
		queryTrace.println("r2.getErrorCode():"+r2.getErrorCode());
		queryTrace.println("r2.getStatus():"+r2.getStatus());
		
		if (r2.getErrorCode() == 0) {
		    PELeaf[] tmp = r2.getReturnValues();		
		    PEType tmp_type = null;
		    
		    if ( tmp  != null ) {
			// check for null, otherwise the type is skipped
			tmp_type = (PEType) tmp[0];
			t_ex_v.addElement(tmp_type.getName() + ":" + dIds[i].getValue());
			v.addElement(tmp_type);
		    }
		}
	    }
	}
	
	// Types from whole drivers come first, then single types, each in descriptor order.
	PEType[] result = new PEType[v.size()];
	v.copyInto(result);
	
	return result;
    }

   

    /**
     * This method check if the data Driver used by the type supports the QueryDataIF interface. 
     * If this condition is satisfied, an other query execution path can be used instead of the
     * classical one : QueryRoot
     *
     *
     * @param dataToQuery the PEType to test
     *
     * @return Return true if the Driver used provides a QueryDataIF supporting query per page
     * for this type. False otherwise.
     */
    public boolean isQueryDataIFSupported (PEType dataToQuery) {
	// Without a source driver no interface can be looked up.
	if ((dataToQuery == null) || (dataToQuery.getFrom() == null) )  {
	    return false;
	}
	// get the driver and check if it implements the interface
	Driver cdriver = dataToQuery.getFrom();
	if (!(cdriver instanceof Driver2)) {
	    return false;
	}
	// The interface is looked up by its fully qualified name; null means the driver does not offer
	// it.
	QueryDataIF qR = (QueryDataIF) ((Driver2)cdriver).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.QueryDataIF");
	boolean answer;
	if ( qR == null ) {
	    answer = false;
	} else {
	    answer = qR.isQueryPerPageSupported(dataToQuery);
	}
	return answer;
    }


    /**
     * Returns 0 when the driver has no QueryDataIF, so a zero does not show whether any rows
     * exist.
     */
    public int CountResultEx(Object criteria, PEType dataToCount, String condition) {
	QueryDataIF qdif = null;

	if (isQueryDataIFSupported(dataToCount)) {
	    qdif = (QueryDataIF) ( (Driver2)dataToCount.getFrom()).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.QueryDataIF" );
	}
	
	if (qdif != null) {
	    return qdif.CountResultEx(criteria, dataToCount,condition);
	} 
	return 0;
    }
    

    public PEResultSet ExecuteQuery(Object criteria, PEType dataToQuery,String condition, QueryContext context) {

	QueryDataIF qdif = null;
	
	// Kept unchanged when no DataDriverManager is registered.
	Object newCriteria = criteria;
	
	// we need to check if the criteria is changed by prepare
	DataDriverManager manager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
	if (manager != null) {
	    newCriteria =  manager.getCriteriaWithPrepare(criteria,dataToQuery,condition);
	}
	
	if (isQueryDataIFSupported(dataToQuery)) {
	    qdif = (QueryDataIF) ( (Driver2)dataToQuery.getFrom()).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.QueryDataIF" );
	}
	// ExtractData already applies the filters, and applyFilters runs once more on its output.
	if (qdif == null) {
	    // no QueryDataIF here, use the classical path
	    PELeaf[] tmpresult = ExtractData(newCriteria,dataToQuery,condition);
	    return new PEResultSet(applyFilters(tmpresult,dataToQuery,condition));
	}
	    
	PEResultSet tmpresult = qdif.QueryEx(newCriteria,dataToQuery,condition, context);

	// Paged results go through the same descriptor filters as the classical path.
	return new PEResultSet(applyFilters(tmpresult.getArrayOfPELeaf(),dataToQuery,condition));
    }


    
    public PELeaf[] ExtractData(Object criteria, PEType dataToQuery, String condition) {
	PELeaf[] result = null;
	result = dataToQuery.getFrom().getDataIF().QueryRoot(criteria, dataToQuery, condition);
	
	return applyFilters(result,dataToQuery,condition);
    }

    private PELeaf[] applyFilters(PELeaf[] first_pass,PEType dataToQuery, String condition) {
	Vector v = new Vector(0);
	// Matches the keys the descriptor builds, for example type Host on driver d1 gives "Host@d1".
	String real_id = dataToQuery.getName() + "@" + dataToQuery.getFrom().getName();
	queryTrace.println("real_id = " +real_id);
	Hashtable hash = (Hashtable) getTypeDriverToFilter().get(real_id);

	queryTrace.println("first_pass length = " + ((first_pass != null) ? first_pass.length : -1));
	
	// Null or empty input is returned as it is, before any filter lookup is used.
	if ((first_pass == null) || (first_pass.length <= 0)) {
	    // no data
	    return first_pass;
	}

	// else explore
	queryTrace.println("hash = " +hash);
	
	if (hash != null) {
	    // explore the env
	    String env = first_pass[0].getUuid().getEnv(); // result should filter only one env
	    queryTrace.println(">>>>>>>>>>>>>>>>>>>>>> env = " + env);
	    Vector env_v = (Vector) hash.get(env);
	    // An env with no filters gives an empty list, so isOK accepts every leaf.
	    if (env_v == null) {
		env_v = new Vector(0);
	    }
	    ElementOfQuery2[] eoq2 = new ElementOfQuery2[env_v.size()];
	    env_v.copyInto(eoq2);
	    queryTrace.println("eoq2 = " +eoq2);
	    
	    for (int i=0; i<first_pass.length; i++) {
		if (isOK(first_pass[i],eoq2)) {
		    v.addElement(first_pass[i]);
		}
	    }
	    
	    PELeaf[] result = new PELeaf[v.size()];
	    v.copyInto(result);
	    return result;
	    
	} else {
	    return first_pass;
	}
	
    }
    
    /**
     * A leaf passes only if every filter in the list accepts it.
     */
    private boolean isOK(PELeaf pleaf, ElementOfQuery2[] eoq2) {
	// attribute values are compared quoted, as the filters are
	String[] values = pleaf.getAttributeValues();
	PEAttribute[] attributes = pleaf.getAttributes();
	Hashtable attr_hash = new Hashtable();
	
	// Null values are replaced by "" in the returned array; the loop expects at least as many
	// values as attributes.
	for (int i=0; i < attributes.length; i++) {
	    if (values[i] == null) {
		values[i] = "";
	    }
	    String tmp2 = values[i];
	    String tmp3 = attributes[i].getName();
	    // Names and values are wrapped in double quotes, e.g. attribute os with value linux
	    // becomes "\"os\"" mapped to "\"linux\"", so descriptor attribute ids and operands must be
	    // written quoted to match.
	    attr_hash.put("\"" + tmp3 + "\"", "\""+tmp2+"\"");
	}
	
	for (int i=0; i< eoq2.length; i++) {
	    String val1  = eoq2[i].getOperand();
	    String val2 = (String) attr_hash.get(eoq2[i].getAttribute());
	    String operator = eoq2[i].getOperator();

	    // An attribute the leaf lacks gives null here, which never equals the operand, so the leaf
	    // is rejected.
	    if (operator.equals("\"=\"")) {
		if (!val1.equals(val2)) {
		    return false;
		}
		
	    } else if (operator.equals("\"LIKE\"")) {
		// LIKE is a plain substring test of the operand without its quotes in the quoted value; an
		// attribute the leaf lacks gives null here and throws.
		String inner = (val1.length() >= 2 && val1.startsWith("\"") && val1.endsWith("\"")) ? val1.substring(1, val1.length()-1) : val1;
		if (val2.indexOf(inner) == -1) {
		    return false;
		}
	    }
	}

	// Operators other than "=" and "LIKE" are not checked, so filters using them never reject a
	// leaf.
	return true;

    }

}
