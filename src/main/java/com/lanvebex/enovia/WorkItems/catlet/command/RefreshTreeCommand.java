/*
 * Shows a dialog offering two refresh choices and, when OK is pressed, records the choice on the
 * master catlet and fires a "refreshTree" command event. doCommand builds the dialog and registers
 * this object as listener on both of its buttons. createPanel builds the content and stores the
 * two grouped radio buttons in fields so that actionPerformed can later read which one is
 * selected. Both OK and Cancel detach the listeners and dispose the dialog, and every event ends
 * by hiding the waiting cursor. doCommand must run before actionPerformed, because the latter uses
 * the dialog, catlet and buttons that doCommand sets up.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;

public class RefreshTreeCommand extends WICommand implements ActionListener {

	private static final String successmsg = EnoviaLanguage.WorkItemsRB.getString("refreshSuccessful");
	private static final String failmsg = EnoviaLanguage.WorkItemsRB.getString("refreshFailed");
	/**
	 * Loaded once per command instance and wrapped in an icon label each time createPanel runs.
	 */
	private final Image image = ImageLoader.loadImagefromClassRoot(WIConstants.getString("refreshGif"));
	private final String iMsg = EnoviaLanguage.WorkItemsRB.getString("refreshInfoMsg");
	private final String wMsg = EnoviaLanguage.WorkItemsRB.getString("refreshWarnMsg");
	private final String ttl = EnoviaLanguage.WorkItemsRB.getString("refreshDlgTitle");
	private boolean flag = false;
	private boolean refFlg = false;
	private OKCancelCommandDialog refDlg = null;

	private WICATlet catlet;

	/**
	 * Created in createPanel and read in actionPerformed; when it is selected on OK,
	 * saveSessionFlag becomes false.
	 */
	CATJRadioButton cacheOpt;

	CATJRadioButton saveOpt;

	/**
	 * Grouping makes the two radio buttons exclusive, so at most one of them is selected when OK
	 * is pressed.
	 */
	ButtonGroup btnGroup;
	
	
	
	
	private CATJPanel createPanel() {

		EnoviaLanguage.WorkItemsRB.getString("refreshPromptMsg");
		EnoviaLanguage.WorkItemsRB.getString("refreshOptions");
		String[] refOpts = new String[3];  
		refOpts[0] = EnoviaLanguage.WorkItemsRB.getString("refreshMsg1");
		refOpts[1] = EnoviaLanguage.WorkItemsRB.getString("refreshMsg2");
		refOpts[2] = EnoviaLanguage.WorkItemsRB.getString("refreshOption2");

		CATJPanel contentPanel = new CATJPanel();

		CATJLabel iLabel = new CATJLabel(this.iMsg);

		ImageIcon image = new ImageIcon(this.image);
		CATJLabel imageLabel = new CATJLabel(image);

		btnGroup = new ButtonGroup();

		// Starts selected (constructor argument and setSelected below), so pressing OK without
		// touching the options sets saveSessionFlag to false.
		cacheOpt = new CATJRadioButton(refOpts[0], true);
		btnGroup.add(cacheOpt);

		saveOpt = new CATJRadioButton(refOpts[1], false);
		btnGroup.add(saveOpt);

		cacheOpt.setSelected(true);

		CATJLabel wLabel = new CATJLabel(this.wMsg);

		GridBagLayout gridBag = new GridBagLayout();
		contentPanel.setLayout(gridBag);
		CATJPanel iPanel = new CATJPanel();
		iPanel.setLayout(new FlowLayout());
		iPanel.add(imageLabel);
		iPanel.add(iLabel);
		// One constraints object is reused for every row and only gridy changes, so all four rows
		// share column 0, west anchor, 4-pixel insets and no fill; setConstraints stores a copy,
		// so later changes to gc do not alter rows already placed.
		GridBagConstraints gc = new GridBagConstraints();

		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.insets = new Insets(4, 4, 4, 4);
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;

		gridBag.setConstraints(iPanel, gc);
		contentPanel.add(iPanel);

		gc.gridy = 1;
		gridBag.setConstraints(cacheOpt, gc);
		contentPanel.add(cacheOpt);

		gc.gridy = 2;
		gridBag.setConstraints(saveOpt, gc);
		contentPanel.add(saveOpt);

		gc.gridy = 3;
		gridBag.setConstraints(wLabel, gc);
		contentPanel.add(wLabel);

		contentPanel.setPreferredSize(new Dimension(650, 150));
		contentPanel.revalidate();
		contentPanel.repaint();

		return contentPanel;
	}

	/**
	 * Each call builds a fresh dialog and panel and replaces refDlg, cacheOpt, saveOpt and
	 * btnGroup, so actionPerformed always acts on the latest dialog.
	 */
	public void doCommand() {
		this.catlet = ((WICATlet) this.getMasterCATlet());
		this.refDlg = new OKCancelCommandDialog(CommonSupport.getMainFrame(),
				this.ttl);

		this.refDlg.OKButton.addActionListener(this);
		this.refDlg.cancelButton.addActionListener(this);
		this.refDlg.getContentPane().add(createPanel(), "Center");
		this.refDlg.OKButton.setFocusPainted(true);
		this.refDlg.OKButton.setBorderPainted(true);
		this.refDlg.linkToComponent(this.catlet);
		this.refDlg.centerDialog();
		// Modal, so show() blocks until a button disposes the dialog; when the "Script" system
		// property is set, the dialog is non-modal and show() returns at once.
		this.refDlg.setModal(true);
		if (System.getProperty("Script") != null)
			this.refDlg.setModal(false);
		this.refDlg.show();
	}

	public boolean isDeletable() {
		return false;
	}

	/**
	 * Buttons are told apart by identity against the current dialog's buttons; any other source
	 * skips both branches and only hides the cursor.
	 */
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == this.refDlg.OKButton) {
			if (cacheOpt.isSelected()) {
				this.catlet.saveSessionFlag = false;
			} else if (saveOpt.isSelected()) {
				this.catlet.saveSessionFlag = true;
			}
			// The refresh event is fired after saveSessionFlag is set, so listeners see the user's
			// choice.
			fireWICommandEvent(new WICommandEvent(this, null, null,
					"refreshTree"));
			// Removing both listeners before dispose stops this command from reacting to further
			// events from the closed dialog.
			this.refDlg.OKButton.removeActionListener(this);
			this.refDlg.cancelButton.removeActionListener(this);
			this.refDlg.dispose();
			this.flag = true;// Check whether dialog is terminated by OK or
								// Cancel
		} else if (e.getSource() == this.refDlg.cancelButton) {
			this.refDlg.OKButton.removeActionListener(this);
			this.refDlg.cancelButton.removeActionListener(this);
			this.refDlg.dispose();
		}
		CommonSupport.hideWaitingCursor();
	}
}
