package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Access-right checks run through the CheckDataAccess server command.
 */
public class vpmSecurityServices 
{
	private static Trace vpmTrace = Trace.getInstance("VPM1-Driver-Utils"); 
	
	private static String VPM_LEVEL = null;
	
	private static Hashtable displayFormat = new Hashtable();
	
	//actions transmises au serveur
	private static String ACTION_CHECK_ACCESS  = "CheckAccess";
	private static String ACTION_CHECK_DATA_ACCESS  = "CheckDataAccess";
	private static String ACTION_CHECK_DATA_ACCESS_FOR_LEAVES  = "CheckDataAccessForLeaves";
	private static String ACTION_CHECK_DATA_ACCESSES_FOR_LEAF  = "CheckDataAccessesForLeaf";

	
	/**
	 * Retourne le droit associe a une ressource pour l utilisateur
	 * Format de la cl? : nom du processus
	 */
	public static Integer checkAccess(String resource)
	{
		vpmTrace.println("vpmSecurityServices::checkAccess");
		
		// With no object, the key in the reply map is the resource name alone.
		Hashtable result = checkAccess(new String[]{resource});
		
		if(result == null)
			return null;
					
		vpmTrace.println("retrieving result with key [" + resource + "]");
		
		Integer access = (Integer)result.get(resource);
		
		vpmTrace.println("result [" + access + "]");		 
		
		return access;
	}

	/**
	 * Same as checkAccess(String), through the access model of the given driver instead of the
	 * default one.
	 * @param driver the driver whose server checks the right
	 * @param resource the name of the process
	 * @return the right of the user (0 when granted), null when it cannot be read
	 */
	public static Integer checkAccess(String driver, String resource)
	{
		vpmTrace.println("vpmSecurityServices::checkAccess " + driver);
		
		Hashtable result = checkDataAccess(driver, new String[]{resource}, null, ACTION_CHECK_ACCESS);
		
		if(result == null)
			return null;
		
		vpmTrace.println("retrieving result with key [" + resource + "]");
		
		Integer access = (Integer)result.get(resource);
		
		vpmTrace.println("result [" + access + "]");		 
		
		return access;
	}

	
	
	/**
	 * Retourne une table de hachage associant une ressource et la liste des droits associ?s par l utilisateur
	 * Format de la cl? : nom du processus
	 */
	public static Hashtable checkAccess(String[] resources)
	{
		vpmTrace.println("vpmSecurityServices::checkAccess 2");		
		return checkDataAccess(resources, null, ACTION_CHECK_ACCESS);
	}
	


	/**
	 * Retourne le droit associe a un couple (ressource / objet) pour l utilisateur
	 * Format de la cl? : "objet uuid complet". "|". "nom du processus"
	 */
	public static Integer checkDataAccess(String resource, PELeaf object)
	{
		vpmTrace.println("vpmSecurityServices::checkDataAccess" );
		
	    Hashtable result = checkDataAccess(new String[]{resource}, new PELeaf[]{object}, ACTION_CHECK_DATA_ACCESS);
	    
	    if(result == null)
			return null;
	    
		// This key order, uuid then "|" then resource, must match what the server sends back.
		String key = object.getUuid().toFullString() + "|" + resource;
		
		vpmTrace.println("retrieving result with key [" + key + "]");
		
		Integer access = (Integer)result.get(key);
		
		vpmTrace.println("result [" + access + "]");
	    
	    return access;
	}
	
	/**
	 * Retourne une table de hachage associant un couple (ressource / objet) et la liste des droits associ?s par l utilisateur
	 */
	public static Hashtable checkDataAccess(String[] resources, PELeaf[] objects)
	{
		vpmTrace.println("vpmSecurityServices::checkDataAccess 2" );
		return checkDataAccess(resources, objects, ACTION_CHECK_DATA_ACCESS);
	}
	

	/**
	 * Retourne une table de hachage associant un couple (ressource / objet) et la liste des droits associ?s par l utilisateur
	 */
	private static Hashtable checkDataAccess(String[] resources, PELeaf[] objects, String action)
	{
		vpmTrace.println("vpmSecurityServices::checkDataAccess 3 " );
		
		if( resources == null || resources.length == 0)
			return null;
		
		// Null also means the settings do not support access checks, not only that access is
		// missing.
		if(vpmSettingsServices.isCheckDataAccessSupported() != true)
			return null;		
		
		Vector argumentNames = new Vector();
		Vector arguments = new Vector();
		
		argumentNames.add("_processNames");
		arguments.add(resources);
		
		if(objects != null && objects.length > 0)
		{
			argumentNames.add("_uuidList");
			arguments.add(computeUuidList(objects));
		}
		
		//l action a realiser
		argumentNames.add("_actionToPerform");
		arguments.add(action);
		
		PAResult pamResult = executeOnServer("CheckDataAccess", argumentNames, arguments, new Hashtable());

		// An error with no long message falls through and is parsed like a success. A null
		// pamResult throws at the next line.
		if(pamResult != null && pamResult.getError() != 0 && (pamResult.getLongMessage() != null)){
			return null;
		}
			
	    PAMaskIF mask = pamResult.getMask();
		
		int nbAttributes = mask.getNumberOfAttributes();
			
		PAAttribute curAttribute = null;
		PAList curList = null;
			
		try
		{
			for (int i=0; i < nbAttributes; i++)
            {
				curAttribute = mask.getAttribute(i);
				if (curAttribute.getAttributeName().equals("_CheckDataAccessInstance"))
				{
					// The reply property is named after the action with a leading underscore, for
					// example _CheckAccess.
					curList = (PAList)curAttribute.getProperty("_" + action);
					if(curList != null)
					{
						vpmTrace.println("resultList = " + curList.toString());
					}
					else
						vpmTrace.println("resultList is null");						
					
				}			
            }
        } 
		catch (PortalAccessException e)
        {
        	// After this exception curList may still be null, which is then turned into a null
        	// return.
        	e.printStackTrace(); 
        }
    
		if(curList == null || curList.getValues() == null)
		{  		
			return null;
		}
	
		//traitement supplementaire du retour
		return processResult((String[]) curList.getValues());
	}

	/**
	 * Same as checkDataAccess(String[], PELeaf[], String), run on the server of the given driver.
	 */
	private static Hashtable checkDataAccess(String driver, String[] resources, PELeaf[] objects, String action)
	{
		vpmTrace.println("vpmSecurityServices::checkDataAccess 4 " + driver);
		
		if( resources == null || resources.length == 0)
			return null;
		
		if(vpmSettingsServices.isCheckDataAccessSupported() != true)
			return null;		
		
		Vector argumentNames = new Vector();
		Vector arguments = new Vector();
		
		argumentNames.add("_processNames");
		arguments.add(resources);
		
		if(objects != null && objects.length > 0)
		{
			argumentNames.add("_uuidList");
			arguments.add(computeUuidList(objects));
		}
		
		argumentNames.add("_actionToPerform");
		arguments.add(action);
		
		PAResult pamResult = executeOnServer(driver, "CheckDataAccess", argumentNames, arguments, new Hashtable());

		if(pamResult == null || (pamResult.getError() != 0 && (pamResult.getLongMessage() != null))){
			return null;
		}
			
	    PAMaskIF mask = pamResult.getMask();
		
		int nbAttributes = mask.getNumberOfAttributes();
			
		PAAttribute curAttribute = null;
		PAList curList = null;
			
		try
		{
			for (int i=0; i < nbAttributes; i++)
            {
				curAttribute = mask.getAttribute(i);
				if (curAttribute.getAttributeName().equals("_CheckDataAccessInstance"))
				{
					curList = (PAList)curAttribute.getProperty("_" + action);
				}			
            }
        } 
		catch (PortalAccessException e)
        {
        	e.printStackTrace(); 
        }
    
		if(curList == null || curList.getValues() == null)
		{  		
			return null;
		}
	
		return processResult((String[]) curList.getValues());
	}	
	
		
	private static String[] computeUuidList(PELeaf[] objects)
	{
		vpmTrace.println("vpmSecurityServices::computeUuidList");
		
		if(objects == null)
			return null;
		
		int nbObjects = objects.length;
		
		String[] uuidList = new String[nbObjects];
		
		for(int i=0; i<nbObjects; i++)
		{
			uuidList[i] = objects[i].getUuid().toFullString();
		}
		
		return uuidList;
	}
				
	/**
	 * Each line is "resource|uuid|right". Lines whose right is missing or not an integer are
	 * dropped.
	 */
	private static Hashtable processResult(String[] results)
	{
		vpmTrace.println("vpmSecurityServices::processResult");
		
		if(results == null)
			return null;
		
		int nbRes = results.length;
		String uuidObj = null;
		Integer accessRight = null;
		
		Hashtable myTable = new Hashtable();
		
		for(int i=0; i<nbRes; i++)
		{
			String ressource = null;
			uuidObj = null;
			accessRight = null;
			
			vpmTrace.println("result to process = [" + results[i] + "]");
			
			// StringTokenizer skips empty fields, so "A||5" yields only two tokens and no right at
			// all.
			StringTokenizer input = new StringTokenizer(results[i], "|");
			
			int nbTokens = 3;
			String[] tokens = new String[nbTokens];
			
			for (int j=0; (input.hasMoreTokens()) && (j < nbTokens); j++)
			{
				if(j==0)
				{
					String line = input.nextToken();
					ressource = line;
				}
				
				if(j==1)
				{
					String line = input.nextToken();
					uuidObj = line;
				}
				
				if(j==2)
				{
					String line = input.nextToken();
					
					try
					{
						accessRight = new Integer(line);
					}
					catch(NumberFormatException nfe)
					{
						vpmTrace.println("error format Exception [" + line + "]");
						accessRight = null;
					}
				}
			}
			
			
			if(accessRight != null)
			{
				
				vpmTrace.println("Adding result : [" +
								 ressource + "][" +  
								 uuidObj + "][" +				  			 
								 accessRight + "]");
				
				// A resource of NONE stores the right under the uuid alone; any other value stores
				// "resource|uuid".
				if(ressource.compareTo("NONE") != 0 )
				{
					vpmTrace.println("Adding result in hash : [" +
							 ressource + "|" +  
							 uuidObj + "] - [" +				  			 
							 accessRight + "]");
					
					myTable.put(ressource + "|" +  uuidObj, accessRight);
				}
				else
				{
					vpmTrace.println("Adding result in hash : [" +							 
							 uuidObj + "] - [" +				  			 
							 accessRight + "]");
					
					myTable.put(uuidObj, accessRight);
				}				
			}
		}
		return myTable;
	}
		
	public static Integer retrieveAccess(String processName, PELeaf leaf, Hashtable hTable)
	{
		vpmTrace.println("vpmSecurityServices::retrieveAccess 1");
		
		String leafUuid = null;
		if(leaf != null)
			leafUuid = leaf.getUuid().toFullString();
		
		return retrieveAccess(processName, leafUuid, hTable);	
	}
	
	/**
	 * Looks up "uuid|process", or the process alone when there is no uuid. This order is the
	 * reverse of what processResult stores for resources other than NONE.
	 */
	public static Integer retrieveAccess(String processName, String leafUuid, Hashtable hTable)
	{
			vpmTrace.println("vpmSecurityServices::retrieveAccess 2");
		
		if(hTable == null || processName == null)
			return null;
		
		String key;
		if(leafUuid == null)
			key = processName;
		else
			key = leafUuid + "|" + processName;
			
		Integer accessRight = null;		
		
		accessRight = (Integer)hTable.get(key);
		
		vpmTrace.println("Access found : [" +
				 key + "][" + accessRight + "]");
		
		return accessRight;		
	}
	
	  
	private static PAResult executeOnServer(String command,
			Vector argumentNames,
			Vector parameters,
			Hashtable options)
	{
		vpmTrace.println("vpmSecurityServices::executeOnServer");
		
	    PortalAccessModel PAM =vpmPAMServices.getPAM();
		
	    Hashtable in = new java.util.Hashtable();
	    
		String key;
		String[] values;
		
		int nbStr = argumentNames.size();
		int nbStr2 = parameters.size();		   
		
		// Names and values must pair up one to one; a length mismatch or any value that is not a
		// String or String[] gives null.
		if(nbStr != nbStr2)
			return null;		
				
		for(int i=0; i<nbStr2; i++)
		{	  
			key = (String) argumentNames.elementAt(i);				
			Object value = parameters.elementAt(i);
			
			if(value instanceof String[] )
			{
				values = (String[])value;					
				in.put(key,new PAList(PAList.STRING,values));
			}						
			else if(value instanceof String )
			{
				String stringVal = (String)value;
				vpmTrace.println("retrieved value = [" + stringVal + "]");
				in.put(key,(String)value);
			}
			else
				return null;
		}		
		
		PAResult pamResult = PAM.executeCommand(command,"Static_VPM1",in,options);
		
		//on verifie les erreurs
		int errorCode = pamResult.getError();
		pamResult.getShortMessage();
		String fullMsg = pamResult.getLongMessage();
	 
 	 
		// A server error is also reported to the user; the result is still returned to the caller.
		if (errorCode != 0)
		{
			CommonSupport.sendNonAckMessage(1, fullMsg);
		}
	 
		return pamResult;
	}

	/**
	 * Same as executeOnServer(String, Vector, Vector, Hashtable), through the access model of the
	 * given driver instead of the default one.
	 */
	private static PAResult executeOnServer(String driver,
			String command,
			Vector argumentNames,
			Vector parameters,
			Hashtable options)
	{
		vpmTrace.println("vpmSecurityServices::executeOnServer " + driver);
		
	    PortalAccessModel PAM =vpmPAMServices.getPAM(driver);
		
	    Hashtable in = new java.util.Hashtable();
		
		int nbStr = argumentNames.size();
		int nbStr2 = parameters.size();		   
		
		if(nbStr != nbStr2)
			return null;		
				
		for(int i=0; i<nbStr2; i++)
		{	  
			String key = (String) argumentNames.elementAt(i);				
			Object value = parameters.elementAt(i);
			
			if(value instanceof String[] )
				in.put(key,new PAList(PAList.STRING,(String[])value));
			else if(value instanceof String )
				in.put(key,(String)value);
			else
				return null;
		}		
		
		PAResult pamResult = PAM.executeCommand(command,"Static_VPM1",in,options);
		
		if (pamResult.getError() != 0)
		{
			CommonSupport.sendNonAckMessage(1, pamResult.getLongMessage());
		}
	 
		return pamResult;
	}

		

	/** Resource whose access right allows the paste commands. */
	private static String RESOURCE_PASTE = "VPM;BOM;Paste";

	/** Paste right of the user, asked once. */
	private static Boolean pasteAllowed = null;

	/**
	 * Tells whether the user may paste in a product structure: the access
	 * right of the VPM;BOM;Paste resource is 0. The answer of the server is
	 * kept for the session.
	 */
	public static boolean isPasteAllowed()
	{
		vpmTrace.println("vpmSecurityServices::isPasteAllowed");
		if (pasteAllowed == null)
		{
			Integer access = checkAccess(RESOURCE_PASTE);
			pasteAllowed = new Boolean(access != null && access.intValue() == 0);
		}
		return pasteAllowed.booleanValue();
	}

	/**
	 * Gives the command of a type of an environment whose identifier, alias
	 * or tag is the given name (a name ending in ".SU" also matches without
	 * it).
	 *
	 * @param type the VPM type (its startup is type + ".SU")
	 * @param env the environment
	 * @param commandName the command
	 * @return the command, null when the type has no such command
	 */
	public static PACommand isCommandExists(String type, String env, String commandName)
	{
		vpmTrace.println("vpmSecurityServices::isCommandExists " + type + " " + env + " " + commandName);
		if (type == null || env == null || commandName == null)
			return null;

		PACommandsIF commands = null;
		try
		{
			commands = vpmPAMServices.getPAM().getAllCommandsOnType(type.trim(), env.trim());
		}
		catch (Throwable e)
		{
			vpmTrace.println("no command for type " + type + " : " + e);
		}
		if (commands == null || commands.getCommands() == null)
			return null;

		String shortName = commandName.endsWith(".SU") ? commandName.substring(0, commandName.length() - 3) : commandName;
		PACommandIF[] list = commands.getCommands();
		for (int i = 0; i < list.length; i++)
		{
			if (!(list[i] instanceof PACommand))
				continue;
			PACommand command = (PACommand) list[i];
			String[] names = new String[] { command.getIdent(), command.getAlias(), command.getTag() };
			for (int j = 0; j < names.length; j++)
			{
				if (names[j] != null && (names[j].equals(commandName) || names[j].equals(shortName)))
					return command;
			}
		}
		return null;
	}

	/**
	 * Tells whether a command may be run on the objects of a type of an
	 * environment: the type offers it and it is enabled.
	 *
	 * @param type the VPM type (its startup is type + ".SU")
	 * @param env the environment
	 * @param commandName the command
	 */
	public static boolean isCommandAllowed(String type, String env, String commandName)
	{
		PACommand command = isCommandExists(type, env, commandName);
		return command != null && command.isEnabled();
	}

	/**
	 * Gives the command of a type of an environment (see
	 * isCommandExists(String, String, String)); the VPM type is the VPM V4
	 * object name of the type in the environment, or its name.
	 */
	public static PACommand isCommandExists(PEType type, String env, String commandName)
	{
		if (type == null)
			return null;
		String vpmType = vpmTypeServices.getVPMV4ObjectName(type, env);
		if (vpmType == null)
			vpmType = type.getName();
		return isCommandExists(vpmType, env, commandName);
	}

	/**
	 * Tells whether a command may be run on the objects of a type of an
	 * environment (see isCommandAllowed(String, String, String)); the VPM
	 * type is the VPM V4 object name of the type in the environment, or its
	 * name.
	 */
	public static boolean isCommandAllowed(PEType type, String env, String commandName)
	{
		if (type == null)
			return false;
		String vpmType = vpmTypeServices.getVPMV4ObjectName(type, env);
		if (vpmType == null)
			vpmType = type.getName();
		return isCommandAllowed(vpmType, env, commandName);
	}
}
