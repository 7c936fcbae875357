/*
 * Renders a CATButton as an HTML button and turns the browser's Click message back into an
 * activation; it also offers renderClickImage, which writes an image that runs a script on click.
 * The button's name ties both halves together: render writes a hidden input and an onClick sending
 * that name with 'Click', and translateMessage answers that message.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;

import java.io.IOException;

/**
 * Renders a push button, and writes the clickable images other renderers use.
 */
public class CATButton_html extends CATLabel_html {

    /**
     * Writes a clickable image.
     * @param iImageURI the image.
     * @param iHighlightURI the image shown under the mouse, or null.
     * @param iImageName the name of the IMG element, or null.
     * @param iOnClick the script run on a click, or null for an image that does nothing.
     * @param iAnchor whether the image is put in a link, so the browser shows it as clickable and it can take the focus.
     * @param iTooltip the tooltip, or null.
     * @param iAlignMiddle whether the image is aligned on the middle of the text around it.
     */
    public static void renderClickImage(CATHTMLRenderer iRenderer, CATHTMLDocumentWriter iWriter, String iImageURI, String iHighlightURI,
                                        String iImageName, String iOnClick, boolean iAnchor, String iTooltip, boolean iAlignMiddle) {
        // A link is only written when there is a script to run; with iAnchor but no script a plain
        // image is written.
        boolean anchor= iAnchor && iOnClick!= null;
        if (anchor) {
            iWriter.write("<a href='#' onClick=\"");
            iWriter.write(CATHTMLUtilities.encodeAsHTML(iOnClick, false));
            iWriter.write("\">");
        }
        iWriter.write("<img border=0");
        if (iAlignMiddle)
            iWriter.write(" align=absmiddle");
        if (iImageName!= null)
            iWriter.write(" name='"+ CATHTMLUtilities.encodeAsHTML(iImageName, false)+ "'");
        iWriter.write(" src='"+ iImageURI+ "'");
        if (iTooltip!= null) {
            String tip= CATHTMLUtilities.encodeAsHTML(iTooltip, false);
            iWriter.write(" alt='"+ tip+ "' title='"+ tip+ "'");
        }
        // Without a link, the script goes on the image itself, with a pointer cursor so it still
        // looks clickable.
        if (iOnClick!= null && !anchor) {
            iWriter.write(" style='cursor:pointer' onClick=\"");
            iWriter.write(CATHTMLUtilities.encodeAsHTML(iOnClick, false));
            iWriter.write("\"");
        }
        if (iHighlightURI!= null) {
            // Swaps the image source to the highlight on mouse over and back to iImageURI on mouse
            // out.
            iWriter.write(" onMouseOver=\"this.src='"+ iHighlightURI+ "';\"");
            iWriter.write(" onMouseOut=\"this.src='"+ iImageURI+ "';\"");
        }
        iWriter.write(">");
        if (anchor)
            iWriter.write("</a>");
    }

    public void translateMessage(CATNotificationList iEvents, CATDialog iDialog, String iMessage, String iParameters) {
        // Other messages are ignored.
        if ("Click".equals(iMessage))
            ((CATButton)iDialog)._internalActivate(iEvents);
    }

    public void render(CATHTMLRenderer iRenderer, CATHTMLDocumentWriter iWriter, CATDialog iDialog, CATRect iPlace) throws IOException {
        CATButton button= (CATButton)iDialog;
        // Ties title and state changes of the button to the renderer's onInternalChange.
        button.addCallback(CATPrivate._refreshTitle, iRenderer, "onInternalChange", null);
        button.addCallback(CATPrivate._refreshState, iRenderer, "onInternalChange", null);
        String name= iRenderer.getName(iDialog);
        iWriter.addHiddenInput(name, "");
        iWriter.write("<button type=button class=Button name='"+ name+ "'");
        // A disabled button gets no click handler at all, so no Click message comes from it.
        if (button.getEnable())
            iWriter.write(" onClick=\"submitHidden('"+ name+ "','Click','"+ iWriter.getFormName()+ "');\"");
        else
            iWriter.write(" disabled");
        if (button.getTooltip()!= null)
            iWriter.write(" title='"+ CATHTMLUtilities.encodeAsHTML(button.getTooltip(), false)+ "'");
        iWriter.write(">");
        if (button.hasImage())
            iWriter.write("<img border=0 align=absmiddle src='"+ iRenderer.getIconURI(button.getImage())+ "'>");
        if (button.hasTitle())
            iWriter.write(CATHTMLDocumentWriter.encodeAsHTML(button.getTitle(), true));
        iWriter.writeln("</button>");
    }

    public CATSize computeSize(CATDialog iDialog) {
        CATSize s= super.computeSize(iDialog);
        // Adds 16 to the width and 8 to the height of the label size, e.g. 60 by 14 becomes 76 by
        // 22.
        return new CATSize(s.w+ 16, s.h+ 8);
    }

}
