/*
 * Shows a titled group of query option check boxes and converts their state to and from a vector
 * of option tokens. The constructor lays out four fixed boxes. It adds five configurable-part
 * boxes only when the setting VPM1Query.QueryOnConfigurableParts equals "True". It then listens on
 * lockedObject and cfgablePart, so those two boxes enable or clear their dependents: byUser, and
 * the four with... boxes. setOptions resets the panel and selects boxes from VPM1QueryStream
 * option constants. getOptions reads the boxes in a fixed order and emits each selected option
 * followed by an "AND" token, and that output can be fed back to setOptions.
 */
package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The panel is its own ItemListener, so it both shows the boxes and keeps the rule that dependent
 * boxes follow their master box.
 */
public class VPM1QueryJOptionsPanel extends JPanel implements ItemListener {

    // ---------------------------------------------------------------
    // Variables
    // ---------------------------------------------------------------
    private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");

    // Background color
    // ----------------
    private Color backGroundColor = PortalColors.getColor("Dialog.Background");

    // Languages
    // ---------
    private String l_CSBProduct = VPM1QueryLanguage.getWidgetsString("l_CSBProduct");
    /**
     * Field initializers run in declaration order before the constructor body, so these labels are
     * already resolved when the check boxes below are created from them.
     */
    private String l_lastVerRev = VPM1QueryLanguage.getWidgetsString("l_lastVerRev");
    private String l_lockedObject = VPM1QueryLanguage.getWidgetsString("l_lockedObject");
    private String l_byUser = VPM1QueryLanguage.getWidgetsString("l_byUser");
    private String l_cfgablePart = VPM1QueryLanguage.getWidgetsString("l_cfgablePart");
    private String l_withOptDic  = VPM1QueryLanguage.getWidgetsString("l_withOptDic");
    private String l_withCH = VPM1QueryLanguage.getWidgetsString("l_withCH");
    private String l_withDateMS = VPM1QueryLanguage.getWidgetsString("l_withDateMS");
    private String l_withRangeMs = VPM1QueryLanguage.getWidgetsString("l_withRangeMs");
    private String l_optionsTitle = VPM1QueryLanguage.getWidgetsString("l_optionsTitle");

    /**
     * option check boxes
     */
    private JCheckBox CSBProduct = new JCheckBox(l_CSBProduct, false);
    /**
     * Every box starts unselected; the constructor then disables the dependent ones.
     */
    private JCheckBox lastVerRev = new JCheckBox(l_lastVerRev, false);
    private JCheckBox lockedObject = new JCheckBox(l_lockedObject, false);
    private JCheckBox byUser = new JCheckBox(l_byUser, false);
    private JCheckBox cfgablePart = new JCheckBox(l_cfgablePart, false);
    
    /**
     * These four depend on cfgablePart: they are enabled only while it is selected, and they are
     * cleared whenever it is turned off.
     */
    private JCheckBox withOptDic = new JCheckBox(l_withOptDic, false);
    private JCheckBox withCH     = new JCheckBox(l_withCH, false);
    private JCheckBox withDateMS = new JCheckBox(l_withDateMS, false);
    private JCheckBox withRangeMS = new JCheckBox(l_withRangeMs, false);

    // Temprary objects
    // ----------------
    private String AND_str = new String("AND");


    // =================================================================
    // Public Methods
    // =================================================================

    // Constructor
    // -----------
    public VPM1QueryJOptionsPanel()
    {    
        vpmTrace.println("VPM1QueryJOptionsPanel::VPM1QueryJOptionsPanel");

        // Build the object subpanel
        // -------------------------
        JPanel optionsPanel = new JPanel();
          optionsPanel.setBorder(BorderFactory.createTitledBorder(l_optionsTitle));
          optionsPanel.setBackground(backGroundColor);
        // One GridBagLayout instance serves both this panel and the inner optionsPanel;
        // constraints are stored per component, so each component needs its own setConstraints
        // call before it is added.
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        // The inner panel takes cell (0,0) with weights 1 and 1 and fill BOTH, so it takes up all
        // the space of this panel.
        buildConstraints(gbc, 0, 0, 1, 1, 1, 1);
        setLayout(gb);
        gb.setConstraints(optionsPanel, gbc);
        setLayout(gb);
        add(optionsPanel);

        // Layout the subpanel
        // -------------------
        gbc.anchor = GridBagConstraints.WEST;
        // The WEST anchor set just above applies to every box added below, and fill BOTH carries
        // over from the outer placement. In row 0, CSBProduct is in column 0 and lastVerRev is in
        // column 1 spanning 2 columns; row 1 places lockedObject and byUser the same way.
        optionsPanel.setLayout(gb);
        buildConstraints(gbc, 0, 0, 1, 1, 1, 1);
        gb.setConstraints(CSBProduct, gbc);
        optionsPanel.add(CSBProduct);
        buildConstraints(gbc, 1, 0, 2, 1, 1, 1);
        gb.setConstraints(lastVerRev, gbc);
        optionsPanel.add(lastVerRev);
        buildConstraints(gbc, 0, 1, 1, 1, 1, 1);
        gb.setConstraints(lockedObject, gbc);
        optionsPanel.add(lockedObject);
        buildConstraints(gbc, 1, 1, 2, 1, 1, 1);
        gb.setConstraints(byUser, gbc);
        optionsPanel.add(byUser);

        // Read the QueryOnConfigurableParts setting
        // -----------------------------------------
        DataSettingManager dsMgr = (DataSettingManager)
            DataGlobalDirectoryServer.get("DataSettingManager");
        // The value is compared with equals("True"), which is case-sensitive, so "true" or "TRUE"
        // leave the configurable rows out of the panel.
        String QueryOnCfg = dsMgr.get("VPM1Query.QueryOnConfigurableParts");
        
        // Configurable part options
        // -------------------------
        if( QueryOnCfg.equals("True") )
        {
            // cfgablePart spans rows 2 and 3 in column 0. The four dependent boxes form a 2x2
            // block to its right: withOptDic at (1,2), withCH at (1,3), withRangeMS at (2,2) and
            // withDateMS at (2,3).
            buildConstraints(gbc, 0, 2, 1, 2, 1, 1);
            gb.setConstraints(cfgablePart, gbc);
            optionsPanel.add(cfgablePart);
            buildConstraints(gbc, 1, 2, 1, 1, 1, 1);
            gb.setConstraints(withOptDic, gbc);
            optionsPanel.add(withOptDic);
            buildConstraints(gbc, 1, 3, 1, 1, 1, 1);
            gb.setConstraints(withCH, gbc);
            optionsPanel.add(withCH);
            buildConstraints(gbc, 2, 2, 1, 1, 1, 1);
            gb.setConstraints(withRangeMS, gbc);
            optionsPanel.add(withRangeMS);
            buildConstraints(gbc, 2, 3, 1, 1, 1, 1);
            gb.setConstraints(withDateMS, gbc);
            optionsPanel.add(withDateMS);
        }

        // Options state
        // -------------
        lockedObject.addItemListener(this);
        // Listeners and the disabled state are set even when the configurable boxes were not
        // added, so their state stays in line with getOptions, which reads them either way.
        cfgablePart.addItemListener(this);
        enableLockedObject(false);
        enableConfigurable(false);

    }

    // Build GridBag constraints
    // -------------------------
    private void buildConstraints(
        GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy)
    {    
        // Only position, span, weights and internal padding are overwritten; fill, anchor and
        // insets keep whatever the caller set last. The int weights widen to the double fields.
        gbc.gridx = gx;
        gbc.gridy = gy;
        gbc.gridwidth = gw;
        gbc.gridheight = gh;
        gbc.weightx = wx;
        gbc.weighty = wy;
        gbc.ipadx = 0;
        gbc.ipady = 0;
    }

    // Input listener
    // --------------
    public void itemStateChanged(ItemEvent e)
    {    
        vpmTrace.println("VPM1QueryJOptionsPanel::itemStateChanged");
        // Sources are compared by identity. The event arrives on both selection and deselection,
        // so reading isSelected() here enables the dependents on select and clears them on
        // deselect.
        if ( e.getSource() == this.cfgablePart )
        {
            enableConfigurable( cfgablePart.isSelected() );
        }
        else if ( e.getSource() == this.lockedObject )
        {
            enableLockedObject( lockedObject.isSelected() );
        }
    }

    // Enable configurable options panel
    // ---------------------------------
    private void enableConfigurable(boolean set)
    {
        vpmTrace.println("VPM1QueryJOptionsPanel::enableConfigurable");
        // The boxes are deselected before being disabled, so a disabled box never carries a
        // selection into getOptions; enabling leaves the current selections as they are.
        if( set == false )
        {
          withOptDic.setSelected(set);
          withCH.setSelected(set);
          withDateMS.setSelected(set);
          withRangeMS.setSelected(set);
        }
        withOptDic.setEnabled(set);
        withCH.setEnabled(set);
        withDateMS.setEnabled(set);
        withRangeMS.setEnabled(set);
    }
    
    // Enable locked object options
    // ----------------------------
    private void enableLockedObject(boolean set)
    {
        // Same rule as for the configurable group: byUser loses its selection when lockedObject is
        // off.
        if (set == false) {
            byUser.setSelected(set);
        }
        byUser.setEnabled(set);
    }
    
    // Reset
    // -----
    public void resetOptions()
    {
        CSBProduct.setSelected(false);
        lastVerRev.setSelected(false);

        // Locked object
        // -------------
        lockedObject.setSelected(false);
        cfgablePart.setSelected(false);
        // The setSelected(false) calls above fire itemStateChanged only if the box was selected.
        // These explicit calls clear and disable the dependents in every case, including when no
        // event fired.
        enableLockedObject(false);    
        enableConfigurable(false);    
    }
    
    // Sets the options in the panel
    // -----------------------------
    public void setOptions(Vector optionsVector)
    {
        vpmTrace.println("VPM1QueryJOptionsPanel::setOptions");

        // The panel starts from a cleared state, so any option absent from the vector ends up
        // unselected.
        resetOptions();

        String strTmp;
        // Each element must be a String or null, since the cast throws ClassCastException
        // otherwise. Null entries are skipped, and strings equal to none of the option constants
        // change nothing.
        int userSize = optionsVector.size();
        for ( int i=0;i<userSize;i++ )
        {
            strTmp = (String) optionsVector.elementAt(i);

            // Decode option
            // -------------
            if(strTmp != null)
            {
                // compareTo(...) == 0 is an exact, case-sensitive match. The tests are independent
                // ifs, so a duplicate token just selects the same box again.
                if (strTmp.compareTo(VPM1QueryStream.CSBProduct_option) == 0)
                {
                    this.CSBProduct.setSelected(true);
                }
                if (strTmp.compareTo(VPM1QueryStream.lastVerRev_option) == 0)
                {
                    this.lastVerRev.setSelected(true);
                }
                if (strTmp.compareTo(VPM1QueryStream.lockedObject_option) == 0)
                {
                    // The dependent box is enabled before its master is selected; selecting
                    // lockedObject also fires itemStateChanged, which enables byUser once more.
                    enableLockedObject(true);
                    lockedObject.setSelected(true);
                }
                // A byUser token alone enables and selects byUser without selecting lockedObject;
                // getOptions then emits only byUser_option for that pair.
                if (strTmp.compareTo(VPM1QueryStream.byUser_option) == 0)
                {
                    enableLockedObject(true);
                    byUser.setSelected(true);
                }

                if (strTmp.compareTo(VPM1QueryStream.cfgablePart_option) == 0)
                {
                    enableConfigurable(true);
                    cfgablePart.setSelected(true);
                }
                
                // Each configurable token enables the whole group of four first. For example, a
                // vector holding only withCH_option leaves cfgablePart unselected, with withCH
                // selected and all four boxes enabled.
                if (strTmp.compareTo(VPM1QueryStream.withOptDic_option) == 0)
                {
                    enableConfigurable(true);
                    withOptDic.setSelected(true);
                }

                if (strTmp.compareTo(VPM1QueryStream.withCH_option) == 0)
                {
                    enableConfigurable(true);
                    withCH.setSelected(true);
                }

                if (strTmp.compareTo(VPM1QueryStream.withDateMS_option) == 0)
                {
                    enableConfigurable(true);
                    withDateMS.setSelected(true);
                }

                if (strTmp.compareTo(VPM1QueryStream.withRangeMS_option) == 0)
                {
                    enableConfigurable(true);
                    withRangeMS.setSelected(true);
                }
                
            }
        }
    }

    // Gets the options in the panel
    // -----------------------------
    public Vector getOptions()
    {    
        vpmTrace.println("VPM1QueryJOptionsPanel::getOptions");

        // Each selected option is paired with an "AND" token, in box order. For example,
        // CSBProduct and byUser selected give [CSBProduct_option, AND, byUser_option, AND]. With
        // nothing selected the vector is empty; otherwise it ends with AND.
        Vector optionsVector = new Vector();
        if (CSBProduct.isSelected())
        {
            optionsVector.addElement(VPM1QueryStream.CSBProduct_option);
            optionsVector.addElement(AND_str);
        }
        if (lastVerRev.isSelected())
        {
            optionsVector.addElement(VPM1QueryStream.lastVerRev_option);
            optionsVector.addElement(AND_str);
        }
        // lockedObject is emitted only while byUser is unselected, because byUser_option takes its
        // place; with both selected, the result holds byUser_option once.
        if (lockedObject.isSelected() && !byUser.isSelected())
        {
            optionsVector.addElement(VPM1QueryStream.lockedObject_option);
            optionsVector.addElement(AND_str);        
        }
        if (byUser.isSelected())
        {
            optionsVector.addElement(VPM1QueryStream.byUser_option);
            optionsVector.addElement(AND_str);
        }

        // The configurable boxes are read even when the constructor did not add them to the panel;
        // in that case they can still be selected through setOptions.
        if (cfgablePart.isSelected())
        {
            optionsVector.addElement(VPM1QueryStream.cfgablePart_option);
            optionsVector.addElement(AND_str);        
        }
        if (withOptDic.isSelected())
        {
            optionsVector.addElement(VPM1QueryStream.withOptDic_option);
            optionsVector.addElement(AND_str);        
        }
        if (withCH.isSelected())
        {
            optionsVector.addElement(VPM1QueryStream.withCH_option);
            optionsVector.addElement(AND_str);        
        }
        if (withDateMS.isSelected())
        {
            optionsVector.addElement(VPM1QueryStream.withDateMS_option);
            optionsVector.addElement(AND_str);        
        }
        if (withRangeMS.isSelected())
        {
            optionsVector.addElement(VPM1QueryStream.withRangeMS_option);
            optionsVector.addElement(AND_str);        
        }
        return optionsVector;
    }

}
