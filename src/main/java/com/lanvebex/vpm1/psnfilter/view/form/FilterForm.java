/*
 * Lays out a Swing dialog for a product structure filter: a file row on top, then query, volume,
 * configuration, user filter and operation sections, and a row of dialog buttons. Each section is
 * a panel whose row 0 holds a TitlePane and whose row 1 holds a panel with the section widgets.
 * All widgets are protected fields, reachable once the constructor returns. Here the widgets are
 * only created, labelled, placed and sized: none gets items, models, listeners or actions, and
 * closing the window only hides the dialog.
 */
package com.lanvebex.vpm1.psnfilter.view.form;

/**
 * Dialog to define the filter of a product structure: the settings file, then five
 * collapsible sections (query, volume, configuration, user filters, operation), each
 * made of a title pane and a panel holding its widgets, and the dialog buttons.
 */
public class FilterForm extends javax.swing.JDialog {
    
    /**
     * Creates new form FilterForm
     * @param parent the owner
     * @param modal whether the dialog is modal
     */
    public FilterForm(java.awt.Frame parent, boolean modal) {
        // Every protected widget field stays null until initComponents has run here.
        super(parent, modal);
        initComponents();
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Every widget is created before any is placed. Combos, lists and spinners get no items or
        // models, so the combos and the zone list start empty. Each spinner has the default Swing
        // number model, an integer starting at 0 with no bounds.
        _filePane = new javax.swing.JPanel();
        _fileLabel = new javax.swing.JLabel();
        _fileText = new javax.swing.JTextField();
        _fileLoadButton = new OButton();
        _fileSaveButton = new OButton();
        _queryPane = new javax.swing.JPanel();
        _queryTitlePane = new TitlePane();
        _queryCollapsiblePane = new javax.swing.JPanel();
        _queryOperLabel = new javax.swing.JLabel();
        _queryOperCombo = new javax.swing.JComboBox();
        _queryModeCombo = new javax.swing.JComboBox();
        _queryCombo = new javax.swing.JComboBox();
        _queryCustomButton = new OButton();
        _queryClearButton = new OButton();
        _queryListSPane = new javax.swing.JScrollPane();
        _queryListPane = new javax.swing.JPanel();
        _volumePane = new javax.swing.JPanel();
        _volumeTitlePane = new TitlePane();
        _volumeCollapsiblePane = new javax.swing.JPanel();
        _zoneList = new javax.swing.JList();
        _zoneSPane = new javax.swing.JScrollPane();
        _modeLabel = new javax.swing.JLabel();
        _modeCombo = new javax.swing.JComboBox();
        _algoLabel = new javax.swing.JLabel();
        _algoCombo = new javax.swing.JComboBox();
        _unitLabel = new javax.swing.JLabel();
        _unitCombo = new javax.swing.JComboBox();
        _clearanceLabel = new javax.swing.JLabel();
        _clearanceText = new javax.swing.JTextField();
        _wobbCheckBox = new javax.swing.JCheckBox();
        _xminLabel = new javax.swing.JLabel();
        _xminSpinner = new javax.swing.JSpinner();
        _yminLabel = new javax.swing.JLabel();
        _yminSpinner = new javax.swing.JSpinner();
        _zminLabel = new javax.swing.JLabel();
        _zminSpinner = new javax.swing.JSpinner();
        _xmaxLabel = new javax.swing.JLabel();
        _xmaxSpinner = new javax.swing.JSpinner();
        _ymaxLabel = new javax.swing.JLabel();
        _ymaxSpinner = new javax.swing.JSpinner();
        _zmaxLabel = new javax.swing.JLabel();
        _zmaxSpinner = new javax.swing.JSpinner();
        _volumeButtonPane = new javax.swing.JPanel();
        _pasteVolButton = new OButton();
        _pasteSpmButton = new OButton();
        _clearVolButton = new OButton();
        _configPane = new javax.swing.JPanel();
        _configTitlePane = new TitlePane();
        _configCollapsiblePane = new javax.swing.JPanel();
        _configCombo = new javax.swing.JComboBox();
        _configHandlerCombo = new javax.swing.JComboBox();
        _configCustomButton = new OButton();
        _configClearButton = new OButton();
        _configListSPane = new javax.swing.JScrollPane();
        _configListPane = new javax.swing.JPanel();
        _userFilterPane = new javax.swing.JPanel();
        _userFilterTitlePane = new TitlePane();
        _userFilterCollapsiblePane = new javax.swing.JPanel();
        _userFilterListPane = new javax.swing.JPanel();
        _userFilterResetButton = new OButton();
        _operationPane = new javax.swing.JPanel();
        _operationTitlePane = new TitlePane();
        _operationCollapsiblePane = new javax.swing.JPanel();
        _expandButton = new javax.swing.JRadioButton();
        // A ButtonGroup, not a component. It receives the two radio buttons only when they are
        // laid out below.
        _operationGroup = new javax.swing.ButtonGroup();
        _expandCombo = new javax.swing.JComboBox();
        _searchButton = new javax.swing.JRadioButton();
        _searchPasteButton = new OButton();
        _searchRemoveButton = new OButton();
        _searchSPane = new javax.swing.JScrollPane();
        _searchPane = new javax.swing.JPanel();
        _buttonPane = new javax.swing.JPanel();
        _okButton = new OButton();
        _cancelButton = new OButton();
        _saveDefaultsButton = new OButton();

        // Closing only hides the dialog, so it keeps every widget and value and can be shown again
        // unchanged.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        // The content pane is one column of seven rows: file 0, query 1, volume 2, configuration
        // 3, user filter 4, operation 5, buttons 6. Every row has weighty 0. When the dialog is
        // taller than packed, the rows keep their height and GridBagLayout centres the whole block
        // vertically.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        // The file row is the only block with a titled border. It is one grid row holding the
        // label, the text field, Load and Save.
        _filePane.setBorder(javax.swing.BorderFactory.createTitledBorder("File"));
        _filePane.setLayout(new java.awt.GridBagLayout());

        _fileLabel.setText("File:");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.gridwidth = 1;
        // Widget cells get a 3-pixel gap on every side, so neighbouring widgets sit 6 pixels
        // apart. Only the title panes use zero insets.
        gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
        _filePane.add(_fileLabel, gridBagConstraints1);

        // 30 columns sets the preferred width pack uses. Its weightx of 1 makes the field the only
        // cell of this row that widens with the dialog.
        _fileText.setColumns(30);
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.gridwidth = 1;
        gridBagConstraints2.insets = new java.awt.Insets(3, 3, 3, 3);
        _filePane.add(_fileText, gridBagConstraints2);

        _fileLoadButton.setText("Load");
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 0;
        // Load and Save are anchored left and do not fill, so they keep their preferred width to
        // the right of the stretched field.
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints3.gridwidth = 1;
        gridBagConstraints3.insets = new java.awt.Insets(3, 3, 3, 3);
        _filePane.add(_fileLoadButton, gridBagConstraints3);

        _fileSaveButton.setText("Save");
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 3;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints4.gridwidth = 1;
        gridBagConstraints4.insets = new java.awt.Insets(3, 3, 3, 3);
        _filePane.add(_fileSaveButton, gridBagConstraints4);

        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 0;
        // Each block fills both ways, but in a single column only width matters: every block
        // stretches to the width of the widest block, and to the dialog width beyond that.
        gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.weighty = 0.0;
        gridBagConstraints5.gridwidth = 1;
        gridBagConstraints5.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_filePane, gridBagConstraints5);

        // Each section pane has two rows: the title pane in row 0 and the collapsible panel in row
        // 1.
        _queryPane.setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 0;
        // The title pane fills horizontally with zero insets, so it runs across the whole section
        // width, edge to edge.
        gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.weightx = 1.0;
        gridBagConstraints6.gridwidth = 1;
        gridBagConstraints6.insets = new java.awt.Insets(0, 0, 0, 0);
        _queryPane.add(_queryTitlePane, gridBagConstraints6);

        _queryCollapsiblePane.setLayout(new java.awt.GridBagLayout());

        _queryOperLabel.setText("Operator:");
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints7.gridwidth = 1;
        gridBagConstraints7.insets = new java.awt.Insets(3, 3, 3, 3);
        _queryCollapsiblePane.add(_queryOperLabel, gridBagConstraints7);

        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 0;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // The operator and mode combos both fill horizontally with weightx 1, so they widen
        // together as the dialog widens. The operator label keeps its preferred size.
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.gridwidth = 1;
        gridBagConstraints8.insets = new java.awt.Insets(3, 3, 3, 3);
        _queryCollapsiblePane.add(_queryOperCombo, gridBagConstraints8);

        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 2;
        gridBagConstraints9.gridy = 0;
        gridBagConstraints9.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.weightx = 1.0;
        gridBagConstraints9.gridwidth = 1;
        gridBagConstraints9.insets = new java.awt.Insets(3, 3, 3, 3);
        // The mode combo has no label of its own. It sits in column 2, next to the operator combo.
        _queryCollapsiblePane.add(_queryModeCombo, gridBagConstraints9);

        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 1;
        gridBagConstraints10.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.weightx = 1.0;
        // Spanning two columns, the query combo covers the label and operator columns, so Custom
        // and Clear line up after it in columns 2 and 3.
        gridBagConstraints10.gridwidth = 2;
        gridBagConstraints10.insets = new java.awt.Insets(3, 3, 3, 3);
        _queryCollapsiblePane.add(_queryCombo, gridBagConstraints10);

        _queryCustomButton.setText("Custom");
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 2;
        gridBagConstraints11.gridy = 1;
        gridBagConstraints11.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints11.gridwidth = 1;
        gridBagConstraints11.insets = new java.awt.Insets(3, 3, 3, 3);
        _queryCollapsiblePane.add(_queryCustomButton, gridBagConstraints11);

        _queryClearButton.setText("Clear");
        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 3;
        gridBagConstraints12.gridy = 1;
        gridBagConstraints12.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints12.gridwidth = 1;
        gridBagConstraints12.insets = new java.awt.Insets(3, 3, 3, 3);
        _queryCollapsiblePane.add(_queryClearButton, gridBagConstraints12);

        // The list pane starts empty under a GridBagLayout and is shown through the scroll pane.
        // Spanning all four columns with weighty 1, that scroll pane is the only cell of the query
        // panel that takes extra height.
        _queryListPane.setLayout(new java.awt.GridBagLayout());
        _queryListSPane.setViewportView(_queryListPane);
        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 2;
        gridBagConstraints13.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints13.weightx = 1.0;
        gridBagConstraints13.weighty = 1.0;
        gridBagConstraints13.gridwidth = 4;
        gridBagConstraints13.insets = new java.awt.Insets(3, 3, 3, 3);
        _queryCollapsiblePane.add(_queryListSPane, gridBagConstraints13);

        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 1;
        gridBagConstraints14.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints14.weightx = 1.0;
        // weighty 1 gives this panel, not the title pane, any height the section pane gets beyond
        // its preferred size.
        gridBagConstraints14.weighty = 1.0;
        gridBagConstraints14.gridwidth = 1;
        gridBagConstraints14.insets = new java.awt.Insets(3, 3, 3, 3);
        _queryPane.add(_queryCollapsiblePane, gridBagConstraints14);

        java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridx = 0;
        gridBagConstraints15.gridy = 1;
        gridBagConstraints15.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints15.weightx = 1.0;
        gridBagConstraints15.weighty = 0.0;
        gridBagConstraints15.gridwidth = 1;
        gridBagConstraints15.insets = new java.awt.Insets(3, 3, 3, 3);
        // Row 1 of the content pane. Like every section, it keeps its packed height there.
        getContentPane().add(_queryPane, gridBagConstraints15);

        _volumePane.setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.gridy = 0;
        gridBagConstraints16.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints16.weightx = 1.0;
        gridBagConstraints16.gridwidth = 1;
        gridBagConstraints16.insets = new java.awt.Insets(0, 0, 0, 0);
        _volumePane.add(_volumeTitlePane, gridBagConstraints16);

        // The volume panel is a six-column grid, with labels in even columns and inputs in odd
        // columns at weightx 1. Row 0 holds the zone list across all six columns. Row 1 holds
        // mode, algorithm and unit; row 2 clearance and the WOBB box; rows 3 and 4 the minimum and
        // maximum X, Y and Z; row 5 the button strip.
        _volumeCollapsiblePane.setLayout(new java.awt.GridBagLayout());

        _zoneSPane.setViewportView(_zoneList);
        // The zone list is wrapped in a scroll pane whose titled border labels it. With gridwidth
        // 6 and weighty 1 below, it spans the whole grid and takes any extra height of the volume
        // panel.
        _zoneSPane.setBorder(javax.swing.BorderFactory.createTitledBorder("Zones"));
        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.gridx = 0;
        gridBagConstraints17.gridy = 0;
        gridBagConstraints17.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints17.weightx = 1.0;
        gridBagConstraints17.weighty = 1.0;
        gridBagConstraints17.gridwidth = 6;
        gridBagConstraints17.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeCollapsiblePane.add(_zoneSPane, gridBagConstraints17);

        _modeLabel.setText("Mode:");
        java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 1;
        gridBagConstraints18.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints18.gridwidth = 1;
        gridBagConstraints18.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeCollapsiblePane.add(_modeLabel, gridBagConstraints18);

        java.awt.GridBagConstraints gridBagConstraints19 = new java.awt.GridBagConstraints();
        gridBagConstraints19.gridx = 1;
        gridBagConstraints19.gridy = 1;
        gridBagConstraints19.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints19.weightx = 1.0;
        gridBagConstraints19.gridwidth = 1;
        gridBagConstraints19.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeCollapsiblePane.add(_modeCombo, gridBagConstraints19);

        _algoLabel.setText("Algorithm:");
        java.awt.GridBagConstraints gridBagConstraints20 = new java.awt.GridBagConstraints();
        gridBagConstraints20.gridx = 2;
        gridBagConstraints20.gridy = 1;
        gridBagConstraints20.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints20.gridwidth = 1;
        gridBagConstraints20.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeCollapsiblePane.add(_algoLabel, gridBagConstraints20);

        java.awt.GridBagConstraints gridBagConstraints21 = new java.awt.GridBagConstraints();
        gridBagConstraints21.gridx = 3;
        gridBagConstraints21.gridy = 1;
        gridBagConstraints21.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints21.weightx = 1.0;
        gridBagConstraints21.gridwidth = 1;
        gridBagConstraints21.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeCollapsiblePane.add(_algoCombo, gridBagConstraints21);

        _unitLabel.setText("Unit:");
        java.awt.GridBagConstraints gridBagConstraints22 = new java.awt.GridBagConstraints();
        gridBagConstraints22.gridx = 4;
        gridBagConstraints22.gridy = 1;
        gridBagConstraints22.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints22.gridwidth = 1;
        gridBagConstraints22.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeCollapsiblePane.add(_unitLabel, gridBagConstraints22);

        java.awt.GridBagConstraints gridBagConstraints23 = new java.awt.GridBagConstraints();
        gridBagConstraints23.gridx = 5;
        gridBagConstraints23.gridy = 1;
        gridBagConstraints23.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints23.weightx = 1.0;
        gridBagConstraints23.gridwidth = 1;
        gridBagConstraints23.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeCollapsiblePane.add(_unitCombo, gridBagConstraints23);

        _clearanceLabel.setText("Clearance:");
        java.awt.GridBagConstraints gridBagConstraints24 = new java.awt.GridBagConstraints();
        gridBagConstraints24.gridx = 0;
        gridBagConstraints24.gridy = 2;
        gridBagConstraints24.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints24.gridwidth = 1;
        gridBagConstraints24.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeCollapsiblePane.add(_clearanceLabel, gridBagConstraints24);

        // 6 columns gives the clearance field a small preferred width. It still widens with
        // weightx 1 like the other inputs.
        _clearanceText.setColumns(6);
        java.awt.GridBagConstraints gridBagConstraints25 = new java.awt.GridBagConstraints();
        gridBagConstraints25.gridx = 1;
        gridBagConstraints25.gridy = 2;
        gridBagConstraints25.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints25.weightx = 1.0;
        gridBagConstraints25.gridwidth = 1;
        gridBagConstraints25.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeCollapsiblePane.add(_clearanceText, gridBagConstraints25);

        _wobbCheckBox.setText("WOBB");
        java.awt.GridBagConstraints gridBagConstraints26 = new java.awt.GridBagConstraints();
        gridBagConstraints26.gridx = 2;
        gridBagConstraints26.gridy = 2;
        gridBagConstraints26.anchor = java.awt.GridBagConstraints.WEST;
        // The WOBB box spans columns 2 and 3, the algorithm label and combo columns of the row
        // above.
        gridBagConstraints26.gridwidth = 2;
        gridBagConstraints26.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeCollapsiblePane.add(_wobbCheckBox, gridBagConstraints26);

        // The minimum row 3 and maximum row 4 use the same column pairs, so X min sits above X
        // max, Y min above Y max and Z min above Z max. Each spinner lines up under the mode,
        // algorithm or unit combo of row 1.
        _xminLabel.setText("X min:");
        java.awt.GridBagConstraints gridBagConstraints27 = new java.awt.GridBagConstraints();
        gridBagConstraints27.gridx = 0;
        gridBagConstraints27.gridy = 3;
        gridBagConstraints27.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints27.gridwidth = 1;
        gridBagConstraints27.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeCollapsiblePane.add(_xminLabel, gridBagConstraints27);

        java.awt.GridBagConstraints gridBagConstraints28 = new java.awt.GridBagConstraints();
        gridBagConstraints28.gridx = 1;
        gridBagConstraints28.gridy = 3;
        gridBagConstraints28.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints28.weightx = 1.0;
        gridBagConstraints28.gridwidth = 1;
        gridBagConstraints28.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeCollapsiblePane.add(_xminSpinner, gridBagConstraints28);

        _yminLabel.setText("Y min:");
        java.awt.GridBagConstraints gridBagConstraints29 = new java.awt.GridBagConstraints();
        gridBagConstraints29.gridx = 2;
        gridBagConstraints29.gridy = 3;
        gridBagConstraints29.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints29.gridwidth = 1;
        gridBagConstraints29.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeCollapsiblePane.add(_yminLabel, gridBagConstraints29);

        java.awt.GridBagConstraints gridBagConstraints30 = new java.awt.GridBagConstraints();
        gridBagConstraints30.gridx = 3;
        gridBagConstraints30.gridy = 3;
        gridBagConstraints30.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints30.weightx = 1.0;
        gridBagConstraints30.gridwidth = 1;
        gridBagConstraints30.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeCollapsiblePane.add(_yminSpinner, gridBagConstraints30);

        _zminLabel.setText("Z min:");
        java.awt.GridBagConstraints gridBagConstraints31 = new java.awt.GridBagConstraints();
        gridBagConstraints31.gridx = 4;
        gridBagConstraints31.gridy = 3;
        gridBagConstraints31.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints31.gridwidth = 1;
        gridBagConstraints31.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeCollapsiblePane.add(_zminLabel, gridBagConstraints31);

        java.awt.GridBagConstraints gridBagConstraints32 = new java.awt.GridBagConstraints();
        gridBagConstraints32.gridx = 5;
        gridBagConstraints32.gridy = 3;
        gridBagConstraints32.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints32.weightx = 1.0;
        gridBagConstraints32.gridwidth = 1;
        gridBagConstraints32.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeCollapsiblePane.add(_zminSpinner, gridBagConstraints32);

        _xmaxLabel.setText("X max:");
        java.awt.GridBagConstraints gridBagConstraints33 = new java.awt.GridBagConstraints();
        gridBagConstraints33.gridx = 0;
        gridBagConstraints33.gridy = 4;
        gridBagConstraints33.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints33.gridwidth = 1;
        gridBagConstraints33.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeCollapsiblePane.add(_xmaxLabel, gridBagConstraints33);

        java.awt.GridBagConstraints gridBagConstraints34 = new java.awt.GridBagConstraints();
        gridBagConstraints34.gridx = 1;
        gridBagConstraints34.gridy = 4;
        gridBagConstraints34.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints34.weightx = 1.0;
        gridBagConstraints34.gridwidth = 1;
        gridBagConstraints34.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeCollapsiblePane.add(_xmaxSpinner, gridBagConstraints34);

        _ymaxLabel.setText("Y max:");
        java.awt.GridBagConstraints gridBagConstraints35 = new java.awt.GridBagConstraints();
        gridBagConstraints35.gridx = 2;
        gridBagConstraints35.gridy = 4;
        gridBagConstraints35.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints35.gridwidth = 1;
        gridBagConstraints35.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeCollapsiblePane.add(_ymaxLabel, gridBagConstraints35);

        java.awt.GridBagConstraints gridBagConstraints36 = new java.awt.GridBagConstraints();
        gridBagConstraints36.gridx = 3;
        gridBagConstraints36.gridy = 4;
        gridBagConstraints36.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints36.weightx = 1.0;
        gridBagConstraints36.gridwidth = 1;
        gridBagConstraints36.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeCollapsiblePane.add(_ymaxSpinner, gridBagConstraints36);

        _zmaxLabel.setText("Z max:");
        java.awt.GridBagConstraints gridBagConstraints37 = new java.awt.GridBagConstraints();
        gridBagConstraints37.gridx = 4;
        gridBagConstraints37.gridy = 4;
        gridBagConstraints37.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints37.gridwidth = 1;
        gridBagConstraints37.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeCollapsiblePane.add(_zmaxLabel, gridBagConstraints37);

        java.awt.GridBagConstraints gridBagConstraints38 = new java.awt.GridBagConstraints();
        gridBagConstraints38.gridx = 5;
        gridBagConstraints38.gridy = 4;
        gridBagConstraints38.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints38.weightx = 1.0;
        gridBagConstraints38.gridwidth = 1;
        gridBagConstraints38.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeCollapsiblePane.add(_zmaxSpinner, gridBagConstraints38);

        // The three volume buttons have their own GridBagLayout panel, so their widths do not
        // follow the six input columns above. With no weightx they stay grouped and centred in
        // that panel.
        _volumeButtonPane.setLayout(new java.awt.GridBagLayout());

        _pasteVolButton.setText("Paste volume");
        java.awt.GridBagConstraints gridBagConstraints39 = new java.awt.GridBagConstraints();
        gridBagConstraints39.gridx = 0;
        gridBagConstraints39.gridy = 0;
        gridBagConstraints39.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints39.gridwidth = 1;
        gridBagConstraints39.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeButtonPane.add(_pasteVolButton, gridBagConstraints39);

        _pasteSpmButton.setText("Paste space map");
        java.awt.GridBagConstraints gridBagConstraints40 = new java.awt.GridBagConstraints();
        gridBagConstraints40.gridx = 1;
        gridBagConstraints40.gridy = 0;
        gridBagConstraints40.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints40.gridwidth = 1;
        gridBagConstraints40.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeButtonPane.add(_pasteSpmButton, gridBagConstraints40);

        _clearVolButton.setText("Clear");
        java.awt.GridBagConstraints gridBagConstraints41 = new java.awt.GridBagConstraints();
        gridBagConstraints41.gridx = 2;
        gridBagConstraints41.gridy = 0;
        gridBagConstraints41.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints41.gridwidth = 1;
        gridBagConstraints41.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeButtonPane.add(_clearVolButton, gridBagConstraints41);

        java.awt.GridBagConstraints gridBagConstraints42 = new java.awt.GridBagConstraints();
        gridBagConstraints42.gridx = 0;
        gridBagConstraints42.gridy = 5;
        gridBagConstraints42.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints42.weightx = 1.0;
        gridBagConstraints42.weighty = 0.0;
        // The button strip spans all six columns of row 5 and fills its width, but with weighty 0
        // it keeps its height.
        gridBagConstraints42.gridwidth = 6;
        gridBagConstraints42.insets = new java.awt.Insets(3, 3, 3, 3);
        _volumeCollapsiblePane.add(_volumeButtonPane, gridBagConstraints42);

        java.awt.GridBagConstraints gridBagConstraints43 = new java.awt.GridBagConstraints();
        gridBagConstraints43.gridx = 0;
        gridBagConstraints43.gridy = 1;
        gridBagConstraints43.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints43.weightx = 1.0;
        gridBagConstraints43.weighty = 1.0;
        gridBagConstraints43.gridwidth = 1;
        gridBagConstraints43.insets = new java.awt.Insets(3, 3, 3, 3);
        // The same title and body arrangement as the query section: only the collapsible panel
        // gets vertical weight inside the section pane.
        _volumePane.add(_volumeCollapsiblePane, gridBagConstraints43);

        java.awt.GridBagConstraints gridBagConstraints44 = new java.awt.GridBagConstraints();
        gridBagConstraints44.gridx = 0;
        gridBagConstraints44.gridy = 2;
        gridBagConstraints44.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints44.weightx = 1.0;
        gridBagConstraints44.weighty = 0.0;
        gridBagConstraints44.gridwidth = 1;
        gridBagConstraints44.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_volumePane, gridBagConstraints44);

        _configPane.setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints45 = new java.awt.GridBagConstraints();
        gridBagConstraints45.gridx = 0;
        gridBagConstraints45.gridy = 0;
        gridBagConstraints45.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints45.weightx = 1.0;
        gridBagConstraints45.gridwidth = 1;
        gridBagConstraints45.insets = new java.awt.Insets(0, 0, 0, 0);
        _configPane.add(_configTitlePane, gridBagConstraints45);

        // Configuration grid: row 0 holds the configuration combo, the handler combo, Custom and
        // Clear in columns 0 to 3. Row 1 holds the scrolling list pane across all four columns.
        _configCollapsiblePane.setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints46 = new java.awt.GridBagConstraints();
        gridBagConstraints46.gridx = 0;
        gridBagConstraints46.gridy = 0;
        gridBagConstraints46.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints46.weightx = 1.0;
        gridBagConstraints46.gridwidth = 1;
        gridBagConstraints46.insets = new java.awt.Insets(3, 3, 3, 3);
        // The two combos have weightx 1 and no labels, so they share the extra width equally while
        // Custom and Clear keep their preferred size.
        _configCollapsiblePane.add(_configCombo, gridBagConstraints46);

        java.awt.GridBagConstraints gridBagConstraints47 = new java.awt.GridBagConstraints();
        gridBagConstraints47.gridx = 1;
        gridBagConstraints47.gridy = 0;
        gridBagConstraints47.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints47.weightx = 1.0;
        gridBagConstraints47.gridwidth = 1;
        gridBagConstraints47.insets = new java.awt.Insets(3, 3, 3, 3);
        _configCollapsiblePane.add(_configHandlerCombo, gridBagConstraints47);

        _configCustomButton.setText("Custom");
        java.awt.GridBagConstraints gridBagConstraints48 = new java.awt.GridBagConstraints();
        gridBagConstraints48.gridx = 2;
        gridBagConstraints48.gridy = 0;
        gridBagConstraints48.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints48.gridwidth = 1;
        gridBagConstraints48.insets = new java.awt.Insets(3, 3, 3, 3);
        _configCollapsiblePane.add(_configCustomButton, gridBagConstraints48);

        _configClearButton.setText("Clear");
        java.awt.GridBagConstraints gridBagConstraints49 = new java.awt.GridBagConstraints();
        gridBagConstraints49.gridx = 3;
        gridBagConstraints49.gridy = 0;
        gridBagConstraints49.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints49.gridwidth = 1;
        gridBagConstraints49.insets = new java.awt.Insets(3, 3, 3, 3);
        _configCollapsiblePane.add(_configClearButton, gridBagConstraints49);

        // The list pane starts empty under a GridBagLayout. weighty 1 below makes its scroll pane
        // the cell that takes extra height.
        _configListPane.setLayout(new java.awt.GridBagLayout());
        _configListSPane.setViewportView(_configListPane);
        java.awt.GridBagConstraints gridBagConstraints50 = new java.awt.GridBagConstraints();
        gridBagConstraints50.gridx = 0;
        gridBagConstraints50.gridy = 1;
        gridBagConstraints50.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints50.weightx = 1.0;
        gridBagConstraints50.weighty = 1.0;
        gridBagConstraints50.gridwidth = 4;
        gridBagConstraints50.insets = new java.awt.Insets(3, 3, 3, 3);
        _configCollapsiblePane.add(_configListSPane, gridBagConstraints50);

        java.awt.GridBagConstraints gridBagConstraints51 = new java.awt.GridBagConstraints();
        gridBagConstraints51.gridx = 0;
        gridBagConstraints51.gridy = 1;
        gridBagConstraints51.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints51.weightx = 1.0;
        gridBagConstraints51.weighty = 1.0;
        gridBagConstraints51.gridwidth = 1;
        gridBagConstraints51.insets = new java.awt.Insets(3, 3, 3, 3);
        _configPane.add(_configCollapsiblePane, gridBagConstraints51);

        java.awt.GridBagConstraints gridBagConstraints52 = new java.awt.GridBagConstraints();
        gridBagConstraints52.gridx = 0;
        gridBagConstraints52.gridy = 3;
        gridBagConstraints52.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints52.weightx = 1.0;
        gridBagConstraints52.weighty = 0.0;
        gridBagConstraints52.gridwidth = 1;
        gridBagConstraints52.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_configPane, gridBagConstraints52);

        _userFilterPane.setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints53 = new java.awt.GridBagConstraints();
        gridBagConstraints53.gridx = 0;
        gridBagConstraints53.gridy = 0;
        gridBagConstraints53.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints53.weightx = 1.0;
        gridBagConstraints53.gridwidth = 1;
        gridBagConstraints53.insets = new java.awt.Insets(0, 0, 0, 0);
        _userFilterPane.add(_userFilterTitlePane, gridBagConstraints53);

        _userFilterCollapsiblePane.setLayout(new java.awt.GridBagLayout());

        // This list pane is empty and placed directly, without a scroll pane, so its preferred
        // size, and the dialog size at pack, follow whatever it holds.
        _userFilterListPane.setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints54 = new java.awt.GridBagConstraints();
        gridBagConstraints54.gridx = 0;
        gridBagConstraints54.gridy = 0;
        gridBagConstraints54.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints54.weightx = 1.0;
        gridBagConstraints54.weighty = 0.0;
        gridBagConstraints54.gridwidth = 1;
        gridBagConstraints54.insets = new java.awt.Insets(3, 3, 3, 3);
        _userFilterCollapsiblePane.add(_userFilterListPane, gridBagConstraints54);

        _userFilterResetButton.setText("Reset");
        java.awt.GridBagConstraints gridBagConstraints55 = new java.awt.GridBagConstraints();
        gridBagConstraints55.gridx = 0;
        gridBagConstraints55.gridy = 1;
        gridBagConstraints55.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints55.gridwidth = 1;
        gridBagConstraints55.insets = new java.awt.Insets(3, 3, 3, 3);
        _userFilterCollapsiblePane.add(_userFilterResetButton, gridBagConstraints55);

        java.awt.GridBagConstraints gridBagConstraints56 = new java.awt.GridBagConstraints();
        gridBagConstraints56.gridx = 0;
        gridBagConstraints56.gridy = 1;
        gridBagConstraints56.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints56.weightx = 1.0;
        // Unlike the other sections, this collapsible panel has no vertically weighted cell. Any
        // height it gets beyond its preferred size is left empty around its centred grid, with
        // Reset kept just under the list pane.
        gridBagConstraints56.weighty = 1.0;
        gridBagConstraints56.gridwidth = 1;
        gridBagConstraints56.insets = new java.awt.Insets(3, 3, 3, 3);
        _userFilterPane.add(_userFilterCollapsiblePane, gridBagConstraints56);

        java.awt.GridBagConstraints gridBagConstraints57 = new java.awt.GridBagConstraints();
        gridBagConstraints57.gridx = 0;
        gridBagConstraints57.gridy = 4;
        gridBagConstraints57.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints57.weightx = 1.0;
        gridBagConstraints57.weighty = 0.0;
        gridBagConstraints57.gridwidth = 1;
        gridBagConstraints57.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_userFilterPane, gridBagConstraints57);

        _operationPane.setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints58 = new java.awt.GridBagConstraints();
        gridBagConstraints58.gridx = 0;
        gridBagConstraints58.gridy = 0;
        gridBagConstraints58.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints58.weightx = 1.0;
        gridBagConstraints58.gridwidth = 1;
        gridBagConstraints58.insets = new java.awt.Insets(0, 0, 0, 0);
        _operationPane.add(_operationTitlePane, gridBagConstraints58);

        _operationCollapsiblePane.setLayout(new java.awt.GridBagLayout());

        _expandButton.setText("Expand");
        // Adding both radio buttons to the group makes them exclusive. Neither is selected here,
        // so the dialog opens with neither Expand nor Search chosen.
        _operationGroup.add(_expandButton);
        java.awt.GridBagConstraints gridBagConstraints59 = new java.awt.GridBagConstraints();
        gridBagConstraints59.gridx = 0;
        gridBagConstraints59.gridy = 0;
        gridBagConstraints59.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints59.gridwidth = 1;
        gridBagConstraints59.insets = new java.awt.Insets(3, 3, 3, 3);
        _operationCollapsiblePane.add(_expandButton, gridBagConstraints59);

        java.awt.GridBagConstraints gridBagConstraints60 = new java.awt.GridBagConstraints();
        gridBagConstraints60.gridx = 1;
        gridBagConstraints60.gridy = 0;
        gridBagConstraints60.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints60.weightx = 1.0;
        // The expand combo spans columns 1 and 2, the same width as Paste part and Clear in the
        // search row below.
        gridBagConstraints60.gridwidth = 2;
        gridBagConstraints60.insets = new java.awt.Insets(3, 3, 3, 3);
        _operationCollapsiblePane.add(_expandCombo, gridBagConstraints60);

        _searchButton.setText("Search");
        _operationGroup.add(_searchButton);
        java.awt.GridBagConstraints gridBagConstraints61 = new java.awt.GridBagConstraints();
        gridBagConstraints61.gridx = 0;
        gridBagConstraints61.gridy = 1;
        gridBagConstraints61.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints61.gridwidth = 1;
        gridBagConstraints61.insets = new java.awt.Insets(3, 3, 3, 3);
        _operationCollapsiblePane.add(_searchButton, gridBagConstraints61);

        _searchPasteButton.setText("Paste part");
        java.awt.GridBagConstraints gridBagConstraints62 = new java.awt.GridBagConstraints();
        gridBagConstraints62.gridx = 1;
        gridBagConstraints62.gridy = 1;
        gridBagConstraints62.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints62.gridwidth = 1;
        gridBagConstraints62.insets = new java.awt.Insets(3, 3, 3, 3);
        _operationCollapsiblePane.add(_searchPasteButton, gridBagConstraints62);

        _searchRemoveButton.setText("Clear");
        java.awt.GridBagConstraints gridBagConstraints63 = new java.awt.GridBagConstraints();
        gridBagConstraints63.gridx = 2;
        gridBagConstraints63.gridy = 1;
        gridBagConstraints63.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints63.gridwidth = 1;
        gridBagConstraints63.insets = new java.awt.Insets(3, 3, 3, 3);
        _operationCollapsiblePane.add(_searchRemoveButton, gridBagConstraints63);

        // The search pane starts empty under a GridBagLayout. It is shown through the search
        // scroll pane, which spans all three columns and, with weighty 1, takes the extra height
        // of the operation panel.
        _searchPane.setLayout(new java.awt.GridBagLayout());
        _searchSPane.setViewportView(_searchPane);
        java.awt.GridBagConstraints gridBagConstraints64 = new java.awt.GridBagConstraints();
        gridBagConstraints64.gridx = 0;
        gridBagConstraints64.gridy = 2;
        gridBagConstraints64.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints64.weightx = 1.0;
        gridBagConstraints64.weighty = 1.0;
        gridBagConstraints64.gridwidth = 3;
        gridBagConstraints64.insets = new java.awt.Insets(3, 3, 3, 3);
        _operationCollapsiblePane.add(_searchSPane, gridBagConstraints64);

        java.awt.GridBagConstraints gridBagConstraints65 = new java.awt.GridBagConstraints();
        gridBagConstraints65.gridx = 0;
        gridBagConstraints65.gridy = 1;
        gridBagConstraints65.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints65.weightx = 1.0;
        gridBagConstraints65.weighty = 1.0;
        gridBagConstraints65.gridwidth = 1;
        gridBagConstraints65.insets = new java.awt.Insets(3, 3, 3, 3);
        _operationPane.add(_operationCollapsiblePane, gridBagConstraints65);

        java.awt.GridBagConstraints gridBagConstraints66 = new java.awt.GridBagConstraints();
        gridBagConstraints66.gridx = 0;
        gridBagConstraints66.gridy = 5;
        gridBagConstraints66.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints66.weightx = 1.0;
        gridBagConstraints66.weighty = 0.0;
        gridBagConstraints66.gridwidth = 1;
        gridBagConstraints66.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_operationPane, gridBagConstraints66);

        // The dialog buttons have no weightx, so GridBagLayout keeps the three of them grouped and
        // centred in the button pane. The pane itself fills the width of row 6.
        _buttonPane.setLayout(new java.awt.GridBagLayout());

        // The button held in _okButton is labelled Apply.
        _okButton.setText("Apply");
        java.awt.GridBagConstraints gridBagConstraints67 = new java.awt.GridBagConstraints();
        gridBagConstraints67.gridx = 0;
        gridBagConstraints67.gridy = 0;
        gridBagConstraints67.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints67.gridwidth = 1;
        gridBagConstraints67.insets = new java.awt.Insets(3, 3, 3, 3);
        _buttonPane.add(_okButton, gridBagConstraints67);

        _cancelButton.setText("Cancel");
        java.awt.GridBagConstraints gridBagConstraints68 = new java.awt.GridBagConstraints();
        gridBagConstraints68.gridx = 1;
        gridBagConstraints68.gridy = 0;
        gridBagConstraints68.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints68.gridwidth = 1;
        gridBagConstraints68.insets = new java.awt.Insets(3, 3, 3, 3);
        _buttonPane.add(_cancelButton, gridBagConstraints68);

        // Save defaults is the third button, right of Cancel. Like the others, it gets only its
        // label here.
        _saveDefaultsButton.setText("Save defaults");
        java.awt.GridBagConstraints gridBagConstraints69 = new java.awt.GridBagConstraints();
        gridBagConstraints69.gridx = 2;
        gridBagConstraints69.gridy = 0;
        gridBagConstraints69.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints69.gridwidth = 1;
        gridBagConstraints69.insets = new java.awt.Insets(3, 3, 3, 3);
        _buttonPane.add(_saveDefaultsButton, gridBagConstraints69);

        java.awt.GridBagConstraints gridBagConstraints70 = new java.awt.GridBagConstraints();
        gridBagConstraints70.gridx = 0;
        gridBagConstraints70.gridy = 6;
        gridBagConstraints70.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints70.weightx = 1.0;
        gridBagConstraints70.weighty = 0.0;
        gridBagConstraints70.gridwidth = 1;
        gridBagConstraints70.insets = new java.awt.Insets(3, 3, 3, 3);
        // The last row of the content pane. weighty 0 here too, so the buttons stay directly under
        // the operation section.
        getContentPane().add(_buttonPane, gridBagConstraints70);

        // pack sizes the dialog to the preferred sizes of the widgets as built, including the 30-
        // and 6-column text fields and the empty lists and panes. Widgets filled later change
        // their preferred sizes, but the dialog keeps its size until pack runs again.
        pack();
    }
    
    
    /**
     * Every widget is a protected field, listed by name rather than by layout order and assigned
     * once in initComponents.
     */
    protected javax.swing.JComboBox _algoCombo;
    protected javax.swing.JLabel _algoLabel;
    protected javax.swing.JPanel _buttonPane;
    protected OButton _cancelButton;
    protected OButton _clearVolButton;
    protected javax.swing.JLabel _clearanceLabel;
    protected javax.swing.JTextField _clearanceText;
    protected OButton _configClearButton;
    protected javax.swing.JPanel _configCollapsiblePane;
    protected javax.swing.JComboBox _configCombo;
    protected OButton _configCustomButton;
    protected javax.swing.JComboBox _configHandlerCombo;
    protected javax.swing.JPanel _configListPane;
    protected javax.swing.JScrollPane _configListSPane;
    protected javax.swing.JPanel _configPane;
    /**
     * Each TitlePane field heads one section and sits in row 0 of its section pane with zero
     * insets.
     */
    protected TitlePane _configTitlePane;
    protected javax.swing.JRadioButton _expandButton;
    protected javax.swing.JComboBox _expandCombo;
    protected javax.swing.JLabel _fileLabel;
    protected OButton _fileLoadButton;
    protected javax.swing.JPanel _filePane;
    protected OButton _fileSaveButton;
    protected javax.swing.JTextField _fileText;
    protected javax.swing.JComboBox _modeCombo;
    protected javax.swing.JLabel _modeLabel;
    protected OButton _okButton;
    protected javax.swing.JPanel _operationCollapsiblePane;
    /**
     * Not a component; it only ties _expandButton and _searchButton together.
     */
    protected javax.swing.ButtonGroup _operationGroup;
    protected javax.swing.JPanel _operationPane;
    protected TitlePane _operationTitlePane;
    protected OButton _pasteSpmButton;
    protected OButton _pasteVolButton;
    protected OButton _queryClearButton;
    protected javax.swing.JPanel _queryCollapsiblePane;
    protected javax.swing.JComboBox _queryCombo;
    protected OButton _queryCustomButton;
    /**
     * _queryListPane, _configListPane, _searchPane and _userFilterListPane are empty GridBagLayout
     * panels at construction. Only the first three sit inside scroll panes.
     */
    protected javax.swing.JPanel _queryListPane;
    protected javax.swing.JScrollPane _queryListSPane;
    protected javax.swing.JComboBox _queryModeCombo;
    protected javax.swing.JComboBox _queryOperCombo;
    protected javax.swing.JLabel _queryOperLabel;
    protected javax.swing.JPanel _queryPane;
    protected TitlePane _queryTitlePane;
    protected OButton _saveDefaultsButton;
    protected javax.swing.JRadioButton _searchButton;
    protected javax.swing.JPanel _searchPane;
    protected OButton _searchPasteButton;
    protected OButton _searchRemoveButton;
    protected javax.swing.JScrollPane _searchSPane;
    protected javax.swing.JComboBox _unitCombo;
    protected javax.swing.JLabel _unitLabel;
    protected javax.swing.JPanel _userFilterCollapsiblePane;
    protected javax.swing.JPanel _userFilterListPane;
    protected javax.swing.JPanel _userFilterPane;
    protected OButton _userFilterResetButton;
    protected TitlePane _userFilterTitlePane;
    protected javax.swing.JPanel _volumeButtonPane;
    protected javax.swing.JPanel _volumeCollapsiblePane;
    /**
     * _filePane is added straight to the content pane. Each of the five other section panes pairs
     * a title pane with a collapsible panel.
     */
    protected javax.swing.JPanel _volumePane;
    protected TitlePane _volumeTitlePane;
    protected javax.swing.JCheckBox _wobbCheckBox;
    protected javax.swing.JLabel _xmaxLabel;
    protected javax.swing.JSpinner _xmaxSpinner;
    protected javax.swing.JLabel _xminLabel;
    protected javax.swing.JSpinner _xminSpinner;
    protected javax.swing.JLabel _ymaxLabel;
    protected javax.swing.JSpinner _ymaxSpinner;
    protected javax.swing.JLabel _yminLabel;
    protected javax.swing.JSpinner _yminSpinner;
    protected javax.swing.JLabel _zmaxLabel;
    protected javax.swing.JSpinner _zmaxSpinner;
    protected javax.swing.JLabel _zminLabel;
    protected javax.swing.JSpinner _zminSpinner;
    /**
     * Created with an empty model and shown only through _zoneSPane, whose titled border labels
     * it.
     */
    protected javax.swing.JList _zoneList;
    protected javax.swing.JScrollPane _zoneSPane;
    
}
