/*
 * Holds one entry of the custom menu tree: a title key, a command id and the command's settings,
 * all kept as strings. A node's type is not stored but worked out from its parent, title and id,
 * and the tree view and renderer read that type. setURL splits a command URL into a base part and
 * a table of parameters, filling placeholders from a given array. clone copies a node together
 * with its whole subtree, which Copy/Paste in the tree relies on.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.CustomMenu.view;

import com.lanvebex.catweb.classicVPM1.appDriver.VPM1CustomMenuLanguage;

import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class VPM1CustomMenuTreeNode extends DefaultMutableTreeNode {

	//
	// Variables
	//
	private String sTitle = null;
	/**
	 * Together with the parent link, sTitle and sId decide the node type in GetNodeType and
	 * whether the node is a leaf.
	 */
	private String sId    = null;

	private String strURL    	= null;
	private String[] strParams	= null;

	private String className = null;
	
	private String strIconPath     = null;
	private String strMenuPath =     null;
	/**
	 * Default settings for a command, stored as strings rather than numbers or booleans.
	 */
	private String sMultiSelection = String.valueOf(1);
	private String sObjectDepth    = String.valueOf(4);
	private String sObjectTypes    = String.valueOf(-1);
	private String sComModRequired = String.valueOf(false);
	private String strServerLevel  = "ANY";

	/**
	 * Both are set only by setURL: the URL part before '?' and the parameter names mapped to their
	 * values.
	 */
	private String strTrimmedURL = null;
	private Hashtable hshParams = new Hashtable(); 
	
	//
	// Clone
	//
	public Object clone() {
		// The clone goes through the constructor, so its user object is looked up again from the
		// title key. It has no parent until it is inserted.
		VPM1CustomMenuTreeNode oNew = new VPM1CustomMenuTreeNode(sTitle, sId);

		oNew.strURL     = strURL;
		oNew.strParams  = strParams;
		
		oNew.className = className;

		oNew.strIconPath     = strIconPath;
		oNew.strMenuPath     = strMenuPath;
		oNew.sMultiSelection = sMultiSelection;
		oNew.sObjectDepth    = sObjectDepth;
		oNew.sObjectTypes    = sObjectTypes;
		oNew.sComModRequired = sComModRequired;
	
		oNew.strServerLevel = strServerLevel;
	
		oNew.strTrimmedURL = strTrimmedURL;
		// The parameter table is cloned so that changes to one node's table do not change the
		// other's, while the strParams array is shared between both nodes.
		oNew.hshParams = (Hashtable) hshParams.clone();
		
		// Cloning each child the same way copies the whole subtree to any depth.
		for ( int i = 0; i < getChildCount(); i++ )
			oNew.add((MutableTreeNode) ((DefaultMutableTreeNode) getChildAt(
					i)).clone());

		return oNew;
	}

	//
	// Constants
	//
	public static final int NODE_TYPE_ROOT = 0;
	/**
	 * Type codes returned by GetNodeType and switched on by the tree view and the cell renderer.
	 */
	public static final int NODE_TYPE_SEPARATOR = 1;
	public static final int NODE_TYPE_SUBMENU = 2;
	public static final int NODE_TYPE_COMMAND = 3;

	//
	// Constructor
	//
	public VPM1CustomMenuTreeNode(String sTitle,
			String sId) {
		// The user object, which the tree displays, is the localized text for the title, while
		// sTitle keeps the key itself.
		setUserObject(VPM1CustomMenuLanguage
				.getWidgetsString(sTitle));
		this.sTitle = sTitle;
		this.sId = sId;
	}

	public VPM1CustomMenuTreeNode(String sTitle) {
		// With a null id the node is a submenu, or the root when it has no parent.
		this(sTitle, null);
	}

	//
	// Methods
	//
	public VPM1CustomMenuTreeNode GetChildByTitle(String sTitle) {
		// Returns the first child whose title key equals sTitle, or null if there is none.
		// Separators never match because their title is null. The cast assumes that every child is
		// of this type.
		VPM1CustomMenuTreeNode oChild = null;
		for (int i = 0; i < getChildCount(); i++) {
			oChild = ((VPM1CustomMenuTreeNode) getChildAt(i));
			if (oChild.sTitle != null && oChild.sTitle.equals(sTitle))
				return oChild;
		}
		return null;
	}

	public int GetNodeType() {
		// The order of checks matters: a node without a parent is the root even if it has a title
		// and an id, and a null title makes a separator whatever its id.
		if (getParent() == null)
			return NODE_TYPE_ROOT;
		else if (sTitle == null)
			return NODE_TYPE_SEPARATOR;
		else if (sId == null)
			return NODE_TYPE_SUBMENU;
		else
			return NODE_TYPE_COMMAND;
	}

	public String GetTitle() {
		return sTitle;
	}

	public void SetTitle(String sTitle) {
		this.sTitle = sTitle;
		setUserObject(VPM1CustomMenuLanguage
				.getWidgetsString(this.sTitle));
	}

	public String GetId() {
		return sId;
	}

	/**
	 * Only nodes with an id are leaves, so an empty submenu is still drawn as a folder.
	 */
	public boolean isLeaf() {
		return sId != null;
	}

	public String getIconPath() {
		return strIconPath;
	}

	public void setIconPath(String strIconPath) {
		this.strIconPath = strIconPath;
	}

	public String getMenuPath() {
		return strMenuPath;
	}

	public void setMenuPath(String strMenuPath) {
		this.strMenuPath = strMenuPath;
	}
	
	public String getMultiSelection() {
		return sMultiSelection;
	}

	public void setMultiSelection(String sMultiSelection) {
		this.sMultiSelection = sMultiSelection;
	}

	public String getObjectDepth() {
		return sObjectDepth;
	}

	public void setObjectDepth(String sObjectDepth) {
		this.sObjectDepth = sObjectDepth;
	}
	
	public String getServerLevel() {
		return strServerLevel;
	}

	public void setServerLevel(String strServerLevel) {
		this.strServerLevel = strServerLevel;
	}

	public String getObjectTypes() {
		return sObjectTypes;
	}

	public void setObjectTypes(String sObjectTypes) {
		this.sObjectTypes = sObjectTypes;
	}

	public String getComModRequired() {
		return sComModRequired;
	}

	public void setComModRequired(String sComModRequired) {
		this.sComModRequired = sComModRequired;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
	
	public void setURL(String url, String[] params) {
		strURL    = url;
		strParams = params;
		hshParams.clear();
		
		// With no URL, the trimmed URL is left as it was and the parameter table stays empty.
		if (url == null) return;
		
		// For example, "a/b?x={0}&y=2" with params {"P"} gives the trimmed URL "a/b" and the table
		// x=P, y=2. A URL without '?' is kept whole and its table stays empty.
		int idxParamStart = url.indexOf('?');
		if (idxParamStart < 0) {
			strTrimmedURL = url;
			return;
		}
		
		String strParams = url.substring(idxParamStart+1);
		strTrimmedURL = url.substring(0, idxParamStart);
		
		StringTokenizer tokens = new StringTokenizer(strParams, "&");
		while(tokens.hasMoreTokens()) {
			String oneparam = tokens.nextToken();
			String name = oneparam;
			String value = "";
			
			// A token without '=' becomes a name with an empty value and, unlike names split at
			// '=', is not trimmed.
			if (oneparam.indexOf('=') >= 0) {
				name = oneparam.substring(0, oneparam.indexOf('=')).trim();
				value = oneparam.substring(oneparam.indexOf('=')+1).trim();
			}
			
			// A value of the form {n} refers to the n-th entry of params
			if (value.startsWith("{") && value.endsWith("}")) {
				value = value.replace("{", "");
				value = value.replace("}", "");
				
				// The text left inside the braces must be an integer index within params.
				int iParam = Integer.parseInt(value.trim());
				value = params[iParam];
			}
			
			hshParams.put(name, value);
			// Each parsed pair is also written to standard output.
			System.out.println("Name = "+name+" Value = "+value);
		}

	}
	
	public String getURL() {
		return this.strURL;
	}
	
	public String getTrimmedURL() {
		return this.strTrimmedURL;
	}

	public String[] getParams() {
		return strParams;
	}

	/**
	 * Returns the node's own table, not a copy, so changes to it change the node.
	 */
	public Hashtable getParamsAsHashtable() {
		return hshParams;
	}

}
