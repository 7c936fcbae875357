/*
 * Builds a dialog owned by a Frame in four stacked rows: a titled Query file panel with a path
 * field and Load and Save buttons, an empty query panel, a titled Options panel with an
 * environment combo box, and an OK and Cancel row. The query panel gets a GridBagLayout but no
 * children here, and the combo box gets no items. No listeners are attached, so the protected
 * fields let a subclass or a class of the package add the query widgets, fill the environment list
 * and react to the buttons.
 */
package com.lanvebex.vpm1.tree.selectobject.gui.form;

/**
 * Dialog to define a query: the query file, the query panel, the options of the query
 * and the dialog buttons.
 */
public class GenericQueryForm extends javax.swing.JDialog {
    
    /**
     * Creates new form GenericQueryForm
     * @param parent the owner
     * @param modal whether the dialog is modal
     */
    public GenericQueryForm(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Every widget field is assigned during this call, so a subclass constructor finds them
        // all created right after its super call.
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
        queryPane = new javax.swing.JPanel();
        optionsPane = new javax.swing.JPanel();
        envLabel = new javax.swing.JLabel();
        envCombo = new javax.swing.JComboBox();
        buttonPane = new javax.swing.JPanel();
        okButton = new OvalButton();
        cancelButton = new OvalButton();

        // The dialog is hidden, not disposed, when closed, so the path, the chosen environment and
        // whatever the query panel holds stay available afterwards.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        getContentPane().setLayout(new java.awt.GridBagLayout());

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

        // Thirty columns fix the preferred width of the path field; weightx 1.0 makes column 1 of
        // the top panel the one that takes extra width, so Load and Save keep their preferred size
        // at its right.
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
        // The top panel stretches across the dialog, but weighty 0.0 keeps it at its preferred
        // height.
        gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.weighty = 0.0;
        gridBagConstraints5.gridwidth = 1;
        gridBagConstraints5.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(topPane, gridBagConstraints5);

        // Left empty here; its GridBagLayout is ready for widgets added through the protected
        // field.
        queryPane.setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints6.weightx = 1.0;
        // This is the only row with weighty above zero, so every extra pixel of height on resize
        // goes to the query panel; if another row also got a weight, the extra height would be
        // shared between them.
        gridBagConstraints6.weighty = 1.0;
        gridBagConstraints6.gridwidth = 1;
        gridBagConstraints6.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(queryPane, gridBagConstraints6);

        optionsPane.setBorder(javax.swing.BorderFactory.createTitledBorder("Options"));
        optionsPane.setLayout(new java.awt.GridBagLayout());

        envLabel.setText("Environment:");
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints7.gridwidth = 1;
        gridBagConstraints7.insets = new java.awt.Insets(3, 3, 3, 3);
        optionsPane.add(envLabel, gridBagConstraints7);

        // The combo box is added with no items, so its selected item stays null until items or a
        // model are supplied.
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 0;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.gridwidth = 1;
        gridBagConstraints8.insets = new java.awt.Insets(3, 3, 3, 3);
        optionsPane.add(envCombo, gridBagConstraints8);

        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        // Row 2 places the options under the query panel; rows 0 to 3 must stay distinct, or two
        // panels would be laid over each other in one cell.
        gridBagConstraints9.gridy = 2;
        gridBagConstraints9.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints9.weightx = 1.0;
        gridBagConstraints9.weighty = 0.0;
        gridBagConstraints9.gridwidth = 1;
        gridBagConstraints9.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(optionsPane, gridBagConstraints9);

        // OK and Cancel carry no weight, so they keep their preferred size and stay centred in the
        // stretched button row.
        buttonPane.setLayout(new java.awt.GridBagLayout());

        okButton.setText("OK");
        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 0;
        gridBagConstraints10.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints10.gridwidth = 1;
        gridBagConstraints10.insets = new java.awt.Insets(3, 3, 3, 3);
        buttonPane.add(okButton, gridBagConstraints10);

        cancelButton.setText("Cancel");
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 1;
        gridBagConstraints11.gridy = 0;
        gridBagConstraints11.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints11.gridwidth = 1;
        gridBagConstraints11.insets = new java.awt.Insets(3, 3, 3, 3);
        buttonPane.add(cancelButton, gridBagConstraints11);

        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 3;
        gridBagConstraints12.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints12.weightx = 1.0;
        gridBagConstraints12.weighty = 0.0;
        gridBagConstraints12.gridwidth = 1;
        gridBagConstraints12.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(buttonPane, gridBagConstraints12);

        // Packs to the preferred sizes; the query panel is still empty here and adds little beyond
        // its insets, so the first size comes from the file, options and button rows.
        pack();
    }
    
    
    protected javax.swing.JPanel buttonPane;
    protected OvalButton cancelButton;
    protected javax.swing.JComboBox envCombo;
    protected javax.swing.JLabel envLabel;
    protected OvalButton loadQueryButton;
    protected OvalButton okButton;
    protected javax.swing.JPanel optionsPane;
    protected javax.swing.JLabel queryFilePathLabel;
    protected javax.swing.JTextField queryFilePathText;
    protected javax.swing.JPanel queryPane;
    protected OvalButton saveQueryButton;
    protected javax.swing.JPanel topPane;
    
}
