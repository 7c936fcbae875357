/*
 * Holds the logon screen's state: the properties describing the offered languages, the preferred
 * server hosts, the preferred locale, and the last user name with each user's last role and
 * project. The constructor loads the logon.properties files found on the classpath, reads the
 * per-user .CATPreferredHosts settings file, settles the locale and orders the language list.
 * Setters fire property-change events through the inherited support object. Those that change
 * hosts, locale, last user name or per-user role and project also call saveSetting, which rewrites
 * the settings file in the layout readLocalProfile reads. connect authenticates against the
 * current server host and stores the returned client id.
 */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.ClasspathServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/***************************************************************************
 ** LogonModel Class  **/
public class LogonModel extends Model
{
    //=======================================================================
    // PRIVATE ATTRIBUTES
    //=======================================================================

    /**
     * The resources.
     * @see java.util.Properties
     */
    private ExtendedProperties  logonproperties = null;

    /**
     * The languages.
     * @see java.util.Vector
     */
    private Vector languages;

    /**
     * The Trace.
     */
    private static Trace logonTrace = Trace.getInstance("Logon");

    /**
     * Ordered host list with the most recently chosen host first. Every change goes through
     * setPreferredHosts, which replaces the field with a copy.
     */
    private Vector preferredHosts = new Vector(0);

    /**
     * Language code chosen by the constructor: the forceLanguage parameter, else the stored
     * Locale, else portalLanguage, else the language of the JVM default locale.
     */
    private String preferredLocale;

    /**
     * lastRole and lastProject are looked up for this name when the profile is read.
     */
    private String lastUsername = null;
    private String lastRole = null;
    /**
     * Maps a user name to that user's last role; filled by readLocalProfile and saveRoleForUser.
     */
    private Hashtable lastRoleOfUser;
    private String lastProject = null;
    /**
     * Maps a user name to that user's last project, filled the same way as lastRoleOfUser.
     */
    private Hashtable lastProjectOfUser;

    /**
     * Directory holding .CATPreferredHosts. It is the CATPreferredHostPath parameter when the file
     * there is readable and writable, otherwise the user.home property.
     */
    private String localSettingPath;
    /**
     * False when the UseCATPreferredHost parameter is NO in any letter case; then the settings
     * file is neither read nor written.
     */
    private boolean useLocalSetting;

    //=======================================================================
    // PUBLIC CONSTRUCTOR
    //=======================================================================

    /***************************************************************************
     ** LogonModel - constructor **/
    /**
     * Constructor for LogonModel.
     * @param partId client id
     * @param host server host
     */
    public LogonModel(String partId, String host)
    {
        // setServerHost runs before the local profile is read. Because preferredHosts is still
        // empty, the host becomes the first entry, and readLocalProfile then adds the stored hosts
        // not listed yet.
        setClientID(partId);

        setServerHost(host);

        // With FilePrefix set, for example to "site_", the constructor prefers
        // site_logon.properties when a classpath file of exactly that name exists.
        String usedParam = "FilePrefix";
        String filePrefix = CommonSupport.getParameter(usedParam);

        String theual = "logon.properties";
        String inputFile = theual;

        if (filePrefix != null)
        {
            inputFile = filePrefix + theual;
        }

        logonTrace.println("Reference file for logon properties: " + inputFile);

        String logLookup    = inputFile;
        // Lists all classpath files whose names end in logon.properties; a null result is treated
        // as an empty list.
        String[] fileNames = ClasspathServices.getInstance().getFilenameListOfFileSuffix(theual);


        if(fileNames == null)
            {
                fileNames = new String[0];
            }
        for(int ii=0;ii<fileNames.length;ii++)
            {
                logonTrace.println("File: "+fileNames[ii]);
            }

        // Searches for the prefixed name; when it is absent, the plain logon.properties name
        // becomes the lookup file.
        boolean FNT = false;
        for(int ii=0;ii<fileNames.length&&!FNT;ii++)
            {
            if (fileNames[ii].compareTo(logLookup) == 0) FNT = true;
            }

        if (FNT == false)
            {
            logLookup = theual;
            }

        ExtendedProperties lastprop = null;

        // Each other listed file is loaded in list order and built with the previously loaded one
        // as its second argument, so the files form a chain ending in lastprop. A file failing
        // with IOException is skipped, and the chain continues from the previous file. The lookup
        // file is skipped here so it is built last, on top of the chain.
        for (int i = 0; i < fileNames.length ; i++)
            {
            if (fileNames[i].compareTo(logLookup) == 0)
                {
                continue;
                }
            try
            {
                ExtendedProperties tmpprop = null;
                if(lastprop != null)
                    tmpprop = new ExtendedProperties(fileNames[i], lastprop);
                else
                    tmpprop = new ExtendedProperties(fileNames[i]);
                lastprop = tmpprop;
            }
            catch (java.io.IOException e)
            {
                logonTrace.println("LogonModel: got an IOException");
                if (logonTrace.getActive()) e.printStackTrace();
            }
            }
            // If the lookup file cannot be read, the IOException is traced and logonproperties
            // keeps its previous null.
            try
            {
            if(lastprop != null)
                logonproperties = new ExtendedProperties(logLookup, lastprop);
            else
                logonproperties = new ExtendedProperties(logLookup);
            }
            catch (java.io.IOException e)
            {
            logonTrace.println("LogonModel: got an IOException");
            if (logonTrace.getActive()) e.printStackTrace();
            }

        logonTrace.println("LogonModel properties file read");

        // Created before readLocalProfile, which fills them.
        lastRoleOfUser = new Hashtable();
        lastProjectOfUser = new Hashtable();

        useLocalSetting = true;
        // Does user want to use CAT local setting file (e.g. .CATPreferredHosts)
        String parameter = CommonSupport.getParameter("UseCATPreferredHost");
        if (parameter != null && parameter.toUpperCase().compareTo("NO") == 0)
            useLocalSetting = false;
        logonTrace.println("Use the CATPreferredHost file: " + useLocalSetting);

        if (useLocalSetting)
            readLocalProfile();

        // forceLanguage overrides any locale read from the profile, since it runs after
        // readLocalProfile. portalLanguage below applies only while no locale is set.
        parameter = CommonSupport.getParameter("forceLanguage");
        if (parameter != null)
            {
                String language = parameter.trim().toLowerCase();
                Locale locale = new Locale(language,"");
                if (locale!=null)
                    {
                        preferredLocale=language;
                        logonTrace.println("Forced locale to parameter : ["+preferredLocale+"]");
                    }
            }
        parameter = CommonSupport.getParameter("portalLanguage");
        if (preferredLocale==null && parameter != null)
            {
                String language = parameter.trim().toLowerCase();
                Locale locale = new Locale(language,"");
                if (locale!=null)
                    {
                        preferredLocale=language;
                        logonTrace.println("Default locale to parameter : ["+preferredLocale+"]");
                    }
            }
        if (preferredLocale==null)
            {
                preferredLocale=Locale.getDefault().getLanguage();
                logonTrace.println("Default to client machine locale : ["+preferredLocale+"]");
            }
        // The preferred locale is put first in the languages list
        int nbLanguages = getNumberOfLanguages();

        // Languages come from Nb_Languages and Language.<i>, and the one equal to preferredLocale
        // is moved to the front. For example, en, fr, de with preferred fr gives fr, en, de.
        languages = new Vector(3,2);
        for (int i = 0;i<nbLanguages;i++)
            {
                String aLanguage = getLanguage(i);
                if (preferredLocale != null && aLanguage.compareTo(preferredLocale)==0)
                    languages.insertElementAt(aLanguage,0);
                else
                    languages.addElement(aLanguage);
            }
        // Stores a copy and fires a languages change event.
        setLanguages(languages);

        logonTrace.println("LogonModel constructor ended");
    }


    //=======================================================================
    // PRIVATE METHODS
    //=======================================================================
    private void readLocalProfile()
    {
        File lsFile;
        String userRole;

        localSettingPath = CommonSupport.getParameter("CATPreferredHostPath");
        if (localSettingPath != null)
        {
            File testFile = null;

            try
                {
                    testFile = BrowserServices.get().getFile(localSettingPath + BrowserServices.getFileSeparator() + ".CATPreferredHosts");
                }
            catch (Exception e) {}
                // The CATPreferredHostPath directory is used only when the file already exists
                // there with both rights. File.canRead is false for a missing file, so a missing
                // file also falls back to user.home.
                boolean has_read_rights  = testFile != null && testFile.canRead();
                boolean has_write_rights = testFile != null && testFile.canWrite();
            logonTrace.println("testFile.canRead() "+has_read_rights);
            logonTrace.println("testFile.canWrite() "+has_write_rights);

            if ( testFile == null || has_read_rights == false || has_write_rights == false )
            {
                logonTrace.println("Don't have access right to write at: "+localSettingPath);
                localSettingPath = null;
            }
        }
        if (localSettingPath == null)
        {
            localSettingPath = BrowserServices.get().getSystemProperty("user.home");
        }
        logonTrace.println("CATPreferredHost location is : " + localSettingPath);

        // Any exception, such as a missing settings file, stops reading at that point; values
        // already read are kept.
        try
        {
            lsFile = BrowserServices.get().getFile(localSettingPath + BrowserServices.getFileSeparator() + ".CATPreferredHosts");
            ExtendedProperties settingProperties = new ExtendedProperties();
            settingProperties.load(BrowserServices.get().newFileInputStream(lsFile));

            int nbHosts = settingProperties.getIntProperty ("NbHosts");
            logonTrace.println("Number of preferred hosts: " + nbHosts);
            String hostn;
            // Stored hosts are appended after the host set by the constructor, and duplicates are
            // skipped.
            for (int i=0;i<nbHosts;i++)
            {
                hostn = settingProperties.getProperty ("Host."+i);
                logonTrace.println("Host."+i + " " +hostn);
                if (!preferredHosts.contains(hostn))
                    preferredHosts.addElement(hostn);
            }

            // The locale to use
            preferredLocale = settingProperties.getProperty("Locale");

            // Last used user name
            lastUsername = settingProperties.getProperty("LastUsername");

            // A missing or invalid NbUserRole gives zero user entries.
            int nbUserRole = 0;
            try
            {
                nbUserRole = settingProperties.getIntProperty ("NbUserRole");
            }
            catch(Exception e) {}

            // Entry i pairs User.i with Role.i and Project.i, the layout saveSetting writes; a
            // missing role or project is not put in its table.
            for (int i=0;i<nbUserRole;i++)
            {
                String userName = settingProperties.getProperty ("User."+i);
                // Role of that user
                userRole = settingProperties.getProperty ("Role."+i);
                // Project of that user
                String userProject = settingProperties.getProperty ("Project."+i);
                if (userRole != null)
                    lastRoleOfUser.put (userName, userRole);
                if (userProject != null)
                    lastProjectOfUser.put (userName, userProject);
            }

            // lastRole and lastProject come from the last user's own entries, so they stay null
            // when that user has none.
            if (lastRoleOfUser != null && lastUsername != null)
                if (lastRoleOfUser.get(lastUsername) != null)
                    lastRole = (String) lastRoleOfUser.get(lastUsername);

            if (lastProjectOfUser != null && lastUsername != null)
                if (lastProjectOfUser.get(lastUsername) != null)
                    lastProject = (String) lastProjectOfUser.get(lastUsername);
        }
        catch (Exception e)
        {
            if (logonTrace.getActive()) e.printStackTrace();
        }
    }


    //=======================================================================
    // PUBLIC METHODS
    //=======================================================================

    /***************************************************************************
     ** getLogonProperties - returns the properties  **/
    /**
     * @return ExtendedProperties
     * @see java.util.Properties
     */
    public ExtendedProperties getLogonProperties()
    {
        return logonproperties;
    }

    public void forceUpdate ()
    {
        // Passes null as each old value so listeners receive the current values even when nothing
        // changed.
        support.firePropertyChange("languages",null,languages);
        support.firePropertyChange("preferredHosts",null,preferredHosts);
        support.firePropertyChange("lastUsername",null,lastUsername);
        support.firePropertyChange("lastRole",null,lastRole);
        support.firePropertyChange("lastProject",null,lastProject);
    }

    public void setLastRole(String role)
    {
        logonTrace.println("Set last role: "+role);
        // The old value is taken before the assignment inside the same argument list runs, because
        // Java evaluates arguments left to right. The role is not written to the settings file
        // here.
        support.firePropertyChange("lastRole",lastRole,lastRole = role);
    }

    public void setLastProject(String project)
    {
        logonTrace.println("Set last project: "+project);
        support.firePropertyChange("lastProject",lastProject,lastProject = project);
    }

    public void setServerHost(String host)
    {
        // After the superclass call, the host moves or is inserted at the front: [a, b, c] with c
        // gives [c, a, b]. A null or empty host, or one already first, leaves the list untouched.
        super.setServerHost(host);
        if (host == null || host.compareTo("") == 0) return;
        if ( preferredHosts.size() > 0 )
        {
            if ( ((String)preferredHosts.elementAt(0)).compareTo(host) == 0 ) 
            return;
        }

        // Works on a copy so that setPreferredHosts can still compare it against the current list.
        Vector hosts = (Vector)preferredHosts.clone();

        if ( !hosts.contains(host) )
        {
            hosts.insertElementAt(host,0);
        }
        else
        {
            hosts.removeElement(host);
            hosts.insertElementAt(host,0);
        }
        setPreferredHosts(hosts);

    }

    public Vector getPreferredHosts()
    {
        // A shallow copy, so callers cannot reorder the stored list.
        return (Vector)preferredHosts.clone();
    }

    public void setPreferredHosts(Vector hosts)
    {
        // changed ends true only when both lists have the same size and equal elements in the same
        // order; in that case nothing is fired or saved.
        boolean changed = true;
        if ( hosts.size() == preferredHosts.size() )
        {
            for ( int i=0 ; i<hosts.size() ; i++ )
            {
                if ( ((String)preferredHosts.elementAt(i)).compareTo((String)hosts.elementAt(i)) != 0 )
                {
                    changed = false;
                    break;
                }
            }
        }
        else
        {
            changed = false;
        }
        if ( changed )
        {
            logonTrace.println("The new hosts list is the same as the old one");
            return;
        }
        // Stores a copy of the caller's vector, then rewrites the settings file.
        support.firePropertyChange("preferredHosts",preferredHosts,preferredHosts = (Vector)hosts.clone());
        saveSetting();
    }

    public Vector getLanguages()
    {
        // Returns the stored vector itself, not a copy.
        return languages;
    }

    public void setLanguages(Vector languages)
    {
        support.firePropertyChange("languages",this.languages,this.languages = (Vector)languages.clone());
    }

    /***************************************************************************
     ** getNumberOfLanguages - returns the number of Languages proposed  **/
    /**
     * @return int
     */
    public int getNumberOfLanguages()
    {
        // Read from the loaded logon properties; used by the constructor to size the language
        // list.
        return logonproperties.getIntProperty("Nb_Languages");
    }

    /***************************************************************************
     ** getLanguage - returns a specific language **/
    /**
     * @return String
     */
    public String getLanguage(int curIndex)
    {
        return logonproperties.getProperty ("Language."+curIndex);
    }

    /***************************************************************************
     ** getTestType - returns the test type **/
    /**
     * @return String
     */
    public String getTestType()
    {
        return logonproperties.getProperty ("TestType");
    }

    /**
     * Connect to the Server.
     * @param    userName - user Name
     * @param    password - user Password
     * @return clientId as a String
     * @see  ServerAuthenticationServices
     */
    public String connect(String userName, String password)
    {
        logonTrace.println("User "+userName+ " will authenticate");
        // Whatever authenticate returns replaces the client id and is returned to the caller.
        String tempClientId = ServerAuthenticationServices.authenticate(getServerHost(),userName, password);
        setClientID(tempClientId);
        return tempClientId;
    }

    public void setPreferredLocale(String pref)
    {
        // Saves only when the value changes, and no property-change event is fired for the locale.
        if ( preferredLocale == null || preferredLocale.compareTo(pref) != 0 )
        {
            preferredLocale = pref;
            saveSetting();
        }
    }

    public String getPreferredLocale()
    {
        return preferredLocale;
    }

    public void setLastUsername(String username)
    {
        // A null name is ignored; an unchanged name fires nothing and writes nothing.
        if ( username == null )
        {
            return;
        }
        if ( lastUsername == null || !username.equals(lastUsername) )
        {
            support.firePropertyChange("lastUsername",lastUsername,lastUsername = username);
            saveSetting();
        }
    }

    public void saveRoleForUser(String role, String user)
    {
        // The table is non-null after construction, and Hashtable.put throws for a null user or
        // role. The file is rewritten on each call.
        if (lastRoleOfUser != null)
        {
            lastRoleOfUser.put(user, role);
            saveSetting();
        }
    }

    public String getRoleOfUser(String user)
    {
        // Returns null when user is null or has no stored role.
        if (lastRoleOfUser != null && user != null)
            if (lastRoleOfUser.get(user) != null)
                return (String)lastRoleOfUser.get(user);
        return null;
    }

    public void saveProjectForUser(String project, String user)
    {
        // Same rules as saveRoleForUser: Hashtable.put throws for a null user or project, and each
        // call rewrites the file.
        if (lastProjectOfUser != null)
        {
            lastProjectOfUser.put(user, project);
            saveSetting();
        }
    }

    public String getProjectOfUser(String user)
    {
        // Returns null when user is null or has no stored project.
        if (lastProjectOfUser != null && user != null)
            if (lastProjectOfUser.get(user) != null)
                return (String)lastProjectOfUser.get(user);
        return null;
    }

    /**
     * This rewrites the whole file: hosts, locale, last user name and the per-user role and
     * project maps.
     */
    private void saveSetting()
    {
        // With the settings file disabled, every change stays in memory only.
        if (useLocalSetting == false) return;
        logonTrace.println("Save .CATPreferredHost file");

        try
        {
            String lsPath;
            // Every line ends with the platform line separator, and text is written through
            // getBytes in the platform default charset.
            lsPath = BrowserServices.get().getSystemProperty("line.separator");
            File lsFile = BrowserServices.get().getFile(localSettingPath + BrowserServices.getFileSeparator() + ".CATPreferredHosts");
            FileOutputStream output = BrowserServices.get().newFileOutputStream(lsFile);

            // Written in the order readLocalProfile reads it, for example NbHosts=2, Host.0=a,
            // Host.1=b.
            String s = "NbHosts="+preferredHosts.size()+lsPath;
            output.write(s.getBytes());

            for (int i=0 ; i < preferredHosts.size() ; i++)
            {
                s = "Host."+i+"="+(String)preferredHosts.elementAt(i)+lsPath;
                output.write(s.getBytes());
            }
            if ( preferredLocale != null )
            {
                s = "Locale="+preferredLocale+lsPath;
                output.write(s.getBytes());
            }
            if ( lastUsername != null )
            {
                // backslashes are doubled so that the properties file reads them back unchanged
                StringTokenizer stok = new StringTokenizer(lastUsername, "\\");
                String txt="";
                if ( stok.hasMoreTokens() )
                    txt = stok.nextToken();
                while ( stok.hasMoreTokens() )
                    txt = txt + "\\\\" + stok.nextToken();
                s = "LastUsername="+txt+lsPath;
                output.write(s.getBytes());
            }

            // per-user role and project, paired by index as readLocalProfile expects
            Vector users = new Vector();
            // Users are the union of both tables' keys, so a user with only a project still gets
            // an index.
            if (lastRoleOfUser != null)
                for (Enumeration en = lastRoleOfUser.keys(); en.hasMoreElements();)
                    users.addElement(en.nextElement());
            if (lastProjectOfUser != null)
                for (Enumeration en = lastProjectOfUser.keys(); en.hasMoreElements();)
                {
                    Object u = en.nextElement();
                    if (!users.contains(u))
                        users.addElement(u);
                }
            s = "NbUserRole="+users.size()+lsPath;
            output.write(s.getBytes());
            // For example, roles {alice=admin} and projects {alice=p1, bob=p2} give NbUserRole=2,
            // with User, Role and Project lines for alice and User and Project lines for bob.
            // Which index each user gets follows Hashtable order.
            for (int i=0 ; i < users.size() ; i++)
            {
                String user = (String)users.elementAt(i);
                s = "User."+i+"="+escapeBackslashes(user)+lsPath;
                output.write(s.getBytes());
                String role = lastRoleOfUser != null ? (String)lastRoleOfUser.get(user) : null;
                if (role != null)
                {
                    s = "Role."+i+"="+escapeBackslashes(role)+lsPath;
                    output.write(s.getBytes());
                }
                String project = lastProjectOfUser != null ? (String)lastProjectOfUser.get(user) : null;
                if (project != null)
                {
                    s = "Project."+i+"="+escapeBackslashes(project)+lsPath;
                    output.write(s.getBytes());
                }
            }

            output.flush();
            output.close();
        }
        catch (Exception e)
        {
            // Any failure while writing is traced only when tracing is active; callers are not
            // told.
            if (logonTrace.getActive()) e.printStackTrace();
        }
    }

    private static String escapeBackslashes(String text)
    {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c == '\\')
                buf.append('\\');
            buf.append(c);
        }
        return buf.toString();
    }
}
