/*
 * Modal settings dialog that wraps a VPMColorSettingsPanel above a right-aligned Save/Cancel
 * button row. The constructor builds, packs, centres and shows it; because it is modal,
 * setVisible(true) returns only after Save or Cancel hides it again. Save writes the panel's
 * colors, Cancel reads them back and then resets the panel, and windowClosing only reads them
 * back. Each path hides the dialog rather than disposing of it.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.view;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.VPM1StepLanguage;
import com.lanvebex.vpm1.gui.VPMColorSettingsPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class VPM1DataExchangeSettings
    extends JDialog
    implements ActionListener,
        WindowListener
    {
        private static Trace                trace = Trace.getInstance("VPM1-STEP");

        private String                      b_Save = VPM1StepLanguage.getWidgetsString("b_Save");
        private String                      b_Cancel = VPM1StepLanguage.getWidgetsString("b_Cancel");
        private String                      t_settings = VPM1StepLanguage.getWidgetsString("t_settings");

        private CATOvalButton               save = new CATOvalButton (b_Save, false);
        private CATOvalButton               cancel = new CATOvalButton (b_Cancel, false);

        private Color                       backGroundColor;
        private VPMColorSettingsPanel           colorSettings;

public VPM1DataExchangeSettings () {
    // Modal and owned by the application's main frame.
    super(CommonSupport.getMainFrame(), true);
    trace.println("VPM1DataExchangeSettings::VPM1DataExchangeSettings");
    backGroundColor = PortalColors.getColor("Dialog.Background");        
    setTitle(this.t_settings);

    colorSettings = new VPMColorSettingsPanel ();
    colorSettings.setVisible (true);

    JPanel buttonsPanel = new JPanel ();
    buttonsPanel.setBackground (this.backGroundColor);

    GridBagLayout gridBag = new GridBagLayout ();
    GridBagConstraints gridCons = new GridBagConstraints ();
    setLayout (gridBag);

    // The color settings panel position
    gridCons.gridx = 0;
    gridCons.gridy = 0;
    gridCons.gridwidth = 1;
    gridCons.gridheight = 1;
    gridCons.weightx = 1.0;
    gridCons.weighty = 1.0;
    gridCons.fill = GridBagConstraints.BOTH;
    gridBag.setConstraints(colorSettings, gridCons);
    add (colorSettings);

    // The buttons panel position
    gridCons.gridy = 1;
    gridCons.fill = GridBagConstraints.BOTH;
    gridBag.setConstraints(buttonsPanel, gridCons);
    add (buttonsPanel);

    FlowLayout flowLayout = new FlowLayout ();
    flowLayout.setAlignment (FlowLayout.RIGHT);

    buttonsPanel.setLayout (flowLayout);
    buttonsPanel.add (save);
    buttonsPanel.add (cancel);

    save.addActionListener(this);
    cancel.addActionListener(this);

    // pack() must come before getBounds() so the centring uses the packed size. Example: on a
    // 1920x1080 screen, a 400x300 dialog is placed at (760, 390).
    pack ();
    setResizable (true);
    // Center on screen

    Dimension screenDim = getToolkit ().getScreenSize ();
    Rectangle selfRect = getBounds ();
    setLocation ((screenDim.width - selfRect.width) / 2,
                 (screenDim.height - selfRect.height) / 2);
        
    requestFocus ();

    // For a modal dialog this call blocks until one of the buttons hides the dialog, so
    // construction finishes only after the user is done.
    setVisible (true);
}

public void actionPerformed (ActionEvent aEvent) {
        trace.println("VPM1DataExchangeSettings::actionPerformed");

    // Buttons are matched by identity with the event source, so events from any other source are
    // ignored.
    if (aEvent.getSource() == save) {
        if (colorSettings != null) {
            colorSettings.writeColors ();
        }
        // Hiding the dialog ends the blocking setVisible call in the constructor.
        setVisible (false);
    }
    else if (aEvent.getSource() == cancel) {
        // Reset all colors settings as they were first set
        if (colorSettings != null) {
            colorSettings.readColors ();
            colorSettings.resetColors ();
        }
        setVisible (false);
    }
}

public void windowActivated (WindowEvent aEvent) {
}

public void windowClosed (WindowEvent aEvent) {
}

/**
 * Unlike Cancel, closing reads the colors back without calling resetColors, and nothing is
 * written.
 */
public void windowClosing (WindowEvent aEvent) {
        trace.println("VPM1DataExchangeSettings::windowsClosing");
    if (colorSettings != null) {
        colorSettings.readColors ();
    }
    setVisible (false);
}

public void windowDeactivated (WindowEvent aEvent) {
}

public void windowDeiconified (WindowEvent aEvent) {
}

public void windowIconified (WindowEvent aEvent) {
}

public void windowOpened (WindowEvent aEvent) {
}
}
