/*
 * Opens a documents dialog for a 3D view and relays document opening to listeners as portal URL
 * events. initialize finds the ModellerCATlet and the Frame above the view and builds a hidden
 * Documents3DDialog. start links that dialog to the CATlet and shows it, windowClosing unlinks it,
 * and cleanup disposes it and drops the CATlet and the listener list. setView and setModel must
 * fill their slots before initialize, downloadFile or openDocument run, because those methods cast
 * the slots to CommonView and CommonModel.
 */
package com.lanvebex.catweb.catlet3D.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.catlet.controller.ModellerCATlet;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.documents.Document;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

/**
 * <Documents3DCommand> creates and manages the documents dialog.
 *
 * With this window the user starts the download of the wanted documents.
 * This class owns the <Documents3DDialog> and publishes a <PortalURLEvent>
 * when a document is opened.
 *
 *@see <Documents3DDialog>
 **/
public class Documents3DCommand extends DataCommand implements WindowListener
{
    /**
     * Stays null until initialize finds both a ModellerCATlet and a Frame and the view code is 1
     * or 3; start and cleanup check for null before using it.
     */
    private Documents3DDialog dt3D       = null; //<Documents3DDialog>
    /**
     * The ModellerCATlet found above the 3D view; the dialog is linked to it and listens to its
     * property changes, so CATletName changes reach the dialog's toolbar.
     */
    private ModellerCATlet catlet        = null; //<ModellerCATlet>
    /**
     * The PortalURLListener entries that firePortalURLEvent notifies; cleanup empties the list and
     * sets it to null.
     */
    private Vector portalListeners       = new Vector();

  /*--------------------------------------------------------------------------*/

    /**
    * <Documents3DCommand> public constructor
    * One view and one model.
    **/
    public Documents3DCommand() {
        // Each array has one slot, which setView and setModel fill at index 0.
        views   = new ViewInterface[1];
        models  = new Model[1];
        // Registers this command with Hookup as a publisher; cleanup removes it again.
        Hookup.addPublisher(this);
    }


  /*--------------------------------------------------------------------------*/

    /**
    * <Documents3DCommand> start and display the <Documents3DDialog> window.
    **/
    public void start(){

        // Does nothing if initialize could not build the dialog. The link and the listener are set
        // up again on each start because windowClosing unlinks the dialog when it closes.
        if(dt3D != null){
            if(catlet!=null){
                dt3D.linkToComponent(catlet);
                catlet.addPropertyChangeListener(dt3D);
            }
            // The dialog's setVisible(true) also refreshes its document tree and revalidates its
            // layout.
            dt3D.setVisible(true);
        }
    }

/*-------------------------------------------------------------------------*/

    /**
    * Builds the <Documents3DDialog> window, owned by the enclosing Frame of
    * the <ModellerCATlet> that contains the 3D view, and hides it.
    **/
    public void initialize()
    {
	// The dialog is built only once; later calls just hide the existing one.
	if(dt3D == null){

            //we have to find the ModellerCATlet above the 3D view
            Component component = ((CommonView)views[0]).getView3D();

            // Walks up the parent chain from the 3D view, because the CATlet may be several
            // containers above it.
            while(component != null){
                if(component instanceof ModellerCATlet) break;
                component = component.getParent();
            }
            // Without a CATlet nothing is built, and dt3D stays null.
            if(component == null){
                // no ModellerCATlet above the view
                return;
            }
	    else catlet = (ModellerCATlet)component;

            // then we have to find a Frame dialog
            while(component != null)
            {
	        // The search goes on from the CATlet itself, so if the CATlet is a Frame it becomes
	        // the owner.
	        if(component instanceof Frame) break;
                component = component.getParent();
            }
            if(component == null){
                //appli not Frame
                return;
            }

            CommonView view = (CommonView)views[0];
	    String windowTitle = ViewerLanguage.getWidgetsString("DocumentDialog_Command_Title");
            String smallIconFile = "Resources/I_Lite3D.gif";
	    CommonModel dModel = (CommonModel )models[0];
            DocumentManager manager = dModel.getDocumentManager();

	    // Only view codes 1 and 3 build a dialog; any other code leaves dt3D null.
	    if(view.getViewCode()==1){
                dt3D = new Documents3DDialog(this, manager,(Frame)component, windowTitle, getMasterCATletName(), "Resources/I_Lite3D16.gif");
                dt3D.addWindowListener(this);
            }
	    if(view.getViewCode()==3){
                dt3D = new Documents3DDialog(this, manager,(Frame)component, windowTitle, getMasterCATletName(), "Resources/I_Lite3D16.gif");
                dt3D.addWindowListener(this);
            }
       }
       // Hides the dialog so that it shows only after start is called.
       if(dt3D != null){
           dt3D.setVisible(false);
       }
    }


  /*--------------------------------------------------------------------------*/

    /**
    * Executes the command:
    * Download a file from a <Document>.
    * @see  <Document>
    **/
    public void downloadFile(String serverFileName, String clientFileName){

	// The model downloads in batches, so the single server name and client name are wrapped in
	// parallel one-element arrays.
	String[] names = new String[1];
        names[0] = serverFileName;
        String[] clientnames = new String[1];
        clientnames[0] = clientFileName;

	CommonModel dcModel = (CommonModel )models[0];
        dcModel.downloadFiles(names,clientnames);
    }


  /*--------------------------------------------------------------------------*/

    public void openDocument(Document document)
    {
            String instanceName = getMasterCATletName();

            // Adds an InstanceName argument holding the master CATlet name to the document's
            // portal URL before the URL is parsed.
            String url = URLStringServices.addArgumentToURL(document.getPortalURLString(), "InstanceName", instanceName);
	    PortalURL[] urls = new PortalURL[1];
            try
	    {
                    urls[0] = new PortalURL(url);
            }
	    catch(Exception e)
	    {
                    e.printStackTrace();
            }
	    // The event carries the one-element URL array, index 0 and the master CATlet, and it is
	    // delivered to each registered PortalURLListener.
	    PortalURLEvent evtPortalURL =
		new PortalURLEvent(this, urls, 0, getMasterCATlet());
	    firePortalURLEvent(evtPortalURL);
    }

  /*--------------------------------------------------------------------------*/

  public void stop(){}

  /*--------------------------------------------------------------------------*/

    /**
    * <Documents3DCommand> cleanup
    **/
  public void cleanup(){

      // Stops the dialog from hearing CATlet property changes before dt3D is cleared below.
      if(catlet != null) catlet.removePropertyChangeListener(dt3D);

      if(dt3D != null){
          dt3D.removeWindowListener(this);
          // Unlinks the dialog while catlet is still set, since catlet is nulled a few lines down;
          // the dialog's dispose also cleans up its toolbar.
          dt3D.unlinkToComponent(catlet);
          dt3D.dispose();
          dt3D = null;
      }

      // RemovePublisher
      Hookup.removePublisher(this);
      catlet = null;
      // Forgets every registered portal listener.
      portalListeners.removeAllElements();
      portalListeners = null;

  }

  /*--------------------------------------------------------------------------*/

    /**
    * <Documents3DCommand> setView
    **/
  public void setView(ViewInterface v){
      views[0] = v;
  }

  /*--------------------------------------------------------------------------*/

    /**
    * <Documents3DCommand> setModel
    **/
  public void setModel(Model model){
    models[0]=model;
  }

  /*--------------------------------------------------------------------------*/

  public void addPortalURLListener(PortalURLListener listener)
  {
    portalListeners.addElement(listener);
  }

  /*--------------------------------------------------------------------------*/

  public void removePortalURLListener(PortalURLListener listener)
  {
    portalListeners.removeElement(listener);
  }

  /*--------------------------------------------------------------------------*/

  public void firePortalURLEvent(PortalURLEvent event)
  {
    Vector v = null;
    synchronized(this)
    {
	// Copies the list under a lock so that listeners can add or remove themselves during dispatch
	// without changing the loop below.
	v = (Vector)portalListeners.clone();
    }
    for(int i = 0;i < v.size();i++)
    {
	PortalURLListener listener = (PortalURLListener)v.elementAt(i);
	listener.portalURLSelected(event);
    }
  }

  /*--------------------------------------------------------------------------*/

  public void runCommand()
  {
	  // A ONESHOT SELECTED event that has this command as both its source and its command.
	  CommandEvent event = new CommandEvent(this, this, CommandEvent.SELECTED, CommandEvent.ONESHOT);
    fireCommandEvent(event);
  }

  /*--------------------------------------------------------------------------*/


  public void windowOpened(WindowEvent e)      {}
  public void windowIconified(WindowEvent e)   {}
  public void windowClosed(WindowEvent e)      {}
  public void windowDeiconified(WindowEvent e) {}
  public void windowActivated(WindowEvent e)   {}
  public void windowDeactivated(WindowEvent e) {}
  public void windowClosing(WindowEvent e)
  {
      // Only the closing of this command's own dialog is handled; the dialog is unlinked from the
      // CATlet, and start links it again when it is next shown.
      if(e.getWindow() == dt3D){
          if((catlet!=null)&&(dt3D!=null))dt3D.unlinkToComponent(catlet);
      }
  }
}
