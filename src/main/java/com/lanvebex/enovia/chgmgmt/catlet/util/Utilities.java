package com.lanvebex.enovia.chgmgmt.catlet.util;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Hashtable;

/**
 * Helpers of the change management application on types and XNodes. The ENOVIA type families
 * (links, affected objects) and the aliases are the ones of the action (WorkItems)
 * modeler, so those tests are answered by its Utilities.
 */
public final class Utilities {

	static private Trace utilTrace = Trace.getInstance("ECOUtilTrace");

	private Utilities() {
	}

	/**
	 * Dumps an XNode, one ECOTreeNode per Node; does nothing unless the trace is active.
	 */
	public static void DumpXnode(XNode xnode, String label, int idx) {
		if (!utilTrace.getActive())
			return;
		if (null != label)
			utilTrace.println("              " + label + "             ");
		utilTrace.println("   XNode Number  ["+idx+"] ");
		if (xnode == null) {
			utilTrace.println("[++++++++++++++XNode is null+++++++++++]");
			return;
		}
		utilTrace.println("   Name: [" + xnode.Name + "]");
		utilTrace.println("   Type: [" + xnode.Type + "]");
		Node[] nodeArray = xnode.Nodes;
		utilTrace.println("   Number of Nodes in the XNode["+nodeArray.length+"]:");
		for (int n = 0; n < nodeArray.length; n++) {
			utilTrace.println("         Node Number          [" + n + "] ");
			new ECOTreeNode(nodeArray[n]).dump();
		}
	}

	public static String aliasToEntity(Hashtable table, String alias) {
		return com.lanvebex.enovia.WorkItems.catlet.util.Utilities.aliasToEntity(table, alias);
	}

	public static String entityToAlias(Hashtable table, String entity) {
		return com.lanvebex.enovia.WorkItems.catlet.util.Utilities.entityToAlias(table, entity);
	}

	public static boolean isaKindofLnk(ECOTreeNode node) {
		return isaKindofLnk(node.getType());
	}

	public static boolean isaKindofLnk(String type) {
		return com.lanvebex.enovia.WorkItems.catlet.util.Utilities.isaKindofLnk(type);
	}

	public static boolean isaKindofAff(ECOTreeNode node) {
		return isaKindofAff(node.getType());
	}

	public static boolean isaKindofAff(String type) {
		return com.lanvebex.enovia.WorkItems.catlet.util.Utilities.isaKindofAff(type);
	}

	public static boolean isaKindofAffSubType(String type) {
		return com.lanvebex.enovia.WorkItems.catlet.util.Utilities.isaKindofAffSubType(type);
	}

	public static XNode convertXNodeFlavorToXNode(XNodeFlavor xNodeFlavor) {
		return com.lanvebex.enovia.WorkItems.catlet.util.Utilities.convertXNodeFlavorToXNode(xNodeFlavor);
	}

	/**
	 * Returns the query compounds (aliases) of the given types.
	 */
	public static CompoundQueryObject[] toAliases(String[] typeList) {
		return com.lanvebex.enovia.WorkItems.catlet.util.Utilities.toAliases(typeList);
	}
}
