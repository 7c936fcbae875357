/*
 * Lays out a wizard as a three-row table: a centered title, then the wizard image beside the
 * current page, then the private button area. The page is chosen by getPosition. render derives
 * the page cell size by subtracting frame, image, title and navigation sizes from the given
 * rectangle. When the constraint is loose, fixed pixel sizes are replaced by percentages.
 * computeSize sums the same parts to give a preferred size.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.CATWizard;

import java.io.IOException;

/**
 * The <code>CATWizard</code> renderer, mainly to create a specific layout
 * between image and panel.
 */

public class CATWizard_html extends CATHTMLWidgetRenderer
 {
   /**
    * The wizard itself handles no browser messages. Its page and buttons are rendered as children.
    */
   public void translateMessage(CATNotificationList changed,
                                CATDialog dialog, 
                                String value,
                                String property) {}

   // Renders the Wizard dialog "dialog".
   // Writes out the HTML code on <w> using <r>.
   // <dialog> is displayed in a rectangle described by <size>.
   public void render(CATHTMLRenderer r,                 // HTML renderer
                      CATHTMLDocumentWriter w,           // HTML document writer
                      CATDialog dialog,                  // dialog to be rendered
                      CATRect  size)                    // rendered widget size
   throws IOException
   {
     CATWizard wizard = (CATWizard) dialog;
     String position = wizard.getPosition();
     CATSize titleSize = CATHTMLTheme.getTheme(dialog).getFont("Heading1.Font")
                                     .getStringDimension(wizard.getTitle());
     // The title row is 1.5 times the Heading1 text height, which leaves room around the h1.
     titleSize.h = (int) (1.5 * titleSize.h);
     CATSize imageSize = CATHTMLTheme.getImageSize(wizard.getImage());
     CATSize navSize = getSize(dialog.getChild("PrivateButtonArea"));
     // For example, a 600x400 rectangle with a 100-wide image, a 30-high title row and a 30-high
     // button area gives width 596 and height 392. That yields mainSizeW 596-100-12=484 and
     // mainSizeH 392-30-30-20=312.
     int width = size.w - 2*FrameWidth;
     int height = size.h - 2*FrameHeight;
     int mainSizeW = width - imageSize.w - 12;
     int mainSizeH = height - titleSize.h - navSize.h - 20;

     // With a loose constraint, cells use no sizes or percentages. Otherwise they get explicit
     // pixel sizes.
     if (CATPosition.isLooseConstr(size)) 
     {
         w.writeln("<table class=Wizard border=0 cellspacing=2 cellpadding=0 width='100%' height='100%'>");
         w.writeln("<tr>");
         w.write("<td colspan=2 nowrap align=center valign=top>");
     } 
     else 
     {
         w.writeln("<table class=Wizard border=0 cellspacing=2 cellpadding=0>");
         w.writeln("<tr>");
         // Fixed pixel sizes depend on the current rectangle, so the document is marked to reload
         // when resized.
         w.setReloadOnResize();
         // Frame width is subtracted again here, so with the example above the title cell is
         // 596-4=592 wide.
         w.write("<td colspan=2 width=\"" + (width - 2*FrameWidth) + 
                 "\" height=\"" + titleSize.h + "\" nowrap align=center valign=top>");
     }
     w.write("<h1>" + CATHTMLUtilities.encodeAsHTML(wizard.getTitle(),false) + "</h1>");
     w.writeln("</td>");
     w.writeln("</tr>");
     w.writeln("<tr>");
     if (CATPosition.isLooseConstr(size)) 
     {
       w.write("<td nowrap align=left valign=top bcolor=gold>");
     } 
     else 
     {
       w.write("<td width=\"" + imageSize.w +
               "\" height=\"" + mainSizeH +
               "\" nowrap align=left valign=top bcolor=gold>");
     }
     // writes the title image
     w.write("<img border=0 src=\"" + r.getIconURI(wizard.getImage()) + "\">");
     w.writeln("</td>");
     if (CATPosition.isLooseConstr(size)) 
     {
       w.write("<td class=Wizard width='100%' height='100%' nowrap align=left valign=top>");
     } 
     else 
     {
       w.write("<td class=Wizard width=\"" + mainSizeW +
               "\" height=\"" + mainSizeH +
               "\" nowrap align=left valign=top>");
     }
     // renders the page.
     if (position == null) 
     {
       w.writeln("&nbsp;");
     } 
     else 
     {
       // The page is rendered into the computed main area, which here gives it the space left
       // after the title, image and buttons.
       r.render(w, wizard.getChild(position), 
                new CATRect(0, 0, mainSizeW, mainSizeH));
     }
     // render navigation bar
     w.writeln("</td>");
     w.writeln("</tr>");
     w.writeln("<tr>");
     if (CATPosition.isLooseConstr(size)) 
     {
       w.write("<td colspan=2 nowrap align=right valign=middle>");
     } 
     else 
     {
       w.write("<td colspan=2 width=\"" + (width - 2*FrameWidth) + 
               "\" height=\"" + navSize.h + 
               "\" nowrap align=right valign=middle>");
     }

     // The button area keeps its own preferred size rather than the full row width.
     r.render(w, dialog.getChild("PrivateButtonArea"), 
              new CATRect(0, 0, navSize.w, navSize.h));
     w.writeln("</td>");
     w.writeln("</tr>");
     w.writeln("</table>");
   }

   // Returns the preferred size of the Wizard dialog.
   //
   public CATSize computeSize(CATDialog dialog)
   {
     // Width is the largest of title+12, image+page+6 and buttons+4. For example, 200, 100+300 and
     // 150 give 406. Height is the title row plus the taller of image and page, plus buttons, plus
     // 20.
     CATWizard wizard = (CATWizard) dialog;
     String position = wizard.getPosition();
     CATSize titleSize = CATHTMLTheme.getTheme(dialog).getFont("Heading1.Font")
                                     .getStringDimension(wizard.getTitle());
     titleSize.h = (int) (1.5 * titleSize.h);
     CATSize imageSize = CATHTMLTheme.getImageSize(wizard.getImage());
     CATSize pageSize = (position == null) ? 
                             new CATSize(0, 0) : 
                             getSize(wizard.getChild(position));
     CATSize navSize = getSize(wizard.getChild("PrivateButtonArea"));
     int w = Math.max(titleSize.w + 12, imageSize.w + pageSize.w + 6);
     w = Math.max(w, navSize.w + 4);
     int h = titleSize.h + Math.max(imageSize.h, pageSize.h) + navSize.h;
     h += 20;
     return new CATSize(w, h);
   }

   /**
    * Frame margins subtracted on each side of the rectangle given to render.
    */
   private final static int FrameWidth = 2;
   private final static int FrameHeight = 4;
 }
