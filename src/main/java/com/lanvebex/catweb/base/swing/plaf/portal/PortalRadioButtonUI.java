package com.lanvebex.catweb.base.swing.plaf.portal;

import com.lanvebex.catweb.base.swing.plaf.portal.util.JavaVersion;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicRadioButtonUI;

/**
 * PortalLookAndFeel implementation of RadioButtonUI.
 *
 */
public class PortalRadioButtonUI extends BasicRadioButtonUI {
	protected Color focusColor;
	protected Color selectColor;
	protected Color disabledTextColor;


	/**
	 * The create UI method of this class, to return an instance.
	 *
	 * @param x - the component
	 * @return the instantiated component UI
	 */
	public static ComponentUI createUI(JComponent x) {
		return new PortalRadioButtonUI();
	}

	/**
	 * Installs the default colors and settings for the button.
	 *
	 * @param b - the abstract button to be installed by this.
	 */
	public void installDefaults(AbstractButton b) {
		super.installDefaults(b);
		focusColor = UIManager.getColor(getPropertyPrefix() + "focus");
		selectColor = UIManager.getColor(getPropertyPrefix() + "select");
		disabledTextColor = UIManager.getColor(getPropertyPrefix() + "disabledText");
		if (JavaVersion.IsGreaterOrEqualThan(1, 5, 0) == 1) {
			// Only on runtimes at or above 1.5.0 is the gap read from the defaults; otherwise the
			// inherited gap stays. A missing key falls back to 4 pixels.
			defaultTextIconGap = (UIManager.get(getPropertyPrefix() + "textIconGap") == null) ? 4 : (Integer) UIManager.get(getPropertyPrefix() + "textIconGap");
		}
		// Opaque is forced so paint always fills the whole bounds with the background before
		// drawing.
		b.setOpaque(true);
	}

	/**
	 * This method is called when the button is uninstalled from this L&F.
	 *
	 * @param b - the abstract button being uninstalled.
	 */
	protected void uninstallDefaults(AbstractButton b){
		super.uninstallDefaults(b);
		// Colors are dropped on uninstall so a later look and feel reinstalls its own values.
		focusColor = null;
		selectColor = null;
		disabledTextColor = null;
	}

	/**
	 * Return the select color.
	 */
	protected Color getSelectColor(){
		return selectColor;
	}

	/**
	 * Return the disabled text color.
	 */
	protected Color getDisabledTextColor() {
		return disabledTextColor;

	}

	/**
	 * Return the focus color.
	 */
	protected Color getFocusColor() {
		return focusColor;

	}

	/**
	 * Paints the radio button.
	 *
	 * @param g - the graphics context
	 * @param c - the abstract button
	 */
	public synchronized void paint(Graphics g, JComponent c) {
		AbstractButton b = (AbstractButton) c;
		ButtonModel btnModel = b.getModel();
		Dimension size = c.getSize();
		int w = size.width;
		int h = size.height;

		g.setFont(c.getFont());
		FontMetrics fm = g.getFontMetrics();

		Rectangle viewRect = new Rectangle(size);
		Rectangle iconRect = new Rectangle();
		Rectangle textRect = new Rectangle();

		Icon icon =  b.getIcon();
		// Layout uses the default radio icon when no custom icon is set, so iconRect is sized for
		// whichever icon is painted below.
		String text = SwingUtilities.layoutCompoundLabel(c, fm, b.getText(), (icon!=null) ? icon : getDefaultIcon(), b.getVerticalAlignment(), b.getHorizontalAlignment(),b.getVerticalTextPosition(), b.getHorizontalTextPosition(),viewRect, iconRect, textRect, getDefaultTextIconGap(b));
		// fill background
		if(c.isOpaque()) {
			g.setColor(b.getBackground());
			g.fillRect(0,0, size.width, size.height);
		}

		// A custom icon is swapped for the state variant; any missing variant falls back to the
		// plain icon before painting.
		if( icon != null){
			if(!btnModel.isEnabled()){
				icon = b.getDisabledIcon();
			}
			else if(btnModel.isPressed() && btnModel.isArmed()){
				// A pressed and armed button without a pressed icon shows the selected icon
				// instead.
				icon = b.getPressedIcon();
				if (icon == null) {
					// Use selected icon
					icon = b.getSelectedIcon();
				}
			}
			else if(btnModel.isSelected()){
				if(b.isRolloverEnabled() && btnModel.isRollover()) {
					icon = b.getRolloverSelectedIcon();
					if(icon == null) {
						icon = b.getSelectedIcon();
					}
				}
				else{
					icon = b.getSelectedIcon();
				}
			}
			else if(b.isRolloverEnabled() && btnModel.isRollover())
				icon = b.getRolloverIcon();

			if(icon == null)
				icon = b.getIcon();

			icon.paintIcon(c, g, iconRect.x, iconRect.y);
		}
		else
			getDefaultIcon().paintIcon(c,g,iconRect.x, iconRect.y);
		if(text != null){
			if (btnModel.isEnabled()) {
				g.setColor(b.getForeground());
				BasicGraphicsUtils.drawString(g, text, btnModel.getMnemonic(),textRect.x, textRect.y + fm.getAscent());
			}
			else {
				// Disabled text uses the look-and-feel color; if that key is absent the color is
				// null.
				g.setColor(getDisabledTextColor());
				BasicGraphicsUtils.drawString(g, text, btnModel.getMnemonic(),textRect.x, textRect.y + fm.getAscent());
			}

			// Focus is drawn only around non-empty text, so a button with no text never shows a
			// focus ring.
			if (b.hasFocus() && b.isFocusPainted() &&
					textRect.width > 0 && textRect.height > 0)
				paintFocus(g, textRect, size);
		}
	}

	/**
	 * Paints the focus for this component.
	 */
	protected void paintFocus(Graphics g, Rectangle t, Dimension d) {
		g.setColor(getFocusColor());
		// The ring starts one pixel above the text and is one pixel larger each way, e.g. text
		// 40x12 at (20,5) gives a rectangle at (20,4) sized 41x13.
		g.drawRect(t.x, t.y-1, t.width+1, t.height+1);
	}
}
