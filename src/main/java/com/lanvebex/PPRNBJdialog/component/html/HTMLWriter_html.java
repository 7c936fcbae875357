/*
 * Renders an HTMLWriter widget by having it write into a StringWriter, then copying that text into
 * a div sized 100% by 100%.
 */
package com.lanvebex.PPRNBJdialog.component.html;

import com.lanvebex.PPRNBJdialog.component.HTMLWriter;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLDocumentWriter;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLRenderer;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLWidgetRenderer;

import java.io.IOException;
import java.io.StringWriter;

/**
 * HTML renderer of the widgets writing their own HTML: what the widget writes goes in its place,
 * in a block filling it.
 */
public class HTMLWriter_html extends CATHTMLWidgetRenderer
{
   public void render(CATHTMLRenderer iRenderer, CATHTMLDocumentWriter iWriter, CATDialog iDialog, CATRect iPlace) throws IOException
   {
      StringWriter html = new StringWriter();
      ((HTMLWriter) iDialog).writeHTML(html);
      iWriter.write("<div style='width:100%;height:100%'>");
      iWriter.write(html.toString());
      iWriter.writeln("</div>");
   }

   /** The widget takes the room its container gives; it asks for none. */
   public CATSize computeSize(CATDialog iDialog)
   {
      return new CATSize(0, 0);
   }
}
