/*
 * Hosts one browser view and one model inside a CATlet and turns portal URLs into browser
 * navigations. handlePortalURL first waits until the view reports ready, then strips its own
 * control arguments from each URL and either navigates to it directly or, for remotefile,
 * httpdriver, enovia and declarativefile URLs, copies the content into a timestamp-named temporary
 * file and navigates to that local copy. Each copy is recorded under its timestamp so getBookmark
 * can map the displayed local page back to the PortalURL it came from. URLs flagged with
 * BrowserTempo are logged, never bookmarked, and deleted at cleanup when they lie under the
 * temporary path. start and stop attach the view listener and toggle a stopped flag that makes
 * loading give up.
 */
package com.lanvebex.catweb.browser;

import com.lanvebex.catweb.base.catlet.BookmarkableViewer;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.EBrowserLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class EBrowserCATlet extends CATlet implements 
															   PropertyChangeListener,
															   PortalURLHandler,
															   BookmarkableViewer
{
	private static Trace EBrowserTrace = Trace.getInstance("EBrowser");
	protected String TITLE = EBrowserLanguage.getWidgetsString("BrowserCATlet");

	/**
	 * Listeners that firePortalURLEvent notifies, in the order they were added.
	 */
	protected Vector portalListeners = new Vector(); 

	/**
	 * Becomes true once waitComponentReady returns, after which handlePortalURL no longer polls
	 * the view.
	 */
	protected boolean componentReady = false;

	/**
	 * File parts of URLs that carried BrowserTempo; cleanup deletes them and getBookmark refuses
	 * to bookmark a page whose file matches one.
	 */
	protected Vector tempoFiles = new Vector(); 
	/**
	 * Maps the millisecond timestamp that names a local copy to the PortalURL it was downloaded
	 * from; cleanup clears it and sets it to null.
	 */
	protected Hashtable downloadedFiles = new Hashtable(); 
	/**
	 * False while the view shows a downloaded local copy, which tells getBookmark to look up the
	 * original URL instead of bookmarking the local file.
	 */
	protected boolean bookmarkable = true;

	/**
	 * Set by stop; handlePortalURL and getLocalURLfromRemotefileURL check it so no navigation or
	 * download record is made after stopping.
	 */
	private boolean _isStopped = false;

	/**
	 * Constructor in charge of the component's creation
	 */
  	public EBrowserCATlet()
  	{
		EBrowserTrace.println(" ! Construction of EBrowserCATlet", 2);

		// The view is built and its GUI added before sizing and validation, because
		// getPreferredSize depends on that child; registration with Hookup comes last and is
		// undone in cleanup.
		views = new ViewInterface[1];
		EBrowserTrace.println(" ! Construction of EBrowserCATlet: getFrameClassName()="+getFrameClassName().getName());
		views[0] = (ViewInterface)new EBrowserView(this,getFrameClassName());

		EBrowserTrace.println(" ! View created", 2);

		this.setName(TITLE);

		models = new Model[1];
		models[0] = (Model)(new EBrowserModel());

		EBrowserTrace.println(" ! Modele created", 2);

		this.add(views[0].getGUI());

		this.setSize(this.getPreferredSize());

		this.validate();

		Hookup.addPublisher(this);

		EBrowserTrace.println(" ! Construction of EBrowserCATlet SUCCESSFUL", 2);
  	}

	/**
	 * Called from the constructor, so an override in a subclass runs before that subclass's own
	 * fields are initialised.
	 */
	protected Class getFrameClassName(){
		EBrowserTrace.println("EBrowserTrace getFrameClassName "+EBrowserFrame.class.getName());
		return EBrowserFrame.class;
	}

  	public void start()
	{
		EBrowserTrace.println(" ! Starting EBrowserCATlet ...", 2);
		// Clearing the flag lets a previously stopped instance load URLs again.
		_isStopped = false; 
		((EBrowserView)views[0]).addPropertyChangeListener(this);
	}

  	public void stop()
	{
		EBrowserTrace.println(" ! Stoping EBrowserCATlet", 2);
		_isStopped = true; 
		((EBrowserView)views[0]).removePropertyChangeListener(this);
	}

  	public void cleanup()
	{
		EBrowserTrace.println(" ! Cleanup EBrowserCATlet", 2);

		((EBrowserView)views[0]).cleanup();
		portalListeners.removeAllElements();

		Hookup.removePublisher(this);

		// Temporary files are deleted before downloadedFiles is nulled, so no other method should
		// use downloadedFiles after cleanup.
		removeTempoFiles();
		downloadedFiles.clear();
		downloadedFiles = null;
	}

  	protected void activate()
	{
		EBrowserTrace.println(" ! Activating EBrowserCATlet", 2);
		((EBrowserView)views[0]).activate();
	}

  	protected void deactivate()
	{
		EBrowserTrace.println(" ! Desactivating EBrowserCATlet", 2);
		((EBrowserView)views[0]).deactivate();
	}

	/**
	 * Polls the view every 200 ms with no timeout, so the calling thread blocks until the view is
	 * ready; an interrupt is swallowed and polling continues.
	 */
	protected void waitComponentReady()
	{
		EBrowserTrace.println(" # before componentReady", 2);

		while (!((EBrowserView)views[0]).getComponentReady())
		{
			EBrowserTrace.println(" # componentReady waiting ", 2);
			try
			{
				Thread.sleep(200);
			}
			catch (Exception e)
			{
			}
		}
		EBrowserTrace.println(" # after componentReady", 2);
		componentReady = true;
	}

  	public void propertyChange( PropertyChangeEvent evt )
	{
		EBrowserTrace.println(" ! propertyChangeEvent arriving at EBrowserCATlet = " + evt.getPropertyName());
	}

   	// PORTALURL HANDLING
  	public void addPortalURLListener(PortalURLListener l)
	{
		portalListeners.addElement(l);
	}

  	public void removePortalURLListener(PortalURLListener l)
	{
		portalListeners.removeElement(l);
	}

  	/**
  	 * The listener list is copied first so listeners added or removed while an event is being
  	 * delivered do not disturb the loop.
  	 */
  	public void firePortalURLEvent(PortalURLEvent e)
	{
		Vector targets;
		synchronized (this) 
		{
			targets = (Vector) portalListeners.clone();
		}

		for (int i = 0; i < targets.size (); i++) 
		{
			PortalURLListener target = (PortalURLListener) targets.elementAt(i);
			target.portalURLSelected(e);
		}
	}

  	public void handlePortalURL(PortalURL purls[])
	{
		// Expects at least one URL, since purls[0] is read before the loop.
		EBrowserTrace.println("handlePortalURL : "+purls[0]);
		if (!componentReady)
		{
			waitComponentReady();
		}

		for (int cnt = 0; cnt < purls.length; cnt++)
		{
			// every URL but the last one waits for the browser before the next is loaded
			boolean mustWaitBrowser = false; 
			if ((cnt + 1) < purls.length)
			{
				mustWaitBrowser = true;
			}

			String currentURL;

			EBrowserTrace.println("portalurl["+cnt+"]= "+ purls[cnt]);
			EBrowserTrace.println("query= "+purls[cnt].getQuery());
			String tempoString = purls[cnt].getValueOfArgument("BrowserTempo");
			EBrowserTrace.println("check if ressource is tempo "+tempoString);
			if (tempoString != null)
				{ 
					logTempoFiles(purls[cnt]);
				}

			// Matching is a case-insensitive prefix test, so "TRUE" or "falseX" count; any other
			// value leaves the navigation bars as they were.
			String toolbarString = purls[cnt].getValueOfArgument("toolbar");
			if (toolbarString != null)
			{
				if (toolbarString.toLowerCase().startsWith("false"))
				{
					((EBrowserView)views[0]).setNavigationBars(false);
				}
				if (toolbarString.toLowerCase().startsWith("true"))
				{
					((EBrowserView)views[0]).setNavigationBars(true);
				}
			}
				
			// Re-evaluated for every URL, so a URL without IgnoreMIMEType switches portal URL use
			// back on.
			String ignoreMIMETypeString = purls[cnt].getValueOfArgument("IgnoreMIMEType");
			if ((ignoreMIMETypeString != null) && (ignoreMIMETypeString.toLowerCase().startsWith("true")))
			{
				((EBrowserView)views[0]).setUsePortalUrl(false);
			}
			else
			{
				((EBrowserView)views[0]).setUsePortalUrl(true);
			}

			// Control arguments consumed here, removed before the URL reaches the browser.
			String[] excludedArguments = new String[4];
			excludedArguments[0] = "PETYPE";
			excludedArguments[1] ="BrowserTempo";
			excludedArguments[2] ="toolbar";
			excludedArguments[3] ="IgnoreMIMEType";

			// Bookmarks of http pages carry DSPT_NKNAME=true and Nickname; when both are present
			// they are also stripped, so reopening a bookmark loads the page without them.
			if (purls[cnt].getProtocol().startsWith("http"))
			{
				String nickName = purls[cnt].getValueOfArgument("Nickname");
				String ddanName = purls[cnt].getValueOfArgument("DSPT_NKNAME");
				if ( (ddanName != null) && (ddanName.equals("true")) && (nickName != null) )
				{
					String[] temporaryArray = new String[excludedArguments.length+2];
					for (int ix=0;ix<excludedArguments.length;ix++)
					{
						temporaryArray[ix] = excludedArguments[ix];
					}
					temporaryArray[excludedArguments.length] = "Nickname";
					temporaryArray[excludedArguments.length+1] = "DSPT_NKNAME";
					excludedArguments = temporaryArray;

					EBrowserTrace.println("** PortalURL on retire Nickname");
				}
			}

			String postData = purls[cnt].getPostData();
			currentURL = purls[cnt].toStringWithoutSpecifiedArguments(true,excludedArguments);

			EBrowserTrace.println("url without arguments : "+currentURL);

			// All we have to deal with ...
			if ( (currentURL.startsWith("remotefile")) ||
					 (currentURL.startsWith("httpdriver")) ||
					 (currentURL.startsWith("enovia")) ||
					 (currentURL.startsWith("declarativefile")))
			{
				// Returns null when the download fails or the component was stopped, which ends
				// the batch at the check below.
				currentURL = getLocalURLfromRemotefileURL(purls[cnt]);
			}
			else
			{
				// A directly loaded URL is its own bookmark, so the local-copy lookup is turned
				// off.
				bookmarkable = true;
			}

			// Returning here drops every remaining URL in the array, not just the current one.
			if ((_isStopped) || (currentURL == null))
			{
				return;
			}

			if (mustWaitBrowser)
			{
				EBrowserTrace.println("waitForBrowser...");
				// handler.get blocks until the browser reports on this navigation; a Boolean
				// result ends the batch, any other result moves on to the next URL.
				EBrowserResultNavigate handler = new EBrowserResultNavigate();

				if (postData != null)
				{
					((EBrowserView)views[0]).navigateWithPostData(currentURL,handler,postData);
				}
				else
				{
					((EBrowserView)views[0]).navigate(currentURL,handler);
				}

				Object result = handler.get();
				EBrowserTrace.println("waitForBrowser...result="+result);
				if (result instanceof Boolean)
				{
					return;
				}
			}
			else
			{
				if (postData != null)
				{
					((EBrowserView)views[0]).navigateWithPostData(currentURL,postData);
				}
				else
				{
					((EBrowserView)views[0]).navigate(currentURL);
				}
			}
		}

		return;
  	}

	protected void logTempoFiles(PortalURL purl)
		{
			EBrowserTrace.println("Add this file to tempory files "+purl.getFile());
			// Only the file part is kept, which is what getBookmark compares against.
			tempoFiles.addElement(purl.getFile());
		}

	private void removeTempoFiles()
	{
		int ix;
		BrowserServices browsersrv;

		// With nothing logged, BrowserServices is never looked up.
		if (tempoFiles.size() < 1)
		{
			return;
		}
		try
		{
			EBrowserTrace.println("removeTempoFiles: files to be removed "+tempoFiles);
			browsersrv = BrowserServices.getBrowserServices();
			for (ix = 0; ix < tempoFiles.size(); ix++)
			{
				try
				{
					EBrowserTrace.println("removing "+(String)tempoFiles.elementAt(ix)+" ...");
					File tempoFile = browsersrv.getFile((String)tempoFiles.elementAt(ix));
					// Files outside the temporary folder are skipped and never deleted, even
					// though they were logged.
					if (!isInTempPath(browsersrv, tempoFile))
					{
						EBrowserTrace.println((String)tempoFiles.elementAt(ix)+" is not in the temporary folder, not removed.");
						continue;
					}
					// The result of delete is not checked; a failed deletion is still traced as
					// removed.
					tempoFile.delete();
					EBrowserTrace.println((String)tempoFiles.elementAt(ix)+" successfully removed.");
				}
				catch (SecurityException e)
				{
				EBrowserTrace.println("SecurityException while trying to remove "+(String)tempoFiles.elementAt(ix));
					if (EBrowserTrace.getActive())
					{
						e.printStackTrace();
					}
				}
			}
			// Reached only when the loop completes; if BrowserServices lookup or the loop throws
			// anything else, the list is kept.
			tempoFiles.removeAllElements();
			EBrowserTrace.println("removeTempoFiles: completed");
		}
		catch(Exception e)
		{
			EBrowserTrace.println("Exception while trying to remove temporary files ...");
			if (EBrowserTrace.getActive())
			{
				e.printStackTrace();
			}
		}
	}

	private boolean isInTempPath(BrowserServices browsersrv, File file)
	{
		try
		{
			// Canonical paths resolve ".." and links before comparing, and the trailing separator
			// stops "/tmp/abc/x" from passing as inside a base of "/tmp/ab".
			String base = new File(String.valueOf(browsersrv.getTempPath())).getCanonicalPath();
			if (!base.endsWith(File.separator))
			{
				base += File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		}
		catch (IOException e)
		{
			// When a path cannot be resolved, the file counts as outside and is kept.
			return false;
		}
	}

	/*
	* Internal Methods 
	*/
	protected String getLocalURLfromRemotefileURL(PortalURL purl)
	{
		// Copies the URL's content byte by byte into a new temporary file and returns a file URL
		// for it, or null when any step throws or the component stopped during the copy.
		String newfile = null;
		FileOutputStream fileDestination = null;
		InputStream fileSource = null;

		try
		{
			BrowserServices browsersrv = BrowserServices.getBrowserServices();

			// get the extension from the remotefileurl that represents the file.
			String mimetype = purl.getMIMEType();
			EBrowserTrace.println("remote url mimetype = "+mimetype);
			// The first extension registered for the MIME type is used so the local copy gets a
			// recognisable suffix; with none the file has no extension.
			String[] extensions = PortalRegistry.getMIMETypesForType(mimetype).getExtensionsList();
			String extension = "";
			if (extensions.length > 0)
			{
				extension ="."+extensions[0];
			}
			EBrowserTrace.println("extension = "+extension);

			// create destination local file
			// TempFileName
			String tmpfilename = System.currentTimeMillis()+"";
			// destination file
			String filename =  browsersrv.getTempPath()+tmpfilename+extension;
			EBrowserTrace.println("Destination filename "+filename);
			// The name is getTempPath followed directly by the current millisecond count and the
			// extension, e.g. 123456 and ".pdf" give <temp>123456.pdf, so the temp path must end
			// in a separator.
			fileDestination = browsersrv.newFileOutputStream(browsersrv.getFile(filename));
			EBrowserTrace.println("fileDestination:"+fileDestination);

			// read and copy
			// source file
			fileSource = purl.openStream();
			EBrowserTrace.println("before fileSource...");

			EBrowserTrace.println("fileSource"+fileSource);

			// A null stream still leaves an empty file that is recorded and returned below.
			if (fileSource!=null) {
				EBrowserTrace.println("fileSource.available() :"+fileSource.available());
				// The copy runs until read() reports the end of the stream.
				int b;
				while ((b = fileSource.read()) != -1)
				{
					fileDestination.write(b);
				}
			}

			fileDestination.close();

			// If stop ran during the copy, the file stays on disk but is not recorded and null is
			// returned.
			if (! _isStopped)
			{
				bookmarkable = false;
				downloadedFiles.put(tmpfilename, purl);
				// "/tmp/123456.pdf" becomes "file:/tmp/123456.pdf"; "C:\temp\123456.pdf" becomes
				// "file:/C:\temp\123456.pdf".
				newfile = (filename.startsWith("/") ? "file:" : "file:/") + filename;	
				EBrowserTrace.println("newfile="+newfile);
			}
		}
		catch (IOException e)
		{
			EBrowserTrace.println("IO Exception while trying to openStream on "+purl);
			if (EBrowserTrace.getActive())
			{
				e.printStackTrace();
			}
		}
		catch (Throwable e)
		{
			if (EBrowserTrace.getActive())
			{
				e.printStackTrace();
			}
		}
		// The source stream is closed on success and failure alike; errors while closing are
		// ignored.
		if (fileSource != null)
		{
			try
			{
				fileSource.close();
			}
			catch (IOException ie)
			{
			}
		}
		return newfile;
	}

	protected PortalURL getOriginPortalURL(String url)
	{
		String tmpstring;
		PortalURL origPurl;
		
		// Takes the last segment after any "/" or "\" and keeps its leading digits, e.g.
		// "file:/tmp/123456.pdf" gives "123456", the key getLocalURLfromRemotefileURL stored; with
		// no leading digits the key is empty and the result is null.
		StringTokenizer tmp = new StringTokenizer(url, "/\\");
		tmpstring = "";
		while (tmp.hasMoreTokens())
		{
			tmpstring = tmp.nextToken();
		}
		int length = 0;
		while ((length < tmpstring.length()) && (Character.isDigit(tmpstring.charAt(length))))
		{
			length += 1;
		}

		tmpstring = tmpstring.substring(0, length);

		origPurl = (PortalURL) downloadedFiles.get(tmpstring);

		EBrowserTrace.println("getOriginPortalURL("+tmpstring+") = "+origPurl);
		return origPurl;
	}

	/**
	 * Returns the original PortalURL for a downloaded local copy, otherwise a PortalURL built from
	 * the view's current URL with InstanceName and, for http pages, Nickname added; returns null
	 * when that URL cannot be built or its file part matches a BrowserTempo file.
	 */
	public PortalURL[] getBookmark() {
		PortalURL[] purls;
		String currentURL;
		String newfile;

		// First see if we might find the origin remote url
		if (! bookmarkable) {
			PortalURL localPurl = getOriginPortalURL(((EBrowserView)views[0]).getCurrentURL());
			if (localPurl != null) {
				purls = new PortalURL[1];
				purls[0] = localPurl;
				return purls;
			} else {
				// The original was not found, so the local page is bookmarked as it stands.
				bookmarkable = true;
			}
		}
		purls = new PortalURL[1];

		currentURL = ((EBrowserView)views[0]).getCurrentURL(); 
			newfile = currentURL; 
			if ( !((newfile.startsWith("http:")) || (newfile.startsWith("https:")) || (newfile.startsWith("file:")) || (newfile.startsWith("ftp:"))) )
				{
					newfile = "file:/"+currentURL;
				}
			if (newfile.startsWith("file:") && ((EBrowserView)views[0]).isCurrentURLEncoded())
				{
					newfile = URLDecoder.decode(newfile);
				}

		try
		{
			if (newfile.indexOf("?")!=-1)
			{
				newfile=newfile+"&"+URLEncoder.encode("InstanceName")+"="+URLEncoder.encode(this.getCATletName());
			}
			else
			{
				if (newfile.endsWith("#"))
				{
					newfile=newfile.substring(0,newfile.length()-1);
				}
				newfile=newfile+"?"+URLEncoder.encode("InstanceName")+"="+URLEncoder.encode(this.getCATletName());
			}
			
			// Nickname holds the encoded current URL as it was before InstanceName was added;
			// handlePortalURL strips both arguments when the bookmark is reopened.
			if ((newfile.startsWith("http")) && (newfile.indexOf("&Nickname")<0))
			{
				EBrowserTrace.println("** PortalURL ajout de Nickname");
				newfile += "&"+"DSPT_NKNAME"+"="+"true"+"&"+"Nickname"+"="+URLEncoder.encode(currentURL);

			}

			purls[0] = new PortalURL(newfile);
			EBrowserTrace.println("** purls[0] "+purls[0]);
		}
		catch (Exception pe)
		{
			EBrowserTrace.println("** PortalURL cannot be created from "+newfile);
			purls = null;
		}

		Vector targets;
		synchronized (this) 
		{
			targets = (Vector) tempoFiles.clone();
		}

		// Pages loaded from BrowserTempo files are never offered as bookmarks.
		for (int i = 0; purls != null && i < targets.size (); i++) 
		{
			EBrowserTrace.println("** purls[0].getFile() "+purls[0].getFile());
			EBrowserTrace.println("** tempoFiles[i] "+(String) targets.elementAt(i));
			if (((String)targets.elementAt(i)).compareTo(purls[0].getFile())==0)
			{
				return null;
			}
		}
		return purls;
	}

	public boolean hasBookmark() {
		String currentURL;

		currentURL = ((EBrowserView)views[0]).getCurrentURL(); 
		// A null or empty current URL means nothing is shown, so there is no bookmark.
		if ( (currentURL == null) || (currentURL.length() <= 0) )
		{
			return false;
		}
		return true;
	}

	public Model getModel()
	{
		// The single model created in the constructor.
		return models[0];
	}

}
