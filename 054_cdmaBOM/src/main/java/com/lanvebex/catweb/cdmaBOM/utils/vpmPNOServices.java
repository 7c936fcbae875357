/*
 * Sends commands for one environment through its access model and turns the replies into query
 * results. Queries, grants, revokes and deletes go as "PNOQuery" commands to "Static_VPM1"; the
 * same target also takes "PNOSave" and "CreatePeopleAndOrg". Lists of licenses, processes,
 * projects, environments and macros come from "Init" commands on "BasicContainer".
 * createLeavesResult reads the record count and XML lines from a reply's "_QueryInstance"
 * attribute. It then builds PELeaf objects through vpmDataServices and wraps them in a
 * VPM1QueryResult. All members are static and keep no state beyond the trace and the fixed type
 * list.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.QueryServices;

import java.util.Hashtable;
import java.util.Vector;

public class vpmPNOServices
{
	private static Trace		vpmTrace = Trace.getInstance("VPM1-Driver-Utils");
	/**
	 * Fixed list of eight type names taken from vpmTypeServices. getPNOTypes returns this same
	 * array, so a caller that writes into it changes it for every later caller.
	 */
	private static String[] 	PNOTypes = {vpmTypeServices.site_type,vpmTypeServices.org_type,vpmTypeServices.role_type,vpmTypeServices.person_type,vpmTypeServices.process_type,vpmTypeServices.privilege_type,vpmTypeServices.profile_type,vpmTypeServices.datagroup_type};

	public static String[] getPNOTypes()
	{
		vpmTrace.println("vpmPNOServices::getPNOTypes");

		vpmTrace.println("Nb types = " + PNOTypes.length);
		for(int i=0;i<PNOTypes.length;i++)
		{
			vpmTrace.println(PNOTypes[i]);
		}

		return PNOTypes;
	}

	public static VPM1QueryResult executeQuery(String iEnv,String iObjectName,String iCGConstraint,String iLeafEnv,String[] siblings)
	{
		vpmTrace.println("vpmPNOServices::executeQuery");	

		String QueryKey = "_QueryStream";

		PortalAccessModel pam = vpmPAMServices.getPAM(iEnv);

		Hashtable input = new Hashtable();			
		Hashtable output = new Hashtable();

		// The sibling names travel under "_QueryStream" and select what the query looks for.
		input.put(QueryKey, new PAList(10, siblings));

		VPM1QueryResult oResult = null;
		PEType currentType = vpmTypeServices.get(iEnv).getType(iObjectName);

		PAResult result = pam.executeCommand("PNOQuery","Static_VPM1",input,output);

		// Returns null when the command gave no reply or iObjectName is not a known type in iEnv.
		// Otherwise the reply is parsed with iLeafEnv as the environment of the new leaves.
		if ( (result != null) && (currentType != null) )
		{
			oResult = createLeavesResult(result,currentType,iLeafEnv);
		}

		return oResult;
	}

	public static VPM1QueryResult executeGrant(String iEnv,String[] siblings,boolean isGrant)
	{
		vpmTrace.println("vpmPNOServices::executeGrant");	

		String GrantKey = "_Grant";
		String RevokeKey = "_Revoke";		

		PortalAccessModel pam = vpmPAMServices.getPAM(iEnv);

		Hashtable input = new Hashtable();			
		Hashtable output = new Hashtable();

		PAList al = new PAList(10, siblings);

		// One command serves both actions: the same list goes under "_Grant" when isGrant is true,
		// and under "_Revoke" otherwise.
		if (isGrant)
			input.put(GrantKey, al);
		else
			input.put(RevokeKey, al);

		VPM1QueryResult oResult = null;
		vpmTypeServices.get(iEnv).getType("PRIVILEGE");

		PAResult result = pam.executeCommand("PNOQuery","Static_VPM1",input,output);

		if (result != null)
		{
			// Grant, revoke and delete return only the reply's error code and messages, never
			// leaves. They return null when there was no reply.
			oResult = new VPM1QueryResult();
			oResult.setError(result.getError(),result.getShortMessage(),result.getLongMessage());
		}		

		return oResult;
	}

	public static VPM1QueryResult executeDelete(String iEnv,String ProfileName,String DGName)
	{
		vpmTrace.println("vpmPNOServices::executeDelete");	

		String DeleteKey = "_Delete";

		PortalAccessModel pam = vpmPAMServices.getPAM(iEnv);

		Hashtable input = new Hashtable();			
		Hashtable output = new Hashtable();

		// The delete request is the pair {profile, data group}, in that order.
		String[] siblings = {ProfileName,DGName};
		PAList pal = new PAList(10, siblings);
		input.put(DeleteKey, pal);

		VPM1QueryResult oResult = null;
		vpmTypeServices.get(iEnv).getType(ProfileName);

		PAResult result = pam.executeCommand("PNOQuery","Static_VPM1",input,output);

		if (result != null)
		{
			oResult = new VPM1QueryResult();
			oResult.setError(result.getError(),result.getShortMessage(),result.getLongMessage());
		}
		return oResult;
	}

	/**
	 * @param iPAResult
	 * @param iCurrentType
	 * @param iEnv
	 * @return VPM1QueryResult oResult
	 */    
	public static VPM1QueryResult createLeavesResult(PAResult iPAResult,PEType iCurrentType,String iEnv)
	{
		vpmTrace.println("vpmPNOServices::createLeavesResult");	

		VPM1QueryResult oResult = new VPM1QueryResult();

		int iError = iPAResult.getError();
		vpmTrace.println("error = " + iError);

		// The error is copied first, so even an early return carries the error code and messages.
		oResult.setError(iError,iPAResult.getShortMessage(),iPAResult.getLongMessage());

		if (iError != 0)
		{
			vpmTrace.println(iPAResult.getShortMessage());
			return oResult;
		}

		PAMaskIF mask = iPAResult.getMask ();
		int numberAttibutes = mask.getNumberOfAttributes();

		String _QueryLines = null;
		String _NbRecordsInDB = null;

		PAAttribute attribute = null;

		try
		{
			for (int i = 0; i < numberAttibutes; i++)
			{
				attribute = mask.getAttribute(i);

				if ((attribute != null) && (attribute.getAttributeName() != null))
				{
					// Only an attribute named "_QueryInstance" is read. If several appear, the
					// last one's properties win.
					if (attribute.getAttributeName().equals("_QueryInstance") )
					{
						_QueryLines = (String)( attribute.getProperty("_QueryLines") );
						_NbRecordsInDB = (String)( attribute.getProperty("_NbRecordsInDB") );
					}
				}
			}
		}
		catch(PortalAccessException iEx)
		{
			iEx.printStackTrace();
			// A failure while reading the mask returns null, unlike the error-code path, which
			// returns a result.
			return null;
		}

		// When no _QueryInstance attribute supplied _NbRecordsInDB, the result has no record count and no leaves.
		if (_NbRecordsInDB == null)
		{
			return oResult;
		}
		// The count arrives as text. A non-numeric value throws NumberFormatException out of this
		// method.
		int nbRecordsInDB = (new Integer(_NbRecordsInDB)).intValue();
		oResult.setNbRecordsInDb(nbRecordsInDB);

		vpmTrace.println("nbRecordsInDB = " + nbRecordsInDB);

		// With a count but no XML lines, the result has a record count and no leaves.
		if (_QueryLines == null)
		{
			return oResult;
		}

		// Building the array of PELeaf items
		if (nbRecordsInDB > 0)
		{
			QueryServices queryServices = new QueryServices();
			Hashtable result = queryServices.parseXml(_QueryLines);

			// The parsed XML must hold a "_title" vector of column titles and a "_result" vector
			// of rows. Both are passed on to vpmDataServices to become leaves.
			Vector titles = (Vector)result.get("_title");
			Vector resultQuery = (Vector)result.get("_result");

			vpmTrace.println("nbResult = " + resultQuery.size());

			// Transform the XML result in PELeaf object
			PELeaf[] PELeafs =  vpmDataServices.fromAttributesToPELeaf(titles,resultQuery,iCurrentType,iEnv);

			// result of the query
			Vector vpmLeaves = new Vector();

			int nbLeaves = PELeafs.length;
			vpmTrace.println("nbLeaves = " + nbLeaves);
			for (int i = 0; i < nbLeaves; i++)
			{
				vpmLeaves.addElement(PELeafs[i]);
			}

			// Leaves are added only when the count is above zero. With a zero count, setLeaves is
			// never called.
			oResult.setLeaves(vpmLeaves);
		}        

		return oResult;
	}    

	public static int save(String iEnv)
	{
		vpmTrace.println("vpmPNOServices::save");	

		PortalAccessModel currentPAM = vpmPAMServices.getPAM(iEnv);

		Hashtable input = new Hashtable();			
		Hashtable output = new Hashtable();

		PAResult result = currentPAM.executeCommand("PNOSave","Static_VPM1",input,output);

		// Returns 1 only when a reply came back with error 0. A missing reply or any error gives
		// 0.
		int iRC = 0;
		if (result != null)
		{
			if (result.getError() == 0)
				iRC = 1;
			else
				vpmTrace.println(result.getShortMessage()+" "+result.getLongMessage());
		}

		vpmTrace.println("save = " + iRC);

		return iRC;
	}

	public static VPM1QueryResult createNewObject(Hashtable input,String iObjectName,String iEnv)
	{
		vpmTrace.println("vpmPNOServices::createNewObject");	

		VPM1QueryResult oResult = null;	
		vpmTrace.println("iObjectName = " + iObjectName);	
		vpmTrace.println("iEnv = " + iEnv);	

		Hashtable output = new Hashtable();			
		// The command and the type lookup always use the CLASSIC_VPM1 environment. iEnv only
		// becomes the environment of the leaves built from the reply.
		PAResult result = vpmPAMServices.getPAM(vpmPAMServices.CLASSIC_VPM1).executeCommand("CreatePeopleAndOrg","Static_VPM1",input,output);

		PEType currentType = vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1).getType(iObjectName);

		if ( (result != null) && (currentType != null) )
		{
			oResult = vpmPNOServices.createLeavesResult(result,currentType,iEnv);
		}
		else
		{
			vpmTrace.println("result = " + result + " currentType = " + currentType);	
		}

		return oResult;
	}

	public static String[] getLicenses()
	{
		vpmTrace.println("vpmPNOServices::getLicenses");	

		Hashtable input = new Hashtable();			
		Hashtable output = new Hashtable();

		String IKey = "_Info";

		// Each list request puts its request code, passed through CryptBlackBox.cryptPassword,
		// under "_Info". An empty array is preset under the result key, so if the command leaves
		// that entry alone, an empty array is returned.
		String Info = new String("LIC");
		String MsgOK = CryptBlackBox.cryptPassword(Info);
		input.put(IKey,MsgOK);

		String ResultKey = "_Licenses";
		String[] Results = new String[0];
		output.put(ResultKey, Results);

		vpmPAMServices.getPAM(vpmPAMServices.CLASSIC_VPM1).executeCommand("Init","BasicContainer",input,output);

		// The command writes its answer into the same output table, so the array is read back from
		// there after the call.
		Results = (String [])output.get(ResultKey);

		return Results;
	}

	public static VPM1QueryResult getProcesses(String iCGConstraint,Vector processes)
	{
		vpmTrace.println("vpmPNOServices::getProcesses");	

		VPM1QueryResult oResult = null;	

		Hashtable input = new Hashtable();			
		Hashtable output = new Hashtable();

		String IKey = "_Info";

		String OK = new String("PRC");
		String Info = OK + iCGConstraint;
		// The caller's constraint is appended to the request code before it is passed to
		// cryptPassword.
		String MsgOK = CryptBlackBox.cryptPassword(Info);
		input.put(IKey,MsgOK);

		String ResultKey = "_Processes";
		String[] Results = new String[0];
		output.put(ResultKey, Results);

		PAResult result = vpmPAMServices.getPAM(vpmPAMServices.CLASSIC_VPM1).executeCommand("Init","BasicContainer",input,output);

		Results = (String [])output.get(ResultKey);
	
		if (Results != null && Results.length > 0)
					vpmTrace.println("Processes = " + Results.toString());
	
		// Each process name is appended to the caller's vector, so entries added by earlier calls
		// stay in it.
		for (int k=0;k<Results.length;++k)
			processes.add(Results[k]);

		PEType currentType = vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1).getType(vpmTypeServices.process_type);

		if ( (result != null) && (currentType != null) )
		{
			// Besides filling the vector, the same reply is parsed into process-type leaves whose
			// environment is "Static_VPM1".
			oResult = vpmPNOServices.createLeavesResult(result,currentType,"Static_VPM1");
		}

		return oResult;

	}

	public static String[] getProjects()
	{
		vpmTrace.println("vpmPNOServices::getProfiles");	

		Hashtable input = new Hashtable();			
		Hashtable output = new Hashtable();

		String IKey = "_Info";

		String Info = new String("PRJ");

		String MsgOK = CryptBlackBox.cryptPassword(Info);
		input.put(IKey,MsgOK);

		String ResultKey = "_Projects";
		String[] Results = new String[0];
		output.put(ResultKey, Results);

		vpmPAMServices.getPAM(vpmPAMServices.CLASSIC_VPM1).executeCommand("Init","BasicContainer",input,output);

		// Same exchange as getLicenses, with its own request code and "_Projects" as the result
		// key.
		Results = (String [])output.get(ResultKey);

		vpmTrace.println("projects = " + Results.toString());

		return Results;
	}


	public static String[] getEnvironments()
	{
		vpmTrace.println("vpmPNOServices::getEnvironments");	

		Hashtable input = new Hashtable();			
		Hashtable output = new Hashtable();

		String IKey = "_Info";

		String Info = new String("ENV");

		String MsgOK = CryptBlackBox.cryptPassword(Info);
		input.put(IKey,MsgOK);

		String ResultKey = "_Environments";
		String[] Results = new String[0];
		output.put(ResultKey, Results);

		vpmPAMServices.getPAM(vpmPAMServices.CLASSIC_VPM1).executeCommand("Init","BasicContainer",input,output);

		// Same exchange again, with "_Environments" as the result key.
		Results = (String [])output.get(ResultKey);

		vpmTrace.println("environments = " + Results.toString());

		return Results;
	}

	public static String[] getMacros()
	{
		vpmTrace.println("vpmPNOServices::getMacros");	

		Hashtable input = new Hashtable();			
		Hashtable output = new Hashtable();

		String IKey = "_Info";

		String Info = new String("MAC");
		String MsgOK = CryptBlackBox.cryptPassword(Info);
		input.put(IKey,MsgOK);

		String ResultKey = "_Macros";
		String[] Results = new String[0];
		output.put(ResultKey, Results);

		vpmPAMServices.getPAM(vpmPAMServices.CLASSIC_VPM1).executeCommand("Init","BasicContainer",input,output);

		// Same exchange, with the result read from "_Macros".
		Results = (String [])output.get(ResultKey);

		vpmTrace.println("macros = " + Results.toString());

		return Results;

	}

}
