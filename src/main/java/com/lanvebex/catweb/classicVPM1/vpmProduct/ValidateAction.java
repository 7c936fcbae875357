/*
 * Handles one request to validate an action. It reads the request parameters and may open a
 * progress start page. If an earlier result exists, it either redirects back to the action page on
 * cancel or runs the chosen command through the portal access model; otherwise it fetches the
 * static validation mask. It then updates a rules table (date range plus rows of component values)
 * that lives in dataObjectStore across requests, and renders HTML through a style-class helper.
 * The fields _Result, _ActionID and _ValidateActionRules are instance state that each perform call
 * overwrites or reuses.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.util.Hashtable;
import java.util.Vector;

// Description  Object to validate actions on Box and Compass
// Instance of this Object represents a Action Object

public class ValidateAction extends RequestHelpers implements RequestPerform {

    // ---------------------------------------------------------------------------------------------
    // For TRACE
    // ---------------------------------------------------------------------------------------------
    private static String protocol = " ";
    /**
     * Singleton fetched in the constructor; perform always sets its progress to 100 before
     * rendering, even when ShowStatus did not launch it.
     */
    private StartPage startPage;
    /**
     * Shared trace channel; getActive() decides whether caught exceptions also print their stack
     * traces.
     */
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
    /**
     * Set from dataObjectStore when a result key arrives, from executeCommand on validate, or from
     * the static mask on the first pass. Being an instance field, it keeps its earlier value when
     * a request carries no result key.
     */
    private PAResult _Result = null; // Result on Config si null
                                        // Valide sinon
    private String	_ActionID = ""; // Avec Uuid de l'action si action
                                        // impacte sinon passe
    // Rules that help to render Action Box page if validate action refused
    private Hashtable _ValidateActionRules = null;
    /**
     * Localized strings are looked up once per instance at construction time.
     */
    String str_ConnectServerVPM1 = ClassicVPM1Language
            .getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
    /**
     * Used as the short message of the PAResult built when executing the validate command throws.
     */
    String str_OperationRefused = ClassicVPM1Language
            .getWidgetsString("classicVPM1_Global.OperationRefused");
    /**
     * Label shown on the start page both when progress starts at 0 and when it completes at 100.
     */
    String str_loading = "Loading...";

    // ---------------------------------------------------------------------------------------------
    // ValidateAction constructor
    // ---------------------------------------------------------------------------------------------

    public ValidateAction() {
        // Initialize RequestHelpers first so inherited parameter helpers are ready before perform
        // runs.
        super();
        vpmTrace.println("Constructor ValidateAction Object");
        startPage = StartPage.getInstance();

        // memorize the protocol from the data settings
        DataSettingManager dataSettingManager = null;
        // protocol is static but reassigned by every constructor call; it is the prefix of the
        // redirect URL built on cancel.
        dataSettingManager = (DataSettingManager) DataGlobalDirectoryServer
                .get("DataSettingManager");
        protocol = dataSettingManager.get("protocol");
    }

    // ---------------------------------------------------------------------------------------------
    // perform : excute into the server some commands function to parameter
    // depend of request
    // ---------------------------------------------------------------------------------------------
    public ResultObject perform(RequestObject rObject) {
        // Raw parameter string; every later step works on the Hashtable parsed from it, which is
        // also what the renderer finally receives.
        String vParameter = rObject.getParameters(); // Parameter

        vpmTrace
                .println(" ValidateAction Perform : PARAMETERS "
                        + vParameter);

        Hashtable vParams = this.getParametersAsHashtable(vParameter);
        // convert dates ( start or deadline)
        this.convertDates(vParams, 1);

        // is startPage requested
        String vShowStatus = (String) vParams.get("ShowStatus");
        // Case-insensitive test: "TRUE" or "True" also launches the start page, and a missing
        // ShowStatus skips it.
        if ((vShowStatus != null)
                && (vShowStatus.toLowerCase().compareTo("true") == 0)) {
            String vInstanceName = (String) vParams.get("InstanceName");

            vpmTrace.println(" Start Page is launched ");
            // The page is downloaded and reset to 0 before auto mode starts; 90 and 2500 are
            // passed to setAutoMode as given.
            startPage.downloadHTMLPage();
            startPage.change(0, str_loading);
            startPage.setAutoMode(90, 2500);
            // Builds a file URL to the local copy of the page; string concatenation turns a
            // missing InstanceName into the text "null" in the query.
            String absolutePath = "file:///" + startPage.getDestination()
                    + startPage.getWebPageName();
            absolutePath += "?InstanceName=" + vInstanceName;

            ApplicationPortalURLHelper portalURLHelper = new ApplicationPortalURLHelper();

            // Asks the portal to open the start page URL; processing then continues with the same
            // request.
            portalURLHelper.firePortalURLEvent(absolutePath);
        }

        // Memorize _ActionID of action invoked to enable to process when
        // recall is done with refused validate
        _ActionID = (String) vParams.get("_portalActionID");
        vpmTrace.println("_ActionID1 = " + _ActionID);

        // Environement used
        String vEnvForAction = (String) vParams.get("_portalEnvForAction");
        // Environment name used only on the first pass, where vPAM.getEnvironment is called with
        // it.
        if (vEnvForAction == null) {
            vEnvForAction = "default";
        }

        // Restore previous result from key
        String vPreviousResultKey = (String) vParams
                .get("_portalResultFromCommandKey");

        // The key lets a later request reach the PAResult produced earlier; without the key
        // _Result is left as it was.
        if (vPreviousResultKey != null) {
            _Result = (PAResult) dataObjectStore.get(vPreviousResultKey);
        }

        vpmTrace.println("_Result = " + _Result);

        // If result already gotten :
        if (_Result != null) {
            // The button alias says which command the user chose; '+' is turned into spaces
            // because form encoding sends spaces that way.
            String vAlias = (String) vParams.get("_portalButton");
            vpmTrace.println("commandAlias = " + vAlias);

            String vIdent = null;
            if (vAlias != null) {
                vAlias = vAlias.replace('+', ' ');
                String vCommandKey = (String) vParams.get("_commandKey");
                vpmTrace.println("commandKey = " + vCommandKey);
                vpmTrace.println("commandAlias = " + vAlias);

                // Get ident of validate action from the command key
                vIdent = getIdentFromCommandKey(vCommandKey);
                vpmTrace.println("ident = " + vIdent);
            }

            // cancel
            if ((vIdent != null) && vIdent.equals("-1")) {
                vpmTrace.println("## Perform Cancel : ");
                // Cancel without an action id returns nothing here and falls through to rule
                // handling and rendering.
                if (_ActionID != null) {
                    // Go back to action if remained
                    String urlForAction = protocol
                            + "casta/type.com.lanvebex.catweb."
                            + "classicVPM1.entity.Action?" + "Uuid="
                            + _ActionID;
                    vpmTrace.println("urlForAction = " + urlForAction);

                    // Returning here skips the rules update and the start page completion; the
                    // redirect goes to the action entity page for the remembered Uuid.
                    HtmlComponent vRedirectPage = new CSSRedirectPage(
                            "redirectpage", urlForAction);
                    return new ResultObject(vRedirectPage.toString());
                }
            } else {
                // Select command : Validate
                if (vAlias != null) {
                    // Any non-null alias whose ident is not "-1" runs the command.
                    vpmTrace.println("## Perform Validate : ");

                    vpmTrace.println("_ActionId = " + _ActionID);

                    if (_ActionID != null) {
                        // The id is copied under a differently cased key, _ActionId, next to
                        // _portalActionID, for the command executed just below.
                        vParams.put("_ActionId", _ActionID);
                    }
                    // Access to vpmPAMServices and call for acton servants to
                    // validate action
                    try {

                        // hashtableDecode runs on vParams before executeCommand, so the command
                        // sees decoded text field values rather than encoded ones.
                        PortalAccessModel vPAM = vpmPAMServices.getPAM();

                        // convert parameters to
                        // parameter( get special characters like
                        // / . : ; = from text field )
                        hashtableDecode(vParams);

                        // execute command
                        _Result = vPAM.executeCommand(vParams);

                        vpmTrace
                                .println(" PAResult on Command selected "
                                        + _Result);
                        if (_Result != null) {
                            vpmTrace
                                    .println(" result on Command selected  ShortMessage "
                                            + _Result.getShortMessage());
                            vpmTrace
                                    .println(" result on Command selected getLongMessage() "
                                            + _Result.getLongMessage());
                        }
                    } catch (Throwable t) {
                        // Any Throwable, errors included, becomes a refused PAResult: code 1,
                        // localized short message, and the exception text as long message, so the
                        // page still renders.
                        if (vpmTrace.getActive()) {
                            t.printStackTrace();
                        }
                        _Result = new PAResult(1, str_OperationRefused, t.toString(), false);
                    }
                }
            }
        } else {
            // First pass in Perform :
            // Pass into context of compass for ch/br in context

            // Memorize _ActionID of action invoked to enable to process when
            // recall is done with refused validate
            if (_ActionID != null) {
                // First pass (no earlier result): getPAM is outside the try, so its failure is not
                // caught here. Inside, the result of getEnvironment(vEnvForAction) is discarded;
                // the mask of static command "ActionValid" is fetched only when environment
                // "Static_VPM1" exists. A failure leaves _Result null and is only traced.
                PortalAccessModel vPAM = vpmPAMServices.getPAM();
                try {
                    vPAM.getEnvironment(vEnvForAction);
                    if (vPAM.getEnvironment("Static_VPM1") != null) {
                        // Get PAResult
                        _Result = vPAM.getMaskOfstaticCommand("ActionValid");
                    }

                    vpmTrace
                            .println(" PAResult on Command selected "
                                    + _Result);
                    if (_Result != null) {
                        vpmTrace
                                .println(" result on Command selected  ShortMessage "
                                        + _Result.getShortMessage());
                        vpmTrace
                                .println(" result on Command selected getLongMessage() "
                                        + _Result.getLongMessage());
                    }
                } catch (Throwable t) {
                    if (vpmTrace.getActive()) {
                        t.printStackTrace();
                    }
                }
            }
        }

        // -----------------------------------------------
        // Manage rules on parameters read these rules and add new rules
        // Key used
        String vValidateActionRulesKey = (String) vParams
                .get("_portalValidateActionRulesKey");
        vpmTrace.println("vValidateActionRulesKey = "
                + vValidateActionRulesKey);

        // If rules gotten
        if (vValidateActionRulesKey != null) {
            // The rules table is shared by reference with dataObjectStore, so the edits below are
            // visible to the next request that sends the same key. Without the key, the instance's
            // earlier table is reused.
            _ValidateActionRules = (Hashtable) dataObjectStore
                    .get(vValidateActionRulesKey);
            vpmTrace.println(" _ValidateActionRules = "
                    + _ValidateActionRules);
        }

        // create rules if not already gotten
        if (_ValidateActionRules == null) {
            // new hastable
            _ValidateActionRules = new Hashtable();

            // store into dataObjectStore
            String vValidateActionRulesKey1 = "";
            // A fresh key "temp" plus the current milliseconds is stored and written back into
            // vParams, so the renderer can hand it to the next request.
            vValidateActionRulesKey1 = new String("temp"
                    + String.valueOf(System.currentTimeMillis()));
            dataObjectStore.put(vValidateActionRulesKey1, _ValidateActionRules);
            vParams.put("_portalValidateActionRulesKey",
                    vValidateActionRulesKey1);
            vpmTrace
                    .println("dataObjectStore.put( ValidateActionRulesKey, _ValidateActionRules )");
            vpmTrace.println(" _ValidateActionRules = "
                    + _ValidateActionRules);
        }

        // Date range managment
        // -----------------------------

        // following minimum and maximum dates
        String vCurrentDateRangeMin = "";
        String vCurrentDateRangeMax = "";

        // Current date range in rules
        String vCurrentDateRange = (String) _ValidateActionRules
                .get("DateRange");
        vpmTrace.println("vCurrentDateRange = " + vCurrentDateRange);

        // The new range type is consumed from vParams so it is not forwarded. It replaces
        // DateRange only when that is unset or "None". Example: current "Date" and new "Range"
        // keeps "Date"; the types then differ, so min and max stay empty and no bounds are read.
        String vNewDateRange = (String) vParams.get("_portalRangeDate");
        vpmTrace.println("vNewDateRange = " + vNewDateRange);
        if (vNewDateRange != null) {
            vParams.remove("_portalRangeDate");

            if (vCurrentDateRange == null) {
                vCurrentDateRange = vNewDateRange;
            } else if (vCurrentDateRange.equals("None") == true) {
                vCurrentDateRange = vNewDateRange;
            }

            vpmTrace.println("put DateRange = " + vCurrentDateRange);
            _ValidateActionRules.put("DateRange", vCurrentDateRange);

            // store date as a rule
            if (vCurrentDateRange.equals(vNewDateRange) == true) {
                // case range : read desired 'deadline' or 'start' date range
                if (vNewDateRange.equals("Range")) {
                    String vNewDateRangeMin = (String) vParams
                            .get("_portalRangeMin");
                    if (vNewDateRangeMin == null) {
                        vCurrentDateRangeMin = "";
                    } else {
                        vParams.remove("_portalRangeMin");
                        vCurrentDateRangeMin = URLDecoder
                                .decode(vNewDateRangeMin);
                    }
                    String vNewDateRangeMax = (String) vParams
                            .get("_portalRangeMax");
                    if (vNewDateRangeMax == null) {
                        vCurrentDateRangeMax = "";
                    } else {
                        vParams.remove("_portalRangeMax");
                        vCurrentDateRangeMax = URLDecoder
                                .decode(vNewDateRangeMax);
                    }
                }

                if (vNewDateRange.equals("Date")) {
                    String vNewDateRangeMin = (String) vParams
                            .get("_portalDateMin");
                    if (vNewDateRangeMin == null) {
                        vCurrentDateRangeMin = "";
                    } else {
                        vParams.remove("_portalDateMin");
                        vCurrentDateRangeMin = URLDecoder
                                .decode(vNewDateRangeMin);
                    }
                    String vNewDateRangeMax = (String) vParams
                            .get("_portalDateMax");
                    if (vNewDateRangeMax == null) {
                        vCurrentDateRangeMax = "";
                    } else {
                        vParams.remove("_portalDateMax");
                        vCurrentDateRangeMax = URLDecoder
                                .decode(vNewDateRangeMax);
                    }
                }
            }
        }

        // If no rule defined :
        // all relative name of component selected has storeRule read into form
        Vector vAllRealNames = (Vector) _ValidateActionRules.get("AllRealNames");
        vpmTrace.println("vAllRealNames = " + vAllRealNames);

        Vector vAllAliases = (Vector) _ValidateActionRules.get("AllAliases");
        vpmTrace.println("vAllAliases = " + vAllAliases);

        // New rule gotten
        Vector vNewRealNames = new Vector();
        Vector vNewAliases = new Vector();
        Vector vNewValues = new Vector();

        if ((vAllRealNames != null) && (vAllAliases != null)) {
            for (int i = 0; i < vAllRealNames.size(); i++) {
                String vRealName = (String) vAllRealNames.elementAt(i);
                if (vRealName != null) {
                    // Each real name found among the parameters is removed from vParams and
                    // recorded with its alias at the same index, forming the components of one new
                    // rule row.
                    String vNewValue = (String) vParams.get(vRealName);
                    if (vNewValue != null) {
                        vParams.remove(vRealName);

                        vpmTrace.println("Add row for " + vRealName);

                        vNewRealNames.addElement(vRealName);
                        vNewAliases.addElement(vAllAliases.elementAt(i));
                        vNewValues.addElement(vNewValue);
                    }
                }
            }
        }

        // If new rules has been created in previous step
        // add rule to case base
        // Read previous rules defined in case base
        Vector vCurrentRealNames = (Vector) _ValidateActionRules
                .get("CurrentRealNames");
        // Five parallel vectors hold the rule rows, one index per row across all five. Each is
        // created lazily and put into the rules table so later requests find it.
        if (vCurrentRealNames == null) {
            vCurrentRealNames = new Vector();
            _ValidateActionRules.put("CurrentRealNames", vCurrentRealNames);
        }
        Vector vCurrentAliases = (Vector) _ValidateActionRules
                .get("CurrentAliases");
        if (vCurrentAliases == null) {
            vCurrentAliases = new Vector();
            _ValidateActionRules.put("CurrentAliases", vCurrentAliases);
        }
        Vector vCurrentValues = (Vector) _ValidateActionRules
                .get("CurrentValues");
        if (vCurrentValues == null) {
            vCurrentValues = new Vector();
            _ValidateActionRules.put("CurrentValues", vCurrentValues);
        }
        Vector vCurrentRangeDateMin = (Vector) _ValidateActionRules
                .get("CurrentRangeDateMin");
        if (vCurrentRangeDateMin == null) {
            vCurrentRangeDateMin = new Vector();
            _ValidateActionRules.put("CurrentRangeDateMin", vCurrentRangeDateMin);
        }
        Vector vCurrentRangeDateMax = (Vector) _ValidateActionRules
                .get("CurrentRangeDateMax");
        if (vCurrentRangeDateMax == null) {
            vCurrentRangeDateMax = new Vector();
            _ValidateActionRules.put("CurrentRangeDateMax", vCurrentRangeDateMax);
        }

        // A row is added when at least one component value was submitted, or when both date bounds
        // are non-empty. Example: min "01/02" with max "" and no component values adds nothing.
        if ((vNewRealNames.size() > 0)
                || ((vCurrentDateRangeMin.length() > 0) && (vCurrentDateRangeMax
                        .length() > 0))) {
            // The new vectors are added as single elements, so each of the three name, alias and
            // value lists is a vector of per-row vectors.
            vCurrentRealNames.addElement(vNewRealNames);
            vCurrentAliases.addElement(vNewAliases);
            vCurrentValues.addElement(vNewValues);

            vCurrentRangeDateMin.addElement(vCurrentDateRangeMin);
            vCurrentRangeDateMax.addElement(vCurrentDateRangeMax);

            vpmTrace.println("vNewRealNames = " + vNewRealNames);
            vpmTrace.println("vNewAliases = " + vNewAliases);
            vpmTrace.println("vNewValues = " + vNewValues);
            vpmTrace.println("vNewDateRangeMin = " + vCurrentDateRangeMin);
            vpmTrace.println("vNewDateRangeMax = " + vCurrentDateRangeMax);
        }

        // User don't want to take into account a rule :
        // All components values for the rule are remove selected line store key
        // of rule to remove
        String vKeyToRemove = (String) vParams.get("_portalRowToRemove");
        if (vKeyToRemove != null) {
            vParams.remove("_portalRowToRemove");
            // A non-numeric row key makes new Integer throw NumberFormatException, which is not
            // caught here. An out-of-range index is ignored.
            int vRowToRemove = new Integer(vKeyToRemove).intValue();

            if ((vRowToRemove >= 0) && (vRowToRemove < vCurrentRealNames.size())
                    ) {
                // The same index is removed from all five vectors to keep them aligned.
                vCurrentRealNames.removeElementAt(vRowToRemove);
                vCurrentAliases.removeElementAt(vRowToRemove);
                vCurrentValues.removeElementAt(vRowToRemove);

                vCurrentRangeDateMin.removeElementAt(vRowToRemove);
                vCurrentRangeDateMax.removeElementAt(vRowToRemove);

                // If CurrentDateRange has no constraint : reset it
                boolean isCurrentDateRangeReset = false;
                // DateRange goes back to "None" only when no rows remain, or when every row has
                // empty min and max bounds and no value equal to "Select". Example: rows with
                // values ["A"] and ["Select"], both without dates, stop the loop at the second
                // row, so nothing is reset.
                if (vCurrentRangeDateMax.size() == 0) {
                    isCurrentDateRangeReset = true;
                } else {
                    for (int i = 0; i < vCurrentRangeDateMax.size(); i++) {
                        isCurrentDateRangeReset = true;
                        if (((String) vCurrentRangeDateMax.elementAt(i)).trim()
                                .length() > 0) {
                            isCurrentDateRangeReset = false;
                        } else if (((String) vCurrentRangeDateMin
                                .elementAt(i)).trim().length() > 0) {
                            isCurrentDateRangeReset = false;
                        } else {
                            Vector vTemp = (Vector) vCurrentValues
                                    .elementAt(i);
                            for (int j = 0; j < vTemp.size(); j++) {
                                if (((String) vTemp.elementAt(j))
                                        .equals("Select") == true) {
                                    isCurrentDateRangeReset = false;
                                    break;
                                }
                            }
                        }
                        // exit loop
                        if (isCurrentDateRangeReset == false) {
                            break;
                        }
                    }
                }
                if (isCurrentDateRangeReset == true) {
                    _ValidateActionRules.put("DateRange", "None");
                }
            }
        }

        // Complete start page progress
        startPage.change(100, str_loading);

        // Get Data with ID ( Handler ) of Action selected
        // Invoke Action into classicVPM1 NameSpace
        if (_ActionID != null) {
            // Looks up the stored action data under a URL-shaped key built from the action Uuid
            // and gives it to the renderer as ActionData. A missing entry puts whatever the
            // store's get returns into vParams.
            vParams.put("ActionData", (PELeaf) dataObjectStore
                    .get("http://localhost/casta/type"
                            + ".com.enovia.Vpm1.entity.Action?" + "Uuid="
                            + _ActionID));
        }

        // render HTML
        ResultObject vResult = new ResultObject(null, "");

        // if output is HTML
        if (rObject.getOutput().equals("text/html")) {

            vpmTrace
                    .println(" ActionBox Perform : running in text/html");
            // get style class that fits with a HTML format
            HTMLrenderHelper vHelper = HTMLStyleClass
                    .getHTMLRenderHelper(this);

            if (_Result != null) {
                // The result and action id go back into the parameters so the rendered page can
                // show the outcome and carry them into the next request.
                vParams.put("_portalResultFromCommand", _Result);
            }

            if (_ActionID != null) {
                vParams.put("_portalActionID", _ActionID);
            }

            // call render custom
            vResult = vHelper.render(vParams, rObject);
        }

        return (vResult);
    }

    // XML not available
    public String getXML() {
        return new String("");
    }

}
