/*
 * Writes an area clipped horizontally or vertically, with two scroll arrows. Renderers call the
 * two methods as a pair: renderOpenScrollArea before the content and renderCloseScrollArea after
 * it, with the same dialog. Both then derive the same element id, which the arrows' Jdg_scroll
 * calls target.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;
import com.lanvebex.catjdialog.theme.CATTheme;

/**
 * Writes an area whose content may be wider (or higher) than the room given: the content is
 * clipped, and two arrows scroll it.
 */
public class CATScrollRenderer {

    /**
     * One shared instance; it keeps no state.
     */
    private static CATScrollRenderer _instance= new CATScrollRenderer();

    public static CATScrollRenderer get() {
        return _instance;
    }

    /** The room the two arrows take. */
    public CATSize getScrollerSize(CATTheme iTheme, boolean iVertical) {
        CATSize p= iTheme.getSkin("Scroller.Previous").getPreferredSize();
        CATSize n= iTheme.getSkin("Scroller.Next").getPreferredSize();
        // Each arrow is at least 16x16, whatever size the skin prefers.
        p= new CATSize(Math.max(p.w, 16), Math.max(p.h, 16));
        n= new CATSize(Math.max(n.w, 16), Math.max(n.h, 16));
        // Example: skins of 10x20 and 18x12 become 16x20 and 18x16, which gives 34x20 side by side
        // or 18x36 stacked.
        return iVertical ? new CATSize(Math.max(p.w, n.w), p.h+ n.h) : new CATSize(p.w+ n.w, Math.max(p.h, n.h));
    }

    private static String id(CATHTMLRenderer iRenderer, CATDialog iDialog) {
        return "SCROLL@"+ iRenderer.getName(iDialog);
    }

    /** Opens the clipped area, of the size of iRect less the arrows. */
    public void renderOpenScrollArea(CATHTMLRenderer iRenderer, CATHTMLDocumentWriter iWriter, CATDialog iDialog, CATRect iRect, boolean iVertical) {
        // The script that defines Jdg_scroll is included before any arrow calls it.
        iWriter.includeScript("Scroll.js");
        iWriter.write("<div id='"+ id(iRenderer, iDialog)+ "' style='overflow:hidden;white-space:nowrap;");
        // Only the scrolled dimension is fixed, and a negative size is written as 0px.
        iWriter.write(iVertical ? "height:"+ Math.max(0, iRect.h)+ "px;" : "width:"+ Math.max(0, iRect.w)+ "px;");
        iWriter.write("'>");
    }

    /** Closes the clipped area and writes the arrows that scroll it. */
    public void renderCloseScrollArea(CATHTMLRenderer iRenderer, CATHTMLDocumentWriter iWriter, CATDialog iDialog, CATRect iRect, boolean iVertical) {
        iWriter.write("</div>");
        String id= id(iRenderer, iDialog);
        String theme= "Theme_"+ CATTheme.getThemeName(iDialog);
        // Horizontally the arrows go in a new table cell, so the area must have been opened inside
        // a table cell; vertically they go below it.
        iWriter.write(iVertical ? "<br>" : "</td><td nowrap valign=bottom>");
        // The last argument to Jdg_scroll is the direction, -1 back and 1 forward.
        CATButton_html.renderClickImage(iRenderer, iWriter, iRenderer.getIconURI(theme+ "/ScrollPrevious.gif"), null, null,
                                        "return Jdg_scroll('"+ id+ "',"+ iVertical+ ",-1);", true, null, true);
        CATButton_html.renderClickImage(iRenderer, iWriter, iRenderer.getIconURI(theme+ "/ScrollNext.gif"), null, null,
                                        "return Jdg_scroll('"+ id+ "',"+ iVertical+ ",1);", true, null, true);
    }

}
