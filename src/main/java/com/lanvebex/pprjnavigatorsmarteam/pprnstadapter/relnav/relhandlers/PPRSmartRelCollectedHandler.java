/*
 * Relation handler for collected relations. Instead of querying the server, expansion yields a
 * single PPRSmartCollectorNode that stands for the whole relation under the root object.
 * PPRSmartRelHandler later recognizes that node's "CollectorNode" UID type and maps it back to the
 * object.
 */
package com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.relnav.relhandlers;

import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.ControlSetIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelHandlerIF;
import com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.relnav.model.PPRSmartCollectorNode;

/**
 * A RelationHandler for expanding a "Collector" non-node inside RelNav
 */
public class PPRSmartRelCollectedHandler implements RelHandlerIF
{
  private static CATIMonitor _trace = CATMonitorManager.get("PPRSmartRelNavService");

  /**
   * Relation id passed to the collector node, which stores it as DefaultRel and derives its
   * nickname from it.
   */
  private String             _linkClassId;

  public PPRSmartRelCollectedHandler(String linkClassId)
  {
    _linkClassId = linkClassId;
  }

  public PPRGraphNodeIF[] expand(CATSession session, PortalUID rootNodePortalUID,
      ControlSetIF controlSet)
  {
    PPRGraphNodeIF[] childrenArray = null;
    if (_trace.isTracing(1))
      _trace.traceText("PPRSmartRelCollectedHandler.expand with PortalUID=[" + rootNodePortalUID
          + "] _linkClassId=" + _linkClassId);

    // A null root gives a null result rather than an empty array, and the control set is not used.
    if (rootNodePortalUID != null)
    {
      childrenArray = new PPRGraphNodeIF[1];
      childrenArray[0] = new PPRSmartCollectorNode(session, rootNodePortalUID, _linkClassId);
    }

    return childrenArray;
  }
}
