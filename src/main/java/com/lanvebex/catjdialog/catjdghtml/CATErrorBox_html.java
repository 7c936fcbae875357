/*
 * Renders an error or question box as an HTML table and turns the posted reply into an answer of
 * the box. Each button calls submitHidden with the box's name and "Reply/<code>". The hidden input
 * of that name posts under the box's name, so the servlet hands its value to translateMessage,
 * which parses the code and passes it to _internalReply.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;
import com.lanvebex.catjdialog.theme.CATIFont;

import java.io.IOException;

/**
 * Renders a message box: its title, its message (the details as its tooltip, or in its place when
 * there is none) and its answers, OK
 * for a message box, Yes and No for a question box. A click posts "Reply/&lt;answer&gt;" (Yes 1,
 * No and OK 0).
 */
public class CATErrorBox_html extends CATHTMLWidgetRenderer {

    /**
     * Yes is 1, and No and OK are 0; a CATAskBox gets Yes and No, and every other box gets OK
     * alone.
     */
    private static String[][] answers(CATErrorBox iBox) {
        if (iBox instanceof CATAskBox)
            return new String[][] { { "Yes", "1" }, { "No", "0" } };
        return new String[][] { { "OK", "0" } };
    }

    public void translateMessage(CATNotificationList iEvents, CATDialog iDialog, String iMessage, String iParameters) {
        // The hidden input posts an empty value whenever the form is sent for another reason; that
        // value lacks the "Reply/" prefix and is ignored.
        if (iMessage!= null && iMessage.startsWith("Reply/"))
            ((CATErrorBox)iDialog)._internalReply(iEvents, Integer.parseInt(iMessage.substring("Reply/".length())));
    }

    public void render(CATHTMLRenderer iRenderer, CATHTMLDocumentWriter iWriter, CATDialog iDialog, CATRect iPlace) throws IOException {
        CATErrorBox box= (CATErrorBox)iDialog;
        iRenderer.refreshOn(box, CATPrivate._refreshTitle);
        iRenderer.refreshOn(box, CATPrivate._refreshText);
        String name= iRenderer.getName(box);
        // Gives the form a field under the box's own name, which is the field translateMessage
        // reads.
        iWriter.addHiddenInput(name, "");
        iWriter.writeln("<table class=JdgDef cellpadding=4 cellspacing=0>");
        if (box.getTitle()!= null)
            iWriter.writeln("<tr><td class=PortletTitleBar>"+ CATHTMLDocumentWriter.encodeAsHTML(box.getTitle(), true)+ "</td></tr>");
        // A box without message shows its details; else they are the tooltip of the message.
        String message= box.getMessage()!= null ? box.getMessage() : box.getDetails();
        iWriter.write("<tr><td><span class=Label");
        if (box.getMessage()!= null && box.getDetails()!= null)
            iWriter.write(" title='"+ CATHTMLUtilities.encodeAsHTML(box.getDetails(), false)+ "'");
        iWriter.writeln(">"+ CATHTMLDocumentWriter.encodeAsHTML(message, false)+ "</span></td></tr>");
        iWriter.write("<tr><td align=right>");
        String[][] answers= answers(box);
        for (int i= 0; i< answers.length; i++)
            iWriter.write("<button type=button class=Button name='"+ answers[i][0]+ "@"+ name+ "' onClick=\"submitHidden('"+ name+ "','Reply/"
                          + answers[i][1]+ "','"+ iWriter.getFormName()+ "');\">"+ CATHTMLDocumentWriter.encodeAsHTML(box.getNLS(answers[i][0], answers[i][0]), true)
                          + "</button>");
        iWriter.writeln("</td></tr></table>");
    }

    public CATSize computeSize(CATDialog iDialog) {
        CATErrorBox box= (CATErrorBox)iDialog;
        CATIFont font= CATHTMLTheme.getTheme(iDialog).getFont("Font");
        CATSize title= font.getStringDimension(box.getTitle());
        CATSize message= font.getStringDimension(box.getMessage()!= null ? box.getMessage() : box.getDetails());
        // A title of 120 by 14 and a message of 200 by 14 give 216 by 88: 16 is added to the wider
        // line and 60 to the summed heights.
        return new CATSize(Math.max(title.w, message.w)+ 16, title.h+ message.h+ 60);
    }

}
