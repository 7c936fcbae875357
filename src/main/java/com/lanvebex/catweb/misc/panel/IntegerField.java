/*
 * Text field that lets only digits and editing keys reach the field, and reads its text back as an
 * int clamped between a minimum and a maximum. Empty or unparsable text falls back to the default
 * value. getValue also writes the clamped result back into the field.
 */
package com.lanvebex.catweb.misc.panel;

import java.awt.AWTEvent;
import java.awt.TextField;
import java.awt.event.KeyEvent;

/** 
 * IntegerField component.
*/
public class IntegerField extends TextField {

	private static final int PLUS = (int)'+';
	private static final int MINUS = (int)'-';

	private static final int defaultColumn = 5;
	private static final int defaultValue = 0;
	private static final int MIN = 0;
	private static final int MAX = Integer.MAX_VALUE;
	private int minVal;
	private int maxVal;
	private int defaultVal;

	private int columns;

	public IntegerField() {
		this( defaultValue, defaultColumn, MIN, MAX, defaultValue );
	}
	public IntegerField( int value ) {
		this( value, defaultColumn, MIN, MAX, defaultValue );
	}
	public IntegerField( int value, int columns) {
		this( value, columns, MIN, MAX, defaultValue );
	}
	public IntegerField( int value, int columns, int defaultVal ) {
		this( value, columns, MIN, MAX, defaultVal );
	}
	public IntegerField( int value, int columns, int minVal, int maxVal, int defaultVal ) {
		super(Integer.toString(value), columns);

		this.minVal = minVal;
		this.maxVal = maxVal;
		this.defaultVal = defaultVal;

		enableEvents(AWTEvent.KEY_EVENT_MASK);
	}

	protected void processKeyEvent(KeyEvent e) {
		boolean flag = false;
		int c = 0;

		// Consume any text character which is not a digit
		flag = Character.isDigit(e.getKeyChar());

		// Check for accepted KEY_PRESSED
		if ( ! flag ) {
			// Typed characters carry a char, but keys such as the arrows report CHAR_UNDEFINED, so
			// their key code is switched on instead. The backspace and delete characters equal
			// VK_BACK_SPACE and VK_DELETE, so they match either way.
			c = e.getKeyChar();
			if ( c == 0 || c == KeyEvent.CHAR_UNDEFINED )
				c = e.getKeyCode();

			switch (c) {
				case KeyEvent.VK_BACK_SPACE:
					flag = true;
					break;
				case KeyEvent.VK_DELETE:
					flag = true;
					break;
	            case KeyEvent.VK_LEFT:
	            case KeyEvent.VK_RIGHT:
	            case KeyEvent.VK_HOME:
	            case KeyEvent.VK_END:
	            	flag = true;
					break;
				default:
					flag = false;
			}
		}

		// A consumed key never reaches the field, so signs such as '-' can't be typed, even though
		// setValue can show a negative number.
		if (flag) super.processKeyEvent(e);
		else e.consume();
	}


	public void keyReleased(KeyEvent e) {
	}

	public int getValue() {
		// For example, the text "42x" fails to parse, gives defaultVal, is clamped, and replaces
		// the text.
		int val = getValue( this.getText() );
		if ( val < minVal ) val = minVal;
		else
		if ( val > maxVal) val = maxVal;
		setText( Integer.toString( val ) );
		return val;
	}
	private int getValue(String s) {
		Integer value = null;
		if (s == null || s.length() == 0 )
			return defaultVal;
		else {
			try {
				value = new Integer(s);
				return value;
			} catch (NumberFormatException nfe) {
				return defaultVal;
			}
		}
	}

	public void setValue( int value ) {
		setText( Integer.toString( value ) );
	}
}
