/*
 * Runs a quick search against an external index server for Classic VPM1 data and renders the
 * result as an HTML page. perform checks the protocol and output type and decodes the parameters.
 * It then calls checkServerConnection, createSearchClient and loadIndexMap in that order; any of
 * these can stop the flow with an ExceptionResult carrying a page that is already rendered. A
 * vpmuuid parameter turns the request into a load or clipboard action on one object instead of a
 * search. Otherwise a SearchQuery is built from the arguments and sent, and parseQueryResult turns
 * the answer into ResultEntry objects and writes state back into the argument table, which the
 * HTML render helper reads. The index map is static and shared by every instance under a class
 * lock, while the search client and preview file server belong to each instance.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.vpmProduct.quicksearch.RepFileServer;
import com.lanvebex.catweb.classicVPM1.vpmProduct.quicksearch.ResultCategoryGroup;
import com.lanvebex.catweb.classicVPM1.vpmProduct.quicksearch.ResultEntry;
import com.lanvebex.catweb.classicVPM1.vpmProduct.quicksearch.VPMIndexMap;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.exalead.searchapi.xmlv10.client.Hit;
import com.exalead.searchapi.xmlv10.client.SearchAPIVersion;
import com.exalead.searchapi.xmlv10.client.SearchAnswer;
import com.exalead.searchapi.xmlv10.client.SearchClient;
import com.exalead.searchapi.xmlv10.client.SearchClientException;
import com.exalead.searchapi.xmlv10.client.SearchClientFactory;
import com.exalead.searchapi.xmlv10.client.SearchQuery;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Command for performing quick search with an External server for VPM data.
 */
public class QuickSearch extends RequestHelpers implements RequestPerform
{
	public QuickSearch()
	{
		super();


		// The SAX driver is a process-wide system property, so it is set only when nothing has
		// chosen one yet.
		String value = System.getProperty("org.xml.sax.driver");
		if (value == null)
			System.setProperty("org.xml.sax.driver", "com.sun.org.apache.xerces.internal.parsers.SAXParser");
		// The client is created lazily on the first request that gets past the connection check,
		// and then reused.
		_searchClient = null;
	}


	/** Runs the quick search request and renders the result page.
	 */
	public ResultObject perform(RequestObject rq)
	{
		DataSettingManager settings = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");


		// no action if not running through httpdriver with HTML output
		String protocol = settings.get("protocol");
		if (!(protocol.startsWith("httpdriver") && rq.getOutput().equals("text/html")))
		{
			return null;
		}


		// Retrieve all fields sent as parameters on query
		Hashtable hashtable_args = getParametersAsHashtable(rq.getParameters());
		// Values are decoded in place, so every later read sees decoded text.
		hashtableDecode(hashtable_args);


		try
		{
			// Order matters: the VPM connection is checked before the index settings are read, and
			// the client exists before the index map is loaded.
			checkServerConnection(rq,hashtable_args);
			String indexServerType = settings.get("EnoviaVPM.IndexServerType");
			String indexServerURL = settings.get("EnoviaVPM.IndexServerUrl");
			// An empty index server type or URL stops the request with the "no index server
			// declared" error page.
			if((indexServerType.length() == 0) ||
					(indexServerURL.length() == 0))
			{
				throw renderError(rq, hashtable_args, NO_SERVER_DCL_MSG);
			}
			createSearchClient(rq,hashtable_args,indexServerType,indexServerURL);
			loadIndexMap(rq,hashtable_args);
		}
		catch (ExceptionResult er)
		{
			// The result is null when the connection failed, because checkServerConnection throws
			// with no rendered page.
			return er.result;
		}


		// Get parameters from request
		String externalId = (String)hashtable_args.remove("vpmuuid");
		// The uuid is removed from the table so it is not carried into a later page; the object
		// action renders nothing and returns null.
		if (externalId!=null)
		{
			processResultRequest(externalId,hashtable_args);
			return null;
		}


		String _searchString = (String)hashtable_args.get("_searchString");
		String searchContext = (String)hashtable_args.get("_searchContext");
		String _str_startFrom = (String)hashtable_args.get("_searchFrom");
		String _str_Pagesize = (String)hashtable_args.get("_searchPagesize");

		
		// With no search string, no query is sent and the page is rendered from the incoming
		// arguments alone.
		if ((_searchString != null) && (_searchString.length() > 0))
		{
			try
			{

				CommonSupport.showWaitingCursor();
				
				SearchQuery query = new SearchQuery();

				// A non-empty context continues an earlier answer, so refinement is applied to it
				// instead of new query text.
				if ((searchContext != null) && 
						(searchContext.length() != 0))
				{
					query.setSearchContext(searchContext);

					String _searchRefine = (String)hashtable_args.get("_searchRefine");
					if (_searchRefine.length() > 0)
					{
						// The first character picks the mode and the rest is the refinement. For
						// example, "-abc" calls addRefinement("abc", true), "+abc" passes false,
						// and "xabc" cancels "abc"; any other first character is ignored.
						char refineMode = _searchRefine.charAt(0);
						String refineData = _searchRefine.substring(1);
						if (refineMode == 'x')
						{
							query.cancelRefinement(refineData);
						}
						else if (refineMode == '+' || refineMode == '-')
						{
							query.addRefinement(refineData,(refineMode=='-'));
						}
					}
				}
				else
				{
					query.setQuery(_searchString);
				}



				// These defaults stay when a parameter is missing or is not an integer, so
				// "_searchPagesize=abc" still asks for 10 results.
				int firstResult = 0;
				int maxResults = 10;

				try
				{
					firstResult = Integer.parseInt(_str_startFrom);
				}
				catch (Exception e)
				{}

				try
				{
					maxResults = Integer.parseInt(_str_Pagesize);
				}
				catch (Exception e)
				{}

				query.setResultsSetStart(firstResult);
				query.setResultsSetLength(maxResults);



				// On success, error keys from an earlier request are dropped so the page shows no
				// stale error.
				SearchAnswer answer = _searchClient.getResultsAsSimplifiedObject(query);
				parseQueryResult(answer,hashtable_args);
				hashtable_args.remove("_searchError");
				hashtable_args.remove("_searchMessage");
			}
			catch (SearchClientException x)
			{
				// A search client failure does not abort: the page is still rendered, with the
				// error title and the exception message.
				x.printStackTrace();
				hashtable_args.put("_searchError",SEARCH_ERROR);
				hashtable_args.put("_searchMessage",x.getMessage());
			}
			catch (java.lang.IllegalArgumentException x)
			{
				x.printStackTrace();
				// parseQueryResult declares this exception, and it is reported with the "no
				// required metadata" page.
				return renderError(rq, hashtable_args, NO_REQ_META_MSG).result;
			}
			catch (Exception x)
			{
				x.printStackTrace();
				// Any other failure returns null without rendering a page.
				return null;
			}

			finally
			{
				
				// Running in finally hides the cursor on every path, including the returns from
				// the catch blocks.
				CommonSupport.hideWaitingCursor();

			}
		}


		// Render output
		return HTMLStyleClass.getHTMLRenderHelper(this).render(hashtable_args, rq);
	}


	/**
	 * Reads context, start and nhits from the answer infos, loads the category groups, and wraps
	 * each hit in a ResultEntry using the shared index map. The list goes to the preview file
	 * server, and everything is stored under the keys the page reads. The stored context is what
	 * lets the next request refine this answer, and _searchFrom is replaced by the server's start
	 * value.
	 */
	private void parseQueryResult(SearchAnswer answer, Hashtable pHt) throws java.lang.IllegalArgumentException
	{
		Map infoMap = answer.getInfos();
		String context = (String)infoMap.get("context");
		String start = (String)infoMap.get("start");
		String nhits = (String)infoMap.get("nhits");

		// Get the list of hits and convert to a list of ResultEntry objects
		ResultCategoryGroup.load(answer,_indexMap);
		List l = answer.getHits();
		ArrayList result = new ArrayList(l.size());
		Iterator i = l.iterator();
		while (i.hasNext())
		{
			result.add(new ResultEntry((Hit)(i.next()),_indexMap));
		}


		// Load file server with results for preview
		_repFileServer.setPreviewPath(result);


		// Set State As Parameters
		pHt.put("_searchResult", result);
		pHt.put("_searchContext", context);
		pHt.put("_searchTotal",nhits);
		pHt.put("_searchFrom",start);
	}


	/**
	 * When the driver is not running, it shows a connecting page and asks the portal to open it
	 * with the decoded instance name. It then waits on getAllTypeFor, and a non-zero error code or
	 * any exception ends the request with the connection-failed page.
	 */
	private void checkServerConnection(RequestObject rq, Hashtable hashtable_args) throws ExceptionResult
	{
		// See if we need to wait for VPM to load
		DataDriverDirectory dir = (DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory");
		CDriver driver = dir.getCDriver("Classic VPM1");
		if (driver.getState() == CDriver.NON_RUNNING)
		{
			// If VPM is not running, force a reconnection.
			String InstanceName = (String) hashtable_args.remove("InstanceName");
			String instanceName = null;
			try {
				instanceName = URLDecoder.decode(InstanceName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// If UTF-8 decoding is refused, the raw parameter value is used.
				instanceName = InstanceName;
			}

			// display a waiting page.
			_startPage.change(CONNECTING_TO_VPM);
			_startPage.downloadHTMLPage();

			// Redirect the browser to the wait page.
			StringBuffer connectURL = new StringBuffer("file:///");
			connectURL.append(_startPage.getDestination());
			connectURL.append(_startPage.getWebPageName());
			connectURL.append("?InstanceName=");
			connectURL.append(instanceName);
			_urlHelper.firePortalURLEvent(connectURL.toString());
		}


		// wait for driver to connect (or fail)
		DataDriverManager driverManager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
		try
		{
			// The ExceptionResult thrown here is itself caught by the catch below, which sets the
			// same message and throws a fresh one, so both failure paths end the same way.
			if (driverManager.getAllTypeFor("Classic VPM1",null).getErrorCode() != 0)
			{
				// Failed to connect.  Display error and done.
				_startPage.change(CONNECTION_FAILED);
				throw new ExceptionResult(this, null);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();           
			_startPage.change(CONNECTION_FAILED);
			throw new ExceptionResult(this, null);
		}
		// Resets the start page message after a successful connection check.
		_startPage.change(CONNECTING_TO_VPM);

		// The running VPM level is compared with VPM_LEVEL, and a comparator result of 2 stops
		// with the level message formatted with that required level.
		if (versionComparator.compare(vpmDataServices.getVPMLevel(), VPM_LEVEL) == 2)
		{
			throw renderError(rq, hashtable_args, MessageFormat.format(VPM_LEVEL_MSG,new Object[]{VPM_LEVEL}));
		}
	}

	private void createSearchClient(RequestObject rq, Hashtable hashtable_args, String indexServerType, String indexServerURL) throws ExceptionResult
	{
		// The client is built only once per instance, so later changes to the URL setting are not
		// picked up by this instance.
		if (_searchClient == null)
		{
			try
			{
				Properties params = new Properties();
				// Passed to the search client factory as a parameter so it does not use
				// commons-httpclient.
				params.setProperty("http.use_commons-httpclient_if_available", "false");

				_searchClient = SearchClientFactory.createSearchClient(indexServerURL, SearchAPIVersion.XMLV10_50, params);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw renderError(rq, hashtable_args, SEARCH_CLIENT_MSG);
			}
		}
	}


	private void loadIndexMap(RequestObject rq, Hashtable hashtable_args) throws ExceptionResult
	{
		// The map is static, so it is loaded once for all instances. If init fails, the map is
		// left unset and is loaded again on the next request.
		synchronized (QuickSearch.class)
		{
		// The check happens under the class lock, so concurrent first requests do not both build
		// the map.
		if (_indexMap == null)
		{
			VPMIndexMap indexMap = new VPMIndexMap();
			try
			{
				indexMap.init();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw renderError(rq, hashtable_args, INDEX_MAPPING_MSG);
			}
			// The field is assigned only after init succeeds, so other requests never see a
			// half-initialised map.
			_indexMap = indexMap;
		}
		}
	}

	/**
	 * Decodes the uuid and looks up the leaf; if decoding fails or no leaf is found, it does
	 * nothing. cv5load takes precedence over copytoclip, and with neither parameter nothing
	 * happens.
	 */
	private void processResultRequest(String extId, Hashtable params)
	{
		String externalId = null;
		try
		{
			externalId = URLDecoder.decode(extId, "UTF-8");
		}
		catch (UnsupportedEncodingException e){}

		if (externalId==null)
			return;

		PELeaf leaf = vpmQueryServices.queryFromUUID(externalId);
		if (leaf==null)
			return;

		if (params.containsKey("cv5load"))
		{
			vpmDataServices.loadInV5FromSelectionWithParts(new PELeaf[]{leaf});
		}
		else if (params.containsKey("copytoclip"))
		{
			DataClipboardManager cm = (DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager");
			cm.put(leaf);
		}
	}


	/**
	 * As an exception is thrown, we use this class to define an object that
	 * will hold a result and exit the flow.
	 */
	private static class ExceptionResult extends Exception
	{
		public ExceptionResult(QuickSearch _caller, ResultObject r)
		{
			this._caller = _caller;
			result = r;
		}
		public ResultObject result;
		private final QuickSearch _caller;
	}


	/**
	 * Puts the error title and message into the arguments and renders the page immediately;
	 * callers throw the returned object so perform can return its result.
	 */
	private ExceptionResult renderError(RequestObject rq,Hashtable hashtable_args, String pMsg)
	{
		hashtable_args.put("_searchError",SEARCH_ERROR);
		hashtable_args.put("_searchMessage",pMsg);
		ResultObject r = HTMLStyleClass.getHTMLRenderHelper(this).render(hashtable_args, rq);
		return new ExceptionResult(this, r);
	}

	/**
	 * Shared by every instance and every request; written only inside loadIndexMap under the class
	 * lock.
	 */
	private static VPMIndexMap _indexMap = null;

	/** String that contains the string "Connecting to VPM ..." */
	private static String CONNECTING_TO_VPM = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
	/** String that contains the string "Connect to VPM Failed." */
	private static String CONNECTION_FAILED = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.UnableToConnect");

	private static String SEARCH_ERROR = ClassicVPM1Language.getWidgetsString("QS_Error");
	/**
	 * This is the required level passed to the comparator and shown in the level message.
	 */
	private static String VPM_LEVEL = "01.06.20";
	private static String VPM_LEVEL_MSG = ClassicVPM1Language.getWidgetsString("QS_VPMLevelMsg");
	private static String INDEX_MAPPING_MSG = ClassicVPM1Language.getWidgetsString("QS_IndexMappingMsg");
	private static String SEARCH_CLIENT_MSG = ClassicVPM1Language.getWidgetsString("QS_SearchClientMsg");
	private static String NO_SERVER_DCL_MSG = ClassicVPM1Language.getWidgetsString("QS_NoIndexServerDclMsg");
	private static String NO_REQ_META_MSG = ClassicVPM1Language.getWidgetsString("QS_NoReqMetaMsg");

  /** Field that contains a pointer to the StartPage object */
  private StartPage _startPage = StartPage.getInstance(false);

	/** Helper to perform portal events */
	private ApplicationPortalURLHelper _urlHelper = new ApplicationPortalURLHelper();

	/** Stores the last result generated */
	private ResultObject _lastResult;

	/** Stores the search client */
	private SearchClient _searchClient;

	/** Stores a file server that uses VPM information to send previews */
	private RepFileServer _repFileServer = new RepFileServer();

}
