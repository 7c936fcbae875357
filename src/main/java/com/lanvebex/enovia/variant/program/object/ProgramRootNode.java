/*
 * A tree root for the program or milestone branch. Its tooltip comes from the progRootNode message
 * and its icon from a key supplied at construction. The icon table is built on first request and
 * uses the same icon whether the node is expanded or not.
 */
package com.lanvebex.enovia.variant.program.object;

import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.object.VarIconable;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;

import javax.swing.Icon;

/**
 * A <code>ProgramRootNode</code> represents program or milestone root node in program catlet, it has special default icon and such.
 */
public class ProgramRootNode extends EnovTreeNode implements VarIconable
{
    /**
     * Icon key passed to createIconByKey. It stays null with the no-argument constructor and only
     * takes effect before the table is first built.
     */
    String iconString = null;
    private IconTable table;

    public ProgramRootNode()
    {
        super();
    }

    public ProgramRootNode(String name, String iconString)
    {
        super();
        setUserObject(name);
        this.iconString = iconString;
    }

    public Icon getSmallIcon(boolean selected, boolean focused, boolean expanded, boolean leaf)
    {
        return getIconTable().getIcon(selected, focused, expanded, leaf, true);
    }

    public Icon getLargeIcon(boolean selected, boolean focused, boolean expanded, boolean leaf)
    {
        return getIconTable().getIcon(selected, focused, expanded, leaf, false);
    }

    public String getToolTipText()
    {
        return ProgramCATlet.getString("progRootNode");
    }

    protected IconTable getIconTable()
    {
        if (table == null)
            table = createDefaultIconTable();

        return table;
    }

    protected void setIconTable(IconTable table)
    {
        this.table = table;
    }

    protected IconTable createDefaultIconTable()
    {
        // Assigns the field as well as returning it, so a direct call also replaces the cached
        // table.
        table = new IconTable(2);
        table.setIcon(false, false, true, false, false, ProgramCATlet.createIconByKey(iconString));
        table.setIcon(false, false, false, false, false, ProgramCATlet.createIconByKey(iconString));

        return table;
    }
}
