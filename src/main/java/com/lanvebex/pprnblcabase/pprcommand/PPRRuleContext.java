package com.lanvebex.pprnblcabase.pprcommand;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class represents the context information of a rule being evaluated.
 * This information corresponds to various placeholder values being used
 * for expression predicates ("Today" for example), as well as any runtime
 * parameters provided by the application (or user).
 *
 */

public class PPRRuleContext {
    private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.LCARuleContext";
    /**
     * System property: today's date.
     */
    public final static String TODAY = "TODAY";
    
    /**
     * System property: current user logon ID.
     */
    public final static String CURRUSER = "CURRUSER";
    public final static String CURRROLE = "CURRROLE";
    public final static String CURRPROJ = "CURRPROJ";
    public final static String CURRORG = "CURRORG";

    public final static String TOKEN = "TOKEN";
    
    /**
     * Rule context data
     */    
    protected Hashtable     _values;

    /**
     * Context session
     */
    protected CATSession _session;


    public PPRRuleContext(CATSession session) {
        _session = session;
    }

    /**
     * Adds the specified value to the context value list.
     * if this object already had this value, then the
     * value is replaced with the new one.
     *
     * @param key Context value name
     * @param val Context value
     */
    public void put(String key, Object val) {

        if (_values == null) {
            _values = new Hashtable();
        }

        _values.put(key, val);
    }

    /**
     * Copies the values from the specified hashtable into this rule context.
     * If some elements of the hashtable have the same value than already cached
     * within the object, the original one are replaced.
     *
     * @param hashValues rule context values
     */
    public void put(Hashtable hashValues) {

        if (hashValues == null) {
            return;
        }

        Enumeration en = hashValues.keys();

        while (en.hasMoreElements()) {
            Object obj = en.nextElement();

            if (obj instanceof String) {
                if (_values == null) {
                    _values = new Hashtable();
                }
                // Entries with non-String keys are skipped, since rules only look values up by
                // name.
                _values.put(obj.toString(), hashValues.get(obj));
            }
        }
    }

    /**
     * Returns the session
     *
     * @return a CATSession object
     */
    public CATSession getSession() {

        return _session;
    }

    /**
     * Returns the value for the specified context parameter
     *
     * @param key Context value name
     *
     * @return the context value, or <tt>null</tt> if not found
     */
    public Object get(String key) {
        Object obj = null;
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"LCARuleContext.get()");
        
        try {
            // Built-in keys are resolved first and shadow values of the same name put into the
            // context.
            if (key.equals(TODAY)) {
                // TODAY is a new Date on each call, so it is best compared with the date type,
                // which ignores time of day.
                obj = new Date();
            }
            else if (key.equals(CURRUSER)) {
                ENOVILogonToken token = LCAJDialogUtils.getLogonToken(_session);
                if( token != null )
                  obj = token.getUserId().toUpperCase();
            }
            else if (key.equals(CURRROLE)) {
                ENOVILogonToken token = LCAJDialogUtils.getLogonToken(_session);
                if( token != null )
                  obj = token.getLogonRole();
            }
            else if (key.equals(CURRPROJ)) {
                ENOVILogonToken token = LCAJDialogUtils.getLogonToken(_session);
                if( token != null )
                  obj = token.getLogonProject();
            }
            else if (key.equals(CURRORG)) {
                ENOVILogonToken token = LCAJDialogUtils.getLogonToken(_session);
                if( token != null )
                  obj = token.getLogonOrg();
            }
            else if (key.equals(TOKEN)) {
                obj = LCAJDialogUtils.getLogonToken(_session);
            }
            
            // Fall back on the context values, then on the session properties
            if (obj == null) {
                if (_values != null) {
                    obj = _values.get(key);
                }

                if (obj == null) {
                    // _session must not be null when a key is not found in the context values.
                    obj = _session.getProperty(key);
                }
            }

            trace.println("Rule context name " + key + " returning " + obj);
        }
        finally {
            trace.endMethod();
        }

        return obj;
    }

    /**
     * Returns a reference to the Hashtable for all rule context values currently cached.
     *
     * @return a reference to the Hashtable value.
     */
    public Hashtable getAllValues() {

        return _values;
    }
}
