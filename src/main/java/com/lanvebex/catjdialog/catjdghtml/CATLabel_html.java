/*
 * Writes a label as a span holding an optional heading tag, an icon and the encoded title, and
 * measures it with the theme font that matches its heading level.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.io.IOException;

/**
 * Renders a label: its icon and its title, in a heading tag when its level is above 0.
 */
public class CATLabel_html extends CATHTMLWidgetRenderer {

    public void render(CATHTMLRenderer iRenderer, CATHTMLDocumentWriter iWriter, CATDialog iDialog, CATRect iPlace) throws IOException {
        CATLabel label= (CATLabel)iDialog;
        // Registers the renderer for title and image changes, so its onInternalChange is called
        // when either of them changes after the page is written.
        label.addCallback(CATPrivate._refreshTitle, iRenderer, "onInternalChange", null);
        label.addCallback(CATPrivate._refreshImage, iRenderer, "onInternalChange", null);
        iWriter.write("<span class=Label");
        if (label.getTooltip()!= null) {
            iWriter.write(" title='");
            iWriter.write(CATHTMLUtilities.encodeAsHTML(label.getTooltip(), false));
            iWriter.write("'");
        }
        iWriter.write(">");
        // Level 2 opens "<h2>"; the heading wraps both the icon and the title, inside the span.
        if (label.getLevel()> 0)
            iWriter.write("<h"+ label.getLevel()+ ">");
        if (label.hasImage()) {
            iWriter.write("<img border=0 hspace=4 src='");
            iWriter.write(iRenderer.getIconURI(label.getImage()));
            iWriter.write("'>");
        }
        if (label.hasTitle())
            iWriter.write(CATHTMLDocumentWriter.encodeAsHTML(label.getTitle(), true));
        if (label.getLevel()> 0)
            iWriter.write("</h"+ label.getLevel()+ ">");
        iWriter.writeln("</span>");
    }

    public CATSize computeSize(CATDialog iDialog) {
        CATLabel label= (CATLabel)iDialog;
        CATTheme theme= CATHTMLTheme.getTheme(iDialog);
        // Must follow the tag chosen in render: level 2 measures with "Heading2.Font", level 0
        // with "Font".
        String font= label.getLevel()> 0 ? "Heading"+ label.getLevel()+ ".Font" : "Font";
        CATSize text= label.hasTitle() ? theme.getFont(font).getStringDimension(label.getTitle()) : new CATSize(0, 0);
        CATSize image= label.hasImage() ? CATHTMLTheme.getImageSize(label.getImage()) : new CATSize(0, 0);
        // The 8 pixels are the img hspace of 4 on each side. A 50x14 title with a 16x16 icon gives
        // 74x16, and with no icon no gap is added.
        return new CATSize(text.w+ (image.w> 0 ? image.w+ 8 : 0), Math.max(text.h, image.h));
    }

}
