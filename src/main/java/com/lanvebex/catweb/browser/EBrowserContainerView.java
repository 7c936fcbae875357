package com.lanvebex.catweb.browser;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.EBrowserLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;
import com.lanvebex.catweb.vmnative.browser.WebBrowser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Constructor;

/**
 * Vue contenant le browser embarque dans une Frame.
 */

public class EBrowserContainerView implements ViewInterface
{


    /* -- DEBUT LOGS -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- */
    static private Trace EBrowserTrace = Trace.getInstance("Frame-EBrowser");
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
     * Owner window handed to the reflected frame constructor and to the fallback
     * EBrowserContainerFrame; it may be null, and the view passes it on unchecked.
     */
    private Frame _frame;

    /**
     * Le WebBrowser avec lequel on communique.
     */
    private WebBrowser browser = null;

    /**
     * Le Frame Browser que l'on teste d'abord par réflexion.
     */
    private Class classEBrowserContainerFrame = null;


    /**
     * Constructeur.
     */
    public EBrowserContainerView(Frame frame, Class classEBrowserFrame)
    {
        // Logged before init(), so a trace line exists even when construction later throws.
        EBrowserTrace.println("@EBrowserContainerView@");

        // Both fields must be set before init(), which reads them to pick which panel to build.
        this._frame = frame;
        this.classEBrowserContainerFrame = classEBrowserFrame;
        // After init() browserFrame is never null: it is the reflected panel, the fallback
        // EBrowserContainerFrame, or a plain label panel.
        init();
    }

    /**
     * Initialise la frame associée à la vue.
     */
    private void init()
    {
        EBrowserTrace.println("@EBrowserContainerView@ # Construction de EBrowserContainerView");
        // Created first so listener registration works whichever branch below is taken.
        support = new PropertyChangeSupport(this);

        // A null service or a null browser leads to the label-only panel, not to an exception.
        EmbeddedBrowserServices services = EmbeddedBrowserServices.get();
        if(services != null)
        {
            browser = services.getWebBrowser();
        }
        else
        {
            EBrowserTrace.println("@EBrowserContainerView@ EmbeddedBrowserServices is null!");
        }

        EBrowserTrace.println("@EBrowserContainerView@ "+"C'est quoi qui est nul ?");
        EBrowserTrace.println("@EBrowserContainerView@ "+"  browser = "+browser);
        EBrowserTrace.println("@EBrowserContainerView@ "+"  classEBrowserContainerFrame = "+classEBrowserContainerFrame);

        // Both the browser and the frame class are needed to try the reflected build; if either is
        // missing, the label panel is used and the navigation methods below do nothing.
        if (browser!=null && classEBrowserContainerFrame!=null)
        {
            try
            {
                // tente la construction
                Class paramTypes[] = {(frameClass==null ? (frameClass=loadClass("java.awt.Frame")) : frameClass),
                                      (webBrowserClass==null ? (webBrowserClass=loadClass("com.lanvebex.catweb.vmnative.browser.WebBrowser")) : webBrowserClass)};
                // Only a public constructor taking (Frame, WebBrowser) in that exact order
                // matches; a missing one throws NoSuchMethodException, which the catch below
                // handles.
                Constructor constructor = classEBrowserContainerFrame.getConstructor(paramTypes);

                // Starts at 1 because slot 0 was filled by hand; the array length comes from
                // paramTypes, so both stay two.
                int paramsCount = 1;
                Object initargs[] = new Object[paramTypes.length];
                initargs[0] = _frame;
                initargs[paramsCount++] = browser;

                // Exceptions thrown inside the target constructor come back wrapped and land in
                // the same catch as a lookup failure.
                Object instance = constructor.newInstance(initargs);

                // convertit l'objet en panel !
                browserFrame = (Panel) instance;
                EBrowserTrace.println("@EBrowserContainerView@ browserFrame successfully constructed");
            }
            catch (Throwable t)
            {
                // Throwable is caught so that a class-loading error or a ClassCastException when
                // the instance is not a Panel also falls back to the default frame.
                EBrowserTrace.println("@EBrowserContainerView@ browserFrame construction failed");
                if(EBrowserTrace.getActive()) {
                    t.printStackTrace();
                }

                // c'est le Plan B ..
                EBrowserTrace.println("@EBrowserContainerView@ EBrowserContainerFrame will be used instead");
                // The fallback needs the browser, which the outer test guarantees is non-null
                // here.
                browserFrame = new EBrowserContainerFrame(_frame, browser, true, true);
            }
        }
        else
        {
            // pas de browser : simple label d'information
            browserFrame = new Panel();
            // Same layout as the browser panels, so the label fills the whole area.
            browserFrame.setLayout( new BorderLayout() );
            Label labelNone = new Label(EBrowserLanguage.getMessagesString("EBROWSER_NONE"));
            browserFrame.add(BorderLayout.CENTER, labelNone);
        }

        EBrowserTrace.println("@EBrowserContainerView@ # Construction de EBrowserView REUSSIE");
    }

    /**
     * Active la frame du browser.
     */
    public void activate()
    {
        // Every lifecycle call is logged together with the instance, which tells apart several
        // views in the trace.
        EBrowserTrace.println("@EBrowserContainerView@ activate "+this);

        // c'est reserve au Navigateur maison
        if(browserFrame instanceof EBrowserContainerFrame)
        {
            ((EBrowserContainerFrame)browserFrame).activate();
        }
    }

    /**
     * Desactive la frame du browser.
     */
    public void deactivate()
    {
        EBrowserTrace.println("@EBrowserContainerView@ deactivate "+this);

        // c'est reserve au Navigateur maison
        if(browserFrame instanceof EBrowserContainerFrame)
        {
            ((EBrowserContainerFrame)browserFrame).deactivate();
        }
    }

    /**
     * Nettoie la frame du browser.
     */
    public void cleanup()
    {
        EBrowserTrace.println("@EBrowserContainerView@ cleanup");

        // c'est reserve au Navigateur maison
        if(browserFrame instanceof EBrowserContainerFrame)
        {
            ((EBrowserContainerFrame)browserFrame).cleanup();
        }
    }

    /**
     * Envoie le browser vers l'URL.
     */
    public void navigate(String url)
    {
        // The navigation and query methods below only act when browserFrame is an
        // EBrowserContainerFrame; with the label panel, or with a reflected class that is not a
        // subclass, they do nothing or return a default value: the panel reads as ready, and a
        // navigation waiting for its result gets FALSE, as when it is cancelled.
        EBrowserTrace.println("@EBrowserContainerView@ navigate");
        if(browserFrame instanceof EBrowserContainerFrame)
            ((EBrowserContainerFrame)browserFrame).navigate(url);
    }

    public void navigateWithPostData(String url, String postData)
    {
        EBrowserTrace.println("@EBrowserContainerView@ navigateWithPostData");
        if(browserFrame instanceof EBrowserContainerFrame)
            ((EBrowserContainerFrame)browserFrame).navigateWithPostData(url,postData);
    }

    /**
     * Envoie le browser vers l'URL, le resultat etant depose dans result.
     */
    public void navigate(String url, EBrowserResultNavigate result)
    {
        EBrowserTrace.println("@EBrowserContainerView@ navigate2");
        if(browserFrame instanceof EBrowserContainerFrame)
            ((EBrowserContainerFrame)browserFrame).navigate(url, result);
        else if(result != null)
            result.put(Boolean.FALSE);
    }
    public void navigateWithPostData(String url, EBrowserResultNavigate result, String postData)
    {
        EBrowserTrace.println("@EBrowserContainerView@ navigateWithPostData2");
        if(browserFrame instanceof EBrowserContainerFrame)
            ((EBrowserContainerFrame)browserFrame).navigateWithPostData(url,result,postData);
        else if(result != null)
            result.put(Boolean.FALSE);
    }

    public void setNavigationBars(boolean _yesno)
    {
        EBrowserTrace.println("@EBrowserContainerView@ setNavigationBars");
        if(browserFrame instanceof EBrowserContainerFrame)
            ((EBrowserContainerFrame)browserFrame).setNavigationBars(_yesno);
    }
    
    public void setUsePortalUrl(boolean usePortalUrl)
    {
        EBrowserTrace.println("@EBrowserContainerView@ setUsePortalUrl");
        if(browserFrame instanceof EBrowserContainerFrame)
            ((EBrowserContainerFrame)browserFrame).setUsePortalUrl(usePortalUrl);
    }

    /**
     * Reads the field straight from the frame, with no synchronization, so the value seen is only
     * the last one written.
     */
    public boolean getComponentReady()
    {
        EBrowserTrace.println("@EBrowserContainerView@ getComponentReady");
        return !(browserFrame instanceof EBrowserContainerFrame) || (((EBrowserContainerFrame)browserFrame).componentReady);
    }

    /**
     * Retourne l'URL en cours d'affichage.
     */
    public String getCurrentURL()
    {
        EBrowserTrace.println("@EBrowserContainerView@ getCurrentURL");
        return (browserFrame instanceof EBrowserContainerFrame) ? ((EBrowserContainerFrame)browserFrame).getCurrentURL() : null;
    }

    /**
     * Retourne true si la chaine utilisée pour le navigate sous forme d'URL était déjà encodée.
     */
    public boolean isCurrentURLEncoded()
    {
        EBrowserTrace.println("@EBrowserContainerView@ isCurrentURLEncoded");
        return (browserFrame instanceof EBrowserContainerFrame) && ((EBrowserContainerFrame)browserFrame).isCurrentURLEncoded();
    }

    /**
     * Retourne le composant graphique de la vue.
     */
    public Component getGUI()
    {
        EBrowserTrace.println("@EBrowserContainerView@ getGUI");
        // Always non-null after construction, whichever panel was built.
        return (Component)browserFrame;
    }

    /**
     * Traitement a effectuer quand un changement v effectue.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        EBrowserTrace.println("@EBrowserContainerView@ propertyChange");

    }

    /**
     * ajout d'une property listener.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        EBrowserTrace.println("@EBrowserContainerView@ addPropertyChangeListener");
        // Listeners are kept here, but this class fires no events itself.
        support.addPropertyChangeListener(listener);
    }
    
    /**
     * suppression d'une property listener.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        EBrowserTrace.println("@EBrowserContainerView@ removePropertyChangeListener");
        support.removePropertyChangeListener(listener);
    }


    // -----------------------------------------------------------------------------------
    // classes chargees paresseusement pour la recherche du constructeur
    static Class frameClass;
    /**
     * Looked up once and shared by all instances; two threads starting together may both load the
     * class, which just gives the same result.
     */
    static Class webBrowserClass;
    static Class loadClass(String className) {
        try {
            // A missing class is rethrown as an Error; the Throwable catch in init() turns this
            // into the fallback frame.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new
                    NoClassDefFoundError(e.getMessage());
        }
    }


}
