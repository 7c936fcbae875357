/*
 * Builds and drives a Swing panel for defining DMU filters over the filter nodes passed in, and
 * packages the defined, activated ones into a GenericContainer for a query. getGUI lazily creates
 * a card-layout main panel whose "ROOT" card is the define panel that buildDefinePanel assembles
 * from product, filter-list and result/count sub-panels. Each filter row gets a Define button and
 * a check box, bound to its node by index through DefineAbstractAction and ActivateAbstractAction.
 * Clicking Define swaps to the filter's own panel on the "FILTER" card and listens for its "End
 * Filter" property change to swap back. The node array, the per-row widget arrays and the current
 * filter are state shared between the view and these actions, and most widget fields stay null
 * until getGUI has run.
 */
package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJCheckBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJMenuItem;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.swing.CATJSplitPane;
import com.lanvebex.catweb.base.swing.CATJTitle;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmMouseAdapter;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.command.view.ConfigFilter;
import com.lanvebex.vpm.product.command.view.PSFilter;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as the view, as the owner of clipboard contents it places, and as the listener for the copy
 * menu item created in buildFiltersPanel.
 */
public class DMUFilterView implements ViewInterface, ClipboardOwner, ActionListener {

    /**
     * Shared by every instance and by the static nested actions, which log through it directly.
     */
    protected static Trace DMUFilterTrace = Trace.getInstance("DMUFilter");

    /**
     * Panneau principale.
     */
    private DMUMainPanel myMainPanel = null;

    /**
     * List des noeuds decrivant les filtres disponibles.
     */
    private filterTreeNode[] childrenNode;

    /**
     * Bouton de recherche du produit courant
     */
    private JButton selectPRC;
    
    /**
     * Bouton liste combo des ChangeOrders
     */
    private JComboBox myCOList;
    
    /**
     * Etiquette du PRC courant
     */
    private JLabel labelPRC;
    
    /**
     * Etiquette du Name du ChangeOrder courant
     */
    private JLabel myCOName;

    /**
     * Etiquette du Count Result
     */
    private JLabel countResultLabel;

    /**
     * Bouton executer la requete definie par le DMUfilter.
     */
    private JButton executeDMUFilter;

    /**
     *  Bouton Count de la requete definie par le DMUfilter
     */
	private JButton countDMUFilter;
    
    /**
     * Bouton  "Filtre actif".
     */
    private CATJCheckBox[] filterActivated;

    /**
     * Bouton "Definir".
     */
    private CATJOvalButton[] myDefineFilterButtons;

    /**
     * Representation formelle du filtre
     */
    private CATJLabel[] filterStringRep;

    /**
     * Menu d'expand (ListBox)
     */
    private JComboBox myExpandOptions;

    /**
     * Etiquette du menu d'expand.
     */
    private JLabel labelExpandOptions;

    /**
     * Panel du result et du count.
     */
    private JPanel resultAndCountPanel;

    /**
     * Panel du result.
     */
    private JPanel myResultPanel;

    /**
     * Panel du count result.
     */
    private JPanel countResultPanel;

    /**
     * PCC low level
     */
    private VPMCurrentConfigContext myCurrentConfigContext;

    /**
     * bouton reset.
     */
    private JButton resetAll;

    /**
     * Adapter associe au resultat
     */
    private VpmMouseAdapter myAdapter;

    /**
     * Si vrai, seuls les filtres sont affiches (pas de panel de resultat)
     */
    private boolean hasFilterOnly = false;

    /**
     * Title du resultat.
     */
    private CATJTitle resultTitle;

    /**
     * Le filtre courant en cours d'edition.
     */
    private filterTreeNode myCurrentFilter = null;

    private boolean MKT = true;

    /**
     * last saved dmuFilter.
     */
    private boolean _set = false;

    /**
     * Set if this view should contain the Count button along with the result panel
     */
    private boolean withCount = false;

    /**
     * Menu item
     */
    private CATJMenuItem copyMenu;

    /**
     * PopupMenu
     */
    private CATJPopupMenu PSDefinedLabelCntxtMenu;

    /**
     * mouse listener
     */
    private myMouseListener labelListener = new myMouseListener();

    /**
     * Evaluated once when the class is initialised; only a parameter equal to "true" in any letter
     * case turns on the copy menu for the product spec filter label in buildFiltersPanel.
     */
    public static boolean ENOVIA_PS_UTILS = CommonSupport.getParameter("ENOVIA_PS_UTILS") != null
            && CommonSupport.getParameter("ENOVIA_PS_UTILS").equalsIgnoreCase("TRUE");

    /**
     * Delegates with filterOnly set to false, so the full layout with result panel and
     * Execute/Count buttons is built; withCount keeps its default of false.
     */
    public DMUFilterView(VPMCurrentConfigContext myCurrentConfigContext, filterTreeNode[] childrenNode) {
        this(myCurrentConfigContext, childrenNode, false);
        String cn = "DMUFilterView::getDMUQueryButton - ";
        DMUFilterTrace.println(cn + "--- exit --- filterOnly=false");
    }

    /**
     * Only stores the inputs and prepares the mouse adapter; no widget is created here, so the
     * button, label and panel fields stay null until getGUI builds the define panel.
     */
    public DMUFilterView(VPMCurrentConfigContext myCurrentConfigContext, filterTreeNode[] childrenNode, boolean filterOnly) {
        String cn = "DMUFilterView::getDMUQueryButton - ";
        DMUFilterTrace.println(cn + "--- start ---");

        this.childrenNode = childrenNode;
        this.myCurrentConfigContext = myCurrentConfigContext;

        // The adapter is created here so that contextual menu listeners can be added or removed
        // before the GUI exists.
        myAdapter = new VpmMouseAdapter();
        myAdapter.setShowEmpty(false);

        hasFilterOnly = filterOnly;

        DMUFilterTrace.println(cn + "--- exit ---");
    }

    /**
     * withCount is set after the delegated constructor runs and only affects filter-only mode,
     * where it decides whether the Count button is added next to Reset.
     */
    public DMUFilterView(VPMCurrentConfigContext myCurrentConfigContext, filterTreeNode[] childrenNode, boolean filterOnly, boolean displayCount) {
        this(myCurrentConfigContext, childrenNode, filterOnly);
        String cn = "DMUFilterView:: - withCount";
        DMUFilterTrace.println(cn + "--- start ---");
        
        withCount = displayCount;

        DMUFilterTrace.println(cn + "--- exit ---");
    }

    /** Implements ViewInterface */

    public VPMCurrentConfigContext getCurrentConfigContext() {
        return myCurrentConfigContext;
    }

    public void addContextualMenuListener(ContextualMenuListener mcml) {
        myAdapter.addContextualMenuListener(mcml);
    }

    public void removeContextualMenuListener(ContextualMenuListener mcml) {
        myAdapter.removeContextualMenuListener(mcml);
    }

    /**
     * Returns null until getGUI has run, and also when a current product already existed at build
     * time, because the search button is created only when there is none.
     */
    public JButton getPRCButton() {
        return selectPRC;
    }

    public JLabel getPRCLabel() {
        return labelPRC;
    }

    /**
     * Null before getGUI; after it, the combo exists when no current product was set, or when the
     * current product's last node has type ENOVIA_VPMProductRootClass.
     */
    public JComboBox getCOComboBox() {
		return myCOList;
	}

    /**
     * Set by buildProductPanel: false when no current product exists at build time, true when one
     * does.
     */
    private void setIsSavedDMUFilter(boolean bis) {
        _set = bis;
    }

    public boolean getIsSavedDMUFilter() {
        return _set;
    }

    public JButton getDMUQueryButton() {
        String cn = "DMUFilterView::getDMUQueryButton - ";
        DMUFilterTrace.println(cn + "--- start ---");

        DMUFilterTrace.println(cn + "--- exit ---");
        return executeDMUFilter;
    }

    public JButton getCountDMUButton() {
        String cn = "DMUFilterView::getCountDMUButton - ";
        DMUFilterTrace.println(cn + "--- start ---");
        
        DMUFilterTrace.println(cn + "--- exit ---");
        return countDMUFilter;
    }

    public JLabel getCountResultLabel() {
        String cn = "DMUFilterView::getCountResultLabel - ";
        DMUFilterTrace.println(cn + "--- start ---");

        DMUFilterTrace.println(cn + "--- exit ---");
        return countResultLabel;
    }

    public JButton getResetAllButton() {
        return resetAll;
    }

    public String getSelectedExpandOption() {
        return null;
    }

    public JLabel getCOName () {
        return myCOName;
    }
    
    public filterTreeNode getCurrentFilter() {
        return myCurrentFilter;
    }

    /**
     * Requires getGUI to have run; myResultPanel is built in both layouts, so this works in
     * filter-only mode too, although the panel is not shown there.
     */
    public void setResultRep(Component comp) {
        myResultPanel.add(BorderLayout.CENTER, comp);
    }

    /**
     * Builds the query description in two passes over childrenNode: the first counts the
     * qualifying nodes so the array is sized exactly, the second fills it in the same order. A
     * node qualifies when it is both defined and activated and, if the ENOVIA_SendConfigFilter
     * parameter is "true", is also a ConfigFilter.
     */
    public GenericContainer getGenericContainerOfChildren() {
        
        GenericContainer gcParent = new GenericContainer();
        gcParent.setInTheList("ViewRep", new String("com.lanvebex.vpm.searchApp.object.DMUFilterRoot"));
        gcParent.setInTheList("Extended", new String("com.lanvebex.vpm.searchApp.object.DMUFilterRootExtended"));
        GenericContainer[] children = null;
        // A missing parameter leaves bTransmitConfigFilterOnly false, so every defined and
        // activated filter is sent.
        String transmitOnlyConfigFilters = CommonSupport.getParameter("ENOVIA_SendConfigFilter");

        boolean bTransmitConfigFilterOnly = false;
        if (transmitOnlyConfigFilters != null) {
            bTransmitConfigFilterOnly = transmitOnlyConfigFilters.toLowerCase().equals("true");
        }
        
        if (childrenNode != null) {
            int size = 0;
            for (int i = 0; i < childrenNode.length; i++) {
                // Keeps a node when config-only mode is off, or when it is a ConfigFilter.
                // Example: three nodes, config-only on, and only one ConfigFilter that is defined
                // and activated give size 1 and a one-element Children array.
                if (((bTransmitConfigFilterOnly == true) && (childrenNode[i] instanceof ConfigFilter)) || bTransmitConfigFilterOnly == false) {
                    if ((childrenNode[i].isFilterDefined()) && (childrenNode[i].isFilterActivated())) {
                        size++;
                    }
                }
            }

            // With no qualifying node this is an empty array, which is still stored under
            // "Children"; only a null childrenNode leaves "Children" unset.
            children = new GenericContainer[size];

            int index = 0;
            for (int i = 0; i < childrenNode.length; i++) {
                if (((bTransmitConfigFilterOnly == true) && (childrenNode[i] instanceof ConfigFilter)) || bTransmitConfigFilterOnly == false) {
                    if ((childrenNode[i].isFilterDefined()) && (childrenNode[i].isFilterActivated())) {
                        children[index] = childrenNode[i].getGenericContainer();
                        index++;
                    }
                }
            }

            gcParent.setInTheList("Children", children);
        }
        return gcParent;
    }

    /**
     * Creates the main panel and its define card only on the first call and returns the same panel
     * afterwards, so the widgets built by buildDefinePanel are made exactly once per view.
     */
    public Component getGUI() {
        String cn = "DMUFilterView::getGUI - ";
        DMUFilterTrace.println(cn + "--- start ---");

        if (myMainPanel == null) {
            DMUFilterTrace.println(cn + "creating new DMUMainPanel...");
            // The main panel must exist before buildDefinePanel runs because changeDefineStatus
            // and the actions it wires reach the view's fields, and the define card is then
            // registered under "ROOT".
            myMainPanel = new DMUMainPanel(this);
            myMainPanel.setDefinePanel(buildDefinePanel());
        }
        DMUFilterTrace.println(cn + "--- exit ---myMainPanel=" + ((myMainPanel != null) ? "OK" : "KO"));
        return myMainPanel;
    }

    /**
     * Lays the sub-panels out in one GridBag column, one row each: product, separator, filters,
     * count result, separator, result. The same GridBagConstraints object is reused, so values
     * such as anchor and weighty carry over to later rows unless reset.
     */
    private JPanel buildDefinePanelOld() {
        String cn = "DMUFilterView::buildDefinePanelOld - ";
        DMUFilterTrace.println(cn + "--- start ---");

        // Creation du sous panel gui
        GridBagLayout gbl = new GridBagLayout();
        JPanel subPanel = new JPanel(gbl);

        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(2, 2, 2, 2);
        gc.anchor = GridBagConstraints.WEST;
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        gc.gridx = 0;

        int lineNumber = -1;

        // ===================================================
        // Input Product
        // ===================================================
        JPanel productPanel = buildProductPanel();
        lineNumber++;
        gc.gridy = lineNumber;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(productPanel, gc);
        subPanel.add(productPanel);

        CATJZoneSeparator hSeparator = new CATJZoneSeparator();
        lineNumber++;
        gc.gridy = lineNumber;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(hSeparator, gc);
        subPanel.add(hSeparator);

        // ===================================================
        // Filters
        // ===================================================
        JPanel filtersPanel = buildFiltersPanel();
        lineNumber++;
        gc.gridy = lineNumber;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // In filter-only mode the result rows are not added, so the filters row takes the extra
        // vertical space and sticks to the top left.
        if (hasFilterOnly) {
            gc.anchor = GridBagConstraints.NORTHWEST;
            gc.weighty = 1.0;
        }
        gbl.setConstraints(filtersPanel, gc);
        subPanel.add(filtersPanel);

        // ===================================================
        // Count Result
        // ===================================================
        JPanel resultandCountPanel = buildCountResultPanel();
        lineNumber++;
        gc.gridy = lineNumber;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(resultandCountPanel, gc);
        subPanel.add(resultandCountPanel);

        CATJZoneSeparator resultSeparator = new CATJZoneSeparator();
        lineNumber++;
        gc.gridy = lineNumber;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(resultSeparator, gc);
        if (!hasFilterOnly) {
            subPanel.add(resultSeparator);
        }

        // ===================================================
        // Query Result
        // ===================================================
        myResultPanel = buildResultPanel();
        lineNumber++;
        gc.gridy = lineNumber;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1.0;
        gbl.setConstraints(myResultPanel, gc);
        if (!hasFilterOnly) {
            subPanel.add(myResultPanel);
        }

        // Creation du DMUFilter GUI
        String dlgTitle = VpmLanguage.VPMInstanceEditorRB.getString("DMUFiltersTitle.DialogTitle");
        // Wraps the content in an OK/Cancel panel with a localized banner and hides its command
        // buttons.
        DMUFilterPanel rootPanel = new DMUFilterPanel(DMUFilterPanel.OK_CANCEL, DMUFilterPanel.createDMUFilterBanner(dlgTitle), subPanel);
        rootPanel.setVisibleCommands(false);

        DMUFilterTrace.println(cn + "--- exit ---rootPanel=" + ((rootPanel != null) ? "OK" : "KO"));
        return rootPanel;
    }

    /**
     * Chooses the layout: filter-only mode reuses the single-column GridBag layout, otherwise a
     * nested split pane separates product, filters and results inside a scroll pane. Either way
     * the root is a DMUFilterPanel with hidden OK/Cancel commands.
     */
    private JPanel buildDefinePanel() {
        String cn = "DMUFilterView::buildDefinePanel - ";
        DMUFilterTrace.println(cn + "--- start ---");

        DMUFilterPanel rootPanel = null;

        // In filter only mode simply build the old define panel
        if (hasFilterOnly) {
            // The cast holds because buildDefinePanelOld always returns a DMUFilterPanel.
            rootPanel = (DMUFilterPanel) buildDefinePanelOld();
        } else {
            JPanel subPanel = new JPanel();
            subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.Y_AXIS));

            // Creation des sous panel
            JPanel productPanel = buildProductPanel();
            JPanel filtersPanel = buildFiltersPanel();

            // Creation du result panel
            countResultPanel = buildCountResultPanel();
            myResultPanel = buildResultPanel();

            // Aggregation of the two panels with a layout for resizing
            // simulation
            resultAndCountPanel = new JPanel();

            resultAndCountPanel.setLayout(new BorderLayout());
            resultAndCountPanel.add(BorderLayout.CENTER, countResultPanel);
            // BorderLayout lays out only the last component added to a given region, so
            // myResultPanel is the one laid out at first; setVisibleResultPanel swaps them later.
            resultAndCountPanel.add(BorderLayout.CENTER, myResultPanel);

            // Creation du splitPane entre filters et results
            CATJSplitPane topSplitPane = new CATJSplitPane(CATJSplitPane.VERTICAL_SPLIT);
            topSplitPane.setOneTouchExpandable(false);
            topSplitPane.setDividerSize(4);
            topSplitPane.setTopComponent(productPanel);
            topSplitPane.setBottomComponent(filtersPanel);
            topSplitPane.setBorder(null);

            CATJSplitPane mainSplitPane = new CATJSplitPane(CATJSplitPane.VERTICAL_SPLIT, topSplitPane, resultAndCountPanel);
            mainSplitPane.setOneTouchExpandable(true);
            mainSplitPane.setDividerSize(5);

            subPanel.add(mainSplitPane);
            // Vertical glue absorbs spare height below the split pane inside the BoxLayout column.
            subPanel.add(Box.createVerticalGlue());

            CATJScrollPane scrollerSubPanel = new CATJScrollPane(subPanel);

            // Creation du DMUFilter GUI
            String dlgTitle = VpmLanguage.VPMInstanceEditorRB.getString("DMUFiltersTitle.DialogTitle");
            rootPanel = new DMUFilterPanel(DMUFilterPanel.OK_CANCEL, DMUFilterPanel.createDMUFilterBanner(dlgTitle), scrollerSubPanel);
            rootPanel.setVisibleCommands(false);
            rootPanel.revalidate();
        }
        
        DMUFilterTrace.println(cn + "--- exit ---rootPanel=" + ((rootPanel != null) ? "OK" : "KO"));
        return rootPanel;
    }

    /**
     * Requires getGUI to have run; myMainPanel is null before that.
     */
    public Component getDefinePanel() {
        return myMainPanel.getDefinePanel();
    }

    /**
     * Shows either the result panel or the count panel in the centre of resultAndCountPanel,
     * removing the other and toggling visibility so only one occupies the region. Only valid after
     * the non-filter-only layout was built, since countResultPanel and resultAndCountPanel are set
     * nowhere else.
     */
    public void setVisibleResultPanel (boolean show) {

        if ( show ) {
            resultAndCountPanel.remove(countResultPanel);
            resultAndCountPanel.add(BorderLayout.CENTER, myResultPanel);
        } else {
            resultAndCountPanel.remove(myResultPanel);
            resultAndCountPanel.add(BorderLayout.CENTER, countResultPanel);
        }

        myResultPanel.setVisible(show);
        countResultPanel.setVisible(!show);

        // revalidate makes the container lay out again after the swap of children.
        resultAndCountPanel.revalidate();

    }

    /**
     * Three-column GridBag: the title spans all three columns in row 0; row 1 holds the input
     * label, the current-product label and, when no current product exists, the search button. The
     * branch on the current product also fixes the CO combo and the saved-filter flag.
     */
    private JPanel buildProductPanel() {
        String cn = "DMUFilterView::buildProductPanel - ";
        DMUFilterTrace.println(cn + "--- start ---");

        // Creation du sous panel gui
        GridBagLayout gbl = new GridBagLayout();
        JPanel subPanel = new JPanel(gbl);

        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(2, 2, 2, 2);

        int lineNumber = -1;

        // ===================================================
        // Input Product
        // ===================================================

        // -- Search Zone Title --

        // Init Label et panel
        String sInputTitle = VpmLanguage.VPMInstanceEditorRB.getString("DMUProductTitle.DialogItem");
        CATJTitle inputTitle = new CATJTitle(sInputTitle);

        gc.gridx = 0;
        lineNumber++;
        gc.gridy = lineNumber;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.NONE;
        gc.gridwidth = 3;
        gc.weightx = 0;
        gbl.setConstraints(inputTitle, gc);
        subPanel.add(inputTitle);

        // -- Search Zone label --
        String sInputLabel = VpmLanguage.VPMInstanceEditorRB.getString("DMUProductLabel.DialogItem");
        CATJLabel inputLabel = new CATJLabel(sInputLabel);

        gc.gridx = 0;
        lineNumber++;
        gc.gridy = lineNumber;
        gc.gridwidth = 1;
        gbl.setConstraints(inputLabel, gc);
        subPanel.add(inputLabel);

        
        
        
        //etiquette affichee a gauche du bouton
        // -- Search and Edit Zone label --

        String sComboLabel = VpmLanguage.VPMInstanceEditorRB.getString("DMUDefaultValue.DialogItem");
        this.labelPRC = new JLabel(sComboLabel);
        gc.gridx = 1;
        gbl.setConstraints(labelPRC, gc);
        subPanel.add(labelPRC);

        //
        if (this.myCurrentConfigContext.getCurrentProduct() == null) {
            // -- Search button --
            Image img = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMFind"));
            // Waiting for the image to load before creating the icon lets getIconWidth and
            // getIconHeight report the real size used to fix the button's dimensions.
            ImageLoader.waitForImage(img);
            ImageIcon idc = new ImageIcon(img);
            this.selectPRC = new JButton(idc);

            Dimension dim = new Dimension(idc.getIconWidth(), idc.getIconHeight());
            this.selectPRC.setPreferredSize(dim);
            this.selectPRC.setMaximumSize(dim);
            this.selectPRC.setMinimumSize(dim);

            this.selectPRC.setName("Select_PRC");

            gc.gridx = 2;
            // The button takes the spare horizontal space of the row.
            gc.weightx = 1;
            gbl.setConstraints(this.selectPRC, gc);

            this.selectPRC.setToolTipText(VpmLanguage.VPMInstanceEditorRB.getString("DMUFiltersTitle.SearchTooltip"));
            subPanel.add(this.selectPRC);
            
            //pas encore de produit courant : on cree la combo des CO
            this.myCOList = new JComboBox();
            //pas encore de dmufilter lance
            setIsSavedDMUFilter(false);
            
        } else {
        	// Case class of PRC object is VPMProductRootClass, we could select a CO for the filtering
        	boolean areCorrectProducts = true;
            XNode pxn = this.myCurrentConfigContext.getCurrentProduct().getXNode();
            if( !pxn.Nodes[pxn.Nodes.length-1].Type.equals("ENOVIA_VPMProductRootClass")) {
                areCorrectProducts = false;	
            }
            if (areCorrectProducts == true) {
                this.myCOList = new JComboBox();  	
            }
            //there's a dmufilter running
           
            setIsSavedDMUFilter(true);

        }

        DMUFilterTrace.println(cn + "--- exit ---");
        return subPanel;
    }

    /**
     * Builds one row per filter node: Define button in column 0, a vertical separator in column 1,
     * check box constraints in column 2 and the filter text label in column 3, followed by a final
     * row with the action buttons. It also fills the three per-row arrays indexed like
     * childrenNode, which the actions and the change/reset methods rely on.
     */
    private JPanel buildFiltersPanel() {
        String cn = "DMUFilterView::buildFiltersPanel - ";
        DMUFilterTrace.println(cn + "--- start ---");

        // Creation du sous panel gui
        GridBagLayout gbl = new GridBagLayout();
        JPanel subPanel = new JPanel(gbl);

        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(2, 2, 2, 2);

        int lineNumber = -1;

        // ===================================================
        // Filters
        // ===================================================

        // -- Filters title --

        // Init Label et panel
        String sFilterTitle = VpmLanguage.VPMInstanceEditorRB.getString("DMUFiltersTitle.DialogItem");
        CATJTitle filterTitle = new CATJTitle(sFilterTitle);

        gc.gridx = 0;
        lineNumber++;
        gc.gridy = lineNumber;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridwidth = 4;
        gbl.setConstraints(filterTitle, gc);
        subPanel.add(filterTitle);

        // -- Action buttons --
        CATJZoneSeparator buttonPanel = new CATJZoneSeparator();

        String sResetAll = VpmLanguage.VPMInstanceEditorRB.getString("DMUResetAllFilters.DialogButton");
        // Reset, Execute and Count all start disabled; this file never enables them, so other code
        // that obtains them through the getters must do so.
        resetAll = new CATJOvalButton(sResetAll);
        resetAll.setEnabled(false);

        String sExecuteDMUFilter = VpmLanguage.VPMInstanceEditorRB.getString("DMUApplyFilter.DialogButton");
        executeDMUFilter = new CATJOvalButton(sExecuteDMUFilter);
        executeDMUFilter.setEnabled(false);

        
        DMUFilterTrace.println(cn + "adding the Count button");
        String sCountDMUFilter = VpmLanguage.VPMInstanceEditorRB.getString("DMUCountFilter.DialogButton");
        countDMUFilter = new CATJOvalButton(sCountDMUFilter);
        countDMUFilter.setEnabled(false);
        DMUFilterTrace.println(cn + "... done");
        

        buttonPanel.add(resetAll);
        // Full mode shows Reset, Execute and Count; filter-only mode shows Reset plus Count only
        // when withCount is set.
        if (!hasFilterOnly) {
            buttonPanel.add(executeDMUFilter);
            buttonPanel.add(countDMUFilter);
        }else {
            if ( withCount ) {
                buttonPanel.add(countDMUFilter);
            }
        }

        //Nb of filters initialization
        int nbChildren = childrenNode.length;
        DMUFilterTrace.println(cn + "nbChildren=" + nbChildren);

        // Create buttons
        myDefineFilterButtons = new CATJOvalButton[nbChildren];

        filterActivated = new CATJCheckBox[nbChildren];

        filterStringRep = new CATJLabel[nbChildren];

        // Passed below as the enabled flag, so the Define buttons are enabled only when a current
        // product exists at build time.
        boolean disabledButtons = (myCurrentConfigContext.getCurrentProduct() != null);
        //let's be sure hide option is enable
        ArrayList filterOptions = null;
        boolean hideOptions = false;
            // When the server flag is on, a Define button is not added to the panel if its label's
            // option text appears in the list of DMU filter flags; the button is still created and
            // stored in the array.
            if (true == ENOVServerFlags.isHideFilterDMUActivated()) {
                filterOptions = DmuFilterMaskButtonUtil.getDMUFilterFlags();
                hideOptions = true;
            }

        for (int i = 0; i < nbChildren; i++) {
            DMUFilterTrace.println("JDVODT creating button number " + i);
            DMUFilterTrace.println("JDVODT creating button with title " + childrenNode[i].toString());

            // Init le bouton Definir
            myDefineFilterButtons[i] = new CATJOvalButton(childrenNode[i].toString());
            // The action keeps the node and its row index so a click can open that node's
            // definition panel.
            Action myAbstractAction = new DefineAbstractAction(this, childrenNode[i], i);
            DMUFilterTrace.println("JDVODT button adding action listener ");
            myDefineFilterButtons[i].addActionListener(myAbstractAction);

            // Creation des Checkbox activer/Desactiver le filtre.
            filterActivated[i] = new CATJCheckBox();
            // The check box starts in the node's current activation state, and its action writes
            // changes back to the node by row index.
            filterActivated[i].setSelected(childrenNode[i].isFilterActivated());
            Action myAbstractActivatedAction = new ActivateAbstractAction(this, childrenNode[i], i);
            filterActivated[i].addActionListener(myAbstractActivatedAction);

            filterStringRep[i] = new CATJLabel();

            // Add the bouton Definir
            gc.gridwidth = 1;
            lineNumber++;
            gc.gridy = lineNumber;
            gc.gridx = 0;
            gc.weightx = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.NONE;
            gbl.setConstraints(myDefineFilterButtons[i], gc);
            if (hideOptions) {
                String buttonLabel = myDefineFilterButtons[i].getText();
            if (!filterOptions.contains(DmuFilterMaskButtonUtil.getFilterOptionText(buttonLabel))) {
                    subPanel.add(myDefineFilterButtons[i]);
                }
            } else {
                subPanel.add(myDefineFilterButtons[i]);
            }
           
            // And the Checkbox
            gc.gridx = 2;
            gc.weightx = 0;
            gc.anchor = GridBagConstraints.CENTER;
            gbl.setConstraints(filterActivated[i], gc);

            // Representation du filtre
            gc.gridx = 3;
            gc.weightx = 1.0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gbl.setConstraints(filterStringRep[i], gc);
            subPanel.add(filterStringRep[i]);
						
			//depending on ENOVIA_PS_UTILS value, we can add a mouse menu button associated
			//to the current filter label
			if (ENOVIA_PS_UTILS) {
				// Only a node whose name is exactly "Product Spec Filter" gets the right-click
				// listener; the popup menu and copy item are fields, so each match replaces the
				// previous ones.
				if (childrenNode[i].toString().equals("Product Spec Filter")) {
					filterStringRep[i].addMouseListener(labelListener);
					String lastAction = VpmLanguage.VPMInstanceEditorRB.getString("command_copy");
					PSDefinedLabelCntxtMenu = new CATJPopupMenu();
					copyMenu = new CATJMenuItem(lastAction);
					copyMenu.addActionListener(this);
					PSDefinedLabelCntxtMenu.add(copyMenu);
				}
			}

            // Applies the enabled state computed above to this row's Define button.
            this.changeDefineStatus(i, disabledButtons);

        }
        // Et les boutons d'actions
        gc.gridx = 3;
        lineNumber++;
        gc.gridy = lineNumber;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.CENTER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(buttonPanel, gc);
        subPanel.add(buttonPanel);

        // Creation du separator vertical
        CATJZoneSeparator vSeparator = new CATJZoneSeparator(1);

        gc.gridx = 1;
        // Spans exactly the filter rows. Example with three filters: the title is row 0, filters
        // rows 1 to 3, buttons row 4, so lineNumber is 4, gridy is 4 - 3 = 1 and gridheight 3
        // covers rows 1 to 3.
        gc.gridy = lineNumber - nbChildren;
        gc.gridwidth = 1;
        gc.gridheight = nbChildren;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.VERTICAL;

        gbl.setConstraints(vSeparator, gc);
        subPanel.add(vSeparator);

        DMUFilterTrace.println(cn + "--- exit ---");
        return subPanel;
    }

    private JPanel buildResultPanel() {
        String cn = "DMUFilterView::buildResultPanel - ";
        DMUFilterTrace.println(cn + "--- start ---");

        JPanel resultPanel = new JPanel(new BorderLayout());

        DMUFilterTrace.println(cn + "--- exit ---");
        return resultPanel;
    }

    /**
     * Assigns countResultLabel as a side effect, so getCountResultLabel returns the label of the
     * last panel built; the label starts empty.
     */
    private JPanel buildCountResultPanel() {
        String cn = "DMUFilterView::buildCountResultPanel - ";
        DMUFilterTrace.println(cn + "--- start ---");

        JPanel resultPanel = new JPanel(new BorderLayout());

        // No title is needed 
        countResultLabel = new JLabel("");
        
        //we just display the result in a bold italic line
        countResultLabel.setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 12));
        
        resultPanel.add(BorderLayout.CENTER, countResultLabel);

        DMUFilterTrace.println(cn + "--- exit ---");
        return resultPanel;
    }

    /**
     * Applies one enabled state to every Define button; requires the arrays built by
     * buildFiltersPanel.
     */
    public void changeDefineStatus(boolean enabled) {
        for (int i = 0; i < myDefineFilterButtons.length; i++) {
            this.changeDefineStatus(i, enabled);
        }
    }

    public void changeDefineStatus(int buttonId, boolean enabled) {
        // Out-of-range ids are ignored without error.
        if ((buttonId >= 0) && (buttonId < myDefineFilterButtons.length)) {
            myDefineFilterButtons[buttonId].setEnabled(enabled);

        }
    }

    public void setEnabledActivated(int buttonId, boolean enabled) {
        // The bound is checked against the Define button array while the check box array is
        // indexed; both are created with length nbChildren, so the ranges match.
        if ((buttonId >= 0) && (buttonId < myDefineFilterButtons.length)) {

            filterActivated[buttonId].setEnabled(enabled);
        }
    }

    /**
     * Refreshes a row from its node: check box selection, label enabled state, and label text and
     * tooltip from the node's filter string. It does not change the node's activation itself.
     */
    public void changeActivatedStatus(int buttonId, boolean activated) {
        if ((buttonId >= 0) && (buttonId < filterActivated.length)) {
            filterActivated[buttonId].setSelected(activated);
            filterStringRep[buttonId].setEnabled(activated);

            String text = childrenNode[buttonId].getFilterString();
            filterStringRep[buttonId].setText(text);
            filterStringRep[buttonId].setToolTipText(text);
        }
    }

    /**
     * Clears one row in a fixed order: changeActivatedStatus first deselects and disables the
     * label and writes the node's filter string, which is then replaced by a single space. The
     * check box is disabled so the row cannot be reactivated from here, and the node is marked not
     * activated.
     */
    public void resetFilter(int buttonId) {
        String cn = "DMUFilterView::resetFilter - ";
        DMUFilterTrace.println(cn + "--- start --- index=" + buttonId);

        DMUFilterTrace.println(cn + "filterStringRep.length=" + filterStringRep.length);
        if ((buttonId >= 0) && (buttonId < filterStringRep.length)) {
            this.changeActivatedStatus(buttonId, false);
            filterStringRep[buttonId].setText(" ");

            filterActivated[buttonId].setEnabled(false);
            childrenNode[buttonId].setFilterActivated(false);
        }
        DMUFilterTrace.println(cn + "--- exit ---");
    }

    public Object[] getSelections() {
        return null;
    }

    public void propertyChange(PropertyChangeEvent evt) {
    }

    /**
     * Releases the mouse adapter's resources; the Swing widgets are not touched.
     */
    public void cleanup() {
        myAdapter.cleanMouseAdapter();
    }

    public void addListSelectionListener(ListSelectionListener listener) {

    }

    public void removeListSelectionListener(ListSelectionListener listener) {
    }

    // Panneau principal : bascule entre le panel de definition et le panel d'un filtre
    private static class DMUMainPanel extends JPanel {
        private Component myDefineComp;
        private Component myFilterComp;
        private final DMUFilterView dmuFilterView;

        public DMUMainPanel(DMUFilterView dmuFilterView) {
            this.dmuFilterView = dmuFilterView;
            setLayout(new CardLayout());
        }

        public void showDefinePanel() {
            ((CardLayout) getLayout()).show(this, "ROOT");
        }

        public void showFilterPanel() {
            ((CardLayout) getLayout()).show(this, "FILTER");
        }

        /**
         * Must be called before showDefinePanel can display anything, since the "ROOT" card is
         * registered here.
         */
        public void setDefinePanel(Component myDefineComp) {
            this.myDefineComp = myDefineComp;
            add(myDefineComp, "ROOT");
        }

        public Component getDefinePanel() {
            return myDefineComp;
        }

        /**
         * Called on every Define click; the new panel is registered under "FILTER", so
         * showFilterPanel displays the latest one.
         */
        public void setFilterPanel(Component myFilterComp) {
            this.myFilterComp = myFilterComp;
            add(myFilterComp, "FILTER");
        }

        /**
         * Scans the children for one whose component name is "FILTER" and returns it; if none
         * matches, the loop finishes and the last child examined is returned, or null when there
         * are no children.
         */
        public Component getFilterPanel() {
            Component comp = null;
            for (int i = 0; i < getComponentCount(); i++) {
                comp = getComponent(i);
                if (comp.getName().equals("FILTER")) {
                    break;
                }
            }
            return comp;
        }
    }

    // Action pour definir
    private static class DefineAbstractAction extends AbstractAction implements PropertyChangeListener {
        private final DMUFilterView dmuFilterView;

        public DefineAbstractAction(DMUFilterView dmuFilterView, filterTreeNode childFilter, int index) {
            this.dmuFilterView = dmuFilterView;
            String cName = "DMUFilterView::DefineAbstractAction::DefineAbstractAction - ";
            DMUFilterTrace.println(cName + "--- start ---");
            // The node and index are stored as action values under "Filtre" and "Index" and read
            // back by key when the action fires.
            putValue("Filtre", childFilter);
            putValue("Index", new Integer(index));
            DMUFilterTrace.println(cName + "--- exit ---");

        }

        public void actionPerformed(ActionEvent e) {
            String cName = "DMUFilterView::DefineAbstractAction::actionPerformed - ";
            DMUFilterTrace.println(cName + "--- start ---");

            filterTreeNode filter = (filterTreeNode) (getValue("Filtre"));
            // Marks the node as the one being edited; getCurrentFilter returns it until "End
            // Filter" clears it.
            dmuFilterView.myCurrentFilter = filter;

            // On recupere le GUI de definition du filtre.
            DMUFilterPanel myFilterRep = (DMUFilterPanel) filter.getFilterRep();
            // The node's panel is cast to DMUFilterPanel, so getFilterRep must return one for the
            // cancel button and listener calls below.
            dmuFilterView.myMainPanel.setFilterPanel(myFilterRep);

            dmuFilterView.myMainPanel.showFilterPanel();
            myFilterRep.getCancelButton().setRequestFocusEnabled(true);
            myFilterRep.getCancelButton().requestFocus();
            // The action listens for the panel's property changes so the return path runs when
            // editing ends.
            myFilterRep.addPropertyChangeListener(this);

            DMUFilterTrace.println(cName + "--- exit ---");
        }

        public void propertyChange(PropertyChangeEvent evt) {
            String cName = "DMUFilterView::DefineAbstractAction::propertyChange - ";
            DMUFilterTrace.println(cName + "--- start ---");
            DMUFilterTrace.println(cName + "evt.getPropertyName()=" + evt.getPropertyName() + ".");
            // Only "End Filter" is handled; the event's new value is taken as the edited node and
            // may be null.
            if (evt.getPropertyName().equals("End Filter")) {
                DMUFilterTrace.println(cName + " End Filter has been called");

                // propagate change
                filterTreeNode pNode = (filterTreeNode) (evt.getNewValue());
                if (pNode != null) {
                    ((DMUFilterPanel) pNode.getFilterRep()).removePropertyChangeListener(this);

                    if (pNode.getParent() != null) {
                        ((filterTreeNode) pNode.getParent()).getFilterRep();
                    } else {
                        if (pNode.getUserObject() != null) {
                            ((filterTreeNode) pNode.getUserObject()).getFilterRep();
                        }
                    }
                }

                // Cleared before switching back, so getCurrentFilter returns null once the define
                // card is visible.
                dmuFilterView.myCurrentFilter = null;

                // on rend la main a la classe container

                // propagate change
                Component myDefinePanel = dmuFilterView.myMainPanel.getDefinePanel();

                // The OK button of the define panel is enabled only when all hold: the
                // optimisation flag is on, the context is a VpmApplicationCATlet showing the DMU
                // filter, the define panel is a DMUFilterPanel, and the edited node is activated.
                // Otherwise the OK button state is left as it was.
                if (ENOVServerFlags.isOpenInPEOptimizationActivated() && (dmuFilterView.myCurrentConfigContext instanceof VpmApplicationCATlet)
                        && ((VpmApplicationCATlet) dmuFilterView.myCurrentConfigContext).isShowDMUFilter()) {

                    if ((myDefinePanel instanceof DMUFilterPanel)) {
                        // On active le bouton OK
                        // if it can be activated
                        if (pNode != null) {
                            if (pNode.isFilterActivated()) {
                                ((DMUFilterPanel) myDefinePanel).getOKButton().setEnabled(true);
                            }
                        }
                    }

                }
                // Always returns to the define card after "End Filter", whatever the outcome of
                // the checks above.
                dmuFilterView.myMainPanel.showDefinePanel();

            }

            DMUFilterTrace.println(cName + "--- exit ---");

        }
    }

    // Action pour desactiver le filtre
    private static class ActivateAbstractAction extends AbstractAction {
        private final DMUFilterView dmuFilterView;

        public ActivateAbstractAction(DMUFilterView dmuFilterView, filterTreeNode childFilter, int index) {
            this.dmuFilterView = dmuFilterView;
            String cName = "DMUFilterView::ActivateAbstractAction::ActivateAbstractAction - ";
            DMUFilterTrace.println(cName + "--- start ---");
            putValue("Filtre", childFilter);
            putValue("Index", new Integer(index));
            DMUFilterTrace.println(cName + "--- exit ---");

        }

        public void actionPerformed(ActionEvent e) {
            String cName = "DMUFilterView::ActivateAbstractAction::actionPerformed - ";
            DMUFilterTrace.println(cName + "--- start ---");

            filterTreeNode filter = (filterTreeNode) (getValue("Filtre"));
            Integer index = (Integer) (getValue("Index"));
            int myIndex = index.intValue();

            // The check box has already toggled when the action fires, so isSelected gives the new
            // state, which is written to the node before the row is redrawn from it.
            filter.activateFilter(dmuFilterView.filterActivated[myIndex].isSelected());
            dmuFilterView.changeActivatedStatus(myIndex, dmuFilterView.filterActivated[myIndex].isSelected());

            DMUFilterTrace.println(cName + "--- exit ---");

        }
    }

    public void addListDataListener(ListDataListener l) {
        // nothing
    }

    public void removeListDataListener(ListDataListener l) {
        // nothing
    }
    
    /**
     * Shows the copy menu on a right click over the label it is attached to, provided the label at
     * index 6 is enabled.
     */
    private class myMouseListener extends MouseAdapter {
		// a right click on the enabled product spec filter label shows the copy menu
		public void mouseClicked(MouseEvent evt) {
			// The modifier test compares for equality, so that branch matches only when button 3
			// is the sole modifier bit set; isPopupTrigger covers platforms that report the
			// trigger on click.
			if(evt.isPopupTrigger() || evt.getModifiers() == InputEvent.BUTTON3_MASK) {
				if (filterStringRep[6].isEnabled()) {
					copyMenu.setEnabled(true);
					// The menu opens at the click position relative to the clicked label.
					PSDefinedLabelCntxtMenu.show((Component)(evt.getSource()), evt.getX(), evt.getY());
				
				}
			}
		}	          
	}
    
    /**
     * Handles only the copy menu item: converts each product spec of the filter at index 6 into an
     * XNodeFlavor and places them, in order, as one QueryXNodeSeqFlavor on the application
     * clipboard with this view as owner.
     */
    public void actionPerformed(ActionEvent e)  {
		if (e.getSource() == copyMenu) {
			// The cast requires childrenNode[6] to be a PSFilter; any other type raises
			// ClassCastException.
			PSFilter specFilter = (PSFilter) childrenNode[6];
			XNode[] selectedNodes = specFilter.getProductSpecs();
			// One flavor per selected spec; no specs give an empty sequence on the clipboard.
			XNodeFlavor[] flavors = new XNodeFlavor[selectedNodes.length];
			for (int i = 0; i < selectedNodes.length; i++) {
				flavors[i] = new XNodeFlavor(selectedNodes[i]);
			}
			QueryXNodeSeqFlavor flavCollection = new QueryXNodeSeqFlavor(flavors);
			VPMClipboard.clipboard.setContents(flavCollection, this);
			
		}
	}
	/**
	 * Losing clipboard ownership needs no action because the view keeps no state about the copied
	 * content.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable transferable) {
	}
	
    /**
     * Returns the live array, null before getGUI has run, so callers can change row labels
     * directly.
     */
    public CATJLabel[] getfilterStringRep() {
        return filterStringRep;
    }

}
