/*
 * Builds a bordered "Reporting" panel holding a label, a non-editable combo box of report names
 * and two buttons, all in one row. The panel listens to its own buttons and turns each click into
 * a new ActionEvent whose source is this panel and whose command is GENERATE or ADD_QUERY. It then
 * passes that event to the listeners registered through addActionListener. setReportList fills the
 * combo box and getSelectedReport reads its text back.
 */
package com.lanvebex.vpm1.query.catlet.view;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.misc.panel.ComboBox2;

public class VPM1ReportingPanel 
	extends java.awt.Panel
    implements java.awt.event.ActionListener
{
	// Attributes
	private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");
    /**
     * Holds null, a single listener, or an AWTEventMulticaster chain built by addActionListener
     * and removeActionListener.
     */
    private java.awt.event.ActionListener listener = null;
	private ComboBox2 choiceReport = null;
	private CATOvalButton addReport = null;
	private CATOvalButton addQuery = null;
	private String reportingTitle = PELanguage.getWidgetsString("Reporting");
	private String choiceReportTitle = PELanguage.getWidgetsString("ChoiceReport");
	private String reportTitle = PELanguage.getWidgetsString("Report");
    private String addQueryTitle = PELanguage.getWidgetsString("AddQuery");
	// Action Command
	public String GENERATE = "add-report";
	public String ADD_QUERY = "add-report-query";
	
	
	/**
	 * Constructor
	 */
	public VPM1ReportingPanel()
	{
		super();

		vpmTrace.println("VPM1ReportingPanel::buildPanel");

      // Layout
      java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
      java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();

      // Border Panel
      com.lanvebex.catweb.base.awt.BorderPanel borderPanel = new com.lanvebex.catweb.base.awt.BorderPanel(3);
      // The same GridBagLayout object lays out both this panel and borderPanel; it stores
      // constraints per component, so borderPanel's entry set below is the one used when this
      // panel lays it out.
      add(borderPanel);
      borderPanel.setDALBorder(reportingTitle);
      constraints.weightx = 1;
      constraints.weighty = 1;
      constraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      constraints.anchor = java.awt.GridBagConstraints.WEST;
      borderPanel.setLayout(layout);
      layout.setConstraints(borderPanel, constraints);

      // Reporting panel
      setLayout(layout);

      // Label
      java.awt.Label label = new java.awt.Label(choiceReportTitle);
      // buildConstraints resets only grid position, size, weights and padding, so insets, fill and
      // anchor carry over from the previous component; the label therefore keeps fill HORIZONTAL
      // from the border panel setup. setConstraints copies the object, so reusing it for the next
      // component is fine.
      buildConstraints(constraints, 0, 0, 1, 1, 0, 100);
      constraints.insets = new java.awt.Insets(2,2,2,2);
      constraints.anchor = java.awt.GridBagConstraints.WEST;
      layout.setConstraints(label,constraints);
      borderPanel.add(label);

      // Choice
      choiceReport = new ComboBox2();
      choiceReport.setEditable(false);
      // Only the combo box gets a nonzero weightx, so it takes all extra width while the label and
      // both buttons keep their preferred widths.
      buildConstraints(constraints, 1, 0, 1, 1, 100, 100);
      constraints.insets = new java.awt.Insets(2,2,2,2);
      constraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      constraints.anchor = java.awt.GridBagConstraints.WEST;
      layout.setConstraints(choiceReport,constraints);
      borderPanel.add(choiceReport);

      // Report button
      addReport = new CATOvalButton(reportTitle,false);
      // Both buttons report to this panel's actionPerformed, which decides which command to send.
      addReport.addActionListener(this);
      buildConstraints(constraints, 2, 0, 1, 1, 0, 100);
      constraints.insets = new java.awt.Insets(2,2,2,2);
      constraints.anchor = java.awt.GridBagConstraints.EAST;
      layout.setConstraints(addReport,constraints);
      borderPanel.add(addReport);
      
      // Query button 
      addQuery = new CATOvalButton(addQueryTitle,false);
      addQuery.addActionListener(this);
      buildConstraints(constraints, 3, 0, 1, 1, 0, 100);
      constraints.insets = new java.awt.Insets(2,2,2,2);
      constraints.anchor = java.awt.GridBagConstraints.EAST;
      layout.setConstraints(addQuery,constraints);
      borderPanel.add(addQuery);
   }

	/**
	 * Sets composition layout constraints
	 */
	private void buildConstraints(
		java.awt.GridBagConstraints constraints,
		int gridx,
		int gridy,
		int gridwidth,
		int gridheight,
		int weightx,
		int weighty)
	{
		// The int weights are widened into GridBagConstraints' double weight fields; padding is
		// cleared each time so no earlier value leaks into the next component.
		constraints.gridx = gridx;
		constraints.gridy = gridy;
		constraints.gridwidth = gridwidth;
		constraints.gridheight = gridheight;
		constraints.weightx = weightx;
		constraints.weighty = weighty;
		constraints.ipadx = 0;
		constraints.ipady = 0;
	}

	/**
	 * Used to manage the button queries
	 */  
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		vpmTrace.println("VPM1ReportingPanel::actionPerformed");
		// The source is matched by reference; events from any other source are ignored.
		if (e.getSource() == addReport)
		{
			// The listeners receive this panel as the source, not the button, so they must tell
			// the actions apart by the command string, GENERATE here and ADD_QUERY below.
			processActionEvent(new java.awt.event.ActionEvent(this,java.awt.event.ActionEvent.ACTION_PERFORMED,GENERATE));
		}
		else if (e.getSource() == addQuery)
		{
			processActionEvent(new java.awt.event.ActionEvent(this,java.awt.event.ActionEvent.ACTION_PERFORMED,ADD_QUERY));
		}			
	}

	/**
	 * Sets the list of choices in the combo box
	 */  
	public void setReportList(String[] reportNameList)
	{
		vpmTrace.println("VPM1ReportingPanel::setReportList");
		// Clearing first means each call replaces the list rather than appending to it; a null
		// array leaves the combo box empty.
		choiceReport.removeAll();
		if (reportNameList != null)
		{
			int nbReports = reportNameList.length;
			for (int i=0; i<nbReports; i++)
				choiceReport.addItem(reportNameList[i]);
            // The first entry is preselected only for a non-empty array, e.g. {"A","B"} shows "A";
            // an empty array leaves no text set.
            if(nbReports>0)
				choiceReport.setText(reportNameList[0]);
		}
	}

	/**
	 * Returns the selected report of the combo box
	 */  
	public String getSelectedReport()
	{
		vpmTrace.println("VPM1ReportingPanel::getSelectedReport");
		return choiceReport.getText();
	}

	/**
	 * Adds an ActionListener
	 */
	public synchronized void addActionListener(java.awt.event.ActionListener l)
	{
		vpmTrace.println("VPM1ReportingPanel::addActionListener = " + l);
		// AWTEventMulticaster.add returns l itself when listener is null and the existing value
		// when l is null, so the field only becomes a chain once two listeners are registered.
		listener = java.awt.AWTEventMulticaster.add(listener, l);
	}
	
	/**
	 * Removes an ActionListener
	 */
	public synchronized void removeActionListener(java.awt.event.ActionListener l)
	{
		vpmTrace.println("VPM1ReportingPanel::removeActionListener = " + l);
		listener = java.awt.AWTEventMulticaster.remove(listener, l);
	}

	/** Dispatches to any registered listeners
	 * @see #addActionListener
	 * @see java.awt.event.ActionEvent
	 */
	private void processActionEvent(java.awt.event.ActionEvent e)
	{
		vpmTrace.println("VPM1ReportingPanel::processActionEvent");
		// With no registered listener, the translated button event is traced and dropped.
		if(listener != null)
		{
			vpmTrace.println("actionListener != null");
			listener.actionPerformed(e);
		}
		else 
		{
			vpmTrace.println("actionListener == null");
		}
	}

}
