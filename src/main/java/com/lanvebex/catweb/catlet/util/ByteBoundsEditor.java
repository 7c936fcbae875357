package com.lanvebex.catweb.catlet.util;

import com.lanvebex.catweb.base.util.IllegalArgumentMessageException;

import java.beans.PropertyEditorSupport;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * PropertyEditor for byte with a max bounds and min bounds for the property.
 * This Property Editor with the Property and max,min values must be returned
 * as a vector of size 3 with value, minValue and maxValue in order.
 * If the return value is not correct than the editor does not have any effect.
 */
public class ByteBoundsEditor extends PropertyEditorSupport 
{
	private Integer _value;
	private Integer _minValue;
	private Integer _maxValue;
	
	/**
	 * Returns a tab of values which can be set for this PropertyEditor.
	 */
	public String[] getTags() { return null; }
	
	/**
	 * Returns a vector of of size 3 containing the value,minValue and maxValue
	 */
	public Object getValue() 
	{
		// Packs the state as value, minimum, maximum in that order, matching what setValue expects
		// back.
		Vector res = new Vector(3);
		res.addElement(_value);
		res.addElement(_minValue);
		res.addElement(_maxValue);
		return res;
	}

	/**
	 * Sets the PropertyEditor value. value is an vector of 3 integer value, minValue 
	 * and maxValue.
	 */
	public void setValue(Object val) 
	{
		// A three-element vector must hold Integers in value, min, max order; any other element
		// type fails the cast.
		if (val instanceof Vector && ((Vector) val).size() == 3) 
		{
			_value    = (Integer)((Vector)val).elementAt(0);
			_minValue = (Integer)((Vector)val).elementAt(1);
			_maxValue = (Integer)((Vector)val).elementAt(2);
			if (_value.intValue() < _minValue.intValue() || _value.intValue() > _maxValue.intValue()) 
			{
    			_value = new Integer(0);
    		}
		} 
		else if (val instanceof String) 
		{
			// Parses text of the form "[value, min, max]"; each part that is missing or not a
			// number stays 0. For example "[5, 0, 10]" gives value 5, min 0, max 10.
			String sVal  = (String)val;
			_value    = new Integer(0);
			_minValue = new Integer(0);
			_maxValue = new Integer(0);
			int iOpenCroch = sVal.indexOf('[');
			if (iOpenCroch >= 0) 
			{
			    String addSVal = sVal.substring(iOpenCroch+1);
				int iComma = addSVal.indexOf(',');
				if (iComma >= 0) 
				{
				    try 
				    {
				        _value = new Integer(addSVal.substring(0,iComma).trim());
				    }
				    catch (NumberFormatException e) 
				    {
    				}
					addSVal = addSVal.substring(iComma+1);
					int iNewComma = addSVal.indexOf(',');
					if (iNewComma >= 0) 
					{
					    try 
					    {
					     	_minValue = new Integer(addSVal.substring(0,iNewComma).trim());
					    }
						catch (NumberFormatException e) 
						{
						}
						addSVal = addSVal.substring(iNewComma+1);
						int iClosingCroch = addSVal.indexOf(']');
						if (iClosingCroch >= 0) 
						{
						    try 
						    {
                                _maxValue = new Integer(addSVal.substring(0,iClosingCroch).trim());
						    }
					        catch (NumberFormatException e) 
					        {
					        }
						}
					}
				}
			}
		}

		// An out-of-range value is reset to 0 even when 0 itself lies outside the bounds. Input
		// that is neither a vector nor a string leaves the fields unchanged and fails here if they
		// were never set.
		if (_value.intValue() < _minValue.intValue() || _value.intValue() > _maxValue.intValue()) 
		{
	    	_value = new Integer(0);
	    }
	}

	/**
	 * Sets the new value of the PropertyEditor.
	 */
	public void setAsText(String s) throws IllegalArgumentMessageException 
	{
		// Null or empty text is ignored without changing the value.
		if ((s != null) && !s.equals("")) 
		{
			Integer temp = null;
			try 
			{
				temp = Integer.valueOf(s);
			}
			catch(NumberFormatException nfe) 
			{
				String integerValueMessage;
				Object[] args = {_minValue.toString(), _maxValue.toString()};
				try 
				{
					// Text that parses as a long but not an int is too large for the range, so it
					// gets the range message rather than the type message.
					Long.valueOf(s);
					// The entered value is not between the min and max values.
					integerValueMessage = ViewerLanguage.getMessagesString("Message_settings_integer_value");
				}
				catch(NumberFormatException nfe2) 
				{
					// The input value is not an integer, a message is shown.
					integerValueMessage = ViewerLanguage.getMessagesString("Message_settings_integer_type");
				}
				throw(new IllegalArgumentMessageException(MessageFormat.format(integerValueMessage, args)));
			}
			// The value is stored and listeners are notified only when the text is within the
			// bounds; otherwise the exception carries the localized message with min and max.
			if ((temp.intValue() < _minValue.intValue()) || (temp.intValue() > _maxValue.intValue()))
			{
			    String integerValueMessage;
				Object[] args = {_minValue.toString(), _maxValue.toString()};
				integerValueMessage = ViewerLanguage.getMessagesString("Message_settings_integer_value");
				throw(new IllegalArgumentMessageException(MessageFormat.format(integerValueMessage, args)));
			}
			_value = temp;
			firePropertyChange();
		}
	}
	
	/**
	 * Returns the text corresponding to the currently selected item
	 * in the PropertyEditor.
	 */
	public String getAsText() 
	{
		return _value.toString();
	}
}
