/*
 * Paints a 12-pixel radio button icon, and only for AbstractButton components; any other component
 * gets nothing drawn. A shadow-colored square goes down first, then a white disc with an outline
 * when enabled, or just a grey outline when disabled. A selected button also gets a filled center
 * dot. getControlSize sets the width, height and drawing together.
 */
package com.lanvebex.catweb.base.swing.plaf.portal;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class PortalRadioButtonIcon implements Icon, UIResource, Serializable
{
    protected int getControlSize()
    {
		return 12;
    }
    public int getIconWidth()
    {
        return getControlSize();
    }

    public int getIconHeight()
    {
        return getControlSize();
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
		if (c instanceof AbstractButton)
		{
			AbstractButton  b = (AbstractButton)c;
			ButtonModel m = b.getModel();
			int controlSize = getControlSize();
			
			g.setColor(MetalLookAndFeel.getControlShadow());
			// The square is 11x11 (controlSize-1). The circle drawn over it leaves the corners in
			// the shadow color, and when disabled there is no white fill, so the whole square
			// stays shadow-colored.
			g.fillRect(x, y, controlSize-1, controlSize-1);

			if (m.isEnabled())
			{
				g.setColor(Color.white);
				g.fillArc(x, y, controlSize, controlSize, 0, 360);
				g.setColor(MetalLookAndFeel.getControlInfo());
			}
			else
			{
				g.setColor(MetalLookAndFeel.getInactiveControlTextColor());
			}
				
			g.drawArc(x, y, controlSize, controlSize, 0, 360);
				
			// Draw check mark
			if (m.isSelected())
			{
				drawCheck( c, g, x, y);
			}
		}
    }
    protected void drawCheck(Component c, Graphics g, int x, int y)
	{
		int controlSize = getControlSize();
		g.setColor(MetalLookAndFeel.getControlInfo());
		// Inset 3 pixels on each side: with size 12 this is a 6x6 dot at (x+3, y+3), centered in
		// the icon.
		g.fillArc(x + 3, y + 3, controlSize - 6, controlSize - 6, 0, 360);
    }
}
