package com.lanvebex.vpm.product.catlet.model.object;

import com.lanvebex.vpm.base.awt.CATCell;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
Cell to fill the space when the structure requires.
For the moment draw the vertical lines if asked.
 */
public class EmptyCellTreeNode extends CATCell {
    /**
     * Node whose ancestor lines this cell draws; null means no lines at all.
     */
    private CellTreeNode _parent = null;
    private static Color _lineColor = new Color(66, 74, 165);
    private boolean _drawVerticalLines = false;

    public EmptyCellTreeNode(CellTreeNode _parent) {
        this(_parent, true);
    }

    public EmptyCellTreeNode(CellTreeNode _parent, boolean _drawLines) {
        super();
        setLabel("");
        this._parent = _parent;
        this._drawVerticalLines = _drawLines;
        Dimension dim = getSize();
        // Cells are 20 pixels high, while the lines drawn below reach 24 pixels down, past the
        // bottom of the cell.
        dim.height = 20;
        setSize(dim);

    }
    /* Empty cell without any lines */
    public EmptyCellTreeNode() {
        this(null, false);
    }

    public void paint(Graphics g0, Rectangle rect0) {
        g0.setColor(_lineColor);
        // Draw the hierarchical lines

        recursivelyConnectParentToNextSibling(_parent, g0, rect0);
        // Ancestor lines are drawn first, then the link from the parent down to its first child.
        connectParentToFirstChild(g0, rect0);
    }
    /* Draw the vertical lines of the ancestors which still have siblings below */
    private void recursivelyConnectParentToNextSibling(CellTreeNode parentNode, Graphics g, Rectangle r) {
        // Stops at the product root, so no line is drawn for the top level.
        if (parentNode == null || !_drawVerticalLines || parentNode.getXNode().Type.equals("ENOVIA_VPMProductRootClass"))
            return;

        // If current is the last child, then connect to the nearest parent with siblings.
        if (parentNode.isLastChild()) {
            recursivelyConnectParentToNextSibling((CellTreeNode) parentNode.getCellTreeFather(), g, r);
            // Else, just connect to the same parent - movement to the right.
        } else {
            // Each ancestor that still has siblings below gets a vertical line 4 pixels to the
            // right of its indent, for example indent 20 gives x = r.x + 24.
            g.drawLine(r.x + parentNode.beginDrawAt() + 4, r.y, r.x + parentNode.beginDrawAt() + 4, r.y + 24);
            recursivelyConnectParentToNextSibling((CellTreeNode) parentNode.getCellTreeFather(), g, r);
        }
    }

    private void connectParentToFirstChild(Graphics g, Rectangle r) {
        if (_parent == null || !_drawVerticalLines)
            return;
        // If a child is present and expanded, connect the node with the first child.
        if (_parent.getChildNumber() > 0 && _parent.isExpandedNode()) {
            CellTreeNode firstChild = (CellTreeNode) _parent.getChildren(0);
            g.drawLine(r.x + firstChild.beginDrawAt() + 4, r.y, r.x + firstChild.beginDrawAt() + 4, r.y + 24);
        }
    }

}
