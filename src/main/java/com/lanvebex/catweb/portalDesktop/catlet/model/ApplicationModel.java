/*
 * Keeps the portal desktop's application state: it builds the list of available CATlets from
 * CATletList.xml resources plus the shared workbooks, derives the tab list from it, creates CATlet
 * instances by class name and reports client and server build levels. The two lists are cached in
 * catletInfoList and tabInfoList, which are filled lazily on first read and afterwards replaced as
 * whole arrays. Each change to the tab list is announced through the inherited support as a
 * "TabInfoList" property change, whose old value is either null or a Hashtable naming the Action
 * and the Old/New entries. The project methods read tabInfoList directly, so getTabInfoList must
 * have filled it before they are called.
 */
package com.lanvebex.catweb.portalDesktop.catlet.model;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.model.CATBuildLevelORBHelper;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.CATIntrospector;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.ClasspathServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.DSARManager;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.portalDesktop.catlet.ContextManager;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;
import com.lanvebex.catweb.tools.awt.AWTJumper;
import com.lanvebex.catweb.tools.awt.AWTTrampoline;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.beans.BeanInfo;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.omg.CORBA.SystemException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ApplicationModel extends Model {
    /**
     * Static, so it is shared by every instance; createCATlet holds it while a CATlet is created
     * and uses it for the wait/notify hand-off with the AWT thread.
     */
    static private Object _getCatletLock = new Object();
    /**
     * Fetched lazily on the first createCATlet call and then shared by all instances.
     */
    static private DSARManager dsarManager = null;

    /**
     * Trace channel named "Frame"; the numeric second argument on some println calls is passed
     * through as given.
     */
    private Trace trace = Trace.getInstance("Frame");

    /**
     * Caches for the build-level getters; each stays null until a lookup succeeds, so a failed
     * lookup is retried on the next call.
     */
    private String clientBuildLevel  = null;
    private String serverBuildLevel = null;
    private Date clientBuildLevelDate = null;
    /**
     * Cached CATlet list: file entries first, then the shared workbooks.
     */
    private CATletInfo catletInfoList[];
    /**
     * Cached tab list; a restored configuration takes priority over one derived from the CATlet
     * list.
     */
    private TabInfo tabInfoList[];

    public ApplicationModel() {
        super();
    }

    /**
     * Returns the cached list if there is one. Otherwise, when level "V5R7" is active, it merges
     * every CATletList.xml found on the classpath; otherwise it reads the application-prefixed
     * file and falls back to the plain one. The workbook entries are then rebuilt so that they
     * always come last.
     */
    public synchronized CATletInfo[] getCATletInfoList() {
	if (catletInfoList!=null) return catletInfoList;
        CATletInfo list[] = new CATletInfo[0];
	if ( (CATLevel.getInstance()).isActiveLevel("V5R7") )
            list = getMergedCATletInfoList();
	
	else { 
	    list = getCATletInfoListFromFile(ApplicationController.applicationPrefix+"CATletList.xml");
	    // if the prefixed list is missing or empty, fall back to the plain CATletList.xml
	    if ((list==null)||(list.length==0))
		list = getCATletInfoListFromFile("CATletList.xml");
	    }
        // Workbooks already inserted by getCATletInfoListFromFile are dropped here, and the current
        // set is appended after the file entries.
        SharedWorkbookInfo workbooklist[] = WorkbookServicesImpl.getInstance().getAvailableWorkbooks();
        // Filters by type and keeps the file order, so only the workbooks move.
        Vector fileEntries = new Vector();
        for (int i=0; i<list.length; i++)
            if (!(list[i] instanceof SharedWorkbookInfo))
                fileEntries.addElement(list[i]);
        list = new CATletInfo[fileEntries.size()];
        fileEntries.copyInto(list);

        // With 5 file entries and 2 workbooks this gives 7 slots: indexes 0-4 hold the file
        // entries and 5-6 the workbooks.
        catletInfoList = new CATletInfo[list.length + workbooklist.length];
        System.arraycopy(list, 0, catletInfoList, 0, list.length);
        System.arraycopy(workbooklist, 0, catletInfoList, list.length, workbooklist.length);

        return catletInfoList;
    }

    /**
     * Builds the list through getCATletInfoList, which returns the cached one when it exists, then
     * replaces its workbook entries with the workbooks available now and caches the result.
     * Non-workbook entries keep their order.
     */
    public synchronized CATletInfo[] getRefreshedCATletInfoList() {
        CATletInfo list[] = getCATletInfoList();

        SharedWorkbookInfo workbooklist[] = WorkbookServicesImpl.getInstance().getAvailableWorkbooks();
	// v collects the non-workbook entries first, so the fresh workbooks are appended after them.
	Vector v = new Vector();
        for (int i=0; i<list.length; i++) {
	   if (!(list[i] instanceof SharedWorkbookInfo ))
	     v.addElement(list[i]);
	}
	
        for (int i=0; i<workbooklist.length; i++) {
	  v.addElement(workbooklist[i]);
	}
	
	CATletInfo result[] = new CATletInfo[v.size()];
        v.copyInto(result);
	catletInfoList = result;
        return result;
    }

    /**
     * Starts from the plain CATletList.xml and appends, file by file, the entries of every other
     * classpath resource whose name ends in CATletList.xml. Entries are matched by URL, so a URL
     * already seen in an earlier file is skipped. Duplicates inside the first file are all kept,
     * because that file's array is copied as a whole.
     */
    private CATletInfo[] getMergedCATletInfoList() {
        trace.println ("getMergedCATletInfoList()");
        CATletInfo riskyCATletInfoList[] = getCATletInfoListFromFile("CATletList.xml");
        Hashtable ht = new Hashtable();

	trace.println("... number of CATlet defined in CATletList.xml = "+riskyCATletInfoList.length);

        // create hashtable with current CATletInfo  of CATletList.xml
        for (int i=0; i<riskyCATletInfoList.length; i++){
              // Seeds the URL index, so that later files cannot repeat these entries.
              ht.put(riskyCATletInfoList[i].getURL(), riskyCATletInfoList[i]);
        }

        // This can include the plain file itself; its URLs are already indexed, so it adds
        // nothing.
        String xmls[] = ClasspathServices.getInstance().getFilenameListOfFileSuffix("CATletList.xml");
        for (int xmlNum=0; xmlNum<xmls.length; xmlNum++) {
            CATletInfo fileInfoList[] = getCATletInfoListFromFile(xmls[xmlNum]);
	    trace.println("... number of CATlet defined in "+xmls[xmlNum]+" = "+fileInfoList.length);
            Vector v = new Vector();
            for (int i=0; i<fileInfoList.length; i++) {
                CATletInfo cti = (CATletInfo)ht.get(fileInfoList[i].getURL());
                if (cti == null) {
                    trace.println("......... add CATletInfo : "+fileInfoList[i].getURL(), 5);
                    v.addElement(fileInfoList[i]);
                    // Indexing the new URL at once also drops a repeat that appears later in the
                    // same file.
                    ht.put(fileInfoList[i].getURL(), fileInfoList[i]);
                }
            }
	    trace.println("...... number of CATletInfo to add to the list = "+v.size());
	    CATletInfo tab[]  = new CATletInfo[v.size()];
	    v.copyInto(tab);
		
	    // The list grows by appending, so entries keep the order of the files in xmls.
	    CATletInfo result[] = new CATletInfo[tab.length+riskyCATletInfoList.length];
	    System.arraycopy(riskyCATletInfoList, 0, result, 0, riskyCATletInfoList.length);
            System.arraycopy(tab, 0, result, riskyCATletInfoList.length, tab.length);
            riskyCATletInfoList = result;
            
        }
        return riskyCATletInfoList;
    }

    /**
     * Reads one CATlet list resource. A missing resource yields an empty array without a message.
     * An unparsable document, or one without a <CATletList> element, yields an empty array after a
     * non-acknowledged Message_20 that carries the file name. The result is laid out as browser
     * group, shared workbooks, viewer group, then other group.
     */
    private CATletInfo[] getCATletInfoListFromFile(String filename) {
        InputStream is = ResourceServices.getInstance().getResourceAsBufferedStream(filename);
        if (is == null)
            return new CATletInfo[0];

	XMLReader xr = new XMLReader();
	Document document = xr.parseDocument(is);
	if (document==null) {
	      trace.println("Could not get any CATlet list");
	      Object[] lArguments = new Object[1];
              lArguments[0] =filename;
              CommonSupport.sendNonAckMessage(0, MessageFormat.format(DSWebtopLanguage.getMessagesString("Message_20"), lArguments));
              return new CATletInfo[0];
	   }
	
        // Only checked for presence; the group elements are then looked up across the whole
        // document, not only inside this element.
        NodeList nodes = document.getElementsByTagName("CATletList");
        if (nodes == null || nodes.getLength() == 0)
        {
           trace.println(filename + " file is not in the right format");
           trace.println("---> missing <CATletList> tag");
	   Object[] lArguments = new Object[1];
           lArguments[0] =filename;
           CommonSupport.sendNonAckMessage(0, MessageFormat.format(DSWebtopLanguage.getMessagesString("Message_20"), lArguments));
           return new CATletInfo[0];
         }

         Element firstNode = null;
         NodeList browserCATlets  = null;
         NodeList viewerCATlets   = null;
         NodeList otherCATlets    = null;



         // groups
         CATletInfo[] info_BrowserList = null;
         CATletInfo[] info_ViewerList = null;
         CATletInfo[] info_OtherList = null;



	// check if there is  a browser group defined
	browserCATlets = document.getElementsByTagName("BrowserCATlets");
	if ((browserCATlets != null) && (browserCATlets.getLength()>0)) {
		    // Only the first element of each group tag is read; any further ones are ignored.
		    firstNode =  (Element)browserCATlets.item(0);
     	            info_BrowserList = getCATletListForGroup(firstNode, CATletInfo.BrowserCATlet);
	}
	else {
		info_BrowserList=new CATletInfo[0];
	        trace.println("No BrowserCATlet group defined");
	}

        // check if there is  a viewer group defined
	viewerCATlets = document.getElementsByTagName("ViewerCATlets");
	if ((viewerCATlets != null) && (viewerCATlets.getLength()>0)) {
		    firstNode =  (Element)viewerCATlets.item(0);
     	            info_ViewerList = getCATletListForGroup(firstNode, CATletInfo.ViewerCATlet);
	}
	else {
		info_ViewerList=new CATletInfo[0];
	        trace.println("No ViewerCATlet group defined");
	}

        // check if there is  an other group defined
	otherCATlets = document.getElementsByTagName("OtherCATlets");
	if ((otherCATlets != null) && (otherCATlets.getLength()>0)) {
		    firstNode =  (Element)otherCATlets.item(0);
     	            info_OtherList = getCATletListForGroup(firstNode, CATletInfo.OtherCATlet);
	}
	else {
		info_OtherList=new CATletInfo[0];
	        trace.println("No OtherCATlet group defined");
	}

        // merge the groups with the shared workbooks placed after the browser group
	int nbWk=0;
	SharedWorkbookInfo workbooksList[] = WorkbookServicesImpl.getInstance().getAvailableWorkbooks();
	nbWk=(workbooksList==null)?0:workbooksList.length;

	// With 2 browser, 1 workbook, 3 viewer and 1 other entry, the array has 7 slots: browser at
	// 0-1, the workbook at 2, viewer at 3-5 and other at 6.
	CATletInfo result[] =
	  new CATletInfo[info_BrowserList.length +
			 nbWk+
			 info_ViewerList.length+info_OtherList.length];

	System.arraycopy(info_BrowserList, 0, result, 0, info_BrowserList.length);
	System.arraycopy(workbooksList, 0, result, info_BrowserList.length , nbWk);
	int lastPos = info_BrowserList.length+nbWk;
	System.arraycopy(info_ViewerList, 0, result, lastPos, info_ViewerList.length);
	lastPos+=info_ViewerList.length;
	System.arraycopy(info_OtherList, 0, result, lastPos, info_OtherList.length);
	// Close failures are ignored because the result has already been built.
	try {
	  is.close();
	}
	catch (Exception e) { }

	return result;

    }

	/**
	 * Turns each <CATlet> element under the group element into a CATletInfo tagged with group.
	 * Entries that do not suit the current connection state are skipped. Returns an empty array
	 * when the group has no CATlet elements.
	 */
	private CATletInfo[] getCATletListForGroup(Element firstNode, String group) {
		    CATletInfo[] list = null;
		    NodeList CATletList = null;
		    int nbCATlet = 0;
		    Vector idx = new Vector();
		    // getElementsByTagName searches all descendants, so nested CATlet elements are counted
		    // as well.
		    CATletList = firstNode.getElementsByTagName("CATlet");
            	    if (CATletList != null && CATletList.getLength() > 0) {
                	  nbCATlet = CATletList.getLength();
		   	  trace.println("Number of CATlets for group "+group+" : "+nbCATlet);
			  Element ce = null;
		          for (int j = 0; j < nbCATlet; j++) {
				ce =  (Element)CATletList.item(j);
				CATletInfo info = new CATletInfo();

				// label
				String CATletLabel = ce.getAttribute("label");
				// The label attribute is used as a key into the widget strings; when there is no
				// translation the raw attribute is kept.
				CATletLabel=DSWebtopLanguage.getWidgetsString(CATletLabel);
				if (CATletLabel == null) CATletLabel=ce.getAttribute("label");
				info.setLabel(CATletLabel);

				// Help
				String  lang=Language.getLocale().getLanguage();
				// A help attribute for the current language wins, for example "help.fr" under a
				// French locale; otherwise the plain "help" attribute is used.
				String helpPath=ce.getAttribute("help."+lang);
				if (helpPath == null || helpPath.length() == 0)
				  helpPath=ce.getAttribute("help");
				info.setHelpPath(helpPath);

				// icon
				String iconPath=ce.getAttribute("icon");
				    info.setIconPath(iconPath);

                                // url
		    		String url = ce.getAttribute("url");
				// The URL has to be set first, because serializedData is read back from it on the
				// next line.
				info.setURL(url);
                                //extract serializedData, if any
				String serializedData = URLStringServices.getValueOfArgument(info.getURL(), "serializedData");
		                if (serializedData != null) info.setOriginalSerializedData(serializedData);

  			        // Workshop filename for workshop mode
 				String workshopFilename = ce.hasAttribute("workshop") ? ce.getAttribute("workshop") : null;
				info.setWorkshopFilename(workshopFilename);

				// Multithreading stays allowed unless the attribute equals "false" in any case.
				String systemScalable = ce.getAttribute("multiThread");
				if (systemScalable != null ) {
				      if (systemScalable.toUpperCase().compareTo("FALSE")==0)
					    info.setMultiThreadAllowed(false);
				      else
					    info.setMultiThreadAllowed(true);
				}
				else
			  	      info.setMultiThreadAllowed(true); // true by default

		                // mode: BOTH | CONNECTED | NOMADE
				String mode = ce.getAttribute("mode");
				// The stored mode decides the two connection filters below.
				if (mode != null ) {
				      info.setMode(mode);
				}
				else {
			  	      info.setMode("BOTH");
				}

				// if not connected and a Catlet is connected only we do not add it
				if (! ((BrowserServices.get().canConnect())||
				       (!info.getMode().equals("CONNECTED")))    ) continue;

				// if connected and a Catlet is nomade only we do not add it
				if (! ((!BrowserServices.get().canConnect())||
				       (!info.getMode().equals("NOMADE")))    ) continue;


			       // settings parameters
				String exposeSettings= ce.getAttribute("exposeSettings");
				// Settings are exposed only for "true" in any case; any other value, or none,
				// leaves them hidden.
				if ((exposeSettings != null ) && (exposeSettings.toUpperCase().equals("TRUE")))
				    info.setExposeSettings(true);
				else
				    info.setExposeSettings(false);// false by default

			       // isSharable parameters
				String isSharable= ce.getAttribute("isSharable");
				// Only "false" in any case turns sharing off.
				if ((isSharable != null ) && (isSharable.toUpperCase().equals("FALSE")))
				    info.setSharable(false);
				else
				    info.setSharable(true);// true by default

				trace.println("CATlet named "+CATletLabel);
				trace.println("CATlet url "+info.getURL());

			       // logical parameters
				String settingsLogicalPath= ce.getAttribute("settingsLogicalPath");
			        // Splits on "/" and translates each part, keeping the raw part when there is
			        // no translation. "a/b" becomes two elements, and "a//b" also becomes two,
			        // because StringTokenizer merges adjacent separators.
			        if ((settingsLogicalPath != null ) && (!settingsLogicalPath.equals(""))) {
				   	StringTokenizer st = new StringTokenizer(settingsLogicalPath, "/");
				  	String[] predefinedPath=new String[st.countTokens()];
                                   	for (int i=0; i<predefinedPath.length && st.hasMoreTokens(); i++) {
					    predefinedPath[i]=st.nextToken();
				 	}
				   	String wsbString[] = new String[predefinedPath.length];
	       			   	for (int i=0; i<wsbString.length; i++) {
					   String nlsKey = DSWebtopLanguage.getWidgetsString(predefinedPath[i]);
					   if (nlsKey==null) nlsKey = predefinedPath[i];
					  wsbString[i] = nlsKey;
				        }
					info.setSettingsLogicalPath(wsbString);
			        }// end settingsLogicalPath not null
			        else {
				      info.setSettingsLogicalPath(null);
			        }

      			       info.setGroup(group);
			       idx.addElement(info);
			    }// end loop on catlet node
			    list = new CATletInfo[idx.size()];
			    idx.copyInto(list);
			    return list;
			}// End catlets found
			else {
			    trace.println("No catlet defined for group "+group);
			    list = new CATletInfo[0];
			    return list;
	      }
	}

    /**
     * Uses the cache first, then a configuration restored by ContextManager. Failing both, it
     * makes one TabInfo per browser-group entry that is not a shared workbook, filling the CATlet
     * list first if needed.
     */
    public TabInfo[] getTabInfoList() {
	if (tabInfoList!=null) return tabInfoList;
	
	// A non-null result is cached and returned as is; a null result lets the default list be
	// built.
	tabInfoList = ContextManager.getInstance().restoreWebtopConfiguration();
	if(tabInfoList!=null)
	  return tabInfoList;
	
        Vector list = new Vector();
	if (catletInfoList == null)
		getCATletInfoList();
	for (int i=0; i<catletInfoList.length; i++)
            if (catletInfoList[i].getGroup().compareTo(CATletInfo.BrowserCATlet) == 0 && !(catletInfoList[i] instanceof com.lanvebex.catweb.portalDesktop.catlet.model.SharedWorkbookInfo))
                list.addElement(new TabInfo(catletInfoList[i]));
    
        tabInfoList = new TabInfo[list.size()];
        list.copyInto(tabInfoList);

        return tabInfoList;
    }

    /**
     * The event's new value comes from getTabInfoList, so passing null makes the list be restored
     * or rebuilt before listeners see it.
     */
    public void setTabInfoList(TabInfo tabInfoList[]) {
        this.tabInfoList = tabInfoList;
        support.firePropertyChange("TabInfoList", null, getTabInfoList());
    }

    /**
     * Fires the current list with no old value, so listeners refresh whatever the state.
     */
    public void forceUpdate() {
        support.firePropertyChange("TabInfoList", null, getTabInfoList());
    }

    protected final BeanInfo getBeanInfo(Class cls)
    {
        return CATIntrospector.getBeanInfo(cls);
    }

    /**
     * Runs _createCATlet on the AWT thread and hands the result back through newCATlet. It
     * notifies under the shared lock, so it can only run once the waiting caller has released the
     * lock in wait().
     */
    class AWTCATletGetter implements AWTJumper{
      ICATlet newCATlet = null;
      private String classname;

      AWTCATletGetter(String classname){
    this.classname = classname;
      }

      public void jump(){
	  synchronized (_getCatletLock) {
	      newCATlet = _createCATlet(classname);
	      _getCatletLock.notify();
	  }

      }
  }

    /**
     * Loads the DSAR for the class, ignoring any failure, then creates the CATlet under the shared
     * lock. On success it copies the workshop file name of the first matching list entry that has
     * one. On failure it marks every list and tab entry with this class name invalid, fires
     * "TabInfoList" and returns null.
     */
    public ICATlet createCATlet(String classname) {

    trace.println("**********************************");
    trace.println("CreateCATlet: " + classname);
    trace.println("**********************************");
    trace.println("CurrentThread: "+Thread.currentThread());
    trace.println("**********************************");

	if (classname == null)
	    return null;

	// Lazy fetch of the shared manager; no lock is held while doing it.
	if (dsarManager == null) dsarManager = DSARManager.getInstance();
	try {
	    dsarManager.loadDSAR(classname);
	} catch (Exception e) {
	}
	ICATlet newCATlet = null;

	synchronized (_getCatletLock) {

		BrowserServices _services = BrowserServices.get();

		// on VM id 6, outside the AWT event queue, create the CATlet in the AWT thread and wait for it
		if ((_services.getVMID() == BrowserServices.VM_MICROSOFT) && !_services.isAWTEventQueue(Thread.currentThread())){
      // The caller keeps the lock until wait() releases it, so the AWT-side notify cannot come
      // before the wait starts.
      AWTCATletGetter _tmpAWTCATletGetter = new AWTCATletGetter(classname);
      AWTTrampoline.jumpInAWT(_tmpAWTCATletGetter);
	try{
	    _getCatletLock.wait();
	    // An interruption leaves newCATlet null, which takes the failure branch below.
	    newCATlet = _tmpAWTCATletGetter.newCATlet;
	}catch(InterruptedException exc){;}
      }
      else{
	  newCATlet = _createCATlet(classname);
      }
  }


	if (newCATlet != null) {
	    // Get Workshop filename for saving/restoring workshop configuration
	    if (catletInfoList==null)
		getCATletInfoList();

	    // Entries whose class name matches but that have no workshop file name are passed over.
	    for (int i=0; i<catletInfoList.length;i++){
		if ((0==classname.compareTo(catletInfoList[i].getClassname()))&&
		    (catletInfoList[i].getWorkshopFilename() != null)){
		    newCATlet.setWorkshopFilename(catletInfoList[i].getWorkshopFilename());
		    return newCATlet;

		}
	    }
	    return newCATlet;
	}
	else {
            if (catletInfoList == null)
                getCATletInfoList();
            for (int i=0; i<catletInfoList.length; i++)
                if (0 == classname.compareTo(catletInfoList[i].getClassname()))
                    catletInfoList[i].setValid(false);
            if (tabInfoList == null)
                getTabInfoList();
            for (int i=0; i<tabInfoList.length; i++)
                if (0 == classname.compareTo(tabInfoList[i].getClassname()))
                    tabInfoList[i].setValid(false);
            support.firePropertyChange("TabInfoList", null, getTabInfoList());
	    return null;
	}
    }

    /**
     * Loads the class with Class.forName and instantiates it through its no-argument constructor.
     * Lookup and instantiation failures are traced, with a stack trace when tracing is active, and
     * give null. A class that does not implement ICATlet still fails the cast with a
     * ClassCastException.
     */
    private ICATlet _createCATlet(String classname) {
	trace.println("Create CATlet classname " + classname, 10);

	Class cls = null;
	try {
	    cls = Class.forName(classname);
	} catch (ClassNotFoundException e) {
	    trace.println("Cannot find class " + classname);
	    if (trace.getActive())
		e.printStackTrace();
	    return null;
	} catch (IllegalArgumentException e) {
	    trace.println("IllegalArgumentException while looking for " + classname);
	    if (trace.getActive())
		e.printStackTrace();
	    return null;
	}

	try {
	    return (ICATlet) cls.newInstance();
	} catch (IllegalAccessException e) {
	    trace.println("IllegalAccessException while instanciating " + classname);
	    if (trace.getActive())
		e.printStackTrace();
	    return null;
	} catch (InstantiationException e) {
	    trace.println("InstanciationException while instanciating " + classname);
	    if (trace.getActive())
		e.printStackTrace();
	    return null;
	}
    }

    /**
     * Resolves the class through ClassFactory. When that yields null, it marks matching CATlet and
     * tab entries invalid, fires "TabInfoList" so the tabs can show the change, and returns null.
     */
    public Class getClass(String classname) {
	Class c = ClassFactory.createClassForName(classname);

	if (c != null)
	    return c;

	if (catletInfoList == null)
	    getCATletInfoList();
	for (int i=0; i<catletInfoList.length; i++)
	    if (0 == classname.compareTo(catletInfoList[i].getClassname()))
		catletInfoList[i].setValid(false);
	if (tabInfoList == null)
	    getTabInfoList();
	for (int i=0; i<tabInfoList.length; i++)
	    if (0 == classname.compareTo(tabInfoList[i].getClassname()))
		tabInfoList[i].setValid(false);
	support.firePropertyChange("TabInfoList", null, getTabInfoList());

	return null;
    }

    public ExtendedProperties getProperties() {
	return CommonSupport.getApplicationProperties();
    }

    public void addProject(CATletInfo cti) {
	createProject(cti);
    }

    public void createProject(String classname) {
        CATletInfo _cti = new TabInfo();
        _cti.setURL("bean://" + classname);
        createProject(_cti);
    }

    /**
     * Appends a new uniquely named tab built by createTabInfo, then fires "TabInfoList" with
     * Action "createProject" and the new tab.
     */
    public void createProject(CATletInfo cti) {
	TabInfo ti = createTabInfo(cti);
	TabInfo newTabInfoList[] = new TabInfo[tabInfoList.length+1];
	System.arraycopy(tabInfoList, 0, newTabInfoList, 0, tabInfoList.length);
	newTabInfoList[tabInfoList.length] = ti;
	tabInfoList = newTabInfoList;
	Hashtable h = new Hashtable();
	h.put("Action", "createProject");
	h.put("New", ti);
	support.firePropertyChange("TabInfoList", h, getTabInfoList());
    }

    /**
     * Swaps the entry by identity, not by equality, in place. Only the first match is replaced,
     * and no event fires when nothing matches.
     */
    public void replaceTabInfoBySharedWorkbookInfo(TabInfo tabinfo, SharedWorkbookInfo sharedWorkinfo){
      for (int i=0; i<tabInfoList.length; i++)
	    if (tabInfoList[i]==tabinfo){
	       trace.println("Found the tabinfo to replace by a workbookinfo");
              tabInfoList[i]=sharedWorkinfo;
              Hashtable h = new Hashtable();
              h.put("Action", "replaceTabInfoBySharedWorkbookInfo");
              h.put("Old", tabinfo);
              h.put("New", sharedWorkinfo);
              support.firePropertyChange("TabInfoList", h, getTabInfoList());
              break;
            }
    }
    
    /**
     * Reverse of the method above, with the same identity match, first-match-only and
     * no-event-when-absent rules.
     */
    public void replaceSharedWorkbookInfoByTabInfo(SharedWorkbookInfo sharedWorkinfo, TabInfo tabinfo){
      for (int i=0; i<tabInfoList.length; i++)
	    if (tabInfoList[i]==sharedWorkinfo){
	       trace.println("Found the workbookinfo to replace by a tabinfo");
               tabInfoList[i]=tabinfo;
               Hashtable h = new Hashtable();
               h.put("Action", "replaceSharedWorkbookInfoByTabInfo");
               h.put("Old", sharedWorkinfo);
               h.put("New", tabinfo);
               support.firePropertyChange("TabInfoList", h, getTabInfoList());
               break;
            }
    }
    
    /**
     * Builds a tab for cti with a label that no existing tab uses, ignoring case. With logon user
     * "u" and label "Sketch", where "u-Sketch-1" already exists, the loop stops at idx 2 and the
     * tab is labelled "u-Sketch-2". A shared workbook keeps its plain label. The chosen label is
     * also added to the URL as CATletName.
     */
    public TabInfo createTabInfo(CATletInfo cti) {
    
        String username="";
	if (CommonSupport.getLogonEvent() != null) {
            username=CommonSupport.getLogonEvent().getUserName()+"-";
        }
	
	// Gives a null label a default here, which also changes the caller's cti.
	if (cti.getLabel()==null) {
	  cti.setLabel("WorkBook");
	}
	int idx=1;
	// Ends because tabInfoList is finite: at most length+1 candidates can be tried.
	while (true) {
	  String key=username+cti.getLabel()+"-"+idx;
	     boolean _bFound=false;
	     for (int j=0; j<tabInfoList.length; j++) {
		if (key.equalsIgnoreCase(tabInfoList[j].getLabel())) {
		      _bFound=true;
		      break;
		}
	     }
	     if (!_bFound)
		break;
	     idx++;
	}
	
        TabInfo ti = new TabInfo(cti);
	
	String id = cti.getLabel();
	if (!(cti instanceof com.lanvebex.catweb.portalDesktop.catlet.model.SharedWorkbookInfo))
          id =username+id+"-"+idx;
	
        String realURL = URLStringServices.addArgumentToURL(cti.getURL(), "CATletName", id);
	ti.setURL(realURL);
        // serializedData is read again from the rebuilt URL so that the tab's original data
        // matches that URL.
        String originalsData = URLStringServices.getValueOfArgument(realURL, "serializedData");
        ti.setOriginalSerializedData(originalsData);
        ti.setLabel(id);
	// The fallback icon is chosen only when the source has no icon of its own.
	if (cti.getIconPath()==null)
  	     ti.setIconPath("Resources/IF_W_Bookmark.gif");
	
        return ti;
    }

    /**
     * Removes the first entry identical to ti by copying the parts before and after it into a
     * shorter array. "deleteProject" fires even when ti is not in the list, and the list is then
     * left unchanged.
     */
    public void deleteProject(TabInfo ti) {
	for (int i=0; i<tabInfoList.length; i++)
	    if (tabInfoList[i] == ti) {
		TabInfo newTabInfoList[] = new TabInfo[tabInfoList.length-1];
		System.arraycopy(tabInfoList, 0, newTabInfoList, 0, i);
		// When the removed entry is the last one, there is no tail to copy.
		if (tabInfoList.length > i+1)
		    System.arraycopy(tabInfoList, i+1, newTabInfoList, i, tabInfoList.length-(i+1));
		tabInfoList = newTabInfoList;
		break;
	    }
	Hashtable h = new Hashtable();
	h.put("Action", "deleteProject");
	h.put("Old", ti);
	support.firePropertyChange("TabInfoList", h, getTabInfoList());
    }

    /**
     * Refuses any label already used by a tab, ignoring case, including ti's own current label,
     * and reports it with a non-acknowledged RenameError message. Otherwise it updates the label
     * and the CATletName URL argument and fires "TabInfoList".
     */
    public boolean renameProject(TabInfo ti, String newLabel) {
	for (int i=0; i<tabInfoList.length; i++) {
	    if (tabInfoList[i].getLabel().equalsIgnoreCase(newLabel)) {
		trace.println("An existing project is already named the same");
		CommonSupport.sendNonAckMessage(1, DSWebtopLanguage.getMessagesString("RenameError"));

		return false;
	    }
	}
	ti.setLabel(newLabel);
	ti.setURL(URLStringServices.addArgumentToURL(ti.getURL(), "CATletName", newLabel));
	Hashtable h = new Hashtable();
	h.put("Action", "renameProject");
	h.put("New", ti);
	support.firePropertyChange("TabInfoList", h, getTabInfoList());
	return true;
    }

   /**
    * Fires "TabInfoIcon" rather than "TabInfoList", with ti as the new value, whether or not ti
    * was found in the list.
    */
   public void changeProjectIcon(TabInfo ti, String iconpath) {
              for (int i=0; i<tabInfoList.length; i++)
                  if (tabInfoList[i]==ti)
                      tabInfoList[i].setIconPath(iconpath);
              Hashtable h = new Hashtable();
              h.put("Action", "changeProjectIcon");
              h.put("New", ti);
              support.firePropertyChange("TabInfoIcon", h, ti);
    }
    
    /**
     * Returns the cached server level when there is one. Unless the displayBuildLevel parameter is
     * "yes" or "true" (any case), a RootURL in ApplicationServer.properties returns null at once.
     * Otherwise it launches runServerSetting on the authentication host, connects, and asks a
     * CATBuildLevelORB object created through the global factory for the level. Only a successful
     * answer is cached.
     */
    public String getServerBuildLevel() {
	if (this.serverBuildLevel != null)
	    return this.serverBuildLevel;
	String displayBuildLevel = CommonSupport.getParameter("displayBuildLevel");

	if (displayBuildLevel == null || (displayBuildLevel.toUpperCase().compareTo("YES") != 0 &&
					  displayBuildLevel.toUpperCase().compareTo("TRUE") != 0))
	    try {
		FileProperties fprop = new FileProperties("ApplicationServer.properties");
		Properties prop = (Properties) fprop.getProperties();
		String rootURL = prop.getProperty("RootURL", null);
		if (rootURL != null)
		    return null;
	    }
	    catch (Throwable _e) {
		// properties not readable: go on and ask the server
	    }

    	String host = ServerAuthenticationServices.getAuthenticationHost();
    	int port = ServerAuthenticationServices.getAuthenticationPort();
	// The services address is written as "host:port", for example "srv:8080".
	String rservices = host + ":" + port;
        String marker = ServerConnectionServices.launchServer("runServerSetting", rservices, ServerAuthenticationServices.getAuthenticationClientID());
 	if (marker != null) {
            if (ServerConnectionServices.connectServer(marker, 30, rservices)) {
		CATGlobalFactoryIDL factory = (CATGlobalFactoryIDL) ServerConnectionServices.resolveCorbaObject(marker, rservices, "com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
		org.omg.CORBA.Object obj = null;
		if (factory != null) {
		    try {
			obj = factory.createFactory("CATBuildLevelORBImpl", "GW0LIBCX");
			// _non_existent asks the ORB whether the remote object is still there, so a stale
			// reference is treated as a failure.
			if (obj == null || obj._non_existent())
			{
			    trace.println("Global factory could not create CATBuildLevelORB object");
			    return null;
			}
			this.serverBuildLevel = CATBuildLevelORBHelper.narrow(obj).getServerBuildLevel();

			// convert the keyed server build level to a readable string
			this.serverBuildLevel = parseServerBuildLevel(this.serverBuildLevel);
			return this.serverBuildLevel;
		    }
		    catch (SystemException e) {
			if (trace.getActive())
			    e.printStackTrace();
			return null;
		    }
		}
		else {
		    trace.println("Unable to find CATGlobalFactoryIDL object on server "+marker);
		}
	    } else {
	      trace.println("Couldn't connect on runServerSetting");
	    }
	} else {
	    trace.println("Marker for runServerSetting is null");
	}

	return null;
    }

    /**
     * Expects three "-"-separated fields whose last field holds three "."-separated fields, all
     * integers. It builds a Calendar from them, with the month made zero-based, and formats it as
     * short date and time in the default locale. Any other shape, such as "a-b" (two fields), or a
     * non-numeric field makes it return the input unchanged.
     */
    private String parseServerBuildLevel(String keyedBuldLevel){
	String month;
	String day;
	String time;
	String year;
	String hour;
	String min;

	// expected form: month-day-year.hour.min
	StringTokenizer st = new StringTokenizer(keyedBuldLevel,"-");
	if(st.countTokens()!=3)
	    return keyedBuldLevel;
	month = st.nextToken();
	day = st.nextToken();
	time = st.nextToken();

	StringTokenizer st1 = new StringTokenizer(time,".");
	if(st1.countTokens()!=3)
	    return keyedBuldLevel;
	year = st1.nextToken();
	hour = st1.nextToken();
	min = st1.nextToken();
	try{
	    int mInt = Integer.parseInt(month);
	    int dInt = Integer.parseInt(day);
	    int yInt = Integer.parseInt(year);
	    int hInt = Integer.parseInt(hour);
	    int minInt = Integer.parseInt(min);
	    Calendar currentDate = Calendar.getInstance();
	    // Fields not set here, such as seconds, keep the current time's values. A lenient Calendar
	    // rolls over out-of-range values, so month 13 becomes January of the next year.
	    currentDate.set(yInt,mInt-1,dInt,hInt,minInt);
	    DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
	    return formatter.format(currentDate.getTime());
	}catch(Exception e){
	    return keyedBuldLevel;
	}
    }

    /**
     * Formats the date from getClientBuildLevelAsDate as short date and time and caches the text.
     */
    public String getClientBuildLevel() {
	if (this.clientBuildLevel != null)
	    return this.clientBuildLevel;

        DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
	// If no date is found, null is returned and nothing is cached.
	Date buildDate = getClientBuildLevelAsDate();
	if (buildDate == null)
	    return null;
	this.clientBuildLevel = formatter.format(buildDate);
	return this.clientBuildLevel;
    }

    /**
     * Finds the first non-directory entry whose name ends in "BuildLevel.class" inside the
     * PLBbuildLevel.jar resource and uses that entry's modification time as the client build date.
     * A missing resource, a missing entry, an I/O error or an unknown time (-1) gives null, which
     * is not cached.
     */
    public Date getClientBuildLevelAsDate() {
	if (this.clientBuildLevelDate != null)
	    return this.clientBuildLevelDate;

	InputStream is = ResourceServices.getInstance().getResourceAsStream("PLBbuildLevel.jar");
	if (is == null) {
	    trace.println("Can't read PLBbuildLevel.jar");
	    return (Date) null;
	}

	ZipEntry ze = null;
	try {
	    ZipInputStream zis = new ZipInputStream(is);
	    ze = zis.getNextEntry();
            while (null != ze) {
                if (!ze.isDirectory()) {
                    if (ze.getName().endsWith("BuildLevel.class"))
                        break;
                }
                ze = zis.getNextEntry();
            }
	} catch (IOException _e) {
	    // A read error is treated the same as not finding the entry.
	    ze = null;
	}

	if (ze == null) {
	    trace.println("Can't get BuildLevel.class");
	    return (Date) null;
	}

	long t = ze.getTime();
	if (t == -1) {
	    trace.println("Can't get the modification date of BuildLevel.class");
	    return (Date) null;
	}

	this.clientBuildLevelDate = new Date(t);
	return this.clientBuildLevelDate;
    }

}
