/*
 * Runs the part editor's Insert command. On start it takes the tree's display node as the parent,
 * builds an InsertPanel and shows it in the part view. doCreate takes the chosen XNode and does
 * one of two things: in the create tab it creates a new part and builds an assembly relation
 * around it, and otherwise it uses the given XNode as the relation. It then adds the relation
 * under the parent. partCreated feeds _newPart, which doCreate reads. A closeUEDialog property
 * change, or a tree event of type 10 with a node, ends the command and runs cleanup.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.PartCreatedEvent;
import com.lanvebex.vpm.partEditor.objects.PartCreatedEventListener;
import com.lanvebex.vpm.partEditor.objects.PartVerCaptureObject;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.partEditor.view.partPropertiesSubModel;
import com.lanvebex.vpm.util.AppliUtilities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <code>InsertCommand</code> is the class which implements the Insert command
 */

public class InsertCommand extends defaultCommandPartEditor implements
        PartCreatedEventListener, PropertyChangeListener,
        partTreeNodeEventListener {

    private XNode seq[];

    /**
     * Assembly relation XNode for the current insert: built from the new part in the create tab,
     * or the XNode passed to doCreate otherwise.
     */
    private XNode ARXNode;

    /**
     * Tree node of the last inserted relation. doCreate swaps it for the matching child found
     * under pNode, and doViewUpdate selects it when it is not null.
     */
    private partTreeNode newAssyRelTreeNode;

    protected InsertPanel _insertSearchPanel;

    /**
     * Parent node for inserts, captured from the tree's display node in start. It is
     * package-visible so that InsertPanel.initializeExistPanel can read it.
     */
    partTreeNode pNode;

    /**
     * Last XNode delivered by partCreated. doCreate takes its first Node as the part master of the
     * new relation.
     */
    private XNode _newPart;

    public partPropertiesSubModel myPropSubModel;

    /**
     * Registers the command as listener of part creations and tree events
     */
    public void initialize() {
        partEditorModel.partEditorTrace.println("InsertCommand::initialize()");
        super.initialize();
        // Both listeners are removed again in cleanup, which also guards against a missing CATlet
        // or tree sub-model.
        partModel.addPartCreatedEventListener(this);
        ((partEditorCATlet) getMasterCATlet()).getTreeSubModel()
                .addPartTreeNodeEventListener(this);
    }

    @Override
    public void start() {
        super.start();
        partEditorModel.partEditorTrace
                .println("\n==========InsertCommand start");
        // pNode must be set before initInsertPanel runs, since the panel's initializeExistPanel
        // reads it as the insert parent.
        pNode = partCATlet.getTreeSubModel().getDisplayNode();
		
        myPropSubModel = partCATlet.getPropertiesSubModel();
		
        initInsertPanel();
        partView.setInsertView(_insertSearchPanel);
    }

    public InsertPanel getGUI() {
        return _insertSearchPanel;
    }

    /**
     * Method for InsertCommand
     */
    public void propertyChange(final PropertyChangeEvent pce) {
        // Only the closeUEDialog property ends the command. getResult is traced and otherwise
        // ignored, as is any other property name.
        if (pce.getPropertyName().equals("getResult")) {
            partEditorModel.partEditorTrace
                    .println("InsertCommand::propertyChange() :-> getResult");
        } else if (pce.getPropertyName().equals("closeUEDialog")) {
            partEditorModel.partEditorTrace
                    .println("InsertCommand :->  propertyChange::closeUEDialog");
            // The UNSELECTED event is fired first. cleanup then drops every listener and the
            // panel, so a later call finds _insertSearchPanel null.
            fireCommandEvent(new CommandEvent(this, this,
                    CommandEvent.UNSELECTED));
            cleanup();
        }
    }

    void doCreate(XNode xNode) {
        partEditorModel.partEditorTrace.println("InsertCommand::doCreate");

        // nothing to insert
        if (xNode == null)
            return;

        // Tab index 0 is the create path, where a new part is made and a relation is assembled
        // around it. Any other tab supplies a ready relation XNode.
        if (_insertSearchPanel.getSelectedTab() == 0) {
            // create part
            partModel.createPart(new partTreeNode(xNode));

            // create relation
            ARXNode = AppliUtilities
                    .createXNode("ENOVIA_VPMAssemblyRelation");

            // create relation form XNode
            Node[] nodes = new Node[2];
            // _newPart is assigned only in partCreated, so the part creation above must have
            // delivered its event before this line. Its first Node is taken as the part master.
            nodes[0] = _newPart.Nodes[0];
            nodes[1] = AppliUtilities.createNode("",
                    "ENOVIA_VPMAssemblyRelation");// set blank label

            String childInstance_ID;
            // The part master's V_ID and the parent's XNode go to the server command to get the
            // instance ID. On failure an error dialog is shown, and on an exception the trace is
            // printed. In both cases the ID stays the empty string.
            String partMaster_ID = AppliUtilities
                    .getStringValue(nodes[0], "V_ID");
            String parentInstance_ID = "";
            try {
                ENOVIAppCommand command = ENOVAppCommandFactory
                        .createCommand("VDPInstanceGetInstanceID");

                command.setParameter("VID", partMaster_ID);
                command.setXNodeParameter("ParentXNode", pNode.getXNode());
                boolean result = command.execute();
                if (result) {
                    parentInstance_ID = command.getStringResult("InstID");
                } else
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The ID from the server becomes V_instance_ID on the relation node.
            childInstance_ID = parentInstance_ID;

            AppliUtilities.setStringValue(nodes[1], "V_instance_ID",
                    childInstance_ID);

            // The discrete quantity gets the default that the attribute customization model gives
            // for this relation type in create mode.
            AttributsCustoModel acm = new AttributsCustoModel();
            /* Create the default 'Discrete Quantity' relation attribute */
            String quantity = VpmUtilities
                    .convertAnyToString(acm.getAttributeIDL(
                            "V508_discrete_quantity", "ENOVIA_VPMAssemblyRelation",
                            "create").value);
            AppliUtilities.setStringValue(nodes[1], "V508_discrete_quantity",
                    quantity);
            ARXNode.Nodes = nodes;

        } else {
            ARXNode = xNode;
        }

        newAssyRelTreeNode = new partTreeNode(ARXNode);
        partModel.createAssemblyRelation(pNode, newAssyRelTreeNode, false);

        // The loop looks for the first child of pNode that equals the new relation node and adopts
        // that tree instance, so later selection and the panel use the node actually held in the
        // tree. Children that are not partTreeNodes are skipped.
        partTreeNode arNode = null;
        Enumeration childNodesEnum = pNode.children();

        while (childNodesEnum.hasMoreElements() && arNode == null) {
            Object treeNode = childNodesEnum.nextElement();
            if (treeNode instanceof partTreeNode) {
                partTreeNode ptn = (partTreeNode) treeNode;
                if (ptn.equals(newAssyRelTreeNode)) {
                    arNode = ptn;
                }
            }
        }

        if (arNode != null) {
            newAssyRelTreeNode = arNode;
        } else {
            // If no child matches, the locally built node is kept and the panel still receives its
            // XNode.
            System.out.println("ERROR! could not find new tree node");
        }

        // update UE XNode
        _insertSearchPanel.setUEXNode(newAssyRelTreeNode.getXNode());

    }

    /**
     * Selecting the new relation in the model drives the view. With no relation yet, the
     * properties view falls back to the tree's display node, as resetView does.
     */
    void doViewUpdate() {
        partEditorModel.partEditorTrace.println("InsertCommand::doViewUpdate");

        if (newAssyRelTreeNode != null) {
            partEditorModel.partEditorTrace
                    .println("InsertCommand::doViewUpdate: selecting node "
                            + newAssyRelTreeNode.hashCode() + ", "
                            + newAssyRelTreeNode);
            // view will respond to model selection change
            partModel.setSelectedObject(newAssyRelTreeNode);

        } else { // reset the view to the displayed node
            partTreeNode parentTreeNode = partCATlet.getTreeSubModel()
                    .getDisplayNode();
            partCATlet.getPropertiesSubModel().setDisplayNode(parentTreeNode);
        }

    }

    /**
     * Shows the tree's current display node in the properties view, the same as the fallback
     * branch of doViewUpdate.
     */
    void resetView() {
        partTreeNode parentTreeNode = partCATlet.getTreeSubModel()
                .getDisplayNode();
        partCATlet.getPropertiesSubModel().setDisplayNode(parentTreeNode);
    }

    /**
     * Always records the XNode, even when auto capture is off or the XNode is null. Capture runs
     * only when the CATlet's auto part-version capture property is on and the XNode exists.
     */
    public void partCreated(PartCreatedEvent pce) {
        partEditorModel.partEditorTrace.println("in partEditorCATlet::partCreated",
                5);
		
        XNode xNode = pce.getXNode();

        _newPart = xNode;

        if (partCATlet.getPropertiesAutoPartVerCapture() && xNode != null) {
            XNode currentAction = null;
            partTreeNode ptn = partCATlet.getCurrentPartReference();
            if (ptn != null) {
                currentAction = ptn.getCurrentAction();
            } // end if
            // A current action on the current part reference records the creation directly.
            // Without one, the XNode is stored on the CATlet before PartVerCaptureObject starts.
            if (currentAction != null) {
                partEditorModel.partEditorTrace
                        .println("Found a current action, no "
                                + "need to invoke PartVerCaptureObject");

                partModel.capturePartCreation(currentAction, xNode);
            } else {
                partEditorModel.partEditorTrace
                        .println("Invoking PartVerCaptureObject");

                PartVerCaptureObject pvco = new PartVerCaptureObject(
                        partCATlet);
                partCATlet.setPartCreatedXnode(xNode);
                pvco.start();
            } // end if

        } // end if

    }

    /**
     * Listeners are removed in this order: part-created first, then the tree listener only when
     * the CATlet and tree sub-model exist, then the base cleanup, then the panel's property
     * listener.
     */
    public void cleanup() {

        partEditorModel.partEditorTrace.println("cleanup");

        partModel.removePartCreatedEventListener(this);

        if ((partEditorCATlet) getMasterCATlet() != null
                && ((partEditorCATlet) getMasterCATlet()).getTreeSubModel() != null) {
            ((partEditorCATlet) getMasterCATlet()).getTreeSubModel()
                    .removePartTreeNodeEventListener(this);
        }

        super.cleanup();

        if (_insertSearchPanel != null) {
            _insertSearchPanel.removePropertyChangeListener(this);
        }

        // release resources
        seq = null;
        // Nulling the panel makes getGUI return null afterwards and keeps a repeated cleanup from
        // touching the old panel.
        _insertSearchPanel = null;

    }

    /**
     * Initialize _searchPanel
     */
    protected void initInsertPanel() {
        partEditorModel.partEditorTrace.println("initInsertPanel");

        // The panel gets the CATlet's computed-instance-ID setting and reports back to this
        // command through propertyChange.
        _insertSearchPanel = new InsertPanel(this, partCATlet
                .getComputedInstIDRequired());
        _insertSearchPanel.addPropertyChangeListener(this);

        Vector partNameVector = new Vector();
        // The relation type is offered with ENOVIA_VPMPartMaster as its only part type, at index
        // 0.
        partNameVector.insertElementAt("ENOVIA_VPMPartMaster", 0);

        _insertSearchPanel.addInsertType("ENOVIA_VPMAssemblyRelation", partNameVector);
        (_insertSearchPanel).start();

    }

    // Handle incoming events
    public void partTreeNodeActionPerformed(partTreeNodeEvent pe) {
        partEditorModel.partEditorTrace.println(
                "in InsertCommand::partTreeNodeActionPerformed",
                5);

        partTreeNode node = null;

        int eventType = pe.getType();
        switch (eventType) {
        // Event type 10 carrying a tree node goes through propertyChange's closeUEDialog branch,
        // which ends the command. Other event types are ignored.
        case 10:
        	
            node = pe.getTreeNode();
            if (node != null) {
                // close the dialog and end the command
                propertyChange(new PropertyChangeEvent(this, "closeUEDialog",
                        "old", "new"));
            }
            break;
        }
    }

}
