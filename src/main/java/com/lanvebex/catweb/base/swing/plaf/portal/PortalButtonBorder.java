/*
 * Draws a one-pixel outline around buttons, and the colour follows the button model. It uses the
 * select colour while the button is pressed and armed, the normal border colour otherwise, and the
 * component's background when the button is disabled, so the outline blends in. Components that
 * are not buttons get nothing painted but report the same insets.
 */
package com.lanvebex.catweb.base.swing.plaf.portal;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

public class PortalButtonBorder extends AbstractBorder implements UIResource
{
    /**
     * Fixed 3-pixel insets on every side, whatever the component.
     */
    protected static Insets borderInsets =  new Insets(3, 3, 3, 3);

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
	{
            if (c instanceof AbstractButton)
            {
                 AbstractButton b = (AbstractButton)c;
                 ButtonModel model = b.getModel();
                 
		
	 		if (model.isEnabled() )
	 		{
            	if ((model.isPressed()) && (model.isArmed()))
	            	{
    		        g.setColor(UIManager.getColor("Button.selectBorderColor"));
        	    	} else
	        	{
                        g.setColor(UIManager.getColor("Button.BorderColor"));
        		}
			
		} else
		{
			g.setColor(c.getBackground());
		}
                // Subtracting one from w and h keeps the right and bottom edges inside the area,
                // because drawRect covers width + 1 by height + 1 pixels.
                g.drawRect(x, y, w - 1, h - 1);
            }
	}

	public Insets getBorderInsets(Component c)
	{
		return borderInsets;
	}
}
