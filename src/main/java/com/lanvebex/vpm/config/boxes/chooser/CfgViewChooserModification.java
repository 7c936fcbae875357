/*
 * Builds a chooser panel that lets the user search for modifications, or for actions whose
 * modifications are then fetched, and moves the results into the inherited selected list. A combo
 * picks which of two search controllers the search button opens; each controller and its OK/Cancel
 * dialog are created lazily on first use and then reused. A "save search criteria" checkbox makes
 * the OK handlers take every row in the result list instead of only the highlighted ones, and
 * toggles the superclass's handling of fetched modifications. Public getters and setters expose
 * the current filters, case sensitivity, query objects and search type to callers.
 */
package com.lanvebex.vpm.config.boxes.chooser;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.services.CfgMngModifications;
import com.lanvebex.vpm.config.services.CfgSOManager;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.QueryStorage;
import com.lanvebex.vpm.xswing.JLabelMLUI;
import com.lanvebex.vpm.xswing.JTipCursor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CfgViewChooserModification extends CfgViewChooser implements
		ActionListener {
	/**
	 * Single search button; its click opens the modifications or actions dialog depending on the
	 * combo index.
	 */
	private JButton _queryModsActions = null;

	private JComboBox _searchCombo = null;

	private JCheckBox _saveSearchCriterion = null;

	private JLabel _dynCHMsg = null;

	/**
	 * Type name used for modification objects, for the modifications search controller and in
	 * getDefaultQO and updateSaveQryChkBox comparisons.
	 */
	private static final String _ENOVIA_EFF_MOD = new String("ENOVIA_EFF_MOD");

	private static final String _searchFor = CfgNLS.getNLS("searchFor");

	private static final String _searchMods = CfgNLS.getNLS("SearchForMods");

	private static final String _searchActions = CfgNLS
			.getNLS("SearchForActions");

	private static final String _queryMods = CfgNLS.getNLS("OpeningQueryMods");

	private static final String _queryActions = CfgNLS
			.getNLS("OpeningQueryActions");

	static final String DynCH_Txt1 = CfgNLS.getNLS("DYNCH_TEXT1");

	static final String DynCH_Txt2 = CfgNLS.getNLS("DYNCH_TEXT2");

	static final String DynCH_Txt3 = CfgNLS.getNLS("DYNCH_TEXT3");

	/**
	 * Combo index constants; they match the order in which the constructor adds the two combo
	 * items, so changing that order breaks every index check.
	 */
	private static final int SEARCH_FOR_MODS = 0;

	private static final int SEARCH_FOR_ACTIONS = 1;

	/**
	 * Modifications search controller and its dialog, both null until initQueryCtrlMods runs; code
	 * that reads them either checks for null or creates them first.
	 */
	private SearchController qryCtrlMods;

	private OKCancelCommandDialog queryDialogMods;

	/**
	 * Actions search controller and its dialog, created together by initQueryCtrlActions and null
	 * until then.
	 */
	private SearchController qryCtrlActions;

	private OKCancelCommandDialog queryDialogActions;

	/**
	 * Multi-line tip label shown by the JTipCursor attached to the save-criteria checkbox.
	 */
	JLabel DynCH_Label = new JLabel("");

	// The CV UUID
	private byte[] _iUidCv = null;

	// The CV Name
	private String _CVName = null;

	// Tracing for debugging
	private CfgTraces cfgTraces = null;

	/**
	 * Stores the CV UUID and name, lays out a two-row GridBag panel (combo, search button,
	 * checkbox on row 0; the dynamic-criteria message on row 1) and hands it to initView. No
	 * search controller is built here.
	 */
	public CfgViewChooserModification(byte[] i_CvUuid, String i_CvName) {
		// Initializing the Trace class
		cfgTraces = CfgTraces.getInstance("CfgViewChooserMod");

		_iUidCv = i_CvUuid;
		_CVName = i_CvName;

		// set up layout
		JPanel p = new JPanel();

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		p.setLayout(gridbag);

		// load search button image
		Image searchImage = ImageLoader
				.loadImagefromClassRoot("Resources/find.gif");
		// Waits for the icon image to load before the button is built with it.
		ImageLoader.waitForImage(searchImage);
		// set up search mods/actions combo
		_searchCombo = new JComboBox();
		_searchCombo.addActionListener(this);
		// Items are added in the order mods then actions, giving indexes 0 and 1 that
		// SEARCH_FOR_MODS and SEARCH_FOR_ACTIONS rely on.
		_searchCombo.addItem(_searchMods);
		_searchCombo.addItem(_searchActions);
		_searchCombo.setPreferredSize(new Dimension(150, 20));
		// set up grid bag
		c.weightx = 1;
		c.weighty = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(_searchCombo, c);
		p.add(_searchCombo);

		// set up search button
		_queryModsActions = new JButton(new ImageIcon(searchImage));
		_queryModsActions.addActionListener(this);

		// Only gridx, anchor and fill change; gridy, weights and sizes carry over from the combo's
		// constraints because the same object is reused.
		c.gridx = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(_queryModsActions, c);
		p.add(_queryModsActions);

		_saveSearchCriterion = new JCheckBox(CfgNLS
				.getNLS("SaveSearchCriteria"));
		c.gridx = 2;
		// REMAINDER makes the checkbox end row 0; the value also carries over to the row-1 message
		// label, so that label spans the whole row.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(_saveSearchCriterion, c);
		p.add(_saveSearchCriterion);
		_saveSearchCriterion.addActionListener(this);

		// Display the Tip Cursor part
		// Setup the Tip LAbel UI
		DynCH_Label.setUI(new JLabelMLUI());
		DynCH_Label.setBackground(Color.blue);
		DynCH_Label.setForeground(Color.white);
		DynCH_Label.setBorder(new EtchedBorder());
		// JLabel Displays Opaque
		DynCH_Label.setOpaque(true);

		// Wires the mouse listeners and the tip cursor that shows DynCH_Label over the checkbox.
		addMouseListenerToJCheckBox(_saveSearchCriterion);

		// Added the label which is used to display the message if the Dynamic
		// CH been selected.
		_dynCHMsg = new JLabel(CfgNLS.getNLS("DynSearchCriteria"));
		// Second row, centred, with 2 pixels of extra internal height; fill stays NONE from the
		// checkbox constraints.
		c.gridx = 0;
		c.gridy = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.ipady = 2;
		gridbag.setConstraints(_dynCHMsg, c);
		p.add(_dynCHMsg);
		// Hidden until the save-criteria checkbox is selected or updateSaveQryChkBox passes true.
		_dynCHMsg.setVisible(false);

		initView(p);
	}

	/*
	 * create a OQL query filter based on a list if uids
	 */
	public QueryAttribFilter getActionFilter(byte[] uuids) {
		// Filter with owner "ENOVIA_AFLBaseAction" on the product-view identifier path, carrying
		// the given UUID bytes; initQueryCtrlActions calls it with null and then adds an IS NOT
		// NULL operator.
		QueryAttribFilter filter = new QueryAttribFilter();
		filter.filterName = "C_products.C_prodview.C_identifier";
		filter.vpmType = 6;
		filter.UUID = uuids;
		filter.owner = "ENOVIA_AFLBaseAction";
		filter.rowIndex = 1;

		return filter;
	}

	/*
	 * create a OQL query filter to find a MODELED SPEC based on the cvName
	 */
	public QueryAttribFilter getModFilter(String cvName) {
		// Filter on CFGABLE.NAME with the CV name as operand, owned by the modification type, with
		// an empty UUID array rather than null.
		QueryAttribFilter filter = new QueryAttribFilter();
		filter.filterName = "CFGABLE.NAME";
		filter.vpmType = 11;
		filter.UUID = new byte[0];
		filter.operand = cvName;
		filter.owner = CfgViewChooserModification._ENOVIA_EFF_MOD;
		filter.rowIndex = 1;

		return filter;
	}

	/**
	 * Lazily builds the modifications controller and dialog on first call, then shows the same
	 * dialog each time; the waiting cursor and the command message wrap the show call.
	 */
	private void queryMods() {
		_cfgMessage.launchCommand(_queryMods);
		CommonSupport.showWaitingCursor();

		if (qryCtrlMods == null) {
			initQueryCtrlMods();
		}
		queryDialogMods.show();

		CommonSupport.hideWaitingCursor();
		_cfgMessage.commandOK();
	}

	// open the dialog
	private void queryActions() {
		// Same lazy build as queryMods for actions, but commandOK is sent before the dialog is
		// shown rather than after.
		CommonSupport.showWaitingCursor();
		_cfgMessage.launchCommand(_queryActions);

		if (qryCtrlActions == null) {
			initQueryCtrlActions();
		}
		_cfgMessage.commandOK();

		queryDialogActions.show();
		CommonSupport.hideWaitingCursor();
	}

	/**
	 * Every event first goes to the superclass, then is matched by source: actions OK,
	 * modifications OK, search button, save checkbox, combo. Cancel buttons are registered too but
	 * match none of these branches, so they reach only the superclass call.
	 */
	public void actionPerformed(ActionEvent ae) {
		// delegate to super class
		super.actionPerformed(ae);

		// Handle query dialogs
		if ((queryDialogActions != null)
				&& (ae.getSource()
						.equals(queryDialogActions.OKButton))) {
			// If the search type is Advanced and we are selecting the
			// save query then display a message saying that its not supported.

			if (this._saveSearchCriterion.isSelected()
					&& qryCtrlActions.getSearchType().equals("Advanced")) {
				// Advanced action searches cannot be saved, so the checkbox is cleared and
				// fetched-modification handling re-enabled before the selection is read; the
				// selection below is therefore taken from getSelection, not getAllSelections.
				this._saveSearchCriterion.setSelected(false);
				_dynCHMsg.setVisible(false);
				super.disableHandlingOfFetchedMods(false);
				CommonSupport.sendNonAckMessage(
						2,
						CfgNLS
								.getNLS("DynCH_CantSaveAdvancedSearch"));
			}

			// Each selected XNode must have at least one entry in Nodes; the last entry supplies
			// the action's name and UUID, and an empty Nodes array would throw on index length -
			// 1.
			Vector modsUUID = new Vector();
			int length = 0;
			XNode root = null;
			queryDialogActions.setVisible(false);
			// populate allActions Vector with ALL the selected action objects

			Vector allActions;
			// With criteria saved, all rows in the result list are taken, since the saved search
			// will return the same set later; otherwise only the rows the user highlighted.
			if (this._saveSearchCriterion.isSelected()) {
				// Now that the searchCriterion has been selected, take all the objects from the 'selection' listbox
				allActions = qryCtrlActions.getAllSelections();
			} else {
				allActions = qryCtrlActions.getSelection();
			}
			// An empty selection adds nothing and leaves the selected list unchanged.
			if (allActions.size() > 0) {
				for(int ii = 0; ii < allActions.size(); ii++) {
					root = (XNode)allActions.elementAt(ii);
					length = root.Nodes.length;

					modsUUID.addElement(new BaseObject(root.Nodes[length - 1].Name,
							"ENOVIA_AFLBaseAction", CfgNLS.getEmptyString(),
							root.Nodes[length - 1].UUID));
				}
				// Action objects are not shown themselves; addActions converts them into the
				// modifications they carry.
				addActions(modsUUID);
			}
		} else if ((queryDialogMods != null)
				&& (ae.getSource().equals(queryDialogMods.OKButton))) {
			// process the specifications that the user selected in the query
			// dialog
			Vector modsUUID = new Vector();
			// Mirrors the actions branch but builds modification BaseObjects and hands them to
			// addMods.
			XNode root = null;
			int length = 0;

			queryDialogMods.setVisible(false);

			Vector allMods;
			if (this._saveSearchCriterion.isSelected()) {

				// Now that the searchCriterion has been selected, take all the objects from the 'selection' listbox
				allMods = qryCtrlMods.getAllSelections();
			} else {
				allMods = qryCtrlMods.getSelection();
			}
			if (allMods.size() > 0) {
				for(int ii = 0; ii < allMods.size(); ii++) {
					root = (XNode)allMods.elementAt(ii);
					length = root.Nodes.length;

					String name = root.Nodes[length - 1].Name;
					BaseObject mod = new BaseObject(name,
							CfgViewChooserModification._ENOVIA_EFF_MOD,
							CfgNLS.getEmptyString(), root.Nodes[length - 1].UUID);
					cfgTraces.trace("Adding mod "+name+" from selection.");

					modsUUID.addElement(mod);
				}
				addMods(modsUUID);
			}
		}

		// Handle Search buttons
		if (ae.getSource().equals(_queryModsActions)) {
			// Any combo index other than SEARCH_FOR_MODS opens the actions dialog.
			if (_searchCombo.getSelectedIndex() == CfgViewChooserModification.SEARCH_FOR_MODS) {
				queryMods();
			} else {
				queryActions();
			}
		}

		// On selecting of the SaveSrhCriteria CheckBox
		// Handling the Select for the SaveSearchCriteria CheckBox
		// Added the logic for displaying the warning messages.
		if (ae.getSource().equals(_saveSearchCriterion)) {
			// When the actions search is active and already in Advanced mode, only the warning
			// about selected items is skipped; the message label and disabled handling still
			// follow below.
			boolean disableEvent = false;
			if (this._saveSearchCriterion.isSelected()) {
				// Display a Message that we cant select advanced search
				if ((_searchCombo.getSelectedIndex() == CfgViewChooserModification.SEARCH_FOR_ACTIONS)
						&& (qryCtrlActions != null)
						&& qryCtrlActions.getSearchType()
								.equals("Advanced")) {
					// Only checked when the actions controller exists; before the first actions
					// search there is no search type to test.
					disableEvent = true;
					CommonSupport.sendNonAckMessage(
							2,
							CfgNLS
									.getNLS("DynCH_CantSaveAdvancedMsg"));
				}

				if (!disableEvent) {
					// Get the Selected Actions or Mods from the Parent Class
					Vector selectedModels = getSelected();

					// Warns that items already in the selected list exist when switching to saved
					// criteria; the list itself is not cleared here.
					if (selectedModels != null) {
						// if some components are already in the selected
						// listbox, display a warning message.
						if (selectedModels.size() > 0) {
							CommonSupport
									.sendNonAckMessage(
											2,
											CfgNLS
													.getNLS("DynCH_MOD_Warning"));
						}
					}
				}
				cfgTraces.trace(" disableHandlingOfFetchedMods ");
				_dynCHMsg.setVisible(true);
				// Disable the handling of fetched Mods/Actions.
				super.disableHandlingOfFetchedMods(true);
			} else {
				cfgTraces.trace(" enableHandlingOfFetchedMods ");
				_dynCHMsg.setVisible(false);
				super.disableHandlingOfFetchedMods(false);
			}
		}
		// handle search type change
		if (ae.getSource().equals(_searchCombo)) {
			// Relabels the inherited available and selected lists to match the chosen search type.
			if (_searchCombo.getSelectedIndex() == CfgViewChooserModification.SEARCH_FOR_MODS) {
				setAvailableTitle(CfgNLS.getNLS("AvailableModifications"));
				setSelectedTitle(CfgNLS.getNLS("SelectedModifications"));
			} else {
				setAvailableTitle(CfgNLS.getNLS("AvailableActions"));
				setSelectedTitle(CfgNLS.getNLS("SelectedActions"));
			}
		}
	}

	/*
	 * addModifications - add modifications from a list of mulidoc uuids.
	 */
	private void addMods(Vector modsUUID) {
		// retrieve modifications
		BaseObject[] modsBO = new BaseObject[modsUUID.size()];
		// Copies the vector into an array because retrieve takes BaseObject[]; the retrieved
		// vector replaces the selected list.
		modsUUID.copyInto(modsBO);
		Vector mods = CfgMngModifications.retrieve(modsBO);
		// add modifications to the selected list
		setSelected(mods);
	}

	/**
	 * Fetches the modifications belonging to the given actions within this CV's UUID, then
	 * replaces the selected list; a null result is reported as 0 in the command message and is
	 * still passed to setSelected.
	 */
	private void addActions(Vector actionsUUID) {
		Vector mods = CfgMngModifications.retrieveByActions(actionsUUID,
				_iUidCv);

		_cfgMessage.launchCommand("Pasting " + (mods == null ? 0 : mods.size()) + " modifications");
		cfgTraces.trace("In addActions - after retrieveByActions - PSU");
		if (mods != null) {
			cfgTraces
			.trace("In addActions - after retrieveByActions the no mods retrieved are- PSU" + mods.size());
		}
		setSelected(mods);

		_cfgMessage.commandOK();
	}

	/**
	 * Loads the given modification objects through the same retrieve call addMods uses and
	 * replaces the selected list with them.
	 */
	public void setSelectedMods(BaseObject mods_BOs[]) {
		Vector modifications = CfgMngModifications.retrieve(mods_BOs);
		cfgTraces.trace("In setSelectedMods - After calling the CfgMngModifications.retrieve");
		if (modifications != null) {
			cfgTraces
			.trace("In setSelectedMods - The no of mods retrieved are - " + modifications.size());
		}
		setSelected(modifications);
	}

	/**
	 * Each element of the selected list is cast to CATSpecObject and reduced to its "modName"
	 * string, keeping list order; a non-CATSpecObject element throws ClassCastException.
	 */
	public Vector getSelectedMods() {
		Vector mods = getSelected();
		Vector modNames = new Vector();

		for (int i = 0; i < mods.size(); i++) {
			modNames.addElement(CfgSOManager.getStringValue((CATSpecObject) mods
					.elementAt(i), "modName"));
		}
		return modNames;
	}

	public boolean isSearchCriteriaToBeSaved() {
		cfgTraces.trace("Checking is the SaveSearch Criteria checkbox is checked");
		return this._saveSearchCriterion.isSelected();
	}

	/**
	 * Index 0 always holds the modifications query and index 1 the actions query; a controller
	 * that has not been created yet is replaced by a default query object for that type.
	 */
	public CompoundQueryObject[] getQueriedObject() {
		cfgTraces.trace("In getQueriedObject - Getting the CompundQueryObject");
		CompoundQueryObject[] qo = new CompoundQueryObject[2];

		if (qryCtrlMods != null) {
			qo[0] = qryCtrlMods.getQueriedObject();
		} else {
			qo[0] = getDefaultQO(CfgViewChooserModification._ENOVIA_EFF_MOD);
		}

		if(qryCtrlActions != null){
			qo[1] = qryCtrlActions.getQueriedObject();
		}
		else {
			qo[1] = getDefaultQO("ENOVIA_AFLBaseAction");
		}
		return qo;
	}

	/**
	 * Returns the filter descriptions of the current search and, if given,
	 * adds the searched type and the case sensitivity to the vector.
	 */
	public DescriptionFilterIDL[] getSearchCriterion(Vector commandValueVec) {
		// Returns null when the controller for the combo's current type has not been created; the
		// vector is filled only in that same case, with the type name first and then a Boolean
		// case flag.
		cfgTraces.trace("In getSearchCriterion - Getting the Search Criteria");
		DescriptionFilterIDL filterList[] = null;

		if (_searchCombo.getSelectedIndex() == CfgViewChooserModification.SEARCH_FOR_MODS) {
			if(qryCtrlMods != null){
				filterList = qryCtrlMods.getFilterIDL();
				if (commandValueVec != null) {
					commandValueVec
							.addElement(CfgViewChooserModification._ENOVIA_EFF_MOD);
					Boolean caseSens = new Boolean(qryCtrlMods
							.getCaseSensitiveSearch());
					commandValueVec.addElement(caseSens);
				}
				cfgTraces.trace("Returning Mods SearchCriterion ");
			}

		} else {
			if(qryCtrlActions != null){
				filterList = qryCtrlActions.getFilterIDL();
				if (commandValueVec != null) {
					commandValueVec.addElement("ENOVIA_AFLBaseAction");
					Boolean caseSens = new Boolean(qryCtrlActions
							.getCaseSensitiveSearch());
					commandValueVec.addElement(caseSens);
				}
				cfgTraces.trace("Returning Actions SearchCriterion ");
			}
		}
		return filterList;
	}

	/**
	 * Creates the controller for the current combo type if needed, so saved criteria can be
	 * applied before the dialog is ever opened. Date operands in filters are rewritten in place
	 * first; a null filters array throws.
	 */
	public void setSearchCriterion(DescriptionFilterIDL[] filters, boolean isCaseSensitve) {
		cfgTraces.trace("In setSearchCriterion - Setting the Search Criteria");
		// Implementation For the DateAttribs
		handleDateAttribs(filters);
		if (this._searchCombo.getSelectedIndex() == CfgViewChooserModification.SEARCH_FOR_MODS) {
			if (qryCtrlMods == null) {
				initQueryCtrlMods();
			}
			qryCtrlMods.setFilterIDL(filters);
			qryCtrlMods.setCaseSensitiveSearch(isCaseSensitve);
			cfgTraces.trace("Returning Mods SearchCriterion ");
		} else {
			if (qryCtrlActions == null) {
				initQueryCtrlActions();
			}
			qryCtrlActions.setFilterIDL(filters);
			qryCtrlActions.setCaseSensitiveSearch(isCaseSensitve);
			cfgTraces.trace("Returning Actions SearchCriterion ");
		}
	}

	/**
	 * handle DateAttribs - Date comes as a number of seconds : get it as number and convert it to a formatted date
	 */
	protected void handleDateAttribs(DescriptionFilterIDL[] filters) {
		cfgTraces.trace("Special handling for Date Attrib");
		int filtersLength = filters.length;

		for (int f = 0; f < filtersLength; f++) {
			for (int d = 0; d < filters[f].description.length; d++) {
				for (int op = 0; op < filters[f].description[d].listOfOperand.length; op++) {
					if (filters[f].description[d].filterAttribute.vpmtype == 1) {
						// Only operand 0 is parsed; after it is replaced the operand array has
						// length 1, so the op loop ends, while a negative value leaves the array
						// unchanged and is parsed again for each op.
						long timePeriod = Long.parseLong(CorbaServices
								.convertCorbaStringArrayToStringArray(filters[f].description[d].listOfOperand)[0]);
						if (timePeriod >= 0) {
							// convert date to String
							long milSec = 1000;

							SimpleDateFormat dateFormat = VpmUtilities
									.getDateFormatObject();
							String[] newDate = new String[1];
							newDate[0] = VpmUtilities.formatDate(new Date(milSec * timePeriod), dateFormat);
							filters[f].description[d].listOfOperand = CorbaServices
							.convertStringArrayToCorbaStringArray(newDate);
						}
					}
				}
			}
		}
	}

	/**
	 * Sets the checkbox programmatically, which fires no ActionEvent, so the label and superclass
	 * flag are updated here by hand to match the checkbox branch. A null or unrecognised type
	 * leaves the combo unchanged.
	 */
	public void updateSaveQryChkBox(boolean isSavedChecked, String type) {
		cfgTraces.trace("Updating Save Query Checkbox");
		_saveSearchCriterion.setSelected(isSavedChecked);
		_dynCHMsg.setVisible(isSavedChecked);
		super.disableHandlingOfFetchedMods(isSavedChecked);
		if (type != null) {
			if (type.equals(_ENOVIA_EFF_MOD)) {
				_searchCombo.setSelectedIndex(CfgViewChooserModification.SEARCH_FOR_MODS);
			} else if (type.equals("ENOVIA_AFLBaseAction")) {
				_searchCombo.setSelectedIndex(CfgViewChooserModification.SEARCH_FOR_ACTIONS);
			}
		}
	}

	/**
	 * Builds the modifications controller against the client ID and server host of the static
	 * model, fixes its object type and hides the query-type list, then wraps its GUI in a centred
	 * OK/Cancel dialog.
	 */
	protected void initQueryCtrlMods() {
		cfgTraces.trace("Initializing Mod Dialog");
		CfgModel mdl = CfgStaticModel.getCfgModel();
		qryCtrlMods = new SearchController(mdl.getClientID(),
				mdl.getServerHost()); 
		qryCtrlMods.setCurrentObjectType(_ENOVIA_EFF_MOD);
		// remove query types list
		qryCtrlMods.setQueryTypesVisible(false);
		qryCtrlMods.setPreferredSize(new Dimension(700, 500));
		queryDialogMods = new OKCancelCommandDialog((Component) null, _searchFor + " "
				+ CfgViewChooserModification._ENOVIA_EFF_MOD);
		queryDialogMods.add(BorderLayout.CENTER, qryCtrlMods.getGUI());
		queryDialogMods.OKButton.addActionListener(this);
		queryDialogMods.cancelButton.addActionListener(this);
		queryDialogMods.centerDialog();
		// OK starts disabled; the selection listener below enables it only while the controller's
		// selection is non-empty.
		queryDialogMods.OKButton.setEnabled(false); // do not allow OK until
													// query is done

		qryCtrlMods.addSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (qryCtrlMods.getSelection().size() == 0) {
					queryDialogMods.OKButton.setEnabled(false);
				} else {
					queryDialogMods.OKButton.setEnabled(true);
				}
			}
		});
	}

	protected void initQueryCtrlActions() {
		cfgTraces.trace("Initializing Act Dialog");
		CfgModel mdl = CfgStaticModel.getCfgModel();
		// Builds the actions controller with a type list gathered from every environment of
		// "ENOVIA_AFLAction", plus "ENOVIA_AFLBaseAction" appended last. Example: two environments
		// returning 3 and 1 real types give 5 entries; duplicates across environments are kept. If
		// no environment list comes back, the type list is empty and the base action is not added.
		qryCtrlActions = new SearchController(mdl.getClientID(),
				mdl.getServerHost());
		int typesLength = 0;
		Vector list = new Vector();
		ENOVTypesManager eNOVTypesManager = null;
		String[] envNameList = null;
		int envLength = 0;
		String envType = null;
		String[] typeList = null;
		int typeListLength = 0;

		eNOVTypesManager = new ENOVTypesManager();

		envNameList = eNOVTypesManager
				.getListOfEnvironmentsFromBasicType("ENOVIA_AFLAction");
		// Get a List of Environments
		if (envNameList != null) {
			envLength = envNameList.length;
			cfgTraces.println("Number of Environments => " + envLength);
			// Iterate on envNameList
			for (int indexEnv = 0; indexEnv < envLength; indexEnv++) {
				cfgTraces.println("List of Environment[" + indexEnv + "]" + " => "
						+ envNameList[indexEnv]);
			}
			for (int itEnv = 0; itEnv < envLength; itEnv++) {
				envType = envNameList[itEnv];

				// Get the corresponding types to the defined environments
				typeList = eNOVTypesManager
						.getListOfRealTypesFromBasicTypeAndEnvironment(envType,
								"ENOVIA_AFLAction");
				if (typeList != null) {
					typeListLength = typeList.length;
					for (int indexTypeList = 0; indexTypeList < typeListLength; indexTypeList++) {
						cfgTraces.println("Real Types [" + indexTypeList + "]" + " => "
								+ typeList[indexTypeList]);
						list.addElement(typeList[indexTypeList]);
					}
				}
			}
			// Add to the list the Essential Action
			list.addElement("ENOVIA_AFLBaseAction");
			// Always true once reached, since the base action was just appended.
			if (!list.isEmpty()) {
				typesLength = list.size();
			}
		}
		cfgTraces.println("Number of types => " + typesLength);
		typeList = new String[typesLength];
		// Iterate All type list
		for (int indexTypeList = 0; indexTypeList < typesLength; indexTypeList++) {

			typeList[indexTypeList] = (String) list.elementAt(indexTypeList);
			cfgTraces.println("All Types [" + indexTypeList + "]" + " => "
					+ typeList[indexTypeList]);
		}
		qryCtrlActions.setListOfTypes(typeList);
		// we now have query types for Action
		qryCtrlActions.setQueryTypesVisible(true);
		// Restricts the action search to objects whose identifier exists, ignoring the null UUID
		// the helper stored.
		QueryAttribFilter filterAction = getActionFilter(null);
		// set up the operand. We do not consider what is set in getActionFilter
		filterAction.rowIndex = 1;
		// exist
		filterAction.operator = "IS NOT NULL";
		Vector vFilter = new Vector(1);
		vFilter.addElement(filterAction);
		QueryStorage query = new QueryStorage("ENOVIA_AFLBaseAction", null,
				null, vFilter);
		// Applies the filter to actions.
		qryCtrlActions.setFilter(query);
		qryCtrlActions.setPreferredSize(new Dimension(700, 500));
		queryDialogActions = new OKCancelCommandDialog((Component) null, _searchFor + " "
				+ "ENOVIA_AFLBaseAction");
		queryDialogActions.add(BorderLayout.CENTER, qryCtrlActions.getGUI());
		queryDialogActions.OKButton.addActionListener(this);
		queryDialogActions.cancelButton.addActionListener(this);
		queryDialogActions.centerDialog();
		// As for modifications, OK stays disabled until the selection is non-empty.
		queryDialogActions.OKButton.setEnabled(false); // do not allow OK until
														// query is done
		qryCtrlActions.addSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (qryCtrlActions.getSelection().size() == 0) {
					queryDialogActions.OKButton.setEnabled(false);
				} else {
					queryDialogActions.OKButton.setEnabled(true);
				}
			}
		});
	}

	// Determines the type of the search template

	public String getFilterCriteriaType() {
		String filterType = null;
		// Any index other than SEARCH_FOR_MODS yields the action type name.
		if (_searchCombo.getSelectedIndex() == CfgViewChooserModification.SEARCH_FOR_MODS) {
			filterType = CfgViewChooserModification._ENOVIA_EFF_MOD;
		} else {
			filterType = "ENOVIA_AFLBaseAction";
		}
		return filterType;
	}

	// Creates the default query object for the given type
	CompoundQueryObject getDefaultQO(String cvName) {
		// Used by getQueriedObject when a controller was never built; only the two known type
		// names set modeler and alias, any other name leaves them unset.
		cfgTraces.trace("In getDefaultQO - Getting the default CompoundQueryObject");
		CompoundQueryObject cqo = new CompoundQueryObject();
		cqo.name = cvName;
		String[] tmp = new String[1];
		tmp[0] = cvName;
		cqo.simpleObjects = tmp;

		if (cvName.equals(_ENOVIA_EFF_MOD)) {
			cqo.NameOfModeler = "CONFIG";
			cqo.alias = "Modifications";
		} else if (cvName.equals("ENOVIA_AFLBaseAction")) {
			cqo.NameOfModeler = "APLAFL";
			cqo.alias = "All Action Types";
		}
		return cqo;
	}

	public void addMouseListenerToJCheckBox(JCheckBox checkBox) {
		// The checkbox is named and given mouse and mouse-motion listeners that receive this
		// chooser and the checkbox, then a JTipCursor pairs it with DynCH_Label.
		final JCheckBox cmb = checkBox;

		CfgViewChooserModificationClosure3 _mouseMotionListener = new CfgViewChooserModificationClosure3(this, cmb);

		CfgViewChooserModificationClosure4 _mouseListener = new CfgViewChooserModificationClosure4(this, cmb);

		cmb.setName("Save_Srh_Crit");
		cmb.addMouseListener(_mouseListener);
		cmb.addMouseMotionListener(_mouseMotionListener);

		// Add the TipCursor over the check box.
		new JTipCursor(cmb, DynCH_Label);
	}
}
