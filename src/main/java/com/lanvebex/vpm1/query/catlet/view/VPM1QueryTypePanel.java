package com.lanvebex.vpm1.query.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.awt.SplitPanel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * class VPM1QueryTypePanel displays the query subpanels and the query buttons bar.
 * It is constructed from VPM1QuerySimplePanel, VPM1QueryIntermediate and VPM1QueryAdvanced 
 * components that are given dynamically.
 * Optional VPM1QueryOptionsPanel and VPM1ReportingPanel components can also be passed for the 
 * options and reporting components.
 */
public class VPM1QueryTypePanel extends Panel implements ActionListener {
	private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");

	// The complete Panel
	private Panel mainPanel = new Panel();

	// The button Bar
	private Panel buttonPanel = new Panel();

	// Panel for query criteria : to hide or view if needed
	private Panel queryPanel = new Panel();

	// The possible query types
	private VPM1QuerySimplePanel simpleQueryPanel = null;
	private VPM1QueryIntermediate intermediateQueryPanel = null;
	private VPM1QueryAdvanced advancedQueryPanel = null;
	private VPM1QueryOptionsPanel optionsPanel = null;
	private VPM1ReportingPanel reportingPanel = null;

	// Scroller Panel that allows to have a synchronous scroll when hiding widgets
	private Scroller panelToUpdate = null; 

	// The color to match the dialog frame (not part of the awt)
	private Color backGroundColor = PortalColors.getColor("Dialog.Background");

	// Query button bar Widgets
	private CATOvalButton simpleQueryButton = null;
	private CATOvalButton intermediateQueryButton = null;
	private CATOvalButton advancedQueryButton = null;
	private CATOvalButton optionsButton = null;
	private CATOvalButton reportingButton = null;
	private ImageButton hideArrow = null;
	private ImageButton showArrow = null;

	// Labels used in the various subpanels for display
	private String l_simpleQueryTitle = VPM1QueryLanguage.getWidgetsString("l_simpleQueryTitle");
	private String l_simpleOp = VPM1QueryLanguage.getWidgetsString("l_simpleOp");
	private String l_simpleString = VPM1QueryLanguage.getWidgetsString("l_simpleString");
	private String l_intermediateQueryTitle = VPM1QueryLanguage.getWidgetsString("l_intermediateQueryTitle");
	private String l_advancedQueryTitle = VPM1QueryLanguage.getWidgetsString("l_advancedQueryTitle");
	private String l_reportingTitle = VPM1QueryLanguage.getWidgetsString("l_reportingTitle");
	private String l_optionsTitle = VPM1QueryLanguage.getWidgetsString("l_optionsTitle");

	// Labels of buttons in the querytype panel button bar
	private String b_simpleQuery = VPM1QueryLanguage.getWidgetsString("b_simpleQuery");
	private String b_intermediateQuery = VPM1QueryLanguage.getWidgetsString("b_intermediateQuery");
	private String b_advancedQuery = VPM1QueryLanguage.getWidgetsString("b_advancedQuery");
	private String b_options = VPM1QueryLanguage.getWidgetsString("b_options");
	private String b_reporting = VPM1QueryLanguage.getWidgetsString("b_reporting");

	// Labels of submit buttons in the querysubtype panels
	private String b_simpleSubmit = VPM1QueryLanguage.getWidgetsString("b_simpleSubmit");
	private String b_simpleCountDone = VPM1QueryLanguage.getWidgetsString("b_simpleCountDone");

	// Labels of the ImageButtons tooltip messages
	private String b_hideQueryPanel = VPM1QueryLanguage.getWidgetsString("b_hideQueryPanel");
	private String b_showQueryPanel = VPM1QueryLanguage.getWidgetsString("b_showQueryPanel");
	private String b_packQueryPanel = VPM1QueryLanguage.getWidgetsString("b_packQueryPanel");

	// Track the compacted position in order to expand on next mode button pressed
	int unpackDividerLocation = -1; 
	int currentDividerLocation = -1;

	// User Option to fully hide Query Criteria on Submit ;
	boolean option_autohide_query_criteria_on_submit = false;

	// Embedding splitter widget
	private SplitPanel splitterPanel = null;

	public VPM1QueryTypePanel(VPM1QuerySimplePanel aSimplePanel,
			VPM1QueryIntermediate anIntermediatePanel,
			VPM1QueryAdvanced anAdvancedPanel,
			VPM1QueryOptionsPanel anOptionsPanel,
			VPM1ReportingPanel aReportPanel) {

		vpmTrace.println("VPM1QueryTypePanel::VPM1QueryTypePanel");

		// Main Panel contains the two other panels (query criteria and button bar)
		mainPanel.setBackground(backGroundColor);
		add(mainPanel);

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c=new GridBagConstraints();
		c.fill=GridBagConstraints.BOTH;
		c.gridwidth=GridBagConstraints.REMAINDER;
		c.weighty=0;
		c.weightx=1;
		c.insets = new Insets(1,1,1,1);
		gridbag.setConstraints(mainPanel,c);
		this.setLayout(gridbag);

		mainPanel.setLayout(gridbag);
		queryPanel.setLayout(gridbag);

		boolean b_activateOptionsButton = true;
		boolean b_activateReportingButton = true;

		// Embedded splitterPanel should not have optionpanel if not required
		if (anOptionsPanel == null) { 
			b_activateOptionsButton = false;
		}
		if (aReportPanel == null) { 
			b_activateReportingButton = false;
		}

		buttonPanel = buildButtonBar(b_activateOptionsButton, b_activateReportingButton);

		// Simple, intermediate and advanced panels always exist afterwards; a default is built
		// when none is given. Later code dereferences these three without null checks.
		if (aSimplePanel == null) {
			simpleQueryPanel = new VPM1QuerySimplePanel();
		} else {
			simpleQueryPanel = aSimplePanel;
		}

		if (anIntermediatePanel == null) {
			intermediateQueryPanel = new VPM1QueryIntermediate();
		} else {
			intermediateQueryPanel = anIntermediatePanel;
		}

		if (anAdvancedPanel == null) {
			advancedQueryPanel = new VPM1QueryAdvanced();
		} else {
			advancedQueryPanel = anAdvancedPanel;
		}

		if (anOptionsPanel != null) {
			optionsPanel = anOptionsPanel;
		}

		if (aReportPanel != null) {
			reportingPanel = aReportPanel;
		}

		//At startup, we only display the simple query and the button bar above it
		simpleQueryPanel.setVisible(true);
		intermediateQueryPanel.setVisible(false);
		advancedQueryPanel.setVisible(false);

		if(optionsPanel != null) {
			optionsPanel.setVisible(false);
		}

		if (reportingPanel != null) {
			reportingPanel.setVisible(false);
		}

		c.fill=GridBagConstraints.BOTH;
		c.gridwidth=GridBagConstraints.REMAINDER;
		c.weighty=0;
		c.weightx=1;
		gridbag.setConstraints(queryPanel,c);
		mainPanel.add(queryPanel);

		// The construction order is important= OptionPanel / Simple / Intermediate / Advanced
		// order of setVisible matter

		// add Options panel first of all
		if(optionsPanel != null) {
			gridbag.setConstraints(optionsPanel,c);
			queryPanel.add(optionsPanel);
		}

		gridbag.setConstraints(simpleQueryPanel,c);
		queryPanel.add(simpleQueryPanel);

		// Only the intermediate panel gets vertical weight, so it alone absorbs extra height. The
		// weight is reset to 0 for the panels after it.
		c.weighty=1;
		gridbag.setConstraints(intermediateQueryPanel,c);
		queryPanel.add(intermediateQueryPanel);

		c.weighty=0;
		gridbag.setConstraints(advancedQueryPanel,c);
		queryPanel.add(advancedQueryPanel);

		if (reportingPanel != null) {
			gridbag.setConstraints(reportingPanel,c);
			queryPanel.add(reportingPanel);
		}
		// The splitter is normally not set yet at construction time, so this returns early unless
		// one was installed some other way.
		updateSplitter(true);

	}

	/**
	 * @return  Panel with Button bar for mode change
	 */
	public Panel getButtonBar() {
		return buttonPanel;
	}

	/**
	 * @return buttonPanel
	 * @param flag is true on display options button
	 * @param flag1 is true on display reporting button
	 */
	private Panel buildButtonBar(boolean flag, boolean flag1) {
		vpmTrace.println("VPM1QueryTypePanel::buildButtonBar");
		Panel panel = new Panel();
		Panel panel1 = new Panel();

		Panel panel2;

		panel2 = new Panel();
		panel2.setLayout(new BorderLayout());
		panel2.add(panel, "West");
		panel2.add(panel1, "East");

		FlowLayout layout = new FlowLayout();
		// FlowLayout alignment 0 is LEFT and 2 is RIGHT. The same layout object is then shared by
		// both panels, so after setAlignment(2) both use the final RIGHT alignment.
		layout.setAlignment(0);
		panel.setLayout(layout);
		layout.setAlignment(2);
		panel1.setLayout(layout);

		//Create various widgets
		simpleQueryButton = new CATOvalButton(b_simpleQuery, false);
		intermediateQueryButton = new CATOvalButton(b_intermediateQuery, false);
		advancedQueryButton = new CATOvalButton(b_advancedQuery, false);

		if(flag1) {
			// The ">>" suffix marks the collapsed state; viewOptionsPanel and viewReportingPanel
			// switch it to a "<<" prefix when the panel opens.
			reportingButton = new CATOvalButton(b_reporting + " "  +  ">>", false);
		}

		if(flag) {
			optionsButton = new CATOvalButton(b_options + " "  +  ">>", false);
		}

		// Define icons for browse arrows
		Image image_up = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_hide.gif");
		Image image_down = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_show.gif");

		hideArrow = new ImageButton(image_up, image_up, b_hideQueryPanel);
		showArrow = new ImageButton(image_down, image_down, b_showQueryPanel);
		// Exactly one of the two arrows is visible at a time; viewQueryPanel swaps them together
		// with the query panel's visibility.
		showArrow.setVisible(false);

		panel.add(simpleQueryButton);
		panel.add(intermediateQueryButton);
		panel.add(advancedQueryButton);

		if(flag) {
			panel1.add(optionsButton);
		}

		if(flag1) {
			panel1.add(reportingButton);
		}
		panel1.add(hideArrow);
		panel1.add(showArrow);

		simpleQueryButton.addActionListener(this);
		intermediateQueryButton.addActionListener(this);

		if(flag1) {
			reportingButton.addActionListener(this);
		}

		if(flag) {
			optionsButton.addActionListener(this);
		}

		advancedQueryButton.addActionListener(this);

		hideArrow.addActionListener(this);
		showArrow.addActionListener(this);
		return panel2;

	}

	/**
	 * @return Panel for the intermediate query
	 */
	private Panel buildExtendedQuery() {
		vpmTrace.println("VPM1QueryTypePanel::buildExtendedQuery");
		BorderPanel borderpanel = new BorderPanel(2);
		borderpanel.setDALBorder(l_intermediateQueryTitle);
		borderpanel.setBackground(Color.yellow);
		return borderpanel;
	}

	/**
	 * @return Panel containing the query options
	 */
	private Panel buildOptionsPanel() {
		vpmTrace.println("VPM1QueryTypePanel::buildOptionsPanel");
		BorderPanel borderpanel = new BorderPanel(2);
		borderpanel.setDALBorder(l_optionsTitle);
		borderpanel.setBackground(Color.red);
		return borderpanel;
	}

	/**
	 * @return visibility status of simpleQueryButton
	 */
	public boolean isSimpleActivable() {
		return simpleQueryButton.isVisible();
	}

	/**
	 * Method to make the simple query button visible
	 * @param flag is true if the simple query button is to be made visible
	 */
	public void activateSimpleQuery(boolean flag) {
		vpmTrace.println("VPM1QueryTypePanel::activateSimpleQuery");
		simpleQueryButton.setVisible(flag);
		// Hiding a mode button also hides its panel, so no panel stays shown without a button to
		// reach it. Showing the button leaves the panel's visibility as it was.
		if (!flag) {
			simpleQueryPanel.setVisible(flag);
		}
		updateSplitter(true);
	}

	/**
	 * Method to make the simple query panel visible
	 * @param flag is true if the simple query panel is to be made visible
	 */
	public void displaySimpleQuery(boolean flag) {
		vpmTrace.println("VPM1QueryTypePanel::displaySimpleQuery");
		simpleQueryPanel.setVisible(flag);
		// Showing one query panel hides the other two, so at most one query type is visible.
		// Passing false only hides this one.
		if (flag) { 
			intermediateQueryPanel.setVisible(!flag);
			advancedQueryPanel.setVisible(!flag);
		}
		updateSplitter(true);
	}

	/**
	 * @return visibility status of intermediateQueryButton
	 */
	public boolean isIntermediateActivable() {
		return intermediateQueryButton.isVisible();
	}

	/**
	 * Method to make the intermediate query button visible
	 * @param flag is true if the intermediate query button is to be made visible
	 */
	public void activateIntermediateQuery(boolean flag) {
		vpmTrace.println("VPM1QueryTypePanel::activateIntermediateQuery");
		intermediateQueryButton.setVisible(flag);
		if (!flag) { 
			intermediateQueryPanel.setVisible(flag);
		}
		updateSplitter(true);
	}

	/**
	 * Method to make the intermediate query panel visible
	 * @param flag is true if the intermediate query panel is to be made visible
	 */
	public void displayIntermediateQuery(boolean flag) {
		vpmTrace.println("VPM1QueryTypePanel::displayIntermediateQuery");
		intermediateQueryPanel.setVisible(flag);
		if (flag) {
			simpleQueryPanel.setVisible(!flag);
			advancedQueryPanel.setVisible(!flag);
		}
		updateSplitter(true);
	}

	/**
	 * @return the visibility status of advancedQueryButton
	 */
	public boolean isAdvancedActivable() {
		return advancedQueryButton.isVisible();
	}

	/**
	 * Method to make the advanced query button visible
	 * @param flag is true if the advanced query button is to be made visible
	 */
	public void activateAdvancedQuery(boolean flag) {
		vpmTrace.println("VPM1QueryTypePanel::activateAdvancedQuery");
		advancedQueryButton.setVisible(flag);
		if (!flag) { 
			advancedQueryPanel.setVisible(flag);
		}
		updateSplitter(true);
	}

	/**
	 * Method to make the advanced query panel visible
	 * @param flag is true if the advanced query panel is to be made visible
	 */
	public void displayAdvancedQuery(boolean flag) {
		vpmTrace.println("VPM1QueryTypePanel::displayAdvancedQuery");
		advancedQueryPanel.setVisible(flag);
		if (flag) { 
			simpleQueryPanel.setVisible(!flag);
			intermediateQueryPanel.setVisible(!flag);
		}
		updateSplitter(true);
	}

	/**
	 * Method to make the query options button visible
	 * @param flag is true if the query options button is to be made visible
	 */
	public void activateQueryOptions(boolean flag) {
		if(optionsButton != null) {
			optionsButton.setVisible(flag);
			// Hiding the button also resets its label to the collapsed form and hides the options
			// panel. optionsPanel is non-null whenever optionsButton exists, because both come
			// from the same constructor argument.
			if (!flag) {
				optionsButton.setLabel(b_options + " "  +  ">>");
				optionsPanel.setVisible(flag);
			}
			updateSplitter(true);			
		}
	}

	/**
	 * Method to make the reporting button visible
	 * @param flag is true if the reporting Button is to be made visible
	 */
	public void activateReporting(boolean flag) {
		if (reportingButton != null) {
			reportingButton.setVisible(flag);
			if (!flag) {
				reportingButton.setLabel(b_reporting + " "  +  ">>");
				reportingPanel.setVisible(flag);
			}
			updateSplitter(true);
		}

	}

	/**
	 * Event handler
	 * @param ev is the event passed to be handled
	 */
	public void actionPerformed(ActionEvent ev) {
		vpmTrace.println("VPM1QueryTypePanel::actionPerformed");
		if (ev.getSource() == simpleQueryButton) {
			simpleQueryPanel.setVisible(true);
			intermediateQueryPanel.setVisible(false);
			advancedQueryPanel.setVisible(false);
			viewQueryPanel(true);
		} else if (ev.getSource() == intermediateQueryButton) {
			intermediateQueryPanel.setVisible(true);
			simpleQueryPanel.setVisible(false);
			advancedQueryPanel.setVisible(false);
			viewQueryPanel(true);
		} else if (ev.getSource() ==advancedQueryButton ) {
			advancedQueryPanel.setVisible(true);
			simpleQueryPanel.setVisible(false);
			intermediateQueryPanel.setVisible(false);
			viewQueryPanel(true);
		} else if (ev.getSource() == optionsButton) {
			// Toggles the panel based on its current visibility. This branch is reached only when
			// optionsButton exists, since a null source never equals the event source.
			if(optionsPanel.isVisible()) {
				viewOptionsPanel(false);
			} else {
				viewOptionsPanel(true);
			}
		} else if (ev.getSource() == reportingButton) {
			if(reportingPanel.isVisible()) {
				viewReportingPanel(false);	
			} else {
				viewReportingPanel(true);
			}
		} else if (ev.getSource() == hideArrow) {
			viewQueryPanel(false);
		} else if (ev.getSource() == showArrow) {
			viewQueryPanel(true);
		}

		// The view methods above already validate and update the splitter, so this repeats that
		// work once more after every event.
		invalidate();
		// Validate the enclosing container to avoid redraw issues
		// with the customized scroller
		getParent().getParent().validate();
	}

	public void setPanelToUpdate(Scroller newPanelToUpdate) {
		panelToUpdate = newPanelToUpdate;
		// Both scrolling query panels get the same scroller so they can re-lay it out when their
		// own contents change.
		intermediateQueryPanel.setPanelToUpdate(panelToUpdate);
		advancedQueryPanel.setContainerToUpdate(panelToUpdate);
	}

	// The Splitter Panel is used to update Scrroller Panel when hiding Panels	
	public void setSplitPanel(SplitPanel splitPanel) {
		splitterPanel = splitPanel;
	}
	public SplitPanel getSplitPanel() {
		return splitterPanel;
	}

	// Get the state of the compact mode in order to restore present size 
	public void updateSplitter(boolean compacted) {
		vpmTrace.println("VPM1QueryTypePanel::updateSplitter");
		if (splitterPanel == null) {
			return; // nothing to do !
		}
		if (compacted) {
			// Keep the unpacked position; while the query panel is hidden the divider is already
			// compacted, so the position kept when hiding stays.
			if (queryPanel.isVisible())
				unpackDividerLocation = splitterPanel.getDividerLocation();
			// Set the divider to full compacted size
			Dimension minimal = (super.getSize());
			if (splitterPanel.isLayoutVertical()) {
				// The divider is placed just past this panel's current size along the split axis:
				// width plus 1 when vertical, height plus 10 otherwise. A horizontal layout with
				// height 200 gives a divider at 210.
				currentDividerLocation = minimal.width + 1 ;
			} else
			{
				currentDividerLocation = minimal.height + 10 ;
			}
			vpmTrace.println("Computed compacted position " + currentDividerLocation);
			splitterPanel.setDividerLocation(currentDividerLocation);
			// Read the position back after setting it, because the splitter may clamp the
			// requested value. The equality test in the other branch compares against this clamped
			// value.
			currentDividerLocation = splitterPanel.getDividerLocation();
			vpmTrace.println("kept compacted position " + currentDividerLocation);
		} else
		{
			// Verify if the position has changed 
			// keep the current location
			int    currentLocation = splitterPanel.getDividerLocation();

			vpmTrace.println("calculated location  = " + currentLocation);
			vpmTrace.println("Stored  location     = " + currentDividerLocation);


			// if the same location has been chosen,
			// avoid coming back to a compact size
			if (currentDividerLocation == splitterPanel.getDividerLocation()) {
				vpmTrace.println("position ramain the same unpack to " + unpackDividerLocation);
				// When no compaction has happened yet, unpackDividerLocation is still -1 and is
				// passed to the splitter as is.
				splitterPanel.setDividerLocation(unpackDividerLocation);
				currentDividerLocation = unpackDividerLocation;
			} else
			{ // The position had been changed by the user
				vpmTrace.println("position has changed from " + currentDividerLocation + " to " + currentLocation); 

			}
		}
	}

	// User options Toggle auto hide keeps on Submit
	public void setAutoHide(boolean newOption) {
		option_autohide_query_criteria_on_submit = newOption;
	}

	// Hide the Query criteria if the autohide user option is on, otherwise show them
	public void autoHideQueryPanel() {
		// Called after a submit: when auto-hide is on, the criteria area collapses; otherwise it
		// is forced back into view.
		viewQueryPanel(! option_autohide_query_criteria_on_submit);
	}

	/**
	 * Method used to change the visibility status of the query panels
	 * @param flag is the new visibility status to be set
	 */
	private void viewQueryPanel(boolean flag) {
		vpmTrace.println("VPM1QueryTypePanel::viewQueryPanel");
		// Both branches run the same relayout sequence. Showing a hidden query panel restores the
		// unpacked splitter position, showing it again compacts the splitter to fit it, and hiding
		// keeps the shown position and compacts; the arrow swap and the visibility differ too.
		if(flag) {
			boolean wasHidden = !queryPanel.isVisible();
			hideArrow.setVisible(true);
			showArrow.setVisible(false);
			queryPanel.setVisible(true);
			buttonPanel.validate();
			invalidate();
			getParent().getParent().validate();
			updateSplitter(!wasHidden);
		} else {
			if (queryPanel.isVisible() && splitterPanel != null)
				unpackDividerLocation = splitterPanel.getDividerLocation();
			hideArrow.setVisible(false);
			showArrow.setVisible(true);
			queryPanel.setVisible(false);
			buttonPanel.validate();
			invalidate();
			getParent().getParent().validate();
			updateSplitter(true);
		}
	}

	/**
	 * Method used to change the visibility status of the options panel
	 * @param flag is the new visibility status to be set
	 */
	private void viewOptionsPanel(boolean flag) {
		vpmTrace.println("VPM1QueryTypePanel::viewOptionsPanel");
		optionsPanel.setVisible(flag);
		if (!flag) {
			optionsButton.setLabel(b_options+ " "  +  ">>");
			invalidate();
			getParent().getParent().validate();
			updateSplitter(true);
		} else {
			optionsButton.setLabel("<< "+ b_options );
			// Opening the options panel also reveals the query area, because the options panel
			// lives inside queryPanel and would otherwise stay hidden.
			viewQueryPanel(true);
		}
	}

	/**
	 * Method used to change the visibility status of the reporting panel
	 * @param flag is the new visibility status to be set
	 */
	private void viewReportingPanel(boolean flag) {
		vpmTrace.println("VPM1QueryTypePanel::viewReportingPanel");
		reportingPanel.setVisible(flag);
		if (!flag) {
			reportingButton.setLabel(b_reporting+ " "  +  ">>");
			invalidate();
			getParent().getParent().validate();
			updateSplitter(true);
		} else {
			reportingButton.setLabel("<< "+ b_reporting );
			viewQueryPanel(true);
		}
	}

	/**
	 * Method to return an ideal size, which the query panel likes to have, considering
	 * the minimum size and the viewport width of the scroller.
	 * return Dimension of the query panel in the ideal size.
	 */
	public Dimension getPreferredSize() {
		vpmTrace.println("VPM1QueryTypePanel::getPreferedSize");
		if (panelToUpdate == null) return super.getPreferredSize();
		else {
			// Width follows the scroller viewport but never drops below the minimum width, so the
			// panel fills the visible area without a horizontal scroll. Height is always the
			// minimum height. With a viewport of 800 and a minimum of 600x150, the result is
			// 800x150.
			Dimension area = panelToUpdate.getViewportSize();
			Dimension ideal = getMinimumSize();

			int h = ideal.height;
			int w = area.width < ideal.width ? ideal.width : area.width;

			return new Dimension (w,h);                                                                             
		}       
	}

	/**
	 * Method used to return the minimum size of the panel
	 * @return the minimum size of the pane
	 */
	public Dimension getMinimumSize() {
		// This only adds a trace line around the inherited minimum size, which getPreferredSize
		// relies on for its height.
		Dimension d = super.getMinimumSize();
		vpmTrace.println("VPM1QueryTypePanel::getMinimumSize"); 
		return d; 
	}


}
