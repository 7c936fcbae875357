/*
 * Builds the grouping node shown under an object for a collected relation. It starts as a
 * PPRSmartNode on the root object, then swaps in a UID of type "CollectorNode". That UID's
 * parameters let PPRSmartRelHandler recover the real object type.
 */
package com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.relnav.model;

import com.lanvebex.PPRNBbase.icon.IconsServices;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.relnav.reltypes.PPRSmartRelType;

import java.awt.Color;

/**
 * A Node class for grouping "collected relations"
 */
public class PPRSmartCollectorNode extends PPRSmartNode
{
  /**
   * Standard Constructor
   */
  public PPRSmartCollectorNode(CATSession session, PortalUID rootNodeId, String relation)
  {
    super(rootNodeId, rootNodeId);

    PortalUID collectorNodeId = PortalUID.getPortalUID(rootNodeId.getAdapter(), rootNodeId.getEnvironment(), rootNodeId.getID(), "CollectorNode");
    // The nickname is the text after the second '#', so "parent#parent#Parent" gives "Parent".
    collectorNodeId.addParameter("Nickname", PPRSmartRelType.getRelationExternalName(relation));
    collectorNodeId.addParameter("DefaultRel", relation);
    collectorNodeId.addParameter("ObjectType", rootNodeId.getType());
    setUID(collectorNodeId);
    setExpandImmediately(true);
    setEnableSecondaryRels(false);
    setHasChildren(true);
    setColor(Color.decode("#686868"));

    // Find icon for collector node
    String iconName = IconsServices.getIconName(session, "CollectorNode");
    if (iconName != null)
      setIcon(iconName);
  }

}
