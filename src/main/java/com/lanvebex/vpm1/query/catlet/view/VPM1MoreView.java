/*
 * An AWT panel for a "more" query: a toolbar, an environment/project strip, a result sheet and a
 * browse bar. The constructor first decides whether STEP import is allowed and loads the plugin
 * toolbar, and only then builds the toolbar, because buildToolBar reads both. Clicks from the
 * toolbar, result sheet and browse bar all reach actionPerformed. It either opens a dialog or
 * popup directly, or wraps the click in a VPM1QueryEvent that fireVPM1QueryEvent passes to the
 * registered VPM1MoreListener objects. Selection changes and new results push the selected UUIDs
 * to the plugin toolbar.
 */
package com.lanvebex.vpm1.query.catlet.view;

import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPMenu;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPMenuDef;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPObjectWithEvent;
import com.lanvebex.catweb.cdmaBOM.utils.UpdateRepRcvMsg;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1MoreResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSTEPServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.ImportListener;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.importSTEPController;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.misc.panel.ComboBox2;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.updateRepresentations.UpdateRepresentations;
import com.lanvebex.vpm1.CustomToolBar.event.VPM1CustomToolbarListener;
import com.lanvebex.vpm1.CustomToolBar.view.VPM1CustomToolbarPanel;
import com.lanvebex.vpm1.query.catlet.VPM1MoreCATlet;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.query.event.VPM1MoreListener;
import com.lanvebex.vpm1.query.event.VPM1MoreViewITF;
import com.lanvebex.vpm1.query.event.VPM1QueryEvent;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

/**
 * Defines a more view.
 */
public class VPM1MoreView extends Panel implements
VPM1MoreViewITF, ViewInterface, ActionListener, ImportListener {
    /**
     * Common trace.
     */
    private static Trace queryTrace = Trace.getInstance("VPM1MoreCATlet");

    /**
     * Internal panels of the VPM1 Query GUI
     **/
    private Panel mainPanel;

    /**
     * View Listeners
     */
    private Vector moreListeners = new Vector();

    /**
     * Toolbar.
     */
    VPM1CustomToolbarPanel customToolbarPanel = null;
    /**
     * Holds the built toolbar so setIDPMenu can revalidate it once the hidden IDP button becomes
     * visible.
     */
    private Panel toolBarPanel = null;
    private Panel objectPanel = null;
    private VPM1MoreResultPanel moreResultPanel = null;
    private VPM1MoreBrowseBar moreBrowserPanel = null;
    private ImageButton newQueryButton = null;
    private ImageButton settingsQueryButton = null;
    private ImageButton updateRepButton = null;
    private ImageButton whoamiButton = null;
    private ImageButton shortcutQueryButton = null;
    private ImageButton exitQueryButton = null;
    /**
     * Created hidden and disabled in buildToolBar; setIDPMenu is the only method here that shows
     * and enables it.
     */
    private ImageButton idpMenuButton = null;
    private IDPMenu idpMenu = null;
    /**
     * Stays null unless _isImportSTEPok was true when the toolbar was built, so actionPerformed
     * checks that flag alongside the source.
     */
    private ImageButton importButton = null;
    private ImageButton separatorButton1 = null;
    private String b_newQuery = VPM1QueryLanguage.getWidgetsString("b_newQuery");
    private String b_setting = VPM1QueryLanguage.getWidgetsString("b_setting");
    private String b_import = VPM1QueryLanguage.getWidgetsString("b_import");
    private String b_shortcut = VPM1QueryLanguage.getWidgetsString("b_shortcut");
    private String b_exit = VPM1QueryLanguage.getWidgetsString("b_exit");
    private String b_updateRep = VPM1QueryLanguage.getWidgetsString("b_updateRep");
    private String b_whoami = VPM1QueryLanguage.getWidgetsString("b_whoami");
    /**
     * A literal label, unlike the other captions, which come from VPM1QueryLanguage.
     */
    private String b_idp = "IDP Menu";

    /**
     * Passed into the object panel at construction; setCurrentEnv later fills and disables it.
     */
    private ComboBox2 envSelector = new ComboBox2();
    private Button projectButton = new Button();
    private String currentSelectedEnv;
    private String currentSelectedObj;
    /**
     * Set only in the constructor, before buildToolBar, which decides from it whether to create
     * the import button and its separator.
     */
    private boolean _isImportSTEPok = false;
    /**
     * Non-null while an import controller exists; a second import click does nothing until
     * importDialogClose clears it.
     */
    private importSTEPController step_import = null;
    /**
     * Static, so every instance of this view shares one update-representations dialog once it has
     * been fetched.
     */
    public static UpdateRepresentations updateRepDlg = null;

    public VPM1MoreView() {
        // building GUI
        mainPanel = new Panel();
        mainPanel.setBackground(PortalColors.getColor("Dialog.Background"));
        mainPanel.setForeground(Color.black);
        //toolbar plugins
        customToolbarPanel = VPM1CustomToolbarPanel.CreateToolBar("VPM1QueryViewToolbar.properties", "VPM1QueryCustomToolbar");
        //Check STEP import support for admin user
        if (vpmSettingsServices.isImportSTEPSupported() && vpmDataServices.isAdmin() &&
                vpmSTEPServices.getImportLabels("True") != null)
            _isImportSTEPok = true;
        // Must run after the STEP check and the plugin toolbar creation above, since buildToolBar
        // reads both.
        toolBarPanel = buildToolBar();

        projectButton.setVisible(false);
        // The environment selector and project button are built into this panel here;
        // setCurrentEnv and setProject change their contents later.
        objectPanel = VPM1QueryPanels.buildMoreObject(envSelector, projectButton);
        moreResultPanel = new VPM1MoreResultPanel();
        moreBrowserPanel = new VPM1MoreBrowseBar();
        // The browse bar and the result panel both report to actionPerformed, which tells them
        // apart by source or by action command.
        moreBrowserPanel.addActionListener(this);
        VPM1QueryPanels.buildMorePanels(mainPanel, toolBarPanel, objectPanel, moreResultPanel, moreBrowserPanel);
        setLayout(new BorderLayout());
        add(mainPanel);
        validate();

        // we observe the results panel
        moreResultPanel.addActionListener(this);
    }

    /**
     * build the toolbar.
     */
    private Panel buildToolBar() {
        queryTrace.println("VPM1QueryPanels::buildToolBar");
        Panel toolBar = new Panel();
        Panel leftPanel = new Panel();
        Panel rightPanel = new Panel();
        toolBar.setLayout(new BorderLayout());
        toolBar.add(leftPanel, BorderLayout.WEST);
        toolBar.add(rightPanel, BorderLayout.EAST);
        FlowLayout layout = new FlowLayout();
        layout.setAlignment(FlowLayout.LEFT);
        leftPanel.setLayout(layout);
        layout.setAlignment(FlowLayout.RIGHT);
        rightPanel.setLayout(layout);
        Image image;
        Image image1;
        Image image2;
        Image image3;
        Image image4;
        Image image5;
        Image image6;
        image = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_new.gif");
        image1 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_settings.gif");
        image2 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_updateRep.gif");
        image3 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_whoami.gif");
        image4 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_shortcut.gif");
        image5 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_exit.gif");
        // Each image is passed as both ImageButton images below, so every button uses one picture
        // for both.
        image6 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_idp.gif");
        newQueryButton = new ImageButton(image, image, b_newQuery);
        settingsQueryButton = new ImageButton(image1, image1, b_setting);
        whoamiButton = new ImageButton(image3, image3, b_whoami);
        exitQueryButton = new ImageButton(image5, image5, b_exit);
        shortcutQueryButton = new ImageButton(image4, image4, b_shortcut);
        idpMenuButton = new ImageButton(image6, image6, b_idp);
        // The IDP button is placed in the toolbar now but stays hidden until setIDPMenu supplies a
        // menu definition.
        idpMenuButton.setVisible(false);
        idpMenuButton.setEnabled(false);
        idpMenu = new IDPMenu();
        // The import button and its disabled separator exist only for the admin case checked in
        // the constructor; otherwise both fields stay null.
        if (_isImportSTEPok) {
            Image image7 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_separator.gif");
            Image image8 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_stepImport.gif");
            importButton = new ImageButton(image8, image8, b_import);
            separatorButton1 = new ImageButton(image7, image7);
            separatorButton1.setEnabled(false);
        }
        // The value decides the update-representations button: 0 creates none, -1 creates a
        // disabled one, and any other value creates an enabled one.
        int xcad_info = UpdateRepRcvMsg.getInformation();
        queryTrace.println("xcad info = " + xcad_info);
        // 0: no button, -1: button shown but disabled
        if (xcad_info != 0) {
            updateRepButton = new ImageButton(image2, image2, b_updateRep);
            if (xcad_info == -1) {
                updateRepButton.setEnabled(false);
            }
        }
        leftPanel.add(newQueryButton);
        leftPanel.add(settingsQueryButton);
        leftPanel.add(idpMenuButton);
        // updateRepButton is null when the information value was 0, so it is added and wired only
        // when it exists.
        if (updateRepButton != null)
            rightPanel.add(updateRepButton);
        rightPanel.add(whoamiButton);
        // The shortcut button is left out of the layout when query bookmarks are deactivated,
        // though it still gets a listener below.
        if (!vpmSettingsServices.IsQueryBookmarkDeactivated())
            rightPanel.add(shortcutQueryButton);
        rightPanel.add(exitQueryButton);
        newQueryButton.addActionListener(this);
        settingsQueryButton.addActionListener(this);
        if (updateRepButton != null)
            updateRepButton.addActionListener(this);
        whoamiButton.addActionListener(this);
        shortcutQueryButton.addActionListener(this);
        exitQueryButton.addActionListener(this);
        idpMenuButton.addActionListener(this);
        //add plugin toolbar
        if (customToolbarPanel != null)
            leftPanel.add(customToolbarPanel);
        if (_isImportSTEPok) {
            leftPanel.add(separatorButton1);
            leftPanel.add(importButton);
            importButton.addActionListener(this);
        }
        return toolBar;
    }

    /**
     * Set selection to a plugin.
     */
    private void UpdateSelection() {
        queryTrace.println("VPM1MoreView::UpdateSelection()");
        // Pushes the result sheet's selected UUIDs to the plugin toolbar; this does nothing when
        // no plugin toolbar was created.
        if (customToolbarPanel != null)
            customToolbarPanel.UpdateToolbarView(moreResultPanel.GetSelectedUUIDs());
    }

    /**
     * Set the current project.
     */
    public void setProject(String project) {
        queryTrace.println("VPM1MoreView::setProject");
        // A null project hides the button and clears its label; a name shows it as a disabled,
        // display-only label.
        if (project == null) {
            projectButton.setVisible(false);
            projectButton.setLabel("");
            projectButton.validate();
        } else {
            projectButton.setVisible(true);
            projectButton.setLabel(project);
            projectButton.setEnabled(false);
            projectButton.validate();
        }
    }

    /**
     * Set the environment value.
     */
    public void setCurrentEnv(String env) {
        queryTrace.println("VPM1MoreView::setCurrentEnv");
        // The environment is shown but locked, and it is cached so getCurrentEnv can return it
        // without reading the widget.
        envSelector.setText(env);
        envSelector.setEnabled(false);
        currentSelectedEnv = env;
    }

    /**
     * Get the environment value.
     */
    public String getCurrentEnv() {
        return currentSelectedEnv;
    }

    /**
     * Set the object type value.
     */
    public void setCurrentObject(String obj) {
        currentSelectedObj = obj;
    }

    /**
     * Get the object type value.
     */
    public String getCurrentObject() {
        return currentSelectedObj;
    }

    /**
     * Add the view observer.
     */
    public void addVPM1MoreListener(VPM1MoreListener moreListener) {
        // Duplicate listeners are kept out of the vector, so each one is notified once per event.
        if (!moreListeners.contains(moreListener))
            moreListeners.addElement(moreListener);

        // case of a customToolBar implementation
        if (moreListener instanceof VPM1MoreCATlet) {
            // Adds the observer to the customToolBar Model
            if (customToolbarPanel != null)
                customToolbarPanel.AddToolbarListener((VPM1CustomToolbarListener) moreListener);
        }
    }

    /**
     * Remove the view observer.
     */
    public void removeVPM1MoreListener(VPM1MoreListener moreListener) {
        // Mirrors addVPM1MoreListener and also detaches a VPM1MoreCATlet from the plugin toolbar.
        moreListeners.removeElement(moreListener);

        // case of a customToolBar implementation
        if (moreListener instanceof VPM1MoreCATlet) {
            // Remove the observer to the customToolBar Model
            if (customToolbarPanel != null)
                customToolbarPanel.RemoveToolbarListener((VPM1CustomToolbarListener) moreListener);
        }
    }

    /**
     * Notify all the view Observers.
     */
    public void fireVPM1QueryEvent(VPM1QueryEvent event) {
        queryTrace.println("VPM1MoreView::fireVPM1QueryEvent");

        // Iterates over a copy, so listeners that add or remove listeners during dispatch do not
        // disturb the loop.
        Vector receiversCopy = (Vector) moreListeners.clone();
        queryTrace.println("event type = " + event.getType());
        queryTrace.println("event object = " + event.getObject());
        queryTrace.println("event env = " + event.getEnvironment());

        // Every Throwable is caught and printed, so the waiting cursor shown here is hidden below
        // even when a listener fails.
        try {
            CommonSupport.showWaitingCursor();

            // Only NEW, WHOAMI, EXIT and SHORTCUT call a listener method; any other type goes
            // through the switch with no call.
            switch (event.getType()) {
                case VPM1QueryEvent.NEW:
                    for (int i = 0; i < receiversCopy.size(); i++)
                        ((VPM1MoreListener) receiversCopy.elementAt(i)).newVPM1Query();
                    break;
                case VPM1QueryEvent.WHOAMI:
                    for (int i = 0; (i < receiversCopy.size());
                    i++)
                        ((VPM1MoreListener) receiversCopy.elementAt(i)).whoami();
                    break;
                case VPM1QueryEvent.EXIT:
                    for (int i = 0; (i < receiversCopy.size()); i++)
                        ((VPM1MoreListener) receiversCopy.elementAt(i)).closeVPM1Query();
                    break;
                case VPM1QueryEvent.SHORTCUT:
                    for (int i = 0; (i < receiversCopy.size());
                    i++)
                        ((VPM1MoreListener) receiversCopy.elementAt(i)).createQueryShortcut();
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
    }

    /**
     * Display the result in a VPM1Query sheet.
     */
    public void setResult(VPM1MoreResult result) {
        queryTrace.println("VPM1MoreView::setResult");
        // On an error the message has already been sent and the sheet keeps its previous content.
        if (!displayError(result))
            return;

        if (moreResultPanel != null) {
            // The table count is set before the result itself is handed to the sheet.
            moreResultPanel.setNbResults(result.getNbTables());
            moreResultPanel.setResult(result);
        }
        // Refreshes the plugin toolbar so it matches the selection in the new sheet.
        UpdateSelection();
    }

    /**
     * Display errors.
     */
    public boolean displayError(VPM1MoreResult result) {
        queryTrace.println("VPM1MoreView::displayError");

        // A non-zero code is sent as level 1 in the form code-short-long; for example, error 5
        // with "a" and "b" gives "5-a-b". The leading empty string makes the code concatenate as
        // text.
        if (result.getError() != 0) {
            CommonSupport.sendNonAckMessage(1, ""
                    + result.getError() + "-"
                    + result.getShortMessage() + "-"
                    + result.getLongMessage());
            // false tells setResult to stop before touching the sheet.
            return false;
        }
        return true;
    }

    /**
     * Display messages.
     */
    public void displayMessage(String mess) {
        queryTrace.println("VPM1MoreView::displayMessage");
        // Sent as level 2, unlike the level 1 that displayError uses.
        CommonSupport.sendNonAckMessage(2, mess);
    }

    /**
     * Returns the selected objects in the resultsheet.
     */
    public PELeaf[] GetSelection() {
        queryTrace.println("VPM1MoreView::GetSelection()");
        return moreResultPanel.GetSelection();
    }

    /**
     * Set the menu.
     */
    public void setIDPMenu(IDPMenuDef menuDef, IDPObjectWithEvent data) {
        // The popup is attached to mainPanel, and actionPerformed later shows it at the IDP
        // button.
        idpMenu.create(menuDef, data, mainPanel);
        // Add Menu Items
        idpMenuButton.setVisible(true);
        idpMenuButton.setEnabled(true);
        // The tooltip is the menu definition's title.
        idpMenuButton.setTip(menuDef.getTitle());
        // Update toolbar layout
        toolBarPanel.validate();
    }

    /**
     * Add row in sheet with history order capability.
     */
    public void AddRowInSheet(PELeaf child, String imageAbsolutePath,
            String idText_iso8601) {
        // Unlike RemoveRow, adding or updating a row does not refresh the plugin toolbar.
        moreResultPanel.AddRowInSheet(child, imageAbsolutePath, idText_iso8601);
    }

    /**
     * Update row in sheet.
     */
    public void UpdateRow(PELeaf child) {
        moreResultPanel.UpdateRow(child);
    }

    /**
     * Remove row in sheet.
     */
    public void RemoveRow(PELeaf child) {
        moreResultPanel.RemoveRow(child);
        // The removed row may have been selected, so the plugin toolbar is refreshed.
        UpdateSelection();
    }

    /**
     * Set Internal Sort of the query Sheet .
     */
    public void SetInternalSortQuerySheet(boolean value) {
        moreResultPanel.SetInternalSortQuerySheet(value);
    }

    /**
     * @return the panel to be used in a catlet.
     */
    @Override
	public Component getGUI() {
        // The view itself is the component a catlet embeds.
        return this;
    }

    public void propertyChange(PropertyChangeEvent pce) {
    }

    /**
     * Action listener.
     */
    public void actionPerformed(ActionEvent e) {
        queryTrace.println("VPM1MoreView::actionPerformed");

        // Sources are compared by identity. Buttons that were never created are null and never
        // match a real event source.
        if (e.getSource() == newQueryButton) {
            fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.NEW));
        } // Update representations button clicked
        else if (e.getSource() == updateRepButton) {
            // The dialog is fetched once and then reused through the static field by every view.
            if (updateRepDlg == null) {
                updateRepDlg = UpdateRepresentations.getInstance();
            }
            if (updateRepDlg != null) {
                updateRepDlg.setVisible(true);
            }
        }
        else if (e.getSource() == settingsQueryButton) {
            // Opens the settings dialog over the application's main frame.
            VPM1QuerySettings.getInstance().getGUI(CommonSupport.getMainFrame()).setVisible(true);
        } else if ((e.getSource() == importButton) && (_isImportSTEPok)) {
            // Creates an import controller only when none exists; it receives this view as its
            // listener so it can report its close.
            if (step_import == null) {
                step_import = new importSTEPController(this);
            }
        } else if (e.getSource() == idpMenuButton) {
            PopupMenu myMenu = idpMenu.getMenu();
            // The menu can be null before setIDPMenu, and then the click is ignored.
            if (myMenu != null) {
                myMenu.show(idpMenuButton, 0, 0);
            }
        } else if (e.getSource() == exitQueryButton) {
            fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.EXIT));
        } else if (e.getSource() == whoamiButton) {
            fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.WHOAMI));
        } else if (e.getSource() == shortcutQueryButton) {
            fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.SHORTCUT));
        } else if (e.getSource() == moreBrowserPanel) {
            // Only the bookmark command from the browse bar is handled; other browse-bar commands
            // are ignored.
            if (e.getActionCommand().equals(moreBrowserPanel.BOOKMARK)) {
                moreResultPanel.bookmarkSelection();
            }
        } else if (e.getActionCommand().equals("SelectionChanged")) {
            // update the plugin toolbar with the new selection
            UpdateSelection();
        } else {
            // Any other action, such as one from the environment/object controls, is fired as
            // ENVIRONMENT_SELECTED.
            fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.ENVIRONMENT_SELECTED));
        }
    }

    /**
     * close the ImportDialog.
     */
    @Override
	public void importDialogClose() {
        // Clearing the controller lets the next import click create a new one.
        step_import = null;
    }
}
