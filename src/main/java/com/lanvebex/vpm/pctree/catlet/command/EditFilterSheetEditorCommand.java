/*
 * Opens an edit dialog for the one row selected in the sheet editor, which is either a product
 * specification or a configuration handler, and writes the user's changes back through the
 * configuration models. start picks the mode from the row's base type. editPS shows a PSView whose
 * OK button leads to modifyPS, while editCH shows the ConfigFilter panel whose OK button leads to
 * modifyCH. Both paths share m_prc, m_dialog and the models built in initialize, so initialize
 * must run before start. Each successful path ends in stopCommand, and the ConfigFilter calls back
 * into this object through the current-config-context methods.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.boxes.editEffectivity.CfgViewEditEffectivity;
import com.lanvebex.vpm.config.boxes.filter.ConfigFilter;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.command.view.PSView;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.ConfigurableObject;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.util.VpmCorbaNode;
import com.lanvebex.vpm.util.VpmXNodeInterface;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JButton;

import org.omg.CORBA.Any;

public class EditFilterSheetEditorCommand extends Command implements ActionListener, VPMCurrentConfigContext {

	private CfgViewEditEffectivity m_cfgView = null;
	private ConfigModel m_cfgModel = null;
	private PCModel m_pcModel = null;
	private ProductContextModel m_ctxModel = null;
	private StartingModel m_startModel = null;

	private VPMSheetEditorCATlet m_catlet = null;
	private OKCancelCommandDialog m_dialog = null;

	/**
	 * Set only in configuration-handler mode; it stays null in product-specification mode, which
	 * actionPerformed relies on.
	 */
	DMUFilterPanel m_fltPanel = null;
	private PSView m_psView = null;
	/**
	 * The node passed to updatePS; it is only set in product-specification mode.
	 */
	private VpmCorbaNode m_ps = null;
	private productClass m_prc = null;
	private ConfigFilter m_cfgFlt = null;
	/**
	 * The row picked in start; modifyCH and getCHName read it later.
	 */
	private XNode m_xnode = null;

	public EditFilterSheetEditorCommand() {
	}

	/**
	 * The starting model is built first because the context and product-class models need its
	 * marker server; all four models share the catlet's client ID and server host.
	 */
	public void initialize() {
		m_catlet = (VPMSheetEditorCATlet) this.getMasterCATlet();
		m_startModel = new StartingModel(m_catlet.getClientID(), m_catlet.getServerHost());
		String markerServer = m_startModel.getMarkerServer();
		m_cfgModel = new ConfigModel();
		m_ctxModel = new ProductContextModel(m_catlet.getClientID(), m_catlet.getServerHost(), markerServer);
		m_pcModel = new PCModel(m_catlet.getClientID(), m_catlet.getServerHost(), markerServer);
	}

	public void suspend() {
	}

	public void resume() {
	}

	public void start() {
		System.out.println("Inside start");
		// Only a single-row selection opens anything. Zero or several rows, or a row of another
		// base type, leave the command without a dialog and without an UNSELECTED event.
		XNode[] m_selectedRows = m_catlet.getSheetEditor().getSelectedXNodes();
		if (m_selectedRows != null && m_selectedRows.length == 1) {
			m_xnode = m_selectedRows[0];
			if (m_xnode.getBaseType().equals("ENOVIA_VPMProductSpecification")) {
				m_ps = new VpmCorbaNode(m_xnode);
				editPS(m_xnode);
			} else if (m_xnode.getBaseType().equals("ENOVIA_CFHANDLER")) {
				System.out.println("calling editCH");
				editCH(m_xnode);
			}
		}
	}

	private void editPS(XNode node) {
		// create config compatible PRC
		m_prc = new productClass(node.Nodes[0]);
		m_prc.setConfigured(true);
		m_cfgModel.getCVFromPRC(m_prc);

		// create view
		m_dialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), ProductClassLanguage.getWidgetsString("PSView.EditTitle")) {
			public void actionPerformed(ActionEvent ae) {
				if (ae.getSource() == cancelButton) {
					stopCommand();
					return;
				}
			}
		};

		// This static size is shared by every PSView and must be set before the constructor runs.
		// It is the sum of the DB lengths of V_ID and V_spec_ID; only when that sum is 0 is twice
		// the V_ID length used instead.
		PSView.V_Spec_ID_size = m_pcModel.getDBLengthForPRC(m_prc, "V_ID") + m_pcModel.getDBLengthForPRC(m_prc, "V_spec_ID");
		if (PSView.V_Spec_ID_size == 0) {
			PSView.V_Spec_ID_size = 2 * m_pcModel.getDBLengthForPRC(m_prc, "V_ID");
		}
		// PSView receives the configurable object's UUID and the row's first two nodes.
		m_psView = new PSView(m_cfgModel, m_prc.getCO().getNode().UUID, node.Nodes[0], node.Nodes[1], null);
		m_dialog.getContentPane().add(m_psView);
		// OK is usable only when the row is updatable and the product specification is editable;
		// otherwise the dialog only displays values.
		m_dialog.OKButton.setEnabled(m_startModel.isUpdatable(node) > 0 && PCModel.IsProdSpecEditable(node));
		m_dialog.OKButton.addActionListener(this);
		m_dialog.setSize(new Dimension(600, 750));
		m_dialog.linkToComponent(this.getMasterCATlet());
		m_dialog.centerDialogNoPack();
		m_dialog.show();
	}

	/**
	 * The null test covers editCH returning before any dialog exists; the UNSELECTED event is
	 * fired in every case so the framework ends the command.
	 */
	final void stopCommand() {
		if (m_dialog != null) {
			m_dialog.closeDialog();
		}
		this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	private void editCH(XNode node) {
		System.out.println("Inside editCH");
		// The answer holds the product class at index 0 and the configurable object at index 1; a
		// null or empty answer ends the command at once.
		Node[] onePRC = m_cfgModel.getPRCAndCVFromCH(node.Nodes[0]);
		if (onePRC == null || onePRC.length == 0) {
			this.stopCommand();
			return;
		}
		m_prc = new productClass(onePRC[0]);
		m_prc.setConfigured(true);
		m_prc.setCO(new ConfigurableObject(onePRC[1]));
		m_cfgFlt = new ConfigFilter();
		// The filter calls back into this object for the client ID, product, configurable object
		// and CH name.
		m_cfgFlt.setCurrentConfigContext(this);
		m_cfgFlt.selectedCO = m_prc.getCO();
		m_cfgFlt.CHName = m_prc.getCO().getNode().Name;
		m_cfgFlt.setFilterActivated(false);

		/* create view */
		m_fltPanel = (DMUFilterPanel) m_cfgFlt.getFilterRep();
		// OK and Reset both depend on the row being updatable.
		m_fltPanel.getOKButton().setEnabled(m_startModel.isUpdatable(node) > 0);
		m_fltPanel.getResetButton().setEnabled(m_startModel.isUpdatable(node) > 0);
		m_cfgFlt.enableCommonCondition(false);
		m_cfgFlt.enableSaveAs(false);
		m_cfgFlt.enableLoadFromCH(false);

		m_dialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), MessageFormat.format(ProductClassLanguage.getWidgetsString("CHView.EditTitle"), m_cfgFlt.CHName)) {
			public void actionPerformed(ActionEvent ae) {
				// The dialog's own OK and Cancel buttons are hidden below, so Cancel arrives here
				// from the filter panel's button, which is wired to the dialog a few lines on.
				if (ae.getSource() == m_fltPanel.getCancelButton()) {
					stopCommand();
					return;
				}
			}
		};
		// Closing the window from its frame ends the command the same way as Cancel.
		m_dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent arg0) {
				stopCommand();
			}
		});
		m_fltPanel.getCancelButton().addActionListener(m_dialog);
		m_fltPanel.getOKButton().addActionListener(this);
		m_dialog.getContentPane().add(m_fltPanel);
		m_dialog.setSize(new Dimension(480, 600));
		m_dialog.OKButton.setVisible(false);
		m_dialog.cancelButton.setVisible(false);
		m_dialog.linkToComponent(this.getMasterCATlet());
		m_dialog.centerDialogNoPack();
		m_dialog.show();
	}

	public void actionPerformed(ActionEvent e) {
		// This listener is added only to the PS dialog's OK button or the filter panel's OK
		// button. Testing the PS button first therefore settles PS mode before m_fltPanel, which
		// is null in that mode, is touched.
		if (e.getSource().equals(m_dialog.OKButton)) {
			modifyPS();
			return;
		}
		if (e.getSource().equals(m_fltPanel.getOKButton())) {
			modifyCH();
			return;
		}
	}

	private void modifyPS() {
		// Invalid input leaves the dialog open and sends nothing.
		if (!m_psView.checkValues()) {
			// bad datas
			return;
		}
		String selectedDomain = m_psView.getSelectedDomain();
		boolean unsolvedOperator = m_psView.getUnsolvedOpMode();
		// A pruned copy of the view's tree; see getSelectedTree.
		VpmCorbaNode selectedTree = getSelectedTree(m_psView.getTreeRoot());
		NormalValue[] filter = getMyFilters();
		// createFilter reads the same view state again and returns one FilterValue, whose search
		// criteria are replaced below.
		FilterValue[] globalFilter = createFilter();
		String modifSelection = m_psView.getSelectionMode();

		Vector returnLinkQuery = new Vector();
		String queryName = null;
		boolean isPublicSearch = true;

		DescriptionFilterIDL[] setOfSearchCriteria = null;

		// only for modification mode
		if (m_psView.isQueryToBeSaved() && modifSelection.equals("MODIFICATIONS")) {
			setOfSearchCriteria = m_psView.getSearchCriteriaToSave(returnLinkQuery);
			if (returnLinkQuery.size() == 2) {
				queryName = (String) (returnLinkQuery.elementAt(0));
				isPublicSearch = ((Boolean) (returnLinkQuery.elementAt(1))).booleanValue();
			}
			// A null answer falls back to the default criteria, so updatePS always gets a non-null
			// set.
			if (setOfSearchCriteria == null) {
				setOfSearchCriteria = createDefaultFilter();
			}
		} else {
			setOfSearchCriteria = createDefaultFilter();
			// Every other case sends the default criteria with the name NO_QUERY_TO_SAVE.
			queryName = "NO_QUERY_TO_SAVE";
		}
		// This overwrites the criteria that createFilter put into the single FilterValue.
		globalFilter[0].setSearchCriteria(setOfSearchCriteria);
		m_cfgModel.updatePS(m_ps, selectedTree, filter, selectedDomain, unsolvedOperator, globalFilter, queryName, isPublicSearch);
		// The command ends only after updatePS returns.
		this.stopCommand();
	}

	private void modifyCH() {
		if (!m_cfgFlt.checkValues()) {
			return;
		}

		Vector returnLinkQuery = new Vector();
		DescriptionFilterIDL[] setOfSearchCriteria = null;
		String queryName = null;
		boolean isPublicSearch = true;

		// When a query is to be saved, empty criteria are rejected with a message and the dialog
		// stays open. Otherwise the name and public flag are read from elements 0 and 1 of
		// returnLinkQuery.
		if (m_cfgFlt.myView.isQueryToBeSaved()) {
			// retrieve the search criteria only for modification mode
			setOfSearchCriteria = m_cfgFlt.getSearchCriteriaToSave(returnLinkQuery);
			if (m_cfgFlt.isEmptyCriteria(setOfSearchCriteria)) {
				CommonSupport.sendNonAckMessage(1, CfgNLS.getNLS("EmptySearchCriteria"));
				return;
			} else {
				queryName = (String) (returnLinkQuery.elementAt(0));
				isPublicSearch = ((Boolean) (returnLinkQuery.elementAt(1))).booleanValue();
			}
		} else {
			setOfSearchCriteria = m_cfgFlt.createDefaultFilter();
			queryName = "NO_QUERY_TO_SAVE";
		}

		try {
			// The handler's description comes from the DESCRIPTION attribute of the row's last
			// node, and the row is passed along with its name.
			m_cfgFlt.getFilterModel().createCH(m_cfgFlt.PRC.getXNode(), m_cfgFlt.selectedCO.getNode(), m_cfgFlt.createFilter(), m_xnode.Name, VpmUtilities.getAttributeValue("DESCRIPTION", m_xnode.Nodes[m_xnode.Nodes.length - 1]), setOfSearchCriteria, queryName, isPublicSearch, m_xnode);
		} catch (ENOVGeneralException e1) {
			// createCH has already shown the server's error; the dialog stays open.
			e1.printStackTrace();
			return;
		}

		// Reached only when createCH did not throw.
		this.stopCommand();
	}

	public void stop() {
	}

	public void cleanup() {
	}

	public String getClientID() {
		return m_catlet.getClientID();
	}

	public String getServerHost() {
		return m_catlet.getServerHost();
	}

	public VpmXNodeInterface getCurrentProduct() {
		return m_prc;
	}

	public void setCurrentProduct(VpmXNodeInterface prc) {
		// Wraps the node in a fresh productClass, replacing the object that editPS or editCH
		// built.
		m_prc = new productClass(prc.getNode());
	}

	public VpmXNodeInterface getConfigurableObject() {
		return m_prc.getCO();
	}

	public void setConfigurableObject(VpmXNodeInterface co) {
		m_prc.setCO(new ConfigurableObject(co.getXNode()));
	}

	public XNode getAction() {
		// No action applies to this command: getAction returns null and setAction ignores its
		// argument.
		return null;
	}

	public void setAction(XNode action) {
	}

	public Object getCurrentConfig() {
		return m_cfgModel;
	}

	public byte[] getCurrentContextID() {
		return m_ctxModel.getCurrentContextXNode();
	}

	public Object getCurrentContext() {
		return m_ctxModel;
	}

	public String getCHName() {
		// Only a configuration-handler row has a CH name; for a product specification null is
		// returned.
		if (m_xnode.getBaseType().equals("ENOVIA_CFHANDLER")) {
			return m_xnode.Name;
		}
		return null;
	}

	public void setCHName(String newName) {
	}

	public boolean getIsCopsLoaded() {
		return false;
	}

	public void setIsCopsLoaded(boolean isCopsLoadedIsAuthorized) {
	}

	/*
	 * Create the whole FilterValue array from the view
	 */
	public FilterValue[] createFilter() {

		// Always builds exactly one FilterValue named after the configurable object. The
		// partial-authorization value 2 and the false extra-info flag are passed unchanged.
		FilterValue[] returnValue = null;

		int partiallyAuthorized = 2;
		boolean additionnalInfoRequested = false;

		boolean unsolvedOperator = m_psView.getUnsolvedOpMode();
		String modifSelection = m_psView.getSelectionMode();
		String specifiedECO = "";
		NormalValue[] filter = getMyFilters();
		String selectedDomain = m_psView.getSelectedDomain();

		DescriptionFilterIDL[] setOfSearchCriteria = null;

		// Only MODIFICATIONS mode carries the data from getModifsAllDatas and the view's search
		// criteria. ECO_SPECIFIED adds the ECO name, and every other mode sends an empty array, an
		// empty ECO and null criteria.
		if (modifSelection.equals("MODIFICATIONS")) {
			String[] psrel = m_psView.getModifsAllDatas();
			returnValue = new FilterValue[1];
			returnValue[0] = new FilterValue(m_prc.getCO().getNode().Name, psrel, filter, selectedDomain, modifSelection, specifiedECO, partiallyAuthorized, additionnalInfoRequested, unsolvedOperator, m_psView.getSearchCriteriaToSave(null));
		} else if (modifSelection.equals("ECO_SPECIFIED")) {
			specifiedECO = m_psView.getSpecifiedECO();
			String[] psrel = new String[0];
			returnValue = new FilterValue[1];
			returnValue[0] = new FilterValue(m_prc.getCO().getNode().Name, psrel, filter, selectedDomain, modifSelection, specifiedECO, partiallyAuthorized, additionnalInfoRequested, unsolvedOperator, setOfSearchCriteria);
		} else {
			String[] psrel = new String[0];
			returnValue = new FilterValue[1];
			returnValue[0] = new FilterValue(m_prc.getCO().getNode().Name, psrel, filter, selectedDomain, modifSelection, specifiedECO, partiallyAuthorized, additionnalInfoRequested, unsolvedOperator, setOfSearchCriteria);
		}

		return returnValue;
	}

	/**
	 * Builds one ENOVIA_EFF_MOD description holding a single V_ID EQUAL condition whose only
	 * operand is NO_FILTERCRITERIA_SET_WITH_THIS_CH. Both modify paths use it when no saved
	 * criteria exist.
	 */
	public DescriptionFilterIDL[] createDefaultFilter() {
		// default criteria, this is in order to avoid
		// NullPointers in synchronize
		org.omg.CORBA.Any val = ORB.init().create_any();
		final String operator = "EQUAL";

		// The value is an empty Any from a default ORB, and every array field is set to an empty
		// array rather than left null.
		AttributeIDL filterAttribute = new AttributeIDL();
		filterAttribute.attributename = "V_ID";
		filterAttribute.vpmtype = 0x12c;
		filterAttribute.type = AttributeIDLHelper.type();
		filterAttribute.value = val;
		filterAttribute.values = new Any[] {};
		filterAttribute.authorizedvalues = new String[] {};
		filterAttribute.helpvalues = new String[] {};

		com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL attfltr = new com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL();

		attfltr.filterAttribute = filterAttribute;
		attfltr.filterOperator = operator;
		// need for synchronization !!
		attfltr.listOfOperand = (CorbaServices.convertStringArrayToCorbaStringArray(new String[]{"NO_FILTERCRITERIA_SET_WITH_THIS_CH"}));
		attfltr.UUID = new byte[] {};
		DescriptionFilterIDL[] setOfSearchCriteria = new DescriptionFilterIDL[] { new DescriptionFilterIDL("ENOVIA_EFF_MOD", new AttributeFilterIDL[] { attfltr })};

		return setOfSearchCriteria;
	}

	/**
	 * Returns a pruned copy of the tree made from cloned XNodes, or null. Other nodes get a clone
	 * holding the kept copies of their children, and a node with no kept children is kept alone
	 * unless it is an ENOVIA_CATEGORYSPEC. For example, a category with two specs, one marked
	 * Selected true, yields the category with one child; with neither marked, the category
	 * vanishes.
	 */
	private VpmCorbaNode getSelectedTree(VpmCorbaNode root) {
		if (root == null) {
			return null;
		}
		VpmCorbaNode returnTree = null;
		if (root.getXNode().Type.equals("ENOVIA_SPECIFICATION")) {
			Node node = root.getNode();

			boolean considerPSflag = false;
			for (int j = 0; j < node.AttributeList.length; j++) {
				if (node.AttributeList[j].Name.equals("PSSupported") && VpmUtilities.convertAnyToString(node.AttributeList[j].Value).equals("true")) {
					considerPSflag = true;
					break;
				}
			}

			// A specification is kept as a leaf only when PSSupported is not "true" and a Selected
			// or Deduced attribute is "true"; in every other case it is dropped.
			if (!considerPSflag) {
				for (int j = 0; j < node.AttributeList.length; j++) {
					String name = node.AttributeList[j].Name;
					if (!name.equals("PSSupported")) {
						if (name.equals("Selected") || name.equals("Deduced")) {
							String value = VpmUtilities.convertAnyToString(node.AttributeList[j].Value);
							if (value.equals("true")) {
								return new VpmCorbaNode((XNode) root.getXNode().clone());
							}
						}
					}
				}
			}
			// a specification that is not selected is left out of the tree
			return returnTree;
		} else {
			for (int i = 0; i < root.getChildCount(); i++) {
				VpmCorbaNode tempNode = getSelectedTree((VpmCorbaNode) root.getChildAt(i));
				if (tempNode != null) {
					if (returnTree == null) {
						returnTree = new VpmCorbaNode((XNode) root.getXNode().clone());
					}
					returnTree.add(tempNode);
				}
			}
		}
		// Reached only for non-specification nodes that have no kept children.
		if (returnTree == null && !root.getXNode().Type.equals("ENOVIA_CATEGORYSPEC")) {
			returnTree = new VpmCorbaNode((XNode) root.getXNode().clone());
		}
		return returnTree;
	}

	/**
	 * filter on partially validity: drops the filters whose sign is "100"
	 */
	NormalValue[] getMyFilters() {
		// For example, signs "0", "100" and "1" give a two-element array in the original order.
		NormalValue[] returnValue = m_psView.getFilters();
		Vector tempV = new Vector();
		for (int i = 0; i < returnValue.length; i++) {
			if (!returnValue[i].Sign.equals("100")) {
				tempV.addElement(returnValue[i]);
			}
		}
		NormalValue[] values = new NormalValue[tempV.size()];
		for (int i = 0; i < tempV.size(); i++) {
			values[i] = (NormalValue) tempV.elementAt(i);
		}
		return values;
	}

}
