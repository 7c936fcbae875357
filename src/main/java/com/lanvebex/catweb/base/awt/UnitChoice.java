package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.unit.UnitConvertorFactory;
import com.lanvebex.catweb.base.unit.UnitConvertorInterface;
import com.lanvebex.catweb.base.unit.UnitEvent;
import com.lanvebex.catweb.base.unit.UnitListener;

import java.awt.Choice;
import java.awt.event.ItemEvent;

/**
 * Specialized choice panel to handled value and units (like scale values on
 * animation, scale value on sectioning, ...).<br>
 *
 * The UnitChoice sets convertorInterface which contains the type of units
 * handled. It enables to handle only one set of units (like length, area,
 * volume, ...).<br>
 * <br>
 * 
 *
 */
public class UnitChoice extends Choice implements UnitListener {
	private String[] units;
	private String[] names;
	private UnitConvertorInterface convertor;
	private boolean overrideSessionUnit;

	/**
	 * Constructor.<br>
	 * <br>
	 * 
	 * @param conv
	 *            the convertor for the set of units.
	 */
	public UnitChoice(UnitConvertorInterface conv) {
		super();

		convertor = conv;

		setBackground(PortalColors.getColor("Background"));
		setForeground(PortalColors.getColor("Text"));

		overrideSessionUnit = false;

		units = conv.getAvailableUnits();
		// Without available units the choice stays empty and names stays null; setSelectedUnit
		// then fails on the null units array.
		if (units == null) {
			return;
		}

		names = new String[units.length];
		for (int i = 0; i < units.length; i++) {
			names[i] = conv.getUnitName(units[i]);
			addItem(names[i]);
		}

		// Sets the default unit

		UnitConvertorFactory localFactory = UnitConvertorFactory.getInstance();
		String localUnit = localFactory.getDefaultUnitForEntity(convertor.getEntity());

		if (localUnit != null) {
			// The default is selected by its display name, so two units sharing a name select the
			// first match.
			select(conv.getUnitName(localUnit));
		}
	}

	/**
	 * Adds listener to the current object.<br>
	 * <br>
	 */
	@Override
	public void addNotify() {
		// The choice is subscribed to global unit changes only while it has a peer, and
		// removeNotify undoes it, which avoids leaks from hidden choices.
		Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.catweb.base.unit.UnitListener");
		super.addNotify();
	}

	/**
	 * Removes listener to the current object.<br>
	 * <br>
	 */
	@Override
	public void removeNotify() {
		Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.catweb.base.unit.UnitListener");
		super.removeNotify();
	}

	/**
	 * Retrieves the current unit.<br>
	 * <br>
	 */
	public String getSelectedUnit() {
		int index = getSelectedIndex();
		// The index is bounded by units because the items were added in the same order as units.
		if ((index != -1) && (index < units.length)) {
			return units[index];
		}

		return null;
	}

	/**
	 * Sets the current unit.<br>
	 * <br>
	 * An itemStateChanged event will be sent.
	 * 
	 * @param pUnit
	 *            the unit
	 */
	public void setSelectedUnit(final String pUnit) {
		for (int i = 0; i < units.length; i++) {
			// An unknown unit leaves the selection unchanged and sends no event; a null pUnit
			// throws from compareTo.
			if (units[i].compareTo(pUnit) == 0) {
				select(i);
				// select() alone does not notify item listeners, so the event is sent explicitly.
				processItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, pUnit, ItemEvent.SELECTED));
				break;
			}
		}
	}

	/**
	 * the current unit can be modified without taking into account the current
	 * session unit.<br>
	 * <br>
	 * 
	 * @return true if the override is on.
	 */
	public boolean canOverrideSessionUnit() {
		return overrideSessionUnit;
	}

	/**
	 * Activates or deactivates the override on the current session unit.<br>
	 * <br>
	 * 
	 * @param pOverride
	 *            true if the current unit disables listening on the session
	 *            unit.
	 */
	public void overrideSessionUnit(boolean pOverride) {
		overrideSessionUnit = pOverride;
	}

	/**
	 * Catch the unit changed event.<br>
	 * <br>
	 * 
	 * @param anevent
	 *            the UnitEvent.
	 * @see UnitEvent
	 * @see UnitListener
	 */
	@Override
	public void unitChanged(UnitEvent anevent) {
		String localSet = anevent.getEntity();
		// Only events for this choice's own entity apply, and they are ignored while the override
		// is on.
		if (localSet != null && localSet.compareTo(convertor.getEntity()) == 0 && !canOverrideSessionUnit()) {
			setSelectedUnit(anevent.getNewUnit());
		}
	}
}
