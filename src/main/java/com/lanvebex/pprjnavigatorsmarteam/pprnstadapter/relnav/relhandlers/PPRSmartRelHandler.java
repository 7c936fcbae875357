/*
 * Expands an object one level along a relation by asking the engine for a replica and turning each
 * returned instance UID into a PPRSmartNode child with an icon. Collector nodes built by
 * PPRSmartCollectorNode are first mapped back to the object they stand for, so expanding a
 * collector lists that object's related items. Engine errors are traced and also written to
 * standard error. The method then returns null, as it does on the other no-result paths.
 */
package com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.relnav.relhandlers;

import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.icon.IconsServices;
import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.controler.PPREngineControler;
import com.lanvebex.PPRNPEWS.utils.PPRReplicaServices;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyreplica.ClassDefSet;
import com.lanvebex.catjsystem.catjsyreplica.InstanceSet;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.ControlSetIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelHandlerIF;
import com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.relnav.model.PPRSmartNode;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Simple Sample RelationHandler
 */
public class PPRSmartRelHandler implements RelHandlerIF
{
  private static CATIMonitor _trace = CATMonitorManager.get("PPRSmartRelNavService");

  private String             _linkClassId;

  public PPRSmartRelHandler(String linkClassId)
  {
    _linkClassId = linkClassId;
  }

  public PPRGraphNodeIF[] expand(CATSession session, PortalUID rootNodePortalUID,
      ControlSetIF controlSet)
  {
    PPRGraphNodeIF[] childrenArray = null;
    if (_trace.isTracing(1))
      _trace.traceText("PPRSmartRelHandler.expand with PortalUID=[" + rootNodePortalUID
          + "] _linkClassId=" + _linkClassId);

    if (rootNodePortalUID != null)
    {
      // A collector UID keeps the root's adapter, environment and ID but has type "CollectorNode".
      // Rebuilding it with the stored ObjectType restores the UID of the real object.
      if ("CollectorNode".equals(rootNodePortalUID.getType()))
      {
        Hashtable params = rootNodePortalUID.extractParameters();
        if (params != null)
        {
          String objectType = (String) params.get("ObjectType");
          rootNodePortalUID = PortalUID.getPortalUID(rootNodePortalUID.getAdapter(),
              rootNodePortalUID.getEnvironment(), rootNodePortalUID.getID(), objectType);
          if (_trace.isTracing(1))
            _trace.traceText("PPRSmartRelHandler.expand with real PortalUID=["
                + rootNodePortalUID + "] _linkClassId=" + _linkClassId);
        }
      }

      try
      {
        ReplicaHolder rep = new ReplicaHolder();
        // The result comes back through the holder rather than as a return value, and failures
        // arrive as CATPPRCtrlError, which is caught below.
        PPREngineControler.getPPRWSEngine().expandObject(session, rootNodePortalUID, _linkClassId,
            null, 1, 1, rep);

        Replica replica = rep.getValue();
        if (replica != null)
        {
          ClassDefSet classDefSet = replica.getClasses();
          // Only the first class in the replica is read; when there are no classes the method
          // returns null, not an empty array.
          if (classDefSet.getCount() > 0)
          {
            InstanceSet instanceSet = classDefSet.getItem(0).getInstances();
            int nbItems = instanceSet.getCount();
            Object dataIds = null;

            // Fill the Vector with children
            Vector vChildren = new Vector(nbItems);
            for (int i = 0; i < nbItems; i++)
            {
              // Each instance is expected to hold its child's UID as a string attribute named
              // "UID".
              String childPortalUIDAsString = (String) PPRReplicaServices.getInstanceValue(
                  instanceSet.getItem(i), "UID");
              PortalUID childPortalUID = PortalUIDServices.convertToUID(childPortalUIDAsString);
              // Strings that do not convert are skipped, so the result can be shorter than
              // nbItems, or even an empty array.
              if (childPortalUID != null)
              {
                // Children get no collect-default object, whereas collector nodes pass the root
                // for both arguments.
                PPRSmartNode childNode = new PPRSmartNode(childPortalUID, null);
                // Find icon for child
                String iconName = IconsServices.getIconName(session, childPortalUID
                    .getExtension());
                // The icon is looked up by the UID's extension; when none is found, the node's
                // icon is left unset.
                if (iconName != null)
                  childNode.setIcon(iconName);
                vChildren.addElement(childNode);
              }
            }
            if (_trace.isTracing(1))
              _trace.traceText("PPRSmartRelHandler.expand : -> returned " + vChildren.size()
                  + " children");
            childrenArray = new PPRGraphNodeIF[vChildren.size()];
            vChildren.copyInto(childrenArray);

          }
        }
      }
      catch (CATPPRCtrlError c)
      {
        _trace.traceException("PPRSmartRelHandler.expand(" + rootNodePortalUID + ")", c);
        System.err.println("PPRSmartRelHandler.expand(" + rootNodePortalUID + ")"
            + c.getMessage());
      }
    }

    return childrenArray;
  }
}
