package com.lanvebex.catweb.servletservices.utils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

import java.util.Hashtable;

	/**
	 * Provides Html pages in the three modes
	 * - eBrowser plug in
	 * - servlet
	 * - PES
	 *
	 */
public abstract class StartPage  {

	static public final int SERVLETMODE=2;
	static public final int PESMODE=1;
	static public final int EBROWSERMODE=0;
	static private Trace trace=Trace.getInstance("Casta.Browser");
	static private StartPage startPageInstance=null;
	static private Hashtable hashStartPage=null;
	protected	int	_height =200 ;
	protected	int	_width  =300 ;
	protected static int runtimeMode=EBROWSERMODE;
	protected String myHtmlPage=null;	
	String title="Start page";

	protected String nextDocument=null;
	
	/**
	 * Returns the shared instance; the flag matters only on the first call, and later calls get
	 * the cached object whatever they pass.
	 */
	public static	StartPage	 getInstance(boolean mayBeEBrowser){
		if ( startPageInstance != null )
			return startPageInstance;
		startPageInstance = instanciateNew(mayBeEBrowser);
		return startPageInstance; 
	}

	public static	StartPage	 getInstance(){
		return getInstance(true);
	}

	/**
	 * Keeps one page per server string, created lazily with the eBrowser variant allowed; this
	 * cache is separate from the shared instance, and Hashtable throws NullPointerException on a
	 * null server key.
	 */
	public static	StartPage	 getInstance(String server){
		if ( hashStartPage==null){
			hashStartPage= new Hashtable();
		}
		StartPage startPage=(StartPage)hashStartPage.get(server);
		if ( startPage == null ){
			startPage = instanciateNew(true);
			hashStartPage.put(server,startPage);
		}
		return startPage;
	}
	
	private static StartPage instanciateNew(boolean mayBeEBrowser){
		DataSettingManager ds=(DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		String protocol= ds.get("protocol");
		// An http protocol switches to PES mode
		if ( protocol.indexOf("http://") != -1 ){
			runtimeMode=PESMODE;
		}
		// For example, with runtimeMode still EBROWSERMODE and mayBeEBrowser false, the result is
		// a StartPageNoJava.
		switch ( runtimeMode){
		  case EBROWSERMODE :
		    if ( mayBeEBrowser)
			    return new StartPageEBrowser();
		  	else 
		  		return new StartPageNoJava();
		  case PESMODE: return new StartPagePES();
		  case SERVLETMODE: return new StartPageServlet();
		  default : return null;
		}
	}
	
	public int getRuntimeMode(){
		return runtimeMode;		
	}
	public abstract String getDestination();
	public abstract String getWebPageName();
	public abstract String getAppletCode();
	public abstract void downloadHTMLPage();
	public abstract void setAutoMode(int mode, int value);
	public abstract void change(int index, String message);
	public abstract void change(String message);
	public abstract void change(String[] symbols);
	
	protected StartPage(){
	}
	public void setNextDocument(String doc){	
		nextDocument=doc;
	}
	public void setHTMLPage(String html){
		myHtmlPage=html;

	}
	public String getHTMLPage()
	{
	 // A page given through setHTMLPage takes precedence; otherwise the default page is rebuilt on
	 // each call, so a later setTitle or a changed getAppletCode result shows up.
	 if ( myHtmlPage==null){
		StringBuffer html= new StringBuffer("");
		html.append("<HTML><HEAD><TITLE>"+title+"</TITLE>\n");
		html.append("<STYLE TYPE='text/css'>\n");
		html.append("body { scrollbar-face-color: #585BA5; scrollbar-arrow-color: #FFFFFF; scrollbar-track-color: #585BA5;\n");
		html.append(" scrollbar-3dlight-color: #FFFFFF; scrollbar-highlight-color: #585BA5; scrollbar-darkshadow-color: #FFFFFF;}\n");
		html.append("</STYLE>\n");
		html.append("</HEAD>\n");
		html.append("<BODY BGCOLOR=#BABCF4 STYLE='cursor:wait'>\n");
 		html.append("<CENTER>\n");
		String message=getAppletCode();
 		html.append(message);
 		html.append("</CENTER></BODY></HTML>\n");
 	  return html.toString() ;
	 }
	 else
		return myHtmlPage; 
	}	
	public String getTitle(){
			return title;
	}
	public void setTitle(String title){
			this.title=title;
	}
	
	/**
	 * The second argument is the height.
	 */
	public void setMessageAreaSize(int width,int eight)
	{
		_width=width; _height=eight;
	}

	public int getMessageAreaHeight()
	{
	  return _height;
	}
	
	public	int	getMessageAreaWidth()
	{
	  return _width;
	}	
}
