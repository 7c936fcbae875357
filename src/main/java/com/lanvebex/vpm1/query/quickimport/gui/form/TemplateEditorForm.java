/*
 * Builds a dialog in a single pass of initComponents. The content pane is a one-column
 * GridBagLayout with seven rows: six option panels (index, text, fields, file name, whole file
 * name, whole path) at rows 0 to 5, and the OK/Cancel pane at row 6. The six radio buttons share
 * one ButtonGroup, so at most one option is selected, and none is selected when the dialog first
 * opens. Only layout happens here: no listener, model or value is attached. Every widget is a
 * protected field that a subclass or code in this package can read, fill and wire.
 */
package com.lanvebex.vpm1.query.quickimport.gui.form;

/**
 * Dialog to edit one template of a quick import mapping: an index, a text, fields of
 * a path, a part of the file name, the whole file name or the whole path; each option
 * is a radio button in its own panel with its controls.
 */
public class TemplateEditorForm extends javax.swing.JDialog {
    
    /**
     * Creates new form TemplateEditorForm
     * @param parent the owner
     * @param modal whether the dialog is modal
     */
    public TemplateEditorForm(java.awt.Frame parent, boolean modal) {
        // The superclass constructor must run first to give the dialog its owner and modality.
        // initComponents ends with pack, so the dialog already has its size when the constructor
        // returns.
        super(parent, modal);
        initComponents();
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // All widgets are created before any layout step because the later steps add these same
        // objects to panels. Container.add throws on null, so a widget used before it is created
        // would fail there.
        _indexPanel = new javax.swing.JPanel();
        _indexOption = new javax.swing.JRadioButton();
        // A ButtonGroup is not a component and is never added to a panel. It only makes the radio
        // buttons added to it exclusive, so selecting one clears the others.
        _optionGroup = new javax.swing.ButtonGroup();
        _indexWidthLabel = new javax.swing.JLabel();
        // This spinner is built without a model, so it gets a SpinnerNumberModel holding Integer 0
        // with no minimum, no maximum and a step of 1. The four from/to spinners below get the
        // same model.
        _indexWidthSpinner = new javax.swing.JSpinner();
        _textPanel = new javax.swing.JPanel();
        _textOption = new javax.swing.JRadioButton();
        _textText = new javax.swing.JTextField();
        _fieldsPanel = new javax.swing.JPanel();
        _fieldsOption = new javax.swing.JRadioButton();
        _fieldsOfLabel = new javax.swing.JLabel();
        // The combo is raw-typed and holds no items once initComponents returns.
        _fieldsOfCombo = new javax.swing.JComboBox();
        _fieldsSpacerLabel = new javax.swing.JLabel();
        _fieldsSeparatorLabel = new javax.swing.JLabel();
        _fieldsSeparatorText = new javax.swing.JTextField();
        _fieldsSpacer2Label = new javax.swing.JLabel();
        _fieldsFromLabel = new javax.swing.JLabel();
        _fieldsFromSpinner = new javax.swing.JSpinner();
        _fieldsToLabel = new javax.swing.JLabel();
        _fieldsToSpinner = new javax.swing.JSpinner();
        _fnamePanel = new javax.swing.JPanel();
        _fnameOption = new javax.swing.JRadioButton();
        _fnameFromLabel = new javax.swing.JLabel();
        _fnameFromSpinner = new javax.swing.JSpinner();
        _fnameToLabel = new javax.swing.JLabel();
        _fnameToSpinner = new javax.swing.JSpinner();
        _fullFnamePanel = new javax.swing.JPanel();
        _fullFnameOption = new javax.swing.JRadioButton();
        _fullPathPanel = new javax.swing.JPanel();
        _fullPathOption = new javax.swing.JRadioButton();
        _buttonPane = new javax.swing.JPanel();
        // Only setText is called on these OvalButton instances here.
        _okButton = new OvalButton();
        _cancelButton = new OvalButton();

        // Closing the window only hides it. The widgets keep their values, so the same instance
        // can be shown again, and nothing here disposes it.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        // Each panel below goes to gridx 0 with its own gridy, and that gridy alone sets the
        // top-to-bottom order of the dialog.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        // Each option has its own panel and its own GridBagLayout, so column widths in one panel
        // never affect another. Because the panels fill the width, all the radio buttons start at
        // the same left edge, but the controls after them need not line up across panels.
        _indexPanel.setLayout(new java.awt.GridBagLayout());

        _indexOption.setText("Index");
        _optionGroup.add(_indexOption);
        // The radio button sits in column 0, anchored WEST so it stays at the left of its cell.
        // Insets of 3 pixels on every side leave 6 pixels between neighbours, and every constraint
        // in this form repeats them.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.gridwidth = 1;
        gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
        _indexPanel.add(_indexOption, gridBagConstraints1);

        _indexWidthLabel.setText("Width:");
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.gridwidth = 1;
        gridBagConstraints2.insets = new java.awt.Insets(3, 3, 3, 3);
        _indexPanel.add(_indexWidthLabel, gridBagConstraints2);

        // Only the spinner has weightx 1.0 and horizontal fill, so any width the panel gains
        // beyond its preferred size goes to the spinner. The radio button and the label keep their
        // preferred widths.
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.gridwidth = 1;
        gridBagConstraints3.insets = new java.awt.Insets(3, 3, 3, 3);
        _indexPanel.add(_indexWidthSpinner, gridBagConstraints3);

        // fill BOTH with weightx 1.0 stretches the panel across the dialog's width. Every row has
        // weighty 0, so on a taller dialog the extra height is split above and below the whole
        // stack rather than given to any one panel.
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.weighty = 0.0;
        gridBagConstraints4.gridwidth = 1;
        gridBagConstraints4.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_indexPanel, gridBagConstraints4);

        _textPanel.setLayout(new java.awt.GridBagLayout());

        _textOption.setText("Text");
        // Joining the shared group is what makes this radio button exclusive with the other five.
        _optionGroup.add(_textOption);
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints5.gridwidth = 1;
        gridBagConstraints5.insets = new java.awt.Insets(3, 3, 3, 3);
        _textPanel.add(_textOption, gridBagConstraints5);

        // Twenty columns only sets the preferred width that pack uses. The fill and weight let the
        // field grow beyond that when the dialog widens.
        _textText.setColumns(20);
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.weightx = 1.0;
        gridBagConstraints6.gridwidth = 1;
        gridBagConstraints6.insets = new java.awt.Insets(3, 3, 3, 3);
        _textPanel.add(_textText, gridBagConstraints6);

        // Row 1, directly under the index panel.
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.weighty = 0.0;
        gridBagConstraints7.gridwidth = 1;
        gridBagConstraints7.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_textPanel, gridBagConstraints7);

        // This panel is a grid of three rows and five columns. Row 0 holds the radio button, "of:"
        // and the combo, row 1 holds the separator, and row 2 holds the from/to range. Only row 2
        // uses columns 3 and 4.
        _fieldsPanel.setLayout(new java.awt.GridBagLayout());

        _fieldsOption.setText("Fields");
        _optionGroup.add(_fieldsOption);
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 0;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints8.gridwidth = 1;
        gridBagConstraints8.insets = new java.awt.Insets(3, 3, 3, 3);
        _fieldsPanel.add(_fieldsOption, gridBagConstraints8);

        // "of:", "Separator:" and "From:" share column 1, so their left edges line up. The combo,
        // the separator field and the From spinner likewise share column 2.
        _fieldsOfLabel.setText("of:");
        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 1;
        gridBagConstraints9.gridy = 0;
        gridBagConstraints9.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints9.gridwidth = 1;
        gridBagConstraints9.insets = new java.awt.Insets(3, 3, 3, 3);
        _fieldsPanel.add(_fieldsOfLabel, gridBagConstraints9);

        // Columns 2 and 4 both carry weightx 1.0, so extra width is split equally between them.
        // The combo spans only column 2 and never reaches over the To spinner.
        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 2;
        gridBagConstraints10.gridy = 0;
        gridBagConstraints10.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.weightx = 1.0;
        gridBagConstraints10.gridwidth = 1;
        gridBagConstraints10.insets = new java.awt.Insets(3, 3, 3, 3);
        _fieldsPanel.add(_fieldsOfCombo, gridBagConstraints10);

        // An empty label that holds column 0 of row 1. It draws nothing and is narrower than the
        // radio button above it, so column 0 stays as wide as that button.
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 1;
        gridBagConstraints11.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints11.gridwidth = 1;
        gridBagConstraints11.insets = new java.awt.Insets(3, 3, 3, 3);
        _fieldsPanel.add(_fieldsSpacerLabel, gridBagConstraints11);

        // "Separator:" takes column 1 of row 1, directly under "of:".
        _fieldsSeparatorLabel.setText("Separator:");
        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 1;
        gridBagConstraints12.gridy = 1;
        gridBagConstraints12.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints12.gridwidth = 1;
        gridBagConstraints12.insets = new java.awt.Insets(3, 3, 3, 3);
        _fieldsPanel.add(_fieldsSeparatorLabel, gridBagConstraints12);

        // Four columns gives a narrow preferred width. With horizontal fill and weightx 1.0, the
        // field still takes the full width of column 2, which the combo and the From spinner help
        // set.
        _fieldsSeparatorText.setColumns(4);
        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = 2;
        gridBagConstraints13.gridy = 1;
        gridBagConstraints13.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints13.weightx = 1.0;
        gridBagConstraints13.gridwidth = 1;
        gridBagConstraints13.insets = new java.awt.Insets(3, 3, 3, 3);
        _fieldsPanel.add(_fieldsSeparatorText, gridBagConstraints13);

        // A second empty label that holds column 0 of row 2, under the first one.
        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 2;
        gridBagConstraints14.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints14.gridwidth = 1;
        gridBagConstraints14.insets = new java.awt.Insets(3, 3, 3, 3);
        _fieldsPanel.add(_fieldsSpacer2Label, gridBagConstraints14);

        // "From:" takes column 1 of row 2.
        _fieldsFromLabel.setText("From:");
        java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridx = 1;
        gridBagConstraints15.gridy = 2;
        gridBagConstraints15.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints15.gridwidth = 1;
        gridBagConstraints15.insets = new java.awt.Insets(3, 3, 3, 3);
        _fieldsPanel.add(_fieldsFromLabel, gridBagConstraints15);

        // The From spinner is in column 2 and the To spinner in column 4. Because their weights
        // are equal, widening the dialog by 100 pixels adds 50 to each column.
        java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.gridx = 2;
        gridBagConstraints16.gridy = 2;
        gridBagConstraints16.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints16.weightx = 1.0;
        gridBagConstraints16.gridwidth = 1;
        gridBagConstraints16.insets = new java.awt.Insets(3, 3, 3, 3);
        _fieldsPanel.add(_fieldsFromSpinner, gridBagConstraints16);

        // No other row uses column 3, so its width is the width of "To:" plus the 6 pixels of
        // insets.
        _fieldsToLabel.setText("To:");
        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.gridx = 3;
        gridBagConstraints17.gridy = 2;
        gridBagConstraints17.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints17.gridwidth = 1;
        gridBagConstraints17.insets = new java.awt.Insets(3, 3, 3, 3);
        _fieldsPanel.add(_fieldsToLabel, gridBagConstraints17);

        java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
        gridBagConstraints18.gridx = 4;
        gridBagConstraints18.gridy = 2;
        gridBagConstraints18.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints18.weightx = 1.0;
        gridBagConstraints18.gridwidth = 1;
        gridBagConstraints18.insets = new java.awt.Insets(3, 3, 3, 3);
        _fieldsPanel.add(_fieldsToSpinner, gridBagConstraints18);

        // Row 2 of the content pane.
        java.awt.GridBagConstraints gridBagConstraints19 = new java.awt.GridBagConstraints();
        gridBagConstraints19.gridx = 0;
        gridBagConstraints19.gridy = 2;
        gridBagConstraints19.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints19.weightx = 1.0;
        gridBagConstraints19.weighty = 0.0;
        gridBagConstraints19.gridwidth = 1;
        gridBagConstraints19.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_fieldsPanel, gridBagConstraints19);

        // This panel lays out the same from/to pair in a single row: radio button, "From:",
        // spinner, "To:" and spinner in columns 0 to 4. As in the fields panel, the two spinners
        // share extra width equally.
        _fnamePanel.setLayout(new java.awt.GridBagLayout());

        _fnameOption.setText("File name");
        _optionGroup.add(_fnameOption);
        java.awt.GridBagConstraints gridBagConstraints20 = new java.awt.GridBagConstraints();
        gridBagConstraints20.gridx = 0;
        gridBagConstraints20.gridy = 0;
        gridBagConstraints20.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints20.gridwidth = 1;
        gridBagConstraints20.insets = new java.awt.Insets(3, 3, 3, 3);
        _fnamePanel.add(_fnameOption, gridBagConstraints20);

        // "From:" takes column 1 of the only row.
        _fnameFromLabel.setText("From:");
        java.awt.GridBagConstraints gridBagConstraints21 = new java.awt.GridBagConstraints();
        gridBagConstraints21.gridx = 1;
        gridBagConstraints21.gridy = 0;
        gridBagConstraints21.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints21.gridwidth = 1;
        gridBagConstraints21.insets = new java.awt.Insets(3, 3, 3, 3);
        _fnamePanel.add(_fnameFromLabel, gridBagConstraints21);

        java.awt.GridBagConstraints gridBagConstraints22 = new java.awt.GridBagConstraints();
        gridBagConstraints22.gridx = 2;
        gridBagConstraints22.gridy = 0;
        gridBagConstraints22.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints22.weightx = 1.0;
        gridBagConstraints22.gridwidth = 1;
        gridBagConstraints22.insets = new java.awt.Insets(3, 3, 3, 3);
        _fnamePanel.add(_fnameFromSpinner, gridBagConstraints22);

        // "To:" takes column 3, between the two spinners.
        _fnameToLabel.setText("To:");
        java.awt.GridBagConstraints gridBagConstraints23 = new java.awt.GridBagConstraints();
        gridBagConstraints23.gridx = 3;
        gridBagConstraints23.gridy = 0;
        gridBagConstraints23.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints23.gridwidth = 1;
        gridBagConstraints23.insets = new java.awt.Insets(3, 3, 3, 3);
        _fnamePanel.add(_fnameToLabel, gridBagConstraints23);

        java.awt.GridBagConstraints gridBagConstraints24 = new java.awt.GridBagConstraints();
        gridBagConstraints24.gridx = 4;
        gridBagConstraints24.gridy = 0;
        gridBagConstraints24.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints24.weightx = 1.0;
        gridBagConstraints24.gridwidth = 1;
        gridBagConstraints24.insets = new java.awt.Insets(3, 3, 3, 3);
        _fnamePanel.add(_fnameToSpinner, gridBagConstraints24);

        // Row 3 of the content pane.
        java.awt.GridBagConstraints gridBagConstraints25 = new java.awt.GridBagConstraints();
        gridBagConstraints25.gridx = 0;
        gridBagConstraints25.gridy = 3;
        gridBagConstraints25.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints25.weightx = 1.0;
        gridBagConstraints25.weighty = 0.0;
        gridBagConstraints25.gridwidth = 1;
        gridBagConstraints25.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_fnamePanel, gridBagConstraints25);

        // The whole file name and whole path panels contain only their radio button, so these two
        // options offer nothing else to set.
        _fullFnamePanel.setLayout(new java.awt.GridBagLayout());

        _fullFnameOption.setText("Whole file name");
        _optionGroup.add(_fullFnameOption);
        java.awt.GridBagConstraints gridBagConstraints26 = new java.awt.GridBagConstraints();
        gridBagConstraints26.gridx = 0;
        gridBagConstraints26.gridy = 0;
        gridBagConstraints26.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints26.gridwidth = 1;
        gridBagConstraints26.insets = new java.awt.Insets(3, 3, 3, 3);
        _fullFnamePanel.add(_fullFnameOption, gridBagConstraints26);

        // Row 4 of the content pane.
        java.awt.GridBagConstraints gridBagConstraints27 = new java.awt.GridBagConstraints();
        gridBagConstraints27.gridx = 0;
        gridBagConstraints27.gridy = 4;
        gridBagConstraints27.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints27.weightx = 1.0;
        gridBagConstraints27.weighty = 0.0;
        gridBagConstraints27.gridwidth = 1;
        gridBagConstraints27.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_fullFnamePanel, gridBagConstraints27);

        _fullPathPanel.setLayout(new java.awt.GridBagLayout());

        _fullPathOption.setText("Whole path");
        // The last of the six radios to join the shared group.
        _optionGroup.add(_fullPathOption);
        java.awt.GridBagConstraints gridBagConstraints28 = new java.awt.GridBagConstraints();
        gridBagConstraints28.gridx = 0;
        gridBagConstraints28.gridy = 0;
        gridBagConstraints28.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints28.gridwidth = 1;
        gridBagConstraints28.insets = new java.awt.Insets(3, 3, 3, 3);
        _fullPathPanel.add(_fullPathOption, gridBagConstraints28);

        // Row 5 of the content pane.
        java.awt.GridBagConstraints gridBagConstraints29 = new java.awt.GridBagConstraints();
        gridBagConstraints29.gridx = 0;
        gridBagConstraints29.gridy = 5;
        gridBagConstraints29.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints29.weightx = 1.0;
        gridBagConstraints29.weighty = 0.0;
        gridBagConstraints29.gridwidth = 1;
        gridBagConstraints29.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_fullPathPanel, gridBagConstraints29);

        // The button pane stretches across the dialog like the option panels, but its own grid has
        // no weights, so GridBagLayout centres the OK/Cancel pair inside it. Anchor WEST only
        // positions each button within its own cell, and that cell is no wider than the button.
        _buttonPane.setLayout(new java.awt.GridBagLayout());

        // OK sits in column 0 and Cancel in column 1, so OK is on the left.
        _okButton.setText("OK");
        java.awt.GridBagConstraints gridBagConstraints30 = new java.awt.GridBagConstraints();
        gridBagConstraints30.gridx = 0;
        gridBagConstraints30.gridy = 0;
        gridBagConstraints30.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints30.gridwidth = 1;
        gridBagConstraints30.insets = new java.awt.Insets(3, 3, 3, 3);
        _buttonPane.add(_okButton, gridBagConstraints30);

        _cancelButton.setText("Cancel");
        java.awt.GridBagConstraints gridBagConstraints31 = new java.awt.GridBagConstraints();
        gridBagConstraints31.gridx = 1;
        gridBagConstraints31.gridy = 0;
        gridBagConstraints31.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints31.gridwidth = 1;
        gridBagConstraints31.insets = new java.awt.Insets(3, 3, 3, 3);
        _buttonPane.add(_cancelButton, gridBagConstraints31);

        // Row 6, the bottom of the dialog.
        java.awt.GridBagConstraints gridBagConstraints32 = new java.awt.GridBagConstraints();
        gridBagConstraints32.gridx = 0;
        gridBagConstraints32.gridy = 6;
        gridBagConstraints32.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints32.weightx = 1.0;
        gridBagConstraints32.weighty = 0.0;
        gridBagConstraints32.gridwidth = 1;
        gridBagConstraints32.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_buttonPane, gridBagConstraints32);

        // pack sizes the dialog to the preferred size of the whole grid, including the 20-column
        // text field and the widest panel. Text or items set after this point do not resize the
        // dialog unless pack runs again.
        pack();
    }
    
    
    /**
     * Row 6 of the content pane, holding the OK and Cancel buttons.
     */
    protected javax.swing.JPanel _buttonPane;
    protected OvalButton _cancelButton;
    protected javax.swing.JLabel _fieldsFromLabel;
    protected javax.swing.JSpinner _fieldsFromSpinner;
    /**
     * A raw JComboBox with no items, so this class fixes no element type for it.
     */
    protected javax.swing.JComboBox _fieldsOfCombo;
    protected javax.swing.JLabel _fieldsOfLabel;
    protected javax.swing.JRadioButton _fieldsOption;
    protected javax.swing.JPanel _fieldsPanel;
    protected javax.swing.JLabel _fieldsSeparatorLabel;
    /**
     * The separator entry of the fields option, four columns wide at its preferred size.
     */
    protected javax.swing.JTextField _fieldsSeparatorText;
    /**
     * This and the next label are empty and only hold column 0 of rows 2 and 1 of the fields
     * panel.
     */
    protected javax.swing.JLabel _fieldsSpacer2Label;
    protected javax.swing.JLabel _fieldsSpacerLabel;
    protected javax.swing.JLabel _fieldsToLabel;
    protected javax.swing.JSpinner _fieldsToSpinner;
    protected javax.swing.JLabel _fnameFromLabel;
    protected javax.swing.JSpinner _fnameFromSpinner;
    protected javax.swing.JRadioButton _fnameOption;
    protected javax.swing.JPanel _fnamePanel;
    protected javax.swing.JLabel _fnameToLabel;
    protected javax.swing.JSpinner _fnameToSpinner;
    protected javax.swing.JRadioButton _fullFnameOption;
    protected javax.swing.JPanel _fullFnamePanel;
    protected javax.swing.JRadioButton _fullPathOption;
    protected javax.swing.JPanel _fullPathPanel;
    protected javax.swing.JRadioButton _indexOption;
    protected javax.swing.JPanel _indexPanel;
    protected javax.swing.JLabel _indexWidthLabel;
    /**
     * The index width, an Integer starting at 0 under the default spinner model.
     */
    protected javax.swing.JSpinner _indexWidthSpinner;
    protected OvalButton _okButton;
    /**
     * Holds the six option radios. getSelection returns the model of the chosen radio, or null
     * while none is selected.
     */
    protected javax.swing.ButtonGroup _optionGroup;
    protected javax.swing.JRadioButton _textOption;
    protected javax.swing.JPanel _textPanel;
    /**
     * The text option's entry, 20 columns wide at its preferred size.
     */
    protected javax.swing.JTextField _textText;
    
}
