package com.lanvebex.catweb.browser;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.EBrowserLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;
import com.lanvebex.catweb.vmnative.browser.WebBrowser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Label;
import java.awt.Panel;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Constructor;

/**
 * Panel Viewer du browser embarque. */
 

 
public class EBrowserView implements ViewInterface
  {


/* -- DEBUT LOGS -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- */
    private static Trace EBrowserTrace = Trace.getInstance("EBrowser");
/* -- FIN LOGS -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- */

   /**
    * Support privé (délégation) pour les events.
    */
    private PropertyChangeSupport support;

	/**
	* La frame attachée au PanelView par containment.
	*/
	private Panel browserFrame;

	/**
	* Le CATlet associé à ce panel.
	*/
	private CATlet catlet;

	/**
	* Le WebBrowser avec lequel on communique.
	*/
	private WebBrowser browser = null;

	/**
	* Le Frame Browser que l'on teste d'abord par réflexion.
	*/
	private Class classEBrowserFrame = null;


	
/**
 * Constructeur.
 */
	public EBrowserView( CATlet catlet, Class classEBrowserFrame ) 
	{

		// The catlet and frame class must be assigned before init(), which uses both.
		super();
		this.catlet = catlet;	
	    this.classEBrowserFrame = classEBrowserFrame;
    	init();
      
    }


	/**
	* Initialise la frame associée à la vue.
	*/
	private void init() 
        {

		// Level 2 trace, like the closing "REUSSIE" line.
		EBrowserTrace.println(" # Construction de EBrowserView", 2);
		support = new PropertyChangeSupport(this);

        EmbeddedBrowserServices services = EmbeddedBrowserServices.get();
        if (services != null)
            browser = services.getWebBrowser();
        else
            EBrowserTrace.println(" EmbeddedBrowserServices is null!");

        // Without a browser or a frame class the label panel is built, and the navigation methods
        // then do nothing.
        if (browser!=null && classEBrowserFrame!=null)
        {
            try {
                // tente la construction
                Class paramTypes[] =
                        {(catletClass== null ? (catletClass=loadClass("com.lanvebex.catweb.base.catlet.CATlet")) : catletClass),
                         (webBrowserClass==null ? (webBrowserClass=loadClass("com.lanvebex.catweb.vmnative.browser.WebBrowser")) : webBrowserClass)
                        };
                // Needs a public (CATlet, WebBrowser) constructor in exactly that order, or the
                // catch uses EBrowserFrame instead.
                Constructor constructor = classEBrowserFrame.getConstructor(paramTypes);
                Object initargs[] = new Object[paramTypes.length];
                initargs[0] = catlet;
                initargs[1] = browser;
                // Failures inside the constructor, or a result that is not a Panel at the cast,
                // also fall into the Throwable catch.
                Object instance = constructor.newInstance(initargs);
                browserFrame = (Panel) instance;
                EBrowserTrace.println(" browserFrame successfully constructed");
            }
            catch (Throwable t)
            {
                EBrowserTrace.println(" browserFrame construction failed");
                if(EBrowserTrace.getActive()) {
                    t.printStackTrace();
                }
                EBrowserTrace.println(" EBrowserFrame will be used instead");
                // c'est le Plan B ..
                browserFrame = new EBrowserFrame(catlet, browser);
            }
        }
            else
        {
            // pas de browser : simple label d'information
            browserFrame = new Panel();
			browserFrame.setLayout( new BorderLayout() );
            Label labelNone = new Label(EBrowserLanguage.getMessagesString("EBROWSER_NONE"));
            // "Center" is the string form of BorderLayout.CENTER.
            browserFrame.add("Center", labelNone );
        }

		EBrowserTrace.println(" # Construction de EBrowserView REUSSIE", 2);
    }

	/**
    * Active la frame du browser.
	*/
	public void activate() {

        // c'est reserve au Navigateur maison
		if(browserFrame instanceof EBrowserFrame) {
			((EBrowserFrame)browserFrame).activate();
		}
    }

	/**
    * Desactive la frame du browser.
	*/
	public void deactivate() {

        // c'est reserve au Navigateur maison
		if(browserFrame instanceof EBrowserFrame) {
			((EBrowserFrame)browserFrame).deactivate();
		}
    }

	/**
	* Nettoie la frame du browser.
	*/
	public void cleanup() {

		// c'est reserve au Navigateur maison
		if(browserFrame instanceof EBrowserFrame) {
			((EBrowserFrame)browserFrame).cleanup();
		}
	}

    /**
    * Envoie le browser vers l'URL.
    */
    public void navigate(String url) {

		if(browserFrame instanceof EBrowserFrame)
			((EBrowserFrame)browserFrame).navigate(url);

    }

	/**
	 * Like every forwarding method below, this one acts only when browserFrame is an EBrowserFrame;
	 * otherwise it does nothing or returns a default value (the label panel reads as ready, and a
	 * navigation waiting for its result gets FALSE, as when it is cancelled).
	 */
	public void navigateWithPostData(String url, String postData) {

		if(browserFrame instanceof EBrowserFrame)
			((EBrowserFrame)browserFrame).navigateWithPostData(url,postData);

    }


    /**
    * Envoie le browser vers l'URL, le resultat etant depose dans result.
    */
	public void navigate(String url, EBrowserResultNavigate result) {

		if(browserFrame instanceof EBrowserFrame)
			((EBrowserFrame)browserFrame).navigate(url, result);
		else if(result != null)
			result.put(Boolean.FALSE);

    }
	/**
	 * The result object gets the first value put into it; callers block in its get() until then.
	 */
	public void navigateWithPostData(String url, EBrowserResultNavigate result, String postData) {

		if(browserFrame instanceof EBrowserFrame)
			((EBrowserFrame)browserFrame).navigateWithPostData(url,result,postData);
		else if(result != null)
			result.put(Boolean.FALSE);

    }

	public void setNavigationBars( boolean _yesno) {
		if(browserFrame instanceof EBrowserFrame)
			((EBrowserFrame)browserFrame).setNavigationBars(_yesno);
    }
    
    public void setUsePortalUrl( boolean usePortalUrl)        {
		if(browserFrame instanceof EBrowserFrame)
			((EBrowserFrame)browserFrame).setUsePortalUrl(usePortalUrl);
    }

	/**
	 * Plain field read, with no synchronization across threads.
	 */
	public boolean getComponentReady()	{
		return !(browserFrame instanceof EBrowserFrame) || (((EBrowserFrame)browserFrame).componentReady); 	
	}

    /**
    * Retourne l'URL en cours d'affichage.
    */
    public String getCurrentURL() {
        return (browserFrame instanceof EBrowserFrame) ? ((EBrowserFrame)browserFrame).getCurrentURL() : null;
    }

    /**
    * Retourne true si la chaine utilisée pour le navigate sous forme d'URL était déjà encodée.
    */
	public boolean isCurrentURLEncoded() {
		return (browserFrame instanceof EBrowserFrame) && ((EBrowserFrame)browserFrame).isCurrentURLEncoded();
	}

    /**
	* Retourne le composant graphique de la vue.
	*/
    public Component getGUI() {

		return (Component)browserFrame;

    }

    /**
     * Traitement a effectuer quand un changement v effectue.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
    }

    /**
     * ajout d'une property listener.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        // Registration only; this view never fires property changes.
        support.addPropertyChangeListener(listener);
    }

    /**
     * suppression d'une property listener.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        support.removePropertyChangeListener(listener);
    }

    // classes chargees paresseusement pour la recherche du constructeur
    static Class catletClass;
    /**
     * Shared lazy cache; a race only repeats the same lookup.
     */
    static Class webBrowserClass;

    static Class loadClass(String className) {
        try {
            // ClassNotFoundException is turned into NoClassDefFoundError, which init() catches as
            // a Throwable.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new
                    NoClassDefFoundError(e.getMessage());
        }
    }


}
