/*
 * Builds, without behaviour, a dialog for editing an entry through its definition text. It holds
 * name and description fields, a parameters pane with two filterable tables side by side, a
 * keyword list, a definition area with Clear, Paste and Check buttons over a status field, and an
 * OK/Cancel row. The constructor passes the owner and modality to JDialog and then runs
 * initComponents, which creates all components, nests them in GridBagLayout panels from the inside
 * out and ends with pack. No models, listeners or actions are set here, so the protected fields
 * are the only handles for filling the tables and list, reading the text and reacting to the
 * buttons. Closing the window hides the dialog instead of disposing it.
 */
package com.lanvebex.vpm1.rulemgr.view.form;

/**
 * Dialog to edit an object of the rule manager given by a definition: name, description,
 * the categories, options and keywords the definition is written with, the definition text
 * and its check status.
 */
public class CfgObjectEditForm extends javax.swing.JDialog {
    
    /**
     * Creates new form CfgObjectEditForm
     * @param parent the owner
     * @param modal whether the dialog is modal
     */
    public CfgObjectEditForm(java.awt.Dialog parent, boolean modal) {
        // The fields stay null until initComponents returns, so nothing may use them earlier. A
        // modal dialog blocks its caller in setVisible(true) until the dialog is hidden.
        super(parent, modal);
        initComponents();
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Every component is created before any layout step because later steps nest them: tables
        // and list into scroll panes, scroll panes into titled panes, and the category and option
        // panes into the parameter pane. The tables and the JList use no-argument constructors and
        // start empty.
        _nameLabel = new javax.swing.JLabel();
        _nameText = new javax.swing.JTextField();
        _descriptionLabel = new javax.swing.JLabel();
        _descriptionText = new javax.swing.JTextField();
        _parameterPane = new javax.swing.JPanel();
        _categoryPane = new javax.swing.JPanel();
        _categoryLabel = new javax.swing.JLabel();
        _categoryFilterText = new javax.swing.JTextField();
        _categoryFilterButton = new OButton();
        _categoryList = new javax.swing.JTable();
        _categoryListSPane = new javax.swing.JScrollPane();
        _optionPane = new javax.swing.JPanel();
        _optionLabel = new javax.swing.JLabel();
        _optionFilterText = new javax.swing.JTextField();
        _optionFilterButton = new OButton();
        _optionList = new javax.swing.JTable();
        _optionListSPane = new javax.swing.JScrollPane();
        _keywordPane = new javax.swing.JPanel();
        _keywordList = new javax.swing.JList();
        _keywordListSPane = new javax.swing.JScrollPane();
        _expressionPane = new javax.swing.JPanel();
        _ruleText = new javax.swing.JTextArea();
        _ruleTextSPane = new javax.swing.JScrollPane();
        _clearButton = new OButton();
        _pasteButton = new OButton();
        _checkButton = new OButton();
        _statusText = new javax.swing.JTextField();
        _buttonPane = new javax.swing.JPanel();
        _okButton = new OButton();
        _cancelButton = new OButton();

        // HIDE_ON_CLOSE turns the window's close button into setVisible(false). This returns
        // control to a blocked modal caller and leaves the contents of every field in place.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        // The content pane has three columns and five rows. Rows 0 and 1 hold name and
        // description, with labels in column 0 and fields spanning columns 1 and 2. Row 2 holds
        // the parameter pane across columns 0 and 1 and the keyword pane in column 2. Row 3 holds
        // the definition pane and row 4 the buttons, both across all three columns.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        _nameLabel.setText("Name:");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        // EAST right-aligns the label against its field. The 3-pixel insets used everywhere leave
        // 6 pixels between neighbouring components.
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.gridwidth = 1;
        gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_nameLabel, gridBagConstraints1);

        // setColumns only sets the preferred width and places no limit on the text length.
        // HORIZONTAL fill with weightx 1.0 lets the field stretch when the dialog widens.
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

        // The parameter pane holds no controls of its own, only the category pane at grid cell
        // (0,0) and the option pane at (1,0).
        _parameterPane.setBorder(javax.swing.BorderFactory.createTitledBorder("Parameters"));
        _parameterPane.setLayout(new java.awt.GridBagLayout());

        // Inside the category pane are the label on row 0 across both columns, the filter text and
        // Filter button on row 1, and the table on row 2 across both columns. The option pane uses
        // the same arrangement.
        _categoryPane.setBorder(javax.swing.BorderFactory.createTitledBorder("Categories"));
        _categoryPane.setLayout(new java.awt.GridBagLayout());

        _categoryLabel.setText("Category:");
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints5.gridwidth = 2;
        gridBagConstraints5.insets = new java.awt.Insets(3, 3, 3, 3);
        _categoryPane.add(_categoryLabel, gridBagConstraints5);

        // 10 columns is a preferred width kept narrow because this pane shares a row with the
        // option pane. The field still stretches through its HORIZONTAL fill and weightx 1.0.
        _categoryFilterText.setColumns(10);
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.weightx = 1.0;
        gridBagConstraints6.gridwidth = 1;
        gridBagConstraints6.insets = new java.awt.Insets(3, 3, 3, 3);
        _categoryPane.add(_categoryFilterText, gridBagConstraints6);

        _categoryFilterButton.setText("Filter");
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 1;
        // With no fill the button keeps its preferred size, and WEST holds it at the left of its
        // cell beside the filter text.
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints7.gridwidth = 1;
        gridBagConstraints7.insets = new java.awt.Insets(3, 3, 3, 3);
        _categoryPane.add(_categoryFilterButton, gridBagConstraints7);

        // A JTable shows its column header inside a JScrollPane viewport, and the scroll pane is
        // what gets laid out. BOTH fill with weights 1.0 gives it all the space that the label and
        // filter row do not need.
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
        gridBagConstraints9.gridy = 0;
        gridBagConstraints9.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints9.weightx = 1.0;
        // Both panes in the parameter pane have weightx 1.0, so they share extra width evenly.
        // Their weighty of 0.4 only needs to be above zero: they fill the parameter pane's single
        // row, so that row takes all of the pane's extra height.
        gridBagConstraints9.weighty = 0.4;
        gridBagConstraints9.gridwidth = 1;
        gridBagConstraints9.insets = new java.awt.Insets(3, 3, 3, 3);
        _parameterPane.add(_categoryPane, gridBagConstraints9);

        _optionPane.setBorder(javax.swing.BorderFactory.createTitledBorder("Options"));
        _optionPane.setLayout(new java.awt.GridBagLayout());

        _optionLabel.setText("Option:");
        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 0;
        gridBagConstraints10.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints10.gridwidth = 2;
        gridBagConstraints10.insets = new java.awt.Insets(3, 3, 3, 3);
        _optionPane.add(_optionLabel, gridBagConstraints10);

        _optionFilterText.setColumns(10);
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 1;
        gridBagConstraints11.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.weightx = 1.0;
        gridBagConstraints11.gridwidth = 1;
        gridBagConstraints11.insets = new java.awt.Insets(3, 3, 3, 3);
        _optionPane.add(_optionFilterText, gridBagConstraints11);

        _optionFilterButton.setText("Filter");
        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 1;
        gridBagConstraints12.gridy = 1;
        gridBagConstraints12.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints12.gridwidth = 1;
        gridBagConstraints12.insets = new java.awt.Insets(3, 3, 3, 3);
        _optionPane.add(_optionFilterButton, gridBagConstraints12);

        // The option table is scrolled and stretched exactly like the category table, so the two
        // panes stay the same shape side by side.
        _optionListSPane.setViewportView(_optionList);
        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 2;
        gridBagConstraints13.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints13.weightx = 1.0;
        gridBagConstraints13.weighty = 1.0;
        gridBagConstraints13.gridwidth = 2;
        gridBagConstraints13.insets = new java.awt.Insets(3, 3, 3, 3);
        _optionPane.add(_optionListSPane, gridBagConstraints13);

        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 0;
        gridBagConstraints14.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints14.weightx = 1.0;
        gridBagConstraints14.weighty = 0.4;
        gridBagConstraints14.gridwidth = 1;
        gridBagConstraints14.insets = new java.awt.Insets(3, 3, 3, 3);
        _parameterPane.add(_optionPane, gridBagConstraints14);

        java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridx = 0;
        gridBagConstraints15.gridy = 2;
        gridBagConstraints15.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints15.weightx = 1.0;
        // Row 2 has weighty 0.4 (the keyword pane has the same), the definition pane on row 3 has
        // 0.6 and the buttons have 0, so extra height divides 40 to 60. For example, if the dialog
        // is made 100 pixels taller, row 2 gains 40, row 3 gains 60 and the button row gains none.
        gridBagConstraints15.weighty = 0.4;
        gridBagConstraints15.gridwidth = 2;
        gridBagConstraints15.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_parameterPane, gridBagConstraints15);

        _keywordPane.setBorder(javax.swing.BorderFactory.createTitledBorder("Keywords"));
        _keywordPane.setLayout(new java.awt.GridBagLayout());

        // The keyword JList fills its titled pane alone, inside a scroll pane so that long lists
        // scroll.
        _keywordListSPane.setViewportView(_keywordList);
        java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.gridy = 0;
        gridBagConstraints16.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints16.weightx = 1.0;
        gridBagConstraints16.weighty = 1.0;
        gridBagConstraints16.gridwidth = 1;
        gridBagConstraints16.insets = new java.awt.Insets(3, 3, 3, 3);
        _keywordPane.add(_keywordListSPane, gridBagConstraints16);

        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
        // gridx 2 on row 2 places the keyword pane to the right of the parameter pane, which
        // covers columns 0 and 1 of the same row.
        gridBagConstraints17.gridx = 2;
        gridBagConstraints17.gridy = 2;
        gridBagConstraints17.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints17.weightx = 1.0;
        gridBagConstraints17.weighty = 0.4;
        gridBagConstraints17.gridwidth = 1;
        gridBagConstraints17.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_keywordPane, gridBagConstraints17);

        _expressionPane.setBorder(javax.swing.BorderFactory.createTitledBorder("Definition"));
        _expressionPane.setLayout(new java.awt.GridBagLayout());

        // Rows 5 and columns 40 set the preferred size of the text area, and the scroll pane's
        // viewport takes that as its starting size. Line wrap is off by default, so long lines
        // scroll sideways instead of wrapping.
        _ruleText.setRows(5);
        _ruleText.setColumns(40);
        _ruleTextSPane.setViewportView(_ruleText);
        java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 0;
        gridBagConstraints18.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints18.weightx = 1.0;
        gridBagConstraints18.weighty = 1.0;
        // gridwidth 3 stretches the text area over the three button columns of row 1, so Clear,
        // Paste and Check sit in a line under it, left to right.
        gridBagConstraints18.gridwidth = 3;
        gridBagConstraints18.insets = new java.awt.Insets(3, 3, 3, 3);
        _expressionPane.add(_ruleTextSPane, gridBagConstraints18);

        _clearButton.setText("Clear");
        java.awt.GridBagConstraints gridBagConstraints19 = new java.awt.GridBagConstraints();
        gridBagConstraints19.gridx = 0;
        gridBagConstraints19.gridy = 1;
        gridBagConstraints19.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints19.gridwidth = 1;
        gridBagConstraints19.insets = new java.awt.Insets(3, 3, 3, 3);
        _expressionPane.add(_clearButton, gridBagConstraints19);

        _pasteButton.setText("Paste");
        java.awt.GridBagConstraints gridBagConstraints20 = new java.awt.GridBagConstraints();
        gridBagConstraints20.gridx = 1;
        gridBagConstraints20.gridy = 1;
        gridBagConstraints20.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints20.gridwidth = 1;
        gridBagConstraints20.insets = new java.awt.Insets(3, 3, 3, 3);
        _expressionPane.add(_pasteButton, gridBagConstraints20);

        _checkButton.setText("Check");
        java.awt.GridBagConstraints gridBagConstraints21 = new java.awt.GridBagConstraints();
        gridBagConstraints21.gridx = 2;
        gridBagConstraints21.gridy = 1;
        gridBagConstraints21.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints21.gridwidth = 1;
        gridBagConstraints21.insets = new java.awt.Insets(3, 3, 3, 3);
        _expressionPane.add(_checkButton, gridBagConstraints21);

        // The status field spans all three columns and fills only horizontally with no weighty. It
        // therefore stays one line high while the text area above takes the pane's extra height.
        java.awt.GridBagConstraints gridBagConstraints22 = new java.awt.GridBagConstraints();
        gridBagConstraints22.gridx = 0;
        gridBagConstraints22.gridy = 2;
        gridBagConstraints22.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints22.weightx = 1.0;
        gridBagConstraints22.gridwidth = 3;
        gridBagConstraints22.insets = new java.awt.Insets(3, 3, 3, 3);
        _expressionPane.add(_statusText, gridBagConstraints22);

        java.awt.GridBagConstraints gridBagConstraints23 = new java.awt.GridBagConstraints();
        gridBagConstraints23.gridx = 0;
        gridBagConstraints23.gridy = 3;
        gridBagConstraints23.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints23.weightx = 1.0;
        // This weighty of 0.6 is the larger share of extra height, which goes to the definition
        // area.
        gridBagConstraints23.weighty = 0.6;
        gridBagConstraints23.gridwidth = 3;
        gridBagConstraints23.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_expressionPane, gridBagConstraints23);

        // The inner grid has no weights, so OK and Cancel keep their preferred sizes and
        // GridBagLayout centres the pair inside the full-width button pane.
        _buttonPane.setLayout(new java.awt.GridBagLayout());

        _okButton.setText("OK");
        java.awt.GridBagConstraints gridBagConstraints24 = new java.awt.GridBagConstraints();
        gridBagConstraints24.gridx = 0;
        gridBagConstraints24.gridy = 0;
        gridBagConstraints24.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints24.gridwidth = 1;
        gridBagConstraints24.insets = new java.awt.Insets(3, 3, 3, 3);
        _buttonPane.add(_okButton, gridBagConstraints24);

        _cancelButton.setText("Cancel");
        java.awt.GridBagConstraints gridBagConstraints25 = new java.awt.GridBagConstraints();
        gridBagConstraints25.gridx = 1;
        gridBagConstraints25.gridy = 0;
        gridBagConstraints25.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints25.gridwidth = 1;
        gridBagConstraints25.insets = new java.awt.Insets(3, 3, 3, 3);
        _buttonPane.add(_cancelButton, gridBagConstraints25);

        java.awt.GridBagConstraints gridBagConstraints26 = new java.awt.GridBagConstraints();
        gridBagConstraints26.gridx = 0;
        gridBagConstraints26.gridy = 4;
        gridBagConstraints26.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints26.weightx = 1.0;
        // weighty 0.0 keeps the button row at its preferred height however tall the dialog gets.
        gridBagConstraints26.weighty = 0.0;
        gridBagConstraints26.gridwidth = 3;
        gridBagConstraints26.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_buttonPane, gridBagConstraints26);

        // pack must run after the last add because it sizes the dialog from the preferred sizes of
        // the components present at that moment.
        pack();
    }
    
    
    /**
     * Fields are assigned only by initComponents. Protected access lets subclasses and classes in
     * this package set the table and list models, read and write the name, description, definition
     * and status text, and attach actions to the buttons.
     */
    protected javax.swing.JPanel _buttonPane;
    protected OButton _cancelButton;
    protected OButton _categoryFilterButton;
    protected javax.swing.JTextField _categoryFilterText;
    protected javax.swing.JLabel _categoryLabel;
    protected javax.swing.JTable _categoryList;
    protected javax.swing.JScrollPane _categoryListSPane;
    protected javax.swing.JPanel _categoryPane;
    protected OButton _checkButton;
    protected OButton _clearButton;
    protected javax.swing.JLabel _descriptionLabel;
    protected javax.swing.JTextField _descriptionText;
    protected javax.swing.JPanel _expressionPane;
    protected javax.swing.JList _keywordList;
    protected javax.swing.JScrollPane _keywordListSPane;
    protected javax.swing.JPanel _keywordPane;
    protected javax.swing.JLabel _nameLabel;
    protected javax.swing.JTextField _nameText;
    protected OButton _okButton;
    protected OButton _optionFilterButton;
    protected javax.swing.JTextField _optionFilterText;
    protected javax.swing.JLabel _optionLabel;
    protected javax.swing.JTable _optionList;
    protected javax.swing.JScrollPane _optionListSPane;
    protected javax.swing.JPanel _optionPane;
    protected javax.swing.JPanel _parameterPane;
    protected OButton _pasteButton;
    protected javax.swing.JTextArea _ruleText;
    protected javax.swing.JScrollPane _ruleTextSPane;
    protected javax.swing.JTextField _statusText;
    
}
