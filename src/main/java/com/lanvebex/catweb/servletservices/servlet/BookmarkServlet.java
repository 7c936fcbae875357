/*
 * Adds a bookmark through CommonSupport, either for a redirect string or for a data leaf. Each
 * parameter is URL-decoded when present and then traced. A redirect short-circuits any leaf
 * lookup; otherwise the leaf comes from the temporary object store by tempUuid, or from the driver
 * manager by env and ident. Success returns null, while a failed lookup returns a plain text
 * message as the result.
 */
package com.lanvebex.catweb.servletservices.servlet;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.HtmlUtilEncode;

import java.util.Hashtable;

public class BookmarkServlet implements RequestPerform {
    private static Trace trace = Trace.getInstance("Casta.Browser");

    public BookmarkServlet() {
    }

    public ResultObject perform(RequestObject request) {
        Hashtable parameters = request.getParametersAsHashtable();
        Object unused1 = null;
        Object unused2 = null;
        Object unused3 = null;
        Object unused4 = null;
        Object unused5 = null;
        Object unused6 = null;
        Object unused7 = null;
        String inCurrentWorkBook = (String)parameters.get("inCurrentWorkBook");
        // A missing flag becomes "false", so only the exact string "true" selects the current
        // project further down.
        if(inCurrentWorkBook == null) inCurrentWorkBook ="false";
        trace.println("BookmarkServlet : inCurrentWorkBook " + inCurrentWorkBook);
        String type = (String)parameters.get("type");
        // Decoding happens only for present values, so an absent parameter stays null and the
        // later null checks still see it as absent.
        if(type != null) {
            type = URLDecoder.decode(type);
        }

        trace.println("BookmarkServlet : type " + type);
        String driver = (String)parameters.get("driver");
        if(driver != null) {
            driver = URLDecoder.decode(driver);
        }

        trace.println("BookmarkServlet : driver " + driver);
        String ident = (String)parameters.get("ident");
        if(ident != null) {
            ident = URLDecoder.decode(ident);
        }

        trace.println("BookmarkServlet : ident " + ident);
        String env = (String)parameters.get("env");
        if(env != null) {
            env = URLDecoder.decode(env);
        }

        trace.println("BookmarkServlet : env " + env);
        String tempUuid = (String)parameters.get("tempUuid");
        if(tempUuid != null) {
            tempUuid = URLDecoder.decode(tempUuid);
        }

        trace.println("BookmarkServlet : tempUuid " + tempUuid);
        String redirect = (String)parameters.get("redirect");
        if(redirect != null) {
            redirect = URLDecoder.decode(redirect);
        }

        trace.println("BookmarkServlet : redirect " + redirect);
        // When a redirect is given, it alone is bookmarked, and type, driver, ident, env and
        // tempUuid are then ignored.
        if(redirect == null) {
            Object unused8 = null;
            PELeaf leaf;
            // tempUuid takes precedence; the driver query runs only when no temporary key was
            // sent.
            if(tempUuid == null) {
                DataDriverManager driverManager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
                defaultUuidImpl uuid = new defaultUuidImpl(env, ident);
                // Only the first returned leaf is bookmarked; any further matches are dropped.
                PELeaf[] returnValues = driverManager.queryObjectbyUuid(uuid, type, driver, null).getReturnValues();
                if(returnValues == null || returnValues.length <= 0) {
                    String message = new String("Not able to get the object for this ID");
                    // The request values are echoed back in the message, so each is HTML-encoded
                    // and stays text instead of markup.
                    message = message + "\n" + "type:" + HtmlUtilEncode.encodeAsHTMLValue(type) + "\n driver : " + HtmlUtilEncode.encodeAsHTMLValue(driver) + "\n" + "ident:" + HtmlUtilEncode.encodeAsHTMLValue(ident) + "\n env : " + HtmlUtilEncode.encodeAsHTMLValue(env);
                    return new ResultObject(message);
                }

                leaf = returnValues[0];
            } else {
                leaf = (PELeaf)dataObjectStore.get(tempUuid);
            }

            if(leaf != null) {
                // The leaf is flagged with this internal property before it is handed to the
                // bookmark call.
                leaf.putInternalProperty("hasToBeRestored", "true");
                if(inCurrentWorkBook.equals("true")) {
                    CommonSupport.addBookmarkInProject(leaf, CommonSupport.getCurrentProjectName());
                } else {
                    CommonSupport.addBookmarkInProject(leaf);
                }
            } else {
                // Reached when tempUuid names nothing in the object store, or when the driver
                // query's first entry is null.
                String message = new String("BookmarkServlet : Server Error ");
                return new ResultObject(message);
            }
        } else {
            if(inCurrentWorkBook.equals("true")) {
                CommonSupport.addBookmarkInProject((Object) redirect, CommonSupport.getCurrentProjectName());
            } else {
                CommonSupport.addBookmarkInProject(redirect);
            }

        }
        // A null result signals success, since no page is produced for a stored bookmark.
        return null;
    }
}
