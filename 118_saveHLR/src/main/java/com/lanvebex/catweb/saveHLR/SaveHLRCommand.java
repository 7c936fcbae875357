/*
 * When started, finds the first CATIA V5 document in the model's document list, asks its model to
 * generate an HLR file from the current view's viewpoint and pixel size, and announces a
 * remotefile URL for that file to the registered PortalURL listeners. setModel and setView must be
 * called before start, because start reads cModel and views[0]. The success path and each error
 * branch hide the waiting cursor and call endCommand, which fires a command event. The axis
 * visibility flag, set through the bean property, goes into each generation request. isFirstTime
 * lasts across repeated starts of the same instance.
 */
package com.lanvebex.catweb.saveHLR;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5Document;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Model;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.ExternalDocument;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint3D;

import java.awt.Dimension;
import java.util.Vector;

/**
 * HLR command.
 */
public class SaveHLRCommand extends DataCommand
{
  /**
   * Trace class.
   */
  private static Trace trace = Trace.getInstance("Save HLR");

  /**
   * PortalURLListener listeners.
   */
  private Vector portalListeners;

  /**
   * CommonModel class.
   */
  private CommonModel cModel;

  /**
   * Is the HLR generation first time.
   */
  private boolean isFirstTime = true;

  /**
   * Visibility of the axis system
   */
  private boolean axisVisibility = false;

  /**
   * Constructor.
   */
  public SaveHLRCommand()
  {
    // models and views come from DataCommand as single-slot arrays; setModel and setView fill slot
    // 0, and start casts views[0] to CommonView.
    models = new Model [1];
    views = new ViewInterface [1];
    portalListeners = new Vector (0);
    // Registers this command as a Hookup publisher; cleanup removes it again, so the two calls
    // pair up.
    Hookup.addPublisher (this);
  }

  /**
   * Initialize the command.
   */
  public void initialize() {
  }

  /**
   * Start the command.
   */
  public void start()
  {
    CommonSupport.showWaitingCursor();
    Document [] documents = cModel.getListOfDocuments();
    if(documents == null){
      CommonSupport.hideWaitingCursor();
      endCommand();
      return;
    }
    CatiaV5Document doc = null;
    boolean external = false;
    boolean onServer = false;
    int i = 0;
    // The scan stops at the first CatiaV5Document, and ExternalDocuments seen before it set the
    // flags. Example: for [External type 3, CatiaV5], both flags become true and doc is set at
    // index 1.
    while ((i < documents.length) && (doc == null)) {
      if (documents[i] instanceof CatiaV5Document)
        doc = (CatiaV5Document)documents[i];
      else if (documents[i] instanceof ExternalDocument) {
        if (((ExternalDocument)documents[i]).getType() == 3)
          onServer = true;
        external = true;
      }
      i++;
    }
    // The external check comes before the doc check, so in the example above the Error_HCG message
    // is still sent even though a V5 document was found.
    if (external) {
      CommonSupport.hideWaitingCursor();
      if (onServer)
        CommonSupport.sendNonAckMessage(0, HLRLanguage.getMessagesString("Error_HCG"));
       else
        CommonSupport.sendNonAckMessage(0, HLRLanguage.getMessagesString("Error_Local"));
      endCommand();
      return;
    }
    // Reached only when the list held neither a CatiaV5Document nor an ExternalDocument, including
    // an empty list.
    if (doc == null) {
      CommonSupport.hideWaitingCursor();
      CommonSupport.sendNonAckMessage(0, HLRLanguage.getMessagesString("Error_V4_Server"));
      endCommand();
      return;
    }
    // The document's path name is the key for finding its node in the document manager; that node
    // supplies the CatiaV5Model that performs the generation.
    CatiaV5DocumentNode doc_node = (CatiaV5DocumentNode)cModel.getDocumentManager().findDocumentNode(doc.getPathName());
    CatiaV5Model cat_model = doc_node.getModel();
    String fileName = null;
    try {
      // If the connection check fails, the command ends before any generation request is made.
      if (!cat_model.checkConnection()) {
        CommonSupport.hideWaitingCursor();
        CommonSupport.sendNonAckMessage(0, HLRLanguage.getMessagesString("Error_Connecting"));
        endCommand();
        return;
      }
      // getViewpointORB returns null for viewpoints that are not 3D, and that null is passed to
      // generateHLR unchanged.
      Viewpoint vp = ((CommonView)views[0]).getViewpoint();
      Dimension size = ((CommonView)views[0]).getSize();
      fileName = cat_model.generateHLR(getViewpointORB(vp), size.width, size.height, axisVisibility);
      if (isFirstTime) {
        // On the first run the HLR is requested a second time.
        fileName = cat_model.generateHLR(getViewpointORB(vp), size.width, size.height, axisVisibility);
      }
      // Cleared after either branch, so later starts make a single request; it is cleared even
      // when the result is null.
      isFirstTime = false;
      if (fileName == null) {
        CommonSupport.hideWaitingCursor();
        CommonSupport.sendNonAckMessage(0, HLRLanguage.getMessagesString("Error_Generating"));
        endCommand();
        return;
      }
    } catch(Exception e) {
      e.printStackTrace();
      CommonSupport.hideWaitingCursor();
      CommonSupport.sendNonAckMessage(0, HLRLanguage.getMessagesString("Error_Generating"));
      endCommand();
      return;
    }
    try {
      PortalURL [] urls = new PortalURL [1];
      String server = CommonSupport.getServerHost();
      String urlString = "remotefile://" + server + "/" + fileName;
      urlString = URLStringServices.encodeAndAddArgumentToURL(urlString, "Command", "Local2D");
      urls[0] = new PortalURL(urlString);
      firePortalURLEvent (new PortalURLEvent (this, urls, 0));
    } catch(Exception e) {
      CommonSupport.sendNonAckMessage(1, HLRLanguage.getMessagesString("Error_Launching"));
      e.printStackTrace();
    }
    CommonSupport.hideWaitingCursor();
    endCommand();
  }

  /**
   * Associates a view with the command.
   *
   * @param view The view associated with the command.
   */
  public void setView(ViewInterface view) {
    views[0] = view;
  }

  /**
   * Associates a model with the command.
   *
   * @param model The model associated with the command.
   */
  public void setModel(Model model) {
    models[0] = model;
    cModel = (CommonModel)model;
  }

  /**
   * Stop the command.
   */
  public void stop() {
  }

  /**
   * Ends the command.
   */
  void endCommand() {
    trace.println("end command");
    // Every branch of start that finishes goes through here.
    fireCommandEvent(new CommandEvent(this, this, 1, 1));
  }

  /**
   * Cleanup the command.
   */
  public void cleanup() {
    Hookup.removePublisher (this);
    // With cModel dropped, a new setModel call is needed before start runs again.
    cModel = null;
  }

  /**
   * Fire command event.
   */
  public void runCommand() {
    fireCommandEvent(new CommandEvent(this, this, 0, 1));
  }

  public boolean isValid() {
    // The command counts as valid only while BrowserServices reports that a connection is
    // possible.
    return BrowserServices.get().canConnect();
  }

  /**
   * Register a listener for portal url events.
   * @param listener PortalURLListeners to add
   */
  public void addPortalURLListener(PortalURLListener listener) {
    portalListeners.addElement(listener);
  }

  /**
   * Unregister a listener for portal url events.
   * @param listener PortalURLListeners to remove
   */
  public void removePortalURLListener(PortalURLListener listener) {
    portalListeners.removeElement(listener);
  }

  /**
   * Send a PortalURLEvent to all the
   * registered <code>PortalURLListener</code>.
   */
  private void firePortalURLEvent(PortalURLEvent portalEvt) {
    Vector v;
    // Listeners are called on a copy taken under the instance lock, so adding or removing
    // listeners during dispatch does not change the running loop.
    synchronized (this) {
      v = (Vector)portalListeners.clone();
    }
    for (int i = 0; i < v.size(); i++)
      ((PortalURLListener) v.elementAt(i)).portalURLSelected(portalEvt);
  }

  /**
   * Converts a viewpoint to the a <i>ORB's IDL</i> vector.
   * @param vp Viewpoint to convert.
   * @return Converted vector.
   */
  private float [] getViewpointORB(Viewpoint vp) {
    if(!(vp instanceof Viewpoint3D)) return null;
    Viewpoint3D vp3d = (Viewpoint3D)vp;
    // Layout: 0-2 eye position, 3-5 sight direction, 6-8 up direction, 9-11 vertical direction, 12
    // rotation point distance, 13 near plane, 14 far plane, 15 clipped flag, 16 angle, 17 conic
    // flag. The boolean fields become 1.0f or 0.0f, and the double fields are narrowed to float.
    float [] vp_orb = new float [18];
    vp_orb[0] = (float)vp3d.getEyePosition().x;
    vp_orb[1] = (float)vp3d.getEyePosition().y;
    vp_orb[2] = (float)vp3d.getEyePosition().z;
    vp_orb[3] = (float)vp3d.getSightDirection().x;
    vp_orb[4] = (float)vp3d.getSightDirection().y;
    vp_orb[5] = (float)vp3d.getSightDirection().z;
    vp_orb[6] = (float)vp3d.getUpDirection().x;
    vp_orb[7] = (float)vp3d.getUpDirection().y;
    vp_orb[8] = (float)vp3d.getUpDirection().z;
    vp_orb[9] = (float)vp3d.getVerticalDirection().x;
    vp_orb[10] = (float)vp3d.getVerticalDirection().y;
    vp_orb[11] = (float)vp3d.getVerticalDirection().z;
    vp_orb[12] = (float)vp3d.getRotationPointDistance();
    vp_orb[13] = (float)vp3d.getNearPlaneDistance();
    vp_orb[14] = (float)vp3d.getFarPlaneDistance();
    vp_orb[15] = vp3d.isClipped() ? 1.0f:0.0f;
    vp_orb[16] = (float)vp3d.getAngleD();
    vp_orb[17] = vp3d.getConicFlag() ? 1.0f:0.0f;
    return vp_orb;
  }

  /**
   * Backs the HLRAxisVisibility bean property; start reads the value on each generation request.
   */
  public void setAxisVisibility (boolean visibility) {
      axisVisibility = visibility;
  }

  public boolean getAxisVisibility () {
      return axisVisibility;
  }
}
