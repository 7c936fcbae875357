/*
 * Paints a Swing button as a horizontal strip of three image pieces (a left cap, a tiled middle
 * and a right cap) and then draws the button text over it. Nine images are loaded once when the
 * class loads, in three rows by state and three columns by piece. paint works out the area inside
 * the insets and hands it to paintBackIcon, which picks the row from the button model. paint then
 * places the text and passes it to paintText, which uses the enabled or disabled color read in
 * installDefaults. Preferred, minimum and maximum sizes are all the text size plus both caps and
 * the insets.
 */
package com.lanvebex.catweb.base.swing.plaf;

import com.lanvebex.catweb.base.swing.CATBasicImageIcon;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
* Generic Oval Button UI.
* Implements String draw.
* Draws the border from background icons.
*/

public class OvalButtonUI extends BasicButtonUI
{
	/**
	 * createUI hands this one instance to every component, so the color fields set by
	 * installDefaults are shared by all buttons using it.
	 */
	protected static ButtonUI buttonUI = new OvalButtonUI();
	/**
	 * Index is row times three plus column: row 0 is normal, row 1 selected or focused, row 2
	 * pressed; columns are left cap, middle tile, right cap.
	 */
	private static Icon [] backIcons = new CATBasicImageIcon[9];

	static {
		 backIcons[0] = new CATBasicImageIcon(ImageLoader.loadImagefromClassRoot("Resources/I_SwingButton1.gif"));
		 backIcons[1] = new CATBasicImageIcon(ImageLoader.loadImagefromClassRoot("Resources/I_SwingButton2.gif"));
		 backIcons[2] = new CATBasicImageIcon(ImageLoader.loadImagefromClassRoot("Resources/I_SwingButton3.gif"));
		 backIcons[3] = new CATBasicImageIcon(ImageLoader.loadImagefromClassRoot("Resources/IF_SwingButton1.gif"));
		 backIcons[4] = new CATBasicImageIcon(ImageLoader.loadImagefromClassRoot("Resources/IF_SwingButton2.gif"));
		 backIcons[5] = new CATBasicImageIcon(ImageLoader.loadImagefromClassRoot("Resources/IF_SwingButton3.gif"));
		 backIcons[6] = new CATBasicImageIcon(ImageLoader.loadImagefromClassRoot("Resources/IP_SwingButton1.gif"));
		 backIcons[7] = new CATBasicImageIcon(ImageLoader.loadImagefromClassRoot("Resources/IP_SwingButton2.gif"));
		 backIcons[8] = new CATBasicImageIcon(ImageLoader.loadImagefromClassRoot("Resources/IP_SwingButton3.gif"));
	}

/*
	0 - 1 - 2
	3 - 4 - 5
	6 - 7 - 8
*/	

	public static ComponentUI createUI(JComponent b) { return buttonUI; }

	protected Color disabledTextColor;
	protected Color textColor;

	public void installDefaults(AbstractButton b)
	{
		super.installDefaults(b);
		// Colors are read once at install time, so later UIManager changes only show after the UI
		// is installed again.
		textColor = UIManager.getColor("Button.foreground");
		disabledTextColor = UIManager.getColor("Button.disabledText");
	}

	public void uninstallDefaults(AbstractButton b)
	{
		super.uninstallDefaults(b);
		textColor=null;
		disabledTextColor=null;
	}

	public void paint(Graphics g, JComponent c) {
		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();
		Dimension size = b.getSize();
		FontMetrics fm = g.getFontMetrics();
		Rectangle viewRect = new Rectangle(size);
		Insets i = c.getInsets();
		// Shrinks the component bounds by the insets, e.g. size 100x30 with insets of 2 on every
		// side gives x=2, y=2, width 96, height 26.
		viewRect.x = i.left;
		viewRect.y = i.top;
		viewRect.width = viewRect.width - (i.right + viewRect.x);
		viewRect.height = viewRect.height - (i.bottom + viewRect.y);

		// The strip is painted first so the text lands on top of it.
		paintBackIcon(g,c,viewRect);
	
		// Now, draw the text with a centered alignment
		String text = b.getText();
		if ((text != null) && (!text.equals("")))
		{
			// Not a copy, so the edits below also change viewRect, which is not read again
			// afterwards.
			Rectangle textRect = viewRect;
			// Limiting the height to the strip image centers the text on the strip rather than on
			// the whole component.
			textRect.height= backIcons[0].getIconHeight();
			FontMetrics fm2 = g.getFontMetrics(b.getFont());
			// Centers the text but never starts it left of the left cap's end: width 96, text 40
			// and cap 10 give max(12, 30) = 30; a 90-wide text gives max(12, 5) = 12.
			textRect.x = Math.max(textRect.x + backIcons[0].getIconWidth(),
						textRect.x + (textRect.width - fm2.stringWidth(text))/2);
			// y is the text baseline, placed half the spare height up from the strip bottom and
			// lifted by the max descent: strip 20, font height 14, descent 3 and y 2 give min(22,
			// 16) = 16.
			textRect.y = Math.min(textRect.y + textRect.height,
						textRect.y + textRect.height - (textRect.height - fm2.getHeight())/2
						- fm2.getMaxDescent());
			// paintText draws with the font on g, so it is set here to match the metrics used
			// above.
			g.setFont(c.getFont());
			paintText(g, c, textRect, text);
		}	
	}


  
	/**
	 * Sets the different button icons according to model state.
	 */
	protected void paintBackIcon(Graphics g, JComponent c, Rectangle viewRect)
	{
		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();
		int startXposition = viewRect.x;
		int startYposition = viewRect.y;
		int stateJump = 0;
		// Pressed and armed takes priority over selected or focused; otherwise row 0 is used.
		if (model.isPressed() && model.isArmed())
		{
			stateJump = 6;
		}
		else if (model.isSelected() || b.hasFocus())
		{
			stateJump = 3;
		}		
		
		backIcons[stateJump+0].paintIcon(c, g, startXposition, startYposition);
		startXposition = startXposition + backIcons[stateJump+0].getIconWidth();
		// Width left between the caps, e.g. 96 minus two 10-wide caps is 76; clamped to 0 when the
		// button is narrower than both caps.
		int centerWidth = Math.max(0, viewRect.width - backIcons[stateJump+0].getIconWidth() - backIcons[stateJump+2].getIconWidth());
		// The clip is intersected with the current one, so it never widens it, and it is restored
		// after tiling so the right cap is drawn unclipped.
		Rectangle old = g.getClipBounds();
		Rectangle cr = old.intersection(new Rectangle(startXposition, startYposition, centerWidth , backIcons[stateJump+0].getIconHeight()));
		g.setClip(cr.x, cr.y, cr.width, cr.height);

		// Steps by the tile width, so with 76 pixels and an 8-wide tile the last tile starts at
		// offset 72 and the clip cuts it to 4 pixels.
		for (int i = startXposition; i < (startXposition + centerWidth);
				i = i + backIcons[stateJump+1].getIconWidth())
		{
			backIcons[stateJump+1].paintIcon(c, g, i, startYposition);
		}
		g.setClip(old);
		
		// The right cap sits flush with the right edge, so on a very narrow button it overlaps the
		// left cap.
		int endXposition = viewRect.x + viewRect.width - backIcons[stateJump+2].getIconWidth();
		backIcons[stateJump+2].paintIcon(c, g, endXposition, startYposition);
	}

	/**
	 * Paints this button's focus border; does nothing here.
	 * Override to implement focus on background showing.
	 */
	protected void paintFocus(Graphics g, Dimension size)
	{
	}

	/**
	 * Paints this button's pressed state; does nothing here.
	 */
	protected void paintButtonPressed(Graphics g, AbstractButton b)
	{
	}
	
	/**
	 * Method which draws the text for the label, updating the colors based on 
	 * whether the button is in an enable/disabled state.
	 */
	protected void paintText(Graphics g, JComponent c, Rectangle r, String text)
	{
		// r.x and r.y are passed straight to drawString, so r.y is a baseline, not a top edge.
		if (((AbstractButton) c).getModel().isEnabled())
		{
			g.setColor(textColor);
			g.drawString(text,r.x,r.y);
		}
		else
		{
			g.setColor(disabledTextColor);
			g.drawString(text,r.x,r.y);
		}
	}

	/**
	 * Minimum and maximum both equal the preferred size, so layouts that honor them keep the
	 * button at its text-based size.
	 */
	public Dimension getMinimumSize(JComponent c) { return getPreferredSize(c); }

	public Dimension getPreferredSize(JComponent c)
	{
		String text = ((AbstractButton) c).getText();
		Font f = c.getFont();
		FontMetrics fm = c.getToolkit().getFontMetrics(f);
		// Example: text 40 wide and font height 14 with caps 10 and 10 give width 60; the height
		// becomes the greater of 14 and the middle tile's height; insets of 2 then add 4 to each.
		Dimension d = new Dimension(fm.stringWidth(text),fm.getHeight());
		d.width+= backIcons[0].getIconWidth() + backIcons[2].getIconWidth();
		d.height = Math.max(d.height, backIcons[1].getIconHeight());
		Insets i = c.getInsets();
		d.width += i.left + i.right; d.height += i.top + i.bottom;
		return d;
	}

	public Dimension getMaximumSize(JComponent c) { return getPreferredSize(c); }

}
