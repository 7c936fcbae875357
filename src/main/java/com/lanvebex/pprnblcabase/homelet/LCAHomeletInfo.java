/*
 * Describes the homelets defined by XML files under resources/pprregistry/homepage in the install
 * path, and creates their controllers. The static methods share two session properties. The first
 * is a Hashtable from each file name without ".xml" to its LCAHomeletInfo, built on first use; the
 * second is a title-sorted Vector of the licensed entries, built from that table on first request,
 * and both last for the session. Each instance reads its area, Product license and message catalog
 * from its XML and checks the license through a PPRCommandRule. instantiate loads the controller
 * class named in the XML by reflection and hands it the definition.
 */
package com.lanvebex.pprnblcabase.homelet;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATITitleDialog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommandRule;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class LCAHomeletInfo implements CATITitleDialog
{
    private static final String TRACE_NAME         = "LCAJDialog.LCAJdgBase.LCAHomeletInfo"; // NON-NLS
    /**
     * Session property keys for the cached table and the sorted list; the table key is the same
     * string as TRACE_NAME.
     */
    private static final String PROP_HASH_NAME     = "LCAJDialog.LCAJdgBase.LCAHomeletInfo";          // NON-NLS
    private static final String PROP_VECTOR_NAME   = "LCAJDialog.LCAJdgBase.LCAHomeletInfo.Vector"; // NON-NLS

    protected static final String AREA_DEFAULT = "General"; // NON-NLS

    protected CATSession   _session;
    protected String       _area;
    protected String       _name;
    /**
     * Product name from the XML; null means the homelet needs no license.
     */
    protected String       _license;
    protected CATXMLNode  _xml;

    protected static Hashtable initHomeletInfo(CATSession session)
    {
        Hashtable homelets = (Hashtable) session.getProperty(PROP_HASH_NAME);
        if (homelets == null) {
            homelets = new Hashtable();
            session.setProperty(PROP_HASH_NAME, homelets);
            // Runs once per session, so XML files added later are not seen until a new session; a
            // later file with the same base name replaces an earlier one in the table.
            File[] homepages = CATUtilities.searchFiles(
                    session.getEnv().getValue("CATInstallPath", null),
                    "resources/pprregistry/homepage", ".xml"); // NON-NLS //$NON-NLS-2$
            for (int i = 0; i < homepages.length; ++i) {
                File f = homepages[i];
                String name = f.getName();
                // Strips the four characters of ".xml", so "News.xml" becomes the key "News".
                String nm = name.substring(0, name.length()-4);
                CATXMLNode hpXml = CATXMLNode.createNode(f);
                homelets.put(nm,
                    new LCAHomeletInfo(session, nm, hpXml));
            }
        }
        return homelets;
    }

    public static Vector getHomeletInfoList(CATSession session)
    {
        Hashtable hash = initHomeletInfo(session);
        Vector list = (Vector) session.getProperty(PROP_VECTOR_NAME);
        if (list == null) {
            list = new Vector(hash.size());
            for (Enumeration en = hash.keys(); en.hasMoreElements();) {
                LCAHomeletInfo hpInfo = (LCAHomeletInfo) hash.get(en.nextElement());
                // Licenses are checked only while the list is built, so the cached list keeps that
                // result for the rest of the session.
                if (hpInfo.checkLicense()) {
                    String title = hpInfo.getTitle();
                    int size = list.size();
                    // Insertion sort by title: the entry goes before the first title that compares
                    // greater, or at the end. With Alpha and Gamma in the list, Beta goes in at
                    // index 1; equal titles keep the table's enumeration order.
                    for (int i = 0; i <= size; i++) {
                        if (i == size) {
                            list.addElement(hpInfo);
                            break;
                        }
                        LCAHomeletInfo hpi2 = (LCAHomeletInfo) list.elementAt(i);
                        String t2 = hpi2.getTitle();
                        if (t2.compareTo(title) > 0) {
                            list.insertElementAt(hpInfo, i);
                            break;
                        }
                    }
                }
            }
            session.setProperty(PROP_VECTOR_NAME, list);
        }
        return list;
    }
    
    public static Vector getHomeletInfoList(CATSession session, String area)
    {
        // Builds a new vector on each call, filtered from the cached one, so it keeps the title
        // order.
        Vector original = getHomeletInfoList(session);
        Vector list = new Vector(original.size());
        for (Enumeration en = original.elements(); en.hasMoreElements();) {
            LCAHomeletInfo hpInfo = (LCAHomeletInfo) en.nextElement();
            // A homelet in the default area is included for every area, and is added only once
            // when area is "General".
            if (hpInfo.getHomeletArea().equals(area))
                list.addElement(hpInfo);
            else if (hpInfo.getHomeletArea().equals(AREA_DEFAULT))
                list.addElement(hpInfo);
        }
        return list;
    }
    
    public static LCAHomeletInfo getHomeletInfo(CATSession session, String name)
    {
        // Does no license check; returns null for an unknown name.
        return (LCAHomeletInfo) initHomeletInfo(session).get(name);
    }

    public LCAHomeletInfo(CATSession session, String name, CATXMLNode hpDef)
    {
        _session = session;
        // The area defaults to "General", which puts the homelet in every area's filtered list.
        _area    = hpDef.getAttr("HomeletArea", AREA_DEFAULT);//@NLS
        _name    = name;
        _license = hpDef.getAttr("Product", null);
        _xml    = hpDef;
    }
    
    protected LCAHomeletInfo(CATSession session, String area, String name, CATXMLNode xmlDef)
    {
        _session = session;
        _area    = area;
        // A null area becomes the empty string so the equals calls in the area filter do not fail.
        if (_area == null) _area = ""; 
        _name    = name;
        _license = xmlDef.getAttr("Product", null); //$NON-NLS-1$
        _xml    = xmlDef;
    }
    
    public boolean checkLicense()
    {
        // Is there a license for this homelet?
        boolean granted = true;
        // Granted when no Product is set or when no rule named Product + "Product" exists;
        // otherwise the rule decides.
        if (_license != null) {
            PPRCommandRule rule = PPRCommandRule.getCommandRule(_license+"Product", _session); // NON-NLS
            if (rule != null) {
                granted = rule.evaluate(_session, null, null);
            }
        }
        return granted;
    }

    public String getHomeletArea()
    {
        return _area;
    }
    
    public String getName()
    {
        return _name;
    }
    
    public String getTitle()
    {
        String title = null;
        String msgcatalog = getMsgCatalog();
        if (msgcatalog != null) {
            // Looks up name + ".Title"; a missing catalog or key falls back to the name.
            title = _session.getMessageCatalog().get(msgcatalog, _name+".Title"); //NON-NLS
        }
        if (title == null) {
            title = _name;
        }
        
        return title;    
    }

    public CATXMLNode getXmlInfo()
    {
        return _xml;
    }
    
    public String getDescription()
    {
        String description = null;
        String msgcatalog = getMsgCatalog();
        if (msgcatalog != null) {
            description = _session.getMessageCatalog().get(msgcatalog, _name+".Description"); //NON-NLS
        }
        // Falls back to the name rather than to null.
        if (description == null) {
            description = _name;
        }
        
        return description;    
    }
    
    public String getMsgCatalog()
    {
        return _xml.getAttr("MsgCatalog", null); // NON-NLS
    }
    
    /**
     * Cached Class for LCAHomeletBase, loaded on first need; its name is the last default for the
     * controller class.
     */
    static Class lcaHomeletBaseClass;
    public LCAHomeletIF instantiate(CATDialog parent)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "LCAHomeletInfo::instantiate"); //$NON-NLS-1$

        try {
            LCAHomeletIF homelet = null;
            try {
                // Is there a license for this homelet?
                if (_license != null) {
                    // Same test as checkLicense, but using the parent dialog's session; a denied
                    // license returns null without loading any class.
                    boolean granted = true;
                    CATSession session = parent.getSession();
                    PPRCommandRule rule = PPRCommandRule.getCommandRule(_license+"Product", session); // NON-NLS
                    if (rule != null) {
                        granted = rule.evaluate(session, null, null);
                    }

                    if (!granted) {
                        return homelet;
                    }
                }

                // The class name comes from Class, else Controller, else LCAHomeletBase; the
                // default argument is evaluated on every call, so the first call loads
                // LCAHomeletBase even when Class is set.
                String className = _xml.getAttr("Class", _xml.getAttr("Controller",(lcaHomeletBaseClass == null ?lcaHomeletBaseClass=classForName("com.lanvebex.pprnblcabase.homelet.LCAHomeletBase"):lcaHomeletBaseClass)//$NON-NLS-1$
                        .getName()));
                if (className != null) {
                    Class hpClass = Class.forName (className);
                    // newInstance needs a public no-argument constructor, and the object is used
                    // only if it implements LCAHomeletIF.
                    Object obj = hpClass.newInstance();
                    if (obj instanceof LCAHomeletIF) {
                        homelet = (LCAHomeletIF) obj;
                        homelet.initHomeletDefinition(parent, _name, _xml);
                    }
                    else {
                        trace.println("Homelet " + _name + " controller " + className + " is not an LCAHomeletIF."); //$NON-NLS-1$
                    }
                }
            }
            catch (Exception exc) {
                // Exceptions from loading, creating or initializing the controller are traced, and
                // null is returned.
                trace.println("Exception " + exc.toString() +
                    " instantiating homelet " + _name);
            }

            return homelet;
        } finally {
            // Ends the trace on every path, including the early return for a denied license.
            trace.endMethod();
        }    
    }
    
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException exc) {
            // Turns the checked exception into an Error, which the catch of Exception in
            // instantiate does not intercept.
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }
}
