package com.lanvebex.catweb.servletservices.utils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

import java.util.Hashtable;

public abstract class StartPage {
	// constants
    public final static int SERVLETMODE = 2;
    public final static int PESMODE = 1;
    public final static int EBROWSERMODE = 0;
    
    private static Trace trace = Trace.getInstance("Casta.Browser");
    
    // attribut instance
    private static StartPage startPageInstance = null;
    
    // hash des startPage
    private static Hashtable hashStartPage	= null;
    
    // variables independante du mode de fonctionnement
	protected int	_height = 200;
	protected int	_width	= 300;
	
	// variable contenant le mode de fonctionnemement
	protected static int runtimeMode	= EBROWSERMODE;
	
	// code de la page HTM
	protected String myHtmlPage = null;
	
	// titre par defaut
	String title = "Start page";
	
	// next document
	protected String nextDocument = null;
	
 

  protected StartPage() {
	  
  }
  
    /**
    * Retourne l'instance unique de la StartPage, creee au premier appel
    */
   public static StartPage getInstance(boolean isClientCode) {
	   // The isClientCode argument counts only on the first call; later calls return the cached
	   // page whatever they pass.
	   if (startPageInstance != null) {
		   return startPageInstance;
	   } else {
		   startPageInstance = instanciateNew(isClientCode);
	   }	   
	   
	   return startPageInstance;	   
   }

   public static StartPage getInstance() {
	   return getInstance(true);
   }
   
   public static StartPage getInstance(String hashCode) {
	   return getInstance(hashCode, true);
   }
   
   /**
    * Each hashCode key keeps its own page, kept apart from the single instance of
    * getInstance(boolean).
    */
   public static StartPage getInstance(String hashCode, boolean isClientCode) {
	   
	   if (hashStartPage == null) {
		   hashStartPage = new Hashtable();
	   }

	   // determination de la startPage concernee a partir de son hashcode
	   StartPage startPage = (StartPage)hashStartPage.get(hashCode);
	   	   
	   if (startPage == null) {
		   startPage = instanciateNew(isClientCode);
		   
		   // stockage de la nouvelle startPage
		   hashStartPage.put(hashCode, startPage);
		   
	   }
	   	   
	   return startPage;
	   
   }
   
   
   
   private static StartPage instanciateNew(boolean isClientCode) {
       if( ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol").indexOf("http://") != -1 )
        runtimeMode = PESMODE;
      
		// Only EBROWSERMODE looks at isClientCode; with it false, a plain HTML page with no applet
		// is built instead.
		switch(runtimeMode) 
		{
			case SERVLETMODE:
			    // instanciation pour une application servlet
			    return new StartPageServlet();
			    
			case PESMODE:
			    return new StartPagePES();
				
			case EBROWSERMODE:
			    if (isClientCode) {
			    	return new StartPageEBrowser();			        
			    } else {
			        return new StartPageNoJava();
			    }
		}
				
		// Reached only if runtimeMode holds a value other than the three mode constants, so
		// callers can then get null.
		return null;
   }
  

  
  /**
   * Methode retournant le mode de fonctionnement
   */
  public int getRuntimeMode() {
	return runtimeMode;	  
  }
  
  public void setNextDocument(String nextDocument) {
	  this.nextDocument = nextDocument;
  }
  
  /**
   * Methode définissant le code de la page à telecharger
   */
  public void setHTMLPage(String htmlPage) {
	  myHtmlPage = htmlPage;
  }
  
  /**
   * Methode recuperer le code de la page à telecharger
   */
  public String getHTMLPage() {
	  // A page set through setHTMLPage takes priority; otherwise the page is rebuilt on each call
	  // around getAppletCode().
	  if (myHtmlPage == null) {
		    StringBuffer data = new StringBuffer("");
		    data.append("<HTML><HEAD><TITLE>" + title + "</TITLE>\n");
		    data.append("<STYLE TYPE='text/css'>\n");
		    data.append("body { scrollbar-face-color: #585BA5; scrollbar-arrow-color: #FFFFFF; scrollbar-track-color: #585BA5;\n");
		    data.append(" scrollbar-3dlight-color: #FFFFFF; scrollbar-highlight-color: #585BA5; scrollbar-darkshadow-color: #FFFFFF;}\n");
		    data.append("</STYLE>\n");
		    data.append("</HEAD>\n");
		    data.append("<BODY BGCOLOR=#BABCF4 STYLE='cursor:wait'>\n");
		    data.append("<CENTER>\n");
		    data.append(getAppletCode());
		    data.append("</CENTER></BODY></HTML>\n");
		    
		    return data.toString();
	  } else {
	    return myHtmlPage;
	  }
  }

  /**
   * Methode recuperer le titre 
   */
  public String getTitle() {
	  return title;	  
  }
  
  /**
   * Methode definir le titre 
   */
  public void setTitle(String title) {
	  this.title = title;
  }

  
  /**
   * Redimensionnement de l'applet
   * @param largIn Largeur de l'applet
   * @param haulIn Hauteur de l'applet
   */
  public void setMessageAreaSize (int largIn, int haulIn) {

    // Only stored; the size is read when the applet code is next built, so change it before
    // getHTMLPage or downloadHTMLPage.
    _width  = largIn;
    _height = haulIn;
  }

  /**
   * Methode recuperant la hauteur de l'applet
   */
  public int getMessageAreaHeight() {
    return _height;
  }
  
  /**
   * Methode recuperant la largeur de l'applet
   */
  public int getMessageAreaWidth() {
    return _width;
  }

  
   public abstract String getDestination();
   
   public abstract String getWebPageName();
   
   public abstract String getAppletCode();

   public abstract void downloadHTMLPage();
   
   public abstract void change(String[] messages);
   
   public abstract void change(String msg);

   public abstract void change(int percentage, String msg);

   public abstract void setAutoMode(int percentage, int milliSec);
}
