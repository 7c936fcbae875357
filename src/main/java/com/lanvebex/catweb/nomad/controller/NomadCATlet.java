/*
 * Hosts the installer. On a Windows browser that can connect, start() builds one NomadView and one
 * NomadModel and registers the view and this object as listeners on the model. It then reads the
 * NomadDownload3.properties script from the code base and runs it in a ScriptEngine on its own
 * thread. Each stage the script names receives the model, view and this object through
 * prepareStade, and blocks on the shared LOCK until it is notified. Stages report the files they
 * write through addLoadedFile, while stop() detaches the listeners and cleanup() drops the model,
 * engine and views.
 */
package com.lanvebex.catweb.nomad.controller;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.nomad.event.LogEvent;
import com.lanvebex.catweb.nomad.event.LogListener;
import com.lanvebex.catweb.nomad.model.NomadModel;
import com.lanvebex.catweb.nomad.util.NomadLanguage;
import com.lanvebex.catweb.nomad.util.NomadMessage;
import com.lanvebex.catweb.nomad.view.NomadView;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.applet.Applet;
import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.Vector;

/**
 * This class is installed as an applet in web page for central download of CATweb
 */

public class NomadCATlet extends CATlet implements LogListener {
    private final static Trace trace = Trace.getInstance("PLAnomad");
    private String product;
    private MenuBarMenu menus;
    private final static String TITLE = "Installer";
    private NomadModel nomadModel;
    private Stade stade;
    private BrowserServices bs = BrowserServices.get();
    /**
     * Monitor shared by every stage, because Stade.setContext copies this reference; stages wait
     * on it and logPerformed notifies one waiter per log event.
     */
    Object LOCK = new Object();
    private String[] downloadStades;
    private NomadView nomadView;
    private int iDownloadStade;
    private ScriptEngine sEngine;
    /**
     * Absolute paths appended from the script thread by stages; Vector methods are synchronized,
     * so reads from other threads see a consistent list.
     */
    private Vector loadedFiles = new Vector();

    /**
     * Applet constructor
     */
    public NomadCATlet() {
    }

    protected void activate() {
    }

    protected void deactivate() {
    }

    void addLoadedFile(String fileName) {
	loadedFiles.addElement(fileName);
    }

    /**
     * Returns a snapshot array; files added later do not appear in it.
     */
    String[] getAllLoadedFiles() {
	String[] loadedFilesArray = new String[loadedFiles.size()];
	loadedFiles.copyInto(loadedFilesArray);
	return loadedFilesArray;
    }

    /**
     * Applet initialization
     */
    public void start() {
        trace.println("Product=" + product);
        // only OS type 2 is supported
        if (bs.canConnect() && (bs.getOSTypeID() == BrowserServices.OSTYPE_WINDOWS)) {
            views = new ViewInterface[1];
            views[0] = nomadView = new NomadView(this);
            models = new Model[1];
            setName(TITLE);
            // set the name for Control panel
            add(views[0].getGUI());
            validate();
            // set the view of this CATlet
            models[0] = nomadModel = new NomadModel(getClientID(), getServerHost(), nomadView.getStatusBar());
            // set the model of this CATlet
            models[0].addPropertyChangeListener(views[0]);
            // Registering here lets model log events reach logPerformed, which releases a stage
            // waiting on LOCK.
            nomadModel.addLogListener(this);
            try {
                // download the first stade by getting the first script file
                String codeBase = BrowserServices.codeBase;
                Context context;
                BrowserServices bs = BrowserServices.get();
                URL codeBaseUrl = new URL(codeBase);
                URL url = new URL(codeBaseUrl, "NomadDownload3.properties");
                System.out.println("using script : "+url);
                URLConnection uc = url.openConnection();
                bs.connect(uc);
                // Variables the script reads as $name; ScriptEngine wraps them as defaults, so set
                // lines in the script never change this table.
                Properties vars = new Properties();
                vars.put("product", getProduct());
                vars.put("codeBase", codeBase);
                vars.put("serverHost", getServerHost());
                // Windows 95 gets download/Windows_95; every other OS ID, including other Windows
                // versions, gets download/Windows_NT.
                vars.put("downloadUnix", (bs.getOSID() == BrowserServices.OS_WINDOWS_95)
					? "download/Windows_95" : "download/Windows_NT");
                vars.put("downloadJ13", "download/Windows_JDK13");
		Applet applet = CommonSupport.getApplet();
		// With no applet or no document base the script sees the literal NONE rather than an unset
		// variable, which would expand to an empty string.
		URL documentBase = applet == null ? null : applet.getDocumentBase();
		vars.put("documentBase",  documentBase == null ? "NONE" :
				documentBase.toString());
                sEngine = new ScriptEngine(uc.getInputStream(), vars);
                // Context links engine and CATlet; each stage's setContext reaches back through it
                // to prepareStade and LOCK.
                context = new Context(sEngine, this);
                sEngine.setContext(context);
                // The script runs off the calling thread because stages block on LOCK; an
                // IOException while opening or reading the script leaves no engine, so interrupt()
                // then does nothing.
                Thread thread = new Thread(sEngine);
                thread.start();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        } else {
            // Any other OS, or no connection, shows the NOT_SUPPORTED message and closes the
            // CATlet without creating a view or model.
            NomadMessage.setInfo(NomadLanguage.getMessagesString("NOT_SUPPORTED"));
            CommonSupport.closeCATlet(this);
        }
    }

    /**
     * Applet stop
     */
    public void stop() {
        // nomadModel is null before a successful start and after an earlier stop, so a repeated
        // stop call does nothing.
        if (nomadModel != null) {
            models[0].removePropertyChangeListener(views[0]);
            nomadModel.removeLogListener(this);
            nomadModel = null;
        }
    }

    /**
     * Applet cleanup
     */
    public void cleanup() {
        views = null;
        if (nomadModel != null) {
            nomadModel.cleanup();
            nomadModel = null;
        }
        if (sEngine != null) {
            sEngine.cleanup();
            sEngine = null;
        }
        models = null;
    }

    /**
     * Returns the <code>Dimension</code> to use for this applet.
     */
    public Dimension getPreferredSize(){
        return new Dimension(300,400);
    }

    /**
     * Called from Stade.setContext before the stage runs; everything a stage logs or changes goes
     * through the references injected here.
     */
    void prepareStade(Stade stade) {
        stade.setCATlet(this);
        stade.setModel(nomadModel);
        stade.setView(nomadView);
        stade.setLogListener(this);
    }

    public void logPerformed(LogEvent le) {
        // notify wakes at most one waiter, and a log event that arrives while no stage is waiting
        // is not remembered.
        synchronized(LOCK) {
            LOCK.notify();
        }
    }

    /**
     * Get the product type
     */
    public String getProduct() {
        return product;
    }

    /**
     * Set the product type
     */
    public void setProduct(String string) {
        trace.println("setProduct of " + string);
        product = string;
    }

    /**
     * Forwards a named interrupt to the engine, which runs the handler label registered by an intr
     * line; before start or after cleanup there is no engine and the call is ignored.
     */
    public void interrupt(String intrName) {
        if (sEngine != null)
            sEngine.interrupt(intrName);
    }
}
