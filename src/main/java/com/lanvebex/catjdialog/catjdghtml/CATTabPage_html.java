/*
 * Renders a tab page dialog as an HTML table of three rows and three columns. The top row holds
 * the tab strip between two corner images, the middle row holds the selected child between the
 * left and right border strips, and the bottom row holds two corners and a bottom strip. Every
 * border piece and tab label is an image whose URI CATDrawServlet builds from this object, a size
 * and a tag array. drawImage and getImageSize read those same tags, with tags[0] naming the piece.
 * A click on a tab submits the dialog's hidden input, and translateMessage turns the name it
 * receives into the new selection.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.CATTabPage;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.io.IOException;
import java.util.Enumeration;

public class CATTabPage_html extends CATHTMLWidgetRenderer
    implements CATIImageGenerator
{
  /**
   * Scroll renderer used only when the tab strip is wrapped in a scroll area because the tabs may
   * not fit.
   */
  private CATScrollRenderer _sr = CATScrollRenderer.get();

  // Longueur des images de bordure répétées en fond.
  protected static final int FIXED_BORDER_LENGTH = 10;

  public CATTabPage_html()
  {
    // Registers this instance with CATDrawServlet, the same object that getURI passes to
    // getImageURI.
    CATDrawServlet.register(this);
  }

  /**
   * Border pieces carry one tag, the piece code ("LT", "T", "L" and so on), which drawImage checks
   * before filling and painting the frame.
   */
  private final String getURI(CATDialog d, int width, int height, String sub)
  {
    return CATDrawServlet.getImageURI(d, this, new CATSize(width,height),
      new String[] {sub});
  }

  /**
   * Tab images carry two tags: the state ("S", "N" or "H") and the title that drawImage writes as
   * tags[1].
   */
  private final String getURI(CATDialog d, int width, int height,
    String sub, String title)
  {
    return CATDrawServlet.getImageURI(d, this, new CATSize(width, height),
      new String[] {sub, title});
  }


  public void render(CATHTMLRenderer r, CATHTMLDocumentWriter w,
    CATDialog d, CATRect constraints)
  throws IOException
  {
    // d must be a CATTabPage, or the cast throws ClassCastException; the refresh callback is
    // attached before anything else, even if nothing gets written.
    CATTabPage tabPage = (CATTabPage)d;

    // Fabriquer le callback.
    tabPage.addCallback(CATPrivate._refreshSelection,
      r, "onInternalChange", null);

    // Rendu du fils.
    CATHTMLUtilities.DialogAndConstr dc =
      CATHTMLUtilities.simplifyChild(tabPage.getChild(tabPage.getSelection()),
                                     new GC(0, 0, constraints.w,
                                           constraints.h, 0,
                                           3));

    // When simplifyChild returns nothing for the selected child, the method returns before writing
    // any HTML or the hidden input.
    if (dc == null)
      return;

    String name = r.getName(d);
    // A 1x1 spacer that keeps the side and bottom cells non-empty, because their visible content
    // is only a background image.
    String blank =
      "<img src=\"" + r.getIconURI("blank.gif") + "\" width=\"1\" height=\"1\" border=\"0\">";


    // The hidden input carries the current selection under the dialog's name; the onClick of an
    // unselected tab submits the tab's name through it.
    w.addHiddenInput(name, tabPage.getSelection());

    CATTheme theme = CATHTMLTheme.getTheme(d);

    // Obtenir les marges de la bordure d'une tab page:
    CATRect border = theme.getSkin("TabPage.Border").getMargins();

    // Stays 0 unless debug mode writes a spacing of 2.
    int cellspacing = 0;

    // Le tableau principal contient 3 lignes à trois colonnes chacune.
    w.write("<table cellpadding=0");

    if (CATHTMLUtilities.isHtmlDebugMode(d))
    {
      cellspacing = 2;
      w.write(" cellspacing=" + cellspacing);
      CATHTMLUtilities.writeDebugTableBorderTags(r, w, d);
    }
    else
      w.write(" cellspacing=0");

    // With loose constraints the table stretches to 100% in each justified or unknown direction;
    // otherwise its fixed sizes come from the constraints, so the page must reload on resize.
    if (CATPosition.isLooseConstr(constraints))
    {
      if (CATPosition.isHJustOrUnk(constraints))
        w.write(" width='100%'");

      if (CATPosition.isVJustOrUnk(constraints))
        w.write(" height='100%'");
    }
    else
    {
      w.setReloadOnResize();
    }

    w.writeln(">");                   // fermer <table>


    // LIGNE 1: Tabs.
    w.write("<tr>");                  // LIGNE I.1
    // Cellule I.1: Coin supérieur gauche

    // Dimensions de la cellule I.2:
    CATRect insets =
      new CATRect(0, 0,                       // usage interne
                 constraints.w - border.x - border.w, // largeur
                 border.y);                   // hauteur

    // Déterminer la largeur requise pour les tabs
    // afin de savoir si un scrolling est nécessaire.
    boolean needsScrolling = false;

    // insets.h grows to the tallest tab, e.g. border.y 6 and tabs 20 high give a row 20 high, so
    // every piece in this row uses insets.h rather than border.y.
    if (tabPage.getTabVisibility())
    {
      CATSize s = getTabsSize(d);

      insets.h = Math.max(insets.h, s.h);

      // Le scrolling sera nécessaire si le constrains sont flous
      // où si la largeur nécessaire pour les tabs est trop grande.
      if (CATPosition.isLooseConstr(constraints))
      {
        //
        // En mode "'loose-constraints", on vas pré-supposer que
        // des scrollers sont nécéssaires.
        //
        needsScrolling = true;
      }
      else
        if (s.w > insets.w)
        {
          // Example: constraints.w 300, border.x 8 and border.w 8 give insets.w 284; tabs 350 wide
          // exceed it, so scrolling is on and a 30-wide scroller leaves 254 for the tabs.
          needsScrolling = true;
          //
          // Si le scrolling est nécessaire, calculer exactement
          // la place qui reste pour la cellule che de tabs avec
          // les taille des scrollers.
          //
          CATSize sz = _sr.getScrollerSize(theme, false);
          insets.w -= sz.w;
        }
    }

    // The cell is insets.h tall while its corner image is only border.y tall; valign=bottom sets
    // the corner against the content border below.
    w.write("<td nowrap align=right valign=bottom");
    w.write(" width=");
    w.write (String.valueOf(border.x));
    w.write(" height=");
    w.write (String.valueOf(insets.h));

    String uri = getURI(d, border.x, border.y, "LT");
    w.write("><img class=JdgDynImg src='");
    w.write(uri);
    w.write("'>");
    w.write("</td>");

    // Cellule I.2:

    w.write("<td nowrap");
    w.write(" class=JdgTopWPF");
    w.write(" width='100%'");

    // The top strip is only FIXED_BORDER_LENGTH wide and is tiled horizontally as the cell
    // background to fill the 100% width.
    uri = getURI(d, FIXED_BORDER_LENGTH, insets.h, "T");

    w.write(" background='");
    w.write(uri);
    w.write("'>");

    if (tabPage.getTabVisibility())
    {
      // Opening and closing the scroll area are guarded by the same flag, so they always come as a
      // pair around the tabs.
      if (needsScrolling)
        _sr.renderOpenScrollArea(r, w, d, insets, false);

      Enumeration tabNames = tabPage.getTabs();
      while (tabNames.hasMoreElements())
      {
        String tab = (String)tabNames.nextElement();
        String title = tabPage.getTabTitle(tab);

        boolean selected = tab.equals(tabPage.getSelection());

        String typish = (selected ? "S" : "N");

        // Only the width of the measured size is used; every tab image is requested at insets.h so
        // all tabs share the row height, and the highlight image reuses the normal width.
        CATSize s = getImageSize(theme, new String[] {typish, title});

        String normalURI = null;
        String highlightURI = null;
        String onClick = null;
        String imageName = null;

        // The selected tab gets neither a highlight image nor an onClick, so it cannot be clicked.
        if (selected)
        {
          // Si le tab est sélectionné, il n'y a rien de cliquable ...
          normalURI = getURI(d, s.w, insets.h, "S", title);

          CATButton_html.renderClickImage(r, w, normalURI, null,
            ("TAB_"+tab+"@"+name), null, true, title, false);
        }
        else
        {
          // ... autrement, permettre de naviguer
          // vers cette tab!
          normalURI = getURI(d, s.w, insets.h, "N", title);
          highlightURI = getURI(d, s.w, insets.h, "H", title);
          imageName = "TAB_"+tab+"@"+name;

          onClick = "return submitHidden('"+name+"','"+tab+"','"+
            w.getFormName()+"');";

          CATButton_html.renderClickImage(r, w, normalURI, highlightURI,
            imageName, onClick, true, title, false);
        }
      }

      if (needsScrolling)
        _sr.renderCloseScrollArea(r, w, d, insets, false);
    }

    w.writeln("</td>");               // fermer <td> I.2

    // Cellule I.3

    w.write("<td nowrap align=left valign=bottom");
    w.write(" width=");
    w.write(String.valueOf(border.w));
    w.write(">");

    w.write("<img class=JdgDynImg src='");
    // The TR corner is border.w by border.y, mirroring the LT corner on the right.
    uri = getURI(d, border.w, border.y, "TR");
    w.write(uri);
    w.writeln("'></td>");             // fermer <td> I.3

    w.writeln("</tr>");               // fermer </tr> pour I


    // LIGNE 2: Contenu.
    w.write("<tr>");                  // LIGNE II.1
    w.write("<td nowrap align=right");// Cellule 1

    // Example: constraints 300x200, border x=8, w=8, h=6 and insets.h 20 give content 284x174; tab
    // height, not border.y, is subtracted.
    int contentWidth = constraints.w - border.x - border.w;
    int contentHeight = constraints.h - insets.h - border.h;

    uri = getURI(d, border.x, FIXED_BORDER_LENGTH, "L");

    w.write(" background='");
    w.write(uri);
    w.write("'>");

    w.write(blank);
    w.writeln("</td>");               // fermer <td> II.1

    // Cellule II.2: Contient le composant courant.

    w.write("<td class=TabPageContent");

    // The same loose or fixed sizing as the outer table, so the content cell follows the table's
    // stretching.
    if (CATPosition.isLooseConstr(constraints))
    {
      if (CATPosition.isHJustOrUnk(constraints))
        w.write(" width='100%'");

      if (CATPosition.isVJustOrUnk(constraints))
        w.write(" height='100%'");
    }
    else
    {
      w.write(" width=");
      w.write(String.valueOf(contentWidth));
      w.write(" height=");
      w.write(String.valueOf(contentHeight));
    }

    w.write(" valign=top");
    w.write(">");

    // The child is laid out at the origin of the content cell and keeps the justification that
    // simplifyChild returned.
    r.render(w, dc._dialog, new CATPosition(0, 0, contentWidth,               // coordonnées
                                           contentHeight, dc._gc._justify));// JUST

    w.write("</td>");               // fermer <td> II.2

    w.write("<td nowrap align=left");
    uri = getURI(d, border.w, FIXED_BORDER_LENGTH, "R");
    w.write(" background='");
    w.write(uri);
    w.write("'>");
    w.write(blank);
    w.writeln("</td>");             // fermer <td> II.3
    w.write("</tr>");               // fermer </tr> pour II

    w.write("<tr>");                     // LIGNE III.1


    w.write("<td nowrap align=right valign=top");
    w.write(" height=");
    w.write(String.valueOf(border.h));
    
    // The bottom row's height is border.h, set on this first cell and shared by the whole row.
    uri = getURI(d, border.x, border.h, "BL");
    w.write("><img class=JdgDynImg src='");
    w.write(uri);
    w.writeln("' border=0></td>");

    w.write("<td nowrap valign=top"); 
    uri = getURI(d, FIXED_BORDER_LENGTH, border.h, "B");
    w.write(" background='");
    w.write(uri);
    w.write("'>");
    w.write(blank);
    w.writeln("</td>");

    w.write("<td nowrap align=right valign=top");
    uri = getURI(d, border.w, border.h, "BR");
    w.write("><img class=JdgDynImg src='");
    w.write(uri);
    w.writeln("'></td>");

    // Fin.
    w.writeln("</tr></table>");
  }

  public void translateMessage(CATNotificationList nl,
    final CATDialog d, String n, String data)
  {
    CATTabPage tabPage = (CATTabPage)d;
    // n is the tab name submitted from the hidden input; it becomes the selection and any
    // resulting notifications go into nl.
    tabPage._internalSetSelection(nl, n);
  }


  /**
   * Example: child 200x100, margins x=8, y=6, w=8, h=6 and tabs 20 high give 216x126; the tab
   * strip's width is not counted, and a missing child gives 0x0.
   */
  public CATSize computeSize(CATDialog d) {
    CATTabPage tabPage = (CATTabPage)d;

    CATDialog child = tabPage.getChild(tabPage.getSelection());
    if (child == null) return new CATSize(0, 0);

    CATTheme theme = CATHTMLTheme.getTheme(d);
    CATSkin border = theme.getSkin("TabPage.Border");
    CATRect margins = border.getMargins();

    CATSize tabs = getTabsSize(d);
    CATSize size = getSize(child);

    int width = size.w + margins.x + margins.w;
    int height = Math.max(tabs.h, margins.y) + size.h + margins.h;

    return new CATSize(width, height);
  }

  /**
   * Widths of all tabs add up and the height is the largest, measured as "S" or "N" just as render
   * does; hidden tabs give 0x0.
   */
  public CATSize getTabsSize(CATDialog d) {
    CATTabPage tabPage = (CATTabPage)d;
    CATTheme theme = CATHTMLTheme.getTheme(d);

    Enumeration tabNames = tabPage.getTabs();
    int w = 0;
    int h = 0;
    if (tabPage.getTabVisibility())
      while (tabNames.hasMoreElements())
      {
        String tab = (String)tabNames.nextElement();
        String title = tabPage.getTabTitle(tab);

        boolean selected = tab.equals(tabPage.getSelection());
        String typish = (selected ? "S" : "N");

        CATSize s = getImageSize(theme, new String[] {typish, title});

        w += s.w;
        h = Math.max(h, s.h);
      }

    return new CATSize(w, h);
  }

  /**
   * Tab labels are drawn as text over their skin, and arrows paint a whole skin. Every other tag
   * paints the full border skin, shifted so that only the wanted part lands inside the s-sized
   * image.
   */
  public void drawImage(CATTheme theme, CATIGraphicContext gc,
    CATSize s, String[] tags) {
            
    // Est-ce qu'on a affaire à un tab?
    if (tags[0].equals("N"))
    {
      CATDrawServlet.drawText(gc,
        theme.getSkin("TabPage.Normal"),
        theme.getFont("TabPage.Font"),
        theme.getColor("TabPage.Text"),
        tags[1], s);

      return;
    }

    if (tags[0].equals("H"))
    {
      
      CATDrawServlet.drawText(gc,
        theme.getSkin("TabPage.Highlight"),
        theme.getFont("TabPage.Highlight"),
        theme.getColor("TabPage.Highlight"),
        tags[1], s);

      return;
    }

    if (tags[0].equals("S"))
    {
      
      CATDrawServlet.drawText(gc,
        theme.getSkin("TabPage.Selected"),
        theme.getFont("TabPage.Selected"),
        theme.getColor("TabPage.Selected"),
        tags[1], s);

      return;
    }

    if (tags[0].equals("Next"))
    {
      CATSkin sTab = theme.getSkin("TabPage.Next");
      sTab.paint(gc, 0, 0, s.w, s.h);
      
      return;
    }

    if (tags[0].equals("Previous"))
    {
      CATSkin sTab = theme.getSkin("TabPage.Previous");

      sTab.paint(gc, 0, 0, s.w, s.h);
      
      return;
    }

    if (tags[0].equals("Next.Disable"))
    {
      CATSkin sTab = theme.getSkin("TabPage.Next.Disable");

      sTab.paint(gc, 0, 0, s.w, s.h);
      
      return;
    }

    if (tags[0].equals("Previous.Disable"))
    {
      CATSkin sTab = theme.getSkin("TabPage.Previous.Disable");

      sTab.paint(gc, 0, 0, s.w, s.h);
      
      return;
    }


    // Bon, on ne peut que s'occuper que des morceaux du cadre.
    CATSkin border = theme.getSkin("TabPage.Border");

    // Remplir le fond avec la couleur de fond du thème.
    gc.fillRect(theme.getColor("Background"), 0, 0, s.w, s.h);
    // An unknown tag falls through every branch below and leaves an image filled only with the
    // background colour.
    CATRect margins = border.getMargins();

    if (tags[0].equals("LT"))
    {
      // The frame is drawn only margins wide and high, so in a border.x by border.y image just its
      // top-left corner shows.
      border.paint(gc, 0, 0, margins.x+margins.w, margins.y+margins.h);
    }
    else
      if (tags[0].equals("TR"))
      {
        // Shifting left by margins.x moves the right margin into the image's origin; BL and BR
        // shift up by margins.y in the same way.
        border.paint(gc, -margins.x, 0, margins.x+margins.w,
          margins.y+margins.h);
      }
      else
        if (tags[0].equals("BL"))
        {
          border.paint(gc, 0, -margins.y, margins.x+margins.w,
            margins.y+margins.h);
        }
        else
          if (tags[0].equals("BR"))
          {
            border.paint(gc, -margins.x, -margins.y, margins.x+margins.w,
              margins.y+margins.h);
          }
          else
          if (tags[0].equals("T"))
          {
            // The frame is widened by both margins so its top edge spans the tile, and moved down
            // so that edge ends at the image's bottom; with s.h 20 and margins.y 6 it covers rows
            // 14 to 20, matching the bottom-aligned tab row.
            border.paint(gc, -margins.x, s.h-margins.y,
              s.w+margins.x+margins.w, margins.y+margins.h);
          }
          else
            if (tags[0].equals("B"))
            {
              border.paint(gc, -margins.x, -margins.y,
                s.w+margins.x+margins.w, margins.y+margins.h);
            }
            else
              if (tags[0].equals("L"))
              {
                // The left edge is placed so its right side meets the image's right edge, and the
                // frame is made taller than the tile so no corner shows in the repeated strip.
                border.paint(gc, s.w-margins.x, -margins.y,
                  margins.x+margins.w, s.h+margins.y+margins.h);
              }
              else
                if (tags[0].equals("R"))
                {
                  border.paint(gc, -margins.x, -margins.y,
                    margins.x+margins.w, s.h+margins.y+margins.h);
                }
  }

  /**
   * Only "N", "H", "S", "Next" and "Previous" are measured; every other tag, including the
   * disabled arrows and border pieces, returns null.
   */
  public CATSize getImageSize(CATTheme theme, String[] tags)
  {
    if (tags[0].equals("N"))
    {
      CATSize s = CATDrawServlet.getTextSize(
        theme.getSkin("TabPage.Normal"),
        theme.getFont("TabPage.Font"), tags[1]);

      return s;
    }

    if (tags[0].equals("H"))
    {
      CATSize s = CATDrawServlet.getTextSize(
        theme.getSkin("TabPage.Highlight"),
        theme.getFont("TabPage.Highlight"), tags[1]);

      return s;
    }

    if (tags[0].equals("S"))
    {
      CATSize s = CATDrawServlet.getTextSize(
        theme.getSkin("TabPage.Selected"),
        theme.getFont("TabPage.Selected"), tags[1]);

      return s;
    }

    if (tags[0].equals("Next"))
    {
      CATSkin sTab = theme.getSkin("TabPage.Next");
      return sTab.getPreferredSize();
    }

    if (tags[0].equals("Previous"))
    {
      CATSkin sTab = theme.getSkin("TabPage.Previous");
      return sTab.getPreferredSize();
    }

    return null;
  }

  /**
   * Fixed name "Tab" returned for this renderer.
   */
  public String getName() { return "Tab"; }
}
