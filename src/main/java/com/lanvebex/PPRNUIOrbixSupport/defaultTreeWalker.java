/*
 * Builds a lazily expanded tree of PPRTreeNodeIF nodes for a web-service adapter: getRoot creates
 * and records a root folder, and expand later asks the engine for the children of a recorded node
 * and records them too. The _nodes table, keyed by UID text, links the two: expand acts only on
 * nodes that getRoot or an earlier expand created, so getRoot must come first. Children are
 * fetched once per node and then kept, so later expansions only walk deeper.
 */
package com.lanvebex.PPRNUIOrbixSupport;

import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.interfaces.PPRTreeNodeIF;
import com.lanvebex.PPRNBbase.interfaces.PPRTreeWalkerIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.controler.PPREngineControler;
import com.lanvebex.PPRNPEWS.utils.PPRReplicaServices;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.ClassDefSet;
import com.lanvebex.catjsystem.catjsyreplica.Instance;
import com.lanvebex.catjsystem.catjsyreplica.InstanceSet;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Tree walker of the objects of an adapter reached through its web service: the children of a
 * node are the objects its object expands to (PPRWSEngine.expandObject, children direction).
 * <p>
 * A child is read from an instance of the expansion replica: its UID from the "UID" value, its
 * label from "Name" (else the Nickname parameter or the ID of the UID); a child with a
 * non-empty "Extension" value is a document (no children), any other child is a folder.
 */
public class defaultTreeWalker implements PPRTreeWalkerIF
{
	private static final CATIMonitor _trace = CATMonitorManager.get("PPRNUIBaseTree");

	/** The nodes of this walker by the text of their UID. */
	private final Hashtable _nodes = new Hashtable();

	/**
	 * Node of the tree of a defaultTreeWalker.
	 */
	static class Node implements PPRTreeNodeIF
	{
		private final defaultTreeWalker _walker;
		private final PortalUID _id;
		private final String _label;
		private final Node _parent;
		private final boolean _folder;
		/**
		 * Filled only by addChildren; it stays empty for documents and for folders not yet
		 * expanded.
		 */
		private final Vector _children = new Vector();

		Node(defaultTreeWalker iWalker, PortalUID iId, String iLabel, Node iParent, boolean iFolder)
		{
			_walker = iWalker;
			_id = iId;
			_label = iLabel;
			_parent = iParent;
			_folder = iFolder;
		}

		public PortalUID getId()
		{
			return _id;
		}

		public String getLabel()
		{
			return _label;
		}

		/** No icon of its own: the icon is taken from the type of the object. */
		public String getIcon()
		{
			return null;
		}

		public PPRTreeNodeIF getParent()
		{
			return _parent;
		}

		public boolean hasChildren()
		{
			// Tells whether the node may have children, not whether any were read: a folder
			// answers true before its first expansion, and also when the service returned no
			// children.
			return _folder;
		}

		public Enumeration getChildren()
		{
			return _children.elements();
		}

		public PPRTreeWalkerIF getTreeWalker()
		{
			return _walker;
		}

		public String toString()
		{
			return _label;
		}
	}

	/**
	 * Returns the label of an object without name: the Nickname parameter of its UID, else its ID.
	 */
	static String labelOf(PortalUID iUID)
	{
		// extractParameters may give null, in which case the ID is used.
		Hashtable parameters = iUID.extractParameters();
		Object nickname = (parameters == null) ? null : parameters.get("Nickname");
		return (nickname != null) ? nickname.toString() : iUID.getID();
	}

	/**
	 * Returns the root node of an object, a folder without parent.
	 *
	 * @param iSession the session
	 * @param iUID the object, null for none
	 * @param iParentId the node the root is shown under (not a node of this walker)
	 * @return the root node alone, or no node when iUID is null
	 */
	public Enumeration getRoot(CATSession iSession, PortalUID iUID, PortalUID iParentId)
	{
		Vector roots = new Vector();
		if (iUID != null)
		{
			Node root = new Node(this, iUID, labelOf(iUID), null, true);
			// Registering the root lets expand find it by UID text; a second getRoot for the same
			// UID replaces the entry with a new, unexpanded node.
			_nodes.put(iUID.toString(), root);
			roots.addElement(root);
		}
		return roots.elements();
	}

	/** No context. */
	public Object getContext()
	{
		return null;
	}

	/**
	 * Reads the children of the node of an object, once, then their children down to the depth
	 * given. Nodes unknown to this walker, documents and a null id are not expanded; errors of
	 * the service are traced and leave the node without children.
	 */
	public void expand(CATSession session, Object context, PortalUID id, int depth)
	{
		Node node = (id == null) ? null : (Node) _nodes.get(id.toString());
		// Depth counts levels: depth 1 reads the node's children, depth 2 also reads their
		// children, and 0 or less does nothing.
		if (node == null || !node._folder || depth < 1)
			return;
		// An empty child list means not yet read, so a folder whose expansion returned no children
		// is asked again on every expand.
		if (node._children.isEmpty())
		{
			ReplicaHolder holder = new ReplicaHolder();
			try
			{
				// Each call reads the children of this node only; deeper levels come from the
				// recursion below, with one engine call per folder expanded.
				PPREngineControler.getPPRWSEngine().expandObject(session, id, null, null, 1, 1, holder);
			}
			catch (CATPPRCtrlError e)
			{
				_trace.traceException("defaultTreeWalker.expand " + id, e);
				return;
			}
			addChildren(node, holder.getValue());
		}
		// The recursion finds each child again in _nodes by its UID, documents return at once, and
		// the depth test in the loop condition stops the walk at depth 1.
		for (Enumeration e = node._children.elements(); depth > 1 && e.hasMoreElements(); )
			expand(session, context, ((Node) e.nextElement())._id, depth - 1);
	}

	private void addChildren(Node iNode, Replica iReplica)
	{
		if (iReplica == null)
			return;
		ClassDefSet classes = iReplica.getClasses();
		for (int i = 0; i < classes.getCount(); i++)
		{
			ClassDef classDef = classes.getItem(i);
			if (PPRReplicaServices.META_MODEL_NAME.equals(classDef.getName()))
				continue;
			InstanceSet instances = classDef.getInstances();
			for (int j = 0; j < instances.getCount(); j++)
			{
				Instance instance = instances.getItem(j);
				Object uidValue = PPRReplicaServices.getInstanceValue(instance, "UID");
				// Instances whose UID value is missing or does not convert to a PortalUID are not
				// shown.
				PortalUID uid = (uidValue == null) ? null : PortalUIDServices.convertToUID(uidValue.toString());
				if (uid == null)
					continue;
				Object name = PPRReplicaServices.getInstanceValue(instance, "Name");
				Object extension = PPRReplicaServices.getInstanceValue(instance, "Extension");
				boolean folder = (extension == null || extension.toString().trim().length() == 0);
				Node child = new Node(this, uid, (name != null) ? name.toString() : labelOf(uid), iNode, folder);
				iNode._children.addElement(child);
				// A UID already present, such as an object reached through two parents, is rebound
				// to this newest node, so later expand calls act on it.
				_nodes.put(uid.toString(), child);
			}
		}
	}
}
