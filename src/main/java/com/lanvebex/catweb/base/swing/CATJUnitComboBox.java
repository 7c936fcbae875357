package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.unit.UnitConvertorFactory;
import com.lanvebex.catweb.base.unit.UnitConvertorInterface;
import com.lanvebex.catweb.base.unit.UnitEvent;
import com.lanvebex.catweb.base.unit.UnitListener;

import javax.swing.JComboBox;

/**
 * <code>CATJUnitComboBox</code> is a pre-configured JComboBox that allows the 
 * user to select a specific unit from a list of predefined units. 
 * <code>CATJUnitComboBox</code> implements the following subscriptions:
 * <ul>
 * <li> <code>UnitListener</code>
 * </ul>
 */

public class CATJUnitComboBox extends JComboBox implements UnitListener
{

	/**
     * The local set of units.
     * @serial
     */
	private String[] units;


	/**
     * The user readable local set of units.
     * @serial
     */
	private String[] names;


	/**
     * The unit convertor.
     * @serial
     */
	private UnitConvertorInterface convertor;

	/**
	* If data is stored in a unit for example, and the session provides different native units
	* the session configured unit can be overriden, leaving the possibility to set the unit value to 
	* the source unit.
	*/
	private boolean overrideSessionUnit;
	
	/**
	 * Constructor. <br>
	 * It takes a unit convertor object as a parameter, from which it extracts
	 * the entity the combo box relates to and the set of units available for that entity.
	 * The units are presented to the user in the combo box and the default
	 * unit for that entity is selected from among the list shown to the user.
	 * @param convertor The unit convertor associated with the combo box.
	 */
	public CATJUnitComboBox (UnitConvertorInterface convertor)
	{
		super();

		this.convertor = convertor;
		overrideSessionUnit = false;

		// Initialise units array
		units = convertor.getAvailableUnits();
		// When the convertor offers no units, the combo box stays empty and units stays null, so
		// getSelectedUnit and setSelectedUnit would then throw a NullPointerException.
		if (units == null)
			return;

		// Initialise names array
		names = new String[units.length];
		for (int i = 0; i < units.length; i++)
		{
			// The combo box lists display names, while units keeps the IDs at the same indexes;
			// getSelectedUnit relies on this one-to-one index match.
			names[i] = convertor.getUnitName(units[i]);
			addItem (names[i]);
		}
			
		String unitID = UnitConvertorFactory.getInstance().getDefaultUnitForEntity(convertor.getEntity());
		// Selection is made by display name, so a default unit that is not in the list leaves the
		// selection unchanged.
		if ( unitID != null )
			setSelectedItem (convertor.getUnitName(unitID));
	}


	/**
	 * This method is overridden to allow
	 * combo box to subscribe to unit service.
	 */
	public void addNotify()
	{
		// The combo box is subscribed to unit events only while it is in a displayable hierarchy,
		// and it is unsubscribed in removeNotify.
		Hookup.getGlobalHookup().subscribe(
			this, "com.lanvebex.catweb.base.unit.UnitListener");

		super.addNotify ();
	}


    /**
	 * This method is overridden to allow
	 * combo box to unsubscribe from unit service.
	 */
	public void removeNotify()
	{
		Hookup.getGlobalHookup().unsubscribe(
			this, "com.lanvebex.catweb.base.unit.UnitListener");

		super.removeNotify ();
	}


	/**
	 * Returns the unit, at that time, selected by the user.
	 * @return The unit selected by the user.
	 */
	public String getSelectedUnit()
	{
		int i = getSelectedIndex ();
		// Index -1 means nothing is selected; the bound check also covers items added beyond the
		// unit list.
		if (i != -1 && i < units.length)
			return units[i];
		else
			return null;
	}


	/**
	 * Selects the given unit in the combo box, if it is available.
	 * @param unitID the unit to select
	 */
	public void setSelectedUnit(String unitID)
	{
		for (int i = 0; i < units.length; i++)
		{
			// An ID that is not in the list leaves the current selection unchanged. A null unitID
			// makes compareTo throw.
			if (units[i].compareTo(unitID) == 0)
			{
				setSelectedIndex (i);
				return;
			}
		}
	}
	
	/**
	* Returns whether the session unit is overridden.
	*/
	public boolean canOverrideSessionUnit()
	{
		return overrideSessionUnit;
	}

	/***
	* Set it to true if you want the control units to be faced to session unit
	* otherwise set it to false to set the control units to the entity set
	*/

	public void overrideSessionUnit(boolean canOverride)
	{
		this.overrideSessionUnit =canOverride;
	}

	/**
	 * Handles unit-specific events from the unit service.  <br>
	 * When the value of the session's or local's unit for the entity the combo
	 * box relates to changes, the method synchronises the combo box to the new
	 * unit value by selecting the unit in that combo box.
	 * @param e Unit specific event object.
	 */
	public void unitChanged (UnitEvent e)
	{
		String entity = e.getEntity();

		// Only events for this combo box's entity are handled, and none at all while overriding of
		// the session unit is enabled.
		if (entity != null && entity.compareTo(convertor.getEntity()) == 0)
		{
			if (!canOverrideSessionUnit())
			{
				setSelectedUnit(e.getNewUnit());
			}
		}
	}
}
