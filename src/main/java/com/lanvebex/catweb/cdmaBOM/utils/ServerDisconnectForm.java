/*
 * Builds a fixed-size dialog that reports a lost server connection, with a "Connection trials"
 * caption followed by ten small raised square labels and two oval buttons labelled Abandon and
 * Reconnect. The constructor hands the parent frame and modality to JDialog and then builds every
 * component once in initComponents, which lays them out on a three-row GridBagLayout and packs the
 * window. The fields are protected, so package code or subclasses can set the icon, colour the
 * squares and give the buttons their behaviour. Each button is created with a reference to this
 * dialog.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.awt.CATOvalButton;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * The dialog lays its parts out on a grid: the icon is at column 0 of row 0 and the heading spans
 * columns 1 to 3, the status strip fills row 1 across all four columns, and the Reconnect and
 * Abandon buttons sit in columns 2 and 3 of row 2.
 */
public class ServerDisconnectForm extends JDialog {

    /* Creates new form ServerDisconnectForm */
    public ServerDisconnectForm(Frame parent, boolean modal) {
        // With modal true, JDialog.setVisible(true) blocks the caller and input to the parent
        // frame until the dialog is hidden.
        super(parent, modal);
        // Every component must exist before the dialog is shown, and initComponents ends with
        // pack(), so the size is fixed by the components' preferred sizes at this point.
        initComponents();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        _iconLabel = new JLabel();
        _mainLabel = new JLabel();
        _statusPanel = new JPanel();
        _statusLabel = new JLabel();
        _s0 = new JLabel();
        _s1 = new JLabel();
        _s2 = new JLabel();
        _s3 = new JLabel();
        _s4 = new JLabel();
        _s5 = new JLabel();
        _s6 = new JLabel();
        _s7 = new JLabel();
        _s8 = new JLabel();
        _s9 = new JLabel();
        // Both buttons are given this dialog when they are built, before any text is set on them.
        _abandonButton = new OButton(this);
        _reconnectButton = new OButton(this);
        GridBagConstraints gridBagConstraints;

        // The title-bar close box does nothing, so the dialog can only be hidden from code.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // With resizing off, the size set by pack() is the only size the dialog ever has.
        setResizable(false);
        getContentPane().setLayout(new GridBagLayout());

        // With a default gridx and gridy the icon label goes into the first cell, column 0 of row
        // 0, and it stays empty until code outside this method gives it an icon.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(_iconLabel, gridBagConstraints);

        _mainLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        _mainLabel.setText("Server has been disconnected");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // Spanning columns 1 to 3 with horizontal fill while the text is right-aligned keeps the
        // heading flush against the right edge, above the buttons.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(_mainLabel, gridBagConstraints);

        _statusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // The HTML markup splits the caption over two lines, which keeps the status strip narrow.
        _statusLabel.setText("<html>Connection<br>trials</html>");
        // The panel keeps its default FlowLayout, so the order of the add() calls sets the order
        // on screen: the caption first, then _s0 through _s9 from left to right.
        _statusPanel.add(_statusLabel);

        // Each square is an empty 8×8 label. It is made opaque because a JLabel does not paint its
        // background by default, and without that a colour set with setBackground would not show.
        _s0.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        _s0.setMaximumSize(new Dimension(8, 8));
        _s0.setMinimumSize(new Dimension(8, 8));
        _s0.setOpaque(true);
        _s0.setPreferredSize(new Dimension(8, 8));
        _statusPanel.add(_s0);

        // The remaining squares repeat the same setup, so any change to their size or border has
        // to be made to all ten.
        _s1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        _s1.setMaximumSize(new Dimension(8, 8));
        _s1.setMinimumSize(new Dimension(8, 8));
        _s1.setOpaque(true);
        _s1.setPreferredSize(new Dimension(8, 8));
        _statusPanel.add(_s1);

        _s2.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        _s2.setMaximumSize(new Dimension(8, 8));
        _s2.setMinimumSize(new Dimension(8, 8));
        _s2.setOpaque(true);
        _s2.setPreferredSize(new Dimension(8, 8));
        _statusPanel.add(_s2);

        _s3.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        _s3.setMaximumSize(new Dimension(8, 8));
        _s3.setMinimumSize(new Dimension(8, 8));
        _s3.setOpaque(true);
        _s3.setPreferredSize(new Dimension(8, 8));
        _statusPanel.add(_s3);

        _s4.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        _s4.setMaximumSize(new Dimension(8, 8));
        _s4.setMinimumSize(new Dimension(8, 8));
        _s4.setOpaque(true);
        _s4.setPreferredSize(new Dimension(8, 8));
        _statusPanel.add(_s4);

        _s5.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        _s5.setMaximumSize(new Dimension(8, 8));
        _s5.setMinimumSize(new Dimension(8, 8));
        _s5.setOpaque(true);
        _s5.setPreferredSize(new Dimension(8, 8));
        _statusPanel.add(_s5);

        _s6.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        _s6.setMaximumSize(new Dimension(8, 8));
        _s6.setMinimumSize(new Dimension(8, 8));
        _s6.setOpaque(true);
        _s6.setPreferredSize(new Dimension(8, 8));
        _statusPanel.add(_s6);

        _s7.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        _s7.setMaximumSize(new Dimension(8, 8));
        _s7.setMinimumSize(new Dimension(8, 8));
        _s7.setOpaque(true);
        _s7.setPreferredSize(new Dimension(8, 8));
        _statusPanel.add(_s7);

        _s8.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        _s8.setMaximumSize(new Dimension(8, 8));
        _s8.setMinimumSize(new Dimension(8, 8));
        _s8.setOpaque(true);
        _s8.setPreferredSize(new Dimension(8, 8));
        _statusPanel.add(_s8);

        _s9.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        _s9.setMaximumSize(new Dimension(8, 8));
        _s9.setMinimumSize(new Dimension(8, 8));
        _s9.setOpaque(true);
        _s9.setPreferredSize(new Dimension(8, 8));
        _statusPanel.add(_s9);

        // The status strip spans all four columns and has a 5-pixel inset only on its right side.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        getContentPane().add(_statusPanel, gridBagConstraints);

        // Abandon sits in the last column, column 3, to the right of Reconnect.
        _abandonButton.setText("Abandon");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(_abandonButton, gridBagConstraints);

        _reconnectButton.setText("Reconnect");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        // Column 2 is the only column with a weight, so it takes any width left over from the
        // wider rows above it. The EAST anchor then keeps Reconnect pressed against Abandon rather
        // than centred in that extra space.
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(_reconnectButton, gridBagConstraints);

        // pack() sizes the window from the preferred sizes, which includes the fixed 8×8 squares.
        pack();
    }//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    protected OButton _abandonButton;
    protected javax.swing.JLabel _iconLabel;
    protected javax.swing.JLabel _mainLabel;
    protected OButton _reconnectButton;
    /**
     * _s0 to _s9 are the trial squares, in the left-to-right order in which they appear.
     */
    protected javax.swing.JLabel _s0;
    protected javax.swing.JLabel _s1;
    protected javax.swing.JLabel _s2;
    protected javax.swing.JLabel _s3;
    protected javax.swing.JLabel _s4;
    protected javax.swing.JLabel _s5;
    protected javax.swing.JLabel _s6;
    protected javax.swing.JLabel _s7;
    protected javax.swing.JLabel _s8;
    protected javax.swing.JLabel _s9;
    protected javax.swing.JLabel _statusLabel;
    protected javax.swing.JPanel _statusPanel;

    // End of variables declaration//GEN-END:variables
    static class OButton extends CATOvalButton {
        /**
         * The dialog this button belongs to, set once in the constructor.
         */
        private final ServerDisconnectForm form;

        public OButton(ServerDisconnectForm form) {
            super(false);

            this.form = form;
        }

        /**
         * Routes the Swing-style setText calls made in initComponents to the button's setLabel.
         */
        public void setText(String s) {
            setLabel(s);
        }


    }
}
