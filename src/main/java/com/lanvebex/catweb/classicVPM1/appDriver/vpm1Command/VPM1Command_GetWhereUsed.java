/*
 * Defines a menu command that hands the selected leaves to vpmRelationsServices under its
 * getWhereUsed action. Both constructors run initParameters, which sets the selection rules and
 * fetches the settings manager for the class. IsDisplayableFor first checks whether relation types
 * are supported and only then asks the inherited checks.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmRelationsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

public class VPM1Command_GetWhereUsed extends VPM1CommandItem
{
	// Statics
	private static Trace trace = Trace.getInstance("VPM1CommandClass");
	/**
	 * Shared by every instance of this class. The first initParameters call fills it in, and later
	 * constructions see it is non-null and skip the directory lookup.
	 */
	private static DataSettingManager dsm = null;
	/**
	 * Resolved once when the class loads, and passed as the last argument of every Run call.
	 */
	private static String VPM1Command_GetWhereUsed_str = VPM1CommandLanguage.getWidgetsString("VPM1Command_GetWhereUsed");
	
	public VPM1Command_GetWhereUsed()
	{
		super("VPM1Command_GetWhereUsed");
		trace.println("VPM1Command_GetWhereUsed");
		
		initParameters();
	}
	
	public VPM1Command_GetWhereUsed(String key)
	{
		super(key);
		trace.println("VPM1Command_GetWhereUsed");
		
		initParameters();
	}
	
	private void initParameters()
	{
		trace.println("VPM1Command_GetWhereUsed::initParameters");
		
		setObjectTypes(4);
		setObjectDepth(4);
		setMultiSelection(1);
		setServerLevel("ANY");				
		if (dsm == null)
				dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
	}
	
	public boolean IsDisplayableFor(PELeaf[] leavesArray)
	{
		trace.println("VPM1Command_GetWhereUsed::IsDisplayableFor");
		
		// If relation types are unsupported, the method returns before the inherited checks run,
		// so the command is hidden whatever is selected.
		if(!vpmSettingsServices.isRelationTypeSupported())
			return false;
		
		return  super.IsDisplayableFor(leavesArray);
	}

	public void Run(PELeaf[] leavesArray, String[] args)
	{
		trace.println("VPM1Command_GetWhereUsed::run");
		// The empty string and the localized text are passed unchanged, so this command adds no
		// state of its own to the call.
		vpmRelationsServices.executeGetRelations(vpmRelationsServices.action_getWhereUsed,leavesArray, "", VPM1Command_GetWhereUsed_str);		
	}

	@Override
	public boolean AmISelected(String[] args)
	{
		trace.println("VPM1Command_GetWhereUsed::AmISelected");
				
		return super.AmISelected(args);
	}
}
