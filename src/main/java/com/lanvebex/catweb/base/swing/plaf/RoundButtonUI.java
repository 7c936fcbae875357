/*
 * Paints a button as a background image chosen by state, with the button's own state image
 * centered over it; no text is drawn. createUI lazily creates one instance and returns it for
 * every component, so background images set through its setters apply to every button that uses
 * it. A single BasicButtonListener is created on the first install and attached to every button
 * for mouse, focus, property, change and keyboard handling. installUI runs defaults, then
 * listeners, then keyboard actions, and uninstallUI undoes them in reverse. The size is taken from
 * the normal background, else the pressed background, else the button's icon.
 */
package com.lanvebex.catweb.base.swing.plaf;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;

/**
 * Button UI with selectable background icons and a foreground icon.
 */
public class RoundButtonUI extends ButtonUI
{

	/**
	 * One Insets object is returned by getDefaultMargin to every caller.
	 */
	private static final Insets defaultMargin = new Insets(2, 14, 2, 14);
	
	protected static ButtonUI buttonUI;

	protected Icon backNormalIcon;
	protected Icon backPressedIcon;
	protected Icon backRolloverIcon;
	/**
	 * Built from the first button installed and then reused for every later button.
	 */
	protected static BasicButtonListener listener;

	public static ComponentUI createUI( JComponent c )
	{
		if( buttonUI == null )
			buttonUI = new RoundButtonUI();
		return buttonUI;
	}

	public void installUI( JComponent c )
	{
		// Keyboard actions go through the listener, so installListeners must run before
		// installKeyboardActions.
		installDefaults( (AbstractButton) c );
		installListeners( (AbstractButton) c );
		installKeyboardActions( (AbstractButton) c );
	}

	protected void installDefaults( AbstractButton b )
	{
		// Left non-opaque so the parent shows through wherever the images leave pixels uncovered.
		b.setOpaque(false);
	}

	protected void installListeners( AbstractButton b )
	{
		if( listener == null )
			listener = createListener( b );
		b.addMouseListener( listener );
		b.addMouseMotionListener( listener );
		b.addFocusListener( listener );
		b.addPropertyChangeListener( listener );	
		b.addChangeListener( listener );	
	}

	protected void installKeyboardActions( AbstractButton b )
	{
		listener.installKeyboardActions( b );
	}

	public void uninstallUI( AbstractButton c )
	{
		uninstallKeyboardActions( c );
		uninstallListeners( c );
		uninstallDefaults( c );
	}

	protected void uninstallKeyboardActions( AbstractButton b )
	{
		listener.uninstallKeyboardActions( b );
	}

	protected void uninstallListeners( AbstractButton b )
	{
		b.removeMouseListener( listener );
		b.removeMouseMotionListener( listener );
		b.removeFocusListener( listener );
		b.removeChangeListener( listener );	
		b.removePropertyChangeListener( listener );
	}

	protected void uninstallDefaults( AbstractButton b )
	{
    	// Only the border is removed; opacity set at install is left as it is.
    	LookAndFeel.uninstallBorder( b );
	}

	protected BasicButtonListener createListener( AbstractButton c )
	{
		return new BasicButtonListener( c );
	}

	/**
	 * These write fields of the shared instance, so a change affects every button using this UI.
	 */
	public void setBackIcon (Icon back)
	{
		backNormalIcon = back;
	}

	public void setBackPressedIcon (Icon back)
	{
		backPressedIcon = back;
	}

	public void setBackRolloverIcon (Icon back)
	{
		backRolloverIcon = back;
	}

	public void paint( Graphics g, JComponent c )
	{
		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();
		Dimension size = b.getSize();
		g.getFontMetrics();
		Insets i = c.getInsets();
		Rectangle viewRect = new Rectangle( size );
		// x and y start at 0, so this yields the component bounds minus the insets.
		viewRect.x += i.left;
		viewRect.y += i.top;
		viewRect.width -= ( i.right + viewRect.x );
		viewRect.height -= ( i.bottom + viewRect.y );
		Rectangle iconRect = viewRect;
		Rectangle textRect = new Rectangle();

		g.setFont(c.getFont());

		// The pressed and focus hooks do nothing here; the order lets a subclass draw pressed
		// effects under the images and focus over them.
		if (model.isArmed() && model.isPressed()) paintButtonPressed(g,b);

		// Nothing is drawn, background included, when the button has no default icon.
		if ( b.getIcon() != null ) paintIcon( g, c, iconRect );

		if ( b.isFocusPainted() && b.hasFocus() )
			paintFocus( g, size );
	}

	/**
	 * Paints the background icon and the state icon, centered in the given rectangle.
	 */
	protected void paintIcon( Graphics g, JComponent c, Rectangle iconRect )
	{
		AbstractButton b = ( AbstractButton ) c;
		ButtonModel model = b.getModel();

		Icon icon = null;
		Icon back = backNormalIcon;
		// The first matching state wins: disabled, then pressed and armed, then selected, then
		// rollover; disabled keeps the normal background.
		if( !model.isEnabled() )
		{
			icon = b.getDisabledIcon();
		}
		else if( model.isPressed() && model.isArmed() )
		{
			icon = b.getPressedIcon();
			// The pressed image falls back to the selected image, and both fall back to the
			// default icon below.
			if( icon == null )
			{
				// Use selected icon
				icon = b.getSelectedIcon();
			}
			back = backPressedIcon;
		}
		else if( model.isSelected() )
		{
			icon = b.getSelectedIcon();
			back = backPressedIcon;
		}
		else if( b.isRolloverEnabled() && model.isRollover() )
		{
			icon = b.getRolloverIcon();
			back = backRolloverIcon;
		}

		// Any state without its own image shows the default icon; a background whose setter was
		// never called stays null and is skipped.
		if( icon == null )
			icon = b.getIcon();

		if (back != null)
		{
			Point p = new Point( iconRect.x, iconRect.y );
			
			if ( back.getIconWidth() < iconRect.width )
			{
				// Example: a 60-wide rectangle and a 40-wide image give p.x = (60 - 40) / 2 = 10;
				// an image as wide or wider keeps iconRect.x.
				p.x = ( iconRect.width - back.getIconWidth() ) / 2;
			}
			if ( back.getIconHeight() < iconRect.height )
			{
				p.y = ( iconRect.height - back.getIconHeight() ) / 2;
			}
			back.paintIcon( c, g, p.x , p.y );
		}

		// Drawn after the background so the state image sits on top.
		if (icon != null)
		{
			Point p = new Point( iconRect.x, iconRect.y );
			
			if ( icon.getIconWidth() < iconRect.width )
			{
				p.x = ( iconRect.width - icon.getIconWidth() ) / 2;
			}
			if ( icon.getIconHeight() < iconRect.height )
			{
				p.y = ( iconRect.height - icon.getIconHeight() ) / 2;
			}
			icon.paintIcon( c, g, p.x , p.y );
		}
	}

	/**
	 * Paints the focus when the button has focus; does nothing here.
	 */
	protected void paintFocus( Graphics g, Dimension size )
	{
	}
	/**
	 * Paints the PRESSED and ARMED state; does nothing here.
	 */
	protected void paintButtonPressed( Graphics g, AbstractButton b )
	{
	}

	public Dimension getMinimumSize( JComponent c )
	{
		return getPreferredSize(c);
	}

	public Dimension getPreferredSize( JComponent c )
	{
		AbstractButton b = (AbstractButton) c;
		// The icon size is the starting point and is replaced by a background size when either
		// background is set.
		Dimension d = new Dimension( b.getIcon().getIconWidth(),
								  b.getIcon().getIconHeight() );
		if (backNormalIcon != null)
		{
			d = new Dimension( backNormalIcon.getIconWidth(), backNormalIcon.getIconHeight() );
		}
		else if (backPressedIcon != null)
		{
			d = new Dimension( backPressedIcon.getIconWidth(), backPressedIcon.getIconHeight() );
		}
		return d;
	}

	public Dimension getMaximumSize( JComponent c )
	{
		return getPreferredSize(c);
	}

	/**
	 * Returns the shared margin object regardless of the button passed in.
	 */
	public Insets getDefaultMargin( AbstractButton b )
	{
		return defaultMargin;
	}

}
