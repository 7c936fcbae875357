/*
 * Lays out the exchange script form as a three-column grid and turns each user action into an
 * ExScriptMgrEvent carrying the chosen value, which goes to every registered listener. Radio
 * buttons, combos, checkboxes and the choose button go through actionPerformed, text fields go
 * through listenToText, and the object comes in through setObjectField. The model answers through
 * propertyChange: refreshed lists refill the combos, which re-fire their new selection so the
 * model stays in step, and errors open a dialog. validateSave and the getters let callers check
 * the form before a save.
 */
package com.lanvebex.enovia.supplier_chain.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJCheckBox;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.event.ExScriptMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.ExScriptMgrEventListener;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliOctetSeq;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * End user tab of the supply chain CATlet: the exchange script of an object with a partner. The
 * exchange kind (export or import), the partner group and the partner, the auxiliary engine, the
 * exchange file, the object (chosen through the search of the CATlet), where the script is saved,
 * whether it is launched now and how, and its report.
 *
 * Each choice goes to the listeners as an ExScriptMgrEvent of its type; the lists come from the
 * script model (UPDATE_EXSCRIPT_VIEW).
 */
public class ExScriptMgrView extends CATJPanel implements ViewInterface, PropertyChangeListener, ActionListener
{
	private static Trace SupplierChainTrace = Trace.getInstance("SupplierChain");

	/**
	 * Guarded by this object's lock; fireExScriptMgrEvent copies it under that lock before
	 * delivering.
	 */
	private Vector listenerList = new Vector();

	private JRadioButton rbExport = new JRadioButton(DecMgrConstants.exportColon);
	private JRadioButton rbImport = new JRadioButton(DecMgrConstants.importColon);
	private CATJComboBox comboPartnerGroupID = new CATJComboBox();
	private CATJComboBox comboPartnerID = new CATJComboBox();
	private CATJComboBox comboEngineID = new CATJComboBox();
	private CATJTextField textExchangeFile = new CATJTextField(30);
	private CATJTextField textObject = new CATJTextField(30);
	private CATJOvalButton buttonChooseObject = new CATJOvalButton(DecMgrConstants.chooseObjectID);
	private CATJTextField textScriptFile = new CATJTextField(30);
	private CATJCheckBox cbLaunch = new CATJCheckBox(DecMgrConstants.automaticLaunch);
	private CATJCheckBox cbSync = new CATJCheckBox(DecMgrConstants.syncLaunch);
	private CATJTextField textReportPath = new CATJTextField(30);
	private CATJTextField textReportID = new CATJTextField(30);
	private CATJTextField textReportFormat = new CATJTextField(30);
	private CATJCheckBox cbReportDisplay = new CATJCheckBox(DecMgrConstants.reportDisplay);

	public ExScriptMgrView()
	{
		super();
		// The group makes export and import exclusive. Until one is clicked neither is selected,
		// and getExchangeData then reports export.
		ButtonGroup kinds = new ButtonGroup();
		kinds.add(rbExport);
		kinds.add(rbImport);
		// The object can be set only through setObjectField, which also sends its id; typed text
		// would carry no id.
		textObject.setEditable(false);

		setLayout(new GridBagLayout());
		// Row counter: each addRow takes the next grid row, so reordering these calls reorders the
		// form.
		int y = 0;
		CATJPanel kindPanel = new CATJPanel();
		kindPanel.add(rbExport);
		kindPanel.add(rbImport);
		addRow(y++, DecMgrConstants.exchangeType, kindPanel, null);
		addRow(y++, DecMgrConstants.partnerGroupID, comboPartnerGroupID, null);
		addRow(y++, DecMgrConstants.partnerID, comboPartnerID, null);
		addRow(y++, DecMgrConstants.engineID, comboEngineID, null);
		addRow(y++, DecMgrConstants.exchangeFile, textExchangeFile, null);
		addRow(y++, DecMgrConstants.exchangeableObject, textObject, buttonChooseObject);
		addRow(y++, DecMgrConstants.scriptFileLocation, textScriptFile, null);
		CATJPanel launchPanel = new CATJPanel();
		launchPanel.add(cbLaunch);
		launchPanel.add(cbSync);
		addRow(y++, DecMgrConstants.generateFiles, launchPanel, null);
		addRow(y++, DecMgrConstants.reportPath, textReportPath, null);
		addRow(y++, DecMgrConstants.reportID, textReportID, null);
		// The report display checkbox sits in the third column, next to the format field.
		addRow(y++, DecMgrConstants.reportFormat, textReportFormat, cbReportDisplay);

		// Combos and buttons share actionPerformed, which tells them apart by source. Text fields
		// get their own listeners below because they send their text on Enter or on focus loss.
		rbExport.addActionListener(this);
		rbImport.addActionListener(this);
		comboPartnerGroupID.addActionListener(this);
		comboPartnerID.addActionListener(this);
		comboEngineID.addActionListener(this);
		buttonChooseObject.addActionListener(this);
		cbLaunch.addActionListener(this);
		cbSync.addActionListener(this);
		cbReportDisplay.addActionListener(this);
		listenToText(textExchangeFile, ExScriptMgrEvent.EXCHANGE_FILE_MODIFIED);
		listenToText(textScriptFile, ExScriptMgrEvent.SAVE_DIR_MODIFIED);
		listenToText(textReportPath, ExScriptMgrEvent.REPORT_PATH_MODIFIED);
		listenToText(textReportID, ExScriptMgrEvent.REPORT_ID_MODIFIED);
		listenToText(textReportFormat, ExScriptMgrEvent.REPORT_FORMAT_MODIFIED);
	}

	/**
	 * Column 0 holds the label anchored west, column 1 holds the field, which alone takes the
	 * spare width, and column 2 holds the optional button at its natural size. The constraints
	 * object is reused, so weightx and fill are reset before the button is added.
	 */
	private void addRow(int y, String label, JComponent field, JComponent button)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridy = y;
		gbc.gridx = 0;
		gbc.anchor = GridBagConstraints.WEST;
		add(new CATJLabel(label), gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(field, gbc);
		if (button != null) {
			gbc.gridx = 2;
			gbc.weightx = 0.0;
			gbc.fill = GridBagConstraints.NONE;
			add(button, gbc);
		}
	}

	/**
	 * The text of a field is sent on Enter and when the field loses the focus.
	 */
	private void listenToText(final JTextField field, final int eventType)
	{
		// Enter and focus loss both send the trimmed text, so one edit can reach the listeners
		// twice; the model simply stores the same value again.
		field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireExScriptMgrEvent(eventType, field.getText().trim(), null);
			}
		});
		field.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				fireExScriptMgrEvent(eventType, field.getText().trim(), null);
			}
		});
	}

	public Component getGUI()
	{
		return this;
	}

	public void clickExportRadioButton()
	{
		// doClick selects export and fires actionPerformed, so this also starts the group refresh
		// as if the user had clicked.
		rbExport.doClick();
	}

	/**
	 * @return DecMgrConstants S_LAUNCH when the exchange is launched when the script is saved,
	 *         S_NOLAUNCH otherwise
	 */
	public String getLaunchMode()
	{
		return cbLaunch.isSelected() ? DecMgrConstants.S_LAUNCH : DecMgrConstants.S_NOLAUNCH;
	}

	/**
	 * @return the exchange file and the exchange kind (EXPORT or IMPORT)
	 */
	public String[] getExchangeData()
	{
		// actionPerformed sends index 1, the kind, when a radio button changes; the file text at
		// index 0 is returned untrimmed.
		return new String[] { textExchangeFile.getText(),
			rbImport.isSelected() ? DecMgrConstants.S_IMPORT_NEW : DecMgrConstants.S_EXPORT_NEW };
	}

	/**
	 * @return 41 when no object is chosen, 42 when no exchange file is given, 0 when the script can
	 *         be saved
	 */
	public int validateSave()
	{
		// Text is trimmed, so blanks count as empty. The object is checked first, so a form
		// lacking both gives 41.
		if (textObject.getText().trim().length() == 0)
			return 41;
		if (textExchangeFile.getText().trim().length() == 0)
			return 42;
		return 0;
	}

	/**
	 * The object chosen in the search of the CATlet: the object itself is the last node of the
	 * XNode.
	 */
	public void setObjectField(XNode node)
	{
		textObject.setText(node.Name);
		// The id sent is the UUID of the last node, as hex; with no nodes an empty byte array goes
		// through the same conversion.
		byte[] uuid = (node.Nodes != null && node.Nodes.length > 0) ? node.Nodes[node.Nodes.length - 1].UUID : new byte[0];
		// The node type is passed as objectType, which the model keeps beside the object id.
		fireExScriptMgrEvent(ExScriptMgrEvent.OBJECT_ID_MODIFIED, AppliOctetSeq.toHexString(uuid), node.Type);
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		// Only the lists present in the table are replaced. A kind change brings just the groups;
		// the partner and engine lists follow once the group selection event has gone through the
		// model and back.
		if (evt.getPropertyName().equals(DecMgrConstants.UPDATE_EXSCRIPT_VIEW)) {
			Hashtable data = (Hashtable) evt.getNewValue();
			if (data.containsKey(DecMgrConstants.S_PARTNER_GROUP_IDS))
				setItems(comboPartnerGroupID, (String[]) data.get(DecMgrConstants.S_PARTNER_GROUP_IDS));
			if (data.containsKey(DecMgrConstants.S_PARTNER_IDS))
				setItems(comboPartnerID, (String[]) data.get(DecMgrConstants.S_PARTNER_IDS));
			if (data.containsKey(DecMgrConstants.S_ENGINE_IDS))
				setItems(comboEngineID, (String[]) data.get(DecMgrConstants.S_ENGINE_IDS));
		}
		else if (evt.getPropertyName().equals(DecMgrConstants.SHOW_ERROR_MSG_EXSCRIPT)) {
			String message = (String) ((Hashtable) evt.getNewValue()).get(DecMgrConstants.ERROR_MSG);
			// The dialog has no parent component and shows the ERROR_MSG text carried by the
			// event.
			CATJOvalButtonPane.showMessageDialog(null, message, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Replaces the items of the combo box; the listeners hear of the new selection.
	 */
	private void setItems(CATJComboBox comboBox, String[] items)
	{
		// Detaching this view while the items change keeps removeAllItems and addItem from
		// reaching actionPerformed; the final selection is then sent once by fireSelection.
		comboBox.removeActionListener(this);
		comboBox.removeAllItems();
		// A null array leaves the combo empty.
		for (int i = 0; items != null && i < items.length; i++)
			comboBox.addItem(items[i]);
		comboBox.addActionListener(this);
		fireSelection(comboBox);
	}

	private void fireSelection(CATJComboBox comboBox)
	{
		// An empty combo gives a null selection, which the model treats as clearing that entry.
		String selection = (String) comboBox.getSelectedItem();
		if (comboBox == comboPartnerGroupID)
			fireExScriptMgrEvent(ExScriptMgrEvent.PARTNER_GROUP_MODIFIED, selection, null);
		else if (comboBox == comboPartnerID)
			fireExScriptMgrEvent(ExScriptMgrEvent.PARTNER_MODIFIED, selection, null);
		else if (comboBox == comboEngineID)
			fireExScriptMgrEvent(ExScriptMgrEvent.AUX_ENGINE_MODIFIED, selection, null);
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		// Sources are told apart by identity. Each combo sends its own event type through
		// fireSelection. The choose button sends CHOOSE_OBJECTID with no value, which the model
		// maps to no script key and ignores. The sync and report checkboxes each send one of two
		// constants rather than a boolean.
		if (source == rbExport || source == rbImport)
			fireExScriptMgrEvent(ExScriptMgrEvent.EXCHANGE_KIND_MODIFIED, getExchangeData()[1], null);
		else if (source instanceof CATJComboBox)
			fireSelection((CATJComboBox) source);
		else if (source == buttonChooseObject)
			fireExScriptMgrEvent(ExScriptMgrEvent.CHOOSE_OBJECTID, null, null);
		else if (source == cbLaunch)
			fireExScriptMgrEvent(ExScriptMgrEvent.LAUNCH_MODIFIED, getLaunchMode(), null);
		else if (source == cbSync)
			fireExScriptMgrEvent(ExScriptMgrEvent.SYNC_MODIFIED,
			                     cbSync.isSelected() ? DecMgrConstants.S_SYNC : DecMgrConstants.S_ASYNC, null);
		else if (source == cbReportDisplay)
			fireExScriptMgrEvent(ExScriptMgrEvent.REPORT_DISPLAY_MODIFIED,
			                     cbReportDisplay.isSelected() ? DecMgrConstants.S_REPORT_DISPLAY : DecMgrConstants.S_REPORT_NODISPLAY, null);
	}

	public synchronized void addExScriptMgrEventListener(ExScriptMgrEventListener l)
	{
		listenerList.addElement(l);
	}

	public synchronized void removeExScriptMgrEventListener(ExScriptMgrEventListener l)
	{
		listenerList.removeElement(l);
	}

	private void fireExScriptMgrEvent(int eventType, String data, String objectType)
	{
		SupplierChainTrace.println("ExScriptMgrView event " + eventType + " : " + data);
		Vector targets;
		synchronized (this) {
			// Listeners are called on a copy and outside the lock, so a listener that adds or
			// removes listeners while it is notified does not disturb this delivery.
			targets = (Vector) listenerList.clone();
		}
		// One event object is shared by all listeners of this call.
		ExScriptMgrEvent event = new ExScriptMgrEvent(this, eventType, data, objectType);
		for (int i = 0; i < targets.size(); i++)
			((ExScriptMgrEventListener) targets.elementAt(i)).exScriptMgrDataChanged(event);
	}
}
