/*
 * Resets the saved column settings of the search criteria filter table. It then reports success in
 * a dialog and on the status bar and fires an UNSELECTED command event, which ends the command.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.view.SearchFilterPanel;
import com.lanvebex.vpm.base.util.VpmLanguage;

import javax.swing.JOptionPane;

public class RemoveSearchCriteriaColumnSettingsCmd extends Command {
	private final String strStatusBarMessage = VpmLanguage.VPMQueryRB.getString("SBResetFilterPanelSettingsSuccessful");//fetch value from lang file
	private final String strResetDlgtitle = VpmLanguage.VPMQueryRB.getString("saveSettingsdlgTitle");

	public RemoveSearchCriteriaColumnSettingsCmd() {
	}

	public void start() {
		SearchFilterCATlet searchFltrCATlet = (SearchFilterCATlet) getMasterCATlet ();
		try {
			((SearchFilterPanel)( searchFltrCATlet.getViewPanel()).getGUI()).getFilterTable().resetColumnSettings();
			// The dialog is skipped whenever the Script system property is set, so scripted runs
			// are not held up by a modal window; the status bar message is still shown.
			if (System.getProperty("Script") == null) {
             JOptionPane.showMessageDialog(CommonSupport.getMainFrame(),strStatusBarMessage,strResetDlgtitle,JOptionPane.INFORMATION_MESSAGE);
            }
			searchFltrCATlet.displayStatusBarMessage(strStatusBarMessage);
			//Done (no error in reset)
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		} catch (Exception e) {
			// On failure the stack trace is only printed: no message appears and no UNSELECTED
			// event is fired.
			e.printStackTrace();
        }
	}


	public void stop() {}
	
	/*
	 * Implementation of superclass methods
	 */
	public void cleanup() {}
	public void initialize() {}
}
