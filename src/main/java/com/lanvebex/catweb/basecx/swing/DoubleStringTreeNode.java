/*
 * A tree node that holds a second string beside the first. The first string and the icon go to the
 * DefaultMutableTreeNodeWIcon constructor, while the second is kept only here and read through
 * getSecondString.
 */
package com.lanvebex.catweb.basecx.swing;

import com.lanvebex.catweb.base.swing.tree.DefaultMutableTreeNodeWIcon;

import javax.swing.Icon;

public class DoubleStringTreeNode extends DefaultMutableTreeNodeWIcon
{
    String secondStr;
    public DoubleStringTreeNode(String firstStr, String secondStr, Icon icon)
    {
        super(firstStr, icon);
        this.secondStr = secondStr;
    }

    public DoubleStringTreeNode(String firstStr, String secondStr, boolean allowsChildren, Icon icon)
    {
        super(firstStr, allowsChildren, icon);
        this.secondStr = secondStr;
    }

    public String getSecondString()
    {
        return secondStr;
    }
}
