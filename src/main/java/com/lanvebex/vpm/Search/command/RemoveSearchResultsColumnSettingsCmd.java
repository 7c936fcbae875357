package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultPanel;
import com.lanvebex.vpm.base.util.VpmLanguage;

import javax.swing.JOptionPane;

/**
 * <b>Title</b>: "Remove Results Saved Column Settings" command<br>
 *
 *  It invokes the resetResultPanelColumnSettings() method of the 
 *  underlying SearchResultPanel and sets the status bar message.
 */

public class RemoveSearchResultsColumnSettingsCmd extends Command {
	/**
	 * Resets the result panel's saved column settings; the same message goes to the dialog and the
	 * status bar.
	 */
	private final String strResetStatus = VpmLanguage.VPMQueryRB.getString("SBResetResultPanelSettingsFailedSuccessful");//fetch value from lang file
	private final String strResetDlgtitle = VpmLanguage.VPMQueryRB.getString("saveSettingsdlgTitle");
	public RemoveSearchResultsColumnSettingsCmd() {
	}

	/** Invokes resetResultPanelColumnSettings() of the underlying SearchResultPanel and
	 * sets the status bar message. 
	 * 
	 */
	public void start() {
		SearchResultCATlet searchResultCATlet = (SearchResultCATlet) getMasterCATlet ();

		try {
			((SearchResultPanel)( searchResultCATlet.getViewPanel()).getGUI()).resetResultPanelColumnSettings();
			// The dialog is skipped when the "Script" property is set, so scripted runs do not
			// block.
			if (System.getProperty("Script") == null) {
             JOptionPane.showMessageDialog(CommonSupport.getMainFrame(),strResetStatus,strResetDlgtitle,JOptionPane.INFORMATION_MESSAGE);
            }
			searchResultCATlet.displayStatusBarMessage(strResetStatus);
			//Done (no error in reset)
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		} catch (Exception e) {
			e.printStackTrace();
        }
	}


	public void stop() {}
	public void cleanup() {}
	public void initialize() {}
}
