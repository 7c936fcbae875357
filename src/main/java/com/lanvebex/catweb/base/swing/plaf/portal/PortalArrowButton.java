/*
 * A scroll-arrow button that cannot take focus and paints no border, focus ring or content fill.
 * It shows one of four images, chosen by direction, with separate images for its normal, rollover
 * and pressed states. A static table of twelve icons is loaded once, when the class loads, and
 * holds three icons for each direction in the order north, east, south, west. The constructor
 * stores the direction and then calls setImages, which picks the three icons that belong to it.
 * The preferred, minimum and maximum sizes all equal the normal icon's size, so a layout cannot
 * stretch the button.
 */
package com.lanvebex.catweb.base.swing.plaf.portal;

import com.lanvebex.catweb.base.swing.plaf.portal.util.ImageLoaderPlaf;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class PortalArrowButton extends JButton implements SwingConstants
{
	protected int direction;
	/**
	 * The icons are grouped in threes: slots 0, 3, 6 and 9 hold the normal images, the next slot
	 * holds the rollover image and the one after that holds the pressed image. setImages depends
	 * on this order.
	 */
	private static ImageIcon[] icons = new ImageIcon[12];

	static {
		icons[0] = new ImageIcon(ImageLoaderPlaf.loadImagefromClassRoot("Resources/asctflat.gif"));
		icons[1] = new ImageIcon(ImageLoaderPlaf.loadImagefromClassRoot("Resources/asctover.gif"));
		icons[2] = new ImageIcon(ImageLoaderPlaf.loadImagefromClassRoot("Resources/asctdown.gif"));
		icons[3] = new ImageIcon(ImageLoaderPlaf.loadImagefromClassRoot("Resources/ascrflat.gif"));
		icons[4] = new ImageIcon(ImageLoaderPlaf.loadImagefromClassRoot("Resources/ascrover.gif"));
		icons[5] = new ImageIcon(ImageLoaderPlaf.loadImagefromClassRoot("Resources/ascrdown.gif"));
		icons[6] = new ImageIcon(ImageLoaderPlaf.loadImagefromClassRoot("Resources/ascbflat.gif"));
		icons[7] = new ImageIcon(ImageLoaderPlaf.loadImagefromClassRoot("Resources/ascbover.gif"));
		icons[8] = new ImageIcon(ImageLoaderPlaf.loadImagefromClassRoot("Resources/ascbdown.gif"));
		icons[9] = new ImageIcon(ImageLoaderPlaf.loadImagefromClassRoot("Resources/asclflat.gif"));
		icons[10] = new ImageIcon(ImageLoaderPlaf.loadImagefromClassRoot("Resources/asclover.gif"));
		icons[11] = new ImageIcon(ImageLoaderPlaf.loadImagefromClassRoot("Resources/ascldown.gif"));
	}

	

	public PortalArrowButton(int direction)
	{
                super();
		setRequestFocusEnabled(false);
		// The direction must be stored before setImages runs, because setImages reads the field.
		// For example, EAST selects icons 3, 4 and 5.
		setDirection(direction);
		
		setContentAreaFilled(false);
		setBackground(UIManager.getColor("ScrollBar.background"));
		setBorderPainted(false);
		setFocusPainted(false);
		setImages();

        }
        public int getDirection()
        {
                return direction;
        }
        public void setDirection(int dir)
        {
                // This only stores the value; the icons stay the same until setImages is called
                // again.
                direction = dir;                
        }  
                 
	protected void setImages()
	{
		int index = -1;
                switch(direction)
                {
                case NORTH: index = 0; break;
                case EAST: index = 3; break;
                case SOUTH: index = 6; break;
                case WEST: index = 9; break;
                }
                // A value other than the four compass constants leaves index at -1, so the button
                // keeps whatever icons it already had.
                if (index > -1)
                {
			setIcon(icons[index]);
			setRolloverIcon(icons[index + 1]);
			setPressedIcon(icons[index + 2]);
		}
        }
 
        public boolean isFocusTraversable()
 	{
                return false;
        }
 
        public Dimension getPreferredSize()
	{
		// The size is exactly that of the normal-state icon, with no insets added.
		return new Dimension(getIcon().getIconWidth(), getIcon().getIconHeight());
        }
 
        public Dimension getMinimumSize()
 	{
                return getPreferredSize();
        }
 
        public Dimension getMaximumSize()
 	{
               return getPreferredSize();
        }	
}
