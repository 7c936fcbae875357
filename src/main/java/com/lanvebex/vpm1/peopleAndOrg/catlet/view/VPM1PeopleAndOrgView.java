/*
 * Builds the people-and-organisation screen: a toolbar of command buttons above a type panel that
 * holds one result panel per object type, with only the selected type's panel visible. Button
 * clicks and panel actions arrive in actionPerformed, which turns them into VPM1PeopleAndOrgEvent
 * objects; fireVPM1PeopleAndOrgEvent passes each one to the matching method of every registered
 * listener. Listeners call back into this view (setResult, updateResult, removeDeleted,
 * setAttributeList, propertyChange) to fill panels and update the display. The current type name,
 * kept in currentSelectedObj, picks the panel that every selection, delete and icon rule works on.
 * updateIcons recomputes which buttons are enabled after each change of type, selection or result.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet.view;

import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPNOServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgLanguage;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgStream;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgEvent;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Vue de la tablette complète
 * Réagit sur les actions et les diffuse à haut niveau
 */


public class VPM1PeopleAndOrgView extends Panel implements ViewInterface, ActionListener, ItemListener {

	/**
	 * Shared trace channel; every public entry point prints its name here before doing anything
	 * else.
	 */
	private static Trace POTrace = Trace.getInstance("VPM1PeopleAndOrgCATlet");

	// la liste des listeners
	private Vector queryListeners = new Vector();

	private Panel mainPanel;
	// les objets graphiques (à part ceux du volet)
	private Panel toolBarPanel = null;
	private VPM1PeopleAndOrgTypePanel pnoTypePanel = null;
	/**
	 * Maps each type name from vpmPNOServices.getPNOTypes() to its VPM1PeopleAndOrgPanel; every
	 * lookup by type name goes through this table, so a name missing from it yields a null panel.
	 */
	private Hashtable panels = new Hashtable();

	private ImageButton newPnOObjectButton = null;
	private ImageButton editPnOButton = null;
	private ImageButton deleteButton = null;
        private ImageButton grantButton = null;
	private ImageButton revokeButton = null;
	private ImageButton saveButton = null;
	private ImageButton whoamiButton = null;
	private ImageButton exitPnOButton = null;

	/**
	 * Button labels are read from the widgets language bundle when the view is created and are
	 * passed to the ImageButton constructors as their text.
	 */
	private String b_newPnOObject = VPM1PeopleAndOrgLanguage.getWidgetsString("b_newPnOObject");
	private String b_editPnO = VPM1PeopleAndOrgLanguage.getWidgetsString("b_editPnO");
	private String b_deletePnO = VPM1PeopleAndOrgLanguage.getWidgetsString("b_deletePnO");
	private String b_grantPnO = VPM1PeopleAndOrgLanguage.getWidgetsString("b_grantPnO");
	private String b_revokePnO = VPM1PeopleAndOrgLanguage.getWidgetsString("b_revokePnO");
	private String b_savePnO = VPM1PeopleAndOrgLanguage.getWidgetsString("b_savePnO");
	private String b_exitPnO = VPM1PeopleAndOrgLanguage.getWidgetsString("b_exitPnO");
	private String b_whoamiPnO = VPM1PeopleAndOrgLanguage.getWidgetsString("b_whoamiPnO");

	/**
	 * Name of the type whose panel is visible; null until setCurrentObject is first called, and
	 * until then getCurrentPanel returns null.
	 */
	private String currentSelectedObj;

	/**
	 * Table rows captured when Delete is clicked, kept until removeDeleted removes them once the
	 * listeners have carried out the deletion, then reset to null.
	 */
	private int[] _rowsToRemove = null;


	/**
	 * Construction des objets graphiques
	 */

	public VPM1PeopleAndOrgView() {
		POTrace.println("VPM1PeopleAndOrgView::VPM1PeopleAndOrgView");
		// initialisation des objets graphiques
		GridBagLayout gbl = new GridBagLayout();
		// The same constraints serve both children: REMAINDER gives each its own row, and BOTH
		// makes each fill its cell.
		GridBagConstraints gbcParams = new GridBagConstraints();
		gbcParams.fill = GridBagConstraints.BOTH;
		gbcParams.gridwidth = GridBagConstraints.REMAINDER;
		gbcParams.weightx = 1.;
		// Weight 0 for the toolbar keeps its preferred height, while the type panel added after it
		// gets weight 1 and takes the remaining vertical space.
		gbcParams.weighty = 0.;
		// Main Panel
		mainPanel = new Panel();
		mainPanel.setBackground(PortalColors.getColor("Dialog.Background"));
		mainPanel.setForeground(Color.black);
		// tool bar
		toolBarPanel = buildToolBar();
		// onglet avec un panel par type d'objet
		String[] types = vpmPNOServices.getPNOTypes();
		VPM1PeopleAndOrgPanel panel = null;

		// One panel per type, each hidden at first; setCurrentObject later shows the chosen one.
		// Registering this view as action listener routes each panel's SUBMIT and "LineSelected"
		// commands to actionPerformed.
		for(int i=0; i<types.length; i++){
			POTrace.println("création de l'onglet pour "+types[i]);
			panel = new VPM1PeopleAndOrgPanel(types[i]);
			panel.setVisible(false);
			panels.put(types[i],panel);
			panel.addActionListener(this);
		}
		// The type panel receives this view and the complete table, so it can call back into the
		// view.
		pnoTypePanel = new VPM1PeopleAndOrgTypePanel(this, panels);
		// construction du main panel
		setLayout(new BorderLayout());
		mainPanel.setLayout(gbl);
		gbl.setConstraints(toolBarPanel, gbcParams);
		gbcParams.weightx = 1.;
		gbcParams.weighty = 1.;
		gbl.setConstraints(pnoTypePanel, gbcParams);
		mainPanel.add(toolBarPanel);
		mainPanel.add(pnoTypePanel);
		add(mainPanel);
		validate();
	}

	/**
	 * Renvoie la fenêtre graphique
	 * @return Component
	 */
	public Component getGUI(){
		return this;
	}

	/**
	 * Construction de la toolbar avec ses boutons de commande
	 * @return Panel
	 */
	private Panel buildToolBar() {
		POTrace.println("VPM1PeopleAndOrgView::buildToolBar");
		Panel toolBarPanel = new Panel();
		Panel westToolBarPanel = new Panel();
		Panel eastToolBarPanel = new Panel();
		Image iconNew;
		Image iconEdit;
		Image iconDelete;
		Image iconGrant;
		Image iconRevoke;
		Image iconSave;
		Image iconWhoami;
		Image iconExit;
		toolBarPanel.setLayout(new BorderLayout());
		toolBarPanel.add(westToolBarPanel,BorderLayout.WEST);
		toolBarPanel.add(eastToolBarPanel,BorderLayout.EAST);
		FlowLayout fl = new FlowLayout();
		fl.setAlignment(FlowLayout.LEFT);
		westToolBarPanel.setLayout(fl);
		fl.setAlignment(FlowLayout.RIGHT);
		eastToolBarPanel.setLayout(fl);
		// Each image serves as both images of its button, so a button's icon does not change
		// between its two states.
		iconNew   = ImageLoader.loadImagefromClassRoot("Resources/VPM1PeopleAndOrg_new.gif");
		iconEdit = ImageLoader.loadImagefromClassRoot("Resources/VPM1PeopleAndOrg_edit.gif");
		iconDelete = ImageLoader.loadImagefromClassRoot("Resources/VPM1PeopleAndOrg_delete.gif");
		iconGrant = ImageLoader.loadImagefromClassRoot("Resources/VPM1PeopleAndOrg_grant.gif");
		iconRevoke = ImageLoader.loadImagefromClassRoot("Resources/VPM1PeopleAndOrg_revoke.gif");
		iconSave = ImageLoader.loadImagefromClassRoot("Resources/VPM1PeopleAndOrg_save.gif");
		iconWhoami = ImageLoader.loadImagefromClassRoot("Resources/VPM1PeopleAndOrg_whoami.gif");
		iconExit = ImageLoader.loadImagefromClassRoot("Resources/VPM1PeopleAndOrg_exit.gif");
		newPnOObjectButton = new ImageButton(iconNew, iconNew, b_newPnOObject);
		editPnOButton   = new ImageButton(iconEdit, iconEdit, b_editPnO);
		deleteButton = new ImageButton(iconDelete, iconDelete, b_deletePnO);
		grantButton = new ImageButton(iconGrant, iconGrant, b_grantPnO);
		revokeButton = new ImageButton(iconRevoke, iconRevoke, b_revokePnO);
		saveButton = new ImageButton(iconSave, iconSave, b_savePnO);
		whoamiButton = new ImageButton(iconWhoami, iconWhoami, b_whoamiPnO);
		exitPnOButton  = new ImageButton(iconExit, iconExit, b_exitPnO);
		// Data commands are placed in the west panel; identity and exit go to the east panel.
		westToolBarPanel.add(newPnOObjectButton);
		westToolBarPanel.add(editPnOButton);
		westToolBarPanel.add(deleteButton);
		westToolBarPanel.add(grantButton);
		westToolBarPanel.add(revokeButton);
		westToolBarPanel.add(saveButton);
		
		eastToolBarPanel.add(whoamiButton);
		eastToolBarPanel.add(exitPnOButton);
		
		newPnOObjectButton.addActionListener(this);
		editPnOButton.addActionListener(this);
		deleteButton.addActionListener(this);
		grantButton.addActionListener(this);
		revokeButton.addActionListener(this);
		saveButton.addActionListener(this);
		whoamiButton.addActionListener(this);
		exitPnOButton.addActionListener(this);
	
		String vpmLevel = vpmDataServices.getVPMLevel();
		POTrace.println("version = "+vpmLevel);
		// New is enabled only for administrators when the comparison of the server level with
		// "01.06.13" gives 0 or 1; any other result, or a non-admin user, leaves it disabled.
		int vr = versionComparator.compare(vpmLevel,"01.06.13");
		
		// création réservée aux administrateurs, à partir de la version 01.06.13
		if(vpmDataServices.isAdmin() && (vr == 1 || vr == 0))
			newPnOObjectButton.setEnabled(true);
		else
			newPnOObjectButton.setEnabled(false);

		// Save starts disabled; only propertyChange turns it on, when it receives the value "1".
		saveButton.setEnabled(false);
		return toolBarPanel;
	}


	/////////////////////////// actionEvent

	/**
	 * Réaction sur les clic des boutons
	 * Quand le bouton est associé au panel courant, on émet un QueryEvent
	 * auquel on ajoute la query
	 * On transfert à haut niveau un VPM1PeopleAndOrgEvent
	 * Les clic des autres boutons entrainent un VPM1PeopleAndOrgEvent sans query
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {
		POTrace.println("VPM1PeopleAndOrgView::actionPerformed");
		VPM1PeopleAndOrgPanel currentPanel = null;
		// Toolbar buttons are matched by identity with e.getSource(); a source matching no button
		// falls through to the panel branch at the end.
		if (e.getSource() == newPnOObjectButton) {
			fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this,VPM1PeopleAndOrgEvent.NEW));
		} else if  (e.getSource() == exitPnOButton) {
			fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this,VPM1PeopleAndOrgEvent.EXIT));
		} else if  (e.getSource() == editPnOButton) {
			fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this,VPM1PeopleAndOrgEvent.EDIT));
		} else if  (e.getSource() == deleteButton) {
			// Delete works on the current panel's selection. The selected rows are stored before
			// any event is sent, so removeDeleted can drop them afterwards.
			String ids[] = null;
			currentPanel = getCurrentPanel();
			ids = currentPanel.getSelectedUUIDs();
			_rowsToRemove = currentPanel.getSelectedLines();
			if(ids != null) {
				// Deleting several objects at once is accepted only for the datagroup and
				// privilege types. For example, selecting 3 profiles shows "Only one object can be
				// deleted at a time" and sends no event; a null id array does nothing at all.
				if(ids.length>1) {
					if((currentSelectedObj.compareTo(vpmTypeServices.datagroup_type) == 0)||
							(currentSelectedObj.compareTo(vpmTypeServices.privilege_type)) == 0) {
						fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this,VPM1PeopleAndOrgEvent.DELETE,ids));
					} else {
						displayMessage("Only one object can be deleted at a time");
					}
				} else if(ids.length==1) {
					fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this,VPM1PeopleAndOrgEvent.DELETE,ids));
				} else if(ids.length == 0) {
					displayMessage("You must select an object");
				}
			}
		} else if  (e.getSource() == grantButton) {
			// Grant and Revoke send every selected id without checking the count; updateIcons
			// enables these buttons only for the privilege type.
			String ids[] = null;
			currentPanel = getCurrentPanel();
			ids = currentPanel.getSelectedUUIDs();
			if(ids != null) {
				fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this,VPM1PeopleAndOrgEvent.GRANT,ids));
			}
		} else if  (e.getSource() == revokeButton) {
			String ids[] = null;
			currentPanel = getCurrentPanel();
			ids = currentPanel.getSelectedUUIDs();
			if(ids != null) {
				fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this,VPM1PeopleAndOrgEvent.REVOKE,ids));
			}
		} else if  (e.getSource() == saveButton) {
			fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this,VPM1PeopleAndOrgEvent.SAVE));
		}  else if  (e.getSource() == whoamiButton) {
			fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this,VPM1PeopleAndOrgEvent.WHOAMI));
		} else {
			// Panel actions count only when they come from the visible panel. SUBMIT sends a QUERY
			// event with the current type, the panel's query data and the fixed values shown, and
			// sends nothing if getQueryData returns null.
			if (e.getSource() == getCurrentPanel()) {
				currentPanel = getCurrentPanel();
				if (e.getActionCommand().equals(currentPanel.SUBMIT)) {
					VPM1PeopleAndOrgStream stream = null;
					String object = getCurrentObject();
					stream = currentPanel.getQueryData();
					if (stream != null) {
						fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this,
										      VPM1PeopleAndOrgEvent.QUERY,
										      object,
										      vpmQueryServices.STATIC_VPM1,
										      stream,
										      1,
										      20));
					}
				} else {
					String ss = e.getActionCommand();
					// A line selection in the visible panel only refreshes the enabled buttons; no
					// event reaches the listeners.
					if(ss.equals("LineSelected")) {
						String object = getCurrentObject();
						updateIcons(object);
					}
				}
			} else{ // dans ce cas le composant n'était pas un des actifs
				// Any other source, such as a hidden type panel, raises ENVIRONMENT_SELECTED.
				fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this, VPM1PeopleAndOrgEvent.ENVIRONMENT_SELECTED));
			}
		}
	}

	/**
	 * Only traces the call; this view reacts to no item state change.
	 */
	public void itemStateChanged(ItemEvent e) {
		POTrace.println("VPM1PeopleAndOrgView::itemStateChanged");
	}

	/////////////////////////////////
	//       Listeners
	////////////////////////////////


	public void addVPM1PeopleAndOrgListener(VPM1PeopleAndOrgListener l) {
		// Adding a listener that is already present is ignored, so no listener receives an event
		// twice.
		if(!queryListeners.contains(l))
			queryListeners.addElement(l);
	}

	/**
	 * remove the listener from the listener list
	 * @param l VPM1PeopleAndOrgListener
	 */
	public void removeVPM1PeopleAndOrgListener(VPM1PeopleAndOrgListener l) {
		queryListeners.removeElement(l);
	}
	

	/**
	 * Sends the event to the listener method named by its type. Types with no case here, such as
	 * ENVIRONMENT_SELECTED, reach no listener.
	 */
	public void fireVPM1PeopleAndOrgEvent(VPM1PeopleAndOrgEvent evt) {

		POTrace.println("VPM1PeopleAndOrgView::fireVPM1PeopleAndOrgEvent");

		int i = 0;
		// The clone taken before the loop fixes the set of receivers for this event, even if a
		// listener changes the registrations during dispatch.
		Vector listeners = (Vector)queryListeners.clone();
		
		POTrace.println("event type = "+evt.getType());
		POTrace.println("event env = "+evt.getEnvironment());

		// The wait cursor is shown before dispatch. Any Throwable from a listener is printed and
		// stops delivery to the listeners after it, but the cursor is still hidden once the try
		// block ends.
		try{
			// attente système
			CommonSupport.showWaitingCursor();

			switch(evt.getType())
			{
			case VPM1PeopleAndOrgEvent.OBJECT_SELECTED :
				// OBJECT_SELECTED with a null object is not delivered.
				if (evt.getObject() != null)
					for(;i<listeners.size(); i++)
						((VPM1PeopleAndOrgListener)listeners.elementAt(i)).changeObject(evt.getObject());
				break;
			case VPM1PeopleAndOrgEvent.DELETE :
				for(;i<listeners.size(); i++)
					((VPM1PeopleAndOrgListener)listeners.elementAt(i)).deleteVPM1PeopleAndOrg(evt);
				break;
			case VPM1PeopleAndOrgEvent.GRANT :
				for(;i<listeners.size(); i++)
					((VPM1PeopleAndOrgListener)listeners.elementAt(i)).grantVPM1PeopleAndOrg(evt);
				break;
			case VPM1PeopleAndOrgEvent.REVOKE :
				for(;i<listeners.size(); i++)
					((VPM1PeopleAndOrgListener)listeners.elementAt(i)).revokeVPM1PeopleAndOrg(evt);
				break;
			case VPM1PeopleAndOrgEvent.EDIT :
				for(;i<listeners.size(); i++)
					((VPM1PeopleAndOrgListener)listeners.elementAt(i)).editVPM1PeopleAndOrg();
				break;
			case VPM1PeopleAndOrgEvent.SAVE :
				for(;i<listeners.size(); i++)
					((VPM1PeopleAndOrgListener)listeners.elementAt(i)).saveVPM1PeopleAndOrg();
				break;
			case VPM1PeopleAndOrgEvent.NEW :
				for(;i<listeners.size(); i++)
					((VPM1PeopleAndOrgListener)listeners.elementAt(i)).newPnOObjectVPM1PeopleAndOrg();
				break;
			case VPM1PeopleAndOrgEvent.WHOAMI :
				for(;i<listeners.size(); i++)
					((VPM1PeopleAndOrgListener)listeners.elementAt(i)).whoamiVPM1PeopleAndOrg();
				break;
			case VPM1PeopleAndOrgEvent.EXIT :
				for(;i<listeners.size(); i++)
					((VPM1PeopleAndOrgListener)listeners.elementAt(i)).closeVPM1PeopleAndOrg();
				break;
			case VPM1PeopleAndOrgEvent.QUERY :
				for(;i<listeners.size(); i++)
					((VPM1PeopleAndOrgListener)listeners.elementAt(i)).submitQueryVPM1PeopleAndOrg(evt);
				break;
			case VPM1PeopleAndOrgEvent.MODIFIED:
				for(;i<listeners.size(); i++)
					((VPM1PeopleAndOrgListener)listeners.elementAt(i)).setModified();
				break;
			}
		}	catch (Throwable err){
			err.printStackTrace();
		}

		// fin attente système
		CommonSupport.hideWaitingCursor();

	}

	/**
	 * Returns true when the result's error code is 0. Otherwise it sends the result's long message
	 * with level 1 and returns false, so callers can stop processing on false.
	 */
	public boolean displayError(VPM1QueryResult result){
		POTrace.println("VPM1PeopleAndOrgView::displayError");
		if (result.getError() != 0){
			// Sending error message
			CommonSupport.sendNonAckMessage(1, result.getLongMessage());
			return false;
		}
		return true;
	}

	public void displayMessage(String message){
		POTrace.println("VPM1PeopleAndOrgView::displayMessage");
		// Level 2 is used for user information messages, while errors in displayError and
		// setCurrentObject use level 1.
		CommonSupport.sendNonAckMessage(2, message);
	}

	/**
	 * Enables Save only when the new value is the string "1"; any other string disables it. The
	 * value is cast to String, so any other kind of value throws a ClassCastException.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		if(((String)e.getNewValue()).equals("1"))
			saveButton.setEnabled(true);
		else
			saveButton.setEnabled(false);
	}

	/////////////////////////// // Objects state //

	public String getCurrentObject() {
		return currentSelectedObj;
	}

	/**
	 * Switching type hides the previous panel, shows the panel for the new name, refreshes the
	 * buttons, and then sends OBJECT_SELECTED so listeners reload data for the new type. A null
	 * name leaves the display as it is and sends the "no object found" message instead.
	 */
	public void setCurrentObject(String object) {
		POTrace.println("VPM1PeopleAndOrgView::setCurrentObject "+object);


		if((object != null) && (object != currentSelectedObj)) {
			VPM1PeopleAndOrgPanel currentPanel = null;
			if(currentSelectedObj!=null) {
				currentPanel = getCurrentPanel();
				currentPanel.setVisible(false);
			}
			
			// The name must be a key of panels; getPNOTypes supplied those keys in the
			// constructor.
			VPM1PeopleAndOrgPanel targetPanel = (VPM1PeopleAndOrgPanel)panels.get(object);
			targetPanel.setVisible(true);
			currentSelectedObj = object;
			updateIcons(object);
			// déclenchement du rafraichissement
			fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this, VPM1PeopleAndOrgEvent.OBJECT_SELECTED, currentSelectedObj));
		} else if (object == null) {
			// affichage d'un message d'erreur
			CommonSupport.sendNonAckMessage(1, VPM1PeopleAndOrgLanguage.getMessagesString("msg_NoObjFound"));
		}
	}

	/**
	 * Recomputes the enable state of grant, revoke, delete and edit from the user's admin flag,
	 * the type and the selection count; New and Save are set elsewhere.
	 */
	public void updateIcons(String object) {
		POTrace.println("VPM1PeopleAndOrgView::updateIcons");
		VPM1PeopleAndOrgPanel currentPanel = getCurrentPanel();
		
		// When the visible panel holds no results, the four data buttons are disabled whatever the
		// type or user.
		if(currentPanel!=null && currentPanel.getCountResult() == 0){
			grantButton.setEnabled(false);
			revokeButton.setEnabled(false);
			deleteButton.setEnabled(false);
			editPnOButton.setEnabled(false);
		}
		else
		if(vpmDataServices.isAdmin()) {
			// Admin on privileges: any selection enables grant, revoke and delete, while edit
			// always stays disabled.
			if (object.compareTo(vpmTypeServices.privilege_type) == 0) {
				if (getNbSelection(object) > 0) {
					grantButton.setEnabled(true);
					revokeButton.setEnabled(true);
					editPnOButton.setEnabled(false);
					deleteButton.setEnabled(true);
				} else {
					grantButton.setEnabled(false);
					revokeButton.setEnabled(false);
					deleteButton.setEnabled(false);
				}
				editPnOButton.setEnabled(false);
			} else if (object.compareTo(vpmTypeServices.datagroup_type) == 0) {
				// Admin on datagroups: delete follows any selection, and edit only an exact single
				// selection. For example, 2 rows selected enables delete and disables edit; grant
				// and revoke are always off.
				int nb = getNbSelection(object);
				if (nb>0) {
					deleteButton.setEnabled(true);
					if (nb == 1)
						editPnOButton.setEnabled(true);
					else
						editPnOButton.setEnabled(false);
				} else {
					deleteButton.setEnabled(false);
					editPnOButton.setEnabled(false);
				}
				grantButton.setEnabled(false);
				revokeButton.setEnabled(false);
			} else {
				// Activation selon selection
				if (getNbSelection(object) > 0) {
					grantButton.setEnabled(false);
					revokeButton.setEnabled(false);
					if (object.equals(vpmTypeServices.profile_type)) {
						editPnOButton.setEnabled(false);
					} else {
						editPnOButton.setEnabled(true);
					}
					deleteButton.setEnabled(true);
				} else

				{
					grantButton.setEnabled(false);
					revokeButton.setEnabled(false);
					deleteButton.setEnabled(false);
					editPnOButton.setEnabled(false);
				}
			}
		} else {
			// Non-admin users can never grant, revoke or delete; edit follows whether any row is
			// selected.
			grantButton.setEnabled(false);
			revokeButton.setEnabled(false);
			deleteButton.setEnabled(false);

			if(getNbSelection(object)>0)
				editPnOButton.setEnabled(true);
			else
				editPnOButton.setEnabled(false);
		}
	}
	

	/**
	 * Définit le résultat d'une recherche
	 * @param r VPM1QueryResult
	 * @param object String
	 */
	public void setResult(VPM1QueryResult r, String object){
		POTrace.println("VPM1PeopleAndOrgView::setResult");
		// The result goes to the panel named by object, or the current one if object is null. The
		// buttons are then recomputed for the visible type, which may differ from object.
		getPanel(object).setResult(r);
		updateIcons(getCurrentObject());
	}

	/**
	 * Ajoute un résultat à un résultat existant
	 * @param r VPM1QueryResult
	 * @param object String
	 */
	public void addResult(VPM1QueryResult r, String object){
		POTrace.println("VPM1PeopleAndOrgView::addResult");
		// Appends to the panel's existing result and leaves the enabled buttons as they are.
		getPanel(object).addResult(r);

	}

	/**
	 * Met à jour un objet dans le panel associé au type
	 * @param r VPM1QueryResult
	 * @param object String
	 * @param row int
	 */
	public void updateResult(VPM1QueryResult r, String object, int row){
		POTrace.println("VPM1PeopleAndOrgView::updateResult");
		getPanel(object).updateResult(r,row);
	}
	

	/**
	 * Removes at most _nbLines of the rows stored by the last Delete click, going from the end of
	 * the array back to its start. With rows [2,5,7] and _nbLines 2, row 5 is removed and then row
	 * 2. If the rows are in ascending order, removing later rows first keeps the earlier indexes
	 * pointing at the right rows.
	 */
	public void removeDeleted(int _nbLines) {
		POTrace.println("VPM1PeopleAndOrgView::removeDeleted");
		if (_rowsToRemove != null) {
			int _nbRow = _rowsToRemove.length;
			if (_rowsToRemove.length > _nbLines)
				_nbRow = _nbLines;
			int index;
			VPM1PeopleAndOrgPanel currentPanel = getCurrentPanel();

			for (int i = _nbRow; i > 0; i--) {
				index = _rowsToRemove[i - 1];
				POTrace.println(" - index to remove = " + index);
				currentPanel.removeRow(index);
			}
			// Clearing the stored rows means a second call does nothing until Delete is clicked
			// again.
			_rowsToRemove = null;
			updateIcons(getCurrentObject());

		}
	}

	/**
	 * Affect toutes les valuers d'une liste sur une ligne de la table
	 * @param attributesNames String[]
	 * @param attributesValues String[]
	 */
	public void setAttributeList(String[] attributesNames, String[] attributesValues){
		POTrace.println("VPM1PeopleAndOrgView::setAttributeList");
		getCurrentPanel().setAttributeList(attributesNames, attributesValues);
	}
	
	/**
	 * Permet d'inverser la valeur du grant d'un privilège
	 * @param state boolean
	 */
	public void switchGrantValue(boolean state){
		POTrace.println("VPM1PeopleAndOrgView::switchGrantValue");
		// Acts only while privileges are displayed; for any other type the call does nothing.
		if(getCurrentObject().equals(vpmTypeServices.privilege_type))
			getCurrentPanel().switchGrantValue(state);
		}

	/**
	 * Retourne les identifiants sélectionnés de l'objet demandé
	 * @return String[]
	 */
	public String[] getSelectionIds(String object){
		POTrace.println("VPM1PeopleAndOrgView::getSelectionIds");
		return ((VPM1PeopleAndOrgPanel)panels.get(object)).getSelectionIds();
	}
	/**
	 * Retourne les lignes sélectionnées
	 * @return int[]
	 */
	public int[] getSelectedLines(String object){
		POTrace.println("VPM1PeopleAndOrgView::getSelectedLines");
		return ((VPM1PeopleAndOrgPanel)panels.get(object)).getSelectedLines();
	}
		

	/**
	 * Retourne le nombre d'objets sélectionnés
	 * @return int
	 */
	public int getNbSelection(String object){
		// Counts the selected lines of the named type's panel, treating a null array as 0.
		// updateIcons uses this count to choose the button states.
		POTrace.println("VPM1PeopleAndOrgView::getNbSelection");
		int s[] = ((VPM1PeopleAndOrgPanel)panels.get(object)).getSelectedLines();
		if (s != null){
			return s.length;
		} else {
			return 0;
		}
	}

	/**
	 * Retourne les UUID des objets sélectionnés
	 * @return String[]
	 */
	public String[] getSelectedUUIDs(String object){
		POTrace.println("VPM1PeopleAndOrgView::getSelectedUUIDs");
		return ((VPM1PeopleAndOrgPanel)panels.get(object)).getSelectedUUIDs();
	}
	
	/**
	 * Retourne un Id
	 * @param targetType String
	 * @param info Vector
	 * @return String
	 */
        public String getId(String targetType, Vector info){
		POTrace.println("VPM1PeopleAndOrgView::getId");
		return ((VPM1PeopleAndOrgPanel)panels.get(targetType)).getId(info);
	}
	
	/**
	 * A null type falls back to the current type. Null is returned when neither is set or the name
	 * has no panel.
	 */
	public VPM1PeopleAndOrgPanel getPanel(String type){
		String object = type;
		if (object == null)
			object = getCurrentObject();
		if(object != null && panels != null)
			return (VPM1PeopleAndOrgPanel)panels.get(object);
		else
			return null;
	}
	
	public VPM1PeopleAndOrgPanel getCurrentPanel(){
		return getPanel(getCurrentObject());
	}

	/**
	 * Lève un événement indiquant que la donnée a été modifiée
	 */
	public void setModified(){
		// Sends MODIFIED, which calls setModified on each listener.
		fireVPM1PeopleAndOrgEvent(new VPM1PeopleAndOrgEvent(this,VPM1PeopleAndOrgEvent.MODIFIED));
	}	
}
