/*
 * Queries, creates and attaches specifications on the server through four command classes, each
 * held in a lazily created static field and reused across calls. Every public method shows the
 * waiting cursor, loads arguments into the matching command, runs it, hides the cursor, then reads
 * the result the command stored in processResults. The retrieve overloads chain: the uuid-only
 * form uses the "*" pattern, and the category lookup and the name-array form both call the pattern
 * query. retrieveEx uses the same command with a usability flag that is cleared afterwards.
 * Exceptions are printed or shown in a dialog rather than thrown; retrieve, retrieveEx and
 * createSpecification return null on failure.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.infra.CfgSOSpecification;
import com.lanvebex.vpm.infra.CfgSOUuidList;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

import java.util.Vector;

public class CfgMngSpecifications
{
	/**
	 * Shared by retrieve and retrieveEx, so a usability flag left on would carry into the next
	 * retrieve; both retrieveEx and processResults clear it.
	 */
	private static GetSpecificationsCmd cmdGetSpecifications = null;
	private static GetSpecificationsFromUUIDsCmd cmdGetSpecificationsFromUUIDs = null;
	private static CreateSpecificationCmd cmdCreateSpecification = null;
	private static AttachSpecificationCmd cmdAttachSpecification = null;

	// 	Get Specifications from SF uuid, with the "*" pattern
	public static Vector retrieve(byte[] sfUuid)
	{
		return retrieve(sfUuid, "*");
	}

	// 	Get Specifications from SF uuid and name pattern

	public static Vector retrieve(byte[] sfUuid, String namePattern)
	{
		com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();

		if (null == cmdGetSpecifications)
			cmdGetSpecifications = new GetSpecificationsCmd();

		cmdGetSpecifications.setUUID(sfUuid);
		cmdGetSpecifications.setPattern(namePattern);

		try
		{
			cmdGetSpecifications.execute();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// The cursor is hidden here because this path returns before the hide below; without
			// it the cursor would stay in its waiting state.
			com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();
			return null;
		}

		com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();

		// Reached only when execute succeeded, so this is the list for this call.
		return cmdGetSpecifications.getSpecifications();
	}
	
	// 	Get Specifications from SF uuid and name pattern, optionally only the usable ones

	public static Vector retrieveEx(byte[] sfUuid, String namePattern, boolean onlyUsables)
	{
		com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();

		// When the server flag is off, onlyUsables is forced to true, so a caller's false takes
		// effect only while the flag is active.
		if (! ENOVServerFlags.isSpecOptimCatExtFunActivated())
			onlyUsables = true;

		if (null == cmdGetSpecifications)
			cmdGetSpecifications = new GetSpecificationsCmd();

		cmdGetSpecifications.setUUID(sfUuid);
		cmdGetSpecifications.setPattern(namePattern);
		cmdGetSpecifications.setCheckUsability(onlyUsables);

		Vector result = null;
		try
		{
			// If this throws, result stays null and null is returned; the list is read only after
			// a normal return.
			cmdGetSpecifications.executeEx();			
			result = cmdGetSpecifications.getSpecifications();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();
		
		// Cleared here on every path as well as in processResults, so the next plain retrieve on
		// the shared command runs without the usability check.
		cmdGetSpecifications.setCheckUsability(false);

		return result;
	}
		
	/**
	 * Defaults to only usable specifications.
	 */
	public static Vector retrieveEx(byte[] sfUuid, String namePattern)
	{
		return retrieveEx(sfUuid, namePattern, true);
	}
	
	//	Get a Specification from Category (its name) and Specification (its name or its alias)

	public static CfgSOSpecification retrieve(byte[] typeUuid, String catName, String specName)

	{
		CfgSOSpecification spec = null;

		// Any null or empty argument returns null without contacting the server.
		if ( typeUuid == null || catName == null || specName == null ||
				typeUuid.length == 0 || catName.length() == 0 || specName.length() == 0 )
				return spec;

		// specName is used as the server-side name pattern, and the category filter is applied on
		// the client over the returned list.
		Vector specifications = retrieve(typeUuid, specName);

		if(specifications !=null && 0<specifications.size())
		{
			Object kc = null;
	   
			// Stops at the first element whose category equals catName and whose specification
			// name or alias equals specName, all compared with equals. For catName "A" and
			// specName "X", an element with category "A", name "Y" and alias "X" matches through
			// the alias branch. Null elements and null names are skipped.
			for (int i=0; i<specifications.size() && spec == null;++i)
			{
				kc = specifications.elementAt(i);
				if (kc != null)
				{
					CfgSOSpecification curSpec = (CfgSOSpecification)kc;
					String st_catName = curSpec.getCatName();
					String st_specName = curSpec.getSpecName();
					String st_alias	 = curSpec.getAlias();
		     
					System.out.println("morgan alias is  :" + st_alias + " and specName is :" + specName);
		     		
					// On gere ici le probleme de specification specifie par alias
					System.out.println("st_catName = "+ st_catName + " st_specName = "+ st_specName + " catName = "+ catName );
					if (st_catName != null && st_specName != null &&	st_catName.equals(catName) && st_specName.equals(specName))
						spec = curSpec; //could put a break here
					else
						if (st_catName != null && st_alias != null &&	st_catName.equals(catName) && st_alias.equals(specName))
							spec = curSpec; 
				}
			}  //End For
		}//End If
		
		return spec;
	}
	// 	Get Specifications from SF uuid and a table of name patterns (first match of each pattern)

	public static Vector retrieve(byte[] sfUuid, String[] listSpecName)
	{
		// One server query per entry, keeping only the first element of each non-empty result. A
		// pattern with no match or a failed query adds nothing, so the output can be shorter than
		// listSpecName and its positions need not line up with it. listSpecName must be non-null.
		Vector specifications = new Vector();
		
		for (int i=0;i<listSpecName.length;i++)
		{
			Vector spec = retrieve(sfUuid,listSpecName[i]);
			if(spec !=null && 0<spec.size())
				specifications.addElement(spec.elementAt(0));
		}

		return specifications;
	}

	//   Get Specifications from their uuids

	public static Vector retrieve(byte[][] specUUIDs) 
	{
		com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();

		if (null == cmdGetSpecificationsFromUUIDs)
			cmdGetSpecificationsFromUUIDs = new GetSpecificationsFromUUIDsCmd();

		// All uuids are packed into one list and sent in a single command, rather than one query
		// per uuid.
		CfgSOUuidList lstparam = CfgSOUuidList.createCfgSOUuidList();
	
		for (int i=0;i<specUUIDs.length;i++)
			lstparam.append(specUUIDs[i]);

		cmdGetSpecificationsFromUUIDs.setUUIDs(lstparam);


		try
		{
			cmdGetSpecificationsFromUUIDs.execute();
    	}
    	catch (VPMServerException e)
    	{
			VpmUtilities.displayVPMErrorDialog (e);
   		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();

		return cmdGetSpecificationsFromUUIDs.getSpecifications();
	}

	//	Create a Specification from its name, description and alias and the name and description of the Category it belongs to
		
	public static CfgSOSpecification createSpecification(String specName, String specDesc,String specAlias,String catName, String catDesc)
	{
		com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();

		
	// Nulls become empty strings before the command sees them; setArgs repeats the same
	// replacement.
	if (null == specName)
	specName = "";

	if (null == specDesc)
	specDesc = "";

	if (null == specAlias)
	specAlias = "";
	
	if (null == catName)
	catName = "";

	if (null == catDesc)
	catDesc = "";
	
	if (null == cmdCreateSpecification)
			cmdCreateSpecification = new CreateSpecificationCmd();
		
	cmdCreateSpecification.setArgs(specName, specDesc,specAlias, catName, catDesc);

	try
	{
	cmdCreateSpecification.execute();
	}
	catch(Exception e)
	{
	e.printStackTrace();
	com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();
	// Hides the cursor before this early return, since the hide below is skipped on this path.
	return null;
	}

	com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();

		// Reached only when execute succeeded, so this is the specification created by this call.
		return cmdCreateSpecification.getSpecification();
	}
	
//Attach a specification to a SF (or a "root").
public static void attachSpecification(CfgSOSpecification spec, byte[] sfUuid){
  com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();
  if(null==cmdAttachSpecification)
    cmdAttachSpecification = new AttachSpecificationCmd();
  
  // spec must be non-null because its category and specification names are read here; only those
  // names and the SF uuid are sent. Failures are printed and not reported to the caller.
  cmdAttachSpecification.setArgs(spec.getCatName(),spec.getSpecName(),sfUuid); //get spec name from spec object
  try {
    cmdAttachSpecification.execute();
  } catch (Exception e) {
    e.printStackTrace();
  }
  com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();
}

/**
 * Sends the category name, specification name and target uuid as "atcat", "atspec" and "atuid",
 * and reads no result.
 */
private static class AttachSpecificationCmd extends SingleIDLCmdBase {
  private String specPattern;
  private String catPattern;
  private byte[] uuid;
  
  public void setArgs(String catName, String specName,byte[] sfUuid){
    specPattern = specName;
    catPattern = catName;
    uuid = sfUuid;
    
  }
  
  public String getCommandLateType(){
    return "CfgAttachSpecification";
  }
  public void processInputs(com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject ispecAsso) throws IllegalArgumentException, RuntimeException {
    CfgSOManager.addStringAttribute(ispecAsso,"atcat",catPattern);
    CfgSOManager.addStringAttribute(ispecAsso,"atspec",specPattern);
    CfgSOManager.addByteArrayAttribute(ispecAsso,"atuid",uuid);
  }
  public void processResults(com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject ispecAsso,com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject ispecResult) throws RuntimeException {
    
  }
}

static private class CreateSpecificationCmd extends SingleIDLCmdBase 
	{
		private String specName;
		private String specDesc;
		private String specAlias;
		private String catName;
		private String catDesc;

		/**
		 * Set by processResults from the "atresu" value and returned by getSpecification; it keeps
		 * the last stored value between calls on the shared instance.
		 */
		private CfgSOSpecification ret = null;

		public void setArgs(String sn, String sd,String sa, String cn, String cd) {
	specName = sn;
	if (null == specName)
	  specName = "";
	
	specDesc = sd;
	
	if (null == specDesc)
	  specDesc = "";
	
	specAlias = sa;
	
	if (null == specAlias)
	  specAlias = "";
	
	catName = cn;
	if (null == catName)
	  catName = "";
	
	catDesc = cd;
	if (null == catDesc)
	  catDesc = "";

		}
	
		public String getCommandLateType() {
	return "CfgCreateSpecification";
		}

		public void processInputs(com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject ispecAsso) throws IllegalArgumentException, RuntimeException {
	CfgSOManager.addStringAttribute(ispecAsso,"SpecName",specName);
	CfgSOManager.addStringAttribute(ispecAsso,"SpecDesc",specDesc);
	
	CfgSOManager.addStringAttribute(ispecAsso,"SpecAlias",specAlias);
	
	CfgSOManager.addStringAttribute(ispecAsso,"CatName",catName);
	CfgSOManager.addStringAttribute(ispecAsso,"CatDesc",catDesc);

		}

		public void processResults(com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject ispecAsso, com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject ispecResult) throws RuntimeException 
		{
			ret = (CfgSOSpecification)CfgSOManager.getSOValue(ispecAsso,"atresu");
		}
		
		public CfgSOSpecification getSpecification() 
		{
	return ret;
		}
	
	} //End CreateSpecification Cmd

	

	/**
	 * Keeps the query arguments between calls because the instance is shared: uuid and pattern are
	 * overwritten on each retrieve, and onlyUsables is reset in processResults and by retrieveEx.
	 */
	private static class GetSpecificationsCmd extends SingleIDLCmdBase 
	{
		private Vector specifications = null;
		private byte[] uuid = null;
		private String pattern = null;
		private boolean onlyUsables = false;
 
		public void setUUID(byte[] ui)
		{
			uuid = ui;
		}
		
		public void setPattern(String patternUp)
		{
			pattern = patternUp;
		}
		
		public void setCheckUsability(boolean checkUsability)
		{
			onlyUsables = checkUsability;
		}

		public String getCommandLateType() 
		{
			return "CfgGetSpecifications";
		}

		public Vector getSpecifications() 
		{
			return specifications;
		}

		public void processInputs(com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject ispecAsso) throws IllegalArgumentException, RuntimeException 
		{
			CfgSOManager.addByteArrayAttribute(ispecAsso,"sfuid",uuid); //SpecUUID attribute to pass UUID to server
			// A null pattern is replaced by "*" and stored in the field, so the query then matches
			// every name.
			if (pattern == null)
				pattern="*";
			
			CfgSOManager.addStringAttribute(ispecAsso,"pattern",pattern);
			// The CheckUsability attribute is sent only when the flag is true; when false it is
			// left out rather than sent as false.
			if(onlyUsables)
				CfgSOManager.addStringAttribute(ispecAsso,"CheckUsability", "onlyUsables");
		}

		public void processResults(com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject ispecAsso,com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject ispecResult) throws RuntimeException 
		{
			// Results come from the "LOCfgSOSpecification" key on the same object that carried the
			// inputs.
			specifications = CfgSOManager.toVector(ispecAsso, "LOCfgSOSpecification");
			onlyUsables = false;
		}
	}

	///////////////////////////////////////////////////
	private static class GetSpecificationsFromUUIDsCmd extends SingleIDLCmdBase 
	{
		private Vector specifications = null;
		private CfgSOUuidList uuids;

		public void setUUIDs(CfgSOUuidList uuidList) 
		{
			uuids = uuidList;
		}

		public String getCommandLateType() 
		{
			return "CfgGetSpecificationsFromName";
		}

		public Vector getSpecifications() 
		{
			return specifications;
		}
		
		public void processInputs(com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject ispecAsso) throws IllegalArgumentException, RuntimeException 
		{
	 		// The whole uuid list goes as one SO attribute under "sfuid", the key
	 		// GetSpecificationsCmd uses for a single byte-array uuid.
	 		CfgSOManager.addSOAttribute(ispecAsso,"sfuid",uuids); //SpecUUID attribute to pass UUID to server
	    }

		public void processResults(com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject ispecAsso,com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject ispecResult) throws RuntimeException 
		{
			specifications = CfgSOManager.toVector(ispecAsso, "LOCfgSOSpecification");
		}
	}

   
};
