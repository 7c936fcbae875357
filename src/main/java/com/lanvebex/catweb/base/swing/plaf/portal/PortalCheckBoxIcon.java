/*
 * Paints a check box square by hand. It fills the square white, then either draws an outline with
 * a top and left inner shadow when enabled or fills it with the inactive colour when disabled, and
 * finally draws a cross when the box is selected. Width, height and every drawing offset come from
 * getControlSize, so a subclass that overrides it resizes the whole icon consistently.
 */
package com.lanvebex.catweb.base.swing.plaf.portal;

import com.lanvebex.catweb.base.swing.plaf.portal.util.PortalColorsPlaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.plaf.UIResource;

public class PortalCheckBoxIcon implements Icon, UIResource, Serializable
{
	protected  int getControlSize() { return 13; }

        public void paintIcon(Component c, Graphics g, int x, int y)
        {
                if (c instanceof AbstractButton)
		{
                	AbstractButton b = (AbstractButton)c;
                        ButtonModel model = b.getModel();

                	int controlSize = getControlSize();
			
			g.setColor(Color.white);
			// With size 13 the fill covers 12 by 12 pixels, while the outline drawn with the same
			// arguments covers 13 by 13, from x to x + 12.
			g.fillRect(x, y, controlSize - 1, controlSize - 1);

                	if (model.isEnabled())
                	{
                		g.setColor(PortalLookAndFeel.getControlInfo());
                		g.drawRect(x, y, controlSize - 1, controlSize - 1);

				// inner shadow along the top and left edges
				g.setColor(PortalColorsPlaf.getColor("Swing.Line.Shadow"));
				g.drawLine(x + 1, y + 1, x + controlSize - 2, y + 1);
				g.drawLine(x + 1, y + 1, x + 1, y + controlSize - 2);
 	        	} else
	        	{
				g.setColor(PortalLookAndFeel.getInactiveControlTextColor());

				// The disabled fill paints over the white one and is drawn without an outline.
				g.fillRect(x, y, controlSize - 1, controlSize - 1);

                        }

                	if (model.isSelected())
                	{
				// The mark is drawn last so that it sits on top of either background.
				drawCheck(c, g, x, y);
                	}
       		}
       	}

        protected void drawCheck(Component c, Graphics g, int x, int y)
	{
		int controlSize = getControlSize();

                g.setColor(PortalLookAndFeel.getControlInfo());
                // With size 13 these are diagonals from (x+3, y+3) to (x+10, y+10) and its mirror
                // image, forming an X. The next two lines, shifted by one pixel, make each stroke
                // two pixels thick.
                g.drawLine(x + 3, y + 3, x + controlSize - 3, y + controlSize - 3);
                g.drawLine(x + 3, y + controlSize - 3, x + controlSize - 3, y + 3);
                g.drawLine(x + 3, y + 4, x + controlSize - 4, y + controlSize - 3);
                g.drawLine(x + 4, y + controlSize - 3, x + controlSize - 3, y + 4);
	}

        public int getIconWidth()
         {
           return getControlSize();
         }

        public int getIconHeight()
         {
           return getControlSize();
         }
}
