/*
 * Shows a modal dialog that lets the user pick one of two refresh options, a cache option or a
 * save-session option, and then reports that choice. doCommand builds the dialog around the panel
 * from createPanel and registers this object on both buttons. actionPerformed then stores the
 * choice in the catlet's saveSessionFlag, fires a refreshTree command event on OK, and unhooks and
 * disposes the dialog on either button. The catlet, the dialog and the radio buttons are fields
 * set during doCommand and createPanel, so actionPerformed only works after doCommand has run.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.chgmgmt.catlet.ChangeMgmtConstants;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.BorderLayout;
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

/** 
    This class extends  the ChangeMgmtCommand abstract class to 
	implements a command that refreshes the EC Tree.
*/
public class RefreshTreeCommand extends ChangeMgmtCommand implements ActionListener {
	 
	private static final String failmsg = EnoviaLanguage.ChangeManagementRB.getString("refreshFailed");
	private final Image image = ImageLoader.loadImagefromClassRoot(ChangeMgmtConstants.getString("refreshGif"));
	private final String iMsg = EnoviaLanguage.ChangeManagementRB.getString("refreshInfoMsg");
	private final String wMsg = EnoviaLanguage.ChangeManagementRB.getString("refreshWarnMsg");
	private final String ttl = EnoviaLanguage.ChangeManagementRB.getString("refreshDlgTitle");
	private boolean flag = false;
	private boolean refFlg = false;
	/**
	 * Created anew by each doCommand call; actionPerformed compares event sources against its
	 * buttons, so it must be set before any button event arrives.
	 */
	private OKCancelCommandDialog refDlg = null;
	private ECOCATlet catlet;
	/**	WIDGETS **/
	CATJRadioButton cacheOpt,saveOpt;
	ButtonGroup btnGroup;
	
	// utility method to create panel containing the dialog widgets
	private CATJPanel createPanel()
	{
		String promptMsg = EnoviaLanguage.ChangeManagementRB.getString("refreshPromptMsg");
		String opt1 = EnoviaLanguage.ChangeManagementRB.getString("refreshOptions");
		String[] opt2 = {EnoviaLanguage.ChangeManagementRB.getString("refreshMsg1") , EnoviaLanguage.ChangeManagementRB.getString("refreshMsg2"), EnoviaLanguage.ChangeManagementRB.getString("refreshOption2")};
		// Create a panel
		CATJPanel dlgPanel = new CATJPanel();
		CATJLabel cacheLabel = new CATJLabel(iMsg);
		ImageIcon icon = new ImageIcon(image);
		CATJLabel refrImage = new CATJLabel(icon);
		// The group makes the two options mutually exclusive, and cacheOpt starts selected, so at
		// OK time exactly one of them is selected and one of the two branches in actionPerformed
		// sets saveSessionFlag.
		btnGroup = new ButtonGroup();
		cacheOpt = new  CATJRadioButton(opt2[0],true);
		btnGroup.add(cacheOpt);		
		saveOpt = new  CATJRadioButton(opt2[1],false);
		btnGroup.add(saveOpt);	
		// The cache option is selected by default
		cacheOpt.setSelected(true);
		
		CATJLabel warnLabel = new CATJLabel(wMsg);			
		// Use a gridbag layout
		GridBagLayout gbLayout = new GridBagLayout();
		dlgPanel.setLayout(gbLayout);
	
		// The image and the info message sit side by side in a nested flow panel that fills row 0
		// of the grid.
		CATJPanel img_pnl = new CATJPanel();
		img_pnl.setLayout(new FlowLayout());
		img_pnl.add(refrImage);
		img_pnl.add(cacheLabel);
		// Build a GridBagConstraints object; most of the fields of this
		// object will be changed prior to each use.
		GridBagConstraints gbConstraints = new GridBagConstraints();

		// All four rows share column 0, one cell each, with 4-pixel insets, left alignment and no
		// stretching; only gridy changes between rows. Reusing one object works because
		// GridBagLayout.setConstraints stores a copy.
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 0;
		gbConstraints.weightx = 0.0;
		gbConstraints.weighty = 0.0;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.insets = new Insets(4, 4, 4, 4);
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbConstraints.fill = GridBagConstraints.NONE;
		 
		// Edit panel contents.		
		gbLayout.setConstraints(img_pnl, gbConstraints);
		dlgPanel.add(img_pnl);
		//add radio buttons
		gbConstraints.gridy = 1;
		gbLayout.setConstraints(cacheOpt, gbConstraints);
		dlgPanel.add(cacheOpt);
        gbConstraints.gridy = 2;
		gbLayout.setConstraints(saveOpt, gbConstraints);
		dlgPanel.add(saveOpt);
        gbConstraints.gridy = 3;
		gbLayout.setConstraints(warnLabel, gbConstraints);
		dlgPanel.add(warnLabel);
		dlgPanel.setPreferredSize(new Dimension(650,150));
		dlgPanel.revalidate();
		dlgPanel.repaint();
		return dlgPanel;
	}

	public void doCommand() 
	{
		// The cast assumes the master catlet is an ECOCATlet; any other catlet type throws
		// ClassCastException here.
		catlet = (ECOCATlet) getMasterCATlet();
		refDlg = new OKCancelCommandDialog(CommonSupport.getMainFrame(), ttl);
		refDlg.OKButton.addActionListener(this);
		refDlg.cancelButton.addActionListener(this);
		refDlg.getContentPane().add(createPanel(),BorderLayout.CENTER);
		refDlg.OKButton.setFocusPainted(true);
		refDlg.OKButton.setBorderPainted(true);
		refDlg.linkToComponent(catlet);
		refDlg.setSize(200, 100);
		refDlg.centerDialog();
		refDlg.setModal(true);
		refDlg.show();		
	}

	public boolean isDeletable() 
	{
		return false;
	}

	@Override
	public void actionPerformed(ActionEvent evt) 
	{		
		if(evt.getSource() == refDlg.OKButton) 
		{
			// The flag is set before the event is fired, so it already holds the user's choice
			// when listeners of the refreshTree event run.
			if(cacheOpt.isSelected()) // cache option: do not save the session
			   	catlet.saveSessionFlag = false;   
			else if(saveOpt.isSelected()) //save session
				catlet.saveSessionFlag = true;				
			fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, null, "refreshTree"));
			// Removing both listeners detaches this command from the buttons of the discarded
			// dialog.
			refDlg.OKButton.removeActionListener(this);
			refDlg.cancelButton.removeActionListener(this);
			refDlg.dispose();
			flag = true;
		} 
		else if(evt.getSource() == refDlg.cancelButton) 
		{
			refDlg.OKButton.removeActionListener(this);
			refDlg.cancelButton.removeActionListener(this);
			refDlg.dispose();
		}
		// Runs after either button, and also for any other source, which otherwise does nothing.
		CommonSupport.hideWaitingCursor();		
	}
}
