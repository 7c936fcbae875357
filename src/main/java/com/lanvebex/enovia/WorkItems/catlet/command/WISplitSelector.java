/*
 * Offers the same choice as WICopySelector for a split, using the same dialog and arguments and
 * returning the same result in nodeseq. The constructor only passes everything to the parent, so
 * it also blocks until the choice is made.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;

import java.util.Hashtable;

/**
 * Choice of what a split action passes to the action it is split to (a new one, or an existing
 * one): the attributes of the source action and the sub-objects that move. nodeseq holds the
 * target action followed by the chosen sub-objects, or null when the choice was cancelled.
 */
public class WISplitSelector extends WICopySelector
{
    public WISplitSelector(WICATlet catlet, WITreeNode copyNode, WITreeNode target, WITreeSubModel treeModel, Hashtable mustCopy)
    {
        super(catlet, copyNode, target, treeModel, mustCopy);
    }
}
