package com.lanvebex.catweb.catlet3D.util;

import com.lanvebex.catweb.tools.text.Printf;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * For internal use only.
 * Class FloatField
 */
class FloatField extends TextField implements ActionListener
{
	// Members
 	public float value;
	public String valueStr;
	public String format;
	public String unit;

	/**
	 * The field starts at zero, formatted with format and followed by unit, and handles its own
	 * Enter key.
	 */
	public FloatField(int length, String format, String unit)
	{
		super(length);
   		this.format = format;
		value = 0;
		this.unit = unit;
		valueStr = new Printf(this.format).arg(value).toString() + this.unit;
		this.setText(valueStr);
		this.addActionListener(this);
	}

	/**
	* Modifie la valeur du champ si elle differe de la valeur courante.
	* @param v la nouvelle valeur du champ.
	*/
	public void setFloatValue(float v)
	{
		// Changes within 0.0001 of the current value leave the text untouched, so the user's caret
		// and edits survive.
		float d = value - v;
   		if ( (d > 0.0001 && d >= 0) || (d < -0.0001 && d <= 0) )
   		{
   			value = v;
			valueStr = new Printf(this.format).arg(value).toString() + this.unit;
			this.setText(valueStr);
			this.setCaretPosition(0);
   		}
	}

	/**
	* Retourne la valeur actuelle du champ.
	* @return la valeur actuelle du champ.
	*/
	public float getFloatValueStr()
	{
		// Reparses whatever the user typed, so a bad entry is replaced by the last good value
		// before it is returned.
		setFloatValueStr(this.getText());
		return value;
	}

	/**
	* Modifie la valeur du champ a partir d'une chaine de caracteres.
	* @return true si la chaine contient une valeur valide.
	*/
	public boolean setFloatValueStr(String s)
	{
		int length = 0;
		Float tmp = null;
		boolean result = false;

		// special case  nothing is given
		if ( s == null )
		{
			s = null;
		}
		// if unit is given check if it is valid
		else if ( s.endsWith (this.unit) )
		{
			// A string that is only the unit, such as "mm" with unit "mm", leaves length 0 and is
			// treated as no value.
			length = s.length () - this.unit.length ();
			if ( length < 1 )
			{
				s = null;
			}
			else
			{
				// retrieve float value from string
				s = s.substring (0, s.length () - this.unit.length ());
			}
		}

		// A string without the unit suffix is parsed whole; Float.valueOf accepts it if it is a
		// plain number.
		try
		{
			if ( s != null )
				tmp = Float.valueOf (s);
		}
		catch (NumberFormatException e)
		{
			tmp = null;
		}

		// On success the text is rewritten in the canonical format plus unit; on failure valueStr
		// still holds the last accepted text.
		if ( tmp != null )
		{
			value    = tmp.floatValue ();
			valueStr = new Printf (this.format).arg (value).toString () + this.unit;
			this.setText (valueStr);
			this.setCaretPosition (0);
			result   = true;
		}
		else
		{
			// in case of an error reload the last correct value
			this.setText (valueStr);
			// Caret goes to the start so the beginning of the number stays visible in a narrow
			// field.
			this.setCaretPosition (0);
		}
		return result;
	}

	public void updateValue()
	{
		setFloatValueStr(this.getText());
	}

	/* to process input from the user when hitting the return*/
	public void actionPerformed(ActionEvent e)
	{
		updateValue();
	}

	public void dispose()
	{
		removeActionListener(this);
	}
}
