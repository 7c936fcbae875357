/*
 * Paints rows of text columns from a vector of row vectors and toggles per-row Boolean flags in a
 * parallel selection vector on mouse presses. Column widths come from the Title objects in tab.
 * paint takes the font metrics on its first call, and computesize then derives the line height and
 * the visible row count before asking the nearest ListManager ancestor to recompute scrolling.
 * firstline and firstcolumn give the scroll offset that both paint and mousePressed apply.
 */
package com.lanvebex.catweb.misc.panel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

public class ListPanel extends Component implements MouseListener
{
    /**
     * Each row is a Vector of Strings, and selection holds one Boolean per row at the same index.
     */
    SpeedVector data;
    SpeedVector selection;

    protected int nbvisibleline,nbvisiblecolumn,nbcolumn;
     protected int firstline,firstcolumn;

    FontMetrics fm;
    int lineheight;

    int h,w;

    Vector tab;
    int lastpos=0;
    public boolean multisel=false;
    Color selected=new Color(100,100,255);

    /**
     * Create a list panel over the given data and selection vectors.
     */
    protected ListPanel(SpeedVector theData,SpeedVector selectData)
        {
        data=theData;
        selection=selectData;
        nbvisibleline=0;
        firstline=0;
        firstcolumn=0;
        lineheight=0;
        nbcolumn=0;

        // 100 default columns share one blank Title, so every column is that Title's width until
        // an entry is replaced.
        tab=new Vector(100);
        Title tabtempo=new Title("         ");
        for (int i=0;i<100;i++)
        tab.addElement(tabtempo);

        addMouseListener(this);

        repaint();
    	}


  void computesize()
  {
      h=getSize().height;
      w=getSize().width;

      // Line height adds leading to the font height. For example, height 15 and leading 2 give 17,
      // so a panel 170 high shows 10 lines.
      lineheight=fm.getHeight()+fm.getLeading();
      nbvisibleline=h/lineheight;
      nbvisiblecolumn=nbcolumn;

        getManager(this).Computescroll();

  }

  /**
   * Walks up the parent chain recursively and returns the first ListManager, or null once the top
   * is reached without one.
   */
  ListManager getManager(Component theComponent)
    {
    Container theparent=theComponent.getParent();
    if (theparent instanceof ListManager)
      return (ListManager)theparent;
    if (theparent instanceof Component)
      return getManager((Component)theparent);
    return null;
    }


    /**
     * Returns the indices, as Integers, of rows whose flag is true, in ascending order, and an
     * empty vector when none are.
     */
    public Vector getSelection(){
        Vector theselection=new Vector();
        for(int i=0;i<selection.size();i++){
            if(((Boolean)selection.elementAt(i)).booleanValue()==true){
            theselection.addElement(new Integer(i));
            }
        }
      return theselection ;
    }

  public void mouseClicked(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e)
     {
     // Maps the click to a row by removing the 0.2 line-height top offset used in paint and adding
     // firstline. For example, lineheight 17, y 40 and firstline 5 give (40-3)/17+5 = 7.
     int pos=(e.getY()-(int)(0.2*lineheight))/lineheight+firstline;
     // Clicks below the last row are ignored.
     if (pos>=selection.size()) return;

     if(e.isControlDown()){
            selection.setElementAt(new Boolean(!((Boolean)selection.elementAt(pos)).booleanValue()),pos);
        }
     else if(e.isShiftDown()){
        // Shift toggles every row from the previous click to this one inclusive, then toggles the
        // anchor row back. For example, lastpos 2 and pos 5 flip rows 3 to 5.
        for(int i=Math.min(pos,lastpos);i<=Math.max(pos,lastpos);i++){
            selection.setElementAt(new Boolean(!((Boolean)selection.elementAt(i)).booleanValue()),i);
            }
         selection.setElementAt(new Boolean(!((Boolean)selection.elementAt(lastpos)).booleanValue()),lastpos);
     }
     else{

            // A plain click toggles only the clicked row, the same as Ctrl.
            selection.setElementAt(new Boolean(!((Boolean)selection.elementAt(pos)).booleanValue()),pos);
     }
     // The clicked row becomes the anchor for the next Shift click.
     lastpos=pos;
     repaint();

     }
public void mouseReleased(MouseEvent e) {
}
public void mouseEntered(MouseEvent e) {
}
public void mouseExited(MouseEvent e) {
}



  public void paint(Graphics g)
  {
      // Font metrics come from a Graphics, so sizes are first computed at the first paint.
      if (fm==null)
      {
      fm=g.getFontMetrics();
      computesize();
      }
      g.setFont(getFont());

      if (!(getParent() instanceof Component)) return;

      // Layout is recomputed whenever the height has changed since the last pass.
      if (h!=getSize().height) computesize();

      // Draws only the rows from firstline that fit the visible count and exist in data.
      for (int i=firstline;i<Math.min(firstline+nbvisibleline,data.size());i++) {

      Vector ligne=(Vector)data.elementAt(i);

      int left=0;
        // Columns start at firstcolumn and stop when either tab or the row runs out, and left
        // accumulates each Title's width.
        for (int j=firstcolumn;j<Math.min(tab.size(),ligne.size());j++)
        {
        int top=(int)(0.2*lineheight)+lineheight*(i-firstline);
        Dimension theSize=((Title)tab.elementAt(j)).getSize();
        if (((Boolean)(selection.elementAt(i))).booleanValue())
        {
            g.setColor(selected);
          // the last column of a selected line is filled up to the right edge
          if (j==Math.min(tab.size(),ligne.size())-1)
          {
          g.setClip(left,top,w-left,lineheight);
          g.fillRect(left,top,w-left,lineheight);
          }
          else
          {
          g.setClip(left,top,theSize.width,lineheight);
          g.fillRect(left,top,theSize.width,lineheight);
          }
          g.setColor(Color.white);
          // The text baseline sits at the bottom of the row's line-height slot.
          g.drawString((String)ligne.elementAt(j),left+2,lineheight*(i-firstline+1) );
        }
        else
        {
          // Unselected cells are clipped one pixel inside their Title size.
          g.setClip(left,top,theSize.width-1,theSize.height-1);
          g.setColor(Color.black);
          g.drawString((String)ligne.elementAt(j),left+2,lineheight*(i-firstline+1) );
        }
        left+=theSize.width;
        }
      }

  }

}
