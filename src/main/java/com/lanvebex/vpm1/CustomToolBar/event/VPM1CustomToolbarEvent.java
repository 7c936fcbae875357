/*
 * Carries a clicked custom button's info to toolbar listeners. The panel's FireEventForButton
 * builds one event per click or shortcut, with the panel as source, and passes that same instance
 * to each registered listener.
 */
package com.lanvebex.vpm1.CustomToolBar.event;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm1.CustomToolBar.VPM1CustomButtonInfo;
import com.lanvebex.vpm1.CustomToolBar.view.VPM1CustomToolbarPanel;

import java.util.EventObject;

public class VPM1CustomToolbarEvent extends EventObject{

	private static Trace trace = VPM1CustomToolbarPanel.GetTraceObject();

		private VPM1CustomButtonInfo buttonInfo = null;

    /**
     * Constructs a VPM1CustomToolbarEvent object.
     */
    public VPM1CustomToolbarEvent(Object target, VPM1CustomButtonInfo bInfo) {
		super(target);
		trace.println("VPM1CustomToolbarEvent::VPM1CustomToolbarEvent(Object target, VPM1CustomButtonInfo bInfo)");

		// Stored as given; GetButtonInfo returns this same reference.
		buttonInfo = bInfo;

    }


	/**
	 * Get the Button Info that raised the event
	 */
	public VPM1CustomButtonInfo GetButtonInfo()
	{
			trace.println("VPM1CustomToolbarEvent::VPM1CustomToolbarEvent(Object target, VPM1CustomButtonInfo bInfo)");

		return buttonInfo;
	}
}
