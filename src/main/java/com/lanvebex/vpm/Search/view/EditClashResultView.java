package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.CommitModelCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Class representing edit clash results. The clash results are represented
 * as XNodes in a sheet editor (VPMSheetEditor2) shown in a dialog with
 * save and close buttons.
 */

public class EditClashResultView implements ActionListener, PropertyChangeListener {
	
	/** Parent tool catlet */
	private ICATlet catlet = null;
	
	/** Sheet editor in with to edit the XNodes */
	private VPMSheetEditor2 sheetEditor = null;
	
	/** Table in which to get the XNodes to edit */
	private ResultTable resultTable = null;
	
	/** Selected XNodes to edit */
	private XNode[] selectedXNodes = null;
	
	/** Indexes to hilite in the sheet editor (none at init) and in the result table */
	private Point indexSearch = new Point(-1, -1);
	
	/** Dialog in which the sheet editor is contained */
	private JDialog dialog = null;
	
	/** Save and close buttons */
	private CATJOvalButton saveBtn = new CATJOvalButton(VpmLanguage.VPMActionRB.getString("str_save_action"));
	private CATJOvalButton closeBtn = new CATJOvalButton(VpmLanguage.VPMActionRB.getString("str_close"));
	
	/**
	 * Constructor : create and show the edit results dialog
	 * @param catlet the parent tool catlet
	 * @param resultTable the table in click was performed
	 * @param selectNodes the selected XNodes to edit
	 */
	public EditClashResultView(ICATlet catlet, ResultTable resultTable, XNode[] selectNodes) {
		
		CommonSupport.showWaitingCursor();
		
		this.catlet = catlet;
		this.resultTable = resultTable;
		((ResultTableUI)this.resultTable.getUI()).setRendererOpacity(true);
		this.selectedXNodes = selectNodes;
		
		createAndShowDialog();
		
		// disable waiting cursor
		CommonSupport.hideWaitingCursor();
	}

	
	/**
	 * Create and show the dialog
	 */
	private void createAndShowDialog() {
		
		// create sheet editor & fill it
		sheetEditor = new VPMSheetEditor2(false); 
		// The sheet editor reports edits through property change events handled below.
		sheetEditor.add(selectedXNodes);
		sheetEditor.addPropertyChangeListener(this);

		// create the dialog & contain the sheet editor
		dialog = new JDialog(CommonSupport.getMainFrame(), VpmLanguage.VPMQueryRB.getString("EditResultsTitle"));
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cleanup();
			}
		});
		JPanel pnl = new JPanel();
		pnl.setLayout(new BorderLayout());
		pnl.add(new JScrollPane(sheetEditor));
		dialog.getContentPane().add(BorderLayout.CENTER, pnl);
		
		// add the save & close buttons
		installDialogButtons();
		// center dialog & show it
		dialog.setLocationRelativeTo(CommonSupport.getMainFrame());
		dialog.setSize(700, 600);
		// Overrides the earlier relative placement and packs the dialog, so the 700 by 600 size
		// set above may not be kept.
		centerDialog();
		// For a modeless JDialog show returns at once, so the constructor finishes while the
		// dialog stays open.
		dialog.show(); // dialog disappears when closed with closeBtn

	}
	
	/**
	 * Initialize the dialog with buttons and associated behaviour
	 */
	private void installDialogButtons() {
		
		saveBtn.addActionListener(this);
		closeBtn.addActionListener(this);
		// Stays disabled until the editor reports a modification.
		saveBtn.setEnabled(false);
		
		JPanel pnl = new JPanel();
		pnl.add(saveBtn);
		pnl.add(closeBtn);
		
		dialog.getContentPane().add(BorderLayout.SOUTH, pnl);
	}
	
	/**
	 * Method to center dialog on the parent window, keeping its
	 * top left corner at least 5 pixels inside the screen
	 */
	private void centerDialog() {
		dialog.validate();
		dialog.pack();
		Component parent = CommonSupport.getMainFrame();

		Point topLeft = parent.getLocationOnScreen();
		Dimension parentSize = parent.getSize();

		int x = topLeft.x + parentSize.width/2 - dialog.getSize().width/2;
		// Keeps the top left corner inside the screen when the parent is small or near the edge.
		if (x < 5) x = 5;
		int y = topLeft.y + parentSize.height/2 - dialog.getSize().height/2;
		if (y < 5) y = 5;
		dialog.setLocation(x, y);
	}
	
	/**
	 * Enables the save button when the sheet editor is modified.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Any other property change is ignored.
		if (evt.getPropertyName().equals("sheetEditorModified"))
			saveBtn.setEnabled(true);
	}
	
	/**
	 * Manage the save and close button pressed events
	 */
	public void actionPerformed(ActionEvent evt) {
		
		if (evt.getSource() == saveBtn) {
			
			// Edits are sent to the server first and then committed, so the commit includes them.
			sheetEditor.getSheetModel2().updateModificationsOnServer();
			
			// finally request that the modified items are sent to the server
			
			CommitModelCommand commitCmd = new CommitModelCommand();
			commitCmd.setMasterCATlet(catlet);
			commitCmd.initialize();
			commitCmd.start();
			
			//disable save button until the sheet is modified again
			saveBtn.setEnabled(false);
		}
		else if (evt.getSource() == closeBtn)
			cleanup();
	}
	/**
	 * Cleans up and closes the dialog
	 */
	public void cleanup() {
		
		((ResultTableUI) resultTable.getUI()).setRendererOpacity(false);
		// Clears the highlight in the result table.
		resultTable.setIndexSearch(new Point(-1, -1));
		
		// Listeners are removed so the buttons no longer refer to this view after the dialog is
		// disposed.
		saveBtn.removeActionListener(this);
		closeBtn.removeActionListener(this);
		
		dialog.setVisible(false);
		dialog.dispose();
	}
	  
}
