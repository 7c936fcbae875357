package com.lanvebex.catweb.tools.resource;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.portalnative.proxy.ProxyConfiguration;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * The <code>ResourceServices</code> fournit les services accedant
 * aux ressources (properties,icones, ...) du portail, d'abord
 * via le class path puis via le codeBase.
 */

public class ResourceServices
{
  /**
   * Created lazily without synchronization, so concurrent first calls may create more than one
   * instance.
   */
  protected static ResourceServices instance = null;
  
  /** Constructeur
   */

  protected ResourceServices() {}

  /** Retourne l'instance unique de ResourceServices
   */
  public static ResourceServices getInstance()
  {
    if (instance == null)
      instance = new ResourceServices();
    return instance;
  }

/** Recupere la resource ip par un nom relatif par rapport a la racine portal
 *
 * @param ip le nom de la ressource cherchee
 *
 * @return l'objet URL decrivant la  resource; s'il n'y a pas de
 * resource correspondante, on retourne null.
 */

  public URL getResource(String ip)
  {
    URL resource  = null;
    URL codeBasep = null;

    // A leading slash makes the name absolute from the class path root, not relative to this
    // package.
    try
    			{ resource = this.getClass().getResource("/" + ip); }
    catch (Throwable err) {}

    if (resource == null)
       {
        try
        				{
               if (BrowserServices.codeBase != null && BrowserServices.codeBase.endsWith("/"))
                  { codeBasep = new URL(BrowserServices.codeBase + ip) ; }
               else
                  { codeBasep = new URL(BrowserServices.codeBase + "/" + ip) ; }
               // Only the URL is built; nothing checks that the resource exists there.
               resource = codeBasep ;
                  }
        catch (Throwable err) {}
               }
       return resource ;
    }



  /**
   * Fonction qui lit la ressource via this puis via le codeBase.
   *
   * Elle prend en paramètre un nom de fichier et
   * crée/retourne un InputStream qui pointe sur le fichier.
   *
   * @param resourceFileName - the name of the file to read.
   *
   * @return an input stream on the resource file.
   */

  public InputStream getResourceAsStream(String resourceFileName)
  {

    InputStream inputStream = null;
    URL codeBasePlus = null;


    try {
       // The class path is tried first, so a packaged copy takes precedence over the one on the
       // code base.
       inputStream = this.getClass().getResourceAsStream("/" + resourceFileName);
    }
    catch (Throwable err) {}

    if (inputStream == null)
       {
        try
        {
        if (BrowserServices.codeBase != null && BrowserServices.codeBase.endsWith("/"))
            { codeBasePlus = new URL(BrowserServices.codeBase + resourceFileName); }
        else
            { codeBasePlus = new URL(BrowserServices.codeBase + "/" + resourceFileName); }

        // Open the url through the proxy configuration
       inputStream = ProxyConfiguration.getInstance().openStream(codeBasePlus) ;
        }
       catch (Throwable err)
       {
        // Only a security denial leads to a second try through the browser connection; every other
        // error gives null.
        if (inputStream == null)
        if ( err.getClass().toString().equals("class java.security.AccessControlException"))
            {
             try { BrowserServices browser = BrowserServices.get();
                   // If codeBasePlus was never built, this throws NullPointerException, which is
                   // not an IOException and leaves this method.
                   URLConnection connection = codeBasePlus.openConnection();
                   browser.connect(connection);
                   inputStream = connection.getInputStream(); }

             catch (IOException ioexcep)
                  { System.out.println("ERROR: ResourceServices.getResourceAsStream : IOException : "+ ioexcep.getMessage()); }
            }
       }
      }



    return inputStream;

  }

  /**
   * Fonction qui lit la ressource via this puis via le codeBase.
   *
   * Prend en paramètre un nom de fichier et crée/retourne un InputStream
   * Buffered qui pointe sur le fichier.
   *
   * @param resourceFileName - the name of the file to read.
   *
   * @return a buffered input stream on the resource file.
   */

  public BufferedInputStream getResourceAsBufferedStream(String resourceFileName)
  {
    InputStream inputStream = getResourceAsStream(resourceFileName);

    // Null is passed through, so callers must test for a missing resource.
    if (inputStream != null) {return (new BufferedInputStream(inputStream));}
    else { return (null); }

  }


}
