/*
 * Pastes the last clipboard leaf by redirecting to a caller-supplied URL. That URL gets the leaf's
 * driver, type, env, ident and name as query parameters. "Request" picks the leaf: LAST takes the
 * newest clipboard entry, and LAST_OF first resolves the type named by type and driver, then takes
 * the newest entry of that type. The redirect must pass isLocalRedirect or start with the
 * configured protocol setting, or an error message is returned instead. When no usable leaf
 * exists, the same parameter names are still appended, with empty values.
 */
package com.lanvebex.catweb.servletservices.servlet;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlUtilEncode;
import com.lanvebex.catweb.html.css.CSSRedirectPage;

import java.net.URLEncoder;
import java.util.Hashtable;

public class PasteServlet implements RequestPerform {
    private static Trace trace = Trace.getInstance("Casta.Browser");

    public PasteServlet() {
    }

    private static boolean isLocalRedirect(String target) {
        if(target == null) {
            return false;
        }
        for(int i = 0; i < target.length(); i++) {
            if(target.charAt(i) < 0x20 || target.charAt(i) == '\\') {
                return false;
            }
        }
        String t = target.trim();
        if(t.startsWith("//")) {
            return false;
        }
        int colon = t.indexOf(':');
        // Without any colon there can be no scheme, so the target is relative.
        if(colon == -1) {
            return true;
        }
        int end = t.length();
        int slash = t.indexOf('/');
        int query = t.indexOf('?');
        int hash = t.indexOf('#');
        if(slash != -1 && slash < end) {
            end = slash;
        }
        if(query != -1 && query < end) {
            end = query;
        }
        if(hash != -1 && hash < end) {
            end = hash;
        }
        return colon > end;
    }

    public ResultObject perform(RequestObject request) {
        Hashtable parameters = request.getParametersAsHashtable();
        String requestKind = (String)parameters.get("Request");
        String type = null;
        String driver = null;
        // The "Request" parameter must be present, because equals is called on it directly.
        if(requestKind.equals("LAST_OF")) {
            type = (String)parameters.get("type");
            trace.println("PasteServlet : type " + type);
            driver = (String)parameters.get("driver");
            trace.println("PasteServlet : driver " + driver);
        }

        String redirect = (String)parameters.get("redirect");
        trace.println("PasteServlet : redirect " + redirect);
        redirect = URLDecoder.decode(redirect);
        trace.println("PasteServlet : redirect2 " + redirect);
        String protocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
        // A target that is not local passes only if it starts with the protocol setting. An empty
        // setting means only local targets are allowed.
        if(!isLocalRedirect(redirect) && (protocol.length() == 0 || !redirect.startsWith(protocol))) {
            return new ResultObject("Server Error invalid redirect");
        }
        DataDriverManager driverManager = null;
        PELeaf leaf = null;
        if(requestKind.equals("LAST_OF")) {
            driverManager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
            // Types are looked up in the "default" environment, with the type parameter as the
            // ident.
            defaultUuidImpl typeUuid = new defaultUuidImpl("default", type);
            PELeaf[] returnValues = driverManager.getTypeByUuid(driver, typeUuid, null).getReturnValues();
            if(returnValues == null || returnValues.length <= 0) {
                String message = new String("Server Error No type defined for");
                message = message + "\n" + "type:" + HtmlUtilEncode.encodeAsHTMLValue(type) + "\n driver : " + HtmlUtilEncode.encodeAsHTMLValue(driver);
                return new ResultObject(message);
            }

            PEType leafType = (PEType)(Object)returnValues[0];
            // Any Request value other than LAST_OF or LAST leaves leaf null, which leads to the
            // empty-parameter redirect.
            leaf = ((DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager")).getLastOfType(leafType);
        } else if(requestKind.equals("LAST")) {
            leaf = ((DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager")).getLast();
        }

        // A leaf without a Uuid is treated like a missing one, because env and ident come from
        // that Uuid.
        if(leaf == null || leaf.getUuid() == null) {
            String redirectUrl = redirect;
            // The first parameter is joined with "?" unless the target already has a query, in
            // which case "&" is used.
            if(redirect.indexOf("?") != -1) {
                redirectUrl = redirectUrl + "&driver=";
            } else {
                redirectUrl = redirectUrl + "?driver=";
            }

            redirectUrl = redirectUrl + "&type=";
            redirectUrl = redirectUrl + "&env=";
            redirectUrl = redirectUrl + "&ident=";
            redirectUrl = redirectUrl + "&name=";
            CSSRedirectPage page = new CSSRedirectPage("redirectpage", redirectUrl);
            trace.println(" PASTE SERVLET : redirect_url " + redirectUrl);
            StringBuffer redirectTag = new StringBuffer();
            redirectTag.append("<redirect>");
            redirectTag.append(redirectUrl);
            redirectTag.append("</redirect>");
            String pageText = page.toString();
            return new ResultObject(pageText);
        } else {
            String driverName = leaf.getFrom().getName();
            String typeName = leaf.getType().getName();
            Uuid uuid = leaf.getUuid();
            String env = uuid.getEnv();
            String ident = uuid.getIdent();
            String redirectUrl = redirect;
            // Each value is URL-encoded before appending, so for example a driver named "a b&c"
            // becomes "a+b%26c" and cannot split the query.
            driverName = URLEncoder.encode(driverName);
            if(redirect.indexOf("?") != -1) {
                redirectUrl = redirectUrl + "&driver=" + driverName;
            } else {
                redirectUrl = redirectUrl + "?driver=" + driverName;
            }

            typeName = URLEncoder.encode(typeName);
            redirectUrl = redirectUrl + "&type=" + typeName;
            env = URLEncoder.encode(env);
            redirectUrl = redirectUrl + "&env=" + env;
            ident = URLEncoder.encode(ident);
            redirectUrl = redirectUrl + "&ident=" + ident;
            redirectUrl = redirectUrl + "&name=" + URLEncoder.encode(leaf.getName());
            CSSRedirectPage page = new CSSRedirectPage("redirectpage", redirectUrl);
            trace.println(" PASTE SERVLET : redirect_url " + redirectUrl);
            StringBuffer redirectTag = new StringBuffer();
            redirectTag.append("<redirect>");
            redirectTag.append(redirectUrl);
            redirectTag.append("</redirect>");
            String pageText = page.toString();
            return new ResultObject(pageText);
        }
    }
}
