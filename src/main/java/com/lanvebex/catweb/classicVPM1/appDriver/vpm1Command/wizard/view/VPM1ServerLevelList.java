package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.wizard.view;

/**
 * Panel of the server levels supported by a command, the same as the one
 * of the custom menu items: rows of minimum and maximum levels, read and
 * written as "[min;max]-[min;max]", "ANY" for no row.
 */
class VPM1ServerLevelList extends com.lanvebex.catweb.classicVPM1.appDriver.CustomMenu.view.VPM1ServerLevelList
{
	/**
	 * @param owner the details dialog of the command
	 */
	VPM1ServerLevelList(VPM1CommandItemDetailsDlg owner)
	{
		super();
	}
}
