/*
 * Writes a text field as an HTML input and takes the posted value back as the field's text. The
 * renderer is told to refresh on changes to the text and to the state.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;
import com.lanvebex.catjdialog.theme.CATIFont;

import java.io.IOException;

/**
 * Renders a text field as a text input named as the dialog; the text posted back is the text the
 * user typed. A disabled field posts nothing.
 */
public class CATTextField_html extends CATHTMLWidgetRenderer {

    /** The width in characters of a field that sets none. */
    private static final int DEFAULT_WIDTH= 20;

    /**
     * The typed text arrives in iMessage; iParameters is not read.
     */
    public void translateMessage(CATNotificationList iEvents, CATDialog iDialog, String iMessage, String iParameters) {
        ((CATTextField)iDialog)._internalSetText(iEvents, iMessage);
    }

    public void render(CATHTMLRenderer iRenderer, CATHTMLDocumentWriter iWriter, CATDialog iDialog, CATRect iPlace) throws IOException {
        CATTextField field= (CATTextField)iDialog;
        iRenderer.refreshOn(field, CATPrivate._refreshText);
        iRenderer.refreshOn(field, CATPrivate._refreshState);
        iWriter.write("<input type="+ (field.getPassword() ? "password" : "text")+ " class=TextField name='"+ iRenderer.getName(field)+ "'");
        // size counts characters; a width of 0 or less uses 20.
        iWriter.write(" size="+ (field.getWidth()> 0 ? field.getWidth() : DEFAULT_WIDTH));
        if (field.getMaxLength()> 0)
            iWriter.write(" maxlength="+ field.getMaxLength());
        if (!field.getEnable())
            iWriter.write(" disabled");
        if (field.getExpectedFormat()!= null)
            iWriter.write(" title='"+ CATHTMLUtilities.encodeAsHTML(field.getExpectedFormat(), false)+ "'");
        // A password field is always written with an empty value, so its text never goes into the
        // page.
        iWriter.writeln(" value='"+ CATHTMLUtilities.encodeAsHTML(field.getPassword() ? "" : field.getText(), false)+ "'>");
    }

    public CATSize computeSize(CATDialog iDialog) {
        CATTextField field= (CATTextField)iDialog;
        CATIFont font= CATHTMLTheme.getTheme(iDialog).getFont("Font");
        int chars= field.getWidth()> 0 ? field.getWidth() : DEFAULT_WIDTH;
        // The height is one line of "M" plus 8 pixels for the border.
        CATSize line= font.getStringDimension("M");
        // The width is the average-width figure for the characters plus 8: if
        // getAverageWidthInPixels gives 140 for 20 characters, the width is 148.
        return new CATSize(CATHTMLUtilities.getAverageWidthInPixels(chars, font)+ 8, line.h+ 8);
    }

}
