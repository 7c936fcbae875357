/*
 * Renders a frame's visible children into HTML tables laid out on a grid from CATGridLayout, and
 * computes the frame's minimum size from the same constraints. render gathers the visible children
 * and their GC constraints, then builds the grid. A packed frame lets the grid find its natural
 * size and writes that back into position; otherwise the grid is fitted into position. It then
 * writes one table row per grid row and one cell per child origin or empty slot. Cells get
 * percentage sizes from row and column weights when the position is loose, and pixel sizes
 * otherwise. Each child is rendered through rendr.render.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATGrid;
import com.lanvebex.catjdialog.CATGridLayout;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.GC;

import java.io.IOException;
import java.util.Enumeration;

public class CATFrame_html extends CATHTMLWidgetRenderer
{
  /** use a margin around the components */
  private static boolean OUTER_MARGIN = true;

  public void translateMessage(CATNotificationList cbStack, CATDialog reference,
    String key, String args)
  {
  }


  public void render(CATHTMLRenderer         rendr,
                     CATHTMLDocumentWriter   html,
                     CATDialog               dialog,
                     CATRect                 position)
       throws IOException
  {
    // A hidden frame writes nothing and registers no callbacks.
    if( dialog.getVisibility() == false) return;
    int innerSpacing = CATHTMLTheme.getTheme(dialog).getInteger("InnerSpacing");

    CATFrame frame = (CATFrame) dialog;
    // Adding or removing a child fires rendr's onInternalChange, the same hook used for hidden
    // children below.
    frame.addCallback(frame.getNewChildNotification(), rendr, "onInternalChange", null);
    frame.addCallback(frame.getRemoveChildNotification(), rendr, "onInternalChange", null);

    // Build a list of children
    Enumeration e = frame.getChildren();
    if(e == null) return;
    int numChildren = 0;
    while( e.hasMoreElements())
    {
      CATDialog child = (CATDialog)e.nextElement();
      if( child == null) continue;

      if( child.getVisibility()  == false)
      {
        // A hidden child is left out of the layout, but its visibility refresh notification is
        // hooked to onInternalChange so a later change reaches the renderer.
        child.addCallback(CATPrivate._refreshVisibility, rendr, "onInternalChange", null);
        continue;
      }

      numChildren++;
    }
    if( numChildren == 0) return;

    // Both arrays are sized by the visible count, so the second pass must apply the same null and
    // visibility filter, and i advances only for kept children to keep indexes aligned.
    CATDialog[] children = new CATDialog[numChildren];
    GC[]        cnstrs   = new GC[numChildren];

    e = frame.getChildren();
    for(int i=0;e.hasMoreElements(); )
    {
      CATDialog child = (CATDialog)e.nextElement();
      if( child == null || child.getVisibility()  == false) continue;

      children[i] = child;
      cnstrs[i]   = frame.getConstraints(children[i].getName());
      if( cnstrs[i] == null)
      {
        // The assertion reports the missing constraint, but cnstrs[i] stays null and is still
        // passed to buildGrid.
        dialog.getSession().Assert( "CATJDialog", "CATFrame_html", "Missing constaints for widget ["+children[i].getName()+"] in frame ["+dialog.getPath()+"]");
      }
      i++;
    }

    // Write the outer table of the Frame (if it's packed, else, the table is written after having computed the position of the grid)
    CATGrid grid      = null;

    // Packed: an outer single-cell table centers the content, and buildGrid gets no target size,
    // returns the natural size in size, and that size overwrites the caller's position.w and
    // position.h.
    if(frame.getPacked())
    {
      html.write("<table class=PackedFrame border=0 cellpadding=0 cellspacing=0"); html.addIndent();
      // The outer width uses position.w before it is overwritten by the natural size.
      if(CATPosition.isLooseConstr(position))
      {
        html.writeln(" width='100%'");
        html.writeln(" height='100%'");
      }
      else
      {
        html.write(" width="+position.w);
      }
      html.write(">");
      html.write("<tr><td align=center valign=middle>");

      // compute frame size 
      CATSize size = new CATSize(0,0);
      grid = CATGridLayout.buildGrid(null, children, cnstrs, frame.getColumnW(), frame.getRowW(),
                                     this, innerSpacing, innerSpacing, size);
      position.w = size.w;
      position.h = size.h;
    }
    else
    {
      // Not packed: the grid is fitted into the given position size and nothing is written back.
      grid = CATGridLayout.buildGrid(new CATSize(position.w,position.h), children, cnstrs, frame.getColumnW(), frame.getRowW(),
                                     this, innerSpacing, innerSpacing, null);
    }

    // there is something to refresh when the frame is resized
    if( !frame.getPacked() && CATPosition.isLooseConstr(position) == false) html.setReloadOnResize();
    
    // compute the weights for the rows
    boolean useHeight = false;
    // Row percentages apply only to non-packed frames whose position is vertically justified or
    // unknown.
    if( !frame.getPacked() && CATPosition.isVJustOrUnk(position))
    {
      useHeight = true;
    }
    int totalHeight = 0;
    // Sums row weights over the grid's rows, treating unweighted rows as 0; weights 1 and 3 give a
    // total of 4, so the rows later get 25% and 75%.
    if( CATPosition.isLooseConstr(position) && useHeight)
    {
      for(int y=grid.getFirstRow(); y<=grid.getLastRow(); y++)
      {
        Integer h = (Integer) frame.getRowW().get(new Integer(y));
        if( h != null) totalHeight += h.intValue();
      }
    }

    // compute the weights for the columns
    boolean useWidth = false;
    if( !frame.getPacked() && CATPosition.isHJustOrUnk(position))
    {
      useWidth = true;
    }
    int totalWidth = 0;
    // Column weights are summed the same way as row weights.
    if( CATPosition.isLooseConstr(position) && useWidth)
    {
      for(int x=grid.getFirstColumn(); x<=grid.getLastColumn(); x++)
      {
        Integer w = (Integer) frame.getColumnW().get(new Integer(x));
        if( w != null) totalWidth += w.intValue();
      }
    }

    // Write the Table that will be used for real data
    html.write("<table cellpadding=0");
    CATHTMLUtilities.writeDebugTableBorderTags(rendr, html, dialog);
    if( frame.getPacked())
    {
      html.write(" class=InsideFrame");
    }
    else html.write(" class=JdgDef");
    if( OUTER_MARGIN)
    {
      html.write(" cellspacing="); html.write(String.valueOf(innerSpacing));
    }
    if(CATPosition.isLooseConstr(position))
    {
      if(useWidth) html.write(" width='100%'");
      if(useHeight) html.write(" height='100%'");
    }
    else
    {
      // For a packed frame this is the natural width that buildGrid returned.
      html.write(" width="); html.write(String.valueOf(position.w));
    }
    html.writeln(">"); html.addIndent();

    for(int y=grid.getFirstRow(); y<=grid.getLastRow(); y++)
    {
      html.write("<tr");
      if( CATPosition.isLooseConstr(position) && useHeight)
      {
            // With no weights, rows split evenly by integer division (3 rows give 33% each); with
            // weights, an unweighted row gets no height attribute.
            if( totalHeight == 0 ) { html.write(" height='"); html.write(String.valueOf(100/(grid.getLastRow()-grid.getFirstRow()+1))); html.write("%'");}
            else
            {
              Integer h = (Integer) frame.getRowW().get(new Integer(y));
              if( h != null && h.intValue()>0)
              {
                html.write(" height='"); html.write(String.valueOf( (h.intValue()*100)/totalHeight )); html.write("%'");
              }
            }
      }
      html.writeln(">"); html.addIndent();
      for(int x=grid.getFirstColumn(); x<=grid.getLastColumn(); x++)
      {
        CATDialog child    = (CATDialog)grid.getComponent(x, y);
        CATDialog _child    = null;
        GC   _cnstr    = null;
        if(child != null)
        {
          // We ensure here that the constraints for the child
          // has the upper-left part of the GridCell as x, y
          // to avoid to display multiple times the components.
          GC cnstr = frame.getConstraints(child.getName());
          // A spanning child occupies several grid cells, but its td is written only at its
          // upper-left cell, and colspan and rowspan cover the rest.
          if(cnstr._x != x || cnstr._y != y) continue;

          // When the frame stretches in a direction the child's justify flags do not claim (bit 1
          // horizontal, bit 2 vertical), the child is kept as is; otherwise simplifyChild may
          // replace child and constraint, and a null result leaves the cell empty.
          if(
              (useWidth && ((cnstr._justify & 1) == 0)) ||
              (useHeight && ((cnstr._justify & 2) == 0))
            )
          {
            _child  = child;
            _cnstr  = cnstr;
          }
          else
          {
            CATHTMLUtilities.DialogAndConstr s = CATHTMLUtilities.simplifyChild(child, cnstr);
            _child = s == null ? null : s._dialog;
            _cnstr = s == null ? null : s._gc;
          }
        }

        html.write("<td");

        // Loose position: only percentage widths and nowrap are written, never pixel sizes.
        if( CATPosition.isLooseConstr(position))
        {
          if( useWidth )
          {
            // Equal split when no column is weighted, e.g. 4 columns give 25% each.
            if( totalWidth == 0 ) { html.write(" width='"); html.write(String.valueOf(100/(grid.getLastColumn()-grid.getFirstColumn()+1))); html.write("%'");}
            else
            {
              Integer w = (Integer) frame.getColumnW().get(new Integer(x));
              if( w != null && w.intValue()>0)
              {
                html.write(" width='"); html.write(String.valueOf( (w.intValue()*100)/totalWidth )); html.write("%'");
              }
            }
          }
          html.write(" nowrap");
        }
        else
        {
          // An empty cell in a fixed layout is one column wide and one row high, minus the
          // spacing.
          if(_child == null)
          {
            html.write(" width="); html.write(String.valueOf(grid.getColumnWidth(x)-innerSpacing));
            html.write(" height="); html.write(String.valueOf(grid.getRowHeight(y)-innerSpacing));
          }
          else
          {
            // Spanned width is the sum of the spanned columns minus one spacing; _w=2 over widths
            // 100 and 80 with spacing 4 gives 176.
            int w=-innerSpacing;
            for(int i=0; i<_cnstr._w; i++)
            {
              w += grid.getColumnWidth(x+i);
            }
            html.write(" width="); html.write(String.valueOf(w));

            int h=-innerSpacing;
            for(int i=0; i<_cnstr._h; i++)
            {
              h += grid.getRowHeight(y+i);
            }
            html.write(" height="); html.write(String.valueOf(h));
            html.write(" nowrap");
          }
        }

        if(_child == null)
        {
          html.writeln(">&nbsp;</td>");
        }
        else
        {
          if(!OUTER_MARGIN) // A border around the widget
          {
            // Spacing is split unevenly for odd values: 5 gives h1=2 on left/top and h2=3 on
            // right/bottom, and the first column and row get no leading padding.
            int h1=innerSpacing/2;
            int h2=innerSpacing-h1;

            html.write(" style='");
            if(x > grid.getFirstColumn()) { html.write("padding-left:"); html.write(String.valueOf(h1)); html.write(";");}
            if(x < grid.getLastColumn()-1) { html.write("padding-right:"); html.write(String.valueOf(h2)); html.write(";");}
            if(y > grid.getFirstRow()) { html.write("padding-top:"); html.write(String.valueOf(h1)); html.write(";");}
            if(y < grid.getLastRow()-1) { html.write("padding-bottom:"); html.write(String.valueOf(h2)); html.write(";");}
            html.write("'");
          }
          
          if(_cnstr._w > 1) { html.write(" colspan="); html.write(_cnstr._w+"");  }
          if(_cnstr._h > 1) { html.write(" rowspan="); html.write(_cnstr._h+"");  }

          // Bit 1 means left, bit 2 right, otherwise center; bit 4 top, bit 8 bottom, otherwise
          // middle; left and top win if both bits of a pair are set.
          html.write(" align="); html.write( ( (_cnstr._align & 1) != 0) ? "left" : ( ( (_cnstr._align & 2) != 0) ? "right" : "center"));
          html.write(" valign="); html.write( ( (_cnstr._align & 4) != 0) ? "top" : ( ( (_cnstr._align & 8) != 0) ? "bottom" : "middle"));
          html.writeln(">");

          // render the child
          rendr.render(html, _child, new CATPosition(grid.getPosition(x, y), _cnstr._justify));
          html.writeln("</td>");
        }
      }
      html.removeIndent();
      html.writeln("</tr>");
    }

    // Balances the addIndent after the data table's opening tag.
    html.removeIndent();
    html.writeln("</table>");

    // Write the end of packed frame
    if(frame.getPacked())
    {
      // Closes the cell, row and table opened for a packed frame and balances its addIndent.
      html.removeIndent(); html.writeln("</td></tr></table>\n");
    }
  }

  /**
   * Unlike render, counts every child the enumeration returns, without the visibility filter, and
   * registers no callbacks.
   */
  public CATSize computeSize(CATDialog dialog)
  {
    if( dialog.getVisibility() == false) return new CATSize(0, 0);

    CATFrame frame = (CATFrame) dialog;
    int innerSpacing = CATHTMLTheme.getTheme(dialog).getInteger("InnerSpacing");

    Enumeration e = frame.getChildren();
    if(e == null || e.hasMoreElements() == false) return new CATSize(0, 0);

    // Build a list of children
    int numChildren = 0;
    while( e.hasMoreElements()) { numChildren++; e.nextElement(); }
    if( numChildren == 0) return new CATSize(0, 0);
    CATDialog[] children = new CATDialog[numChildren];
    GC[]        cnstrs   = new GC[numChildren];
    
    e = frame.getChildren();
    for(int i=0;e.hasMoreElements(); i++)
    {
      children[i] = (CATDialog)e.nextElement();
      cnstrs[i]   = frame.getConstraints(children[i].getName());
      if( cnstrs[i] == null)
      {
        dialog.getSession().Assert( "CATJDialog", "CATFrame_html", "Missing constaints for widget ["+children[i].getName()+"] in frame ["+dialog.getPath()+"]");
      }
    }

    // Uses the same weights and spacing as render, passing this renderer to the layout.
    CATSize s = CATGridLayout.getMinimumSize(children, cnstrs, frame.getColumnW(), frame.getRowW(),
                                           this, innerSpacing, innerSpacing);

    return s;
  }

}
