/*
 * Builds a non-modal AWT dialog for editing an axis-aligned box through six numeric spinners, and
 * a list of predefined zones that fill the spinners. Changes flow out through a BoxListenerIF:
 * spinner edits and zone picks call boxDraw, Apply calls boxQuery, and the selection button calls
 * boxDrawFromSelection. The autoDrawBox flag is shared by these paths to hold back redraws while
 * several spinners are set in a row, so each batch ends with a single boxDraw. A keyboard
 * post-processor, installed by getGUI and removed on window closing, records the Control key so
 * the zone list can switch between single and multiple selection. setBoxListener has to be called
 * before the dialog is used, since every handler calls the listener without a null check.
 */
package com.lanvebex.vpm1.viewer.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm1.viewer.catlet.VPM1ViewerLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class VPM1BoxQuery implements WindowListener, ActionListener, ItemListener, ChangeListener, KeyEventPostProcessor {
    private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet"); //$NON-NLS-1$
    private Color backGroundColor = PortalColors.getColor("Dialog.Background");

    private Dialog mainDlg = null;
    private Panel InnerPanel = null;
    /**
     * Null until setBoxListener is called.
     */
    private BoxListenerIF boxListener = null;

    private String s_window_title = VPM1ViewerLanguage.getWidgetsString("s_window_title");  //$NON-NLS-1$
    private String s_predefined_zones = VPM1ViewerLanguage.getWidgetsString("s_predefined_zones"); //$NON-NLS-1$
    private String s_zone_definition = VPM1ViewerLanguage.getWidgetsString("s_zone_definition"); //$NON-NLS-1$
    private String s_xmax = VPM1ViewerLanguage.getWidgetsString("s_xmax"); //$NON-NLS-1$
    private String s_ymax = VPM1ViewerLanguage.getWidgetsString("s_ymax"); //$NON-NLS-1$
    private String s_zmax = VPM1ViewerLanguage.getWidgetsString("s_zmax"); //$NON-NLS-1$
    private String s_xmin = VPM1ViewerLanguage.getWidgetsString("s_xmin"); //$NON-NLS-1$
    private String s_ymin = VPM1ViewerLanguage.getWidgetsString("s_ymin"); //$NON-NLS-1$
    private String s_zmin = VPM1ViewerLanguage.getWidgetsString("s_zmin"); //$NON-NLS-1$

    private javax.swing.JSpinner sp_xmax = null;
    private javax.swing.JSpinner sp_ymax = null;
    private javax.swing.JSpinner sp_zmax = null;
    private javax.swing.JSpinner sp_xmin = null;
    private javax.swing.JSpinner sp_ymin = null;
    private javax.swing.JSpinner sp_zmin = null;

    private String b_apply = VPM1ViewerLanguage.getWidgetsString("b_apply"); //$NON-NLS-1$
    private String b_boxFromSel = VPM1ViewerLanguage.getWidgetsString("b_boxFromSel"); //$NON-NLS-1$
    private String b_close = VPM1ViewerLanguage.getWidgetsString("b_close"); //$NON-NLS-1$

    public CATOvalButton applyButton = new CATOvalButton(b_apply, false);
    public CATOvalButton boxFromSelButton = new CATOvalButton(b_boxFromSel, false);
    private CATOvalButton closeButton = new CATOvalButton(b_close, false);

    /**
     * Kept parallel to preDefZoneVect: row i shows element 0 of vector entry i, so selected list
     * indexes address the vector directly.
     */
    private List preDefZoneList = null;
    private Vector preDefZoneVect = null;
    /**
     * When false, stateChanged still clamps bounds but skips boxDraw; batch setters clear it and
     * restore it before one final redraw.
     */
    private boolean autoDrawBox = false;
    /**
     * Set from the Control modifier, not Shift, by postProcessKeyEvent.
     */
    private boolean shiftIsDown = false;

    public VPM1BoxQuery(Frame frame) {
        vpmTrace.println("VPM1BoxQuery::VPM1BoxQuery"); //$NON-NLS-1$

        mainDlg = new Dialog(frame, s_window_title, false);
        mainDlg.setResizable(false);

        mainDlg.setLayout(new BorderLayout());
        InnerPanel = new Panel();
        mainDlg.add(InnerPanel, "Center");
        InnerPanel.setBackground(backGroundColor);

        InnerPanel.setLayout(new BorderLayout());

        BorderPanel BP = new BorderPanel(2);
        InnerPanel.add(BP, "North");
        BP.setDALBorder(s_predefined_zones);
        BP.setBackground(backGroundColor);
        BP.setLayout(new BorderLayout());
        // Starts in multiple mode; itemStateChanged and postProcessKeyEvent switch the mode
        // afterwards.
        preDefZoneList = new List(10, true);
        preDefZoneList.addItemListener(this);
        BP.add(preDefZoneList, BorderLayout.CENTER);

        BorderPanel BPP = new BorderPanel(2);
        BPP.setDALBorder(s_zone_definition);
        BPP.setBackground(backGroundColor);
        // Two rows of three label/spinner pairs, filled in add order: the max row first, then the
        // min row.
        BPP.setLayout(new GridLayout(2, 6));
        InnerPanel.setBackground(backGroundColor);

        InnerPanel.add(BPP, BorderLayout.CENTER);

        Label label_1 = new Label(s_xmin, Label.RIGHT);
        Label label_2 = new Label(s_ymin, Label.RIGHT);
        Label label_3 = new Label(s_zmin, Label.RIGHT);
        Label label_4 = new Label(s_xmax, Label.RIGHT);
        Label label_5 = new Label(s_ymax, Label.RIGHT);
        Label label_6 = new Label(s_zmax, Label.RIGHT);

        // The spinners get their starting value of 0 before any change listener is attached, so
        // building them fires no redraw.
        sp_xmin = createSpinner();
        sp_ymin = createSpinner();
        sp_zmin = createSpinner();
        sp_xmax = createSpinner();
        sp_ymax = createSpinner();
        sp_zmax = createSpinner();

        sp_xmin.addChangeListener(this);
        sp_ymin.addChangeListener(this);
        sp_zmin.addChangeListener(this);
        sp_xmax.addChangeListener(this);
        sp_ymax.addChangeListener(this);
        sp_zmax.addChangeListener(this);

        BPP.add(label_4);
        BPP.add(sp_xmax);
        BPP.add(label_5);
        BPP.add(sp_ymax);
        BPP.add(label_6);
        BPP.add(sp_zmax);
        BPP.add(label_1);
        BPP.add(sp_xmin);
        BPP.add(label_2);
        BPP.add(sp_ymin);
        BPP.add(label_3);
        BPP.add(sp_zmin);

        Panel btnPanel = new Panel();
        btnPanel.setLayout(new FlowLayout());

        btnPanel.add(applyButton, 0);
        btnPanel.add(boxFromSelButton, 1);
        btnPanel.add(closeButton, 2);

        InnerPanel.add(btnPanel, "South");

        applyButton.addActionListener(this);
        boxFromSelButton.addActionListener(this);
        closeButton.addActionListener(this);

        mainDlg.addWindowListener(this);

        // Packs twice around a validate, then widens the dialog by 100 pixels from its packed
        // size.
        mainDlg.pack();
        mainDlg.validate();
        mainDlg.pack();

        Dimension size = mainDlg.getSize();
        size.width += 100;
        mainDlg.setSize(size);

        mainDlg.validate();

        // Redraws are enabled only once the whole dialog exists.
        autoDrawBox = true;
    }

    /**
     * show the dialog and start listening to key events
     */
    public void getGUI() {
        vpmTrace.println("VPM1BoxQuery::VPM1BoxQuery"); //$NON-NLS-1$
        mainDlg.setVisible(true);

        KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // Every key event handled by the focus manager, in any window, now reaches
        // postProcessKeyEvent until windowClosing removes it.
        manager.addKeyEventPostProcessor(this);
    }

    /**
     * Read lines like : keyWord1, keyWord2, etc.....
     * and return Vector containing read lines strings.
     * Reading stops at the first keyword that is not found
     * (getWidgetsString returns the keyword itself).
     * @param keyWord String keyword prefix
     * @return Vector
     */
    public Vector readHelpLines(String keyWord) {
        vpmTrace.println("VPM1BoxQuery::readHelpLines"); //$NON-NLS-1$
        int keySeq = 1;
        String readLine = null, strVal = null;
        Vector helpVect = new Vector();

        strVal = keyWord + String.valueOf(keySeq);
        readLine = VPM1ViewerLanguage.getWidgetsString(strVal);
        // The lookup returns the key itself when no text exists. With prefix help, it reads help1,
        // help2 and so on, stopping at the first missing index; if help1 is missing, the Vector is
        // empty.
        while (!readLine.equals(strVal)) {
            System.out.println("***************************");
            System.out.println(strVal);
            System.out.println(readLine);
            helpVect.addElement(readLine);
            keySeq++;
            strVal = keyWord + String.valueOf(keySeq);
            readLine = VPM1ViewerLanguage.getWidgetsString(strVal);
        }

        return helpVect;

    }

    /**
     * build the GBC constraints
     * @param gbc
     * @param gx
     * @param gy
     * @param nx
     * @param ny
     * @param wx
     * @param wy
     * @param inset
     */
    private void buildConstraints(GridBagConstraints gbc, int gx, int gy, int nx, int ny, int wx, int wy, int inset) {
        gbc.gridx = gx;
        gbc.gridy = gy;
        gbc.gridwidth = nx;
        gbc.gridheight = ny;
        gbc.weightx = wx;
        gbc.weighty = wy;
        gbc.ipadx = 0;
        gbc.ipady = 0;
        // The same inset goes on all four sides, and internal padding is reset to 0.
        gbc.insets = new Insets(inset, inset, inset, inset);
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
     */
    public void windowActivated(WindowEvent e) {
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
     */
    public void windowClosed(WindowEvent e) {

    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
     */
    public void windowClosing(WindowEvent e) {
        vpmTrace.println("VPM1BoxQuery::windowsClosing");
        KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // Undoes the registration made in getGUI before the dialog is hidden.
        manager.removeKeyEventPostProcessor(this);
        mainDlg.setVisible(false);
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
     */
    public void windowDeactivated(WindowEvent e) {

    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
     */
    public void windowDeiconified(WindowEvent e) {

    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
     */
    public void windowIconified(WindowEvent e) {

    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
     */
    public void windowOpened(WindowEvent e) {

    }

    private javax.swing.JSpinner createSpinner() {
        javax.swing.JSpinner spinner = new javax.swing.JSpinner();
        // The default model has no bounds and a step of 1.
        javax.swing.SpinnerNumberModel spinmod = new javax.swing.SpinnerNumberModel();

        // Setting a Double makes the model keep and step Double values, which stateChanged and
        // getBoxDefinition rely on when they cast.
        spinmod.setValue(new Double(0));
        spinner.setModel(spinmod);

        return spinner;
    }

    /**
     * set the callBack interface
     * @param listener
     */
    public void setBoxListener(BoxListenerIF listener) {
        boxListener = listener;
    }

    /**
     * ActionListener
     */
    public void actionPerformed(ActionEvent e) {
        // The three sources are tested one by one; this class only hides itself on close and hands
        // the other two actions to boxListener.
        if (e.getSource() == closeButton) {
            mainDlg.setVisible(false);
        }
        if (e.getSource() == boxFromSelButton) {
            boxListener.boxDrawFromSelection(true, false);
        }

        if (e.getSource() == applyButton) {
            boxListener.boxQuery();
        }

    }

    /**
     * itemListener
     */
    public void itemStateChanged(ItemEvent e) {
        // 1 and 2 are the ItemEvent SELECTED and DESELECTED codes, so both picking and unpicking a
        // row recompute the box.
        if ((e.getStateChange() == 1) || (e.getStateChange() == 2)) {
            if (shiftIsDown) {
                preDefZoneList.setMultipleMode(true);
            } else {
                preDefZoneList.setMultipleMode(false);
            }
            // May be empty after the last row is deselected, which drives the box to all zeros.
            int[] selectedZoneIndex = preDefZoneList.getSelectedIndexes();
            if (selectedZoneIndex.length >= 0) {
                selectPredefinedZone(selectedZoneIndex);
            }
        }
    }

    /**
     * fill the list of pre defined zones
     * @param Vector -> list of zones, each one a Vector whose first element is its name
     */
    public void setPredefinedZone(Vector zones) {
        preDefZoneVect = zones;

        // A null list clears the rows and leaves preDefZoneVect null, so later selections change
        // nothing.
        if (preDefZoneVect == null) {
            // clear the list
            preDefZoneList.removeAll();
            return;
        }

        preDefZoneList.removeAll();
        for (int indTitle = 0; indTitle < preDefZoneVect.size(); indTitle++) {
            Vector eachPCS = (Vector) preDefZoneVect.elementAt(indTitle);
            // Element 0 of each entry must be a String; rows of any size are listed, even those
            // that selectPredefinedZone later skips.
            preDefZoneList.add((String) eachPCS.elementAt(0));
        }
    }

    /**
     * fill the sp_xmin sp_ymin sp_zmin sp_xmax sp_ymax sp_zmax
     * @param Vector -> the 6 values to fill in
     */
    public void setZone(Vector zone) {
        // Values are read in the order xmin, xmax, ymin, ymax, zmin, zmax and must be Doubles for
        // stateChanged. Each min is set before its max, so a valid zone lands as given. For
        // example, moving from 0..10 to 20..30, setting xmin to 20 first pulls xmax up to 20, then
        // xmax becomes 30.
        autoDrawBox = false;
        sp_xmin.setValue(zone.elementAt(0));
        sp_xmax.setValue(zone.elementAt(1));
        sp_ymin.setValue(zone.elementAt(2));
        sp_ymax.setValue(zone.elementAt(3));
        sp_zmin.setValue(zone.elementAt(4));
        sp_zmax.setValue(zone.elementAt(5));
        autoDrawBox = true;
        // A single redraw replaces the six that the spinner changes would otherwise trigger.
        boxListener.boxDraw();
    }

    /**
     * set the box value from the selected pre defined zones
     * if more than 1 selection, set the biggest box
     * @param selectedZoneIndex = index of all the selected zones
     */
    private void selectPredefinedZone(int[] selectedZoneIndex) {
        // The bounds start empty and grow to the selected zones; with no valid zone all six are 0.
        double xmin = Double.POSITIVE_INFINITY, xmax = Double.NEGATIVE_INFINITY, ymin = Double.POSITIVE_INFINITY, ymax = Double.NEGATIVE_INFINITY, zmin = Double.POSITIVE_INFINITY, zmax = Double.NEGATIVE_INFINITY;
        boolean found = false;
        // Set before the null check, so an early return leaves redraws off.
        autoDrawBox = false;
        if (preDefZoneVect == null) {
            return;
        }

        for (int indTitle = 0; indTitle < selectedZoneIndex.length; indTitle++) {
            Vector eachPCS = (Vector) preDefZoneVect.elementAt(selectedZoneIndex[indTitle]);
            // Only seven-element entries (name plus six Doubles) count; others are skipped.
            // Selecting zones with x 0..10, y 0..5, z 0..1 and x -2..4, y 3..8, z 0..2 gives the
            // union -2..10, 0..8, 0..2.
            if ((eachPCS != null) && (eachPCS.size() == 7)) {
                found = true;
                xmin = Math.min(xmin, ((Double) eachPCS.elementAt(1)).doubleValue());
                xmax = Math.max(xmax, ((Double) eachPCS.elementAt(2)).doubleValue());
                ymin = Math.min(ymin, ((Double) eachPCS.elementAt(3)).doubleValue());
                ymax = Math.max(ymax, ((Double) eachPCS.elementAt(4)).doubleValue());
                zmin = Math.min(zmin, ((Double) eachPCS.elementAt(5)).doubleValue());
                zmax = Math.max(zmax, ((Double) eachPCS.elementAt(6)).doubleValue());
            }
        }
        if (!found) {
            xmin = xmax = ymin = ymax = zmin = zmax = 0;
        }

        // The union always has min at or below max per axis, so the min-before-max order sets
        // every value without clamping changing it.
        sp_xmin.setValue(new Double(xmin));
        sp_xmax.setValue(new Double(xmax));
        sp_ymin.setValue(new Double(ymin));
        sp_ymax.setValue(new Double(ymax));
        sp_zmin.setValue(new Double(zmin));
        sp_zmax.setValue(new Double(zmax));
        autoDrawBox = true;
        boxListener.boxDraw();
    }

    /**
     * return the box values in a Vector :
     * 0 xmin 1 xmax 2 ymin 3 ymax 4 zmin 5 zmax
     */
    public Vector getBoxDefinition() {
        Vector box = new Vector();

        try {
            // Pushes any text still being typed in a spinner editor into its model before the
            // values are read.
            sp_xmin.commitEdit();
            sp_xmax.commitEdit();
            sp_ymin.commitEdit();
            sp_ymax.commitEdit();
            sp_zmin.commitEdit();
            sp_zmax.commitEdit();

            box.addElement(sp_xmin.getValue());
            box.addElement(sp_xmax.getValue());
            box.addElement(sp_ymin.getValue());
            box.addElement(sp_ymax.getValue());
            box.addElement(sp_zmin.getValue());
            box.addElement(sp_zmax.getValue());
        } catch (java.text.ParseException e) {
            e.printStackTrace();

            // Callers receive null rather than a partial box when any spinner text does not parse.
            return null;
        }

        return box;
    }

    /**
     * ChangeListener on spinners, to wrap lower bound of each component
     * with the upper one and does not allow user to set a lower bound greater
     * than upper one
     */
    public void stateChanged(ChangeEvent e) {
        Object source = e.getSource();

        // The edited bound wins: raising xmin to 5 above xmax 3 pulls xmax to 5, while lowering
        // xmax to 1 below xmin 3 pulls xmin to 1. That nested setValue fires stateChanged again,
        // which finds the values equal and changes nothing more.
        if ((source == sp_xmin) || (source == sp_xmax)) {
            Double n1 = (Double) sp_xmin.getValue();
            Double n2 = (Double) sp_xmax.getValue();

            if (n1.compareTo(n2) > 0) {
                if (source == sp_xmax) {
                    sp_xmin.setValue(n2);
                } else {
                    sp_xmax.setValue(n1);
                }
            }
        }

        if ((source == sp_ymin) || (source == sp_ymax)) {
            Double n1 = (Double) sp_ymin.getValue();
            Double n2 = (Double) sp_ymax.getValue();

            if (n1.compareTo(n2) > 0) {
                if (source == sp_ymax) {
                    sp_ymin.setValue(n2);
                } else {
                    sp_ymax.setValue(n1);
                }
            }
        }

        if ((source == sp_zmin) || (source == sp_zmax)) {
            Double n1 = (Double) sp_zmin.getValue();
            Double n2 = (Double) sp_zmax.getValue();

            if (n1.compareTo(n2) > 0) {
                if (source == sp_zmax) {
                    sp_zmin.setValue(n2);
                } else {
                    sp_zmax.setValue(n1);
                }
            }
        }

        if (autoDrawBox) {
            // Because of the nested event, one clamping edit can call boxDraw twice.
            boxListener.boxDraw();
        }
    }

    public boolean postProcessKeyEvent(KeyEvent e) {
        System.out.println("VPM1QueryCATlet::postProcessKeyEvent(KeyEvent e)");
        // Control held with any key turns multiple mode on at once; releasing it only clears the
        // flag, and itemStateChanged applies single mode on the next pick.
        if (e.isControlDown()) {
            shiftIsDown = true;
            preDefZoneList.setMultipleMode(true);
        } else {
            shiftIsDown = false;
        }
        // Returning false leaves the event available to any later post-processors.
        return false;
    }
}
