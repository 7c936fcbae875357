/*
 * Shared helpers for commands on product references: a lock check that reports a missing lock to
 * the user, a chooser that builds the XNode of the object the user picks among a cell's entries,
 * and a cut that flags the cell as busy while the model cuts it. Both getSelectionXNode overloads
 * end in the second, which resets posIndexChild on every call before any early return.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Component;
import java.util.Vector;

/**
 * Base of the commands on the references of the product structure. A cell of the structure
 * may stand for several objects (its entries, the Nodes of a Vector): getSelectionXNode has the
 * user pick the one to act on, and posIndexChild keeps its position in the entries.
 */
public class defaultRefCommand extends DefaultCommand
{
    /**
     * Position, in the entries given to the last getSelectionXNode, of the object picked;
     * -1 when none was.
     */
    protected int posIndexChild = -1;

    /**
     * True when the object of the cell is locked by the user; otherwise the user is told and
     * false is returned.
     */
    protected boolean checkLockOnObject(CellTree cell)
    {
        if (cell != null)
        {
            BOLockStatus status = cell.getLockStatus();
            String user = ENOVTypesManager.getCurrentUser();
            // Passes only when a lock status is set, is not "unlocked", and its owner matches the
            // current user ignoring case; a lock held by another user falls through to the
            // message.
            if (status != null && status.status != null && !status.status.equals("unlocked")
                && status.owner != null && user != null && status.owner.equalsIgnoreCase(user))
                return true;
        }
        CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMInstanceEditorRB.getString("ObjectNotLocked"));
        return false;
    }

    /**
     * The object of the cell the user picks among the entries; the last Node of the XNode of
     * the cell is the one replaced. Null when the user cancels.
     */
    protected XNode getSelectionXNode(CellTree cell, Vector entries, String title)
    {
        XNode xnode = cell.getXNode();
        // Defaults to the last Node of the path, for example 2 for a path of three Nodes; 0 when
        // there are no Nodes, where the overload returns the cell's XNode anyway.
        int index = (xnode == null || xnode.Nodes == null) ? 0 : xnode.Nodes.length - 1;
        return getSelectionXNode(cell, entries, title, index);
    }

    /**
     * The object of the cell the user picks among the entries (Nodes): the XNode of the cell
     * with the Node at the given index replaced by the entry picked. With one entry there is
     * nothing to pick; with none the XNode of the cell is returned. Null when the user cancels.
     */
    protected XNode getSelectionXNode(CellTree cell, Vector entries, String title, int index)
    {
        // Reset first so a cancel or an early return leaves -1.
        posIndexChild = -1;
        XNode xnode = cell.getXNode();
        if (entries == null || entries.size() == 0 || xnode == null || xnode.Nodes == null)
            return xnode;

        int picked = 0;
        if (entries.size() > 1)
        {
            String[] names = new String[entries.size()];
            for (int i = 0; i < names.length; i++)
                names[i] = ((Node) entries.elementAt(i)).Name;
            Object choice = CATJOptionPane.showInputDialog((Component) getMasterCATlet(), title, title,
                                                          CATJOptionPane.QUESTION_MESSAGE, null, names, names[0]);
            if (choice == null)
                return null;
            // Maps the chosen name back to its position; with duplicate names the first match
            // wins, so for names A, B, A picking A gives 0.
            for (int i = 0; i < names.length; i++)
                if (names[i].equals(choice))
                {
                    picked = i;
                    break;
                }
        }
        posIndexChild = picked;

        XNode result = (XNode) xnode.clone();
        // An index out of range falls back to the last Node: with three Nodes and index 5,
        // Nodes[2] is replaced.
        int replaced = (index >= 0 && index < result.Nodes.length) ? index : result.Nodes.length - 1;
        result.Nodes[replaced] = (Node) entries.elementAt(picked);
        return result;
    }

    /**
     * Cuts the object of the cell from the father; the cell leaves the view. A cut refused is
     * told in the status bar.
     */
    protected void operateCut(XNode father, CellTree cell, boolean linkPCO)
    {
        // The cell is flagged while the cut runs, and the finally block clears the flag whether
        // the cut succeeds or fails.
        cell.setActionOn(true);
        try
        {
            myModel.cutContextuel(cell.getXNode(), father, linkPCO);
        }
        catch (Error e)
        {
            // Only Errors are reported here; other exceptions leave the method after the flag is
            // cleared.
            getMasterCATlet().displayStatusBarMessage(e.getMessage());
        }
        finally
        {
            cell.setActionOn(false);
        }
    }
}
