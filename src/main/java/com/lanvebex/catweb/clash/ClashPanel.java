/*
 * Builds the panel placed in the interference dialog, where the user picks clash, clearance,
 * distance or element-distance mode from a button bar, then starts a calculation, copies results
 * or opens help. Each mode button rebuilds the layout, with the toolbar at the top, the mode's own
 * panel at the bottom and optionally the result tree in the centre, and then calls the command's
 * sendMode. The chosen mode, level and clearance are exposed through getCase, getMode and
 * getValue. The clearance typed into a text field is checked against limits that the first panel
 * built reads from ClashParameters.properties into static fields. createDialog must run before
 * initializeListeners, showDialog or any mode switch, since all of them use the dialog, and
 * cleanup removes the listeners and drops the widget references.
 */
package com.lanvebex.catweb.clash;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.scene.SelectionListener;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Listens to its own choices, text field and toolbar buttons, to the enclosing CATlet's
 * visibility, to the dialog's closing and to selection changes.
 */
public class ClashPanel extends Panel implements ItemListener, ActionListener,
                                                 ComponentListener, WindowListener  ,SelectionListener{

    protected static Trace trace = Trace.getInstance("Clash");
    /**
     * Values of calculCase; the two distance cases show only the toolbar, with no level or
     * clearance panel.
     */
    public static final short INTERFERE_CLASH = 0;
    public static final short INTERFERE_CLEAR = 1;
    public static final short INTERFERE_DIST = 2;
    public static final short INTERFERE_DIST_ELEMENTS = 3;
    /**
     * Static, so setParameters runs only for the first panel built, and later panels reuse the
     * limits it set.
     */
    public static boolean first = true;
    /**
     * Clearance default and limits; setParameters may overwrite all three together, and
     * controlValue checks typed values against them.
     */
    public static float INTERFERE_VALUE_DEFAULT = 10;
    public static float INTERFERE_VALUE_MIN = 0;
    public static float INTERFERE_VALUE_MAX = 50;
    public static final int UNIT_MM = 0;
    public static final int UNIT_INCH = 1;
    public static final int UNIT_M = 2;

    /**
     * Clearance set by controlValue, or reset to the default when clearance mode is chosen;
     * returned by getValue.
     */
    float clashValue = 0;
    private short calculCase = INTERFERE_CLASH;
    /**
     * Selected index of the active level choice: 0 low, 1 medium, 2 high, in the order
     * initLevelPanel adds the items.
     */
    private short calculMode = 0;

    private Choice interferenceChoice;
    private Choice levelChoiceClear;
    private Choice levelChoiceClash;
    private Label labelLevel;
    private TextField clearancePara;
    private ModellerPanel modellerPanel = null;

    private Dialog dialogClash = null;
    /**
     * Set when the dialog was visible at the moment the CATlet was hidden, so componentShown can
     * bring it back.
     */
    private boolean wasShowing = false;

    private HorizontalBar hBar = null;
    private Panel toolPanel = null;
    private Panel clashPanel = null;
    private Panel clearancePanel = null;
    private Panel treePanel = null;
    /**
     * True while the result tree is in the layout; unsetTreePanel does nothing while it is false.
     */
    boolean treePanelSet = false;
    protected ClashCommand clashCde = null;

    // Selection
    private SelectionBag selectionBag = null;
    /**
     * Toolbar code of the last handled button; it starts at -1, so the first COPY registers
     * results.
     */
    private short previousAction = -1;

    /**
     * Builds all three sub-panels but shows only the toolbar and the clash panel, the layout for
     * the default clash mode; calculMode starts at 2 because initLevelPanel preselects HIGH.
     */
    public ClashPanel(ClashCommand cde, ModellerPanel panel, boolean verticalDisplay) {
        clashCde = cde;
        modellerPanel = panel;
        setLayout(new BorderLayout());

        hBar = new HorizontalBar(this, verticalDisplay);

        toolPanel = new Panel();
        toolPanel.setLayout(new GridLayout(1, 1));
        toolPanel.add("Center", hBar.getGUI());

        initClashPanel();
        initClearancePanel();
        initTreePanel();

        add("North", toolPanel);
        add("South", clashPanel);
        validate();
        calculMode = (short) levelChoiceClash.getSelectedIndex();

        // The selection bag is only stored here; listening to it starts in initializeListeners.
        selectionBag = clashCde.getSelectionBag();
    }

    /**
     * Fills the given choice with low, medium and high and preselects high, so both level choices
     * start at index 2; labelLevel is reassigned on each call and ends up holding the clearance
     * panel's label.
     */
    private Panel initLevelPanel(Choice choice) {
        Panel levelPanel = new Panel();
        levelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        labelLevel = new Label(StaticDataClash.MODE);
        choice.addItem(StaticDataClash.LOW);
        choice.addItem(StaticDataClash.MEDIUM);
        choice.addItem(StaticDataClash.HIGH);
        choice.select(StaticDataClash.HIGH);
        levelPanel.add(labelLevel);
        levelPanel.add(choice);

        return levelPanel;
    }

    private void initClashPanel() {
        clashPanel = new Panel();
        clashPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        levelChoiceClash = new Choice();
        clashPanel.add(initLevelPanel(levelChoiceClash));
    }

    /**
     * The limits are loaded before the text field takes its initial text, so the field shows the
     * configured default in Float's format, for example 10.0.
     */
    private void initClearancePanel() {
        if (first) {
            setParameters();
            first = false;
        }
        clearancePanel = new Panel();
        clearancePanel.setLayout(new BorderLayout());

        Panel panel = new Panel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        Label clearancePanelLabel = new Label(StaticDataClash.CLEAR_PARA);
        clearancePara = new TextField((new Float(INTERFERE_VALUE_DEFAULT)).toString());
        panel.add(clearancePanelLabel);
        panel.add(clearancePara);

        levelChoiceClear = new Choice();
        clearancePanel.add("North", initLevelPanel(levelChoiceClear));
        clearancePanel.add("South", panel);
    }

    /**
     * Wraps the tree view of the command's tree catlet; only setTreePanel places it in the layout.
     */
    private void initTreePanel() {
        treePanel = new Panel();
        treePanel.setLayout(new BorderLayout(1, 1));
        treePanel.setBackground(Color.white);
        treePanel.add("Center", clashCde.getTreeCatlet().getTreeView().getGUI());
    }

    // *************************
    // Dialog manipulation
    // *************************
    public Dialog createDialog() {
        // Walks up from the modeller panel to the nearest Frame, which owns the dialog; the
        // modeller panel must have a Frame ancestor.
        Container container = modellerPanel.getParent();
        while (! (container instanceof Frame)) {
            container = container.getParent();
        }
        dialogClash = new CATletDialog((Frame) container, ClashLanguage.getWidgetsString("Clash_Dialog"));
        dialogClash.setName("ClashDialog");
        dialogClash.setLayout(new BorderLayout());
        dialogClash.add("Center" ,this);

        // Revalidating before pack lets the dialog size itself to this panel's current layout.
        invalidate();
        validate();
        dialogClash.pack();
        dialogClash.setResizable(true);
        return dialogClash;
    }

    public void showDialog(boolean visible) {
        dialogClash.setVisible(visible);
    }

    // ********************************
    // Listeners
    // ********************************
    public void initializeListeners() {
        // Requires createDialog to have run, because the dialog gets a window listener; the walk
        // to the enclosing CATlet lets componentShown and componentHidden follow that CATlet's
        // visibility.
        levelChoiceClear.addItemListener(this);
        levelChoiceClash.addItemListener(this);
        clearancePara.addActionListener(this);
        dialogClash.addWindowListener(this);
        Component c = modellerPanel.getParent();
        while (!(c instanceof CATlet)) {
            c = c.getParent();
        }
        c.addComponentListener(this);
        selectionBag.addSelectionListener(this);
    }

    /**
     * Mirrors initializeListeners and walks to the same CATlet, so the same listener instance is
     * removed from it.
     */
    public void removeListeners() {
        levelChoiceClash.removeItemListener(this);
        levelChoiceClear.removeItemListener(this);
        clearancePara.removeActionListener(this);
        dialogClash.removeWindowListener(this);
        Component c = modellerPanel.getParent();
        while (!(c instanceof CATlet)) {
            c = c.getParent();
        }
        c.removeComponentListener(this);
        selectionBag.removeSelectionListener(this);
    }

    // ********************************
    // Cleanup
    // ********************************
    public void cleanup() {
        // Listeners are removed first, while the widget, dialog and selection bag references they
        // need are still set.
        removeListeners();

        if (hBar != null) {
            hBar.cleanup();
            hBar = null;
        }
        interferenceChoice = null;
        levelChoiceClear = null;
        levelChoiceClash = null;
        labelLevel = null;
        clearancePara = null;
        modellerPanel = null;

        if (dialogClash != null) {
            dialogClash.dispose();
            dialogClash = null;
        }
        if (toolPanel != null) {
            toolPanel.removeAll();
            toolPanel = null;
        }
        if (clashPanel != null) {
            clashPanel.removeAll();
            clashPanel = null;
        }
        if (clearancePanel != null) {
            clearancePanel.removeAll();
            clearancePanel = null;
        }
        if (treePanel != null) {
            treePanel.removeAll();
            treePanel = null;
        }
        clashCde = null;

        removeAll();
    }

    // ********************************
    // Events
    // ********************************
    // Choice
    public void itemStateChanged(ItemEvent e) {
        // calculMode follows whichever level list the user changed last, since only the visible
        // mode's choice can fire.
        if (e.getSource() == levelChoiceClash) {
            calculMode = (short) levelChoiceClash.getSelectedIndex();
        } else if (e.getSource() == levelChoiceClear) {
            calculMode = (short) levelChoiceClear.getSelectedIndex();
        }
    }

    // Text field and buttons
    public void actionPerformed(ActionEvent e) {
        // Pressing Enter in the clearance field validates the value and starts the calculation
        // directly, without the START button.
        if (e.getSource() == clearancePara) {
            if (controlValue(clearancePara.getText())) {
                clashCde.startCalculation();
            }
            return;
        } else if (!(e.getSource() instanceof ImageButton)) {
            return;
        }

        ImageButton button = (ImageButton) e.getSource();
        button.getImageButtonGroup().setCurrent(button);

        // listOfButtons maps each toolbar button to its Short code, and the comparisons below
        // unbox it.
        Short buttonNum = (Short) hBar.listOfButtons.get(button);
        if(buttonNum.shortValue()==HorizontalBar.CLASH) {
        	// Clear selection
        	selectionBag.clear();
        	
            // Each mode switch clears the selection, swaps the bottom panel and repacks the dialog
            // to fit; calculMode is reread from this mode's own level list.
            calculCase = INTERFERE_CLASH;
            clashCde.sendMode();
            removeAll();
            add("North", toolPanel);
            add("South", clashPanel);
            validate();
            dialogClash.pack();
            calculMode = (short) levelChoiceClash.getSelectedIndex();
            modellerPanel.setStatusLabel(ClashLanguage.getMessagesString("Clash_Help_Model1"));
        } else if(buttonNum.shortValue()==HorizontalBar.CLEARANCE) {
        	// Clear selection
        	selectionBag.clear();
        	
            calculCase = INTERFERE_CLEAR;
            clashCde.sendMode();
            removeAll();
            add("North", toolPanel);
            add("South", clearancePanel);
            // Entering clearance mode always resets the value to the default, so whatever was
            // typed before is discarded.
            clashValue = INTERFERE_VALUE_DEFAULT;
            clearancePara.setText("" + clashValue);
            clearancePara.setEnabled(true);
            clearancePara.requestFocus();
            validate();
            dialogClash.pack();
            calculMode = (short) levelChoiceClear.getSelectedIndex();
            modellerPanel.setStatusLabel(ClashLanguage.getMessagesString("Clash_Help_Model1"));
        } else if (buttonNum.shortValue()==HorizontalBar.DISTANCE) {
            // The distance modes reset the command's distance values and show only the toolbar,
            // since neither a level nor a clearance applies to them.
            clashCde.initDistanceValues();
         	// Clear selection
        	selectionBag.clear();
        	
            calculCase = INTERFERE_DIST;
            clashCde.sendMode();
            removeAll();
            add("North", toolPanel);
            validate();
            dialogClash.pack();
            modellerPanel.setStatusLabel(ClashLanguage.getMessagesString("Clash_Help_Model1"));
        } else if (buttonNum.shortValue()==HorizontalBar.ELEMENT) {
            clashCde.initDistanceValues();
         	// Clear selection
        	selectionBag.clear();
        	
            // Element distance shows the solid help text, and processSelectionEvent leaves the
            // status untouched in this mode.
            calculCase = INTERFERE_DIST_ELEMENTS;
            clashCde.sendMode();
            removeAll();
            add("North", toolPanel);
            validate();
            dialogClash.pack();
            modellerPanel.setStatusLabel(ClashLanguage.getMessagesString("Clash_Help_Solid1"));
        } else if (buttonNum.shortValue()==HorizontalBar.START) {
            modellerPanel.setStatusLabel("");
            // Only clearance mode needs the typed value checked; an invalid value returns here
            // with the error shown and previousAction unchanged.
            if (calculCase == INTERFERE_CLEAR) {
                if(!controlValue(clearancePara.getText())) {
                    return;
                }
                clashCde.startCalculation();
            } else {
                clashCde.startCalculation();
            }
        } else if (buttonNum.shortValue()==HorizontalBar.COPY) {
            // Results are registered only when the previous button was not COPY, so a second COPY
            // in a row shows the no-selection message instead.
            if(previousAction != HorizontalBar.COPY) {
                clashCde.registerResults();
            } else {
                modellerPanel.setStatusLabel(ClashLanguage.getMessagesString("No_Selection"));
            }
        } else if (buttonNum.shortValue()==HorizontalBar.HELP) {
            try {
                // Help opens the URL named by Clash_Help in ClashParameters.properties; a missing
                // or blank entry shows an error with that value, and a failure to read the file is
                // ignored.
                FileProperties fileProperties = new FileProperties("ClashParameters.properties");
                ExtendedProperties properties = fileProperties.getProperties();
                try {
                    String propertiesHelp = properties.getProperty("Clash_Help");
                    if (propertiesHelp != null && !propertiesHelp.trim().equals("")) {
                        CommonSupport.showURL(propertiesHelp);
                    } else {
                        modellerPanel.setStatusErrorLabel(ClashLanguage.getMessagesString("Error_URL") + propertiesHelp);
                    }
                } catch (Exception exc) {
                    // If opening the URL throws, the error shows the codebase joined with the
                    // configured help path.
                    modellerPanel.setStatusErrorLabel(ClashLanguage.getMessagesString("Error_URL") + BrowserServices.codeBase + properties.getProperty("Clash_Help"));
                }
            } catch (Exception exc) {
            }
        }
        // Reached by every branch except a START whose clearance check fails.
        previousAction = buttonNum ;
    }

    /**
     * Restores the current mode's layout without the tree; in the distance modes only the toolbar
     * comes back.
     */
    public void unsetTreePanel() {
        if (!treePanelSet) {
            return;
        }
        treePanelSet = false;
        removeAll();
        add("North", toolPanel);
        if(calculCase == INTERFERE_CLASH) {
            add("South", clashPanel);
        } else if(calculCase == INTERFERE_CLEAR) {
            add("South", clearancePanel);
        }
        validate();
        dialogClash.pack();
    }

    /**
     * Puts the tree between the toolbar and the mode panel only in clash and clearance modes; in
     * the distance modes the flag is set but the layout holds just the toolbar.
     */
    public void setTreePanel() {
        treePanelSet = true;
        removeAll();
        add("North", toolPanel);
        if(calculCase == INTERFERE_CLASH) {
            add("South", clashPanel);
            add("Center", treePanel);
        } else if(calculCase == INTERFERE_CLEAR) {
            add("South", clearancePanel);
            add("Center", treePanel);
        }
        validate();
        dialogClash.pack();
    }

    public void setStart(boolean value) {
        // Enables or disables the START button; Enter in the clearance field still calls
        // startCalculation on its own.
        hBar.start.setEnabled(value);
    }

    public short getCase() {
        return calculCase;
    }

    public short getMode() {
        return calculMode;
    }

    public float getValue() {
        return clashValue;
    }

    /**
     * Keeps the built-in limits 0, 10 and 50 unless all three integers are read and satisfy 0 <=
     * min <= default < max; for example min 0, default 5, max 20 is taken, while default 20 with
     * max 20 is rejected and nothing changes.
     */
    private void setParameters() {
        // set different parameters (min, max, default)
        int min = 0;
        int max = 0;
        int defaut = 0;
        try {
            FileProperties fileProperties = new FileProperties("ClashParameters.properties");
            min = fileProperties.getProperties().getIntProperty("clearance_min");
            max = fileProperties.getProperties().getIntProperty("clearance_max");
            defaut = fileProperties.getProperties().getIntProperty("clearance_default");
        } catch (Exception exc) {
            return;
        }
        if (min < 0 || defaut < min || max <= defaut) {
            return;
        }
        INTERFERE_VALUE_MIN = min;
        INTERFERE_VALUE_MAX = max;
        INTERFERE_VALUE_DEFAULT = defaut;
    }

    /**
     * Parses the text into clashValue; on any failure clashValue falls back to the default and the
     * error goes to the status bar. For example, "abc" gives the format message and the field
     * shows 10.0, and "60" with limits 0 and 50 gives the value message ending in "0.0/50.0" and
     * also resets the field to 10.0.
     */
    private boolean controlValue(String value) {
        boolean action = true;
        String message = null;
        try {
            clashValue = (new Float(value)).floatValue();
        } catch (NumberFormatException exc) {
            message = ClashLanguage.getMessagesString("Clearance_Parameter_Format");
            clashValue = INTERFERE_VALUE_DEFAULT;
            action = false;
        }
        // After a parse failure clashValue already holds the default, which setParameters keeps
        // within the limits, so only the format message remains.
        if (clashValue < INTERFERE_VALUE_MIN || clashValue > INTERFERE_VALUE_MAX) {
            message = ClashLanguage.getMessagesString("Clearance_Parameter_Value") + " " + INTERFERE_VALUE_MIN + "/" + INTERFERE_VALUE_MAX;
            clashValue = INTERFERE_VALUE_DEFAULT;
            action = false;
        }
        // The field always shows the final value in Float format and keeps focus for correction.
        clearancePara.setText("" + clashValue);
        clearancePara.requestFocus();
        if (!action) {
            modellerPanel.setStatusErrorLabel(message);
            return false;
        }
        return true;
    }

    // ****************************
    // ComponentListener
    // ****************************
    public void componentResized(ComponentEvent e) {}

    public void componentMoved(ComponentEvent e) {}

    /**
     * Reopens the dialog when the CATlet comes back, if the dialog was open when the CATlet was
     * hidden.
     */
    public void componentShown(ComponentEvent e) {
        if (wasShowing) {
            dialogClash.setVisible(true);
        }
    }

    /**
     * Hides the dialog along with the CATlet and remembers that it was open.
     */
    public void componentHidden(ComponentEvent e) {
        if(dialogClash.isVisible()) {
            wasShowing = true;
            dialogClash.setVisible(false);
        }
        modellerPanel.setStatusLabel(" ");
    }

    // ****************************
    // SelectionListener
    // ****************************
    public void processSelectionEvent(Selectable[] elements , int action) {
    	// No selection help in element distance mode
    	if (calculCase == INTERFERE_DIST_ELEMENTS)
    		return ;
    	
    	// Counts the command's valid selected documents rather than the elements passed in. For
    	// actions 1 and 2 the count picks a help text: 0 or 1 asks for more models, 2 invites
    	// computing in distance mode, and more than 2 is an error in distance mode but the third
    	// help text in the other modes. Any other action clears the status with the empty message.
    	String message = "";
    	// Get correct selection
        int numberOfSelectedElements = clashCde.getListOfCorrectSelectedDocuments().length;
        if(action == 1 || action == 2) {
            switch (numberOfSelectedElements) {
            case 0:
                message = ClashLanguage.getMessagesString("Clash_Help_Model1");
                break;
            case 1:
                message = ClashLanguage.getMessagesString("Clash_Help_Model2");
                break;
            case 2:
                if(calculCase==INTERFERE_DIST) {
                    message = ClashLanguage.getMessagesString("Clash_Help_Compute");
                } else {
                    message = ClashLanguage.getMessagesString("Clash_Help_Model3");
                }
                break;
            default:
                if(calculCase==INTERFERE_DIST) {
                    message = ClashLanguage.getMessagesString("Clash_Error_Model");
                } else {
                    message = ClashLanguage.getMessagesString("Clash_Help_Model3");
                }
                break;
            }
        }
        modellerPanel.setStatusLabel(message);
    }

    // **************************
    // WindowListener
    // **************************
    public void windowActivated(WindowEvent e) {}

    public void windowClosed(WindowEvent e) {}

    /**
     * Closing the dialog window exits the whole command instead of only hiding the dialog.
     */
    public void windowClosing(WindowEvent e) {
        clashCde.exitCommand();
    }

    public void windowDeactivated(WindowEvent e) {}

    public void windowDeiconified(WindowEvent e) {}

    public void windowIconified(WindowEvent e) {}

    public void windowOpened(WindowEvent e) {}
}
