/*
 * A root node of the rules tree. It is labelled by a user-object string and drawn with one icon
 * named by a resource key given at construction. The icon table is built lazily on first lookup
 * from that key, and the same icon is used in both of its entries. Small and large lookups share
 * the table and differ only in the last flag. setIconTable lets a caller supply a table so the key
 * is never read.
 */
package com.lanvebex.enovia.variant.rules.object;

import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.object.VarIconable;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;

import javax.swing.Icon;

/**
 * This class represents the package root node.
 */

public class RulesRootNode extends EnovTreeNode implements VarIconable
{
	String iconString  = null;
	private IconTable table;
	
	/**
	 * Leaves iconString null, so a table built later is looked up with a null key unless
	 * setIconTable is called first.
	 */
	public RulesRootNode()
    {
    }


	public RulesRootNode(String inUDO, String iconString) {
        this();
        setUserObject(inUDO);
		this.iconString = iconString;
    }

	/*
	 * @see com.lanvebex.enovia.variant.base.object.VarIconable#getSmallIcon(boolean, boolean, boolean, boolean)
	 */
	public Icon getSmallIcon(
		boolean inSelected,
		boolean inExpanded,
		boolean inLeaf,
		boolean inHasFocus) {
		// Passing true as the last flag selects the small icon.
		return getIconTable().getIcon(inSelected, inExpanded, inLeaf, inHasFocus, true);
	}

	/*
	 * @see com.lanvebex.enovia.variant.base.object.VarIconable#getLargeIcon(boolean, boolean, boolean, boolean)
	 */
    public Icon getLargeIcon(boolean selected, boolean expanded, boolean isLeaf, boolean hasFocus)
    {
   		return getIconTable().getIcon(selected, expanded, isLeaf, hasFocus, false);
    }


	/*
	 * @see com.lanvebex.enovia.variant.base.object.VarIconable#getToolTipText()
	 */
	public String getToolTipText() {
		// The tooltip is the same fixed resource text whatever the user object is.
		return RulesCATlet.getString("rulesRootNode");
	}

	protected IconTable getIconTable() {
		if (table == null) {
			table = createDefaultIconTable();
		}
		return table;
	}

    protected void setIconTable(IconTable iconTable) {
		table = iconTable;
	}


	// Builds an icon table using the same icon for the open and closed states.
	protected IconTable createDefaultIconTable() {

		// Assigns the field directly as well as returning it, so getIconTable stores the same
		// object again.
		table = new IconTable(2);
		table.setIcon(
			false,
			false,
			true,
			false,
			false,
			RulesCATlet.createIconByKey(iconString));
		// The two entries differ only in the third flag and use the same key, so both states show
		// one icon.
		table.setIcon(
			false,
			false,
			false,
			false,
			false,
			RulesCATlet.createIconByKey(iconString));

		return table;
	}
}
