/*
 * Renders a generated image as an IMG wrapped in a link that opens in a new target, both pointing
 * at the image servlet's session URI followed by the image ID; its size is the image's own width
 * and height.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATGeneratedImage;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjsystem.CATServletManager;

import java.io.IOException;

public class CATGeneratedImage_html extends CATHTMLWidgetRenderer
{
  public void translateMessage(CATNotificationList cbStack, CATDialog reference,
    String key, String args)
  {
  }

  public void render(CATHTMLRenderer html, CATHTMLDocumentWriter writer,
                     CATDialog dialog, CATRect pos)
       throws IOException
  {
    CATGeneratedImage img = (CATGeneratedImage) dialog;

    // image servlet URI for the session, followed by the image ID
	String uri = CATServletManager.getURI(img.getSession(), img.getServlet());

	// With a servlet URI of /img and ID 42, both the link and the image source become /img/42.
	uri +=  "/"+img.getImageID();

    writer.write("<A Target=_new HREF='"); writer.write(uri); writer.write("'>");
    // The title is HTML-encoded before being written into the attribute.
    writer.write("<IMG ALT='"); writer.write( encodeAttr(img.getTitle()) );
    writer.write("' Border=0 Width="+img.getWidth());
    writer.write(" Height="+img.getHeight());
    writer.write(" SRC='"); writer.write(uri);
    writer.write("'></A>\n");
  }

  public CATSize computeSize(CATDialog dialog)
  {
    CATGeneratedImage img = (CATGeneratedImage) dialog;
    // No theme margins are added; the size is exactly the image dimensions.
    return new CATSize(img.getWidth(), img.getHeight());
  }

  /**
   * Escapes the five characters that could break a quoted attribute, so "A&B's" becomes
   * "A&amp;B&#39;s"; a null title is returned as null.
   */
  private static String encodeAttr(String s)
  {
    if (s == null) return s;
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  
}
