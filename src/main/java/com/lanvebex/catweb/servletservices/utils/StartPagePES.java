package com.lanvebex.catweb.servletservices.utils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataCaching;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Shows progress by rewriting a properties file that the applet reads, either on each change call
 * or from a background thread in auto mode.
 */
public class StartPagePES extends StartPage implements java.lang.Runnable
{

  private static Trace trace = Trace.getInstance("Casta.Browser");

  private Thread runner;
  private static int MANUAL = 0, AUTO = 1;
  private int numMs = 500;
  private int tilPercentage;
  private static int indice = 0;

  // services
  private BrowserServices bs;
  
  private File propertiesFile = null;
  
  // attribut PES
  protected String destination = null;
  protected String appletName = "com.lanvebex.catweb.progressApplet.ProgressApplet.class";
  protected String htmlPageName = "progress.html";
  protected String appletProperties = "progress.properties";
  protected String jarApplet = "PLAprogressApplet.jar";
  protected int percentage = 0;
  protected String message = "";


  protected StartPagePES()
  {
    bs = BrowserServices.get();

    // construction de la destination, creation du repertoire
    destination = getFilesDestination();

    // The static counter gives each instance its own file names, e.g. the third instance writes
    // progress-3.properties and progress-3.html. It is not synchronized.
    indice ++;
    
    // modification du nom du fichier properties
    propertiesIndice();

    // On failure propertiesFile stays null, and every later properties write then fails silently.
    try
    {
      // recuperation du fichier properties
      this.propertiesFile = bs.getFile(this.destination + this.appletProperties);

    } catch (Throwable t)
    {
      if (trace.getActive())
      {
        t.printStackTrace();
      }
    }

    // The jar is copied into the destination on each construction so the applet codebase can find
    // it.
    this.downloadJar(this.jarApplet);
  }


  /**
   * Code HTML de l'applet de la StartPage
   */
  public String getAppletCode() 
  {

    StringBuffer data = new StringBuffer("");
    data.append("<APPLET CODE='" + appletName + "' CODEBASE='" + destination + "' WIDTH=" + _width + " HEIGHT=" + _height + ">\n");
    data.append("<PARAM NAME='archive' VALUE='" + jarApplet + "'>");
    data.append("<PARAM NAME='pathProperties' VALUE='" + destination + appletProperties + "'>");
    // With no next document set, the null reference shows up as the text "null" in both the
    // parameter and the redirect.
    data.append("<PARAM NAME='nextDocument' VALUE='" + nextDocument + "'>");
    data.append("<SCRIPT language='javascript'>\n");
    data.append("window.location='" + nextDocument + "';\n");
    data.append("</SCRIPT>\n");
    data.append("If you were using a Java-enabled browser, you would see a funky dancing text");
    data.append("</APPLET>\n");
    
    return data.toString();
  }


  /**
   * Methode de creation de la page HTML physiquement sur le disque
   */
  public void downloadHTMLPage()
  {
    try
    {
      File fileTmp = bs.getFile(destination + this.htmlPageName);
      
      // creation du document HTML
      FileOutputStream file = bs.newFileOutputStream(fileTmp);

      //insertion
      file.write(getHTMLPage().getBytes());
      // Not in a finally block, so a failed write leaves the stream open.
      file.close();
    } catch (Throwable t)
    {
      trace.println("Creation du file HTML ECHEC");

      if (trace.getActive())
      {
        t.printStackTrace();
      }
    }
  }


  /**
   * Methode retournant la destination pour les fichiers (properties et html) de la start page
   * @return le repertoire où se trouve les fichiers de la start page
   */
  public String getDestination()
  {
    return destination;
  }


  public String getWebPageName()
  {
    return this.htmlPageName;
  }


  /**
   * Methode envoyant la liste des messages à afficher au properties,
   * separes par '#'
   */
  public void change(String[] tabMsg)
  {

    // Messages are joined with '#', e.g. {"a","b"} gives "a#b". An empty array makes
    // substring(0,-1) throw.
    String msgTotal = "";

    for (int i = 0; i < tabMsg.length; i++)
    {
      msgTotal = msgTotal + tabMsg[i] + "#";
    }

    // passage du message dans le properties
    change(-2, msgTotal.substring(0, msgTotal.length() - 1));
  }


  /**
   * Methode donnant le message de status
   */
  public void change(String msg)
  {
    // Percentage -1 sends a message with no progress value.
    change(-1, msg);
  }


  /**
   * Methode donnant le message de status et le pourcentage
   */
  public void change(int percentage, String msg)
  {
    // A manual update stops any auto thread first, so the value set here is not overwritten.
    this.setMode(MANUAL);
    this.percentage = percentage;
    this.message = msg;

    changeAppletProperties();
  }
  
  
  /**
   * Methode donnant le message de status, le pourcentage et le document suivant
   */
  public synchronized void change(int percentage, String msg, String nextDocument)
  {
    this.nextDocument = nextDocument;
    this.change(percentage, msg);
  }


  /**
   * Methode variant le percentage de 10 à chaque milliSec milliseconde jusqu'à tilPercentage
   */
  public void setAutoMode(int percentage, int milliSec)
  {

    // The target is stored before the thread starts, because run reads it right away.
    this.tilPercentage = percentage;
    this.numMs = milliSec;
    setMode(AUTO);
  }


  /**
   * Nommage des fichiers properties et html selon l'indice de l'instance
   */
  private void propertiesIndice()
  {
    // The html name has to match, since downloadHTMLPage and getWebPageName use this field.
    this.appletProperties = "progress-" + indice + ".properties";
    htmlPageName = "progress-" + indice + ".html";
  }



  /**
   * Methode copiant une ressource jar dans le repertoire de destination
   */
  protected void downloadJar(String nomJar)
  {
    try
    {
      InputStream is = ResourceServices.getInstance().getResourceAsBufferedStream(nomJar);
      File file = bs.getFile(destination + nomJar);
      FileOutputStream fos = bs.newFileOutputStream(file);

      // The copy runs until read returns -1 at the end of the stream. Bytes are copied one at a
      // time.
      int b;
      while ((b = is.read()) != -1)
      {
        fos.write(b);
      }

      fos.close();
      is.close();
    } catch (Throwable t)
    {
      if (trace.getActive())
      {
        t.printStackTrace();
      }
    }
  }


  protected String getPropertiesFileName()
  {
    return appletProperties;

  }


  protected String getAppletName()
  {
    return appletName;

  }


  private void changeAppletProperties()
  {
    try
    {
      // ecriture du fichier properties
      FileOutputStream file = bs.newFileOutputStream(propertiesFile);
      StringBuffer data = new StringBuffer("");

      data.append("MESSAGE=" + message + "\n");
      data.append("PERCENTAGE=" + String.valueOf(percentage) + "\n");
      file.write(data.toString().getBytes());
      file.close();
    } catch (Throwable t)
    {
      if (trace.getActive())
      {
        t.printStackTrace();
      }
    }
  }


  private String getFilesDestination()
  {
    String urlPath = new String("");

    dataCaching tmpDataCaching = (dataCaching)DataGlobalDirectoryServer.get("DataCaching");
    // Makes sure the html cache entry exists before its path is returned.
    tmpDataCaching.createCacheEntry("html","");

    return (urlPath + tmpDataCaching.getRootCacheDirectory() + System.getProperty("file.separator") + "html" + System.getProperty("file.separator"));
  }


  private void setMode(int mode)
  {
    if (mode == MANUAL)
    {
      if (runner != null)
      {
        runner.stop();
        runner = null;
      }

    }
    else
    {
      // A Thread can be started only once, so any previous auto thread is stopped and a new one
      // is created.
      if (runner != null) runner.stop();
      runner = new Thread(this);

      runner.start();
    }
  }


  public void run()
  {
    while (percentage < tilPercentage)
    {
      // Steps of 10 can overshoot, e.g. 35 toward 50 gives 45 and then 55.
      percentage+= 10;
      changeAppletProperties();

      try
      {
        Thread.sleep(numMs);
      } catch (InterruptedException e)
      {}
    }
  }
}
