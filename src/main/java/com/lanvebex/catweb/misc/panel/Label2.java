/*
 * Single-line cell that paints its own text with a chosen alignment and an optional edge line, and
 * marks text that is too wide with trailing dots. A selected cell without focus is drawn in
 * inverted colours. A selected cell with focus (main) keeps normal colours and gets an outline.
 * Focus events set main, and keyPressed edits the text directly when it is called.
 */
package com.lanvebex.catweb.misc.panel;

import com.lanvebex.catweb.misc.Trace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

/**
 * A Label2 component.
 */

public class Label2 extends Component
implements Cell, FocusListener {
	public static final int RIGHT = 1 ;
	public static final int LEFT = 0 ;
	public static final int CENTER = 2 ;

	public static final int HORIZONTAL = 0 ;
	public static final int VERTICAL = 1 ;
	public static final int BOTH = 2;
	public static final int NONE = 3 ;

	String value = "" ;
	boolean selected = false ;
	boolean main = false;
	boolean editable = true;
	boolean alldraw = false ;
	boolean enabled = true;

	Color backgroundnorm = SystemColor.text;
	Color foregroundnorm = SystemColor.textText ;


	FontMetrics fontMetrics;
	Rectangle rectangle ;
	String displayed;
	boolean truncated;

	int alignment, lineHeight, baseline, textWidth, textX ;

	int Align = LEFT ;
	int Border = NONE ;

	public Label2( String val ) {
		this() ;
		setText(val);
	}

	public Label2() {
		super();
		addFocusListener(this) ;
	}

	public Label2(int align, int border) {
		this() ;
		Align = align ;
		Border = border ;
	}

	public void setAlign(int align) {
		Align = align ;
	}

	public boolean isEnabled() {
		return this.enabled ;
	}

	public void setEnabled( boolean enabled ) {
		this.enabled = enabled;
		repaint() ;
	}

	public boolean isEditable() {
		return editable ;
	}

	public void setEditable( boolean editable ) {
		this.editable = editable ;
	}

	private void setMain( boolean main ) {
		this.main = main;
	}

	public boolean isSelected() {
		return selected ;
	}

	/**
	 * Deselecting also clears main, so the cell loses its focus outline even while it still has
	 * focus.
	 */
	public void setSelected( boolean selected ) {
		this.selected = selected ;
		alldraw = true;
		if ( ! selected ) {
			this.main = false;
		}
	}

	public void setText( String val ) {
		value = val ;
		alldraw = true ;
	}

	public String getText() {
		return value ;
	}

	public String getString() {
		return getText().trim().toUpperCase();
	}

	public void setBorder(int border) {
		Border = border ;
	}

	public Dimension getMinimumSize() {
		// With no text or no font there is nothing to measure, so a fixed 60x20 is used. Otherwise
		// the text width gets 10 pixels of padding and the font height gets 5.
		if ( value.equals("") || getFont() == null ) return new Dimension(60,20);
		FontMetrics fontmetrics = getFontMetrics( getFont() ) ;
		return new Dimension(fontmetrics.stringWidth(value)+10,
			fontmetrics.getHeight()+5) ;
	}

	public Dimension getPreferredSize() {
		return getMinimumSize();
	}

	public void paint( Graphics g ) {

		/* initialize the alignment and the truncation flag. */
		alignment = Align ;
		truncated = false ;

		/* calculate bounds */
		rectangle = getBounds();

		/* Clear the rect before the redraw */
		if ( selected && ! main ) g.setColor(getForeground());
		else g.setColor(getBackground());
		g.fillRect( 0, 0, rectangle.width -1, rectangle.height-1);
		if ( enabled ) {
			if ( selected && ! main ) g.setColor(getBackground());
			else g.setColor(getForeground());
		} else g.setColor(Color.gray);
		alldraw = false ;

		/* Get default font. */
		Font font = g.getFont();
		if ( font != null || font != getFont() ) {
			g.setFont(getFont());
		}

		/* Get the fontmetrics. */
		fontMetrics = g.getFontMetrics(g.getFont());
		lineHeight = fontMetrics.getHeight();

		/* Default values. */
		textX = 0;
		baseline = 0 ;
		displayed = value;

		/* inner label is too big to fit the label */
		while (fontMetrics.stringWidth(displayed) > rectangle.width-10
			&& displayed.length() > 0) {
			displayed = displayed.substring(0, displayed.length()-1);
			truncated = true ;
		}

		/* set the text's vertical drawing position */
		baseline = rectangle.height/2+lineHeight/2-fontMetrics.getMaxDescent();
		textWidth = fontMetrics.stringWidth(displayed);

		/* determine horizontal text position */
		if (alignment == LEFT) {
			textX = 5 ;
		} else if (alignment == RIGHT) {
			// Right-aligned text that was cut is moved 10 pixels in from the right edge, leaving
			// room for the dots.
			textX = rectangle.width - textWidth - ((truncated) ? 10 : 4) ;
		} else if (alignment == CENTER) {
			textX = rectangle.width/2 - textWidth/2 - ((truncated) ? 3 : 0 );
		}

		/* display the label text */
		if (lineHeight < rectangle.height) {
			g.drawString(displayed, textX, baseline);
		}

		/* Draw the border */
		if ( Border == HORIZONTAL ) {
			// The rectangles start at -1, so mainly the bottom edge, the right edge, or both fall
			// inside the visible area.
			g.drawRect(-1,rectangle.height-1,rectangle.width,1);
		} else
		if ( Border == VERTICAL ) {
			g.drawRect(rectangle.width-1,-1,1,rectangle.height);
		} else
		if ( Border == BOTH ) {
			g.drawRect(-1,-1,rectangle.width,rectangle.height);
		}

		/* Draw the select border */
		if ( main && selected) {
			g.setColor(getForeground());
			g.drawRect(0,0,rectangle.width-2,rectangle.height-2);
		} else g.setColor(getBackground());


		/* truncated */
		if ( truncated ) {
			g.setColor(getForeground());
			int step = 3 ;
			// Three 2x2 dots on the baseline, at x = width-4, width-7 and width-10, mark the cut
			// text.
			for (int i = 1 ; i < 4 ; i++ )
				g.fillRect(rectangle.width-1-i*step, baseline, 2, 2);
		}

	}

	public void keyPressed(KeyEvent e) {
		// Backspace removes the last character if there is one. Action keys only write a trace
		// line, and any other key appends its char.
		if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			if ( ! value.equals("") ) setText(value.substring(0, value.length()-1));
		} else if (e.isActionKey()) {
			Trace.println("[Label2] ActionKey...");
		} else {
			setText( value + e.getKeyChar() );
		}
	}

	/**
	 * Invoked when a key has been released.
	 */
	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped( KeyEvent e ) {
	}

	/**
	 * main changes the colours and outline only on the next paint, so a repaint is requested here.
	 */
	public void focusGained(FocusEvent e) {
		setMain( true ) ;
		repaint() ;
	}

	public void focusLost(FocusEvent e) {
		setMain( false );
		repaint() ;
	}
}
