/*
 * Answers query requests for a query object named by a "|"-separated key=value string.
 * getObjectParameters extracts QueryDrvDef, QueryObjDef and QueryEnvDef, and the environment
 * defaults to "default". getQueryMask wraps that driver/type/environment's "_QUERYMASK" mask as a
 * PAMaskIF. executeQuery converts the criteria to the driver's query form and runs it through the
 * DataDriverManager registered in DataGlobalDirectoryServer. It then wraps the leaves in a result
 * set that later loads its own "_RESULTMASK".
 */
package com.lanvebex.catweb.query_impl.databackend;

import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.commonQuery.protocol.CATPDMResultSetIF;
import com.lanvebex.catweb.commonQuery.protocol.QueryManagerIF;
import com.lanvebex.catweb.commonQuery.structure.CATPDMQueryCriteria;
import com.lanvebex.catweb.commonQuery.structure.ElementOfQuery3;
import com.lanvebex.catweb.commonQuery.structure.QueryManagerException;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEMask;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.vpm.infra.CATPDMObject;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class databackendQueryManager implements QueryManagerIF
{
	private static Trace trace = Trace.getInstance("QUERY_DatabackendImpl");

	public databackendQueryManager()
	{ super(); trace.println("databackendQueryManager Manager constructor"); }

	public PAMaskIF getQueryMask(String UUID) throws QueryManagerException
	{
		trace.println("databackendQueryManager getQueryMask entering");
		PAMaskIF pomask = null;
		Hashtable params = getObjectParameters(UUID);
		String d_id = (String) params.get("QueryDrvDef");
		trace.println("databackendQueryManager getQueryMask driverDef:"+d_id);
		String t_id = (String) params.get("QueryObjDef");
		trace.println("databackendQueryManager getQueryMask type:"+t_id);
		String e_id = (String) params.get("QueryEnvDef");
		trace.println("databackendQueryManager getQueryMask env:"+e_id);
		// A missing QueryEnvDef means the "default" environment. A missing driver or type id stays
		// null and is passed on as is.
		if(e_id==null) e_id = "default";
		
		PEMask pet_mask = ((DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager"))
				.getMaskDefinition(d_id, t_id,e_id, "_QUERYMASK", null);
		
		trace.println("databackendQueryManager getQueryMask pet_mask:"+pet_mask);

		//construct a PO with slave pet_mask
		pomask = new databackendPAMaskIFimpl(pet_mask);
		trace.println("databackendQueryManager getQueryMask returning:"+pomask);
		return (pomask);
	}

	public CATPDMResultSetIF executeQuery(String UUID, CATPDMQueryCriteria CA_query)
			throws QueryManagerException
	{
		CATPDMResultSetIF pors = null;

		Hashtable params = getObjectParameters(UUID);
		String d_id = (String) params.get("QueryDrvDef");
		String t_id = (String) params.get("QueryObjDef");
		String e_id = (String) params.get("QueryEnvDef");
		if(e_id==null) e_id = "default";
		
		PELeaf[] res = null;
		try
		{
			Object pe_query = getPEFromCATPDMCriteria(d_id, t_id, e_id, CA_query);
			returnValue po_return = ((DataDriverManager) DataGlobalDirectoryServer
					.get("DataDriverManager")).queryObject(d_id, t_id, e_id, pe_query, null);
			// A driver error code returns null, and so does an exception thrown above after it
			// is printed.
			if(po_return.getErrorCode()!=0)
					return (null);
			else
				res = po_return.getReturnValues();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return (null);
		}
		// A null leaf array still yields a result set, which treats it as empty.
		if(res!=null) System.out.println("Now We have gotten :"+res.length+" results");
		else System.out.println("Now We have gotten :0 results");
		pors = new databackendCATPDMResultSetIFimpl(res, d_id, t_id, e_id);
		return (pors);
	}

	/**
	 * Loads the type from t_id and keys its attributes for the environment by name. It then
	 * rebuilds each ElementOfQuery3 as an ElementOfQuery with the matching PEAttribute, keeping
	 * operator and operand. A name with no matching attribute puts a null attribute in that
	 * element. If the type lookup fails, this returns null, and executeQuery still hands that null
	 * to queryObject.
	 */
	private Object getPEFromCATPDMCriteria(String d_id, String t_id,
			String e_id, CATPDMQueryCriteria criteria)
	{
		Object Pequery = criteria.getCriteria();
		// A query given as a plain string is passed through unchanged
		if(Pequery instanceof String) return ((String)Pequery);
		
		// Criteria that are neither a String nor an ElementOfQuery3[] fail this cast. executeQuery
		// catches the exception and returns null.
		ElementOfQuery3[] poquery = (ElementOfQuery3[]) Pequery;
		defaultUuidImpl duuid = new defaultUuidImpl(t_id);
		returnValue retorn = ((DataDriverManager) DataGlobalDirectoryServer
				.get("DataDriverManager")).getTypeByUuid(d_id, duuid, null);
		if(retorn.getErrorCode()!=0)
			return (null);
		PELeaf[] pet_leaf = retorn.getReturnValues();
		// Only the first returned leaf is used as the type.
		PEType pet_type = ((PEType) (Object) pet_leaf[0]);
		PEAttribute[] pet_atts = pet_type.getAttributes(e_id);
		// Attributes sharing a name keep the last one put.
		Hashtable att_map = new Hashtable();
		for (int ii = 0; ii < pet_atts.length; ii++)
			att_map.put(pet_atts[ii].getName(), pet_atts[ii]);
		ElementOfQuery[] prog_query = new ElementOfQuery[poquery.length];
		for(int jj = 0; jj < poquery.length; jj++)
		{
		  ElementOfQuery3 elem = poquery[jj];
			PEAttribute loc_att = (PEAttribute) att_map
					.get(elem.getAttribute());
			prog_query[jj] = new ElementOfQuery(loc_att, elem.getOperator(),
					elem.getOperand());
		}

		return (prog_query);
	}

	public CATPDMObject getObject(String UUID) throws QueryManagerException
	{
		return null;
	}

	/**
	 * Splits on "|" and then at the first "=" in each token.
	 * "QueryDrvDef=drv|QueryObjDef=part|junk" gives QueryDrvDef=drv and QueryObjDef=part; "junk"
	 * has no "=" and is skipped. A value may contain further "=" signs, and a repeated key keeps
	 * its last value.
	 */
	private Hashtable getObjectParameters(String UUID)
	{
		StringTokenizer st = new StringTokenizer(UUID, "|");
		String key = null;
		String value = null;
		int pos = 0;
		Hashtable param = new Hashtable(3);
		String token = null;

		trace.println("Extract parameters from UUID object="+UUID);
		
		while(st.hasMoreTokens())
		{
			token = st.nextToken();
			trace.println("token="+token);
			
			pos = token.indexOf("=");
			if(pos == -1)
				continue;

			key = token.substring(0, pos);
			value = null;
			// pos is an index inside token, so this holds for every token. "key=" therefore stores
			// an empty string.
			if(token.length() >= pos + 1)
				value = token.substring(pos + 1);

			trace.println(key+"="+value);
			if(value != null)
				param.put(key, value);
		}

		return (param);
	}

}
