/*
 * Opens an OK/Cancel dialog with combo boxes for partner group, exchange type and partner, and
 * sends the chosen triple to the master CATlet as a property change. initialize must run before
 * start or cleanup: it takes the DecMgrModel, creates the DecMgr listener list and registers the
 * CATlet, the command itself and the model listener. start asks the model for its lists, and the
 * model returns them through propertyChange to fill the combos. Choosing a partner group fires
 * DecMgr event 25, which comes back to this same command and is passed to the model. OK with valid
 * input and Cancel both close the dialog and fire UNSELECTED.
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

public class AddPartnerGroupOnPartnerCommand extends Command implements ActionListener,DecMgrListener,PropertyChangeListener{

	
	protected CATJPanel panelAddPartnerGroupOnPartnerPanel;
    	protected CATJLabel labelPartnerID;
    	protected CATJComboBox comboPartnerIDs;
    	protected CATJLabel labelPartnerGroupID;
    	protected CATJComboBox comboPartnerGroups;
    	protected CATJLabel labelExchangeKind;
    		
        protected CATJComboBox comboExchangeKind;
        
        /**
         * Stays null until start builds the dialog; getGUI returns this field.
         */
        protected OKCancelCommandDialog dialog = null;

    /**
     * Returns a "local" propertyChangeSupport for a specific bean
     */
    protected PropertyChangeSupport localPropertyChangeSupport;
    
    /**
     * Created in initialize only when a model exists; add, remove and fire all use it directly.
     */
    protected Vector listenerList;

	
	public AddPartnerGroupOnPartnerCommand() {
		// Gives the inherited models array a single slot, later filled with the DecMgrModel.
		models = new Model[1];
	}
	
    public void initialize() {
       
	        // When the CATlet has no model, no listener is registered and listenerList stays null.
	        models[0] = ((SupplierChainCATlet)getMasterCATlet()).getDecMgrModel();        	
	        if(models[0] != null){	
	        		// The CATlet becomes the listener that receives the
	        		// COMMAND_ADDPARTNERGROUPONPARTNER change fired when OK is pressed.
	        		addPropertyChgListener((SupplierChainCATlet) getMasterCATlet()) ;
	
			listenerList = new Vector() ;
			// The command listens to its own DecMgr events, so event 25 fired by the partner-group
			// combo returns to decMgrDataChanged here.
			addDecMgrListener(this);
	                ((DecMgrModel) models[0]).addPropertyChangeListener(this);
	        }
        
    }
    
    public void start() 
    {
        
        // Creation du dialogue 
        createAddPartnerGroupOnPartnerPanel();
        dialog = new OKCancelCommandDialog((JCATlet)getMasterCATlet(), DecMgrConstants.addPartnerGroupOnPartner);
	// Closing the dialog window stops this command.
	dialog.stopCommandOnClose(this) ;
        dialog.OKButton.addActionListener(this) ;
        dialog.cancelButton.addActionListener(this) ;
        dialog.getContentPane().add("Center",panelAddPartnerGroupOnPartnerPanel);
        dialog.linkToComponent(getMasterCATlet());
        dialog.centerDialog();
        dialog.setSize(new Dimension(400,200));
        dialog.show();
        dialog.setModal(true);

        // On demande au modele ses infos pour les passer du model a la view
        // Le value des 2 composants principaux : PARTNER_GROUP_ID / PARTNER_ID
        ((DecMgrModel)models[0]).getPartnerGroupIDOnProtocolMainForCommand();
        ((DecMgrModel)models[0]).getPartnerIDMainForCommand();

    }
    
    public void stop() {
    
    }
    
    public void cleanup() 
    {
        // Reverses the three registrations made in initialize.
        removePropertyChgListener((SupplierChainCATlet)getMasterCATlet());
	removeDecMgrListener(this) ;
	
        ((DecMgrModel) models[0]).removePropertyChangeListener(this);
    }
    
    public void suspend() {
    
    }
    
    public void resume() {
    
    }
    
    /**
     * Adds a PropertyChangeListener to this command.
     * @param l the listener to add
     */
    public synchronized void addPropertyChgListener(PropertyChangeListener l) 
    {
        // The support object is created on the first add, so a remove made before any add does
        // nothing.
        if (localPropertyChangeSupport == null) 
            localPropertyChangeSupport = new PropertyChangeSupport(this);
    
        localPropertyChangeSupport.addPropertyChangeListener(l);
       
    }    
    
    /**
     * Removes a PropertyChangeListener added to this command.
     * @param l the listener to remove
     */    
    public synchronized void removePropertyChgListener(PropertyChangeListener l) 
    {
        if (localPropertyChangeSupport != null)
            localPropertyChangeSupport.removePropertyChangeListener(l);
       
    }
    
    private void createAddPartnerGroupOnPartnerPanel(){
    	// On creee le panel
    	panelAddPartnerGroupOnPartnerPanel = new CATJPanel();
    	
        // Disposition
    	GridBagLayout gBag = new GridBagLayout();
        panelAddPartnerGroupOnPartnerPanel.setLayout(gBag);    	

	  // One constraints object is reused and changed for every cell, so gridx, gridy and weightx
	  // are set again before each add.
	  GridBagConstraints c2 = new GridBagConstraints();
	  c2.fill = GridBagConstraints.HORIZONTAL;
	  c2.insets = new Insets(20,30, 20,30);
	  c2.gridwidth = 1 ;
	  c2.gridheight = 1 ;
	  c2.anchor = GridBagConstraints.WEST  ;
	  c2.gridx = 0 ;
	  c2.gridy = 0 ;

    	panelAddPartnerGroupOnPartnerPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(),DecMgrConstants.addPartnerGroupOnPartner ));
    	
    	CATJPanel panelAddPartnerGroupOnPartner = new CATJPanel();
    	panelAddPartnerGroupOnPartner.setLayout(new GridBagLayout());
    	  	
		  // Rows 0, 1 and 2 hold the group, exchange type and partner; labels get weightx 0 and
		  // combos weightx 1, so the combos take any extra width.
		  c2.insets = new Insets(5,5, 5,5);
		  c2.gridx = 0 ;
		  c2.gridy = 0 ;
		  c2.weightx = 0 ;
		  labelPartnerGroupID = new CATJLabel(DecMgrConstants.partnerGroupID );
		  panelAddPartnerGroupOnPartner.add(labelPartnerGroupID,c2);
		  c2.gridx = 1 ;
		  c2.gridy = 0 ;
		  c2.weightx = 1 ;
		  comboPartnerGroups = new CATJComboBox();
		  // Of the three combos, only this one has a branch in actionPerformed.
		  comboPartnerGroups.addActionListener(this) ;			
		  comboPartnerGroups.setName("comboPartnerGroups");
		  panelAddPartnerGroupOnPartner.add(comboPartnerGroups,c2);
		  
		  
		  c2.gridx = 0 ;
		  c2.gridy = 1 ;
		  c2.weightx = 0 ;
		  labelExchangeKind = new CATJLabel(DecMgrConstants.exchangeType);
		  panelAddPartnerGroupOnPartner.add(labelExchangeKind,c2);
		  c2.gridx = 1 ;
		  c2.gridy = 1 ;
		  c2.weightx = 1 ;
		  comboExchangeKind = new CATJComboBox();
		  comboExchangeKind.addActionListener(this);			
		  comboExchangeKind.setName("comboExchangeKind");
		  panelAddPartnerGroupOnPartner.add(comboExchangeKind,c2);
		  

    	  	
		  c2.insets = new Insets(5,5, 5,5);
		  c2.gridx = 0 ;
		  c2.gridy = 2 ;
		  c2.weightx = 0 ;
		  labelPartnerID = new CATJLabel(DecMgrConstants.partnerID);
		  panelAddPartnerGroupOnPartner.add(labelPartnerID,c2);
		  c2.gridx = 1 ;
		  c2.gridy = 2 ;
		  c2.weightx = 1 ;
		  comboPartnerIDs = new CATJComboBox();
		  comboPartnerIDs.addActionListener(this) ;			
		  comboPartnerIDs.setName("comboPartnerIDs");
		  panelAddPartnerGroupOnPartner.add(comboPartnerIDs,c2);

		  panelAddPartnerGroupOnPartnerPanel.add(panelAddPartnerGroupOnPartner, c2);
    	
    }
    
    public void actionPerformed(ActionEvent e) {
            
            // h is filled either by the OK branch or by the partner-group branch.
            Hashtable h = new Hashtable();
            if(dialog != null)
            {	
        	if( e.getSource() == dialog.OKButton) 
		{
        	    // Selections are in view text; only the exchange type is translated back to model
        	    // text, and the two IDs are sent as shown.
        	    String partnerID = (String)comboPartnerIDs.getSelectedItem();
        	    String exchangeType = (String)comboExchangeKind.getSelectedItem();
        	    String partnerGroupID = (String)comboPartnerGroups.getSelectedItem();


        	    // Fields are checked in the order partner, exchange type, group, and the first
        	    // blank one stops the method. Example: partner "P1" with exchange type "  " trims
        	    // to "", shows EmptyExchangeType and returns before the dispose block, so the
        	    // dialog stays open.
        	    if(partnerID == null || partnerID.trim().equals("") )
        	    {	
        	        CATJOvalButtonPane.showMessageDialog(dialog, 
        	        	DecMgrConstants.EmptyPartner, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
        	        	// The dialog is hidden and shown again after the message so the user can
        	        	// correct the field.
        	        	dialog.setVisible(false);
        	        	dialog.show();
        	        return;
        	    }

        	    if( exchangeType == null || exchangeType.trim().equals("") )
        	    {
        	        CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyExchangeType, 
        	        	DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
        	        	dialog.setVisible(false);
        	        	dialog.show();
        	        return;
        	    }
        	    
        	    if( partnerGroupID == null || partnerGroupID.trim().equals("") )
        	    {
        	        // A blank partner group reports the EmptyExchangeProject message.
        	        CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyExchangeProject, 
        	        	DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);

        	      	dialog.setVisible(false);
        	        dialog.show();
        	        return;
        	    }
        	    
        	    h.put("PARTNER_IDS",partnerID);
		    h.put("PARTNER_GROUP_EXCHANGE_TYPE", SupplierChainCATlet.translatTheTextFromViewToModel(exchangeType));
		    h.put("PARTNER_GROUP_IDS",partnerGroupID);
		    	

		    CommonSupport.showWaitingCursor();
		    dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		    
		 
        	    // Because the old value is null, PropertyChangeSupport always notifies, even when
        	    // the same triple is sent twice.
        	    localPropertyChangeSupport.firePropertyChange("COMMAND_ADDPARTNERGROUPONPARTNER",null,h);		    
        	    // firePropertyChange runs the listeners synchronously, so the wait cursor covers
        	    // the CATlet's handling and is cleared only after it returns.
        	    CommonSupport.hideWaitingCursor();
        	    dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        	    		    
        	    		    
		}else if(e.getSource().equals(comboPartnerGroups)){
		
					// The partner-group branch only requests data; it leaves the dialog open.
					h.put("PARTNER_GROUP_IDS", (String) comboPartnerGroups.getSelectedItem());
					// 25: request of the exchange types of the selected partner group
					fireDecMgrEvent(25, h) ;
		
		}  
    	}
    	 
    	 // Listeners are detached before dispose, then UNSELECTED tells the framework the command
    	 // is finished.
    	 if( e.getSource() == dialog.OKButton || e.getSource() == dialog.cancelButton)
         {
        	    dialog.OKButton.removeActionListener(this);    	
                dialog.cancelButton.removeActionListener(this);
                dialog.dispose();	
        	fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED)); 
            
        }
    	 
    	}


     /*****
    	 *
    	 * Fills the combo boxes with the lists sent by the model.
    	 *
    	 *****/	 
	 public void propertyChange(PropertyChangeEvent e) 
    	 {
		// Events with any other property name are ignored.
		if(e.getPropertyName().equals("SEND_DATA_TO_COMMAND_VIEW"))
		{
			Hashtable data = (Hashtable) e.getNewValue();
			Enumeration keys = data.keys();
			while(keys.hasMoreElements())
			{
				String key = (String) keys.nextElement();
				// Each value is a String[]; a key that is present replaces the whole content of
				// its combo, and unknown keys are skipped.
				String[] values = (String[]) data.get(key);
				if(key.equals("PARTNER_IDS"))
				{
					addElementsToComboBox(comboPartnerIDs, values);
					continue;
				}
				if(key.equals("PARTNER_GROUP_IDS"))
				{
					addElementsToComboBox(comboPartnerGroups, values);
					continue;
				}
				if(key.equals("PARTNER_GROUP_EXCHANGE_TYPE"))
				{
					addElementsToComboBox(comboExchangeKind, values);
				}
			}
		}
        } 
	
    /*****************************
     **  Propriété du LISTENER  **
     ****************************/	 

    /**
     * Forwards the exchange type request of a partner group to the model.
     */
	 
    public void decMgrDataChanged(DecMgrEvent ev) {
		
				// Only code 25 is handled, passing its data (the PARTNER_GROUP_IDS entry)
				// unchanged to the model; it then falls into the empty default.
				switch(ev.getWhatIsChanged()){
				
					case 25:
								((DecMgrModel)models[0]).getMoreInfoFromModel(ev.getWhatIsChanged(), ev.getChangedData()) ;
		    						
		    		
		    		default:
		    		
		    		
				}
	}
	
	
	/**
	 * Adds elements of a String Array to the CATJComboBox given.
	 * 
	 */
	
	public void addElementsToComboBox(CATJComboBox combo, String[] tabList) 
	{
		if(combo.getItemCount() > 0)
		{
			// The listener is detached while the combo is cleared so removeAllItems does not
			// trigger actionPerformed; for the group combo that would reach h.put with a null
			// selection, which Hashtable rejects.
			combo.removeActionListener(this);
			combo.removeAllItems();
			combo.addActionListener(this);
		}

		// A null list leaves the combo empty, since it was already cleared.
		if(tabList == null) return;
		
		String viewList;
		
		for(int i = 0; i < tabList.length; i++)
		{		
			// Each entry is translated to view text and added in order, so a three-entry array
			// gives three items.
			viewList = SupplierChainCATlet.translatTheTextFromModelToView(tabList[i]);
			combo.addItem(viewList);
		}
		
	}	
	
	/**
	 * Replaces the text of a given CATJTextField.
	 * 
	 */
	public void addElementsToTextField(CATJTextField txtField,String[] tabList) 
	{
		// Requires at least one element; only the first is used.
		txtField.setText(tabList[0]);
	}
	
		/**
	 * 
	 * 
	 * Cette méthode permet de notifier aux listeners spécifiques que les donnees du modele ont 
	 * ete changees.
	 *
	 * @param		whatIsChanged	int, indique quelle donnée du modèle est changée
	 * @param		changedData	Hashtable, les donnees changees
	 */
    public void fireDecMgrEvent(int whatIsChanged,Hashtable changedData) {
	
    	Vector listeners = new Vector();
    	DecMgrEvent ev = new DecMgrEvent(this,whatIsChanged,changedData);
        
        synchronized(this) {
            // Listeners are copied under the lock and called outside it, so a listener that adds
            // or removes listeners during dispatch does not change this loop.
            listeners = (Vector) listenerList.clone();
        }
        for(int pos=0;pos < listeners.size();pos++) {
            DecMgrListener l = (DecMgrListener)listeners.elementAt(pos);
            l.decMgrDataChanged(ev);
        
        }
    }
    
    /**
     * Methode: addDecMgrListener
     * Description:
     * 		ajoute un listener à cette commande.
     * 			
     */
	 
    public synchronized void addDecMgrListener(DecMgrListener l) {
        // Assumes initialize has created listenerList.
        listenerList.addElement(l);
    }
 
    /**
     * Methode: removeDecMgrListener
     * Description:
     * 		retire un listener de cette commande.
     * 			
     */
	 
	public synchronized void removeDecMgrListener(DecMgrListener l) {
	    listenerList.removeElement(l);
	}
	
	/**
	 * Cette méthode permet d'accéder au composant graphique associé à la commande
	 * @return l'interface graphique associée à la commande.
	 */
	public Component getGUI() {
	        // Returns null before start has run.
	        return dialog;
	}
	
}
