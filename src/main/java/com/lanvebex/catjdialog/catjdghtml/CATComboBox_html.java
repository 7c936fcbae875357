/*
 * Renders a combo box as an HTML select and reads its posted value back. render writes the select
 * under the dialog's page name, so the servlet hands the posted value to translateMessage, which
 * turns a changed choice into a selection event.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;
import com.lanvebex.catjdialog.theme.CATIFont;

import java.io.IOException;

/**
 * Renders a combo box as a list named as the dialog, each item shown by its title; the item
 * posted back becomes the selection when it changed. A list whose choice is listened to posts its
 * page as soon as it changes.
 */
public class CATComboBox_html extends CATHTMLWidgetRenderer {

    public void translateMessage(CATNotificationList iEvents, CATDialog iDialog, String iMessage, String iParameters) {
        CATComboBox combo= (CATComboBox)iDialog;
        // Every post of the form carries the select's value, so an unchanged choice is ignored and
        // only a real change reaches _internalSetSelection.
        if (iMessage!= null && !iMessage.equals(combo.getSelection()))
            combo._internalSetSelection(iEvents, iMessage);
    }

    public void render(CATHTMLRenderer iRenderer, CATHTMLDocumentWriter iWriter, CATDialog iDialog, CATRect iPlace) throws IOException {
        CATComboBox combo= (CATComboBox)iDialog;
        // Content, selection and state changes each reload the frame, because the options, the
        // selected one and the disabled flag are all written into the page.
        iRenderer.refreshOn(combo, CATPrivate._refreshContent);
        iRenderer.refreshOn(combo, CATPrivate._refreshSelection);
        iRenderer.refreshOn(combo, CATPrivate._refreshState);
        iWriter.write("<select class=ComboBox name='"+ iRenderer.getName(combo)+ "'");
        // A disabled select is not sent with the form. An enabled one posts at once only when a
        // callback listens to the activation notification; otherwise its value waits for the next
        // submit.
        if (!combo.getEnable())
            iWriter.write(" disabled");
        else if (combo.hasCallback(combo.getComboActivatedNotification()))
            iWriter.write(" onChange=\"sendData('"+ iWriter.getFormName()+ "');\"");
        iWriter.writeln(">");
        String[] items= combo.getItemList();
        for (int i= 0; i< items.length; i++) {
            iWriter.write("<option value='"+ CATHTMLUtilities.encodeAsHTML(items[i], false)+ "'");
            if (items[i].equals(combo.getSelection()))
                iWriter.write(" selected");
            iWriter.writeln(">"+ CATHTMLDocumentWriter.encodeAsHTML(combo.getItemTitle(items[i]), false)+ "</option>");
        }
        iWriter.writeln("</select>");
    }

    public CATSize computeSize(CATDialog iDialog) {
        CATComboBox combo= (CATComboBox)iDialog;
        CATIFont font= CATHTMLTheme.getTheme(iDialog).getFont("Font");
        int w= 0;
        String[] items= combo.getItemList();
        for (int i= 0; i< items.length; i++)
            w= Math.max(w, font.getStringDimension(combo.getItemTitle(items[i])).w);
        // The width is the widest item title plus 30 and the height is the height of "M" plus 8;
        // titles 40 and 70 wide in a 12-high font give 100 by 20.
        return new CATSize(w+ 30, font.getStringDimension("M").h+ 8);
    }

}
