/*
 * Decides which relation types the navigator offers for a node. getAllRelTypes combines entries
 * chosen from the node's cached leaf with one VPMRelationNode per relation type that
 * VPMRelationServices reports for a PART_LIST UID. getPrimaryRelTypes always offers one
 * VPMRelType, and getRelType turns an id back into a type object.
 */
package com.lanvebex.PPRJNUIVPMRelNav.relnav.impl;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelGroupIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelTypeIF;

import java.util.Vector;

public class VPMRelGroup implements RelGroupIF{
    static CATTrace _trace = CATTrace.getTrace ( "VPMRelationNavigator" );


    /**
     * returns the list of relation types to add for a node already in the collector
     */
    public Vector getAllRelTypes(CATSession s, PortalUID pluid)
    {
        Vector vect = new Vector();

        
        // When configuration display is required the list is returned empty and no lookup is made.
        if ( vpmSettingsServices.isDisplayConfigurationRequired())
        {
            return vect;
        }


        // The leaf comes from the session cache filled by VPMNodeFactory; an uncached UID gives a
        // null parent and skips the next block.
        PPRPELeafNodeIF pgniParent = VPMNodeFactory.retrieveNode(s, pluid);
        
        PELeaf parent = pgniParent != null ? pgniParent.getPELeaf() : null;

        if(parent instanceof PENode){
            if (parent.getType().getName().equals("PART_LIST"))
            {
                vect.addElement(new VPMRelType());

                // The with-CH type is added only for a PART_LIST node that has no father.
                if ( parent.getFather()==null )
                {
                    vect.addElement(new VPMShowCHRelType());
                }
            } 
        }else
            _trace.println("parent not a node");
        


        // This test uses the UID's type, not the cached leaf's, so it runs even when the cache
        // missed. Example: a cached root PART_LIST whose UID type is also PART_LIST and that has
        // two relation types yields four entries.
        if(pluid.getType().equals("PART_LIST"))
        {
            VPMRelationServices vpmrel = new VPMRelationServices(_trace.isActivated());
            
            String[] strRelTypes = vpmrel.getRelationTypes( pluid );
            
            _trace.println("\n\n\n");

            _trace.println("\t Nb Relation(s) = " + strRelTypes.length );
            
            for (int i=0;i<strRelTypes.length;i++)
            {
                _trace.println("\t >> Relation["+i+"] = " + strRelTypes[i] );
                vect.addElement(new VPMRelationNode(strRelTypes[i])); 
            }

        }

        if (vect.size()==0)
            _trace.println("parent not a root or/and not a Part List");
        
        return vect;
    }


    /**
     * returns the primary relation types
     */
    public Vector getPrimaryRelTypes(CATSession s, PortalUID pplruid){
        Vector vect = new Vector();

        vect.addElement(new VPMRelType());

        return vect;
    }


    /**
     * returns the relation type whose id is passed in argument
     */
    public RelTypeIF getRelType(CATSession s, String id)
    {
        return getRelType(s, id, null);
    }

    /**
     * returns the relation type whose id is passed in argument
     */
    public RelTypeIF getRelType(CATSession s, String id, PortalUID purlid)
    {
        // VPM_Expand maps to VPMRelType and VPM_Expand_with_CH to VPMShowCHRelType. Any id
        // starting with VPM_Relation maps to a VPMRelationNode built from the full id, and
        // anything else maps to null.
        if("VPM_Expand".equals(id))
        {
            return new VPMRelType();
        }
        else if ("VPM_Expand_with_CH".equals(id))
        {
        	return new VPMShowCHRelType();
        }
        else if ( id.startsWith("VPM_Relation"))
        {
            return new VPMRelationNode(id);
        }
        else
        {
            return null;
        }
    }
}
