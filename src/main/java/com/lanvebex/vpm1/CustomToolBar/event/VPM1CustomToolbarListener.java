package com.lanvebex.vpm1.CustomToolBar.event;

import java.util.EventListener;

/**
 * Called synchronously on the thread that handled the click or key release.
 */
public interface VPM1CustomToolbarListener extends EventListener{

		/**
         * This method is called when a Custom button in the Toolbar is clicked
         *
         * @param evt the toolbar event
        */
		public void CustomButtonClicked(VPM1CustomToolbarEvent evt);
}
