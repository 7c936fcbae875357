/*
 * Shows a modal dialog for choosing which attributes and sub-objects of a work-item action go to a
 * target action, and records the choice. The constructor takes the sub-objects from the tree's
 * copy node, or from its current node when there is none, and lists the attributes of copyNode
 * with their values. It then blocks in setVisible until the dialog is disposed. actionPerformed
 * fills nodeseq and writes the chosen values into the target, so callers read nodeseq once the
 * constructor returns. A null nodeseq means Cancel or a closed window.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal choice of what an action passes to a new one: the attributes of the source action (the
 * copy node) and its sub-objects (affected objects, attachments, associated products, links).
 * The attributes that must always be copied are checked and cannot be unchecked.
 *
 * When the user validates, nodeseq holds the target action, given the chosen attribute values it
 * has none of, followed by the chosen sub-objects: what the model saves. When he cancels, nodeseq
 * is null.
 */
public class WICopySelector implements ActionListener
{
    protected Trace WITrace = Trace.getInstance("ActionTrace");

    /** The target action, then the chosen sub-objects; null when the choice was cancelled. */
    public Vector nodeseq = null;

    private WITreeNode copyNode;
    private WITreeNode target;
    private JDialog dialog;
    private JCheckBox[] attributeBoxes;
    private JCheckBox[] subObjectBoxes;
    /**
     * Parallel to subObjectBoxes: box i decides whether subObjects[i] is kept.
     */
    private WITreeNode[] subObjects;
    private CATJOvalButton okButton = new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("OK"));
    private CATJOvalButton cancelButton = new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("Cancel"));

    /**
     * Shows the choice and waits for it.
     * @param catlet the work items CATlet
     * @param copyNode the source action: its attributes with their values
     * @param target the action that receives the copy
     * @param treeModel the tree of the work items, whose copied (or current) node is the source
     * @param mustCopy the names of the attributes always copied (keys)
     */
    public WICopySelector(WICATlet catlet, WITreeNode copyNode, WITreeNode target, WITreeSubModel treeModel, Hashtable mustCopy)
    {
        this.copyNode = copyNode;
        this.target = target;
        // The sub-objects come from the tree's copy node when it has one and otherwise from its
        // current node; copyNode supplies only the attributes.
        WITreeNode source = treeModel.getWiCopyNode();
        if (source == null)
            source = treeModel.getCurrentNode();
        subObjects = getSubObjects(source);

        ProductAttribute[] attributes = copyNode.getNode().AttributeList;
        if (attributes == null)
            attributes = new ProductAttribute[0];
        JPanel attributePanel = new JPanel(new GridLayout(0, 1));
        attributeBoxes = new JCheckBox[attributes.length];
        for (int i = 0; i < attributes.length; i++) {
            String name = attributes[i].Name;
            // Every attribute starts checked.
            attributeBoxes[i] = new JCheckBox(name + " : " + copyNode.getStringValue(name), true);
            // The attribute name is stored as the component name so that actionPerformed can find
            // it again without parsing the label.
            attributeBoxes[i].setName(name);
            if (mustCopy != null && mustCopy.containsKey(name))
                attributeBoxes[i].setEnabled(false);
            attributePanel.add(attributeBoxes[i]);
        }
        JPanel subObjectPanel = new JPanel(new GridLayout(0, 1));
        subObjectBoxes = new JCheckBox[subObjects.length];
        for (int i = 0; i < subObjects.length; i++) {
            subObjectBoxes[i] = new JCheckBox(subObjects[i].getName() + " (" + subObjects[i].getType() + ")", true);
            subObjectPanel.add(subObjectBoxes[i]);
        }
        attributePanel.setBorder(BorderFactory.createEtchedBorder());
        subObjectPanel.setBorder(BorderFactory.createEtchedBorder());
        JPanel lists = new JPanel(new GridLayout(1, 2));
        lists.add(new JScrollPane(attributePanel));
        lists.add(new JScrollPane(subObjectPanel));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        dialog = new JDialog(CommonSupport.getMainFrame(), copyNode.getName(), true);
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(lists, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.setSize(600, 400);
        dialog.setLocationRelativeTo(CommonSupport.getMainFrame());
        CommonSupport.hideWaitingCursor();
        // The dialog is modal, so this call returns only after dispose in actionPerformed or after
        // the window is closed; by then nodeseq is final.
        dialog.setVisible(true);
    }

    /**
     * @return the sub-objects under the action: affected objects, attachments, associated
     *         products and links, whatever the folder they are shown in
     */
    public static WITreeNode[] getSubObjects(WITreeNode action)
    {
        Vector found = new Vector();
        // A null action gives an empty array.
        if (action != null)
            collectSubObjects(action, found);
        WITreeNode[] result = new WITreeNode[found.size()];
        found.copyInto(result);
        return result;
    }

    private static void collectSubObjects(WITreeNode node, Vector found)
    {
        for (int i = 0; i < node.getChildCount(); i++) {
            WITreeNode child = (WITreeNode) node.getChildAt(i);
            String type = child.getType();
            // Affected objects, links, attachments and associated products are taken as they are,
            // and their children are not searched. Any other child except a nested action is
            // treated as a folder and searched recursively, which finds sub-objects in folders of
            // folders. Nested actions and everything under them are left out.
            if (Utilities.isaKindofAff(child) || Utilities.isaKindofLnk(child)
                || WITreeNode.ATTACH_NODE_TYPE.equals(type) || WITreeNode.ASSO_PROD_NODE_TYPE.equals(type))
                found.addElement(child);
            else if (!WITreeNode.WI_NODE_TYPE.equals(type))
                // a folder of sub-objects; the actions under the action are not sub-objects
                collectSubObjects(child, found);
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton) {
            // A new vector for each OK; Cancel leaves the field null.
            nodeseq = new Vector();
            for (int i = 0; i < attributeBoxes.length; i++) {
                String name = attributeBoxes[i].getName();
                if (!attributeBoxes[i].isSelected())
                    continue;
                String value = target.getStringValue(name);
                // A chosen attribute is copied only when the target has no value for it. A target
                // value of "X" stays "X", while an empty or missing target value takes the source
                // value. Unchecked attributes never change the target.
                if (value == null || value.length() == 0)
                    target.setStringValue(name, copyNode.getStringValue(name));
            }
            // The target always comes first, even when no sub-object is chosen.
            nodeseq.addElement(target);
            for (int i = 0; i < subObjectBoxes.length; i++) {
                if (subObjectBoxes[i].isSelected())
                    nodeseq.addElement(subObjects[i]);
            }
            // The count leaves out the target at index 0.
            WITrace.println("WICopySelector: " + (nodeseq.size() - 1) + " sub-objects chosen", 5);
        }
        // Both buttons close the dialog, which lets the constructor return.
        dialog.dispose();
    }
}
