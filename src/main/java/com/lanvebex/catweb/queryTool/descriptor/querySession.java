/*
 * Runs queries against the types that a query descriptor names, and filters their results with the
 * descriptor's filters. The constructor loads a queryDescriptorProperties; if loading fails, the
 * private getters fall back to empty values and the name to "error". initialize_types asks the
 * DataDriverManager for the types, first every type of each whole driver, then each configured
 * type/driver pair not already found. getTypes caches that list, and update rebuilds it.
 * ExecuteQuery and CountResultEx use the type's driver's QueryDataIF when it offers paged queries,
 * and applyFilters then drops rows that fail the filters for the first row's environment.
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

public class querySession {

	private static Trace queryTrace = Trace.getInstance("QuerySession");
	
	private String filename = "";
    private queryDescriptorProperties qDP = null;

    private PEType[] resultingTypes = null;

	
    /**
     * Any exception while loading the descriptor is printed and swallowed, leaving qDP null
     * instead of failing construction.
     */
    public querySession(String filename)
    {
		this.filename = filename;
    	try{
			qDP = new queryDescriptorProperties(filename);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		qDP = null;
    	}
    }
    
    
    /**
     * Unlike getTypes, this always queries the drivers again and replaces the cached list.
     */
    public PEType[] update()
    {
    	resultingTypes = initialize_types();
    	return resultingTypes;
    }
    
    public String getName()
    {
    	return (qDP!=null?qDP.getName():"error");
    }
    
	public String getPreferredQuery()
	{
		return (qDP!=null?qDP.getPreferredQuery():"");
	}
	
	private String[] getTypesId()
	{
		return (qDP!=null?qDP.getTypesId():new String[0]);
	}

	
		private String[] getWholeDrivers()
		{
			return (qDP!=null?qDP.getWholeDrivers():new String[0]);
		}

	
	private KeywordValue[] getDriversId()
	{
		return (qDP!=null?qDP.getDriversId():new KeywordValue[0]);
	}
	
	private Hashtable getTypesToDrivers()
	{
		return (qDP!=null?qDP.getTypesToDrivers():new Hashtable());
	}
	
	private Hashtable getTypeDriverToFilter()
	{
		return (qDP!=null?qDP.getTypeDriverToFilter():new Hashtable());
	}
	
	/**
	 * The types are built on the first call only, and later calls return the same array until
	 * update runs.
	 */
	public PEType[] getTypes(){
		if(resultingTypes == null)
			resultingTypes = initialize_types();
		return resultingTypes;
	}
	
	private PEType[] initialize_types()
	{
		Vector vect = new Vector(0);
		Vector identifiers = new Vector(0);
		Vector names = new Vector (0);
		// The manager is looked up by name in the global directory on every build of the list.
		DataDriverManager manager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
		//if there is some WholeDrivers
		String[] whole_driver =	getWholeDrivers();
		for(int i=0; i< whole_driver.length ; i++){
			returnValue r1 = manager.getAllTypeFor(whole_driver[i],null);
			queryTrace.println("r1.getReturnValues():"+r1.getReturnValues());
			queryTrace.println("r1.getErrorCode():"+r1.getErrorCode());
			queryTrace.println("r1.getStatus():"+r1.getStatus());
			int j;
			if(r1.getErrorCode() == 0)
			{
				PELeaf[] values  = r1.getReturnValues();
				PEType[] values2 = new PEType[0];
				// Types are taken only when the driver returns an actual PEType array; any other
				// result adds nothing for this driver.
				if(values instanceof PEType[])
				{
					values2 = (PEType[])values;
				}
				for(j=0; j<values2.length ; j++){
					// Identifiers take the form "typeName:driverId" so the loop below can skip
					// pairs already supplied by a whole driver.
					identifiers.addElement(((PELeaf)values2[j]).getName()+":"+whole_driver[i]);
					vect.addElement(values2[j]);			
				}
			}
		}		

		//if there is some Driver
		KeywordValue[] drivers_id = getDriversId();
		for(int i=0; i< drivers_id.length ; i++){
			queryTrace.println("\n\n key = "+drivers_id[i].getKeyword()+":"+drivers_id[i].getValue());
			// A configured pair ("T", "D") is skipped when "T:D" is already present, which matches
			// only when the fetched type's name equals the configured type id.
			if(!identifiers.contains(drivers_id[i].getKeyword()+":"+drivers_id[i].getValue()))
			{
				// The type is fetched by a uuid built from "default" and the type id, and only the
				// first returned element is kept.
				defaultUuidImpl duuid = new defaultUuidImpl("default", drivers_id[i].getKeyword());
				returnValue r2 = manager.getTypeByUuid(drivers_id[i].getValue(), duuid, null);
				queryTrace.println("r2.getReturnValues():"+r2.getReturnValues());
				queryTrace.println("r2.getErrorCode():"+r2.getErrorCode());
				queryTrace.println("r2.getStatus():"+r2.getStatus());
				if(r2.getErrorCode() == 0)
				{
					
					PEType type = null;
					PELeaf[] values2 =  r2.getReturnValues();
					if(values2!=null)
					{	
						type = (PEType) values2[0];
						identifiers.addElement(type.getName()+":"+drivers_id[i].getValue());
						vect.addElement(type);						
					}
				}
			}
		}
		PEType[] list = new PEType[vect.size()];
		vect.copyInto(list);
		return list;
	}
	

	/**
	 * True only when the type has a source driver that is a Driver2 exposing QueryDataIF, and that
	 * interface reports paged queries for this type.
	 */
	public boolean isQueryDataIFSupported(PEType type){
		if(type != null && (((PELeaf)type).getFrom()) != null)
		{
			Driver from = ((PELeaf)type).getFrom();
			if(from instanceof Driver2)
			{
				Object result1 = ((Driver2)from).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.QueryDataIF");
				if(result1!=null)
				{
					return ((QueryDataIF) result1).isQueryPerPageSupported(type);
				}
			}
		}
		return false;
	}
	
	public int CountResultEx(Object criteria, PEType type, String customerID){
		QueryDataIF queryDataIF = null;
		// Without such an interface no count is attempted and 0 is returned.
		if(isQueryDataIFSupported(type))
		{
			Driver2 diff = (Driver2)((PELeaf)type).getFrom();
			queryDataIF = (QueryDataIF) diff.getSupportedInterface("com.lanvebex.catweb.databackend.dataType.QueryDataIF");
		}
		if(queryDataIF != null)
			return queryDataIF.CountResultEx(criteria, type, customerID);
		else
			return 0;
	}


	public PEResultSet ExecuteQuery(Object criteria,PEType type, String customerID, QueryContext context){

		QueryDataIF queryDataIF = null;
		Object crit = criteria;
		DataDriverManager manager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
		// When a manager is registered, it may rewrite the criteria before either query path sees
		// them.
		if(manager!=null)
			crit = manager.getCriteriaWithPrepare(crit,type,customerID);
		if(isQueryDataIFSupported(type))
		{
			Driver2 diff = (Driver2)((PELeaf)type).getFrom();
			queryDataIF = (QueryDataIF) diff.getSupportedInterface("com.lanvebex.catweb.databackend.dataType.QueryDataIF");
		}
		// Without paged-query support, the rows come from the driver's data interface through
		// ExtractData.
		if(queryDataIF == null){
			PELeaf[] elements = this.ExtractData(crit,type,customerID);
			return new PEResultSet(applyFilters(elements, type, customerID));
		} else{
			PEResultSet resSet = queryDataIF.QueryEx(crit,type,customerID,context);
			return new PEResultSet(applyFilters(resSet.getArrayOfPELeaf(), type, customerID));
		}
	}

	public PELeaf[] ExtractData(
					Object criteria,
					PEType type,
					String customerID)
	{
		PELeaf[] elements = ((PELeaf)type).getFrom().getDataIF().QueryRoot(criteria,type,customerID);
		return applyFilters(elements, type, customerID);
	}

	private PELeaf[] applyFilters(PELeaf[] values, PEType type, String customerID)
	{
		Vector vect = new Vector(0);
		// The descriptor is consulted under "typeName@driverName", matching its "typeId@driverId"
		// keys only when names equal ids.
		String real_id = ((PELeaf)type).getName() + "@" + ((PELeaf)type).getFrom().getName();
		queryTrace.println("real_id = "+real_id);
		Hashtable hash = (Hashtable)getTypeDriverToFilter().get(real_id);
		ElementOfQuery2[] eoq2 = null;
		queryTrace.println("first_pass length = "+(values!=null?values.length:-1));
		// A null or empty input, or a type with no filter table, is returned unchanged.
		if(values!=null && values.length>0)
		{
			queryTrace.println("hash = "+hash);
			if(hash != null)
			{	
				// The environment of the first row alone selects the filter list for every row.
				// The "default" list is used only when that environment is literally "default".
				String env = values[0].getUuid().getEnv();
				queryTrace.println(">>>>>>>>>>>>>>>>>>>>>> env = "+env);
				Vector vect1 = (Vector)hash.get(env);
				// With no list for this environment the filter array is empty, so every row
				// passes.
				if(vect1 == null)
					vect1 = new Vector(0);
				eoq2 = new ElementOfQuery2[vect1.size()];
				vect1.copyInto(eoq2);
				queryTrace.println("eoq2 = "+eoq2);
				for(int i=0; i<values.length ; i++){
					if(isOK(values[i],eoq2))
					{
						vect.addElement(values[i]);
					}
				}
				PELeaf[] list = new PELeaf[vect.size()];
				vect.copyInto(list);
				return list;
			}
		}
		return values;
	}
	
	private boolean isOK(PELeaf values, ElementOfQuery2[] eoq2)
	{
		
		//computes a Hashtable 
		String[] result = values.getAttributeValues();
		PEAttribute[] attributes = values.getAttributes();
		Hashtable hash = new Hashtable();
		// Assumes the value array has at least one entry per attribute. Null values become empty
		// strings before quoting.
		for(int i=0; i<attributes.length ; i++){
				if(result[i] == null) result[i]="";
				// Both keys and values are wrapped in double quotes, so a filter's attribute must
				// be written quoted, such as "\"color\"", to be found.
				hash.put("\""+attributes[i].getName()+"\"","\""+result[i]+"\"");
			}
	


		for(int i=0; i<eoq2.length ; i++){
			String value1=eoq2[i].getOperand();
			String value2 = (String)hash.get(eoq2[i].getAttribute());
			String operator = eoq2[i].getOperator();
			// The operand must equal the quoted value exactly: operand "\"red\"" matches the
			// stored "\"red\"" but not "\"dark red\"". A missing attribute gives null, which never
			// matches.
			if(operator.equals("\"=\"")){
				if(!value1.equals(value2))
					return false;
			}
			else if(operator.equals("\"LIKE\""))
			{
				// The operand's surrounding quotes are stripped and the rest must occur in the
				// quoted value: "\"red\"" becomes red, which occurs in "\"dark red\"", so that row
				// passes.
				String inner = (value1.length() >= 2 && value1.startsWith("\"") && value1.endsWith("\"")) ? value1.substring(1, value1.length()-1) : value1;
				if(value2 == null || value2.indexOf(inner)==-1)
					return false;
			}
		}
		// Operators other than "=" and LIKE are ignored, so a row fails only on a failed "=" or
		// LIKE check.
		return true;
	}

}
