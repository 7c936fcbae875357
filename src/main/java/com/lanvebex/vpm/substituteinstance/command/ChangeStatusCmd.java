package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.command.ChangeInstanceStatusCommand;
import com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;

import java.text.MessageFormat;

/**
 * The Command ChangeStatusCmd allows to change the status
 */
public class ChangeStatusCmd extends ChangeInstanceStatusCommand {

    /**
     * Trace
     */
    private static Trace trace =
            Trace.getInstance("SubstituteInstance");

    /**
     * Last node seen by getSelectedElements; the lock-status and instance-type queries all read
     * it, so they reflect the most recent selection, not the current one.
     */
    SubstituteInstanceTreeNode mySelection;

    /**
     * @return null in case no lock status information is computed from the last selection
     */
    protected BOLockStatus getBOLockStatus() {
        // Stays null until getSelectedElements has stored a selection.
        BOLockStatus aBOLockStatus = null;
        if (mySelection != null)
            aBOLockStatus = mySelection.getLockStatus();
        return aBOLockStatus;
    }

    /**
     * @return whether last selection is a product instance or not
     */
    protected boolean isProductInstance() {
        // The type string must match exactly; any other type, including a null selection, counts
        // as not a product instance.
        return mySelection != null && mySelection.getXNodeType().equals("VPMBOProductInstance");
    }

    /**
     * @return whether last selection is a Part instance or not
     */
    protected boolean isPartInstance() {
        return mySelection != null && mySelection.getXNodeType().equals("VPMBOPartInstance");
    }

    /**
     * Get  the current selection
     * @return the selection
     */
    protected XNode[] getSelectedElements() {

        trace.println("ChangeStatusCmd.getSelectedElements");
        // Only the first selected node is used; a null or empty selection, or a null first entry,
        // yields null and leaves the previous selection in place.
        SubstituteInstanceTreeNode selectedNodes[] = ((SubstituteInstanceCATlet) getMasterCATlet()).getSubstituteInstanceModel().getSelectedNodes();
        if (selectedNodes == null || selectedNodes.length == 0 || selectedNodes[0] == null)
            return null;

        mySelection = selectedNodes[0];

        XNode[] nodes = null;
        XNode obj = mySelection.getXNode();

        if (obj != null) {
            if (mySelection.getXNodeType().equals("VPMBOPartInstance")) {
                // A part instance is prefixed by a part-version XNode built from its first two
                // nodes, so obj.Nodes must hold at least two entries.
                Node parentPartVersion[] = {obj.Nodes[0], obj.Nodes[1]};
                XNode myPartVersion = new XNode("", "ENOVIA_VPMPartVersion", parentPartVersion);

                // For a part instance the result is [part version, instance]; for any other type
                // it is just [instance]. A node without an XNode gives null.
                nodes = new XNode[2];
                nodes[0] = myPartVersion;
                nodes[1] = obj;
            } else { // Product Instance type
                nodes = new XNode[1];
                nodes[0] = obj;
            }
        }

        return nodes;
    }

    /**
     * Returns the titles that correspond to instance type of selection
     * @return Array of Strings which corresponds to the title of the table
     */
    protected String[] getTitles() {
        // Relies on getSelectedElements having run first; with no stored selection this throws.
        if (mySelection.getXNodeType().equals("VPMBOPartInstance"))
            return tablePartInstance;
        else
            return tableProductInstance;
    }

    /**
     * Change the status and update the model
     * @param  parentXNode parent of the selection
     * @param  targetState the new state the instance
     * @return the modified XNode
     */
    protected XNode changeStatus(XNode parentXNode, String targetState) {

        // A null parent skips the transition and returns null without any status-bar message.
        trace.println("ChangeStatusCmd::changeStatus()");

        XNode xnode = null;
        if (parentXNode != null) {

            try {
                xnode = ((SubstituteInstanceCATlet) getMasterCATlet()).getSubstituteInstanceModel().applyTransition(parentXNode, targetState, mySelection);
                Object[] message = new Object[1];
                message[0] = VpmLanguage.VPMInstanceEditorRB.getString("command_status");
                String success = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"), message);
                getMasterCATlet().displayStatusBarMessage(success);
            } catch (Error e) {
                getMasterCATlet().displayStatusBarMessage(e.getMessage());
            }
        }
        return xnode;
    }
}
