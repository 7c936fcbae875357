/*
 * Runs the Remove Engine ID dialog. The user picks an engine ID and an engine type, and the dialog
 * shows read-only implementation name, field and max-entities values. On OK it hands those values
 * to the master CATlet as a "COMMAND_REMOVE_ENGINEID" property change. initialize must run before
 * start, because it creates the listener list and wires the command to the model and the master
 * CATlet. Data then cycles: the model pushes "SEND_DATA_TO_COMMAND_VIEW" tables that fill the
 * widgets, widget actions become DecMgr events 23, 28 or 101, and decMgrDataChanged passes those
 * back to the model for more data. cleanup undoes the registrations.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATButtonGroup;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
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

/**
Class that manages the Remove Engine ID from Sever command
*/
public class RemoveEngineIDCommand extends Command implements ActionListener, DecMgrListener, PropertyChangeListener {
	protected CATJLabel labelEngineID;
	protected CATJComboBox comboEngineIDs;
	protected CATJPanel panelRemoveEngineID;

	protected CATJPanel panelRadioButton;
	protected CATJLabel labelEngineKind;
	protected CATJRadioButton importRadioButton;
	protected CATJRadioButton exportRadioButton;
	protected CATButtonGroup CATButtonGroup;

	protected CATJTextField textImpName;
	protected CATJLabel labelImpName;
	protected CATJLabel labelPartnerGroupID;

	protected CATJLabel labelEngineType;
	protected CATJComboBox comboEngineType;

	protected CATJLabel labelMaxEntities;
	protected CATJLabel labelField;
	protected CATJTextField textFieldVal;
	protected CATJTextField textMaxEntities;

	/**
	 * Not read or written anywhere in this class.
	 */
	protected Vector vecField;

	/**
	 * Null until start builds it; getGUI returns this reference, so it is null before the command
	 * starts.
	 */
	protected OKCancelCommandDialog dialog = null;

	/**
	 * Created lazily by addPropertyChgListener with this command as the event source; in this
	 * class its only registered listener is the master CATlet.
	 */
	protected PropertyChangeSupport localPropertyChangeSupport;//Will use to send modeles GUI changes
	/**
	 * Holds the DecMgr listeners that fireDecMgrEvent notifies; it must exist before
	 * addDecMgrListener is called, which is why initialize creates it first.
	 */
	protected java.util.Vector listenerList;//For Listener
/**
Constructor
*/
	public RemoveEngineIDCommand() {
		// The single slot is filled in initialize with the DecMgr model taken from the master
		// CATlet.
		models = new Model[1];//One model is used for this Command
	}
/**
Call by framework during initialization
*/
	public void initialize() {
		// The cast requires the master CATlet to be a SupplierChainCATlet; a different master type
		// throws ClassCastException.
		models[0] = ((SupplierChainCATlet)getMasterCATlet()).getDecMgrModel();
		// When the model is null, none of the registrations below happen and listenerList stays
		// null.
		if ( models[0] != null) {
			addPropertyChgListener( (SupplierChainCATlet)getMasterCATlet() );// Add PropertyChangeListener
			// Created just before this command registers itself, so that the addElement in
			// addDecMgrListener has a list to append to.
			listenerList = new Vector();
			//Registers this command to receive its own decision manager events
			addDecMgrListener(this);
			((DecMgrModel) models[0]).addPropertyChangeListener( this );
		}
	}
/**
Call by framework to start the command
*/
	public void start() {
		// The panel and its combos are built before the model is asked for data, because the
		// model's reply arrives through propertyChange and fills these widgets.
		createRemoveEngineIDPanel();

		dialog = new OKCancelCommandDialog( (JCATlet) getMasterCATlet(), DecMgrConstants.removeEngineID );
		dialog.stopCommandOnClose(this);

		// Both buttons route to actionPerformed, which removes these same listeners again before
		// disposing the dialog.
		dialog.OKButton.addActionListener(this);
		dialog.cancelButton.addActionListener(this);

		//sends a notificatin to model for initializing the fields required for Remove Engine ID command
		((DecMgrModel) models[0]).getEngineIDMainForCommand();

		// The panel goes in the content pane's center region.
		dialog.getContentPane().add( "Center", panelRemoveEngineID );

		dialog.linkToComponent(getMasterCATlet());
		dialog.centerDialog();
		dialog.setSize(new Dimension(500, 250));
		dialog.show();	
		dialog.setModal( true );//Make the dialog modal so the further actions are disabled untill the user respond the dialog box
	}
/*
Call by framework to stop the command
*/
	public void stop() {
	}
/*
Call by framework to cleanup the command information from other modules
*/
	public void cleanup() {
		removePropertyChgListener( (SupplierChainCATlet)getMasterCATlet() );// Remove PropertyChangeListener
		removeDecMgrListener(this);
		((DecMgrModel) models[0]).removePropertyChangeListener( this );
	}

	public void suspend() {
	}

	public void resume() {
	}
	/**
	Registers ProperTychangeListener
	@param listener - PropertyChangeSupport object to add listener to
	*/
	synchronized public void addPropertyChgListener(PropertyChangeListener listener) {
		// Lazy creation means the first registration sets up the support object, whichever caller
		// makes it.
		if (localPropertyChangeSupport == null) localPropertyChangeSupport = new PropertyChangeSupport(this);
		localPropertyChangeSupport.addPropertyChangeListener( listener );
	}
	/**
	Removes ProperTychangeListener
	@param listener - PropertyChangeSupport object to remove listener from
	*/
	synchronized public void removePropertyChgListener(PropertyChangeListener listener) {
		// The null check makes removal before any registration a no-op.
		if (localPropertyChangeSupport != null) localPropertyChangeSupport.removePropertyChangeListener(listener);
	}

/**
To Creat the GUI panel
*/
	private void createRemoveEngineIDPanel() {
		// Builds a titled outer panel that holds an inner GridBag panel of label and value rows,
		// with labels in column 0 and widgets in column 1. One constraints object is reused for
		// every add, and each add copies its current values.
		panelRemoveEngineID = new CATJPanel();
		GridBagLayout localmanager = new GridBagLayout();
		panelRemoveEngineID.setLayout(localmanager);
		GridBagConstraints localconstraints = new GridBagConstraints();

		localconstraints.fill = GridBagConstraints.HORIZONTAL;
		localconstraints.insets = new Insets( 20, 30, 20, 30 );
		localconstraints.gridwidth = 1;
		localconstraints.gridheight = 1;
		localconstraints.anchor = GridBagConstraints.WEST;
		localconstraints.gridx = 0;
		localconstraints.gridy = 0;

		panelRemoveEngineID.setBorder(BorderFactory.createTitledBorder( new EtchedBorder(), DecMgrConstants.removeEngineID ));

		CATJPanel panelTemp = new CATJPanel();
		panelTemp.setLayout( new GridBagLayout() );

		// These smaller insets replace the earlier ones before the first component is added, and
		// they stay in effect for every later add.
		localconstraints.insets = new Insets( 5, 5, 5, 5 );
		localconstraints.gridx = 0;
		localconstraints.gridy = 0;
		localconstraints.weightx = 0.0;
		labelEngineID = new CATJLabel( DecMgrConstants.engineID);
		panelTemp.add(labelEngineID, localconstraints);

		localconstraints.gridx = 1;
		localconstraints.gridy = 0;
		localconstraints.weightx = 1.0;
		comboEngineIDs = new CATJComboBox();
		// Selecting an engine ID reaches actionPerformed, which asks for that engine's details
		// with event 23.
		comboEngineIDs.addActionListener(this);
		comboEngineIDs.setName( "comboEngineIDs" );
		panelTemp.add(comboEngineIDs, localconstraints);

		localconstraints.gridx = 0;
		localconstraints.gridy = 1;
		localconstraints.weightx = 0.0;
		labelEngineType = new CATJLabel( DecMgrConstants.engineType);
		panelTemp.add(labelEngineType, localconstraints);

		localconstraints.gridx = 1;
		localconstraints.gridy = 1;
		localconstraints.weightx = 1.0;
		comboEngineType = new CATJComboBox();
		// A type selection reaches actionPerformed, which sends event 28 once both the ID and the
		// type are non-blank.
		comboEngineType.addActionListener(this);
		comboEngineType.setName( "comboEngineType" );
		panelTemp.add(comboEngineType, localconstraints);

		localconstraints.gridx = 0;
		localconstraints.gridy = 2;
		localconstraints.weightx = 0.0;
		labelImpName = new CATJLabel(DecMgrConstants.implementationName);
		panelTemp.add(labelImpName, localconstraints);

		localconstraints.gridx = 1;
		localconstraints.gridy = 2;
		localconstraints.weightx = 1.0;
		textImpName = new CATJTextField( 20 );
		// Read-only; its value is set only when model data arrives through addElementsToTextField.
		textImpName.setEditable(false);
		// actionPerformed has no branch for this field, so the events it gets from
		// addElementsToTextField trigger no request.
		textImpName.addActionListener(this);
		textImpName.setName( "textImpName" );
		panelTemp.add(textImpName, localconstraints);

		System.out.println("Just before adding labelField");
		localconstraints.gridx = 0;
		localconstraints.gridy = 3;
		localconstraints.weightx = 0.0;
		labelField = new CATJLabel(DecMgrConstants.Field);
		panelTemp.add(labelField, localconstraints);

		localconstraints.gridx = 1;
		localconstraints.gridy = 3;
		localconstraints.weightx = 1.0;
		textFieldVal = new CATJTextField( 20 );
		textFieldVal.setEditable(false);
		// When addElementsToTextField posts an action on this field, actionPerformed sends event
		// 101 for the shown field value.
		textFieldVal.addActionListener(this);
		textFieldVal.setName( "textFieldVal" );
		panelTemp.add(textFieldVal, localconstraints);

		localconstraints.gridx = 0;
		// Row 4 is never used; a GridBag row with no components takes no height, so this row sits
		// right below row 3.
		localconstraints.gridy = 5;
		localconstraints.weightx = 0.0;
		labelMaxEntities = new CATJLabel(DecMgrConstants.MaxEntities);
		panelTemp.add(labelMaxEntities, localconstraints);

		localconstraints.gridx = 1;
		localconstraints.gridy = 5;
		localconstraints.weightx = 1.0;
		textMaxEntities = new CATJTextField( 10 );
		textMaxEntities.setEditable(false);
		// Like textImpName, this field has no branch in actionPerformed.
		textMaxEntities.addActionListener(this);
		textMaxEntities.setName( "textMaxEntities" );
		panelTemp.add(textMaxEntities, localconstraints);

		// The inner panel is placed using whatever the last row left set: gridx 1, gridy 5,
		// weightx 1.0 and 5-pixel insets.
		panelRemoveEngineID.add(panelTemp, localconstraints);
	}
/**
To Handles the actions on GUI panel
@param ev - The event object
*/
	public void actionPerformed( ActionEvent ev ) {
		// A new table is built for every event, so values never carry over from one action to the
		// next.
		final Hashtable dataEvent = new Hashtable();

		if ( dialog != null ) {
			// Checks engine ID, then type, then implementation name. The first blank one shows its
			// error and returns before the close code at the end, so the dialog stays open for
			// another try.
			if( ev.getSource() == dialog.OKButton ) {
				String engineID = (String) comboEngineIDs.getSelectedItem();
				String engType = (String) comboEngineType.getSelectedItem();
				String impName = textImpName.getText();
				if( (engineID == null) || (engineID.trim().equals("") == true) ){
					CATJOvalButtonPane.showMessageDialog( dialog, DecMgrConstants.EmptyExchangeComponent, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
					// Hiding and re-showing brings the dialog back to the front once the error box
					// is dismissed.
					dialog.setVisible(false);
					dialog.show();
					return;
				}
				else if( (engType == null) || (engType.trim().equals("") == true) ) {
					CATJOvalButtonPane.showMessageDialog( dialog, DecMgrConstants.EmptyExchangeType, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
					dialog.setVisible(false);
					dialog.show();
					return;
				}
				else if( (impName == null) || (impName.trim().equals("") == true) ) {
					CATJOvalButtonPane.showMessageDialog( dialog, DecMgrConstants.EmptyImplementationName, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
					dialog.setVisible(false);
					dialog.show();
					return;
				}

				// Unmatched display types fall back to "MAPPER". For example, if engType equals
				// S_TYPE_MERGER, eType becomes "MERGER", and any text matching none of the five
				// constants stays "MAPPER".
				String eType = "MAPPER";
				if(engType.compareTo(DecMgrConstants.S_TYPE_CHECKER) == 0 ){
					eType = "CHECKER";
				}
				else if(engType.compareTo(DecMgrConstants.S_TYPE_EXTRACTOR) == 0 ){
					eType = "EXTRACTOR";
				}
				else if(engType.compareTo(DecMgrConstants.S_TYPE_MERGER) == 0 ){
					eType = "MERGER";
				}
				else if(engType.compareTo(DecMgrConstants.S_TYPE_OUTPUTER) == 0 ){
					eType = "OUTPUTER";
				}
				else if(engType.compareTo(DecMgrConstants.S_TYPE_INPUTER) == 0 ){
					eType = "INPUTER";
				}
				dataEvent.put("ENGINE_IDS", engineID);
				dataEvent.put("ENGINE_TYPE", eType);
				dataEvent.put("IMPLEMENTATION_NAME", impName);

				// The wait cursor covers the synchronous firePropertyChange call, during which the
				// listeners handle the removal.
				CommonSupport.showWaitingCursor();
				dialog.setCursor(new Cursor( Cursor.WAIT_CURSOR));

				// With a null old value and a new non-null table, PropertyChangeSupport always
				// delivers this event to its listeners.
				localPropertyChangeSupport.firePropertyChange( "COMMAND_REMOVE_ENGINEID" , null, dataEvent);

				CommonSupport.hideWaitingCursor();
				dialog.setCursor(new Cursor( Cursor.DEFAULT_CURSOR) );
			}
			else if(ev.getSource().equals(comboEngineIDs)) {
				System.out.println("comboEngineIDs is the source");
				String engineID = (String) comboEngineIDs.getSelectedItem();
				// Blank selections, such as during a refill, send nothing; event 23 carries only
				// ENGINE_IDS.
				if((engineID != null) && (engineID.trim().compareTo("") != 0) ) {
					dataEvent.put("ENGINE_IDS", engineID);
					fireDecMgrEvent(23, dataEvent);
				}
			}
			else if(ev.getSource().equals(comboEngineType)) {
				System.out.println("comboEngineType is the source");
				String engType = (String) comboEngineType.getSelectedItem();
				String engineID = (String) comboEngineIDs.getSelectedItem();
				// Both the ID and the type must be non-blank; event 28 sends the ID with the type
				// mapped the same way as on OK.
				if( ((engineID != null) && (engineID.trim().compareTo("") != 0)) && ((engType != null) && (engType.trim().compareTo("") != 0)) ) {
					String eType = "MAPPER";
					if(engType.compareTo(DecMgrConstants.S_TYPE_CHECKER) == 0 ){
						eType = "CHECKER";
					}
					else if(engType.compareTo(DecMgrConstants.S_TYPE_EXTRACTOR) == 0 ){
						eType = "EXTRACTOR";
					}
					else if(engType.compareTo(DecMgrConstants.S_TYPE_MERGER) == 0 ){
						eType = "MERGER";
					}
					else if(engType.compareTo(DecMgrConstants.S_TYPE_OUTPUTER) == 0 ){
						eType = "OUTPUTER";
					}
					else if(engType.compareTo(DecMgrConstants.S_TYPE_INPUTER) == 0 ){
						eType = "INPUTER";
					}
					dataEvent.put("ENGINE_IDS", engineID);
					dataEvent.put("ENGINE_TYPE", eType);
					fireDecMgrEvent(28, dataEvent);
				}
			}
			else if(ev.getSource().equals(textFieldVal)) {
				System.out.println("textField is the source");
				String engType = (String) comboEngineType.getSelectedItem();
				String engineID = (String) comboEngineIDs.getSelectedItem();
				String field = textFieldVal.getText();
				// All three values must be non-blank before event 101 is sent.
				if( ((engineID != null) && (engineID.trim().compareTo("") != 0)) && ((engType != null) && (engType.trim().compareTo("") != 0)) && ((field != null) && (field.trim().compareTo("") != 0)) ) {
					String eType = "MAPPER";
					if(engType.compareTo(DecMgrConstants.S_TYPE_CHECKER) == 0 ){
						eType = "CHECKER";
					}
					else if(engType.compareTo(DecMgrConstants.S_TYPE_EXTRACTOR) == 0 ){
						eType = "EXTRACTOR";
					}
					else if(engType.compareTo(DecMgrConstants.S_TYPE_MERGER) == 0 ){
						eType = "MERGER";
					}
					else if(engType.compareTo(DecMgrConstants.S_TYPE_OUTPUTER) == 0 ){
						eType = "OUTPUTER";
					}
					else if(engType.compareTo(DecMgrConstants.S_TYPE_INPUTER) == 0 ){
						eType = "INPUTER";
					}
					// The field text maps to PS, CFG, AFL or PO; any other text is sent as
					// "OTHERS".
					String strField = "OTHERS";
					if(field.compareTo(DecMgrConstants.S_FIELD_PS) == 0 )
						strField = "PS";
					else if(field.compareTo(DecMgrConstants.S_FIELD_CFG) == 0 )
						strField = "CFG";
					else if(field.compareTo(DecMgrConstants.S_FIELD_AFL) == 0 )
						strField = "AFL";
					else if(field.compareTo(DecMgrConstants.S_FIELD_PO) == 0 )
						strField = "PO";
					dataEvent.put("ENGINE_IDS", engineID);
					dataEvent.put("ENGINE_TYPE", eType);
					dataEvent.put("FIELD", strField );
					fireDecMgrEvent(101, dataEvent);
				}
			}
		}

		// Runs after the branches above. A successful OK and any Cancel both close the dialog,
		// because a failed validation returns earlier. The UNSELECTED event tells the framework
		// the command has ended.
		if( (ev.getSource() == dialog.OKButton ) || (ev.getSource() == dialog.cancelButton) ) {
			dialog.cancelButton.removeActionListener(this);
			dialog.OKButton.removeActionListener(this);
			dialog.dispose();

			fireCommandEvent(new CommandEvent( this, this, CommandEvent.UNSELECTED ) );
		}
	}
	/**
	Receives data changed notification from model
	@param evt - The property change event object
	*/
	public void propertyChange( PropertyChangeEvent evt) {
		// Only this property name is handled. Its new value must be a Hashtable that maps String
		// keys to String arrays, otherwise the casts below throw ClassCastException.
		if( evt.getPropertyName().equals("SEND_DATA_TO_COMMAND_VIEW") == true ){
			Hashtable dataEvent = (Hashtable)evt.getNewValue();
			int icount = 0;
			// This first pass over the keys only prints them.
			java.util.Enumeration en = dataEvent.keys();
			System.out.println("List of Keys");
			while( en.hasMoreElements() ){
				icount++;
				String strVal = (String) en.nextElement();
				System.out.println((icount) + " : " + strVal);
			}
			System.out.println("===============");
			Enumeration enKey = dataEvent.keys();
			// Hashtable key order is unspecified, so the widgets may be filled in any order. Each
			// fill can post an action that sends a further request to the model.
			while(enKey.hasMoreElements()) {
				String strKey = (String)enKey.nextElement();
				String[] strValues =(String[])dataEvent.get(strKey);
				System.out.println("strKey is : " + strKey);
				for(int i=0; i<strValues.length; i++){
					System.out.println("strValues is : " + strValues[i]);
				}

				// ENGINE_IDS and ENGINE_TYPE refill combos; IMPLEMENTATION_NAME, FIELD and
				// MAX_ENTITIES set text fields. Any other key is ignored.
				if(strKey.equals("ENGINE_IDS")) {
					System.out.println("strKey is ENGINE_IDS");
					addElementsToComboBox(comboEngineIDs, strValues);
				}//End of if(strKey.equals("ENGINE_IDS"))
				else if(strKey.equals("ENGINE_TYPE")) {
					System.out.println("strKey equals ENGINE_TYPE");
					addElementsToComboBox(comboEngineType, strValues);
				}
				else if(strKey.equals("IMPLEMENTATION_NAME")) {
					System.out.println("strKey equals implementation");
					addElementsToTextField(textImpName, strValues);
				}
				else if(strKey.equals("FIELD")) {
					System.out.println("strKey equals FIELD");
					addElementsToTextField(textFieldVal, strValues);
				}
				else if(strKey.equals("MAX_ENTITIES")) {
					System.out.println("strKey equals MAX_ENTITIES");
					addElementsToTextField(textMaxEntities, strValues);
				}
			}
		}
	}
/**
Implementation of DecMgrListenerInterface to get the response from modlel
@param evt - The DecMgr event object
*/
	public void decMgrDataChanged( DecMgrEvent evt ) {
		// Codes 10, 23, 28 and 101 are passed to the model unchanged, and any other code is
		// ignored. Of these, this class fires only 23, 28 and 101, which arrive here because the
		// command listens to itself.
		switch (evt.getWhatIsChanged()) { // Depending on the event type
			case 10 :
			case 23 :
			case 28 :
			case 101 :
				((DecMgrModel) models[0]).getMoreInfoFromModel(evt.getWhatIsChanged(), evt.getChangedData() );
				break;
		}
	}

	/**
	To add element to the combo box
	@param comboBox The combo box object
	@strings Items to add to the combo box
	*/
	public void addElementsToComboBox(CATJComboBox comboBox, String[] strings) {
		System.out.println("addElementsToComboBox - comboBox.getItemCount() : " + comboBox.getItemCount() );

		// The listener is detached while the items are cleared, so clearing does not reach
		// actionPerformed. It is reattached before the new items are added, so the new items can
		// still trigger requests.
		if( comboBox.getItemCount()>0 ){
			comboBox.removeActionListener( this );
			comboBox.removeAllItems();
			comboBox.addActionListener( this );
		}

		// A null array leaves the combo empty, since any old items were already removed above.
		if(strings == null) return;

		for(int i=0; i<strings.length; i++){
			String str = strings[i];
			// Each model string passes through translatTheTextFromModelToView before it is shown.
			str = SupplierChainCATlet.translatTheTextFromModelToView(str);
			comboBox.addItem(str);
		}
		return;
	}
	/**
	To add element to the Text box
	@param textField The Text box object
	@strings value to add to the Text box
	*/
	public void addElementsToTextField(CATJTextField textField, String[] strings) {
		System.out.println("Inside addElementsToTextField");

		// Expects at least one element; only strings[0] is shown and the rest are ignored.
		textField.setText( strings[0] );
		// Posting the action notifies this command. For textFieldVal that sends event 101, so the
		// model can reply with more values.
		textField.postActionEvent();
	}
/**
To fire the decision manger event to model
@param whatIsChanged Event type
@param changedData Informatio to send to model
*/
	public void fireDecMgrEvent(int whatIsChanged, java.util.Hashtable changedData ) {
		Vector listeners;

		Vector vecComboBox = new Vector();
		DecMgrEvent e = new DecMgrEvent(this, whatIsChanged,changedData );// Create the event object
		synchronized (this) {
			// The list is cloned under the same lock that add and remove use. Listeners can then
			// register or unregister during dispatch without disturbing this loop.
			listeners = (Vector) listenerList.clone();
		}
		for (int i = 0; i < listeners.size(); i++) {//Traverse thru everry element in th vector
			//loop through each listener and pass on the event
			( (DecMgrListener) listeners.elementAt(i)).decMgrDataChanged( e );
		}
	}
	/**
	Registers decision manager listener
	@param listener - decision manager listener object
	*/
	synchronized public void addDecMgrListener(DecMgrListener listener) {
		// Duplicates are not checked, so the same listener added twice is notified twice per
		// event.
		listenerList.addElement(listener);
	}
	/**
	Removes decision manager listener
	@param listener - decision manager listener object
	*/
	synchronized public void removeDecMgrListener(DecMgrListener listener) {
		// removeElement drops only the first matching entry.
		listenerList.removeElement(listener);
	}

/***************************************************************/
	public Component getGUI() {
		// Returns the dialog built in start, or null before the first start.
		return dialog;
	}

}
