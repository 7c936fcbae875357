/*
 * Answers questions about commands, portal tools and portal listeners from environment settings.
 * It uses the session's environment when there is one and the one given to init otherwise. List
 * entries are filtered by group membership and properties are returned as raw strings. Tool and
 * listener objects are created by class name once per session and kept as session properties.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATServer;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Describes the commands of the portal, from the environment (server "CATJdgCmdDesc"):
 * <ul>
 * <li>"CATJdgCmd.List": the commands, separated by commas; "CATJdgCmd.&lt;command&gt;.&lt;property&gt;"
 * their properties (DefaultPos, DefaultDoc, Starter, QuickApp, workarea, XMLDlg, Index, Groups:
 * the groups allowed to use it, all when missing).</li>
 * <li>"CATJdgPortalTool.List" and "CATJdgPortalInit.List": the portal tools and the portal
 * listeners, each with a Class (a CATIMenuManager or a CATIPortalLifeCycleListener), Index and
 * Groups in the same form.</li>
 * <li>"CATJdgHelp.&lt;catalog&gt;": the help URL of the dialogs of a message catalog;
 * "CATJdgOption.&lt;catalog&gt;": the command setting their options.</li>
 * </ul>
 */
public class CATCommandDescriptionServer extends CATServer {

    private static final String CATALOG= "CATJDialog";

    /**
     * Set by init; read only when a session has no environment of its own.
     */
    private CATEnvironment _env;

    public void init(CATEnvironment iEnv) {
        _env= iEnv;
    }

    private String value(CATSession iSession, String iName) {
        // A null session is accepted here and falls back to the server's environment; with
        // neither, every lookup yields null.
        CATEnvironment env= iSession!= null && iSession.getEnv()!= null ? iSession.getEnv() : _env;
        return env== null ? null : env.getValue(iName, null);
    }

    private static String[] list(String iValue) {
        Vector v= new Vector();
        if (iValue!= null)
            for (StringTokenizer t= new StringTokenizer(iValue, ","); t.hasMoreTokens(); ) {
                // Entries are trimmed and empty ones dropped: " a, ,b " gives {"a", "b"}, and a
                // null value gives an empty array.
                String s= t.nextToken().trim();
                if (s.length()> 0)
                    v.addElement(s);
            }
        String[] result= new String[v.size()];
        v.copyInto(result);
        return result;
    }

    /** The entries of a list the groups may use. */
    private String[] allowed(CATSession iSession, String iPrefix, Hashtable iGroups) {
        String[] all= list(value(iSession, iPrefix+ ".List"));
        Vector v= new Vector();
        for (int i= 0; i< all.length; i++) {
            String[] groups= list(value(iSession, iPrefix+ "."+ all[i]+ ".Groups"));
            // No groups listed means open to all; otherwise one listed group present as a key of
            // iGroups suffices. Groups "admin, dev" passes for iGroups holding "dev". A null
            // iGroups passes only entries without groups.
            boolean ok= groups.length== 0;
            for (int g= 0; !ok && g< groups.length; g++)
                ok= iGroups!= null && iGroups.containsKey(groups[g]);
            if (ok)
                v.addElement(all[i]);
        }
        String[] result= new String[v.size()];
        v.copyInto(result);
        return result;
    }

    private Object instance(CATSession iSession, String iPrefix, String iID) {
        String key= iPrefix+ "."+ iID;
        // The cache key is the setting prefix itself, for example "CATJdgPortalTool.Search", so
        // each session gets one object per id.
        Object o= iSession.getProperty(key);
        if (o== null) {
            String cls= value(iSession, key+ ".Class");
            if (cls== null)
                return null;
            try {
                // The class needs a no-argument constructor reachable by reflection. On any
                // failure the error goes to stderr, null is returned and nothing is cached, so the
                // next call tries again.
                o= Class.forName(cls.trim()).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                System.err.println("CATCommandDescriptionServer: cannot create "+ key+ " ("+ cls+ "): "+ e);
                return null;
            }
            iSession.setProperty(key, o);
        }
        return o;
    }

    //**** commands                   **** //
    public String[] getAllCommandsWithInfo(CATSession iSession, Hashtable iGroups) {
        return allowed(iSession, "CATJdgCmd", iGroups);
    }

    public String getCommandProperty(CATSession iSession, String iCommand, String iProperty) {
        // The key joins the parts with dots: command "Search" and property "DefaultDoc" read
        // "CATJdgCmd.Search.DefaultDoc".
        return value(iSession, "CATJdgCmd."+ iCommand+ "."+ iProperty);
    }

    /** The dialog file of a command; the command name when none is given. */
    public String getXMLDlgName(CATSession iSession, String iCommand) {
        String name= getCommandProperty(iSession, iCommand, "XMLDlg");
        return name== null ? iCommand : name;
    }

    //**** portal                     **** //
    public String[] getPortalToolIDs(CATSession iSession, Hashtable iGroups) {
        return allowed(iSession, "CATJdgPortalTool", iGroups);
    }

    public String getPortalToolIndex(CATSession iSession, String iID) {
        // Returned as raw text, without parsing.
        return value(iSession, "CATJdgPortalTool."+ iID+ ".Index");
    }

    /** The tool of the session, created on first use. */
    public CATIMenuManager getPortalTool(CATSession iSession, String iID) {
        // The cast comes after caching. A configured class that is not a CATIMenuManager is stored
        // in the session, yet fails here with ClassCastException on every call.
        return (CATIMenuManager)instance(iSession, "CATJdgPortalTool", iID);
    }

    public String[] getPortalInitIDs(CATSession iSession, Hashtable iGroups) {
        return allowed(iSession, "CATJdgPortalInit", iGroups);
    }

    public CATIPortalLifeCycleListener getPortalInit(CATSession iSession, String iID) {
        return (CATIPortalLifeCycleListener)instance(iSession, "CATJdgPortalInit", iID);
    }

    //**** help and options           **** //
    public String getHelpURL(CATSession iSession, String iCatalog) {
        return value(iSession, "CATJdgHelp."+ iCatalog);
    }

    public String getHelpLabel(CATSession iSession) {
        // Unlike the lookups above, this needs a session with a message catalog.
        return iSession.getMessageCatalog().get(CATALOG, "Help");
    }

    public String getOption(CATSession iSession, String iCatalog) {
        return value(iSession, "CATJdgOption."+ iCatalog);
    }

    public String getOptionLabel(CATSession iSession) {
        return iSession.getMessageCatalog().get(CATALOG, "Options");
    }

}
