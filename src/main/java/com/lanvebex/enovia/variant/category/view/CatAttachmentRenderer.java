package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.enovia.variant.base.object.VarIconable;
import com.lanvebex.enovia.variant.base.view.VarIconableRenderer;
import com.lanvebex.enovia.variant.category.object.CatAttachment;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * Table cell renderer which presents a combo box of CatAttachments.
 * This holds a list of possible attachments for a combo box.
 *
 */

public class CatAttachmentRenderer
    extends VarIconableRenderer
{

    CatAttachment[] cList;
    JComboBox  cBox;
    boolean  showComboBox;
    boolean  showExtendedTip;


    /**
     * Constructor; creates a new renderer with all spec CatAttachments,
     * without combo box and extended tooltip.
     *
     */
    public
    CatAttachmentRenderer()
    {
        this(CatAttachment.getAllSpecCatAttachments(), false, false);
    } /*  End method CatAttachmentRenderer()  */


    /**
     * Constructor.  Takes a custom set of allowed CatAttachments.
     *
     * @param clist List of CatAttachments
     *
     */
    public
    CatAttachmentRenderer(CatAttachment[] clist)
    {
        this(clist, true, true);
    } /*  End CatAttachmentRenderer(CatAttachment[] cl)  */


    /**
     * Constructor.  Takes a custom set of allowed CatAttachments. Can
     * specify combo box and tooltip settings.
     *
     * @param clist List of CatAttachments
     *
     */
    public
    CatAttachmentRenderer(CatAttachment[] clist, boolean combo, boolean tip)
    {
        // The base renderer shows text only when no combo box is requested; the combo's own item
        // renderer is always built with a 10 offset.
        super (!combo, tip, 0);
        cList = clist;
        // With a null list no combo box exists, and rendering falls back to the base renderer.
        if (cList != null) {
            cBox = new JComboBox(cList);
            cBox.setRenderer (new VarIconableRenderer (true, tip, 10));
        }
        showComboBox = combo;

    } /*  End method CatAttachmentRenderer(CatAttachment[] clist, boolean combo, boolean tip)  */


    public boolean
    getShowComboBox()
    {
        return showComboBox;
    } /*  End getShowComboBox()  */


    public void
    setShowComboBox(boolean combo)
    {
        showComboBox = combo;
    } /*  End setShowComboBox(boolean combo)  */


    /**
     * sets selected Cat Attachment, and returns true if attachment is in list and
     * is properly set.
     *
     * @param val
     *
     */
    protected boolean
    setSelected(Object val)
    {
        if (val == null || !(val instanceof CatAttachment))
          return false;

        CatAttachment ca = (CatAttachment) val;
        String atype = ca.getType();
        if (atype == null) return false;

        for (int i = 0; i < cList.length; i++) {
            if (atype.equals(cList[i].getType())) {
                cList[i].set(ca);
                cBox.setSelectedIndex(i);
                return true;
            }
        }
        return false;

    } /*  End method setSelected(Object val)  */


    public Component
    getTableCellRendererComponent (JTable table, Object value,
                                   boolean isSelected, boolean hasFocus,
                                   int row, int column)
    {
        Component c;

        if (cList != null) {
            // The combo box is used only if the value's type is in the list and combo display is
            // on; otherwise the plain renderer draws it.
            if (setSelected (value) && getShowComboBox())
            {
                c = cBox;
            } else {
                c = super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);
            }
        } else {
            c = super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);
        }
        // The tooltip is reset on every call so a reused component never keeps the previous cell's
        // tip.
        if (c instanceof JComponent) {
            String tipText = null;
            if (value instanceof VarIconable) {
                tipText = ((VarIconable)value).getToolTipText ();
            }
            ((JComponent)c).setToolTipText (tipText);
        }
        return c;

    } /*  End method getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)  */


    public Dimension
    getPreferredSize (JTable table)
    {
        /*
         * Use "not available" as the default value sized against.
         */
        Component c = getTableCellRendererComponent
                        (table, CatAttachment.createSpecNotAvail(), false, false, 0, 0);
        Dimension dim = new Dimension (c.getPreferredSize());
        // Five extra pixels of height over the "not available" entry's preferred size, e.g. 20
        // becomes 25.
        dim.height += 5;  /* for good measure */
        return dim;

    } /*  End method getPreferredSize (JTable table)  */

} /*  End CatAttachmentRenderer  */
