package com.lanvebex.catweb.base.swing.plaf.portal;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class PortalCheckBoxUI extends PortalRadioButtonUI
{
        // Shared instance; the radio button UI supplies the painting and
        // picks up the UI defaults through getPropertyPrefix.

        private final static PortalCheckBoxUI checkboxUI = new PortalCheckBoxUI();

        /**
         * Makes the inherited UI code read CheckBox.* defaults instead of the radio button ones.
         */
        private final static String propertyPrefix = "CheckBox" + ".";
        
        /**
         * One instance serves every check box, so it must hold no per-component state.
         */
        public static ComponentUI createUI(JComponent c) 
	{
        	return checkboxUI;
        }

        public String getPropertyPrefix() {
            return propertyPrefix;
        }
}
