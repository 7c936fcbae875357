/*
 * Builds toolbars as HTML tables from a menu model, both for CATToolbar and for other renderers,
 * through the static getToolbarSize and renderToolbar. Both must be given the same model, policy,
 * direction and style, or the measured size will not match what is written. A click on an item
 * runs the script that iScripts gives for it. CATToolbar's own script passes the hidden input's
 * name, "Toolbar/<item>" and the form name to submitHidden, and translateMessage strips that
 * prefix to activate the item. The display policy is read from the session preferences on each
 * call.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;
import com.lanvebex.catjdialog.theme.CATIFont;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Renders a toolbar, and the toolbars of other dialogs, from a menu model: one cell per top
 * item, showing its icon, its label or both (display policy of CATJDialogPrefs), clicking it
 * running the script the ScriptRenderer gives for the item.
 */
public class CATToolbar_html extends CATHTMLWidgetRenderer {

    private static final int ICON_SIZE= 16;
    private static final int PADDING= 6;

    private static boolean showIcon(int iPolicy, String iIcon) {
        // An icon is shown whenever the item has one, unless the policy is text only.
        return iIcon!= null && iPolicy!= CATJDialogPrefs.TOOLBAR_TEXT;
    }

    private static boolean showText(int iPolicy, String iIcon) {
        // Text is shown unless the policy is icon only, and always for an item without an icon, so
        // no item is left blank.
        return iPolicy!= CATJDialogPrefs.TOOLBAR_ICON || iIcon== null;
    }

    /**
     * The size of the toolbar of a menu model.
     * @param iVertical whether the items are one under the other.
     * @param iStyle the theme prefix of the toolbar look ("Toolbar", "Table.Toolbar").
     */
    public static CATSize getToolbarSize(CATDialog iDialog, CATMenuModel iModel, int iPolicy, boolean iVertical, String iStyle) {
        // The font key is the style plus ".Font", e.g. "Toolbar.Font".
        CATIFont font= CATHTMLTheme.getTheme(iDialog).getFont(iStyle+ ".Font");
        int w= 0, h= 0;
        // A null model measures 0x0.
        Enumeration items= iModel== null ? null : iModel.getItems(null, iDialog);
        while (items!= null && items.hasMoreElements()) {
            String item= (String)items.nextElement();
            String icon= iModel.getItemIcon(item, iDialog);
            // Each item starts with 6 pixels of padding.
            int iw= PADDING, ih= 0;
            if (showIcon(iPolicy, icon)) {
                iw+= ICON_SIZE;
                ih= ICON_SIZE;
            }
            if (showText(iPolicy, icon)) {
                CATSize t= font.getStringDimension(iModel.getItemLabel(item, iDialog));
                // A gap of 4 pixels separates icon and text when both show.
                iw+= t.w+ (showIcon(iPolicy, icon) ? 4 : 0);
                ih= Math.max(ih, t.h);
            }
            // Each item also gets 4 extra pixels of height. Example, horizontal: an icon and a
            // 30x14 label give 6+16+4+30=56 by max(16,14)+4=20, and an icon-only item adds 22, so
            // the bar measures 78x20.
            ih+= 4;
            if (iVertical) {
                w= Math.max(w, iw);
                h+= ih;
            } else {
                w+= iw;
                h= Math.max(h, ih);
            }
        }
        return new CATSize(w, h);
    }

    /**
     * Writes the toolbar of a menu model.
     * @param iPlace the place given, or null to let the toolbar take its own size.
     * @param iVertical whether the items are one under the other.
     * @param iFill whether the toolbar takes the whole width of its place.
     */
    public static void renderToolbar(CATHTMLRenderer iRenderer, CATHTMLDocumentWriter iWriter, CATDialog iDialog, CATMenuModel iModel,
                                     CATRect iPlace, int iPolicy, boolean iVertical, boolean iFill,
                                     CATHTMLUtilities.ScriptRenderer iScripts, String iStyle) {
        // "Table.Toolbar" becomes the CSS class "Table_Toolbar", and its items
        // "Table_Toolbar_Item".
        String css= iStyle.replace('.', '_');
        iWriter.write("<table class="+ css+ " cellspacing=0 cellpadding=0 border=0");
        // Filling wins over the place width; a null place or a width of 0 lets the table size
        // itself.
        if (iFill)
            iWriter.write(" width='100%'");
        else if (iPlace!= null && iPlace.w> 0)
            iWriter.write(" width="+ iPlace.w);
        iWriter.write(">");
        if (!iVertical)
            iWriter.write("<tr>");
        Enumeration items= iModel== null ? null : iModel.getItems(null, iDialog);
        while (items!= null && items.hasMoreElements()) {
            String item= (String)items.nextElement();
            String icon= iModel.getItemIcon(item, iDialog);
            String label= iModel.getItemLabel(item, iDialog);
            if (iVertical)
                iWriter.write("<tr>");
            iWriter.write("<td nowrap class="+ css+ "_Item");
            if (label!= null)
                iWriter.write(" title='"+ CATHTMLUtilities.encodeAsHTML(label, false)+ "'");
            // Submenu items get no click script. The script is HTML-encoded because it sits inside
            // a double-quoted attribute.
            if (iScripts!= null && !iModel.isSubMenu(item, iDialog))
                iWriter.write(" style='cursor:pointer' onClick=\""+ CATHTMLUtilities.encodeAsHTML(iScripts.getScript(item), false)+ "\"");
            iWriter.write(">");
            if (showIcon(iPolicy, icon))
                iWriter.write("<img border=0 align=absmiddle src='"+ iRenderer.getIconURI(icon)+ "'>");
            if (showText(iPolicy, icon) && label!= null)
                iWriter.write(CATHTMLDocumentWriter.encodeAsHTML(label, true));
            iWriter.write("</td>");
            if (iVertical)
                iWriter.writeln("</tr>");
        }
        if (!iVertical) {
            if (iFill)
                iWriter.write("<td width='100%'></td>");
            iWriter.write("</tr>");
        }
        iWriter.writeln("</table>");
    }

    public void translateMessage(CATNotificationList iEvents, CATDialog iDialog, String iMessage, String iParameters) {
        // Only messages of the form "Toolbar/<item>" activate an item; anything else, null
        // included, is ignored.
        if (iMessage!= null && iMessage.startsWith("Toolbar/"))
            ((CATToolbar)iDialog)._internalActivate(iEvents, iMessage.substring("Toolbar/".length()));
    }

    public void render(CATHTMLRenderer iRenderer, CATHTMLDocumentWriter iWriter, CATDialog iDialog, CATRect iPlace) throws IOException {
        CATToolbar toolbar= (CATToolbar)iDialog;
        toolbar.addCallback(CATPrivate._refreshModel, iRenderer, "onInternalChange", null);
        String name= iRenderer.getName(iDialog);
        // The hidden input starts empty and gets its value from the click script.
        iWriter.addHiddenInput(name, "");
        // Copied into final locals so the anonymous script renderer can use them.
        final String formName= iWriter.getFormName();
        final String input= name;
        // Always horizontal and never filling, matching computeSize.
        renderToolbar(iRenderer, iWriter, iDialog, toolbar.getModel(), iPlace, policy(iDialog), false, false,
                      new CATHTMLUtilities.ScriptRenderer() {
                          public String getScript(String iItem) {
                              return "return submitHidden('"+ input+ "','Toolbar/"+ iItem+ "','"+ formName+ "');";
                          }
                      }, "Toolbar");
    }

    public CATSize computeSize(CATDialog iDialog) {
        return getToolbarSize(iDialog, ((CATToolbar)iDialog).getModel(), policy(iDialog), false, "Toolbar");
    }

    private static int policy(CATDialog iDialog) {
        // Any exception while reading the preference falls back to icon and text.
        try {
            return CATJDialogPrefs.getToolbarDisplayPolicy(new com.lanvebex.catjsystem.CATSetting(iDialog.getSession().getEnv(), false));
        } catch (Exception e) {
            return CATJDialogPrefs.TOOLBAR_ICON_AND_TEXT;
        }
    }

}
