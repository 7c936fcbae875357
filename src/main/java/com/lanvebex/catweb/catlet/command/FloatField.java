/*
 * AWT text field that edits a float shown as a formatted number followed by a unit suffix. The
 * field keeps value and valueStr in step. When the user presses Enter, actionPerformed parses the
 * text and passes the value to the owning XFormEditor. initConnections must be called before Enter
 * has any effect, and removeConnections detaches the listener and the editor.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.tools.text.Printf;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FloatField extends TextField implements ActionListener
{
	public float value;
	public String valueStr;
	public String format;
	public String unit;

	private XFormEditor editor = null;
		
	public FloatField( XFormEditor e, int columns, String format, String unit)
	{
		super( columns);
		
		this.format = format;
		value = 0.0f;
		this.unit = unit;
		// The text is the value formatted with format, then the unit appended directly with no
		// separator.
		valueStr = new StringBuffer().append(new Printf(this.format).arg(value).toString()).append(this.unit).toString();
		setText(valueStr);
		
		editor = e;
	}
	
	public void initConnections()
	{
		addActionListener( this);
	}
	
	public void removeConnections()
	{
		removeActionListener( this);
		// Clearing editor here pairs with removing the listener, so no later action reaches it.
		editor = null;
	}
	
	public void setUnit( String s)
	{
		unit = s;
		
		valueStr = new StringBuffer().append(new Printf(format).arg(value).toString()).append(unit).toString();
		setText( valueStr);
        setCaretPosition( 0 );
	}
	
	/**
	 * Refreshes only when value and f differ by more than 1e-4. For example, value 1.0 and f
	 * 1.00005 give diff -0.00005, which matches neither branch, so both value and the text stay at
	 * 1.0.
	 */
	public void setFloatValue( float f)
	{
		float diff = value - f;
        // only refresh the text when the value really changed
        if ( (diff > 1e-4) && (diff >= 0.0f) || (diff < -1e-4) && (diff <= 0.0f))
        {
	  		value = f;

		valueStr = new StringBuffer().append(new Printf(format).arg(f).toString()).append(unit).toString();
        setText( valueStr);
		setCaretPosition( 0);
        }

    }
		
	/**
	 * Strips a trailing unit before parsing. For example, unit "mm" and text "12.5mm" parse to
	 * 12.5. Text made only of the unit, or text that is not a number, is rejected: the previous
	 * valueStr is shown again and false is returned.
	 */
	public boolean setFloatValueStr( String ts)
	{
		Float nf = null;
		
		if ( ts == null)
			ts = null;
		else
		{
			if ( ts.endsWith( unit))
				if ( ts.length() - unit.length() < 1)
					ts = null;
				else
				ts = ts.substring( 0, ts.length() - unit.length());
		}
		
		if ( ts != null)
		{
			try
			{
				nf = Float.valueOf( ts);
			}
			catch ( NumberFormatException e)
			{
				nf = null;
			}
		}
			
		if ( nf != null)
        {
            value = nf.floatValue();
            valueStr = new StringBuffer().append(new Printf(format).arg(value).toString()).append(unit).toString();
            setText( valueStr);
            setCaretPosition( 0);
            return true;
        }
		else
		{
			// Restoring the old text undoes the invalid edit; value keeps its previous number.
			setText( valueStr);
			setCaretPosition( 0);
			return false;
		}
	}
	
	public void actionPerformed( ActionEvent e) 
	{
		setFloatValueStr( getText());
		// The editor receives value whether or not parsing succeeded, so after invalid input it
		// gets the previous number again.
		editor.setCommandFloatValue( this, value);
	}
}
