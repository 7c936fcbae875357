package com.lanvebex.vpm1.peopleAndOrg.catlet;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1Entity;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPNOServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.vpm1.peopleAndOrg.catlet.model.VPM1PeopleAndOrgModel;
import com.lanvebex.vpm1.peopleAndOrg.catlet.view.VPM1PeopleAndOrgChoiceDialog;
import com.lanvebex.vpm1.peopleAndOrg.catlet.view.VPM1PeopleAndOrgClusterEditor;
import com.lanvebex.vpm1.peopleAndOrg.catlet.view.VPM1PeopleAndOrgDatagroupType;
import com.lanvebex.vpm1.peopleAndOrg.catlet.view.VPM1PeopleAndOrgObjectEditor;
import com.lanvebex.vpm1.peopleAndOrg.catlet.view.VPM1PeopleAndOrgPrivilegeType;
import com.lanvebex.vpm1.peopleAndOrg.catlet.view.VPM1PeopleAndOrgProcessType;
import com.lanvebex.vpm1.peopleAndOrg.catlet.view.VPM1PeopleAndOrgView;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgEvent;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgListener;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

public class VPM1PeopleAndOrgCATlet extends CATlet implements VPM1PeopleAndOrgListener, PortalURLHandler {

	private static Trace POTrace = Trace.getInstance("VPM1PeopleAndOrgCATlet");
	private String _param_driver_id = null;
	private String _param_objectName = null;

	private String _param_encodedStream = null;

	/**
	 * This is static, so every instance of the CATlet shares it.
	 */
	public static String _current_type = null;

	private String msg_Select = VPM1PeopleAndOrgLanguage.getMessagesString("msg_Select");
	private String msg_InUse = VPM1PeopleAndOrgLanguage.getMessagesString("msg_InUse");
	private String msg_DeleteTitle = VPM1PeopleAndOrgLanguage.getMessagesString("msg_DeleteTitle");
	private String msg_InvalidServer = VPM1PeopleAndOrgLanguage.getMessagesString("msg_InvalidServer");
	private String msg_DeleteObject = VPM1PeopleAndOrgLanguage.getMessagesString("msg_Delete");
	private String msg_DeleteMultiObject = VPM1PeopleAndOrgLanguage.getMessagesString("msg_DeleteMS");
	private String msg_DeleteOK = VPM1PeopleAndOrgLanguage.getMessagesString("msg_DeleteOK");
	private String msg_DeleteError = VPM1PeopleAndOrgLanguage.getMessagesString("msg_DeleteError");
	private String msg_SaveOK = VPM1PeopleAndOrgLanguage.getMessagesString("msg_SaveOK");
	private String b_Yes = VPM1PeopleAndOrgLanguage.getWidgetsString("b_Yes");
	private String b_No = VPM1PeopleAndOrgLanguage.getWidgetsString("b_No");

	/**
	 * Constructor.
	 */
	public VPM1PeopleAndOrgCATlet() {
		super();
		POTrace.println("VPM1PeopleAndOrgCATlet::VPM1PeopleAndOrgCATlet");
	}

	/**
	 * Method called by CAT@web to activate CAT@let.
	 * Create CAT@let model and CAT@let view then
	 * adds PnO listener to the view.
	 */
	public void start() {
		POTrace.println("VPM1PeopleAndOrgCATlet::start");

		// Everything in this class reaches the single model and view through index 0, so both
		// arrays must keep exactly one element.
		models = new Model[1];

		models[0] = new VPM1PeopleAndOrgModel();

		((VPM1PeopleAndOrgModel) models[0]).initializeModel(_param_driver_id);

		((VPM1PeopleAndOrgModel) models[0]).getQueriableObjectList(vpmQueryServices.STATIC_VPM1);

		views = new ViewInterface[1];

		views[0] = new VPM1PeopleAndOrgView();

		((VPM1PeopleAndOrgView) views[0]).addVPM1PeopleAndOrgListener(this);

		// The view has to be registered before any model change, or it misses property updates.
		models[0].addPropertyChangeListener(views[0]);

		add(views[0].getGUI());

		((VPM1PeopleAndOrgView) views[0]).setCurrentObject(vpmTypeServices.org_type);

		// The server check runs after the GUI is built. When PnO is not supported, the user is
		// told and the CATlet closes itself.
		if (!vpmSettingsServices.isPNOSupported()) {
			CommonSupport.sendNonAckMessage(1, msg_InvalidServer);
			// Close the PnO CATlet
			closeVPM1PeopleAndOrg();
		}

	}

	/**
	 * Method called by CAT@web to stop CAT@let.
	 */
	public void stop() {
		POTrace.println("VPM1PeopleAndOrgCATlet::stop");
	}

	/**
	 * Method called by CAT@web before 
	 * destroying CAT@let because of close. 
	 * Clears model and removes view listener.
	 */
	public void cleanup() {
		POTrace.println("VPM1PeopleAndOrgCATlet::cleanup");

		((VPM1PeopleAndOrgModel) models[0]).clearModel();

		((VPM1PeopleAndOrgView) views[0]).removeVPM1PeopleAndOrgListener(this);

	}

	/**
	 * Method called by CAT@web to activate CAT@let.
	 */
	public void activate() {
		POTrace.println("VPM1PeopleAndOrgCATlet::activate");
	}

	/**
	 * Method called by CAT@web to de-activate CAT@let.
	 */
	public void deactivate() {
		POTrace.println("VPM1PeopleAndOrgCATlet::deactivate");
	}

	/**
	 * Get method for model of CAT@let.
	 *
	 * @return the model.
	 */
	public Model getModel() {
		POTrace.println("VPM1PeopleAndOrgCATlet::getModel");
		return models[0];
	} // end getModel()

	/**
	 * Get method for view of CAT@let.
	 *
	 * @return the view.
	 */
	public ViewInterface getView() {
		POTrace.println("VPM1PeopleAndOrgCATlet::getView");
		return views[0];
	} // end getView()

	/**
	 * New PnO object. Opens the creation dialog
	 * matching the current PnO type.
	 */
	public void newPnOObjectVPM1PeopleAndOrg() {
		POTrace.println("VPM1PeopleAndOrgCATlet::newPnOObjectVPM1PeopleAndOrg");

		String object_name = ((VPM1PeopleAndOrgView) getView()).getCurrentObject();

		POTrace.println(object_name);

		boolean bClusterMode = vpmPNOServices.getClusterMode();

		// The type strings are compared by reference here, while other methods use equals. A type
		// only matches when the view hands back the same String instance that vpmTypeServices
		// holds; otherwise the generic object editor opens.
		if (object_name == vpmTypeServices.process_type) {
			VPM1PeopleAndOrgProcessType editor = new VPM1PeopleAndOrgProcessType(CommonSupport.getMainFrame());
			editor.addVPM1PeopleAndOrgListener(this);
		} else if (object_name == vpmTypeServices.privilege_type) {
			VPM1PeopleAndOrgPrivilegeType editor = new VPM1PeopleAndOrgPrivilegeType(CommonSupport.getMainFrame());
			editor.addVPM1PeopleAndOrgListener(this);
		} else if (object_name == vpmTypeServices.datagroup_type && bClusterMode) {
			VPM1PeopleAndOrgDatagroupType editor = new VPM1PeopleAndOrgDatagroupType(CommonSupport.getMainFrame());
			editor.addVPM1PeopleAndOrgListener(this);
		} else {
			VPM1PeopleAndOrgObjectEditor editor = new VPM1PeopleAndOrgObjectEditor(CommonSupport.getMainFrame(), object_name, null);
			editor.addVPM1PeopleAndOrgListener(this);
		}
	} // end newPnOObjectVPM1PeopleAndOrg()

	/**
	 * Create new object. This method is called when
	 * from Edition Dialog the save button is hit.
	 *
	 * @param h_attributes Hashtable of attributes from user input
	 */
	public void createNewObject(Hashtable h_attributes) {
		POTrace.println("VPM1PeopleAndOrgCATlet::createNewObject");

		String po_type = (String) h_attributes.get("POtype");
		VPM1QueryResult result = ((VPM1PeopleAndOrgModel) models[0]).createNewObject(h_attributes, po_type, "Static_VPM1");

		// An error code of 0 means success. Any other code with a non-null result shows the
		// result's long message. A null result is silently ignored.
		if (result != null && result.getError() == 0) {
			// if a part has been returned
			if (result.getPart() != null) {
				VPM1PeopleAndOrgView tree = (VPM1PeopleAndOrgView) getView();
				tree.setModified();
				tree.addResult(result, po_type);
			} // end part ?
			else
				POTrace.println("no part on the result");
		}  // end error

		else if (result != null) {
			((VPM1PeopleAndOrgView) views[0]).displayMessage(result.getLongMessage());
			POTrace.println(result.getLongMessage());
		} // end else if result
	} // end createNewObject(h_attributes)

	/**
	 * Update object. This method is called when
	 * from Edition Dialog the ok button is hit.
	 *
	 * @param h_attributes Hashtable of attributes from user input
	 */
	public void updateObject(Hashtable h_attributes) {
		POTrace.println("VPM1PeopleAndOrgCATlet::updateObject");

		String po_type = (String) h_attributes.get("POtype");

		VPM1QueryResult result = ((VPM1PeopleAndOrgModel) models[0]).updateObject(h_attributes, po_type, "Static_VPM1");

		if (result != null && result.getError() == 0) {
			// if a part has been returned
			if (result.getPart() != null) {
				VPM1PeopleAndOrgView tree = (VPM1PeopleAndOrgView) getView();
				// If the updated obect is not a node then set modified field
				if (!po_type.equals(vpmTypeServices.site_type) && !po_type.equals(vpmTypeServices.org_type) && !po_type.equals(vpmTypeServices.role_type) && !po_type.equals(vpmTypeServices.person_type))
					tree.setModified();

				// The "row" attribute must hold a decimal string, or this throws
				// NumberFormatException.
				Integer iRow = new Integer((String) h_attributes.get("row"));
				tree.updateResult(result, po_type, iRow);
			} else
				POTrace.println("no part on the result");
		}  // end error

		else if (result != null) {
			((VPM1PeopleAndOrgView) views[0]).displayMessage(result.getLongMessage());
			POTrace.println(result.getLongMessage());
		}
	} // end updateObject(h_attributes)

	/**
	 * Close page. Closes this CATlet.
	 */
	public void closeVPM1PeopleAndOrg() {
		POTrace.println("VPM1PeopleAndOrgCATlet::closeVPM1PeopleAndOrg");
		CommonSupport.closeCATlet(this);
	} // end closeVPM1PeopleAndOrg()

	/**
	 * Edit selected object. This method is called when
	 * from View or tree an edit action occurs for
	 * PnO object.
	 */
	public void editVPM1PeopleAndOrg() {
		POTrace.println("VPM1PeopleAndOrgCATlet::editVPM1PeopleAndOrg");

		// Contains the POtype
		String object_name = ((VPM1PeopleAndOrgView) getView()).getCurrentObject();
		String application_cluster = null;
		String groupType = null;

		// uuid
		String uuid = getSelectedUUIDs(object_name)[0];

		// selected row
		int i_Row = getSelectedLines(object_name)[0];

		// A null uuid means nothing is selected, and the user is asked to select an object of the
		// current type.
		if (uuid != null) {
			if (object_name.equals(vpmTypeServices.process_type)) {
				Vector vValue = vpmPNOServices.getValues(uuid, object_name, new String[]{"application"}, new String[]{"0"});
				if (vValue != null && vValue.size() == 1)
					application_cluster = (String) vValue.elementAt(0);
			} else if (object_name.equals(vpmTypeServices.datagroup_type)) {
				String wsOption[] = {"0"};
				Vector vValue = vpmPNOServices.getValues(uuid, object_name, new String[]{"group_type"}, wsOption);
				if (vValue != null && vValue.size() == 1)
					groupType = (String) vValue.elementAt(0);
			}

			// Cas d'un application cluster
			if (object_name.equals(vpmTypeServices.datagroup_type) && groupType != null && groupType.equals(vpmTypeServices.ApplicationCluster)) {
				VPM1PeopleAndOrgClusterEditor editor = new VPM1PeopleAndOrgClusterEditor(CommonSupport.getMainFrame(), object_name, groupType);
				editor.setObject(uuid, i_Row);
				editor.addVPM1PeopleAndOrgListener(this);
			}
			// Autres objets éditables
			else if (!object_name.equals(vpmTypeServices.datagroup_type) && !object_name.equals(vpmTypeServices.privilege_type) && !object_name.equals(vpmTypeServices.profile_type)) {
				VPM1PeopleAndOrgObjectEditor editor = new VPM1PeopleAndOrgObjectEditor(CommonSupport.getMainFrame(), object_name, application_cluster);
				editor.setObject(uuid, i_Row);
				editor.addVPM1PeopleAndOrgListener(this);
			}
		} // end if uuid exists
		else {
			Object[] array = {object_name};
			String messageText = new String(MessageFormat.format(msg_Select, array));
			((VPM1PeopleAndOrgView) views[0]).displayMessage(messageText);
		} // end else object

	} // end editVPM1PeopleAndOrg()


	/**
	 * Delete selected object. This method is called when
	 * from View or tree a delete action occurs for
	 * PnO object.
	 */
	public void deleteVPM1PeopleAndOrg(VPM1PeopleAndOrgEvent event) {
		POTrace.println("VPM1PeopleAndOrgCATlet::deleteVPM1PeopleAndOrg");

		VPM1QueryResult queryResult = null;

		String object_name = ((VPM1PeopleAndOrgView) views[0]).getCurrentObject();

		String text_message = "";
		// With more than one selection the plural wording is used; with zero or one, the singular.
		if (getNbSelection(object_name) > 1) {
			text_message = msg_DeleteMultiObject;
		} else {
			text_message = msg_DeleteObject;
		}

		VPM1PeopleAndOrgChoiceDialog dialog = new VPM1PeopleAndOrgChoiceDialog(CommonSupport.getMainFrame(), msg_DeleteTitle, text_message, b_Yes, b_No);
		dialog.setVisible(true);
		// Nothing is deleted unless the user confirms. The dialog must block until closed so that
		// choice is set when it is read.
		if (!dialog.choice) return;

		queryResult = ((VPM1PeopleAndOrgModel) models[0]).executeDelete(event.getObjects(), object_name);

		if (queryResult != null) {

			int i_NbRecordsInDb = queryResult.getNbRecordsInDb();
			VPM1PeopleAndOrgView vw = (VPM1PeopleAndOrgView) getView();
			POTrace.println(" nb deleted objects: " + i_NbRecordsInDb);

			// Full success and partial deletion both take the counted records out of the view. A
			// partial deletion shows msg_DeleteError; if nothing was deleted, the server's long
			// message is shown.
			if (queryResult.getError() == 0) {
				vw.removeDeleted(i_NbRecordsInDb);
				((VPM1PeopleAndOrgView) views[0]).displayMessage(msg_DeleteOK);
			} else if (i_NbRecordsInDb != 0) {
				vw.removeDeleted(i_NbRecordsInDb);
				((VPM1PeopleAndOrgView) views[0]).displayMessage(msg_DeleteError);
			} // end if some objects are delete
			else {
				((VPM1PeopleAndOrgView) views[0]).displayMessage(queryResult.getLongMessage());
			} // endelse no objects are delete

		} // end query result !=null
	} // end deleteVPM1PeopleAndOrg()

	/**
	 * Grant Privileges action. This method is called when
	 * from View a Grant action occurs for PnO Privileges RA.
	 */
	public void grantVPM1PeopleAndOrg(VPM1PeopleAndOrgEvent event) {
		POTrace.println("VPM1PeopleAndOrgCATlet::grantVPM1PeopleAndOrg");

		String object_name = ((VPM1PeopleAndOrgView) views[0]).getCurrentObject();


		if (object_name.equals(vpmTypeServices.privilege_type)) {
			VPM1QueryResult result = ((VPM1PeopleAndOrgModel) models[0]).executeGrant(event.getObjects(), true);

			// Unlike delete, this has no null check on the result, so a null result from
			// executeGrant throws here.
			if (result.getError() == 0) {
				((VPM1PeopleAndOrgView) views[0]).switchGrantValue(true);
				((VPM1PeopleAndOrgView) views[0]).displayMessage(result.getLongMessage());
			} else {
				POTrace.println("   " + result.getLongMessage());
				POTrace.println("   " + result.getShortMessage());
				((VPM1PeopleAndOrgView) views[0]).displayMessage(result.getLongMessage());
			}
		} // end if privilege
	} // end grantVPM1PeopleAndOrg()

	/**
	 * Revoke Privileges action. This method is called when
	 * from View a Revoke action occurs for PnO Privileges RA.
	 */
	public void revokeVPM1PeopleAndOrg(VPM1PeopleAndOrgEvent event) {
		POTrace.println("VPM1PeopleAndOrgCATlet::revokeVPM1PeopleAndOrg");

		String object_name = ((VPM1PeopleAndOrgView) views[0]).getCurrentObject();

		if (object_name.equals(vpmTypeServices.privilege_type)) {
			VPM1QueryResult result = ((VPM1PeopleAndOrgModel) models[0]).executeGrant(event.getObjects(), false);

			// On success the grant flag of the selected rows is cleared. On failure the full
			// result is shown through displayError.
			if (result.getError() == 0) {
				((VPM1PeopleAndOrgView) views[0]).switchGrantValue(false);
				((VPM1PeopleAndOrgView) views[0]).displayMessage(result.getLongMessage());
			} else
				((VPM1PeopleAndOrgView) views[0]).displayError(result);
		} // end if privilege
	} // end revokeVPM1PeopleAndOrg()

	/**
	 * Save PnO data.
	 */
	public void saveVPM1PeopleAndOrg() {
		POTrace.println("VPM1PeopleAndOrgCATlet::saveVPM1PeopleAndOrg");

		int i_Saved = ((VPM1PeopleAndOrgModel) models[0]).save(getDriverID());

		// Only a return value of 1 counts as saved. Any other value shows nothing.
		if (i_Saved == 1) {
			((VPM1PeopleAndOrgView) views[0]).displayMessage(msg_SaveOK);
		}
	} // end saveVPM1PeopleAndOrg()

	/**
	 * Who am I.
	 */
	public void whoamiVPM1PeopleAndOrg() {
		POTrace.println("VPM1PeopleAndOrgCATlet::whoamiVPM1PeopleAndOrg");
		// display the WhoAmI message
		((VPM1PeopleAndOrgView) views[0]).displayMessage(((VPM1PeopleAndOrgModel) models[0]).getWhoAmIMessage());
	} // end whoamiVPM1PeopleAndOrg()

	/**
	 * Query. This method is called when
	 * from View a query  occurs for
	 * a specified object.
	 *
	 * @param event query event
	 */
	public void submitQueryVPM1PeopleAndOrg(VPM1PeopleAndOrgEvent event) {
		POTrace.println("VPM1PeopleAndOrgCATlet::submitQueryVPM1PeopleAndOrg");

		VPM1QueryResult result;

		Object[] tabMessage_Args = null;

		String object_name = event.getObject();

		// Only the eight PnO types are queried. Any other name gets the msg_InUse message with the
		// name filled in.
		if (object_name.equals(vpmTypeServices.site_type) || object_name.equals(vpmTypeServices.org_type) || object_name.equals(vpmTypeServices.role_type) || object_name.equals(vpmTypeServices.person_type) || object_name.equals(vpmTypeServices.process_type) || object_name.equals(vpmTypeServices.profile_type) || object_name.equals(vpmTypeServices.datagroup_type) || object_name.equals(vpmTypeServices.privilege_type)) {
			result = ((VPM1PeopleAndOrgModel) models[0]).executeQuery(object_name, event.getEnvironment(), event.getQueryStream());

			if (result == null) {
				((VPM1PeopleAndOrgView) views[0]).displayMessage("Null result");
			} else if (result.getError() > 1) {
				((VPM1PeopleAndOrgView) views[0]).displayError(result);
			} else {
				((VPM1PeopleAndOrgView) views[0]).setResult(result, object_name);
			}

		} // end if ok
		else {
			Object[] array = {object_name};
			String messageText = new String(MessageFormat.format(msg_InUse, array));
			((VPM1PeopleAndOrgView) views[0]).displayMessage(messageText);
		}
	} // end submitQueryVPM1PeopleAndOrg()

	/**
	 * Change object. This method is called when
	 * from View a button is hit for
	 * a specified object.
	 *
	 * @param object_name object's name
	 */
	public void changeObject(String object_name) {
		POTrace.println("VPM1PeopleAndOrgCATlet::changeObject(" + object_name + ")");
		String pno_property_tab[];
		String pno_property_name_tab[];

		((VPM1PeopleAndOrgModel) models[0]).getQueriableObjectList(vpmQueryServices.STATIC_VPM1);
		VPM1PeopleAndOrgAttribute[] queryableAttributes = ((VPM1PeopleAndOrgModel) models[0]).getObjectQueryAttributes(object_name, vpmQueryServices.STATIC_VPM1);

		if (queryableAttributes == null) {
			((VPM1PeopleAndOrgView) views[0]).setAttributeList(null, null);
		} else {
			int i_nb_queryable_attributes = queryableAttributes.length;
			int i_nb_attributes = i_nb_queryable_attributes;
			int i_Offset_IHM_attr = 0;
			// The array size must match how many slots the loop fills. For PRIVILEGE it is one
			// less for the skipped "Owner", and for PERSON one more for the added "Role Name". If
			// "Owner" is not among a PRIVILEGE's attributes, the last source index falls past the
			// end of the arrays.
			if (object_name.compareTo("PRIVILEGE") == 0) {
				i_nb_attributes = i_nb_queryable_attributes - 1;
			} else if (object_name.compareTo("PERSON") == 0) {
				i_nb_attributes = i_nb_queryable_attributes + 1;
			}
			pno_property_tab = new String[i_nb_attributes];
			pno_property_name_tab = new String[i_nb_attributes];

			// The bound of 50 caps how many attributes are copied. PRIVILEGE arrays are one
			// shorter because "Owner" is skipped with continue and the offset goes down by one.
			// PERSON arrays are one longer because a "Role Name" entry is put in at index 1 and
			// every later entry moves up by one. Example for PERSON with 4 queryable attributes:
			// the arrays hold 5 entries, source 0 goes to slot 0, "Role Name" goes to slot 1, and
			// sources 1, 2 and 3 go to slots 2, 3 and 4.
			for (int i_CurrentAttribute = 0; i_CurrentAttribute < i_nb_queryable_attributes && i_CurrentAttribute < 50; i_CurrentAttribute++) {
				String tmpPno_property_name_tab = queryableAttributes[i_CurrentAttribute].getAlias();
				String tmpPno_property_tab = queryableAttributes[i_CurrentAttribute].getName();

				if (object_name.compareTo("PRIVILEGE") == 0) {
					if (tmpPno_property_tab.compareTo("Grant") == 0) {
						tmpPno_property_name_tab = "Person Id";
						tmpPno_property_tab = "id";
					} else if (tmpPno_property_tab.compareTo("Granted To") == 0) {
						tmpPno_property_name_tab = "Role Name";
						tmpPno_property_tab = "rolename";
					} else if (tmpPno_property_tab.compareTo("Owner") == 0) {
						// la propriété OWNER n'est pas gérée par l'IHM...
						i_Offset_IHM_attr--;
						continue;
					}
					// Cas des personnes
				} else if (object_name.compareTo("PERSON") == 0) {
					// Teste si l'index est pour rolename
					if (i_CurrentAttribute == 1) {
						pno_property_name_tab[i_CurrentAttribute] = "Role Name";
						pno_property_tab[i_CurrentAttribute] = "role_name";
						POTrace.println("       => Name=[rolename]    Alias=[Role Name]");
						// On incrémente l'offset de toutes les entrées
						i_Offset_IHM_attr++;
					} // end if role name
				} // end else user

				POTrace.println("       => [" + (i_CurrentAttribute + i_Offset_IHM_attr) + "] Name=[" + tmpPno_property_tab + "]    Alias=[" + tmpPno_property_name_tab + "]");
				pno_property_name_tab[i_CurrentAttribute + i_Offset_IHM_attr] = tmpPno_property_name_tab;
				pno_property_tab[i_CurrentAttribute + i_Offset_IHM_attr] = tmpPno_property_tab;
			} // end For i_CurrentAttribute

			((VPM1PeopleAndOrgView) views[0]).setAttributeList(pno_property_tab, pno_property_name_tab);
		} // end else attributes != null
	} // end changeObject(object_name)

	public void handlePortalURL(PortalURL[] urlList) {
	} // end handlePortalURL(urlList)

	/**
	 * Internal method used getting object name.
	 *
	 * @return object name
	 */
	public String getObjectName() {
		POTrace.println("VPM1PeopleAndOrgCATlet::getObjectName");
		return _param_objectName;
	} // end getObjetcName()

	/**
	 * Set method for object name.
	 *
	 * @param objectName the object name.
	 */
	public void setObjectName(String objectName) {
		POTrace.println("VPM1PeopleAndOrgCATlet::setObjectName");
		_param_objectName = objectName;
	} // end setObjectName(objectName)

	/**
	 * Get method for driver ID.
	 *
	 * @return the driver ID.
	 */
	public String getDriverID() {
		POTrace.println("VPM1PeopleAndOrgCATlet::getDriverID");
		return _param_driver_id;
	} // end getDriverID()

	/**
	 * Set method for driver ID.
	 *
	 * @param driver_id the driver ID.
	 */
	public void setDriverID(String driver_id) {
		POTrace.println("VPM1PeopleAndOrgCATlet::setDriverID");
		_param_driver_id = driver_id;
	} // end setDriverID(driver_id)

	/**
	 * Get method for an encoded stream.
	 *
	 * @return the stream string.
	 */
	public String getEncodedStream() {
		POTrace.println("VPM1PeopleAndOrgCATlet::getEncodedStream");
		return _param_encodedStream;
	} // end getEncodedStream()

	/**
	 * Set method for an encoded stream.
	 *
	 * @param stream the stream.
	 */
	public void setEncodedStream(String stream) {
		POTrace.println("VPM1PeopleAndOrgCATlet::setEncodedStream");
		_param_encodedStream = stream;
	} // end setEncodedStream(stream)

	/**
	 * Set data modified.
	 */
	public void setModified() {
		POTrace.println("VPM1PeopleAndOrgCATlet::setModified");
		((VPM1PeopleAndOrgModel) models[0]).setModified(true);
	} // end setModified()

	// routines : interface for Dialog edition
	public String[] getSelectionIds(String type) {
		POTrace.println("VPM1PeopleAndOrgCATlet::getSelectionIds");
		return ((VPM1PeopleAndOrgView) views[0]).getSelectionIds(type);
	}

	public int[] getSelectedLines(String objectName) {
		POTrace.println("VPM1PeopleAndOrgCATlet::getSelectedLines");
		return ((VPM1PeopleAndOrgView) views[0]).getSelectedLines(objectName);
	}

	public int getNbSelection(String objectName) {
		POTrace.println("VPM1PeopleAndOrgCATlet::getNbSelection");
		return ((VPM1PeopleAndOrgView) views[0]).getNbSelection(objectName);
	}

	public String[] getSelectedUUIDs(String objectName) {
		POTrace.println("VPM1PeopleAndOrgCATlet::getSelectedUUIDs");
		return ((VPM1PeopleAndOrgView) views[0]).getSelectedUUIDs(objectName);
	}

	public String getId(String objectName, Vector vSelectAttributes) {
		POTrace.println("VPM1PeopleAndOrgCATlet::getId");
		return ((VPM1PeopleAndOrgView) views[0]).getId(objectName, vSelectAttributes);
	}

	public VPM1QueryAttribute[] getQueryAttributes(VPM1Entity type) {
		POTrace.println("VPM1PeopleAndOrgCATlet::getQueryAttributes");

		return ((VPM1PeopleAndOrgModel) models[0]).getQueryAttributes(type);
	}

	public VPM1PeopleAndOrgAttribute[] getCreationAttributes(String objectName, String proceeName, VPM1Entity type) {
		POTrace.println("VPM1PeopleAndOrgCATlet::getCreationAttributes");

		return ((VPM1PeopleAndOrgModel) models[0]).getCreationAttributes(objectName, proceeName, type);
	}

	public VPM1PeopleAndOrgAttribute[] getEditionAttributes(String objectName, String processName) {
		POTrace.println("VPM1PeopleAndOrgCATlet::getEditionAttributes");

		return ((VPM1PeopleAndOrgModel) models[0]).getEditionAttributes(objectName, processName);
	}

	public VPM1QueryResult getProcesses(String atribName, Vector atribValues) {
		POTrace.println("VPM1PeopleAndOrgCATlet::getProcesses");
		return ((VPM1PeopleAndOrgModel) models[0]).getProcesses(atribName, atribValues);
	}
}
