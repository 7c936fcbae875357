/*
 * Hosts a People and Organization administration tool inside the portal. start builds one model
 * and one view, routes the view's listener events back to this object, and closes the CATlet when
 * the server settings report no support. User actions arrive as listener callbacks. Each one reads
 * the current object type or selection from the view, calls a model operation, and pushes the
 * returned VPM1QueryResult or a message back into the view. Creation and edit requests open
 * dialogs that register this object as their listener, so confirmed input comes back through
 * createNewObject or updateObject. The driver id must be set before start, because model
 * initialization and save both read it.
 */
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

import java.util.Hashtable;
import java.util.Vector;

/**
 * This Catlet contains all the mechanism to perform a People and Organization
 * navigation on Person, Role, Organization, Privilege, Site and Profile
 * objects.
 * <P>
 */
public class VPM1PeopleAndOrgCATlet extends CATlet
        implements VPM1PeopleAndOrgListener, PortalURLHandler {

    /**
     * Shared trace channel named after this class; nearly every method logs its qualified name
     * here on entry.
     */
    private static Trace POTrace = Trace
            .getInstance("VPM1PeopleAndOrgCATlet");
    /**
     * Driver id passed to initializeModel in start and to save. It is set only through
     * setDriverID, so that call has to come before start.
     */
    private String _param_driver_id = null;
    private String _param_objectName = null;
    private String _param_encodedStream = null;

	/**
	 * Static, so every instance shares one value; nothing in this class assigns it.
	 */
	public static String _current_type = null;
	
	/* Some flags to allow/deny some kind of query */
	public static int _VISKEY = 0x01;
	/**
	 * Each flag is a distinct power of two from 0x01 up to 0x1000, so several can be packed into
	 * one int with bitwise OR and tested with AND. For example, _VISKEY | _VISQUERY gives 0x11,
	 * and (0x11 & _VISQUERY) != 0 holds.
	 */
	public static int _VISRESULT = 0x02;
	public static int _VISRESULTPOSSIBLE = 0x04;
	public static int _VISINSERT = 0x08;
	public static int _VISQUERY = 0x10;
	public static int _VISINSERTPART = 0x20;
	public static int _VISLOCK = 0x40;
	public static int _VISPASTEMODEL = 0x80;
	public static int _VISMAGNITUDE = 0x100;
	public static int _VISSIMPLEQUERY = 0x200;
	public static int _VISRESULT3DCOM = 0x400;
	public static int _VISCOMPLETE = 0x800;
	public static int _VISUPDATE = 0x1000;
	
	/**
	 * Localized texts are looked up by key once per instance, as field initializers that run after
	 * super() and before the constructor body.
	 */
	private String msg_InvalidContext = VPM1PeopleAndOrgLanguage
            .getMessagesString("msg_InvalidContext");
    private String msg_InitializingModel = VPM1PeopleAndOrgLanguage
            .getMessagesString("msg_InitializingModel");
    private String msg_LoadingEnv = VPM1PeopleAndOrgLanguage
            .getMessagesString("msg_LoadingEnv");
    private String msg_GrantError = VPM1PeopleAndOrgLanguage
            .getMessagesString("msg_GrantError");
    private String msg_RevokeError = VPM1PeopleAndOrgLanguage
            .getMessagesString("msg_RevokeError");
    private String msg_NotAdmin = VPM1PeopleAndOrgLanguage
            .getMessagesString("msg_NotAdmin");

    private String msg_InvalidServer = VPM1PeopleAndOrgLanguage
            .getMessagesString("msg_InvalidServer");
    private String msg_DeleteTitle = VPM1PeopleAndOrgLanguage
            .getMessagesString("msg_DeleteTitle");
    private String msg_Delete = VPM1PeopleAndOrgLanguage
            .getMessagesString("msg_Delete");
    private String msg_DeleteOK = VPM1PeopleAndOrgLanguage
            .getMessagesString("msg_DeleteOK");
    private String msg_SaveOK = VPM1PeopleAndOrgLanguage
            .getMessagesString("msg_SaveOK");

    /**
     * Button labels for the delete confirmation dialog.
     */
    private String b_Yes = VPM1PeopleAndOrgLanguage
            .getWidgetsString("b_Yes");
    private String b_No = VPM1PeopleAndOrgLanguage
            .getWidgetsString("b_No");

    /**
     * Constructor of the CATlet
     */
    public VPM1PeopleAndOrgCATlet() {
        super();
        POTrace.println("VPM1PeopleAndOrgCATlet::VPM1PeopleAndOrgCATlet");
    }

    /*
     * * Starts the CATlet, populate the model and display the GUI. *
     */
    public void start() {
        // Order matters here. The model is built and initialized with the driver id before the
        // view exists, and the view becomes the model's property change listener before its GUI is
        // added, so changes the model fires from then on reach the screen.
        POTrace.println("VPM1PeopleAndOrgCATlet::start");

        // Exactly one model and one view are kept in the inherited arrays. Every other method
        // reads slot 0 and casts it, so start must run before any of them.
        models = new Model[1];
        models[0] = new VPM1PeopleAndOrgModel();

        ((VPM1PeopleAndOrgModel) models[0]).initializeModel(_param_driver_id);

        ((VPM1PeopleAndOrgModel) models[0])
                .getQueriableObjectList(vpmQueryServices.STATIC_VPM1);

        views = new ViewInterface[1];
        views[0] = new VPM1PeopleAndOrgView();

        ((VPM1PeopleAndOrgView) views[0]).addVPM1PeopleAndOrgListener(this);
        // Without this registration the view is not told about model property changes.
        models[0].addPropertyChangeListener(views[0]);

        add(views[0].getGUI());

        ((VPM1PeopleAndOrgView) views[0])
                .setCurrentObject(vpmTypeServices.org_type);

        // On an unsupported server the user gets a non-acknowledged message and the CATlet closes
        // itself right after being set up.
        if(!vpmSettingsServices.isPNOSupported())
        {
        	// The server cannot process People&Org requests
        	CommonSupport.sendNonAckMessage(1, msg_InvalidServer);
        	closeVPM1PeopleAndOrg();
        }
    }

    /**
     * Stops the catlet (Not implemented).
     */
    public void stop() {
        POTrace.println("VPM1PeopleAndOrgCATlet::stop");
    }

    /**
     * Clears the model and detaches this CATlet from the view.
     */
    public void cleanup() {
        // Assumes start has run, since it casts and uses slot 0 of both arrays. It empties the
        // model and stops the view from calling back into this object.
        POTrace.println("VPM1PeopleAndOrgCATlet::cleanup");
        ((VPM1PeopleAndOrgModel) models[0]).clearModel();
        ((VPM1PeopleAndOrgView) views[0])
                .removeVPM1PeopleAndOrgListener(this);
    }

    /**
     * Activates the Catlet: (Not implemented).
     */
    public void activate() {
        POTrace.println("VPM1PeopleAndOrgCATlet::activate");
    }

    /**
     * Deactivates the Catlet: (Not implemented).
     */
    public void deactivate() {
        POTrace.println("VPM1PeopleAndOrgCATlet::deactivate");
    }

    /**
     * Returns the model
     */
    public Model getModel() {
        POTrace.println("VPM1PeopleAndOrgCATlet::getModel");
        return models[0];
    }

    /**
     * Returns the view
     */
    public ViewInterface getView() {
        POTrace.println("VPM1PeopleAndOrgCATlet::getView");
        return views[0];
    }

    /*
     * * *******************************************************************
     * VPM1PeopleAndOrgListener Implementation
     * *******************************************************************
     */

    /**
     * Creates a new Person and Organization object of the proper type. Call the
     * editor.
     */
    public void newPnOObjectVPM1PeopleAndOrg() {
        // Chooses the creation dialog from the view's current type. Process and privilege types
        // get their own dialogs, and datagroups get one only in cluster mode. Any other type,
        // including a datagroup outside cluster mode, opens the generic object editor with no
        // subtype. Each dialog gets this object as listener, so its confirmed input returns
        // through createNewObject.
        POTrace.println("VPM1PeopleAndOrgCATlet::newVPM1PeopleAndOrgObject");

        String current_type = ((VPM1PeopleAndOrgView) getView())
                .getCurrentObject();

        POTrace.println(current_type);
        boolean isClusterMode = vpmPNOServices.getClusterMode();

        if (current_type == vpmTypeServices.process_type) {
            new VPM1PeopleAndOrgProcessType(CommonSupport.getMainFrame())
                    .addVPM1PeopleAndOrgListener(this);
        } else if (current_type == vpmTypeServices.privilege_type) {
            new VPM1PeopleAndOrgPrivilegeType(CommonSupport.getMainFrame())
                    .addVPM1PeopleAndOrgListener(this);
        } else if ((current_type == vpmTypeServices.datagroup_type)
                && isClusterMode) {
            new VPM1PeopleAndOrgDatagroupType(CommonSupport.getMainFrame())
                    .addVPM1PeopleAndOrgListener(this);
        } else {
            new VPM1PeopleAndOrgObjectEditor(CommonSupport.getMainFrame(),
                    current_type, null).addVPM1PeopleAndOrgListener(this);
        }
    }

    /**
     * Creates a new Person and Organization object and adds it to the Catlet
     * model.
     * @param params All the parameters the proper object creation needs.
     */
    public void createNewObject(Hashtable params) {
        // params must carry the object type under "POtype"; it goes to the model with the fixed
        // "Static_VPM1" source name.
        POTrace.println("VPM1PeopleAndOrgCATlet::createNewObject");
        String PO = (String) params.get("POtype");

        VPM1QueryResult result = ((VPM1PeopleAndOrgModel) models[0])
                .createNewObject(params, PO, "Static_VPM1");

        // A null result returns without any message. A non-zero error code shows the long message
        // in the view and the trace. In both cases nothing is added to the view.
        if ((result == null) || (result.getError() != 0)) {
            if (result != null) {
                ((VPM1PeopleAndOrgView) views[0])
                        .displayMessage(result.getLongMessage());
                POTrace.println(result.getLongMessage());
            }
            return;
        }

        // Only a result carrying a part is shown: the view is marked modified and the new row is
        // added under the type.
        if (result.getPart() != null) {
            VPM1PeopleAndOrgView view;
            view = (VPM1PeopleAndOrgView) getView();
            view.setModified();
            view.addResult(result, PO);
        } else {

            POTrace.println("no part on the result");
        }
    }

    /**
     * Updates the model with the modified object.
     * @param params All the parameters the proper object update needs.
     */
    public void updateObject(Hashtable params) {
        // Same flow as createNewObject, but the view replaces an existing row instead of adding
        // one.
        POTrace.println("VPM1PeopleAndOrgCATlet::updateObject");
        String PO = (String) params.get("POtype");

        VPM1QueryResult result = ((VPM1PeopleAndOrgModel) models[0])
                .updateObject(params, PO, "Static_VPM1");

        if ((result == null) || (result.getError() != 0)) {
            if (result != null) {
                ((VPM1PeopleAndOrgView) views[0])
                        .displayMessage(result.getLongMessage());
                POTrace.println(result.getLongMessage());
            }
        } else {

            if (result.getPart() != null) {
                VPM1PeopleAndOrgView view;
                view = (VPM1PeopleAndOrgView) getView();

    			// Site, Person, Role and Org updates do not mark the view as modified.
    	        if( !PO.equals(vpmTypeServices.site_type)    &&
    	            !PO.equals(vpmTypeServices.org_type)     &&
    	            !PO.equals(vpmTypeServices.role_type)    &&
    	            !PO.equals(vpmTypeServices.person_type)    )
    	        {
    	            view.setModified();
    	        }

                // "row" must hold the decimal index of the edited row. For example, "3" becomes
                // Integer 3 and the view replaces row 3. A missing or non-numeric value makes the
                // Integer constructor throw NumberFormatException.
                String updatedRowString = (String) params.get("row");
                Integer updatedRow = new Integer(updatedRowString);

                view.updateResult(result, PO, updatedRow);
            } else {

                POTrace.println("no part on the result");
            }
        }
    }

    /**
     * Closes the CATlet.
     */
    public void closeVPM1PeopleAndOrg() {
        POTrace.println("VPM1PeopleAndOrgCATlet::closeVPM1PeopleAndOrg");
        CommonSupport.closeCATlet(this);
    }

    /**
     * Edits the selected Object. The object type and the selected object are
     * asked to the view. The editor is opened with the values of the selected
     * object filled in.
     */
    public void editVPM1PeopleAndOrg() {
        // Needs a selection. getSelectedUUID gives the object id, and getSelectedLine gives the
        // row handed to the editor along with it.
        POTrace.println("VPM1PeopleAndOrgCATlet::editVPM1PeopleAndOrg");
        String PO = ((VPM1PeopleAndOrgView) getView()).getCurrentObject();
        String uuid = getSelectedUUID(PO);
        int index;
        Vector result;
        String subTypes = null;
        index = getSelectedLine(PO);

        // Process and datagroup objects carry a subtype, read from the server as the single value
        // of their "application" or "group_type" attribute. For other types, or when the lookup
        // does not return exactly one value, subTypes stays null.
        if (uuid != null) {
            if (PO.equals(vpmTypeServices.process_type)) {
                String array[] = { "application" };
                String indices[] = { "0" };
                result = vpmPNOServices.getValues(uuid, PO, array, indices);
                if (result != null && result.size() == 1) {
                    subTypes = (String) result.elementAt(0);
                }
            } else if (PO.equals(vpmTypeServices.datagroup_type)) {
                String array[] = { "group_type" };
                String indices[] = { "0" };

                result = vpmPNOServices.getValues(uuid, PO, array, indices);
                if (result != null && result.size() == 1) {
                    subTypes = (String) result.elementAt(0);
                }
            }

            // Datagroups whose subtype is the application cluster get the cluster editor. Other
            // objects go to the generic editor, except processes whose application is not the VPM
            // one, for which no editor opens.
            if (PO.equals(vpmTypeServices.datagroup_type)
                    && subTypes.equals(vpmTypeServices.ApplicationCluster)) {
                VPM1PeopleAndOrgClusterEditor editor = 
                		new VPM1PeopleAndOrgClusterEditor(CommonSupport.getMainFrame(),PO, subTypes);

                // The editor is filled with the selected object and its row, then this object is
                // registered so the edited values come back through updateObject.
                editor.setObject(uuid, index);
                editor.addVPM1PeopleAndOrgListener(this);
            } else {
            	if (!PO.equals(vpmTypeServices.process_type) || (  PO.equals(vpmTypeServices.process_type) 
                		&& subTypes.equals(vpmTypeServices.ApplicationVPM)) ){
            		VPM1PeopleAndOrgObjectEditor editor = new VPM1PeopleAndOrgObjectEditor(
                                CommonSupport.getMainFrame(), PO, subTypes);

                        editor.setObject(uuid, index);
                        editor.addVPM1PeopleAndOrgListener(this);
            	}
            }
        } else {

            // Without a selection, the message is built from the current type string.
            String msg = "One " + PO + " must be selected";
            ((VPM1PeopleAndOrgView) views[0]).displayMessage(msg);
        }
    }

    /**
     * Calls the model class to delete the selected object.
     * @param event The event that launched the deletion procedure.
     */
    public void deleteVPM1PeopleAndOrg(VPM1PeopleAndOrgEvent event) {
        POTrace.println("VPM1PeopleAndOrgCATlet::deleteVPM1PeopleAndOrg");

        // Asks for confirmation before anything is deleted.
        String PO = ((VPM1PeopleAndOrgView) views[0]).getCurrentObject();
        VPM1PeopleAndOrgChoiceDialog dialog;
        dialog = new VPM1PeopleAndOrgChoiceDialog(
                CommonSupport.getMainFrame(),
                msg_DeleteTitle, msg_Delete, b_Yes, b_No);

        dialog.setVisible(true);

        // choice is read as soon as setVisible returns, so the dialog has to block until the user
        // answers. A No answer leaves model and view untouched.
        if (!dialog.choice) {
            return;
        }

        // The object to delete comes from the event, while its type comes from the view's current
        // object.
        VPM1QueryResult result = ((VPM1PeopleAndOrgModel) models[0])
                .executeDelete(event.getObject(), PO);
        // On success the view drops the deleted rows and reports msg_DeleteOK; otherwise the
        // server's long message is shown.
        if (result.getError() == 0) {
            ((VPM1PeopleAndOrgView) getView()).removeDeleted();
            ((VPM1PeopleAndOrgView) views[0]).displayMessage(msg_DeleteOK);
        } else {

            ((VPM1PeopleAndOrgView) views[0])
                    .displayMessage(result.getLongMessage());
        }
    }

    /**
     * Grants the selected privilege.
     * @param event The Event that started the grant procedure.
     */
    public void grantVPM1PeopleAndOrg(VPM1PeopleAndOrgEvent event) {
        POTrace.println("VPM1PeopleAndOrgCATlet::grantVPM1PeopleAndOrg");

        // Granting applies only while the view shows privileges; for any other type the call does
        // nothing.
        String PO = ((VPM1PeopleAndOrgView) views[0]).getCurrentObject();
        if (PO.equals(vpmTypeServices.privilege_type)) {
            // executeGrant grants with true and revokes with false. After success the view
            // switches its displayed grant value to the same flag, without running a new query.
            VPM1QueryResult result = ((VPM1PeopleAndOrgModel) models[0])
                    .executeGrant(event.getObject(), true);
            if (result.getError() == 0) {
                ((VPM1PeopleAndOrgView) views[0]).switchGrantValue(true);
                ((VPM1PeopleAndOrgView) views[0])
                        .displayMessage(result.getLongMessage());
            } else {
                POTrace.println("   " + result.getLongMessage());
                POTrace.println("   " + result.getShortMessage());
                ((VPM1PeopleAndOrgView) views[0])
                        .displayMessage(result.getLongMessage());
            }
        }
    }

    /**
     * Revokes the selected privilege.
     * @param event The Event that started the Revoke procedure.
     */
    public void revokeVPM1PeopleAndOrg(VPM1PeopleAndOrgEvent event) {
        POTrace.println("VPM1PeopleAndOrgCATlet::revokeVPM1PeopleAndOrg");
        // Mirrors grantVPM1PeopleAndOrg with false. On failure the whole result goes to
        // displayError instead of only its long message.
        String PO = ((VPM1PeopleAndOrgView) views[0]).getCurrentObject();
        if (PO.equals(vpmTypeServices.privilege_type)) {
            VPM1QueryResult result = ((VPM1PeopleAndOrgModel) models[0])
                    .executeGrant(event.getObject(), false);
            if (result.getError() == 0) {
                ((VPM1PeopleAndOrgView) views[0]).switchGrantValue(false);
                ((VPM1PeopleAndOrgView) views[0])
                        .displayMessage(result.getLongMessage());
            } else {
                ((VPM1PeopleAndOrgView) views[0]).displayError(result);
            }
        }
    }

    /**
     * Saves the pending changes through the model and reports success.
     */
    public void saveVPM1PeopleAndOrg() {
        POTrace.println("VPM1PeopleAndOrgCATlet::saveVPM1PeopleAndOrg");

		// Only a return value of 1 from the model's save produces the success message; any other
		// value leaves the view unchanged here.
		if( ((VPM1PeopleAndOrgModel) models[0]).save(getDriverID())
				== 1) {
				((VPM1PeopleAndOrgView) views[0]).displayMessage(msg_SaveOK);
		}
    }

    /**
     * NYI print the current model during the session.
     */
    public void printVPM1PeopleAndOrg() {
        POTrace.println("VPM1PeopleAndOrgCATlet::printVPM1PeopleAndOrg");
        ((VPM1PeopleAndOrgView) views[0])
                .displayMessage("Please, Replace me!!!!");
    }

    /**
     * Update the view by rewriting in the status bar of the view who the
     * current user is. That is information delivered by the Model
     */
    public void whoamiVPM1PeopleAndOrg() {
        // The status text is built by the model and only displayed here.
        POTrace.println("VPM1PeopleAndOrgCATlet::whoamiVPM1PeopleAndOrg");
        ((VPM1PeopleAndOrgView) views[0])
                .displayMessage(
                        ((VPM1PeopleAndOrgModel) models[0]).getWhoAmIMessage());
    }

    /**
     * Launch the search.
     * @param event The Event that started the search procedure.
     */
    public void submitQueryVPM1PeopleAndOrg(VPM1PeopleAndOrgEvent event) {
        // Unlike the other actions, the type comes from the event, not from the view's current
        // object. It must be one of the eight People and Organization types; any other value is
        // only reported back as the object in use.
        POTrace.println("VPM1PeopleAndOrgCATlet::submitQueryVPM1PeopleAndOrg");
        Vector queryStream = null;
        String PO = event.getObject();
        if (PO.equals(vpmTypeServices.site_type)
                || PO.equals(vpmTypeServices.org_type)
                || PO.equals(vpmTypeServices.role_type)
                || PO.equals(vpmTypeServices.person_type)
                || PO.equals(vpmTypeServices.process_type)
                || PO.equals(vpmTypeServices.profile_type)
                || PO.equals(vpmTypeServices.datagroup_type)
                || PO.equals(vpmTypeServices.privilege_type)) {

            queryStream = event.getQueryStream();

            // The event's environment and query stream are handed to the model as they are.
            VPM1QueryResult result = ((VPM1PeopleAndOrgModel) models[0])
                    .executeQuery(PO, event.getEnvironment(), queryStream);
            if (result == null) {
                ((VPM1PeopleAndOrgView) views[0])
                        .displayMessage("Null result");
            } else {

                // Error codes 0 and 1 both count as usable and are shown through setResult; only
                // codes above 1 go to displayError. A null result gets a fixed text.
                if (result.getError() > 1) {
                    ((VPM1PeopleAndOrgView) views[0])
                            .displayError(result);
                } else {
                    ((VPM1PeopleAndOrgView) views[0]).setResult(result, PO);
                }
            }
        } else {
            ((VPM1PeopleAndOrgView) views[0])
                    .displayMessage("Object in use = " + PO);
        }
    }

    /**
     * Fills the view's attribute list with the query attribute names and
     * aliases of the given object type.
     */
    @SuppressWarnings({ "unchecked", "unused" })
	public void changeObject(String object) {
        // Builds parallel name and alias arrays from the model's query attributes for the chosen
        // type. PRIVILEGE drops the Owner attribute and renames Grant and Granted To. PERSON gets
        // an extra Role Name entry at position 1.
        POTrace.println("VPM1PeopleAndOrgCATlet::changeObject("
                + object + ")");

        int soSize;
        String soAlias[];
        String soName[];
        int i;
        ((VPM1PeopleAndOrgModel) models[0])
                .getQueriableObjectList(vpmQueryServices.STATIC_VPM1);

		// Alimenter le tableau soAlias[] (les alias) et soName[] (les noms
		// internes),
		// selon l'objet (ex: alias "Person Name" et nom interne "name"),
		// avant d'alimenter le panneau de sélection.

        VPM1PeopleAndOrgAttribute queryObjectAttributes[] = ((VPM1PeopleAndOrgModel) models[0])
                .getObjectQueryAttributes(object, vpmQueryServices.STATIC_VPM1);

        // Without attributes, the view gets null lists.
        if (queryObjectAttributes == null) {
            soAlias = null;
            soName = null;
            ((VPM1PeopleAndOrgView) views[0]).setAttributeList(soAlias, soName);
        } else {
            soSize = queryObjectAttributes.length;
            // k is the output length. It is one less for PRIVILEGE, which counts on exactly one
            // Owner attribute being dropped, and one more for PERSON, for the inserted Role Name.
            int k = soSize;

			// Manage the specificities here

            if (object.compareTo("PRIVILEGE") == 0) {
				k = soSize - 1; // the Owner attribute is omitted
            } else if (object.compareTo("PERSON") == 0) {
                k = soSize + 1; // add one for the Role Name
            }

            soAlias = new String[k];
            soName = new String[k];
            // j is the shift between input index i and output index i + j. For example, PRIVILEGE
            // with names Grant, Granted To, Owner, X: slots 0 and 1 get id and rolename. Owner is
            // skipped with j = -1, and X lands in slot 3 - 1 = 2 of a 3-slot array.
            int j = 0;
            // No more than 50 input attributes are read.
            for (i = 0; (i < soSize) && (i < 50); i++) {
                String o1 = queryObjectAttributes[i].getAlias();
                String o2 = queryObjectAttributes[i].getName();

                if (object.compareTo("PRIVILEGE") == 0) {
                    if (o2.compareTo("Grant") == 0) {
                        o1 = "Person Id";
                        o2 = "id";
                    } else if (o2
                            .compareTo("Granted To") == 0) {
                        o1 = "Role Name";
                        o2 = "rolename";
                    } else if (o2.compareTo("Owner") == 0) {
                        j = j - 1; // because one will be omitted
                        continue;
                    }
                } else if (object.compareTo("PERSON") == 0) {
                    // For example, PERSON with names a, b, c: a goes to slot 0. At i = 1 Role Name
                    // fills slot 1 and j becomes 1, so b goes to slot 2 and c to slot 3 of the
                    // 4-slot array.
                    if (i == 1) {
                        soAlias[i] = "Role Name";
                        soName[i] = "role_name";
                        POTrace.println(
                                "       => Name=[rolename]    Alias=[Role Name]");
                        j = j + 1; // because one has been added
                    }
                }

                POTrace.println(
                        "       => [" + (i + j) + "] Name=[" + o2
                                + "]    Alias=[" + o1 + "]");
                soAlias[i + j] = o1;
                soName[i + j] = o2;
            }
            ((VPM1PeopleAndOrgView) views[0]).setAttributeList(soName, soAlias);
        }
    }

    public void handlePortalURL(PortalURL[] urlList) {

    }

    public String getObjectName() {
        // Object name and encoded stream are only stored and returned here. Of these parameters,
        // only the driver id is read elsewhere in this class.
        POTrace.println("VPM1PeopleAndOrgCATlet::getObjectName");
        return _param_objectName;
    }

    public void setObjectName(String objectName) {
        POTrace.println("VPM1PeopleAndOrgCATlet::setObjectName");
        _param_objectName = objectName;
    }

    public String getDriverID() {
        POTrace.println("VPM1PeopleAndOrgCATlet::getDriverID");
        return _param_driver_id;
    }

    public void setDriverID(String driverID) {
        POTrace.println("VPM1PeopleAndOrgCATlet::setDriverID");
        _param_driver_id = driverID;
    }

    public String getEncodedStream() {
        POTrace.println("VPM1PeopleAndOrgCATlet::getEncodedStream");
        return _param_encodedStream;
    }

    public void setEncodedStream(String encodedStream) {
        POTrace.println("VPM1PeopleAndOrgCATlet::setEncodedStream");
        _param_encodedStream = encodedStream;
    }

	public void setModified() {
		// Marks the model, not the view, as modified; createNewObject and updateObject mark the
		// view instead.
		POTrace.println("VPM1PeopleAndOrgCATlet::setModified");
		((VPM1PeopleAndOrgModel) models[0]).setModified(true);
	}

    public String getSelectionId(String type) {
        // The selection and id lookups from here on pass straight to the view, which holds the
        // current selection.
        POTrace.println("VPM1PeopleAndOrgCATlet::getSelectionId");
        return ((VPM1PeopleAndOrgView) views[0])
                .getSelectionId(type);
    }

    public String[] getSelectionIds(String type) {
        POTrace.println("VPM1PeopleAndOrgCATlet::getSelectionIds");
        return ((VPM1PeopleAndOrgView) views[0])
                .getSelectionIds(type);
    }

    public String getSelectedUUID(String type) {
        POTrace.println("VPM1PeopleAndOrgCATlet::getSelectedUUID");
        return ((VPM1PeopleAndOrgView) views[0])
                .getSelectedUUID(type);
    }

    public int getSelectedLine(String type) {
        POTrace.println("VPM1PeopleAndOrgCATlet::getSelectedLine");
        return ((VPM1PeopleAndOrgView) views[0])
                .getSelectedLine(type);
    }

    public String[] getSelectedUUIDs(String type) {
        POTrace.println("VPM1PeopleAndOrgCATlet::getSelectedUUIDs");
        return ((VPM1PeopleAndOrgView) views[0])
                .getSelectedUUIDs(type);
    }

    public String getId(String type, Vector row) {
        POTrace.println("VPM1PeopleAndOrgCATlet::getId");
        return ((VPM1PeopleAndOrgView) views[0])
                .getId(type, row);
    }

    public VPM1QueryAttribute[] getQueryAttributes(VPM1Entity entity) {
        // The attribute and process lookups from here on pass straight to the model.
        POTrace.println("VPM1PeopleAndOrgCATlet::getQueryAttributes");
        return ((VPM1PeopleAndOrgModel) models[0])
                .getQueryAttributes(entity);
    }

    public VPM1PeopleAndOrgAttribute[] getCreationAttributes(String type,
            String entity, VPM1Entity caller) {
        POTrace.println("VPM1PeopleAndOrgCATlet::getCreationAttributes");
        return ((VPM1PeopleAndOrgModel) models[0])
                .getCreationAttributes(type, entity, caller);
    }

    public VPM1PeopleAndOrgAttribute[] getEditionAttributes(String type,
            String entity) {
        POTrace.println("VPM1PeopleAndOrgCATlet::getEditionAttributes");
        return ((VPM1PeopleAndOrgModel) models[0])
                .getEditionAttributes(type, entity);
    }

    public VPM1QueryResult getProcesses(String application,
            Vector reviewable) {
        POTrace.println("VPM1PeopleAndOrgCATlet::getProcesses");
        return ((VPM1PeopleAndOrgModel) models[0])
                .getProcesses(application, reviewable);
    }
}
