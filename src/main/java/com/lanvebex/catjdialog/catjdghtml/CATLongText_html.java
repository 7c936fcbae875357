/*
 * Renders a long-text widget's title inside a one-cell table, wrapped in a heading tag when its
 * level is above 0, and estimates its size from the theme font, the image size and the heading
 * margins.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLongText;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.io.IOException;

public class CATLongText_html extends CATHTMLWidgetRenderer
{
  public void render(CATHTMLRenderer rendr, CATHTMLDocumentWriter html, CATDialog dialog, CATRect position)
       throws IOException
  {
    CATLongText longText = (CATLongText) dialog;

    // Each render registers title refresh with rendr's onInternalChange.
    longText.addCallback(CATPrivate._refreshTitle, rendr, "onInternalChange", null);
   
    // Without a title nothing is written.
    if(longText.hasTitle())
    {
      html.write("<table class=JdgDef cellspacing=0 cellpadding=0><tr><td>");
      if(longText.getLevel()>0) html.write("<h"+longText.getLevel()+">");
      html.write(CATHTMLDocumentWriter.encodeAsHTML(longText.getTitle(), false));
      if(longText.getLevel()>0) html.write("</h"+longText.getLevel()+">");
      html.write("</td></tr></table>");
    }
  }

  public void translateMessage(CATNotificationList cbStack, CATDialog reference,
    String key, String args)
  {
  }

  public CATSize computeSize(CATDialog dialog)
  {
    CATLongText longText = (CATLongText) dialog;
    CATSize size12=new CATSize(0, 0);
    CATTheme theme = CATHTMLTheme.getTheme(dialog);
    int    l = longText.getLevel();
    
    CATSize iSize;
	if(longText.hasImage())  
	 {
	      iSize = CATHTMLTheme.getImageSize(longText.getImage());
	 } else {
         iSize = new CATSize(0, 0);
         }
    
	if(longText.hasTitle())
    {
        // Level 0 reads the "Font" key, higher levels read "Heading<level>.Font", and heading
        // height grows by half, so 20 becomes 30.
        size12 = theme.getFont( (l > 0) ? "Heading"+l+".Font" : "Font").getStringDimension(longText.getTitle());
        if(l>0) size12.h = (int) (size12.h * 1.5 );
    }

	// Width is at least 180 plus the image width; text 120 wide with a 16-wide image gives 196.
	size12.w = Math.max(size12.w, 180) + iSize.w;
    size12.h = Math.max(size12.h, iSize.h);
    
    // margins
    size12.h += theme.getInteger("Heading"+l+".Margin-top");
    size12.h += theme.getInteger("Heading"+l+".Margin-bottom");

    return size12;
  }

  
}
