/*
 * Shows a dialog of four combo boxes (partner group, exchange type, engine ID, engine kind) and,
 * on OK, fires the property change "COMMAND_REMOVEENGINEONPARTNERGROUP" with a Hashtable of the
 * chosen values to the master CATlet. initialize must run before start: it fetches the
 * DecMgrModel, creates the listener list and registers this object as its own DecMgr listener and
 * as a property listener of the model. Picking a partner group, exchange type or engine ID fires a
 * DecMgr event back into decMgrDataChanged, which asks the model for more data. The combos are
 * refilled from "SEND_DATA_TO_COMMAND_VIEW" property changes. cleanup undoes the registrations
 * made in initialize.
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

/**
 * Acts as button listener, combo listener, DecMgr event source and sink, and model property
 * listener at once.
 */
public class RemoveEngineOnPartnerGroupCommand extends Command implements
		ActionListener, DecMgrListener, PropertyChangeListener {
	/**
	 * Outer panel with the titled border; holds the inner grid of labels and combos and is added
	 * to the dialog centre.
	 */
	protected CATJPanel panelRemoveEngineOnPartnerGroupPanel;

	protected CATJLabel labelEngineID;

	protected CATJComboBox comboEngineIDs;

	protected CATJLabel labelPartnerGroupID;

	protected CATJComboBox comboPartnerGroups;

	protected CATJLabel labelExchangeKind;

	protected CATJComboBox comboExchangeKind;

	protected CATJComboBox comboEngineKind;

	protected CATJLabel labelEngineKind;

	/**
	 * Null until start creates it; actionPerformed only handles button and combo events while it
	 * is set.
	 */
	protected OKCancelCommandDialog dialog = null;

	/**
	 * Created lazily by addPropertyChgListener; the OK path fires through it.
	 */
	protected PropertyChangeSupport localPropertyChangeSupport;

	/**
	 * Created in initialize only when the model exists, so the DecMgr listener methods rely on
	 * initialize having found a model.
	 */
	protected Vector listenerList;

	public RemoveEngineOnPartnerGroupCommand() {
		// One slot, filled with the DecMgrModel in initialize.
		models = new Model[1];
	}

	public void initialize() {
		models[0] = ((SupplierChainCATlet) getMasterCATlet()).getDecMgrModel();

		// With no model nothing is registered, so no listeners are attached to this command.
		if (models[0] != null) {
			// The master CATlet becomes the receiver of the remove request fired on OK.
			this.addPropertyChgListener((SupplierChainCATlet) getMasterCATlet());

			listenerList = new Vector();

			// Registering itself makes fireDecMgrEvent loop back into this object's
			// decMgrDataChanged.
			this.addDecMgrListener(this);
			((DecMgrModel) models[0]).addPropertyChangeListener(this);
		}
	}

	public void start() {

		// The combos are built first so they exist before partner group IDs are requested from the
		// model and before the panel goes into the dialog.
		createRemoveEngineOnPartnerGroupPanel();

		dialog = new OKCancelCommandDialog((JCATlet) getMasterCATlet(), 
				DecMgrConstants.removeEngineOnPartnerGroup);
		// Closing the dialog window is tied to stopping this command.
		dialog.stopCommandOnClose(this);
		dialog.OKButton.addActionListener(this);
		dialog.cancelButton.addActionListener(this);

		((DecMgrModel) models[0]).getPartnerGroupIDOnProtocolMainForCommand();
		dialog.getContentPane().add("Center",
				panelRemoveEngineOnPartnerGroupPanel);
		dialog.linkToComponent(getMasterCATlet());
		dialog.centerDialog();
		dialog.setSize(new Dimension(400, 220));
		dialog.show();
		dialog.setModal(true);
	}

	public void stop() {
	}

	public void cleanup() {
		// Mirrors initialize and removes the same three registrations.
		this.removePropertyChgListener(((SupplierChainCATlet) getMasterCATlet()));

		this.removeDecMgrListener(this);

		((DecMgrModel) models[0]).removePropertyChangeListener(this);

	}

	public void suspend() {

	}

	public void resume() {

	}

	/**
	 * Synchronized lazy creation; several adds share one PropertyChangeSupport whose source is
	 * this command.
	 */
	public synchronized void addPropertyChgListener(
			PropertyChangeListener listener) {
		if (localPropertyChangeSupport == null) {
			localPropertyChangeSupport = new PropertyChangeSupport(this);
		}

		localPropertyChangeSupport.addPropertyChangeListener(listener);
	}

	public synchronized void removePropertyChgListener(
			PropertyChangeListener listener) {
		if (localPropertyChangeSupport != null) {
			localPropertyChangeSupport.removePropertyChangeListener(listener);
		}
	}

	/**
	 * Builds four rows, each with a label in column 0 (weightx 0) and a combo in column 1 (weightx
	 * 1), so only the combos take extra width; every combo reports to actionPerformed.
	 */
	private void createRemoveEngineOnPartnerGroupPanel() {

		panelRemoveEngineOnPartnerGroupPanel = new CATJPanel();
		GridBagLayout gridBagLayout = new GridBagLayout();
		panelRemoveEngineOnPartnerGroupPanel.setLayout(gridBagLayout);
		GridBagConstraints constraints = new GridBagConstraints();

		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = 0;
		constraints.gridy = 0;

		panelRemoveEngineOnPartnerGroupPanel.setBorder(BorderFactory
				.createTitledBorder(new EtchedBorder(),
						DecMgrConstants.removeEngineOnPartnerGroup));

		CATJPanel paneParent = new CATJPanel();
		paneParent.setLayout(new GridBagLayout());
		// The shared constraints place the inner panel at cell (0,0) of the outer one and are then
		// reused for the inner rows.
		panelRemoveEngineOnPartnerGroupPanel.add(paneParent, constraints);

		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0.0f;
		labelPartnerGroupID = new CATJLabel(DecMgrConstants.partnerGroupID);
		paneParent.add(labelPartnerGroupID, constraints);
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weightx = 1.0f;

		comboPartnerGroups = new CATJComboBox();
		comboPartnerGroups.addActionListener(this);
		comboPartnerGroups.setName("comboPartnerGroups");
		paneParent.add(comboPartnerGroups, constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 0.0f;
		labelExchangeKind = new CATJLabel(DecMgrConstants.exchangeType);
		paneParent.add(labelExchangeKind, constraints);
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.weightx = 1.0f;

		comboExchangeKind = new CATJComboBox();
		comboExchangeKind.addActionListener(this);
		comboExchangeKind.setName("comboExchangeKind");
		paneParent.add(comboExchangeKind, constraints);

		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 0.0f;
		labelEngineID = new CATJLabel(DecMgrConstants.engineID);
		paneParent.add(labelEngineID, constraints);
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.weightx = 1.0f;
		comboEngineIDs = new CATJComboBox();
		comboEngineIDs.addActionListener(this);
		comboEngineIDs.setName("comboEngineIDs");
		paneParent.add(comboEngineIDs, constraints);

		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.weightx = 0.0f;
		labelEngineKind = new CATJLabel(DecMgrConstants.componentKindID);
		paneParent.add(labelEngineKind, constraints);
		constraints.gridx = 1;
		constraints.gridy = 3;
		constraints.weightx = 1.0f;
		comboEngineKind = new CATJComboBox();
		comboEngineKind.addActionListener(this);
		comboEngineKind.setName("comboEngineKind");
		paneParent.add(comboEngineKind, constraints);
	}

	public void actionPerformed(ActionEvent e) {

		// A fresh table per event, so no values carry over between requests.
		Hashtable hashForCommandData = new Hashtable();

		if (dialog != null) {
			// OK path: all four selections must be non-blank before anything is sent.
			if (e.getSource() == dialog.OKButton) {
				String engineIDContent = (String) comboEngineIDs
						.getSelectedItem();
				String exchangeTypeContent = (String) comboExchangeKind
						.getSelectedItem();
				String partnerGroupIDContent = (String) comboPartnerGroups
						.getSelectedItem();
				String engineTypeContent = (String) comboEngineKind
						.getSelectedItem();

				// Each failed check shows an error, hides and re-shows the dialog and returns
				// before the closing block below, so the dialog stays open for correction.
				if ((engineIDContent == null)
						|| engineIDContent.trim().equals("")) {
					CATJOvalButtonPane.showMessageDialog(dialog,
							DecMgrConstants.EmptyExchangeComponent,
							DecMgrConstants.Error,
							JOptionPane.ERROR_MESSAGE);
					dialog.setVisible(false);
					dialog.show();
					return;
				}

				if ((exchangeTypeContent == null)
						|| exchangeTypeContent.trim().equals("")) {
					CATJOvalButtonPane.showMessageDialog(dialog,
							DecMgrConstants.EmptyExchangeType,
							DecMgrConstants.Error,
							JOptionPane.ERROR_MESSAGE);
					dialog.setVisible(false);
					dialog.show();
					return;
				}

				if ((partnerGroupIDContent == null)
						|| partnerGroupIDContent.trim().equals("")) {
					CATJOvalButtonPane.showMessageDialog(dialog,
							DecMgrConstants.EmptyExchangeProject,
							DecMgrConstants.Error,
							JOptionPane.ERROR_MESSAGE);
					dialog.setVisible(false);
					dialog.show();
					return;
				}

				if ((engineTypeContent == null)
						|| engineTypeContent.trim().equals("")) {
					CATJOvalButtonPane.showMessageDialog(dialog,
							DecMgrConstants.EmptyExchangeComponentType,
							DecMgrConstants.Error,
							JOptionPane.ERROR_MESSAGE);
					dialog.setVisible(false);
					dialog.show();
					return;
				}

				// Maps the displayed engine kind to a keyword, with MAPPER as the fallback; for
				// example text equal to S_TYPE_MERGER gives "MERGER", and text matching none of
				// the five constants gives "MAPPER".
				String engineStrKind = "MAPPER";

				if (engineTypeContent
						.compareTo(DecMgrConstants.S_TYPE_CHECKER) == 0) {
					engineStrKind = "CHECKER";
				} else if (engineTypeContent
						.compareTo(DecMgrConstants.S_TYPE_EXTRACTOR) == 0) {
					engineStrKind = "EXTRACTOR";
				} else if (engineTypeContent
						.compareTo(DecMgrConstants.S_TYPE_MERGER) == 0) {
					engineStrKind = "MERGER";
				} else if (engineTypeContent
						.compareTo(DecMgrConstants.S_TYPE_OUTPUTER) == 0) {
					engineStrKind = "OUTPUTER";
				} else if (engineTypeContent
						.compareTo(DecMgrConstants.S_TYPE_INPUTER) == 0) {
					engineStrKind = "INPUTER";
				}

				// Only the exchange type is translated from view text to model text; the IDs are
				// sent as displayed and the kind as the mapped keyword.
				hashForCommandData.put("ENGINE_IDS", engineIDContent);
				hashForCommandData.put("PARTNER_GROUP_EXCHANGE_TYPE",
						SupplierChainCATlet.translatTheTextFromViewToModel(exchangeTypeContent));
				hashForCommandData.put("PARTNER_GROUP_IDS",
						partnerGroupIDContent);
				hashForCommandData.put("ENGINE_TYPE", engineStrKind);

				// The wait cursor brackets the fire because the listener's work runs inside
				// firePropertyChange on this thread.
				CommonSupport.showWaitingCursor();
				dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));

				// With a null old value PropertyChangeSupport always delivers the event, even if
				// the same table contents were sent before.
				localPropertyChangeSupport.firePropertyChange(
						"COMMAND_REMOVEENGINEONPARTNERGROUP",
						null, hashForCommandData);
				CommonSupport.hideWaitingCursor();
				dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			} else if (e.getSource().equals(comboPartnerGroups)) {
				String strSelectedPartnerGroup = (String) comboPartnerGroups
						.getSelectedItem();

				if ((strSelectedPartnerGroup != null)
						&& (strSelectedPartnerGroup.trim().compareTo("") != 0)) {
					hashForCommandData.put("PARTNER_GROUP_IDS",
							strSelectedPartnerGroup);
					this.fireDecMgrEvent(25, hashForCommandData);
				}
			} else if (e.getSource().equals(comboExchangeKind)) {

				// Exchange type changes need a partner group too, and send both as event 30.
				String strSelectedPartnerGroup = (String) comboPartnerGroups
						.getSelectedItem();
				String strSelectedExchangeType = (String) comboExchangeKind
						.getSelectedItem();
				if ((strSelectedPartnerGroup != null)
						&& (strSelectedPartnerGroup.trim().compareTo("") != 0)
						&& (strSelectedExchangeType != null)
						&& (strSelectedExchangeType.trim().compareTo("") != 0)) {
					hashForCommandData.put("PARTNER_GROUP_IDS",
							strSelectedPartnerGroup);
					hashForCommandData.put("PARTNER_GROUP_EXCHANGE_TYPE",
							SupplierChainCATlet.translatTheTextFromViewToModel(strSelectedExchangeType));

					this.fireDecMgrEvent(30, hashForCommandData);
				}
			} else if (e.getSource().equals(comboEngineIDs)) {
				// Choosing an engine ID sends event 23 with that ID.
				String strSelectedEngineID = (String) comboEngineIDs
						.getSelectedItem();

				if ((strSelectedEngineID != null)
						&& (strSelectedEngineID.trim().compareTo("") != 0)) {
					hashForCommandData.put("ENGINE_IDS",
							strSelectedEngineID);
					this.fireDecMgrEvent(23, hashForCommandData);
				}
			}
		}

		// OK (when not stopped by a failed check) and Cancel both close: listeners come off the
		// buttons, the dialog is disposed and the command reports itself UNSELECTED.
		if (e.getSource() == dialog.OKButton
				|| e.getSource() == dialog.cancelButton) {
			dialog.OKButton.removeActionListener(this);
			dialog.cancelButton.removeActionListener(this);
			dialog.dispose();

			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}

	}

	/**
	 * Each key of the table names a combo and its value is a String array of entries; unknown keys
	 * are skipped and other property names ignored.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if (event.getPropertyName().equals("SEND_DATA_TO_COMMAND_VIEW")) {
			Hashtable tempTable = (Hashtable) event.getNewValue();
			Enumeration eNum = tempTable.keys();
			while (eNum.hasMoreElements()) {
				String tempKey = (String) eNum.nextElement();
				String[] tempValArray = (String[]) tempTable.get(tempKey);
				if (tempKey.equals("ENGINE_IDS")) {
					this.addElementsToComboBox(comboEngineIDs, tempValArray);
				} else if (tempKey.equals("PARTNER_GROUP_IDS")) {
					this.addElementsToComboBox(comboPartnerGroups,
							tempValArray);
				} else if (tempKey.equals("PARTNER_GROUP_EXCHANGE_TYPE")) {
					this.addElementsToComboBox(comboExchangeKind,
							tempValArray);
				} else if (tempKey.equals("ENGINE_TYPE")) {
					this.addElementsToComboBox(comboEngineKind, tempValArray);
				}
			}
		}
	}

	/**
	 * Handles the events fired by this command: 23 and 25 are passed with their type to
	 * getMoreInfoFromModel, 30 asks for engine IDs on a partner group, any other type does
	 * nothing.
	 */
	public void decMgrDataChanged(DecMgrEvent event) {
		int decMgrChangeType = event.getWhatIsChanged();
		switch (decMgrChangeType) {
		case 23:
		case 25: {
			((DecMgrModel) models[0]).getMoreInfoFromModel(event
					.getWhatIsChanged(), event.getChangedData());
			break;
		}
		case 30: {
			((DecMgrModel) models[0])
					.getEngineIDOnPartnerGroupMainForCommand(event
							.getChangedData());
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Replaces the combo's entries, translating each from model text to view text; a null array
	 * just leaves the combo empty.
	 */
	public void addElementsToComboBox(CATJComboBox tempCombox,
			String[] tempValArr) {
		if (tempCombox.getItemCount() > 0) {
			// The listener is detached only while clearing, so removing items triggers no
			// actionPerformed; it is back before new items are added.
			tempCombox.removeActionListener(this);
			tempCombox.removeAllItems();
			tempCombox.addActionListener(this);
		}
		if (tempValArr == null) {
			return;
		}
		for (int i = 0; i < tempValArr.length; i++) {
			tempCombox.addItem(SupplierChainCATlet.translatTheTextFromModelToView(tempValArr[i]));
		}
	}

	public void addElementsToTextField(CATJTextField tempText,
			String[] tempValArr) {
		// Uses only the first element; an empty array throws ArrayIndexOutOfBoundsException.
		tempText.setText(tempValArr[0]);
	}

	/**
	 * Dispatches one event object to a copy of the listener list taken under the lock, so
	 * listeners may add or remove themselves during dispatch without disturbing the loop.
	 */
	public void fireDecMgrEvent(int tEventType, Hashtable tempTable) {
		Vector localListenerList = new Vector();
		DecMgrEvent dataChangedEvent = new DecMgrEvent(this, tEventType,
				tempTable);
		synchronized (this) {
			localListenerList = (Vector) listenerList.clone();
		}
		for (int i = 0; i < localListenerList.size(); i++) {
			((DecMgrListener) localListenerList.elementAt(i))
					.decMgrDataChanged(dataChangedEvent);
		}
	}

	/**
	 * Same lock as the copy in fireDecMgrEvent.
	 */
	public synchronized void addDecMgrListener(DecMgrListener aListener) {
		listenerList.addElement(aListener);
	}

	public synchronized void removeDecMgrListener(DecMgrListener aListener) {
		listenerList.removeElement(aListener);
	}

	/**
	 * Null before start has built the dialog.
	 */
	public Component getGUI() {
		return dialog;
	}
}
