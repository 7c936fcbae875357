/*
 * Defines a menu command that passes the selected leaves to vpmRelationsServices under its
 * getWhereUsedUntilRoot action. Its settings, display gate and selection rules match the plain
 * where-used command line for line. The only differences are the action constant and the language
 * key of the text sent with each run.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmRelationsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

public class VPM1Command_GetWhereUsedUntilRoot extends VPM1CommandItem
{
	// Statics
	private static Trace trace = Trace.getInstance("VPM1CommandClass");
	/**
	 * A class-level static, so it is separate from the where-used command's field of the same
	 * name. The first construction fills it, and later instances reuse it.
	 */
	private static DataSettingManager dsm = null;
	/**
	 * Looked up by its own key when the class loads. Renaming the key here changes only this
	 * command's text.
	 */
	private static String VPM1Command_GetWhereUsedUntilRoot_str = VPM1CommandLanguage.getWidgetsString("VPM1Command_GetWhereUsedUntilRoot");
	
	public VPM1Command_GetWhereUsedUntilRoot()
	{
		super("VPM1Command_GetWhereUsedUntilRoot");
		trace.println("VPM1Command_GetWhereUsedUntilRoot");
		
		initParameters();
	}
	
	public VPM1Command_GetWhereUsedUntilRoot(String key)
	{
		super(key);
		trace.println("VPM1Command_GetWhereUsedUntilRoot");
		
		initParameters();
	}
	
	private void initParameters()
	{
		trace.println("VPM1Command_GetWhereUsedUntilRoot::initParameters");
		
		setObjectTypes(4);
		setObjectDepth(4);
		setMultiSelection(1);	
		setServerLevel("ANY");		
		if (dsm == null)
				dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
	}
	
	public boolean IsDisplayableFor(PELeaf[] leavesArray)
	{
		trace.println("VPM1Command_GetWhereUsedUntilRoot::IsDisplayableFor");
		
		// The relation-type setting is read on every display check, so a change to it takes effect
		// on the next check.
		if(!vpmSettingsServices.isRelationTypeSupported())
			return false;
		
		return  super.IsDisplayableFor(leavesArray);
	}

	public void Run(PELeaf[] leavesArray, String[] args)
	{
		trace.println("VPM1Command_GetWhereUsedUntilRoot::run");
		
		// Only the action constant tells this call apart from the where-used command's Run.
		vpmRelationsServices.executeGetRelations(vpmRelationsServices.action_getWhereUsedUntilRoot,leavesArray, "", VPM1Command_GetWhereUsedUntilRoot_str);
	}

	@Override
	public boolean AmISelected(String[] args)
	{
		trace.println("VPM1Command_GetWhereUsedUntilRoot::AmISelected");
				
		return super.AmISelected(args);
	}
}
