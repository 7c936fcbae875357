/*
 * Sub-panel for choosing how changes are filtered by ECO: released, in work, one named ECO, or
 * none. Four radio buttons in one group sit in rows 0 to 3 of an inner bordered panel; below it, a
 * row with a label, a read-only SingleEntityResultDisplay and an EntitySearchButton is shown only
 * while the named-ECO choice is selected. setSubPanelState keeps that row in step with the
 * selection and runs after each button action and after setECOSelectionMode. getSelectionMode maps
 * the selection to a mode string that setECOSelectionMode accepts back, and reset returns to the
 * none choice with an empty name field.
 */
package com.lanvebex.vpm.config.boxes.filter;

import com.lanvebex.catweb.base.swing.CATButtonGroup;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.vpm.config.impl.CfgNLS;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;

public class FilterViewECOSubPanel extends CATJPanel {

	private CATJPanel specifyECOSubPanel;
	private CATJPanel ecoSelectionPanel;

	private CATJRadioButton releasedSelection;
	private CATJRadioButton inworkSelection;
	private CATJRadioButton specifyECOSelection;
	private CATJRadioButton specifyNONESelection;

	private CATButtonGroup ecoSelector;

    /**
     * Entity type passed to EntitySearchButton, so its dialog offers only this one type.
     */
    protected final String ECO_ENTITY_NAME = "ENOVIA_ECO";
	/**
	 * Shows the name of the ECO picked through the search button; getSpecifiedECO reads its text.
	 */
	private SingleEntityResultDisplay specECOField = null;

	private final String ECO_IN_WORK	= CfgNLS.getNLS("ECO_IN_WORK");
	private final String ECO_RELEASED	= CfgNLS.getNLS("ECO_RELEASED");
	private final String ECO_SPECIFY	= CfgNLS.getNLS("ECO_SPECIFY");
	private final String ECO_NAME	    = CfgNLS.getNLS("ECO_Name");
	private final String ECO_NONE	    = CfgNLS.getNLS("NO_Changes_By_ECO");

	public FilterViewECOSubPanel(byte[] extxml, String sName) {

		GridBagLayout localGridBagLayout = new GridBagLayout();
		this.setLayout(localGridBagLayout);
		GridBagConstraints localGridBagConstraints = new GridBagConstraints();

		GridBagLayout localECOSelectionPanelGridBag = new GridBagLayout();

	    this.ecoSelectionPanel = new CATJPanel(localECOSelectionPanelGridBag);
	    GridBagConstraints localEcoGridBagConstraints = new GridBagConstraints();

		this.ecoSelector = new CATButtonGroup();

		this.releasedSelection = new CATJRadioButton(ECO_RELEASED, false);
		this.inworkSelection = new CATJRadioButton(ECO_IN_WORK, false);
		this.specifyECOSelection = new CATJRadioButton(ECO_SPECIFY, false);
		// The none choice starts selected, so the named-ECO row is hidden at construction.
		this.specifyNONESelection = new CATJRadioButton(ECO_NONE, true);


		this.ecoSelector.add(this.releasedSelection);
        // One constraints object serves all four buttons and only gridy changes afterward, so each
        // later button keeps column 0, the WEST anchor and horizontal fill; setConstraints stores
        // a copy, so changing gridy does not move buttons already placed.
        localEcoGridBagConstraints.gridx = 0;
        localEcoGridBagConstraints.gridy = 0;
        localEcoGridBagConstraints.gridwidth = 1;
        localEcoGridBagConstraints.gridheight = 1;
        localEcoGridBagConstraints.weightx = 0.5;
        localEcoGridBagConstraints.weighty = 0.5;
        localEcoGridBagConstraints.anchor = localEcoGridBagConstraints.WEST;
        localEcoGridBagConstraints.fill = localEcoGridBagConstraints.HORIZONTAL;
        localECOSelectionPanelGridBag.setConstraints(this.releasedSelection, localEcoGridBagConstraints);
        this.ecoSelectionPanel.add(this.releasedSelection);

        localEcoGridBagConstraints.gridy = 1;
		localECOSelectionPanelGridBag.setConstraints(this.inworkSelection, localEcoGridBagConstraints);
		this.ecoSelector.add(this.inworkSelection);
		this.ecoSelectionPanel.add(this.inworkSelection);

		localEcoGridBagConstraints.gridy = 2;
		this.ecoSelector.add(this.specifyECOSelection);
		localECOSelectionPanelGridBag.setConstraints(this.specifyECOSelection, localEcoGridBagConstraints);
		this.ecoSelectionPanel.add(this.specifyECOSelection);
		
		
	    localEcoGridBagConstraints.gridy = 3;
		this.ecoSelector.add(this.specifyNONESelection);
		localECOSelectionPanelGridBag.setConstraints(this.specifyNONESelection, localEcoGridBagConstraints);
		this.ecoSelectionPanel.add(this.specifyNONESelection);

		localGridBagConstraints.gridx = 0;
		localGridBagConstraints.gridy = 0;
		localGridBagConstraints.gridwidth = 1;
		localGridBagConstraints.gridheight = 1;
		localGridBagConstraints.weightx = 0.5;
		localGridBagConstraints.anchor = localGridBagConstraints.WEST;
		localGridBagConstraints.fill = localGridBagConstraints.HORIZONTAL;
		localGridBagLayout.setConstraints(this.ecoSelectionPanel, localGridBagConstraints);
		this.add(this.ecoSelectionPanel);


		// Placed in row 1 under the buttons with the same outer constraints, and hidden until the
		// named-ECO choice is made.
		this.specifyECOSubPanel = this. createSpecifyECOSubPanel(extxml, sName);
		localGridBagConstraints.gridy = 1;
		localGridBagLayout.setConstraints(this.specifyECOSubPanel, localGridBagConstraints);
		this.add(this.specifyECOSubPanel);
		this.specifyECOSubPanel.setEnabled(false);
		this.specifyECOSubPanel.setVisible(false);


		this.setSubPanelState();

        ActionListener aActionListener = new ActionListener() {

					public void actionPerformed(ActionEvent e1) {
					setSubPanelState();
					}
        };
		this.releasedSelection.addActionListener(aActionListener);
		this.inworkSelection.addActionListener(aActionListener);
		this.specifyECOSelection.addActionListener(aActionListener);
		this.specifyNONESelection.addActionListener(aActionListener);
		
	    this.ecoSelectionPanel.setBorder(BorderFactory.createEtchedBorder());

	}

	private void setSubPanelState () {
		// Only the named-ECO choice shows the name row; each other choice, including none, hides
		// it.
		if(this.specifyECOSelection.isSelected()) {
			this.specifyECOSubPanel.setEnabled(true);
			this.specifyECOSubPanel.setVisible(true);
		}
		else {
			this.specifyECOSubPanel.setEnabled(false);
			this.specifyECOSubPanel.setVisible(false);
		}
	}

	private CATJPanel createSpecifyECOSubPanel(byte[] extxml, String sName) {

		GridBagLayout localGridBagLayout = new GridBagLayout();
		CATJPanel specifyECOSubPanel = new CATJPanel(localGridBagLayout);
		GridBagConstraints localFigConstraints = new GridBagConstraints();

		CATJLabel ecoNameLbl = new CATJLabel(ECO_NAME);
		localFigConstraints.gridx = 0;
		localFigConstraints.gridy = 0;
		localFigConstraints.gridwidth = 1;
		localFigConstraints.gridheight = 1;
		localFigConstraints.anchor = localFigConstraints.WEST;
		localFigConstraints.fill = localFigConstraints.HORIZONTAL;
		localGridBagLayout.setConstraints(ecoNameLbl, localFigConstraints);
		specifyECOSubPanel.add(ecoNameLbl);

	    // Read-only, so its text changes only through setResults from the search button,
	    // setSpecifiedECO or reset.
	    this.specECOField = new SingleEntityResultDisplay();
	    this.specECOField.setEditable(false);
	    localFigConstraints.gridx = 1;
	    localGridBagLayout.setConstraints(this.specECOField, localFigConstraints);
	    specifyECOSubPanel.add(this.specECOField);

	    EntitySearchButton searchButton = new EntitySearchButton(ECO_ENTITY_NAME, this.specECOField);
	    searchButton.setText(CfgNLS.getNLS("Search"));
		localFigConstraints.gridx = 2;
	    // fill is switched to NONE so the button keeps its preferred width instead of stretching
	    // like the label and the field.
	    localFigConstraints.fill = localFigConstraints.NONE;
		localGridBagLayout.setConstraints(searchButton, localFigConstraints);
		specifyECOSubPanel.add(searchButton);



		return specifyECOSubPanel;
	}

	/**
	 * False only for "NONE_SELECTED"; each of the three ECO modes counts as a set filter.
	 */
	public boolean isFilterSet() {
		if(this.getSelectionMode().equals("NONE_SELECTED"))
			return false;
		else
			return true;
	}

	/**
	 * Checked in the order named, released, in work; with the none button chosen, or no button
	 * selected, "NONE_SELECTED" is returned.
	 */
	public String getSelectionMode() {
		if(this.specifyECOSelection.isSelected()) {
			return "ECO_SPECIFIED";
		}
		else if(this.releasedSelection.isSelected()) {
			return "ECO_RELEASED";
		}
		else if(this.inworkSelection.isSelected()) {
			return "ECO_INWORK";
		}
		else {
			return "NONE_SELECTED";
		}
	}

        /**
         * Takes the strings getSelectionMode returns; any other value, "NONE_SELECTED" included,
         * leaves the buttons as they are but still refreshes the name row. iECOMode must not be
         * null, since equals is called on it.
         */
        public void setECOSelectionMode(String iECOMode) {
            if ( iECOMode.equals("ECO_SPECIFIED") ) {
                specifyECOSelection.setSelected(true);
            } else if ( iECOMode.equals("ECO_RELEASED") ) {
                releasedSelection.setSelected(true);
            } else if ( iECOMode.equals("ECO_INWORK") ) {
                inworkSelection.setSelected(true);
            }
            setSubPanelState();
        }

	/**
	 * Null unless the named-ECO choice is selected, even when the field still holds a name.
	 */
	public String getSpecifiedECO() {
		String sECO = null;
		if(getSelectionMode().equals("ECO_SPECIFIED")) {
			sECO = this.specECOField.getText();
		}

		return sECO;
	}

        public void setSpecifiedECO(String iECO) {
            this.specECOField.setText(iECO);
        }

	/**
	 * Selects the none button and clears each other button, hides the name row, and empties the
	 * name field through setResults, which also replaces its stored entity with an empty one.
	 */
	public void reset(){
		Enumeration cpnMRs = ecoSelector.getElements();

            	while( cpnMRs.hasMoreElements() ) {
			CATJRadioButton jrb1 = (CATJRadioButton)cpnMRs.nextElement();
                	if(jrb1==this.specifyNONESelection)
                		jrb1.setSelected(true);
                	else
                		jrb1.setSelected(false);
            	}
            
            if(this.specifyECOSubPanel!=null){
                this.specifyECOSubPanel.setEnabled(false);
                this.specifyECOSubPanel.setVisible(false);
            }
            
            if(this.specECOField!=null){
                this.specECOField.setResults(new Vector(0));
            }
		
	}

}
