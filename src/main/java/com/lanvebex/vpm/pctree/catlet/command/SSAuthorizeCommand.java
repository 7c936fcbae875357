package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.sorting.EnoviaSortFilterModel;
import com.lanvebex.vpm.base.util.sorting.SortFilter;
import com.lanvebex.vpm.base.util.sorting.SortFilterView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.command.view.ButtonsPanel;
import com.lanvebex.vpm.pctree.catlet.command.view.PTAuthPane;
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
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;

/**
 * This class creates a command which authorizes specifications found through a search and sort
 */

public class SSAuthorizeCommand extends PCEditorCommand implements ActionListener {

    /** Authorization pane */
    private PTAuthPane ptView;
    /** Button panel */
    private ButtonsPanel mainPanel;
    /** Product Type attached to the current Product Class */
    private VpmCorbaNode PT;
    /** Current Product Class */ 
    private productClass PRC;
    /** Sort filter view */
    protected static SortFilterView view;
    /** Model for Sort and Filter model */
    protected static EnoviaSortFilterModel model;

    /** Current PC model */
    public PCModel pcModel = null;
    /** Product Type names shown in the list */
    public String[] PTString;
    /** Determines if there is pre-highlighting in the PT list*/
    public boolean PThighlight = true; 
    /** Stores temp PRC */
    public String PRCString = "";
    /** Stores temp Catagory Type */
    public String PTTypeString = "";
    /** Stores temp Catagory Type */
    public String PRCTypeString = "";
    /** Stores temp PRC XNode */
    public XNode prcXNode;
    /** Configuration model */
    private ConfigModel configModel;
    /** The PRC node */
    private Node prcNode;
    /** Panel holding the authorization pane */
    private ButtonsPanel ptPanel;

    /** Creates an array to store the outxnodes */
    private XNode[] outXNode = null;
    /** Vector of possible PTs */
    private Vector PTlist = null;

    /** Initializes the command from the current Product Class */
    public void initialize() {
        // initialize() sets up everything start() and actionPerformed() rely on; when no current
        // Product Class exists, PTString stays null and start() treats it as having no names.
        System.out.println("SortCommand: initialize()");
        super.initialize();
        pcModel = getPCModel();

        PRC = pcModel.getCurrentProductClass();

        if (PRC != null) {
            PRCString = new String(PRC.toString());
            prcNode = PRC.getNode();

            prcXNode = PRC.getXNode();
            configModel = getConfigModel();

            XNode[] nodes = new XNode[1];
            nodes[0] = prcXNode;

            // Gets the children of the PRC node from the configModel
            outXNode = null;

            // outXNode is kept as a field because getSearchSortResults() later matches the
            // selected list names against these same children.
            outXNode = configModel.getChildren(prcXNode);
            for (int i = 0; i <= (outXNode.length - 1); i++) {
                VpmUtilities.dumpXNode(outXNode[i]);
            }

            // PRCTypeString reads the type through PRC.getNode() again rather than through the
            // prcNode field set above.
            PRCTypeString = new String(PRC.getNode().Type);

            //******************************
            //To check if a Catagory Type is already selected/attached
            //******************************
            PT = PRC.getPT();

            //Create the String array for PTString
            if (PT != null) {
                // When a Product Type is already attached, only that one name is offered, even if
                // other ENOVIA_PRODUCTTYPE children exist.
                PTString = new String[1];
                PTString[0] = PT.toString();
                PTTypeString = new String(PT.getNode().Type);
            } else {

                //*******************************************
                //This section is for picking a catagory
                //if a catagory is not already selected.
                //********************************************
                PTlist = new Vector();

                for (int i = 0; i <= (outXNode.length - 1); i++) {

                    // Only children of type ENOVIA_PRODUCTTYPE become list entries; a duplicate
                    // Name is added twice and later resolves to whichever matching child comes
                    // last.
                    if (outXNode[i].Type.equals("ENOVIA_PRODUCTTYPE")) {
                        PTlist.addElement(outXNode[i].Name);
                    }
                }

                // PTString can end up empty here, which start() reports as a message and then
                // stops the command.
                PTString = new String[PTlist.size()];

                for (int i = 0; i < PTlist.size(); i++) {

                    PTString[i] = (String) PTlist.elementAt(i);
                }
            }
        }

        // The title is set even when there is no current Product Class.
        title = ProductClassLanguage.getWidgetsString("PTAuthorize.MenuItem");
    }

    /** Cleans up before exiting the Command */
    public void cleanup() {
        System.out.println("SortCommand: cleanup()");
        // Listeners are removed only from components that were built; start() may have stopped
        // early and never created them.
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

    // Gets the dialog variables
    /** The dialog */
    public OKCancelCommandDialog resultsDialog = null;
    /** The dialog */
    public OKCancelCommandDialog mainDialog = null;
    /** String for search pattern */
    private String str_search = ProductClassLanguage.getWidgetsString("SSTitleAU");
    /** Button for command action */
    private CATJOvalButton openAction = null;
    /** Button to close the dialog */
    private CATJOvalButton closeDialog = null;
    /** Panel for "OK", "Cancel" buttons */
    private JPanel buttonPanel = null;
    /** Panel for Search Sort method */
    private JPanel searchSortPanel = null;
    /** PCCatlet */
    private PCEditorCATlet catlet;

    /** Product Type definition */
    public PTTypeDefine ptTD = null;
    /** List of Product Types */
    private JList ptList = null;

    /**
     * Starts the catlet execution for Authorizations. The window is
     * centralized, etc.
     */
    public void start() {
        System.out.println("SortCommand: start()");

        // With no Product Type names the command stops before any dialog or static sort view is
        // created.
        if (PTString == null || PTString.length == 0) {
            CommonSupport.sendNonAckMessage(2,
                    ProductClassLanguage.getWidgetsString("NoPT"));
            stopCmd();
        } else {

            // Creates the dialog
            resultsDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), str_search);
            // Closing the dialog through its window stops the command as well, not only the Cancel
            // button.
            resultsDialog.stopCommandOnClose(this);

            // create button open and cancel
            CATJOvalButton button = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Cancel"));
            // Both buttons report to actionPerformed(), which tells OK and Cancel apart through
            // ButtonsPanel.isOkAction and isCancelAction.
            button.addActionListener(this);
            this.openAction = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_OK"));
            this.openAction.addActionListener(this);

            // Creates button panel
            buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
            buttonPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
            buttonPanel.add(this.openAction);
            buttonPanel.add(button);

            // Creates Search Sort panel
            searchSortPanel = new JPanel();
            searchSortPanel.setLayout(new BorderLayout());
            // getSearch() must run before getSearchSortResults(), which reads the combo box and
            // text fields it creates.
            searchSortPanel.add(getSearch(), BorderLayout.NORTH);
            searchSortPanel.add(getSort(), BorderLayout.CENTER);

            CommonSupport.hideWaitingCursor();

            // Create the Tabbed Pane
            JTabbedPane jtp = new JTabbedPane();

            // Search Sort Tab
            jtp.addTab(ProductClassLanguage.getWidgetsString("SSTab"), searchSortPanel);

            // Catagory Tab
            jtp.addTab(ProductClassLanguage.getWidgetsString("PTTab"), getProductTypes());

            // jtp goes in with no constraint; with the BorderLayout that buttonPanel's SOUTH
            // placement assumes, this is the CENTER area.
            resultsDialog.getContentPane().add(jtp);
            resultsDialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
            // Modal: show() at the end does not return until this dialog is disposed.
            resultsDialog.setModal(true);

            // catlet is needed by the Cancel branch to unlink mainDialog.
            catlet = (PCEditorCATlet) getMasterCATlet();

            // Shows the results Dialog
            resultsDialog.pack();
            centerDialog(resultsDialog);
            resultsDialog.show();
        }
    }

    private JComboBox cbTypeFD = null;

    private JTextField tfCatIdFD = null;

    private JTextField tfDescriptionFD = null;

    private JTextField tfSpecAliasFD = null;

    /**
     * Puts the product type names into a JList panel.
     * 
     * @return the panel that will hold the list.
     */
    private JPanel getProductTypes() {
        System.out.println("SortCommand: getProductTypes()");

        int length = 0;

        // Creates a panel
        JPanel jp = new JPanel();

        ptList = new JList(PTString);

        // Find the longest name to size the list cells
        int d = 0;

        for (int c = 0; c <= (PTString.length - 1); c++) {

            // Using >= makes the last of several equally long names win; d starts at 0, so an
            // empty PTString would throw here.
            if (PTString[c].length() >= PTString[d].length()) {
                d = c;
            }
        }

        // The prototype value sizes every cell to the longest name, so the list width does not
        // depend on which names are visible.
        ptList.setPrototypeCellValue(PTString[d]);

        JScrollPane jsptl = new JScrollPane(ptList);

        // Controls the selectionmode
        ptList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        length = PTString.length;

        // With PThighlight on, every Product Type starts selected, so pressing OK without touching
        // the list filters on all of them.
        if ((length >= 1) && (PThighlight)) {
            ptList.setSelectionInterval(0, length - 1);
        }

        jp.add(jsptl);

        return jp;
    }

    private JPanel pResp = null;

    private JPanel getSearch() {
        System.out.println("SortCommand: getSearch()");

        // Get the search panel created. Use the product id panel as the basic
        // layout.
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createRaisedBevelBorder());
        // CardLayout with a single card; the "RESP_VIEW" name is given when pResp is added below.
        panel.setLayout(new CardLayout());
        pResp = new JPanel();

        // layout manager
        GridBagLayout gbLayout = new GridBagLayout();
        pResp.setLayout(gbLayout);

        // contraint for use by layout manager
        GridBagConstraints gbConstraints = new GridBagConstraints();
        gbConstraints.gridwidth = 1;
        gbConstraints.gridheight = 1;

        // Create controls and set constraint appropriately
        JLabel lbltemp = new JLabel(ProductClassLanguage.getWidgetsString("Search"));
        gbConstraints.gridx = 0;
        gbConstraints.gridy = 0;
        gbConstraints.weightx = 0.0;
        gbConstraints.weighty = 0.0;
        gbConstraints.insets = new Insets(10, 10, 5, 5);
        gbConstraints.anchor = GridBagConstraints.WEST;
        gbConstraints.fill = GridBagConstraints.NONE;
        gbLayout.setConstraints(lbltemp, gbConstraints);
        pResp.add(lbltemp);

        // These locals only hold the localized labels added to the combo box.
        String engineering = null;

        String manufacturing = null;

        String product = null;

        String marketing = null;

        String undefined = null;

        lbltemp = new JLabel(ProductClassLanguage.getWidgetsString("CatType"));
        gbConstraints.gridx = 0;
        gbConstraints.gridy = 1;
        gbConstraints.weightx = 0.0;
        gbConstraints.weighty = 0.0;
        gbConstraints.insets = new Insets(10, 10, 5, 5);
        gbConstraints.anchor = GridBagConstraints.WEST;
        gbConstraints.fill = GridBagConstraints.NONE;
        gbLayout.setConstraints(lbltemp, gbConstraints);
        pResp.add(lbltemp);

        cbTypeFD = new JComboBox();
        // The combo box is editable, so getSelectedItem() can return free text as well as one of
        // the listed labels.
        cbTypeFD.setEditable(true);
        // The blank first item is the default selection, sent as CAT_TYPE when no category type is
        // chosen.
        cbTypeFD.addItem("");
        engineering = ProductClassLanguage.getWidgetsString("Engineering");
        cbTypeFD.addItem(engineering);
        manufacturing = ProductClassLanguage.getWidgetsString("Manufacturing");
        cbTypeFD.addItem(manufacturing);
        marketing = ProductClassLanguage.getWidgetsString("Marketing");
        cbTypeFD.addItem(marketing);
        product = ProductClassLanguage.getWidgetsString("Product");
        cbTypeFD.addItem(product);
        undefined = ProductClassLanguage.getWidgetsString("Undefined");
        cbTypeFD.addItem(undefined);

        gbConstraints.gridx = 1;
        gbConstraints.gridy = 1;
        gbConstraints.weightx = 1.0;
        gbConstraints.weighty = 0.0;
        gbConstraints.anchor = GridBagConstraints.WEST;
        gbConstraints.fill = GridBagConstraints.HORIZONTAL;
        gbLayout.setConstraints(cbTypeFD, gbConstraints);
        pResp.add(cbTypeFD);

        lbltemp = new JLabel(ProductClassLanguage.getWidgetsString("CatID"));
        gbConstraints.gridx = 0;
        gbConstraints.gridy = 2;
        gbConstraints.weightx = 0.0;
        gbConstraints.weighty = 0.0;
        gbConstraints.insets = new Insets(10, 10, 5, 5);
        gbConstraints.anchor = GridBagConstraints.WEST;
        gbConstraints.fill = GridBagConstraints.NONE;
        gbLayout.setConstraints(lbltemp, gbConstraints);
        pResp.add(lbltemp);

        tfCatIdFD = new JTextField(20);
        gbConstraints.gridx = 1;
        gbConstraints.gridy = 2;
        gbConstraints.weightx = 1.0;
        gbConstraints.weighty = 0.0;
        gbConstraints.anchor = GridBagConstraints.WEST;
        gbConstraints.fill = GridBagConstraints.HORIZONTAL;
        gbLayout.setConstraints(tfCatIdFD, gbConstraints);
        pResp.add(tfCatIdFD);

        lbltemp = new JLabel(ProductClassLanguage.getWidgetsString("Description"));
        gbConstraints.gridx = 0;
        gbConstraints.gridy = 3;
        gbConstraints.weightx = 0.0;
        gbConstraints.weighty = 0.0;
        gbConstraints.insets = new Insets(10, 10, 5, 5);
        gbConstraints.anchor = GridBagConstraints.WEST;
        gbConstraints.fill = GridBagConstraints.NONE;
        gbLayout.setConstraints(lbltemp, gbConstraints);
        pResp.add(lbltemp);

        tfDescriptionFD = new JTextField(20);
        gbConstraints.gridx = 1;
        gbConstraints.gridy = 3;
        gbConstraints.weightx = 1.0;
        gbConstraints.weighty = 0.0;
        gbConstraints.anchor = GridBagConstraints.WEST;
        gbConstraints.fill = GridBagConstraints.HORIZONTAL;
        gbLayout.setConstraints(tfDescriptionFD, gbConstraints);
        pResp.add(tfDescriptionFD);

        lbltemp = new JLabel(ProductClassLanguage.getWidgetsString("SpecAlias"));
        gbConstraints.gridx = 0;
        gbConstraints.gridy = 4;
        gbConstraints.weightx = 0.0;
        gbConstraints.weighty = 0.0;
        gbConstraints.insets = new Insets(10, 10, 5, 5);
        gbConstraints.anchor = GridBagConstraints.WEST;
        gbConstraints.fill = GridBagConstraints.NONE;
        gbLayout.setConstraints(lbltemp, gbConstraints);
        pResp.add(lbltemp);

        tfSpecAliasFD = new JTextField(20);
        gbConstraints.gridx = 1;
        gbConstraints.gridy = 4;
        gbConstraints.weightx = 1.0;
        gbConstraints.weighty = 0.0;
        gbConstraints.anchor = GridBagConstraints.WEST;
        gbConstraints.fill = GridBagConstraints.HORIZONTAL;
        gbLayout.setConstraints(tfSpecAliasFD, gbConstraints);
        pResp.add(tfSpecAliasFD);

        // add filler to end of window
        lbltemp = new JLabel("");

        // The filler label takes row 5 after the last field row (4).
        gbConstraints.gridx = 0;
        gbConstraints.gridy = 5;
        gbConstraints.weightx = 0.0;
        gbConstraints.weighty = 0.0;
        gbConstraints.insets = new Insets(10, 10, 5, 5);
        gbConstraints.anchor = GridBagConstraints.WEST;
        gbConstraints.fill = GridBagConstraints.NONE;
        gbLayout.setConstraints(lbltemp, gbConstraints);

        pResp.add(lbltemp);
        panel.add(pResp, "RESP_VIEW");

        return panel;
    }

    /** Centers the given dialog */
    private void centerDialog(OKCancelCommandDialog dialog) {

        System.out.println("SortCommand: centerDialog()");
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = dialog.getSize();

        // Clamping to the screen keeps the computed origin at or above zero: a 900-high dialog on
        // a 768-high screen is placed at y = 0, not y = -66.
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }

        dialog.setLocation((screenSize.width - frameSize.width) / 2,
                (screenSize.height - frameSize.height) / 2);
    }

    /**
     * Gets sort list of items
     * 
     * @return Component
     */
    public Component getSort() {
        System.out.println("SortCommand: getSort()");
        String[] vpmTypes = new String[1];
        vpmTypes[0] = "ENOVIA_CATEGORYSPEC";

        // view and model are static and shared by every instance; a later command only resets the
        // types on the existing model, so its filters carry over.
        if (view == null) {
            System.out.println("SortCommand: view = null");
            model = new EnoviaSortFilterModel(vpmTypes);
            view = new SortFilterView(model);
            model.setView(view);
        } else {
            System.out.println("SortCommand: view != null");
            model.setTypes(vpmTypes);
        }

        return view;
    }

    /**
     * Gets the sort filters from the view
     * 
     * @return mySortFilters element
     */
    public SortFilter[] getSortValues() {
        SortFilter[] mySortFilters = null;
        // This throws if getSort() has never run, because view is still null.
        mySortFilters = view.getFilters(); // get filters from SortFilter grid
        if (mySortFilters == null) {
            System.out.println("- no filters");
        } else {
            System.out.println("DEV - filters.length = " + mySortFilters.length);
        }

        return mySortFilters;
    }

    /**
     * Listens for property changed event
     * 
     * @param ev the event
     */
    public void propertyChange(PropertyChangeEvent ev) {
    }

    /** Creates an XNode for storing the search and sort information. */
    public XNode ssXNode = null;

    /*
     * * Calls SortCommand Event isCancelAction event: closes dialog
     * isOKAction event: checks the values and passes them to PTAuthPane
     */
    public void actionPerformed(ActionEvent e) {

        // The dialog and the ButtonsPanel both send events here; mainDialog being null or not
        // tells which step the OK belongs to.
        if (ButtonsPanel.isCancelAction(e)) {

            System.out.println("DEV - SortCommand:isCancelAction event()");

            resultsDialog.dispose();

            if (mainDialog != null) {
                mainDialog.dispose();
                mainDialog.unlinkToComponent(catlet);

            }

            // Added to release the Catlet
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

            stopCmd();
        } else if (ButtonsPanel.isOkAction(e)) {

            System.out.println("DEV - SortCommand:isOKAction event()");

            // First OK: build the filter XNode from the search tab and open the authorization
            // pane.
            if (mainDialog == null) {

                System.out.println("DEV - SortCommand::mainDialog is null");

                if (prcNode == null) {
                    System.out.println("DEV - SortCommand::prcNode is null");
                }
                
                if (configModel == null) {
                    System.out.println("DEV - SortCommand::configModel is null");
                }

                ssXNode = getSearchSortResults();

                System.out.println("DEV - ***Here comes the dump***");

                VpmUtilities.dumpXNode(ssXNode);


                // This branch dereferences PT, so a ProductType selection is expected only when
                // initialize() found an attached PT.
                if (getPCEditorCATlet().getCurrentSelection() instanceof ProductType) {
                    ptView = new PTAuthPane(configModel, prcNode, PT.getNode(), ssXNode);
                } else {
                    ptView = new PTAuthPane(configModel, prcNode, ssXNode);
                }

                ptPanel = new ButtonsPanel(ptView, false);
                ptPanel.addActionListener(this);

                // Creates a dialog box
                mainDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(),
                        ProductClassLanguage.getWidgetsString("SSAuthorizeCommand.MenuItem"));

                // Adds the panel
                mainDialog.getContentPane().add(ptPanel);
                // Non-modal and linked to the catlet, so the catlet stays usable while the pane is
                // open.
                mainDialog.setModal(false);

                // link the catlet to the dialog
                catlet = (PCEditorCATlet) getMasterCATlet();
                mainDialog.linkToComponent(catlet);
                mainDialog.pack();
                // The dialog's own OK and Cancel are hidden; ptPanel's buttons drive the next step
                // through this listener.
                mainDialog.OKButton.setVisible(false);
                mainDialog.cancelButton.setVisible(false);
                centerDialog(mainDialog);
                mainDialog.show();

                // closes the results Dialog
                resultsDialog.dispose();

            } else if (mainDialog != null) {

                System.out.println("DEV - SortCommand::mainDialog is NOT null");

                // Second OK: the specs chosen in the pane are handed to the configuration model.
                XNode[] authSpecList = ptView.getAuthSpecList();

                configModel.setPTAuthSpecs(authSpecList);

                mainDialog.dispose();

                mainDialog.unlinkToComponent(catlet);

                // This is added to make the catlet finish, which releases it
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

                stopCmd();
            }
        }
    }

    /** Creates a search Node */
    private Node searchNode = null;

    /** Creates a sort Node */
    private Node sortNode = null;

    /** Gets the value for Search Sort Filter */
    public XNode getSearchSortResults() {
        SortFilter[] sortFilters = null;
        sortFilters = getSortValues(); // get filters from SortFilter grid

        if (sortFilters != null) {
            System.out.println("- num sortFilters = " + sortFilters.length);
        } else {
            System.out.println("DEV - sortFilters is NULL!!!");
        }

        // categoryType can be null if nothing is selected; convertStringToAny then receives null.
        String categoryType = new String();

        // selected catagory
        categoryType = (String) cbTypeFD.getSelectedItem();

        String catId = new String(tfCatIdFD.getText());

        String descr = new String(tfDescriptionFD.getText());

        String specAlias = new String(tfSpecAliasFD.getText());

        // Creates a Node and adds information to it
        searchNode = AppliUtilities.createNode("Search_Filter", "PT_SEARCH_FILTER");
        AppliUtilities.addAttribute(searchNode, "CAT_TYPE", VpmUtilities.convertStringToAny(categoryType));
        AppliUtilities.addAttribute(searchNode, "CAT_ID", VpmUtilities.convertStringToAny(catId));
        AppliUtilities.addAttribute(searchNode, "Description", VpmUtilities.convertStringToAny(descr));
        AppliUtilities.addAttribute(searchNode, "Spec_Alias", VpmUtilities.convertStringToAny(specAlias));

        // creates a nodes called sortNode
        sortNode = AppliUtilities.createNode("Sort_Filter", "PT_SORT_FILTER");

        String sortKey = new String("");
        String ascendKey = new String("");

        String attrIndex = new String("");
        Object attribute = new Object();
        attribute = null;
        // Sort attributes are looked up for the same type given to the model in getSort().
        String sortOn = new String("ENOVIA_CATEGORYSPEC");
        Object[] attributes = null;
        attributes = model.getSortAttributes(sortOn);

        // search through sortFilters for matching attribute
        int j = 0;
        int index = 0;

        boolean found = true;

        for (index = 0; sortFilters != null && index <= (sortFilters.length - 1); index++) {
            sortKey += "Sort_";
            sortKey += index;
            attribute = sortFilters[index].getAttribute();

            // This compares contents, so any empty string skips the search branch; a null
            // attribute throws.
            if (!attribute.toString().equals("")) {

                found = false;
                j = 0;

                // The loop leaves j one past the match: a match at index 2 gives j = 3, no match
                // gives attributes.length, and an empty attribute gives 0.
                while ((j <= (attributes.length - 1)) && (!found)) {

                    // Identity comparison: the filter must hold the very object the model
                    // returned, not an equal copy.
                    if (attributes[j] == attribute) {
                        found = true;
                    }

                    j++;
                }

            } else {
                j = 0;
            }

            attrIndex = new Integer(j).toString();
            // Keys run Sort_0, Sort_0Asc, Sort_1, Sort_1Asc and so on, one pair for each filter
            // row in order.
            AppliUtilities.addAttribute(sortNode, sortKey, VpmUtilities.convertStringToAny(attrIndex));
            ascendKey = sortKey + "Asc";

            String ascendValue = null;

            if (sortFilters[index].isAscending()) {
                ascendValue = "true";
            } else {
                ascendValue = "false";
            }

            AppliUtilities.addAttribute(sortNode, ascendKey, VpmUtilities.convertStringToAny(ascendValue));
            sortKey = new String("");
            ascendKey = new String("");
        }

        // If any PTs are returned, they are passed here
        XNode ssFilter = new XNode();
        ssFilter.Name = "Search_Sort_Filter";
        ssFilter.Type = "PT_SEARCH_SORT_FILTER";
        // Each selected name is matched back to an outXNode child; a name with no match leaves a
        // null slot in PTFilter.
        Object[] selected = ptList.getSelectedValues();
        // These are the XNode corresponding to the Product Types (XNode)
        XNode[] PTFilter = new XNode[selected.length];

        for (int i = 0; i <= (selected.length - 1); i++) {
            for (int k = 0; k <= (outXNode.length - 1); k++) {

                if (outXNode[k].Type.equals("ENOVIA_PRODUCTTYPE")) {

                    if (outXNode[k].Name.equals(selected[i].toString())) {
                        // With duplicate names, the last matching child overwrites the earlier
                        // ones.
                        PTFilter[i] = AppliUtilities.clone(outXNode[k]);
                    }
                }

            }
        }

        // Layout of Nodes: index 0 is the search node, 1 the sort node, and from 2 on the first
        // node of each selected Product Type; three selections give 5 entries.
        ssFilter.Nodes = new Node[2 + PTFilter.length];
        ssFilter.Nodes[0] = searchNode;
        ssFilter.Nodes[1] = sortNode;

        for (int i = 0; i <= (PTFilter.length - 1); i++) {
            // Only the first node of each cloned Product Type is copied; a null or node-less entry
            // throws here.
            ssFilter.Nodes[i + 2] = PTFilter[i].Nodes[0];
        }

        return ssFilter;
    }
}
