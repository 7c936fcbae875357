/*
 * Graph node for one relation of a VPM object. Its identity is a PortalUID with type
 * "CollectorNode" that carries the relation name and the original object type. The constructor
 * builds that uid and a companion link uid, then sets the label, colour, immediate-expand property
 * and tooltip. The icon is resolved at request time: first from the adapter's icon model, then by
 * uid type.
 */
package com.lanvebex.PPRJNUIVPMRelNav.relnav.impl;

import com.lanvebex.PPRNBbase.icon.IconsServices;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectIconModelIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.icon.PPRObjectIconServices;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelTypeIF;

import java.awt.Color;

public class VPMRelationShip
    extends PPRLegacyGraphNode
{

    public VPMRelationShip(CATSession session, PortalUID puid, 
                           RelTypeIF relType) {
        super(puid, null, null);
        _session = session;
        _label = relType.getRelNLSName(_session);
        // Same adapter, environment and ID as the object, with the type replaced by
        // "CollectorNode". The relation is kept in the uid parameters.
        _puid = 
            PortalUID.getPortalUID(puid.getAdapter(), puid.getEnvironment(), 
                                   puid.getID(), "CollectorNode");
        _puid.addParameter("RelationType", relType.getRelName());
        _puid.addParameter("ObjectType", puid.getType());
        // Derived from the collector uid, so its type becomes "CollectorNodelink".
        _linkuid = 
                PortalUID.getPortalUID(_puid.getAdapter(), _puid.getEnvironment(), _puid.getID(), 
                                       _puid.getType()+"link");
        setColor(Color.magenta);
        setProperty("ExpandImmediately", "true");
        // Fallback tooltip prefix, used when the message catalog lookup throws.
        String nlsKey = " ? ";
        try {
            nlsKey =         _session.getMessageCatalog().get("VPMRelationship", "reltype.Tooltip");
        } catch (Exception e) {
        }
        setTooltipText(nlsKey + _label);
    }

    public PortalUID getUID() {
        return _puid;
    }

    public PortalUID getFatherLinkUID() {
        return _linkuid;
    }

    public String getIcon() {
        String iconName = null;
        try {
            PPRObjectIconModelIF iconModel = 
                PPRObjectIconServices.getObjectIconModel(_session, getUID().getAdapter());
            if (iconModel!=null) {

                iconName = iconModel.getIconName(_session, getUID(), 
                                                 1);

            }
        } catch (Exception e) {

        }
        // Reached when the icon model is missing, returns null, or throws. The fallback looks up
        // the uid type, "CollectorNode".
        if(iconName==null)
          iconName = IconsServices.getIconName(_session, getUID().getType());
        return iconName;
    }

    public String getLabel() {
        return _label;
    }

    protected CATSession _session;
    protected PortalUID _puid, _linkuid;
    protected String _label;


}
