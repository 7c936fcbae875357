/*
 * Runs a dialog that removes a partner group from a partner, with choices made in cascade: partner
 * group, then exchange kind, then partner. Each combo selection fires a DecMgr event back to this
 * command, which forwards a request to the model. The model's answers arrive as
 * SEND_DATA_TO_COMMAND_VIEW property changes and refill the combos. OK validates the three choices
 * and hands them to the master CATlet as one property change.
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

public class RemovePartnerGroupOnPartnerCommand extends Command implements ActionListener, DecMgrListener, PropertyChangeListener 
{
//	Command to remove a partner group on a partner.
	protected CATJPanel panelRemovePartnerGroupOnPartnerPanel;

	//partner and partner group
	protected CATJLabel labelPartnerID = null;
	protected CATJComboBox comboPartnerIDs = null;
	protected CATJLabel labelPartnerGroupID = null;
	protected CATJComboBox comboPartnerGroups = null;

	// Exchange Kind label and combo box
	protected CATJLabel labelExchangeKind = null;
	protected CATJComboBox comboExchangeKind = null;

	protected OKCancelCommandDialog dialog = null;
	/**
	 * Created lazily by addPropertyChgListener. The master CATlet is registered on it in
	 * initialize, and the OK data is fired through it.
	 */
	protected PropertyChangeSupport localPropertyChangeSupport;

	//listener
	protected Vector listenerList;
	
	public RemovePartnerGroupOnPartnerCommand()
	{
		super();
		// One slot, filled with the DecMgr model in initialize. Every model call below goes
		// through models[0].
		models=new Model[1];
	}

	public void initialize() 
	{
		models[0] = ((SupplierChainCATlet)getMasterCATlet()).getDecMgrModel();
		if (models[0] != null)
		{
			addPropertyChgListener(((SupplierChainCATlet)getMasterCATlet()));
			// Must exist before addDecMgrListener, which appends to it.
			listenerList = new Vector();
			// The command listens to itself, so events 25 and 31 fired from actionPerformed come
			// back to decMgrDataChanged, which forwards them to the model.
			addDecMgrListener(this);

			((DecMgrModel)models[0]).addPropertyChangeListener(this);
		}
	}

	public void start() 
	{
		// Built first so the combos exist before the model request in this method can lead to
		// propertyChange filling them.
		createRemovePartnerGroupOnPartnerPanel();

		dialog = new OKCancelCommandDialog((JCATlet)getMasterCATlet(), DecMgrConstants.removePartnerGroupOnPartner);		
		dialog.stopCommandOnClose(this);		
		// One listener serves both buttons and all three combos; actionPerformed tells them apart
		// by event source.
		dialog.OKButton.addActionListener(this);
		dialog.cancelButton.addActionListener(this);

		((DecMgrModel)models[0]).getPartnerGroupIDOnProtocolMainForCommand();

		dialog.getContentPane().add("Center", panelRemovePartnerGroupOnPartnerPanel);
    	dialog.linkToComponent(getMasterCATlet());
		dialog.centerDialog();
		dialog.setSize(new Dimension(400,200));
		dialog.show();
		dialog.setModal(true);
	}

	public void stop() 
	{
	}

	public void cleanup() 
	{
		// Undoes the three registrations made in initialize. It expects initialize to have found a
		// model, since it dereferences models[0].
		removePropertyChgListener(((SupplierChainCATlet)getMasterCATlet()));
		removeDecMgrListener(this);
		((DecMgrModel)models[0]).removePropertyChangeListener(this);
	}

	public void suspend() 
	{
	}

	public void resume()
	{
	}

	public synchronized void addPropertyChgListener(PropertyChangeListener listener) 
	{
		// The support object is created on first use, so removePropertyChgListener before any add
		// does nothing.
		if(localPropertyChangeSupport == null)
			localPropertyChangeSupport = new PropertyChangeSupport(this);
		localPropertyChangeSupport.addPropertyChangeListener(listener);
	}

	public synchronized void removePropertyChgListener(PropertyChangeListener listener) 
	{
		if (localPropertyChangeSupport != null)
			localPropertyChangeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Builds a nested grid. Column 0 holds the labels with weightx 0 and column 1 the combos with
	 * weightx 1, so only the combos widen. Rows follow the cascade: partner group (0), exchange
	 * kind (1), partner (2).
	 */
	private void createRemovePartnerGroupOnPartnerPanel() 
	{		
		panelRemovePartnerGroupOnPartnerPanel = new CATJPanel();

		GridBagLayout gbl = new GridBagLayout();
		panelRemovePartnerGroupOnPartnerPanel.setLayout(gbl);

		GridBagConstraints gbc = new GridBagConstraints(); 
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(20, 30, 20, 30); 
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 0;

		panelRemovePartnerGroupOnPartnerPanel.setBorder ( BorderFactory.createTitledBorder(new EtchedBorder(), DecMgrConstants.removePartnerGroupOnPartner) );

		CATJPanel partnerGroupCreatePartnerProtocolPanel = new CATJPanel();
		partnerGroupCreatePartnerProtocolPanel.setLayout(new GridBagLayout());

		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		labelPartnerGroupID = new CATJLabel(DecMgrConstants.partnerGroupID);
		partnerGroupCreatePartnerProtocolPanel.add(labelPartnerGroupID, gbc);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;

		comboPartnerGroups = new CATJComboBox();
		// Each combo reports to actionPerformed; addElementsToComboBox detaches this listener
		// while it clears the combo.
		comboPartnerGroups.addActionListener(this);
		comboPartnerGroups.setName("comboPartnerGroups");
		partnerGroupCreatePartnerProtocolPanel.add(comboPartnerGroups, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0;
		labelExchangeKind = new CATJLabel(DecMgrConstants.exchangeType);
		partnerGroupCreatePartnerProtocolPanel.add(labelExchangeKind, gbc);

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1;

		comboExchangeKind = new CATJComboBox();
		comboExchangeKind.addActionListener(this);
		comboExchangeKind.setName("comboExchangeKind");
		partnerGroupCreatePartnerProtocolPanel.add(comboExchangeKind, gbc);

		gbc.insets = new Insets(5, 5, 5, 5); 
		gbc.gridx = 0;		
		gbc.gridy = 2;	   	    
	    gbc.weightx = 0;
		labelPartnerID = new CATJLabel(DecMgrConstants.partnerID);
		partnerGroupCreatePartnerProtocolPanel.add(labelPartnerID, gbc);

		gbc.gridx = 1;		
		gbc.gridy = 2;	   	    
		gbc.weightx = 1;
		comboPartnerIDs = new CATJComboBox();
		comboPartnerIDs.addActionListener(this);
		comboPartnerIDs.setName("comboPartnerIDs");
		partnerGroupCreatePartnerProtocolPanel.add(comboPartnerIDs, gbc);

		panelRemovePartnerGroupOnPartnerPanel.add(partnerGroupCreatePartnerProtocolPanel,gbc);
	}

	public void actionPerformed(ActionEvent event)	
	{
		Hashtable hashData = new Hashtable();

		if(dialog!=null)
		{
			if (event.getSource() == dialog.OKButton)
			{
				String sPartnerID = (String)comboPartnerIDs.getSelectedItem();
				String sExchangeType = (String)comboExchangeKind.getSelectedItem();
				String sPartnerGroupID = (String)comboPartnerGroups.getSelectedItem();

				
				// The choices are checked in turn. A null or blank value, such as a partner of "
				// ", which trims to "", shows an error, re-shows the dialog and returns early, so
				// the dispose block at the end never runs and the dialog stays open.
				if(sPartnerID == null || sPartnerID.trim().equals(""))
				{
					CATJOvalButtonPane.showMessageDialog(
						dialog,
						DecMgrConstants.EmptyPartner,
						DecMgrConstants.Error,
						JOptionPane.ERROR_MESSAGE);
					dialog.setVisible(false);
					dialog.show();
					return;
				}

				if(sExchangeType == null || sExchangeType.trim().equals(""))
				{
					CATJOvalButtonPane.showMessageDialog(
						dialog,
						DecMgrConstants.EmptyExchangeType,
						DecMgrConstants.Error,
						JOptionPane.ERROR_MESSAGE);
					dialog.setVisible(false);
					dialog.show();
					return;
				}
				
				// A missing partner group is reported with the EmptyExchangeProject message.
				if(sPartnerGroupID == null || sPartnerGroupID.trim().equals(""))
				{
					CATJOvalButtonPane.showMessageDialog(
						dialog,
						DecMgrConstants.EmptyExchangeProject,
						DecMgrConstants.Error,
						JOptionPane.ERROR_MESSAGE);
					dialog.setVisible(false);
					dialog.show();
					return;
				}

				hashData.put("PARTNER_IDS", sPartnerID);
				// Only the exchange type is translated from view text to model text; both IDs are
				// sent exactly as selected.
				hashData.put("PARTNER_GROUP_EXCHANGE_TYPE", SupplierChainCATlet.translatTheTextFromViewToModel(sExchangeType));
				hashData.put("PARTNER_GROUP_IDS", sPartnerGroupID);
				
				CommonSupport.showWaitingCursor(); 
				dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				// With a null old value, PropertyChangeSupport always delivers the event, because
				// it suppresses only equal non-null old and new values. The cursors bracket the
				// call because delivery is synchronous.
				localPropertyChangeSupport.firePropertyChange("COMMAND_REMOVEPARTNERGROUPONPARTNER", null, hashData);
				CommonSupport.hideWaitingCursor(); 
				dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			else 
			{
				if(event.getSource().equals(comboPartnerGroups))
				{
					String sPartnerGroupID = (String)comboPartnerGroups.getSelectedItem();

					// A null or blank selection fires nothing, so no lookup is requested for an
					// empty group.
					if(sPartnerGroupID != null && sPartnerGroupID.trim().compareTo("") != 0)
					{
						hashData.put("PARTNER_GROUP_IDS", sPartnerGroupID);
						fireDecMgrEvent(25, hashData);// Handled in decMgrDataChanged(), which asks the model for more info.
					}
				}
				else
					if(event.getSource().equals(comboExchangeKind))
					{
						// Event 31 needs both values, so changing the exchange kind while no group
						// is selected does nothing.
						String sPartnerGroupID = (String)comboPartnerGroups.getSelectedItem();
						String sPartnerGroupExchange = (String)comboExchangeKind.getSelectedItem();

						//partnerGroup and exchange kind have values
						if(sPartnerGroupExchange != null && sPartnerGroupExchange.trim().compareTo("") != 0 &&
						   sPartnerGroupID != null && sPartnerGroupID.trim().compareTo("") != 0)
						{
							hashData.put("PARTNER_GROUP_IDS", sPartnerGroupID);
							hashData.put("PARTNER_GROUP_EXCHANGE_TYPE", SupplierChainCATlet.translatTheTextFromViewToModel(sPartnerGroupExchange));
							// Handled in decMgrDataChanged(), which asks the model for the partner IDs of the partner group.
							fireDecMgrEvent(31, hashData);
						}
					}
			}
		}
		
		// Reached for every source, including the combos and after the OK data has been sent. Only
		// OK or Cancel tears down: the button listeners are removed, the dialog is disposed and an
		// UNSELECTED CommandEvent is fired.
		if ((event.getSource() == dialog.OKButton) || (event.getSource() == dialog.cancelButton))
		{
			dialog.OKButton.removeActionListener(this);
			dialog.cancelButton.removeActionListener(this);
			dialog.dispose();
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
	}

	public void propertyChange(PropertyChangeEvent event) 
	{
		// The value must be a Hashtable with String keys and String[] values. Each array goes to
		// the combo named by its key, and unknown keys are ignored.
		if(event.getPropertyName().equals("SEND_DATA_TO_COMMAND_VIEW"))
		{
			Hashtable hashData = (Hashtable)event.getNewValue();
			Enumeration enume = hashData.keys();
			while (enume.hasMoreElements())
			{
				String userObject = (String)enume.nextElement();
				String sTmp[] = (String[])hashData.get(userObject);
				if(userObject.equals("PARTNER_IDS"))
				{
					addElementsToComboBox(comboPartnerIDs, sTmp);
				}
				else if(userObject.equals("PARTNER_GROUP_IDS"))
				{
					addElementsToComboBox(comboPartnerGroups, sTmp);
				}
				else if (userObject.equals("PARTNER_GROUP_EXCHANGE_TYPE"))
				{
				

					addElementsToComboBox(comboExchangeKind, sTmp);
				}
			}
		}
	}

	public void decMgrDataChanged(DecMgrEvent event) 
	{
		// Both cases only forward the event's data to the model, closing the loop started by
		// fireDecMgrEvent in actionPerformed. Any reply reaches the combos through propertyChange.
		switch (event.getWhatIsChanged())
		{
			// partner group selected
			case 25 :
			{
				((DecMgrModel)models[0]).getMoreInfoFromModel(event.getWhatIsChanged(), event.getChangedData());
			}
			break;
			// exchange kind selected
			case 31 :
			{
				((DecMgrModel)models[0]).getPartnerIDOnPartnerGroupMainForCommand(event.getChangedData());
			}
			break;
		}
		return;
	}
	
	//this method is call to add the input data to the comboBox given in input.
	public void addElementsToComboBox(CATJComboBox combo, String[] sTmp) 
	{
		// The listener is detached because clearing can change the selection, which would
		// otherwise re-enter actionPerformed and fire event 25 or 31 with stale values.
		if (combo.getItemCount() > 0)
		{
			combo.removeActionListener(this);
			combo.removeAllItems();
			combo.addActionListener(this);
		}
		
		// A null array leaves the combo empty.
		if (sTmp == null)
			return;
		
		// Items are shown as view text; actionPerformed translates the exchange type back to model
		// text.
		for(int i=0; i < sTmp.length; i++) 
			combo.addItem(SupplierChainCATlet.translatTheTextFromModelToView(sTmp[i]));
	}
	
	//this method is call to put the first input value into the text field given in input.
	public void addElementsToTextField(CATJTextField text, String[] sTmp) 
	{
		// Expects at least one element, since an empty array throws
		// ArrayIndexOutOfBoundsException.
		text.setText(sTmp[0]);
	}

	//this method is call to fire a DecMgrEvent to all listeners.
	public void fireDecMgrEvent(int What, Hashtable hashData) 
	{
		DecMgrEvent event = null;
		Vector targets = new Vector();
		event = new DecMgrEvent(this, What, hashData);
		
		synchronized (this)
		{
			// Copying under the lock lets listeners add or remove themselves during dispatch
			// without disturbing this loop, and the listeners then run outside the lock.
			targets = (Vector)listenerList.clone();
		}
		
		for (int j = 0; j < targets.size(); j++)
			((DecMgrListener)targets.elementAt(j)).decMgrDataChanged(event);
	}

	//this method is call to add the specified DecMgr listener to receive events from this component:
	public synchronized void addDecMgrListener(DecMgrListener listener) 
	{
		listenerList.addElement(listener);
	}

	//this method is call to remove the specified DecMgr listener so that it no longer receives events from this component:
	public synchronized void removeDecMgrListener(DecMgrListener listener) 
	{
		listenerList.removeElement(listener);
	}

	public Component getGUI() 
	{
		// Null until start has built the dialog.
		return dialog;
	}	
}
