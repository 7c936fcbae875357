/*
 * Swing panel that displays either one XML document as a fully expanded tree or several
 * ApplicabilityContainer objects as tabs, switched by the ShowXMLDoc and ShowXMLDocs property
 * change events. The single-document mode keeps its own XMLModel, JTree and scroll pane and reuses
 * them on later events. The tabbed mode reuses one JTabbedPane whose noPanel tabs pull each
 * container's cached tree pane. Each mode hides and removes the other mode's component before
 * adding its own to the centre of the BorderLayout. The panel listens to the tab pane so that a
 * tab's content is attached when the tab is selected.
 */
package com.lanvebex.vpm.config;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigCATletView extends JPanel implements ViewInterface, ChangeListener {

	JTree myTree;
	XMLModel xmlModel;
	JScrollPane myScrollPane;
	JTabbedPane myTabbedPane;
	

	public ConfigCATletView() {
		super();
		setLayout(new BorderLayout());
	}

	public Component getGUI() {
		return this;
	}

	/**
	 * The selected index is negative while the tab pane has no tabs, for example after removeAll,
	 * so nothing is shown then.
	 */
	public void stateChanged(ChangeEvent e)
	{
		if (myTabbedPane.getSelectedIndex() < 0)
			return;
		noPanel pan	= (noPanel) myTabbedPane.getComponentAt(myTabbedPane.getSelectedIndex());
		if(pan!=null)
			pan.showRep();
	}
	/**
	 * Expands node and then, depth first, every descendant. Each TreePath is built from the node's
	 * path from the root, so myTree must be the tree that holds node.
	 */
	public void expandAll(DefaultMutableTreeNode node)
	{
		DefaultMutableTreeNode	n;
		TreePath				path	= new TreePath(node.getPath());
		myTree.expandPath(path);
		for(Enumeration e = node.children(); e.hasMoreElements();)
			{
				n	= (DefaultMutableTreeNode) e.nextElement();
				path= new TreePath(n.getPath());
				myTree.expandPath(path);
				expandAll(n);
			}
	}
	public void propertyChange(PropertyChangeEvent p) {

		// The new value must be a Document. The model is created once and refilled on each event.
		if (p.getPropertyName().equals("ShowXMLDoc")) {
			if (xmlModel == null) {
				xmlModel = new XMLModel(this);
			}
			xmlModel.setDocument((Document) p.getNewValue());
			if (myTabbedPane != null) {
				if (myTabbedPane.isVisible()) {
					myTabbedPane.setVisible(false);
					remove(myTabbedPane);
				}
			}
			// The tree is created only on the first event, and a null selection model leaves nodes
			// unselectable. Later events reattach the scroll pane only if the tabbed mode had
			// hidden it.
			if (myTree == null) {
				myTree = new JTree(xmlModel);
				myTree.setSelectionModel(null);
				myTree.setRootVisible(false);
				myScrollPane = new JScrollPane(myTree);
				add(myScrollPane, java.awt.BorderLayout.CENTER);
			} else {
				if (!myScrollPane.isVisible()) {
					add(myScrollPane, java.awt.BorderLayout.CENTER);
					myScrollPane.setVisible(true);
				}
			}
			// expandAll starts at the hidden root, so every level of the new document is opened.
			myTree.expandRow(0);
			DefaultMutableTreeNode	root	= (DefaultMutableTreeNode) myTree.getModel().getRoot();
			expandAll(root);
		} else if (p.getPropertyName().equals("ShowXMLDocs")) {
			if (myScrollPane != null) {
				if (myScrollPane.isVisible()) {
					myScrollPane.setVisible(false);
					remove(myScrollPane);
				}
			}
			// The new value must be an ApplicabilityContainer array. A null array changes nothing
			// beyond hiding the single-document view.
			Object o[]		= (Object[]) p.getNewValue();
			ApplicabilityContainer conts[]	
							= (ApplicabilityContainer[]) o;
			// Records whether the tab pane must be added to the panel, which happens when it is
			// new or when a ShowXMLDoc event had hidden and removed it.
			boolean	change	= false;
			if (conts != null) {
				if (myTabbedPane == null) {
					myTabbedPane	= new JTabbedPane();
					myTabbedPane.addChangeListener(this);
					change	= true;
				} else {
					myTabbedPane.removeAll();
					if (!myTabbedPane.isVisible())
						change = true;
				}
				int nbConts = conts.length;
				noPanel pan;
				// At least one container is expected. The first tab's content is built before the
				// tab is added, since it is the tab shown at first; the other tabs wait for
				// stateChanged.
				pan = new noPanel(this, conts[0]);
				pan.showRep();
				myTabbedPane.add(conts[0].toString(), pan);
				for (int i = 1; i < nbConts; i++)
					myTabbedPane.add(
						conts[i].toString(),
						new noPanel(this, conts[i]));
				if (change) {
					add(myTabbedPane, java.awt.BorderLayout.CENTER);
					
					myTabbedPane.setVisible(true);
				}
				// getRep builds every container's tree here even for tabs not yet shown, so all
				// can be expanded; myTree is restored to the single-document tree afterwards.
				JTree singleTree = myTree;
				for (int i = 0; i < nbConts; i++) {
					myTree = (JTree) conts[i].getRep().getViewport().getView();
					myTree.expandRow(0);
					DefaultMutableTreeNode	root	= (DefaultMutableTreeNode) myTree.getModel().getRoot();
					expandAll(root);
				}
				myTree = singleTree;
			}
		}
	}
	/**
	 * Tab content holder that attaches its container's scroll pane once, the first time showRep
	 * runs. The first flag makes later selections of the tab do nothing.
	 */
	private static class noPanel extends JPanel {

		ApplicabilityContainer myRepClass;
		boolean first;
		private final ConfigCATletView configView;
		
		public noPanel(ConfigCATletView configCATletView, ApplicabilityContainer rep) {
			configView	= configCATletView;
			first	= true;
			myRepClass	= rep;
		}

		// builds the tab content lazily, on first display
		public void showRep()
		{
			if(first)
			{
				first	= false;
				setLayout(new BorderLayout());
				add("Center", myRepClass.getRep());
				revalidate();
			}
		}
	}

	private static class XMLModel extends DefaultTreeModel {

		private Document document;
		private Hashtable nodeMap;
		private final ConfigCATletView configView;

		public XMLModel(ConfigCATletView configCATletView) {
			super(new DefaultMutableTreeNode());
			configView	= configCATletView;
			nodeMap	= new Hashtable();
		}

		public synchronized void setDocument(Document document) {
			this.document = document;
			((DefaultMutableTreeNode)getRoot()).removeAllChildren();
			nodeMap.clear();
			buildTree();
			fireTreeStructureChanged(this, new Object[] {getRoot()}, new int[0], new Object[0]);
		}

		public Document getDocument() {
			return document;
		}

		public Node getNode(Object treeNode) {
			return (Node)nodeMap.get(treeNode);
		}

		private void buildTree() {

			if (document == null) {
				return;
			}
			NodeList children = document.getChildNodes();
			int len = (children != null) ? children.getLength() : 0;
			MutableTreeNode node = (MutableTreeNode)getRoot();
			for (int i = 0; i < len; i++) {
				Node child = children.item(i);
				switch (child.getNodeType()) {
					case Node.DOCUMENT_NODE: {
						node = insertDocumentNode(child, node);
						break;
					}
					case Node.ELEMENT_NODE: {
						insertElementNode(child, node);
						break;
					}
				}
			}

		}

		private MutableTreeNode insertNode(String text, MutableTreeNode parent) {

			DefaultMutableTreeNode node = new DefaultMutableTreeNode(text);
			this.insertNodeInto(node, parent, parent.getChildCount());
			return node;

		}

		private MutableTreeNode insertDocumentNode(Node node, MutableTreeNode parent) {

			StringBuffer buf = new StringBuffer();
			buf.append('<');
			buf.append(node.getNodeName());
			buf.append('>');
			MutableTreeNode docNode = insertNode(buf.toString(), parent);
			nodeMap.put(docNode, node);
			return docNode;

		}

		private MutableTreeNode insertElementNode(Node node, MutableTreeNode parent) {

			StringBuffer buf = new StringBuffer();
			NamedNodeMap attrs = node.getAttributes();
			// label is the element name only when it has no attributes, otherwise the attribute values
			if(attrs!=null && attrs.getLength()==0)
				buf.append(node.getNodeName());
			// An element with attributes a="1" and b="2" gets the label 12, because the attribute
			// values are joined without names or separators.
			int len = (attrs != null) ? attrs.getLength() : 0;
			for (int i = 0; i < len; i++) {
				Node attr = attrs.item(i);
				buf.append(attr.getNodeValue());
			}
			MutableTreeNode elemNode = insertNode(buf.toString(), parent);
			nodeMap.put(elemNode, node);
			NodeList children = node.getChildNodes();
			len = (children != null) ? children.getLength() : 0;
			for (int i = 0; i < len; i++) {
				Node child = children.item(i);
				switch (child.getNodeType()) {
					case Node.ELEMENT_NODE: {
						insertElementNode(child, elemNode);
						break;
					}
					case Node.TEXT_NODE: {
						insertTextNode(child, elemNode);
						break;
					}
				}
			}
			return elemNode;

		}

		private MutableTreeNode insertTextNode(Node node, MutableTreeNode parent) {

			String value = node.getNodeValue().trim();
			int length = value.length();
			if (length > 0) {
				MutableTreeNode textNode = insertNode(value, parent);
				nodeMap.put(textNode, node);
				return textNode;
			}
			return null;
		}

	}

}
