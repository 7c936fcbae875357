/*
 * Lays out the part editor window and decides what the right side of the split pane shows. The
 * view listens to the properties sub model: each "displayNode" or "cancelUpdate" rebuilds the
 * right side through showNode. A command panel set by setInsertView blocks those updates until
 * refreshCurrentView clears it. The view type flag chooses between the attributes panel and the
 * relations table, both created on first use and reused for every node after that.
 */
package com.lanvebex.vpm.partEditor.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * Main view of the part editor: the identification of the current part above, the part tree
 * on the left, and on the right the properties of the node displayed (or, while a command
 * runs, the panel of the command).
 * <p>
 * The right side has two view types: the attributes of the node displayed, or the table of the
 * assembly relations under it. It can be hidden.
 */
public class partEditorView extends JPanel implements ViewInterface
{
    private partTreeView treeView;
    private partPropertiesSubModel propertiesSubModel;

    private JSplitPane splitPane;
    private JPanel rightPanel = new JPanel(new BorderLayout());
    private CATJLabel identification = new CATJLabel("");

    /** Attributes of the node displayed, built when first shown */
    private UEPartDialog propertiesPanel = null;

    /** Assembly relations under the node displayed, built when first shown */
    private VPMSheetEditor relationsTable = null;

    /** Panel of the running command shown on the right, null when none */
    private Component insertView = null;

    private boolean rightPanelShown = true;
    private boolean tableViewType = false;

    public partEditorView(partTreeView treeView, partPropertiesSubModel propertiesSubModel)
    {
        super(new BorderLayout());
        this.treeView = treeView;
        this.propertiesSubModel = propertiesSubModel;
        // The listener is registered from construction, and cleanView removes it.
        propertiesSubModel.addPropertyChangeListener(this);

        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeView.getGUI(), rightPanel);
        splitPane.setOneTouchExpandable(true);
        // A weight of 0.4 gives 40% of any extra width to the tree and 60% to the right side.
        splitPane.setResizeWeight(0.4);

        add(identification, BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }

    public Component getGUI()
    {
        return this;
    }

    public partTreeView getTreeView()
    {
        return treeView;
    }

    /**
     * Shows the name and icon of the current part above the tree
     */
    public void setIdentification(String name, Icon icon)
    {
        identification.setText(name == null ? "" : name);
        identification.setIcon(icon);
    }

    /**
     * Shows the panel of a command on the right, in place of the properties
     */
    public void setInsertView(Component view)
    {
        insertView = view;
        // Showing a command panel forces the right side visible if it was hidden.
        if (!rightPanelShown)
            toggleRightPanelShown();
        setRightComponent(view);
    }

    /**
     * Drops the panel of the command and shows the properties of the node displayed again
     */
    public void refreshCurrentView()
    {
        insertView = null;
        // The node is read from the properties sub model, so whatever node became current while
        // the command ran is the one shown.
        showNode(propertiesSubModel.getDisplayNode());
        treeView.getTree().repaint();
    }

    /**
     * Hides or shows the right side
     */
    public void toggleRightPanelShown()
    {
        rightPanelShown = !rightPanelShown;
        rightPanel.setVisible(rightPanelShown);
        // When the right side is shown again, the divider goes back to the preferred sizes instead
        // of staying where it was.
        if (rightPanelShown)
            splitPane.resetToPreferredSizes();
        revalidate();
        repaint();
    }

    public boolean isRightPanelShown()
    {
        return rightPanelShown;
    }

    /**
     * Switches the right side between the attributes and the table of the assembly relations
     */
    public void changeViewType()
    {
        tableViewType = !tableViewType;
        // While a command panel is shown, only the flag flips. The new type appears at the next
        // showNode.
        if (insertView == null)
            showNode(propertiesSubModel.getDisplayNode());
    }

    public boolean isTableViewType()
    {
        return tableViewType;
    }

    /**
     * The node displayed changed, or its edition was cancelled
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        String name = event.getPropertyName();
        // For "cancelUpdate" the new value is the unchanged display node, so showing it again
        // drops the values edited in the panel.
        if (("displayNode".equals(name) || "cancelUpdate".equals(name)) && insertView == null)
            showNode((partTreeNode) event.getNewValue());
    }

    private void showNode(partTreeNode node)
    {
        // The root, a null node or a node without an XNode leaves the right side empty.
        if (node == null || node.getXNode() == null || "PART_TREE_ROOT".equals(node.getType()))
        {
            setRightComponent(null);
            return;
        }
        if (tableViewType)
            showRelations(node);
        else
            showAttributes(node);
    }

    /**
     * Attributes of the node; they can be edited when the user holds the lock of the object.
     */
    private void showAttributes(partTreeNode node)
    {
        partEditorModel.partEditorTrace.println("partEditorView::showAttributes()", 5);
        XNode xnode = node.getXNode();
        if (propertiesPanel == null)
            propertiesPanel = new UEPartDialog(propertiesSubModel);
        // The panel is editable only while the current user holds the lock, so an unlocked node is
        // read-only too.
        propertiesPanel.setEditable(node.isLocked() && !node.isLockedbyother());
        propertiesPanel.browseModePanel(xnode, xnode, xnode.Type, "CATVpmVDAModify",
                                        VpmConstants.getTypeObjectCall(xnode.Type));
        setRightComponent(propertiesPanel);
    }

    /**
     * Table of the assembly relations shown under the node
     */
    private void showRelations(partTreeNode node)
    {
        partEditorModel.partEditorTrace.println("partEditorView::showRelations()", 5);
        if (relationsTable == null)
            relationsTable = new VPMSheetEditor("ENOVIA_VPMAssemblyRelation");
        // The table is reused, so it is cleared first; otherwise the relations of the previous
        // node would remain.
        relationsTable.clear();
        // Only direct children of type ENOVIA_VPMAssemblyRelation are listed. A node whose
        // relations are not read yet holds only a NULL child, so its table is empty.
        for (int i = 0; i < node.getChildCount(); i++)
        {
            partTreeNode child = (partTreeNode) node.getChildAt(i);
            if ("ENOVIA_VPMAssemblyRelation".equals(child.getType()))
                relationsTable.add(child.getXNode());
        }
        // A new scroll pane wraps the table on each call. The previous one is discarded by the
        // removeAll in setRightComponent.
        setRightComponent(new JScrollPane(relationsTable));
    }

    private void setRightComponent(Component component)
    {
        // Everything is removed before the add, so the right panel always holds at most one
        // component.
        rightPanel.removeAll();
        if (component != null)
            rightPanel.add(component, BorderLayout.CENTER);
        rightPanel.revalidate();
        rightPanel.repaint();
    }

    /**
     * Stops following the sub models
     */
    public void cleanView()
    {
        propertiesSubModel.removePropertyChangeListener(this);
        treeView.cleanView();
    }
}
