/*
 * Shows a product structure tree for one root PENode in its own window, with a toolbar to reframe,
 * search, compare, expand, collapse and select fathers. The constructor builds the toolbar and the
 * scroll pane, shows the window, then wraps the root in a VPM1PSNTreeNode and registers the dialog
 * both as a listener on the graph and as the TreeIF for that graph's name. Each PELeaf reaches its
 * tree node through the "PSNRep" system property, which most methods read before acting. Loading
 * goes through the DataDriverManager found in DataGlobalDirectoryServer (navigateObject2), after
 * which the tree nodes are rebuilt from their PELeaf. Entries left in dataObjectStore by loading
 * (under "NodeToRefreshKey" and TreeServices.expandSelectionKey) are read and then removed, so
 * each one is acted on once.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.view;

import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.ToolTipFrame;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.bookmarktree.BookmarkTreeCATlet;
import com.lanvebex.catweb.cdmaBOM.utils.ClassicVPM1Sorter;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1DriverLanguage;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.CompareGraphDialog;
import com.lanvebex.catweb.classicVPM1.appDriver.VPM1CompareTreeLanguage;
import com.lanvebex.catweb.classicVPM1.vpmProduct.CollapseNode;
import com.lanvebex.catweb.classicVPM1.vpmProduct.LocateByStringDlg;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.TreeServices;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeGraph;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeNode;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1TreeLanguage;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeEvent;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeListener;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeNode;
import com.lanvebex.catweb.tree.vpmimpactinpsngraph.VPMImpactInPSNTreeNode;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;

public class StepImportPSNDlg extends ToolTipFrame implements ActionListener,
        VPMTreeListener, TreeIF {

    /**
     * Shared trace channel for every instance; each action and TreeIF call writes a line here.
     */
    private static Trace trace = Trace.getInstance("VPM1-STEPDialog");

    /**
     * Sentinel depth stored in levelChoiceMap for the "all levels" entry; expandNodeInSubAssembly
     * checks for it before the generic recursion.
     */
    private static final int ALL_LEVEL   = 1024;
    /**
     * Depth value that expandNodeInSubAssembly passes to children unchanged instead of
     * decrementing, so it never counts down to zero.
     */
    private static final int UP_TO_LEVEL = 2048;
    @SuppressWarnings({"unused"})
    private static final int CUSTOM_LEVEL = 4096;

    /**
     * Label of the placeholder child that stands for a not-yet-expanded assembly; expansion code
     * and nodeClicked compare child labels with this string.
     */
    private static String assemblyLabel = VPM1DriverLanguage
            .getWidgetsString("l_assemblynode");

    /**
     * Label of the placeholder child that nodeClicked removes before expanding its father.
     */
    private static String activatorLabel = VPM1DriverLanguage
            .getWidgetsString("l_activatornode");

    /**
     * Toolbar tooltips, resolved once when the class loads; CheckButton can also match JButtons
     * whose tooltip text equals these.
     */
    private static String b_reframeTree = VPM1TreeLanguage.getWidgetsString("b_reframe");
    private static String b_searchTree  = VPM1TreeLanguage.getWidgetsString("b_searchTree");
    private static String b_compareTree = VPM1TreeLanguage.getWidgetsString("b_compareTree");
    private static String b_compareTreeWithBase = VPM1TreeLanguage.getWidgetsString("b_compareTreeWithBase");
    private static String b_exit        = VPM1TreeLanguage.getWidgetsString("b_exitTree");
    private static String b_expandSelected = VPM1TreeLanguage.getWidgetsString("b_expandSelected");
    private static String b_expandBrothers = VPM1TreeLanguage.getWidgetsString("b_expandBrothers");
    private static String b_expandAll   = VPM1TreeLanguage.getWidgetsString("b_expandAll");

    /**
     * Per-instance strings; l_expandLevel captions the level choice and l_expandAllLevel is its
     * last entry.
     */
    String l_expandLevel   = VPM1TreeLanguage.getWidgetsString("l_expandLevel");
    String l_expandAllLevel = VPM1TreeLanguage.getWidgetsString("l_expandAllLevel");
    String l_selection_count = VPM1TreeLanguage.getWidgetsString("l_selection_count");
    String l_statusbar_title = VPM1TreeLanguage.getWidgetsString("l_statusbar_title");

    private static String b_collapseSelected = VPM1TreeLanguage.getWidgetsString("b_collapseSelected");
    private static String b_collapseBrothers = VPM1TreeLanguage.getWidgetsString("b_collapseBrothers");
    private static String b_collapseOnRoot = VPM1TreeLanguage.getWidgetsString("b_collapseOnRoot");
    private static String b_collapseOnFather = VPM1TreeLanguage.getWidgetsString("b_collapseOnFather");
    private static String b_collapseBrothersOnFather = VPM1TreeLanguage.getWidgetsString("b_collapseBrothersOnFather");
    private static String b_selectFather    = VPM1TreeLanguage.getWidgetsString("b_selectFather");
    private static String b_selectObject    = VPM1TreeLanguage.getWidgetsString("b_selectObject");

    /**
     * Toolbar buttons; actionPerformed tells them apart by identity or by tooltip through
     * CheckButton.
     */
    ImageButton _BTN_ComparePSN = null;
    ImageButton _BTN_CompareWithBase = null;
    ImageButton _BTN_Reframe = null;
    ImageButton _BTN_Search  = null;
    ImageButton _BTN_ExpandSelected = null;
    ImageButton _BTN_ExpandBrothers = null;
    ImageButton _BTN_ExpandAll = null;
    ImageButton _BTN_CollapseOnRoot = null;
    ImageButton _BTN_CollapseSelected = null;
    ImageButton _BTN_CollapseBrothers = null;
    ImageButton _BTN_CollapseOnFather = null;
    ImageButton _BTN_CollapseBrothersOnFather = null;
    ImageButton _BTN_SelectFather = null;
    ImageButton _BTN_Exit    = null;

    /**
     * Holds the tree graph in the centre of the frame; created in buildTree.
     */
    ScrollPane _treePanel    = null;
    Panel      _toolbarPanel = null;

    /**
     * levelChoice and levelChoiceMap run in parallel: item i of the Choice maps to the Integer
     * depth at index i of the Vector.
     */
    private Choice levelChoice = null;
    private Vector levelChoiceMap = null;

    /**
     * Root of the displayed structure; after the constructor its "PSNRep" property holds the tree
     * root that expandAll, CollapseOnFather and update read.
     */
    PENode _rootNode = null;
    VPM1PSNTreeGraph _treeGraph = null;
    /**
     * Told about closing in closeWindow, with the root's full UUID string.
     */
    private StepImportPSNListener _theListener = null;

    /**
     * Order matters: buildTree must run before the tree root is created, because _treeGraph only
     * exists after it, and the window is packed and shown before the root node is attached.
     */
    public StepImportPSNDlg(PENode rootNode, StepImportPSNListener listner)
    {
        setLayout(new BorderLayout());
        setBackground(PortalColors.getDialogBackground());
        _rootNode = rootNode;
        _theListener = listner;
        trace.println(" StepImportPSNDlg go ahead ");
        // The title comes from the root node, so rootNode must not be null.
        setTitle(_rootNode.getNodeIdentifyingString());

        // The toolbar goes to PAGE_START and the tree to CENTER of the BorderLayout set above.
        buildToolbar();
        buildTree();

        // Window closing is handled by StepImportPSNDlgClosure, which receives this dialog.
        addWindowListener(new StepImportPSNDlgClosure(this));

        // centerScreen reads getBounds, so pack must come first for the size to be set.
        pack();
        centerScreen();
        setVisible(true);

        // Wraps the PENode for display; createAssembly puts it into the graph.
        VPM1PSNTreeNode treeRoot = new VPM1PSNTreeNode(_rootNode);

        _treeGraph.createAssembly(treeRoot);

        // Icon, colour and attributes are resolved on the PENode before the tree node copies them
        // in updateIconAndColor and updateFromPELeaf.
        vpmTypeServices.getIconColorAndAttributes(_rootNode);
        treeRoot.updateIconAndColor();
        treeRoot.updateFromPELeaf(true, true);
        _treeGraph.focusOnNode(treeRoot);
        // From here on clicks on the graph reach nodeClicked.
        _treeGraph.addVPMTreeListener(this);

        // Registering under the graph's tree name lets BookmarkTreeManager route TreeIF calls such
        // as openNode, closeNode, explode and getSelection to this dialog; closeWindow unregisters
        // under the same name.
        BookmarkTreeManager.getInstance().registerTreeIF(_treeGraph
                .getTreeName(), this);

        repaint();
        this.toFront();
    }

    // TOOLBAR
    private void buildToolbar()
    {
        // Left-aligned flow, so buttons wrap onto further rows when the frame is narrow.
        _toolbarPanel = new Panel(new FlowLayout(FlowLayout.LEFT));

        // Icons load from the class root; each button later uses the same image for both of its
        // states.
        Image reframeImage = ImageLoader
                .loadImagefromClassRoot("Resources/VPM1Tree_reframe.gif");
        Image searchImage = ImageLoader
                .loadImagefromClassRoot("Resources/VPM1Tree_search.gif");
        Image compareImage = ImageLoader
                .loadImagefromClassRoot("Resources/VPM1Tree_compare.gif");
        Image compareWithBaseImage = ImageLoader
                .loadImagefromClassRoot("Resources/VPM1Tree_compareWithBase.gif");
        Image exitImage = ImageLoader
                .loadImagefromClassRoot("Resources/VPM1Tree_exit.gif");
        Image expandSelected = ImageLoader
                .loadImagefromClassRoot("Resources/VPM1Tree_expandSelected.gif");
        Image expandBrothers = ImageLoader
                .loadImagefromClassRoot("Resources/VPM1Tree_expandBrothers.gif");
        Image expandAll = ImageLoader
                .loadImagefromClassRoot("Resources/VPM1Tree_expandAll.gif");
        Image separator = ImageLoader
                .loadImagefromClassRoot("Resources/VPM1Tree_separator.gif");
        Image collapseSelected = ImageLoader
                .loadImagefromClassRoot("Resources/collapse-selected.gif");
        Image collapseBrothers = ImageLoader
                .loadImagefromClassRoot("Resources/collapse-brothers.gif");
        Image collapseOnRoot = ImageLoader
                .loadImagefromClassRoot("Resources/collapse-on-root.gif");
        Image selectFather = ImageLoader
                .loadImagefromClassRoot("Resources/VPM1Tree_SelectFather.gif");
        Image collapseOnFather = ImageLoader
                .loadImagefromClassRoot("Resources/collapse-on-father.gif");
        Image selectObject = ImageLoader
                .loadImagefromClassRoot("Resources/VPM1Tree_selectObject.gif");
        Image collapseBrothersOnFather = ImageLoader
                .loadImagefromClassRoot("Resources/collapse-brothers-on-father.gif");

        // Caption shown before the expand level Choice.
        Label lb_ExpandLevel = new Label(l_expandLevel);

        // Every button gets this dialog as listener, so all clicks go through actionPerformed.
        _BTN_Reframe = new ImageButton(reframeImage, reframeImage, b_reframeTree);
        _BTN_Reframe.addActionListener(this);

        _BTN_Search = new ImageButton(searchImage, searchImage, b_searchTree);
        _BTN_Search.addActionListener(this);

        _BTN_ComparePSN = new ImageButton(compareImage, compareImage, b_compareTree);
        _BTN_ComparePSN.addActionListener(this);

        _BTN_CompareWithBase = new ImageButton(compareWithBaseImage, compareWithBaseImage, b_compareTreeWithBase);
        _BTN_CompareWithBase.addActionListener(this);

        _BTN_ExpandSelected = new ImageButton(expandSelected, expandSelected,
                b_expandSelected);
        _BTN_ExpandSelected.addActionListener(this);

        _BTN_ExpandBrothers = new ImageButton(expandBrothers, expandBrothers,
                b_expandBrothers);
        _BTN_ExpandBrothers.addActionListener(this);

        _BTN_ExpandAll = new ImageButton(expandAll, expandAll, b_expandAll);
        _BTN_ExpandAll.addActionListener(this);

        _BTN_CollapseOnRoot = new ImageButton(collapseOnRoot, collapseOnRoot,
                b_collapseOnRoot);
        _BTN_CollapseOnRoot.addActionListener(this);

        _BTN_CollapseSelected = new ImageButton(collapseSelected,
                collapseSelected, b_collapseSelected);
        _BTN_CollapseSelected.addActionListener(this);

        _BTN_CollapseBrothers = new ImageButton(collapseBrothers,
                collapseBrothers, b_collapseBrothers);
        _BTN_CollapseBrothers.addActionListener(this);

        _BTN_CollapseOnFather = new ImageButton(collapseOnFather,
                collapseOnFather, b_collapseOnFather);
        _BTN_CollapseOnFather.addActionListener(this);

        _BTN_CollapseBrothersOnFather = new ImageButton(
                collapseBrothersOnFather, collapseBrothersOnFather,
                b_collapseBrothersOnFather);
        _BTN_CollapseBrothersOnFather.addActionListener(this);

        _BTN_SelectFather = new ImageButton(selectFather, selectFather,
                b_selectFather);
        _BTN_SelectFather.addActionListener(this);

        _BTN_Exit = new ImageButton(exitImage, exitImage, b_exit);
        _BTN_Exit.addActionListener(this);

        // Builds items "1" to "5" with depths 1 to 5, then the all-levels label with ALL_LEVEL;
        // picking the sixth item (index 5) makes getExpandLevel return 1024.
        levelChoiceMap = new Vector();
        levelChoice = new Choice();
        for (int i = 1; i <= 5; i++) {
            levelChoice.addItem(Integer.toString(i));
            levelChoiceMap.add(new Integer(i));
        }
        levelChoice.addItem(l_expandAllLevel);
        levelChoiceMap.add(new Integer(ALL_LEVEL));

        // The default is all levels, so expansions load the full depth until the user picks a
        // number.
        levelChoice.select(l_expandAllLevel);

        // Separators are disabled buttons that only draw the divider image between groups.
        ImageButton separator1 = new ImageButton(separator, separator);
        separator1.setEnabled(false);
        ImageButton separator2 = new ImageButton(separator, separator);
        separator2.setEnabled(false);
        ImageButton separator3 = new ImageButton(separator, separator);
        separator3.setEnabled(false);
        ImageButton separator4 = new ImageButton(separator, separator);
        separator4.setEnabled(false);
        ImageButton separator5 = new ImageButton(separator, separator);
        separator5.setEnabled(false);
        ImageButton separator6 = new ImageButton(separator, separator);
        separator6.setEnabled(false);

        // The order of add calls sets the left-to-right order of the toolbar.
        _toolbarPanel.add(lb_ExpandLevel);
        _toolbarPanel.add(levelChoice);
        _toolbarPanel.add(separator1);
        _toolbarPanel.add(_BTN_Reframe);
        _toolbarPanel.add(separator2);
        _toolbarPanel.add(_BTN_ComparePSN);
        _toolbarPanel.add(_BTN_CompareWithBase);
        _toolbarPanel.add(separator3);
        _toolbarPanel.add(_BTN_ExpandSelected);
        _toolbarPanel.add(_BTN_ExpandBrothers);
        _toolbarPanel.add(_BTN_ExpandAll);
        _toolbarPanel.add(separator4);
        _toolbarPanel.add(_BTN_CollapseOnRoot);
        _toolbarPanel.add(_BTN_CollapseSelected);
        _toolbarPanel.add(_BTN_CollapseBrothers);
        _toolbarPanel.add(separator5);
        _toolbarPanel.add(_BTN_SelectFather);
        _toolbarPanel.add(separator6);
        _toolbarPanel.add(_BTN_Exit);
        this.add(_toolbarPanel, BorderLayout.PAGE_START);
    }

    // TREE PANEL
    private void buildTree()
    {
        // No scrollbars; the graph is sized 500 by 400 and the preferred size set below is what
        // pack uses.
        _treePanel = new ScrollPane(ScrollPane.SCROLLBARS_NEVER);

        // Create the Graph
        _treeGraph = new VPM1PSNTreeGraph();
        _treeGraph.setSize(500, 400);

        // Create the scroll panel with the graph
        _treePanel.add(_treeGraph);
        _treePanel.setPreferredSize(new Dimension(500, 400));

        this.add(_treePanel, BorderLayout.CENTER);
    }

    /**
     * Matches either the button itself or a JButton whose tooltip text equals the button's tip, so
     * a JButton carrying, for example, the b_exit text triggers the same action as _BTN_Exit.
     */
    private boolean CheckButton(Object source, ImageButton button)
    {
        if (source == button)
            return true;
        else if (source instanceof JButton && ((JButton)source).getToolTipText().equals(button.getTip()))
            return true;
        else
            return false;
    }

    /**
     * Shows the waiting cursor, runs the first branch whose button matches the event source, then
     * hides the cursor; any Throwable is caught, so hideWaitingCursor at the end is still reached.
     */
    public void actionPerformed(ActionEvent event)
    {
        CommonSupport.showWaitingCursor();

        try {
            trace.println("actionPerformed");
            if (CheckButton(event.getSource(), _BTN_Exit))
                closeWindow();
            else if (CheckButton(event.getSource(), _BTN_Reframe))
                _treeGraph.reframeTree();
            else if (CheckButton(event.getSource(), _BTN_Search))
                locateByString();
            else if (event.getSource() == _BTN_ComparePSN) {
                // Compare works over two presses: the first stores leaves[0] as the pending leaf,
                // and a later press pairs the pending leaf with the new selection.
                PELeaf[] leaves = _treeGraph.getSelectionAsPELeaf();
                if (leaves != null) {
                    // The pending leaf lives in vpmTreeServices, so the second press may come from
                    // another tree window.
                    PELeaf leaf1 = vpmTreeServices.getLeafForCompareGraph();
                    if (leaf1 == null)
                        vpmTreeServices.setLeafForCompareGraph(leaves[0]);
                    else {
                        PELeaf leaf2 = leaves[0];
                        PELeaf root1 = vpmTreeServices.getRootNode(leaf1);
                        PELeaf root2 = vpmTreeServices.getRootNode(leaf2);
                        String graphId1 = vpmTreeServices.getGraphId(root1);
                        String graphId2 = vpmTreeServices.getGraphId(root2);
                        trace.println("graphId1=" + graphId1);
                        trace.println("graphId2=" + graphId2);
                        // The dialog opens only when the two roots belong to different graphs; if
                        // the ids are equal, the pending leaf stays stored and nothing opens.
                        if (graphId1.compareTo(graphId2) != 0) {
                            String title = VPM1CompareTreeLanguage
                                    .getWidgetsString("l_comparisonType");
                            CompareGraphDialog theDialog = new CompareGraphDialog(
                                    CommonSupport.getMainFrame(), title, leaf1,
                                    leaf2, graphId1, graphId2);
                            theDialog.setVisible(true);
                            // Clearing the pending leaf makes the next press start a new pair.
                            vpmTreeServices.setLeafForCompareGraph(null);
                        }
                    }
                }
            }
            else if (CheckButton(event.getSource(), _BTN_CompareWithBase)) {
                // Compares the first selected leaf, within its own graph, using the single-leaf
                // CompareGraphDialog constructor.
                PELeaf[] leaves = _treeGraph.getSelectionAsPELeaf();
                if (leaves != null) {
                    PELeaf leaf = leaves[0];
                    PELeaf root = vpmTreeServices.getRootNode(leaf);
                    String graphId1 = vpmTreeServices.getGraphId(root);
                    trace.println("graphId1=" + graphId1);
                    String title = VPM1CompareTreeLanguage.getWidgetsString("l_comparisonType");
                    CompareGraphDialog theDialog = new CompareGraphDialog(CommonSupport.getMainFrame(), title, leaf, graphId1);
                    theDialog.setVisible(true);
                    leaves = null;
                }
            }
            else if (CheckButton(event.getSource(), _BTN_ExpandSelected))
                expandSelected(_treeGraph.getSelectionAsPELeaf());
            else if (CheckButton(event.getSource(), _BTN_ExpandBrothers))
                expandBrothers(_treeGraph.getSelectionAsPELeaf());
            else if (CheckButton(event.getSource(), _BTN_ExpandAll))
                expandAll();
            else if (CheckButton(event.getSource(), _BTN_CollapseSelected))
                CollapseSelected(_treeGraph.getSelectionAsPELeaf());
            else if (CheckButton(event.getSource(), _BTN_CollapseBrothers))
                CollapseBrothers(_treeGraph.getSelectionAsPELeaf());
            else if (CheckButton(event.getSource(), _BTN_CollapseOnRoot)) {
                // After collapsing to the root, setSelection(null) clears the selection, because
                // size 0 ends at reinitSel.
                CollapseOnRoot();

                // Reset the selection
                setSelection(null);
            }
            else if (CheckButton(event.getSource(), _BTN_CollapseOnFather))
                CollapseOnFather(_treeGraph.getSelectionAsPELeaf());
            else if (CheckButton(event.getSource(), _BTN_CollapseBrothersOnFather))
                CollapseBrothersOnFather(_treeGraph.getSelectionAsPELeaf());
            else if (CheckButton(event.getSource(), _BTN_SelectFather)) {
                // Collects the father of each selected leaf when GetVpmNodeType gives 1; two
                // selected siblings add their father twice.
                PELeaf[] leaves = _treeGraph.getSelectionAsPELeaf();
                Vector v = new Vector();
                for (int i = 0; leaves != null && i < leaves.length; i++) {
                    PELeaf leaf = leaves[i].getFather();
                    if (leaf != null && vpmTypeServices.GetVpmNodeType(leaf) == 1)
                        v.add(leaf);
                }
                // The selection is replaced only if at least one father qualified; otherwise it
                // stays as it was.
                if (v.size() > 0) {
                    leaves = new PELeaf[v.size()];
                    v.copyInto(leaves);
                    setSelection(leaves);
                }
                repaint();
            }
        }
        catch (Throwable th) {

        }

        CommonSupport.hideWaitingCursor();
    }

    /**
     * Hides the window, notifies the listener with the root's UUID, unregisters the TreeIF, then
     * asks the DataDriverManager to close the structure for this root.
     */
    public void closeWindow()
    {
        this.setVisible(false);

        // Uses the full UUID string of the root as the key passed to the listener.
        _theListener.psnClose(_rootNode.getUuid().toFullString());
        BookmarkTreeManager.getInstance().unregisterTreeIF(_treeGraph
                .getTreeName());
        DataDriverManager driverManager = (DataDriverManager) DataGlobalDirectoryServer
                .get("DataDriverManager");
        driverManager.closePSN(_rootNode);
    }

    /**
     * Opens the search dialog from the first selected leaf, or from the root when nothing is
     * selected.
     */
    private void locateByString()
    {
        PELeaf selectedLeaves[] = _treeGraph.getSelectionAsPELeaf();
        PELeaf selectedLeaf = null;
        if (selectedLeaves == null || selectedLeaves.length == 0) {
            trace.println("locateByString selection is null or empty taking root as selection");
            selectedLeaf = _rootNode;
        }
        else {
            trace.println("locateByString selection length = ["+selectedLeaves.length+"]");
            selectedLeaf = selectedLeaves[0];
        }

        // Reached only when nothing was selected and _rootNode is null.
        if (selectedLeaf == null) {
            // either rootNodeis null or selection is null and we abort
            trace.println("locateByString selection and root are null - aborting function");
            return;
        }
        new LocateByStringDlg(this, selectedLeaf);
    }

    /**
     * Expands the leaf nodes returned by GetLeafNodes for the selection, each to the chosen level
     * and with a null limit, through the tree node stored under "PSNRep"; leaves without a
     * VPM1PSNTreeNode are skipped.
     */
    private void expandSelected(PELeaf[] selectedLeaves)
    {
        for (int i = 0; i < selectedLeaves.length; i++) {
            String limit = null;

            // The call takes the whole selection array on every pass of the outer loop.
            Vector leaves = vpmTreeServices.GetLeafNodes(selectedLeaves, null);
            PELeaf[] expandingLeaves = new PELeaf[leaves.size()];
            leaves.copyInto(expandingLeaves);
            for (int j = 0; j < expandingLeaves.length; j++) {
                VPMTreeNode node = (VPMTreeNode) expandingLeaves[j]
                        .getSystemProperty("PSNRep");
                if (node != null && node instanceof VPM1PSNTreeNode) {
                    expandNodeInSubAssembly((VPM1PSNTreeNode) node,
                            getExpandLevel(), limit);
                }
            }
        }
    }

    /**
     * For each selected node, goes to its father and expands every sibling of the selection; v
     * holds the fathers' idents already done, so two selected siblings process their shared father
     * once.
     */
    private void expandBrothers(PELeaf[] selection)
    {
        Vector v = new Vector();

        for (PELeaf sel : selection) {
            VPM1PSNTreeNode father = (VPM1PSNTreeNode) ((VPM1PSNTreeNode) sel
                    .getSystemProperty("PSNRep")).getFather();
            if (father != null) {
                String ident = father.getPELeaf().getUuid().getIdent();
                if (v.indexOf(ident) == -1) {
                    VPMTreeNode[] brothers = father.getChildren();
                    int nbBrothers = brothers.length;
                    for (int j = 0; j < nbBrothers; j++) {
                        // An assembly placeholder stands for the father's unloaded content: the
                        // father's assembly is expanded, its expand status is reset to 0, and it
                        // is redrawn from its PELeaf.
                        if (brothers[j] instanceof VPMTreeNode
                                && brothers[j].getLabel() == assemblyLabel) {
                            VPM1PSNTreeNode newFather = (VPM1PSNTreeNode)brothers[j].getFather();
                            ExpandAssemblyNode(newFather, getExpandLevel(),
                                    getExpandUpToCriterion());
                            vpmTreeServices.setExpandStatus((PENode)newFather.getPELeaf(),
                                    0);
                            newFather.updateFromPELeaf(true, true);
                        }
                        else if (brothers[j] instanceof VPM1PSNTreeNode) {
                            VPM1PSNTreeNode node = (VPM1PSNTreeNode) brothers[j];
                            // Selected brothers are skipped; only the unselected ones around them
                            // are expanded.
                            if (!node.isSelected()) {
                                Vector leaves = vpmTreeServices.GetLeafNodes(
                                        new PELeaf[]{node.getPELeaf()}, null);
                                PELeaf[] expandingLeaves = new PELeaf[leaves
                                        .size()];
                                leaves.copyInto(expandingLeaves);
                                for (int k = 0; k < expandingLeaves.length; k++) {
                                    VPMTreeNode n = (VPMTreeNode) expandingLeaves[k]
                                            .getSystemProperty("PSNRep");
                                    if (n != null && n instanceof VPM1PSNTreeNode) {
                                        expandNodeInSubAssembly((VPM1PSNTreeNode) n,
                                                getExpandLevel(),
                                                getExpandUpToCriterion());
                                    }
                                }
                            }
                        }
                    }
                    v.addElement(ident);
                }
            }
        }
    }

    /**
     * Starts from the root's tree node and expands every collapsed branch to the current level
     * choice.
     */
    public void expandAll()
    {
        VPM1PSNTreeNode node = (VPM1PSNTreeNode) _rootNode
                .getSystemProperty("PSNRep");
        expandleaves(node);
    }

    /**
     * Collapsed nodes get their children reset and are loaded to the chosen depth; expanded nodes
     * are walked recursively, and assembly placeholders found among children trigger
     * ExpandAssemblyNode on their father, so already-open branches are kept.
     */
    private void expandleaves(VPM1PSNTreeNode node)
    {
        if (!node.isExpanded()) {
            node.setNoChildren();
            expandNode(node, getExpandLevel(), getExpandUpToCriterion());
        }
        else {
            VPMTreeNode children[] = node.getChildren();
            int n = children.length;
            for (int i = 0; i < n; i++) {
                if (children[i] instanceof VPM1PSNTreeNode)
                    expandleaves((VPM1PSNTreeNode) children[i]);
                else if (children[i] instanceof VPMTreeNode && children[i].getLabel() == assemblyLabel) {
                    VPM1PSNTreeNode father = (VPM1PSNTreeNode)children[i].getFather();
                    ExpandAssemblyNode(father, getExpandLevel(), getExpandUpToCriterion());
                    vpmTreeServices.setExpandStatus((PENode)father.getPELeaf(), 0);
                    father.updateFromPELeaf(true, true);
                }
            }
        }
        // Runs at every level of the recursion, so a deep tree repaints many times.
        repaint();
    }

    /**
     * Does nothing for a null or empty selection; otherwise FilterNodeToCollapse narrows the
     * selection before CollapseNode collapses what is left.
     */
    public void CollapseSelected(PELeaf[] selection)
    {
        if (selection == null || selection.length == 0)
            return;
        trace.println("CollapseSelected");
        int size = 0;
        // The flag is whether versionComparator.compare returns 1 for the current VPM level
        // against "01.06.15".
        PELeaf[] selectedLeaves = vpmDataServices
                .FilterNodeToCollapse(
                        selection,
                        versionComparator.compare(vpmDataServices
                                .getVPMLevel(), "01.06.15") == 1);
        if (selectedLeaves != null && selectedLeaves.length != 0)
            CollapseNode.CollapseSelection(selectedLeaves);

        repaint();
    }

    /**
     * Collapses the brothers of the selection that vpmDataServices.getBrothersToCollapse returns,
     * if any.
     */
    public void CollapseBrothers(PELeaf[] selection)
    {
        if (selection == null || selection.length == 0)
            return;

        trace.println("CollapseBrothers");
        PELeaf[] leaves = null;

        leaves = vpmDataServices.getBrothersToCollapse(selection);

        if (leaves != null && leaves.length != 0)
            CollapseNode.CollapseSelection(leaves);

        repaint();
    }

    /**
     * Collapses the brothers of the selection onto their fathers through CollapseOnFather; null or
     * empty input returns at once.
     */
    public void CollapseBrothersOnFather(PELeaf[] selection)
    {
        if (selection == null || selection.length == 0)
            return;

        trace.println("CollapseBrothersOnFather");
        PELeaf[] leaves = null;

        PELeaf rootNode = null;

        leaves = vpmDataServices.getBrothersToCollapse(selection);

        if (selection != null && selection.length > 0) {
            // The root is taken from the first selected leaf only.
            rootNode = vpmTreeServices.getRootNode(selection[0]);
            if (leaves != null && leaves.length != 0)
                CollapseOnFather(leaves);

            int size = 0;
            PELeaf[] selectedLeaves = vpmTreeServices
                    .getSelectedLeaves(
                            rootNode,
                            versionComparator.compare(vpmDataServices
                                    .getVPMLevel(), "01.06.15") != 1);
        } // <-- end if selection != null

    }

    /**
     * Collapses the whole tree by running CollapseSelected on the root leaf alone.
     */
    public void CollapseOnRoot()
    {
        trace.println("CollapseOnRoot");
        CollapseSelected(new PELeaf[]{_rootNode});
    }

    /**
     * Collapses the filtered leaves onto their fathers, all or nothing: if any one has no father
     * or has leaf type 8, none is collapsed. For three leaves where the second is the root, the
     * whole batch is dropped.
     */
    public void CollapseOnFather(PELeaf[] selection)
    {
        trace.println("CollapseOnFather");
        int size = 0;
        // Same version test as CollapseSelected: the flag is true when compare returns 1 against
        // "01.06.15".
        PELeaf[] selectedLeaves = vpmDataServices
                .FilterNodeToCollapse(
                        selection,
                        versionComparator.compare(vpmDataServices
                                .getVPMLevel(), "01.06.15") == 1);
        if (selectedLeaves != null && selectedLeaves.length > 0) {
            trace.println("CollapseOnFather nb selected leafs="
                    + selectedLeaves.length);

            for (int i = 0; i < selectedLeaves.length; i++) {
                if (selectedLeaves[i].getFather() == null
                        || (vpmTreeServices.getLeafType(selectedLeaves[i]) == 8)) {
                    selectedLeaves = null;
                    break;
                }
            }

            if (selectedLeaves != null) {
                trace.println("CollapseOnFather collapse selection(selected leafs, 'true')");
                // The true argument selects the collapse-on-father variant of CollapseSelection.
                CollapseNode.CollapseSelection(selectedLeaves, true);

                // After collapsing, the whole tree is refreshed from the root, not just the
                // collapsed branches.
                VPM1PSNTreeNode treeRoot = (VPM1PSNTreeNode) _rootNode
                        .getSystemProperty("PSNRep");
                treeRoot.refresh();
                treeRoot.updateFromPELeaf(true, true);
                repaint();
            }
            else
                trace.println("CollapseOnFather nothing to collapse");
        }
        else
            trace.println("CollapseOnFather nothing to collapse");
    }

    /**
     * Replaces the graph selection with the tree nodes of leaves; null or empty input just clears
     * it. Focus is set only when exactly one leaf is given, and leaves with no "PSNRep" node are
     * skipped without error.
     */
    public void setSelection(PELeaf[] leaves, boolean focus)
    {
        _treeGraph.reinitSel();

        int size = 0;
        if (leaves != null)
            size = leaves.length;

        if (size == 0) {
            _treeGraph.reinitSel();
            return;
        }

        for (int i = 0; i < size; i++) {
            VPM1PSNTreeNode node = (VPM1PSNTreeNode)leaves[i].getSystemProperty("PSNRep");
            if (node != null) {
                // With one leaf, focus is set before it is added to the selection; focus false
                // leaves the view where it is.
                if (size == 1)
                    _treeGraph.setFocus(node, focus);
                _treeGraph.addSelection(node);
            }
        }
    }

    /**
     * Expands a node to level more depths. A collapsed node is reset and loaded; an expanded one
     * passes level minus one to its children. Example: level 2 on an open node A with a collapsed
     * child B calls expandNode(B, 1), loading one level under B.
     */
    private void expandNodeInSubAssembly(VPM1PSNTreeNode node, int level,
            String limit)
    {
        // Stops the recursion: children of a level-1 call receive 0.
        if (level <= 0)
            return;

        // All-levels requests skip the walk and reload the node to full depth, dropping the
        // children it had.
        if (level == ALL_LEVEL) {
            node.setNoChildren();
            expandNode(node, level, limit);
            return;
        }

        if (node.isExpanded()) {
            VPMTreeNode[] children = node.getChildren();
            if (children != null) {
                int newLevel = level;
                // UP_TO_LEVEL is kept as is at every depth; any other value counts down by one.
                if (newLevel == UP_TO_LEVEL)
                    newLevel = UP_TO_LEVEL;
                else
                    newLevel = newLevel - 1;

                for (int i = 0; i < children.length; i++) {
                    if (children[i] instanceof VPM1PSNTreeNode) {
                        expandNodeInSubAssembly((VPM1PSNTreeNode) children[i],
                                newLevel, limit);
                    }
                    else if (children[i] instanceof VPMTreeNode) {
                        // Assembly placeholders are expanded with the caller's level, not the
                        // decremented one, and their father's expand status is reset to 0.
                        if (children[i].getLabel() == assemblyLabel) {
                            VPM1PSNTreeNode father = (VPM1PSNTreeNode)children[i].getFather();
                            ExpandAssemblyNode(father, level,
                                    getExpandUpToCriterion());
                            vpmTreeServices.setExpandStatus((PENode)father.getPELeaf(),
                                    0);
                            father.updateFromPELeaf(true, true);
                        }
                    }
                }
            }
        }
        else {
            node.setNoChildren();
            expandNode(node, level, limit);
        }
    }

    /**
     * Lets vpmTreeServices expand the assembly one step, then loads each returned leaf level minus
     * one deeper and re-sorts the node's PENode children in place. Level 3 loads each child to
     * depth 2; ALL_LEVEL gives 1023. Returns null.
     */
    public PELeaf[] ExpandAssemblyNode(VPM1PSNTreeNode node, int level,
            String limit)
    {
        PELeaf[] expandingLeaves = vpmTreeServices.ExpandAssemblyNode(node
                .getPELeaf(), level, limit);
        if (expandingLeaves != null && expandingLeaves.length > 0) {
            // With level 1, the first step is enough and no deeper loading is done.
            if (level > 1) {
                for (int j = 0; j < expandingLeaves.length; j++)
                    expand(expandingLeaves[j], level - 1, limit);
            }
        }

        PELeaf root = node.getPELeaf();
        if (root instanceof PENode) {
            PELeaf[] children = ((PENode) root).getChildren();
            // The children are sorted with mixSortBy and written back with setChildren, so the
            // display order follows the sorter.
            ClassicVPM1Sorter.mixSortBy(children, true, "");
            ((PENode) root).setChildren(children);
        }

        return null;
    }

    /**
     * Records the current selection as PELeaf objects, loads node to the given depth, redraws it,
     * then merges any selection left in dataObjectStore under TreeServices.expandSelectionKey.
     */
    public void expandNode(VPM1PSNTreeNode node, int level, String limit)
    {
        ArrayList selections = _treeGraph.getSelection();
        PELeaf expandSelectedLeaves[] = null;
        Vector expandSelected = new Vector();
        for (int i = 0; selections != null && i < selections.size(); i++) {
            Object treeNode = selections.get(i);
            // Selection entries may be tree nodes or leaves; tree nodes are reduced to their
            // PELeaf and anything else is ignored.
            if (treeNode instanceof VPM1PSNTreeNode)
                expandSelected.add(((VPM1PSNTreeNode) treeNode).getPELeaf());
            else if (treeNode instanceof PELeaf || treeNode instanceof PENode)
                expandSelected.add(treeNode);
        }
        expandSelectedLeaves = new PELeaf[expandSelected.size()];
        expandSelected.copyInto(expandSelectedLeaves);

        expand(node.getPELeaf(), level, limit);
        // Rebuilds the tree node from its freshly loaded PELeaf.
        node.updateFromPELeaf(false, true);

        repaint();

        String expandSelectionKey = TreeServices.expandSelectionKey;
        try {
            if (expandSelectionKey != null) {
                PELeaf[] selectedLeaves = (PELeaf[])dataObjectStore
                        .get(expandSelectionKey);
                // The stored entry and the key are cleared before use, so a later expansion does
                // not apply the same selection again.
                dataObjectStore.remove(expandSelectionKey);
                TreeServices.expandSelectionKey = null;
                // expandSelectedLeaves is always a non-null array here, so the merge branch runs:
                // 2 earlier selections plus 3 stored leaves give 5, earlier ones first, selected
                // without focus.
                if (expandSelectedLeaves != null) {
                    PELeaf[] leaves = new PELeaf[selectedLeaves.length
                                                 + expandSelectedLeaves.length];
                    System.arraycopy(expandSelectedLeaves, 0, leaves, 0,
                            expandSelectedLeaves.length);
                    System.arraycopy(selectedLeaves, 0, leaves,
                            expandSelectedLeaves.length, selectedLeaves.length);
                    setSelection(leaves, false);
                }
                else
                    setSelection(selectedLeaves, false);
            }
        }
        catch (RuntimeException e) {
            // For example a stored value that is not a PELeaf[] throws ClassCastException, which
            // lands here and is printed.
            e.printStackTrace();
        }
    }

    /**
     * Loads leaf, then, if loading left nodes under "NodeToRefreshKey", removes the entry and has
     * vpmTreeServices refresh those nodes once.
     */
    public void expand(PELeaf leaf, int level, String limit)
    {
        expand2(leaf, level, limit);

        if (dataObjectStore.get("NodeToRefreshKey") != null) {
            PELeaf[] nodesToRefresh = (PELeaf[])dataObjectStore
                    .get("NodeToRefreshKey");
            dataObjectStore.remove("NodeToRefreshKey");
            vpmTreeServices.RefreshPSN(nodesToRefresh);
        }
    }

    /**
     * Loads leaf to the given depth through the shared DataDriverManager, with explode set to true
     * and the given limit.
     */
    public void expand2(PELeaf leaf, int level, String limit)
    {
        DataDriverManager driverManager = (DataDriverManager) DataGlobalDirectoryServer
                .get("DataDriverManager");
        driverManager
                .navigateObject2(leaf, null, level, true, limit);
    }

    /**
     * Returns null, so every limit passed from this dialog is null.
     */
    private String getExpandUpToCriterion()
    {
        return null;
    }

    /**
     * Maps the Choice index to its depth; with no selection (index -1) or an index past the map,
     * index 0 is used, which gives depth 1.
     */
    private int getExpandLevel()
    {
        int i = levelChoice.getSelectedIndex();
        if (i < 0 || i >= levelChoiceMap.size())
            i = 0;
        return ((Integer) levelChoiceMap.get(i)).intValue();
    }

    /**
     * Button 3 updates the bookmark properties panel and returns. A button-0 double click on a
     * structure node expands it, and a button-2 single click makes sure the node is selected. Only
     * button-0 single clicks on other VPMTreeNode objects reach the placeholder and impact
     * handling at the end.
     */
    public void nodeClicked(VPMTreeEvent event)
    {
        trace.println("nodeClicked");
        trace.println("button   = " + event.getClickedButton());
        trace.println("nbClicks = " + event.getClickCount());
        trace.println("object   = " + event.getClickedObject());
        trace.println("is VPM1PSNTreeNode = "+ (event.getClickedObject() instanceof VPM1PSNTreeNode));
        trace.println("is VPMTreeNode     = "+ (event.getClickedObject() instanceof VPMTreeNode));
        trace.println("is x = " + event.getX());
        trace.println("is y = " + event.getY());
        trace.println("is AbsX = " + event.getAbsX());
        trace.println("is AbsY = " + event.getAbsY());

        // Properties are shown only for a single selection; a zero-length or multi-leaf selection
        // leaves the panel as it is.
        if (event.getClickedButton() == 3) {
            try {
                BookmarkTreeManager btm = BookmarkTreeManager.getInstance();
                PELeaf[] leaves = _treeGraph.getSelectionAsPELeaf();
                if (leaves != null && leaves.length == 1) {
                    // The clone, not leaves[0], is filled and given to the properties panel.
                    PELeaf part = (PELeaf) leaves[0].clone();
                    // For CATIA_MODEL and DOC or FEAT types, part info is completed from the
                    // selected leaf's father before display.
                    if (part.getType().getName().equals("CATIA_MODEL")
                            || part.getType().getName().startsWith("DOC")
                            || part.getType().getName().startsWith("FEAT")) {
                        vpmTreeServices.FillPartInfoFromFather(leaves[0].getFather(), part);
                    }
                    ((BookmarkTreeCATlet) btm.getCurrentTreeIF())
                            .updatePropertiesPanel(part);
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // In model preview mode 2 the frame is repainted after the right click.
            if (VPMTreeNode.getModelPreviewMode() == 2)
                repaint();
            return;
        }

        if (event.getClickedObject() instanceof VPM1PSNTreeNode
                && event.getClickCount() == 2
                && event.getClickedButton() == 0) {
            expandNodeInSubAssembly((VPM1PSNTreeNode) event.getClickedObject(),
                    getExpandLevel(), getExpandUpToCriterion());
        }

        // Make sure the clicked node is really selected
        if (event.getClickedObject() instanceof VPM1PSNTreeNode
                && event.getClickCount() == 1
                && event.getClickedButton() == 2) {
            VPMTreeNode node = (VPMTreeNode) event.getClickedObject();
            if (node != null && !node.isSelected()) {
                _treeGraph.reinitSel();
                _treeGraph.addSelection(node);
                _treeGraph.setFocus(node, false);
            } // <-- end if node is selected
        } // <-- end event.

        // Structure nodes have been handled above; the rest deals with placeholder and impact
        // nodes.
        if ((event.getClickedObject() instanceof VPM1PSNTreeNode)) {
            return;
        }

        if (!(event.getClickedObject() instanceof VPMTreeNode)) {
            return;
        }

        if (event.getClickCount() == 1
                && event.getClickedButton() == 0) {
            if (!(event.getClickedObject() instanceof VPMImpactInPSNTreeNode)) {
                VPMTreeNode node = (VPMTreeNode) event.getClickedObject();
                // When the driver of the root is not active, the clicked node is deselected and
                // unfocused and the click is ignored.
                if (!vpmDataServices.isActive(_rootNode.getFrom(), true)) {
                    _treeGraph.removeSelection(node);
                    node.setFocus(false);
                    trace
                            .println("The driver is not valid, so ignoring click on node...");
                    return;
                }
                if (((VPMTreeNode) event.getClickedObject()).getLabel() == activatorLabel) {
                    VPMTreeNode activatorNode = (VPMTreeNode) event.getClickedObject();
                    VPM1PSNTreeNode father = (VPM1PSNTreeNode) activatorNode.getFather();
                    // The activator placeholder is removed from its father before the father is
                    // expanded, so it does not stay among the new children.
                    father.cutChild(activatorNode);
                    expandNodeInSubAssembly(father, getExpandLevel(),
                            getExpandUpToCriterion());
                }
                else if (((VPMTreeNode) event.getClickedObject()).getLabel() == assemblyLabel) {
                    VPM1PSNTreeNode father = (VPM1PSNTreeNode) ((VPMTreeNode) event
                            .getClickedObject()).getFather();
                    ExpandAssemblyNode(father, getExpandLevel(),
                            getExpandUpToCriterion());
                    father.updateFromPELeaf(true, true);

                    // Reapplies the current selection after the assembly expansion; with one leaf
                    // this also sets focus.
                    setSelection(_treeGraph.getSelectionAsPELeaf());

                    repaint();
                }
            }
            else {
                // Impact nodes select the leaves they point to instead of themselves.
                VPMImpactInPSNTreeNode myImpactTreeNode = (VPMImpactInPSNTreeNode) event
                        .getClickedObject();
                setSelection(myImpactTreeNode.getPELeavesToHighlight());
            }
        }
    }

    /**
     * Preview path events are not used by this dialog.
     */
    public void PreviewPathRequested(VPMTreeEvent e)
    {
        // Do nothing
    }

    /**
     * Centres the frame on the screen. A 1920 by 1080 screen and a 600 by 450 frame give a
     * location of 660, 315. Also makes the frame visible and asks for focus.
     */
    public void centerScreen()
    {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2,
                (dim.height - abounds.height) / 2);
        setVisible(true);
        requestFocus();
    }

    /**
     * Also repaints the graph, since it is not the only child of the frame and does not repaint
     * with it by default.
     */
    public void repaint()
    {
        super.repaint();
        trace.println("repaint");
        _treeGraph.repaint();
    }

    /**
     * Refreshes the tree node of aLeaf if the leaf is shown in this tree; leaves without "PSNRep"
     * are ignored.
     */
    public void updateLeaf(PELeaf aLeaf)
    {
        trace.println("updateLeaf - TreeIF");
        VPM1PSNTreeNode node = (VPM1PSNTreeNode) aLeaf
                .getSystemProperty("PSNRep");
        if (node != null) {
            node.refresh();
        }
    }

    /**
     * Refreshes the whole tree from the root and rebuilds it from the root's PELeaf.
     */
    public void update()
    {
        trace.println("update - TreeIF - Not Implemented");
        VPM1PSNTreeNode node = (VPM1PSNTreeNode) _rootNode
                .getSystemProperty("PSNRep");
        node.refresh();
        node.updateFromPELeaf(true, true);
    }

    /**
     * Links are not added here; the call only traces and returns null.
     */
    public PELeaf addLink(PELeaf aParent, PELeaf aChild, boolean theRefresh)
    {
        trace.println("addLink - TreeIF - Not Implemented");
        return null;
    }

    /**
     * Only traces; no link is removed from the tree.
     */
    public void removeLink(PELeaf aLeaf, boolean theRefresh)
    {
        trace.println("removeLink - TreeIF");
    }

    /**
     * Returns null without changing the tree.
     */
    public PELeaf replaceLink(PELeaf anObject, PELeaf aChild, boolean before,
            boolean Ins, boolean update)
    {
        return null;
    }

    /**
     * Opens with ExplodeServer set to true.
     */
    public void openNode(PELeaf aLeaf)
    {
        trace.println("openNode(PELeaf aLeaf) - TreeIF");
        openNode(aLeaf, true);
    }

    /**
     * Loads one level under aLeaf through the DataDriverManager, then redraws the leaf's tree node
     * if it is shown here.
     */
    public void openNode(PELeaf aLeaf, boolean ExplodeServer)
    {
        trace.println("openNode(PELeaf aLeaf, boolean ExplodeServer) - TreeIF");
        trace.println("aLeaf         = " + aLeaf.getName());
        trace.println("ExplodeServer = " + ExplodeServer);
        DataDriverManager driverManager = (DataDriverManager) DataGlobalDirectoryServer
                .get("DataDriverManager");
        driverManager.navigateObject2(aLeaf, null, 1, ExplodeServer,
                null);

        // Refresh the PSN if the node exists in it
        VPM1PSNTreeNode node = (VPM1PSNTreeNode) aLeaf.getSystemProperty("PSNRep");
        if (node != null) {
            node.updateFromPELeaf(true, true);
        }
    }

    /**
     * Same as the three-argument form with displayFlag true.
     */
    public void closeNode(PELeaf aLeaf, boolean clearCacheFlag)
    {
        // Call the version with displayFlag = true
        closeNode(aLeaf, clearCacheFlag, true);
    }

    /**
     * Returns early when the leaf has no tree node. With clearCacheFlag, a PENode loses its loaded
     * children before its tree node is closed with displayFlag.
     */
    public void closeNode(PELeaf aLeaf, boolean clearCacheFlag, boolean displayFlag)
    {
        trace.println("closeNode - TreeIF - clearCache = " + clearCacheFlag);
        VPM1PSNTreeNode node = (VPM1PSNTreeNode) aLeaf
                .getSystemProperty("PSNRep");
        if (node == null) {
            trace.println("closeNode - Cannot retrieve the VPM1PSNTreeNode");
            return;
        }
        if (clearCacheFlag && aLeaf instanceof PENode) {
            ((PENode) aLeaf).setChildren(null);
            trace.println("closeNode - Cache cleared");
        }
        node.close(displayFlag);
    }

    /**
     * Reports false for leaves that have no tree node in this graph.
     */
    public boolean isOpen(PELeaf aLeaf)
    {
        trace.println("isOpen");

        boolean b_isOpen = false;
        VPM1PSNTreeNode node = (VPM1PSNTreeNode)aLeaf.getSystemProperty("PSNRep");
        if (node == null)
        	trace.println("isOpen - Cannot retrieve the VPM1PSNTreeNode");
        else {
        	b_isOpen = node.isOpen();
        	trace.println("return from node.isOpen = " + b_isOpen);
        }
        return b_isOpen;
    }

    /**
     * Closes each leaf, passing displayFlag true only for the last one: three leaves give false,
     * false, true. An empty array closes nothing.
     */
    public void closeNodes(PELeaf[] aLeafs, boolean clearCacheFlag)
    {
        trace.println("closeNodes - TreeIF - clearCache = " + clearCacheFlag);
    	for (int i = 0; i < aLeafs.length; i++)
    		closeNode(aLeafs[i], clearCacheFlag, (i == aLeafs.length - 1));
    	return;
    }

    /**
     * The message is not shown; only a trace line is written.
     */
    public void addMessage(String msg)
    {
        trace.println("addMessage - TreeIF");
    }

    /**
     * Loads aLeaf to level depths, resets and rebuilds its tree node, then refreshes either the
     * nodes stored under "NodeToRefreshKey" or the whole tree from the root.
     */
    public void explode(PELeaf aLeaf, int level)
    {
        trace.println("explode - TreeIF");
        trace.println("aLeaf = " + aLeaf.getName());
        trace.println("level = " + level);
        DataDriverManager driverManager = (DataDriverManager) DataGlobalDirectoryServer
                .get("DataDriverManager");
        driverManager.navigateObject2(aLeaf, null, level, true,
                null);

        // update aLeaf tree representation to take in account new children for
        // all levels >1
        VPM1PSNTreeNode node = (VPM1PSNTreeNode) aLeaf
                .getSystemProperty("PSNRep");
        if (node != null) {
            node.setNoChildren();
            node.updateFromPELeaf(true, true);
            int i = 0;
            // The refresh through RefreshPSN runs when compare returns 2 for the VPM level against
            // "01.06.13", or when a refresh list was stored; otherwise the root is refreshed
            // through updateLeaf.
            boolean allLevels = (versionComparator.compare(vpmDataServices
                    .getVPMLevel(), "01.06.13") == 2);
            if (allLevels
                    || dataObjectStore.get("NodeToRefreshKey") != null) {
                trace.println("expand  Nodes to Refresh");
                PELeaf[] nodesToRefresh = (PELeaf[])dataObjectStore
                        .get("NodeToRefreshKey");
                // The stored list is removed before use so the same nodes are not refreshed again
                // by a later call.
                dataObjectStore.remove("NodeToRefreshKey");

                vpmTreeServices.RefreshPSN(nodesToRefresh);
            }
            else {
                updateLeaf(_rootNode);
            }
        }
    }

    /**
     * Selects with focus, which moves the view to the node when exactly one leaf is given.
     */
    public void setSelection(PELeaf[] leafs)
    {
        setSelection(leafs, true);
    }

    /**
     * Returns the graph's selection as PELeaf objects; this is what BookmarkTreeManager gets
     * through TreeIF.
     */
    public PELeaf[] getSelection()
    {
        trace.println("getSelection - TreeIF");
        return _treeGraph.getSelectionAsPELeaf();
    }

    /**
     * Commit and rollback icons are not shown in this dialog, so the count is ignored.
     */
    @Override
    public void updateCommitAndRollbackIcons(int iCount)
    {
    }
}
