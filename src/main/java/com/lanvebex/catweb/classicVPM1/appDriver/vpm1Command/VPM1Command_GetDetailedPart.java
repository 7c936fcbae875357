/*
 * Menu command that, when run, has vpmRelationsServices fetch the detailed-part relation for the
 * selected leaves, together with a localized command string. initParameters sets the base
 * selection parameters and caches the DataSettingManager once for the class. IsDisplayableFor
 * returns false while relation types are unsupported, and otherwise gives the base class's answer.
 * AmISelected simply delegates.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmRelationsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

/**
 * Class associated to Get Detailed Part automaton.
 */
public class VPM1Command_GetDetailedPart extends VPM1CommandItem
{
    private static Trace 				trace 						= Trace.getInstance("VPM1CommandClass");
    
    /**
     * Static cache, null until the first instance is built and shared afterwards.
     */
    private static DataSettingManager 	dsm 						= null;
    
    /**
     * Evaluated once per class load from the widgets strings under this command's key.
     */
    private static String 				VPM1Command_GetDetailedPart_str = 
    										VPM1CommandLanguage.getWidgetsString("VPM1Command_GetDetailedPart");

    /**
     * Default constructor
     */
    public VPM1Command_GetDetailedPart() 
    {
        super( "VPM1Command_GetDetailedPart" );
        trace.println("VPM1Command_GetDetailedPart");

        initParameters();
    }

    /**
     * Customized constructor.
     * @param commandName
     */
    public VPM1Command_GetDetailedPart(String commandName) 
    {
        super( commandName );
        trace.println("VPM1Command_GetDetailedPart");        

        // Both constructors share this call, so a custom command name does not change the
        // parameters.
        initParameters();
    }

    /**
     * Initialize all Automaton parameters.
     */
    private void initParameters()
    {
        trace.println("VPM1Command_GetDetailedPart::initParameters");
        
        setObjectTypes(4);
        setObjectDepth(4);
        setMultiSelection(1);
        setServerLevel("ANY");
        
        // Later instances skip the directory lookup because the field is already set.
        if (dsm == null)
        {
        	dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
        }
    }
    
    public boolean IsDisplayableFor(PELeaf[] leafs) 
    {
        trace.println("VPM1Command_GetDetailedPart::IsDisplayableFor");

        // Short-circuits before the base check whenever relation types are not supported.
        if(!vpmSettingsServices.isRelationTypeSupported())
        	return false;
        
        return super.IsDisplayableFor(leafs);
    }

    public void Run(PELeaf[] leafs, String[] comand) 
    {
        trace.println("VPM1Command_GetDetailedPart::run");

        // The relation name is left empty; no environment selection is consulted for detailed
        // parts.
        vpmRelationsServices.executeGetRelations(
        		vpmRelationsServices.action_getDetailedPart,
        		leafs,
        		"",
        		VPM1Command_GetDetailedPart_str);
    }
    
    public boolean AmISelected(String[] args) {
        trace.println("VPM1Command_GetDetailedPart::AmISelected");
        
        return super.AmISelected(args);
    }
    
}
