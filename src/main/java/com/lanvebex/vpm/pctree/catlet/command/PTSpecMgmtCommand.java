/*
 * Runs a two-stage dialog flow for choosing and processing the specs of the current product class,
 * and leaves the spec-specific parts to subclasses: dialog titles, the specs pane, validation and
 * attribute setting. initialize loads the product class, its children and the product type names.
 * start then either stops at once when there are no names, or opens a modal dialog with a
 * search/sort tab and a product type list tab. The first OK packs the search fields, sort filters
 * and selected product types into one filter XNode, hands it to createSpecsPane and switches to a
 * non-modal dialog linked to the master CATlet. In that second stage OK applies attributes to the
 * chosen specs and ends the command, while Validate calls validateSpecs; actionPerformed tells the
 * two OK stages apart by whether mainDialog exists.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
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
import com.lanvebex.vpm.pctree.catlet.command.view.PTSpecsPane;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;

/**
 *  This class represents the UI generic behavior for PC/PT specs management
 *  (i.e. validation and binding)

 */
public abstract class PTSpecMgmtCommand extends PCEditorCommand implements ActionListener {

   private  Trace     trace       = Trace.getInstance("PTSpecsMgmt");
   private PTSpecsPane ptView;
   /**
    * Product type already attached to the product class, or null; when set, the list offers only
    * its name.
    */
   private VpmCorbaNode PT;
   
   private productClass PRC;
   /**
    * Shared by every instance of every subclass: getSort builds the view and model once, and later
    * calls only reset their types.
    */
   protected static SortFilterView view;
   protected static EnoviaSortFilterModel model; 
   public PCModel pcModel = null;	
   public String[] PTString;
   /**
    * When true, getProductTypes preselects every entry of the product type list.
    */
   public boolean PThighlight = true; 	
   public String PTTypeString = "";
   public String PRCTypeString ="";
   public XNode prcXNode;
   private ConfigModel configModel;
   private Node prcNode;
   private ButtonsPanel ptPanel;
   /**
    * Children of the product class read in initialize; getSearchSortResults maps the selected list
    * names back to these nodes.
    */
   private XNode[] outXNode = null;
   private Vector PTlist = null;     // Valid selection of PT types

   /**
    * Loads the current product class and fills PTString, the names shown in the product type list.
    * When no product class is current, PTString keeps its earlier value, which is null for a new
    * instance, and start then treats it as having no names.
    */
   public void initialize(){
	   trace.println("PTSpecMgmtCommand: initialize()");
	   super.initialize();

       /* reset the pcModel field */
       pcModel = getPCModel();
       // Null when no product class is current; every field set below then keeps its previous
       // value.
       PRC = pcModel.getCurrentProductClass();
       if (PRC != null){
          prcNode = PRC.getNode();
          prcXNode = PRC.getXNode();
          configModel = getConfigModel();
          XNode nodesXNode[] = new XNode[1];
          nodesXNode[0] = prcXNode;
          outXNode = null;
          // Children of the product class; the trace dump and both ways of filling PTString below
          // read them.
          outXNode = configModel.getChildren(prcXNode);
          if(trace.getActive()){
	         for (int index1 = 0; index1 <= (outXNode.length - 1); index1++)
	         {
		       VpmUtilities.dumpXNode(outXNode[index1]);
	         }
          }
          PRCTypeString = new String(PRC.getNode().Type);
          PT = PRC.getPT();
          // With a product type already attached, only its name is offered; otherwise every child
          // of type ENOVIA_PRODUCTTYPE is offered, in child order, which the JList keeps.
          if (PT!=null){
              PTString = new String[1];
              PTString[0] = PT.toString();
              PTTypeString = new String(PT.getNode().Type);
          }
          else{
		      PTlist = new Vector();
		      for (int i=0;i<=(outXNode.length - 1);i++){
			      if(outXNode[i].Type.equals("ENOVIA_PRODUCTTYPE"))
				      PTlist.addElement(outXNode[i].Name);
		      }
		      PTString = new String[PTlist.size()];
		      for (int i=0; i< PTlist.size(); i++){
			    PTString[i] = (String) PTlist.elementAt(i);
		      }
	      }
       }
       title = getTitle();  // sets the current CATlet title. The getTitle is defined in each subclass
   }

   /**
    * Command title
    */
   public abstract String getTitle();

   public abstract String getSearchDialogTitle();

   public abstract PTSpecsPane createSpecsPane(ConfigModel configModel, Node prcNode, VpmCorbaNode PT, XNode ssXNode);

   public abstract void setChosenSpecs(XNode [] chosenSpecsList);

   public abstract boolean allowValidation(XNode sSNode);

   public abstract boolean validateSpecs(XNode prcXNode);

   public abstract String getSelectionDialogTitle();

   public abstract void setAttrOnSelectedSpecs(XNode chosenSpecsList[]);

   /**
    * Removes this command as a listener from the buttons it registered with; each is null-checked
    * because start can stop before building them, and ptPanel exists only after the first OK.
    */
   public void cleanup(){
      super.cleanup();
      trace.println("PTSpecMgmtCommand: cleanup()");
      if( closeDialog != null ) 
          closeDialog.removeActionListener(this);
      if( openAction != null) 
          openAction.removeActionListener(this); 
      if( ptPanel != null) 
          ptPanel.removeActionListener(this); 
   }

    /**
     * Modal first-stage dialog with the search/sort and product type tabs, rebuilt on every start.
     */
    public OKCancelCommandDialog resultsDialog = null;
    /**
     * Non-modal second-stage dialog; it stays null until the first OK, and actionPerformed uses
     * that to tell the two OK stages apart.
     */
    public OKCancelCommandDialog mainDialog = null;

    //boutons ouvrir et detacher
    private CATJOvalButton openAction = null   ;
    private CATJOvalButton closeDialog = null  ;
    private JPanel buttonPanel = null ; 
    private JPanel searchSortPanel = null; 
    private PCEditorCATlet catlet = null;
    public PTTypeDefine ptTD = null;
    private JList ptList = null;

   /**
    *  Code specific au commande
    */
    public void start(){

       trace.println("PTSpecMgmtCommand: start()");
	   // With no product type names there is nothing to search under, so the user is told and the
	   // command stops before any dialog is built.
	   if (PTString == null || PTString.length==0)
	   {
		   CommonSupport.sendNonAckMessage(2, ProductClassLanguage.getWidgetsString("NoPT")); 
		   stopCmd();
		   return;
	   }

       //Init 
       String searchDialogTitle = getSearchDialogTitle();
       // Each run gets fresh buttons and panels, while the sort view placed inside them is the
       // shared static one.
       resultsDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(),searchDialogTitle);
	   resultsDialog.stopCommandOnClose(this);		
       CATJOvalButton cancelButton = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Cancel"));
       // Both buttons report to actionPerformed, which tells OK from Cancel through ButtonsPanel's
       // checks.
       cancelButton.addActionListener(this);
       // bouton ouvrir
       openAction = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_OK"));
       openAction.addActionListener(this);

       buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
       buttonPanel.setBorder(new EtchedBorder(javax.swing.border.EtchedBorder.LOWERED));

       buttonPanel.add(openAction); 
       buttonPanel.add(cancelButton);

       // put search and sort on same panel
       searchSortPanel = new JPanel();
       searchSortPanel.setLayout(new BorderLayout());
       searchSortPanel.add(getSearch(), BorderLayout.NORTH);
       searchSortPanel.add(getSort(), BorderLayout.CENTER);
       
       CommonSupport.hideWaitingCursor();
       
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab(ProductClassLanguage.getWidgetsString("SSTab"), searchSortPanel);
		tabbedPane.addTab(ProductClassLanguage.getWidgetsString("PTTab"), getProductTypes());

       resultsDialog.getContentPane().add(tabbedPane);
       resultsDialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

       // Modal, so the show call below blocks until the dialog is disposed, which actionPerformed
       // does on Cancel or on the first OK.
       resultsDialog.setModal(true);

       // Read before show because a modal show blocks; actionPerformed later needs it to unlink
       // mainDialog.
       catlet = (PCEditorCATlet) getMasterCATlet();

       resultsDialog.pack();
       // Centred after pack because centerDialog works from the packed size.
       centerDialog(resultsDialog);
       resultsDialog.show();

    }

    private JComboBox cbTypeFD = null;
    private JTextField tfCatIdFD = null;
    private JTextField tfDescriptionFD = null;
    private JTextField tfSpecAliasFD = null;
    /**
     * Builds the multi-selection list from PTString; start calls it only after checking that
     * PTString has at least one entry.
     */
    private JPanel getProductTypes(){
	   trace.println("PTSpecMgmtCommand: getProductTypes()");
	   JPanel productClassTypePanel = new JPanel();
	   ptList = new JList(PTString);
		
		// find the longest string
		int lVal= 0;
		int lIndex = 0;
		int i;
		// Finds the longest name; because of >= a later name of equal length wins, e.g.
		// {"AB","CDE","FGH"} gives index 2.
		for (i=0; i<=(PTString.length - 1);i++){
			int cLength = PTString[i].length();
			if (cLength >= lVal) {
				lIndex = i;
				lVal = cLength;
			}
		}
		// set the prototype cell
		ptList.setPrototypeCellValue(PTString[lIndex]);

		
	   JScrollPane listScroller = new JScrollPane (ptList);
	   ptList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );  
	   int types = PTString.length;
	   // Preselects all names, so a plain OK searches under every product type.
	   if ((types >= 1) && PThighlight)
	   {
		   ptList.setSelectionInterval(0,types - 1);
	   }	 
	   productClassTypePanel.add(listScroller);

	   
	   return productClassTypePanel;
    }
    private JPanel pResp = null;
    /**
     * Builds the search form with labels in column 0 and inputs in column 1, which alone takes
     * extra width (weightx 1). One GridBagConstraints is reused, so each row resets the fields it
     * needs, and the insets set for a label carry over to the input on its row.
     */
    private JPanel getSearch()
    {
		System.out.println("PTSpecMgmtCommand: getSearch()");
		JPanel searchPanel = new JPanel();
		searchPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		searchPanel.setLayout(new CardLayout());

		pResp = new JPanel();
		GridBagLayout gbagNA = new GridBagLayout();
		pResp.setLayout(gbagNA);
		GridBagConstraints gbcRes = new GridBagConstraints();

		gbcRes.gridwidth = 1;
		gbcRes.gridheight = 1;
		
		JLabel searchLabel = new JLabel(ProductClassLanguage.getWidgetsString("Search"));
		gbcRes.gridx = 0;
		gbcRes.gridy = 0;
		gbcRes.weightx = 0;
		gbcRes.weighty = 0;
		gbcRes.insets = new Insets(10, 10, 5, 5);
		gbcRes.anchor = GridBagConstraints.WEST;
		gbcRes.fill = GridBagConstraints.NONE;
		gbagNA.setConstraints(searchLabel, gbcRes);
		pResp.add(searchLabel);

		JLabel typeLabel = new JLabel(ProductClassLanguage.getWidgetsString("CatType"));
		gbcRes.gridx = 0;
		gbcRes.gridy = 1;
		gbcRes.weightx = 0;
		gbcRes.weighty = 0;
		gbcRes.insets = new Insets(10, 10, 5, 5);
		gbcRes.anchor = GridBagConstraints.WEST;
		gbcRes.fill = GridBagConstraints.NONE;
		gbagNA.setConstraints(typeLabel, gbcRes);
		pResp.add(typeLabel);

		cbTypeFD = new JComboBox();

		// The empty first item is the default and is sent unchanged as the CAT_TYPE value when
		// nothing is picked.
		cbTypeFD.addItem("");
		String engTerminology = ProductClassLanguage.getWidgetsString("Engineering");
		cbTypeFD.addItem(engTerminology);
		String mnfTerminology = ProductClassLanguage.getWidgetsString("Manufacturing");
		cbTypeFD.addItem(mnfTerminology);
		String mktTerminology = ProductClassLanguage.getWidgetsString("Marketing");
		cbTypeFD.addItem(mktTerminology);
		String prodTerminology = ProductClassLanguage.getWidgetsString("Product");
		cbTypeFD.addItem(prodTerminology);
		// This entry exists only while the server flag is on, so the combo holds six or seven
		// items.
		if (ENOVServerFlags.isSpecOptimCatFunActivated())
			cbTypeFD.addItem("SpecOptimization");
		String undefTerminology = ProductClassLanguage.getWidgetsString("Undefined");
		cbTypeFD.addItem(undefTerminology);
		
		gbcRes.gridx = 1;
		gbcRes.gridy = 1;
		gbcRes.weightx = 1;
		gbcRes.weighty = 0;
		gbcRes.anchor = GridBagConstraints.WEST;
		gbcRes.fill = GridBagConstraints.HORIZONTAL;
		gbagNA.setConstraints(cbTypeFD, gbcRes);
		pResp.add(cbTypeFD);

		JLabel catIDLabel = new JLabel(ProductClassLanguage.getWidgetsString("CatID"));
		gbcRes.gridx = 0;
		gbcRes.gridy = 2;
		gbcRes.weightx = 0;
		gbcRes.weighty = 0;
		gbcRes.insets = new Insets(10, 10, 5, 5);
		gbcRes.anchor = GridBagConstraints.WEST;
		gbcRes.fill = GridBagConstraints.NONE;
		gbagNA.setConstraints(catIDLabel, gbcRes);
		pResp.add(catIDLabel);

		tfCatIdFD = new CATJTextField(new StringCaseDocument(80),
				null, 20);
		gbcRes.gridx = 1;
		gbcRes.gridy = 2;
		gbcRes.weightx = 1;
		gbcRes.weighty = 0;
		gbcRes.anchor = GridBagConstraints.WEST;
		gbcRes.fill = GridBagConstraints.HORIZONTAL;
		gbagNA.setConstraints(tfCatIdFD, gbcRes);
		pResp.add(tfCatIdFD);

		JLabel descriptionLabel = new JLabel(ProductClassLanguage.getWidgetsString("Description"));
		gbcRes.gridx = 0;
		gbcRes.gridy = 3;
		gbcRes.weightx = 0;
		gbcRes.weighty = 0;
		gbcRes.insets = new Insets(10, 10, 5, 5);
		gbcRes.anchor = GridBagConstraints.WEST;
		gbcRes.fill = GridBagConstraints.NONE;
		gbagNA.setConstraints(descriptionLabel, gbcRes);
		pResp.add(descriptionLabel);

		tfDescriptionFD = new CATJTextField(new StringCaseDocument(80), null, 20);
		gbcRes.gridx = 1;
		gbcRes.gridy = 3;
		gbcRes.weightx = 1;
		gbcRes.weighty = 0;
		gbcRes.anchor = GridBagConstraints.WEST;
		gbcRes.fill = GridBagConstraints.HORIZONTAL;
		gbagNA.setConstraints(tfDescriptionFD, gbcRes);
		pResp.add(tfDescriptionFD);
		
		JLabel specAliasLabel = new JLabel(ProductClassLanguage.getWidgetsString("SpecAlias"));
		gbcRes.gridx = 0;
		gbcRes.gridy = 4;
		gbcRes.weightx = 0;
		gbcRes.weighty = 0;
		gbcRes.insets = new Insets(10, 10, 5, 5);
		gbcRes.anchor = GridBagConstraints.WEST;
		gbcRes.fill = GridBagConstraints.NONE;
		gbagNA.setConstraints(specAliasLabel, gbcRes);
		pResp.add(specAliasLabel);
		
		tfSpecAliasFD = new CATJTextField(new StringCaseDocument(80), null, 20);
		gbcRes.gridx = 1;
		gbcRes.gridy = 4;
		gbcRes.weightx = 1;
		gbcRes.weighty = 0;
		gbcRes.anchor = GridBagConstraints.WEST;
		gbcRes.fill = GridBagConstraints.HORIZONTAL;
		gbagNA.setConstraints(tfSpecAliasFD, gbcRes);
		pResp.add(tfSpecAliasFD);

		JLabel info = new JLabel("");
		gbcRes.gridx = 0;
		gbcRes.gridy = 5;
		gbcRes.weightx = 0;
		gbcRes.weighty = 0;
		gbcRes.insets = new Insets(10, 10, 5, 5);
		gbcRes.anchor = GridBagConstraints.WEST;
		gbcRes.fill = GridBagConstraints.NONE;
		gbagNA.setConstraints(info, gbcRes);
		pResp.add(info);

		// The form is the only card of the CardLayout panel, under the name RESP_VIEW.
		searchPanel.add(pResp, "RESP_VIEW");
		
		return searchPanel;
	}

    /**
	* Centre la boite de dialogue a l'ecran
	*/
	private void centerDialog(OKCancelCommandDialog d) 
	{
		System.out.println("PTSpecMgmtCommand: centerDialog()");
		// Clamps the dialog size to the screen, then leaves equal margins on each side; e.g. a
		// 400x300 dialog on a 1280x1024 screen lands at (440, 362), and an oversized one lands at
		// 0 on that axis.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = d.getSize();
		if (frameSize.height > screenSize.height) 
		{
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) 
		{
			frameSize.width = screenSize.width;
		}
		d.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
	}
	
    /**
     * Returns the shared sort view, set to sort ENOVIA_CATEGORYSPEC; the model is created on first
     * use and afterwards only has its types reset.
     */
    public Component getSort()
	{
		trace.println("PTSpecMgmtCommand: getSort()");
		String[] types = {"ENOVIA_CATEGORYSPEC"};
		if (view == null) {
			trace.println("PTSpecMgmtCommand: view = null");
			model = new EnoviaSortFilterModel(types);
			view = new SortFilterView(model);
			model.setView(view);
		}
		else {
			trace.println("PTSpecMgmtCommand: view != null");
			model.setTypes(types);
		}
		return view;
	}
    
	/**
	 * Returns the view's filters unchanged, including null, which getSearchSortResults treats as no
	 * filters.
	 */
	public SortFilter[] getSortValues()
	{
		SortFilter[] sortFilters = null;
		// view is static and is set by getSort, which start calls, so this needs start to have
		// run.
		sortFilters = view.getFilters();

		if (sortFilters == null){
			System.out.println("- no filters");
			return sortFilters;
		}
		trace.println("filters.length = " + sortFilters.length);
		return sortFilters;
	}

    /**
     * Filter node built on the first OK and handed to createSpecsPane and allowValidation.
     */
    public XNode ssXNode = null;
	
   public void actionPerformed(ActionEvent e)
   {
	 // Handles the buttons of both dialogs; ButtonsPanel's checks decide between Cancel, OK and
	 // Validate.
	 if(ButtonsPanel.isCancelAction(e))
	 {
		// dismiss dialog w/o any action
		trace.println("PTSpecMgmtCommand:isCancelAction event()");
		resultsDialog.dispose();
		// mainDialog exists only after the first OK, so Cancel in the second stage also unlinks it
		// from the catlet it was linked to.
		if (mainDialog != null)  
		{
		   mainDialog.dispose();
		   mainDialog.unlinkToComponent(catlet);		   
		}
		// UNSELECTED is fired before stopCmd on every path here that ends the command.
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));		
		stopCmd();
	 }
	 else if (ButtonsPanel.isOkAction(e))
	 {
		trace.println("PTSpecMgmtCommand:isOKAction event()");

		// First OK: the search stage ends and the specs stage begins.
		if (mainDialog == null)
		{

			trace.println("PTSpecMgmtCommand::mainDialog is null");

			//verification de la prc et de cModel
			if (prcNode==null){ trace.println("PTSpecMgmtCommand::prcNode is null");}
			if (configModel==null) { trace.println("PTSpecMgmtCommand::configModel is null");}
			// Built from the form's current values and the list selection, then handed to the
			// subclass to fill the specs pane.
			ssXNode = getSearchSortResults();
			if(trace.getActive()){
				trace.println("Dump of search/sort xnode:");
				VpmUtilities.dumpXNode(ssXNode);
			}
			ptView = createSpecsPane(configModel, prcNode, PT, ssXNode);

			ptPanel = new ButtonsPanel(ptView, false, "DUMMYSTRING");

			// Validate allowed or not (when loops are detected for example)
			boolean vFlag = allowValidation(ssXNode);
			// The subclass decides from the filter node whether Validate starts enabled.
			ptPanel.validateButton.setEnabled(vFlag);
			ptPanel.addActionListener(this);

			mainDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), getSelectionDialogTitle());
			mainDialog.getContentPane().add(ptPanel); 
			mainDialog.stopCommandOnClose(this);
			// Non-modal, so show returns at once and the first dialog can be disposed right after
			// it.
			mainDialog.setModal(false);

			catlet = (PCEditorCATlet) getMasterCATlet();
			mainDialog.linkToComponent(catlet);

			mainDialog.pack();
			// The dialog's own OK and Cancel are hidden, so the buttons of ptPanel, which reports
			// here, drive the second stage.
			mainDialog.OKButton.setVisible(false);
			mainDialog.cancelButton.setVisible(false);
			centerDialog(mainDialog);
			mainDialog.show();

			// on ferme la resultsDialog
			resultsDialog.dispose();

		}
		else if (mainDialog != null)
		{
			trace.println("PTSpecMgmtCommand::mainDialog is NOT null");

			// put the set attribute on the selected items
			XNode [] chosenSpecs = getChosenSpecs();
			setAttrOnSelectedSpecs(chosenSpecs);     // descendant will redefine with their own attribute(s)

			mainDialog.dispose();
			mainDialog.unlinkToComponent(catlet);
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			stopCmd();
		}
	 }
     else if (ButtonsPanel.isValidateAction(e))
     {
     	// Validate comes from ptPanel, which exists once mainDialog does; the check also covers
     	// ptView, which getChosenSpecs reads.
     	if ((ptView != null) && (mainDialog != null))
        {
		    trace.println("SortCommand::mainDialog is NOT null");
		    XNode outXNode = null;
			// Called for its effect: it applies the subclass attributes to the chosen specs before
			// validation.
			XNode [] specList = getChosenSpecs();
			
			int commit_bool = 1;
			
			// validateSpecs works on the product class node, not on the chosen list; only a true
			// result updates the status bar.
			if (validateSpecs(prcXNode)) {
			    PCEditorCATlet pcEditorCATlet = (PCEditorCATlet) getMasterCATlet();
				pcEditorCATlet.updateStatusBar(true, "SBPTValidate", "");				   
			}
		}
     }
   }

   private Node searchNode = null;
   private Node sortNode = null;
   /**
    * Packs the search form, the sort filters and the selected product types into one XNode whose
    * child nodes are, in order, the search node, the sort node, then one node per selected type.
    */
   public XNode getSearchSortResults(){
	   XNode ssXNode = null;

	   SortFilter[] sortFilters = getSortValues();
	   if (sortFilters == null){
		   System.out.println("BOB - sortFilters is NULL!!!");

	   }
	   else{
		   System.out.println("- num sortFilters = " + sortFilters.length);
	   }

	   // Each value is sent as typed, empty strings included, so an unfilled form gives four empty
	   // values.
	   String searchCATTypeValue = (String)cbTypeFD.getSelectedItem();
	   String searchCATIDValue = tfCatIdFD.getText();
	   String searchDescriptionValue = tfDescriptionFD.getText();
	   String searchSpecAliasValue = tfSpecAliasFD.getText();
	    
	   searchNode = AppliUtilities.createNode("Search_Filter","PT_SEARCH_FILTER");
	   AppliUtilities.addAttribute(searchNode,"CAT_TYPE", VpmUtilities.convertStringToAny(searchCATTypeValue));
	   AppliUtilities.addAttribute(searchNode,"CAT_ID", VpmUtilities.convertStringToAny(searchCATIDValue));
	   AppliUtilities.addAttribute(searchNode,"Description", VpmUtilities.convertStringToAny(searchDescriptionValue));
           AppliUtilities.addAttribute(searchNode,"Spec_Alias", VpmUtilities.convertStringToAny(searchSpecAliasValue));

           sortNode = AppliUtilities.createNode("Sort_Filter","PT_SORT_FILTER");
           Object[] columnNames = model.getSortAttributes("ENOVIA_CATEGORYSPEC");

	   // Each filter i adds Sort_i, the one-based position of its attribute among the model's
	   // ENOVIA_CATEGORYSPEC sort attributes, or 0 when the attribute is empty or not found, and
	   // Sort_iAsc, "true" or "false"; e.g. attributes {A,B,C} with filter B ascending give Sort_0
	   // = 2 and Sort_0Asc = true.
	   for (int i=0; sortFilters != null && i<sortFilters.length; i++){
			String nodeAttrName = "Sort_" + i;
			Object attribute = sortFilters[i].getAttribute();
			// set default value to first index
			int attrXNodeValue = 0;
			// if default not selected
			if (!attribute.toString().equals("")){
				// loop over columnNames to find match; the value sent is the one-based position
				boolean attrXNodeValueFound = false;
				// Once a match is found later matches are skipped, so the first equal column wins.
				for(int index1 = 0; index1 < columnNames.length; index1++){
					if(!attrXNodeValueFound){
						if(columnNames[index1].equals(attribute)){
							attrXNodeValueFound = true;
							attrXNodeValue = index1 + 1;
						}
					}
				}
				if (!attrXNodeValueFound){
					attrXNodeValue = 0;
				}
			}
			// add to node
			AppliUtilities.addAttribute(sortNode,nodeAttrName, VpmUtilities.convertStringToAny(Integer.toString(attrXNodeValue)));

			String nodeAscAttrName = nodeAttrName + "Asc";
			String attrAscXNodeValue = "false";
			if (sortFilters[i].isAscending()){
				attrAscXNodeValue = "true";
			}
			// add to node
			AppliUtilities.addAttribute(sortNode,nodeAscAttrName, VpmUtilities.convertStringToAny(attrAscXNodeValue));
	}

      // Create the search_filter XNode
      ssXNode = new XNode();
      ssXNode.Name = "Search_Sort_Filter";
      ssXNode.Type = "PT_SEARCH_SORT_FILTER";
	    
      // Maps each selected name back to the product type child of that name; a name with no such
      // child leaves a null entry, and when several children share a name the last one is cloned.
      Object[] PTlistVal = ptList.getSelectedValues();
      XNode[] list = new XNode[PTlistVal.length];
      for(int i = 0; i < PTlistVal.length; i++)
      {
    	for (int j = 0; j<outXNode.length; j++)
   	    {
      	   String testString = PTlistVal[i].toString();
		   if (outXNode[j].Type.equals("ENOVIA_PRODUCTTYPE") && outXNode[j].Name.equals(testString))
		   {
			   list[i] = AppliUtilities.clone(outXNode[j]);
		   }
	    }

      }
      boolean foundList = false;
      // Only the first entry is checked: with no selection, or no match for the first name, Nodes
      // is left as the new XNode has it and neither the search node nor the sort node is attached.
      if ((list.length > 0) && (list[0] != null))
      {  foundList =true;   }
	    
      if (foundList)
	  { // we have the list of interest
          ssXNode.Nodes= new Node[list.length + 2];
          ssXNode.Nodes[0] = searchNode;
          ssXNode.Nodes[1] = sortNode;
          for(int i =0; i<list.length; i++)
    	  {
        	// Only the first node of each cloned product type is carried over.
        	ssXNode.Nodes[i+2] = list[i].Nodes[0];
    	  }
	  }	    
      return ssXNode;
   }

   /**
    * Needs ptView, so it may only run after the first OK; it applies the subclass attributes to
    * the list before returning it.
    */
   public XNode [] getChosenSpecs() {
	  // return to user and set attr on them
	  XNode [] chosenSpecList = ptView.getChosenSpecList();
	  setAttrOnSelectedSpecs(chosenSpecList);
	  return chosenSpecList;
   }

   // Help to set one attribute only with default value behavior
   public void setAttrOnSelectedSpecs(XNode [] chosenSpecList, String attrName, String attrValue) 
   {
	   // Sets attrName to attrValue on every child node of type ENOVIA_SPECIFICATION in each
	   // chosen XNode; other child types are left alone, and an XNode with no children is skipped.
	   for (int i=0; i<chosenSpecList.length; i++)
	   {
		   if (chosenSpecList[i].Nodes.length>0) 
		   {
			   for (int j=0; j<chosenSpecList[i].Nodes.length; j++)
			   {
				   if (chosenSpecList[i].Nodes[j].Type.equals("ENOVIA_SPECIFICATION"))
				   {
					   // set common setFlag
					   boolean setFlag = true;
					   if (setFlag) 
					   {
						   // Set attribute Flag and distribute among nodes
						   AppliUtilities.setStringValue(chosenSpecList[i].Nodes[j], attrName, attrValue);
					   }
				   }
			   }
		   }
	   }  
   }   
}
