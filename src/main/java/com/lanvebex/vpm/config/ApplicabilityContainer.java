/*
 * Pairs an XNode with a DOM Document and shows that document as a Swing tree inside a scroll pane.
 * getRep builds the pane once through the nested XMLModel. The model copies element and non-blank
 * text nodes into DefaultMutableTreeNode objects and records in nodeMap which DOM node each tree
 * node came from. Later calls return the cached pane.
 */
package com.lanvebex.vpm.config;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Hashtable;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ApplicabilityContainer
{
	XNode			CV;
	Document		Doc;
	JScrollPane		myContainer;
	
	public ApplicabilityContainer(XNode myCV, Document myDoc)
	{
		CV	= myCV;
		Doc	= myDoc;
	}
	public XNode getCV()
	{
		return CV;
	}
	public Document getDocument()
	{
		return Doc;
	}
	/**
	 * Labels the container with the Name of the last entry in CV.Nodes, or Null when no XNode was
	 * given.
	 */
	public String toString()
	{
		if(CV != null)
			return CV.Nodes[CV.Nodes.length-1].Name;
		else
			return "Null";
	}
	public JScrollPane getRep()
	{
		if(myContainer==null)
		{
			XMLModel xmlModel = new XMLModel(this);
			xmlModel.setDocument(Doc);
			JTree tree = new JTree(xmlModel);
			// The root is an empty placeholder node, so hiding it shows the document's top-level
			// nodes directly.
			tree.setRootVisible(false);
			myContainer	= new JScrollPane(tree);
		}
		return myContainer;
	}
	private static class XMLModel extends DefaultTreeModel {

		private Document document;
		private Hashtable nodeMap;
		private final ApplicabilityContainer container;

		public XMLModel(ApplicabilityContainer container) {
			super(new DefaultMutableTreeNode());
			this.container	= container;
			nodeMap	= new Hashtable();
		}

		/**
		 * Rebuilds from scratch: the root's children and nodeMap are cleared before buildTree, and
		 * a structure-changed event on the root makes an attached JTree reload. A null document
		 * leaves an empty root.
		 */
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
				// A DOCUMENT_NODE child becomes the parent for the nodes that follow it. Comments,
				// processing instructions and other node types are skipped.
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
			insertNodeInto(node, parent, parent.getChildCount());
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

		/**
		 * The label is the element name followed by each attribute as name="value", so an item
		 * element with id 4 shows as item id="4". Child elements recurse under the new node, and
		 * text children go through insertTextNode.
		 */
		private MutableTreeNode insertElementNode(Node node, MutableTreeNode parent) {

			StringBuffer buf = new StringBuffer();
			buf.append(node.getNodeName());
			NamedNodeMap attrs = node.getAttributes();
			int len = (attrs != null) ? attrs.getLength() : 0;
			for (int i = 0; i < len; i++) {
				Node attr = attrs.item(i);
				buf.append(' ');
				buf.append(attr.getNodeName());
				buf.append("=\"");
				buf.append(attr.getNodeValue());
				buf.append('"');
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

		/**
		 * Text is trimmed, so whitespace-only text between elements gets no tree node and no
		 * nodeMap entry, and null is returned.
		 */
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
