/*
 * Builds and runs the Swing panel of a VPM1 query-results view: a toolbar, a hidden
 * environment/project strip, a result sheet and, outside JNLP mode, a browse bar. The constructor
 * works out which optional buttons exist (STEP import, update representations, shortcut, IDP menu)
 * before it builds the toolbar. Then it routes every button and result-panel action through
 * actionPerformed. Query actions become VPM1QueryEvents, which fireVPM1QueryEvent dispatches to
 * the registered VPM1MoreListeners. Results and row changes come in through the VPM1MoreViewITF
 * methods and go to the result panel, and the custom toolbar is refreshed from the current
 * selection.
 */
package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.bookmarktree.BookmarkTreeCATlet;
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
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.updateRepresentations.UpdateRepresentations;
import com.lanvebex.vpm1.CustomToolBar.event.VPM1CustomToolbarListener;
import com.lanvebex.vpm1.CustomToolBar.view.VPM1CustomToolbarPanel;
import com.lanvebex.vpm1.query.catlet.VPM1MoreCATlet;
import com.lanvebex.vpm1.query.catlet.VPM1MoreFrame;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.query.event.VPM1MoreListener;
import com.lanvebex.vpm1.query.event.VPM1MoreViewITF;
import com.lanvebex.vpm1.query.event.VPM1QueryEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/** 
 * @CAA2Level L1
 * @CAA2Usage U1 The VPM1MoreJView  displays JSheet and Browser
 */
public class VPM1MoreJView extends JPanel implements VPM1MoreViewITF,ViewInterface, ActionListener, ImportListener {

	/**
	 * Writes under the same trace name as VPM1MoreCATlet, so this view's messages appear in that
	 * component's trace output.
	 */
	private static Trace queryTrace = Trace.getInstance("VPM1MoreCATlet");

	private JPanel mainPanel;

	//listeners
	private Vector moreListeners = new Vector();
	
	// toolbar
	VPM1CustomToolbarPanel customToolbarPanel = null;
	/**
	 * Returned by buildToolBar and kept so setIDPMenu can revalidate it once the IDP button
	 * becomes visible.
	 */
	private JPanel toolBarPanel = null;
	private JPanel objectPanel = null;
	//result
	private VPM1MoreJResultPanel moreResultPanel = null;

	//browser
	private VPM1MoreJBrowseBar moreBrowserPanel = null;
	

	//buttons
	private ImageButton newQueryButton = null;
	private ImageButton settingsQueryButton = null;
	private ImageButton updateRepButton = null;
	private ImageButton whoamiButton = null;
	private ImageButton shortcutQueryButton = null;
	private ImageButton exitQueryButton = null;

	/**
	 * Starts hidden and disabled in buildToolBar and is only shown and enabled by setIDPMenu,
	 * which also fills idpMenu.
	 */
	private ImageButton idpMenuButton = null;
	private IDPMenu idpMenu = null;

	//import button
	private ImageButton importButton = null;
	/**
	 * Separator and import button are only created when _isImportSTEPok was true before
	 * buildToolBar ran; otherwise both stay null.
	 */
	private ImageButton separatorButton1 = null;
	
	//tips
	private String b_newQuery = VPM1QueryLanguage.getWidgetsString("b_newQuery");
	private String b_setting = VPM1QueryLanguage.getWidgetsString("b_setting");
	private String b_import = VPM1QueryLanguage.getWidgetsString("b_import");
	private String b_shortcut = VPM1QueryLanguage.getWidgetsString("b_shortcut");
	private String b_exit = VPM1QueryLanguage.getWidgetsString("b_exit");
	private String b_updateRep=VPM1QueryLanguage.getWidgetsString("b_updateRep");
	private String b_whoami=VPM1QueryLanguage.getWidgetsString("b_whoami");
	/**
	 * Unlike the other tooltips this one is not looked up through VPM1QueryLanguage; setIDPMenu
	 * replaces it with the menu definition's title.
	 */
	private String b_idp="IDP Menu";

	// environment and project
	private JComboBox envSelector = new JComboBox();
	/**
	 * Hidden by the constructor; setProject shows it, read-only, with a non-null project name and
	 * hides it again on null.
	 */
	private CATOvalButton projectButton = new CATOvalButton(false);
	private String currentSelectedEnv;
	private String currentSelectedObj;

	// import STEP
	private boolean                _isImportSTEPok = false;
	/**
	 * Non-null while an import dialog is open; importDialogClose resets it, which lets the import
	 * button open a new one.
	 */
	private importSTEPController   step_import = null;

	//updateRep panel
 	public static UpdateRepresentations updateRepDlg = null;
 	
 	//settings : Modal =false need MoreFrame
 	private VPM1MoreFrame _moreFrame= null;

	//Constructor
	public VPM1MoreJView() {

		mainPanel = new JPanel();
		// Creating the custom toolbar before buildToolBar runs matters because buildToolBar
		// appends it to the left side when it is non-null.
		mainPanel.setBackground(PortalColors.getColor("Dialog.Background"));	
		//TOOLBAR
		customToolbarPanel = VPM1CustomToolbarPanel.CreateToolBar("VPM1QueryViewToolbar.properties", "VPM1QueryCustomToolbar"); 
		
		// check if import STEP is ok
		if(vpmSettingsServices.isImportSTEPSupported() && vpmDataServices.isAdmin()) {
			// A null label array leaves STEP import off even when settings and admin rights allow
			// it. This check has to run before buildToolBar, which reads the flag.
			String[] lab = vpmSTEPServices.getImportLabels("True");
			if(lab != null)	_isImportSTEPok = true;
		}
		toolBarPanel = buildToolBar();

		// Build environment panel : hidden
		projectButton.setVisible(false);		
		objectPanel = VPM1QueryJPanels.buildMoreObject(envSelector, projectButton);
	
		// Build  result panel
		moreResultPanel = new VPM1MoreJResultPanel();
		// Build browser panel
		if(!CommonSupport.JNLP_MODE){   
			// In JNLP mode no browse bar exists, so null is passed to buildMorePanels and the
			// BOOKMARK branch of actionPerformed can never match.
			moreBrowserPanel = new VPM1MoreJBrowseBar();
			moreBrowserPanel.addActionListener(this);
		}

		VPM1QueryJPanels.buildMorePanels(mainPanel, toolBarPanel, objectPanel, moreResultPanel,moreBrowserPanel);

		setLayout(new BorderLayout());
		add(mainPanel);
		validate();
		// Registered last, so the result panel's "SelectionChanged" actions reach actionPerformed
		// and refresh the toolbar and bookmark properties.
		moreResultPanel.addActionListener(this);
	}

	//==================================================
	private JPanel buildToolBar() {
		queryTrace.println("VPM1MoreJView::buildToolBar");

		JPanel mainToolbar = new JPanel();
		JPanel leftToolbar = new JPanel();
		JPanel rightToolbar  = new JPanel();

		mainToolbar.setLayout(new BorderLayout());
		mainToolbar.add(leftToolbar, BorderLayout.WEST);
		mainToolbar.add(rightToolbar, BorderLayout.EAST);
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		leftToolbar.setLayout(flowLayout);
		flowLayout.setAlignment(FlowLayout.RIGHT);
		// One FlowLayout instance is given to both side panels, and setAlignment is called on it
		// again after the left panel received it.
		rightToolbar.setLayout(flowLayout);
		// Load images
		Image new_icon 		= ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_new.gif");
		Image setting_icon 	= ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_settings.gif");
		Image update_icon 	= ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_updateRep.gif");
		Image whoami_icon 	= ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_whoami.gif");
		Image shortcut_icon = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_shortcut.gif");
		Image exit_icon 	= ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_exit.gif");
		Image idp_icon     = ImageLoader.loadImagefromClassRoot("Resources/VPM1Query_idp.gif");

		// build toolbar
		this.newQueryButton = new ImageButton(new_icon, new_icon, this.b_newQuery);
		this.settingsQueryButton = new ImageButton(setting_icon, setting_icon, this.b_setting);
		this.whoamiButton = new ImageButton(whoami_icon, whoami_icon, this.b_whoami);
		this.exitQueryButton = new ImageButton(exit_icon, exit_icon, this.b_exit);
		this.shortcutQueryButton = new ImageButton(shortcut_icon, shortcut_icon, this.b_shortcut);
		idpMenuButton = new ImageButton(idp_icon, idp_icon, this.b_idp);
		idpMenuButton.setVisible(false);
		idpMenuButton.setEnabled(false);
		idpMenu = new IDPMenu();

		if(_isImportSTEPok) {
			Image    separator_icon1 = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_separator.gif");
			Image    import_icon  = ImageLoader.loadImagefromClassRoot("Resources/VPM1Tree_stepImport.gif");
			importButton = new ImageButton(import_icon, import_icon, this.b_import);
			separatorButton1 = new ImageButton(separator_icon1, separator_icon1);
			separatorButton1.setEnabled(false);
		}
		//UpdateRep
		int xcad = UpdateRepRcvMsg.getInformation();
		// UpdateRepRcvMsg's value picks the update-representations button state: 0 creates no
		// button, -1 creates a disabled button, and any other value creates an enabled one.
		queryTrace.println("xcad info = " + xcad);
		if(xcad !=0) {
			updateRepButton = new ImageButton(update_icon, update_icon, this.b_updateRep);
			if(xcad == -1)
				updateRepButton.setEnabled(false);
		}
		
		//position button
		leftToolbar.add(this.newQueryButton);
		leftToolbar.add(this.settingsQueryButton);
		leftToolbar.add(this.idpMenuButton);

		//		 position button
		if(updateRepButton != null)	rightToolbar.add(this.updateRepButton);
		rightToolbar.add(this.whoamiButton);
		// The shortcut button is only placed when not in JNLP mode and query bookmarks are not
		// deactivated, although its listener is attached whenever not in JNLP mode.
		if (!CommonSupport.JNLP_MODE && !vpmSettingsServices.IsQueryBookmarkDeactivated()){
			rightToolbar.add(this.shortcutQueryButton);
		}
		rightToolbar.add(this.exitQueryButton);

		//position button
		this.newQueryButton.addActionListener(this);
		this.settingsQueryButton.addActionListener(this);
		if(this.updateRepButton != null)this.updateRepButton.addActionListener(this);
		this.whoamiButton.addActionListener(this);
		if (!CommonSupport.JNLP_MODE ){
			this.shortcutQueryButton.addActionListener(this);
		}
		this.exitQueryButton.addActionListener(this);
		this.idpMenuButton.addActionListener(this);
		
		// position button
		if (customToolbarPanel != null)
			leftToolbar.add(customToolbarPanel);
		
		if(_isImportSTEPok) {
			leftToolbar.add(separatorButton1);
			leftToolbar.add(importButton);
			importButton.addActionListener(this);
		}

		return mainToolbar;
	}

	/**
	 * Passes the result panel's selected UUIDs to the custom toolbar so it can update its view; it
	 * does nothing when no custom toolbar was created.
	 */
	private void UpdateSelection() {
		queryTrace.println("VPM1MoreJView::UpdateSelection()");

		if (customToolbarPanel != null)
			customToolbarPanel.UpdateToolbarView(moreResultPanel.GetSelectedUUIDs());
	}
	//================================================================================
	// VPM1MoreViewITF Interface
	//================================================================================
	public void setProject(String proj) {
		queryTrace.println("VPM1MoreJView::setProject");
		if(proj == null) {
			projectButton.setVisible(false);
			projectButton.setLabel("");
			projectButton.validate();
			return;
		}
		projectButton.setVisible(true);
		projectButton.setLabel(proj);
		projectButton.setEnabled(false);
		projectButton.validate();
	}

	public void setCurrentEnv(String env)
	{
		queryTrace.println("VPM1MoreJView::setCurrentEnv");
		// Each call appends another item to the combo box rather than replacing the previous one,
		// and leaves the selector disabled.
		envSelector.addItem(env);
		envSelector.setEnabled(false);
		currentSelectedEnv = env;
	}
	public String getCurrentEnv()
	{
		return currentSelectedEnv;
	}
	public void setCurrentObject(String obj)
	{
		currentSelectedObj = obj;
	}
	public String getCurrentObject()
	{
		return currentSelectedObj;
	}
	public void addVPM1MoreListener(VPM1MoreListener listener) {
		// In JNLP mode a VPM1MoreFrame becomes the owner for the settings dialog and replaces
		// every listener registered so far, so only one frame instance receives query events.
		if(CommonSupport.JNLP_MODE && listener instanceof VPM1MoreFrame){
			//to manage Settings dialog)
			_moreFrame = (VPM1MoreFrame)listener;
			//for queryButton	: conflict multi instance
			moreListeners.removeAllElements();
		}
		// A listener already present is not added twice, so repeated registration does not cause
		// duplicate callbacks.
		if (!moreListeners.contains(listener)) {
			moreListeners.addElement(listener);
		}
        // Only CATlets and frames are also hooked to the custom toolbar; the cast presumes both
        // types implement VPM1CustomToolbarListener.
        if ((listener instanceof VPM1MoreCATlet || listener instanceof VPM1MoreFrame) && customToolbarPanel != null)
			customToolbarPanel.AddToolbarListener((VPM1CustomToolbarListener) listener);
	}

	// fonction qui enleve un listener
	public void removeVPM1MoreListener(VPM1MoreListener listener) {
		moreListeners.removeElement(listener);
        if ((listener instanceof VPM1MoreCATlet || listener instanceof VPM1MoreFrame) && customToolbarPanel != null)
			customToolbarPanel.RemoveToolbarListener((VPM1CustomToolbarListener) listener);
		 // Removing any VPM1MoreFrame clears the stored settings owner, even if it is not the
		 // frame that was stored.
		 if(listener instanceof VPM1MoreFrame){
			_moreFrame = null;
		}
	}

	// fontion qui envoi les evenements aux listeners
	public void fireVPM1QueryEvent(VPM1QueryEvent e) {
		queryTrace.println("VPM1MoreJView::fireVPM1QueryEvent");
		VPM1MoreListener temp;
		// Dispatch walks a copy, so listeners that add or remove themselves during a callback do
		// not disturb the loop.
		Vector cloneListeners = (Vector) moreListeners.clone();
		queryTrace.println("event type = " + e.getType());
		queryTrace.println("event object = " + e.getObject());
		queryTrace.println("event env = " + e.getEnvironment());

		try {
			CommonSupport.showWaitingCursor();
			// Only NEW, WHOAMI, EXIT and SHORTCUT reach listeners; other types, including the
			// ENVIRONMENT_SELECTED sent by actionPerformed, fall to default and do nothing here.
			switch(e.getType()) {
			case VPM1QueryEvent.NEW: // new query
				for (int i = 0; i < cloneListeners.size(); i++) {
					temp = (VPM1MoreListener)cloneListeners.elementAt(i);
					temp.newVPM1Query();
				}
				break;
			case VPM1QueryEvent.WHOAMI: // who am I
				for (int i = 0; i < cloneListeners.size(); i++) {
					temp = (VPM1MoreListener)cloneListeners.elementAt(i);
					temp.whoami();
				}
				break;
			case VPM1QueryEvent.EXIT: // close query
				for (int i = 0; i < cloneListeners.size(); i++) {
					temp = (VPM1MoreListener)cloneListeners.elementAt(i);
					temp.closeVPM1Query();
				}
				break;
			case VPM1QueryEvent.SHORTCUT: // shortcut
				for (int i = 0; i < cloneListeners.size(); i++) {
					temp = (VPM1MoreListener)cloneListeners.elementAt(i);
					temp.createQueryShortcut();
				}
				break;
			default:
				break;
			}
		}
		catch(Throwable ee) {
			ee.printStackTrace();
		}
		CommonSupport.hideWaitingCursor();
	}
	public void setResult(VPM1MoreResult result){
		queryTrace.println("VPM1MoreJView::setResult");
		// displayError returns true when there is no error; on an error the result panel and
		// toolbar are left unchanged.
		if (!displayError(result)) return;

		if(moreResultPanel != null) {
			moreResultPanel.setNbResults(result.getNbTables());		
			moreResultPanel.setResult(result);
		}
		UpdateSelection();
	}

	public boolean displayError(VPM1MoreResult result){
		queryTrace.println("VPM1MoreJView::displayError");
		if( result.getError() != 0){
			// The message is joined with dashes: error 5, short text "A" and long text "B" are
			// sent as "5-A-B".
			CommonSupport.sendNonAckMessage(1, result.getError()+ "-"+result.getShortMessage() +"-"+result.getLongMessage() );

			return false;
		}
		return true;
	}
	//-----------------------------------------------------------------------------------
	public void displayMessage(String message){
		queryTrace.println("VPM1MoreJView::displayMessage");
		CommonSupport.sendNonAckMessage(2,message);
	}
	//-----------------------------------------------------------------------------------
	public PELeaf[] GetSelection()
	{
		queryTrace.println("VPM1MoreJView::GetSelection()");
		return moreResultPanel.GetSelection();
	}
	// IDP MENU
	public void setIDPMenu(IDPMenuDef theIDPMenuDef, IDPObjectWithEvent theIDPObject) {
		// The menu is built against mainPanel; after that the button is shown with the
		// definition's title as tooltip, and the toolbar is revalidated to lay it out.
		idpMenu.create(theIDPMenuDef, theIDPObject, mainPanel);
		idpMenuButton.setVisible(true);
		idpMenuButton.setEnabled(true);
		idpMenuButton.setTip(theIDPMenuDef.getTitle());
		toolBarPanel.validate();
	}


	// Result
	public void AddRowInSheet(PELeaf theLeaf, String theIcon, String theOwner)
	{
		moreResultPanel.AddRowInSheet(theLeaf, theIcon, theOwner);
	}
	public void UpdateRow(PELeaf theLeaf)
	{
		moreResultPanel.UpdateRow(theLeaf);
	}
	public void RemoveRow(PELeaf theLeaf)
	{
		moreResultPanel.RemoveRow(theLeaf);
		// Removing a row can change the selection, so the custom toolbar is refreshed; adding or
		// updating a row does not do this.
		UpdateSelection();
	}
	public void SetInternalSortQuerySheet(boolean isSort){
		moreResultPanel.SetInternalSortQuerySheet(isSort);
	}

	//================================================================================
	// ViewInterface Interface
	//================================================================================
	public Component getGUI() {
		return this;
	}

	//================================================================================
	// ActionListener Interface
	//================================================================================
	public void propertyChange(PropertyChangeEvent evt) {
	}

	// bouton action
	public void actionPerformed(ActionEvent evt) {
		queryTrace.println("VPM1MoreJView::actionPerformed");
		
		// Buttons are matched by identity. Absent buttons are null fields, and since an event
		// source is not null they never match.
		if (evt.getSource() == newQueryButton) {
			fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.NEW));
		}else if(evt.getSource() == updateRepButton) {
			// The dialog is kept in a static field, so all views share one instance once
			// getInstance returns it.
			if(updateRepDlg == null)
				updateRepDlg = UpdateRepresentations.getInstance();
			if(updateRepDlg != null)
				updateRepDlg.setVisible(true);
		//Settings
		}else if(evt.getSource() == settingsQueryButton) {
			VPM1QueryJSettings moreSettingsDialog = VPM1QueryJSettings.getInstance();
			JDialog settingsMoreGUI = null;
			if (!CommonSupport.JNLP_MODE) {
		        // The settings dialog is owned by the main frame in the portal, and by the
		        // registered VPM1MoreFrame in JNLP mode.
		        settingsMoreGUI = moreSettingsDialog.getGUI(CommonSupport.getMainFrame());
		    } else {
		    	settingsMoreGUI = moreSettingsDialog.getGUI(_moreFrame);
		    }
			settingsMoreGUI.setVisible(true);
		} else if(evt.getSource() == importButton) {
			if(_isImportSTEPok) {
				// A second click while an import dialog is open does nothing, because step_import
				// stays set until importDialogClose.
				if(step_import == null) 
					step_import = new importSTEPController(this);
			}
		}else if(evt.getSource() == idpMenuButton) {
			PopupMenu myIDPMenu = idpMenu.getMenu();
			if(myIDPMenu != null) {
				// The popup opens at the button's top-left corner.
				myIDPMenu.show(idpMenuButton, 0, 0);
			}
		}else if (evt.getSource() == this.exitQueryButton) {
			fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.EXIT));
		}  else if (evt.getSource() == this.whoamiButton) {
			fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.WHOAMI));
		}  else if (evt.getSource() == this.shortcutQueryButton) {
			fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.SHORTCUT));
		}else if (evt.getSource() == moreBrowserPanel){
			if (evt.getActionCommand().equals(moreBrowserPanel.BOOKMARK))
				moreResultPanel.bookmarkSelection();
		}else if(evt.getActionCommand().equals("SelectionChanged")){
			UpdateSelection();
			// update the bookmark tree properties panel with the new selection
			
			if(!CommonSupport.JNLP_MODE) {
				try {
				BookmarkTreeManager bookmarkTreeManager = BookmarkTreeManager.getInstance();
				PELeaf[] sel = GetSelection();
				// The properties panel is only updated for a non-empty selection; any failure,
				// including the cast of the current tree, is printed and ignored.
				if(sel != null && sel.length>0)	((BookmarkTreeCATlet)bookmarkTreeManager.getCurrentTreeIF()).updatePropertiesPanel(sel);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}else {
			// Any action not matched above ends here, and the event is fired as
			// ENVIRONMENT_SELECTED.
			fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.ENVIRONMENT_SELECTED));
		}
	}
	
	// import STEP Listener
	public void importDialogClose() {
		// Called by the import controller when its dialog closes; clearing the reference lets the
		// import button create a new controller.
		step_import = null;
		
	}
}
