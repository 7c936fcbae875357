/*
 * Sizes a grid from the children's constraints and their rendered sizes, then can stretch it to a
 * given size. layout finds the column and row range, fills each width and height with the needs of
 * single-cell children, then grows spanned cells only as far as spanning children still need.
 * spread hands out leftover pixels by weight. buildGrid chains the two and reports the natural
 * size, and getMinimumSize calls buildGrid without a target size.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjdialog.catjdghtml.CATHTMLWidgetRenderer;

import java.util.Hashtable;

/**
 * Lays the children of a frame out on a grid, from their constraints (cell, span). A column is
 * as wide as its widest child plus the horizontal spacing, a row as high as its highest child
 * plus the vertical spacing; a child spanning several cells shares what it lacks evenly among
 * them. Given a size, the room left over goes to the columns and rows by their weights (evenly
 * when no weight is set).
 */
public class CATGridLayout {

    private static CATGrid layout(CATDialog[] iChildren, GC[] iConstraints, CATHTMLWidgetRenderer iRenderer, int iHGap, int iVGap) {
        // The range of columns and rows covered grows from each constraint; a span of 0 or less
        // counts as 1.
        int fc= Integer.MAX_VALUE, lc= Integer.MIN_VALUE, fr= Integer.MAX_VALUE, lr= Integer.MIN_VALUE;
        for (int i= 0; i< iChildren.length; i++) {
            GC gc= iConstraints[i];
            if (gc== null)
                continue;
            fc= Math.min(fc, gc._x);
            lc= Math.max(lc, gc._x+ Math.max(1, gc._w)- 1);
            fr= Math.min(fr, gc._y);
            lr= Math.max(lr, gc._y+ Math.max(1, gc._h)- 1);
        }
        // When no child has constraints, the result is an empty grid with zero-length size arrays.
        if (fc> lc)
            return new CATGrid(0, -1, 0, -1);
        CATGrid grid= new CATGrid(fc, lc, fr, lr);
        int[] widths= grid.widths(), heights= grid.heights();
        CATSize[] sizes= new CATSize[iChildren.length];
        // single cells first, then spanning children share what they lack
        for (int pass= 0; pass< 2; pass++) {
            for (int i= 0; i< iChildren.length; i++) {
                GC gc= iConstraints[i];
                if (gc== null)
                    continue;
                int sw= Math.max(1, gc._w), sh= Math.max(1, gc._h);
                // Pass 0 handles only single-cell children and pass 1 only spanning ones, so spans
                // work from the sizes that single cells already fixed.
                if ((pass== 0)!= (sw== 1 && sh== 1))
                    continue;
                if (pass== 0)
                    grid.put(iChildren[i], gc);
                // The renderer measures each child once, in the one pass that handles it.
                if (sizes[i]== null)
                    sizes[i]= iRenderer.getSize(iChildren[i]);
                // A child needs its size plus one spacing, and the sizes the spanned cells already
                // have are subtracted from that.
                int needW= sizes[i].w+ iHGap, needH= sizes[i].h+ iVGap;
                int haveW= 0, haveH= 0;
                for (int c= 0; c< sw; c++)
                    haveW+= widths[gc._x- fc+ c];
                for (int r= 0; r< sh; r++)
                    haveH+= heights[gc._y- fr+ r];
                // The shortfall is shared, with the remainder going to the first cells. For
                // example, lacking 10 pixels over 3 columns adds 4, 3 and 3.
                for (int c= 0; needW> haveW && c< sw; c++)
                    widths[gc._x- fc+ c]+= (needW- haveW)/ sw+ (c< (needW- haveW)% sw ? 1 : 0);
                for (int r= 0; needH> haveH && r< sh; r++)
                    heights[gc._y- fr+ r]+= (needH- haveH)/ sh+ (r< (needH- haveH)% sh ? 1 : 0);
            }
            // Spanning children are put after the single cells, so in a shared cell getComponent
            // returns the spanning one.
            if (pass== 0)
                for (int i= 0; i< iChildren.length; i++)
                    if (iConstraints[i]!= null && (Math.max(1, iConstraints[i]._w)> 1 || Math.max(1, iConstraints[i]._h)> 1))
                        grid.put(iChildren[i], iConstraints[i]);
        }
        return grid;
    }

    private static void spread(int[] iSizes, int iFirst, int iExtra, Hashtable iWeights) {
        // There is nothing to share when the target is no bigger than the natural size or there
        // are no entries; the grid is never shrunk.
        if (iExtra<= 0 || iSizes.length== 0)
            return;
        int total= 0;
        int[] weights= new int[iSizes.length];
        for (int i= 0; i< iSizes.length; i++) {
            Integer w= iWeights== null ? null : (Integer)iWeights.get(Integer.valueOf(iFirst+ i));
            // A negative weight counts as 0.
            weights[i]= w== null ? 0 : Math.max(0, w.intValue());
            total+= weights[i];
        }
        // When no weight is set, every entry gets weight 1, so the room is shared evenly.
        if (total== 0) {
            for (int i= 0; i< iSizes.length; i++)
                weights[i]= 1;
            total= iSizes.length;
        }
        int given= 0;
        for (int i= 0; i< iSizes.length; i++) {
            // Integer division rounds each part down.
            int part= iExtra* weights[i]/ total;
            iSizes[i]+= part;
            given+= part;
        }
        // The rounding remainder goes whole to the last entry with a weight. For example, 10
        // pixels over three unweighted columns give 3, 3 and 4, and weights 0, 1 and 3 sharing 100
        // give 0, 25 and 75 with nothing left.
        for (int i= iSizes.length- 1; i>= 0 && given< iExtra; i--)
            if (weights[i]> 0) {
                iSizes[i]+= iExtra- given;
                given= iExtra;
            }
    }

    /**
     * Lays the children out. With iSize, the grid fills that size; without, it takes its minimum
     * size, returned in oSize when given.
     */
    public static CATGrid buildGrid(CATSize iSize, CATDialog[] iChildren, GC[] iConstraints, Hashtable iColumnWeights, Hashtable iRowWeights,
                                    CATHTMLWidgetRenderer iRenderer, int iHGap, int iVGap, CATSize oSize) {
        CATGrid grid= layout(iChildren, iConstraints, iRenderer, iHGap, iVGap);
        // Totals start from one spacing, because each cell size already includes one spacing.
        int w= iHGap, h= iVGap;
        for (int i= 0; i< grid.widths().length; i++)
            w+= grid.widths()[i];
        for (int i= 0; i< grid.heights().length; i++)
            h+= grid.heights()[i];
        // Weights are used only when a target size is given.
        if (iSize!= null) {
            spread(grid.widths(), grid.getFirstColumn(), iSize.w- w, iColumnWeights);
            spread(grid.heights(), grid.getFirstRow(), iSize.h- h, iRowWeights);
        }
        // oSize receives the natural size measured before spreading, not the target size.
        if (oSize!= null) {
            oSize.w= w;
            oSize.h= h;
        }
        return grid;
    }

    /** The smallest size the children fit in. */
    public static CATSize getMinimumSize(CATDialog[] iChildren, GC[] iConstraints, Hashtable iColumnWeights, Hashtable iRowWeights,
                                         CATHTMLWidgetRenderer iRenderer, int iHGap, int iVGap) {
        CATSize size= new CATSize(0, 0);
        // There is no target size here, so the weights passed in are never read.
        buildGrid(null, iChildren, iConstraints, iColumnWeights, iRowWeights, iRenderer, iHGap, iVGap, size);
        return size;
    }

}
