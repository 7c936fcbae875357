package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.CATWebLink;
import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.io.IOException;

/**
 * The HTML renderer of <code>CATWebLink</code>.
 * It is responsible for the Web link display.
 */

 public class CATWebLink_html extends CATHTMLWidgetRenderer
 {
   // render the dialog "dialog" as a Link.
   public void render(CATHTMLRenderer r,                 // HTML renderer
                      CATHTMLDocumentWriter w,           // HTML document writer
                      CATDialog dialog,                  // dialog to be rendered
                      CATRect size)                 // rendered widget size
   throws IOException
   {
     CATWebLink link = (CATWebLink)dialog;
     String name = r.getName(dialog);
     // Beginning of the link definition
     w.write("<a class=Link");
     // Target, URL and tooltip are HTML-encoded before going into quoted attributes.
     if (link.getTarget()!=null) 
     {
       w.write(" target='");
       w.write(CATHTMLUtilities.encodeAsHTML(link.getTarget(),false));
       w.write("'");
     }	
     w.write(" name='");	
     w.write(name);
     w.write("'");	
     w.write(" href='");
     w.write(CATHTMLUtilities.encodeAsHTML(link.getURL(),false));
     w.write("'");
     // Beginning of the image definition (tooltip ?)
     String imgTooltip = "";
     // The tooltip goes on the link and is reused on each image inside it.
     if (link.getTooltip() != null) 
     {
       imgTooltip = " title='" + CATHTMLUtilities.encodeAsHTML(link.getTooltip(),false) + "'";
     }
     // tooltip ?
     if (link.getTooltip() != null) w.write(imgTooltip);
     // End of the link definition
     w.write(">");
     // Image (if any)
     String sImage = null;
     if (link.hasImage()) 
     {	
       sImage = "<img border=0 " + imgTooltip + " src='" + r.getIconURI(link.getImage()) + "' name='LINKIMG@" + name + "'" +  " hspace=" + HSPACE + ">";
     }
     // Title (if any)
     if (link.hasTitle()) 
     {
       String sTitle = "";
       sTitle += CATHTMLUtilities.encodeAsHTML(link.getTitle(),false);
       if (CATHTMLUtilities.useIconOnLink()) 
         sTitle += "<img" + imgTooltip + " src='" + r.getIconURI("Globe.gif") + "'" +
                   " hspace=" + HSPACE + ">";
       // The image comes before the title text and icon, all within one heading when a level is
       // set.
       if (sImage != null) sTitle = sImage + sTitle;
       // A level above zero wraps the title in that heading tag, e.g. level 2 gives h2.
       if (link.getLevel() > 0) 
       {
         sTitle = "<h" + link.getLevel() + ">" + sTitle + "</h" + link.getLevel() + ">";
       }
       w.write(sTitle);
     }
     else
     {
       // No title, so writes image now (if any)
       if (sImage != null) w.write(sImage);
     }
     w.writeln("</a>");
   }

   // Link does not send messages
   //
   public void translateMessage(CATNotificationList changed,
                                CATDialog dialog, 
                                String value,
                                String property) {}

   // Returns the preferred size of the dialog.
   //
   //
   public CATSize computeSize(CATDialog dialog)
   {
     CATTheme theme = CATHTMLTheme.getTheme(dialog);
     CATWebLink link = (CATWebLink)dialog;
     CATSize imageSize = new CATSize(0, 0);
     CATSize textSize = new CATSize(0, 0);
     if (link.hasImage()) 
     {	
       // get optional image size
       imageSize = CATHTMLTheme.getImageSize(link.getImage());
     }
     if (link.hasTitle()) 
     {
       // get optional icon image size
       if (CATHTMLUtilities.useIconOnLink()) 
       {
         CATIImage icon = theme.getImage("Globe.gif");
         if (icon != null) 
         {
           // The globe icon counts its horizontal space on both sides: a 16-pixel icon takes
           // 16+2*4 = 24 pixels.
           textSize.w = icon.getWidth() + 2*HSPACE;
           textSize.h = icon.getHeight();
         }
       }
       // get title size
       int w0 = textSize.w;
       int h0 = textSize.h;
       int level = link.getLevel();
       // A positive level picks the matching heading font so the size matches the heading tag used
       // when rendering.
       String fontName = (level > 0) ? ("Heading" + level + ".Font") : "Font";
       textSize = theme.getFont(fontName).getStringDimension(link.getTitle());
       // Title and icon sit side by side, so widths add and the height is the larger one.
       textSize.w += w0;
       textSize.h = Math.max(textSize.h, h0);
     }
     // The image sits beside the text too, adding its width and taking the larger height.
     textSize.w += imageSize.w;
     textSize.h = Math.max(textSize.h, imageSize.h);
     return textSize;
   }
   private final static int HSPACE = 4;
}
;
