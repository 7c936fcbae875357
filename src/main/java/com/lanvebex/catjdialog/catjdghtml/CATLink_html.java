/*
 * Renders a link widget. Without a navigate callback it falls back to plain label rendering.
 * Otherwise it writes an anchor with a hidden input; clicking calls submitHidden with the input
 * name, GO and the form name, and translateMessage turns the key GO into _internalNavigate. The
 * anchor holds an optional heading tag, an optional icon and the HTML-encoded title.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;

import java.io.IOException;

public class CATLink_html extends CATLabel_html
{
  private static final int HSPACE = 4;

  public void translateMessage(CATNotificationList cbStack, CATDialog reference,
    String key, String args)
  {
    // Only the key GO is handled; any other key is ignored.
    if( key.equals("GO") ) ((CATLink)reference)._internalNavigate(cbStack);
  }


  public void render(CATHTMLRenderer rendr, CATHTMLDocumentWriter html, CATDialog dialog, CATRect pos)
       throws IOException
  {
    CATLink link = (CATLink) dialog;

    // With no navigate callback there is nowhere to send a click, so the link renders as a label.
    if( link.hasCallback(link.getNavigateNotification()) == false )
    {
      super.render(rendr, html, dialog, pos);
      return;
    }

    String uri = rendr.getName(dialog);
    // The hidden input carries the renderer's name for this dialog, the same name the click script
    // passes.
    html.addHiddenInput(uri, "");

    html.write("<a class=Link");
    html.write(" name='"); html.write(uri); html.write("'");
    if( link.getEnable() )
      html.write(" onClick=\"submitHidden('"+uri+"','GO','"+html.getFormName()+"');\"");
    else
      html.write(" disabled");
    if( link.getTooltip() != null ) { html.write(" title='"); html.write(CATHTMLUtilities.encodeAsHTML(link.getTooltip(), false)); html.write("'");}
    html.writeln(">");
    
    // A level above 0 wraps the content in a heading tag, e.g. level 2 gives h2.
    if(link.getLevel()>0) { html.write("<h"); html.write(String.valueOf(link.getLevel())); html.write(">"); }
    if(link.hasImage())
    {
      html.write("<img border=0");
      html.write(" hspace="+HSPACE);
      // The icon's name is the link name prefixed with LINKIMG@.
      html.write(" name='LINKIMG@"+uri+"'");
	html.write(" src='"); html.write(rendr.getIconURI(link.getImage())); html.write("'");
      if( link.getTooltip() != null ) { html.write(" title='"); html.write(CATHTMLUtilities.encodeAsHTML(link.getTooltip(), false)); html.write("'");}
      html.write(">");
    }
    if(link.hasTitle())
    {
      html.write(CATHTMLDocumentWriter.encodeAsHTML(link.getTitle(), true));
    }
    if(link.getLevel()>0) { html.write("</h"); html.write(String.valueOf(link.getLevel())); html.write(">"); }
    html.writeln("</a>");
  }
  

}
