/*
 * Supplies the relation navigator's expansion settings for a node: one fixed list of relation
 * types, an empty control set, and a relation group. The default group is a single VPMRelGroup
 * built in the constructor and shared by all calls. The other case builds a new VPMRelationGroup
 * on every call.
 */
package com.lanvebex.PPRJNUIVPMRelNav.relnav.impl;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.impl.EmptyControlSet;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.ControlSetIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.ExpansionControllerIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelGroupIF;

import java.util.Hashtable;
import java.util.Vector;

public class VPMExpansionController implements ExpansionControllerIF
{
    /**
     * Built once with a single VPMRelType and returned as the same Vector by every getRelTypes
     * call, so a caller that changes it changes it for all nodes.
     */
    private Vector _relTypes = new Vector();
    private RelGroupIF _relGroup;


    /**
     * constructor
     */
    public VPMExpansionController(){
        _relTypes.addElement(new VPMRelType());
        _relGroup = new VPMRelGroup();
    }

    public void setRelGroup(CATSession sess, PortalUID pluid, RelGroupIF rgif){
    }

    /**
     * Collector nodes carrying a relation type get a relation group, all others the default group
     */
    public RelGroupIF getRelGroup(CATSession sess, PortalUID pluid){
		RelGroupIF rgif = null;

        if (pluid.getType().equals("CollectorNode"))
        {
            // Only the presence of the RelationType parameter matters here; its value is not read.
            Hashtable hashParam = pluid.extractParameters();
            Object relType = hashParam.get("RelationType");

            if (relType != null)
            {
                rgif = new VPMRelationGroup();
            }
            else
            {
                rgif = _relGroup;
            }
        }
        else
        {
            rgif = _relGroup;
        }

    	return rgif;
    }

    public void setRelTypes(CATSession sess, PortalUID pluid, Vector rLabels){
    }

    public Vector getRelTypes(CATSession sess, PortalUID pluid){
        return _relTypes;

    }

    public void setControlSet(CATSession sess, PortalUID pluid,  ControlSetIF csif){
    }

    public ControlSetIF getControlSet(CATSession sess, PortalUID pluid){
        return EmptyControlSet.getInstance();
    }
}
