package com.lanvebex.catweb.analyse.model.node;

import com.lanvebex.catweb.analyse.view.ListPanel;
import com.lanvebex.catweb.base.util.Node;

import java.awt.Panel;

/**
 * Class for terminal nodes (leafs) that contains one or more comment.
 * <br><b>Role</b>: This node is a leaf in the analyse tree, its purpose is to hold node related commentary.
 */
public class DataCommentLeaf extends AnaNode {
	
	/** The array of string that contains the commentary */
    private String[] list=null;
	/** The String that contains a title or a label for the commentary */
	private String listName;

	/**
	 * Build a datacomment leaf with a parent and a label.
	 * 
	 * @param parent the parent node of this node
	 * @param label the label of this node, therefore there must be the same that label that is inside 'parent'
	 */
	public DataCommentLeaf(Node parent,String label) {
		super(parent,label);
		isProperty=true;
	}
	
	
	/**
	 * Return a ListPanel containing information, corresponding to this DataCommentLeaf.
	 * 
	 * @see AnaNode#getEditPanel()
	 * @return panel the panel that will be added to CardPanel
	 */
	public Panel getEditPanel(){
		// The panel is rebuilt on each call; list may still be null if setData was never called.
		return new ListPanel(listName,list);
	}
	
	
	/**
	 * Put the data into the dataComment node data
	 * 
	 * @param listName the title of the node
	 * @param list the list of commentary that has to be displayed in the analysis panel
	 */
	public void setData(String listName,String[] list){
		// The array is kept as given, so later changes to it show in the panel.
		this.list=list;
		this.listName=listName;
		setFilled(true);
	}

}
