/*
 * Saves and restores per-user session state: the webtop's tab layout with its list of proposed
 * workbook URLs, and the XML-serialized state of each persistable CATlet. Saving builds a DOM
 * document and writes it to the "WebtopConfig" setting repository, or to the browser temp
 * directory when client backup is allowed. Restoring reads each store's main file and its ".bak"
 * copy, rejects documents whose version is newer than the running one, and picks the newer of two
 * usable copies by their "modified" attribute. One lazily built singleton holds the prefix, user
 * name, repository and proposed list that all these methods share. The proposed list stays null
 * until restoreWebtopConfiguration assigns it, so that call must come before
 * updateProposedWorkbooksList, removeFromProposedWorkbooksList or saveWebtopConfiguration.
 */
package com.lanvebex.catweb.portalDesktop.catlet;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATServerLogicalNameORBHelper;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.catweb.portalDesktop.catlet.model.SharedWorkbookInfo;
import com.lanvebex.catweb.portalDesktop.catlet.model.TabInfo;
import com.lanvebex.catweb.portalDesktop.catlet.model.WorkbookServicesImpl;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;
import com.lanvebex.catweb.portalDesktop.util.FilenameEncoder;
import com.lanvebex.catweb.tools.io.PersistableAsXML;
import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLReaderWithFatalError;
import com.lanvebex.xmlparser.xmlutils.XMLServices;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

import org.omg.CORBA.SystemException;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is used to save and restore context from one session to anoher. 
 * Contexts currently managed : CATlet contexts
 * 					URL list
 * 					Webtop windows configuration (List of opened tabs)
 *
 * This class is responsible for creating the file names under which context is saved.
 * User name and environment prefix are taken into account in the file name.
 *
 */
public class ContextManager {


    /**
     * Allows to trace the information releated to Context Management
     */
    private static Trace contextTrace = Trace.getInstance("ContextRestore");

    /**
     * Prefix string for file names for context management (Environment prefix)
     */
    private String prefix;
    /**
     * UserName to differentiate context saved and restored from session to another
     */
    private String username;
    /**
     * URL list proposed to the user
     */
    private String[] proposedWorkbooksList;
    
    /**
     * Format of last modification date
     */
    private SimpleDateFormat shortDateTimeFormat;

    /**
     * SettingRepository for Webtop config
     */
    private SettingRepository webtopSettingRepo;
    
    /**
     * Whether backup files may be read and saved in the local temp directory.
     */
    private boolean backupOnClient = true;

    /**
     * Singleton instance.
     */
    private static ContextManager instance;
    /**
     * Set once, in the static block below, from whether the "OdtParam" system property exists. The
     * constructor reads it to force client-side backup off.
     */
    private static boolean odtEnv = false;
    
	    
    /**
     * Runs once when the class loads. Any exception from reading the property, such as a
     * SecurityException under a security manager, is swallowed and leaves odtEnv false.
     */
    static
    {
       try 
       {
        if (System.getProperty("OdtParam") != null)

           odtEnv = true;
       }
	 	catch (Exception ex)
	 	{ 	
	 	}
    }

    /**
     * Unique constructor. Contains the initialization of the attributes.
     */
    private ContextManager() {
    	
        //Always disable client side backup in Odt environment
       if (odtEnv)
           backupOnClient = false;

        //Environment prefix is empty by default
        prefix = "";

        // Every file name built by this class embeds this user name, so two users of the same temp
        // directory or repository get separate files.
        username = CATContext.getInstance().getUserName();
        //According to the user server configuration the user name can be null
        if (username == null)
            username = "";
        StringTokenizer st = new StringTokenizer(username,"\\");
        String name = "";
        while (st.hasMoreTokens()) {
              name = st.nextToken();
        }
        // If the name is changed to keep its domain part, files saved earlier under the short name
        // are no longer found.
        username = name;
        // The short date-and-time format in the current Language locale. It writes every
        // "modified" attribute and is the fallback parser in getMostRecentNode. The cast relies on
        // the JDK's DateFormat factory returning a SimpleDateFormat.
        this.shortDateTimeFormat = (SimpleDateFormat)SimpleDateFormat
				.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT, Language.getLocale());
		// Written and parsed timestamps share CommonSupport.TIME_ZONE, so comparing a repository
		// copy with a local copy is not thrown off by the machine's default zone.
		this.shortDateTimeFormat.setTimeZone(CommonSupport.TIME_ZONE);
        
              
        // create the setting repository
       webtopSettingRepo = SettingRepository.getRepository("WebtopConfig");

        //Check if it is authorized to save/restore configurations on client side, eg. temp directory
        ExtendedProperties prop = CommonSupport.getApplicationProperties();
        // When the application properties are missing, backupOnClient keeps the value the ODT
        // check gave it.
        if (prop != null)
        {
            // The default "true" means an absent key leaves client backup enabled.
            String bakOnClient = prop.getProperty("desktop.backupOnClient","true");
            if (bakOnClient != null)
            {
                // Only a case-insensitive "false" disables backup. Any other value, such as "no"
                // or "0", leaves the flag as it already was, and cannot turn it back on in an ODT
                // environment.
                if (bakOnClient.toUpperCase().equals("FALSE"))
                    backupOnClient = false;
            }
        }
        // Printed each time the singleton is built with backup disabled, which includes every
        // rebuild after cleanup().
        if (!backupOnClient)
                System.out.println("WARNING : Backup reading/saving of .xml and .xml.bak files on local Temp directory is disabled.");
    }

    /**
     * Get the instance and create if needed.
     * This instance may be a non cleared instance from one tab to another.
     */
    static public ContextManager getInstance() {
        // The first call builds the instance, which reads the user name, the properties and the
        // repository at that moment. Later calls return the same object until cleanup() clears it.
        if (instance == null)
            instance = new ContextManager();
        return instance;
    }
    
    /**
     * Releases the singleton instance.
     */
    static public void cleanup() {
        // The next getInstance() call builds a new manager and rereads the user name and
        // backupOnClient. The proposed list is lost until restoreWebtopConfiguration runs again.
        instance = null;
    }

    /**
     * Get the proposed worbooks URLs.
     */
    public String[] getProposedWorkbooksList() {
        // Returns the internal array itself, not a copy, so changes to its elements are seen by
        // saveWebtopConfiguration. The value is null until restoreWebtopConfiguration has run.
        return proposedWorkbooksList;
    }

    /**
     * Update the proposed worbooks URLs list.
     */
    public void updateProposedWorkbooksList(String[] _proposedWorkbooksList) {
        // A null or empty argument leaves the list untouched. Otherwise proposedWorkbooksList must
        // already be non-null, because its length is read next.
        if ((_proposedWorkbooksList == null) || (_proposedWorkbooksList.length == 0))
            return;

        // Create new Array
        int lengthOld = proposedWorkbooksList.length;
        // The new entries are appended after the old ones with no duplicate check. For example, 2
        // existing URLs plus 3 new ones give a 5-entry array in that order.
        int lengthNew = _proposedWorkbooksList.length;
        String [] newArray = new String[lengthOld+lengthNew];

        // Copy old array into new array
        System.arraycopy(proposedWorkbooksList, 0, newArray, 0, lengthOld);

        // Copy new array into new array
        System.arraycopy(_proposedWorkbooksList, 0, newArray, lengthOld, lengthNew);

        //Update old array
        proposedWorkbooksList = newArray ;
    }

    /**
     * Remove a URL from the proposed worbooks URLs list.
     */
    public void removeFromProposedWorkbooksList(String workbookURL) {
        // A linear scan with equals() finds the first matching entry; any later duplicates stay.
        // Each entry must be non-null, because equals is called on it.
        int i = 0;
        boolean found = false;
        while (!found && i < proposedWorkbooksList.length) {
            if (proposedWorkbooksList[i].equals(workbookURL))
                found = true;
            else
                i = i + 1;
        }

        // When nothing matches, the list is left as it is.
        if (found) {
            // Builds an array one shorter and copies around index i. With length 4 and i = 1,
            // element 0 is copied first, then elements 2 and 3 go to positions 1 and 2.
            String[] newArray = new String[proposedWorkbooksList.length - 1 ];
            if (i > 0 )
                System.arraycopy(proposedWorkbooksList, 0, newArray, 0, i );
            // Skipped when the removed entry was the last one, because nothing follows it.
            if ((i+1) < proposedWorkbooksList.length)
                System.arraycopy(proposedWorkbooksList, i + 1, newArray, i, proposedWorkbooksList.length - (i + 1));
            proposedWorkbooksList = newArray;
         }
    }


    /**
     * Save WebtopConfiguration.
     */
    public void saveWebtopConfiguration() {
        // Serializes every open tab, plus the proposed list, into one WebTopConfiguration
        // document. It first makes each persistable, non-shared CATlet write its own file and
        // records that file's name in the tab URL.
        contextTrace.println("Save WebTop configuration");
        XMLServices xmlServices = XMLServices.getInstance();
        Document doc = xmlServices.createDocumentImpl();
        Element elt = null;
        Element eltWbk = null;

        //Build Structure
        String eltStr = "WebTopConfiguration";
        // The root carries version, modified, language and country. restoreWebtopConfiguration
        // checks version through getRootElementOfWebtopConf, and getMostRecentNode uses the other
        // three to compare this copy with another.
        elt = doc.createElement(eltStr);
        try {
            elt.setAttribute("version", Float.toString(CommonSupport.getVersion()));
			// The timestamp is formatted with the shared short format. language and country are
			// stored next to it so that getMostRecentNode can later parse it in the locale it was
			// written in.
			Date _modifiedDate = Calendar.getInstance(CommonSupport.TIME_ZONE,Language.getLocale()).getTime();
		    String modifiedDate = this.shortDateTimeFormat.format(_modifiedDate);
			elt.setAttribute("modified", modifiedDate);
			contextTrace.println("saving Locale" + " language=" + Language.getLocale().getLanguage() + " country=" + Language.getLocale().getCountry(), 10);
			elt.setAttribute("language", Language.getLocale().getLanguage());
			elt.setAttribute("country", Language.getLocale().getCountry());
            
            // A DOMException during these steps is swallowed. The root then may not be attached,
            // and the saved document would lack its WebTopConfiguration element.
            doc.appendChild(elt);
        }
        catch (DOMException exp) {
        }

        // Returning here on an empty tab list writes nothing, so any configuration already saved
        // stays in place for the next restore.
        TabInfo[] listTabs = ApplicationController.getInstance().getModel().getTabInfoList();
        if (listTabs.length < 1)
        {
            System.out.println("WARNING: the list of Workbook is empty! Don't save it");
            return;
        }
        for (int idx=0 ; idx < listTabs.length ; idx++) {
            eltWbk = doc.createElement("Tab");
            ICATlet catlet = listTabs[idx].getCATlet();
            // The nested if is the body of "catlet != null". Only a persistable, non-shared CATlet
            // gets its own serialized file.
            if (catlet != null)
                // CATlet is persistable. Make it persistent into a file 
                // update the URL with this new filename
                if (catlet instanceof PersistableAsXML && !listTabs[idx].isShared())
                {
                    // The file name is added to the tab URL as the "serializedData" argument, and
                    // the URL change is stored back into the model's TabInfo.
                    // tryRestoreFromDefault later matches tabs by this argument. A null name,
                    // meaning no stream could be opened, leaves the URL unchanged.
                    String catletXMLFileName  = makeCATletPersistent((PersistableAsXML)catlet);
                    if (catletXMLFileName != null )
                    {
                        String newUrl = listTabs[idx].getURL();
                        newUrl = URLStringServices.addArgumentToURL(newUrl, "serializedData", catletXMLFileName);
                        listTabs[idx].setURL(newUrl);
                    }
                }
            try
            {
                // Each attribute written here is read back by restoreWebtopConfiguration, so the
                // attribute names must stay the same on both sides.
                eltWbk.setAttribute("name", listTabs[idx].getLabel());
                if( listTabs[idx].getIconPath() != null )
                    eltWbk.setAttribute("icon", listTabs[idx].getIconPath());
                eltWbk.setAttribute("url", listTabs[idx].getURL());
                eltWbk.setAttribute("multiThread", "" + listTabs[idx].isMultiThreadAllowed());
                eltWbk.setAttribute("visible", "" + listTabs[idx].isVisible());
                eltWbk.setAttribute("mode", listTabs[idx].getMode());
                // isSharable is written only when it is false. On restore, a missing attribute
                // means true.
                if( listTabs[idx].isSharable() == true )
                        ;// do nothing 
                else
                    eltWbk.setAttribute("isSharable", "" + listTabs[idx].isSharable()); /* set only when false */
                // add original serialized data: should be used in the case we cannot save or restore session context with the new method
                if (listTabs[idx].getOriginalSerializedData() != null)
                        eltWbk.setAttribute("originalSerializedData", listTabs[idx].getOriginalSerializedData());
                
                // On restore, a tab marked "true" is rebuilt as a SharedWorkbookInfo and its
                // metadata is refreshed from the server's list of available workbooks.
                if (listTabs[idx].isShared())
                    eltWbk.setAttribute("isShared", "true");
                else
                    eltWbk.setAttribute("isShared", "false");
                //Add it as a new child node
                elt.appendChild(eltWbk);
            }
            catch (DOMException exp)
            {
            }
        }
        

        // The ProposedWorkbook children go inside this container. The restore finds them by tag
        // name anywhere under the root, so the container itself is never looked up.
        eltStr = "ProposedWorkbooks";
        Node wbl = doc.createElement(eltStr);
        try {
            elt.appendChild(wbl);
        }
        catch (DOMException exp)
        {
        }

        // proposedWorkbooksList must be non-null here. restoreWebtopConfiguration guarantees this
        // by assigning at least an empty array on every return path.
        for (int j=0 ; j < proposedWorkbooksList.length ; j++)
        {
            // Null entries are skipped, so they are not written and will not come back on restore.
            if (proposedWorkbooksList[j] != null)
            {
                eltStr = "ProposedWorkbook";
                eltWbk = doc.createElement(eltStr);
                try {
                    eltWbk.setAttribute("url", proposedWorkbooksList[j]);
                    wbl.appendChild(eltWbk);
                 }
                 catch (DOMException exp)
                 {
                 }
            }
        }

        //write to file
        OutputStream result = null;
        //now we attempt to save webtop config in this order:  Setting Repository, OS filesystem
        if (webtopSettingRepo != null)
        {
            // With an empty prefix and user "user1", this gives "WebTopConfiguration_user1.xml".
            // restoreWebtopConfiguration builds the same name.
            String webTopConfName = prefix + "WebTopConfiguration" + "_" + username + ".xml";
            try
            {
                contextTrace.println(" ... Try to save webtop config in setting repository");
                // The repository is tried first. The local temp directory is used only if no
                // repository stream could be opened.
                result = webtopSettingRepo.getOutputStreamOnFile(webTopConfName);
            }
            catch (IOException ex)
            {
                result = null;
                contextTrace.println(" ... Webtop config couldn't be saved in setting repository");
            }
        }
        // The local fallback applies only when client backup is allowed. Otherwise a failed
        // repository write means nothing is saved.
        if (result == null)
        {
		if (backupOnClient) 
		{
                String tmpPath = com.lanvebex.catweb.tools.browser.BrowserServices.get().getTempPath();
                // The file name is appended directly to the temp path with no separator added,
                // exactly as the restore code builds it.
                String webTopConfName = tmpPath + prefix + "WebTopConfiguration" + "_" + username + ".xml";
                contextTrace.println(" ... Try to save webtop config on local disk: "+webTopConfName);
                File file = com.lanvebex.catweb.tools.browser.BrowserServices.get().getFile(webTopConfName);
                try
                {
                    result = (OutputStream) com.lanvebex.catweb.tools.browser.BrowserServices.get().newFileOutputStream(file);
                }
                catch (IOException ioex)
                {
                    result = null;
                    contextTrace.println("... Webtop config couldn't be saved on local disk");
                }
            } else
                contextTrace.println(" ... webtop config not saved on local disk (disabled)");
        }
		        
        // When neither store gave a stream, the whole document is discarded. The tab URLs have
        // still been updated with their serializedData arguments.
        if (result == null) {
            contextTrace.println("Cannot save WebTop Configuration");
            return;
        }

        // Closing the stream ends the write. A close failure is ignored, so the caller cannot tell
        // whether the file is complete.
        XMLWriter xmlWriter = new XMLWriter(result);
        xmlWriter.print(doc);
        try {
            result.close();
        } catch (IOException e) { }
    }


    /**
     * Function that makes a CATlet persitent.
     * It takes a CATlet instance and saves it.
     * @param catlet CATlet to be stored
     * @returns the File name used to store data
     */
    public String makeCATletPersistent(PersistableAsXML catlet)
    {
        // Saves one CATlet under a derived file name, trying the repository first and then the
        // temp directory. It returns that name so it can be put in the tab URL, or null when no
        // stream could be opened.
        contextTrace.println("Make CATlet "+catlet.getClass().getName()+" persistent");
        // get CATlet Name
        String catletName = null;
        // A CATlet that gives its own name uses it. Otherwise the simple class name is used:
        // "a.b.MyCatlet" becomes "MyCatlet", and a name without a dot is kept whole because
        // lastIndexOf returns -1.
        if (catlet instanceof ICATlet)
        {
            ICATlet icatlet = (ICATlet) catlet;
            catletName = icatlet.getCATletName();
        }
        if (catletName == null)
        {
            catletName = catlet.getClass().getName();
            int index = catletName.lastIndexOf(".");
            catletName = catletName.substring(index+1);
        }
        
        // Spaces and '&' become '_' before FilenameEncoder runs. The final name is prefix +
        // encoded name + "_" + user + ".xml", so two CATlets with the same name share one file.
        String cleanedUpName = catletName.replace(' ', '_');
        cleanedUpName = cleanedUpName.replace('&', '_');
        String finalResult = FilenameEncoder.getInstance().encode(cleanedUpName);

        // compute the file name
        String fileSerializedName =  prefix + finalResult + "_" + username + ".xml";

        OutputStream result = null;
        //now we attempt to save context in this order: Setting Repository, OS filesystem
        if (webtopSettingRepo != null)
        {
            webtopSettingRepo.getURLOnFile(fileSerializedName);
            contextTrace.println(" ... try to save serialization data in setting repository");

            try
            {
                // The file is written under the same name as the key in the repository, or in the
                // temp directory. restoreCATletContext searches both places for that name.
                result = webtopSettingRepo.getOutputStreamOnFile(fileSerializedName);
            }
            catch (IOException ex)
            {
                result = null;
                contextTrace.println(" ... can't write serialization data in setting repository");
            }
        }
        if (result == null)
        {
		if (backupOnClient) 
		{
                String tmpPath = com.lanvebex.catweb.tools.browser.BrowserServices.get().getTempPath();
                String webTopConfName = tmpPath + fileSerializedName;
                contextTrace.println(" ... try to save serialization data on local disk in temporary directory");
                java.io.File file = com.lanvebex.catweb.tools.browser.BrowserServices.get().getFile(webTopConfName);
                try
                {
                    result = (OutputStream) com.lanvebex.catweb.tools.browser.BrowserServices.get().newFileOutputStream(file);
                }
                catch (IOException ioex)
                {
                    result = null;
                    contextTrace.println(" ... can't write serialization data on local disk in temporary directory");
                }
            } else
                contextTrace.println(" ... serialization data not saved on local disk (disabled)");
        }
        
        // Null tells saveWebtopConfiguration to leave the tab URL unchanged.
        if (result == null)
            return null;
        // The private overload builds and writes the XML and closes the stream. A serialization
        // failure inside it is only traced, and the file name is still returned.
        makeCATletPersistent(catlet,result);
        contextTrace.println("CATlet "+catlet.getClass().getName()+" saved in "+fileSerializedName);
        return fileSerializedName ;
    }
    
    /**
     * Function that makes a CATlet persitent.
     * It takes a CATlet instance and saves it.
     * 
     * @param catlet
     *            CATlet to be stored
     * @param xmlFileName
     *            file name with CATlet data
     * @returns the File name used to store data
     */
    public String makeCATletPersistent(PersistableAsXML catlet, String xmlFileName) {
        // Writes to an explicit path through BrowserServices, bypassing the setting repository and
        // the backupOnClient flag. It returns the given name, or null when the stream could not be
        // created.
        contextTrace.println("CATlet " + catlet.getClass().getName() + " will be saved in " + xmlFileName);
        java.io.File file = com.lanvebex.catweb.tools.browser.BrowserServices.get().getFile(
                xmlFileName);
        FileOutputStream result = null;
        try {
            // The stream from BrowserServices is cast to FileOutputStream. Failing to create it
            // gives null, and the method returns before any serialization.
            result = (FileOutputStream) com.lanvebex.catweb.tools.browser.BrowserServices.get()
                    .newFileOutputStream(file);
        } catch (IOException ioex) {
            result = null;
            contextTrace.println("... can't create new File Output Stream " + file);
        }
        
        if (result == null) {
            contextTrace.println("Cannot save CATlet");
            return null;
        }
        makeCATletPersistent(catlet, result);
        return xmlFileName;
    }

    /**
     * Function that makes a CATlet persitent.
     * It takes a CATlet instance and saves it.
	 * @param catlet CATlet to be stored
	 * @param result stream in which the definition will be saved
     */
    private void makeCATletPersistent(PersistableAsXML catlet, OutputStream result)
    {
        //get xml methods
        XMLServices xmlServices = XMLServices.getInstance();
        // The root is named SerializedData and records the class name, version, timestamp and
        // locale. isSupportedVersion and getMostRecentNode read these on restore.
        Document doc = xmlServices.createDocumentImpl();

        //Build Structure
        String eltStr = "SerializedData";
        Element eltWbk = doc.createElement(eltStr);
        try
        {
            eltWbk.setAttribute("classname", catlet.getClass().getName());
            eltWbk.setAttribute("version", Float.toString(CommonSupport.getVersion()));
			Date _modifiedDate = Calendar.getInstance(CommonSupport.TIME_ZONE,Language.getLocale()).getTime();
		    String modifiedDate = this.shortDateTimeFormat.format(_modifiedDate);
            eltWbk.setAttribute("modified", modifiedDate);
            eltWbk.setAttribute("language", Language.getLocale().getLanguage());
            eltWbk.setAttribute("country", Language.getLocale().getCountry());
        }
        catch (DOMException exp)
        {
        }
        // add the node to the tree
        try
        {
            // The element must be in the document before the CATlet fills it, because saveAsXML is
            // given this element as its parent.
            doc.appendChild(eltWbk);
        }
        catch (DOMException exp)
        {
        }
        // now we can ask the CATlet for serialization
        try
        {
            // Any Throwable from the CATlet makes the method return before anything is written to
            // the stream.
            catlet.saveAsXML(eltWbk);
        }
        catch (Throwable th)
        {
            contextTrace.println("Could not serialize the CATlet");
            return;
        }
        // dump the data in the stream
        XMLWriter xmlWriter = new XMLWriter(result);
        // The whole document, including whatever the CATlet added under the root, is written and
        // the stream is then closed.
        xmlWriter.print(doc);
        try
        {
            result.close();
        }
        catch (IOException e) {}
    }
    
    /**
     * Function that restores the CATlet context from server.<br>
     * 
     * @param catlet
     *            the CATlet to be restored
     * @param catletUrl
     *            the URL that points to the data
     */
    public void restoreCATletContextFromServer(ICATlet catlet, PortalURL catletUrl)
    {
        // Only persistable CATlets with a URL are handled. Anything else returns without doing
        // anything.
        if (!(catlet instanceof PersistableAsXML) || catletUrl == null)
            return;

        contextTrace.println("--- Restore CATlet context from server");
        SharedWorkbookInfo workbookInfo = new SharedWorkbookInfo();
        String url = catletUrl.toString();
        // decode url
        url = com.lanvebex.catweb.base.net.url.util.URLStringServices.decodeQueryString(url);  
        workbookInfo.setURL(url); 

        byte[] workbook = null; 
        // A null result means the server gave no content, and the CATlet keeps its current state.
        workbook = WorkbookServicesImpl.getInstance().getWorkbookContent(workbookInfo);
        if (workbook == null) {
            contextTrace.println("Couldn't read the workbook content from server");
            return;
        }
        
        XMLReader reader = new XMLReaderWithFatalError();
        Document doc = null;
        try { 
            // Any parse exception is traced and ends the restore. Unlike restoreCATletContext, no
            // version check is made on this document.
            doc = reader.parseDocument(new ByteArrayInputStream(workbook));
        }
        catch (Exception e) {
            contextTrace.println("The workbook content read from server is not in XML format");
            return;
        }
        
        // The document root is passed straight to the CATlet, which reads its own children from
        // it.
        Element source = doc.getDocumentElement();

        // get CATlet to restore and do the restoration
        ((PersistableAsXML)catlet).restoreFromXML(source);

    }

	/**
     * Function that restores the CATlet context.<br>
     * The context is searched as a URL, then in the Setting Repository,
	 * then in the local temporary directory.
	 * If not found, a file relative to the installation is used.
	 * @param catlet the CATlet to be restored
	 * @param catletFileName the name of the file that points to the datas
	 * @param fromDefault true when restoring from the original serialized data
     */
    public void restoreCATletContext(ICATlet catlet, String catletFileName, boolean fromDefault) {
        // Searches seven places in order: the name as a URL, its ".bak", the setting repository,
        // its ".bak", the temp directory, its ".bak", and finally an installation resource. fdis
        // acts as the success flag that decides whether each ".bak" is tried.
        if (!(catlet instanceof PersistableAsXML) || catletFileName == null)
                return;

        contextTrace.println("--- Restore CATlet context from " + catletFileName+ " ---");
        XMLReader reader = new XMLReaderWithFatalError();
        InputStream fdis = null;
        Document urlDoc = null;
        Document fileDoc = null; //!< Document obtained by reading file content
        Document settingDoc = null;  //!< Document obtained by reading setting repository content
        byte [] wbkContent = null;

        try {
            // First try to consider catletFileName is an Url
            contextTrace.println("... try to restore context as a url");
            // A plain file name that is not a valid URL throws here. The catch below traces it and
            // the backup URL is tried next.
            PortalURL wbkUrl = new PortalURL(catletFileName);
            if ((fdis = wbkUrl.openStream())!= null)
            {
                wbkContent = readInputStream(fdis);
                urlDoc = reader.parseDocument(new ByteArrayInputStream(wbkContent));
                fdis.close();
                // Documents from a newer version are rejected. Setting fdis to null makes the
                // ".bak" URL be tried next.
                if (!(isSupportedVersion(urlDoc)))
                {
                    contextTrace.println(" ..... Can't create a dom");
                    urlDoc = null;
                    fdis = null;
                }
                else
                {
                    contextTrace.println(" ..... parsing is ok");
                }
            }
            
        }
        catch (Exception ex)
        {
            contextTrace.println(" ..... Couldn't restore the catlet context using a url: "+ex.getMessage());
            fdis = null;
        }

        // now try as a backup url
        if (fdis == null)
        {
            // Runs when the primary URL threw, returned no stream, or failed the version check. A
            // document read here also goes into urlDoc.
            try
            {
            
                //File fileName didn't work then try backup file name
                contextTrace.println("... try to restore context as a backup url");
                PortalURL wbkUrl = new PortalURL(catletFileName + ".bak");
                if ((fdis = wbkUrl.openStream())!= null)
                {
                    wbkContent = readInputStream(fdis);
                    urlDoc = reader.parseDocument(new ByteArrayInputStream(wbkContent));
                    fdis.close();
                    if (!(isSupportedVersion(urlDoc)))
                    {
                        contextTrace.println(" ..... Can't create a dom");
                        urlDoc = null;
                    }
                    else   
                    {
                        contextTrace.println(" ..... parsing is ok");
                    }
                }
            }
            catch (Exception ex)
            {
                contextTrace.println(" ..... Couldn't restore the catlet context using a backup url: "+ex.getMessage());             
                urlDoc = null;
            }
        }
        
        // The repository is read even when a URL document was already found. Both documents are
        // kept, and the choice is made at the end.
        try {
            // Then try to consider catletFileName is a filename into SettingRepository
            contextTrace.println("... try to restore context as a setting repository");
            if (webtopSettingRepo != null)
            {
                // Open the file
                if ((fdis = webtopSettingRepo.getInputStreamOnFile(catletFileName)) != null)
                {
                    wbkContent = readInputStream(fdis);
                    settingDoc = reader.parseDocument(new ByteArrayInputStream(wbkContent));
                    fdis.close();
                    if (!(isSupportedVersion(settingDoc)))
                    {
                        contextTrace.println(" ..... Can't create a dom");
                        settingDoc = null;
                        fdis = null;
                    }
                    else
                    {
                        contextTrace.println(" ..... parsing is ok");
                        // update backup file into SettingRepository
                        contextTrace.println(" ..... try to create backup file in the setting repository");
                        try
                        {
                            // A repository copy that parses becomes the new ".bak", so a later
                            // corrupt save still leaves the last good copy in place.
                            this.writeBackupFile(wbkContent, webtopSettingRepo.getOutputStreamOnFile(catletFileName + ".bak"));
                        }
                        catch (IOException ex)
                        {
                            contextTrace.println(" ........ Can't create backup file in setting repository");
                        }
                    }
                }
            }
       }
      catch (Exception ex)
        {
            contextTrace.println(" ..... Couldn't restore the catlet context using setting file name: "+ex.getMessage());
            fdis = null;
        }

        // now try as a backup setting repository
        if (fdis == null)
        {
            // The repository backup is read only when fdis is null after the repository step. That
            // is the case when the primary is missing, unreadable or rejected.
            try
            {
                //File fileName didn't work then try backup file name into SettingRepository
                contextTrace.println("... try to restore context as a backup setting repository");
                if (webtopSettingRepo != null)
                {
                    // Open the backup file
                    if ((fdis = webtopSettingRepo.getInputStreamOnFile(catletFileName + ".bak")) != null)
                    {
                        wbkContent = readInputStream(fdis);
                        settingDoc = reader.parseDocument(new ByteArrayInputStream(wbkContent));
                        fdis.close();
                        if (!(isSupportedVersion(settingDoc)))
                        {
                            contextTrace.println(" ..... Can't create a dom");
                            settingDoc = null;
                            fdis = null;
                        }
                        else
                        {
                            contextTrace.println(" ..... parsing is ok");
                        }
                    }
                }
           }
          catch (Exception ex)
            {
                contextTrace.println(" ..... Couldn't restore the catlet context using backup setting file name: "+ex.getMessage());
                fdis = null;
            } 
        }     

        // The temp directory is checked no matter what backupOnClient says. The flag is applied
        // only when the final source is chosen.
        String tmpPath = com.lanvebex.catweb.tools.browser.BrowserServices.get().getTempPath();

        // and even tried with <tmpdir>/catletFileName
        String tmpFileName = tmpPath + catletFileName;
        contextTrace.println("... try to restore context as a local file");

        java.io.File file = com.lanvebex.catweb.tools.browser.BrowserServices.get().getFile(tmpFileName);
        if (file.exists())
        {
            try
            {
                fdis = com.lanvebex.catweb.tools.browser.BrowserServices.get().newFileInputStream(file);
            }
            catch (IOException ioex)
            {
                fdis = null;
                contextTrace.println("... can't create the new File InputStream "+tmpFileName );
            }
            if (fdis != null)
            {
                 wbkContent = readInputStream(fdis);
                 // A null parse result or an unsupported version discards the local document and
                 // clears fdis, so the ".bak" is tried next.
                 if ((fileDoc = new XMLReaderWithFatalError().parseDocument(new ByteArrayInputStream(wbkContent))) == null || !(isSupportedVersion(fileDoc)))
                 {
                    contextTrace.println(" ..... Can't create a dom");
                    fileDoc = null;
                    fdis = null;
                 }
                 else
                 {    
                    contextTrace.println(" ..... parsing is ok");
                    contextTrace.println("...... try to write backup file on local disk");
                    // After a good local read, the same bytes are copied to "<name>.bak" in the
                    // temp directory.
                    file = com.lanvebex.catweb.tools.browser.BrowserServices.get().getFile(tmpFileName + ".bak");
				try
				{
					this.writeBackupFile(wbkContent, com.lanvebex.catweb.tools.browser.BrowserServices.get().newFileOutputStream(file));
				}
				catch (IOException ioex)
				{
					contextTrace.println(".......... can't create backup file " + file);
				}
                 }

           }
        }
        else
        {
            contextTrace.println("... this file doesn't exist on local disk");
        }
        // When the primary local file does not exist, fdis keeps the value the earlier steps left.
        // The local ".bak" is then tried only if those steps also failed.
        if (fdis == null )
        {
            // try to get backup file
            contextTrace.println("... try to restore context as a local backup file");
            file = com.lanvebex.catweb.tools.browser.BrowserServices.get().getFile(tmpFileName   + ".bak");
            if (file.exists())
            {
                 try
                 {
                     fdis = com.lanvebex.catweb.tools.browser.BrowserServices.get().newFileInputStream(file);
                 }
                 catch (IOException ioex)
                 {
                         fdis = null;
                     contextTrace.println("... can't create the new File InputStream "+tmpFileName  + ".bak");
                 }
                 if (fdis != null)
                 {
                     wbkContent = readInputStream(fdis);
                     if ((fileDoc = new XMLReaderWithFatalError().parseDocument(new ByteArrayInputStream(wbkContent))) == null || !(isSupportedVersion(fileDoc)))
                     {
                         contextTrace.println(" ..... Can't create a dom");
                         fileDoc = null;
                         fdis = null;
                     }
                     else
                     {
                         contextTrace.println(" ..... parsing is ok");
                     }
                }
            }
            else
            {
                contextTrace.println("... this file doesn't exist on local backup disk");
            }
        }
        
        // The installation resource is a last resort, used only when URL, repository and local
        // copies all failed. Its document takes the urlDoc slot and so follows the URL rules
        // below.
        if (urlDoc == null && settingDoc == null && fileDoc == null)
        {
            contextTrace.println("... try to restore context as a file relative to the installation");
            // try getting it from local resource
            java.io.InputStream is = null;
	        is = ResourceServices.getInstance().getResourceAsBufferedStream(catletFileName);
	        if (is != null)
	        {
                    wbkContent = readInputStream(is);
                if ((urlDoc = new XMLReaderWithFatalError().parseDocument(new ByteArrayInputStream(wbkContent))) == null || !(isSupportedVersion(urlDoc)))
                   {
                    contextTrace.println(" ..... Can't create a dom");
                        urlDoc = null;
                    }
                else
                   {
                                contextTrace.println(" ..... parsing is ok");
                 }
	        }	              
	        else
                {
                   contextTrace.println("... can't restore catlet context as a file relative to the installation");
                }
        }

        // choose version
        if (urlDoc != null || settingDoc != null || (fileDoc != null && backupOnClient)) {
            Element source = null;
                
            // Precedence is as follows. The URL document is used only when there is no setting
            // document and no file document usable under client backup. The setting document is
            // preferred, or whichever copy is newer when both exist and client backup is on.
            // Otherwise the file document is used.
            if (settingDoc == null && (fileDoc == null || !backupOnClient))
                    source = urlDoc.getDocumentElement();
            else if (settingDoc != null)
            {
                // When the repository copy and a usable local copy both exist, the newer
                // "modified" timestamp wins. Otherwise the repository copy is used.
                if (fileDoc != null && backupOnClient)
                    source = getMostRecentNode(settingDoc.getDocumentElement(), fileDoc.getDocumentElement());
                else
                    source = settingDoc.getDocumentElement();
            }
            else
                source = fileDoc.getDocumentElement();

            // get CATlet to restore and do the restoration
            ((PersistableAsXML)catlet).restoreFromXML(source);
        }
        else
        {
            // In the fromDefault pass the user gets a message containing the file name, and no
            // further fallback is tried.
            if (fromDefault)
            {
                String msg = DSWebtopLanguage.getMessagesString("Message_20");
                String msg_content[] = {catletFileName};
                msg = MessageFormat.format(msg, msg_content);
                CommonSupport.sendNonAckMessage(0, msg);
            }
            else
            {
                // A first failure goes on to the tab's original serialized data.
                // tryRestoreFromDefault calls back with fromDefault true, so this fallback happens
                // at most once.
                System.out.println("!!!!! Can't restore the catlet "+catlet.getCATletName()+" context from "+catletFileName);
                System.out.println("Will try from original file");
                tryRestoreFromDefault(catlet, catletFileName);
            }
        }
    }
    
    /** Try to restore the catlet from the original serialized data of the tab whose serialized file is filename */
    public void tryRestoreFromDefault(ICATlet catlet, String filename)
    {
            // Finds every tab whose URL has a "serializedData" argument equal to filename and
            // restores the CATlet from that tab's original data. Two matching tabs restore the
            // same CATlet twice, and no match leaves it unchanged.
            TabInfo[] list = ApplicationController.getInstance().getModel().getTabInfoList();
            for (int i=0; i < list.length; i++)
            {
                String src = URLStringServices.getValueOfArgument(list[i].getURL(), "serializedData");
                // restoreCATletContext returns at once when the original data is null, so tabs
                // without one add nothing.
                if (src != null && src.compareTo(filename) == 0)
                    restoreCATletContext(catlet, list[i].getOriginalSerializedData(), true);
            }       
    }

    /**
     * Restore TabInfo List.
     * @return list of Windows found in WebtopConfiguration file.
     */            
    public TabInfo[] restoreWebtopConfiguration() {
        // Loads the repository copy (or its ".bak") and the local copy (or its ".bak"). It then
        // picks one root, rebuilds a TabInfo for each "Tab" element, and reloads the proposed
        // list.
        contextTrace.println("--- Restore WebTop configuration ---");
        Element rootUrl = null;
        Element rootFile = null;
        InputStream fdis = null;
        NodeList tabInfoXmlList = null;
        FileInputStream fis = null;
                
        //File fileName
        String webTopConfName = prefix + "WebTopConfiguration" + "_" + username + ".xml";
        //now we attempt to load webtop config in this order: Setting Repository, OS filesystem

        if (webtopSettingRepo != null)
        {
            contextTrace.println(" ... Try restore Webtop config from setting repository");
            try
            {
                // An IOException leaves fdis null, which leads to the repository backup attempt
                // below.
                fdis = webtopSettingRepo.getInputStreamOnFile(webTopConfName);
            }
            catch (IOException ex)
            {
                contextTrace.println(" ..... can't read config from setting repository");
            }
            if (fdis != null)
            {
                byte[] datas = readInputStream(fdis);
                // getRootElementOfWebtopConf gives null for empty data, a missing root element or
                // a newer version. In each of those cases the repository copy is treated as
                // failed.
                rootUrl = getRootElementOfWebtopConf(datas);
                if (rootUrl != null)
                {
                    contextTrace.println(" ..... parsing succeeded");
                    // Create backup file in parallel
                    try
                    {
                        // A repository copy that parses is copied to its ".bak", so the next
                        // session can recover if the main file is later damaged.
                        writeBackupFile(datas, webtopSettingRepo.getOutputStreamOnFile(webTopConfName + ".bak"));
                    }
                    catch (IOException ioex)
                    {
                        contextTrace.println("Can't create Webtop configuration backup file in setting repository");
                    }
                }
                else
                {
                    contextTrace.println(" ..... parsing failed");
                    fdis = null;
                }
            }
        }
        // Both conditions are needed: without a repository there is nothing to read the backup
        // from.
        if (fdis == null && webtopSettingRepo != null)
        {
            contextTrace.println(" ... Try restore Webtop config as a backup from setting repository");
            try
            {
                fdis = webtopSettingRepo.getInputStreamOnFile(webTopConfName + ".bak");
            }
            catch (IOException ex)
            {
                contextTrace.println(" ..... can't read config from setting repository");
            }
            if (fdis != null)
            {
                byte[] datas = readInputStream(fdis);
                rootUrl = getRootElementOfWebtopConf(datas);
                if (rootUrl != null)
                    contextTrace.println(" ..... parsing succeeded");
                else
                {
                    contextTrace.println(" ..... parsing failed");
                    fdis = null;
                }
            }
        }
       //  try to get wbk from local disk
        contextTrace.println(" ... Try restore Webtop config from local disk in temporary directory");
        // The local file is read, and its ".bak" rewritten, whatever backupOnClient says. The flag
        // decides only whether the local copy may be used.
        String tmpPath = com.lanvebex.catweb.tools.browser.BrowserServices.get().getTempPath();
        String tmpFileName = tmpPath + prefix + "WebTopConfiguration" + "_" + username + ".xml";

        contextTrace.println(" ... filename used: " + tmpFileName);
        java.io.File file = com.lanvebex.catweb.tools.browser.BrowserServices.get().getFile(
                tmpFileName);
        if (file.exists()) {
            try {
                fis = com.lanvebex.catweb.tools.browser.BrowserServices.get().newFileInputStream(
                        file);
            } catch (IOException ioex) {
                contextTrace.println(" ..... can't read config from local disk");
            }
        } else
            contextTrace.println(" ..... can't read config from local disk");
        if (fis != null) {
            byte[] datas = readInputStream(fis);
            rootFile = getRootElementOfWebtopConf(datas);
            if (rootFile != null) {
                contextTrace.println(" ..... parsing succeeded");
                // Create backup file in parallel
                try {
                    java.io.File bakfile = com.lanvebex.catweb.tools.browser.BrowserServices.get()
                            .getFile(tmpFileName + ".bak");
                    writeBackupFile(datas, com.lanvebex.catweb.tools.browser.BrowserServices.get().newFileOutputStream(bakfile));
                } catch (IOException ioex) {
                    contextTrace.println("Can't create Webtop configuration backup file on local disk");
                }
            } else {
                contextTrace.println(" ..... parsing failed");
                fis = null;
            }
        }

        // The local ".bak" is tried only when the primary local file was missing, unreadable or
        // rejected.
        if (fis == null) {
            contextTrace.println(" ... Try restore Webtop config from local disk as a backup in temporary directory");
            tmpFileName = tmpPath + prefix + "WebTopConfiguration" + "_" + username + ".xml.bak";
            contextTrace.println(" ... filename used: " + tmpFileName);
            file = com.lanvebex.catweb.tools.browser.BrowserServices.get().getFile(tmpFileName);
            if (file.exists()) {
                try {
                    fis = com.lanvebex.catweb.tools.browser.BrowserServices.get()
                            .newFileInputStream(file);
                } catch (IOException ioex) {
                    contextTrace.println(" ..... can't read config from local disk");
                }
            } else
                contextTrace.println(" ..... can't read config from local disk");
            if (fis != null) {
                byte[] datas = readInputStream(fis);
                rootFile = getRootElementOfWebtopConf(datas);
                if (rootFile != null) {
                    contextTrace.println(" ..... parsing succeeded");
                } else {
                    contextTrace.println(" ..... parsing failed");
                    fis = null;
                }

            }

        }
       

        // && binds tighter than ||, so the method returns null unless the repository root parsed
        // and, when client backup is on, a local root also counts. The proposed list is set to an
        // empty array so later save and update calls have an array to use.
        if ( fdis == null && (fis == null || backupOnClient == false) || rootUrl == null && (rootFile == null || backupOnClient == false))
        {
            contextTrace.println("No webtop configuration file could be found");
            proposedWorkbooksList = new String[0];
            return null;
        }

        Element rootTabInfo;
		// With client backup on, getMostRecentNode returns whichever root is non-null, or the
		// newer one when both exist. With it off, only the repository root is used.
		if (backupOnClient)
            rootTabInfo = getMostRecentNode(rootUrl, rootFile);
		else
            rootTabInfo = rootUrl;
        // getElementsByTagName matches "Tab" elements at any depth under the chosen root, in
        // document order.
        tabInfoXmlList = rootTabInfo.getElementsByTagName("Tab");
        if (tabInfoXmlList == null || tabInfoXmlList.getLength() == 0) {
            contextTrace.println("No tabs are defined in Configuration file");
            proposedWorkbooksList = new String[0];
            return null;
        }

        Element tabInfoXml;
        TabInfo[] listTabInfo;
        listTabInfo = new TabInfo[tabInfoXmlList.getLength()];
            // The server's shared workbook list is fetched once, before the loop, and every shared
            // tab is matched against it.
            SharedWorkbookInfo[] sharedWorkbooks = WorkbookServicesImpl.getInstance().getAvailableWorkbooks();
        for (int i = 0; i < listTabInfo.length; i++) {
            tabInfoXml = (Element) tabInfoXmlList.item(i);
            // A case-insensitive "TRUE" gives a SharedWorkbookInfo. A missing attribute reads as
            // an empty string in DOM, so the tab becomes a plain TabInfo.
            String isSharedTab = tabInfoXml.getAttribute("isShared");            
            if (isSharedTab != null && isSharedTab.toUpperCase().compareTo("TRUE") == 0)
                listTabInfo[i] = new SharedWorkbookInfo();
            else
                listTabInfo[i] = new TabInfo();
            listTabInfo[i].setLabel(tabInfoXml.getAttribute("name"));
            listTabInfo[i].setIconPath(tabInfoXml.getAttribute("icon"));
            listTabInfo[i].setURL(tabInfoXml.getAttribute("url"));
            listTabInfo[i].setMode(tabInfoXml.getAttribute("mode"));
            listTabInfo[i].setOriginalSerializedData(tabInfoXml.getAttribute("originalSerializedData"));
            String isMultiThreadStr = tabInfoXml.getAttribute("multiThread");
            // A missing or unrecognized multiThread, visible or isSharable value defaults to true.
            // Only a case-insensitive "FALSE" turns each one off, matching what
            // saveWebtopConfiguration writes.
            if (isMultiThreadStr != null && isMultiThreadStr.toUpperCase().compareTo("FALSE") == 0)
                listTabInfo[i].setMultiThreadAllowed(false);
            else
                listTabInfo[i].setMultiThreadAllowed(true);
            String isVisibleStr = tabInfoXml.getAttribute("visible");
            if (isVisibleStr != null && isVisibleStr.toUpperCase().compareTo("FALSE") == 0)
                listTabInfo[i].setVisible(false);
            else
                listTabInfo[i].setVisible(true);
            
            String isSharableStr = tabInfoXml.getAttribute("isSharable");
            if(isSharableStr != null && isSharableStr.toUpperCase().equals("FALSE"))
                listTabInfo[i].setSharable(false);
            else
                listTabInfo[i].setSharable(true);
            
            // Shared tabs are matched to the server list by exact URL, and the first match
            // supplies type, author, dates and access lists. A tab with no match is kept in the
            // result but marked invalid.
            if (listTabInfo[i] instanceof SharedWorkbookInfo)
            {
                boolean exists = false;
                for (int j=0; j<sharedWorkbooks.length && exists == false; j++)
                {
                    if (sharedWorkbooks[j].getURL().compareTo(listTabInfo[i].getURL()) == 0)
                    {
                        ((SharedWorkbookInfo)listTabInfo[i]).setType(sharedWorkbooks[j].getType());
                        ((SharedWorkbookInfo)listTabInfo[i]).setAuthor(sharedWorkbooks[j].getAuthor());
                        ((SharedWorkbookInfo)listTabInfo[i]).setModifiedByUser(sharedWorkbooks[j].getModifiedByUser());
                        ((SharedWorkbookInfo)listTabInfo[i]).setCreationDate(sharedWorkbooks[j].getCreationDate());
                        ((SharedWorkbookInfo)listTabInfo[i]).setLastModificationDate(sharedWorkbooks[j].getLastModificationDate());  
                        ((SharedWorkbookInfo)listTabInfo[i]).setReadAccessUsers(sharedWorkbooks[j].getReadAccessUsers());
                        ((SharedWorkbookInfo)listTabInfo[i]).setReadAccessRoles(sharedWorkbooks[j].getReadAccessRoles());
                        ((SharedWorkbookInfo)listTabInfo[i]).setEditAccessUsers(sharedWorkbooks[j].getEditAccessUsers());  
                        ((SharedWorkbookInfo)listTabInfo[i]).setEditAccessRoles(sharedWorkbooks[j].getEditAccessRoles());
                        exists = true;
                    }
                }
                if (exists == false)
                {
                             
                    System.out.println("****************************************************");
                    System.out.println("**** Share workbook " +listTabInfo[i].getLabel()+ " is no more available");                       
                    System.out.println("****************************************************");
                    listTabInfo[i].setValid(false);
                }
            }
        }

        // read proposed workbooks in Configuration File

        NodeList proposedWbkXmlList = rootTabInfo.getElementsByTagName("ProposedWorkbook");
        // With no proposed workbooks the list becomes empty but the tabs are still returned.
        if (proposedWbkXmlList == null || proposedWbkXmlList.getLength() == 0) {
            contextTrace.println("No proposed workbooks in Configuration file");
                proposedWorkbooksList = new String[0];
                return listTabInfo;
        }    
        // A ProposedWorkbook element without a url attribute gives an empty string entry, not
        // null.
        proposedWorkbooksList = new String[proposedWbkXmlList.getLength()];
        Element proposedWbkXml;
        for (int i=0; i < proposedWbkXmlList.getLength(); i++)
        {
             proposedWbkXml = (Element) proposedWbkXmlList.item(i);
             proposedWorkbooksList [i] = proposedWbkXml.getAttribute("url");
        }     

        return listTabInfo;
    }

    /**
     * Checks if the context can be used with the current version
     * @param doc XML document
     * @return true if XML is compatible with current version
     */
    private boolean isSupportedVersion(Document doc) {
        
    	// Takes a whole document rather than just its root. A null document or a missing root is
    	// rejected.
    	if (doc == null)
    		return false;
    	
        Element root = doc.getDocumentElement();  
        
        if (root != null) {
			// read version
			String version = root.getAttribute("version");
			contextTrace.println("XML document version = " + version);
            // if the version number is not present,
            // it means the context has been saved with a previous version
            // in that case, restore anyway (for compatibility)
			if (version != null
					&& version.length() > 0) {
				// A version is rejected only when it is strictly greater than the running one.
				// With a current version of 5.2, "5.3" is refused while "5.1", "5.2" or a missing
				// value are accepted.
				if ((Float.valueOf(version)).floatValue() > CommonSupport.getVersion())
                    return false;
			}
        }
        else 
            return false;
        
        return true;
    }

     /**
      * Chooses between two roots by their "modified" timestamps and returns the strictly newer
      * one. A null argument yields the other one, a tie yields file, and a ParseException yields
      * setting.
      */
     private Element getMostRecentNode(Element setting, Element file)
    {
        contextTrace.println("Test Modified date of xml trees");
        if (setting == null)
            return file;
        if (file == null)
            return setting;

        String settingDate = setting.getAttribute("modified");
        String fileDate = file.getAttribute("modified");
        
        // DOM getAttribute returns "" rather than null for a missing attribute. An empty timestamp
        // therefore reaches the parser, which throws, and setting is returned.
        if (settingDate == null)
		{
			if (fileDate != null)
				return file;
			else
				return setting;
		}
		else
		{
			if (fileDate == null)
				return setting;
			try
			{
                DateFormat settingDateFormat = this.shortDateTimeFormat;
                String language = setting.getAttribute("language");	
                String country = setting.getAttribute("country");
                // Without a language, the timestamp is parsed with the current locale's format. A
                // copy saved in another locale may then throw and fall back to setting.
                if (language == null || country == null || language.equals(""))
                {	
				contextTrace.println("missing attribute for " + settingDate, 10);
                }	
                else
                {
                    // Rebuilds the SHORT date-and-time format of the locale the copy was saved in,
                    // with the same fixed time zone. Day-first and month-first timestamps are thus
                    // read as they were written.
                    Locale settingLocale = new Locale(language, country);
                    if (settingLocale != null)
                    {	
                        settingDateFormat = SimpleDateFormat
                                .getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT, settingLocale);
                        settingDateFormat.setTimeZone(CommonSupport.TIME_ZONE);
					    contextTrace.println("using locale " + settingLocale + " for " + settingDate, 10);
                    }	
				    else 
					    contextTrace.println("invalid Locale format for " +  fileDate, 10);
                }	
                // The local copy gets the same treatment as the repository copy, so each side is
                // parsed in its own saved locale.
                DateFormat fileDateFormat = this.shortDateTimeFormat;
                language = file.getAttribute("language");	
                country = file.getAttribute("country");
                if (language == null || country == null || language.equals(""))
                {	
				contextTrace.println("missing attribute for " + fileDate, 10);
                }	
                else
                {
                    Locale fileLocale = new Locale(language, country);
                    if (fileLocale != null)
                    {	
                        fileDateFormat = SimpleDateFormat
                                .getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT, fileLocale);
                        fileDateFormat.setTimeZone(CommonSupport.TIME_ZONE);
					    contextTrace.println("using locale " + fileLocale + " for " + fileDate, 10);
                    }	
				    else 
					    contextTrace.println("invalid Locale format for " +  fileDate, 10);
                }	
				// after() is strict, so equal timestamps pick the local file. With SHORT formats,
				// seconds are not stored, so saves within the same minute compare as equal.
				if (settingDateFormat.parse(settingDate).after(fileDateFormat.parse(fileDate)))
					{	
						contextTrace.println(settingDate + " is after " + fileDate, 10);
						return setting; 
                    }
				else
					{
						contextTrace.println(settingDate + " is before " + fileDate, 10);
						return file;
					}
				}
			catch (ParseException ex)
			{
				// A timestamp that cannot be parsed in its locale falls back to the repository
				// copy.
				return setting;
			}
		}




    }

    /**
     * Get Version attribute from the root of a xml saved context

     * @param datas contains in the char * data of the xml saved file
     * @return root not null if parsing sucessful and version compatible
     */

    private Element getRootElementOfWebtopConf(byte[] datas)
    {
        // Returns null for null or empty data, unparseable XML, no WebTopConfiguration element, or
        // a version newer than the running one. Callers treat null as "this copy failed".
        if (datas == null || datas.length == 0)
            return null;
    
        XMLReader reader = new XMLReaderWithFatalError();        
		Document doc = null;
        NodeList nodeConf = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(datas);
		if( bais != null )
			doc = reader.parseDocument(bais);

		if( doc != null )
			nodeConf = doc.getElementsByTagName("WebTopConfiguration");
        try
        {
            bais.close();
        }
        catch (Exception ex){}
            
                if (nodeConf == null || nodeConf.getLength() == 0) 
           {
                       return null;
                }
       Element root = (Element) nodeConf.item(0);

        // read version
        String version = root.getAttribute("version");
        contextTrace.println("version = " + version);
        // if the version number is not present,
        // it means the context has been saved with a previous version
        // in that case, restore anyway (for compatibility)
        if (version != null && version.length() > 0)
        {
            // Same rule as isSupportedVersion: an empty or missing version is accepted, and only a
            // strictly greater number is rejected.
            if ((Float.valueOf(version)).floatValue() > CommonSupport.getVersion())
            {
                return null;
            }
        }
        return root;
    }

	 /**
	 * Fully reads the specified input stream and returns the content as a byte
	 * array. The content is accumulated in a buffer that grows as needed.
	 *
	 * Note: this method does not close the specified stream.
	 * 
	 * @param in the input stream to read
	 * @return the stream content encoded in a byte array. If an exception
	 *         occurred, the content read so far is returned.
	 */
	public static final byte[] readInputStream(InputStream in) {
		// Reads in 32 KB chunks. The result array starts at the size of the first read and grows
		// by doubling, and is trimmed to the exact size at the end.
		byte [] buffer = new byte[32768]; //!< 32 KB read buffer
		byte [] stream = new byte[0]; 

		try { 
			int len = in.read(buffer);
			int total_len = 0;

			// An immediate end of stream returns an empty array. The getRootElementOfWebtopConf
			// callers then treat that as a failed read.
			if (len == -1) {
				return stream;
			}
			
			stream= new byte[len];
			System.arraycopy(buffer,0,stream,0,len);
		    total_len = len;

			while (len > 0) {
				len = in.read(buffer);
				if (len > 0) {
					byte [] tmp = null;

					// When the new chunk does not fit, the array doubles, or becomes twice the
					// chunk size if the chunk is bigger. Example: reads of 32768, 32768 and 1000
					// bytes give 32768, then 65536, then 131072, trimmed to 66536.
					if ( (total_len+len) > stream.length) {
						if (len > stream.length) {
							tmp = new byte[len << 1];
						} else {
							tmp = new byte[stream.length << 1];
						}
						System.arraycopy(stream,0,tmp,0,total_len);
						stream = tmp;
					}
					System.arraycopy(buffer,0,stream,total_len,len);
					total_len += len;
				}
			}

			// Trimming keeps spare capacity from reaching the XML parser, which is given the
			// returned array as the whole document.
			if (stream.length != total_len) {
				byte [] tmp = new byte[total_len];
				System.arraycopy(stream,0,tmp,0,total_len);

				stream = tmp;
			}

			return stream;
		} catch (Exception e) {
			// The trace is printed, and whatever array has been built so far is returned below.
			e.printStackTrace();
		}
		return stream;
	}
	
 	/**
 	 * Copies a buffer already read and validated into a ".bak" stream, then flushes and closes it.
 	 * It returns false only on an IOException, and callers ignore the result.
 	 */
 	private boolean writeBackupFile(byte [] _buffer, OutputStream bakFile) 
  {
        // A null buffer or stream counts as success with nothing written. A repository returning a
        // null output stream thus just produces no backup.
        if (_buffer == null || bakFile == null )
             return true;
        try
          {
            bakFile.write(_buffer, 0, _buffer.length);
            bakFile.flush();
            bakFile.close();
        }
        catch (IOException ioex)
        {
            contextTrace.println("An exception occured during the file backup creation");
            if (contextTrace.getActive())
                ioex.printStackTrace();
            return false;                    
        }    

        return true;
    }

	/**
	 * Sets prefix from the server's logical name, obtained over CORBA, with "_" appended. When
	 * that fails it uses "host_port_" from CATContext, or "" without a host. Setting prefix to
	 * null first is how the fallback detects failure.
	 */
	private void constructEnvironmentPrefix() {
        prefix = null;
        String host = ServerAuthenticationServices.getAuthenticationHost();
        int port = ServerAuthenticationServices.getAuthenticationPort();
        // The authentication host and port are joined as "host:port" for the server launch and
        // connection calls.
        String remoteHost = new StringBuffer().append(host).append(":").append(port).toString();

        String setingTag = "runServerSetting";
        String corbaPassword = ServerAuthenticationServices.getAuthenticationClientID();

        // A null marker means the server setting process could not be started, so only the
        // fallback prefix remains.
        String marker = ServerConnectionServices.launchServer(setingTag, remoteHost, corbaPassword);

        if (marker != null) {
            if (ServerConnectionServices.connectServer(marker, 30, remoteHost)) {
                // The global factory is resolved by its IDL class name on the launched server. A
                // null result skips straight to the fallback.
                CATGlobalFactoryIDL controller = (CATGlobalFactoryIDL) ServerConnectionServices.resolveCorbaObject(marker, remoteHost, "com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
                if (controller != null)
                {
                    try {
                        org.omg.CORBA.Object serverLogicalNameObj =
                            controller.createFactory("CATServerLogicalNameORBImpl", "GW0LIBCX");
                            
                        // _non_existent() asks the ORB whether the object reference is dead, so an
                        // unusable reference is treated like a null one.
                        if (serverLogicalNameObj == null || serverLogicalNameObj._non_existent()) {
                            contextTrace.println("Global factory could not create CATServerLogicalNameORB object");
                        }
                        else {
                            String serverLogicalName =
                                CATServerLogicalNameORBHelper.narrow(serverLogicalNameObj).getServerLogicalName();
                                    
                            contextTrace.println("Server logical name is: " + serverLogicalName);                                    
                            // An empty logical name leaves prefix null. Otherwise, for example, a
                            // logical name of " prod " becomes "prod_".
                            if (serverLogicalName != null && serverLogicalName.compareTo("") != 0) {
                                prefix = serverLogicalName.trim() + "_";
                            }
                        }
                    } catch (SystemException e) {
                        // A CORBA SystemException only prints a stack trace when tracing is on.
                        // prefix stays null and the fallback below is used.
                        if (contextTrace.getActive()) {
                            e.printStackTrace();
                        }
                    }
                } else
                    contextTrace.println("Unable to find CATGlobalFactoryIDL object on server " + marker);
            } else
                contextTrace.println("Couldn't connect on " + setingTag);
        } else
            contextTrace.println("Marker for " + setingTag + " is null");

        if (prefix == null) {
            String serverHost = CATContext.getInstance().getServerHost();
            if (serverHost == null)
                prefix = "";
            else {
                // Only the text before the first colon of the host is kept. Host "srv:8080" with
                // ORB port 1570 gives "srv_1570_".
                if (serverHost.indexOf(":") != -1)
                    serverHost = serverHost.substring(0, serverHost.indexOf(":"));
                int orbixPort = CATContext.getInstance().getOrbixHostPort();
                prefix = serverHost + "_" + orbixPort + "_";
            }
        }
        contextTrace.println("Environment prefix is: " + prefix);
    }
    
}
