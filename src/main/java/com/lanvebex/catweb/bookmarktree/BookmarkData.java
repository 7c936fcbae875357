/*
 * Models one bookmark in a bookmark tree: a display label kept as a three-slot translation array,
 * an optional PortalURL, and a type derived from that URL. For driver bookmarks, restore or
 * restoreFromXML parse the query, uuid, filter and driver id out of the URL. setRootNodes then
 * asks the shared DataDriverManager to resolve those values into PELeaf objects, and
 * getLeafListFromPELeaf wraps the results as ONode/OLeaf tree entries linked back to their PELeaf.
 * Bookmarks are written to and read from XML elements, can be cloned, and can produce
 * sub-bookmarks whose driver URL points at a single tree object.
 */
package com.lanvebex.catweb.bookmarktree;

import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.DriverEnqueueIF;
import com.lanvebex.catweb.databackend.dataType.DriverFilterIF;
import com.lanvebex.catweb.databackend.dataType.OLeaf;
import com.lanvebex.catweb.databackend.dataType.ONode;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.tools.io.PersistableAsXML;

import java.awt.Color;
import java.net.URLEncoder;
import java.util.Hashtable;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** 
* This class is the data model of a bookmark. It will create and manage all objects represented in a bookmark. 
* 
*/ 
public class BookmarkData implements PersistableAsXML {
	private static Trace trace = Trace.getInstance ("Webtree");

	/**
	 * Slots are [0] repository name, [1] translation id and [2] explicit label; getTranslatedName
	 * prefers [2] and otherwise looks the label up from [0] and [1].
	 */
	private String[] _nlsInfo;
	protected String name = null;

	protected PortalURL url = null;

	/**
	 * Becomes false only in the PELeaf constructor, when the driver reports that the root leaf
	 * cannot be restored by uuid; cloneBookmark copies it.
	 */
	private boolean persistable = true;
	
    // tags used for persistence (XML serialization)
    public final static String XML_TAG = "BOOKMARK";
    protected final static String XML_REPO_ID = "REPO_NAME";
    protected final static String XML_NAME = "NAME";
    protected final static String XML_ID = "ID";
    protected final static String XML_ICON = "ICON";
	protected final static String XML_DRIVER = "DRIVER";
	/**
	 * The URL_* keys name arguments that restore and restoreFromXML read back out of the bookmark
	 * URL.
	 */
	protected final static String URL_UUID = "UUID";
	protected final static String URL_PETYPE = "PETYPE";
	protected final static String URL_ENV = "ENV";
	protected final static String URL_QUERY = "QUERY";
	protected final static String URL_FILTER = "FILTER";
	protected final static String XML_TYPE = "TYPE";
	/**
	 * Used both as an XML attribute name and as a URL argument key: restoreFromXML reads it from
	 * the element, while restore reads it from the URL.
	 */
	protected final static String XML_V4DEST = "V4DEST";	

	protected final static String XML_SELECT_SRV_LEVEL = "CAN_SELECT_SRV_LEVEL";

    /**
     * The plain "url" attribute is query-encoded before parsing; the URL_ENCODED attribute, which
     * saveAsXML writes, is parsed as it is.
     */
    protected final static String XML_URL = "url";
	protected final static String XML_URL_ENCODED = "URL_ENCODED";


	// Bookmark types
	public final static int URL_TYPE = 0;
	public final static int CONTEXT_TYPE = 1;
	public final static int DRIVER_TYPE = 2;

	// Datadriver association
	private boolean 		driverInitialized	= false;
	/**
	 * Filled lazily by getDDM; clones are given the same instance.
	 */
	private DataDriverManager	ddm 				= null;
	/**
	 * Set by initializeDriver and passed to queryObject when the bookmark carries a query.
	 */
	private PEType			project_type 		= null;
	private String 		DriverIDString 		= null;

	private String query 			= null;

	private String uuid  			= null;
	private String filter 			= null;
	private String dirFilter 		= null;
	/**
	 * Used by setRootNodes as the single root when neither a query nor a uuid yields leaves.
	 */
	private PELeaf	peLeafRoot 		= null; //Optimisation!!!!!
	private String	v4Dest			= null;
	private Boolean _isFilterEditable = null;
	/**
	 * 1 and 0 are saved as the attribute "true" and "false"; 2 means the attribute is omitted.
	 */
	private int canSelectSrvLevel = 1; // 1 true; 0 false; 2 undef

	private static String BookmarkPrefix = BookmarktreeLanguage.getWidgetsString("BookmarkPrefix");

	/**
	 * Holds one of URL_TYPE, CONTEXT_TYPE or DRIVER_TYPE; the constructors set it, or setTypeByUrl
	 * derives it.
	 */
	private int bookmarkType;

	/**
	 * BookmarkData constructor - bookmark.
	 */
	public BookmarkData ()
	{
		// url stays null and bookmarkType keeps its default of 0, which is URL_TYPE, until
		// restoreFromXML fills the fields.
		_nlsInfo = new String[]{null,null,null};		
	}
	public BookmarkData (int _bookmarkType, String id)
	{
		// The id is placed in slot [2], so it acts as the explicit label, not as a translation id.
		this(_bookmarkType, new String[]{null,null,id});
	}

	public BookmarkData (int _bookmarkType, String[] nlsInfo)
	{
		// The caller's array is stored as given, not copied, so later writes by modifyName also
		// show up in the caller's array.
		_nlsInfo = nlsInfo;
		name = getTranslatedName(nlsInfo);
		bookmarkType = _bookmarkType;

	}

	public BookmarkData (String contextName, PortalURL portalURL) {
		this(new String[]{null,null,contextName}, portalURL);
	}
	/**
	 * A null portalURL yields CONTEXT_TYPE through setTypeByUrl.
	 */
	public BookmarkData (String[] nlsInfo, PortalURL portalURL) {
		_nlsInfo = nlsInfo;
		name = getTranslatedName(nlsInfo);
		url = portalURL;
		setTypeByUrl();
	}

	public BookmarkData (String url, String contextName) {
		this(url, new String[]{null,null,contextName});
	}

	public BookmarkData (String url, String[] nlsInfo) {
		_nlsInfo = nlsInfo;
		name = getTranslatedName(nlsInfo);
		
		// If parsing fails, url stays null and setTypeByUrl turns the bookmark into CONTEXT_TYPE.
		try {
			this.url = new PortalURL(url);
		}catch (Exception ex) {
			ex.printStackTrace();
		}

		setTypeByUrl();
	}


	/**
	 * BookmarkData constructor - bookmark.
	 *
	 * @param PeLeaf root object framing the context
	 */

	public BookmarkData (PELeaf _peLeafRoot)
	{
		this(_peLeafRoot, null);
	}

	/**
	 * Builds a driver bookmark rooted at an existing data object; steps depend on earlier ones, so
	 * their order matters.
	 */
	public BookmarkData (PELeaf _peLeafRoot,String label) {
		bookmarkType = DRIVER_TYPE;
		peLeafRoot = _peLeafRoot;
		
		_nlsInfo = new String[]{null,null,label};
		// With no label given, the label becomes the localized prefix followed by the leaf name.
		if(label==null) {
			_nlsInfo[2] = new StringBuffer().append(BookmarkPrefix).append(peLeafRoot.getName()).toString();
		}
		name = _nlsInfo[2];

		// The driver id is the name of the leaf's origin, and every later DataDriverManager call
		// uses it.
		DriverIDString = _peLeafRoot.getFrom().getName();

		// Must come after DriverIDString is set, because the root type lookup is keyed by that
		// driver id.
		initializeDriver();
		
		persistable = isRestorable(peLeafRoot);
		try {

			Hashtable list = new Hashtable();
			Uuid uuid  = peLeafRoot.getUuid();
			String id = uuid.getIdent();
			// A missing ident is encoded as an empty string, and a missing env becomes "default",
			// matching the fallback setRootNodes uses.
			if (id == null){
				id = "";
			}
			list.put(URLEncoder.encode("UUID"), URLEncoder.encode(id));
			String env=uuid.getEnv();
			if (env == null){
				env="default";
			}
			list.put(URLEncoder.encode("ENV"), URLEncoder.encode(env));
			String petype_name=peLeafRoot.getType().getName();
			list.put(URLEncoder.encode("PETYPE"), URLEncoder.encode(petype_name));

			// Builds a driver-protocol URL carrying the driver id and the UUID, ENV and PETYPE
			// arguments, so that saveAsXML has a URL to persist.
			url =  new PortalURL("driver", "", -1, DriverIDString, "driver", null, null, list);


			// Only a leaf flagged for restoring gets restore, which copies uuid and the other
			// fields from the new URL; setRootNodes then queries by uuid instead of using
			// peLeafRoot. Removing the flag makes this happen once per leaf.
			if (peLeafRoot.getInternalProperty("hasToBeRestored")!=null) {
				trace.println("RRRRRRRESSSSSSTTTOOOREEE");
				restore();
				peLeafRoot.removeInternalProperty("hasToBeRestored");
			}

		}catch (Exception ex) { ex.printStackTrace(); }
	}

	/**
	 * Do we have a url and is it a driver url ?
	 *
	 */
	private void setTypeByUrl() {
		// For example, protocol "driver" gives DRIVER_TYPE, "http" gives URL_TYPE, and no URL
		// gives CONTEXT_TYPE; the comparison is case-sensitive.
		if(url != null) {
			if(url.getProtocol().equals("driver")){
				bookmarkType = DRIVER_TYPE;
			}else{
				bookmarkType = URL_TYPE;
			}
		} else {
			bookmarkType = CONTEXT_TYPE;
		}
	}

	/**
	 * Returns the bookmark name.
	 *
	 * @return the bookmark name
	 */
	public String getName () {
		return name;
	}


	public String[] getTranslationInfo() { return _nlsInfo;}

	/**
	 * Returns the uuid of the object referenced by the bookmark.
	 *
	 * @return uuid
	 */
	public String getUuid () {
		return uuid;
	}

	/**
	 * Returns the query name of the bookmark.
	 *
	 * @return the query
	 */
	public String getQuery () {
		return query;
	}

	/**
	 * Returns the filter of the bookmark.
	 *
	 * @return filter
	 */
	public String getFilter (){
		return filter;
	}
	public String getDirFilter (){
		return dirFilter;
	}
	public String getV4Dest(){
		return v4Dest;
	}

	/**
	 * Stores a server key rather than a display name. Null or empty input gives the default key.
	 * When a V4 server is available, the V4 and V5 names map to their keys, values starting with
	 * six spaces give the default key, and anything else is kept. Otherwise only the V5 name or V5
	 * key survives, as the V5 key, and everything else becomes the default key.
	 */
	public void setV4Dest (String v4Dest){
		if (v4Dest==null||v4Dest.equals("")){
			this.v4Dest=BookmarkTreeView.PROP_DEFAULT_SERVER_KEY;
		}else{
			if (BookmarkTreeView.IsV4ServerAvailable){
				if (v4Dest.equals(BookmarkTreeView.PROP_V4SERVER)){
					this.v4Dest=BookmarkTreeView.PROP_V4SERVER_KEY;
				}else if(v4Dest.equals(BookmarkTreeView.PROP_V5SERVER)){
					this.v4Dest=BookmarkTreeView.PROP_V5SERVER_KEY;
				}else if (v4Dest.startsWith("      ")){
					this.v4Dest=BookmarkTreeView.PROP_DEFAULT_SERVER_KEY;
				}else{
					this.v4Dest=v4Dest;
				}
			}else{
				if (v4Dest.equals(BookmarkTreeView.PROP_V5SERVER_KEY))
					this.v4Dest=BookmarkTreeView.PROP_V5SERVER_KEY;
				else if(v4Dest.equals(BookmarkTreeView.PROP_V5SERVER))
					this.v4Dest=BookmarkTreeView.PROP_V5SERVER_KEY;
				else
					this.v4Dest=BookmarkTreeView.PROP_DEFAULT_SERVER_KEY;
			}
		} 
	}

	public void setCanSelectServerLevel (final String canSelectSrvLevel) {
		// For example, null gives 2 (undefined), " True " gives 1, and any other text, including
		// "", gives 0.
		if(canSelectSrvLevel == null) {
			this.canSelectSrvLevel = 2;	// undef
		} else if(canSelectSrvLevel != null && canSelectSrvLevel.trim().toLowerCase().equals("true")) {
			this.canSelectSrvLevel = 1;	// true
		} else {
			this.canSelectSrvLevel = 0;	// false
		}
	}

	/**
	 * The value is stored unchecked; the rest of the class only handles 0, 1 and 2.
	 */
	public void setCanSelectServerLevel (final int canSelectSrvLevel) {
		this.canSelectSrvLevel = canSelectSrvLevel;
	}

	public int canSelectServerLevel () { return canSelectSrvLevel; }

	/**
	 * The filter is also written into the URL, so a later restore or save keeps it.
	 */
	public void modifyFilter (String newFilter) {
		filter = newFilter;
		modifyUrlArgument(URL_FILTER, filter);
	}

	public boolean isFilterEditable () {
		if (_isFilterEditable==null){
			// Computed once, on the first call, from the filter at that time: editable when the
			// filter is null or "*".
			_isFilterEditable=new Boolean(filter==null||filter.equals("*"));
		}
		return _isFilterEditable;
	}
	/**
	 * updateTranslationInfo writes the label into slot [2]; an empty label falls back to the
	 * translated text when an id exists, or to "" when none does.
	 */
	public String  modifyName (final String label) {
		updateTranslationInfo(_nlsInfo, label);
		name = getTranslatedName(_nlsInfo);
		return name;
	}
	private void modifyUrlArgument (String key, String value) {
		// Appends the encoded argument to the URL string and parses the result; if parsing fails,
		// the previous url is kept. Requires a non-null url.
		String encodedUrl = url.toString();
		String newEncodedUrl = URLStringServices.addArgumentToURL(encodedUrl, URLEncoder.encode(key),URLEncoder.encode(value));
		try {
			url = new PortalURL(newEncodedUrl);
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void modifyUuid (String newUuid) {
		// For example, "42" yields the label "Shortcut of 42"; slot [2] is overwritten the same
		// way.
		name = new StringBuffer("Shortcut of ").append(newUuid).toString();
		updateTranslationInfo(_nlsInfo, name);
		uuid = newUuid;
		modifyUrlArgument(URL_UUID,uuid);
	}


	/** Icon resource name */
	private String iconName = null;

	/**
	 * Returns the icon name of the bookmark.
	 *
	 * @return icon name
	 */
	public String getIconName()
	{
		// The icon is chosen from the type once and cached; an icon restored from XML takes
		// precedence.
		if (iconName == null)
		{
			if (bookmarkType == CONTEXT_TYPE)
				iconName	=	"Resources/IF_book01.gif";
			else if (bookmarkType == DRIVER_TYPE)
				iconName	=	"Resources/IF_driver01.gif";
			else if (bookmarkType == URL_TYPE)
				iconName	=	"Resources/imodel01.gif";
		}
		return iconName;
	}

	public int getBookmarkType (){
		return bookmarkType;
	}
	/**
	 * Returns the URL of the bookmark as a String.
	 */
	public String getURLString ()
	{
		// Needs a url, which context bookmarks may lack.
		return url.toString();
	}

	/**
	 * Returns the URL of the bookmark as a PortalURL.
	 */
	public PortalURL getPortalURL ()
	{
		return url;
	}

	/**
	 * Saves the bookmark into a parent XML element.
	 * 
	 * @param parentElement parent of saved element
	 */
	public void saveAsXML (Element parentElement) {
		saveAsXML(parentElement,null);
	}

	public void saveAsXML (Element parentElement, String defaultRepositoryName) {
		// Bookmarks without a URL, such as context bookmarks, are not written at all.
		if (url == null) return;
		Document doc = parentElement.getOwnerDocument();
		Element element = null;
		try {
			element = doc.createElement(XML_TAG);
			
			// The repository attribute is left out when it equals the default, so restoring with
			// the same default gets it back.
			setTranslationInfo(element, defaultRepositoryName, _nlsInfo);
			if (iconName != null) {
				element.setAttribute(XML_ICON,iconName);
			}
			// The URL is stored in encoded form, which restoreFromXML parses without re-encoding.
			element.setAttribute (XML_URL_ENCODED,url.toString());
			if (v4Dest != null) {
				element.setAttribute(XML_V4DEST, v4Dest);
			}
			// An undefined level (2) writes no attribute, and restoreFromXML maps a missing
			// attribute back to 2.
			if(canSelectSrvLevel == 1) {
				element.setAttribute(XML_SELECT_SRV_LEVEL, "true");
			} else if(canSelectSrvLevel == 0) {
				element.setAttribute(XML_SELECT_SRV_LEVEL, "false");
			}

			parentElement.appendChild(element);
		} catch (DOMException DE ) {
			DE.printStackTrace();

		}
	}

	/*- -
	 action Modify URL
	 **/
	public void modifyURL (String someurl) {
		// If the new string cannot be parsed, url and the parsed fields keep their previous
		// values.
		try	{
			url = new PortalURL( someurl );
			restore ();
		}	catch ( Exception e )	{
			System.out.println(e.getMessage());
			trace.println("Modify URL:cannot accept this change...");
		}
	}

	/**
	 * Re-derives every URL-based field. A URL without V4DEST or CAN_SELECT_SRV_LEVEL arguments
	 * resets v4Dest to the default key and the level to undefined (2), which is why closeBookmark
	 * saves and puts back those two values.
	 */
	public void restore (){
		DriverIDString = url.getDataOrigin();

		query = url.getValueOfArgument(URL_QUERY);
		uuid = url.getValueOfArgument(URL_UUID);
		filter = url.getValueOfArgument(URL_FILTER);
		setV4Dest(url.getValueOfArgument(XML_V4DEST));
		setCanSelectServerLevel (url.getValueOfArgument(XML_SELECT_SRV_LEVEL));
		setTypeByUrl();
	}

	/**
	 * Initialiazes this bookmark from XML persistent format.
	 *
	 * @param element bookmark element of XML document
	 */
	public void restoreFromXML (Element element) {
		restoreFromXML(element,null);
	}
	/**
	 * A null element, or one with a tag other than BOOKMARK, is ignored without error.
	 */
	public void restoreFromXML (Element element,String defaultRepoName) {
		if (element != null)
		{
			String tagName = element.getTagName ();
			if (tagName.equals (XML_TAG))
			{
				try
				{
					_nlsInfo = getTranslationInfo(element,defaultRepoName);
					name = getTranslatedName(_nlsInfo);
					
					// DOM getAttribute returns "" for a missing attribute, so "" is turned into
					// null to let getIconName pick the type default.
					iconName = element.getAttribute(XML_ICON);
					if (iconName.equals(""))
					{
						iconName = null;
					}
					setV4Dest(element.getAttribute(XML_V4DEST));
					// A missing attribute gives undefined (2), while a present but empty attribute
					// gives 0.
					setCanSelectServerLevel (element.hasAttribute(XML_SELECT_SRV_LEVEL) ? element.getAttribute(XML_SELECT_SRV_LEVEL) : null);
					boolean isEncodedURL = false;
					// The plain "url" attribute is preferred; only when it is empty is the encoded
					// attribute used, and that one is parsed as it is.
					String temp = element.getAttribute (XML_URL);
					if(temp == null || temp.length() == 0){
						isEncodedURL = true;
						temp = element.getAttribute (XML_URL_ENCODED);

					}
					trace.println("name :="+name+"url="+temp);
					// A few exact stored URLs are swapped for fixed replacement URLs; two of them
					// also replace the label.
					if (temp.equals("http://localhost/casta/type.com.enovia.Vpm1.session.ActionBox/?CATLET_TYPE=CASTA_BROWSER")) {
						trace.println("Replacing ActionBOX :  new protocol");
						temp ="httpdriver://localhost/casta/type.com.enovia.Vpm1.session.ActionBox/?toolbar=false&ShowStatus=true&InstanceName=ActionBox";
					}else if (temp.equals("http://localhost/casta/type.com.enovia.Vpm1.entity.Action/?CATLET_TYPE=CASTA_BROWSER&Action=New")) {
						trace.println("New protocol replacing new Action");
						temp ="httpdriver://localhost/casta/type.com.enovia.Vpm1.vpmProduct.createNewObject/?toolbar=false&ShowStatus=true&InstanceName=New_Vpm1_Object";
						_nlsInfo[2] = "New VPM1 Object";
						name = _nlsInfo[2];						
					}else if (temp.equals("httpdriver://localhost/casta/type.com.enovia.Vpm1.entity.Action/?toolbar=false&Action=New")) {
						trace.println("New protocol replacing new Action 2");
						temp ="httpdriver://localhost/casta/type.com.enovia.Vpm1.vpmProduct.createNewObject/?toolbar=false&ShowStatus=true&InstanceName=New_Vpm1_Object";
						_nlsInfo[2] = "New VPM1 Object";
						name = _nlsInfo[2];						
					}else if (temp.startsWith("bean://com.lanvebex.catweb.casta.castaBrowser")) {
						trace.println("New protocol replacing new bookmark");

						int qParam = temp.indexOf("&Query=");
						if (qParam != -1){
							String queryParam = temp.substring(qParam+7);

							if (queryParam.startsWith("http://localhost/casta/type.com.enovia.Vpm1.session.ActionBox/?")) {
								queryParam ="httpdriver://localhost/casta/type.com.enovia.Vpm1.session.ActionBox/?toolbar=false&ShowStatus=true&InstanceName=ActionBox";
							}else if(queryParam.startsWith("http://localhost/casta/type.com.enovia.Vpm1.entity.Action")) {
								String newQuery ="httpdriver://localhost/casta/type.com.enovia.Vpm1.entity.Action/?toolbar=false&InstanceName=NewInstance";
								// For example, a query containing "Uuid=AB12&x=1" yields the new
								// query plus "&Uuid=AB12"; without a Uuid argument, "&Action=New"
								// is appended.
								int uuidParam = queryParam.indexOf("Uuid=");
								if (uuidParam != -1) {
									String uuidValue = queryParam.substring(uuidParam+5);
									int endUuid = uuidValue.indexOf("&");
									if (endUuid != -1) {
										uuidValue = uuidValue.substring(0, endUuid);
									}
									queryParam = newQuery+"&Uuid="+uuidValue;
								}else {
									queryParam = newQuery+"&Action=New";
								}
							}

							temp = queryParam;
						}

					}
					// Plain URLs are query-encoded first, so both paths hand PortalURL an encoded
					// string.
					if(isEncodedURL){
						url = new PortalURL(temp);
					}else {
						temp = URLStringServices.
								encodeQueryString(temp);			
						url = new PortalURL(temp);
					}

					// Unlike restore, v4Dest and the server level come from the XML attributes
					// above, not from URL arguments.
					DriverIDString = url.getDataOrigin();

					query = url.getValueOfArgument(URL_QUERY);
					uuid = url.getValueOfArgument(URL_UUID);
					filter = url.getValueOfArgument(URL_FILTER);

					trace.println("DriverIDString");
					setTypeByUrl();
				}
				catch (Exception e)
				{
					// A failure part-way through leaves the fields set so far and only prints the
					// stack trace.
					e.printStackTrace ();
				}
			}
		}
	}


	/**
	 * Asks the driver named by the current DriverIDString, so that field must be set first.
	 */
	public boolean isRestorable (PELeaf peLeaf) {

		Uuid uuid = peLeaf.getUuid();
		String typeName = peLeaf.getType().getName();
		return getDDM().isRestorablebyUuid(uuid, typeName, DriverIDString, null);
	}

	/**
	* Sets the leaf list of the given node depending on the bookmark.
	*/
	public void setRootNodes (Node parentNode) {
		// Picks the roots in this order: a query is run against project_type; otherwise a uuid is
		// rebuilt with ENV (default "default") and PETYPE from the URL and queried by uuid;
		// otherwise peLeafRoot is used alone. The result replaces the parent's leaf list and may
		// be null.
		PELeaf[] peLeaves = null;
		trace.println("\n\n\n");
		trace.println(" -----> BookmarkData / setRootNodes");
		trace.println(" DriverIDString = " + DriverIDString);

		// The driver's filter is set before querying, so the driver can apply it to the returned
		// objects.
		if (DriverIDString !=null){
			Driver driver = getDDM().getDriver(DriverIDString);
			setDriverProperties(driver);
		}

		trace.println(" query = " + query);
		trace.println(" uuid = " + uuid);
		trace.println(" peLeafRoot = " + (peLeafRoot==null?"null":peLeafRoot.getName()));

		returnValue r2 = null;
		if(query != null) {
			r2 = getDDM().queryObject(project_type,query,null);
			trace.println("r2.getReturnValues():"+r2.getReturnValues());
			trace.println("r2.getErrorCode():"+r2.getErrorCode());
			trace.println("r2.getStatus():"+r2.getStatus());

			peLeaves = r2.getReturnValues();
		} else if(uuid != null) {
			//get env from url
			String env = null;
			env = url.getValueOfArgument(URL_ENV);
			if (env == null) {
				env="default";
			}
			Uuid id_last = new defaultUuidImpl(env, uuid);
			trace.println("env="+env+"  uuid="+uuid+"  id_last="+id_last);

			//get type_name from url
			String type_name	=	url.getValueOfArgument(URL_PETYPE);
			trace.println("type_name="+type_name);
			trace.println("DriverIDString="+DriverIDString);


			//check if leaf is restorable
			Context ictx= new Context();
			// Marks the lookup context with its caller; the isRestorable result is only traced,
			// and queryObjectbyUuid runs either way.
			ictx.putProperty("setRootNodes", "true");
			boolean isRestorable = 	getDDM().isRestorablebyUuid(id_last, type_name, DriverIDString, ictx);
			trace.println("isRestorable:"+isRestorable);
			r2 = getDDM().queryObjectbyUuid(id_last, type_name, DriverIDString, ictx);

			peLeaves =r2.getReturnValues();

		}else if(peLeafRoot != null) {
			peLeaves = new PELeaf[1];
			peLeaves[0] = peLeafRoot;
		}

		// A query or uuid lookup that returns nothing falls back to peLeafRoot when there is one.
		if((peLeaves == null) && (peLeafRoot != null))
			{
				peLeaves = new PELeaf[1];
				peLeaves[0] = peLeafRoot;
			}

		trace.println(" peLeaves = " + peLeaves );

		trace.println(" parentNode Class Name = " + parentNode.getClass().getName() );

		Leaf[] leaves = getLeafListFromPELeaf(parentNode, peLeaves);
		parentNode.setLeafList(leaves);

		trace.println(" <----- BookmarkData / setRootNodes");
		trace.println("\n\n\n");
	}

	/**
	 * Only drivers implementing DriverFilterIF receive the filter, and a null filter is passed on
	 * as it is.
	 */
	private void setDriverProperties(Driver driver) {

		if (driver instanceof DriverFilterIF)
		{
			((DriverFilterIF)driver).setFilter(filter,null);
		}

	}

	/**
	 * Returns null when the driver is missing or does not support filters; the enqueue methods
	 * below follow the same pattern, returning null or false.
	 */
	public String[] getAvailableFilters(){
		Driver driver = getDDM().getDriver(DriverIDString);
		if (driver != null && driver instanceof DriverFilterIF)
		{
			return ((DriverFilterIF)driver).getAvailableFilters(null);
		}
		return null;
	}

	public String[] getAvailableEnqueues(){
		Driver driver = getDDM().getDriver(DriverIDString);
		if (driver != null && driver instanceof DriverEnqueueIF)
		{
			return ((DriverEnqueueIF)driver).getAvailableEnqueues(null);
		}
		return null;
	}

	public String getEnqueue(){
		Driver driver = getDDM().getDriver(DriverIDString);
		if (driver != null && driver instanceof DriverEnqueueIF)
		{
			return ((DriverEnqueueIF)driver).getEnqueue(null);
		}
		return null;
	}
	public boolean setEnqueue(String enqueue){
		Driver driver = getDDM().getDriver(DriverIDString);
		if (driver != null && driver instanceof DriverEnqueueIF)
		{
			return ((DriverEnqueueIF)driver).setEnqueue(enqueue, null);
		}
		return false;
	}


	public boolean isPersistable () { return persistable; }
	public boolean isDriverInitialized () {
		return driverInitialized;
	}


	/**
	 * Runs at most once, since the flag is set before the lookup and a failed lookup is not
	 * retried. Looks up the root type under the uuid ("default", type name), where the type name
	 * is "PROJECT" unless a root leaf gives its own. The first value returned becomes
	 * project_type; an empty result leaves it null.
	 */
	public void initializeDriver () {
		if (driverInitialized) return;
		driverInitialized = true;

		trace.println("////////////////  DriverIDString="+DriverIDString);
		String rootTypeName = "PROJECT";
		if (peLeafRoot != null)
			rootTypeName = peLeafRoot.getType().getName();

		returnValue r1 = getDDM().getTypeByUuid(DriverIDString, new defaultUuidImpl("default",rootTypeName), null);
		trace.println("r1.getReturnValues():"+r1.getReturnValues());
		trace.println("r1.getErrorCode():"+r1.getErrorCode());
		trace.println("r1.getStatus():"+r1.getStatus());

		PELeaf [] back = r1.getReturnValues();

		if ((back != null) && (back.length > 0)) {
			trace.println("back[0]:"+back[0]);
			project_type =(PEType)back[0];
		}
	}

	/**
	 * Fetched from the global directory under "DataDriverManager" on first use and cached.
	 */
	private DataDriverManager getDDM(){
		if(ddm==null){
			ddm=(DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
		}
		return ddm;
	}

	/**
	* Call the driver to free resources if necessary.
	*/

	public boolean closeBookmark (Node root) {

		trace.println("BookmarkData :: closeBookmark ");
		
		// Must handle case when url string modified, children are invalided
		if(url!=null) {
			// The URL may have been edited, so the fields are re-parsed, but v4Dest and the server
			// level are kept because restore would reset them from URL arguments that may be
			// absent.
			String keptV4Dest = v4Dest;
			int keptSrvLevel = canSelectSrvLevel;
			restore();
			v4Dest = keptV4Dest;
			canSelectSrvLevel = keptSrvLevel;
		}
		
		returnValue r;
		Leaf [] retval = root.getLeafList();
		// removing call if no leaf has been created
		if(retval == null || retval.length == 0) return true;

		trace.println("Children size="+retval.length);

		if (!(retval[0] instanceof Node))
			return true;

		// Only the first child is closed, and success means the driver returned an error code of
		// zero or more.
		PENode toOpen = (PENode) ((ONode)retval[0]).getPointTo();
		setDriverProperties(toOpen.getFrom());
		r = getDDM().closePSN(toOpen);
		return r.getErrorCode() >= 0;
	}

	/**
	* Open an ONode
	*/
	public void openONode (Node root) {

		trace.println("BookmarkData :: openONode ");
		// root must be an ONode pointing to a PENode; a null navigation result leaves the existing
		// children unchanged.
		PENode toOpen = (PENode) ((ONode)root).getPointTo();
		setDriverProperties(toOpen.getFrom());
		returnValue r = getDDM().navigateObject(toOpen, null );
		if(r == null ) return;
		trace.println("r3.getReturnValues():"+r.getReturnValues());
		trace.println("r3.getErrorCode():"+r.getErrorCode());
		trace.println("r3.getStatus():"+r.getStatus());
		PELeaf[] peLeaves = r.getReturnValues();
		Leaf[] leaves = getLeafListFromPELeaf(root, peLeaves);
		root.setLeafList(leaves);

	}

	/**
	* Expand an ONode
	*/
	public void expandONode (Node root, int metaLevel, boolean leaf) {

		trace.println("BookmarkData :: expandONode ");
		PENode toOpen = (PENode) ((ONode)root).getPointTo();
		setDriverProperties(toOpen.getFrom());
		// Same as openONode, except that metaLevel and the leaf flag are passed through to
		// navigateObject2.
		returnValue r = getDDM().navigateObject2(toOpen, null, metaLevel, leaf, null);
		if(r == null ) return;
		trace.println("r3.getReturnValues():"+r.getReturnValues());
		trace.println("r3.getErrorCode():"+r.getErrorCode());
		trace.println("r3.getStatus():"+r.getStatus());
		PELeaf[] peLeaves = r.getReturnValues();
		Leaf[] leaves = getLeafListFromPELeaf(root, peLeaves);
		root.setLeafList(leaves);
	}

	/*Converts an list of PELeaf into an list of Leaf */
	Leaf[] getLeafListFromPELeaf(Node parentNode, PELeaf[] peLeaves) {
		trace.println("getLeafListFromPELeaf");
		Leaf[] leaves = null;
		if(peLeaves != null) {
			leaves = new Leaf[peLeaves.length];
			for(int i = 0; i < peLeaves.length; i++) {
				String text = peLeaves[i].getName();
				trace.println(".... get leaf representation for PELeaf " + text);
				// Element [0] is the icon path and [1] a background key looked up in
				// TextBackground.properties.
				String[] iconLocs=getDDM().getIconLoc(peLeaves[i]);
				String iconLoc = null;
				Color background = null;
				String bgVars = null;
				if (iconLocs!=null&&iconLocs.length>0){
					iconLoc=iconLocs[0];
					String bg=iconLocs[1];
					if (bg!=null && bg.length()>0){
						try {
							// The file is loaded per leaf that has a non-empty key; any failure is
							// printed and leaves that leaf without a background.
							ExtendedProperties properties = new ExtendedProperties("TextBackground.properties");
							trace.println("_______BackGround :"+ bg);
							bgVars=properties.getProperty (bg);
							trace.println("_______BackGroundValues :" +bgVars);
						} catch(Throwable throwable)
						{
							throwable.printStackTrace();
						}  
					}
				}

				trace.println(".... get icon location for PELeaf " + text);
				if (peLeaves[i] instanceof PENode) {
					// A reused leaf keeps whatever background and icon it was created with.
					leaves[i] = ((PENode)peLeaves[i]).getsiblingTreeLeaf2();
				}else {
					leaves[i] = peLeaves[i].getsiblingTreeLeaf();
				}
				if(leaves[i] == null)
				{
					trace.println(".... this PELeaf has no leaf so create it");
					String ext = peLeaves[i].getExtension();
					trace.println(">>>>>>>>>>>>>>>>>>>>>>    extension= " + ext);
					Color color = null;
					if (bgVars!=null){
						String r,g,b;
						// Parses a "{r,g,b}" value, for example "{1.0,0.5,0.0}" gives r "1.0", g
						// "0.5" and b "0.0"; the float Color constructor requires each value
						// between 0.0 and 1.0.
						r=bgVars.substring(bgVars.indexOf("{")+1,bgVars.indexOf(","));
						g=bgVars.substring(bgVars.indexOf(",")+1,bgVars.lastIndexOf(","));
						b=bgVars.substring(bgVars.lastIndexOf(",")+1,bgVars.indexOf("}"));
						color=new Color(new Float(r).floatValue(),
									new Float(g).floatValue(),
									new Float(b).floatValue());
					}
					// With no icon from the driver, the registry's icon for the leaf's extension
					// is used.
					if(iconLoc==null ||iconLoc.equals("")){
					    iconLoc = PortalRegistry.getIconPathForExtension(ext);
					}
					trace.println("______________IconLoc :" + iconLoc);
					if(peLeaves[i] instanceof PENode) {
						leaves[i] = new ONode(parentNode, text, iconLoc, 0, null, peLeaves[i]);
						((ONode)leaves[i]).setTextBackgroundColor(color);
						((PENode)peLeaves[i]).setsiblingTreeLeaf((ONode)leaves[i]);
					}else {
						leaves[i] = new OLeaf(parentNode, text, iconLoc, 0, peLeaves[i]);
						((OLeaf)leaves[i]).setTextBackgroundColor(color);
						peLeaves[i].setsiblingTreeLeaf((OLeaf)leaves[i]);
					}
				}

			}
		}
		return leaves;
	}
	/**
	 * Copies the array so two bookmarks do not share label slots; the strings themselves are
	 * immutable, and null stays null.
	 */
	private static String[] copyTranslationInfo(String[] nlsInfo) {
		return nlsInfo == null ? null : nlsInfo.clone();
	}

	/**
	 * peLeafRoot, project_type and the manager are shared with the original rather than copied.
	 */
	public BookmarkData cloneBookmark() {
		BookmarkData clone = null;
		if (bookmarkType==CONTEXT_TYPE){
			clone = new BookmarkData(CONTEXT_TYPE,copyTranslationInfo(_nlsInfo));
		}else {
			// Non-context clones re-parse the URL string, so they do not share this PortalURL; the
			// nlsInfo array is copied for the clone.
			clone = new BookmarkData(this.url.toString(),copyTranslationInfo(_nlsInfo));
		}

		clone.persistable=persistable;

		clone.driverInitialized=driverInitialized;
		clone.ddm=getDDM();
		clone.project_type=project_type ;
		clone.DriverIDString=DriverIDString ;

		clone.query=query ; 

		clone.uuid=uuid ;
		clone.filter=filter ;
		clone.dirFilter=dirFilter ;
		clone.peLeafRoot=peLeafRoot ; 
		// Goes through setV4Dest, so a null value becomes the default server key.
		clone.setV4Dest (v4Dest);
		clone.setCanSelectServerLevel (canSelectSrvLevel);

		// Copied last, overriding the type the constructor derived from the re-parsed URL, for
		// example CONTEXT_TYPE when that parse failed.
		clone.bookmarkType=bookmarkType;
		clone.iconName=iconName;
		return clone;
	}

	public BookmarkData createSubBookmark (Leaf leaf) {
		PELeaf peleaf = null;
		if (leaf instanceof OLeaf)
		{
			// Takes the data object the tree entry points to.
			peleaf = (PELeaf)((OLeaf)leaf).getPointTo ();
		}
		else if (leaf instanceof ONode)
		{
			peleaf = (PELeaf)((ONode)leaf).getPointTo ();
		}
		return createSubBookmark(peleaf);

	}
	
	/**
	 * Returns null when the driver reports the object as not restorable, or when building the URL
	 * throws. The new driver URL carries UUID, ENV (default "default"), PETYPE, and, when set,
	 * V4DEST, CAN_SELECT_SRV_LEVEL and FILTER, so that the sub-bookmark inherits this bookmark's
	 * settings.
	 */
	public BookmarkData createSubBookmark (PELeaf peLeaf) {
		Uuid uuid = peLeaf.getUuid();
		trace.println("########## createSubBookmark env="+uuid.getEnv());
		
		String typeName = peLeaf.getType().getName();
		
		if (!getDDM().isRestorablebyUuid(uuid, typeName, DriverIDString, null)){
			return null;
		}
		BookmarkData br=null;
		try {
			Hashtable list = new Hashtable();
			list.put(URLEncoder.encode("UUID"), URLEncoder.encode(uuid.getIdent()));
			if (v4Dest != null && !v4Dest.equals("")) {
				list.put(URLEncoder.encode("V4DEST"), URLEncoder.encode(v4Dest));
			}

			// The server-level flag is passed on as "true" or "false", and omitted when undefined.
			if (canSelectSrvLevel != 2) {
				list.put(URLEncoder.encode("CAN_SELECT_SRV_LEVEL"), URLEncoder.encode(canSelectSrvLevel == 1 ? "true" : "false"));
			}
			String env=uuid.getEnv();
			if (env == null){
				env="default";
			}
			list.put(URLEncoder.encode("ENV"), URLEncoder.encode(env));
			list.put(URLEncoder.encode("PETYPE"), URLEncoder.encode(peLeaf.getType().getName()));

			if (filter!=null){
				list.put(URLEncoder.encode("FILTER"), URLEncoder.encode(filter));
			}
			PortalURL purl = new PortalURL("driver", "", -1, DriverIDString, "driver", null, null, list);

			
			// The sub-bookmark gets its own copy of this bookmark's nlsInfo array, so renaming one
			// through modifyName does not change the stored label of the other.
			br = new BookmarkData(copyTranslationInfo(_nlsInfo),purl);
			// The constructor only derives the type, so restore is needed to copy uuid, filter,
			// v4Dest and the server level from the URL arguments.
			br.restore();
		}	catch (Exception e) {
			e.printStackTrace ();
		}
				
		return br;
	}
	/**
	 * A missing repository attribute takes defaultRepoName; a missing id or name leaves that slot
	 * null.
	 */
	public final static String[] getTranslationInfo(Element element,String defaultRepoName) {
		String[] nlsInfo = new String[3];
		
		nlsInfo[0] = getRepositoryName(element);
		if(nlsInfo[0] == null) nlsInfo[0] = defaultRepoName;
		if(element.hasAttribute(BookmarkData.XML_ID)) nlsInfo[1] = element.getAttribute(BookmarkData.XML_ID);
		if(element.hasAttribute(BookmarkData.XML_NAME)) nlsInfo[2] = element.getAttribute(BookmarkData.XML_NAME);
		return nlsInfo;
	}	
	/**
	 * Never returns null. For example, {null, null, "Docs"} gives "Docs", {"R", "id1", null} gives
	 * the repository lookup, and anything else gives "".
	 */
	public final static String getTranslatedName(String[] nlsInfo) {
		String translatedName = null;
		if(nlsInfo != null && nlsInfo.length > 2) {
			if(nlsInfo[2] != null) {
				translatedName = nlsInfo[2];
			} else if(nlsInfo[0] != null && nlsInfo[1] != null) {
				translatedName = BookmarkTreeLanguageRepo.getWidgetsString(nlsInfo[0], nlsInfo[1]);
			}
		}
		return translatedName != null ? translatedName : "";
	}

	public final static String[] buildTranslationInfo(String repositoryName, String id, String value) {
		return new String[]{repositoryName, id, value};
	}
	/**
	 * A non-empty value goes into slot [2]. An empty value sets null when an id exists, so the
	 * translation is used, or "" otherwise. Arrays shorter than three slots are only traced.
	 */
	public final static void updateTranslationInfo(String[] nlsArray, String value) {
		trace.println("updateTranslationInfo with "+value);
		if(nlsArray != null && nlsArray.length > 2) {
			if(value != null && value.length() != 0) {
				nlsArray[2] = value;
			} else if(nlsArray[1] != null) { //need id to get default translation
				trace.println("updateTranslationInfo use default translation based on repository="+nlsArray[0]+" id="+nlsArray[1]);
				nlsArray[2] = null;
			} else {
				nlsArray[2] = ""; // does not create default value
			}
		} else {
			trace.println("ERROR updateTranslationInfo no nls info !");
		}			
	}
	/**
	 * Null slots are omitted, and the repository is written only when it differs from the default.
	 */
	public final static void setTranslationInfo(Element element, String defaultRepositoryName,String[] nlsArray) {
		if(element != null && nlsArray != null && nlsArray.length > 2) {
			if(nlsArray[0] != null && !nlsArray[0].equals(defaultRepositoryName))element.setAttribute(XML_REPO_ID, nlsArray[0]);
			if(nlsArray[1] != null) element.setAttribute(XML_ID, nlsArray[1]);
			if(nlsArray[2] != null) element.setAttribute(XML_NAME, nlsArray[2]);
		}
	}
	public final static String getRepositoryName(Element element) {
		return element.hasAttribute(XML_REPO_ID) ? element.getAttribute(XML_REPO_ID) : null;
	}	
}
