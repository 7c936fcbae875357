/*
 * Shows a titled, etched-border box holding a report label, a non-editable combo box of report
 * names and two buttons, all laid out in one GridBag row. Each button click becomes a new
 * ActionEvent whose source is this panel and whose command is GENERATE or ADD_QUERY. That event is
 * passed to the listeners chained through AWTEventMulticaster. Callers fill the combo box with
 * setReportList and read the user's choice back with getSelectedReport.
 */
package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;

import java.awt.AWTEventMulticaster;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VPM1JReportingPanel  extends JPanel 
implements ActionListener{

	private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");

	// Listener
	private ActionListener listener = null;
	
	// Constants
	public String GENERATE = "add-report";
	/**
	 * Like GENERATE, this is the action command on events fired by this panel; both are
	 * per-instance and non-final, so listeners should compare against this panel's values.
	 */
	public String ADD_QUERY = "add-report-query";
	
	// UI
	private JComboBox choiceReport = null;
	private CATOvalButton addReport = null;
	private CATOvalButton addQuery = null;

	/**
	 * Each label is looked up from PELanguage once, when an instance is built.
	 */
	private String str_Reporting = PELanguage.getWidgetsString("Reporting");
	private String str_ChoiceReport =PELanguage.getWidgetsString("ChoiceReport");
	private String str_Report =PELanguage.getWidgetsString("Report");
	private String str_AddQuery = PELanguage.getWidgetsString("AddQuery");
	
	public VPM1JReportingPanel(){
		vpmTrace.println("VPM1JReportingPanel::buildPanel");
		
		// First Layout
		GridBagLayout gbl = new GridBagLayout();
		// One GridBagConstraints object is reused for every component, so any field not reset
		// before the next setConstraints call carries over to it.
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel bottomPanel = new JPanel();		
		add(bottomPanel);
		bottomPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), str_Reporting));
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		bottomPanel.setLayout(gbl);
		// GridBagLayout keeps constraints per component, so this entry for bottomPanel takes
		// effect once the same layout is installed on this panel below.
		gbl.setConstraints(bottomPanel, gbc);
		setLayout(gbl);
		
		JLabel theLabel = null;
		// Every component goes in row 0, columns 0 to 3.
		int row = 0;
		

		
		// Choice Report Label
		theLabel = new JLabel(str_ChoiceReport);
		buildConstraints(gbc, 0, row, 1, 1, 0, 100);
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(theLabel, gbc);
		bottomPanel.add(theLabel);
		
		// Report List
		choiceReport = new JComboBox();
		choiceReport.setEditable(false);
		// Only the combo box gets weightx 100; the label and buttons get 0, so extra width goes to
		// the list.
		buildConstraints(gbc, 1, row, 1, 1, 100, 100);
		gbc.insets = new Insets(2, 2, 2, 2);
		// This HORIZONTAL fill is not reset later, so it also applies to both buttons.
		gbc.fill  = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(choiceReport, gbc);
		bottomPanel.add(choiceReport);
	
		// Button
		addReport = new CATOvalButton(str_Report,false);
		// The panel listens to its own buttons so it can fire them again under its own action
		// commands.
		addReport.addActionListener(this);
		buildConstraints(gbc, 2, row, 1, 1, 0, 100);
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(addReport, gbc);
		bottomPanel.add(addReport);	
		
		addQuery = new CATOvalButton(str_AddQuery,false);
		addQuery.addActionListener(this);
		buildConstraints(gbc, 3, row, 1, 1, 0, 100);
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(addQuery, gbc);
		bottomPanel.add(addQuery);	
	}


	/**
	 * Sets grid position, span and weights and zeroes internal padding; fill, anchor and insets
	 * are left for the caller to set.
	 */
	private void buildConstraints(GridBagConstraints gbc,
			int gx, int gy, int gw, int gh, int wx, int wy) {
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.ipadx = 0;
		gbc.ipady = 0;

	}
	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------
	//                                                            LISTENER
	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		vpmTrace.println("VPM1JReportingPanel::actionPerformed");
		
		// The source is matched by identity, so events from any other source are ignored.
		if (e.getSource() == addReport){
			ActionEvent event = new ActionEvent(this,
					ActionEvent.ACTION_PERFORMED,
					GENERATE);
			processActionEvent(event);
		}
		else if (e.getSource() == addQuery){
			ActionEvent event = new ActionEvent(this,
					ActionEvent.ACTION_PERFORMED,
					ADD_QUERY);
			processActionEvent(event);
		}

	}
	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------
	//                                                            UPDATE PANEL
	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------
	// Add Report List
	public void setReportList(String[] reports) {
		vpmTrace.println("VPM1JReportingPanel::setReportList");
		
		// The old entries are always cleared, so a null argument leaves the list empty.
		choiceReport.removeAllItems();
		
		if(reports != null){	
			int len = reports.length;
			for(int i = 0; i < len; i++){
				choiceReport.addItem(reports[i]);
			}
			// An empty array adds nothing, and getSelectedReport then returns null.
			if(len > 0){
				choiceReport.setSelectedItem(reports[0]);
			}
		}
	}

	// Choice Report
	public String getSelectedReport() {
		vpmTrace.println("VPM1JReportingPanel::getSelectedReport");
		// Items are only ever added as Strings by setReportList, so the cast holds; it returns
		// null when nothing is selected.
		return (String)choiceReport.getSelectedItem();
	}
	// ----------------------------------------------------------------------
	// ----------------------------------------------------------------------
	//                                                         Event Handler
	// ----------------------------------------------------------------------
	// ----------------------------------------------------------------------
	synchronized public void addActionListener(ActionListener l) {
		vpmTrace.println("VPM1JReportingPanel::addActionListener = " + l);
		// AWTEventMulticaster.add returns the existing chain unchanged when l is null, and chains
		// the new listener otherwise.
		listener = AWTEventMulticaster.add(listener,l);	
	}
	synchronized public void removeActionListener(ActionListener l) {
		vpmTrace.println("VPM1JReportingPanel::removeActionListener = " + l);
		listener = AWTEventMulticaster.remove(listener,l);	
	}

	private void processActionEvent( ActionEvent e ){
		vpmTrace.println("VPM1JReportingPanel::processActionEvent");
		// With no listener registered, the event is dropped and only traced.
		if(listener != null){
			vpmTrace.println("actionListener != null");
			listener.actionPerformed(e);
		}
		else{
			vpmTrace.println("actionListener == null");
		}
	}

}
