/*
 * A search filter panel that picks one modification through a modal search dialog and an operation
 * type from a combo box, then lists the parts attached to that modification. The constructor
 * builds the form. The search button opens a single-selection SearchController dialog, and its OK
 * handler stores the chosen node's UUID and name, then enables the operation combo box and the
 * master view's search button. doExecuteQuery passes the stored UUID and operation to
 * RetreivePartsByModification and turns each returned uid into an XNode through a server command.
 * m_UidMod, m_OperationType and tmpView carry state between these steps.
 */
package com.lanvebex.vpm.config.command.view;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.SearchFilterAdapter;
import com.lanvebex.vpm.Search.view.SearchFilterPanel;
import com.lanvebex.vpm.Search.view.SearchFilterView;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.services.RetreivePartsByModification;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class PartsPerModSearchPanel extends SearchFilterAdapter implements
		ActionListener {

	/**
	 * Simple constructor.
	 */
	public PartsPerModSearchPanel() {
		buildSearchPanel();
	}

	/**
	 * Handles Modification Selection for the purpose of searching parts.
	 */
	public void actionPerformed(ActionEvent event) {
		// Combo box events only record the chosen operation label; an event from any other source
		// opens the modification search dialog.
		if (event.getSource() == cmbOps) {
			m_OperationType = (String) cmbOps.getSelectedItem();
		} else {

			/*
			 * Construct the search controller for Modifications and the
			 * associated dialog.
			 */
			if (qryCtrlMods == null) {
				// The controller is created once and reused on later openings, while the dialog
				// around it is rebuilt on every click.
				qryCtrlMods = new SearchController(null, null);
				qryCtrlMods.setCurrentObjectType(_ENOVIA_EFF_MOD);
				qryCtrlMods.setQueryTypesVisible(false);
				qryCtrlMods.setPreferredSize(new Dimension(700, 500));
			}
			// The button stays disabled while the dialog is open, so a second dialog cannot be
			// opened; OK with one selection, or Cancel, enables it again.
			btnModSearch.setEnabled(false);
			qryCtrlMods.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			queryDialogMods = new OKCancelCommandDialogNoClose(
					(Component) null, _searchFor + " " + _ENOVIA_EFF_MOD);
			queryDialogMods.add(BorderLayout.CENTER, qryCtrlMods.getGUI());

			// The master view is kept in tmpView so the listeners and clearFilter can toggle its
			// search button and mod field.
			tmpView = ((SearchFilterCATlet) masterCATlet).getViewPanel();
			queryDialogMods.OKButton.addActionListener(new ActionListener() {
				/**
				 * @see ActionListener
				 * @param actionEvent
				 *            java.awt.ActionEvent
				 */
				public void actionPerformed(ActionEvent actionEvent) {
					if (actionEvent.getSource() == queryDialogMods.OKButton) {
						if (qryCtrlMods != null) {
							Vector tmpVec = qryCtrlMods.getSelection();
							System.out.println("This Vec Size " + tmpVec.size());
							// Exactly one selected node is accepted; any other count shows a
							// warning, disables searching and leaves the dialog open for another
							// try.
							if (tmpVec.size() == 1) {
								XNode node = (XNode) tmpVec.elementAt(0);
								int len = node.Nodes.length;
								// Only a node whose Nodes array has one entry is stored; with two
								// entries the dialog still closes but m_UidMod and the text field
								// keep their earlier values.
								if (len == 1) {
									cmbOps.setEnabled(true);
									m_UidMod = node.getUUID();

									// Since len is 1 here, this reads Nodes[0].
									String name = node.Nodes[len - 1].Name;
									System.out.println("Adding mod " + name
											+ " from selection.");
									modificationId.setText(name);
									tmpView.setSearchButtonEnabled(true);
									((SearchFilterPanel) tmpView.getGUI())
											.setModField(true);
								}
								queryDialogMods.closeDialog();
								btnModSearch.setEnabled(true);
							} else {
								new WarningMessage(
										CfgNLS
												.getNLS("ErrSelectSingleMod"),
										CommonSupport.getMainFrame());
								tmpView.setSearchButtonEnabled(false);
								cmbOps.setEnabled(false);
								((SearchFilterPanel) tmpView.getGUI())
										.setModField(false);

							}
						}
					}
				}

			});
			// Cancel discards the dialog without touching the stored modification or the combo
			// box.
			queryDialogMods.cancelButton.addActionListener(new ActionListener() {
				/**
				 * @see ActionListener
				 * @param actionEvent
				 *            java.awt.ActionEvent
				 */
				public void actionPerformed(ActionEvent actionEvent) {
					if (actionEvent.getSource() == queryDialogMods.cancelButton) {
						queryDialogMods.dispose();
						btnModSearch.setEnabled(true);
					}
				}
			});
			queryDialogMods.centerDialog();
			queryDialogMods.show();
		}
	}

	/**
	 * @see SearchFilterView
	 */
	public javax.swing.JComponent getRep() {
		// Returns the scroll pane built at the end of buildSearchPanel, not the placeholder
		// created earlier in it.
		return scrollpane;
	}

	/**
	 * Builds the SearchPanel GUI. Called from the constructor.
	 */
	public void buildSearchPanel() {
		panel = new javax.swing.JPanel();
		GridBagLayout gbl_master = new GridBagLayout();
		GridBagConstraints cst_master = new GridBagConstraints();
		panel.setLayout(gbl_master);
		cst_master.fill = GridBagConstraints.HORIZONTAL;
		cst_master.weightx = 0.0;
		cst_master.weighty = 0.0;

		// This placeholder is replaced by the scroll pane wrapping the finished panel.
		scrollpane = new javax.swing.JScrollPane();
		lblMod = new JLabel(modId);
		modificationId = new JTextField(20);
		btnModSearch = new CATJOvalButton(search);
		// The fifth option, rst, is offered only when the server flag is active.
		if (ENOVServerFlags.isNewSetEffectivityMenuActivated()) {
			String[] options = { all, add, cut, ext, rst };
			cmbOps = new JComboBox(options);
		} else {
			String[] options = { all, add, cut, ext };
			cmbOps = new JComboBox(options);
		}
		lblOperation = new JLabel(operationType);

		// Modification Id Layout
		cst_master.gridx = 0;
		cst_master.gridy = 0;
		cst_master.gridwidth = 1;
		cst_master.gridheight = 1;
		gbl_master.setConstraints(lblMod, cst_master);
		panel.add(lblMod);

		cst_master.gridx = 1;
		cst_master.gridy = 0;
		cst_master.gridwidth = 1;
		cst_master.gridheight = 1;
		gbl_master.setConstraints(modificationId, cst_master);
		// The field is not editable by the user; only the dialog's OK handler fills it.
		modificationId.setEnabled(false);
		panel.add(modificationId);

		// Column 2 and row 1 stay empty; GridBagLayout gives empty cells no size, so the button
		// sits right after the text field.
		cst_master.gridx = 3;
		cst_master.gridy = 0;
		cst_master.gridwidth = 1;
		cst_master.gridheight = 1;
		gbl_master.setConstraints(btnModSearch, cst_master);
		panel.add(btnModSearch);
		btnModSearch.addActionListener(this);

		cst_master.gridx = 0;
		cst_master.gridy = 2;
		cst_master.gridwidth = 1;
		cst_master.gridheight = 1;
		gbl_master.setConstraints(lblOperation, cst_master);
		panel.add(lblOperation);

		// Operation Type Layout
		cst_master.gridx = 1;
		cst_master.gridy = 2;
		cst_master.gridwidth = 1;
		cst_master.gridheight = 1;
		gbl_master.setConstraints(cmbOps, cst_master);
		cmbOps.addActionListener(this);
		// The combo box stays disabled until a valid modification is picked; clearFilter disables
		// it again.
		cmbOps.setEnabled(false);
		panel.add(cmbOps);

		scrollpane = new javax.swing.JScrollPane(panel);
	}

	/**
	 * @see SearchFilterAdapter
	 */
	public java.util.Vector doExecuteQuery(QueryStorage queryStorage) {
		String oper = m_OperationType;
		// The localized rst label is mapped to the fixed code "Rst"; every other label is passed
		// on as its localized text.
		if (oper.equals(rst)) {
			oper = "Rst";
		}

		NlsBaseObject results[] = RetreivePartsByModification.getAttachedParts(
				m_UidMod, oper);

		// The same Vector is cleared and refilled on each call, so a previously returned result
		// changes with the next query.
		_vector.removeAllElements();

		if (null != results) {
			for (int i = 0; i < results.length; i++) {
				// One server command runs per result; a failed lookup yields null, which is still
				// added.
				XNode xNode = getXNode(results[i].uid);

				_vector.addElement(xNode);
			}
		}

		return _vector;
	}

	/**
	 * @see SearchFilterView
	 */
	public int doGetNumberItems(QueryStorage queryStorage) {
		// Counting runs the full query, with the same server calls, and refills _vector; the
		// storage argument is not used.
		return this.doExecuteQuery(null).size();
	}

	/**
	 * getXNode Method.
	 * 
	 * @param uid
	 *            UUID Id.
	 * @return XNode corresponding to passed UUID.
	 */
	public XNode getXNode(byte[] uid) {
		XNode xNode = null;

		try {
			// The VDPGetXNode command takes the uid as an octet list and the mode "read"; on a
			// failed execute or an exception the method returns null.
			ENOVIAppCommand ooCmd = ENOVAppCommandFactory
					.createCommand("VDPGetXNode");
			ooCmd.setParameter("Param0", new CATOctetList(uid));
			ooCmd.setParameter("Param1", "read");

			if (ooCmd.execute()) {
				xNode = ooCmd.getXNodeResult("Result");
			} else {
				// After showing the server messages, the waiting cursor is hidden.
				VpmUtilities.displayVPMErrorDialog(ooCmd.getMessages());
				CommonSupport.hideWaitingCursor();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return xNode;
	}

	/**
	 * Clears the filter fields.
	 */
	public void clearFilter() {
		modificationId.setText("");
		// Index 0 is the all option, so the combo's listener resets m_OperationType to it;
		// m_UidMod is kept.
		cmbOps.setSelectedIndex(0);
		cmbOps.setEnabled(false);
		// tmpView is null until the search dialog has been opened once.
		if (tmpView != null) {
			tmpView.setSearchButtonEnabled(false);
			((SearchFilterPanel) tmpView.getGUI()).setModField(false);
		}
	}

	private Vector _vector = new Vector();

	private javax.swing.JPanel panel = null;

	private javax.swing.JScrollPane scrollpane = null;

	private javax.swing.JLabel lblMod = null;

	private javax.swing.JLabel lblOperation = null;

	private javax.swing.JTextField modificationId = null;

	private com.lanvebex.catweb.base.swing.CATJOvalButton btnModSearch = null;

	private SearchController qryCtrlMods = null;

	private OKCancelCommandDialogNoClose queryDialogMods = null;

	private JComboBox cmbOps = null;

	private SearchFilterView tmpView = null;
	/**
	 * Holds the UUID of the chosen modification; it is set only by the dialog's OK handler.
	 */
	private byte m_UidMod[] = null;
	/**
	 * Starts on the all label, which matches the combo box's first item.
	 */
	private String m_OperationType = PartsPerModSearchPanel.all;

	/**
	 * The labels are localized once when the class loads; doExecuteQuery compares against rst by
	 * equality.
	 */
	private static final String all = CfgNLS.getNLS("All");
	private static final String add = CfgNLS.getNLS("Add");
	private static final String cut = CfgNLS.getNLS("Cut");
	private static final String ext = CfgNLS.getNLS("Extension");
	private static final String rst = CfgNLS.getNLS("Rst");
	private static final String search = CfgNLS.getNLS("Search");	
	private static final String modId = CfgNLS.getNLS("ModId");
	private static final String operationType = CfgNLS.getNLS("OperationType");

	/**
	 * This object type drives the modification search and also appears in the dialog title.
	 */
	private static final String _ENOVIA_EFF_MOD = new String("ENOVIA_EFF_MOD");	
	private static final String _searchFor = CfgNLS.getNLS("searchFor");	
}
