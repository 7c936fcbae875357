/*
 * Fetches, in one server command, paired uuid and name lists for many object categories and keeps
 * them in public static fields for the rest of the program to read. createStructure reuses a
 * single GetODTCmd, gives it the request parameters and runs it; processResults then overwrites
 * every cached list from keys on the returned object. The cache is global, so each successful run
 * replaces the lists all readers see, and callers read the fields after createStructure returns.
 * Failures are reported but never passed to the caller, so the previous values stay in place.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.infra.CfgSOUuidList;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

/*
 * Retrieves the ODT structure lists (uuids and names) from the server.
 */
public class CfgMngODTStructure
{
	static public class GetODTCmd extends SingleIDLCmdBase 
	{
		/**
		 * Request parameters sent as the "odt_param" string list; must be non-null by the time the
		 * command executes.
		 */
		private String[] m_szParam = null; 
		
		//Cached values Filled by Result of the Cmd.
		public static CfgSOUuidList lst_uidCO = null;
		public static String[] lst_nameCO = null;
		
		/**
		 * Each uid list pairs with the name list of the same suffix, and both are read from keys
		 * sharing that suffix, e.g. odt_lst_uid_pc and odt_lst_name_pc.
		 */
		public static CfgSOUuidList lst_uidII = null;
		public static String[] lst_nameII = null;

		public static CfgSOUuidList lst_uidAct = null;
		public static String[] lst_nameAct = null;
    	
    	public static CfgSOUuidList lst_uidgMod = null;
		public static String[] lst_namegMod = null;
	
		public static CfgSOUuidList lst_uidMod = null;
		public static String[] lst_nameMod = null;
			
		public static CfgSOUuidList lst_uidCat = null;
		public static String[] lst_nameCat = null;
	
		public static CfgSOUuidList lst_uidSpec = null;
		public static String[] lst_nameSpec = null;
	
		public static CfgSOUuidList lst_uidProg = null;
		public static String[] lst_nameProg = null;
		
		public static CfgSOUuidList lst_uidMls = null;
		public static String[] lst_nameMls = null;
			
		public static CfgSOUuidList lst_uidCH = null;	
		public static String[] lst_nameCH = null;
		
		public static CfgSOUuidList lst_uidPC = null;	
		public static String[] lst_namePC = null;
		
		public static CfgSOUuidList lst_uidPRC = null;	
		public static String[] lst_namePRC = null;
		
		public static CfgSOUuidList lst_uidPM = null;
		public static String[] lst_namePM = null;
	
		public static CfgSOUuidList lst_uidPV = null;
		public static String[] lst_namePV = null;
	
		public static CfgSOUuidList lst_uidPCO = null;
		public static String[] lst_namePCO = null;
		
		/**
		 * The only name list without a uid partner; filled from the "odt_lst_full_spec_name" key.
		 */
		public static String[] lst_nameCatSpec = null;
    	
    	/**
    	 * Package-private, so only code in this package builds the command; createStructure does
    	 * so on its first call.
    	 */
    	GetODTCmd(String[] szParam)
    	{
    		m_szParam = szParam;
    	}    	
    	
    	public void setParam(String[] szParam)
    	{
    		m_szParam = szParam;
    	}

		public String getCommandLateType()
		{
			return "CfgGetODTStructure";
		}

		/**
		 * A null parameter array is rejected before anything is added; a failure while adding the
		 * attribute prints its stack trace and becomes a RuntimeException.
		 */
		public void processInputs(com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject ispecAsso) throws IllegalArgumentException, RuntimeException
		{
			if (null == m_szParam)
				throw new IllegalArgumentException("The specified Param is null.");

			try
			{
				CfgSOManager.addStringListAttribute(ispecAsso, "odt_param", m_szParam);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new RuntimeException("Unable to process the Inputs command attribute.");
			}
		}

		public void processResults(com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject ispecAsso, com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject ispecResult) throws RuntimeException
		{
			// Assignments run in order, so if a read or cast throws partway, the fields already
			// assigned hold this run's values while the rest keep the previous run's, and a uid
			// list may no longer match its name list.
			try
			{
				lst_uidCO = (CfgSOUuidList)CfgSOManager.getSOValue(ispecAsso,"odt_lst_uid_co");
				lst_uidII = (CfgSOUuidList)CfgSOManager.getSOValue(ispecAsso,"odt_lst_uid_II");
				// lst_uidMod reads the "mod" key and lst_uidgMod reads "gmod", as the name
				// lists pair lst_namegMod with "gmod" and lst_nameMod with "mod".
				lst_uidMod = (CfgSOUuidList)CfgSOManager.getSOValue(ispecAsso,"odt_lst_uid_mod");
		
				lst_uidAct = (CfgSOUuidList)CfgSOManager.getSOValue(ispecAsso,"odt_lst_uid_act");
				lst_uidgMod = (CfgSOUuidList)CfgSOManager.getSOValue(ispecAsso,"odt_lst_uid_gmod");
				lst_uidCat = (CfgSOUuidList)CfgSOManager.getSOValue(ispecAsso,"odt_lst_uid_cat");
				lst_uidSpec = (CfgSOUuidList)CfgSOManager.getSOValue(ispecAsso,"odt_lst_uid_spec");
				lst_uidProg = (CfgSOUuidList)CfgSOManager.getSOValue(ispecAsso,"odt_lst_uid_prog");
		
				lst_uidMls = (CfgSOUuidList)CfgSOManager.getSOValue(ispecAsso,"odt_lst_uid_mls");
		
				lst_uidCH = (CfgSOUuidList)CfgSOManager.getSOValue(ispecAsso,"odt_lst_uid_ch");
				lst_uidPC = (CfgSOUuidList)CfgSOManager.getSOValue(ispecAsso,"odt_lst_uid_pc");
				lst_uidPRC = (CfgSOUuidList)CfgSOManager.getSOValue(ispecAsso,"odt_lst_uid_prc");
		
				lst_uidPM = (CfgSOUuidList)CfgSOManager.getSOValue(ispecAsso,"odt_lst_uid_pm");
				lst_uidPV = (CfgSOUuidList)CfgSOManager.getSOValue(ispecAsso,"odt_lst_uid_pv");
				lst_uidPCO = (CfgSOUuidList)CfgSOManager.getSOValue(ispecAsso,"odt_lst_uid_pco");
		
				lst_nameCO = CfgSOManager.getListStringValue(ispecAsso,"odt_lst_name_co");
				lst_nameII = CfgSOManager.getListStringValue(ispecAsso, "odt_lst_name_II");
		
				lst_namegMod = CfgSOManager.getListStringValue(ispecAsso, "odt_lst_name_gmod");
		
				lst_nameAct = CfgSOManager.getListStringValue(ispecAsso,"odt_lst_name_act");
				lst_nameMod = CfgSOManager.getListStringValue(ispecAsso,"odt_lst_name_mod");
				lst_nameCat = CfgSOManager.getListStringValue(ispecAsso, "odt_lst_name_cat");
				lst_nameSpec = CfgSOManager.getListStringValue(ispecAsso, "odt_lst_name_spec");
				lst_nameProg = CfgSOManager.getListStringValue(ispecAsso, "odt_lst_name_prog");
		
				lst_nameMls = CfgSOManager.getListStringValue(ispecAsso, "odt_lst_name_mls");
		
				lst_nameCH = CfgSOManager.getListStringValue(ispecAsso, "odt_lst_name_ch");
				lst_namePC = CfgSOManager.getListStringValue(ispecAsso, "odt_lst_name_pc");
				lst_namePRC = CfgSOManager.getListStringValue(ispecAsso, "odt_lst_name_prc");
	    	
				lst_namePM = CfgSOManager.getListStringValue(ispecAsso, "odt_lst_name_pm");
				lst_namePV = CfgSOManager.getListStringValue(ispecAsso, "odt_lst_name_pv");
				lst_namePCO = CfgSOManager.getListStringValue(ispecAsso, "odt_lst_name_pco");
		
				lst_nameCatSpec = CfgSOManager.getListStringValue(ispecAsso, "odt_lst_full_spec_name");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new RuntimeException("ERROR during processResult on GetODTCmd");
			}
		}
	}//End Command Class
	
	/**
	 * Created on the first createStructure call and kept for later ones; each call replaces its
	 * parameters with setParam before executing.
	 */
	private static GetODTCmd command = null;
	
	public static void createStructure(String[] szParam)
	{
		com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();
    
		if (null == command)
			command = new GetODTCmd(szParam);

		if ( null != command )
			command.setParam(szParam);

		try
		{
			// A VPMServerException is shown to the user in an error dialog and any other exception
			// is only printed. Neither reaches the caller, and the cursor is hidden either way.
			command.execute();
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
	}
}
