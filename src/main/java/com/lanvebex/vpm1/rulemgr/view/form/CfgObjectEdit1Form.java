/*
 * Builds, without behaviour, a dialog with a name field, a description field, two titled panes
 * that each hold a label, a filter text field with a button and a scrolled table, and an OK/Cancel
 * row. The constructor passes the owner and modality to JDialog and then runs initComponents. That
 * method creates every component first, places them row by row with GridBagLayout and ends with
 * pack. No models, listeners or actions are attached here, so the protected fields are the only
 * handles through which subclasses or classes in this package can fill the tables and react to the
 * buttons. Closing the window hides the dialog rather than disposing it, so the same instance can
 * be shown again.
 */
package com.lanvebex.vpm1.rulemgr.view.form;

/**
 * Dialog to edit an object of the rule manager given by its name, description, category
 * and, for a matrix, the category of its columns; each table of objects has a filter field
 * and button.
 */
public class CfgObjectEdit1Form extends javax.swing.JDialog {
    
    /**
     * Creates new form CfgObjectEdit1Form
     * @param parent the owner
     * @param modal whether the dialog is modal
     */
    public CfgObjectEdit1Form(java.awt.Dialog parent, boolean modal) {
        // super(...) fixes the owner and modality. Only initComponents assigns the protected
        // component fields, so every one of them is null until it returns and nothing may use them
        // earlier. With modal true, a later setVisible(true) blocks the caller until the dialog is
        // hidden.
        super(parent, modal);
        initComponents();
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // All components are created before any layout code because the later steps nest them,
        // table into scroll pane and pane into content pane, and each step expects its parts to
        // exist. The JTables use the no-argument constructor, so they start with an empty model of
        // zero rows and zero columns.
        _nameLabel = new javax.swing.JLabel();
        _nameText = new javax.swing.JTextField();
        _descriptionLabel = new javax.swing.JLabel();
        _descriptionText = new javax.swing.JTextField();
        _categoryPane = new javax.swing.JPanel();
        _categoryLabel = new javax.swing.JLabel();
        _categoryFilterText = new javax.swing.JTextField();
        _categoryFilterButton = new OButton();
        _categoryList = new javax.swing.JTable();
        _categoryListSPane = new javax.swing.JScrollPane();
        _matrixPane = new javax.swing.JPanel();
        _matrixCatLabel = new javax.swing.JLabel();
        _matrixCatFilterText = new javax.swing.JTextField();
        _matrixCatFilterButton = new OButton();
        _matrixCatList = new javax.swing.JTable();
        _matrixCatListSPane = new javax.swing.JScrollPane();
        _buttonPane = new javax.swing.JPanel();
        _okButton = new OButton();
        _cancelButton = new OButton();

        // HIDE_ON_CLOSE makes the window's close button act like setVisible(false). The caller of
        // a modal setVisible(true) gets control back, and the fields keep whatever the user typed
        // or selected.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        // The content pane is a grid of three columns and five rows: row 0 name, row 1
        // description, row 2 category pane, row 3 matrix pane, row 4 button pane. Labels take
        // column 0 and the fields span columns 1 and 2, while the panes and the button row span
        // all three.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        _nameLabel.setText("Name:");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        // EAST right-aligns the label in column 0 so it sits next to its field. The 3-pixel insets
        // on every side give 6 pixels between neighbouring components throughout the form.
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.gridwidth = 1;
        gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_nameLabel, gridBagConstraints1);

        // setColumns(25) sets only the preferred width, about 25 average characters, and does not
        // limit how much text can be typed. HORIZONTAL fill with weightx 1.0 lets the field take
        // extra width when the dialog is widened, while the label column keeps its preferred
        // width.
        _nameText.setColumns(25);
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_nameText, gridBagConstraints2);

        _descriptionLabel.setText("Description:");
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints3.gridwidth = 1;
        gridBagConstraints3.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_descriptionLabel, gridBagConstraints3);

        _descriptionText.setColumns(25);
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.gridwidth = 2;
        gridBagConstraints4.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_descriptionText, gridBagConstraints4);

        // The category pane has its own GridBagLayout: the label on row 0 across both columns, the
        // filter text and Filter button on row 1, and the table on row 2 across both columns.
        _categoryPane.setBorder(javax.swing.BorderFactory.createTitledBorder("Category"));
        _categoryPane.setLayout(new java.awt.GridBagLayout());

        _categoryLabel.setText("Categories:");
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints5.gridwidth = 2;
        gridBagConstraints5.insets = new java.awt.Insets(3, 3, 3, 3);
        _categoryPane.add(_categoryLabel, gridBagConstraints5);

        _categoryFilterText.setColumns(15);
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 1;
        // The filter text takes spare width on row 1 through its HORIZONTAL fill and weightx 1.0.
        gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.weightx = 1.0;
        gridBagConstraints6.gridwidth = 1;
        gridBagConstraints6.insets = new java.awt.Insets(3, 3, 3, 3);
        _categoryPane.add(_categoryFilterText, gridBagConstraints6);

        _categoryFilterButton.setText("Filter");
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 1;
        // The button has no fill, so it keeps its preferred size, and WEST holds it at the left of
        // its cell beside the filter text.
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints7.gridwidth = 1;
        gridBagConstraints7.insets = new java.awt.Insets(3, 3, 3, 3);
        _categoryPane.add(_categoryFilterButton, gridBagConstraints7);

        // The JTable goes into a JScrollPane viewport, where a JTable shows its column header and
        // can scroll; the scroll pane, not the table, is what gets laid out. BOTH fill with
        // weights 1.0 gives it all the space in the pane that the label and filter row do not
        // need.
        _categoryListSPane.setViewportView(_categoryList);
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 2;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.weighty = 1.0;
        gridBagConstraints8.gridwidth = 2;
        gridBagConstraints8.insets = new java.awt.Insets(3, 3, 3, 3);
        _categoryPane.add(_categoryListSPane, gridBagConstraints8);

        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 2;
        gridBagConstraints9.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints9.weightx = 1.0;
        // weighty 0.5 here and 0.5 on the matrix pane split extra height evenly, and the button
        // row has 0. For example, if the dialog is made 100 pixels taller, each pane grows by 50
        // and the buttons keep their height.
        gridBagConstraints9.weighty = 0.5;
        gridBagConstraints9.gridwidth = 3;
        gridBagConstraints9.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_categoryPane, gridBagConstraints9);

        // The matrix pane repeats the category pane's layout exactly, with its own label, filter
        // text, button and table.
        _matrixPane.setBorder(javax.swing.BorderFactory.createTitledBorder("Matrix category"));
        _matrixPane.setLayout(new java.awt.GridBagLayout());

        _matrixCatLabel.setText("Matrix categories:");
        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 0;
        gridBagConstraints10.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints10.gridwidth = 2;
        gridBagConstraints10.insets = new java.awt.Insets(3, 3, 3, 3);
        _matrixPane.add(_matrixCatLabel, gridBagConstraints10);

        _matrixCatFilterText.setColumns(15);
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 1;
        gridBagConstraints11.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.weightx = 1.0;
        gridBagConstraints11.gridwidth = 1;
        gridBagConstraints11.insets = new java.awt.Insets(3, 3, 3, 3);
        _matrixPane.add(_matrixCatFilterText, gridBagConstraints11);

        _matrixCatFilterButton.setText("Filter");
        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 1;
        gridBagConstraints12.gridy = 1;
        gridBagConstraints12.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints12.gridwidth = 1;
        gridBagConstraints12.insets = new java.awt.Insets(3, 3, 3, 3);
        _matrixPane.add(_matrixCatFilterButton, gridBagConstraints12);

        _matrixCatListSPane.setViewportView(_matrixCatList);
        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 2;
        gridBagConstraints13.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints13.weightx = 1.0;
        gridBagConstraints13.weighty = 1.0;
        gridBagConstraints13.gridwidth = 2;
        gridBagConstraints13.insets = new java.awt.Insets(3, 3, 3, 3);
        _matrixPane.add(_matrixCatListSPane, gridBagConstraints13);

        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 3;
        gridBagConstraints14.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints14.weightx = 1.0;
        gridBagConstraints14.weighty = 0.5;
        gridBagConstraints14.gridwidth = 3;
        gridBagConstraints14.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_matrixPane, gridBagConstraints14);

        // The button pane's inner grid has no weights, so GridBagLayout keeps OK and Cancel at
        // their preferred sizes and centres the pair, even though the pane itself fills the full
        // width of row 4.
        _buttonPane.setLayout(new java.awt.GridBagLayout());

        _okButton.setText("OK");
        java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridx = 0;
        gridBagConstraints15.gridy = 0;
        gridBagConstraints15.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints15.gridwidth = 1;
        gridBagConstraints15.insets = new java.awt.Insets(3, 3, 3, 3);
        _buttonPane.add(_okButton, gridBagConstraints15);

        _cancelButton.setText("Cancel");
        java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.gridx = 1;
        gridBagConstraints16.gridy = 0;
        gridBagConstraints16.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints16.gridwidth = 1;
        gridBagConstraints16.insets = new java.awt.Insets(3, 3, 3, 3);
        _buttonPane.add(_cancelButton, gridBagConstraints16);

        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.gridx = 0;
        gridBagConstraints17.gridy = 4;
        gridBagConstraints17.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints17.weightx = 1.0;
        gridBagConstraints17.weighty = 0.0;
        gridBagConstraints17.gridwidth = 3;
        gridBagConstraints17.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_buttonPane, gridBagConstraints17);

        // pack must come last because it sizes the dialog to the preferred sizes of everything
        // added so far; components added after it would not be counted.
        pack();
    }
    
    
    /**
     * Fields are assigned only in initComponents. Protected access is how subclasses and classes
     * in this package reach the components to set table models, read the text fields and attach
     * actions to the buttons.
     */
    protected javax.swing.JPanel _buttonPane;
    protected OButton _cancelButton;
    protected OButton _categoryFilterButton;
    protected javax.swing.JTextField _categoryFilterText;
    protected javax.swing.JLabel _categoryLabel;
    protected javax.swing.JTable _categoryList;
    protected javax.swing.JScrollPane _categoryListSPane;
    protected javax.swing.JPanel _categoryPane;
    protected javax.swing.JLabel _descriptionLabel;
    protected javax.swing.JTextField _descriptionText;
    protected OButton _matrixCatFilterButton;
    protected javax.swing.JTextField _matrixCatFilterText;
    protected javax.swing.JLabel _matrixCatLabel;
    protected javax.swing.JTable _matrixCatList;
    protected javax.swing.JScrollPane _matrixCatListSPane;
    protected javax.swing.JPanel _matrixPane;
    protected javax.swing.JLabel _nameLabel;
    protected javax.swing.JTextField _nameText;
    protected OButton _okButton;
    
}
