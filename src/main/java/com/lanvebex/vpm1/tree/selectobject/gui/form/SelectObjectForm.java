/*
 * Builds a dialog owned by a Frame in four stacked rows: a titled Query file panel with a path
 * field and Load and Save buttons, a titled Options panel, an empty types panel and an OK, Apply
 * and Cancel row. The Options panel is a four-column grid with environment and object combo boxes
 * in row 0, seven option check boxes in rows 1 and 2 and an All environments box in row 3. The
 * constructor creates and places all widgets with no items and no listeners. The protected fields
 * are how other code fills the combo boxes and the types panel, reads the choices and reacts to
 * the buttons.
 */
package com.lanvebex.vpm1.tree.selectobject.gui.form;

/**
 * Dialog to select objects by a query: the query file, the options of the query
 * (environment, object type and query options), the panel of the object types, and the
 * dialog buttons.
 */
public class SelectObjectForm extends javax.swing.JDialog {
    
    /**
     * Creates new form SelectObjectForm
     * @param parent the owner
     * @param modal whether the dialog is modal
     */
    public SelectObjectForm(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // All widget fields are assigned by this call, so none is null once the constructor, or
        // the super call of a subclass, returns.
        initComponents();
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        topPane = new javax.swing.JPanel();
        queryFilePathLabel = new javax.swing.JLabel();
        queryFilePathText = new javax.swing.JTextField();
        loadQueryButton = new OvalButton();
        saveQueryButton = new OvalButton();
        optionsPane = new javax.swing.JPanel();
        envLabel = new javax.swing.JLabel();
        envCombo = new javax.swing.JComboBox();
        objTypeLabel = new javax.swing.JLabel();
        objTypeCombo = new javax.swing.JComboBox();
        // The option check boxes are named by number; their captions below, not their names, tell
        // them apart, so code reading them has to follow this numbering.
        option1Box = new javax.swing.JCheckBox();
        option2Box = new javax.swing.JCheckBox();
        option3Box = new javax.swing.JCheckBox();
        option4Box = new javax.swing.JCheckBox();
        option56Label = new javax.swing.JLabel();
        option5Box = new javax.swing.JCheckBox();
        option6Box = new javax.swing.JCheckBox();
        option7Box = new javax.swing.JCheckBox();
        allEnvBox = new javax.swing.JCheckBox();
        typesPane = new javax.swing.JPanel();
        buttonPane = new javax.swing.JPanel();
        okButton = new OvalButton();
        // Apply sits between OK and Cancel in the button row; the form sets no default button and
        // attaches no listener to any of the three.
        applyButton = new OvalButton();
        cancelButton = new OvalButton();

        // Closing hides the dialog without disposing it, so its path, combo box selections and
        // check box states remain for the caller and for the next showing.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        // The titled border groups the path field with Load and Save as one Query file area.
        topPane.setBorder(javax.swing.BorderFactory.createTitledBorder("Query file"));
        topPane.setLayout(new java.awt.GridBagLayout());

        queryFilePathLabel.setText("Path:");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.gridwidth = 1;
        gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
        topPane.add(queryFilePathLabel, gridBagConstraints1);

        // Thirty columns set the preferred width of the path field, and weightx 1.0 gives its
        // column all extra width, so Load and Save keep their size at its right.
        queryFilePathText.setColumns(30);
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.gridwidth = 1;
        gridBagConstraints2.insets = new java.awt.Insets(3, 3, 3, 3);
        topPane.add(queryFilePathText, gridBagConstraints2);

        loadQueryButton.setText("Load");
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints3.gridwidth = 1;
        gridBagConstraints3.insets = new java.awt.Insets(3, 3, 3, 3);
        topPane.add(loadQueryButton, gridBagConstraints3);

        saveQueryButton.setText("Save");
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 3;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints4.gridwidth = 1;
        gridBagConstraints4.insets = new java.awt.Insets(3, 3, 3, 3);
        topPane.add(saveQueryButton, gridBagConstraints4);

        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.weighty = 0.0;
        gridBagConstraints5.gridwidth = 1;
        gridBagConstraints5.insets = new java.awt.Insets(3, 3, 3, 3);
        // The rows of the content pane are 0 file, 1 options, 2 types and 3 buttons; each needs
        // its own gridy, or two panels would share a cell.
        getContentPane().add(topPane, gridBagConstraints5);

        optionsPane.setBorder(javax.swing.BorderFactory.createTitledBorder("Options"));
        optionsPane.setLayout(new java.awt.GridBagLayout());

        envLabel.setText("Environment:");
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints6.gridwidth = 1;
        gridBagConstraints6.insets = new java.awt.Insets(3, 3, 3, 3);
        optionsPane.add(envLabel, gridBagConstraints6);

        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.gridwidth = 1;
        gridBagConstraints7.insets = new java.awt.Insets(3, 3, 3, 3);
        // The environment combo box in column 1 and the object combo box in column 3 both have
        // weightx 1.0, so extra width is split between these two columns while the label columns 0
        // and 2 keep their width.
        optionsPane.add(envCombo, gridBagConstraints7);

        objTypeLabel.setText("Object:");
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 2;
        gridBagConstraints8.gridy = 0;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints8.gridwidth = 1;
        gridBagConstraints8.insets = new java.awt.Insets(3, 3, 3, 3);
        // The object label and combo box share row 0 with the environment pair, making the grid
        // four columns wide; the check boxes below reuse those columns.
        optionsPane.add(objTypeLabel, gridBagConstraints8);

        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 3;
        gridBagConstraints9.gridy = 0;
        gridBagConstraints9.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.weightx = 1.0;
        gridBagConstraints9.gridwidth = 1;
        gridBagConstraints9.insets = new java.awt.Insets(3, 3, 3, 3);
        optionsPane.add(objTypeCombo, gridBagConstraints9);

        // Each check box starts unchecked; those in columns 1 and 3 sit in the widening columns,
        // held at the left of their cells by the WEST anchor.
        option1Box.setText("Configurable");
        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 1;
        gridBagConstraints10.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints10.gridwidth = 1;
        gridBagConstraints10.insets = new java.awt.Insets(3, 3, 3, 3);
        optionsPane.add(option1Box, gridBagConstraints10);

        option2Box.setText("Dictionary");
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 1;
        gridBagConstraints11.gridy = 1;
        gridBagConstraints11.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints11.gridwidth = 1;
        gridBagConstraints11.insets = new java.awt.Insets(3, 3, 3, 3);
        optionsPane.add(option2Box, gridBagConstraints11);

        option3Box.setText("Configuration handler");
        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 2;
        gridBagConstraints12.gridy = 1;
        gridBagConstraints12.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints12.gridwidth = 1;
        gridBagConstraints12.insets = new java.awt.Insets(3, 3, 3, 3);
        optionsPane.add(option3Box, gridBagConstraints12);

        option4Box.setText("Milestone range");
        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = 3;
        gridBagConstraints13.gridy = 1;
        gridBagConstraints13.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints13.gridwidth = 1;
        gridBagConstraints13.insets = new java.awt.Insets(3, 3, 3, 3);
        optionsPane.add(option4Box, gridBagConstraints13);

        // Row 2 starts with the CGR label in column 0, so the With CGR and Without CGR boxes to
        // its right read as its two choices.
        option56Label.setText("CGR:");
        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 2;
        gridBagConstraints14.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints14.gridwidth = 1;
        gridBagConstraints14.insets = new java.awt.Insets(3, 3, 3, 3);
        optionsPane.add(option56Label, gridBagConstraints14);

        // Options 5 and 6 are separate check boxes in no ButtonGroup, so this form lets both be
        // checked, or neither, at the same time.
        option5Box.setText("With CGR");
        java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridx = 1;
        gridBagConstraints15.gridy = 2;
        gridBagConstraints15.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints15.gridwidth = 1;
        gridBagConstraints15.insets = new java.awt.Insets(3, 3, 3, 3);
        optionsPane.add(option5Box, gridBagConstraints15);

        option6Box.setText("Without CGR");
        java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.gridx = 2;
        gridBagConstraints16.gridy = 2;
        gridBagConstraints16.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints16.gridwidth = 1;
        gridBagConstraints16.insets = new java.awt.Insets(3, 3, 3, 3);
        optionsPane.add(option6Box, gridBagConstraints16);

        // Last revision shares row 2 with the CGR choices but is its own independent check box.
        option7Box.setText("Last revision");
        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.gridx = 3;
        gridBagConstraints17.gridy = 2;
        gridBagConstraints17.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints17.gridwidth = 1;
        gridBagConstraints17.insets = new java.awt.Insets(3, 3, 3, 3);
        optionsPane.add(option7Box, gridBagConstraints17);

        allEnvBox.setText("All environments");
        java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 3;
        gridBagConstraints18.anchor = java.awt.GridBagConstraints.WEST;
        // All environments spans columns 0 and 1, under the CGR label and With CGR; nothing in
        // this form links it to the environment combo box.
        gridBagConstraints18.gridwidth = 2;
        gridBagConstraints18.insets = new java.awt.Insets(3, 3, 3, 3);
        optionsPane.add(allEnvBox, gridBagConstraints18);

        java.awt.GridBagConstraints gridBagConstraints19 = new java.awt.GridBagConstraints();
        gridBagConstraints19.gridx = 0;
        // The options panel has weighty 0.0, so it keeps its preferred height while the types
        // panel below absorbs height changes.
        gridBagConstraints19.gridy = 1;
        gridBagConstraints19.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints19.weightx = 1.0;
        gridBagConstraints19.weighty = 0.0;
        gridBagConstraints19.gridwidth = 1;
        gridBagConstraints19.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(optionsPane, gridBagConstraints19);

        // The types panel is left empty here with a GridBagLayout ready for children; it is the
        // only content row with weighty 1.0, so all extra height on resize goes to it.
        typesPane.setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints20 = new java.awt.GridBagConstraints();
        gridBagConstraints20.gridx = 0;
        gridBagConstraints20.gridy = 2;
        gridBagConstraints20.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints20.weightx = 1.0;
        gridBagConstraints20.weighty = 1.0;
        gridBagConstraints20.gridwidth = 1;
        gridBagConstraints20.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(typesPane, gridBagConstraints20);

        // OK, Apply and Cancel sit in columns 0 to 2 with no weight, so they keep their preferred
        // size and stay centred in the stretched button row.
        buttonPane.setLayout(new java.awt.GridBagLayout());

        okButton.setText("OK");
        java.awt.GridBagConstraints gridBagConstraints21 = new java.awt.GridBagConstraints();
        gridBagConstraints21.gridx = 0;
        gridBagConstraints21.gridy = 0;
        gridBagConstraints21.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints21.gridwidth = 1;
        gridBagConstraints21.insets = new java.awt.Insets(3, 3, 3, 3);
        buttonPane.add(okButton, gridBagConstraints21);

        applyButton.setText("Apply");
        java.awt.GridBagConstraints gridBagConstraints22 = new java.awt.GridBagConstraints();
        gridBagConstraints22.gridx = 1;
        gridBagConstraints22.gridy = 0;
        gridBagConstraints22.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints22.gridwidth = 1;
        gridBagConstraints22.insets = new java.awt.Insets(3, 3, 3, 3);
        buttonPane.add(applyButton, gridBagConstraints22);

        cancelButton.setText("Cancel");
        java.awt.GridBagConstraints gridBagConstraints23 = new java.awt.GridBagConstraints();
        gridBagConstraints23.gridx = 2;
        gridBagConstraints23.gridy = 0;
        gridBagConstraints23.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints23.gridwidth = 1;
        gridBagConstraints23.insets = new java.awt.Insets(3, 3, 3, 3);
        buttonPane.add(cancelButton, gridBagConstraints23);

        java.awt.GridBagConstraints gridBagConstraints24 = new java.awt.GridBagConstraints();
        gridBagConstraints24.gridx = 0;
        // The button row comes last at gridy 3 and, with weighty 0.0, stays at its preferred
        // height at the bottom of the dialog.
        gridBagConstraints24.gridy = 3;
        gridBagConstraints24.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints24.weightx = 1.0;
        gridBagConstraints24.weighty = 0.0;
        gridBagConstraints24.gridwidth = 1;
        gridBagConstraints24.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(buttonPane, gridBagConstraints24);

        // Packs the dialog to the preferred sizes after every add; the empty types panel adds
        // little beyond its 3-pixel insets, so the first height comes mostly from the file,
        // options and button rows.
        pack();
    }
    
    
    protected javax.swing.JCheckBox allEnvBox;
    protected OvalButton applyButton;
    protected javax.swing.JPanel buttonPane;
    protected OvalButton cancelButton;
    protected javax.swing.JComboBox envCombo;
    protected javax.swing.JLabel envLabel;
    protected OvalButton loadQueryButton;
    protected javax.swing.JComboBox objTypeCombo;
    protected javax.swing.JLabel objTypeLabel;
    protected OvalButton okButton;
    /**
     * option1Box to option4Box fill row 1 of the Options grid, and option5Box to option7Box fill
     * row 2 after the option56Label caption; the numbers follow this layout from left to right.
     */
    protected javax.swing.JCheckBox option1Box;
    protected javax.swing.JCheckBox option2Box;
    protected javax.swing.JCheckBox option3Box;
    protected javax.swing.JCheckBox option4Box;
    protected javax.swing.JLabel option56Label;
    protected javax.swing.JCheckBox option5Box;
    protected javax.swing.JCheckBox option6Box;
    protected javax.swing.JCheckBox option7Box;
    protected javax.swing.JPanel optionsPane;
    protected javax.swing.JLabel queryFilePathLabel;
    protected javax.swing.JTextField queryFilePathText;
    protected OvalButton saveQueryButton;
    protected javax.swing.JPanel topPane;
    protected javax.swing.JPanel typesPane;
    
}
