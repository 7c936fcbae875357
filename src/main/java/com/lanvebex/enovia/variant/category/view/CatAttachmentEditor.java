package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.enovia.variant.category.object.CatAttachment;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

/**
 * Combo box editor for the specifications:
 * 
 */
public class CatAttachmentEditor extends DefaultCellEditor implements TableCellEditor
{
    private CatAttachment[] cList;

    /**
     * Construct a CA editor with the given list of possible CatAttachments.
     *
     * @param cl  attachment list
     *
     */
    public CatAttachmentEditor(CatAttachment[] cl)
    {
        super(new JComboBox(cl));
        cList = cl;
        // The delegate is replaced so values are shown by matching attachment type in the combo
        // box instead of by equality.
        delegate = new EditorDelegate()
        {
            public void setValue(Object value)
            {
                setSelected(value);
            }
            public Object getCellEditorValue()
            {
                return ((JComboBox)getComponent()).getSelectedItem();
            }
        };

    } /*  End CatAttachmentEditor(CatAttachment[] cl)  */


    /**
     * Sets the selected attribute value in the editor's combo box.
     *
     * @return true if the value is changed.
     * 
     */
    protected boolean
    setSelected(Object val)
    {
        if (val != null && val instanceof CatAttachment) {
            CatAttachment ca = (CatAttachment) val;
            String stype = ca.getType();
            if (stype == null) return false;

            for (int i = 0; i < cList.length; i++) {
                if (stype.equals(cList[i].getType())) {
                    // The matching list entry is replaced by the given attachment, so
                    // the shared list reflects the last value edited.
                    JComboBox combo = (JComboBox)getComponent();
                    cList[i] = ca;
                    combo.insertItemAt(ca, i);
                    combo.removeItemAt(i + 1);
                    combo.setSelectedIndex(i);
                    return true;
                }
            }
            return false;
        }
        return false;

    } /*  End method setSelected(Object val)    */


    /**
     * Tells whether the editing cell will be selected.
     * 
     * @param anEvent The event registered.
     * 
     * @return false for mouse drag events, true otherwise
     *
     */
    public boolean
    shouldSelectCell(EventObject anEvent)
    {
        if (anEvent instanceof MouseEvent) {
            int cid = ((MouseEvent) anEvent).getID();
            // Drag events do not select the cell; any other event, mouse or not, does.
            return cid != MouseEvent.MOUSE_DRAGGED;
        }
        return true;

    } /*  End method shouldSelectCell(EventObject anEvent)    */

} /*  End class CatAttachmentEditor  */
