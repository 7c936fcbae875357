/*
 * Runs a modal dialog in which the user picks a partner group and an exchange type and asks the
 * master CATlet to remove that group for that exchange type. initialize takes the DecMgr model
 * from the master CATlet, registers the CATlet, the command itself and the model's property
 * changes, and must run before start. start builds the two-row panel and then asks the model for
 * partner groups, and SEND_DATA_TO_COMMAND_VIEW events fill both combo boxes. Picking a group
 * fires event type 25, picking an exchange type while a group is selected fires type 29, and
 * decMgrDataChanged forwards both to the model. OK fires COMMAND_REMOVE_PARTNERGROUP, and OK or
 * Cancel closes the dialog.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATButtonGroup;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.border.EtchedBorder;

public class RemovePartnerGroupCommand extends Command  implements ActionListener, DecMgrListener, PropertyChangeListener  {
	protected CATJLabel labelPartnerGroup;
    protected CATJComboBox comboPartnerGroups;
	protected CATJPanel panelRemovePartnerGroup;
    protected CATJPanel panelRadioButton;
    protected CATJLabel labelExchangeKind;
    protected CATJRadioButton importRadioButton;
    protected CATJRadioButton exportRadioButton;
    protected CATButtonGroup CATButtonGroup;
    protected CATJLabel labelPartnerGroupExchangeType;
    protected CATJComboBox comboPartnerGroupExchangeType;
	/**
	 * Created in start and disposed on OK or Cancel; getGUI returns null before start.
	 */
	protected OKCancelCommandDialog dialog = null;
    /**
     * Created by the first addPropertyChgListener call; initialize registers the master CATlet
     * here, so it receives COMMAND_REMOVE_PARTNERGROUP.
     */
    protected PropertyChangeSupport localPropertyChangeSupport;
	/**
	 * The command's own DecMgr listeners, created in initialize after a model is found; it
	 * contains this command, so its combo events come back to decMgrDataChanged.
	 */
	protected Vector listenerList;
	
	public RemovePartnerGroupCommand() {
        super();
        // One slot for the DecMgr model, filled in initialize.
        this.models = new Model[1];
    }

    public void initialize() {
        models[0] = ((SupplierChainCATlet)(getMasterCATlet())).getDecMgrModel();
        // With no model, no listener is registered and listenerList stays null.
        if(models[0] == null) return;
        
        addPropertyChgListener(((SupplierChainCATlet)(getMasterCATlet())));
        listenerList = new Vector();
		addDecMgrListener(this);
        ((DecMgrModel)models[0]).addPropertyChangeListener(this);
    }

    public void start() {
		createRemovePartnerGroupPanel();
        dialog = new OKCancelCommandDialog((JCATlet)getMasterCATlet(),DecMgrConstants.removePartnerGroup);
		dialog.stopCommandOnClose(this);
		dialog.OKButton.addActionListener(this);
		// The panel is built before the model request that follows, because the answer may arrive
		// through propertyChange, which writes into both combo boxes.
		dialog.cancelButton.addActionListener(this);
		((DecMgrModel)models[0]).getPartnerGroupIDMainForCommand();
		dialog.getContentPane().add("Center", panelRemovePartnerGroup);
		dialog.linkToComponent(getMasterCATlet());
		dialog.centerDialog();
		// The height is 185 pixels, against 135 for the single-combo partner dialog, to fit the
		// second row.
		dialog.setSize(new Dimension(300,185));
		dialog.show();
		dialog.setModal(true);
    }

    public void stop() {
    }

    public void cleanup() {
        removePropertyChgListener(((SupplierChainCATlet)(getMasterCATlet())));
		removeDecMgrListener(this);
        ((DecMgrModel)models[0]).removePropertyChangeListener(this);
    }

    public void suspend() {
    }

    public void resume() {
    }
    
    /**
     * Synchronized lazy creation; PropertyChangeSupport keeps duplicates, so a listener added
     * twice is notified twice.
     */
    public synchronized void addPropertyChgListener(PropertyChangeListener listener) { 
        if (this.localPropertyChangeSupport == null) {
            this.localPropertyChangeSupport = new PropertyChangeSupport(this);
        }
        
        this.localPropertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     Remove a PropertyChangeEvent.
     */
    public synchronized void removePropertyChgListener(PropertyChangeListener listener) { 
        // Does nothing when no listener was registered.
        if (this.localPropertyChangeSupport != null) {
            this.localPropertyChangeSupport.removePropertyChangeListener(listener);
        }
    }
    
	/**
	 * An outer panel with a titled etched border holds an inner grid. Row 0 has the group label
	 * and combo, and row 1 the exchange-type label and combo, with labels in column 0 at weight 0
	 * and combos in column 1 at weight 1. The constraints object is shared, so the inner panel
	 * goes into the outer panel with the last settings: column 1, row 1, weight 1, insets 5.
	 */
	private void createRemovePartnerGroupPanel() {
		this.panelRemovePartnerGroup= new CATJPanel();
        GridBagLayout gridbag = new GridBagLayout();
        this.panelRemovePartnerGroup.setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(20,30,20,30);
        c.gridwidth = 1;
        c.gridheight= 1;
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;                
        this.panelRemovePartnerGroup.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(),DecMgrConstants.removePartnerGroup));
        
		CATJPanel innerPanel = new CATJPanel();
        GridBagLayout gridbag1 = new GridBagLayout();
        innerPanel.setLayout(gridbag1);
        c.insets = new Insets(5,5,5,5);
        c.gridx = 0;
        c.gridy = 0;        
        c.weightx = 0;
        this.labelPartnerGroup = new CATJLabel(DecMgrConstants.partnerGroupID);
        innerPanel.add(this.labelPartnerGroup,c);
        c.gridx = 1;
        c.gridy = 0;        
        c.weightx = 1.0;
        this.comboPartnerGroups = new CATJComboBox();
        // Attached before any item exists, so selections made while the box is filled reach
        // actionPerformed.
        this.comboPartnerGroups.addActionListener(this);
		this.comboPartnerGroups.setName("comboPartnerGroups");
        innerPanel.add(this.comboPartnerGroups,c);

        c.gridx = 0;
        c.gridy = 1;        
        c.weightx = 0;
        this.labelExchangeKind = new CATJLabel(DecMgrConstants.exchangeType);
        innerPanel.add(this.labelExchangeKind,c);
        c.gridx = 1;
        c.gridy = 1;        
        c.weightx = 1.0;
        this.comboPartnerGroupExchangeType = new CATJComboBox();
        this.comboPartnerGroupExchangeType.addActionListener(this);
		this.comboPartnerGroupExchangeType.setName("comboPartnerGroupExchangeType");
        innerPanel.add(this.comboPartnerGroupExchangeType,c);
        
        this.panelRemovePartnerGroup.add(innerPanel,c);
    }

    public void actionPerformed(ActionEvent e) {
        // A fresh table per event; its values are single Strings, not arrays.
        Hashtable table = new Hashtable();
        if (this.dialog != null) {
            if (e.getSource() == this.dialog.OKButton) {
                String igcPartnerGroup;
                String igcPartnerGroupExchangeType;

                igcPartnerGroup = (String)(this.comboPartnerGroups.getSelectedItem());
                igcPartnerGroupExchangeType = (String)(this.comboPartnerGroupExchangeType.getSelectedItem());

				// The group is checked before the exchange type. A blank value shows an error,
				// hides and re-shows the dialog and returns before the close block, so the dialog
				// stays open.
				if (igcPartnerGroup == null || igcPartnerGroup.trim().equals(""))
                {
                    CATJOptionPane.showMessageDialog(this.dialog, DecMgrConstants.EmptyExchangeProject, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
                    this.dialog.setVisible(false);
                    this.dialog.show();
                    return;
                }
				if (igcPartnerGroupExchangeType == null || igcPartnerGroupExchangeType.trim().equals(""))
                {
                    CATJOptionPane.showMessageDialog(this.dialog, DecMgrConstants.EmptyExchangeType, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
                    this.dialog.setVisible(false);
                    this.dialog.show();
                    return;
                }                
                // Listeners run synchronously inside firePropertyChange, so the wait cursor spans
                // their work; with a null old value the event is delivered even if an equal table
                // was sent before.
                CommonSupport.showWaitingCursor();
                this.dialog.setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));                
                
                table.put("PARTNER_GROUP_IDS", igcPartnerGroup);
                // The group ID is sent as displayed, while the exchange type is translated back
                // from view text to its model value.
                table.put("PARTNER_GROUP_EXCHANGE_TYPE", SupplierChainCATlet.translatTheTextFromViewToModel(igcPartnerGroupExchangeType));
                this.localPropertyChangeSupport.firePropertyChange("COMMAND_REMOVE_PARTNERGROUP", null, table);
                CommonSupport.hideWaitingCursor();
                this.dialog.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
            }

            else if (e.getSource().equals(this.comboPartnerGroups)) {
                String igcPartnerGroup = (String)(this.comboPartnerGroups.getSelectedItem());
                if (igcPartnerGroup == null || igcPartnerGroup.trim().compareTo("") == 0) {}
                else {
                    table.put("PARTNER_GROUP_IDS", igcPartnerGroup);
                    this.fireDecMgrEvent(25, table);
                }	
            }
            else if (e.getSource().equals(this.comboPartnerGroupExchangeType)) {
                String igcPartnerGroup = (String)(this.comboPartnerGroups.getSelectedItem());
                String igcPartnerGroupExchangeType = (String)(this.comboPartnerGroupExchangeType.getSelectedItem());
                if (igcPartnerGroup == null || igcPartnerGroup.trim().compareTo("") == 0) {}
                else {
                    if ( igcPartnerGroupExchangeType == null || igcPartnerGroupExchangeType.trim().compareTo("") == 0) {}
                    else {
                        table.put("PARTNER_GROUP_IDS", igcPartnerGroup);
                        table.put("PARTNER_GROUP_EXCHANGE_TYPE", SupplierChainCATlet.translatTheTextFromViewToModel(igcPartnerGroupExchangeType));
                        this.fireDecMgrEvent(29, table);
                    }
                }	
            }
        }
        
		// Reached after the OK work above or on Cancel: the button listeners are removed, the
		// dialog is disposed and an UNSELECTED CommandEvent is fired.
		if (e.getSource() == this.dialog.OKButton || e.getSource() == this.dialog.cancelButton) {
            this.dialog.OKButton.removeActionListener(this);
		    this.dialog.cancelButton.removeActionListener(this);
			this.dialog.dispose();
			
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
		
	}

  /**
  * Fills the combo boxes with the partner groups and exchange types the model sends
  * to the command view.
  */
  public void propertyChange(PropertyChangeEvent evt)  {
      
	  // Other property names are ignored.
	  if (evt.getPropertyName().equals("SEND_DATA_TO_COMMAND_VIEW")) {
        Hashtable tableNewValue = (Hashtable) evt.getNewValue();
        String[] data;
        String key;
        Enumeration keys;
        
        // Each value is cast to String[]. PARTNER_GROUP_IDS fills the group combo and
        // PARTNER_GROUP_EXCHANGE_TYPE fills the exchange-type combo, so a table with only one of
        // these keys refreshes only that combo.
        keys = tableNewValue.keys();
        while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            data = (String[]) tableNewValue.get(key);
            if (key.equals("PARTNER_GROUP_IDS")) {
                this.addElementsToComboBox(this.comboPartnerGroups, data);
            }
            else if (key.equals("PARTNER_GROUP_EXCHANGE_TYPE")) {
                this.addElementsToComboBox(this.comboPartnerGroupExchangeType, data);
            }
        }
      }
  }

   /**
    * Forwards the filter events fired by this command to the model, which answers
    * through a property change.
    */
    public void decMgrDataChanged(DecMgrEvent e) {
        // Types 25 and 29 go to the model with their data unchanged; any other type is dropped.
        switch (e.getWhatIsChanged()) {
            case 25:
                ((DecMgrModel)models[0]).getMoreInfoFromModel(e.getWhatIsChanged(), e.getChangedData());
				break;
            case 29:
                ((DecMgrModel)models[0]).getMoreInfoFromModel(e.getWhatIsChanged(), e.getChangedData());
				break;
            default:
				break;
		}
	}    
    
	public void addElementsToComboBox(CATJComboBox comboBox, String [] items) {
        // The listener is removed only while clearing, so emptying fires no selection, while items
        // added afterwards still can.
        if (comboBox.getItemCount() > 0) {
            comboBox.removeActionListener(this);
            comboBox.removeAllItems();
            comboBox.addActionListener(this);
        }
        // Null items leave the combo box empty.
        if  (items == null)  return;
        for (int i=0; i < items.length; i++) {
            // Model values are translated for display; on the way back only the exchange type is
            // translated, while the group ID is sent as shown.
            comboBox.addItem(SupplierChainCATlet.translatTheTextFromModelToView(items[i]));
        }
	}

    public void fireDecMgrEvent(int eventType, Hashtable tableData) {
		Vector targets = new Vector();
        DecMgrEvent decMgrEvent = new DecMgrEvent(this, eventType, tableData);

        synchronized(this){
            // Cloned under the lock used by add and remove, so listeners may change the list while
            // this loop dispatches.
            targets = (Vector) listenerList.clone();
        }
        for (int i = 0; i < targets.size(); i++) {
            ((DecMgrListener)targets.elementAt(i)).decMgrDataChanged(decMgrEvent);
        }
	}
    
    public synchronized void addDecMgrListener(DecMgrListener trl) {
        listenerList.addElement(trl);
    }

    public synchronized void removeDecMgrListener(DecMgrListener trl) {
		listenerList.removeElement(trl);
	}

    public java.awt.Component getGUI() {
	return dialog;
    }
}
