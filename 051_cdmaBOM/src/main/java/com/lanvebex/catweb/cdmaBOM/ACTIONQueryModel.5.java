package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.DataIF3;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.URLDocument;
import java.util.Hashtable;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.StringHolder;

/**
 * Model for Action lifecycle operations (demote, reject). Each public operation returns a flat
 * status fragment of <Status>, <Message>, <Uri> and <NewStatus> elements, with Status always "OK"
 * or "KO".
 */
public class ACTIONQueryModel extends Model implements DataIF3 {
    private static Trace vpmTrace = Trace.getInstance("VPM1-Driver");
    /**
     * Must be a classicVPM1Driver before a successful demote or reject, since the success path
     * casts it to fire the change event; any other driver, or null, makes that cast fail into the
     * generic server-error reply.
     */
    Driver from = null;
    /**
     * Selects which manager is used: true goes through ActionManagerNLS with NlsString arguments,
     * false through ActionManager with plain strings. The two branches of each operation must be
     * kept in step.
     */
    boolean NLSActionRequired = false;

    /**
     * Demotes the action named by the "Uuid" argument. A missing "Uuid" key leaves it empty and
     * the call still goes to the server. "WithoutInvalidation" skips the invalidation check;
     * "CheckStatusObsoleting" switches the check mode from 0 to 2.
     */
    public String demoteAction(Hashtable methodArguments, Context c) {
        String buildStatus, docURI, docNewStatus, message;

        try {
            if (true == NLSActionRequired) {
                ActionManagerNLS actionManagerNLS = getActionManagerNLS();

                // retrieving the standard parameters
                String Uuid = "";
                if (methodArguments.containsKey("Uuid")) {
                    Uuid = (String) methodArguments.get("Uuid");
                }

                // executing the method
                NlsStringHolder messageH = new NlsStringHolder();

                // check if invalidation is required
                NlsString uuidAsNlsString = CorbaServices.convertStringToCorbaString(Uuid);

                if (!methodArguments.containsKey("WithoutInvalidation")) {
                    BooleanHolder isInvalidationNeededH = new BooleanHolder();

                    int sc;
                    if (methodArguments.containsKey("CheckStatusObsoleting")) {
                        // Mode 2 is passed only when "CheckStatusObsoleting" is present, mode 0
                        // otherwise; reject always uses mode 1.
                        sc = actionManagerNLS.IsInvalidationNeeded(uuidAsNlsString, 2, isInvalidationNeededH, messageH);
                    } else {
                        sc = actionManagerNLS.IsInvalidationNeeded(uuidAsNlsString, 0, isInvalidationNeededH, messageH);
                    }

                    // A nonzero status means the check itself failed, so the reply is built from
                    // the server message and nothing is demoted. This early return skips the
                    // common reply at the end of the method.
                    if (sc != 0) {
                        return "<Status>KO</Status><Message>" + CorbaServices.convertCorbaStringToString(messageH.value) + "</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid + "</Uri><NewStatus></NewStatus>";
                    } else {
                        // The check succeeded but the server asks for invalidation. This station
                        // refuses the demote, and the Uri is left empty.
                        if (true == isInvalidationNeededH.value) {
                            return "<Status>KO</Status><Message>This demote cannot be done from this station: server invalidation is required</Message><Uri></Uri><NewStatus></NewStatus>";
                        }
                    }

                }

                // we may demote
                NlsStringHolder new_statusH = new NlsStringHolder();

                // A return code of 0 means success; the new status and the message come back
                // through the holders.
                int ret = actionManagerNLS.Demote(uuidAsNlsString, new_statusH, messageH);
                if (0 == ret) {
                    buildStatus = "OK";
                    message = "Successful demotion of the action";
                    // On success the refreshed action is stored under its URI before the event is
                    // fired, so listeners reading the store by that URI find the current object.
                    PELeaf theAction = getByUuid(Uuid);
                    docURI = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid;
                    // Put the Action object in the Data Object Store
                    dataObjectStore.put(docURI, theAction);
                    String repository = new String("");
                    // The event URI is the document URI plus "&operation=changestatus". The empty
                    // repository prefix leaves it unchanged, e.g.
                    // "...Action?Uuid=X&operation=changestatus".
                    String eventURI = repository + docURI + "&operation=changestatus";
                    String[] states = {new String("ANY")};
                    FilesEvent evt = new FilesEvent(this, new Document[]{new URLDocument(eventURI)}, states, "GanttChart", 2);
                    ((classicVPM1Driver) from).fireFilesEvent(evt);
                    docNewStatus = CorbaServices.convertCorbaStringToString(new_statusH.value);
                } else {
                    buildStatus = "KO";
                    docURI = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid;
                    message = CorbaServices.convertCorbaStringToString(messageH.value);
                    docNewStatus = "";
                }

            } else {
                // Non-NLS path: same flow as above, using plain Java strings in place of NlsString
                // conversions.
                ActionManager actionManager = getActionManager();

                // retrieving the standard parameters
                String Uuid = "";
                if (methodArguments.containsKey("Uuid")) {
                    Uuid = (String) methodArguments.get("Uuid");
                }

                // executing the method
                StringHolder messageH = new StringHolder();

                // check if invalidation is required
                if (!methodArguments.containsKey("WithoutInvalidation")) {
                    BooleanHolder isInvalidationNeededH = new BooleanHolder();

                    int sc;
                    if (methodArguments.containsKey("CheckStatusObsoleting")) {
                        sc = actionManager.IsInvalidationNeeded(Uuid, 2, isInvalidationNeededH, messageH);
                    } else {
                        sc = actionManager.IsInvalidationNeeded(Uuid, 0, isInvalidationNeededH, messageH);
                    }

                    if (sc != 0) {
                        return "<Status>KO</Status><Message>" + messageH.value + "</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid + "</Uri><NewStatus></NewStatus>";
                    } else {
                        if (true == isInvalidationNeededH.value) {
                            return "<Status>KO</Status><Message>This demote cannot be done from this station: server invalidation is required</Message><Uri></Uri><NewStatus></NewStatus>";
                        }
                    }
                }

                // we may demote
                StringHolder new_statusH = new StringHolder();

                int ret = actionManager.Demote(Uuid, new_statusH, messageH);
                if (0 == ret) {
                    buildStatus = "OK";
                    message = "Successful demotion of the action";
                    PELeaf theAction = getByUuid(Uuid);
                    docURI = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid;
                    // Put the Action object in the Data Object Store
                    dataObjectStore.put(docURI, theAction);
                    String repository = new String("");
                    String eventURI = repository + docURI + "&operation=changestatus";
                    String[] states = {new String("ANY")};
                    FilesEvent evt = new FilesEvent(this, new Document[]{new URLDocument(eventURI)}, states, "GanttChart", 2);
                    ((classicVPM1Driver) from).fireFilesEvent(evt);
                    docNewStatus = new_statusH.value;
                } else {
                    buildStatus = "KO";
                    docURI = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid;
                    message = messageH.value;
                    docNewStatus = "";
                }
            }
        } catch (Exception e1) {
            buildStatus = "KO";
            docURI = "";
            message = "An error happened on the Server";
            docNewStatus = "";
            vpmTrace.println(e1.toString());
            e1.printStackTrace();
        }

        // Common reply for the success and demote/reject-failure paths. Message values are
        // inserted unescaped.
        return "<Status>" + buildStatus + "</Status>"
                + "<Message>" + message + "</Message>"
                + "<Uri>" + docURI + "</Uri><NewStatus>" + docNewStatus + "</NewStatus>";

    }

    /**
     * Rejects the action named by "Uuid". Same contract as demoteAction, except the invalidation
     * check always uses mode 1 and an extra "ConfirmReject" step applies.
     */
    public String rejectAction(Hashtable methodArguments, Context c) {
        String buildStatus, docURI, docNewStatus, message;

        try {
            if (true == NLSActionRequired) {
                ActionManagerNLS actionManagerNLS = getActionManagerNLS();

                // retrieving the standard parameters
                String Uuid = "";
                if (methodArguments.containsKey("Uuid")) {
                    Uuid = (String) methodArguments.get("Uuid");
                }

                NlsString uuidAsNlsString = CorbaServices.convertStringToCorbaString(Uuid);

                // executing the method
                NlsStringHolder messageH = new NlsStringHolder();

                // check if invalidation is required
                if (!methodArguments.containsKey("WithoutInvalidation")) {
                    BooleanHolder isInvalidationNeededH = new BooleanHolder();

                    int sc = actionManagerNLS.IsInvalidationNeeded(uuidAsNlsString, 1, isInvalidationNeededH, messageH);

                    if (sc != 0) {
                        return "<Status>KO</Status><Message>" + CorbaServices.convertCorbaStringToString(messageH.value) + "</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid + "</Uri><NewStatus></NewStatus>";
                    } else {
                        if (true == isInvalidationNeededH.value) {
                            return "<Status>KO</Status><Message>This reject cannot be done from this station: server invalidation is required</Message><Uri></Uri><NewStatus></NewStatus>";
                        } else if (methodArguments.containsKey("ConfirmReject")) {
                            return "<Status>KO</Status><Message>ConfirmReject</Message><Uri></Uri><NewStatus></NewStatus>";
                        }

                    }

                }

                // we may reject
                NlsStringHolder new_statusH = new NlsStringHolder();

                // The reject runs only after the check passed, or was skipped through
                // "WithoutInvalidation".
                int ret = actionManagerNLS.Reject(uuidAsNlsString, new_statusH, messageH);
                if (0 == ret) {
                    buildStatus = "OK";
                    message = "Successful rejection of the action";
                    // Same store-then-notify order as demote, so GanttChart listeners see the
                    // updated action.
                    PELeaf theAction = getByUuid(Uuid);
                    docURI = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid;
                    // Put the Action object in the Data Object Store
                    dataObjectStore.put(docURI, theAction);
                    String repository = new String("");
                    String eventURI = repository + docURI + "&operation=changestatus";
                    String[] states = {new String("ANY")};
                    FilesEvent evt = new FilesEvent(this, new Document[]{new URLDocument(eventURI)}, states, "GanttChart", 2);
                    ((classicVPM1Driver) from).fireFilesEvent(evt);
                    docNewStatus = CorbaServices.convertCorbaStringToString(new_statusH.value);
                } else {
                    buildStatus = "KO";
                    docURI = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid;
                    message = CorbaServices.convertCorbaStringToString(messageH.value);
                    docNewStatus = "";
                }

            } else {
                // Non-NLS path of reject: mirrors the NLS branch with plain strings.
                ActionManager actionManager = getActionManager();

                // retrieving the standard parameters
                String Uuid = "";
                if (methodArguments.containsKey("Uuid")) {
                    Uuid = (String) methodArguments.get("Uuid");
                }

                // executing the method
                StringHolder messageH = new StringHolder();

                // check if invalidation is required
                if (!methodArguments.containsKey("WithoutInvalidation")) {
                    BooleanHolder isInvalidationNeededH = new BooleanHolder();

                    int sc = actionManager.IsInvalidationNeeded(Uuid, 1, isInvalidationNeededH, messageH);

                    if (sc != 0) {
                        return "<Status>KO</Status><Message>" + messageH.value + "</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid + "</Uri><NewStatus></NewStatus>";
                    } else {
                        if (true == isInvalidationNeededH.value) {
                            return "<Status>KO</Status><Message>This reject cannot be done from this station: server invalidation is required</Message><Uri></Uri><NewStatus></NewStatus>";
                        } else if (methodArguments.containsKey("ConfirmReject")) {
                            return "<Status>KO</Status><Message>ConfirmReject</Message><Uri></Uri><NewStatus></NewStatus>";
                        }
                    }

                }

                // we may reject
                StringHolder new_statusH = new StringHolder();

                int ret = actionManager.Reject(Uuid, new_statusH, messageH);
                if (0 == ret) {
                    buildStatus = "OK";
                    message = "Successful rejection of the action";
                    PELeaf theAction = getByUuid(Uuid);
                    docURI = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid;
                    // Put the Action object in the Data Object Store
                    dataObjectStore.put(docURI, theAction);
                    String repository = new String("");
                    String eventURI = repository + docURI + "&operation=changestatus";
                    String[] states = {new String("ANY")};
                    FilesEvent evt = new FilesEvent(this, new Document[]{new URLDocument(eventURI)}, states, "GanttChart", 2);
                    ((classicVPM1Driver) from).fireFilesEvent(evt);
                    docNewStatus = new_statusH.value;
                } else {
                    buildStatus = "KO";
                    docURI = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + Uuid;
                    message = messageH.value;
                    docNewStatus = "";
                }
            }

        } catch (Exception e1) {
            buildStatus = "KO";
            docURI = "";
            message = "An error happened on the Server";
            docNewStatus = "";
            vpmTrace.println(e1.toString());
            e1.printStackTrace();
        }

        return "<Status>" + buildStatus + "</Status>"
                + "<Message>" + message + "</Message>"
                + "<Uri>" + docURI + "</Uri><NewStatus>" + docNewStatus + "</NewStatus>";
    }

}
