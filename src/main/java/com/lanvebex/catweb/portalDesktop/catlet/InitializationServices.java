package com.lanvebex.catweb.portalDesktop.catlet;

import com.lanvebex.catweb.base.util.ClasspathServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This class will provide initialization services for the WEB application.
 */
public class InitializationServices {

	private static Trace trace = Trace.getInstance("Frame");

	/**
	 * This variable stores the InitializationServices instance.
	 */
	private static InitializationServices instance = null;

	/**
	 * This constant is used for ressource lookup for widget
	 */
	final private static String dsdskwidgets = "dsdskwidgets";

	/**
	 * This constant is used for ressource lookup for message
	 */
	final private static String dsdskmessages = "dsdskmessages";
	
	/**
	 * This constants contains the application property.
	 */
  private ExtendedProperties appliProperties = CommonSupport.getApplicationProperties();

	/**
	 * Constructor. A private constructor. To get the instance you must 
	 * use the static method getInstance.
	 */
	private InitializationServices() {
	}

	/**
	 * Method to get the instance unique instance of this class. 
	 * The instance is create the first time, the method is called.
	 * @return the InitializationServices instance
	 */
	public static InitializationServices getInstance(){
		// Lazy creation has no synchronization, so two threads calling this at the same time can
		// each build an instance.
		if (instance == null)
			instance = new InitializationServices();
		return instance;
	}

	/**
	 *	This method update the value of the TimeZone in the class 
	 * <code>CommonSupport</code>
	 * The string to use for time value comes from the application properties.
	 */
	public void updateTimeZone() {
		String timezone = appliProperties.getProperty("TimeZone");
		// A missing or blank TimeZone value leaves both CommonSupport and the browser system
		// properties unchanged.
		if ((timezone != null) && (!(timezone.trim().equals(""))) ) {
			// TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, and that
			// fallback is applied without any warning.
			CommonSupport.TIME_ZONE = TimeZone.getTimeZone(timezone.trim());
			trace.println("TimeZone set to : " + timezone);
      Properties props = BrowserServices.get().getSystemProperties();
      String oldTimezone = (String) props.get("user.timezone");
      trace.println ("Old declared timezone: " + oldTimezone);
      trace.println ("New declared timezone: " + timezone);
      props.put ("user.timezone", timezone);
			BrowserServices.get().setSystemProperties(props);
		}
	}
	
	/**
	 * This method returns the list of user exit to  execute at startup.
	 * The string array is filled with the different user exit find in the application properties
	 * and in the StartupUserExit.xml files.
	 * @return a String array
	 */	
	public String[] getStartupUserExits() {
			// Entries StartupUserExit.0 to StartupUserExit.(n-1) are read in order; a gap adds a
			// null entry to the list.
			int nbStartupUserExit = appliProperties.getIntProperty("nbStartupUserExit");
			trace.println("Number of user exits to execute: " + nbStartupUserExit);

			// UserExit from properties
			Vector startupUserExitList = new Vector(nbStartupUserExit);
			for (int i = 0; i < nbStartupUserExit; i++) {
				startupUserExitList.addElement(appliProperties.getProperty("StartupUserExit" + "." + i));
			}
			// UserExit from StartupUserExit.xml file(s)	

			String [] filenameList = 
				ClasspathServices.getInstance().getFilenameListOfFileSuffix("StartupUserExit.xml");
			// Exits from XML files are appended after the property ones, and a value already in
			// the list is skipped.
			for (int i = 0 ; i < filenameList.length ; i++ ) {			
				String[] test = getListOfStartupUserExitFromFile(filenameList[i]);
				for (int j = 0 ; j < test.length ; j++) {
					if (!(startupUserExitList.contains(test[j]))) 
						startupUserExitList.addElement(test[j]);
				}
			}

			String [] startupUserExitArray = new String[startupUserExitList.size()];
			startupUserExitList.copyInto(startupUserExitArray);
			return startupUserExitArray;
	}
	
	/**
	 * This method returns the list of user exit find in a file.
	 * The string array is filled with the different user exit find in the file.  
	 * @param	the name of the file
	 * @return a String array
	 */	
	private String[] getListOfStartupUserExitFromFile(String fileName) {
    InputStream is = ResourceServices.getInstance().getResourceAsStream(fileName);
    

	  XMLReader xmlreader = new XMLReader();
	  // An unreadable or unparsable file yields an empty array, so the remaining files are still
	  // processed.
	  try {
	  	xmlreader.parse(new InputSource(is));
	  } catch (Exception e) {
	  	System.out.println("ERROR : Can't read the file [" + fileName + "]. Bad /cgi-bin/ HTTP alias ??");
	    return new String[0];
	  }
	  Document doc = xmlreader.getDocument();
	  if (doc == null) {
	  	System.out.println("ERROR : Can't read the file [" + fileName + "]. Bad /cgi-bin/ HTTP alias ??");
	    return new String[0];
	  }
	  
	  Node rootNode = doc.getDocumentElement();
	  // The root must be a StartupUserExit element with children, otherwise the file contributes
	  // nothing.
	  if( !( rootNode instanceof Element  
				   && ((Element)rootNode).getTagName().equals("StartupUserExit") && rootNode.hasChildNodes() ) ) {
	  	return new String[0];
	  }
	
		NodeList userExitList = ((Element)rootNode).getElementsByTagName("UserExit"); 
		String[] userExitListArray = new String[userExitList.getLength()];
		
		for( int j = 0 ; j < userExitList.getLength() ; j++) {
		  // A UserExit with no value attribute gives an empty string, since getAttribute returns
		  // "" when the attribute is absent.
		  userExitListArray[j] = ((Element)userExitList.item(j)).getAttribute("value").trim();
		}
		return userExitListArray;
	} 
	
	/**
	 *	This method update the different resource bundle for localization.
	 * This apply for messages bundle and widgets bundle.
	 */
	public void updateWebtopLanguage() {
		trace.println("updateWebtopLanguage");
		String filePrefix = CommonSupport.getParameter("FilePrefix");
		if (filePrefix == null)
			filePrefix = "";

		String language = DSWebtopLanguage.getLocale().getLanguage();
		String extensionWidgets = dsdskwidgets + "_" + language + ".properties";
		String extensionMessages = dsdskmessages + "_" + language + ".properties";
		String baseEndWidgets = "_" + language + ".properties";


		String fileNameWidgets = filePrefix + extensionWidgets;
		String fileNameMessages = filePrefix + extensionMessages;
		
		
		// With a prefix, the prefixed bundles become the defaults and the plain dsdsk bundles are
		// layered on top of them.
		if (filePrefix.length() > 0) {
			trace.println("... set the files " + fileNameWidgets + " and " + fileNameMessages + " as the defaults");
			DSWebtopLanguage.setWidgetsFile(filePrefix + dsdskwidgets);
			DSWebtopLanguage.setMessagesFile(filePrefix + dsdskmessages );
			DSWebtopLanguage.updateWidgetsFile(dsdskwidgets);
			DSWebtopLanguage.updateMessagesFile(dsdskmessages );
		}

		
		
		String [] filenameList = 
			ClasspathServices.getInstance().getFilenameListOfFileSuffix(extensionWidgets);
		for (int i = 0 ; i < filenameList.length ; i++ ) {
			// The default bundle and the prefixed bundle are skipped because they are already
			// loaded; any other file with the same suffix is added by its base name.
			if (!extensionWidgets.equals(filenameList[i]) &&
					!fileNameWidgets.equals(filenameList[i]) 
					) {
				trace.println("... update the widgets bundle with " + filenameList[i]);
				// Strips the "_<language>.properties" ending, for example
				// "xdsdskwidgets_en.properties" gives "xdsdskwidgets"; j must be above 0, so a
				// file named only by the ending is ignored.
				int j = filenameList[i].lastIndexOf(baseEndWidgets);
				if (j > 0) 
					DSWebtopLanguage.updateWidgetsFile(filenameList[i].substring(0, j));
			}
		}
		String [] filenameListMsg = 
			ClasspathServices.getInstance().getFilenameListOfFileSuffix(extensionMessages);
		for (int i = 0 ; i < filenameListMsg.length ; i++ ) {
			if (!extensionMessages.equals(filenameListMsg[i]) &&
				!fileNameMessages.equals(filenameListMsg[i]) 
				) {
				trace.println("... update the messages bundle with " + filenameListMsg[i]);
				// The messages names share the same "_<language>.properties" ending, so the
				// widgets end string gives the right cut here as well.
				int j = filenameListMsg[i].lastIndexOf(baseEndWidgets);
				if (j > 0) 
					DSWebtopLanguage.updateMessagesFile(filenameListMsg[i].substring(0, j));
			}
		}
	}


    public void setDefaultEBrowser(){

	EmbeddedBrowserServices ebs = EmbeddedBrowserServices.get();

	trace.println( "--------------->setDefaultEBrowser",2);
	//traduire instance->nom du browser
	String classname = ebs.getClass().getName() ;
	trace.println( "classname="+classname,2);

	String eBrowserServicesName = "EmbeddedBrowserServices";

	// Takes the simple class name up to "EmbeddedBrowserServices", for example
	// "a.b.FooEmbeddedBrowserServices" gives "Foo"; a class name without that suffix throws here.
	String prefix = classname.substring( classname.lastIndexOf(".")+1 , classname.indexOf(eBrowserServicesName));
	trace.println( "prefix="+prefix,2);

	//recuperer le numero correspondant depuis le fichier properties
	int default_ebrowser =-1;
	try {
	    ExtendedProperties ebrowser_properties = new ExtendedProperties("ebrowser.properties");
	    // A missing key throws NumberFormatException, which is not caught here; only IOException
	    // is caught, and it leaves the value at -1.
	    default_ebrowser = new Integer(ebrowser_properties.getProperty(prefix)).intValue() ;
	} catch (IOException e) {e.printStackTrace();}

	

	trace.println( "default_ebrowser ="+default_ebrowser,2);
	ebs.setDefaultEBrowser(default_ebrowser);
    }


}
