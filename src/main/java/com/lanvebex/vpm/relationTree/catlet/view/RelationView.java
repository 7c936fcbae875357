/*
 * Scroll pane that shows the relations of one origin object as a lazily loaded tree. setOrigin
 * builds a root object node with one group child per relation type from RelationModel. A group's
 * related objects are fetched from the model the first time it is about to expand, through
 * treeWillExpand and then addChildrenFromServer. addRelation and cutRelation change the model
 * first and update the tree only when the model reports success. The static ptroot keeps the last
 * origin for CutRelCommand.
 */
package com.lanvebex.vpm.relationTree.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;
import com.lanvebex.vpm.relationTree.catlet.model.RelationModel;
import com.lanvebex.vpm.relationTree.catlet.object.RelationNode;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class RelationView extends JScrollPane implements TreeWillExpandListener,
		ViewInterface
{
	protected VpmJTree treeRelation;

	protected RelationModel model;
	private VpmAppTreeMouseAdapter relationMouseAdapter;
	private RelationNode myRoot;

	/**
	 * Static, so it holds the last origin given to setOrigin by any RelationView instance.
	 */
	public static XNode ptroot = null;
	
	protected static Trace relationTrace  = Trace.getInstance("Relations");


	public RelationView(RelationModel aModel)
	{
		super();

		model = aModel;

		treeRelation = new VpmJTree();
		treeRelation.addTreeWillExpandListener(this);
		treeRelation.setShowsRootHandles(true);

		RelationRenderer renderer = new RelationRenderer();
		treeRelation.setCellRenderer(renderer);

		// Handles the popup menu and double-clicks on the tree; the listener add and remove
		// methods below pass through to it.
		relationMouseAdapter = new VpmAppTreeMouseAdapter("RelationPopupMenu");
		relationMouseAdapter.setPopupManagement(true);

		relationMouseAdapter.setJTree(treeRelation);

		this.getViewport().add(treeRelation);

	}

	public RelationModel getModel()
	{
		return model;
	}

	
	/**
	 * Replaces the whole tree. model.setOrigin runs before the null check below, so model must not
	 * be null.
	 */
	public void setOrigin(XNode ptroot)
	{
		myRoot = new RelationNode(ptroot, null);
		RelationView.ptroot = ptroot;
		model.setOrigin(ptroot);

		if (model != null)
		{
			// A flat array of pairs: even index is the relation type, odd index its alias. Length
			// 4 gives two groups, ([0],[1]) and ([2],[3]); a trailing odd element is ignored by
			// the division by two.
			String[] aRelSection = model.getRelationTypes(ptroot);

			if (aRelSection != null && aRelSection.length > 0)
			{
				for (int i = 0; i < aRelSection.length / 2; i++)
				{
					RelationNode relNode = new RelationNode(aRelSection[i << 1]);
					String astr[] = new String[1];
					astr[0] = aRelSection[(i << 1)+1];
					// clash relation types are not shown
					if(!(astr[0]).endsWith("VPMClash"))
						{
							relationTrace.println("VRO: RelationView.setOrigin - BEFORE translating a relation type = "+astr[0]);
							// The alias is passed in a one-element array, and the translated text
							// is read back from astr[0].
							VPMNLSUtils.translateAlias(astr);
							relationTrace.println("VRO: RelationView.setOrigin - AFTER translating a relation type = "+astr[0]);
							relNode.alias = astr[0];
							// False, so the first expansion of this group loads its children.
							relNode.updatedWithServer = false ;
							myRoot.add(relNode);
						}
				}
			}
			else
			{
				// Placeholder group used only when no types come back; if every type ends with
				// VPMClash, the root gets no children at all.
				RelationNode empty = new RelationNode(" No relations");
				myRoot.add(empty);
			}

		}

		// finally set model to graphical tree
		DefaultTreeModel tm = (DefaultTreeModel)treeRelation.getModel();
		// Setting the root and reloading makes the tree show the new nodes.
		tm.setRoot(myRoot);
		tm.reload();
	}

	// TreeWillExpandListener implementation
	public void treeWillCollapse(TreeExpansionEvent event)
	{
	}

	/**
	 * Swing calls this before expanding, so children added here appear in the same expansion. Only
	 * groups that are not yet loaded are loaded; object nodes are ignored.
	 */
	public void treeWillExpand(TreeExpansionEvent event)
	{
		relationTrace.println("++++++++++++ Je passe dans treeWillExpand...");
		TreePath path = event.getPath();

		RelationNode node = (RelationNode) path.getLastPathComponent();

		if (node != null)
		{
			if (node.getNodeType() == RelationNode.RELATION_TYPE
					&& !node.updatedWithServer)
			{
				addChildrenFromServer(node);
			}
		}
	}

	/**
	 * The group's parent must be the origin object node, whose XNode is used for the query.
	 * getRelationNodes returns two parallel arrays: [0] holds relation XNodes and [1] the related
	 * objects.
	 */
	public void addChildrenFromServer(RelationNode node)
	{
		relationTrace.println("++++++++++++ J'update le Node " + node + " par rapport au serveur");
		RelationNode parent = (RelationNode) node.getParent();

		XNode parentXNode = parent.getXNode();

		XNode[][] oid_rel = model.getRelationNodes(parentXNode, node
				.getRelationType());

		if (oid_rel[0] != null)
		{
			for (int i = 0; i < oid_rel[0].length; i++)
			{
				// Rows with a null object are skipped. For example, [0]={r1,r2} and [1]={o1,null}
				// add one child (o1, r1).
				if (oid_rel[1][i] != null)
				{
					RelationNode relNode = new RelationNode(oid_rel[1][i],
							oid_rel[0][i]);
					node.add(relNode);
				}
			}
		}

		// this node is updated
		node.updatedWithServer = true;

	}

	// ajout de relations
	public void addRelation(RelationNode aRelationNode, XNode rNode)
	{
		// Expanding first runs the lazy load through treeWillExpand, so existing children are in
		// place before the new node is appended.
		treeRelation.expandPath(new TreePath(aRelationNode.getPath()));

		DefaultTreeModel treeModel = (DefaultTreeModel) treeRelation.getModel();

		RelationNode parentRelationNode = (RelationNode) aRelationNode
				.getParent();

		XNode parent = parentRelationNode.getXNode();

		XNode newRel = model.addRelation(parent, rNode, aRelationNode
				.getRelationType());

		// A null result from the model leaves the tree unchanged.
		if (newRel != null)
		{
			RelationNode newNode = new RelationNode(rNode, newRel);
			
			relationTrace.println("++++++++++++ ajout du noeud " + newNode + " au noeud " + aRelationNode );

			aRelationNode.add(newNode);

			// Reloading a node collapses its subtree in the JTree, so the paths are expanded again
			// afterwards.
			treeModel.reload(aRelationNode);

			TreePath path = new TreePath(aRelationNode.getPath());
			treeRelation.expandPath(path);

			treeRelation.repaint();

			treeModel.reload(newNode);

			path = new TreePath(newNode.getPath());
			treeRelation.expandPath(path);

			treeRelation.repaint();
		}
	}

	public void updateRelation(RelationNode readNode, XNode updateNode)
	{
		// The stored relation becomes whatever the model returns; a null return would make isLeaf
		// false for this node.
		readNode.setRelationXNode(model.updateRelation(updateNode));
	}

	// cutting relations
	public void cutRelation(RelationNode relationNode)
	{
		// The model is given the object's XNode, not its relation XNode.
		XNode rNode2Del = relationNode.getXNode();

		DefaultTreeModel treeModel = (DefaultTreeModel) treeRelation.getModel();

		boolean success = model.cutRelation(rNode2Del);

		// The node is removed and its group reloaded only when the model reports success.
		if (success)
		{
			RelationNode parentRelationNode = (RelationNode) relationNode
					.getParent();
			relationNode.removeFromParent();
			treeModel.reload(parentRelationNode);
		}
	}

	public void cleanView()
	{
		// Only the expansion listener is removed; the mouse adapter and its listeners stay
		// attached.
		treeRelation.removeTreeWillExpandListener(this);
	}

	public Component getGUI()
	{
		return this;
	}

	public void propertyChange(PropertyChangeEvent pce)
	{
	}

	public synchronized void addContextualMenuListener(ContextualMenuListener l)
	{
		relationMouseAdapter.addContextualMenuListener(l);
	}

	public synchronized void removeContextualMenuListener(
			ContextualMenuListener l)
	{
		relationMouseAdapter.removeContextualMenuListener(l);
	}

	public synchronized void addDblClickListener(DblClickListener l)
	{
		relationMouseAdapter.addDblClickListener(l);
	}

	public synchronized void removeDblClickListener(DblClickListener l)
	{
		relationMouseAdapter.removeDblClickListener(l);
	}

	public void addTreeSelectionListener(TreeSelectionListener l)
	{
		treeRelation.addTreeSelectionListener(l);
	}

	public void removeTreeSelectionListener(TreeSelectionListener l)
	{
		treeRelation.removeTreeSelectionListener(l);
	}

}
