/*
 * Fetches the effectivity data of one object instance through a single IDL command.
 * getInstanceEffectivity stores the UID on a shared command, executes it, and packs the
 * modification list, the domain mapping list and the override flag into a HashMap under fixed
 * keys. The command writes the UID as an input attribute in processInputs and fills its result
 * fields in processResults. Because the command is static and reused, its last results stay
 * readable through getMappingList.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.NlsModification;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

import java.util.HashMap;

public class CfgCopyInstanceEffectivity
{

	private static Trace m_Trace = Trace.getInstance("CfgCopyInstanceEffectivity");
	/**
	 * Created on the first call that has a non-null UID, then reused by every later call.
	 */
	private static GetInstanceEffectivityCmd m_Command = null;


	// Class defining the get effectivity  used to get data using command surrogate.
	private static class GetInstanceEffectivityCmd extends SingleIDLCmdBase
	{
		private byte[] m_ObjectUid = null;
		private NlsModification[] m_ModificationList = null; 
		private String []mapList= null;
		private boolean isOverride;

		public void setObjectUid(byte[] iObjectUid)
		{
			m_ObjectUid = iObjectUid;
		}

		public NlsModification[] getModificationList()
		{
			return m_ModificationList;
		}

		public String[] getMapDomainList()
		{
			return mapList ;
		}
	
		public boolean getOverrideStatus()
		{
			return isOverride;
		}

		public String getCommandLateType()
		{
			return "CfgCmdCopyInstanceEffectivity";
		}

		public void processInputs(CATISpecObject iInputSO)
		throws IllegalArgumentException, RuntimeException
		{

			// setObjectUid must be called before inputs are processed; a missing UID aborts with
			// IllegalArgumentException.
			if(null == m_ObjectUid)
				throw new IllegalArgumentException("The Object Uid argument is null.");

			try
			{
				CATISpecAttrKey   lKey	= iInputSO.addAttribute("objectUid",(byte)10, 
				(byte)64, (byte)16, (byte)4);
				CATISpecAttrAccess lAccess = (CATISpecAttrAccess)iInputSO;
				lAccess.setOctetList(lKey,new CATOctetList(m_ObjectUid));
			}
			catch(Exception e)
			{
				// Any failure while adding or setting the attribute surfaces as this
				// RuntimeException, and the cause is dropped.
				throw new RuntimeException("Unable to add the attribute objectUid on the Inputs command attribute.");
			}
		}

		public void processResults(CATISpecObject iInputSO, CATISpecObject iOutputSO)
		throws RuntimeException
		{

			try
			{
				CATISpecAttrAccess lAccess = (CATISpecAttrAccess)iInputSO;
				// Retrive the modification sequence from the root object.
				m_ModificationList=  CfgStreamer.ModificationSeqFromSpecObjectList(lAccess.getSpecObject(lAccess.getAttrKey("modList"), 0));
		
				// Reads the first entry of the modification list only when the list is not empty.
				if(m_ModificationList.length > 0)
					System.out.println("Length of retreived Effectivities:"+m_ModificationList[0].effectivity.length);
				
				 // The short-circuit avoids reading element 0 of an empty list.
				 if(m_ModificationList.length == 0 || m_ModificationList[0].effectivity.length == 0)
					 System.out.println("Part Doesnt Has Any Effectivities");

				String[] lList= CfgSOManager.getListStringValue(iInputSO , "ListOfDomains" );
				mapList = lList;
			
				boolean status = false;
				status = CfgSOManager.getBooleanValue(iInputSO,"isOverride");
				System.out.println("isOverride is:"+status);
				
				isOverride = status;
				

			}
			catch(Exception e)
			{
				e.printStackTrace();
				// Any failure while reading results, such as a missing attribute, is rethrown as a
				// RuntimeException after the stack trace is printed.
				throw new RuntimeException("Unable  to  get  the  modList  on  the  Outputs  command  attribute.");
			}
		}

	}

	/**
	 * Returns a map with the keys "modificationList", "domainMappingList" and "overrideDomain" (a
	 * Boolean). If the UID is null or execution throws, the map comes back empty, because the puts
	 * are the last steps inside the try.
	 */
	public static HashMap getInstanceEffectivity(byte[] iObjectUid)
	{
		m_Trace.println("getConfigTree() {");

		NlsModification[] lModificationList = null;
		String[]listMap =null;
		boolean isOverride = false;
		HashMap returnMap = new HashMap();
		// Check if input argument is not null
		if(null != iObjectUid)
		{
			// Set waiting cursor
			CommonSupport.showWaitingCursor();

			if(null == m_Command)
				m_Command = new GetInstanceEffectivityCmd();

			// Overwrites the UID left by the previous call on the shared command.
			m_Command.setObjectUid(iObjectUid);

			try
			{
				m_Command.execute();
			
				// Results are read from the command's fields after execute returns.
				lModificationList= m_Command.getModificationList();
				listMap = m_Command.getMapDomainList();
				isOverride = m_Command.getOverrideStatus();
			
				if(listMap != null)
				{
					for(int i = 0; i<listMap.length;i++)
					{
					  System.out.println(listMap[i]);
					}
				}
				returnMap.put("modificationList",lModificationList);	
				returnMap.put("domainMappingList", listMap);
				returnMap.put("overrideDomain", new Boolean(isOverride));
			}
			catch(Exception e)
			{
				// The exception is caught here, so the waiting cursor below is still hidden and
				// the caller gets the empty map.
				m_Trace.println("Error during the command execution. " + "(Can not be during attributes processing.)");
				m_Trace.printStackTrace(e);
			}

			// End waiting cursor
			CommonSupport.hideWaitingCursor();
		}
		else
		{
			m_Trace.println("The iObjectUid argument is null. Nothing to do.");
		}

	m_Trace.println("}");

    return returnMap;
  }


	/**
	 * Returns the mapping list stored on the shared command by its last run, or null if no command
	 * has been created yet.
	 */
	public static String[] getMappingList()
	{
		String[] returnResult = null;

		if(null !=m_Command)
		{
			returnResult = m_Command.getMapDomainList();

		}
		return returnResult;
	}
}
