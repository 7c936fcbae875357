/*
 * Provides a JTable cell editor that shows a plain button and, when clicked, opens a specification
 * chooser dialog for the object whose UUID the dialog holds. The editor is the single listener for
 * the cell button and for the dialog's OK, Validate and Cancel buttons, and actionPerformed tells
 * them apart by event source. OK asks the server to verify the choice before committing it.
 * Validate filters the spec tree and runs server rule validation without committing. Cancel
 * restores the NOT flags captured when editing began. State shared between calls is the dialog,
 * the last committed selection, a cached spec tree and product-root flag (both reset by setUUID),
 * and the map of initial NOT flags.
 */
package com.lanvebex.vpm.config.editor;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.base.awt.ValidationDialog;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.boxes.chooser.CfgDialogSpecifications;
import com.lanvebex.vpm.config.boxes.chooser.CfgViewChooserSpec;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.interfaces.CfgItfSpecification;
import com.lanvebex.vpm.config.objects.LazySpecification;
import com.lanvebex.vpm.config.services.CfgMngGroupModif;
import com.lanvebex.vpm.config.services.CfgMngPV;
import com.lanvebex.vpm.config.services.CfgMngSpecifications;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.config.services.CfgSOManager;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValueHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.infra.CfgSOSpecification;
import com.lanvebex.vpm.infrastructure.ENOVMessage;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.CfgUtilities;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.omg.CORBA.SystemException;

/**
 * The checkbox passed to the superclass is replaced by a button as the editor component, so a
 * single click opens the dialog instead of toggling a value.
 */
public class CfgSpecEditor extends DefaultCellEditor implements ActionListener {
	private JButton _button = new JButton();
	CfgDialogSpecifications _specsDialog = null;
	/**
	 * Value returned by getCellEditorValue; it is set when OK passes verification, and also when
	 * Validate is pressed.
	 */
	private Vector _selectedSpecs = null;
	TableModel _specModel;
	private boolean _usedForFilterDefinition;
	private ConfigServer cfgServer = new ConfigServer();
	/**
	 * Spec tree for the current UUID, fetched from the server on the first Validate and reused
	 * afterwards until setUUID clears it.
	 */
	Node[] origFullListOfSpecsAndCat = null;
	ENOVIPESession peSession = null;
	private JCheckBox _initSpecsCB = null;
	private JCheckBox _rangeDateCB = null;
	/**
	 * Three-state cache: -1 means not yet known, 1 means the UUID resolves to a product root
	 * class, 0 means it does not; filled lazily by setDateRange.
	 */
	private int isPRC = -1;
	public boolean useCommonCondition = false;
	private String _domain = "";
	/**
	 * Maps each CfgSOSpecification of the incoming cell value to its NOT flag at edit start, so
	 * Cancel can put the flags back after the dialog changed them.
	 */
	Hashtable _initSpecsNotVals = new Hashtable();

	/**
	 * Same as the four-argument form with filter-definition mode off.
	 */
	public CfgSpecEditor(String title, byte[] visceralUuidPRC,
			TableModel specModel) {

		this(title, visceralUuidPRC, specModel, false);
	}

	public CfgSpecEditor(String title, byte[] visceralUuidPRC,
			TableModel specModel, boolean usedForFilterDefinition) {
		this(title, visceralUuidPRC, specModel, usedForFilterDefinition, false);
	}

	public CfgSpecEditor(String title, byte[] visceralUuidPRC,
			TableModel specModel, boolean usedForFilterDefinition,
			boolean usedForUnavailableSpecification) {

		super(new JCheckBox());
		this._usedForFilterDefinition = usedForFilterDefinition;
		_specModel = specModel;

		// The dialog is created once here and then shared by every edit of this editor.
		_specsDialog = new CfgDialogSpecifications(title, false,
				_usedForFilterDefinition, usedForUnavailableSpecification);
		_specsDialog.setUUID(visceralUuidPRC);

		// These three listeners plus the one on the cell button all land in actionPerformed.
		_specsDialog.OKButton.addActionListener(this);
		_specsDialog.cancelButton.addActionListener(this);
		_specsDialog.validateButton.addActionListener(this);
		// White background and foreground with no border leave the cell looking blank; the value
		// is only visible through the tooltip set in getTableCellEditorComponent.
		_button.setBackground(Color.white);
		_button.setForeground(Color.white);
		_button.setBorderPainted(false);
		_button.setMargin(new Insets(0, 0, 0, 0));
		editorComponent = _button;
		setClickCountToStart(1);

		_button.addActionListener(this);

		// DefaultCellEditor calls delegate.setValue when editing starts; while the dialog is
		// already open the call is ignored so an edit in progress is not overwritten.
		delegate = new EditorDelegate() {
			public void setValue(Object value) {
				if (!_specsDialog.isShowing()) {
					_initSpecsNotVals.clear();
					// When column 1 holds specification objects, the preselection is rebuilt from
					// every non-null cell of that column and the passed value is ignored;
					// otherwise the value itself is taken as the Vector of selected specs.
					if (_specModel.getValueAt(0, 1) instanceof CfgItfSpecification) {
						Vector selSpecsCfgViewChooser = new Vector();
						for (int i = 0; i < _specModel.getRowCount(); ++i) {
							if (null != _specModel.getValueAt(i, 1)) {
								selSpecsCfgViewChooser
										.addElement((CfgItfSpecification) _specModel
												.getValueAt(i, 1));
							}
						}
						_specsDialog.setSelectedSpecs(selSpecsCfgViewChooser);

					} else {
						_specsDialog.setSelectedSpecs((Vector) value);
						if (value != null)
						{
							// remember the initial NOT flags so that cancel can restore them
							for (int i = 0; i < ((Vector) value).size(); i++)
							{
								Object spec = ((Vector) value).get(i);
								if (spec instanceof CfgSOSpecification)
								{
									Boolean specNot = ((CfgSOSpecification) spec)
											.getNot();
									_initSpecsNotVals.put(spec, specNot);
								}
							}
						}
					}
				}
			}
		};
	}
	
	public CfgDialogSpecifications getDialog() {
		return _specsDialog;
	}

	/**
	 * A new UUID invalidates the cached product-root flag and spec tree so both are recomputed for
	 * the new object.
	 */
	public void setUUID(byte[] uuid) {
		_specsDialog.setUUID(uuid);
		isPRC = -1;
		origFullListOfSpecsAndCat = null;
	}
	
	public byte[] getUUID() {
		return _specsDialog.getUUID();
	}
	
	public void setPESession(ENOVIPESession session) {
		peSession = session;
	}
	/**
	 * The common condition is recomputed here because setCommonCondition selects effectivities by
	 * _domain.
	 */
	public void setDomain(String domain) {
		_domain = domain;
		_specsDialog.setDomain(_domain); 
		setCommonCondition();
	}

	/**
	 * Forwards the date range to the dialog only for a product root class. The server check runs
	 * once per UUID; with a null UUID isPRC stays -1 and is retried on the next call, while a
	 * server error shows a dialog and leaves isPRC at 0.
	 */
	public void setDateRange(NormalValue[] nv) {
		if (isPRC == -1) {
			Node nodePRC = AppliUtilities
					.createNode("", "ENOVIA_VPMProductRootClass");
			nodePRC.UUID = _specsDialog.getUUID();
			Node result = null;
			if (nodePRC.UUID != null) {
				try {
					result = cfgServer.getPRCFromCV(nodePRC);
				} catch (ENOVGeneralException e) {
					VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
				}
				if (result != null
						&& result.Type.equals("ENOVIA_VPMProductRootClass")) {
					isPRC = 1;
				} else
					isPRC = 0;
			}
		}
		if (isPRC == 1) {
			_specsDialog.setDateRange(nv);
		}
	}

	/**
	 * Only acts when useCommonCondition is set and the session has a product view. The view's info
	 * vector is read as uid, name, type and info in slots 0 to 3, each null slot getting an empty
	 * default or "PV" for the type.
	 */
	public void setCommonCondition() {
		if (useCommonCondition) {
			Node nodePV = null;
			if (peSession != null) {
				nodePV = peSession.GetProductViewOfAction();
				if (nodePV != null) {
					BaseObject pv = new BaseObject();
					Vector infoPV = CfgMngPV.getPVGMod(nodePV.UUID);
					if (null != infoPV) {
						if (infoPV.elementAt(0) != null) {
							pv.uid = (byte[]) infoPV.elementAt(0);
						} else {
							pv.uid = new byte[] {};
						}

						if (infoPV.elementAt(1) != null) {
							pv.name = (String) infoPV.elementAt(1);
						} else {
							pv.name = new String(new byte[] {});
						}

						if (infoPV.elementAt(2) != null) {
							pv.type = (String) infoPV.elementAt(2);
						} else {
							pv.type = "PV";
						}

						if (infoPV.elementAt(3) != null) {
							pv.info = (String) infoPV.elementAt(3);
						} else {
							pv.info = new String(new byte[] {});
						}

					}
					NlsNormalValueHolder nlsNV = new NlsNormalValueHolder();
					NlsXEffectivityValuesSeqHolder nlsEV = new NlsXEffectivityValuesSeqHolder();
					CfgMngGroupModif.getCondition(pv.uid, nlsNV, nlsEV);
					NlsNormalValue nlsProductCondition = null;
					// With no normal-value condition, an empty NlsNormalValue with zero-length
					// arrays and empty strings is built so the conversion below has non-null
					// fields to read.
					if (nlsNV.value == null) {
						nlsProductCondition = new NlsNormalValue();
						nlsProductCondition.optionalDate = new DateValue[0];
						nlsProductCondition.optionalRange = new RangeValue[0];
						nlsProductCondition.optionalSpec = new NlsString[0];
						nlsProductCondition.StartMileStoneName = new NlsString(
								new byte[0]);
						nlsProductCondition.EndMileStoneName = new NlsString(
								new byte[0]);
						nlsProductCondition.Sign = new NlsString(new byte[0]);
					}

					else
						nlsProductCondition = nlsNV.value;
					NormalValue productCondition = CfgNLSConversionServices
							.convert(nlsProductCondition);
					
					// Fallback: when the normal condition is missing or empty, the effectivity
					// whose Domain equals _domain supplies its first value [0][0]; if several
					// match, the last one wins.
					if (productCondition == null
							|| CfgUtilities.isNVEmpty(productCondition)) {
						XEffectivityValues[] xEV=CfgNLSConversionServices.convert(nlsEV.value);
						if(xEV!=null){
							for(int i=0;i<xEV.length;i++){
								if(xEV[i].Domain.equals(_domain))
									productCondition=xEV[i].Effectivity[0][0];
							}
						}
					}
					// An empty condition is never pushed to the dialog, so an earlier condition
					// stays in place.
					if (productCondition != null && !CfgUtilities.isNVEmpty(productCondition)) {
						_specsDialog.setCommonCondition(productCondition);
					}
				}
			}
		}
	}

	/**
	 * Returns the last committed selection, not the dialog's live state.
	 */
	public Object getCellEditorValue() {
		return _selectedSpecs;
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {

		// The superclass call runs delegate.setValue(value) before returning the button, which is
		// how the custom setValue above gets the cell value.
		JButton button = (JButton) super.getTableCellEditorComponent(table,
				value, isSelected, row, column);

		if (value != null)
			button.setToolTipText(value.toString());
		else
			button.setToolTipText(null);

		return editorComponent;
	}

	public void actionPerformed(ActionEvent e) {
		// Refreshes the available specs from the server before showing, and does nothing if the
		// dialog is already visible.
		if (e.getSource().equals(_button)) {
			if (!_specsDialog.isShowing()) {
				initializeSpecsWithUE();
				_specsDialog.show();
			}
		} else if (e.getSource().equals(_specsDialog.OKButton)) {

			// Commits only when verification passes. The selection is read before
			// fireEditingStopped so the table gets the new value from getCellEditorValue; disposal
			// comes last.
			if (verifySpecsUE()) {
				_specsDialog.closeDialog();
				_selectedSpecs = _specsDialog.getSelectedSpecs();
				fireEditingStopped();
				if (_specsDialog != null) {
					_specsDialog.dispose();
				}
			}
		} else if (e.getSource().equals(_specsDialog.validateButton)) {
			// Validate stores the dialog selection into _selectedSpecs even though editing is not
			// stopped; with nothing selected it only shows a message.
			_selectedSpecs = _specsDialog.getSelectedSpecs();
			if (_selectedSpecs == null || _selectedSpecs.size() == 0) {
				CommonSupport.sendNonAckMessage(
						2, CfgNLS
								.getNLS("NO_SPEC_SELECTED"));
				return;
			} else {

				Node[] nodeSpecs = null;
				Node nodePRC = AppliUtilities
						.createNode("", "ENOVIA_VPMProductRootClass");
				nodePRC.UUID = _specsDialog.getUUID();
				if (origFullListOfSpecsAndCat == null) {
					nodeSpecs = getSpecTreeForPRC(nodePRC);
					origFullListOfSpecsAndCat = nodeSpecs;
				} else {
					nodeSpecs = origFullListOfSpecsAndCat;
				}
				if (nodeSpecs != null && nodeSpecs.length > 0) {
					// Marks the Selected attribute on the tree nodes from the current selection
					// before server validation.
					setSelectedSpecs(_selectedSpecs, nodeSpecs);

					Node node_infos = doValidate(nodeSpecs, nodePRC);

					if (node_infos != null) {
						AppliUtilities.print(node_infos, "INFONODE", "");
					}
				}
			}
		} else if (e.getSource().equals(_specsDialog.cancelButton)) {
			// restore the NOT flags recorded when editing started
			Set entrySet = _initSpecsNotVals.entrySet();
			for (Iterator iterator = entrySet.iterator(); iterator.hasNext();)
			{
				Map.Entry entry = (Map.Entry) iterator.next();				
				CfgSOSpecification spec = (CfgSOSpecification) entry.getKey();
				spec.setNot((Boolean)entry.getValue());
			}
			fireEditingCanceled();
		}
	}

	/**
	 * Returns the server's validation info node, or null if the server gave none. An empty
	 * attribute list means validation passed; otherwise each attribute value becomes a state-2
	 * message in a ValidationDialog. Note that nlsConfigURs is built from the unfiltered array.
	 */
	private Node doValidate(Node[] nodeSpecs, Node node_PRC) {
		NlsNodeHolder nlsIN_Node = new NlsNodeHolder();
		NlsNodeSeqHolder nlsConfigURs = new NlsNodeSeqHolder();
		nlsConfigURs.value = Node.convertToNlsNodeSeq(nodeSpecs);
		NormalValue[] filterNV = _specsDialog._cfgSpecChooser._NVCurrentFilter;
		Node[] returnedNodeSpecs = null;
		Node node_VALIDATIO_INFO = null;
		String domain = "";

		// A non-empty current filter in the chooser makes the server filter the specs in the
		// chooser's domain first; without a filter the domain stays empty.
		if (filterNV != null && filterNV.length > 0) {
			domain = _specsDialog._cfgSpecChooser.currentDomain;
			try {
				returnedNodeSpecs = cfgServer.filterSpecs(node_PRC, nodeSpecs,
						filterNV, domain, false);

			} catch (ENOVGeneralException e) {

				e.printStackTrace();
			} catch (SystemException e) {

				e.printStackTrace();
			}
		} else {
			returnedNodeSpecs = nodeSpecs;
		}
		// A null or empty filter result, including after a caught exception, keeps the unfiltered
		// array; otherwise the filtered array replaces it and Selected is reapplied.
		if (returnedNodeSpecs != null && returnedNodeSpecs.length > 0) {
			nodeSpecs = returnedNodeSpecs;
			setSelectedSpecs(_selectedSpecs, nodeSpecs);
		}
		try {

			CommonSupport.showWaitingCursor();

			cfgServer.rbcValidate(node_PRC, nodeSpecs, nlsConfigURs,
					nlsIN_Node, filterNV, domain);
		} catch (ENOVGeneralException e) {

			e.printStackTrace();
		} catch (SystemException e) {

			e.printStackTrace();
		}

		// Both exceptions are caught above, so the waiting cursor is hidden on success and on
		// failure alike.
		CommonSupport.hideWaitingCursor();

		if (nlsIN_Node.value != null) {

			node_VALIDATIO_INFO = new Node(nlsIN_Node.value);
			if (node_VALIDATIO_INFO.AttributeList.length > 0) { // the list is
																// empty when
																// the
																// validation is
																// correct
				String title = CfgNLS.getNLS("Validate_KO");

				ENOVMessage[] messages = new ENOVMessage[node_VALIDATIO_INFO.AttributeList.length]; // les messages sont de type erreur
				String intermedAttVal;
				for (int i = 0; i < node_VALIDATIO_INFO.AttributeList.length; i++) {
					intermedAttVal = VpmUtilities
							.convertAnyToString(node_VALIDATIO_INFO.AttributeList[i].Value)
							.trim();
					messages[i] = new ENOVMessage(
							2,
							intermedAttVal, "", 0);
				}
				String dialogTitle=CfgNLS.getNLS("ValidationResults");
				ValidationDialog rbv = new ValidationDialog(dialogTitle,
						messages);
				rbv.displayMessages(title);
				
			} else {
				CommonSupport
						.sendNonAckMessage(
								2,
								CfgNLS
										.getNLS("Validate_OK"));
			}
		}
		return node_VALIDATIO_INFO;
	} // end doValidate

	/**
	 * Fetches the full spec tree with an empty filter and empty team name; returns null when the
	 * server call throws.
	 */
	private Node[] getSpecTreeForPRC(Node node_PRC) {
		Node[] nodeArray = null;
		NormalValue[] filterNV = new NormalValue[0];
		String previousTeamName = new String();
		try {
			CommonSupport.showWaitingCursor();
			nodeArray = cfgServer.getPCSpecTree(node_PRC, filterNV,
					previousTeamName);
		} catch (ENOVGeneralException e) {
			e.printStackTrace();
		} catch (SystemException e) {
			e.printStackTrace();
		}
		CommonSupport.hideWaitingCursor();
		return nodeArray;
	}

	/**
	 * For each node of type ENOVIA_SPECIFICATION, looks for a selected spec with the same SpecUid.
	 * Selected becomes true only when found and not negated, and Deduced is always reset to false;
	 * other node types are untouched and a null selSpecs changes nothing. Example: spec A selected
	 * with NOT set gives node A Selected false.
	 */
	public void setSelectedSpecs(Vector selSpecs, Node[] nodeSpecs) {
		CfgSOSpecification spec = null;
		Object objectVal = null;
		Vector specsToBeUnselectedTableataProtect = new Vector(selSpecs != null ? selSpecs.size() : 0);
		Object val = null;
		boolean specFound = false;

		if (selSpecs != null) {

			for (int j = 0; j < nodeSpecs.length; j++) {
				if (nodeSpecs[j].Type.equals("ENOVIA_SPECIFICATION")) {
					for (int i = 0; i < selSpecs.size(); i++) {
						if (selSpecs.elementAt(i) instanceof CfgSOSpecification) {
							spec = (CfgSOSpecification) selSpecs.elementAt(i);
						} else if (selSpecs.elementAt(i) instanceof LazySpecification) {
							spec = (CfgSOSpecification) ((LazySpecification) selSpecs.elementAt(i))
									.getFullSpec();
						}
						if (AppliUtilities
								.compareUUID(
										CfgSOManager
												.getByteArrayValue(
														spec,
														"SpecUid"),
										nodeSpecs[j].UUID)) {
							specFound = true;
							break;
						}

					}
					if (specFound) {
						if (spec.getNot()) { // if the attribut is NOT
							AppliUtilities.setBooleanValue(nodeSpecs[j],
									"Selected", false);
						} else {
							AppliUtilities.setBooleanValue(nodeSpecs[j],
									"Selected", true);
						}
					} else
						AppliUtilities.setBooleanValue(nodeSpecs[j],
								"Selected", false);

					AppliUtilities.setBooleanValue(nodeSpecs[j], "Deduced",
							false);
					// Reset so the next specification node starts its search unmatched.
					specFound = false;
				}

			}
		}
	} // end setSelectedSpecs

	/**
	 * Sends a Configurable node with the dialog UUID and the session's current selections (none
	 * without a session). The UUIDs of the returned nodes are turned into specifications that
	 * replace the dialog's available list; when the server returns nothing the list is left as it
	 * was.
	 */
	public void initializeSpecsWithUE() {
		Node nodePR = AppliUtilities.createNode("", "Configurable");
		nodePR.UUID = _specsDialog.getUUID();
		Node[] nodeSelArray = new Node[0];
		if (peSession != null) {
			nodeSelArray = peSession.GetPESelections();
		}
		Node[] returnedNodeArray = null;
		try
		{
			CommonSupport.showWaitingCursor();
			returnedNodeArray = cfgServer.initSpecsUE(nodePR, nodeSelArray);

		} catch (ENOVGeneralException e) {
			e.printStackTrace();
		} catch (SystemException e) {
			e.printStackTrace();
		}

		CommonSupport.hideWaitingCursor();
		Vector availableSpecs = null;
		if (returnedNodeArray != null) {
			byte[][] specUids = new byte[returnedNodeArray.length][];

			for (int i = 0; i < returnedNodeArray.length; i++) {
				specUids[i] = returnedNodeArray[i].UUID;
			}

			availableSpecs = CfgMngSpecifications.retrieve(specUids);

			_specsDialog.initAvailableSpecs(availableSpecs);
		}
	}

	/**
	 * Returns false when the server call throws (after an error message) or when the returned node
	 * is named "KO". Any attributes are shown as messages with state 1 on success and 3 on
	 * failure. Example: a node named "OK" with two attributes shows two state-1 messages and
	 * returns true.
	 */
	public boolean verifySpecsUE() {
		Node node_return = null;
		Node nodePR = AppliUtilities.createNode("", "Configurable");
		nodePR.UUID = _specsDialog.getUUID();

		Vector specsVec = _specsDialog.getSelectedSpecs();
		Node[] nodeSelections = new Node[0];
		if (peSession != null) {
			nodeSelections = peSession.GetPESelections();
		}
		boolean returnedBoolean = true;

		try {

			CommonSupport.showWaitingCursor();
			node_return = cfgServer.verifySpecsUE(nodePR, nodeSelections,
					CfgViewChooserSpec.SOVectorToNodes(specsVec));
		} catch (ENOVGeneralException e) {
			e.printStackTrace();
			String mess = CfgNLS
					.getNLS("ErrorEncountered");

			CommonSupport.sendNonAckMessage(1,
					mess);

			returnedBoolean = false;
			CommonSupport.hideWaitingCursor();
		} catch (SystemException e) {
			e.printStackTrace();
			String mess = CfgNLS
					.getNLS("ErrorEncountered");

			CommonSupport.sendNonAckMessage(1,
					mess);
			returnedBoolean = false;
			CommonSupport.hideWaitingCursor();
		}
		CommonSupport.hideWaitingCursor();
		if (node_return != null) {

			if (node_return.Name.equals("KO")) {
				returnedBoolean = false;

			}

			if (node_return.AttributeList.length > 0) {
				int msgState;
				if (returnedBoolean) {
					msgState = 1;
				} else {
					msgState = 3;
				}

				ENOVMessage[] messages = new ENOVMessage[node_return.AttributeList.length];
				String intermedAttVal;
				for (int i = 0; i < node_return.AttributeList.length; i++) {
					intermedAttVal = VpmUtilities
							.convertAnyToString(node_return.AttributeList[i].Value)
							.trim();
					messages[i] = new ENOVMessage(msgState, intermedAttVal, "",
							0);
				}

				String dialogTitle = "Validation Results";
				ValidationDialog rbv = new ValidationDialog(dialogTitle,
						messages);
				rbv.displayMessages("");
			}
		}

		return returnedBoolean;
	}

	/**
	 * Delegates unchanged; disposal after OK is done in actionPerformed.
	 */
	protected void fireEditingStopped() { // delegation 		
		super.fireEditingStopped();
	}

	/**
	 * Canceling also disposes the dialog, so every cancel path closes it.
	 */
	protected void fireEditingCanceled() {
		super.fireEditingCanceled();
		if (_specsDialog != null)
			_specsDialog.dispose();		
	}

	/**
	 * Clears the recorded NOT flags, disposes the dialog and drops the session reference.
	 */
	public void cleanup() {
		_initSpecsNotVals.clear();
		if (_specsDialog != null)
			_specsDialog.dispose();
		if (peSession != null)
			peSession = null;		
	}// end cleanup
}
