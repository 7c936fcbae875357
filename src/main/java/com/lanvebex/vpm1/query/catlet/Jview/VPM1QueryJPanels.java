/*
 * Static helpers assemble the query dialog from panels and combo boxes the caller builds, each
 * helper using its own GridBagLayout. buildQueryPanels stacks up to five parts in fixed rows 0 to
 * 4: the toolbar, the object panel, the type panel's button bar, a vertical split of the scrolled
 * type panel over the history panel, and the options panel. Only the split row grows vertically.
 * buildMorePanels stacks its panels in consecutive rows using a running counter. The smaller
 * builders return sub-panels that lay out a label, a browse button and combo boxes, and
 * setFeatureQueryTypePanel retitles an existing panel.
 */
package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * The class keeps no instance state: the trace, color and labels are static and are shared by
 * every call.
 */
public class VPM1QueryJPanels {

    // ---------------------------------------------------------------
    // Variables
    // ---------------------------------------------------------------

    // Trace
    // -----
    static private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");

    // Background color
    // ----------------   
    static private Color backGroundColor = 
        PortalColors.getColor("Dialog.Background");
    
    // Languages
    // ---------
    static private String l_queryOn = 
        VPM1QueryLanguage.getWidgetsString("l_queryOn");
    /**
     * Static initializers run once, when the class is initialized, so these texts are fetched a
     * single time and never refreshed here.
     */
    static private String l_queryFeatureOn = 
        VPM1QueryLanguage.getWidgetsString("l_queryFeatureOn");
    static private String l_queryEnvironment = 
        VPM1QueryLanguage.getWidgetsString("l_queryEnvironment");
    static private String l_queryObject = 
        VPM1QueryLanguage.getWidgetsString("l_queryObject");
    static private String l_moreBrowser = 
        VPM1QueryLanguage.getWidgetsString("l_moreBrowser");
    static private String l_moreEnvironment = 
        VPM1QueryLanguage.getWidgetsString("l_moreEnvironment");
    static private String b_newQuery = 
        VPM1QueryLanguage.getWidgetsString("b_newQuery");
    static private String b_openQuery = 
        VPM1QueryLanguage.getWidgetsString("b_openQuery");
    static private String b_saveQuery = 
        VPM1QueryLanguage.getWidgetsString("b_saveQuery");
    static private String b_resetQuery =
        VPM1QueryLanguage.getWidgetsString("b_resetQuery");
    static private String b_setting = 
        VPM1QueryLanguage.getWidgetsString("b_setting");
    static private String b_next = 
        VPM1QueryLanguage.getWidgetsString("b_next");
    static private String b_previous = 
        VPM1QueryLanguage.getWidgetsString("b_previous");

    // =====================================================================
    // Public Methods
    // =====================================================================

    // Build Main panel
    // ----------------
    static public int buildQueryPanels(JPanel father,
                                       JPanel toolPanel,
                                       JPanel objectPanel,
                                       JPanel typePanel,
                                       JPanel historyPanel,
                                       JPanel optionsPanel)
    {
        // Returns -1 when father is null or all five panels are null; otherwise it adds the
        // children and returns 0.
        vpmTrace.println("VPM1QueryJPanels::buildQueryPanels");

        // Mandatory parameters
        // --------------------
        if (father == null)
        {
            vpmTrace.println("Father Panel is null.");
            return -1;
        }
        // The guard rejects only the all-null case. typePanel and historyPanel are used below
        // without null checks, so callers must pass both, and typePanel must be a
        // VPM1QueryJTypePanel for the casts.
        if (toolPanel==null && objectPanel==null && typePanel==null
            && historyPanel==null && optionsPanel==null)
        {
            vpmTrace.println("No panels have been required.");
            return -1;
        }
    
        // Build layout
        // ------------
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        father.setLayout(gb);
        gbc.fill = GridBagConstraints.BOTH;
        buildConstraints(gbc, 0, 0, 1, 1, 1, 0);    

        // Insets
        gbc.insets = new Insets(1, 1, 1, 1);

        // Build toolbar panel
        if (toolPanel != null)
        {
            // Rows are fixed, so a missing toolbar or object panel leaves its row empty, and
            // GridBagLayout gives an empty row no height. The 1-pixel insets set above apply to
            // every child, because buildConstraints does not touch them.
            buildConstraints(gbc, 0, 0, 1, 1, 1, 0);    
            gb.setConstraints(toolPanel, gbc);
            father.add(toolPanel);
        }

        // Build Object panel
        if (objectPanel != null)
        {
            buildConstraints(gbc, 0, 1, 1, 1, 1, 0);             
            gb.setConstraints(objectPanel, gbc);
            father.add(objectPanel);            
        }

        // Build type panels
        // -----------------
        buildConstraints(gbc, 0, 2, 1, 1, 1, 0);             
        // The type panel's button bar gets its own row 2, outside the scroller, so it does not
        // scroll with the type panel.
        JPanel myPanel = ((VPM1QueryJTypePanel)typePanel).getButtonBar();
        gb.setConstraints(myPanel, gbc);
        father.add(myPanel);

        // build type and history panel
        // ----------------------------
        Scroller aScroller = new Scroller();
        // The type panel is wrapped in a Scroller, and both this scroller and the split pane are
        // handed to the type panel through setPanelToUpdate and setSplitPanel.
        aScroller.add(typePanel);
        aScroller.setBackground(backGroundColor); 
        ((VPM1QueryJTypePanel)typePanel).setPanelToUpdate(aScroller);
        // Row 3 is the only row with weighty 1, so all extra height goes to the split pane; rows
        // 0, 1, 2 and 4 keep their preferred heights.
        buildConstraints(gbc, 0, 3, 1, 1, 1, 1);             
        // Both halves get a 50x50 minimum, which JSplitPane honors while the divider is dragged,
        // so neither side can be shrunk below 50 pixels high.
        Dimension d =  new Dimension(50,50);
        aScroller.setMinimumSize(d);
        historyPanel.setMinimumSize(d);
        // The true argument turns on continuous layout, so both halves are laid out again while
        // the divider moves.
        JSplitPane scroller = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, aScroller, historyPanel);
        ((VPM1QueryJTypePanel)typePanel).setSplitPanel(scroller);
        gb.setConstraints(scroller, gbc);
        father.add(scroller);            

        // Build option panel
        // ------------------
        if (optionsPanel != null)
        {
            // The options panel goes in row 4, below the split pane, with weighty 0, so it keeps
            // its preferred height.
            buildConstraints(gbc, 0, 4, 1, 1, 1, 0);            
            gb.setConstraints(optionsPanel, gbc);
            father.add(optionsPanel);
        }

        return 0;
    }

    // Build More panels
    // -----------------
    static public int buildMorePanels(JPanel father,
                                      JPanel toolPanel,
                                      JPanel objectPanel,
                                      JPanel scrollablePanel,
                                      JPanel historyPanel)
    {
        // Returns -1 when father is null or when toolPanel, objectPanel and scrollablePanel are
        // all null. historyPanel is not part of that check, so a call with only historyPanel also
        // returns -1.
        vpmTrace.println("VPM1QueryJPanels::buildMorePanels");

        // Mandatory parameters
        // --------------------
        if (father == null)
        {
            vpmTrace.println("Father Panel is null.");
            return -1;
        }
        if (toolPanel==null && objectPanel==null && scrollablePanel==null)
        {
            vpmTrace.println("No panels have been required.");
            return -1;
        }
    
        // Build layout
        // ------------
        int gridY = 0;
        // gridY advances only when a panel is added, so the present panels fill consecutive rows
        // with no gaps. For example, with toolPanel null and the others present, the object panel
        // takes row 0, the scroller row 1 and the history panel row 2.
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        father.setLayout(gb);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(1, 1, 1, 1);

        // Build toolbar panel
        // -------------------
        if (toolPanel != null)
        {
            vpmTrace.println(" Build Toolbar panel");
            buildConstraints(gbc, 0, gridY, 1, 1, 1, 0);    
            gridY++;
            gb.setConstraints(toolPanel, gbc);
            father.add(toolPanel);
        }

        // Build Object panel
        // ------------------
        if (objectPanel != null)
        {
            vpmTrace.println(" Build Object panel");
            buildConstraints(gbc, 0, gridY, 1, 1, 1, 0);             
            gridY++;
            gb.setConstraints(objectPanel, gbc);
            father.add(objectPanel);            
        }

        // Build Scrollable panel
        // ----------------------
        if (scrollablePanel != null) {
            vpmTrace.println(" Build Scrollbar & Result panel");

            // The scroll pane gets weighty 1 and takes all the extra height; every other row has
            // weighty 0.
            buildConstraints(gbc, 0, gridY, 1, 1, 1, 1);    
            gridY++;
            JScrollPane scroller = new JScrollPane(scrollablePanel);
            scroller.setHorizontalScrollBarPolicy(JScrollPane.
                HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scroller.setVerticalScrollBarPolicy(JScrollPane.
                VERTICAL_SCROLLBAR_AS_NEEDED);
            gb.setConstraints(scroller, gbc);
            father.add(scroller);
        }

        // Build History panel
        // -------------------
        if (historyPanel != null)
        {
            vpmTrace.println(" Build Browse panel");
            // History is always the last row, so gridY is not advanced after it.
            buildConstraints(gbc, 0, gridY, 1, 1, 1, 0);    
            gb.setConstraints(historyPanel, gbc);
            father.add(historyPanel);
        }

        return 0;
    }

    // Build Browse Object panel
    // -------------------------
    static public JPanel buildMoreObject(JComboBox environmentBox,
                                             CATOvalButton b_Browse)
    {
        // Returns a panel titled l_moreBrowser with an etched border; the browse button and the
        // environment box are both returned disabled.
        vpmTrace.println("VPM1QueryJPanels::buildMoreObject");

        // Create Panel and set it (etched border by default)
        // --------------------------------------------------
        JPanel browsePanel = new JPanel();
        browsePanel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(), l_moreBrowser));    
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        browsePanel.setLayout(gb);
        
        // Layout the subpanel
        // -------------------
        gbc.insets = new Insets(2,2,2,2);
        // gridwidth 2 and weightx 1 act as defaults that carry into every later cell until they
        // are overwritten.
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;        

        // b_Browse may be null. It is configured here but added only inside the environmentBox
        // branch, so without an environment box the button is not shown and the panel stays empty.
        if (b_Browse != null)
        {
            b_Browse.setEnabled(false);
            b_Browse.setBackground(backGroundColor);
        }        

        // Object environment selector
        // ---------------------------
        if (environmentBox != null)
        {
            JLabel environmentLabel = new JLabel(l_moreEnvironment);
        
            // Row 0 puts the label at x 0 spanning 2 columns, the button at x 2 and the box at x
            // 3; column 2 stays empty when b_Browse is null.
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 0; gbc.gridy = 0;
            gb.setConstraints(environmentLabel, gbc);
            browsePanel.add(environmentLabel);

            // fill VERTICAL with anchor EAST keeps the button at its preferred width against the
            // right edge of its cell; the EAST anchor also carries over to the combo box.
            gbc.fill = GridBagConstraints.VERTICAL;
            gbc.anchor = GridBagConstraints.EAST;
            gbc.gridwidth = 1;
            gbc.gridx = 2; gbc.gridy = 0;
            if (b_Browse != null)
            {
                gb.setConstraints(b_Browse, gbc);
                browsePanel.add(b_Browse);
            }

            // The environment box is made non-editable and disabled, so the user cannot type into
            // it or change it until the caller enables it.
            environmentBox.setEditable(false);
            gbc.fill = GridBagConstraints.HORIZONTAL;    
            gbc.gridx = 3; gbc.gridy = 0;
            gb.setConstraints(environmentBox, gbc);
            environmentBox.setEnabled(false);
            browsePanel.add(environmentBox);
                                     
        }

        // Done
        // ----
        return browsePanel;
    }

    // Query object panel
    // ------------------
    static public JPanel buildQueryObject(JComboBox environmentBox,
                                         JComboBox objectBox,
                                         CATOvalButton b_Browse)
    {
        // Returns a panel titled l_queryOn with an environment row and an object row; both combo
        // boxes are made non-editable but left enabled.
        vpmTrace.println("VPM1QueryJPanels::buildQueryObject");

        // Create Panel and set it (etched border by default)
        // --------------------------------------------------
        JPanel objectPanel = new JPanel();
        objectPanel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(),l_queryOn));    
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        objectPanel.setLayout(gb);
        
        // Layout the subpanel
        // -------------------
        gbc.insets = new Insets(2,2,2,2);
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;        
    
        // Object environment selector
        // ---------------------------
        if (environmentBox != null)
        {
            // b_Browse is required whenever environmentBox is non-null, because it is used here
            // without a check.
            b_Browse.setBackground(backGroundColor);
            JLabel environmentLabel = new JLabel(l_queryEnvironment);
        
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 0; gbc.gridy = 0;
            gb.setConstraints(environmentLabel, gbc);
            objectPanel.add(environmentLabel);

            gbc.fill = GridBagConstraints.VERTICAL;
            gbc.anchor = GridBagConstraints.EAST;
            gbc.gridwidth = 1;
            gbc.gridx = 2; gbc.gridy = 0;
            gb.setConstraints(b_Browse, gbc);
            objectPanel.add(b_Browse);

            environmentBox.setEditable(false);
            gbc.fill = GridBagConstraints.HORIZONTAL;    
            gbc.gridx = 3; gbc.gridy = 0;
            gb.setConstraints(environmentBox, gbc);
            objectPanel.add(environmentBox);                                     
        }

        // Object Selector
        // ---------------
        if (objectBox != null)
        {
            // The object row reuses gbc from the environment row. With environmentBox present, the
            // label inherits fill HORIZONTAL and anchor EAST; without it, the label gets the
            // GridBagConstraints defaults, fill NONE and anchor CENTER. The label spans columns 0
            // and 1, and the box sits at x 3 under the environment box, leaving column 2 empty.
            JLabel objectLabel = new JLabel(l_queryObject);

            gbc.gridwidth = 2;
            gbc.gridx = 0; gbc.gridy = 1;
            gb.setConstraints(objectLabel, gbc);
            objectPanel.add(objectLabel);

            objectBox.setEditable(false);
            gbc.gridwidth = 1;
            gbc.gridx = 3; gbc.gridy = 1;
            gb.setConstraints(objectBox, gbc);
            objectPanel.add(objectBox);
        }

        // Done
        // ----
        return objectPanel;
    }

    // Query feature object panel
    // --------------------------
    static public JPanel buildQueryFeatureObject(JComboBox objectBox)
    {
        // Returns a panel without a border that holds only the object label and box; with a null
        // objectBox the panel is empty.
        vpmTrace.println("VPM1QueryJPanels::buildQueryFeatureObject");

        // Create Panel
        // ------------
        JPanel queryFeatureObjectPanel = new JPanel();
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        queryFeatureObjectPanel.setLayout(gb);
        
        // Layout the subpanel
        // -------------------
        gbc.insets = new Insets(2,2,2,2);

        // Object Selector
        // ---------------
        if (objectBox != null)
        {
            JLabel objectLabel = new JLabel(l_queryObject);

            gbc.fill = GridBagConstraints.HORIZONTAL;
            // The label sits at (0,0) spanning 2 columns and the box at (2,0). Both get weightx 1,
            // so extra width is shared, while the box keeps its preferred width at the right
            // because of fill VERTICAL and anchor EAST.
            buildConstraints(gbc, 0, 0, 2, 1, 1, 0);             
            gb.setConstraints(objectLabel, gbc);
            queryFeatureObjectPanel.add(objectLabel);

            objectBox.setEditable(false);
            gbc.fill = GridBagConstraints.VERTICAL;
            gbc.anchor = GridBagConstraints.EAST;
            buildConstraints(gbc, 2, 0, 1, 1, 1, 0);    
            gb.setConstraints(objectBox, gbc);
            queryFeatureObjectPanel.add(objectBox);
        }

        // Done
        // ----
        return queryFeatureObjectPanel;
    }

    // Set feature query type label
    // ----------------------------
    static public void setFeatureQueryTypePanel(JPanel typePanel,
                                          String feaNameStr,
                                          String atrNameStr,
                                          String feaTypeStr)
    {
        vpmTrace.println("VPM1QueryJPanels::setFeatureQueryTypePanel");

        // Update title
        // ------------
        StringBuffer titleBuff = new StringBuffer();
        // The title is built as label, " - (", type, ".", attribute, ") ", then feature name. For
        // example, type PART, attribute NAME and feature F1 give "<l_queryFeatureOn> - (PART.NAME)
        // F1", and a null argument is appended as the text "null".
        titleBuff.append(l_queryFeatureOn);
        titleBuff.append(" - (");titleBuff.append(feaTypeStr);
        titleBuff.append(".");titleBuff.append(atrNameStr);titleBuff.append(") ");
        titleBuff.append(feaNameStr);
        // Any earlier border on typePanel is replaced by a new etched, titled one.
        typePanel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(),titleBuff.toString()));   
    }

    // Build sub relation search type selector
    // ---------------------------------------
    static public JPanel buildRelationTypeSelector(JComboBox relationTypeBox)
    {
        // relationTypeBox must be non-null; it is made non-editable and placed to the right of a
        // fixed "Relation type: " label in row 0.
        vpmTrace.println("VPM1QueryJPanels::buildRelationTypeSelector");

        // Create Panel
        // ------------
        JPanel typeSelectorPanel = new JPanel();
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;gbc.weighty = 1.0;
        typeSelectorPanel.setLayout(gb);
        gb.setConstraints(typeSelectorPanel, gbc);

        // Relation type (label & selector)
        // --------------------------------
        JLabel typeLabel = new JLabel("Relation type: ");
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0; gbc.gridy = 0;
        gbc.gridwidth = 1;
        // weightx 0 also carries over to the box at gridx 1, so no column takes extra width, and
        // with a total weight of zero GridBagLayout centers the pair in the panel.
        gbc.weightx = 0;gbc.weighty = 1.0;
        gb.setConstraints(typeLabel, gbc);
        typeSelectorPanel.add(typeLabel);

        // Relation type selector
        // ----------------------
        gbc.gridx = 1;
        relationTypeBox.setEditable(false);
        gb.setConstraints(relationTypeBox, gbc);
        typeSelectorPanel.add(relationTypeBox);        

        // Done
        // ----
        return typeSelectorPanel;
    }

    // ---------------------------------------------------------------------
    // private methods
    // ---------------------------------------------------------------------
    
    // Build GridBag constraints
    // -------------------------
    static private void buildConstraints(
      GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy)
    {    
        // Only position, span, weights and padding change; fill, anchor and insets keep their
        // earlier values, and ipadx and ipady are reset to 0 on every call.
        gbc.gridx = gx;
        gbc.gridy = gy;
        gbc.gridwidth = gw;
        gbc.gridheight = gh;
        gbc.weightx = wx;
        gbc.weighty = wy;
        gbc.ipadx = 0;
        gbc.ipady = 0;
    }
    
}
