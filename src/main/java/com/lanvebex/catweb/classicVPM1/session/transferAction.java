/*
 * Handles a request from an action's transfer form. It decodes the Keyword/Value parameter string
 * into a hashtable, picks an operation from whichever button key is present, runs it, and passes
 * the enriched table to the HTML render helper that HTMLStyleClass gives for this class. Paste
 * fills the recipient from the clipboard, and Check looks the recipient up in the backend and
 * caches the found object. Transfer sends a Keyword/Value request to the action type's services
 * interface and parses Status, Uri and Message from the reply. Cancel returns a redirect page at
 * once, and New adds nothing before rendering.
 */
package com.lanvebex.catweb.classicVPM1.session;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.ServicesIF;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.css.CSSRedirectPage;

import java.util.Hashtable;

public class transferAction implements RequestPerform {
    /**
     * Returns an empty ResultObject unless the request asks for text/html; Cancel returns its
     * redirect page before any rendering.
     */
    public ResultObject perform(RequestObject requestobject) {
        String URL = requestobject.getUri();
        String User = requestobject.getUser();
        Hashtable h = construct_parameter(requestobject.getParameters());
        // The stored action leaf is looked up by uuid; Hashtable rejects null values, so if the
        // store has no entry for this uuid the put throws.
        h.put("ActionData", (PELeaf) dataObjectStore.get("http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + (String) h.get("Uuid")));
        // The precedence is Transfer, Check, Cancel, then Paste; a request carrying both Check and
        // Paste runs Check, and one with none of these keys is New.
        if (h.containsKey("Transfer")) h.put("Action", "Transfer");
        else if (h.containsKey("Check")) h.put("Action", "Check");
        else if (h.containsKey("Cancel")) h.put("Action", "Cancel");
        else if (h.containsKey("Paste")) h.put("Action", "Paste");
        else h.put("Action", "New");
        String methode = (String) h.get("Action");
        if (methode.equals("Paste")) {
            DataClipboardManager DCM = (DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager");
            // getLast gives the latest clipboard entry or null. The recipient becomes "-" when it
            // is null, the entry's Id when its type matches recipientType, and "" otherwise. For
            // example, a PEOPLE entry yields its Id with recipientType Person but "" with
            // recipientType Organization.
            PELeaf selectedpe = DCM.getLast();
            String pasteBack = "-";
            if (selectedpe != null) {
                selectedpe.getAttributes();
                String recipientType = (String) h.get("recipientType");
                // recipientType must be present whenever the clipboard holds an entry, since
                // startsWith on a null value throws.
                if (((PELeaf) selectedpe.getType()).getName().equals("PEOPLE") && recipientType.startsWith("Person")) pasteBack = selectedpe.getValueForAttribute("Id");
                else if (((PELeaf) selectedpe.getType()).getName().startsWith("ORGANI") && recipientType.startsWith("Organi")) pasteBack = selectedpe.getValueForAttribute("Id");
                else pasteBack = "";
            }
            h.put("recipient", pasteBack);
        }
        if (methode.equals("Cancel")) {
            DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
            String protocol = dsm.get("protocol");
            // The redirect targets the Action entity for this uuid, built from the protocol
            // prefix, and skips the render helper.
            String lurl = protocol + "casta/type.com.lanvebex.catweb.classicVPM1.entity.Action?" + "Uuid=" + (String) h.get("Uuid");
            HtmlComponent html_content = new CSSRedirectPage("wait...", lurl);
            return new ResultObject(html_content.toString());
        }
        if (!methode.equals("New")) {
            if (methode.equals("Check")) {
                String recipientType = (String) h.get("recipientType");
                String recipient = (String) h.get("recipient");
                DataDriverManager DDM = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
                InformationObject IO = (InformationObject) DataGlobalDirectoryServer.get("InformationObject");
                // The lookup type defaults to ORGANIZATION; only an exact "Person" switches it to
                // PEOPLE, so any other recipientType is searched as an organization.
                String uri_name = "ORGANIZATION";
                if (recipientType.equals("Person")) uri_name = "PEOPLE";
                returnValue r5 = DDM.queryObjectbyUuid(new defaultUuidImpl("default", recipient), uri_name, "Classic VPM1", null);
                System.out.println("r5.getReturnValues():" + r5.getReturnValues());
                System.out.println("r5.getErrorCode():" + r5.getErrorCode());
                System.out.println("r5.getStatus():" + r5.getStatus());
                PELeaf uri[] = r5.getReturnValues();
                returnValue dummyreturn = null;
                String messageChange = null;
                // Error code 0 means found; the first returned leaf is then stored under the
                // People or Organization entity key for the recipient uuid, so uri must hold at
                // least one element.
                if (r5.getErrorCode() == 0) {
                    if (recipientType.equals("Person")) {
                        dataObjectStore.put("http://localhost/casta/type.com.enovia.Vpm1.entity.People?Uuid=" + recipient, uri[0]);
                    } else {
                        dataObjectStore.put("http://localhost/casta/type.com.enovia.Vpm1.entity.Organization?Uuid=" + recipient, uri[0]);
                    }
                    messageChange = ClassicVPM1Language.getWidgetsString("transferAction.CheckExistenceOKMessage");
                } else {
                    // A failed lookup blanks the recipient in the table given to the renderer;
                    // MessageB gets the localized OK or KO text either way.
                    h.put("recipient", "");
                    messageChange = ClassicVPM1Language.getWidgetsString("transferAction.CheckExistenceKOMessage");
                }
                h.put("MessageB", messageChange);
            } else if (methode.equals("Transfer")) {
                DataDriverManager DDM = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
                // The ACTION type is fetched so that its first return value, used as the type
                // leaf, yields through getFrom the Driver2 that provides the services interface.
                returnValue r1 = DDM.getTypeByUuid("Classic VPM1", new defaultUuidImpl("default", "ACTION"), null);
                System.out.println("r1.getReturnValues():" + r1.getReturnValues());
                System.out.println("r1.getErrorCode():" + r1.getErrorCode());
                System.out.println("r1.getStatus():" + r1.getStatus());
                PELeaf uri = (PEType) r1.getReturnValues()[0];
                String parameters = "";
                // Optional fields are added only when present, each value escaped so it cannot
                // open or close a tag; the Uuid pair and the fixed Action pair always end the
                // string. For example, recipientType Person and Uuid 42 give the recipientType
                // pair, then the Uuid pair, then the Action pair.
                if (h.containsKey("recipientType")) parameters = parameters + "<Keyword>recipientType</Keyword><Value>" + escapeValue((String) h.get("recipientType")) + "</Value>";
                if (h.containsKey("recipient")) parameters = parameters + "<Keyword>recipient</Keyword><Value>" + escapeValue((String) h.get("recipient")) + "</Value>";
                // Unlike the other fields, the description is URL-decoded before it is escaped.
                if (h.containsKey("transferDescription")) parameters = parameters + "<Keyword>transferDescription</Keyword><Value>" + escapeValue(URLDecoder.decode((String) h.get("transferDescription"))) + "</Value>";
                if (h.containsKey("SendMailRequest")) parameters = parameters + "<Keyword>SendMailRequest</Keyword><Value>" + escapeValue((String) h.get("SendMailRequest")) + "</Value>";
                parameters = parameters + "<Keyword>Uuid</Keyword><Value>" + escapeValue((String) h.get("Uuid")) + "</Value>";
                parameters = parameters + "<Keyword>Action</Keyword><Value>com.enovia.vpm1.Action.Transfer</Value>";
                String returnValue = ((ServicesIF) ((Driver2) uri.getFrom()).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.ServicesIF")).get(parameters, null);
                // The reply must contain Status, Message and Uri elements; their contents go into
                // the table, with the message under MessageB as in the Check branch.
                Hashtable returnTable = construct_returnMessage(returnValue);
                h.put("Status", (String) returnTable.get("Status"));
                h.put("Uri", (String) returnTable.get("Uri"));
                h.put("MessageB", (String) returnTable.get("Message"));
                System.out.println("returnValue:" + returnValue);
            }
        }
        ResultObject ro = new ResultObject(null, "");
        // Only text/html output is rendered; any other output type gets the empty ResultObject
        // created just above.
        if (requestobject.getOutput().equals("text/html")) {
            System.out.println("running in text/html");
            ro = HTMLStyleClass.getHTMLRenderHelper(this).render(h, requestobject);
        }
        return ro;
    }

    /**
     * Each tag is searched from the start of the reply, and its content begins after the opening
     * tag's length: 8 for Status, 9 for Message, 5 for Uri. For a Status element holding OK, start
     * is the tag's index and start + 8 is the first letter of OK. Only the first occurrence of
     * each tag is read.
     */
    private Hashtable construct_returnMessage(String parameters) {
        int start = 0;
        int end = 0;
        java.util.Hashtable h = new java.util.Hashtable();
        System.out.println("parameters:" + parameters);
        start = parameters.indexOf("<Status>", 0);
        end = parameters.indexOf("</Status>", start);
        String status = parameters.substring(start + 8, end);
        start = parameters.indexOf("<Message>", 0);
        end = parameters.indexOf("</Message>", start);
        String message = parameters.substring(start + 9, end);
        start = parameters.indexOf("<Uri>", 0);
        end = parameters.indexOf("</Uri>", start);
        String uri = parameters.substring(start + 5, end);
        h.put("Message", message);
        h.put("Uri", uri);
        h.put("Status", status);
        return h;
    }

    /**
     * Always returns the empty string; this request produces no XML output.
     */
    public String getXML() {
        return "";
    }

    /**
     * Only angle brackets are replaced, so a<b becomes a&lt;b; ampersands and quotes pass through,
     * and null returns null.
     */
    private static String escapeValue(String s) {
        if (s == null) return s;
        return s.replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Walks the string one pair at a time, with the keyword starting 9 characters after its
     * opening tag. For a contiguous Uuid pair with value 42, the keyword spans indexes 9 to 12 and
     * its closing tag starts at 13, so the value starts at 13 + 17 = 30 and is 42. Pairs with an
     * empty keyword are dropped, and a repeated keyword keeps its last value.
     */
    private java.util.Hashtable construct_parameter(String parameters) {
        int start = 0;
        int end = 0;
        java.util.Hashtable h = new java.util.Hashtable();
        System.out.println("parameters:" + parameters);
        start = parameters.indexOf("<Keyword>", 0);
        while (start != -1) {
            end = parameters.indexOf("</Keyword>", start);
            String keyword = parameters.substring(start + 9, end);
            // skip "</Keyword>" minus one char plus "<Value>" (17 chars in total)
            start = end + 9 + 8;
            end = parameters.indexOf("</Value>", start);
            String value = parameters.substring(start, end);
            if (keyword.length() > 0) {
                if (value == null) value = "";
                h.put(keyword, value);
            }
            // The next search starts at the current value, so the loop ends when no further
            // Keyword tag follows; a string with none yields an empty table.
            start = parameters.indexOf("<Keyword>", start);
        }
        return h;
    }
}
