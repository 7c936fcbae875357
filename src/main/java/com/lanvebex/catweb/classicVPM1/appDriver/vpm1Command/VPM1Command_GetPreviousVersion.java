/*
 * Menu command that has vpmRelationsServices retrieve the previous version of the selected leaves,
 * supplying a localized command string. Both constructors apply the common relation-command
 * parameters through initParameters, which also caches the DataSettingManager in a static field on
 * first use. IsDisplayableFor returns false whenever relation types are unsupported, and otherwise
 * returns the base class's answer.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmRelationsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

/**
 * Class associated to Get Previous Version Automaton
 */
public class VPM1Command_GetPreviousVersion extends VPM1CommandItem
{
    private static Trace 				trace 						= Trace.getInstance("VPM1CommandClass");
    
    /**
     * Static, so one value serves every instance; it is null until the first construction.
     */
    private static DataSettingManager 	dsm 						= null;
    
    /**
     * Resolved once from the widgets strings when the class is first initialized.
     */
    private static String 				VPM1Command_GetPreviousVersion_str 	=
    												VPM1CommandLanguage.getWidgetsString("VPM1Command_GetPreviousVersion");

    /**
     * Default constructor.
     */
    public VPM1Command_GetPreviousVersion() 
    {
        super( "VPM1Command_GetPreviousVersion" );
        trace.println("VPM1Command_GetPreviousVersion");

        initParameters();
    }

    /**
     * Customized constructor.
     * @param commandName
     */
    public VPM1Command_GetPreviousVersion(String commandName) 
    {
        super( commandName );
        trace.println("VPM1Command_GetPreviousVersion");

        // The command-name constructor ends the same way as the default one, so the settings never
        // differ between them.
        initParameters();
    }

    /**
     * Initialize all Automaton parameters.
     */
    private void initParameters()
    {
        trace.println("VPM1Command_GetPreviousVersion::initParameters");
        
        setObjectTypes(4);
        setObjectDepth(4);
        setMultiSelection(1);
        setServerLevel("ANY");
        
        // Only the first construction reaches the directory; the field is never cleared
        // afterwards.
        if (dsm == null)
        {
        	dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
        }
    }
    
    public boolean IsDisplayableFor(PELeaf[] leafs) 
    {
        trace.println("VPM1Command_GetPreviousVersion::IsDisplayableFor");
 
        // This gate sits ahead of the base check, so unsupported relation types always hide the
        // command.
        if(!vpmSettingsServices.isRelationTypeSupported())
        	return false;
        
        return super.IsDisplayableFor(leafs);
    }

    public void Run(PELeaf[] leafs, String[] comand) 
    {
        trace.println("VPM1Command_GetPreviousVersion::run");

        // No relation name is given; the action constant alone picks the previous-version query.
        vpmRelationsServices.executeGetRelations(
        		vpmRelationsServices.action_getPreviousVersion,
        		leafs,
        		"",
        		VPM1Command_GetPreviousVersion_str);
    }
    
    public boolean AmISelected(String[] args) {
        trace.println("VPM1Command_GetPreviousVersion::AmISelected");
        
        return super.AmISelected(args);
    }
    
}
