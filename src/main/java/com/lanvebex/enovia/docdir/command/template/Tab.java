/*
 * Keeps the name, XNode and ordered template icons of one template tab. It also finds an icon by
 * the template XNode it carries, first by reference, then by the UUID of that XNode's first node.
 */
package com.lanvebex.enovia.docdir.command.template;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Arrays;
import java.util.Vector;

/*
 * One template tab of the ENOVIA/SmarTeam Tab Manager: its name, its XNode and the icons of the
 * templates it holds.
 */

public class Tab{
	private String tabname;
	private XNode  tabXNode;
	/**
	 * Raw Vector of TemplateIcon in insertion order. It is created empty in the constructor, so it
	 * is never null, and it may hold the same icon twice.
	 */
	private Vector templateIcons;

	public Tab(){
		templateIcons = new Vector();
	}

	public void setTabname(String tabname){
		this.tabname=tabname;
	}

	public String getTabname(){
		return tabname;
	}

	public void setTabXNode(XNode tabXNode){
		this.tabXNode=tabXNode;
	}

	public XNode getTabXNode(){
		return tabXNode;
	}

	/**
	 *  Adds the icon of a template held by this tab.
	 * @param icon
	 */
	public void addATemplateIcon(TemplateIcon icon){
		templateIcons.addElement(icon);
	}

	/**
	 *  Removes the icon of a template from this tab.
	 * @param icon
	 * @return true when the tab held it
	 */
	public boolean deleteATemplateIcon(TemplateIcon icon){
		return templateIcons.removeElement(icon);
	}

	/**
	 *  Returns the icon of the template whose XNode is the given one (same UUID on its first node).
	 * @param templateXNode
	 * @return the icon, or null when this tab holds no such template
	 */
	public TemplateIcon getTemplateIcon(XNode templateXNode){
		if (templateXNode==null) return null;
		for (int i=0;i<templateIcons.size();i++){
			TemplateIcon icon=(TemplateIcon)templateIcons.elementAt(i);
			XNode node=icon.getTemplateXNode();
			// The identity match comes first. Two distinct XNode objects for one template still
			// match below when the bytes of their first node's UUID are equal, because
			// Arrays.equals compares elements, not array references.
			if (node==templateXNode) return icon;
			if (node!=null && node.Nodes!=null && node.Nodes.length>0 && templateXNode.Nodes!=null
			    && templateXNode.Nodes.length>0 && Arrays.equals(node.Nodes[0].UUID,templateXNode.Nodes[0].UUID))
				return icon;
		}
		return null;
	}

	/**
	 * @return the icons of the templates of this tab
	 */
	public Vector getTemplateIcons(){
		return templateIcons;
	}

	public String toString(){
		return tabname;
	}
}
