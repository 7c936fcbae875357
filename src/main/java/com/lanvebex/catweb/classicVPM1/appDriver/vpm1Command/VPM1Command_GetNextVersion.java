/*
 * Menu command that asks vpmRelationsServices to retrieve the next version of the selected leaves,
 * passing a localized label for the command. Construction applies the common relation-command
 * parameters to VPM1CommandItem and fills a static DataSettingManager on first use.
 * IsDisplayableFor returns false when relation types are unsupported, and otherwise follows the
 * base class. AmISelected only delegates.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmRelationsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

/**
 * Class associated to Get Next Version automaton.
 */
public class VPM1Command_GetNextVersion extends VPM1CommandItem
{
    private static Trace 				trace 						= Trace.getInstance("VPM1CommandClass");
    
    /**
     * One value for the whole class; it is assigned once by initParameters and kept.
     */
    private static DataSettingManager 	dsm 						= null;
    
    /**
     * Looked up at class initialization and reused for every run of this command.
     */
    private static String 				VPM1Command_GetNextVersion_str 	= VPM1CommandLanguage.getWidgetsString("VPM1Command_GetNextVersion");

    /**
     * Default constructor
     */
    public VPM1Command_GetNextVersion() 
    {
        super( "VPM1Command_GetNextVersion" );
        trace.println("VPM1Command_GetNextVersion");

        initParameters();
    }

    /**
     * Customized constructor.
     * @param commandName
     */
    public VPM1Command_GetNextVersion(String commandName) 
    {
        super( commandName );
        trace.println("VPM1Command_GetNextVersion");

        // Each constructor finishes by calling this, so both produce the same configuration.
        initParameters();
    }

    /**
     * Initialize all Automaton parameters.
     */
    private void initParameters()
    {
        trace.println("VPM1Command_GetNextVersion::initParameters");
        
        setObjectTypes(4);
        setObjectDepth(4);
        setMultiSelection(1);
        setServerLevel("ANY");
        
        // The directory is queried only on the first construction.
        if (dsm == null)
        {
        	dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
        }
    }
    
    public boolean IsDisplayableFor(PELeaf[] leafs) 
    {
        trace.println("VPM1Command_GetNextVersion::IsDisplayableFor");

        // When relation types are off, the command is hidden no matter what the base would decide.
        if(!vpmSettingsServices.isRelationTypeSupported())
        	return false;
        
        return super.IsDisplayableFor(leafs);
    }

    public void Run(PELeaf[] leafs, String[] comand) 
    {
        trace.println("VPM1Command_GetNextVersion::run");

        // The relation name is passed as empty; only GetChildren and GetParent resolve a named
        // relation.
        vpmRelationsServices.executeGetRelations(
        		vpmRelationsServices.action_getNextVersion,
        		leafs,
        		"",
        		VPM1Command_GetNextVersion_str);
    }
    
    public boolean AmISelected(String[] args) {
        trace.println("VPM1Command_GetNextVersion::AmISelected");
        
        return super.AmISelected(args);
    }
    
}
