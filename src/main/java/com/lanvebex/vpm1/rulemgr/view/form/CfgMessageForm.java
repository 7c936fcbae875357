/*
 * Lays out a two-column message dialog. Row 0 holds an icon cell and the message text, and row 1
 * holds a pane containing only the OK button, spanning both columns. No icon, listener or final
 * text is set here; the protected fields let a subclass or code in this package fill and wire
 * them. pack sizes the dialog from the initial "message" text.
 */
package com.lanvebex.vpm1.rulemgr.view.form;

/**
 * Dialog showing an error message of the rule manager, with its icon and an OK button.
 */
public class CfgMessageForm extends javax.swing.JDialog {
    
    /**
     * Creates new form CfgMessageForm
     * @param parent the owner
     * @param modal whether the dialog is modal
     */
    public CfgMessageForm(java.awt.Frame parent, boolean modal) {
        // initComponents runs after the superclass constructor, so the owner and modality are set
        // before the widgets are added and packed.
        super(parent, modal);
        initComponents();
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // The icon label starts with neither icon nor text, so its cell is only as wide as its 6
        // pixels of insets until an icon is set.
        _iconLabel = new javax.swing.JLabel();
        _messageLabel = new javax.swing.JLabel();
        _buttonPane = new javax.swing.JPanel();
        _okButton = new OButton();

        // Closing the window only hides it, so the same instance can be reused.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.gridwidth = 1;
        gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_iconLabel, gridBagConstraints1);

        // The message label's preferred width, and so the packed width of the dialog, comes from
        // this text. A longer text set later does not widen the window unless pack runs again.
        _messageLabel.setText("message");
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.gridwidth = 1;
        gridBagConstraints2.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_messageLabel, gridBagConstraints2);

        _buttonPane.setLayout(new java.awt.GridBagLayout());

        // The single OK button sits in column 0 of the button pane's own grid.
        _okButton.setText("OK");
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints3.gridwidth = 1;
        gridBagConstraints3.insets = new java.awt.Insets(3, 3, 3, 3);
        _buttonPane.add(_okButton, gridBagConstraints3);

        // gridwidth 2 lets the button pane span under both the icon and the message. It has no
        // weights of its own, so GridBagLayout centres the OK button inside it, and anchor WEST
        // has no visible effect on a cell that is exactly the button's width.
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.weighty = 0.0;
        gridBagConstraints4.gridwidth = 2;
        gridBagConstraints4.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_buttonPane, gridBagConstraints4);

        // pack runs once, after every widget is in place.
        pack();
    }
    
    
    protected javax.swing.JPanel _buttonPane;
    protected javax.swing.JLabel _iconLabel;
    protected javax.swing.JLabel _messageLabel;
    /**
     * Only setText is called on this OButton here.
     */
    protected OButton _okButton;
    
}
