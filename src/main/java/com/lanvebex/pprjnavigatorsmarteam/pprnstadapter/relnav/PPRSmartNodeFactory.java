/*
 * Builds a navigator graph node for a portal UID by asking the registered web-service engine for
 * the object's properties under the "_TREEMASK" mask and reading the returned replica. Only the
 * instances of the first class definition are examined. The first instance whose "UID" string
 * converts to a PortalUID becomes the node, and its icon is looked up from that UID's extension. A
 * null UID, a null or empty replica, or no convertible UID yields null. A CATPPRCtrlError from the
 * engine also yields null, after it is traced and printed to stderr.
 */
package com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.relnav;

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
import com.lanvebex.catjsystem.catjsyreplica.Instance;
import com.lanvebex.catjsystem.catjsyreplica.InstanceSet;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.NodeFactoryIF;
import com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.relnav.model.PPRSmartNode;

import java.util.Vector;

public class PPRSmartNodeFactory implements NodeFactoryIF {
	private static CATIMonitor _trace = CATMonitorManager
			.get("PPRSmartRelNavService");

	public PPRGraphNodeIF createNode(CATSession iSession, PortalUID iUid,
			PortalUID iParent) {
		PPRSmartNode oNode = null;
		if (_trace.isTracing(1))
			_trace.traceText("PPRSmartNodeFactory.createNode with PortalUID=["
					+ iUid + "]");
		if (iUid != null) {
			Vector properties = new Vector();
			try {
				ReplicaHolder modelProxy = new ReplicaHolder();
				// modelProxy is an out parameter that this call fills; the replica it holds may
				// still be null, which is checked next.
				PPREngineControler.getPPRWSEngine().getObjectProperties(
						iSession, iUid, "_TREEMASK", modelProxy);

				Replica replica = modelProxy.getValue();
				if (replica != null) {
					ClassDefSet classDefs = replica.getClasses();
					if (classDefs.getCount() > 0) {
						InstanceSet instances = classDefs.getItem(0)
								.getInstances();
						int size = instances.getCount();

						PortalUID currentUID = null;
						// the first instance with a valid UID gives the node
						for (int i = 0; i < size && oNode == null; i++) {
							Instance instance = instances.getItem(i);
							String UIDStr = (String) PPRReplicaServices
									.getInstanceValue(instance, "UID");
							// An instance whose UID string does not convert is skipped, and the
							// loop moves on to the next one.
							if ((currentUID = PortalUIDServices
									.convertToUID(UIDStr)) != null) {
								// The node is created with a null second argument. setIcon is only
								// called when a name is found for the UID's extension.
								if ((oNode = new PPRSmartNode(currentUID, null)) != null) {
									String icon = IconsServices.getIconName(
											iSession, currentUID.getExtension());
									if (icon != null)
										oNode.setIcon(icon);
								}
							}
						}
						if (_trace.isTracing(1))
							_trace
									.traceText("PPRSmartNodeFactory.createNode created !");
					}
				}
			} catch (CATPPRCtrlError ppre) {
				// The error is not rethrown, so the caller sees a null node rather than an
				// exception.
				_trace.traceException("PPRSmartNodeFactory.createNode("
						+ iUid + ")", ppre);
				System.err.println("PPRSmartNodeFactory.createNode(" + iUid
						+ ")" + ppre.getMessage());
			}

		}

		return oNode;
	}
}
