/*
 * Menu command that, when run, asks vpmRelationsServices to fetch the all-component relations of
 * the selected leaves, passing a localized string for the command. Both constructors set the same
 * selection parameters on the VPM1CommandItem base through initParameters. IsDisplayableFor hides
 * the command whenever vpmSettingsServices reports that relation types are unsupported, and
 * otherwise defers to the base class.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmRelationsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

/**
 * Class to get AllComponent automaton.
 */
public class VPM1Command_GetAllComponent extends VPM1CommandItem
{
    private static Trace 				trace 						= Trace.getInstance("VPM1CommandClass");
    
    /**
     * Static, so shared by every instance of this class; it is filled by the first construction
     * and never reset.
     */
    private static DataSettingManager 	dsm 						= null;
    
    /**
     * Resolved once, at class load, from the widgets strings under this command's key, and handed
     * to executeGetRelations on every run.
     */
    private static String 				VPM1Command_GetAllComponent_str 	=
    										VPM1CommandLanguage.getWidgetsString("VPM1Command_GetAllComponent");

    public VPM1Command_GetAllComponent() 
    {
        super( "VPM1Command_GetAllComponent" );
        trace.println("VPM1Command_GetAllComponent");

        // Both constructors end here, so the parameters are the same whatever command name is
        // given.
        initParameters();
    }

    /**
     * @param commandName
     */
    public VPM1Command_GetAllComponent(String commandName) 
    {
        super( commandName );
        trace.println("VPM1Command_GetAllComponent");

        initParameters();
    }

    /**
     * Initialize all needed automaton parameters.
     */
    private void initParameters()
    {
        trace.println("VPM1Command_GetAllComponent::initParameters");
        
        setObjectTypes(4);
        setObjectDepth(4);
        setMultiSelection(1);
        setServerLevel("ANY");
        
        // The lookup runs only while the shared field is still null, so later constructions reuse
        // the first result.
        if (dsm == null)
        {
        	dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
        }
    }
    
    public boolean IsDisplayableFor(PELeaf[] leafs) 
    {
        trace.println("VPM1Command_GetAllComponent::IsDisplayableFor");

        // This check runs before the base test, so the command stays hidden for any selection
        // while relation types are unsupported.
        if(!vpmSettingsServices.isRelationTypeSupported())
        	return false;
        
        return super.IsDisplayableFor(leafs);
    }

    public void Run(PELeaf[] leafs, String[] comand) 
    {
        trace.println("VPM1Command_GetAllComponent::run");
        
        // An empty relation name is passed. Unlike GetChildren and GetParent, no per-environment
        // relation is looked up here.
        vpmRelationsServices.executeGetRelations(
        		vpmRelationsServices.action_getAllComponent,
        		leafs,
        		"",
        		VPM1Command_GetAllComponent_str);
    }
    
    public boolean AmISelected(String[] args) {
        trace.println("VPM1Command_GetAllComponent::AmISelected");
        
        return super.AmISelected(args);
    }
    
}
