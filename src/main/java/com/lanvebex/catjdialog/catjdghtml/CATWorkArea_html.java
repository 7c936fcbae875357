/*
 * Lays out a work area as a one-column HTML table with two rows. The persistent container gets a
 * row at the height the renderer measures for it, and the transient container gets a row holding
 * the rest of the place. When no place is given, the frame renderer draws it instead.
 * renderWorkAreaScript is a static helper that hooks a command container into the page's switching
 * script, and computeSize stacks the sizes of the two containers.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;

import java.io.IOException;

/**
 * Renders a work area: its persistent command container over its transient one, each taking
 * the room its content needs, the transient one the rest. In a portal it is the frame that shows them.
 */
public class CATWorkArea_html extends CATHTMLWidgetRenderer {

    /**
     * Writes, for a command container of a work area, the script that lets the page switch
     * between the persistent and the transient containers: the switch icon in the title bar when
     * iInTitle, else only the registration of the container with the page.
     */
    public static void renderWorkAreaScript(boolean iInTitle, CATHTMLRenderer iRenderer, CATHTMLDocumentWriter iWriter, CATCommandContainer iContainer) {
        // The same name is the key passed to the register call and the suffix of the switch
        // button's id, so the page script can match the two.
        String name= iRenderer.getName(iContainer);
        boolean persistent= iContainer instanceof CATWorkArea.CATPersistentCmdContainer;
        iWriter.includeScript("WorkArea.js");
        // The registration is always written, icon or not, and runs on page load. The boolean is
        // concatenated as the script literal true or false.
        iWriter.addBodyEventHandler("onLoad", "JdgWorkArea_register('"+ name+ "',"+ persistent+ ");");
        if (iInTitle) {
            // The persistent container shows the minimize icon and the transient one the maximize
            // icon, taken from the folder of the dialog's theme.
            String icon= iRenderer.getIconURI("Theme_"+ com.lanvebex.catjdialog.theme.CATTheme.getThemeName(iContainer)
                                              + (persistent ? "/PortletMinimize.gif" : "/PortletMaximize.gif"));
            CATButton_html.renderClickImage(iRenderer, iWriter, icon, null, "SWITCH@"+ name,
                                            "return JdgWorkArea_switch('"+ name+ "');", true, null, true);
        }
    }

    public void render(CATHTMLRenderer iRenderer, CATHTMLDocumentWriter iWriter, CATDialog iDialog, CATRect iPlace) throws IOException {
        // In the page of frames of a portal, which gives it no place, the work area is a frame of its own.
        if (iPlace== null) {
            com.lanvebex.catjdialog.catjdghtml.impl.CATJdgFrameImpl.renderFrameForWidget(iRenderer, iWriter, iDialog, "frameborder=0", "WorkArea");
            return;
        }
        CATWorkArea area= (CATWorkArea)iDialog;
        CATDialog persistent= area.getPersistentArea();
        CATDialog trans= area.getTransientArea();
        iWriter.writeln("<table width='100%' height='100%' border=0 cellspacing=0 cellpadding=0>");
        // This row is written only when the persistent container exists and is visible, and its
        // height is pinned to the measured height.
        if (persistent!= null && persistent.getVisibility()) {
            CATSize s= iRenderer.getSize(persistent);
            iWriter.write("<tr><td valign=top height="+ s.h+ ">");
            iRenderer.render(iWriter, persistent, new CATPosition(0, 0, iPlace.w, s.h, 1));
            iWriter.writeln("</td></tr>");
        }
        if (trans!= null && trans.getVisibility()) {
            iWriter.write("<tr><td valign=top height='100%'>");
            // The transient height subtracts the persistent height under the same visibility test
            // as the row above. For example, a place 600 high with a persistent container measured
            // at 120 gives 480; with no visible persistent row it gets the full 600.
            iRenderer.render(iWriter, trans, new CATPosition(0, 0, iPlace.w,
                             iPlace.h- (persistent!= null && persistent.getVisibility() ? iRenderer.getSize(persistent).h : 0), 7));
            iWriter.writeln("</td></tr>");
        }
        iWriter.writeln("</table>");
    }

    public CATSize computeSize(CATDialog iDialog) {
        CATWorkArea area= (CATWorkArea)iDialog;
        CATSize p= getSize(area.getPersistentArea());
        CATSize t= getSize(area.getTransientArea());
        // The width is the wider of the two and the height is their sum. For example, 300x120 over
        // 400x480 gives 400x600.
        return new CATSize(Math.max(p.w, t.w), p.h+ t.h);
    }

}
