/*
 * Builds a dialog with three tabs, Rules, Packages and Compatibility matrices, above a single Done
 * button. The Rules and Packages tabs share one shape: a bordered top panel with a "Dictionary of"
 * label, a combo box and a row of Import, New, Delete, Rename and Edit buttons, over a sortable
 * single-selection table. The matrix tab swaps the lone table for a vertical split: a matrix table
 * on top, and below it a panel with New, Delete and Edit buttons over an option-set table. The
 * constructor runs initComponents, which stores every component in a protected field. No
 * listeners, combo items or table data are set here.
 */
package com.lanvebex.vpm1.rulemgr.view.form;

import com.lanvebex.vpm1.rulemgr.model.CfgObjectListModel;
import com.lanvebex.vpm1.rulemgr.model.CfgOptionSetListModel;

/**
 * Form to manage the rules, packages and compatibility matrices.
 */
public class RuleMgrForm extends javax.swing.JDialog {
    /**
     * Creates new form RuleMgrForm
     * @param parent the owner frame
     * @param modal whether the dialog is modal
     */
    public RuleMgrForm(java.awt.Frame parent, boolean modal) {
        // A Frame owner keeps the dialog tied to that window, and when modal is true, showing the
        // dialog blocks input to other windows until it closes.
        super( parent, modal);
        // After this call every protected field holds a live component, so subclasses can attach
        // handlers once the super constructor returns.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // All components are created before any layout code runs, because later panels are added
        // into earlier ones and a null child would fail at add time.
        _tabbedPane = new javax.swing.JTabbedPane();
        _rulePane = new javax.swing.JPanel();
        _topPane = new javax.swing.JPanel();
        _ruleDictLabel = new javax.swing.JLabel();
        _ruleDictCombo = new javax.swing.JComboBox();
        _commandPane = new javax.swing.JPanel();
        _ruleImportButton = new OButton();
        _ruleNewButton = new OButton();
        _ruleDeleteButton = new OButton();
        _ruleRenameButton = new OButton();
        _ruleEditButton = new OButton();
        _ruleScrollPane = new javax.swing.JScrollPane();
        _ruleList = new javax.swing.JTable();
        _packagePane = new javax.swing.JPanel();
        _topPane1 = new javax.swing.JPanel();
        _packageDictLabel = new javax.swing.JLabel();
        _packageDictCombo = new javax.swing.JComboBox();
        _commandPane1 = new javax.swing.JPanel();
        _packageImportButton = new OButton();
        _packageNewButton = new OButton();
        _packageDeleteButton = new OButton();
        _packageRenameButton = new OButton();
        _packageEditButton = new OButton();
        _packageScrollPane = new javax.swing.JScrollPane();
        _packageList = new javax.swing.JTable();
        _matrixPane = new javax.swing.JPanel();
        _topPane2 = new javax.swing.JPanel();
        _matrixDictLabel = new javax.swing.JLabel();
        _matrixDictCombo = new javax.swing.JComboBox();
        _commandPane2 = new javax.swing.JPanel();
        _matrixImportButton = new OButton();
        _matrixNewButton = new OButton();
        _matrixDeleteButton = new OButton();
        _matrixRenameButton = new OButton();
        _matrixEditButton = new OButton();
        _matrixSplitPane = new javax.swing.JSplitPane();
        _matrixScrollPane = new javax.swing.JScrollPane();
        _matrixList = new javax.swing.JTable();
        _matrixDefPane = new javax.swing.JPanel();
        _commandPane3 = new javax.swing.JPanel();
        _matrixDefNewButton = new OButton();
        _matrixDefDeleteButton = new OButton();
        _matrixDefEditButton = new OButton();
        _matrixDefScrollPane = new javax.swing.JScrollPane();
        _matrixDefList = new javax.swing.JTable();
        _bottomPane = new javax.swing.JPanel();
        _doneButton = new OButton();

        // The content pane uses two rows in column 0: the tabbed pane in row 0, which takes all
        // extra space, and the bottom panel with Done in row 1.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        // Each tab panel uses two rows: the top panel with dictionary and commands in row 0, and
        // the table in row 1.
        _rulePane.setLayout(new java.awt.GridBagLayout());

        _topPane.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        _topPane.setLayout(new java.awt.GridBagLayout());

        // The label sits in column 0 anchored EAST and the combo in column 1 anchored WEST, so the
        // two meet at the column boundary. The insets (top, left, bottom, right) leave 6 pixels
        // from the etched border's top-left corner.
        _ruleDictLabel.setText("Dictionary of");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(6, 6, 3, 3);
        _topPane.add(_ruleDictLabel, gridBagConstraints1);

        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(6, 3, 3, 3);
        // No items are added to the combo here, so it starts empty until other code fills it.
        _topPane.add(_ruleDictCombo, gridBagConstraints2);

        // The command buttons sit in one row of their own grid, in columns 0 to 4 in the order
        // Import, New, Delete, Rename, Edit.
        _commandPane.setLayout(new java.awt.GridBagLayout());

        _ruleImportButton.setText("Import...");
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints3.weightx = 1.0;
        // Inner buttons get 3-pixel side insets. The last button gets a 6-pixel right inset,
        // matching the label's 6-pixel left inset so the row has even outer margins.
        gridBagConstraints3.insets = new java.awt.Insets(3, 3, 5, 3);
        _commandPane.add(_ruleImportButton, gridBagConstraints3);

        _ruleNewButton.setText("New...");
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.insets = new java.awt.Insets(3, 3, 6, 3);
        _commandPane.add(_ruleNewButton, gridBagConstraints4);

        _ruleDeleteButton.setText("Delete...");
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 2;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.insets = new java.awt.Insets(3, 3, 6, 3);
        _commandPane.add(_ruleDeleteButton, gridBagConstraints5);

        _ruleRenameButton.setText("Rename...");
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 3;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints6.weightx = 1.0;
        gridBagConstraints6.insets = new java.awt.Insets(3, 3, 6, 3);
        _commandPane.add(_ruleRenameButton, gridBagConstraints6);

        _ruleEditButton.setText("Edit...");
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 4;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.insets = new java.awt.Insets(3, 3, 6, 6);
        _commandPane.add(_ruleEditButton, gridBagConstraints7);

        // The command row spans both label and combo columns in row 1. Its fill is only VERTICAL
        // and it is anchored WEST, so it keeps its preferred width and stays flush left under the
        // label.
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 1;
        gridBagConstraints8.gridwidth = 2;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints8.weightx = 1.0;
        _topPane.add(_commandPane, gridBagConstraints8);

        // weightx 1.0 here gives column 0 of the tab panel all extra width. weighty stays 0, so
        // the top panel keeps its preferred height when the dialog grows.
        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 0;
        gridBagConstraints9.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints9.weightx = 1.0;
        _rulePane.add(_topPane, gridBagConstraints9);

        _ruleScrollPane.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        // With auto row sorting, JTable installs a row sorter for whichever model is set, so
        // header clicks reorder the view. Once sorted, view row indices no longer match model
        // indices, and a selected row must go through convertRowIndexToModel before it is used
        // against the model.
        _ruleList.setAutoCreateRowSorter(true);
        // Each object tab builds its own CfgObjectListModel instance. The Rules and Packages
        // tables pass a name string and the count 7, and the matrix table passes the count 6.
        _ruleList.setModel(new CfgObjectListModel( "table_rule", 7));
        // Single selection means getSelectedRow returns either -1 or the one chosen row, so code
        // acting on the selection never has to handle several rows.
        _ruleList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        _ruleScrollPane.setViewportView(_ruleList);

        // Only weighty is set, yet the table still widens with the dialog: the column's width
        // comes from the top panel's weightx of 1.0, and fill BOTH stretches the scroll pane into
        // it. weighty 1.0 gives this row all extra height.
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 1;
        gridBagConstraints11.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints11.weighty = 1.0;
        _rulePane.add(_ruleScrollPane, gridBagConstraints11);

        // Tabs are added in order, so index 0 is Rules, 1 is Packages and 2 is Compatibility
        // matrices; any code selecting tabs by index depends on this order.
        _tabbedPane.addTab("Rules", _rulePane);

        // The Packages tab repeats the Rules layout component for component, using the fields
        // suffixed 1 for its top and command panels.
        _packagePane.setLayout(new java.awt.GridBagLayout());

        _topPane1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        _topPane1.setLayout(new java.awt.GridBagLayout());

        _packageDictLabel.setText("Dictionary of");
        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 0;
        gridBagConstraints12.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints12.insets = new java.awt.Insets(6, 6, 3, 3);
        _topPane1.add(_packageDictLabel, gridBagConstraints12);

        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = 1;
        gridBagConstraints13.gridy = 0;
        gridBagConstraints13.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints13.insets = new java.awt.Insets(6, 3, 3, 3);
        _topPane1.add(_packageDictCombo, gridBagConstraints13);

        _commandPane1.setLayout(new java.awt.GridBagLayout());

        _packageImportButton.setText("Import...");
        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 0;
        gridBagConstraints14.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints14.weightx = 1.0;
        gridBagConstraints14.insets = new java.awt.Insets(3, 3, 5, 3);
        _commandPane1.add(_packageImportButton, gridBagConstraints14);

        _packageNewButton.setText("New...");
        java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridx = 1;
        gridBagConstraints15.gridy = 0;
        gridBagConstraints15.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints15.weightx = 1.0;
        gridBagConstraints15.insets = new java.awt.Insets(3, 3, 6, 3);
        _commandPane1.add(_packageNewButton, gridBagConstraints15);

        _packageDeleteButton.setText("Delete...");
        java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.gridx = 2;
        gridBagConstraints16.gridy = 0;
        gridBagConstraints16.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints16.weightx = 1.0;
        gridBagConstraints16.insets = new java.awt.Insets(3, 3, 6, 3);
        _commandPane1.add(_packageDeleteButton, gridBagConstraints16);

        _packageRenameButton.setText("Rename...");
        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.gridx = 3;
        gridBagConstraints17.gridy = 0;
        gridBagConstraints17.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints17.weightx = 1.0;
        gridBagConstraints17.insets = new java.awt.Insets(3, 3, 6, 3);
        _commandPane1.add(_packageRenameButton, gridBagConstraints17);

        _packageEditButton.setText("Edit...");
        java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
        gridBagConstraints18.gridx = 4;
        gridBagConstraints18.gridy = 0;
        gridBagConstraints18.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints18.weightx = 1.0;
        gridBagConstraints18.insets = new java.awt.Insets(3, 3, 6, 6);
        _commandPane1.add(_packageEditButton, gridBagConstraints18);

        java.awt.GridBagConstraints gridBagConstraints19 = new java.awt.GridBagConstraints();
        gridBagConstraints19.gridx = 0;
        gridBagConstraints19.gridy = 1;
        gridBagConstraints19.gridwidth = 2;
        gridBagConstraints19.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints19.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints19.weightx = 1.0;
        // The command row again spans two columns, held at its preferred width and aligned left
        // under the dictionary label.
        _topPane1.add(_commandPane1, gridBagConstraints19);

        java.awt.GridBagConstraints gridBagConstraints20 = new java.awt.GridBagConstraints();
        gridBagConstraints20.gridx = 0;
        gridBagConstraints20.gridy = 0;
        gridBagConstraints20.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints20.weightx = 1.0;
        _packagePane.add(_topPane1, gridBagConstraints20);

        _packageScrollPane.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        _packageList.setAutoCreateRowSorter(true);
        // This table gets a model separate from the Rules table, differing only in the name string
        // passed.
        _packageList.setModel(new CfgObjectListModel( "table_package", 7));
        _packageList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        _packageScrollPane.setViewportView(_packageList);

        java.awt.GridBagConstraints gridBagConstraints21 = new java.awt.GridBagConstraints();
        gridBagConstraints21.gridx = 0;
        gridBagConstraints21.gridy = 1;
        gridBagConstraints21.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints21.weighty = 1.0;
        // As on the Rules tab, this row gets all extra height and takes its width from the top
        // panel's column weight.
        _packagePane.add(_packageScrollPane, gridBagConstraints21);

        _tabbedPane.addTab("Packages", _packagePane);

        // The matrix tab keeps the same top panel layout, with fields suffixed 2, but row 1 holds
        // a split pane instead of a single table.
        _matrixPane.setLayout(new java.awt.GridBagLayout());

        _topPane2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        _topPane2.setLayout(new java.awt.GridBagLayout());

        _matrixDictLabel.setText("Dictionary of");
        java.awt.GridBagConstraints gridBagConstraints22 = new java.awt.GridBagConstraints();
        gridBagConstraints22.gridx = 0;
        gridBagConstraints22.gridy = 0;
        gridBagConstraints22.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints22.insets = new java.awt.Insets(6, 6, 3, 3);
        _topPane2.add(_matrixDictLabel, gridBagConstraints22);

        java.awt.GridBagConstraints gridBagConstraints23 = new java.awt.GridBagConstraints();
        gridBagConstraints23.gridx = 1;
        gridBagConstraints23.gridy = 0;
        gridBagConstraints23.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints23.insets = new java.awt.Insets(6, 3, 3, 3);
        _topPane2.add(_matrixDictCombo, gridBagConstraints23);

        _commandPane2.setLayout(new java.awt.GridBagLayout());

        _matrixImportButton.setText("Import...");
        java.awt.GridBagConstraints gridBagConstraints24 = new java.awt.GridBagConstraints();
        gridBagConstraints24.gridx = 0;
        gridBagConstraints24.gridy = 0;
        gridBagConstraints24.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints24.weightx = 1.0;
        gridBagConstraints24.insets = new java.awt.Insets(3, 3, 5, 3);
        _commandPane2.add(_matrixImportButton, gridBagConstraints24);

        _matrixNewButton.setText("New...");
        java.awt.GridBagConstraints gridBagConstraints25 = new java.awt.GridBagConstraints();
        gridBagConstraints25.gridx = 1;
        gridBagConstraints25.gridy = 0;
        gridBagConstraints25.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints25.weightx = 1.0;
        gridBagConstraints25.insets = new java.awt.Insets(3, 3, 6, 3);
        _commandPane2.add(_matrixNewButton, gridBagConstraints25);

        _matrixDeleteButton.setText("Delete...");
        java.awt.GridBagConstraints gridBagConstraints26 = new java.awt.GridBagConstraints();
        gridBagConstraints26.gridx = 2;
        gridBagConstraints26.gridy = 0;
        gridBagConstraints26.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints26.weightx = 1.0;
        gridBagConstraints26.insets = new java.awt.Insets(3, 3, 6, 3);
        _commandPane2.add(_matrixDeleteButton, gridBagConstraints26);

        _matrixRenameButton.setText("Rename...");
        java.awt.GridBagConstraints gridBagConstraints27 = new java.awt.GridBagConstraints();
        gridBagConstraints27.gridx = 3;
        gridBagConstraints27.gridy = 0;
        gridBagConstraints27.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints27.weightx = 1.0;
        gridBagConstraints27.insets = new java.awt.Insets(3, 3, 6, 3);
        _commandPane2.add(_matrixRenameButton, gridBagConstraints27);

        _matrixEditButton.setText("Edit...");
        java.awt.GridBagConstraints gridBagConstraints28 = new java.awt.GridBagConstraints();
        gridBagConstraints28.gridx = 4;
        gridBagConstraints28.gridy = 0;
        gridBagConstraints28.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints28.weightx = 1.0;
        gridBagConstraints28.insets = new java.awt.Insets(3, 3, 6, 6);
        _commandPane2.add(_matrixEditButton, gridBagConstraints28);

        java.awt.GridBagConstraints gridBagConstraints29 = new java.awt.GridBagConstraints();
        gridBagConstraints29.gridx = 0;
        gridBagConstraints29.gridy = 1;
        gridBagConstraints29.gridwidth = 2;
        gridBagConstraints29.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints29.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints29.weightx = 1.0;
        // This matches the command-row placement of the other two tabs, spanning two columns at
        // preferred width.
        _topPane2.add(_commandPane2, gridBagConstraints29);

        java.awt.GridBagConstraints gridBagConstraints30 = new java.awt.GridBagConstraints();
        gridBagConstraints30.gridx = 0;
        gridBagConstraints30.gridy = 0;
        gridBagConstraints30.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints30.weightx = 1.0;
        _matrixPane.add(_topPane2, gridBagConstraints30);

        // Removing the split pane's own border leaves only the titled borders of its two halves
        // visible.
        _matrixSplitPane.setBorder(null);
        // The divider is 3 pixels thick, narrower than the look-and-feel default, but the user can
        // still drag it.
        _matrixSplitPane.setDividerSize(3);
        // In a vertical split, setLeftComponent places its component on top and setRightComponent
        // places its component below.
        _matrixSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 0.5 splits any size change evenly. For example, if the split pane
        // grows by 200 pixels, the matrix list and the definition panel each gain 100.
        _matrixSplitPane.setResizeWeight(0.5);

        // The titled etched border labels the upper half as the matrix list.
        _matrixScrollPane.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Matrices"));

       _matrixList.setAutoCreateRowSorter(true);
       // This model also gets the auto row sorter and single selection set just before and after
       // it, like the other two object tables.
       _matrixList.setModel(new CfgObjectListModel( "table_matrix", 6));
       _matrixList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
       _matrixScrollPane.setViewportView(_matrixList);

       // This puts the matrix table in the top half of the vertical split.
       _matrixSplitPane.setLeftComponent(_matrixScrollPane);

       // The lower half is a panel of its own, so its command row and table can be laid out
       // together with GridBagLayout.
       _matrixDefPane.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "MatrixX"));
       _matrixDefPane.setLayout(new java.awt.GridBagLayout());

       _commandPane3.setLayout(new java.awt.GridBagLayout());

       _matrixDefNewButton.setText("New...");
       // The three buttons use gridx 1, 2 and 4, the same columns New, Delete and Edit use in the
       // other command rows. GridBagLayout gives empty columns zero width, so the buttons still
       // sit side by side.
       java.awt.GridBagConstraints gridBagConstraints31 = new java.awt.GridBagConstraints();
       gridBagConstraints31.gridx = 1;
       gridBagConstraints31.gridy = 0;
       gridBagConstraints31.anchor = java.awt.GridBagConstraints.WEST;
       gridBagConstraints31.weightx = 1.0;
       gridBagConstraints31.insets = new java.awt.Insets(3, 3, 6, 3);
       _commandPane3.add(_matrixDefNewButton, gridBagConstraints31);

       _matrixDefDeleteButton.setText("Delete...");
       java.awt.GridBagConstraints gridBagConstraints32 = new java.awt.GridBagConstraints();
       gridBagConstraints32.gridx = 2;
       gridBagConstraints32.gridy = 0;
       gridBagConstraints32.anchor = java.awt.GridBagConstraints.WEST;
       gridBagConstraints32.weightx = 1.0;
       gridBagConstraints32.insets = new java.awt.Insets(3, 3, 6, 3);
       _commandPane3.add(_matrixDefDeleteButton, gridBagConstraints32);

       _matrixDefEditButton.setText("Edit...");
       java.awt.GridBagConstraints gridBagConstraints33 = new java.awt.GridBagConstraints();
       gridBagConstraints33.gridx = 4;
       gridBagConstraints33.gridy = 0;
       gridBagConstraints33.anchor = java.awt.GridBagConstraints.WEST;
       gridBagConstraints33.weightx = 1.0;
       gridBagConstraints33.insets = new java.awt.Insets(3, 3, 6, 6);
       _commandPane3.add(_matrixDefEditButton, gridBagConstraints33);

       // Here the command row goes in row 0 of the definition panel, directly above the option-set
       // table, and again keeps its preferred width at the left.
       java.awt.GridBagConstraints gridBagConstraints34 = new java.awt.GridBagConstraints();
       gridBagConstraints34.gridx = 0;
       gridBagConstraints34.gridy = 0;
       gridBagConstraints34.gridwidth = 2;
       gridBagConstraints34.fill = java.awt.GridBagConstraints.VERTICAL;
       gridBagConstraints34.anchor = java.awt.GridBagConstraints.WEST;
       gridBagConstraints34.weightx = 1.0;
       _matrixDefPane.add(_commandPane3, gridBagConstraints34);

      _matrixDefList.setAutoCreateRowSorter(true);
      // This table uses CfgOptionSetListModel rather than the object-list model of the other three
      // tables, and is built with no arguments.
      _matrixDefList.setModel(new CfgOptionSetListModel());
      // With auto-resize off, columns keep their own widths instead of shrinking to fit. When
      // their total exceeds the viewport, the scroll pane shows a horizontal scrollbar.
      _matrixDefList.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
      _matrixDefList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
      _matrixDefScrollPane.setViewportView(_matrixDefList);

      // Both weights are 1.0, so the option-set table takes all extra width and height inside the
      // lower panel, while the command row stays at its preferred size.
      java.awt.GridBagConstraints gridBagConstraints36 = new java.awt.GridBagConstraints();
      gridBagConstraints36.gridx = 0;
      gridBagConstraints36.gridy = 1;
      gridBagConstraints36.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints36.weightx = 1.0;
      gridBagConstraints36.weighty = 1.0;
      _matrixDefPane.add(_matrixDefScrollPane, gridBagConstraints36);

      // This puts the definition panel in the bottom half of the split.
      _matrixSplitPane.setRightComponent(_matrixDefPane);

      // The split pane takes all extra height of the matrix tab. Its width follows column 0, which
      // the top panel's weightx widens.
      java.awt.GridBagConstraints gridBagConstraints37 = new java.awt.GridBagConstraints();
      gridBagConstraints37.gridx = 0;
      gridBagConstraints37.gridy = 1;
      gridBagConstraints37.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints37.weighty = 1.0;
      _matrixPane.add(_matrixSplitPane, gridBagConstraints37);

      // This third tab, at index 2, holds the matrix list and its option-set definitions.
      _tabbedPane.addTab("Compatibility matrices", _matrixPane);

      // With weights of 1.0 on both axes, the tabbed pane receives every extra pixel of the
      // content pane, so resizing the dialog resizes only the tabs.
      java.awt.GridBagConstraints gridBagConstraints38 = new java.awt.GridBagConstraints();
      gridBagConstraints38.gridx = 0;
      gridBagConstraints38.gridy = 0;
      gridBagConstraints38.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints38.weightx = 1.0;
      gridBagConstraints38.weighty = 1.0;
      getContentPane().add(_tabbedPane, gridBagConstraints38);

      _bottomPane.setLayout(new java.awt.GridBagLayout());

      _doneButton.setText("Done");
      // Done's cell is the only weighted column in the bottom panel, so it takes all extra width.
      // The EAST anchor then pushes the button to the right edge, 6 pixels in from each side.
      java.awt.GridBagConstraints gridBagConstraints39 = new java.awt.GridBagConstraints();
      gridBagConstraints39.anchor = java.awt.GridBagConstraints.EAST;
      gridBagConstraints39.weightx = 0.1;
      gridBagConstraints39.insets = new java.awt.Insets(6, 6, 6, 6);
      _bottomPane.add(_doneButton, gridBagConstraints39);

      // Row 1 has no vertical weight, so the bottom panel keeps its preferred height. HORIZONTAL
      // fill stretches it across the full width, which lets the Done button reach the right edge.
      java.awt.GridBagConstraints gridBagConstraints40 = new java.awt.GridBagConstraints();
      gridBagConstraints40.gridx = 0;
      gridBagConstraints40.gridy = 1;
      gridBagConstraints40.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints40.weightx = 1.0;
      getContentPane().add(_bottomPane, gridBagConstraints40);

      // pack runs last so the dialog is sized from the preferred sizes of the complete component
      // tree, including all three tabs.
      pack();
  }
    
    
   /**
    * Every field is assigned only in initComponents and is never reassigned here. They are
    * protected so subclasses and classes in this package can wire listeners, fill the combos and
    * load the tables.
    */
   protected javax.swing.JPanel _bottomPane;
   protected javax.swing.JPanel _commandPane;
   protected javax.swing.JPanel _commandPane1;
   protected javax.swing.JPanel _commandPane2;
   protected javax.swing.JPanel _commandPane3;
   protected OButton _doneButton;
   protected OButton _matrixDefDeleteButton;
   protected OButton _matrixDefEditButton;
   protected javax.swing.JTable _matrixDefList;
   protected OButton _matrixDefNewButton;
   protected javax.swing.JPanel _matrixDefPane;
   protected javax.swing.JScrollPane _matrixDefScrollPane;
   protected OButton _matrixDeleteButton;
   protected javax.swing.JComboBox _matrixDictCombo;
   protected javax.swing.JLabel _matrixDictLabel;
   protected OButton _matrixEditButton;
   protected OButton _matrixImportButton;
   protected javax.swing.JTable _matrixList;
   protected OButton _matrixNewButton;
   protected javax.swing.JPanel _matrixPane;
   protected OButton _matrixRenameButton;
   protected javax.swing.JScrollPane _matrixScrollPane;
   protected javax.swing.JSplitPane _matrixSplitPane;
   protected OButton _packageDeleteButton;
   protected javax.swing.JComboBox _packageDictCombo;
   protected javax.swing.JLabel _packageDictLabel;
   protected OButton _packageEditButton;
   protected OButton _packageImportButton;
   protected javax.swing.JTable _packageList;
   protected OButton _packageNewButton;
   protected javax.swing.JPanel _packagePane;
   protected OButton _packageRenameButton;
   protected javax.swing.JScrollPane _packageScrollPane;
   protected OButton _ruleDeleteButton;
   protected javax.swing.JComboBox _ruleDictCombo;
   protected javax.swing.JLabel _ruleDictLabel;
   protected OButton _ruleEditButton;
   protected OButton _ruleImportButton;
   protected javax.swing.JTable _ruleList;
   protected OButton _ruleNewButton;
   protected javax.swing.JPanel _rulePane;
   protected OButton _ruleRenameButton;
   protected javax.swing.JScrollPane _ruleScrollPane;
   protected javax.swing.JTabbedPane _tabbedPane;
   protected javax.swing.JPanel _topPane;
   protected javax.swing.JPanel _topPane1;
   protected javax.swing.JPanel _topPane2;
    
    
}
