/*
 * Builds a panel, not a dialog, with a titled Query file panel holding an Add button above a
 * tabbed pane of three query tabs. Simple has an operator combo box and a value field,
 * Intermediate a scrolling panel left empty here, and Advanced has attribute, operator and value
 * widgets, Add, Update, AND and OR buttons, Selected and All remove buttons and a scrolling query
 * list. The constructor only creates and places the widgets. Combo boxes and lists get no items
 * and no listeners are attached, so all behaviour comes from code that uses the protected fields.
 */
package com.lanvebex.vpm1.tree.selectobject.gui.form;

/**
 * Panel of the three ways to write a query on an object type, one tab each: the simple
 * query (an operator and a value on every attribute), the intermediate query (a table of
 * attributes) and the advanced query (lines of attribute, operator and values joined by
 * AND and OR); a query file panel sits above the tabs.
 */
public class Query3PaneForm extends javax.swing.JPanel {

    /**
     * Creates new form Query3PaneForm
     */
    public Query3PaneForm() {
        // All widget fields are set by this call, so a subclass sees every widget built right
        // after its super call.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        // One variable is reused, but a new GridBagConstraints is created before every add so that
        // insets, weights and fill from the previous widget do not carry over to the next one.
        java.awt.GridBagConstraints gridBagConstraints;

        fileQueryPanel = new javax.swing.JPanel();
        fileAddButton = new OvalButton();
        query3Pane = new javax.swing.JTabbedPane();
        simplePane = new javax.swing.JPanel();
        simpleOperCombo = new javax.swing.JComboBox();
        simpleValueText = new javax.swing.JTextField();
        intermediatePane = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        intermediateTablesPanel = new javax.swing.JPanel();
        advancedPane = new javax.swing.JPanel();
        attrQueryPanel = new javax.swing.JPanel();
        attrNameCombo = new javax.swing.JComboBox();
        attrOperCombo = new javax.swing.JComboBox();
        attrValuesPanel = new javax.swing.JPanel();
        attrValue1Combo = new javax.swing.JComboBox();
        attrValue2Combo = new javax.swing.JComboBox();
        attrValue1Text = new javax.swing.JTextField();
        attrValue2Text = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        attrAddButton = new OvalButton();
        attrUpdateButton = new OvalButton();
        attrAndButton = new OvalButton();
        attrOrButton = new OvalButton();
        jPanel4 = new javax.swing.JPanel();
        removeSelectedButton = new OvalButton();
        removeAllButton = new OvalButton();
        jScrollPane4 = new javax.swing.JScrollPane();
        advQueryList = new javax.swing.JList();

        setLayout(new java.awt.GridBagLayout());

        // Query file panel
        fileQueryPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Query file"));
        fileQueryPanel.setLayout(new java.awt.GridBagLayout());
        fileAddButton.setText("Add");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        // The cell of the Add button carries no weight, so the file panel's grid stays at its
        // preferred width and the button sits centred in the panel despite the WEST anchor.
        fileQueryPanel.add(fileAddButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // The file panel takes the full width but, with no vertical weight, keeps its preferred
        // height above the tabs.
        gridBagConstraints.weightx = 1.0;
        add(fileQueryPanel, gridBagConstraints);

        // Simple query tab: an operator and a value
        simplePane.setLayout(new java.awt.GridBagLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        simplePane.add(simpleOperCombo, gridBagConstraints);

        simpleValueText.setColumns(20);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        // Only the value field has weighty, but that gives row 0 all the extra height; the
        // NORTHWEST anchors keep both widgets at the top of the tab instead of centred in it.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        simplePane.add(simpleValueText, gridBagConstraints);

        // Tabs are added in the order Simple, Intermediate, Advanced, so their indexes are 0, 1
        // and 2; code that selects a tab by index depends on this order.
        query3Pane.addTab("Simple", simplePane);

        // Intermediate query tab: the handler fills the panel shown in the scroll pane
        intermediatePane.setLayout(new java.awt.GridBagLayout());
        intermediateTablesPanel.setLayout(new java.awt.GridBagLayout());
        // The tables panel is the viewport view of the scroll pane, so when its content grows past
        // the tab, scroll bars appear instead of the tab growing.
        jScrollPane1.setViewportView(intermediateTablesPanel);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        intermediatePane.add(jScrollPane1, gridBagConstraints);

        query3Pane.addTab("Intermediate", intermediatePane);

        // Advanced query tab
        advancedPane.setLayout(new java.awt.GridBagLayout());

        attrQueryPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Attribute"));
        attrQueryPanel.setLayout(new java.awt.GridBagLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        attrQueryPanel.add(attrNameCombo, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        // The name and operator combo boxes have no weight, so they keep their preferred widths in
        // columns 0 and 1 while the values panel in column 2 takes the extra width.
        attrQueryPanel.add(attrOperCombo, gridBagConstraints);

        // The value widgets share one panel: the advanced query item replaces them by the
        // editors of the selected attribute.
        attrValuesPanel.setLayout(new java.awt.GridBagLayout());
        // Default constraints place the four value widgets in one row, left to right in the order
        // added: first and second combo box, then first and second text field, with no insets
        // between them.
        attrValuesPanel.add(attrValue1Combo, new java.awt.GridBagConstraints());
        attrValuesPanel.add(attrValue2Combo, new java.awt.GridBagConstraints());
        attrValue1Text.setColumns(10);
        attrValuesPanel.add(attrValue1Text, new java.awt.GridBagConstraints());
        attrValue2Text.setColumns(10);
        attrValuesPanel.add(attrValue2Text, new java.awt.GridBagConstraints());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        attrQueryPanel.add(attrValuesPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The attribute panel spans both columns of the advanced tab, so it runs above the Edit
        // and Remove panels together.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        advancedPane.add(attrQueryPanel, gridBagConstraints);

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder("Edit"));
        jPanel3.setLayout(new java.awt.GridBagLayout());
        attrAddButton.setText("Add");
        // The four edit buttons go left to right in the order Add, Update, AND, OR, each with
        // default constraints and no spacing.
        jPanel3.add(attrAddButton, new java.awt.GridBagConstraints());
        attrUpdateButton.setText("Update");
        jPanel3.add(attrUpdateButton, new java.awt.GridBagConstraints());
        attrAndButton.setText("AND");
        jPanel3.add(attrAndButton, new java.awt.GridBagConstraints());
        attrOrButton.setText("OR");
        jPanel3.add(attrOrButton, new java.awt.GridBagConstraints());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // The Edit and Remove panels each have weightx 0.5, so extra width is shared equally
        // between columns 0 and 1.
        gridBagConstraints.weightx = 0.5;
        advancedPane.add(jPanel3, gridBagConstraints);

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder("Remove"));
        jPanel4.setLayout(new java.awt.GridBagLayout());
        removeSelectedButton.setText("Selected");
        jPanel4.add(removeSelectedButton, new java.awt.GridBagConstraints());
        removeAllButton.setText("All");
        jPanel4.add(removeAllButton, new java.awt.GridBagConstraints());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        advancedPane.add(jPanel4, gridBagConstraints);

        jScrollPane4.setBorder(javax.swing.BorderFactory.createTitledBorder("Query"));
        // The query list scrolls inside a pane with a titled border; it spans both columns and is
        // the only advanced row with weighty, so it takes all extra height of the tab.
        jScrollPane4.setViewportView(advQueryList);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        advancedPane.add(jScrollPane4, gridBagConstraints);

        query3Pane.addTab("Advanced", advancedPane);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The tabbed pane is the only row of the panel with vertical weight, so resizing the panel
        // changes the tab height and leaves the file panel as it is.
        add(query3Pane, gridBagConstraints);
    }

    /**
     * Fields are protected so that subclasses attach the query handlers to them.
     */
    protected javax.swing.JList advQueryList;
    protected javax.swing.JPanel advancedPane;
    protected OvalButton attrAddButton;
    protected OvalButton attrAndButton;
    protected javax.swing.JComboBox attrNameCombo;
    protected javax.swing.JComboBox attrOperCombo;
    protected OvalButton attrOrButton;
    protected javax.swing.JPanel attrQueryPanel;
    protected OvalButton attrUpdateButton;
    protected javax.swing.JComboBox attrValue1Combo;
    protected javax.swing.JTextField attrValue1Text;
    protected javax.swing.JComboBox attrValue2Combo;
    protected javax.swing.JTextField attrValue2Text;
    protected javax.swing.JPanel attrValuesPanel;
    protected OvalButton fileAddButton;
    protected javax.swing.JPanel fileQueryPanel;
    protected javax.swing.JPanel intermediatePane;
    protected javax.swing.JPanel intermediateTablesPanel;
    protected javax.swing.JPanel jPanel3;
    protected javax.swing.JPanel jPanel4;
    protected javax.swing.JScrollPane jScrollPane1;
    protected javax.swing.JScrollPane jScrollPane4;
    protected javax.swing.JTabbedPane query3Pane;
    protected OvalButton removeAllButton;
    protected OvalButton removeSelectedButton;
    protected javax.swing.JComboBox simpleOperCombo;
    protected javax.swing.JPanel simplePane;
    protected javax.swing.JTextField simpleValueText;
}
