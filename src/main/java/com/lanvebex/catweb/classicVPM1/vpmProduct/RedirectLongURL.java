package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;

import java.util.Hashtable;

/**
 *  Allows the rewritting of long URL within short ones
 */
public class RedirectLongURL extends RequestHelpers implements RequestPerform {

    /** Field that contains a pointer to a Trace object */
    private static Trace vpmTrace = Trace.getInstance("RedirectLongURL");

    /** Field that contains the transaction list
     *
     */
    private static java.util.Hashtable transactionList = null;

    /** Field that stores the next available transaction ID */
    private static int NextTransactionID = 0;

    /** Field that stores the next available request ID */
    private static int NextRequestID = 0;

    /** Field that stores the web transaction key to indicate
     * that the temporary URL should not be deleted
     */
    private static String notDelTransKey = new String("NOT_DELETE_TRANSACTION");

    /** Field that stores the protocol */
    private static String protocol = null;


    /**
     * Method perform.
     * @param iReqInfo Server Request Object
     * @return ServerResultObject the result is always a visualization in or independant-window
     */
    public ResultObject perform(RequestObject iReqInfo) {

        // Resolves the short URL produced by getShortURL back to its stored long URL, fires a
        // portal event to open it, then closes this page.
        vpmTrace.println("RedirectLongURL::perform");

        // Reads the ServerResponseInfo information
        String inputData = iReqInfo.getParameters();
        iReqInfo.getHistory().getCurrent();

        // Get all fields sent as parameters on teh url.
        java.util.Hashtable hashtable_args = getDecodedParametersAsHashtable(inputData);

        // Get transaction ID, requestID and delete transaction from URL
        String transID = (String)hashtable_args.get("_transactionID");
        String reqID = (String)hashtable_args.get("_requestID");
        String sDeleteTrans = (String) hashtable_args.get("_deleteTrans");

        vpmTrace.println("transID     = [" + transID + "]");
        vpmTrace.println("requestID   = [" + reqID + "]");
        vpmTrace.println("deleteTrans = [" + sDeleteTrans + "]");

        // Perform portal event to renavigate
        ApplicationPortalURLHelper urlHelper = null;

        String url = null;
        boolean deleteTrans = false;
        // "_deleteTrans" must be present; getShortURL always adds it.
        if (sDeleteTrans.compareTo("true") == 0) deleteTrans = true;

        // If the transaction or request ID is unknown, url is null and the portal event receives
        // null.
        url = RedirectLongURL.getLongURL(transID, reqID);
        vpmTrace.println("longURL = [" + url + "]");

        // If requested, delete the source transaction
        if (deleteTrans) RedirectLongURL.removeTransaction(transID);

        vpmTrace.println("Redirect to " +url);
        urlHelper = new ApplicationPortalURLHelper();
        urlHelper.firePortalURLEvent(url);

        // Go back to last CATIA page
        return close(iReqInfo);
    }


    /**
     * Adds the URL to the map.
     * @param iURLToAdd long URL to add to the map.
     * @param iTransID the transaction ID
     * @param iRequestID the request ID
     */
    private static void addToTransaction(String iURLToAdd, String iTransID, String iRequestID) {
        // Transactions are created on first use. A repeated request ID in the same transaction
        // overwrites the earlier URL.
        vpmTrace.println("RedirectLongURL::addToTransaction");
        vpmTrace.println("iURLToAdd  [" + iURLToAdd + "]");
        vpmTrace.println("iTransID   [" + iTransID + "]");
        vpmTrace.println("iRequestID [" + iRequestID + "]");
        java.util.Hashtable trans = null;
        trans = RedirectLongURL.getTransaction(iTransID);
        if (trans == null) {
            trans = new Hashtable();
            transactionList.put(iTransID, trans);
        }
        // Store the URL
        trans.put(iRequestID, iURLToAdd);
    } // RedirectLongURL::addToTransaction


    /**
     * Retrieves the hash table associated to the transaction key.
     * @param iTransactionID the transaction ID
     */
    private static java.util.Hashtable getTransaction(String iTransactionID) {
        vpmTrace.println("RedirectLongURL::getTransaction [" + iTransactionID + "]");

        // Case where transactionList is not initialized
        if (transactionList == null) {
            // The first call only creates the table, so the first lookup always returns null.
            transactionList = new Hashtable();
            return null; // Nothing in it yet
        }
        else
            return (java.util.Hashtable) transactionList.get(iTransactionID);
    } // RedirectLongURL::getTransaction


    /**
     * Removes the hash table associated to the transaction key.
     * @param iTransactionID the transaction ID
     */
    private static void removeTransaction(String iTransactionID) {
        vpmTrace.println("RedirectLongURL::removeTransaction [" + iTransactionID + "]");
        if (transactionList != null) {
            transactionList.remove(iTransactionID);
        }
    } // RedirectLongURL::removeTransaction


    /**
     * Generate a transaction ID.
     */
    public static String generateNewTransactionID() {
        vpmTrace.println("RedirectLongURL::generateNewTransactionID");
        // Counters are static and have no synchronization; concurrent callers can receive
        // duplicate IDs.
        String newID = Integer.toString(NextTransactionID++);
        vpmTrace.println("transactionID generated = " + newID);
        return newID;
    } // RedirectLongURL::generateNewTransactionID


    /**
     * Generate a request ID.
     */
    public static String generateNewRequestID() {
        vpmTrace.println("RedirectLongURL::generateNewRequestID");
        String newID = Integer.toString(NextRequestID++);
        vpmTrace.println("requestID generated = " + newID);
        return newID;
    } // RedirectLongURL::generateNewRequestID


    /**
     * Generate a short URL based on the long one.
     * @param iLongURL long URL to store in the map.
     * @param iTransID the transaction ID
     * @param iDeleteTrans set to true if the associated long URL could be deleted
     * once the short is used
     * @return String the short URL that refers to the long URL
     */
    public static String getShortURL(String iLongURL, String iTransID, boolean iDeleteTrans) {
        vpmTrace.println("RedirectLongURL::getShortURL");

        String shortURL = null;

        String protocol = RedirectLongURL.retrieveProtocol();

        String reqID = RedirectLongURL.generateNewRequestID();
        String deleteValue = null;

        // All non-deletable URLs share one transaction key, so the caller's transaction ID is
        // ignored; they are never removed by a redirect.
        if (iDeleteTrans) {
            deleteValue = "&_deleteTrans=true";
        }
        else {
            deleteValue = "&_deleteTrans=false";
            iTransID = RedirectLongURL.notDelTransKey;
        }

        shortURL = protocol
            + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RedirectLongURL?"
            + "_transactionID=" + iTransID
            + "&_requestID=" + reqID
            + deleteValue;

        // Stores the association "short URL / Long URL"
        RedirectLongURL.addToTransaction(iLongURL, iTransID, reqID);

        return shortURL;
    } // RedirectLongURL::getShortURL


    /**
     * Retrieves the long URL corresponding to a given short URL.
     * @param iTransID the transaction ID describing the URL transaction set
     * @param iReqID the request ID describing the short URL inside the map
     * for the given transaction.
     * @return String containing the long URL.
     */
    public static String getLongURL(String iTransID, String iReqID) {
        vpmTrace.println("RedirectLongURL::getLongURL");
        vpmTrace.println("iTransID = [" + iTransID + "]");
        vpmTrace.println("reqID    = [" + iReqID + "]");

        String longURL = null;
        java.util.Hashtable trans;

        trans = RedirectLongURL.getTransaction(iTransID);
        if (trans == null) return null;
        longURL = (String) trans.get(iReqID);

        vpmTrace.println("long URL = [" + longURL + "]");

        return longURL;
    } // RedirectLongURL::getLongURL


    /**
    *  Retrieve the protocol.
    * @return String the retrieved protocol (like file://). null if protocol
    *         was missing.
    */
    private static String retrieveProtocol() {
        vpmTrace.println("RedirectLongURL::retrieveProtocol");

        DataSettingManager dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
        String protocol = dsm.get("protocol");

        // Returns null when the "protocol" setting is missing; getShortURL would then put "null"
        // at the start of the URL.
        return protocol; // Users must be carefull since he may get a null return
    } // RedirectLongURL::retrieveProtocol

} // End of class RedirectLongURL
