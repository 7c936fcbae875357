package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
 * <B>Description</B>Container that draws an oval button from background
 * icons, either with a uniform background or with a degrade background.
 *
 * <B>Usage: </B>CATOvalButton okbutton = new CATOvalButton("Ok");
 */
public class CATOvalButton extends Container
implements MouseListener, CATButtonIF
{
	/**
	 * Minimum size of the non-uniform buttons, computed from the standard
	 * button labels.
	 */
	private static Dimension minSize;

/**
*  Icons bitmap.
*/

private static Image backIcons[] = new Image[18];

private static Trace trace = Trace.getInstance("CATOvalButton");

/** Font shared by the ovalbutton class. */
protected static Font boldFont = new Font("Dialog", Font.BOLD, 12);;

/**
 * Horizontal space added to the label width of a non-uniform button.
 */

protected static int BorderWidth = 16;;

/** true when mouse is pressed. */
protected boolean isPressed;
/**
 * the command for the action.
*/
private String actionCommand ;

/**
 * the label.
*/
private String label;

/** If the label is larger that the minimal size. */
protected boolean isLarger = false;

/**
 * Inner class that tracks the focus state.
 */
class FocusAdaptor implements FocusListener
{
    /**
     * Requests focus when focus gained.
     * @param e the focus event
     */
    public void focusGained(FocusEvent e)
    {
        // The focus flag changes the background icon group that is chosen in paintBackIcon.
        hasFocus = true;
        requestFocus();
        repaint();
    }

    /**
     * Clears the focus state when focus lost.
     * @param e the focus event
     */
    public void focusLost(FocusEvent e)
    {
        hasFocus = false;
        repaint();
    }
}

/**
 * Inner class that calls an action method on key events.
 */
class KeyAdaptor implements KeyListener
{
    /**
     * Does nothing when key typed.
     * @param e the key event
     */
    public void keyTyped(KeyEvent e)
    {
    }

    /**
     * Does nothing when key released.
     * @param e the key event
     */
    public void keyReleased(KeyEvent e)
    {
    }

    /**
     * Performs action when the enter key is pressed.
     * @param e the key event
     */
    public void keyPressed(KeyEvent e)
    {
        // Only Enter on this button fires. Listeners run while isPressed is true, and the pressed
        // look is cleared after they return.
        if ((e.getSource() == CATOvalButton.this)&&
            (e.getKeyCode()==KeyEvent.VK_ENTER))
        {
            isPressed = true;
            repaint();
            ActionEvent ae;
            // An empty or null action command falls back to the component name, which constructors
            // set to the label.
            if ((null != actionCommand) && !actionCommand.equals(""))
            {
                ae =  new ActionEvent(CATOvalButton.this,ActionEvent.ACTION_PERFORMED,actionCommand);
            }
            else
            { ae =  new ActionEvent(CATOvalButton.this,ActionEvent.ACTION_PERFORMED,getName());}
            for(int i=0; i<listeners.size(); i++)
			{
				((ActionListener)listeners.elementAt(i)).actionPerformed(ae);
			}
            isPressed = false;
            repaint();
        }
    }
}//EOC KeyAdaptor

/**
 * does this ovalbutton has focus
*/
private boolean hasFocus;

/**
 * if background is uniform, text must be in dialog font, not bold
*/
private boolean isBackGroundUniform;



    /**
    * Creates a CATOvalButton with an empty label and a uniform background.
    */
    public CATOvalButton()
    {
        this("",true);
    }


	/**
	 * Creates a CATOvalButton with a label and a uniform background.
	 * @param label the label text
	 */
	public CATOvalButton(String label)
	{
		this(label,true);
	}
    /**
    * Creates a CATOvalButton with an empty label.
    * @param isBackGroundUniform true for a uniform background
    */
    public CATOvalButton(boolean isBackGroundUniform)
    {
        this("",isBackGroundUniform);
    }

	/**
	 * Creates a CATOvalButton with a label
	 * @param label the label text
	 * @param isBackGroundUniform true for a uniform background
	 */
	public CATOvalButton(String label, boolean isBackGroundUniform)
	{
		this.label = label;
		this.setName(label);

		// Listen to mouse events.
		addMouseListener(this);
		hasFocus = false;
		this.isBackGroundUniform = isBackGroundUniform;

		// Calls an action method on key and focus events
			addKeyListener(new KeyAdaptor());
			addFocusListener(new FocusAdaptor());
		
		// This is called last, after isBackGroundUniform is set.
		testSize(label);
	}

	/**
	 * Sets textual label
	 * @param label the textual label
	 */
	public void setLabel(String label)
	{
		this.label = label;

		// The component name follows the label unless the OdtParam property is set.
		if ( System.getProperty("OdtParam") == null )
		{
			this.setName(label);
		}
		testSize(label);
	}

	/**
	 * Gets button label
	 * @return the button label
	 */
	public String getLabel()
	{
		return label;
	}
    /**
     * Associates this CATButtonIF with an action command.
     *
     * @param command the actionCommand String
     */
    public void setActionCommand(String command)
    {
        actionCommand = command;
    }

    /**
     * Retrieves a String representing the command that is performed when this
     * button is pressed.
     *
     * @return the actionCommand String
     */
    public String getActionCommand()
    {
        return actionCommand;
    }

    	/** Gets the GUI associated with the Button.
	* @return the associated Component */
	public Component getGUI()
	{
		return this;
	}

	/**
	* paint the Button
	*/
	public void paint(Graphics g) {
        // Retrieve complete bounds of the button widget.
        Dimension d;
		Rectangle r;
		Insets in;

		d = getSize();
		r = new Rectangle(d);

        // Retrieve insets of the button widget.
		in = getInsets();
		r.x = in.left;
		r.y = in.top;
		r.width -= in.right + in.left;
		r.height -= in.top + in.bottom;
		paintBackIcon(g, r);

		// Checks if label is valid.
        if ((null != label) && !label.equals(""))
        {
				Rectangle labelr;
                //colored text part
                Font localboldFont;
				// Uniform buttons use the component font. Degrade buttons always use the shared
				// bold font, which is also the font minSize and testSize measure with.
				if (isBackGroundUniform)
				{
				    localboldFont = getFont();
				}
				else
				{
				    localboldFont = boldFont;
				}

				// labelr is the same object as r, not a copy, so r is changed from here on.
				labelr = r;
				FontMetrics fm = g.getFontMetrics(localboldFont);

                //computing x left part
                if (isBackGroundUniform)
                {
                    // The label is centered but never starts inside the left cap. For example,
                    // with a 100px area, a 60px label and an 8px cap, x becomes 20.
                    labelr.x = Math.max((labelr.x)+
                                        backIcons[0].getWidth(null),
                                        labelr.x + (labelr.width - fm.stringWidth(label))/2);
                }
                else
                {
                    // The degrade button uses half of BorderWidth as its left margin, which is 8
                    // with the default of 16.
                    labelr.x =
                        Math.max(labelr.x + BorderWidth/2, labelr.x + (labelr.width - fm.stringWidth(label))/2);
                }

                //computing y left part
                labelr.y = Math.min(labelr.y + labelr.height,
                                    labelr.y + labelr.height - (labelr.height - fm.getHeight())/2 - fm.getMaxDescent());


                g.setFont(localboldFont);
               	paintText(g, labelr, label);
           }
    }

    /**
    * paint the Button Icons.
    * @param g the Graphics
    * @param r the Rectangle
    */
    private void paintBackIcon(Graphics g, Rectangle r)
    {
        // Computes the icons initial position.
        int left = r.x;
        int top  = r.y;

        //computes the icons offset
        int offset = 0;
        // The offset picks the first slot of a three-image group. Degrade adds 9, pressed adds 6
        // and focus adds 3, and pressed wins over focus. For example, a degrade button that is
        // pressed starts at slot 15, and a uniform button with focus starts at slot 3.
        if (!isBackGroundUniform)
        {
            offset = 9;
        }
        if(isPressed == true)
        {
            offset+=6;
        }
        else
        {
            if(hasFocus == true)
            {
                offset+=3;
            }
        }
        // Print the left part of the border icon.
        //
        g.drawImage(backIcons[offset],left,top, null);

        // Print the center part of the border icon.
        //
        // Computes the center drawing area.
        left += backIcons[offset].getWidth(null);

        // The center width is whatever the left and right caps leave. It is clamped to 0 so a
        // narrow button draws no center tiles, and the caps may overlap.
        int drawWidth  = r.width - backIcons[offset].getWidth(null) -
                         backIcons[offset+2].getWidth(null);
        drawWidth = Math.max(0, drawWidth);

        // Computes the clipping zone.
        Rectangle old_clip = g.getClipBounds();

        //intersection between clip bounds and new clip
        Rectangle new_clip = old_clip.intersection(new Rectangle(left,top,drawWidth,r.height));
        //update the clip
        g.setClip (new_clip.x, new_clip.y, new_clip.width, new_clip.height);

        int width = left + drawWidth;
        // Tiles the center icon.
        for (int x = left; x < width;  x += backIcons[offset+1].getWidth(null))
        g.drawImage(backIcons[offset+1],
                          x,top, null);
        g.setClip(old_clip);
        // Print the right part of the border icon.

        left = r.x + r.width - backIcons[offset+2].getWidth(null);
        g.drawImage(backIcons[offset+2],left,top, null);
    }


    /**
    * paint the Button Text.
    * @param g the Graphics
    * @param r the Rectangle
    * @param text the label text
    */
    private void paintText(Graphics g, Rectangle r, String text)
    {
	    if (isEnabled())
	    {

			    // Selects the specified color.  */

        if (isBackGroundUniform)
        {
            g.setColor(PortalColors.getColor("Button.Text"));
   		     g.drawString(text, r.x, r.y);
        }
        else
        {

          g.setColor(PortalColors.getColor("Button.Degrade.Text"));
          g.drawString(text, r.x, r.y);
        }
		}
		else
	    {
          if (isBackGroundUniform)
          {
          	// Selects the disable color.
            g.setColor(PortalColors.getColor("Button.Text.Disabled"));
 		    g.drawString(text, r.x, r.y);
          }
          else
          {
 			// Selects the disable color.
  			g.setColor(PortalColors.getColor("Button.Degrade.Text.Disabled"));
 		    g.drawString(text, r.x, r.y);
         }
   		}
	}

    /**
     * Gets the preferred dimension of the button.
     * @return the preferred dimension
     */
    public Dimension getPreferredSize()
	{
      // getPreferredSize and getMinimumSize call each other. The uniform branch and the isLarger
      // branch both return here without calling getMinimumSize, which is what stops the recursion.
      if (isBackGroundUniform)
      {
        Font localboldFont = this.getFont();
        FontMetrics metrics = this.getToolkit().getFontMetrics(localboldFont);
		    Dimension d = new Dimension(
				    metrics.stringWidth(label),
		            metrics.getHeight());

		    d.width  +=
            (backIcons[0].getWidth(null) + backIcons[2].getWidth(null));
		    d.height = Math.max(d.height, backIcons[1].getHeight(null));

		    // Adds insets.
					Insets in = getInsets();

		    d.width += in.left + in.right;
		    d.height += in.top + in.bottom;
		    return d;
      }
      else
      {
        if (isLarger)
        {
          FontMetrics metrics = this.getToolkit().getFontMetrics(boldFont);
          Dimension d = new Dimension(
                  metrics.stringWidth(label),
              metrics.getHeight());

          d.width  +=
            BorderWidth;
          d.height = Math.max(d.height,
                              backIcons[9].getHeight(null));

          // Adds insets.
          Insets in = getInsets();

          d.width += in.left + in.right;
          d.height += in.top + in.bottom;
   		    return d;
        }
        else
        {
          // A degrade label that fits inside minSize takes the shared minimum size, so standard
          // dialog buttons all get the same width.
          return getMinimumSize();
        }
      }
    }

    /**
     * Gets the minimum dimension of the button.
     * @return the minimum dimension
     */
    public Dimension getMinimumSize()
	{
      // Uniform or oversized buttons use the preferred size as their minimum. Only a small degrade
      // button uses the shared minSize.
      if (isBackGroundUniform||isLarger)
      {
        return getPreferredSize();
      }
      else
      {
        trace.println("CATOvalButton.getMinimumSize -> "+minSize,2);
        if (null != minSize)
        {
          return minSize;
        }
        else
        {
          return super.getMinimumSize();
        }
      }
    }

   /**
   * test if the label size is larger than the minimum width.
   * @param label the label of the OvalButton
   */
    protected void testSize(String label)
    {
        // A null label leaves isLarger unchanged.
        if (label == null)
        {
            return;
        }
        // This measures with the bold font and BorderWidth, the same way updateSize builds
        // minSize, so both widths can be compared.
        int width = Toolkit.getDefaultToolkit().
                        getFontMetrics(boldFont).stringWidth(label) +
                    BorderWidth;
        if (width > minSize.width)
        {
            isLarger = true;
        }
        else
        {
            isLarger = false;
        }
    }

    /**
     * Gets the max dimension of the button.
     * @return the max dimension
     */
    public Dimension getMaximumSize()
    {
        return new Dimension(Integer.MAX_VALUE,Integer.MAX_VALUE);
    }

    /**
     * Tells if the button can have focus.
     * @return true if traversable
     */
    public boolean isFocusTraversable()
    {
    	return true;
    }

	/**
	 * Translates a mouse checked event.
	 * @param ev the event
	 */
	public void mouseClicked(MouseEvent ev) {}

	/**
	 * Translates a mouse pressed event.
	 * @param ev the event
	 */
	public void mousePressed(MouseEvent ev)
	{
		if ( isEnabled() )
		{
			isPressed = true;
			repaint();
		}
	}

	/**
	 * Translates a mouse released event and provide selection mechanism.
	 * @param ev the event
	 */
	public void mouseReleased(MouseEvent ev)
	{
		if (!isEnabled()) return;

        // The action fires only when the mouse is released inside the button. Dragging off and
        // then releasing just clears the pressed state.
        if (contains(ev.getX(), ev.getY()))
		{

            // Creates an event ActionEvent.
        	ActionEvent evt;
        	if ((null != actionCommand) && !actionCommand.equals(""))
			{
			    evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand);
			}
        	else
			{
				evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,this.getName());
			}
        	for (int i=0; i < listeners.size(); i++)
			{
				((ActionListener)listeners.elementAt(i)).actionPerformed(evt);
			}
		}
		// This runs even when the release happens outside the button, so the pressed image does
		// not stay on.
		isPressed = false;
		repaint();
	}

	/**
	 * Translates a mouse entered event.
	 * @param ev the event
	 */
	public void mouseEntered(MouseEvent ev) {}

	/**
	 * Translates a mouse exited event
	 * @param ev the event
	 */
	public void mouseExited(MouseEvent ev) {}

	/**
	 * List of registered action listeners.
	 */
	private Vector listeners = new Vector(0);

    /**
     * Runs once at class load, before any constructor. Every instance shares these 18 images in
     * three groups of three slots, with left, center and right pieces. Slots 0-8 hold the uniform
     * set and 9-17 the degrade set. Inside each set the groups are normal, focused and pressed, so
     * paintBackIcon can reach a piece by adding offsets.
     */
    static
    {
        backIcons[ 0] = ImageLoader.loadImagefromClassRoot("Resources/I_Button1.gif");
        backIcons[ 1] = ImageLoader.loadImagefromClassRoot("Resources/I_Button2.gif");
        backIcons[ 2] = ImageLoader.loadImagefromClassRoot("Resources/I_Button3.gif");

        backIcons[ 3] = ImageLoader.loadImagefromClassRoot("Resources/IF_Button1.gif");
        backIcons[ 4] = ImageLoader.loadImagefromClassRoot("Resources/IF_Button2.gif");
        backIcons[ 5] = ImageLoader.loadImagefromClassRoot("Resources/IF_Button3.gif");

        backIcons[ 6] = ImageLoader.loadImagefromClassRoot("Resources/IP_Button1.gif");
        backIcons[ 7] = ImageLoader.loadImagefromClassRoot("Resources/IP_Button2.gif");
        backIcons[ 8] = ImageLoader.loadImagefromClassRoot("Resources/IP_Button3.gif");


        backIcons[ 9] = ImageLoader.loadImagefromClassRoot("Resources/I_SwingButton1.gif");
        backIcons[ 10] = ImageLoader.loadImagefromClassRoot("Resources/I_SwingButton2.gif");
        backIcons[ 11] = ImageLoader.loadImagefromClassRoot("Resources/I_SwingButton3.gif");

        backIcons[ 12] = ImageLoader.loadImagefromClassRoot("Resources/IF_SwingButton1.gif");
        backIcons[ 13] = ImageLoader.loadImagefromClassRoot("Resources/IF_SwingButton2.gif");
        backIcons[ 14] = ImageLoader.loadImagefromClassRoot("Resources/IF_SwingButton3.gif");

        backIcons[ 15] = ImageLoader.loadImagefromClassRoot("Resources/IP_SwingButton1.gif");
        backIcons[ 16] = ImageLoader.loadImagefromClassRoot("Resources/IP_SwingButton2.gif");
        backIcons[ 17] = ImageLoader.loadImagefromClassRoot("Resources/IP_SwingButton3.gif");


    	// Blocks until the images are loaded, because the getWidth and getHeight calls in the
    	// layout and paint code need real sizes.
    	ImageLoader.waitForImages(backIcons);

		// Initializes the minimum size
		if ( null == minSize )
		{
			// minSize must be set before the first constructor runs, since testSize reads
			// minSize.width without a null check. updateSize reads backIcons[9], so it has to come
			// after the loads above.
			updateSize();
		}

    }

    /**
     * Updates the buttons size, whatever the font is.
     * 
     */
    public static void updateSize()
    {
    	trace.println("--- CATOvalButton.updateSize ---");
        FontMetrics minMetrics = Toolkit.getDefaultToolkit().getFontMetrics(boldFont);
		int  minWidth=0, minHeight=minMetrics.getHeight(), btnWidth;
		// The minimum width is the widest of the four localized standard labels plus the border.
		// It has to be computed again through this method when the font or the language changes.
		String labels[] = { BaseLanguage.getWidgetsString("Button_OK"),
				            BaseLanguage.getWidgetsString("Button_Cancel"),
							BaseLanguage.getWidgetsString("Button_Close"),
							BaseLanguage.getWidgetsString("Button_APPLY") };
		for (int k=0;k<labels.length;k++)
		{
		   btnWidth = minMetrics.stringWidth(labels[k]);
		   minWidth = Math.max(minWidth,btnWidth);
		}
		minWidth += BorderWidth;
		// The height uses the first degrade icon, slot 9, so the degrade icons fit.
		minHeight = Math.max(minHeight, backIcons[9].getHeight(null));
		// Builds 'true' min size
        minSize = new Dimension(minWidth, minHeight);
    }

   /**
    * Registers a new ActionListener to the Button.
    * @param listener the action listener
    */
   public void addActionListener(ActionListener listener) 
   { 
   		listeners.addElement(listener) ; 
   } 

   /**
    * Unregisters the ActionListener.
    * @param listener the action listener
    */
   public void removeActionListener(ActionListener listener) 
   { 
   		listeners.removeElement(listener) ; 
   } 
   
   /**
    * Adds a mouse listener. Listeners from the mercury. and wizard.cs.
    * packages are registered before the button's own listener.
    */
   public void addMouseListener(MouseListener l)
   {
   	String className = l.getClass().getName();
   	// Listeners whose class name has one of these prefixes are put in front of this button's own
   	// listener. The button's listener is removed and then added again after them, so they see each
   	// mouse event first.
   	if ( className.startsWith("mercury.") ||
	 	className.startsWith("wizard.cs.") )
   	{
   		super.removeMouseListener((MouseListener)this);
   		super.addMouseListener(l);
   		super.addMouseListener((MouseListener)this);
   	}
   	else
   	{
   		// Adds normal mouse listeners
   		super.addMouseListener(l);
   	}
   }

   /**
    * Enables or disables the button. Repaint the button.
    * @param b true to enable the button
    */
   public void setEnabled(boolean b)
   {
       super.setEnabled(b);
	   repaint();
   }   
}//EOC
