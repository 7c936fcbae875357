/*
 * Draws and drives a menu entry with a check box: paint lays out a square box, an optional icon
 * and the text from left to right, and getPreferredSize adds up the same pieces. When the mouse is
 * released while isPressed and isRolledOver are both true, doMouseReleased flips the selected
 * state. It then tells each registered ItemListener whether the item became SELECTED or
 * DESELECTED. getSelectedObjects reports the text while the item is checked.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class AWTCheckBoxMenuItem extends AWTMenuItem implements ItemSelectable
{
    private Vector itemListeners = new Vector();
   
    public AWTCheckBoxMenuItem( )  { this(null, null, false); }
    public AWTCheckBoxMenuItem( Image icon ){this(null, icon, false);}
    public AWTCheckBoxMenuItem( String text) { this(text, null, false); }
    public AWTCheckBoxMenuItem( String text, Image icon ) { this(text, icon, false); }
    public AWTCheckBoxMenuItem( String text, boolean state ){ this(text, null, state); }
    public AWTCheckBoxMenuItem( String text, Image icon, boolean state ) 
       {
          super(text, icon); 
	  setSelected( state );
       }

public synchronized Object[] getSelectedObjects() {
    // Returns null when unchecked and otherwise a one-element array holding the text, as
    // ItemSelectable allows.
    if (!isSelected()) return null;
    Object[] o = new Object[1];
    o[0] = getText();
    return o;
}


public void paint( Graphics g )
  { 
      // When rolled over, the background is filled with rolloverColor and the text uses
      // unrolloverColor; otherwise there is no fill and the two colors swap.
      if (isRolledOver) g.setColor(rolloverColor);
      else g.setColor(unrolloverColor);
      
      if (isRolledOver) g.fillRect(0,0,getSize().width,getSize().height);
      
      int x = bsize;
      int y = bsize;
      
      // Centers the box vertically when the item is taller than the control: height 20 and control
      // size 12 give y = 4; otherwise y stays at bsize.
      if ( getSize().height > getControlSize() )  y = (getSize().height-getControlSize())/2;

      paintCheckIcon(g, x, y );
      x += getControlSize()+hspace2;
      
      if (image != null)
      { 
	  if ( getSize().height > image.getHeight(this) )
	     y = (getSize().height-image.getHeight(this))/2;

	  if (isRolledOver)
	  {
	     // The rollover image is built on the first rolled-over paint; on that paint y keeps the
	     // value computed from the plain image, and later paints center on the rollover image's
	     // own height.
	     if ( rolloverImage == null )
	     {
	        rolloverImage = constructRollOverIcon( image);
	     }
	     else
	       y = (getSize().height-rolloverImage.getHeight(this))/2;
		  
	     g.drawImage( rolloverImage,x,y,this);
	  }
	  else
	      g.drawImage( image,x,y,this);
	      
	  // The advance uses the plain image's width even when the rollover image was drawn.
	  x += image.getWidth( null )+hspace;
      }

      FontMetrics fm = g.getFontMetrics( getFont() );

      // Baseline example: height 20 and font height 14 give y = 3 + 14 = 17, and the text is drawn
      // 3 pixels higher, at 14.
      if ( getSize().height > fm.getHeight() )
	    y = (getSize().height-fm.getHeight())/2 + fm.getHeight();
      else
	  y = getSize().height;

      if (isRolledOver) g.setColor(unrolloverColor);
      else g.setColor(rolloverColor);

      g.drawString( text, x, y-3 );
  }

  
public void paintCheckIcon(Graphics g, int x, int y)
  {
      int size = getControlSize();
      
      g.setColor(Color.black);
      g.drawRect(x, y, size-1,size-1);

      if (isSelected() ) drawCheck(g, x, y);
  }


 protected void drawCheck(Graphics g, int x, int y)
  {
    int size = getControlSize();
    // The mark is drawn in the current color, which paintCheckIcon has set to black, and its
    // coordinates come from getControlSize, so it scales with the box.
    g.fillRect(x+3, y+5, 2, size-8);
    g.drawLine(x+(size-4), y+3, x+5, y+(size-6));
    g.drawLine(x+(size-4), y+4, x+5, y+(size-5));
  }



public Dimension getPreferredSize()
  {
  int estWidth=10; //default size used when no Graphics is available
  int estHeight=10;

    // getGraphics returns null before the component is displayable, so the text part then falls
    // back to 10 by 10.
    Graphics g=getGraphics();
    if (g!=null) {
	FontMetrics f = g.getFontMetrics( getFont() );
	estWidth=f.stringWidth(text);
	estHeight=f.getHeight();
    }

    if (image != null)
    {
	int w  = image.getWidth(this);
	int h = image.getHeight(this);

	// Room is reserved for the larger of the plain and rollover images, so the item keeps its size
	// once the rollover icon exists.
	if ( rolloverImage != null )
	{
	    w = Math.max( rolloverImage.getWidth(this), w );
	    h = Math.max( rolloverImage.getHeight(this), h );
    	}
	estWidth+=w+hspace;
	estHeight=Math.max(h,estHeight);
    }

  estWidth += getControlSize()+hspace2;
  estHeight = Math.max(getControlSize(),estHeight);

  // Example: bsize 2, text 40 wide, control 12, hspace2 4 and no image give a width of 2 + (40 +
  // 12 + 4) + 2 = 60.
  int preferredWidth = bsize + estWidth + bsize ;
  int preferredHeight = bsize + estHeight + bsize ;
  return new Dimension( preferredWidth,  preferredHeight);
}

public void addItemListener(ItemListener l) { itemListeners.addElement(l); }

public void removeItemListener(ItemListener l)  { itemListeners.removeElement(l); }

 public void fireItemEvent( ItemEvent e )
  {
     // Listeners are called in registration order on the calling thread.
     for (int i=0; i<itemListeners.size(); i++)
     {
        final ItemListener l = (ItemListener)itemListeners.elementAt(i);
        {
	   l.itemStateChanged(e);
	}
     }
  }

public void doMouseReleased(MouseEvent me)
  {
    // The state changes before listeners run, so isSelected() inside itemStateChanged already
    // returns the new state; isPressed is cleared only on this path.
    if (isPressed && isRolledOver)
    {
      int selection = ItemEvent.SELECTED;
      if (isSelected())
      {
	 selection = ItemEvent.DESELECTED;
	 setSelected(false);
      }
      else
	 setSelected(true);

      fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, selection));

      isPressed = false;
      repaint();
    }
  }
}
