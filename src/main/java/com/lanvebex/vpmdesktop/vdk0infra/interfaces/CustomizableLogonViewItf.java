package com.lanvebex.vpmdesktop.vdk0infra.interfaces;

import java.awt.Panel;
import java.util.Hashtable;

/**
 * <b>CustomizableLogonViewItf</b> interface
 * <p>
 * <b>FEATURE:</b> lets custom components be added to the logon panel
 * </p>
 */

public interface CustomizableLogonViewItf {

	public void setLocale(String locale);

	/**
	 * Returns an int height, presumably where the next component goes; implementations receive
	 * startingHeight as the vertical offset to place their components from.
	 */
	public int addComponentstoPanel(Panel Panel, int startingHeight);

	public void getCustomisedComponentsValues(Hashtable components_);

	public void setComponentPreSelectedValue(Hashtable components_);

	public void setComponentsEnabled(boolean selected);

}
