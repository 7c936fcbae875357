package com.lanvebex.vpm.config.config_tree;

import com.lanvebex.vpm.base.util.VpmLanguage;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node holding an information text.
 * 
 */
public class InformationTreeNode extends DefaultMutableTreeNode {

	private static String INFORMATION;
	private String Information;

	static{
        try{
            INFORMATION = VpmLanguage.VPMConfigRB.getString("Information");
        }
        catch (Exception e){INFORMATION = "Information"; }
    }

	/**
	 * Constructs an information node with the given text as its child.
	 * 
	 * @param information
	 *            String. Information text.
	 */
	InformationTreeNode(String information) {
		// The node label is the localized "Information" title. The text itself is shown as the
		// only child node.
		super(INFORMATION);
		this.Information = information;
		// Child node holding the text.
			  DefaultMutableTreeNode infoDaughterNode = new DefaultMutableTreeNode(information);
			  this.add(infoDaughterNode);
	}

	/**
	 * Retrieves the information.
	 * 
	 * @return Information text.
	 */
	public String getInformation() {
		return Information;
	}
}
