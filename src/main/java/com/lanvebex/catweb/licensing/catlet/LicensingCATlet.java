/*
 * A CATlet that builds its UI in the constructor: a scrollable licensing panel in the center, and
 * a right-aligned, bordered button bar at the bottom. The instance listens to both buttons itself.
 * OK asks the panel to apply its modifications, and "Show dialog" opens a licensing dialog. The
 * lifecycle methods do nothing.
 */
package com.lanvebex.catweb.licensing.catlet;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.licensing.awt.LicensingDialog;
import com.lanvebex.catweb.licensing.awt.LicensingPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LicensingCATlet
extends CATlet
implements ActionListener
{
    // -----------------------------------
    // Private Attributes
    // -----------------------------------
    private Button          okButton;
    private Button          showDialogButton;
    private LicensingPanel  licensingPanel;
    private LicensingDialog licensingDialog;
    
    // -----------------------------------
    // Constructor
    // -----------------------------------
    public LicensingCATlet()
    {
        // Building the UI
        setLayout(new BorderLayout());
        // The ScrollPane lets the licensing panel scroll when it is larger than the center area.
        ScrollPane ctr_panel = new ScrollPane();
        add(ctr_panel,BorderLayout.CENTER);
        licensingPanel = new LicensingPanel();
        ctr_panel.add(licensingPanel);
        
        BorderPanel south = new BorderPanel();
        south.setDALBorder("Mes boutons");
        south.setLayout(new FlowLayout(FlowLayout.RIGHT));
        add(south,BorderLayout.SOUTH);
        
        okButton = new Button("OK");
        okButton.addActionListener(this);
        south.add(okButton);
        
        showDialogButton = new Button("Show dialog");
        showDialogButton.addActionListener(this);
        south.add(showDialogButton);
    }

    // -----------------------------------
    // Public methods
    // -----------------------------------
    public void cleanup()
    {
    }
    
    /**
     * @see com.lanvebex.catweb.base.catlet.CATlet#start()
     */
    public void start()
    {
    }
    
    /**
     * @see com.lanvebex.catweb.base.catlet.CATlet#stop()
     */
    public void stop()
    {
    }
    
    /**
     * @see com.lanvebex.catweb.base.catlet.CATlet#activate()
     */
    public void activate()
    {
    }
    
    /**
     * @see com.lanvebex.catweb.base.catlet.CATlet#deactivate()
     */
    public void deactivate()
    {
    }

    public void actionPerformed(ActionEvent event)
    {
        // Both buttons report to this one listener, so the event source tells which button was
        // pressed; events from any other source are ignored.
        if (event.getSource() == okButton)
            licensingPanel.applyModifications();
        else if (event.getSource() == showDialogButton)
        {
            // The dialog is created on the first click and kept in the field, so later clicks show
            // the same dialog again and do not build new ones.
            if (licensingDialog == null)
                licensingDialog = new LicensingDialog();
            licensingDialog.setVisible(true);
        }
        
    }
}
