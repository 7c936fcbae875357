/*
 * Keeps one shared registry of VPMCmd descriptors that is filled once, from a fixed table, when
 * getInstance(InformationObject) is first called. Two hashtables index the registry: labels map to
 * lists of NLS keys, and NLS keys map to lists of commands kept in registration order. get(key)
 * returns the first command registered under a key. get(key, sources) and getStatus scan a key's
 * commands against the selected PELeaf objects, taking each command's visibility and
 * multi-selection flags into account. getFromLabel resolves a label to its keys and then hands off
 * to get. getInstance() only returns the registry after the one-argument overload has built it.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * VPM Item Manager 
 *
 * VPMItemManager manages a "database" of VPMCmds. Each VPM command may be
 * registered through a symbolic name taken from the NLS file. Such a registered
 * command is associated to a POE.
 * 
 * The VPM Item Manager implements the singleton pattern : there is only one
 * instance.
 *  
 */
public class VPMItemManager
{

	/**
	 * Stays null until getInstance(InformationObject) runs for the first time.
	 */
	static private VPMItemManager theItemManager=null;
	/**
	 * Each label maps to a Vector of NLS keys in the order they were added. A key is appended
	 * again every time another command with the same label and key is registered, so duplicates
	 * can occur.
	 */
	private Hashtable myItems=null;
	/**
	 * Each NLS key maps to a Vector of commands in registration order. Every lookup below scans
	 * that order, so a command registered earlier for a key wins over later ones that also match.
	 */
	private Hashtable myCommands=null;

	/**
	 * Default constructor
	 */
	protected VPMItemManager()
	{
		// Both tables start empty. init relies on myItems being empty to know it has not run yet.
		myItems=new Hashtable();
		myCommands=new Hashtable();
	}

	/**
	 * Only the first call builds the registry, and infoObject is read only during that call. Later
	 * calls ignore their argument. The instance is stored before init runs, so if init throws,
	 * later calls return the partly filled instance and do not retry.
	 */
	static public VPMItemManager getInstance(InformationObject infoObject)
	{
		if(theItemManager==null)
		{
			theItemManager=new VPMItemManager();
      		theItemManager.init(infoObject);
    	}
    	return theItemManager;
 	}
 	
 	/**
 	 * Does not build anything; returns null until the other overload has been called once.
 	 */
 	static public VPMItemManager getInstance()
 	{
 		return theItemManager;
 	}
 	
 	/**
 	 * Registers a command whose command string is VPMCmd.ENABLE.
 	 */
 	public VPMCmd create(String key)
 	{
		return this.create(key, VPMCmd.ENABLE);
	}

 	/**
 	 * Passes null as the type list. add stores this same reference, so setters the caller applies
 	 * to the returned command also change the registered entry.
 	 */
 	public VPMCmd create(String key, String command)
 	{
		VPMCmd newCmd = new VPMCmd(key, command, null);
		this.add(newCmd);
		return newCmd;
	}
	
	/**
	 * Registers a command under its label and its NLS key
	 */
	private void add(VPMCmd item)
	{
		// Hashtable rejects null keys and values, so a null label or NLS key makes put throw
		// NullPointerException. Entries are only ever appended, never replaced.
		String key=item.getNLSKey();

		String label=item.getLabel();
		Vector vKeys=null;
		
		//push the NLS key on the stack refered to the associated label
		if(!myItems.containsKey(label))
		{
    		vKeys=new Vector();
		}
		else
		{
      		vKeys=(Vector)myItems.get(label);
		}
		// Appends before storing. For an existing label, the put simply re-stores the same Vector
		// object.
		vKeys.addElement(key);
		myItems.put(label, vKeys);
		
		Vector vItems=null;
		//push the VPM command on the stack refered to the NLS key
		if(!myCommands.containsKey(key))
		{
    		vItems=new Vector(); //new stack
		}
		else
		{
    		vItems=(Vector)myCommands.get(key);
		}
		// Every key placed in myItems also receives at least one command here. Lookups through a
		// label therefore never meet an empty or missing command list.
		vItems.addElement(item);
		myCommands.put(key, vItems);
	}

  /**
   * Retrieve a VPM command from its label
   * 
   * @param label The label of the command
   * @return The associated VPM command, null otherwise
   */
  public VPMCmd getFromLabel(String label)
  {
    Vector vKeys=null;
    VPMCmd cmd=null;
    
    // Hashtable.get throws on a null label. The loop returns get(key) for the first key registered
    // under the label. Because add fills both tables together, that first key always yields a
    // command.
    vKeys=(Vector)myItems.get(label);
    if(vKeys!=null)
    {
      for(int i=0; i<vKeys.size(); i++)
      {
        cmd=get((String)vKeys.elementAt(i));
        if(cmd != null)
          break;
      }
    }
    return cmd;
  }

  public VPMCmd getFromLabel(String label, PELeaf querySource)
  {
    Vector vKeys=null;
    VPMCmd cmd=null;

    // Wraps querySource in a one-element array, so the multi-selection test in get always passes
    // for every command. The first command visible for querySource under any of the label's keys
    // is returned, with keys tried in registration order.
    vKeys=(Vector)myItems.get(label);
    if(vKeys!=null)
    {
      for(int i=0; i<vKeys.size(); i++)
      {
        cmd=get((String)vKeys.elementAt(i), new PELeaf[] {querySource});
        if(cmd != null)
          break;
      }
    }
    return cmd;
  }

//--------------------------------------------------------------------------------

	/**
	 * Private method free up the client from testing the VPMCmds Vector
	 */
	private Vector getCommands(String key)
	{
		// An unknown key shows an acknowledgement message with a single OK button and then returns
		// null. Every public lookup below goes through here, so each miss triggers that message.
		Vector vCommands = (Vector)myCommands.get(key);
		if(vCommands==null)
		{						
			String msg = " No Commands found for '"+key+"'";
			CommonSupport.sendAckMessage(1, msg,			
														 new String[] {"OK"}, null);
		}
		return vCommands;
	}
	
	/**
	 * Verify a list of query source (PELeaf objects) whether a command refered
	 * by key is supported among the list. The command should be supported by evry
	 * query source to succeed.
	 *
	 * @param key, the command's key
	 * @param querySources, the query source list
	 * @return boolean[] 
	 *		[0] = visibility for the (key, querySources[]) whether the command is supported
	 *			by every query source
	 *			[1] = AND'ed enable flags of the VPM cmds found visible for the 
	 *			query sources
	 */
	public boolean[] getStatus(String key, PELeaf[] querySources)
	{
		// Both flags start false. Only a key with registered commands can turn either of them
		// true.
		boolean[] status = new boolean[2];
		status[0] = false;
		status[1] = false;

		Vector vCommands = getCommands(key);

		int hits = 0;
		if(vCommands != null)
		{
			// status[1] starts true so that it becomes the AND of the enable flags of the matches.
			// If the key exists but no source matches, status[1] stays true while status[0] is
			// false. Callers should read [0] first.
			status[1] = true;
			// Example with two sources and commands A (not multi-selection) and B
			// (multi-selection, enabled). A is skipped for both sources. If B is visible for both,
			// hits reaches 2 and the result is [true, true]. If B is visible for only the first,
			// hits is 1 and the result is [false, true].
			for(int i = 0; i < querySources.length; ++i)
			{
				for(int j = 0; j < vCommands.size(); ++j)
				{
					VPMCmd command = (VPMCmd)vCommands.elementAt(j);
					// if isMultiSel is false exit now
					if(querySources.length<=1 || command.isMultiSel())
					{
						if(command.isVisible(querySources[i]) == true)
						{
							++hits;
							status[1] = status[1] && command.isEnabled();
							// Only the first visible command per source counts. Each source adds
							// at most one hit, so hits never exceeds querySources.length.
							break; // exit j loop
						}
					}
				}
			}

			// An empty querySources array gives 0 == 0, so a registered key reports [true, true]
			// without any visibility check.
			if(hits == querySources.length)
			{
				status[0] = true;
			}
		}

		return status;
	}
	
	
	/**
	 * Verify a list of query source (PELeaf objects) whether a command refered
	 * by key is supported among the list. The command should be supported by evry
	 * query source to succeed.
	 *
	 * @param key, the command's key
	 * @param querySources, the query source list
	 * @return boolean
	 */
	public boolean isVisible(String key, PELeaf[] querySources)
	{
		// Drops the enable flag. For an unknown key, the message from getCommands is still shown.
		return getStatus(key, querySources)[0];
	}


	/**
	 * Retrieve the VPMCmd refered to a NLS key.
	 *
	 * @param key The NLS key
	 * @return The refered command, null otherwise
	 */
	public VPMCmd get(String key)
	{
    VPMCmd item = null;
    Vector vCommands = getCommands(key);
    if(vCommands!=null)
    {
    	// Returns the first registered command, whatever its types or visibility. The Vector
    	// cannot be empty because add appends before storing it.
    	item = (VPMCmd)vCommands.elementAt(0);
    }
   	return item;
	}

  /**
   * Retrieve a VPM command that may be applied to a list of PE leafs
   * 
   * @param key The NLS key
   * @param querySources List of query sources (PELeaf objects)
   * @return The associated VPMCmd, null otherwise
   */
	public VPMCmd get(String key, PELeaf[] querySources)
	{
		VPMCmd item = null;
		Vector vCommands = getCommands(key);
		if(vCommands!=null)
		{
			// Sources are scanned in order, and for each source the commands are scanned in
			// registration order. Unlike getStatus, a command visible for only one of several
			// sources is enough. An empty array returns null.
			int maxQuerySources = querySources.length;
			for(int i = 0; i < maxQuerySources; ++i)
			{
				int maxCommands = vCommands.size();
				// Example with sources [s1, s2] and commands [A single-selection, B
				// multi-selection]. A is skipped because there are two sources. B is tested
				// against s1 and, if not visible there, against s2.
				for(int j = 0; j < maxCommands; ++j)
				{
					VPMCmd command = (VPMCmd)vCommands.elementAt(j);
					// if isMultiSel is false exit now
					if(maxQuerySources<=1 || command.isMultiSel())
					{
						if(command.isVisible(querySources[i]) == true)
						{
							item =  command; //save the command
							break; // exit j loop
						}
					}
				}
				if(item != null)
				{
					break; // exit i loop
				}
			}
		}
		return item;
	}

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------

	private void init(InformationObject infoObject)
	{
		VPMCmd item;
		
		// Guards against a second fill. getInstance calls init only on a fresh instance, so the
		// table is empty then.
		if(myItems.size()>0)
      return;

		// vpm_level is the first argument to every versionComparator.compare call below. Those
		// calls decide whether certain commands are registered and which type list or URL they
		// get.
		String vpm_level=vpmDataServices.getVPMLevel();
		int len=-1;
		// actionRequired selects between two URL families for the ACTION edit, promote and demote
		// commands.
		boolean actionRequired=vpmSettingsServices.isXMLActionRequired();
		// The "DataSettingManager" entry must be a DataSettingManager, otherwise the cast throws.
		// Every servlet URL below is strURL followed by a class path, so they all share this
		// protocol prefix.
		String protocol=
				((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
		String strURL=protocol+"casta/type.com.lanvebex.catweb";

		// This one array object is passed to every PART_LIST-only command registered below.
		String[] typePL = new String[] {"PART_LIST"};
		
		///////////////////////////////////////////////////////////////////////////////////////
		item = new VPMCmd("OpenPSN_Str", VPMCmd.ENABLE, typePL);
		item.setMultiSel(false);
		add(item);

		item = new VPMCmd("VPM1Tree_Str", VPMCmd.ENABLE, typePL);
		item.setURL("bean://com.lanvebex.vpm1.tree.catlet." +
				"VPM1TreeCATlet?");
    item.setMultiSel(false);
		add(item);   
    
		// Registered without setting a URL.
		item = new VPMCmd("VPM1TreeFiltered_Str", VPMCmd.ENABLE, typePL, 
				null, "01.06.16");
		item.setMultiSel(false);
		add(item); 

		///////////////////////////////////////////////////////////////////////////////////////
		String urlAddLink = strURL+".classicVPM1.vpmProduct.LinkWithVpmProduct"+
				"?toolbar=false";
		item = new VPMCmd("LinkWith_Str", "UpdateGraph", typePL, 
											VPMCmd.NOT_ROOT);
		item.setURL(urlAddLink);
		item.setMultiSel(true);
		add(item);

		item = new VPMCmd("PasteRelation_Str", "PasteRelation", typePL, 
				"PasteVPMARequired", "01.05.17", VPMCmd.ROOT);
		item.setMultiSel(true);
		add(item);

		item = new VPMCmd("LinkWithSamePosition_Str", "UpdateGraph", 
											typePL, VPMCmd.NOT_ROOT);
		item.setURL(urlAddLink + "&_portalSamePosition=true");
		item.setMultiSel(true);
		add(item);

		item = new VPMCmd("PasteQuantity_Str", "UpdateGraph", 
											typePL, "PasteQuantityRequired", "01.05.10", 
											VPMCmd.NOT_ROOT);
		item.setURL(urlAddLink + "&_portalQuantity=true");
		item.setMultiSel(true);
		add(item);

		// Has the same URL as LinkWithSamePosition_Str. The two commands differ in their key,
		// command string, the extra string argument and the version string.
		item = new VPMCmd("PasteSamePosition_Str", "UpdateGraph", 
			typePL, "PasteQuantityRequired", "01.05.10", VPMCmd.NOT_ROOT);
		item.setURL(urlAddLink + "&_portalSamePosition=true");
		item.setMultiSel(true);
		add(item);
		
		///////////////////////////////////////////////////////////////////////////////////////
		String urlAddPartInOtherConfig = strURL+".classicVPM1.vpmProduct."+
          "AddInOtherConfig"+"?toolbar=false";
		item = new VPMCmd("AddPartInOtherConf_Str", "UpdateGraph", 
				typePL, "EnableAddPartInOtherConfig", "01.06.18", 
				VPMCmd.ALL_NOT_ROOT);
		item.setURL(urlAddPartInOtherConfig);
		item.setMultiSel(true);
		add(item);
		
		///////////////////////////////////////////////////////////////////////////////////////
		item = new VPMCmd("CutLink_Str", "UpdateGraph", typePL, null, null,
											VPMCmd.ALL_NOT_ROOT);
		item.setURL(strURL+".classicVPM1.vpmProduct.SendCutToCATIAServlet"+
			"?toolbar=false");
		item.setMultiSel(true);
		add(item);

		///////////////////////////////////////////////////////////////////////////////////////
		if(vpmSettingsServices.isNewCommitModification())
		{
			item = new VPMCmd("ComMo_Str", "CommitGraph", typePL, VPMCmd.NOT_ROOT);
		}
		else
		{
			item = new VPMCmd("ComMo_Str", "CommitLog", typePL, VPMCmd.NOT_ROOT);
			item.setURL(strURL+".classicVPM1.vpmProduct.CommitModification" +
        "?ShowStatus=true&toolbar=false");
		}
		item.setMultiSel(false);
		add(item);
		
		// RolMo_Str exists only under the new commit setting. Without it, a lookup of this key
		// reaches getCommands and shows its message.
		if(vpmSettingsServices.isNewCommitModification())
		{
			item = new VPMCmd("RolMo_Str", "CommitGraph", typePL, VPMCmd.NOT_ROOT);
			item.setURL(strURL+".classicVPM1.vpmProduct.RunCommandVpmProduct" +
				"?ShowStatus=true&toolbar=false&_Rollback=True");				
			item.setMultiSel(false);
			add(item);
		}
		///////////////////////////////////////////////////////////////////////////////////////
		item = new VPMCmd("ReplaceFromClipboard_Str", 
			  "UpdateGraph", typePL, VPMCmd.ALL_NOT_ROOT);
			  item.setURL(strURL+".classicVPM1.vpmProduct.SendReplaceToCATIAServlet" +
				"?toolbar=false");		    
		item.setMultiSel(true);
		add(item);

		///////////////////////////////////////////////////////////////////////////////////////
		item = new VPMCmd("ReplaceFromList_Str", VPMCmd.ENABLE,
											typePL, VPMCmd.ALL_NOT_ROOT);
		if(versionComparator.compare(vpm_level, "01.05.07")!=2)
		{
			item.setURL(strURL+".classicVPM1.vpmProduct.ReplaceFromList" +
					"?ShowStatus=true&toolbar=false");
			item.setMultiSel(true);
			add(item);
		}
		///////////////////////////////////////////////////////////////////////////////////////
		item = new VPMCmd("ReplacePartCustom_Str",
			  "ReplacePartCustom", typePL, VPMCmd.ALL_NOT_ROOT);
		if(versionComparator.compare(vpm_level, "01.05.35")!=2)
		{
			item.setURL(strURL+".classicVPM1.vpmProduct.ReplacePartCustom" +
				"?ShowStatus=true&toolbar=false");
			item.setMultiSel(false);
			add(item);
		}

		///////////////////////////////////////////////////////////////////////////////////////      
		item = new VPMCmd("ReplaceFromClipboardSamePosition_Str", "UpdateGraph", 
											typePL, "ReplaceSamePositionRequired", null, VPMCmd.ALL_NOT_ROOT);
		item.setURL(strURL+".classicVPM1.vpmProduct.ReplaceVpmProduct" +
			"?ShowStatus=true&toolbar=false" + "&_portalSamePosition=true");
		item.setMultiSel(false);
		add(item);

		// Uses the constructor without a command string.
		item = new VPMCmd("ManageCH", typePL, null, null, VPMCmd.ROOT);
		add(item);

		//The following commands works on a single query source
		item = new VPMCmd("PartUpdateVer_Str", "UpdateVersion", typePL);
		item.setMultiSel(false);
		add(item);
		item = new VPMCmd("Version_SamePart_Str", "NewVersion", typePL);
		item.setMultiSel(false);
		add(item);
		item = new VPMCmd("Version_DiffPart_Str", "CreateNewVerDiffPart",
				typePL);
		item.setMultiSel(false);
		add(item);
		
		// Uses the eight-argument constructor, which carries a second string,
		// "IncrementConfigFilter.SU", after the command name.
		item = new VPMCmd("EditConfFly_Str", "IncrementConfigTag", 
			"IncrementConfigFilter.SU", typePL, null, null, VPMCmd.NOT_ROOT, null);
		add(item);
		
		item = new VPMCmd("SetConf_Str", "SetConfigurable", typePL);
		add(item);
		
		// kept to extend its visibility further below
		VPMCmd infoLinkItem = new VPMCmd("InfoLink_Str", "GetInfoLink", typePL, 
											null, "01.05.06", VPMCmd.ALL_NOT_ROOT);
		// Only this stored reference is changed later by setVisibility, so the change applies to
		// the registered entry itself.
		add(infoLinkItem);

		item = new VPMCmd("AddDocument", VPMCmd.ENABLE, typePL, VPMCmd.NOT_ROOT);
		item.setMultiSel(false);
		add(item);
		
		item = new VPMCmd("ACTION", "Create", typePL, VPMCmd.NOT_ROOT);
		item.setMultiSel(false);
		add(item);
		
		item = new VPMCmd("PART", "Create", typePL, VPMCmd.NOT_ROOT);
		item.setMultiSel(false);
		// Built from protocol instead of strURL, but the resulting string equals strURL +
		// ".classicVPM1.vpmProduct.createNewObject?toolbar=false".
		item.setURL(protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.createNewObject"+"?toolbar=false");
		add(item);
		
		add(new VPMCmd("ManageOptions_Str", "ManageOptionDictionary", 
			    typePL, null, "01.05.07"));

		item = new VPMCmd("IdentifyChanges", typePL, null, "01.05.07", VPMCmd.NOT_ROOT);
		item.setURL(strURL+".classicVPM1.vpmProduct.IdentifyChangesCmd" + 
			"?ShowStatus=true&toolbar=false");
		item.setMultiSel(false);
		add(item);

		item = new VPMCmd("Duplicate", typePL, null, "01.05.07", VPMCmd.ALL);
		item.setMultiSel(false);
		add(item);

		item = new VPMCmd("DuplicateAssembly_Str", "Duplicate", 
			typePL, "DuplicateAssemblyRequired", "01.05.35", VPMCmd.ALL);
		item.setMultiSel(false);
		add(item);

    	// This test and the later SaveInFile test are complementary. SaveInFile is registered
    	// exactly once: for PART_LIST only when compare returns 2, and with the wider part,
    	// document, model and feature list otherwise.
    	if(versionComparator.compare(vpm_level, "01.05.34")==2)
    	{
    		add(new VPMCmd("SaveInFile", typePL, null, "01.05.08", VPMCmd.NOT_ROOT));
    	}

		add(new VPMCmd("ChildAnalysis", typePL, null, "01.05.09", VPMCmd.NOT_ROOT));
		add(new VPMCmd("ParentAnalysis", typePL, null, "01.05.09", VPMCmd.NOT_ROOT));
		add(new VPMCmd("BranchAnalysis", 
			typePL, "AnalysisRequired", "01.05.09", VPMCmd.NOT_ROOT));
		add(new VPMCmd("ConfigAnalysis", 
			typePL, "AnalysisRequired", "01.05.09", VPMCmd.NOT_ROOT));

		item = new VPMCmd("DefineEffectivity", 
											typePL, null, "01.05.09", VPMCmd.ALL_NOT_ROOT);
		// The only command in this table that calls setCommitModificationRequired.
		item.setCommitModificationRequired(true);
		add(item);
		
		add(new VPMCmd("EditEffectivity", 
											typePL, null, "01.05.09", VPMCmd.ALL_NOT_ROOT));
    	add(new VPMCmd("CopyEffectivity", 
			typePL, null, "01.05.35", VPMCmd.ALL_NOT_ROOT));
    	add(new VPMCmd("PasteEffectivity", 
			typePL, null, "01.05.35", VPMCmd.ALL_NOT_ROOT));

		add(new VPMCmd("SetConfigOnSubAssembly", 
			typePL, null, "01.05.26", VPMCmd.NOT_ROOT));

		add(new VPMCmd("QueryClash_Str", "ExecuteQueryTag", "ExecuteQueryTag.SU",
				typePL, "QueryClashRequired", "01.05.10", VPMCmd.NOT_ROOT, null));
		add(new VPMCmd("Sort_Str", VPMCmd.ENABLE,
			typePL, "SortRequired", "01.05.10", VPMCmd.NOT_ROOT));
		item = new VPMCmd("ManageDateMilestones", typePL, null, "01.05.15");
		add(item);
		item = new VPMCmd("ManageRangeMilestones", typePL, null, "01.05.15");
		add(item);

		item = new VPMCmd("UnSetConf_Str", "UnSetConfigurable", typePL, null, "01.05.16");
		add(item);
		item = new VPMCmd("DeleteProdDic_Str", "DeleteProductDictionary", typePL, null, "01.05.16");
		add(item);

		///////////////////////////////////////////////////////////////////////////////////////
		// CSB SECTION
		///////////////////////////////////////////////////////////////////////////////////////
		item = new VPMCmd("DisplayFilter", typePL, "CSBRequired", "01.05.20", VPMCmd.NOT_ROOT);
		// The base URL already carries "?" and InstanceName. SpaceMap_Str and Volume_Str reuse it
		// and append "&_AlgorithmToApply=".
		String urlAdvFilterCmd = strURL+".classicVPM1.vpmProduct." +
			"AdvancedFilterCmd"+"?ShowStatus=true&toolbar=false" + 
			"&InstanceName=Filter";
		item.setURL(urlAdvFilterCmd);
		add(item);
		
		item = new VPMCmd("SpaceMap_Str", 
			"DisplayFilter", typePL, "CSBRequired", "01.05.20", VPMCmd.NOT_ROOT);
		item.setURL(urlAdvFilterCmd + "&_AlgorithmToApply=Spacemap" );
		add(item);
		
		item = new VPMCmd("Volume_Str", 
			"DisplayFilter", typePL, "CSBRequired", "01.05.20", VPMCmd.NOT_ROOT);
		item.setURL(urlAdvFilterCmd + "&_AlgorithmToApply=Volume" );
		add(item);

		// These commands are registered without URL
		add(new VPMCmd("CreateCSBProduct", typePL, "CSBRequired", "01.05.20"));
		add(new VPMCmd("DeleteCSBProduct", typePL, "CSBRequired", "01.05.20"));
		///////////////////////////////////////////////////////////////////////////////////////

		// kept to extend its visibility further below
		VPMCmd changeMaturityItem = new VPMCmd("ChangeMaturity", typePL);
		add(changeMaturityItem);
		
		String urlBaseUserName=strURL+".classicVPM1.vpmProduct.IdentifyLockedObject"+"?ShowStatus=true&toolbar=false";

		item = new VPMCmd("AllLocked_Str", "GetCheckOutedObjects", typePL, null, "01.05.15", VPMCmd.NOT_ROOT);
    
		item.setURL(urlBaseUserName);
		item.setMultiSel(false);
		add(item);
		
		item = new VPMCmd("AllLockedByUser_Str", "GetCheckOutedObjects", typePL, null, "01.05.15", VPMCmd.NOT_ROOT);
    // The userName property is cast to String and upper-cased. If the property is missing, a
    // NullPointerException stops init with only the earlier commands registered. For example, a
    // user name "abc" produces "&_byUser=ABC".
    String userName = ((String)infoObject.getProperty("userName")).toUpperCase();
		item.setURL(urlBaseUserName+"&_byUser="+userName);
		item.setMultiSel(false);
		add(item);

		///////////////////////////////////////////////////////////////////////////////////////
		//Compare graph 
     
		item = new VPMCmd("CollapseNode", typePL, null, "01.05.20", VPMCmd.NOT_ROOT);
		item.setMultiSel(true);
		add(item);
		// If the property is set, the version string for both graph-compare commands drops from
		// "01.06.01" to "01.05.20".
		boolean bForceCompareCmd = cdmaProperties.getBoolean("ForceCompareGraph");
		String minimumVpmLevelRequiredForGraphCompare = "01.06.01";
    
		if(bForceCompareCmd)
		{
			minimumVpmLevelRequiredForGraphCompare = "01.05.20";
		}
		
    	item = new VPMCmd("CompareGraphWithBase_Str", VPMCmd.ENABLE, typePL, "CompareGraphRequired", 
			minimumVpmLevelRequiredForGraphCompare, VPMCmd.NOT_ROOT);
  		item.setMultiSel(false);
  		add(item);

  		item = new VPMCmd("CompareGraph_Str", VPMCmd.ENABLE, typePL, "CompareGraphRequired", 
			minimumVpmLevelRequiredForGraphCompare, VPMCmd.NOT_ROOT);
  		item.setMultiSel(true);
  		add(item);


		///////////////////////////////////////////////////////////////////////////////////////
		// Multi-Configuration Outlook section
		///////////////////////////////////////////////////////////////////////////////////////
		item = new VPMCmd("SelectCHFromRootPart_Str", VPMCmd.ENABLE, typePL, VPMCmd.ROOT);
		item.setMultiSel(false);
		add(item);

		// ROOT_UNDER_CH is used here and by ManageCHFromRoot_Str, while SelectCHFromRootPart_Str
		// uses ROOT.
		item = new VPMCmd("SelectCHFromRoot_Str", VPMCmd.ENABLE, typePL, VPMCmd.ROOT_UNDER_CH);
		item.setMultiSel(false);
		add(item);

		item = new VPMCmd("ManageCHFromRoot_Str", "ManageCH", typePL, VPMCmd.ROOT_UNDER_CH);
		add(item);
		
		item = new VPMCmd("HighlightConfig_Str", "HighlightConfig", typePL, null, "01.05.30", VPMCmd.NOT_ROOT);
		String highlightConfigURL = strURL+
			".classicVPM1.vpmProduct.HighlightConfiguration"+ "?ShowStatus=true&toolbar=false";
		item.setURL(highlightConfigURL);
		item.setMultiSel(false);
		add(item);
    
		item = new VPMCmd("SearchPSN", typePL, "SearchPartInPSNRequired", "01.05.25", VPMCmd.NOT_ROOT);
		String searchPartInPSNURL = strURL+
			".classicVPM1.vpmProduct.SearchPartInPSN"+ 
			"?ShowStatus=true&toolbar=false";
		item.setURL(searchPartInPSNURL);
		item.setMultiSel(true);
		add(item);
    	
 		item = new VPMCmd("LocateByString", VPMCmd.ENABLE, typePL, VPMCmd.NOT_ROOT);
    	item.setMultiSel(false);
    	add(item);
    	
 		item = new VPMCmd("RefreshPSN", typePL, "SearchPartInPSNRequired", "01.05.25", VPMCmd.NOT_ROOT);
		String refreshPSNURL = strURL+
			".classicVPM1.vpmProduct.RefreshPSN"+ 
			"?ShowStatus=true&toolbar=false";
		item.setURL(refreshPSNURL);
		item.setMultiSel(true);
		add(item);
		
		/////////////////////////////////////////////////////////////////////
		//Where Used Commands
		String strCMDRWU = "ReplaceWhereUsed";
		String strMinimumVpmLevel = "01.05.26";
		String strRequired = "ReplaceWhereUsedRequired";
		
		String urlWhereUsed = strURL+
			".classicVPM1.vpmProduct.ReplaceWhereUsed" + 
			"?ShowStatus=true&toolbar=false";
		
		item = new VPMCmd("RWUFromClipboard_Str", strCMDRWU, 
			typePL, strRequired, strMinimumVpmLevel);
		item.setURL(urlWhereUsed + "&_Mode=Clipboard");
		add(item);
		
		item = new VPMCmd("RWUPartVersion_Str", strCMDRWU, 
			typePL, strRequired, strMinimumVpmLevel);
		item.setURL(urlWhereUsed + "&_Mode=Version");
		add(item);
		
		item = new VPMCmd("RWUInProduct_Str", strCMDRWU, 
			typePL, strRequired, strMinimumVpmLevel);
		item.setURL(urlWhereUsed + "&_Mode=Product");
		item.setMultiSel(true);
		add(item);
		
		/////////////////////////////////////////////////////////////////////
		//Rule commands
		add(new VPMCmd("EditRules_Str", 
			VPMCmd.ENABLE, typePL, null, "01.06.16"));
		
		/////////////////////////////////////////////////////////////////////
		//Folder Dependencies
		
		String[] typeDOC = new String[] {"DOC"};
		
		item = new VPMCmd("ExpandDependencies", typeDOC, null, "01.05.23", VPMCmd.ALL_NOT_ROOT);
		String expandFolderURL = strURL+
			".classicVPM1.vpmProduct.ExpandDependencies"+ 
			"?ShowStatus=true&toolbar=false";
		item.setURL(expandFolderURL);
		item.setMultiSel(false);
		add(item);
		
		item = new VPMCmd("GetContext", typeDOC, null, "01.05.23", VPMCmd.ALL);
		String getContext = strURL+
			".classicVPM1.vpmProduct.GetContext"+ 
			"?ShowStatus=true&toolbar=false";
		item.setURL(getContext);
		item.setMultiSel(false);
		add(item);
		
		String docCommandattributeFilter="DOCUMENT.C_TYPE_REP";
		String docCommandattributeFilterValue="psn";
		// This one-entry table pairs "DOCUMENT.C_TYPE_REP" with "psn" and is handed to the
		// seven-argument constructor of LoadPSNFromDoc_Str.
		Hashtable hashConstraint = new Hashtable();
		hashConstraint.put(docCommandattributeFilter,docCommandattributeFilterValue);
		item = new VPMCmd("LoadPSNFromDoc_Str", "Create", 
			typeDOC, "LoadPSNFromDocRequired", "01.05.25", VPMCmd.ALL, hashConstraint ); 
		String loadPSN = strURL+
			".classicVPM1.vpmProduct.LoadPSN"+ 
			"?ShowStatus=true&toolbar=false";
		item.setURL(loadPSN);
		add(item);
		
		String typeSlayback[]=
		{
		  "DOC",
		  "CATIA_MODEL"
		};
		
		item = new VPMCmd("CollapseNode", typeSlayback, null, "01.06.16", VPMCmd.NOT_ROOT);
		item.setMultiSel(true);
		add(item);
		
		
		// Uses the same command strings as the PART_LIST version commands, but under different
		// keys and for DOC and CATIA_MODEL.
		item = new VPMCmd("PartUpdateRev_Str", "UpdateVersion", typeSlayback);
		add(item);
		item = new VPMCmd("Revision_SamePart_Str", "NewVersion", typeSlayback);
		add(item);
		/////////////////////////////////////////////////////////////////////
		//BackupManagement
		add(new VPMCmd("BackupManagement", 
			typeSlayback, "BackupManagementRequired", "01.05.18"));
		//////////////////////////////////////////////////////////////////////
		String[] typePEntry = new String[] {"PART_LIST", "DOC",     
																							"CATIA_MODEL"};
		item = new VPMCmd("AddFeat", VPMCmd.ENABLE, typePEntry, null, 
			"01.05.01", VPMCmd.NOT_ROOT);
		item.setMultiSel(false);
		add(item);

		// kept to extend its visibility further below
		VPMCmd modOwnFeatItem = new VPMCmd("ModOwn_Str", "ModifyOwnershipFeat", typePEntry, 
										 null, "01.05.06");
		add(modOwnFeatItem);
		
		item = new VPMCmd("OpenQueryFeatures_Str", VPMCmd.ENABLE, typePEntry, null, "01.06.18");
		item.setMultiSel(false);
		add(item);

		///////////////////////////////////////////////////////////////////////
		//Multi Configuration Outlook Properties 
		String strURLEdProp=strURL+".classicVPM1.vpmProduct."
			+"EditVpmProduct"+"?ShowStatus=true&toolbar=false";
		item = new VPMCmd("EdProp_Str", VPMCmd.ENABLE, typePEntry);
		item.setURL(strURLEdProp);
		add(item);

		add(new VPMCmd("ExtractSave", typePEntry, null, "01.05.31"));

		// Extends the part, document and model list with FEAT. Most lifecycle commands below share
		// this array.
		String[] typePDOCMDELFEAT_FEAT = new String[] {"PART_LIST", "DOC",     
																									"CATIA_MODEL", "FEAT"}; 
		add(new VPMCmd("Checkin_Str", "CheckinFeat", typePDOCMDELFEAT_FEAT, 
			null, "01.05.04"));
		add(new VPMCmd("Checkout_Str", "CheckoutFeatTag", "Checkout.SU", typePDOCMDELFEAT_FEAT, 
						 null, "01.05.04", VPMCmd.ALL, null));
		add(new VPMCmd("TransferLock", typePDOCMDELFEAT_FEAT, "TransferLockRequired", "01.05.25"));
		add(new VPMCmd("Replicate", typePDOCMDELFEAT_FEAT, null, "01.05.15"));
		add(new VPMCmd("TransferToSite", typePDOCMDELFEAT_FEAT, null, "01.05.15"));
		add(new VPMCmd("AddToQueue", typePDOCMDELFEAT_FEAT, null, "01.05.15"));
		add(new VPMCmd("Promote", typePDOCMDELFEAT_FEAT));
		add(new VPMCmd("Demote", typePDOCMDELFEAT_FEAT));

		// Applied to the registered ChangeMaturity entry after the lifecycle commands have been
		// added.
		changeMaturityItem.setVisibility(typePDOCMDELFEAT_FEAT, null, "01.05.13", VPMCmd.ALL);
		
		add(new VPMCmd("Del_Str", "Delete", typePDOCMDELFEAT_FEAT));
		// Same pattern for InfoLink_Str, which was registered for PART_LIST earlier.
		infoLinkItem.setVisibility(typePDOCMDELFEAT_FEAT, null, "01.05.10", VPMCmd.ALL_NOT_ROOT);

    if(versionComparator.compare(vpm_level, "01.05.34")!=2)
    {
    	add(new VPMCmd("SaveInFile", typePDOCMDELFEAT_FEAT, null, "01.05.08", VPMCmd.NOT_ROOT));
    }
		
		String[] typePDOCMDELFEAT_FEAT_ACTION = new String[] { "PART_LIST", "DOC", 
      "CATIA_MODEL", "FEAT", "ACTION"};
		item = new VPMCmd("Subscribe_Str", "PubSub", 
			typePDOCMDELFEAT_FEAT_ACTION, null, "01.05.06");
		item.setMultiSel(false);
		String strSubscribeCmd = "Subscribe";
		// "Subscribe" stays selected only when compare returns 2. Otherwise the XML servlet name
		// is used. The URL is built from protocol with a different package path instead of strURL.
		if( versionComparator.compare(vpm_level, "01.05.12")!=2)
		{
			strSubscribeCmd = "SubscribeXML";				
		}  
		item.setURL(protocol+"casta/type.com.lanvebex.vpmnt.pubsub."+strSubscribeCmd+"?ShowStatus=true" + "&toolbar=false");
		add(item);

		String[] typeACTION	= new String[] {"ACTION"};
		item = new VPMCmd("EdProp_Str", "EditAction", typeACTION);
		String strActionURlEditParams="";
		// For example, when actionRequired is true, EditAction goes through RunCommandVpmAction
		// with _portalCommandName=EditAction. When it is false, the Action entity URL is used.
		if(actionRequired)
		{
			strActionURlEditParams=strURL+".classicVPM1.vpmProduct.RunCommandVpmAction" + 
			"?ShowStatus=true" + "&toolbar=false"+"&_portalCommandName=EditAction";
		}
		else
		{
		   strActionURlEditParams=strURL+".classicVPM1.entity.Action" + "?toolbar=false";
		}
		item.setURL(strActionURlEditParams);
		add(item);

		item = new VPMCmd("Promote_Str", "PromoteAction", typeACTION);
		String strPromote="";
		// Follows the same choice as the edit URL. Only the RunCommandVpmAction branch adds
		// _portalApplicationDriver=True.
		if(actionRequired)
		{
			
			strPromote=strURL+".classicVPM1.vpmProduct.RunCommandVpmAction" + 
			"?ShowStatus=true" + "&toolbar=false"+"&_portalCommandName=PromoteAction&_portalApplicationDriver=True";
			
		}
		else
		{
		  strPromote=strURL+".classicVPM1.session.promoteAction"+"?toolbar=false&Promote=Promote";						
		}
		item.setURL(strPromote);
		add(item);

		item = new VPMCmd("Demote_Str", "DemoteAction", typeACTION);
		String strDemote="";
		if(actionRequired)
		{
			
			strDemote=strURL+".classicVPM1.vpmProduct.RunCommandVpmAction" + 
			"?ShowStatus=true" + "&toolbar=false"+"&_portalCommandName=DemoteAction&_portalApplicationDriver=True";
			
		}
		else
		{
		  strDemote=strURL+".classicVPM1.session.demoteAction"+"?toolbar=false&Demote=Demote";						
		}
		item.setURL(strDemote);
		add(item);

		// Multi-selection is switched off explicitly for this ACTION command.
		String urlActionURlAddParams=strURL +".classicVPM1.vpmProduct.Effect"+ "?ShowStatus=true&toolbar=false";
			
		item = new VPMCmd("AddProposedEffect_Str", "AddProposedEffectivities", typeACTION,
			"AddProposedEffectivitiesRequired", "01.05.08");
		item.setURL(urlActionURlAddParams);
		item.setMultiSel(false);
		add(item);
		
		String urlParams="";
		
		item = new VPMCmd("ModOwn_Str", "TransferAction", typeACTION, "XMLActionRequired", "01.05.18");
		urlParams=strURL+".classicVPM1.vpmProduct.RunCommandVpmAction";
		item.setURL(urlParams+"?ShowStatus=true&toolbar=false"+"&_portalApplicationDriver=True&_portalCommandName=TransferAction");
    	// The setting maps directly onto the command's multi-selection flag.
    	boolean transferAvailableInMultiSel = vpmSettingsServices.isTransferOwnershipMultiSelSupported();
    	if(transferAvailableInMultiSel)
    	{
    		item.setMultiSel(true);
    	}
    	else
    	{
    		item.setMultiSel(false);
    	}
		add(item);
		
		item = new VPMCmd("Generate_Str", "GenerateChildAction", typeACTION, "XMLActionRequired", "01.05.18");
		item.setMultiSel(false);
    	String urlParamsGeneChildAction=strURL+".classicVPM1.vpmProduct.RunCommandVpmAction";				
		item.setURL(urlParamsGeneChildAction+"?ShowStatus=true&toolbar=false"+"&_portalApplicationDriver=True");
    item.setMultiSel(false);
    add(item);

		item = new VPMCmd("Reject_Str", "RejectAction", typeACTION, "XMLActionRequired", "01.05.18");
		String urlParamsReject=strURL+".classicVPM1.vpmProduct.RunCommandVpmAction";				
		item.setURL(urlParamsReject+"?ShowStatus=true&toolbar=false"+"&_portalApplicationDriver=True");
		add(item);

		String[] typeFEAT = new String[] {"FEAT"};
		// Adds FEAT visibility to the PART_LIST-and-related ModOwn_Str entry registered earlier. A
		// separate EdProp_Str entry for features is registered right after.
		modOwnFeatItem.setVisibility(typeFEAT, null, "01.05.01", -1);
		add(new VPMCmd("EdProp_Str", "UpdateFeature", typeFEAT));

		///////////////////////////////////////////////////////////////////////
		// Affected Object Interface
		// ----------------------------------
		String[] typeAOC = new String[] { "AFFOBJECT_CONTAINER"};
		// Reuses the LinkWith_Str key for a different type list and command. The PART_LIST
		// LinkWith_Str stays first for get(key).
		item = new VPMCmd("LinkWith_Str","AttachAffectedObject",typeAOC,null, "01.05.18");
		String urlAttachAffectedObject=strURL+".classicVPM1.vpmProduct.RunCommandVpmAction";				
		item.setURL(urlAttachAffectedObject+"?ShowStatus=true&toolbar=false"+"&_portalApplicationDriver=True"+"&_portalCopyPaste=CopyPaste");
		add(item);

		String[] typeAO = new String[] { "AFFECTED_OBJECT" };
		item = new VPMCmd("Detach_Str", "DetachAffectedObject", 
											"DetachAffectedObject.SU", typeAO, null, "01.05.18", 
											VPMCmd.ALL, null);
		String urlDetachAffectedObject=strURL+".classicVPM1.vpmProduct.RunCommandVpmAction";				
		item.setURL(urlDetachAffectedObject+"?ShowStatus=true&toolbar=false"+"&_portalApplicationDriver=True");
		add(item);
		
		
		////////////////////////////////////////////////////////////////////////
		//For Multi Configuration Outlook
		String[] typeTEMPCFG = new String[] { "TEMP_CONFIG_HANDLER" };
		// The TEMP_CONFIG_HANDLER paste command has multi-selection switched off, while HideCH_Str
		// below covers both handler types with multi-selection on.
		item = new VPMCmd("PasteCfg_Str", VPMCmd.ENABLE, typeTEMPCFG);
		item.setMultiSel(false);
		add(item);
		String[] typeCFGANDTEMPCFG = new String[] { "CONFIG_HANDLER", "TEMP_CONFIG_HANDLER" };
		item = new VPMCmd("HideCH_Str", VPMCmd.ENABLE, typeCFGANDTEMPCFG);
		item.setMultiSel(true);
		add(item);
		
		String[] typeEDPROPCFG	= null;
		// "ALL" and both handler types are always included. PEOPLE, ORG and ROLE are added only
		// when compare returns 2.
		if( versionComparator.compare(vpm_level, "01.05.36")==2)
		{
			typeEDPROPCFG = new String[] { "ALL", "PEOPLE", "ORG", "ROLE", "CONFIG_HANDLER", "TEMP_CONFIG_HANDLER" };
		}
		else
		{
			typeEDPROPCFG = new String[] { "ALL", "CONFIG_HANDLER", "TEMP_CONFIG_HANDLER" };		  	
		}
		// The last EdProp_Str registration. Lookups scan it after the PART_LIST, ACTION and FEAT
		// entries.
		item = new VPMCmd("EdProp_Str", VPMCmd.ENABLE, typeEDPROPCFG);
		String urlEditVPMProduct=strURL+".classicVPM1.vpmProduct."
			+"EditVpmProduct"+"?ShowStatus=true&toolbar=false";
		item.setURL(urlEditVPMProduct);
		add(item);
		
		String[] typeALL	= new String[] { "ALL" };
	}

}
