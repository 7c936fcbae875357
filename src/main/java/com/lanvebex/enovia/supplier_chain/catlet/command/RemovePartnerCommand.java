/*
 * Runs a modal dialog in which the user picks one partner ID from a combo box and asks the master
 * CATlet to remove it. initialize must run before start. It takes the DecMgr model from the master
 * CATlet, registers that CATlet for this command's property changes, and registers the command as
 * its own DecMgr listener and as a property change listener on the model. start builds the panel
 * and then asks the model for partner IDs, and SEND_DATA_TO_COMMAND_VIEW events fill the combo
 * box. Picking an entry fires event type 27, which decMgrDataChanged forwards back to the model.
 * OK fires COMMAND_REMOVE_PARTNER with the chosen ID, OK or Cancel closes the dialog, and cleanup
 * undoes the registrations.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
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

public class RemovePartnerCommand extends Command  implements ActionListener, DecMgrListener, PropertyChangeListener  {
    protected CATJComboBox comboPartnerIDs;
	protected CATJLabel labelPartnerID;
	protected CATJPanel panelRemovePartner;
	/**
	 * Created in start and disposed in actionPerformed; getGUI returns null until start has run.
	 */
	protected OKCancelCommandDialog dialog = null;
    /**
     * Created by the first addPropertyChgListener call; initialize registers the master CATlet
     * here, so it is the one that receives COMMAND_REMOVE_PARTNER.
     */
    protected PropertyChangeSupport localPropertyChangeSupport;
	/**
	 * Holds the command's own DecMgr listeners and is created in initialize only once a model is
	 * found; it contains this command, so events it fires come back to decMgrDataChanged.
	 */
	protected Vector listenerList;
	
	public RemovePartnerCommand() {
        super();
        // A single slot, filled with the master CATlet's DecMgr model in initialize.
        this.models = new Model[1];
    }

    public void initialize() {
        models[0] = ((SupplierChainCATlet)(getMasterCATlet())).getDecMgrModel();
        // Without a model nothing is registered and listenerList stays null.
        if(models[0] == null) return;
        
        addPropertyChgListener(((SupplierChainCATlet)(getMasterCATlet())));
        listenerList = new Vector();
		addDecMgrListener(this);
        ((DecMgrModel)models[0]).addPropertyChangeListener(this);
    }

    public void start() {
		createRemovePartnerPanel();
        dialog = new OKCancelCommandDialog((JCATlet)getMasterCATlet(),DecMgrConstants.removePartner);
		dialog.stopCommandOnClose(this);
		dialog.OKButton.addActionListener(this);
		// The panel is built before the model request that follows, because the answer may arrive
		// through propertyChange, which writes straight into comboPartnerIDs.
		dialog.cancelButton.addActionListener(this);
		((DecMgrModel)models[0]).getPartnerIDMainForCommand();
		dialog.getContentPane().add("Center", panelRemovePartner);
		dialog.linkToComponent(getMasterCATlet());
		dialog.centerDialog();
		dialog.setSize(new Dimension(300,135));
		dialog.show();
		dialog.setModal(true);
    }

    public void stop() {
    }

    public void cleanup() {
        removePropertyChgListener(((SupplierChainCATlet)(getMasterCATlet())));
		removeDecMgrListener(this);
        // Guarded because initialize may have left the model slot null.
        if (models[0] != null) ((DecMgrModel)models[0]).removePropertyChangeListener(this);
    }

    public void suspend() {
    }

    public void resume() {
    }
    
    /**
     * Synchronized so two callers cannot each create a support object; PropertyChangeSupport keeps
     * duplicates, so a listener added twice is notified twice.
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
        // Does nothing if no listener was ever added.
        if (this.localPropertyChangeSupport != null) {
            this.localPropertyChangeSupport.removePropertyChangeListener(listener);
        }
    }
    
	
	public void actionPerformed(ActionEvent e) {
        // A new table per event; it carries the selected ID as a single String under PARTNER_IDS,
        // not as an array.
        Hashtable table = new Hashtable();
        if (this.dialog != null) {
            if (e.getSource() == this.dialog.OKButton) {
                String igcPartnerID;
                
				igcPartnerID = (String)(this.comboPartnerIDs.getSelectedItem());
				// A null or blank selection shows an error, then hides and re-shows the dialog and
				// returns early, so the close block below is skipped and the dialog stays open.
				if (igcPartnerID == null || igcPartnerID.trim().equals(""))
                {
                    CATJOvalButtonPane.showMessageDialog(this.dialog, DecMgrConstants.EmptyPartner, DecMgrConstants.Error , JOptionPane.ERROR_MESSAGE);
                    this.dialog.setVisible(false);
                    this.dialog.show();
                    return;
                }    
                
                // firePropertyChange calls its listeners synchronously, so the wait cursors span
                // the whole handling by the CATlet; with a null old value the event is delivered
                // even if an equal table was sent before.
                CommonSupport.showWaitingCursor();
                this.dialog.setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
                
                table.put("PARTNER_IDS", igcPartnerID);
                this.localPropertyChangeSupport.firePropertyChange("COMMAND_REMOVE_PARTNER", null, table);
                CommonSupport.hideWaitingCursor();
                this.dialog.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
            }
            else if (e.getSource().equals(this.comboPartnerIDs)) {
                String igcPartnerID = (String)(this.comboPartnerIDs.getSelectedItem());
                if (igcPartnerID == null || igcPartnerID.trim().compareTo("") == 0) {}
                else {
                    table.put("PARTNER_IDS", igcPartnerID);
                    this.fireDecMgrEvent(27, table);
                }	
            }
        }
        
		// Reached after the OK work above or on Cancel: the button listeners are detached before
		// dispose, and the command then fires an UNSELECTED CommandEvent.
		if (e.getSource() == this.dialog.OKButton || e.getSource() == this.dialog.cancelButton) {
            this.dialog.OKButton.removeActionListener(this);
		    this.dialog.cancelButton.removeActionListener(this);
			this.dialog.dispose();
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
		
	}
	
	/**
	 * Builds an outer panel with a titled etched border that holds an inner grid, with the label
	 * in column 0 and the combo box in column 1 of row 0. One constraints object is reused, so the
	 * inner panel is added to the outer one with the last settings: column 1, weight 1, 5-pixel
	 * insets.
	 */
	private void createRemovePartnerPanel() {
		this.panelRemovePartner= new CATJPanel();
        GridBagLayout gridbag = new GridBagLayout();
        this.panelRemovePartner.setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(20,30,20,30);
        c.gridwidth = 1;
        c.gridheight= 1;
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;                
        this.panelRemovePartner.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(),DecMgrConstants.removePartner));
        
		CATJPanel innerPanel = new CATJPanel();
        GridBagLayout gridbag1 = new GridBagLayout();
        innerPanel.setLayout(gridbag1);
        c.insets = new Insets(5,5,5,5);
        c.gridx = 0;
        c.gridy = 0;        
        c.weightx = 0;
        this.labelPartnerID = new CATJLabel(DecMgrConstants.partnerID);
        innerPanel.add(this.labelPartnerID,c);
        c.gridx = 1;
        c.gridy = 0;        
        c.weightx = 1.0;
        this.comboPartnerIDs = new CATJComboBox();
        // The listener is attached before any item exists, so selections made while the box is
        // filled reach actionPerformed.
        this.comboPartnerIDs.addActionListener(this);
		this.comboPartnerIDs.setName("comboPartnerIDs");
        innerPanel.add(this.comboPartnerIDs,c);
        this.panelRemovePartner.add(innerPanel,c);
    }

  /**
  * Fills the combo box with the partner IDs the model sends to the command view.
  */
  public void propertyChange(PropertyChangeEvent evt)  {
      
	  // Other property names are ignored.
	  if (evt.getPropertyName().equals("SEND_DATA_TO_COMMAND_VIEW")) {
        Hashtable tableNewValue = (Hashtable) evt.getNewValue();
        String[] data;
        String key;
        Enumeration keys;
        
        // Each value is cast to String[]; only the PARTNER_IDS entry is used, and a table without
        // that entry leaves the combo box as it was.
        keys = tableNewValue.keys();
        while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            data = (String[]) tableNewValue.get(key);
            
            if (key.equals("PARTNER_IDS")) {
                this.addElementsToComboBox(this.comboPartnerIDs, data);
                continue;
            }
        }
      }
  }

   /**
    * Forwards the filter events fired by this command to the model, which answers
    * through a property change.
    */
    public void decMgrDataChanged(DecMgrEvent e) {
        // Only event type 27 is forwarded, with its changed-data table passed on unchanged; every
        // other type is dropped.
        switch (e.getWhatIsChanged()) {
            case 27:
                ((DecMgrModel)models[0]).getMoreInfoFromModel(e.getWhatIsChanged(), e.getChangedData());
				break;
            default:
				break;
		}
	}    
    
	public void addElementsToComboBox(CATJComboBox comboBox, String [] items) {
        // The listener is detached only while clearing, so emptying the list fires no selection,
        // while items added afterwards still can.
        if (comboBox.getItemCount() > 0) {
            comboBox.removeActionListener(this);
            comboBox.removeAllItems();
            comboBox.addActionListener(this);
        }
        // With null items the combo box ends up empty.
        if  (items == null)  return;
        for (int i=0; i < items.length; i++) {
            // Each model value is translated for display, and the OK branch sends the displayed
            // text as it was selected, without translating it back.
            comboBox.addItem(SupplierChainCATlet.translatTheTextFromModelToView(items[i]));
        }
	}

    public void addElementsToTextField(CATJTextField TextField, String [] items) {
		// Only the first element is shown, so items must hold at least one element.
		TextField.setText(items[0]);
	}

    public void fireDecMgrEvent(int eventType, Hashtable tableData) {
		Vector targets = new Vector();
        DecMgrEvent decMgrEvent = new DecMgrEvent(this, eventType, tableData);

        synchronized(this){
            // The list is cloned under the same lock as add and remove, so listeners can change it
            // during dispatch without affecting this loop.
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
