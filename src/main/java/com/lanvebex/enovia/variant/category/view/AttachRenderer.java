/*
 * One object serves as both renderer and editor for every row of the attachment tree. A product
 * row is the base row with an attachment label beside it, or with a combo box while it is edited.
 * A spec attach node is drawn as a single shared JTable holding that node's model. The panel,
 * label, combo box and table are each reused from row to row. The node being edited is kept
 * between getTreeCellEditorComponent and stopCellEditing. Choosing a product type in the combo box
 * ends the edit, and the pane records the choice.
 */
package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.enovia.variant.category.object.CatAttachment;
import com.lanvebex.enovia.variant.category.object.Prod;
import com.lanvebex.enovia.variant.category.object.SpecAttachNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renderer and editor of the attachment tree of <code>CatAttachTreePane</code>.
 * <ul>
 * <li>a product shows its attachment to the category beside it, and is edited with a
 *     list of the category attachment types;</li>
 * <li>a spec attach node shows the table of the specifications of the category with
 *     their attachment to the product, whose second column is edited with a list of the
 *     specification attachment types;</li>
 * <li>any other node is drawn by the attachment tree renderer.</li>
 * </ul>
 */
class AttachRenderer extends AbstractCellEditor
    implements TreeCellRenderer, TreeCellEditor, ActionListener
{
    private CatAttachTreePane pane;
    /**
     * This renderer draws the base row for every node, and product rows are built around it.
     */
    private CatAttachTreeCellRenderer nodeRenderer;
    /**
     * This one panel is reused for every product row, both when drawn and when edited.
     */
    private JPanel prodPanel;
    private JLabel attachLabel;
    private JComboBox catTypeBox;
    private JTable specTable;
    /**
     * Set by getTreeCellEditorComponent and read by stopCellEditing and getCellEditorValue.
     */
    private Object editedNode;

    AttachRenderer (CatAttachTreePane pane)
    {
        super();
        this.pane = pane;
        nodeRenderer = new CatAttachTreeCellRenderer ();
        attachLabel = new JLabel ();
        prodPanel = new JPanel (new BorderLayout (4, 0));
        prodPanel.setOpaque (false);
        // The items are the names of three category attachment types. setSelectedItem below only
        // selects an item that is equal to one of these strings.
        catTypeBox = new JComboBox (new String[] {
            CatAttachment.getCatNameByType (CatAttachment.CATTYPE_MANDATORY),
            CatAttachment.getCatNameByType (CatAttachment.CATTYPE_NOTMANDATORY),
            CatAttachment.getCatNameByType (CatAttachment.CATTYPE_DETACH) });
        catTypeBox.addActionListener (this);
        specTable = new JTable ();
        // In the specification table, cells whose column class is CatAttachment are edited with a
        // combo box of the spec type names.
        specTable.setDefaultEditor (CatAttachment.class,
                                    new DefaultCellEditor (new JComboBox (CatAttachment.getSpecTypeNames ())));
    }

    //-------------------------------------------------------------------------
    // TreeCellRenderer
    //-------------------------------------------------------------------------

    public Component
    getTreeCellRendererComponent (JTree tree, Object value, boolean selected,
                                  boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // The base renderer is always called first, so a product keeps the look of any other row
        // and a plain node returns it unchanged.
        Component c = nodeRenderer.getTreeCellRendererComponent (tree, value, selected,
                                                                 expanded, leaf, row, hasFocus);
        if (value instanceof Prod) {
            CatAttachment ca = pane.getCatAttachment ((Prod)value);
            // A product with no attachment shows empty text and no icon.
            attachLabel.setText (ca == null ? "" : ca.getDescription ());
            attachLabel.setIcon (ca == null ? null : ca.getIcon (true));
            return productPanel (c, attachLabel);
        }
        if (value instanceof SpecAttachNode) {
            return specTable ((SpecAttachNode)value);
        }
        return c;
    }

    private Component
    productPanel (Component product, Component attachment)
    {
        // The shared panel is emptied first, because the previous row's components are still in
        // it.
        prodPanel.removeAll ();
        prodPanel.add (product, BorderLayout.WEST);
        prodPanel.add (attachment, BorderLayout.CENTER);
        prodPanel.setSize (prodPanel.getPreferredSize ());
        return prodPanel;
    }

    private Component
    specTable (SpecAttachNode node)
    {
        // setModel rebuilds the table's columns, so it is called only when this node brings a
        // different model.
        if (specTable.getModel () != node.getTableModel ()) {
            specTable.setModel (node.getTableModel ());
        }
        specTable.setSize (specTable.getPreferredSize ());
        return specTable;
    }

    //-------------------------------------------------------------------------
    // TreeCellEditor
    //-------------------------------------------------------------------------

    public Component
    getTreeCellEditorComponent (JTree tree, Object value, boolean isSelected,
                                boolean expanded, boolean leaf, int row)
    {
        // Recorded before any type test, so stopCellEditing acts on the node that was actually
        // opened.
        editedNode = value;
        Component c = nodeRenderer.getTreeCellRendererComponent (tree, value, isSelected,
                                                                 expanded, leaf, row, true);
        if (value instanceof Prod) {
            CatAttachment ca = pane.getCatAttachment ((Prod)value);
            // The listener is taken off while the current type is set in code. Otherwise
            // actionPerformed would stop the edit at once.
            catTypeBox.removeActionListener (this);
            catTypeBox.setSelectedItem (ca == null ? null : ca.getDescription ());
            catTypeBox.addActionListener (this);
            return productPanel (c, catTypeBox);
        }
        if (value instanceof SpecAttachNode) {
            return specTable ((SpecAttachNode)value);
        }
        return c;
    }

    /**
     * The tree keeps the user object of the edited node: the attachment is written by
     * the pane, not by the tree model.
     */
    public Object
    getCellEditorValue ()
    {
        if (editedNode instanceof DefaultMutableTreeNode) {
            return ((DefaultMutableTreeNode)editedNode).getUserObject ();
        }
        return editedNode;
    }

    public boolean
    isCellEditable (EventObject e)
    {
        // Every node counts as editable, including nodes that only return the base row.
        return true;
    }

    /**
     * Writes the attachment chosen for a product; a specification table ends its own edit,
     * which its model writes.
     */
    public boolean
    stopCellEditing ()
    {
        if (editedNode instanceof Prod) {
            // The pane gets the node and the chosen name. The name may be null when no item
            // matched the current attachment.
            pane.setCatAttachment (editedNode, catTypeBox.getSelectedItem ());
        } else if (editedNode instanceof SpecAttachNode && specTable.isEditing ()) {
            // The table's own editor is stopped first, so its value reaches the table model before
            // the tree ends its edit.
            specTable.getCellEditor ().stopCellEditing ();
        }
        return super.stopCellEditing ();
    }

    public void
    cancelCellEditing ()
    {
        // An edit still open in the specification table is dropped together with the tree edit.
        if (specTable.isEditing ()) {
            specTable.getCellEditor ().cancelCellEditing ();
        }
        super.cancelCellEditing ();
    }

    /**
     * Choosing a type in the list of a product ends the edit.
     */
    public void
    actionPerformed (ActionEvent e)
    {
        if (e.getSource () == catTypeBox) {
            stopCellEditing ();
        }
    }
}
