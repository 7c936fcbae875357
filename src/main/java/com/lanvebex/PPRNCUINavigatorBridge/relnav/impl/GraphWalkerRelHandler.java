/*
 * Expands a node into its children using the GraphWalker class registered for the UID's adapter.
 * The class is looked up and created by reflection on each call, the same way
 * GraphWalkerNodeFactory finds roots. Each GraphNodeIF returned by the walker's expand becomes a
 * PPRGraphNode carrying its id, icon and label, and the collected nodes are returned as an array.
 */
package com.lanvebex.PPRNCUINavigatorBridge.relnav.impl;

import com.lanvebex.PPRNBbase.interfaces.GraphNodeIF;
import com.lanvebex.PPRNBbase.interfaces.GraphWalkerIF;
import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRGraphNode;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.ControlSetIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelHandlerIF;

import java.util.Vector;

public class GraphWalkerRelHandler implements RelHandlerIF {
	static CATTrace _trace = CATTrace.getTrace("PPRNavigatorBridge");

	public PPRGraphNodeIF[] expand(CATSession session, PortalUID pnUID, ControlSetIF controlSet) {
		if (pnUID == null)
			return null;

		// find a graph walker associated to the adapter
		String adapter = pnUID.getAdapter();
		String implprop = WSRegisterManager.getRegisterManager(session).getImplPropertyForAdapter(session, adapter, "GraphWalker");

		_trace.println("GraphWalkerRelHandler : graphwalker associated to adapter ["+adapter+"] is ["+implprop+"]");

		GraphWalkerIF walker = null;
		try {
			// Any of the three caught reflection failures leaves walker null, which the next check
			// turns into a null result.
			walker = (GraphWalkerIF)Class.forName(implprop).newInstance();
		}
		catch(ClassNotFoundException e) {}
		catch(InstantiationException e) {}
		catch(IllegalAccessException e) {}

		if(walker == null) {
			_trace.println("GraphWalkerRelHandler : could not instanciate GraphWalker ["+implprop+"]");

			return null;
		}

		PPRGraphNodeIF[] res = null;

		// Standard relation 
		_trace.println("GraphWalkerRelHandler : expand a standard node -> call GraphWalkerIF.expand with PortalUID=["+pnUID+"]");

		// graph walker expand
		GraphNodeIF[] nodes = walker.expand(session, pnUID, 1);

		Vector tmpNodes = new Vector(50);
		// A null array from the walker yields a null result, while an empty array yields an empty
		// one.
		if (nodes != null) {

			for (int i=0; i<nodes.length; i++) {
				GraphNodeIF graphNode = nodes[i];

				// graphNode is already typed as GraphNodeIF, so this test only drops null entries.
				// For example, three returned nodes with one null among them give a two-element
				// result.
				if (graphNode instanceof GraphNodeIF) {
					PPRGraphNode simpleNode = new PPRGraphNode(graphNode.getId(), null);
					simpleNode.setIcon(graphNode.getIcon());
					simpleNode.setLabel(graphNode.getLabel());

					tmpNodes.addElement(simpleNode);
				}
			}

			_trace.println("GraphWalkerRelHandler : -> returned "+tmpNodes.size()+" children");
			res = new PPRGraphNodeIF[tmpNodes.size()];
			tmpNodes.copyInto(res);
		}

		return res;
	}

}
