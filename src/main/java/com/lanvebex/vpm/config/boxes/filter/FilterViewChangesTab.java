/*
 * Panel that lets the user filter changes by actions, by ECO, or by neither, through three radio
 * buttons in one group. Choosing a button runs setSubPanelState, which shows the action panel, the
 * ECO sub-panel or neither, then sends the command "enableCH" to the registered listeners. The
 * action panel and the FilterViewECOSubPanel are the two cards in the center; many getters and
 * setters delegate straight to the action panel, while the ECO mode and name come from the
 * sub-panel. The listener list is appended and copied under this object's lock.
 */
package com.lanvebex.vpm.config.boxes.filter;

import com.lanvebex.catweb.base.swing.CATButtonGroup;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.vpm.config.boxes.chooser.CfgViewChooserModification;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

public class FilterViewChangesTab extends javax.swing.JPanel {

	/**
	 * ActionListener objects notified by fireAction.
	 */
	protected java.util.Vector Listeners;
	
	private javax.swing.JPanel selectorPanel;
	private FilterViewECOSubPanel ecoPanel;
	private CfgViewChooserModification actionPanel;

	private CATJRadioButton actionSelection;
	private CATJRadioButton ecoSelection;
	private CATJRadioButton noECOActionSelection;

	private CATButtonGroup changeLevelSelector;

    public static final String ACTIONS = CfgNLS.getNLS("ACT_Changes");
    public static final String ECOS = CfgNLS.getNLS("ECO_Changes");
    public static final String NO_ECO_ACTIONS = CfgNLS.getNLS("NO_ECO_ACTION_Changes");
	
	/**
	 * creation method
	 */
	public FilterViewChangesTab(byte[] extxml, String sName) {
        // Created before setSubPanelState runs below, because that call already fires an event and
        // fireAction clones this Vector; no listener is registered yet at that point, so the first
        // "enableCH" reaches nobody.
        Listeners     = new Vector(0);

		this.setLayout(new BorderLayout());

		this.selectorPanel = new javax.swing.JPanel(new GridLayout(2, 1));

		this.changeLevelSelector = new CATButtonGroup();

		this.ecoSelection = new CATJRadioButton(ECOS, false);
		// The action button starts selected, so the first setSubPanelState shows the action panel.
		this.actionSelection = new CATJRadioButton(ACTIONS, true);
		this.noECOActionSelection = new CATJRadioButton(NO_ECO_ACTIONS, false);


		this.changeLevelSelector.add(ecoSelection);
		this.selectorPanel.add(ecoSelection);
		this.changeLevelSelector.add(actionSelection);
		this.selectorPanel.add(actionSelection);
		this.changeLevelSelector.add(noECOActionSelection);

		this.add(this.selectorPanel, BorderLayout.NORTH);

		this.actionPanel = new CfgViewChooserModification(extxml, sName);
		this.actionPanel.setEnabled(false);
		this.actionPanel.setVisible(false);

		this.ecoPanel = new FilterViewECOSubPanel(extxml, sName);
		this.ecoPanel.setEnabled(false);
		this.ecoPanel.setVisible(false);
		CardLayout cardManager = new CardLayout();

		//
		// Card panel in the center holding either the standard action panel
		// or the eco sub panel
		//
		JPanel theMainViewChooser = new JPanel(cardManager);
		//Nom Arbitraire
		theMainViewChooser.add(actionPanel,ACTIONS);
		// The card names are the same localized strings that label the action and ECO radio
		// buttons.
		theMainViewChooser.add(ecoPanel,ECOS);
		this.add(theMainViewChooser , BorderLayout.CENTER);


		this.setSubPanelState();

        // One listener serves all three buttons, since setSubPanelState reads the current
        // selection itself.
        ActionListener actionListener = new ActionListener() {

					public void actionPerformed(ActionEvent e1) {
						System.out.println("Action performed on actionSelection button");
						setSubPanelState();
					}
        };
		this.actionSelection.addActionListener(actionListener);
		this.ecoSelection.addActionListener(actionListener);
		this.noECOActionSelection.addActionListener(actionListener);
		this.actionSelection.setSelected(true);


	}

	private void setSubPanelState () {
		System.out.println("FilterViewChangesTab.setSubPanelState() ");
		// Exactly one branch runs: the action choice shows only the action panel, the no-ECO
		// choice hides both, and otherwise, as with the ECO button, only the ECO sub-panel is
		// shown; each branch sends "enableCH".
		if(this.actionSelection.isSelected()) {
			this.ecoPanel.setEnabled(false);
			this.ecoPanel.setVisible(false);
			this.actionPanel.setEnabled(true);
			this.actionPanel.setVisible(true);
			fireAction("enableCH");
		}
		else if(this.noECOActionSelection.isSelected()) {
			this.actionPanel.setEnabled(false);
			this.actionPanel.setVisible(false);
			this.ecoPanel.setEnabled(false);
			this.ecoPanel.setVisible(false);
			fireAction("enableCH");
		}
		else {
			this.actionPanel.setEnabled(false);
			this.actionPanel.setVisible(false);
			this.ecoPanel.setEnabled(true);
			this.ecoPanel.setVisible(true);
			fireAction("enableCH");
		}
	}

	public boolean isECOFilterSet() {
		return this.ecoPanel.isFilterSet();
	}

	/**
	 * Returns "MODIFICATIONS" for the action choice; for the two other choices it returns the ECO
	 * sub-panel's own mode, which is "NONE_SELECTED" after a reset.
	 */
	public String getSelectionMode() {
	    if (this.actionSelection.isSelected()) {
	    	return "MODIFICATIONS";
	    }

		return this.ecoPanel.getSelectionMode();
	}

	public CompoundQueryObject[] getQueriedObject() {
        return actionPanel.getQueriedObject();
	}

	public boolean isQueryToBeSaved() {
		return actionPanel.isSearchCriteriaToBeSaved();
	}

	public DescriptionFilterIDL[] getSearchCriteria(Vector usages) {
		return actionPanel.getSearchCriterion(usages);
	}

	public String getFilterCriteriaType() {
		return actionPanel.getFilterCriteriaType();
	}

	public void setSearchCriteria(DescriptionFilterIDL[] search, boolean forceReset) {
		this.actionPanel.setSearchCriterion(search, forceReset);
	}

	public void updateSaveQryChkBox(boolean allowSave, String selCriteriaName) {
		this.actionPanel.updateSaveQryChkBox(allowSave, selCriteriaName);
	}

	/**
	 * Gives a name only in mode "ECO_SPECIFIED"; with the action choice getSelectionMode returns
	 * "MODIFICATIONS", so the result is null.
	 */
	public String getSpecifiedECO() {
		String sRetECO = null;
		if(getSelectionMode().equals("ECO_SPECIFIED")) {
			sRetECO = this.ecoPanel.getSpecifiedECO();
		}

		return sRetECO;
	}

	public void setSelectedMods(BaseObject[] objs) {
		this.actionPanel.setSelectedMods(objs);
	}

	public Vector getSelectedMods() {
		return this.actionPanel.getSelectedMods();
	}

	public void setAvailable(Vector usages) {
		this.actionPanel.setAvailable(usages);
	}

  /**
   * Listeners are copied under the lock and called outside it, so a listener that registers
   * another during dispatch does not change the current loop.
   */
  public void fireAction(String fireCommand) {
    
    Vector listeners = null;
    synchronized (this) {
      listeners = (Vector)Listeners.clone();
    }
    ActionEvent event = new ActionEvent (this, 0, fireCommand);
    for (int cpt =0; cpt < listeners.size();  cpt++) {
      ((ActionListener)listeners.elementAt(cpt)).actionPerformed(event);
    }
  }

  public synchronized void addActionListener (ActionListener  newListener) {
    if (Listeners == null) {
      Listeners = new Vector(1);
    }
    Listeners.addElement(newListener);
}

	/**
	 * Puts the ECO sub-panel back to its none choice and clears the action panel's selections,
	 * then clicks the action button; doClick fires the shared listener, so setSubPanelState shows
	 * the action panel again and sends "enableCH".
	 */
	public void resetECOSubPanel() {
		if(this.ecoPanel!=null){
			this.ecoPanel.reset();
		}
		if(this.actionPanel!=null){
			this.actionPanel.setEnabled(false);
			this.actionPanel.setVisible(false);
			this.actionPanel.setSelected(null);
			this.actionPanel.setSelectedMods(null);
		}
		if(this.actionSelection!=null){
			this.actionSelection.setSelected(true);
			this.actionSelection.doClick();
		}
	}
	
	public void setECOSubPanelVisible(){
		this.ecoSelection.setSelected(true);
		this.setSubPanelState();
	}
	
	/**
	 * With a non-empty mode the tab is reset first, then the ECO sub-panel takes that mode and, if
	 * given, the name; for example ("ECO_SPECIFIED", name) makes getSpecifiedECO return that name.
	 * With a null or empty mode nothing is reset, but the ECO choice is still selected and its
	 * sub-panel shown.
	 */
	public void setECOFilterData(String modeECO,String nameECO){
        if( modeECO != null && !modeECO.equals("")) {
            resetECOSubPanel();
    	    if(this.ecoPanel!=null){
    		    this.ecoPanel.setECOSelectionMode(modeECO);
    		    if( nameECO != null && !nameECO.equals(""))
    		        this.ecoPanel.setSpecifiedECO(nameECO);
    	    }
        }
    	this.setECOSubPanelVisible();
	}
	
 	
	
}
