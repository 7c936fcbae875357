/*
 * Shows a dialog for editing the ordered list of project tabs. The left panel lists browser-group
 * catlets that can run in the current mode, and the right panel lists the model's tabs filtered by
 * connection mode. Add, Remove, drag and drop, and a popup menu all edit the right panel's arrays.
 * While the dialog is open, model property changes are mirrored into that panel. OK rejects
 * duplicate labels, copies each checkbox into its entry, passes the right list to the model and
 * calls stop; CANCEL only calls stop. The nested panel keeps parallel arrays of entries, labels
 * and optional checkboxes, whose indexes and grid rows every insert, remove and move must keep
 * aligned.
 */
package com.lanvebex.catweb.portalDesktop.catlet.command;

import com.lanvebex.catweb.base.awt.CATButtonIF;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.awt.ImageLabel;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.Scroller;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.dnd.DragGestureEvent;
import com.lanvebex.catweb.dnd.DragGestureListener;
import com.lanvebex.catweb.dnd.DragSource;
import com.lanvebex.catweb.dnd.DragSourceDragEvent;
import com.lanvebex.catweb.dnd.DragSourceDropEvent;
import com.lanvebex.catweb.dnd.DragSourceEvent;
import com.lanvebex.catweb.dnd.DragSourceListener;
import com.lanvebex.catweb.dnd.DropTarget;
import com.lanvebex.catweb.dnd.DropTargetDragEvent;
import com.lanvebex.catweb.dnd.DropTargetDropEvent;
import com.lanvebex.catweb.dnd.DropTargetEvent;
import com.lanvebex.catweb.dnd.DropTargetListener;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.portalDesktop.catlet.model.ApplicationModel;
import com.lanvebex.catweb.portalDesktop.catlet.model.CATletInfo;
import com.lanvebex.catweb.portalDesktop.catlet.model.SharedWorkbookInfo;
import com.lanvebex.catweb.portalDesktop.catlet.model.TabInfo;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;
import com.lanvebex.catweb.portalDesktop.event.CloseListener;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is used to build the according Customizer for the Projects
 * You can select the current projects list and a list with all the available web based projects
 * You can do insert/delete Project and reorder.
 * Click on OK to save any modification in the current Projects list 
 * Right click to change the Project's icon. 
 * 
 */
public class WebtopProjectsCustomizer extends Command implements ActionListener, ItemListener, PropertyChangeListener {

	/**
	 * Created in start and disposed and nulled in stop, so suspend, resume and the dialog's button
	 * handling only work between those two calls.
	 */
	protected DialogBox dialog;
	protected Panel mainPanel;
	/**
	 * Source panel, built without the popup flag. It gets no drop target and no checkboxes, and
	 * its labels only start copy drags.
	 */
	protected CATletInfosPanel leftList;
	/**
	 * Target panel, built with the popup and visibility flags. It accepts drops, shows a visible
	 * checkbox per row, and its getList result is what OK stores in the model.
	 */
	protected CATletInfosPanel rightList;
	/**
	 * Popup shared by the right panel's labels. actionPerformed tells its items apart by comparing
	 * the action command with the labels of item 0 and item 1, so the order of the two add calls
	 * in start matters.
	 */
	protected PopupMenu popupMenu;
	/**
	 * Tab under the last popup press, set by the right panel's mousePressed. It is cleared after
	 * each popup action and by both refresh methods.
	 */
	protected TabInfo tabInfoPopup;
	protected CATButtonIF addButton;
	protected CATButtonIF removeButton;
	/**
	 * Fetched and listened to in start and released in stop. The right panel also calls its
	 * createTabInfo when the user adds a non-shared catlet.
	 */
	protected	ApplicationModel model;	
	/**
	 * Created in start, so close listeners can only be registered after start has run; each
	 * listener is held at most once.
	 */
	private Vector closeListeners;		// CloseListener

    private static final String dialogName = "WebtopProjectCustomizerDialog";
    private static Trace trace = Trace.getInstance("WebTopProjectCustomizer");

    /**
     * These Command lifecycle hooks are empty: all set-up happens in start and all tear-down in
     * stop.
     */
    public void initialize() { }

    public void runCommand()  { }

    public void cleanup() { }
    
/**
 * The model must be fetched and listened to before the right panel is filled, because
 * getRightTabInfoForCurrentMode reads model.getTabInfoList. The panels are filled before the
 * dialog is built and are then placed inside scrollers.
 */
public void start () {
	model = ApplicationController.getInstance().getModel();
	model.addPropertyChangeListener(this);
	closeListeners = new Vector();


	// Defined panels for the selection list and the current list
	leftList = new CATletInfosPanel(this);
	// The one-argument constructor turns off the popup and visibility flags, so this panel gets
	// copy-only drag recognizers and no drop target.
	leftList.addItemListener(this);
	leftList.setCATletInfos(getWebBrowserCATletInfos(model.getRefreshedCATletInfoList()));
	// Both flags on: the panel creates a drop target and a checkbox per entry, and right presses
	// on its labels open popupMenu.
	rightList = new CATletInfosPanel(this, true, true);
	rightList.addItemListener(this);
	rightList.setCATletInfos(getRightTabInfoForCurrentMode());

    dialog = new DialogBox(CommonSupport.getMainFrame(), DSWebtopLanguage.getWidgetsString("Workbook_Customize_List"));
    dialog.setName(dialogName);
    dialog.setButtonsCombination(0);
    // Dialog button events reach actionPerformed, which recognises them by the OK and CANCEL
    // action commands rather than by source.
    dialog.addButtonActionListener(this);
    dialog.setListenDefaultCommand(false);
	dialog.setLayout(new BorderLayout());
	mainPanel = new Panel();
    mainPanel.setBackground(PortalColors.getDialogBackground());
    mainPanel.setForeground(PortalColors.getColor("Dialog.Text"));
	
	dialog.add(mainPanel, BorderLayout.CENTER);

	// Three grid columns: column 0 holds the source list, column 1 the Add and Remove buttons, and
	// column 2 the current list. Row 0 holds the two titles. The gbc object is reused because
	// setConstraints copies it, so each component must set every field it depends on.
	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.insets = new Insets(4,4,4,4);
	mainPanel.setLayout(gbl);

	// Panel components
	// Label for Left List
	ImageLabel displayLabel;
	displayLabel = new ImageLabel(DSWebtopLanguage.getWidgetsString("Workbook_Default_list"));
	displayLabel.setOpaque(false);
    displayLabel.setSelectedColor(PortalColors.getColor("Dialog.Text"));
    Font displayFont = new Font("Dialog", Font.BOLD, 13);
    displayLabel.setFont(displayFont);
	// Title over column 0. It stretches horizontally and stays west-anchored.
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 1;
	gbc.weighty = 0;
	gbc.gridwidth = 1;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.WEST;
	gbl.setConstraints(displayLabel, gbc);	
	mainPanel.add(displayLabel);
	
	// Label for Right List
	displayLabel = new ImageLabel(DSWebtopLanguage.getWidgetsString("Workbook_Current_list"));
	displayLabel.setOpaque(false);
    displayLabel.setSelectedColor(PortalColors.getColor("Dialog.Text"));
    displayLabel.setFont(displayFont);
	gbc.gridx = 2;
	gbc.gridy = 0;
	gbc.weightx = 1;
	gbc.weighty = 0;
	gbc.gridwidth = 1;
	// fill NONE keeps the title at its natural width, and the anchor is still WEST from the left
	// title, so it sits at the left edge of column 2.
	gbc.fill = GridBagConstraints.NONE;
	gbl.setConstraints(displayLabel, gbc);
	mainPanel.add(displayLabel);
	
	// Panel for Left List
	Scroller leftListScroller = new Scroller();
	leftListScroller.add(leftList);
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.weightx = 1;
	gbc.weighty = 1;
	gbc.gridwidth = 1;
	// Spanning rows 1 and 2 makes each list as tall as both buttons together, and weighty 1 lets
	// the lists take the extra height.
	gbc.gridheight = 2;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.anchor = GridBagConstraints.NORTH;
	gbl.setConstraints(leftListScroller, gbc);
	mainPanel.add(leftListScroller);
	
	//Add button

	addButton = new CATOvalButton(BaseLanguage.getWidgetsString("Button_Add")+"->", false);
	addButton.addActionListener(this);
	addButton.setEnabled(false);
	gbc.gridx = 1;
	gbc.gridy = 1;
	gbc.weightx = 0;
	gbc.weighty = 1;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.fill = GridBagConstraints.NONE;
	// Add is anchored SOUTH in row 1 and Remove NORTH in row 2, so the two buttons meet at the
	// middle of the lists' height.
	gbc.anchor = GridBagConstraints.SOUTH;
	gbl.setConstraints(addButton.getGUI(), gbc);
	mainPanel.add(addButton.getGUI());
	//Remove button
	removeButton = new CATOvalButton(BaseLanguage.getWidgetsString("Button_Remove"), false);
	removeButton.addActionListener(this);
	removeButton.setEnabled(false);
	gbc.gridx = 1;
	gbc.gridy = 2;
	gbc.weightx = 0;
	gbc.weighty = 1;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.NORTH;
	gbl.setConstraints(removeButton.getGUI(), gbc);
	mainPanel.add(removeButton.getGUI());

	// Panel for Right List
	Scroller rightListScroller = new Scroller();
	rightListScroller.add(rightList);
	gbc.gridx = 2;
	gbc.gridy = 1;
	gbc.weightx = 1;
	gbc.weighty = 1;
	gbc.gridwidth = 1;
	gbc.gridheight = 2;
	gbc.fill = GridBagConstraints.BOTH;
	gbl.setConstraints(rightListScroller, gbc);
	mainPanel.add(rightListScroller);
	

    // Item 0 opens the icon chooser and item 1 moves the tab up. A PopupMenu must be added to a
    // component in the hierarchy before show can use it, so it is attached to mainPanel.
    popupMenu = new PopupMenu();
    popupMenu.add(DSWebtopLanguage.getWidgetsString("Navigation_Change_Icon"));
    popupMenu.add(DSWebtopLanguage.getWidgetsString("Wokbook_Move_Up"));
    popupMenu.addActionListener(this);
    mainPanel.add(popupMenu);

    // pack sizes the dialog to the components' preferred sizes before it is shown.
    dialog.validate();
    dialog.pack();
    dialog.setVisible(true);
}

/**
 * Close listeners are told first, while the command is still whole. Then every listener this
 * object registered is removed, both panels drop their labels and drop-target links, and the
 * dialog is hidden and disposed. Because fields are nulled, stop must run once per start.
 */
public void stop() {
	fireCloseEvent();
	model.removePropertyChangeListener(this);
	model = null;
    dialog.removeButtonActionListener(this);
    addButton.removeActionListener(this);
    removeButton.removeActionListener(this);
    popupMenu.removeActionListener(this);
    leftList.cleanup();
    leftList.removeItemListener(this);
    leftList = null;
    rightList.cleanup();
    rightList.removeItemListener(this);
    rightList = null;
    dialog.setVisible(false);
    dialog.dispose();
    dialog = null;
}
/**
 * Hides the dialog and keeps all state; resume shows the same dialog again.
 */
public void suspend()
{
dialog.setVisible(false);
}
public void resume()
{
dialog.setVisible(true);	
}

/**
 * Keeps each button in step with its list: Add is enabled only while the left list has a
 * selection, and Remove only while the right one does. The panels fire events on click, popup
 * press, unselectAll and removal of a selected row, so the buttons follow each of those.
 */
public void itemStateChanged(ItemEvent ie) {

	if (ie.getSource() == leftList) {
		CATletInfo[] selectionList = ((CATletInfosPanel)ie.getSource()).getSelectionList();
		if (selectionList != null && selectionList.length != 0) {
			addButton.setEnabled(true);
		}
		else {
			addButton.getGUI().setEnabled(false);
		}
	}
	else if (ie.getSource() == rightList) {
		CATletInfo[] selectionList = ((CATletInfosPanel)ie.getSource()).getSelectionList();
		if (selectionList != null && selectionList.length != 0) {
			removeButton.setEnabled(true);
		}
		else {
			removeButton.getGUI().setEnabled(false);
		}
	}
}


/**
 *  Extract the Web Based CatLet from the input list
 *  @param the list of all the CatLet avalaible on this Webtop
 *  @return the list of all the Web Based Catlet
 */
protected CATletInfo[] getWebBrowserCATletInfos(CATletInfo[] catletInfos) {
	// Keeps entries whose group equals the browser group and which can run in the current mode, in
	// input order. For example, 5 inputs with 2 matches give a 2-element array, and an empty input
	// gives an empty array.
	Vector goodCatlets = new Vector ();
	for (int i = 0; i < catletInfos.length; i++) {
		if (catletInfos[i].getGroup().compareTo(CATletInfo.BrowserCATlet) == 0
			&& catletInfos[i].canRunInCurrentMode()) {
			goodCatlets.addElement(catletInfos[i]);
		}
	}
	CATletInfo[] webBasedCatletInfos = new CATletInfo[goodCatlets.size()];
	goodCatlets.copyInto(webBasedCatletInfos);

	return webBasedCatletInfos;
}

/**
 *  Get the list of TabInfo according the Connect Mode 
 *  @return the list with only the TAbInfo of the good mode
 */
protected TabInfo[] getRightTabInfoForCurrentMode() {

	// Get TabInfo List for current connection mode
	TabInfo[] tabInfoList = model.getTabInfoList();
	// A tab is kept when its mode equals the current connection-mode string or BOTH, so BOTH tabs
	// appear in either mode. Order follows the model's list. The result is a new array holding the
	// model's own objects.
	String connectionMode = (BrowserServices.get().canConnect())?"CONNECTED":
																													"NOMADE";
	Vector goodCirca4Mode = new Vector ();
	for (int i = 0; i < tabInfoList.length; i++) {
		String tabMode = tabInfoList[i].getMode();
		if (tabMode.compareTo(connectionMode) == 0
			|| tabMode.compareTo("BOTH") == 0) {
			goodCirca4Mode.addElement(tabInfoList[i]);
		}
	}

	TabInfo[] rightCirca4ModeInfos = new TabInfo[goodCirca4Mode.size()];
	goodCirca4Mode.copyInto(rightCirca4ModeInfos);

	return rightCirca4ModeInfos;
}

/**
 * Only TabInfoList and TabInfoIcon changes whose source is a Model are handled. The old value is a
 * Hashtable: its Action key names the edit, and its Old and New keys carry the objects. A null
 * table gives a null action, and an unknown action matches no branch, so nothing happens.
 */
public void propertyChange(PropertyChangeEvent pe) {
	String propertyName = pe.getPropertyName();
	boolean fromModel = pe.getSource() instanceof Model;
	if (("TabInfoList".equals (propertyName) || "TabInfoIcon".equals (propertyName))
		&& fromModel) {
		
		trace.println("Received a change of property "+propertyName);
		Hashtable data = (Hashtable)pe.getOldValue();
		String action = (data == null)?null:(String)data.get("Action");
		trace.println("action="+action);

		// When a new TabInfo is created
		if ("createProject".equals (action)) {
			TabInfo tabInfoToBeCreated
				= (TabInfo)data.get("New");
			// fromModel is true here, so addCATletInfo appends the model's own object, with no
			// uniqueness check, cloning or renaming.
			rightList.addCATletInfo(tabInfoToBeCreated, fromModel);
		}
		else if ("deleteProject".equals (action)) {
			TabInfo tabInfoToBeDeleted = (TabInfo)data.get("Old");
			deleteProject (tabInfoToBeDeleted);
			}
		else if ("renameProject".equals (action)) {
			TabInfo tabInfoToBeRenamed
				= (TabInfo)data.get("New");
			// Only the row's text changes; refreshing clears the selection, which disables Remove
			// through itemStateChanged.
			rightList.renameCATletInfo(tabInfoToBeRenamed);
			refreshRightListDisplay();
			}
		else if ("changeProjectIcon".equals(action)) {
			TabInfo tabInfo = (TabInfo)data.get("New");
			// Passing fromModel as isAlreadyUpdate makes changeIcon skip setIconPath, because the
			// model's object already holds the new path; only the label is rebuilt.
			rightList.changeIcon(tabInfo, tabInfo.getIconPath(),
				fromModel);			
			refreshRightListDisplay();
			}
		else if ("replaceSharedWorkbookInfoByTabInfo".equals(action)) {
			SharedWorkbookInfo sWkbkInfo = (SharedWorkbookInfo)data.get("Old");
			TabInfo tabInfo = (TabInfo)data.get("New");
			// SharedWorkbookInfo is used where TabInfo is expected, so both swap directions go
			// through the same private overload.
			replaceCATletInfo(sWkbkInfo, tabInfo);
		}
		else if ("replaceTabInfoBySharedWorkbookInfo".equals(action)) {
			TabInfo tabInfo = (TabInfo)data.get("Old");
			SharedWorkbookInfo sWkbkInfo = (SharedWorkbookInfo)data.get("New");
			replaceCATletInfo(tabInfo, sWkbkInfo);
		}
	}
}

/**
 * Acts only when the old object is in the right list by identity; otherwise it does nothing. A
 * swap clears the selection and revalidates.
 */
private void replaceCATletInfo(TabInfo oldTabInfo,
	TabInfo newTabInfo) {
	TabInfo[] currentList = rightList.getList();
	for (int i = 0; i < currentList.length; i++) {
		if (currentList[i] == oldTabInfo) {
			rightList.replaceCATletInfo(oldTabInfo, newTabInfo);
			refreshRightListDisplay();
			return;
		}
	}
}

/**
 * Removes the tab only if that exact object is shown, then clears the selection. An absent tab is
 * ignored.
 */
private void deleteProject(TabInfo tabInfo) {
	TabInfo[] currentList = rightList.getList();
	for (int i = 0; i < currentList.length; i++) {
		if (currentList[i] == tabInfo) {
			rightList.removeCATletInfo(tabInfo);
			refreshRightListDisplay();
			return;
		}
	}
}

/**
 * unselectAll fires a deselect event, which disables Add through itemStateChanged; the popup
 * target is also forgotten.
 */
private void refreshLeftListDisplay() {
	leftList.unselectAll();
	tabInfoPopup = null;
}

/**
 * Same as the left refresh but for Remove. It also revalidates the dialog so rows whose components
 * changed are laid out again.
 */
private void refreshRightListDisplay() {
	rightList.unselectAll();
	tabInfoPopup = null;
	dialog.validate();
}




/**
 * Checks run in order: the Add and Remove buttons by identity, the dialog's OK and CANCEL by
 * command string, then the popup menu by identity.
 */
public void actionPerformed (ActionEvent ae) {
	if (ae.getSource() == addButton) {
		// Each selected left entry becomes a new last row on the right, renamed if its label
		// clashes. Clearing the left selection afterwards disables Add.
		CATletInfo [] selectionList = leftList.getSelectionList();
		for (int i = 0; i < selectionList.length; i++) {
			trace.println("Selected catlet info: "+selectionList[i].getClass().getName());
			rightList.addCATletInfo(selectionList[i], false);
		}
		refreshLeftListDisplay();
	}
	else if (ae.getSource() == removeButton) {
		// Two guards protect the list. Selecting every row is refused: with 3 rows all selected, 3
		// equals 3 and a message is shown. Otherwise at least one surviving row must still have
		// its visible checkbox set.
		CATletInfo [] toDelete = rightList.getSelectionList();
		CATletInfo [] notToDelete = rightList.getList();

		//Check if the user is not trying to delete all the tabs at once.
		if (toDelete.length == notToDelete.length) {
			CommonSupport.sendNonAckMessage(0,
				DSWebtopLanguage.getMessagesString("DeleteAllWorkbookForbidden"));
		}
		else {
			// Visibility here is read from the panel's pending checkbox map, not from the entries,
			// so unsaved checkbox edits count. For example, with 4 rows, 2 selected and the other
			// 2 unchecked, removal is refused.
			notToDelete = rightList.getNonSelectionList();

			//Check if there is still at least one tab not masked.
			boolean stillOneVisibleTab = false;
			for (int i = 0; !stillOneVisibleTab && i < notToDelete.length; i++) {
				stillOneVisibleTab = rightList.isCATletInfoVisible(notToDelete[i]);
			}
			if (!stillOneVisibleTab) {
				CommonSupport.sendNonAckMessage(0,
					DSWebtopLanguage.getMessagesString("HideAllWorkbookForbidden"));
			}
			else {
				for (int i = 0; i < toDelete.length; i++) {
					rightList.removeCATletInfo(toDelete[i]);
				}
				refreshRightListDisplay();
			}
		}
	}
	else if ("OK".equals(ae.getActionCommand())) {
		if (rightList != null) {
			//Check that there are no tabs with the same titles.
			TabInfo [] tabsInfo = rightList.getList();
			// Compares every pair once, ignoring case; n rows take n(n-1)/2 comparisons. Labels
			// such as Design and design stop the save and leave the dialog open for correction.
			for (int i = 0; i < tabsInfo.length-1; i++) {
				for (int j = i+1; j < tabsInfo.length; j++) {
					if (tabsInfo[i].getLabel().equalsIgnoreCase(tabsInfo[j].getLabel())) {
						CommonSupport.sendNonAckMessage(0,
							DSWebtopLanguage.getMessagesString("HomonymWorkbookForbidden"));
						return;
					}
				}
			}
			// Checkbox states are written into the entries before the list is stored. The model
			// receives a new array holding the panel's objects in display order.
			rightList.applyChanges();
			ApplicationController appController = ApplicationController.getInstance();
			ApplicationModel model = appController.getModel();
			model.setTabInfoList(rightList.getList());
			// Closing runs only after the model is updated, and stop disposes the dialog, so the
			// command needs start again before further use.
			stop();
		}
	}
	else if ("CANCEL".equals(ae.getActionCommand())) {
		stop();
	}

	else if (ae.getSource() == popupMenu) {
			// Nothing happens unless the right panel's mousePressed recorded a tab. Item 0 starts
			// the icon command with this object as listener, and the result arrives through
			// changeProjectIcon. Item 1 swaps the tab with the one above it.
			if (tabInfoPopup != null) {
				if(ae.getActionCommand().equals(popupMenu.getItem(0).getLabel()))
				{
					ChangeProjectIconCommandFromCustomizer cmd = 
						new ChangeProjectIconCommandFromCustomizer();
					cmd.setProject(tabInfoPopup);
					cmd.setChangeListener(this);
					cmd.start();
				} 
				else if(ae.getActionCommand().equals(popupMenu.getItem(1).getLabel())) {
					rightList.moveUp(tabInfoPopup);
				}
				
			}
			// Cleared after any popup action, chosen or not, so the next popup must be opened by a
			// fresh press.
			tabInfoPopup = null;
	}
}

/**
 * Callback used by the icon command. It stores the path in the entry and rebuilds that row's label
 * in place. A null tab is ignored.
 */
public void changeProjectIcon (TabInfo tabInfo, String iconPath) {
	if (tabInfo != null) {
		rightList.changeIcon (tabInfo, iconPath, false);
	}
}


/**
 * Duplicates are ignored, and removing a listener that is not held does nothing.
 */
public void addCloseListener (CloseListener listener) {
	if(!closeListeners.contains(listener))
	{
		closeListeners.addElement(listener);
	}
}
public void removeCloseListener (CloseListener listener) {
	if(closeListeners.contains(listener))
	 {
		closeListeners.removeElement(listener);
	 }
}


public void fireCloseEvent () {

	// Walks from the last-added listener to the first by index, so a listener that removes itself
	// during customizerClosed does not cause another to be skipped.
	for (int i = closeListeners.size()-1; i >= 0 ; i--)	{			
		((CloseListener)closeListeners.elementAt(i)).customizerClosed();
	}
}

/**
 * Vertical list with one row per entry: an ImageLabel in grid column 0 and, with visibility on, a
 * checkbox in column 1. It acts as its own ItemSelectable for the owner and as drag source for its
 * labels. With the popup flag it is also a drop target: drags from the other panel copy and drags
 * within it move.
 */
public static class CATletInfosPanel
	extends Panel implements 
		MouseListener, ItemSelectable, ItemListener,
		DragGestureListener, DragSourceListener,
		DropTargetListener {
		
	private Trace traceDnD;

	protected GridBagLayout gbl;
	protected GridBagConstraints gbc;

	/**
	 * imgLabels[i], catletInfos[i] and checkboxes[i] describe row i, and each component's gridy
	 * equals i; every method that edits rows keeps these aligned.
	 */
	protected ImageLabel[] imgLabels;
	protected CATletInfo[] catletInfos;
	protected Checkbox[] checkboxes;
	/**
	 * Pending visible state per entry, keyed by object; applyChanges writes it into the entries.
	 * It is created only when visibility is displayed.
	 */
	protected Hashtable newVisibilityStatus;
	/**
	 * Turns on popup handling, the drop target, move drags and the drop-target bookkeeping; each
	 * drop-target call in the panel checks it.
	 */
	protected boolean managePopup;
	boolean displayVisibility;

	private DragSource dragSource;
	private DropTarget dropTarget;
	private Image sharedWorkbookMask;

	private Vector listeners;
	/**
	 * Registered with the drop target in addNotify. A drop on it rather than on a label has no
	 * target entry, so the dropped item goes to the end.
	 */
	private java.awt.Component parentViewport;	// the parent viewport
	/**
	 * Decided in dragEnter and read by drop: COPY for an entry not in this panel, MOVE for one
	 * already here, NONE for unreadable or foreign data.
	 */
	private int actionAccepted;

	/**
	 * Outer command, used for its model, its popup menu and the recorded popup tab.
	 */
	private final WebtopProjectsCustomizer owner;


	public CATletInfosPanel(WebtopProjectsCustomizer owner) {
		this(owner, false, false);
	}

	public CATletInfosPanel(WebtopProjectsCustomizer owner, boolean manageRightPopup) {
		this(owner, manageRightPopup, false);
	}



	/**
	 * Waits for the shared-workbook overlay image to load so every label built later can use it at
	 * once. A drop target exists only with the popup flag.
	 */
	public CATletInfosPanel(final WebtopProjectsCustomizer owner, boolean manageRightPopup, boolean displayVisibility) {

		//pointer to owner object
		this.owner = owner;
		
		traceDnD = Trace.getInstance("WebTopProjCust_DnD");

		this.listeners = new Vector();
	
		this.managePopup = manageRightPopup;
		this.displayVisibility = displayVisibility;
		
		sharedWorkbookMask = ImageLoader.loadImagefromClassRoot("Resources/IF_MaskShare.gif");
		ImageLoader.waitForImage(sharedWorkbookMask);
		
		this.gbl = new GridBagLayout();
		this.gbc = new GridBagConstraints();

		setLayout(gbl);
		setBackground(PortalColors.getBackground());

		//dnd part
		this.dragSource = new DragSource();
		if (this.managePopup) {
			dropTarget = new DropTarget(this);
		}
		

	}
	
	/**
	* @param catletInfos List of CATletInfo to display in the panel
	*/
	public void setCATletInfos(CATletInfo[] catletInfos) {

		// Replaces the whole content. cleanup first drops listeners and children, then one row is
		// built per entry in array order, with row i at gridy i. The array passed in is kept as
		// the panel's own, so moves reorder it in place.
		cleanup();
		
		this.catletInfos = catletInfos;
		this.imgLabels = new ImageLabel[this.catletInfos.length];
		if (displayVisibility) {
			this.checkboxes = new Checkbox[this.catletInfos.length];
			newVisibilityStatus = new Hashtable();
		}
		// These gbc fields carry over to later insertions that reuse the same object without
		// resetting them.
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2, 2, 2, 2);

		gbc.gridx = 0;

		for (int i = 0; i < this.catletInfos.length; i++) {
			imgLabels[i] = new ImageLabel(this.catletInfos[i].getIconPath(),
				this.catletInfos[i].getLabel());
			// Shared workbooks get the overlay on their icon; every place that builds a label
			// repeats this check.
			if (this.catletInfos[i] instanceof SharedWorkbookInfo) {
				Image[] images = new Image[1];
				images[0] = sharedWorkbookMask;
				imgLabels[i].setIconMask(images);
			}
			newDnDComponent(imgLabels[i]);

			imgLabels[i].setUnselectedColor(PortalColors.getBackground());
			imgLabels[i].setSelectedColor(PortalColors.getColor("Selection.Background"));
			imgLabels[i].setSelectedForegroundColor(PortalColors.getText());
			imgLabels[i].setUnselectedForegroundColor(PortalColors.getText());
			
			gbc.gridx = 0;				
			gbc.gridy = i;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbl.setConstraints(imgLabels[i], gbc);
			add(imgLabels[i]);
			imgLabels[i].addMouseListener(this);
			
			if (displayVisibility) {
				checkboxes[i] = new Checkbox(DSWebtopLanguage.getWidgetsString("Workbook_Visible"));
				checkboxes[i].setForeground(PortalColors.getText());
				checkboxes[i].addItemListener(this);
				// Pending visibility is seeded from the entry's own flag, and the checkbox is set
				// to match.
				setCATletInfoVisible(catletInfos[i], catletInfos[i].isVisible());
				if (isCATletInfoVisible(catletInfos[i])) {
					checkboxes[i].setState(true);
				}
				gbc.gridx = 1;
				gbc.anchor = GridBagConstraints.WEST;
				gbl.setConstraints(checkboxes[i], gbc);
				add(checkboxes[i]);
			}
		}
		
		this.doLayout();
      this.repaint();
	}
	
	/**
	 * An entry with no record in the map counts as hidden.
	 */
	private boolean isCATletInfoVisible(CATletInfo catletInfo) {
		Boolean result = (Boolean)newVisibilityStatus.get(catletInfo);
		return (result == null)?false:result.booleanValue();
	}

	private void setCATletInfoVisible(CATletInfo catletInfo, boolean visible) {
		newVisibilityStatus.put(catletInfo, new Boolean(visible));
	}

	/**
	 * Appends one entry as the new last row. With fromTabInfo the object is added as given.
	 * Otherwise a shared workbook is cloned, and refused with a message if any row already has its
	 * label ignoring case. Any other catlet becomes a new tab from the model and is renamed until
	 * unique.
	 */
	public synchronized void addCATletInfo(final CATletInfo itemToAdd,
		boolean fromTabInfo) {

		trace.println("ProjectCustomizer - addCATletInfo");
		trace.println("..... name = "+itemToAdd.getLabel());
		trace.println("..... url = "+itemToAdd.getURL());

		// updating CATletInfo list
		final CATletInfo[] newCatletInfos = new CATletInfo[catletInfos.length + 1];
		System.arraycopy(catletInfos, 0, newCatletInfos, 0, catletInfos.length);

		TabInfo tabInfo = null;
		if (fromTabInfo) {
			tabInfo = (TabInfo)itemToAdd;
		}
		else if (itemToAdd instanceof SharedWorkbookInfo) {
			if (!isNameUnique(itemToAdd.getLabel())) { 
				trace.println("..... addCATletInfo failed for SharedWorkbook: other workbook exists with same name");
		        	CommonSupport.sendNonAckMessage(0,DSWebtopLanguage.getMessagesString("AddSharedWorkbookKO"));
				return;	
			}
        	tabInfo = (SharedWorkbookInfo)(((SharedWorkbookInfo)itemToAdd).clone());
		}
		else {
			tabInfo = owner.model.createTabInfo(itemToAdd);
			// The new tab is not yet in catletInfos, so it cannot clash with itself during
			// renaming.
			verifyUniqueName(tabInfo);
		}
		trace.println(".......... UniqueName = "+tabInfo.getLabel());
		newCatletInfos[catletInfos.length] = tabInfo;
		catletInfos = newCatletInfos;

		// updating image label list
		final ImageLabel[] newImageLabels = new ImageLabel[imgLabels.length + 1];
		System.arraycopy(imgLabels, 0, newImageLabels, 0, imgLabels.length);

		gbc.gridx = 0;
		// gridy equals the old row count, one below the last row.
		gbc.gridy = imgLabels.length;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2,2,2,2);
		newImageLabels[imgLabels.length] = 
			new ImageLabel(tabInfo.getIconPath(), tabInfo.getLabel());
		if (tabInfo instanceof SharedWorkbookInfo) {
			Image[] images = new Image[1];
			images[0] = sharedWorkbookMask;
			newImageLabels[imgLabels.length].setIconMask(images);
		}
		newDnDComponent(newImageLabels[imgLabels.length]);
		newImageLabels[imgLabels.length].setUnselectedColor(PortalColors.getBackground());
		newImageLabels[imgLabels.length].setSelectedColor(PortalColors.getColor("Selection.Background"));
		newImageLabels[imgLabels.length].setSelectedForegroundColor(PortalColors.getText());
		newImageLabels[imgLabels.length].setUnselectedForegroundColor(PortalColors.getText());
		gbl.setConstraints(newImageLabels[imgLabels.length], gbc);
		add(newImageLabels[imgLabels.length]);
		newImageLabels[imgLabels.length].addMouseListener(this);
		imgLabels = newImageLabels;

		if (displayVisibility) {
			final Checkbox[] newCheckboxes = new Checkbox[checkboxes.length + 1];
			System.arraycopy(checkboxes, 0, newCheckboxes, 0, checkboxes.length);
			gbc.gridx = 1;
			gbc.anchor = GridBagConstraints.WEST;
			newCheckboxes[checkboxes.length] = new Checkbox(DSWebtopLanguage.getWidgetsString("Workbook_Visible"));
			newCheckboxes[checkboxes.length].addItemListener(this);
			newCheckboxes[checkboxes.length].setForeground(PortalColors.getText());
			// The checkbox starts from the new tab's own visible flag.
			setCATletInfoVisible(tabInfo, tabInfo.isVisible());
			if (isCATletInfoVisible(tabInfo)) {
				newCheckboxes[checkboxes.length].setState(true);
			}
			gbl.setConstraints(newCheckboxes[checkboxes.length], gbc);
			add(newCheckboxes[checkboxes.length]);
			checkboxes = newCheckboxes;
		}

		doLayout();
      repaint();

	}
	
	/**
	 * Puts the new object in the old one's row and carries over its pending visibility. The label
	 * is then rebuilt from the new object's icon without writing the path back. The checkbox keeps
	 * its current state.
	 */
	public synchronized void replaceCATletInfo(TabInfo oldTabInfo,
		TabInfo newTabInfo) {
		trace.println("WebtopProjectCustomizer - replaceCATletInfo");
		trace.println("..... name = "+oldTabInfo.getLabel());

		int index = getIndexOf(oldTabInfo);
		if (index != -1) {
			catletInfos[index] = newTabInfo;
			setCATletInfoVisible(newTabInfo, isCATletInfoVisible(oldTabInfo));
			changeIcon(newTabInfo, newTabInfo.getIconPath(), true);
		}
	}

	public synchronized void renameCATletInfo(TabInfo tabInfo) {
		trace.println("WebtopProjectCustomizer - renameCATletInfo");
		trace.println("..... name = "+tabInfo.getLabel());

		// Looks the tab up by identity and only changes its text; the row does not move.
		int index = getIndexOf(tabInfo);
		if (index != -1) {
			imgLabels[index].setText(tabInfo.getLabel());
			doLayout();
		}
	}

	/**
	 * Removes the row by identity and closes the gap. The arrays drop that index, and every later
	 * label and checkbox moves up one grid row. Removing index 1 of 4 keeps index 0, moves indexes
	 * 2 and 3 to 1 and 2, and lowers their gridy from 2 and 3 to 1 and 2.
	 */
	public synchronized void removeCATletInfo(final CATletInfo itemToRemove) {
		trace.println("ProjectCustomizer - removeCATletInfo");
		trace.println("..... name = "+itemToRemove.getLabel());
		trace.println("..... url = "+itemToRemove.getURL());

		final CATletInfo[] newCatletInfos = new CATletInfo[catletInfos.length - 1];
		// searching index to remove
		int index = getIndexOf(itemToRemove);
		if (index == -1) {
			return;
      }

		System.arraycopy(catletInfos, 0, newCatletInfos, 0, index);
		if (index < catletInfos.length-1) {
			System.arraycopy(catletInfos, index + 1,
						newCatletInfos, index, catletInfos.length - (index + 1));
		}

      catletInfos = newCatletInfos;

		// updating Display
		if (managePopup) {
			// The drop-target link is removed before the label is discarded, so the drop target
			// does not keep it.
			dropTarget.removeTargetableComponent(imgLabels[index]);
		}
		remove(imgLabels[index]);
		boolean wasSelected = false;
		// The selection is read before the label is dropped; only then is a deselect event fired,
		// so listeners recheck their buttons.
		if (imgLabels[index].isSelected()) {
			wasSelected = true;
		}
		final ImageLabel[] newImageLabels = new ImageLabel[imgLabels.length - 1];
		System.arraycopy(imgLabels, 0, newImageLabels, 0, index);
		if (index < imgLabels.length - 1) {			
			System.arraycopy(imgLabels, index + 1, newImageLabels, index, imgLabels.length - (index + 1));
			GridBagConstraints gbcTmp;
			for (int i = index; i < newImageLabels.length; i++) {
				// GridBagLayout.getConstraints returns a copy, so the lowered gridy has to be set
				// back.
				gbcTmp = gbl.getConstraints(newImageLabels[i]);
				gbcTmp.gridy -= 1;
				gbl.setConstraints(newImageLabels[i], gbcTmp);
			}
		}
		imgLabels = newImageLabels;

		if (displayVisibility) {
			remove(checkboxes[index]);
			checkboxes[index].removeItemListener(this);
			final Checkbox[] newCheckboxes = new Checkbox[checkboxes.length - 1];
			System.arraycopy(checkboxes, 0, newCheckboxes, 0, index);
			if (index < checkboxes.length - 1) {			
				System.arraycopy(checkboxes, index + 1, newCheckboxes, index, checkboxes.length - (index + 1));
				GridBagConstraints gbcTmp;
				for (int i = index; i < newCheckboxes.length; i++) {
					gbcTmp = gbl.getConstraints(newCheckboxes[i]);
					gbcTmp.gridy -= 1;
					gbl.setConstraints(newCheckboxes[i], gbcTmp);
				}
			}
			checkboxes = newCheckboxes;
		}

		doLayout();
      repaint();

		if (wasSelected) {
			// The event carries the removed entry as its item.
			fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, itemToRemove, ItemEvent.DESELECTED));
		}
	}

  /**
   * Replaces the row's label with a new one built from iconPath, reusing the old constraints so
   * the row keeps its place. isAlreadyUpdate skips writing the path into the entry when the
   * caller's object already holds it.
   */
  public synchronized void changeIcon(final CATletInfo catletInfo, 
  		final String iconPath, final boolean isAlreadyUpdate) {
	 	trace.println("ProjectCustomizer - changeIcon");
		trace.println("..... name = "+catletInfo.getLabel());
		trace.println("..... iconPath = "+iconPath);
		
		int index = getIndexOf(catletInfo);
		if (index >= 0) {
			if (!isAlreadyUpdate)
				catletInfos[index].setIconPath(iconPath);
			GridBagConstraints gbcTmp;
			// Constraints are read before remove, because removing a component also drops its
			// entry from the layout.
			gbcTmp = gbl.getConstraints(imgLabels[index]);
			remove(imgLabels[index]);
			imgLabels[index].removeMouseListener(this);
			if (managePopup) {
				dropTarget.removeTargetableComponent(imgLabels[index]);
			}
			imgLabels[index] = 
				new ImageLabel(iconPath, catletInfo.getLabel());
			if (catletInfo instanceof SharedWorkbookInfo) {
				Image[] images = new Image[1];
				images[0] = sharedWorkbookMask;
				imgLabels[index].setIconMask(images);
			}
			newDnDComponent(imgLabels[index]);
			imgLabels[index].setUnselectedColor(PortalColors.getBackground());
			imgLabels[index].setSelectedColor(PortalColors.getColor("Selection.Background"));
			imgLabels[index].setSelectedForegroundColor(PortalColors.getText());
			imgLabels[index].setUnselectedForegroundColor(PortalColors.getText());
			imgLabels[index].addMouseListener(this);
			gbl.setConstraints(imgLabels[index], gbcTmp);
			add(imgLabels[index]);			
			doLayout();
			
		}
	}

	/**
	 * Swaps the entry with the row above it in every array and moves each of the two components
	 * one grid row. Row 0 and absent entries are left alone. At index 2, the moved label's gridy
	 * goes from 2 to 1 and the other label's from 1 to 2.
	 */
	public void moveUp(final CATletInfo updateElem) {
		trace.println("ProjectCustomizer - moveUp");
		trace.println("..... name = "+updateElem.getLabel());
		trace.println("..... url = "+updateElem.getURL());

		int index = getIndexOf(updateElem);
		if (index > 0) {
			CATletInfo tmp = catletInfos[index];
			catletInfos[index] = catletInfos[index - 1];
			catletInfos[index - 1] = tmp;
			ImageLabel tmpImg = imgLabels[index];
			imgLabels[index] = imgLabels[index - 1];
			imgLabels[index - 1] = tmpImg;
			GridBagConstraints gbcTmp;
			gbcTmp = gbl.getConstraints(imgLabels[index]);
			gbcTmp.gridy += 1;
			gbl.setConstraints(imgLabels[index], gbcTmp);
			gbcTmp = gbl.getConstraints(imgLabels[index - 1]);
			gbcTmp.gridy -= 1;
			gbl.setConstraints(imgLabels[index - 1], gbcTmp);

			if (displayVisibility) {
				Checkbox chkBoxTmp = checkboxes[index];
				checkboxes[index] = checkboxes[index - 1];
				checkboxes[index - 1] = chkBoxTmp;
				gbcTmp = gbl.getConstraints(checkboxes[index]);
				gbcTmp.gridy += 1;
				gbl.setConstraints(checkboxes[index], gbcTmp);
				gbcTmp = gbl.getConstraints(checkboxes[index - 1]);
				gbcTmp.gridy -= 1;
				gbl.setConstraints(checkboxes[index - 1], gbcTmp);
			}

			doLayout();
		}
	}
	/**
	 * retrieve index of an element in CATletInfo list
	 * @param element element to retrieve
	 * @return index or -1 if not found
	 */
	private int getIndexOf(final CATletInfo element) {
		// Matching is by identity, not equals, so a different object with the same data is not
		// found.
		for (int i = 0; i < catletInfos.length; i++) {
			if (catletInfos[i] == element)
				return i;
		}
		return -1;
	}
	
	/**
	 * Compares labels ignoring case; an empty list makes every name unique.
	 */
	private boolean isNameUnique(String name) {
		for (int i = 0; i < catletInfos.length; i++) {
			if (name.equalsIgnoreCase(catletInfos[i].getLabel())) 
				return false;
		}
		return true;
	}
	
	/**
	 * Loops until no row has the label. A trailing digit is raised by one in place and anything
	 * else gets 1 appended; the URL's CATletName argument is updated each round. Report becomes
	 * Report1 and then Report2, and Page9 becomes Page10.
	 */
	private void verifyUniqueName(TabInfo tabInfo) {
		while (true) {
			String itemName = tabInfo.getLabel();
			if (isNameUnique(itemName))
				return;
				
			try {
				// increment a trailing digit
				int nameCpt = Integer.valueOf(itemName.substring(itemName.length() - 1)).intValue();
				itemName = itemName.substring(0, itemName.length() - 1) + (++nameCpt);
			} catch (NumberFormatException e) {
				// no trailing digit: append 1
				itemName += 1;
			}
			tabInfo.setLabel(itemName);
			tabInfo.setURL(URLStringServices.addArgumentToURL(tabInfo.getURL(), "CATletName", itemName));
		}
	}

	/**
	 * this method return the CATletInfo list, after having applied the
	 * user selection
	 */
	public TabInfo[] getList() {

		// Returns a new array in display order holding the same objects, each cast to TabInfo.
		TabInfo[] newOrder = new TabInfo[catletInfos.length];
		for (int i = 0; i < catletInfos.length; i++) {
			newOrder[i] = (TabInfo) catletInfos[i];
		}
		return newOrder;
	}


	/**
	 * <i>ItemSelectable</i>
	 * 
	 * Creates and returns an array of CATletInfo of the selected items.
	 *
	 * @return the relevant CATletInfo.
	 */
	public CATletInfo[] getSelectionList() {
		// Rows whose label is selected, in display order; the result is an empty array when
		// nothing is selected.
		Vector temp = new Vector();
      for (int i = 0; i < imgLabels.length; i++) {
      	if (imgLabels[i].isSelected()) {
      		temp.addElement(catletInfos[i]);
      	}
      }
      CATletInfo[] newSelection = new CATletInfo[temp.size()];
      temp.copyInto(newSelection);
      return newSelection;
	}

	/**
	 * Complement of getSelectionList in display order; the remove guard uses it to find surviving
	 * rows.
	 */
	public CATletInfo[] getNonSelectionList() {
		Vector nonSelection = new Vector();
		for (int i = 0; i < imgLabels.length; i++) {
      	if (!imgLabels[i].isSelected()) {
      		nonSelection.addElement(catletInfos[i]);
      	}
      }
      CATletInfo[] newSelection = new CATletInfo[nonSelection.size()];
      nonSelection.copyInto(newSelection);
      return newSelection;
	}
	
	
	/**
	 * Retrieve CATletInfo for within an ImageLabel
	 * @param imgLabel the ImageLabel to search with
	 * @return the linked CATletInfo, or null if not found
	 */
	private CATletInfo getCATletInfoFromImageLabel(final ImageLabel imgLabel) {
		// Matching is by identity. null means the component is not one of this panel's labels.
		for (int i = 0; i < imgLabels.length; i++) {
			if (imgLabels[i] == imgLabel)
				return catletInfos[i];
		}
		return null;
	}

	/**
	 * unselect all chosen components.
	 * A single itemStateChanged Event is then fired.
	 */
	public void unselectAll() {
		// Repaints each label at once, then fires a single deselect event with a null item so
		// listeners recheck the whole selection.
		for (int i = 0; i < imgLabels.length; i++) {
			imgLabels[i].setSelected(false);
			imgLabels[i].update(imgLabels[i].getGraphics());
		}
		fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, null, ItemEvent.DESELECTED));		
	}

  /**
   * Detaches mouse listeners and drop-target links from every label and removes all children.
   * catletInfos is nulled, so setCATletInfos must run before other calls. Before the first fill
   * this does nothing.
   */
  public void cleanup() {
  	if (imgLabels != null) {
  		for (int i = 0; i < imgLabels.length; i++) {
  			imgLabels[i].removeMouseListener(this);
  			if (managePopup) {
				dropTarget.removeTargetableComponent(imgLabels[i]);
			}
  		}
  		removeAll();
      if (newVisibilityStatus != null) {
      	newVisibilityStatus.clear();
      }
  		catletInfos = null;
  	}
  }

  public void paint (final java.awt.Graphics g) {
  	// The clip area is wiped to the background colour before the children paint, so pixels from
  	// rows that moved or left are cleared.
  	java.awt.Rectangle clipRect = g.getClipBounds();
  	g.clearRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
  	super.paint(g);
  }

  public java.awt.Dimension getPreferredSize() {
  	// Takes the parent's width when that is wider and never narrows, so rows fill the scroller
  	// while height still follows content. A 180-wide content in a 300-wide parent reports 300.
  	final java.awt.Dimension prefSize = super.getPreferredSize();
  	final Container parent = getParent();
  	if (parent != null) {
  		final java.awt.Dimension parentSize = parent.getSize();
  		if (parentSize != null) {
        	if (parentSize.width > prefSize.width) {
  				prefSize.width = parentSize.width;
  			}
  		}
  	}
    
  	return prefSize;
  }
  
	// MOUSE LISTENER PART

	public void mousePressed (MouseEvent e) {
		// A press with the meta modifier, as the browser services report it, is the popup trigger.
		// On a panel with the popup flag, it records the pressed row's tab on the owner and
		// disables Move Up for row 0. That label then becomes the sole selection and the menu
		// opens at the press point. Other panels ignore the press.
		if (e.getSource() instanceof ImageLabel &&
			(BrowserServices.getBrowserServices().getModifiers (e) & java.awt.Event.META_MASK) != 0) {
			if (managePopup) {

				// set current Project affected by Popup
				for (int i = 0; i < imgLabels.length; i++) {
					if (imgLabels[i] == e.getSource()) {
  						if (catletInfos[i] instanceof TabInfo) {
							owner.tabInfoPopup = (TabInfo) catletInfos[i];
							// disable Up Action if first catlet on list
							if (i < 1)
								owner.popupMenu.getItem(1).setEnabled(false);
							else
								owner.popupMenu.getItem(1).setEnabled(true);
							break;
    					}	
					}
				}
				// unselectAll reaches the owner's itemStateChanged, which does not clear
				// tabInfoPopup, so the recorded tab survives until a menu item is chosen.
				unselectAll();
				((ImageLabel)e.getSource()).setSelected(true);
				((ImageLabel)e.getSource()).update(((ImageLabel)e.getSource()).getGraphics());
				fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, 
					owner.tabInfoPopup, ItemEvent.SELECTED));
				owner.popupMenu.show((java.awt.Component)e.getSource(), e.getX(), e.getY());
			}
			return;
		}
	}

	public void mouseReleased (MouseEvent e) {
		;
	}

	/**
	 * A button-1 click toggles only the clicked label, so several rows can be selected one click
	 * at a time. The event carries that row's entry.
	 */
	public void mouseClicked(MouseEvent e) {
		if (e.getSource() instanceof ImageLabel &&
			(BrowserServices.getBrowserServices().getModifiers(e) & java.awt.event.InputEvent.BUTTON1_MASK) != 0) {
			ImageLabel source = (ImageLabel) e.getSource();
			CATletInfo catletInfo = getCATletInfoFromImageLabel(source);
			if (source.isSelected()) {
				source.setSelected(false);
				fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, catletInfo, ItemEvent.DESELECTED));		
			}
			else {
				source.setSelected(true);
				fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, catletInfo, ItemEvent.SELECTED));		
			}
		}
	}			

	public void mouseEntered (MouseEvent e) { ; }
	public void mouseExited (MouseEvent e) { ; }

	// ItemLister/ItemSelectable PART

	public void addItemListener (java.awt.event.ItemListener l) {
		// Duplicates are allowed, and each copy is notified.
		listeners.addElement(l);
	}

	public void removeItemListener (java.awt.event.ItemListener l) {
		listeners.removeElement(l);
	}

	private void fireItemEvent (java.awt.event.ItemEvent ie) {
		// Dispatches over a snapshot, so listeners may add or remove listeners during the
		// callback.
		Vector clone = (Vector)(listeners.clone());		
		for (int i = 0; i < clone.size(); i++) {
			((java.awt.event.ItemListener)clone.elementAt(i)).itemStateChanged(ie);
		}
	}		

	public Object[] getSelectedObjects() {
		return getSelectionList();
	}

	// ---------------------------------------------
	// APPLY THE CHANGES
	// ---------------------------------------------

	public void applyChanges ()
	{
		// Writes each pending checkbox state into its entry; an entry with no record becomes
		// hidden.
		CATletInfo catletInfo;
		for (int i = 0; i < catletInfos.length; i++) {
			catletInfo = catletInfos[i];
			catletInfo.setVisible(isCATletInfoVisible(catletInfo));
		}
	}


	// ---------------------------------------------
	// ItemListener PART
	// ---------------------------------------------

	public void itemStateChanged(ItemEvent ie) {
		// Counts checked boxes after the toggle. If none remain, the toggled box is restored from
		// its pending state and a message is shown, so one box always stays checked. Otherwise the
		// new state is recorded. For example, with 3 boxes and one checked, unchecking it gives a
		// count of 0 and it is set back.
		if (ie.getSource() instanceof Checkbox) {
			int countChecked = 0;
			int index = -1;
			for (int i = 0; i < checkboxes.length; i++) {
				if (checkboxes[i] == ie.getSource()) {
					index = i;
				}
				if (checkboxes[i].getState()) {
					countChecked++;
				}
			}
			if (countChecked == 0) {
				CommonSupport.sendNonAckMessage(0,
					DSWebtopLanguage.getMessagesString("HideAllWorkbookForbidden"));
				checkboxes[index].setState(isCATletInfoVisible(catletInfos[index]));
			}
			else {
				setCATletInfoVisible(catletInfos[index], checkboxes[index].getState());
			}
		}
	}

	// ------------------------------------
	// DnD PART
	// ------------------------------------
	public void addNotify () {
		// Runs after the peer exists. The parent is registered as a drop area so a drop below the
		// last row appends.
		super.addNotify();
		parentViewport = getParent();     // parent Viewport
		traceDnD.println("just added to a Viewport: "+parentViewport.toString());
		if (managePopup) {
			dropTarget.addTargetableComponent(parentViewport);
		}
	}

	public void removeNotify () {
		super.removeNotify();

		traceDnD.println("just removed from its Container");
		// Undoes the addNotify registration, then forgets the parent.
		if (managePopup && parentViewport != null) {
			dropTarget.removeTargetableComponent(parentViewport);
		}
		parentViewport = null;
	}


	// ------------------------------------
	// DnD PART: common
	// ------------------------------------
	public void newDnDComponent (java.awt.Component component) {
		// Every label becomes a drag source. Labels in a popup panel allow move or copy and also
		// accept drops, while the other panel's labels allow copy only.
		if (managePopup) {
			dragSource.createDefaultDragGestureRecognizer(component, DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY, this);
			dropTarget.addTargetableComponent(component);
		}
		else {
			dragSource.createDefaultDragGestureRecognizer(component, DnDConstants.ACTION_COPY, this);
		}
	}


	//-------------- Drop ------------------------------

	private synchronized void addCATletInfo (final CATletInfo itemToAdd,
		final CATletInfo targetCATletInfo) {
		// Inserts a new tab before the target's row, or at the end when the target is null; an
		// unknown target aborts. The same shared-workbook and renaming rules as the public add
		// apply. With 4 rows and the target at index 1, the new arrays have 5 slots: rows 1 to 3
		// go to 2 to 4, the new row is 1, and gridy is rewritten for rows 1 to 4.
		trace.println("ProjectCustomizer - addCATletInfo");
		trace.println("..... name = "+itemToAdd.getLabel());
		trace.println("..... url = "+itemToAdd.getURL());

		final int targetCATletInfoIndex;
		if (targetCATletInfo == null) {
			targetCATletInfoIndex = catletInfos.length;
		}
		else {
			targetCATletInfoIndex = getIndexOf(targetCATletInfo);
			if (targetCATletInfoIndex < 0) {
				trace.println("ERROR: didn't find target CATletInfo");
				return;
			}
		}

		// updating CATletInfo list
		final CATletInfo[] newCatletInfos = new CATletInfo[catletInfos.length + 1];
		System.arraycopy(catletInfos, 0, newCatletInfos, 0, targetCATletInfoIndex);
		System.arraycopy(catletInfos, targetCATletInfoIndex, newCatletInfos,
			targetCATletInfoIndex+1, catletInfos.length - targetCATletInfoIndex);


		TabInfo tabInfo = null;
		if (itemToAdd instanceof SharedWorkbookInfo) {
			if (!isNameUnique(itemToAdd.getLabel())) { 
				trace.println("..... addCATletInfo failed for SharedWorkbook: other workbook exists with same name");
		        CommonSupport.sendNonAckMessage(0,DSWebtopLanguage.getMessagesString("AddSharedWorkbookKO"));
				return;	
			}
        	// A shared workbook is added as a clone, not the dragged object itself.
        	tabInfo = (SharedWorkbookInfo)(((SharedWorkbookInfo)itemToAdd).clone());
		}
		else {
			tabInfo = owner.model.createTabInfo(itemToAdd);
			verifyUniqueName(tabInfo);
		}
		trace.println(".......... UniqueName = "+tabInfo.getLabel());
		newCatletInfos[targetCATletInfoIndex] = tabInfo;

		catletInfos = newCatletInfos;

		// updating image label list
		final ImageLabel[] newImageLabels = new ImageLabel[imgLabels.length + 1];
		System.arraycopy(imgLabels, 0, newImageLabels, 0, targetCATletInfoIndex);
		System.arraycopy(imgLabels, targetCATletInfoIndex, newImageLabels,
			targetCATletInfoIndex + 1, imgLabels.length - targetCATletInfoIndex);

		newImageLabels[targetCATletInfoIndex] = 
			new ImageLabel(tabInfo.getIconPath(), tabInfo.getLabel());
		
		if (tabInfo instanceof SharedWorkbookInfo) {
			Image[] images = new Image[1];
			images[0] = sharedWorkbookMask;
			newImageLabels[targetCATletInfoIndex].setIconMask(images);
		}
		
		newDnDComponent(newImageLabels[targetCATletInfoIndex]);
		newImageLabels[targetCATletInfoIndex].setUnselectedColor(
			PortalColors.getBackground());
		newImageLabels[targetCATletInfoIndex].setSelectedColor(
			PortalColors.getColor("Selection.Background"));
		newImageLabels[targetCATletInfoIndex].setSelectedForegroundColor(
			PortalColors.getText());
		newImageLabels[targetCATletInfoIndex].setUnselectedForegroundColor(
			PortalColors.getText());

		add(newImageLabels[targetCATletInfoIndex]);
		newImageLabels[targetCATletInfoIndex].addMouseListener(this);
		imgLabels = newImageLabels;

		gbc.gridx = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		for (int i = targetCATletInfoIndex; i < imgLabels.length; i++) {
			gbc.gridy = i;
			gbl.setConstraints(imgLabels[i], gbc);
		}

		if (displayVisibility) {
			final Checkbox[] newCheckboxes = new Checkbox[checkboxes.length + 1];
			System.arraycopy(checkboxes, 0, newCheckboxes, 0, targetCATletInfoIndex);
			System.arraycopy(checkboxes, targetCATletInfoIndex, newCheckboxes,
				targetCATletInfoIndex + 1, checkboxes.length - targetCATletInfoIndex);
			newCheckboxes[targetCATletInfoIndex] = 
				new Checkbox(DSWebtopLanguage.getWidgetsString("Workbook_Visible"));
			newCheckboxes[targetCATletInfoIndex].addItemListener(this);
			newCheckboxes[targetCATletInfoIndex].setForeground(PortalColors.getText());
			setCATletInfoVisible(tabInfo, tabInfo.isVisible());
			if (isCATletInfoVisible(tabInfo)) {
				newCheckboxes[targetCATletInfoIndex].setState(true);
			}
			add(newCheckboxes[targetCATletInfoIndex]);
			checkboxes = newCheckboxes;

			gbc.gridx = 1;
			gbc.anchor = GridBagConstraints.WEST;
			for (int i = targetCATletInfoIndex; i < checkboxes.length; i++) {
				gbc.gridy = i;
				gbl.setConstraints(checkboxes[i], gbc);
			}
		}
		trace.println("MESS: CATletInfo added...");

		doLayout();
	}

	/**
	 * Moves an entry to just above the target, or last when the target is null. Moving down, rows
	 * in between shift up one and the entry lands at target-1; a target directly below is a no-op.
	 * Moving 0 before 3 of 4 puts rows 1 and 2 at 0 and 1 and the entry at 2. Moving up, rows from
	 * the target shift down; moving 3 before 1 gives 1, then the old 1 at 2 and the old 2 at 3.
	 */
	public void moveCATletInfo(final CATletInfo movableCATletInfo,
		final CATletInfo targetCATletInfo) {
 		trace.println("ProjectCustomizer - moveCATletInfo");
		trace.println("..... name = "+movableCATletInfo.getLabel());
		trace.println("..... url = "+movableCATletInfo.getURL());

		if (movableCATletInfo == targetCATletInfo) {
			trace.println("WARN: same CATletInfo");
			return;
		}

		final int movableCATletInfoIndex = getIndexOf(movableCATletInfo);
		if (movableCATletInfoIndex < 0) {
			trace.println("ERROR: didn't find CATletInfo to move");
			return;
		}

		final int targetCATletInfoIndex;
		if (targetCATletInfo == null) {
			targetCATletInfoIndex = catletInfos.length;
		}
		else {
			targetCATletInfoIndex = getIndexOf(targetCATletInfo);
			if (targetCATletInfoIndex < 0) {
				trace.println("ERROR: didn't find target CATletInfo");
				return;
			}
		}

		if (movableCATletInfoIndex < targetCATletInfoIndex) {
			if (targetCATletInfoIndex == movableCATletInfoIndex+1) {
				return;
			}

			ImageLabel tmpImg = imgLabels[movableCATletInfoIndex];
			Checkbox chkTmp = null;
			if (displayVisibility) {
				chkTmp = checkboxes[movableCATletInfoIndex];
			}

			// from movable+1 to target -> 1 down;
			for (int i = movableCATletInfoIndex; i < targetCATletInfoIndex-1; i++) {
				catletInfos[i] = catletInfos[i+1];
				imgLabels[i] = imgLabels[i+1];

				gbc.gridx = 0;
				gbc.anchor = GridBagConstraints.NORTHWEST;
				gbc.gridy = i;
				gbl.setConstraints(imgLabels[i], gbc);

				if (displayVisibility) {
					checkboxes[i] = checkboxes[i+1];
					gbc.gridx = 1;
			   	gbc.anchor = GridBagConstraints.WEST;
			   	gbl.setConstraints(checkboxes[i], gbc);
				}
			}
			catletInfos[targetCATletInfoIndex-1] = movableCATletInfo;
			imgLabels[targetCATletInfoIndex-1] = tmpImg;

			gbc.gridx = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.gridy = targetCATletInfoIndex-1;
			gbl.setConstraints(tmpImg, gbc);

			if (displayVisibility) {
				checkboxes[targetCATletInfoIndex-1] = chkTmp;
				gbc.gridx = 1;
			   gbc.anchor = GridBagConstraints.WEST;
			   gbl.setConstraints(chkTmp, gbc);
			}

			trace.println("MESS: CATletInfo moved down...");
		}
		else {
			ImageLabel tmpImg = imgLabels[movableCATletInfoIndex];
			Checkbox chkTmp = null;
			if (displayVisibility) {
				chkTmp = checkboxes[movableCATletInfoIndex];
			}

			// from movable-1 to target -> 1 up;
			for (int i = movableCATletInfoIndex; i > targetCATletInfoIndex; i--) {
				catletInfos[i] = catletInfos[i-1];
				imgLabels[i] = imgLabels[i-1];

				gbc.gridx = 0;
				gbc.anchor = GridBagConstraints.NORTHWEST;
				gbc.gridy = i;
				gbl.setConstraints(imgLabels[i], gbc);

				if (displayVisibility) {
					checkboxes[i] = checkboxes[i-1];
					gbc.gridx = 1;
			   	gbc.anchor = GridBagConstraints.WEST;
			   	gbl.setConstraints(checkboxes[i], gbc);
				}
			}
			catletInfos[targetCATletInfoIndex] = movableCATletInfo;
			imgLabels[targetCATletInfoIndex] = tmpImg;

			gbc.gridx = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.gridy = targetCATletInfoIndex;
			gbl.setConstraints(tmpImg, gbc);

			if (displayVisibility) {
				checkboxes[targetCATletInfoIndex] = chkTmp;
				gbc.gridx = 1;
			   gbc.anchor = GridBagConstraints.WEST;
			   gbl.setConstraints(chkTmp, gbc);
			}
			trace.println("MESS: CATletInfo moved up...");
		}

		doLayout();
	}

	/**
	 * DragListener methods
	 */
	public void dragGestureRecognized (DragGestureEvent dge) {
		// A drag starts only from a selected label and carries the whole selection. One entry
		// drags its icon centred on the pointer, and several entries drag with no image.
		traceDnD.println("DragListener.dragGestureRecognized ()");

		if (!(dge.getComponent() instanceof ImageLabel)) {
			return;
		}
		if (!((ImageLabel)dge.getComponent()).isSelected()) {
			return;
		}
		CATletInfo[] catlets = getSelectionList();
		if (catlets.length <=0) {
			return;
		}
		Image dragImage = null;
		Point imageOffset = null;
		if (catlets.length == 1) {
			dragImage = ((ImageLabel)dge.getComponent()).getImage();
			imageOffset = new Point(dragImage.getWidth(null)/2, dragImage.getHeight(null)/2);
		}
		dge.getDragSource().startDrag(dge, DragSource.DefaultNoDrop, dragImage, imageOffset, catlets, this);
	}

	/**
	 * DragSourceListener methods
	 */
	public void dragEnter(DragSourceDragEvent dsde) {
		// Source-side callbacks only trace; drop handling is done by the target-side methods
		// below.
		traceDnD.println("DragListener.dragEnter ()");
	}
	public void dragExit(DragSourceEvent dsde) {
		traceDnD.println("DragListener.dragExit ()");
	}
	public void dragOver(DragSourceDragEvent dsde) {
	}
	public void dropActionChanged(DragSourceDragEvent dsde) {
		traceDnD.println("DragListener.dropActionChanged ()");
	}
	public void dragDropEnd(DragSourceDropEvent dsde) {
		traceDnD.println("DragListener.dragDropEnd (): "+dsde.getDropAction()+", "+dsde.getDropSuccess());
	}

	/**
	 * DropTargetListener methods
	 */
	public void dragEnter(DropTargetDragEvent dtde) {
		// Looks only at the first transferable. An entry already in this panel, by identity, gives
		// MOVE; a foreign one gives COPY; unreadable data or another flavour gives NONE. The
		// result is stored for drop.
		traceDnD.println("DropListener.dragEnter ()");

		if (dtde.getTransferables()[0].isDataFlavorSupported(CATletInfo.catletInfoFlavor)) {
			try {
				if (getIndexOf((CATletInfo)dtde.getTransferables()[0].getTransferData(
					CATletInfo.catletInfoFlavor)) < 0) {
					actionAccepted = DnDConstants.ACTION_COPY;
				}
				else {
					actionAccepted = DnDConstants.ACTION_MOVE;
				}
			}
			catch (Exception e) {
				traceDnD.println("ERR: could not read Transferable data: "+e.toString());
				actionAccepted = DnDConstants.ACTION_NONE;
			}
		}
		else {
			actionAccepted = DnDConstants.ACTION_NONE;
		}

		dtde.acceptDrag(actionAccepted);
	}

	public void dragExit(DropTargetEvent dte) {
		traceDnD.println("DropListener.dragExit ()");
		// The repaint erases the insert line drawn by drawInsertPoint.
		dte.getComponent().repaint();
	}

	public void dragOver(DropTargetDragEvent dtde) {
		// Marks the top edge of the hovered component, the place before which a drop inserts.
		drawInsertPoint (dtde.getComponent());
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
		traceDnD.println("DropListener.dropActionChanged ()");
		// Recomputes the accepted action as on entry.
		dragEnter(dtde);
	}

	/**
	 * The target is the entry under the drop when it is a label; otherwise it is null, which
	 * appends. Each transferable is copied or moved according to the action stored at dragEnter. A
	 * failure reading data ends the drop as unsuccessful.
	 */
	public void drop(DropTargetDropEvent dtde) {
		traceDnD.println("DropListener.drop ()");

		dtde.getComponent().repaint();

		if (actionAccepted == DnDConstants.ACTION_NONE) {
			dtde.rejectDrop();
			dtde.dropComplete(true);
		}
		
		CATletInfo target = null;
		if (dtde.getComponent() instanceof ImageLabel) {
			target = getCATletInfoFromImageLabel((ImageLabel)dtde.getComponent());
		}
		try {
			Transferable[] transferables = dtde.getTransferables();
			for (int i = 0; i < transferables.length; i++) {
				CATletInfo data = (CATletInfo) transferables[i].getTransferData(CATletInfo.catletInfoFlavor);
				if (actionAccepted == DnDConstants.ACTION_COPY) {
					addCATletInfo(data, target);
				}
				else {
					moveCATletInfo(data, target);
				}
			}
			dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
			dtde.dropComplete(true);
		}
		catch (Exception e) {
			traceDnD.println("ERR: could not read Transferable data: "+e.toString());
			dtde.dropComplete(false);
		}
	}

	/**
	 * Draws a white line along the component's top edge; it stays until a repaint, which dragExit
	 * and drop trigger.
	 */
	protected void drawInsertPoint (java.awt.Component component) {
		java.awt.Graphics g = component.getGraphics();
		java.awt.Dimension size = component.getSize();

		traceDnD.println("draw insert point :"+component.toString()+", width="+size.width+", height="+size.height);

		g.setColor(java.awt.Color.white);
		g.drawLine(0,0,size.width,0);
	}

}
}
