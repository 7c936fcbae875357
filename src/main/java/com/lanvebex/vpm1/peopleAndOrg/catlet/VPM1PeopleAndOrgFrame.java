/*
 * Runs the desktop window for browsing and editing people-and-organization objects such as sites,
 * organizations, roles, persons, processes, profiles, data groups and privileges. start() builds
 * one model and one view, wires the model's property changes into the view, and registers this
 * frame as the view's listener. User actions then come back as listener callbacks, which call the
 * model to query, create, update, delete, grant, revoke or save. The results are pushed back into
 * the view as rows or messages. The model and view exist only after start(), so every callback,
 * cleanup() and stop() rely on start() having run first.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet;

import com.lanvebex.catweb.base.awt.ToolTipFrame;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1Entity;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFrameServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPNOServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.frame.event.VPM1FrameListener;
import com.lanvebex.vpm1.peopleAndOrg.catlet.model.VPM1PeopleAndOrgModel;
import com.lanvebex.vpm1.peopleAndOrg.catlet.view.VPM1PeopleAndOrgChoiceDialog;
import com.lanvebex.vpm1.peopleAndOrg.catlet.view.VPM1PeopleAndOrgClusterEditor;
import com.lanvebex.vpm1.peopleAndOrg.catlet.view.VPM1PeopleAndOrgDatagroupType;
import com.lanvebex.vpm1.peopleAndOrg.catlet.view.VPM1PeopleAndOrgObjectEditor;
import com.lanvebex.vpm1.peopleAndOrg.catlet.view.VPM1PeopleAndOrgPrivilegeType;
import com.lanvebex.vpm1.peopleAndOrg.catlet.view.VPM1PeopleAndOrgProcessType;
import com.lanvebex.vpm1.peopleAndOrg.catlet.view.VPM1PeopleAndOrgView;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgEvent;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgListener;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.treehandler.event.VPM1URLFrameListener;

import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Acts as the controller between the view and the model, and also handles its own window events so
 * that closing the window shuts everything down through stop().
 */
public class VPM1PeopleAndOrgFrame extends ToolTipFrame implements VPM1PeopleAndOrgListener, VPM1URLFrameListener, WindowListener {

  // VIEW & ctrl
  private ViewInterface views[] = null;
  /**
   * Each array holds exactly one element, created in start() and read as index 0 everywhere else;
   * both stay null until start() runs.
   */
  private Model models[] = null;
  private String PandOFrameTitle = VPM1PeopleAndOrgLanguage.getWidgetsString("VPM1PeopleAndOrgCATlet_Name");
  /**
   * Set by setListener() and cleared in stop(), so activate() and stop() only notify it while the
   * frame is registered.
   */
  private VPM1FrameListener _listener = null;

  // Traces
  private static Trace POTrace = Trace.getInstance("Frame-PeopleAndOrg");

  // For ENOVIA VPM
  private String _param_driver_id = null;

  // BUNDLES
  private String msg_Select = VPM1PeopleAndOrgLanguage.getMessagesString("msg_Select");
  /**
   * msg_Select and msg_InUse are MessageFormat patterns, each filled with the current object type
   * as the only argument; the other messages are shown as they are.
   */
  private String msg_InUse = VPM1PeopleAndOrgLanguage.getMessagesString("msg_InUse");
  private String msg_DeleteTitle = VPM1PeopleAndOrgLanguage.getMessagesString("msg_DeleteTitle");
  private String msg_InvalidServer = VPM1PeopleAndOrgLanguage.getMessagesString("msg_InvalidServer");
  private String msg_DeleteObject = VPM1PeopleAndOrgLanguage.getMessagesString("msg_Delete");
  private String msg_DeleteMultiObject = VPM1PeopleAndOrgLanguage.getMessagesString("msg_DeleteMS");
  private String msg_DeleteOK = VPM1PeopleAndOrgLanguage.getMessagesString("msg_DeleteOK");
  private String msg_DeleteError = VPM1PeopleAndOrgLanguage.getMessagesString("msg_DeleteError");
  private String msg_SaveOK = VPM1PeopleAndOrgLanguage.getMessagesString("msg_SaveOK");

  private String b_Yes = VPM1PeopleAndOrgLanguage.getWidgetsString("b_Yes");
  private String b_No = VPM1PeopleAndOrgLanguage.getWidgetsString("b_No");

  /**
   * Builds no widgets; the model, view and window layout are all created later in start().
   */
  public VPM1PeopleAndOrgFrame() {
    POTrace.println("VPM1PeopleAndOrgFrame::VPM1PeopleAndOrgFrame");
  }

  /*
   * Method VPM1FrameInterface ************** These methods are used between Catlet && Frame to inform
   * each other of anything related to Viewer Frames state
   */
  public void StartTreeFrame() {
  }

  /**
   * The tree, viewer, impact and exchange-data hooks do nothing in this frame; only the
   * people-and-organization pair below starts or stops it.
   */
  public void CloseTreeFrame() {
  }

  public void StartViewerFrame() {
  }

  public void CloseViewerFrame() {
  }

  public void StartImpactFrame() {
  }

  public void CloseImpactFrame() {
  }

  public void StartPAndOFrame() {
    start();
  }

  public void ClosePAndOFrame() {
    stop();
  }

  public void StartExDataFrame() {
  }

  public void CloseExDataFrame() {
  }

  /*
   * Method VPM1PeopleAndOrgFrame ****************************
   */
  public void setListener(VPM1FrameListener listener) {
    // Registers this frame with the listener right away; stop() removes it again, so each
    // setListener() should be matched by a stop().
    _listener = listener;
    listener.addFrame(this);
  }

  /**
   * The driver id must be set before this runs, because it is passed to the model's initialization
   * here and is not read again on the model side.
   */
  public void start() {
    POTrace.println("VPM1PeopleAndOrgFrame::start");
    // Sets the frame's size
    int _width = getToolkit().getScreenSize().width * 66 / 100;
    // The width is two thirds of the screen and the height follows a 16:9 ratio, e.g. a 1920-pixel
    // screen gives 1920*66/100 = 1267 wide and 1267*9/16 = 712 high.
    int _height = _width * 9 / 16;// Ratio 16/9
    setResizable(true);
    setSize(_width, _height);

    // Picks up the frame's size
    Rectangle r = getBounds();
    POTrace.println(" largeur composant = " + r.width);
    POTrace.println(" hauteur composant= " + r.height);

    // Sets the position of the frame
    Point location = vpmFrameServices.getCommandFrameLocation(r.width, r.height);
    // The position comes from the bounds just set, so the size has to be applied before the
    // location is asked for.
    setLocation(location);

    // Creates the model
    models = new Model[1];
    // The model is created and loaded before the view exists, and the view is then hooked to it as
    // a property change listener, so it receives the model's changes from that point on.
    models[0] = new VPM1PeopleAndOrgModel();
    ((VPM1PeopleAndOrgModel) models[0]).initializeModel(_param_driver_id);
    ((VPM1PeopleAndOrgModel) models[0]).getQueriableObjectList(vpmQueryServices.STATIC_VPM1);

    // Creates the view
    views = new ViewInterface[1];
    views[0] = new VPM1PeopleAndOrgView();
    ((VPM1PeopleAndOrgView) views[0]).addVPM1PeopleAndOrgListener(this);

    // Adds a property change listener to the data model
    models[0].addPropertyChangeListener(views[0]);

    // Creates the VPM1PeopleAndOrg frame
    Panel gui = (Panel) views[0].getGUI();
    // The panel is laid out, added and shown before the initial object type is selected, so the
    // view picks organizations as its first type while already visible.
    gui.validate();
    add(gui);
    setTitle(PandOFrameTitle);
    setVisible(true);
    ((VPM1PeopleAndOrgView) views[0]).setCurrentObject(vpmTypeServices.org_type);

    // Verification de la compatibilite avec le serveur
    if (!vpmSettingsServices.isPNOSupported()) {
      // On a server without people-and-organization support, the user is told and the frame is
      // closed through stop().
      CommonSupport.sendNonAckMessage(1, msg_InvalidServer);
      closeVPM1PeopleAndOrg();
    }

    // initializing frame icon
    setIconImage(ImageLoader.loadImagefromClassRoot("Resources/i_portal.gif"));

    // Adds window Listener
    addWindowListener(this);
  }

  /**
   * Unregisters from the frame listener, clears the model and drops the view listener, then
   * disposes the window; cleanup() needs the model and view that start() created.
   */
  public void stop() {
    POTrace.println("VPM1PeopleAndOrgFrame::stop");
    if (_listener != null) {
      _listener.removeFrame(this);
    }
    _listener = null;
    cleanup();
    // Removed before dispose() so the closed event that dispose() triggers is not delivered back
    // to this frame.
    removeWindowListener(this);
    dispose();
    setVisible(false);
  }

  /**
   * Clears the model's data and detaches this frame from the view, so later view events no longer
   * reach these callbacks.
   */
  public void cleanup() {
    POTrace.println("VPM1PeopleAndOrgFrame::cleanup");
    ((VPM1PeopleAndOrgModel) models[0]).clearModel();
    ((VPM1PeopleAndOrgView) views[0]).removeVPM1PeopleAndOrgListener(this);
  }

  /**
   * Tells the frame listener and CommonSupport that this frame is now the current one; it is
   * called on each window activation.
   */
  public void activate() {
    POTrace.println("VPM1PeopleAndOrgFrame::activate");
    if (_listener != null) {
      _listener.activateFrame(this);
    }
    CommonSupport.setCurrentFrame(this);
  }

  public void deactivate() {
    POTrace.println("VPM1PeopleAndOrgFrame::deactivate");
  }

  public void windowActivated(WindowEvent evt) {
    POTrace.println("VPM1PeopleAndOrgFrame::windowActivated");
    activate();
  }

  public void windowClosed(WindowEvent evt) {
    POTrace.println("VPM1PeopleAndOrgFrame::windowClosed");
  }

  /**
   * Closing the window goes through the same stop() path as ClosePAndOFrame() and
   * closeVPM1PeopleAndOrg().
   */
  public void windowClosing(WindowEvent evt) {
    POTrace.println("VPM1PeopleAndOrgFrame::windowClosing");
    stop();
  }

  public void windowDeactivated(WindowEvent evt) {
    POTrace.println("VPM1PeopleAndOrgFrame::windowDeactivated");
    deactivate();
  }

  public void windowDeiconified(WindowEvent evt) {
  }

  public void windowIconified(WindowEvent evt) {
  }

  public void windowOpened(WindowEvent evt) {
    POTrace.println("VPM1PeopleAndOrgFrame::windowOpened");
  }

  public ViewInterface getView() {
    POTrace.println("VPM1PeopleAndOrgFrame::getView");
    // Throws NullPointerException if called before start(), because the view array is still null
    // then.
    return views[0];
  }

  /*
   * VPM1Panel Listener
   */
  public void newPnOObjectVPM1PeopleAndOrg() {
    // Opens a creation dialog that fits the type currently selected in the view, and registers
    // this frame as its listener so that createNewObject() receives the result.
    POTrace.println("VPM1PeopleAndOrgFrame::newPnOObjectVPM1PeopleAndOrg");
    String type = ((VPM1PeopleAndOrgView) getView()).getCurrentObject();
    POTrace.println(type);

    boolean clusterMode = vpmPNOServices.getClusterMode();

    // These branches compare references, so a specialized dialog opens only when the view returns
    // that same constant instance; any other type falls through to the generic editor.
    if (type == vpmTypeServices.process_type) {

      // Process

      VPM1PeopleAndOrgProcessType poProcess = new VPM1PeopleAndOrgProcessType(this); // TODO : we could pass the current object name
      poProcess.addVPM1PeopleAndOrgListener(this);
    } else if (type == vpmTypeServices.privilege_type) {

      // Privilege

      VPM1PeopleAndOrgPrivilegeType poPrivilege = new VPM1PeopleAndOrgPrivilegeType(this); // TODO : we could pass the current object name
      poPrivilege.addVPM1PeopleAndOrgListener(this);

    } else if (type == vpmTypeServices.datagroup_type && clusterMode) {

      // Datagroup in cluster mode

      VPM1PeopleAndOrgDatagroupType poDatagroup = new VPM1PeopleAndOrgDatagroupType(this); // TODO : we could pass the current object name
      poDatagroup.addVPM1PeopleAndOrgListener(this);
    } else {

      // Other creations use the generic object editor

      VPM1PeopleAndOrgObjectEditor poPanel = new VPM1PeopleAndOrgObjectEditor(this, type, null);
      poPanel.addVPM1PeopleAndOrgListener(this);
    }
  }

  public void createNewObject(Hashtable attr) {
    POTrace.println("VPM1PeopleAndOrgFrame::createNewObject");
    // The attribute table must carry the object type under "POtype"; the model creates the object
    // in the "Static_VPM1" context.
    String type = (String) attr.get("POtype");

    VPM1QueryResult result = ((VPM1PeopleAndOrgModel) models[0]).createNewObject(attr, type, "Static_VPM1");
    // Error 0 with a returned part adds a row and marks the view modified. A non-zero error shows
    // the server message. A null result is ignored without any message.
    if (result != null && result.getError() == 0) {
      if (result.getPart() != null) {
        VPM1PeopleAndOrgView view = (VPM1PeopleAndOrgView) getView();
        view.setModified();
        view.addResult(result, type);
      } else {
        POTrace.println("no part on the result");
      }
    } else if (result != null) {
      ((VPM1PeopleAndOrgView) views[0]).displayMessage(result.getLongMessage());
      POTrace.println(result.getLongMessage());
    }
  }

  /**
   * Follows the same flow as createNewObject(), but also expects the edited table row under "row"
   * as a decimal string.
   */
  public void updateObject(Hashtable attr) {
    POTrace.println("VPM1PeopleAndOrgFrame::updateObject");
    String type = (String) attr.get("POtype");

    VPM1QueryResult result = ((VPM1PeopleAndOrgModel) models[0]).updateObject(attr, type, "Static_VPM1");

    if (result != null && result.getError() == 0) {
      if (result.getPart() != null) {

        VPM1PeopleAndOrgView view = (VPM1PeopleAndOrgView) getView();

        // Updating a site, organization, role or person refreshes the row without setting the
        // view's modified flag; every other type sets it.
        if (type.equals(vpmTypeServices.site_type)
            || type.equals(vpmTypeServices.org_type) || type.equals(vpmTypeServices.role_type)
            || type.equals(vpmTypeServices.person_type)) {
          // these types don't mark the view as modified
        } else {
          view.setModified();
        }

        String line = (String) attr.get("row");
        // new Integer() parses the "row" string and throws NumberFormatException if it is not a
        // number.
        view.updateResult(result, type, new Integer(line));
      } else {
        POTrace.println("no part on the result");
      }
    } else if (result != null) {
      ((VPM1PeopleAndOrgView) views[0]).displayMessage(result.getLongMessage());
      POTrace.println(result.getLongMessage());
    }
  }

  public void closeVPM1PeopleAndOrg() {
    POTrace.println("VPM1PeopleAndOrgFrame::closeVPM1PeopleAndOrg");
    stop();
  }

  public void editVPM1PeopleAndOrg() {
    POTrace.println("VPM1PeopleAndOrgFrame::editVPM1PeopleAndOrg");

    // Only the first selected row is edited; its UUID and line index come from the view's
    // selection for the current type.
    String object = ((VPM1PeopleAndOrgView) getView()).getCurrentObject();

    String subTypeValue = null;
    String uuid = getSelectedUUIDs(object)[0];
    int line = getSelectedLines(object)[0];

    if (uuid != null) {

      // Processes read their subtype from the "application" attribute and data groups from
      // "group_type", and a subtype is kept only when exactly one value comes back.
      if (object.equals(vpmTypeServices.process_type)) {
        // methode pour trouver le subtype

        Vector values = vpmPNOServices.getValues(uuid, object, new String[] { "application" }, new String[] { "0" });

        if (values != null && values.size() == 1) {
          subTypeValue = (String) values.elementAt(0);
        }
      } else if (object.equals(vpmTypeServices.datagroup_type)) {
        // methode pour trouver le subtype

        Vector values = vpmPNOServices.getValues(uuid, object, new String[] { "group_type" }, new String[] { "0" });

        if (values != null && values.size() == 1) {
          subTypeValue = (String) values.elementAt(0);
        }
      }

      // A data group whose subtype is ApplicationCluster opens the cluster editor. Other data
      // groups, privileges and profiles open no editor. Every other type opens the generic editor,
      // loaded with the selected object.
      if (object.equals(vpmTypeServices.datagroup_type) && vpmTypeServices.ApplicationCluster.equals(subTypeValue)) {

        // Pour un cluster d'application, on utilise l'editeur de cluster

        VPM1PeopleAndOrgClusterEditor poPanel = new VPM1PeopleAndOrgClusterEditor(this, object, subTypeValue);
        poPanel.setObject(uuid, line);
        poPanel.addVPM1PeopleAndOrgListener(this);
      } else if (!object.equals(vpmTypeServices.datagroup_type) && !object.equals(vpmTypeServices.privilege_type)
          && !object.equals(vpmTypeServices.profile_type)) {

        VPM1PeopleAndOrgObjectEditor poPanel = new VPM1PeopleAndOrgObjectEditor(this, object, subTypeValue);
        poPanel.setObject(uuid, line);
        poPanel.addVPM1PeopleAndOrgListener(this);
      }
    } else {
      // With no selected UUID, the user is asked to select an object of the current type.
      Object[] args = { object };
      String selectMess = new String(MessageFormat.format(msg_Select, args));
      ((VPM1PeopleAndOrgView) views[0]).displayMessage(selectMess);

    }
  }

  public void deleteVPM1PeopleAndOrg(VPM1PeopleAndOrgEvent event) {
    POTrace.println("VPM1PeopleAndOrgFrame::deleteVPM1PeopleAndOrg");
    String object = ((VPM1PeopleAndOrgView) views[0]).getCurrentObject();

    String DeleteObjectMsg;

    // The plural confirmation text is used when more than one row of the current type is selected.
    if (getNbSelection(object) > 1)
      DeleteObjectMsg = msg_DeleteMultiObject;
    else
      DeleteObjectMsg = msg_DeleteObject;

    // Delete Confirmation
    VPM1PeopleAndOrgChoiceDialog rm = new VPM1PeopleAndOrgChoiceDialog(this, msg_DeleteTitle,// window title
        DeleteObjectMsg, b_Yes, b_No);
    // The dialog is modal, so execution waits here until the user answers; its choice field is
    // read right after.
    rm.setVisible(true); // modal

    if (!(rm.choice)) {
      // user want to keep the objects, nothing to do!
      return;
    }

    // Deletes the objects carried by the event. The record count in the result is used as the
    // number of rows actually deleted.
    VPM1QueryResult result = ((VPM1PeopleAndOrgModel) models[0]).executeDelete(event.getObjects(), object);
    if (result != null) {
      int nbrecords = result.getNbRecordsInDb();
      VPM1PeopleAndOrgView view = (VPM1PeopleAndOrgView) getView();
      POTrace.println(" nb deleted objects: " + nbrecords);
      // Error 0 removes the deleted rows and reports success. An error with some records deleted
      // still removes those rows but reports a partial failure. An error with nothing deleted
      // shows the server message. A null result does nothing.
      if (result.getError() == 0) {
        view.removeDeleted(nbrecords);
        ((VPM1PeopleAndOrgView) views[0]).displayMessage(msg_DeleteOK);
      } else if (nbrecords != 0) {
        // certains enregistrements ont pu etre supprimes, les autres
        // pas...
        view.removeDeleted(nbrecords);
        ((VPM1PeopleAndOrgView) views[0]).displayMessage(msg_DeleteError);
      } else {
        ((VPM1PeopleAndOrgView) views[0]).displayMessage(result.getLongMessage());
      }
    }
  }

  public void grantVPM1PeopleAndOrg(VPM1PeopleAndOrgEvent event) {
    POTrace.println("VPM1PeopleAndOrgFrame::grantVPM1PeopleAndOrg");
    // Grant and revoke act only while privileges are the current type; for any other type they do
    // nothing.
    if (((VPM1PeopleAndOrgView) views[0]).getCurrentObject().equals(vpmTypeServices.privilege_type)) {
      VPM1QueryResult result = ((VPM1PeopleAndOrgModel) models[0]).executeGrant(event.getObjects(), true);
      // On success the view flips the grant value of the affected rows to true and shows the
      // server message; on failure it only shows the message.
      if (result.getError() == 0) {
        ((VPM1PeopleAndOrgView) views[0]).switchGrantValue(true);
        ((VPM1PeopleAndOrgView) views[0]).displayMessage(result.getLongMessage());
      } else {
        POTrace.println("   " + result.getLongMessage());
        POTrace.println("   " + result.getShortMessage());
        ((VPM1PeopleAndOrgView) views[0]).displayMessage(result.getLongMessage());
      }
    }
  }

  public void revokeVPM1PeopleAndOrg(VPM1PeopleAndOrgEvent event) {
    POTrace.println("VPM1PeopleAndOrgFrame::revokeVPM1PeopleAndOrg");
    if (((VPM1PeopleAndOrgView) views[0]).getCurrentObject().equals(vpmTypeServices.privilege_type)) {
      VPM1QueryResult result = ((VPM1PeopleAndOrgModel) models[0]).executeGrant(event.getObjects(), false);
      // Same as grantVPM1PeopleAndOrg() with false, except that a failure is reported through
      // displayError() with the whole result.
      if (result.getError() == 0) {
        ((VPM1PeopleAndOrgView) views[0]).switchGrantValue(false);
        ((VPM1PeopleAndOrgView) views[0]).displayMessage(result.getLongMessage());
      } else {
        ((VPM1PeopleAndOrgView) views[0]).displayError(result);
      }
    }
  }

  public void saveVPM1PeopleAndOrg() {
    POTrace.println("VPM1PeopleAndOrgFrame::saveVPM1PeopleAndOrg");
    // Saves with the current driver id; a return of 1 means success, and any other value shows
    // nothing here.
    if (((VPM1PeopleAndOrgModel) models[0]).save(getDriverID()) == 1) {
      ((VPM1PeopleAndOrgView) views[0]).displayMessage(msg_SaveOK);
    }
  }

  public void whoamiVPM1PeopleAndOrg() {
    POTrace.println("VPM1PeopleAndOrgFrame::whoamiVPM1PeopleAndOrg");
    ((VPM1PeopleAndOrgView) views[0]).displayMessage(((VPM1PeopleAndOrgModel) models[0]).getWhoAmIMessage());
  }

  public void submitQueryVPM1PeopleAndOrg(VPM1PeopleAndOrgEvent event) {
    POTrace.println("VPM1PeopleAndOrgFrame::submitQueryVPM1PeopleAndOrg");

    String object = event.getObject();
    // Both type groups are handled the same way: a null result shows a fixed text, an error code
    // above 1 shows the error, and codes 0 or 1 load the rows into the view.
    if (object.equals(vpmTypeServices.site_type) || object.equals(vpmTypeServices.org_type)
        || object.equals(vpmTypeServices.role_type) || object.equals(vpmTypeServices.person_type)) {

      VPM1QueryResult result = ((VPM1PeopleAndOrgModel) models[0]).executeQuery(object, event.getEnvironment(), event.getQueryStream());
      if (result == null) {
        ((VPM1PeopleAndOrgView) views[0]).displayMessage("Null result");
      } else if (result.getError() > 1) {
        ((VPM1PeopleAndOrgView) views[0]).displayError(result);
      } else {
        ((VPM1PeopleAndOrgView) views[0]).setResult(result, object);
      }
    } else if (object.equals(vpmTypeServices.process_type) || object.equals(vpmTypeServices.profile_type)
        || object.equals(vpmTypeServices.datagroup_type) || object.equals(vpmTypeServices.privilege_type)) {
      VPM1QueryResult result = ((VPM1PeopleAndOrgModel) models[0]).executeQuery(object, event.getEnvironment(), event.getQueryStream());
      if (result == null) {
        ((VPM1PeopleAndOrgView) views[0]).displayMessage("Null result");
      } else if (result.getError() > 1) {
        ((VPM1PeopleAndOrgView) views[0]).displayError(result);
      } else {
        ((VPM1PeopleAndOrgView) views[0]).setResult(result, object);
      }

    } else {
      Object[] args = { object };
      // An object type outside both groups is not queried; the user gets the formatted msg_InUse
      // text instead.
      String inuseErrMess = new String(MessageFormat.format(msg_InUse, args));
      ((VPM1PeopleAndOrgView) views[0]).displayMessage(inuseErrMess);
    }
  }

  /**
   * Rebuilds the view's column list for a newly chosen type from the model's query attributes,
   * keeping aliases and names in two parallel arrays.
   */
  public void changeObject(String object) {
    POTrace.println("VPM1PeopleAndOrgFrame::changeObject(" + object + ")");

    ((VPM1PeopleAndOrgModel) models[0]).getQueriableObjectList(vpmQueryServices.STATIC_VPM1);
    VPM1PeopleAndOrgAttribute ested[] = ((VPM1PeopleAndOrgModel) models[0]).getObjectQueryAttributes(object,
        vpmQueryServices.STATIC_VPM1);
    if (ested == null) {
      ((VPM1PeopleAndOrgView) views[0]).setAttributeList(null, null);
    } else {
      int adj = 0;
      int nb_ested = ested.length;
      // Privileges drop the Owner column and persons gain a Role Name column, so the array size is
      // the attribute count minus or plus one.
      int nb_attr = nb_ested;

      // pour les privilèges on va changer la requete en cours de
      // route
      if (object.compareTo("PRIVILEGE") == 0)
        nb_attr--;
      else if (object.compareTo("PERSON") == 0)
        nb_attr++;


      String attribut[] = new String[nb_attr];
      String attribut_name[] = new String[nb_attr];

      // at most 50 attributes are taken
      for (int i = 0; i < nb_ested && i < 50; i++) {
        // On mets en haut l'alias, ensuite le nom
        String alias = ested[i].getAlias();
        String name = ested[i].getName();

        // Pour les privilèges on fait les conversions ici
        if (object.compareTo("PRIVILEGE") == 0) {
          if (name.compareTo("Grant") == 0) {
            alias = "Person Id";
            name = "id";
          } else if (name.compareTo("Granted To") == 0) {
            alias = "Role Name";
            name = "rolename";
          } else if (name.compareTo("Owner") == 0) {
            // adj shifts later entries one slot left. For example, privilege attributes [Grant,
            // Owner, Granted To] give slot 0 = id/"Person Id" and slot 1 = rolename/"Role Name",
            // with Owner skipped.
            adj = adj - 1;

            // On continue tout de suite la boucle, on ne garde
            // pas l'attribut Owner
            continue;
          }
        } else if (object.compareTo("PERSON") == 0) {
          // Pour les assignments de personnes on va ajouter
          // dans la requête le lien vers le role
          if (i == 1) {
            // For persons, slot 1 becomes Role Name and later attributes move one slot right. For
            // example, three attributes fill slots 0, 2 and 3, and slot 1 holds Role Name.
            attribut[i] = "Role Name";
            attribut_name[i] = "role_name";
            POTrace.println("       => Name=[rolename]    Alias=[Role Name]");
            adj = adj + 1;
          }
        }

        POTrace.println("       => [" + (i + adj) + "] Name=[" + name + "]    Alias=[" + alias + "]");
        // attribut holds the display aliases and attribut_name the query names; the view receives
        // the names first.
        attribut[i + adj] = alias;
        attribut_name[i + adj] = name;
      }

      ((VPM1PeopleAndOrgView) views[0]).setAttributeList(attribut_name, attribut);

    }
  }

  public String getDriverID() {
    POTrace.println("VPM1PeopleAndOrgFrame::getDriverID");
    return _param_driver_id;
  }

  /**
   * Takes effect in the model only if called before start(); save() reads the value again each
   * time it runs.
   */
  public void setDriverID(String driver_id) {
    POTrace.println("VPM1PeopleAndOrgFrame::setDriverID");
    _param_driver_id = driver_id;
  }

  /**
   * Marks the model, not the view, as modified.
   */
  public void setModified() {
    POTrace.println("VPM1PeopleAndOrgFrame::setModified");
    ((VPM1PeopleAndOrgModel) models[0]).setModified(true);
  }

  /**
   * The methods from here on pass straight through: selection questions go to the view, and
   * attribute or process lookups go to the model, so dialogs can reach both through this frame.
   */
  public String[] getSelectionIds(String object) {
    POTrace.println("VPM1PeopleAndOrgFrame::getSelectionIds");
    return ((VPM1PeopleAndOrgView) views[0]).getSelectionIds(object);
  }

  public int[] getSelectedLines(String object) {
    POTrace.println("VPM1PeopleAndOrgFrame::getSelectedLines");
    return ((VPM1PeopleAndOrgView) views[0]).getSelectedLines(object);
  }

  public int getNbSelection(String object) {
    POTrace.println("VPM1PeopleAndOrgFrame::getNbSelection");
    return ((VPM1PeopleAndOrgView) views[0]).getNbSelection(object);
  }

  public String[] getSelectedUUIDs(String object) {
    POTrace.println("VPM1PeopleAndOrgFrame::getSelectedUUIDs");
    return ((VPM1PeopleAndOrgView) views[0]).getSelectedUUIDs(object);
  }

  public String getId(String object, Vector attrs) {
    POTrace.println("VPM1PeopleAndOrgFrame::getId");
    return ((VPM1PeopleAndOrgView) views[0]).getId(object, attrs);
  }

  public VPM1QueryAttribute[] getQueryAttributes(VPM1Entity entity) {
    POTrace.println("VPM1PeopleAndOrgFrame::getQueryAttributes");
    return ((VPM1PeopleAndOrgModel) models[0]).getQueryAttributes(entity);
  }

  public VPM1PeopleAndOrgAttribute[] getCreationAttributes(String type, String id, VPM1Entity entity) {
    POTrace.println("VPM1PeopleAndOrgFrame::getCreationAttributes");
    return ((VPM1PeopleAndOrgModel) models[0]).getCreationAttributes(type, id, entity);
  }

  public VPM1PeopleAndOrgAttribute[] getEditionAttributes(String type, String id) {
    POTrace.println("VPM1PeopleAndOrgFrame::getEditionAttributes");
    return ((VPM1PeopleAndOrgModel) models[0]).getEditionAttributes(type, id);
  }

  public VPM1QueryResult getProcesses(String type, Vector subtypes) {
    POTrace.println("VPM1PeopleAndOrgFrame::getProcesses");
    return ((VPM1PeopleAndOrgModel) models[0]).getProcesses(type, subtypes);
  }

} // com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgFrame
