/*
 * Menu command that fetches the parents of the selected leaves through vpmRelationsServices. It
 * first resolves a relation label. For a first leaf whose original context is 2, it takes the
 * relation selected for the leaf's environment and maps that to a label. Any other case, or a null
 * from those lookups, uses DEFAULT_RELATION_LABEL. Construction sets the shared selection
 * parameters on VPM1CommandItem. IsDisplayableFor hides the command when relation types are
 * unsupported.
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
 * Class associated to Get Parent automaton.
 */
public class VPM1Command_GetParent extends VPM1CommandItem 
{
    private static Trace 				trace 						= Trace.getInstance("VPM1CommandClass");
    
    /**
     * Static and shared; assigned by the first instance's initParameters, then left as is.
     */
    private static DataSettingManager 	dsm 						= null;
    
    /**
     * Computed once for the class and supplied to executeGetRelations on each run.
     */
    private static String 				VPM1Command_GetParent_str 	= VPM1CommandLanguage.getWidgetsString("VPM1Command_GetParent");

    /**
     *  Default constructor
     */
    public VPM1Command_GetParent()
    {
        super( "VPM1Command_GetParent" );
        trace.println("VPM1Command_GetParent");
        
        initParameters();
    }

    /**
     * Customized Constructor.
     * @param commandName
     */
    public VPM1Command_GetParent(String commandName)
    {
        super( commandName );
        trace.println("VPM1Command_GetParent");
        
        initParameters();
    }

    /**
     * Initialize mandatory parameters for command.
     */
    private void initParameters()
    {
        trace.println("VPM1Command_GetParent::initParameters");
        
        setObjectTypes(4);
        setObjectDepth(4);
        setMultiSelection(1);
        // These are the same parameters GetChildren uses, so both commands are offered for the
        // same selections.
        setServerLevel("ANY");
        
        // The lookup is done only while the static field is null.
        if (dsm == null)
        {
        	dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
        }
    }
    
    public boolean IsDisplayableFor(PELeaf[] leafs) 
    {
        trace.println("VPM1Command_GetParent::IsDisplayableFor");

        // The relation-type setting is tested before the base rules and can veto display by
        // itself.
        if(!vpmSettingsServices.isRelationTypeSupported())
        	return false;
        
        return super.IsDisplayableFor(leafs);
    }

    public void Run(PELeaf[] leafs, String[] comand) 
    {
        trace.println("VPM1Command_GetParent::run");

        // The environment of the first leaf's uuid selects the relation; the other leaves do not
        // influence the choice.
        String	uuid	= leafs[0].getUuid().getEnv();
        String	name	= vpmRelationsServices.DEFAULT_RELATION_LABEL;
        
        // Context 2 uses the relation selected for this environment
        if(vpmTypeServices.getOriginalContext(leafs[0]) == 2)
        {
        	// May replace the default with whatever relation is stored for this environment,
        	// including null.
        	name = vpmRelationsServices.getSelectedRelation(uuid);
        	// Maps the stored name to its label, searching across all relation types.
        	name = vpmRelationsServices.getLabelFromName(name, uuid, vpmRelationsServices.action_get_ALL_relations);
        }
        // Guards against a null from either lookup. For example, a context 2 leaf whose
        // environment has no stored relation gets DEFAULT_RELATION_LABEL.
        if(name == null)
        {
        	name = vpmRelationsServices.DEFAULT_RELATION_LABEL;
        }
        
        // Same call shape as GetChildren, differing only in the action constant.
        vpmRelationsServices.executeGetRelations(vpmRelationsServices.action_getParent,
        										 leafs,
        										 name,
        										 VPM1Command_GetParent_str);
    }
    
    public boolean AmISelected(String[] args) 
    {
        trace.println("VPM1Command_GetParent::AmISelected");
        
        return super.AmISelected(args);
    }
    
}
