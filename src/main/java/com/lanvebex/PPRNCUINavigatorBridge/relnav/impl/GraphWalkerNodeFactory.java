/*
 * Builds the root navigator node for a UID. It asks the register manager which GraphWalker class
 * is configured for the UID's adapter, creates that class by reflection and calls its getRoot. The
 * walker node's id, icon and label are copied into a new PPRGraphNode whose second constructor
 * argument is null. A null UID, a walker that cannot be created and a null root each end in a null
 * result, and the last two are traced first.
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
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.NodeFactoryIF;

public class GraphWalkerNodeFactory implements NodeFactoryIF {
	static CATTrace _trace = CATTrace.getTrace("PPRNavigatorBridge");

	public PPRGraphNodeIF createNode(CATSession session, PortalUID pnUID, PortalUID parent_uid) {
		if (pnUID == null)
			return null;

		// find a graph walker associated to the adapter
		String adapter = pnUID.getAdapter();
		// The property value is used directly as a fully qualified class name in the reflective
		// instantiation below.
		String implprop = WSRegisterManager.getRegisterManager(session).getImplPropertyForAdapter(session, adapter, "GraphWalker");
		_trace.println("GraphWalkerNodeFactory : graphwalker associated to adapter ["+adapter+"] is ["+implprop+"]");

		GraphWalkerIF walker = null;
		try {
			// A new walker instance is made on every call. Any of the three caught reflection
			// failures leaves walker null.
			walker = (GraphWalkerIF)Class.forName(implprop).newInstance();
		}
		catch(ClassNotFoundException e) {}
		catch(InstantiationException e) {}
		catch(IllegalAccessException e) {}

		if(walker == null) {
			_trace.println("GraphWalkerNodeFactory : could not instanciate GraphWalker ["+implprop+"]");

			return null;
		}

		PPRGraphNode root = null;

		_trace.println("GraphWalkerNodeFactory : Create a node from uid -> call GraphWalkerIF.getRoot with PortalUID=["+pnUID+"]");

		// Call the getRoot function of the walker
		GraphNodeIF graphRootNode = walker.getRoot(session, pnUID);

		if(graphRootNode != null) {
			_trace.println("GraphWalkerNodeFactory : create a root node with ID=["+graphRootNode.getId()+"]");

			root = new PPRGraphNode(graphRootNode.getId(), null);
			root.setIcon(graphRootNode.getIcon());
			root.setLabel(graphRootNode.getLabel());
		}

		if(root == null) {
			_trace.println("GraphWalkerNodeFactory : could not create a node");
		}

		return root;
	}

}
