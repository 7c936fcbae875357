package com.lanvebex.vpm.config.command.model;

/**
 * A table cell holding a value and an optional tooltip. Both start as null.
 */
public class CfgTableCell
{
	/**
	 * <code>Object _value</code> the object that is the content of the cell
	 */
	private Object	_value	= null;
	/**
	 * <code>String _toolTip</code> the tooltip to use on the cell
	 */
	private String	_toolTip	= null;

	/**
	 * Getter for the tooltip
	 * 
	 * @return the tooltip on the cell
	 */
	public String getToolTip()
	{
		return _toolTip;
	}

	/**
	 * Setter for the tooltip
	 * 
	 * @param newToolTip the tooltip
	 */
	public void setToolTip(String newToolTip)
	{
		_toolTip = newToolTip;
	}

	/**
	 * Setter for the value
	 * 
	 * @param newValue an object that is the new value of the cell
	 */
	public void setValue(Object newValue)
	{
		_value = newValue;
	}

	/**
	 * Getter for the value of the cell
	 * 
	 * @return an object that ownes the value of the cell
	 */
	public Object getValue()
	{
		return _value;
	}
}
