/*
 * Runs a two-stage dialog command over the current product class. initialize() reads the class's
 * children and collects product-type names. start() opens a modal tabbed dialog with search
 * fields, a shared sort view and a multi-select list of those names. The first OK packs these
 * inputs into one XNode via getSearchSortResults(), and that XNode seeds a non-modal
 * type-specification pane. A later OK or Validate in that pane writes the pane's type specs into
 * the ConfigModel, closes it and fires UNSELECTED before stopCmd(); Cancel closes the open dialogs
 * the same way.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.StringCaseDocument;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.sorting.EnoviaSortFilterModel;
import com.lanvebex.vpm.base.util.sorting.SortFilter;
import com.lanvebex.vpm.base.util.sorting.SortFilterView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.command.view.ButtonsPanel;
import com.lanvebex.vpm.pctree.catlet.command.view.PTTypePane;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;

public class SearchSortCommand extends PCEditorCommand implements
		ActionListener {
	
	private PTTypePane ptView;
	
	private ButtonsPanel mainPanel;

	
	
	// local context taken from PCEditorCommand
	private VpmCorbaNode PT;
	private productClass PRC;
	/**
	 * Static, so one sort view and model are built on the first getSort() call and reused by later
	 * instances, which only reset the model's types.
	 */
	protected static SortFilterView view;
	protected static EnoviaSortFilterModel model;
	
	public PCModel pcModel = null;
	/**
	 * Product-type names shown in the list tab: the class's own PT alone when it has one,
	 * otherwise the names of every ENOVIA_PRODUCTTYPE child. It stays null when there is no
	 * current product class, which makes start() stop at once.
	 */
	public String [] PTString;
	/**
	 * When true, getProductTypes() preselects every entry of the list.
	 */
	public boolean PThighlight = true;
	public String PRCString = "";
	public String PTTypeString = "";
	public String PRCTypeString = ""; 
	
	/**
	 * XNode of the current product class; its children feed the type list and validatePTSpecs()
	 * checks against it.
	 */
	public XNode prcXNode;

	private ConfigModel configModel;
	
	private Node prcNode;
	
	/** Set the properties.
	 *
	 */
	public void initialize() {
		System.out.println("SortCommand: initialize()");
		super.initialize();

		pcModel = getPCModel();

		
		////////////////////////
		// current PRC properties
		////////////////////////		
		PRC = pcModel.getCurrentProductClass();
		// Without a current product class every field below keeps its default and PTString stays
		// null.
		if(PRC != null) {
			PRCString = new String((PRC).toString());
			prcNode = PRC.getNode();
			prcXNode = PRC.getXNode();
			
			configModel = getConfigModel();
			
			//Start the Get Children
			XNode[] nodes = {prcXNode};
			outXNode = null;
			// Children are kept in outXNode because getSearchSortResults() later clones matching
			// product-type children from it.
			outXNode = configModel.getChildren(prcXNode);
			int i;
			for (i=0; i<= outXNode.length-1; i++){
				VpmUtilities.dumpXNode(outXNode[i]);
			}

			PRCTypeString = new String((PRC).getNode().Type);
			
			////////////////////////
			// current PT properties
			////////////////////////
			PT = PRC.getPT();
			if(PT != null)
			{
				PTString = new String[1];
				PTString[0] = PT.toString();
				PTTypeString = new String((PT).getNode().Type);
			}
			else
			{
				// No PT is set on the class, so every product-type child is offered by name, in
				// child order.
				PTlist = new Vector();
				for (i=0; i<= outXNode.length-1; i++){
					if (outXNode[i].Type.equals("ENOVIA_PRODUCTTYPE")){
						PTlist.addElement(outXNode[i].Name);
					}
				}
				
				PTString = new String[PTlist.size()];
				
				for (i=0;i<PTlist.size(); i++){
					PTString[i]=(String)PTlist.elementAt(i);
				}
				
			}
		}		
		
		// setting the title for the command
		title = ProductClassLanguage.getWidgetsString( "SearchSortCommand.MenuItem" );


	}
	
	/**
	 * Detaches this listener from the buttons and panel that start() and the first OK may have
	 * created; each is null-checked because the command can end before they exist.
	 */
	public void cleanup() {
		System.out.println("SortCommand: cleanup()");
		super.cleanup();
		
		if (closeDialog != null) {
			closeDialog.removeActionListener(this);
		}

		if (openAction != null) {
			openAction.removeActionListener(this);
		}
		
		if (ptPanel != null) {
			ptPanel.removeActionListener(this);
		}
	}	
	/**
	 * resultsDialog is the modal search/sort dialog and mainDialog the non-modal type-definition
	 * dialog opened by the first OK; the null test on mainDialog is how actionPerformed tells the
	 * two OK stages apart.
	 */
	public OKCancelCommandDialog resultsDialog = null;
	public OKCancelCommandDialog mainDialog = null;
	private String str_search = ProductClassLanguage.getWidgetsString("SSTitleDT");
	private CATJOvalButton openAction = null;
	private CATJOvalButton closeDialog = null;
	private JPanel buttonPanel = null;
	private JPanel searchSortPanel = null;
	private PCEditorCATlet catlet;
	public PTTypeDefine ptTD = null;
	private Vector PTlist = null;
	private JList ptList = null;

	/** Open the search and sort dialog.
	 */
	public void start() {
		System.out.println("SortCommand: start()");
		// With nothing to choose from, the command warns and ends before any dialog is built,
		// which also keeps getProductTypes() from indexing an empty array.
		if(PTString == null || PTString.length == 0)
			{
			CommonSupport.sendNonAckMessage(2, ProductClassLanguage.getWidgetsString("NoPT"));
        	stopCmd();
        	return;
			}
		
		// dialog for select features
		resultsDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), str_search);
		
		CATJOvalButton cancel = new CATJOvalButton( BaseLanguage.getWidgetsString( "Button_Cancel" ));
		cancel.addActionListener(this);
		
		openAction = new CATJOvalButton( BaseLanguage.getWidgetsString( "Button_OK" ));
		openAction.addActionListener(this);
        
        
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		buttonPanel.add(openAction);
		buttonPanel.add(cancel);
		
        searchSortPanel = new JPanel();
        searchSortPanel.setLayout(new BorderLayout());
        // Search fields sit above the sort view in the first tab.
        searchSortPanel.add(getSearch(), BorderLayout.NORTH);
        searchSortPanel.add(getSort(), BorderLayout.CENTER);

		CommonSupport.hideWaitingCursor();

        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab(ProductClassLanguage.getWidgetsString("SSTab"), 
			searchSortPanel);

		tabbedPane.addTab(ProductClassLanguage.getWidgetsString("PTTab"), 
			getProductTypes());

		resultsDialog.getContentPane().add(tabbedPane);
		resultsDialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH );
		// Modal, so show() blocks until an action handler disposes the dialog; catlet is fetched
		// before that because actionPerformed may use it.
		resultsDialog.setModal( true );
		catlet = (PCEditorCATlet)getMasterCATlet();
		resultsDialog.pack();
		centerDialog(resultsDialog);
		resultsDialog.show();
	}


    private JComboBox cbTypeFD = null;
    private CATJTextField tfCatIdFD = null;
    private CATJTextField tfDescriptionFD = null;
    private CATJTextField tfSpecAliasFD = null;

	/**
	 * Builds the product-type tab: a multi-select list of PTString whose width is set from the
	 * longest name, with all entries preselected when PThighlight is set.
	 */
	private JPanel getProductTypes() {
		System.out.println("SortCommand: getProductTypes()");
		JPanel panel = new JPanel();
	
		ptList = new JList(PTString);
		int len =0;
		int longest = 0;
		int i;
		// The longest name wins, and with >= a tie goes to the later one; for {"AB","XYZ","QRS"}
		// longest ends at 2.
		for(i=0; i <= PTString.length-1; i++)
		{
			if (PTString[i].length() >= len)
			{
				len = PTString[i].length();
				longest = i;
			}
		}
		// force the width of the list
		ptList.setPrototypeCellValue(PTString[longest]);

		JScrollPane ptscroll = new JScrollPane(ptList);
		ptList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		int size = PTString.length;
		
		// size is at least 1 here because start() returned early on an empty PTString.
		if(size >= 1 && PThighlight)
			ptList.setSelectionInterval(0,size-1);

		panel.add(ptscroll);
		return panel;

	}

    private JPanel pResp = null;
	/**
	 * Builds the search panel: a card layout holding one grid card, RESP_VIEW, with labels in
	 * column 0 and a stretching field in column 1 for category type, category ID, description and
	 * spec alias.
	 */
	private JPanel getSearch() {
		System.out.println("SortCommand: getSearch()");
		JPanel panel = new JPanel();
		
		panel.setBorder(BorderFactory.createRaisedBevelBorder());
		CardLayout cardLayout = new CardLayout();
		panel.setLayout(cardLayout);
		
		//Responsability view
		pResp = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		pResp.setLayout(gbl);
		GridBagConstraints cs = new GridBagConstraints();
		
		// One constraints object is reused for every cell, so each block resets position, weights,
		// anchor and fill; the insets set for a label carry over to the field placed after it.
		cs.gridwidth = 1;
		cs.gridheight = 1;
		
		JLabel lblSearchType = new JLabel( ProductClassLanguage.getWidgetsString("Search") );
		cs.gridx = 0;
		cs.gridy = 0;
		cs.weightx = 0.0;
		cs.weighty = 0.0;
		cs.insets   = new Insets(10,10,5,5);
		cs.anchor = GridBagConstraints.WEST;
		cs.fill = GridBagConstraints.NONE;
		gbl.setConstraints(lblSearchType,cs);
		pResp.add(lblSearchType);
		
		JLabel lblCatId = new JLabel( ProductClassLanguage.getWidgetsString("CatType") );
		cs.gridx = 0;
		cs.gridy = 1;
		cs.weightx = 0.0;
		cs.weighty = 0.0;
		cs.insets   = new Insets(10,10,5,5);
		cs.anchor = GridBagConstraints.WEST;
		cs.fill = GridBagConstraints.NONE;
		gbl.setConstraints(lblCatId,cs);
		pResp.add(lblCatId);

        cbTypeFD = new JComboBox();
        // The leading empty entry gives a CAT_TYPE of "", which the OK handler counts as no search
        // filter.
        cbTypeFD.addItem("");
		String sEng = ProductClassLanguage.getWidgetsString("Engineering");
        cbTypeFD.addItem(sEng);
		String sManuf = ProductClassLanguage.getWidgetsString("Manufacturing");
        cbTypeFD.addItem(sManuf);
		String sMark = ProductClassLanguage.getWidgetsString("Marketing");
        cbTypeFD.addItem(sMark);
		String sProduct = ProductClassLanguage.getWidgetsString("Product");
        cbTypeFD.addItem(sProduct);
		String sUndefined = ProductClassLanguage.getWidgetsString("Undefined");
        cbTypeFD.addItem(sUndefined);
		cs.gridx = 1;
		cs.gridy = 1;
		cs.weightx = 1.0;
		cs.weighty = 0.0;
		cs.anchor = GridBagConstraints.WEST;
		cs.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(cbTypeFD,cs);
		pResp.add(cbTypeFD);

		lblCatId = new JLabel( ProductClassLanguage.getWidgetsString("CatID") );
		cs.gridx = 0;
		cs.gridy = 2;
		cs.weightx = 0.0;
		cs.weighty = 0.0;
		cs.insets   = new Insets(10,10,5,5);
		cs.anchor = GridBagConstraints.WEST;
		cs.fill = GridBagConstraints.NONE;
		gbl.setConstraints(lblCatId,cs);
		pResp.add(lblCatId);

		tfCatIdFD = new CATJTextField(new StringCaseDocument(80), null, 20);
		cs.gridx = 1;
		cs.gridy = 2;
		cs.weightx = 1.0;
		cs.weighty = 0.0;
		cs.anchor = GridBagConstraints.WEST;
		cs.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(tfCatIdFD,cs);
		pResp.add(tfCatIdFD);

		JLabel lblDescription = new JLabel(ProductClassLanguage.getWidgetsString("Description"));
		cs.gridx = 0;
		cs.gridy = 3;
		cs.weightx = 0.0;
		cs.weighty = 0.0;
		cs.insets   = new Insets(10,10,5,5);
		cs.anchor = GridBagConstraints.WEST;
		cs.fill = GridBagConstraints.NONE;
		gbl.setConstraints(lblDescription,cs);
		pResp.add(lblDescription);

		tfDescriptionFD = new CATJTextField(new StringCaseDocument(80), null, 20);
		cs.gridx = 1;
		cs.gridy = 3;
		cs.weightx = 1.0;
		cs.weighty = 0.0;
		cs.anchor = GridBagConstraints.WEST;
		cs.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(tfDescriptionFD,cs);
		pResp.add(tfDescriptionFD);

		JLabel lblSpecAlias = new JLabel( ProductClassLanguage.getWidgetsString("SpecAlias") );
		cs.gridx = 0;
		cs.gridy = 4;
		cs.weightx = 0.0;
		cs.weighty = 0.0;
		cs.insets   = new Insets(10,10,5,5);
		cs.anchor = GridBagConstraints.WEST;
		cs.fill = GridBagConstraints.NONE;
		gbl.setConstraints(lblSpecAlias,cs);
		pResp.add(lblSpecAlias);

		tfSpecAliasFD = new CATJTextField(new StringCaseDocument(80), null, 20);
		cs.gridx = 1;
		cs.gridy = 4;
		cs.weightx = 1.0;
		cs.weighty = 0.0;
		cs.anchor = GridBagConstraints.WEST;
		cs.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(tfSpecAliasFD,cs);
		pResp.add(tfSpecAliasFD);

		// An empty label in row 5 pads the grid below the last field.
		lblSpecAlias = new JLabel( "" );
		cs.gridx = 0;
		cs.gridy = 5;
		cs.weightx = 0.0;
		cs.weighty = 0.0;
		cs.insets   = new Insets(10,10,5,5);
		cs.anchor = GridBagConstraints.WEST;
		cs.fill = GridBagConstraints.NONE;
		gbl.setConstraints(lblSpecAlias,cs);
		pResp.add(lblSpecAlias);
		
		panel.add(pResp , "RESP_VIEW");
		
		return panel;
	}
	
	/**
	 * Places the dialog so its packed size is centred on the screen; a 400x300 dialog on a
	 * 1920x1080 screen goes to (760, 390).
	 */
	private void centerDialog(OKCancelCommandDialog dialog) {
		System.out.println("SortCommand: centerDialog()");
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size =  dialog.getSize();

		if (size.height > size.height)
			size.height = size.height;
		if (size.width > size.width)
			size.width = size.width;

		dialog.setLocation((dim.width - size.width) / 2, (dim.height - size.height) / 2);
	}

	/**
	 * Returns the shared sort view for ENOVIA_CATEGORYSPEC attributes, creating the static model
	 * and view on first use and linking the model back to the view; later calls only pass the
	 * types to the existing model.
	 */
	public Component getSort() {
		System.out.println("SortCommand: getSort()");
		String [] types = new String[1];
		types[0] = "ENOVIA_CATEGORYSPEC";
		
		if (view == null) {
			System.out.println("SortCommand: view = null");
			model = new EnoviaSortFilterModel(types);
			view = new SortFilterView(model);
			model.setView(view);
		} else {
			System.out.println("SortCommand: view != null");
			
			// Update the sort view's attributes based on the new type combination
			model.setTypes(types);
		}
		
		return view;
	}

	
	// get all search and sort filters
	public SortFilter[] getSortValues() {
		SortFilter [] filters = view.getFilters();
		if (filters == null) {
			System.out.println("- no filters");
			return filters;
		}
		System.out.println("ZED - filters.length = " + filters.length);
		return filters;
	}	

    public void propertyChange(PropertyChangeEvent evt)
    {
    }
    
    public XNode ssXNode = null;

    /**
     * Handles events from every button this command listens to, sorted by ButtonsPanel's static
     * checks into Cancel, OK and Validate.
     */
    public void actionPerformed(ActionEvent evt)
    {
        if (ButtonsPanel.isCancelAction(evt)) {
        	System.out.println("ZED - SortCommand:isCancelAction event()");
			// Cancel closes both dialogs, disposing mainDialog before unlinking it from the
			// catlet, and the UNSELECTED event goes out before stopCmd().
			resultsDialog.dispose();
			if (mainDialog != null)
			{
				mainDialog.dispose();
				mainDialog.unlinkToComponent(catlet);
			}
			// -- looking for stopCmd()callback to PCEditor Panel
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			stopCmd();
        } else if (ButtonsPanel.isOkAction(evt)) {
        	// Setting XNode from ProductType Dialog
        	System.out.println("ZED - SortCommand:isOKAction event()");
        	// A null mainDialog means this OK came from the results dialog, so the search/sort
        	// XNode is built and the type-definition stage opened.
        	if (mainDialog == null) {
        		System.out.println("ZED - SortCommand::mainDialog is null");
        		if (prcNode == null) 
        			System.out.println("ZED - SortCommand::prcNode is null");
        		if (configModel == null) 
        			System.out.println("ZED - SortCommand::configModel is null");
        		ssXNode = getSearchSortResults();
        		System.out.println("ZED - ***Here comes the dump***");
        		VpmUtilities.dumpXNode(ssXNode);
        		Object pcObject = getPCEditorCATlet().getCurrentSelection();
        		// With a ProductType selected in the editor the pane also gets the PT node;
        		// otherwise it works from the product class alone.
        		if(pcObject instanceof ProductType)//PT mode
					ptView = new PTTypePane(configModel, prcNode, PT.getNode(), ssXNode);
				else//PRC mode
					ptView = new PTTypePane(configModel, prcNode, ssXNode);
				ptPanel = new ButtonsPanel(ptView, false, "TYPEDEFINE");
				// validation is only allowed when no search filter is set
				String [] searchFilters = new String [4];
				searchFilters[0] = AppliUtilities.getStringValue(ssXNode.Nodes[0], "CAT_TYPE").trim();
				searchFilters[1] = AppliUtilities.getStringValue(ssXNode.Nodes[0], "CAT_ID").trim();
				searchFilters[2] = AppliUtilities.getStringValue(ssXNode.Nodes[0], "Description").trim();
				searchFilters[3] = AppliUtilities.getStringValue(ssXNode.Nodes[0], "Spec_Alias").trim();
				// The flag turns true at the first value that is not empty, "%" or "*", which ends
				// the loop, so Validate is enabled only when all four search values are blank or
				// wildcards. CAT_ID "AB" disables it, while values all "" or "%" enable it.
				boolean allEmpty = false;
				for (int i=0; i<=searchFilters.length-1 && !allEmpty; i++) {
					System.out.println("ZED - searchFilter["+i+"] = " + searchFilters[i]);
					if(searchFilters[i].equals("") || searchFilters[i].equals("%") || searchFilters[i].equals("*")) {
						allEmpty = false;
					} else {
						allEmpty = true;
					}
				}
				ptPanel.validateButton.setEnabled(!allEmpty);
				ptPanel.addActionListener(this);
				mainDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), ProductClassLanguage.getWidgetsString("DefineTypeSpecifications"));
				mainDialog.getContentPane().add(ptPanel);
				mainDialog.setModal( false );
				catlet = (PCEditorCATlet)getMasterCATlet();
				mainDialog.linkToComponent(catlet);
				mainDialog.pack();
				// The dialog's own OK and Cancel are hidden, so the ButtonsPanel's buttons, routed
				// back here, drive this stage.
				mainDialog.OKButton.setVisible(false);
				mainDialog.cancelButton.setVisible(false);
				centerDialog(mainDialog);
				mainDialog.show();
				// The results dialog closes only after the second dialog is shown; its inputs were
				// already read into ssXNode.
				resultsDialog.dispose();
        	} else if (mainDialog != null){
        		System.out.println("ZED - SortCommand::mainDialog is NOT null");
				Vector typeSpecsVector = null;
				XNode[] typeSpecs = ptView.getTypeSpecList();
				//Set values in  ConfigModel
				configModel.setPTTypeSpecs(typeSpecs);
				mainDialog.dispose();
				mainDialog.unlinkToComponent(catlet);
				
        		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
				stopCmd();
        	}
			return;			
        } else if (ButtonsPanel.isValidateAction(evt)) {
        	// Setting XNode from ProductType Dialog
        	if (ptView != null && mainDialog != null){
        		System.out.println("ZED - SortCommand::mainDialog is NOT null");
				Vector typeSpecsVector = null;
				int err;
				XNode[] typeSpecs = ptView.getTypeSpecList();
				//Set values in  ConfigModel
				configModel.setPTTypeSpecs(typeSpecs);
        		// Specs are stored before validation; the status bar reports success, and the
        		// dialog closes and the command ends whether or not validation passes.
        		if (configModel.validatePTSpecs(prcXNode))
				{
					// display the status bar
					PCEditorCATlet cat = (PCEditorCATlet) getMasterCATlet();
					cat.updateStatusBar(true, "SBPTValidate", "");
                }
				mainDialog.dispose();
				  mainDialog.unlinkToComponent(catlet);
        		  fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
				stopCmd();
        	}
			return;
        }
    }
    
    /**
     * Type-definition panel created on the first OK; cleanup() removes this listener from it.
     */
    private ButtonsPanel ptPanel;

    private Node searchNode = null;
    private Node sortNode = null;
    
    /**
     * Children of the current product class from initialize(); getSearchSortResults() matches
     * selected names against it.
     */
    private XNode [] outXNode = null;
	

	
    
    /**
     * Packs the dialog state into one XNode: Nodes[0] is the search node with CAT_TYPE, CAT_ID,
     * Description and Spec_Alias, Nodes[1] the sort node, and Nodes[2] onward one entry per
     * selected product type. With three selected types, Nodes has five entries.
     */
    public XNode getSearchSortResults() {
		String []strAttHeader = null;

		SortFilter[] filters = getSortValues();
		if (filters != null) {
			System.out.println("- num sortFilters = " + filters.length);
		} else {
			System.out.println("ZED - sortFilters is NULL!!!");
		}

		String searchType;
		searchType = new String();
		
		// Field texts are stored as typed, without trimming; the OK handler trims them when
		// checking for filters.
		String catTypeFD = (String)cbTypeFD.getSelectedItem();
		String catIdFD = new String(tfCatIdFD.getText());
		String descriptionFD = new String(tfDescriptionFD.getText());
		String specAliasFD = new String(tfSpecAliasFD.getText());
		
		searchNode = AppliUtilities.createNode("Search_Filter", "PT_SEARCH_FILTER");
		
		AppliUtilities.addAttribute(searchNode,
								  "CAT_TYPE",
								  VpmUtilities.convertStringToAny(catTypeFD));
		
		AppliUtilities.addAttribute(searchNode,
								  "CAT_ID",
								  VpmUtilities.convertStringToAny(catIdFD));

		AppliUtilities.addAttribute(searchNode,
								  "Description",
								  VpmUtilities.convertStringToAny(descriptionFD));

		AppliUtilities.addAttribute(searchNode,
								  "Spec_Alias",
								  VpmUtilities.convertStringToAny(specAliasFD));
		
		// Each filter j adds Sort_j with an index derived from the model's attribute list and
		// Sort_jAsc as "true" or "false", so two filters give Sort_0, Sort_0Asc, Sort_1 and
		// Sort_1Asc.
		sortNode = AppliUtilities.createNode("Sort_Filter", "PT_SORT_FILTER");
		
		String isUpAsc;
		String attName;
		String nameUp;
		Object sortAttribute;
		Object[] fAttributes;

		
		nameUp = new String("");
		isUpAsc = new String("");
		attName = new String("");
		
		boolean found;
		String ascString = null;
		sortAttribute = new Object();
		
		String typer = "ENOVIA_CATEGORYSPEC";

		fAttributes = model.getSortAttributes(typer);
		for (int j = 0; filters != null && j <= filters.length-1; j++)
		{
			String nameUp0 = "Sort_"+j;
			sortAttribute = filters[j].getAttribute();
			attName = sortAttribute.toString();
			
			int idx = 0;
			
			found = false;
			
			// the stored value is the loop counter after the search ends
			if (!attName.equals("")) {
				// The index is found by reference equality with the model's attributes. On a match
				// at position 2 the post-increment stores 3, one past it; with no match it stores
				// the array length, and when attName is empty it stores 0.
				for (idx = 0; idx <= fAttributes.length-1 && found == false;
					idx++) {
					if (fAttributes[idx] == sortAttribute) {
						found = true;
					}
				}
			}
			String idxAtt = new Integer(idx).toString();

			AppliUtilities.addAttribute(sortNode,
								  nameUp0,
								  VpmUtilities.convertStringToAny(idxAtt));
			
			
			String nameUp1 = nameUp0 + "Asc";
			if (filters[j].isAscending())
				isUpAsc = "true"; 
			else
				isUpAsc = "false"; 
			AppliUtilities.addAttribute(sortNode,
								   nameUp1,
								   VpmUtilities.convertStringToAny(isUpAsc));
		}

		
		// This local shadows the ssXNode field; the OK handler stores the returned node in the
		// field.
		XNode ssXNode = new XNode();
		ssXNode.Name = "Search_Sort_Filter";
		ssXNode.Type = "PT_SEARCH_SORT_FILTER";
		
		//-------------------------------------------------------------------
		// Code for PT Expansion
		//-------------------------------------------------------------------
		int i,j;
		Object []PTValues = null;
		
		PTValues = ptList.getSelectedValues();
		
		XNode [] newXNodes = new XNode[PTValues.length];
		
		// Each selected name is matched against the product-type children; with no break, a later
		// child of the same name replaces an earlier clone.
		for (i=0;i<=PTValues.length-1; i++){
			
			for(j=0; j<= outXNode.length-1; j++){
				if (outXNode[j].Type.equals("ENOVIA_PRODUCTTYPE")){
					if (outXNode[j].Name.equals(PTValues[i].toString())){
						newXNodes[i] = AppliUtilities.clone(outXNode[j]);
					}
				}
			}
		}
		
		ssXNode.Nodes = new Node[newXNodes.length +2]; // add one for search and one for sort
		ssXNode.Nodes[0] = searchNode;
		ssXNode.Nodes[1] = sortNode;
		
		for (i=0;i<=newXNodes.length-1;i++){
			// Only the first child node of each cloned product type is placed in the result.
			ssXNode.Nodes[i+2] = newXNodes[i].Nodes[0];
		}

		
		return ssXNode;
	}	
}
