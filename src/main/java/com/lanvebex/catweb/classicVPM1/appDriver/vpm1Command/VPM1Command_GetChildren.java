/*
 * Menu command that fetches the children of the selected leaves through vpmRelationsServices.
 * Before running, it picks which relation label to use. Leaves whose original context is 2 use the
 * relation selected for their environment, converted to a label. Every other leaf, and any failed
 * lookup, falls back to DEFAULT_RELATION_LABEL. Construction sets the shared selection parameters
 * on VPM1CommandItem. IsDisplayableFor hides the command when relation types are unsupported.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmRelationsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

/**
 * Class associated to Get Children automaton.
 */
public class VPM1Command_GetChildren extends VPM1CommandItem
{
    private static Trace 				trace 						= Trace.getInstance("VPM1CommandClass");
    
    /**
     * Class-wide field, set by the first instance's initParameters and kept from then on.
     */
    private static DataSettingManager 	dsm 						= null;
    
    /**
     * Localized text fetched once, when the class is initialized, and passed on each run.
     */
    private static String 				VPM1Command_GetChildren_str = VPM1CommandLanguage.getWidgetsString("VPM1Command_GetChildren");

    public VPM1Command_GetChildren() 
    {
        super( "VPM1Command_GetChildren" );
        trace.println("VPM1Command_GetChildren");

        initParameters();
    }

    /**
     * Customized Constructor.
     * @param commandName
     */
    public VPM1Command_GetChildren(String commandName) 
    {
        super( commandName );
        trace.println("VPM1Command_GetChildren");

        initParameters();
    }

    /**
     * Set custom parameters for automaton.
     */
    private void initParameters()
    {
        trace.println("VPM1Command_GetChildren::initParameters");
        
        setObjectTypes(4);
        setObjectDepth(4);
        setMultiSelection(1);
        // All five relation commands in this package share these same four settings.
        setServerLevel("ANY");
        
        // This lazy fill avoids repeating the directory lookup for each instance.
        if (dsm == null)
        {
        	dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
        }
    }
    
    public boolean IsDisplayableFor(PELeaf[] leafs) 
    {
        trace.println("VPM1Command_GetChildren::IsDisplayableFor");

        // Relation support is checked first, so the base rules are never consulted when it is off.
        if(!vpmSettingsServices.isRelationTypeSupported())
        	return false;
        
        return super.IsDisplayableFor(leafs);
    }

    public void Run(PELeaf[] leafs, String[] comand) 
    {
        trace.println("VPM1Command_GetChildren::run");

        // The environment part of the first leaf's uuid keys the relation selection; an empty
        // leafs array throws here.
        String	uuid	= leafs[0].getUuid().getEnv();
        // This default stands unless the leaf's original context is 2.
        String	name	= vpmRelationsServices.DEFAULT_RELATION_LABEL;
        
        // Context 2 uses the relation selected for this environment
        if(vpmTypeServices.getOriginalContext(leafs[0]) == 2)
        {
        	// The stored relation name for this environment replaces the default.
        	name = vpmRelationsServices.getSelectedRelation(uuid);
        	// The name is turned into its label by searching all relation types, so the value
        	// passed on is a label rather than a raw name.
        	name = vpmRelationsServices.getLabelFromName(name, uuid, vpmRelationsServices.action_get_ALL_relations);
        }
        // If either lookup yields null, this restores the default. For example, context 2 with no
        // stored relation ends up using DEFAULT_RELATION_LABEL.
        if(name == null)
        {
        	name = vpmRelationsServices.DEFAULT_RELATION_LABEL;
        }
        
        // The resolved label, rather than an empty string, is what sets this apart from the
        // version and component commands.
        vpmRelationsServices.executeGetRelations(
        		vpmRelationsServices.action_getChildren,
        		leafs,
        		name,
        		VPM1Command_GetChildren_str);
    }
    
    public boolean AmISelected(String[] args) {
        trace.println("VPM1Command_GetChildren::AmISelected");
        
        return super.AmISelected(args);
    }
    
}
