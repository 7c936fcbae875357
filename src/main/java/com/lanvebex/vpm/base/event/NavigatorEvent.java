/*
 * Bus event built from a name and a second string passed to BusEvent, with int codes for selected,
 * unselected and opened.
 */
package com.lanvebex.vpm.base.event;

import com.lanvebex.catweb.base.event.BusEvent;

public class NavigatorEvent extends BusEvent {

	public static final int SELECTED=0;

	public static final int UNSELECTED=1;

	public static final int OPENED=2;

	public NavigatorEvent (Object source, String name, String tinName ) {

		super(source, name, tinName);

	}

}
