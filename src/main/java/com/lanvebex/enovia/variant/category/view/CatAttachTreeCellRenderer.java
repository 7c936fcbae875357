package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.enovia.variant.base.view.VarIconableRenderer;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.vpm.product.catlet.view.PCRenderer;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renderer for an attachment tree.  This is specific in
 * that it provides two different renderers based on the object type in the
 * cell.
 *
 * <p> The responsibility of this class is to provide the correct renderer based on
 * the cell content.
 *
 */
class CatAttachTreeCellRenderer implements TreeCellRenderer
{

    private VarIconableRenderer catRenderer;
    private PCRenderer pcRenderer;   /* Product config renderer */

    /**
     * Constructor
     *
     */
    public
    CatAttachTreeCellRenderer ()
    {

        super();
        // Both delegates are built once and reused for every cell, so each call returns the same
        // component instance reconfigured for that cell.
        catRenderer = new VarIconableRenderer ();
        pcRenderer = new PCRenderer ();

    } /*  End Constructor  */


    /**
     * getTreeCellRendererComponent - should be caled directly by the tree.  Reponsible
     * returning the correct renderer based on cell contents.
     *
     * @param tree
     * @param value
     * @param selected
     * @param expanded
     * @param leaf
     * @param row
     * @param hasFocus
     *
     * @return Component - requested renderer per cell contents
     *
     */
    public Component
    getTreeCellRendererComponent (JTree tree,
                                  Object value,
                                  boolean selected,
                                  boolean expanded,
                                  boolean leaf, int row,
                                  boolean hasFocus)
    {

        Component c;

        // Only CatEdObject values get the iconable renderer; everything else, null included, goes
        // to the product config renderer, so that renderer must tolerate null values.
        if (value instanceof CatEdObject) {

            c = catRenderer.getTreeCellRendererComponent (tree,
                                                          value,
                                                          selected,
                                                          expanded,
                                                          leaf,
                                                          row,
                                                          hasFocus);

        } else {  /* PC can be null, if null, show just PC renderer */

            c = pcRenderer.getTreeCellRendererComponent (tree,
                                                         value,
                                                         selected,
                                                         expanded,
                                                         leaf,
                                                         row,
                                                         hasFocus);

        }
        return c;

    } /*  End getTreeCellRendererComponent ()   */

} /*  End class CatAttachTreeCellRenderer  */
