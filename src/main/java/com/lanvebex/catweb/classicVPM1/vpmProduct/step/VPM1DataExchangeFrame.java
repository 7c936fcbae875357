/*
 * Lets an administrator configure data exchange through one view and one model, and relays the
 * view's callbacks to the model and back. start() sizes and places the frame and starts the driver
 * for the driver id set beforehand. For administrators only, it then builds the view, loads
 * environments and protocols into it, and enables the tabs that the current APx and environment
 * allow. Most callbacks read models[0] and views[0], so they rely on start() having reached the
 * view creation. The window listener and the VPM1FrameListener registration route activation and
 * closing back into activate() and stop().
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step;

import com.lanvebex.catweb.base.awt.ToolTipFrame;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFrameServices;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.VPM1DataExchangeModelITF;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.VPM1DataExchangeViewITF;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.VPM1DataExchangeViewListener;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.model.VPM1DataExchangeModel;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.view.VPM1DataExchangeSettings;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.view.VPM1DataExchangeView;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.frame.event.VPM1FrameListener;
import com.lanvebex.vpm1.gui.VPMLandFSettings;
import com.lanvebex.vpm1.gui.VPMMessageManager;
import com.lanvebex.vpm1.treehandler.event.VPM1URLFrameListener;

import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Frame hosting the data exchange view and model, one of each. The view calls back through
 * VPM1DataExchangeViewListener, and tabs are addressed by index: 0 protocols, 1 environments, 2
 * export mapping, 3 import mapping.
 */
public class VPM1DataExchangeFrame
    extends ToolTipFrame
    implements VPM1DataExchangeViewListener, VPM1URLFrameListener, WindowListener
{
    /**
     * Static, so every instance of this frame writes its progress lines to the same trace.
     */
    private static  Trace   trace = Trace.getInstance("Frame-DataExchange");

// param 
    private String  _param_driver_id      = null;
//****************
    private String  t_save         = VPM1StepLanguage.getWidgetsString("t_save");
    /**
     * Each localized string in this block is read from VPM1StepLanguage once, when the frame is
     * constructed. A language change after construction does not reach an existing frame.
     */
    private String  t_delete       = VPM1StepLanguage.getWidgetsString("t_delete");
    private String  t_Connect      = VPM1StepLanguage.getWidgetsString("t_Connect");
    /**
     * b_Confirm and b_Cancel label the two buttons of every confirmation, and b_Ok labels
     * single-button messages. b_Warning serves as the title of the empty-protocol notice in
     * start() and deleteProtocol.
     */
    private String  b_Ok              = VPM1StepLanguage.getWidgetsString("b_Ok");
    private String  b_Confirm         = VPM1StepLanguage.getWidgetsString("b_Confirm");
    private String  b_Warning         = VPM1StepLanguage.getWidgetsString("b_Warning");
    private String  b_Cancel          = VPM1StepLanguage.getWidgetsString("b_Cancel");
    /**
     * The m_ strings open the confirmation text of each save or delete, and the selected rows are
     * appended after them before the dialog is built.
     */
    private String  m_delete_protocol = VPM1StepLanguage.getWidgetsString("m_delete_protocol");
    private String  m_delete_export   = VPM1StepLanguage.getWidgetsString("m_delete_export");
    private String  m_delete_import   = VPM1StepLanguage.getWidgetsString("m_delete_import");
    private String  m_save_protocol   = VPM1StepLanguage.getWidgetsString("m_save_protocol");
    private String  m_save_export     = VPM1StepLanguage.getWidgetsString("m_save_export");
    private String  m_save_import     = VPM1StepLanguage.getWidgetsString("m_save_import");
    /**
     * The i_ strings are titles for the outcome of a save, a delete or an environment removal. The
     * _error variants are used once for each error string the model returns.
     */
    private String  i_save            = VPM1StepLanguage.getWidgetsString("i_save");
    private String  i_save_error      = VPM1StepLanguage.getWidgetsString("i_save_error");
    private String  i_delete          = VPM1StepLanguage.getWidgetsString("i_delete");
    private String  i_delete_error    = VPM1StepLanguage.getWidgetsString("i_delete_error");
    private String  i_remove          = VPM1StepLanguage.getWidgetsString("i_remove");
    private String  i_remove_error    = VPM1StepLanguage.getWidgetsString("i_remove_error");
    /**
     * The msg_ strings are message bodies. msg_empty is shown whenever the model's protocol list
     * comes back null.
     */
    private String  msg_empty         = VPM1StepLanguage.getMessagesString("step_EMPTY_SETTINGS");
    private String  msg_save_ok       = VPM1StepLanguage.getMessagesString("step_SETTINGS_SAVE_OK");
    private String  msg_delete_ok     = VPM1StepLanguage.getMessagesString("step_SETTINGS_DELETE_OK");
    private String  msg_env_error     = VPM1StepLanguage.getMessagesString("step_ERROR_ENV");
    private String  msg_env_save      = VPM1StepLanguage.getMessagesString("step_SAVE_ENV");
    private String  msg_env_remove    = VPM1StepLanguage.getMessagesString("step_REMOVE_ENV");
// View and Model declaration
    private  ViewInterface [] views       = null;
    /**
     * models and views are one-element arrays after start(). models is rebuilt on every start, but
     * views is only created on the administrator path. Any callback that casts views[0] therefore
     * presumes that path ran.
     */
    private  Model        [] models       = null;
 //***********************
    private  String DEFrameTitle   = VPM1StepLanguage.getWidgetsString("VPM1DataExchangeCATlet_Name");
    /**
     * Set by setListener and cleared in stop() after unregistering, so a second stop() does not
     * call removeFrame again.
     */
    private  VPM1FrameListener _listener = null;
//************************
    public VPM1DataExchangeFrame()
    {
        // No UI is built here. The window is sized, filled and shown only in start().
        super();
        trace.println("VPM1DataExchangeFrame::Ctor'");
    }
/**
 * Implementation de VPM1URLFrameListener
 */
    public void  StartTreeFrame(){}
    public void  CloseTreeFrame(){}
//
    public void  StartViewerFrame(){}
    public void  CloseViewerFrame(){}
//   
    public void  StartImpactFrame(){}
    public void  CloseImpactFrame(){}
//
    public void  StartPAndOFrame(){}
    public void  ClosePAndOFrame(){}
//
    public void  StartExDataFrame(){ start(); }
    public void  CloseExDataFrame(){ stop();  }
//
    public void  setListener(VPM1FrameListener l)
    {
        // The argument must be non-null, because addFrame is called on it straight away.
        _listener = l;
        _listener.addFrame(this);   // ce frame s'enregistre aupres du listener
    }
//**************
    public void start()
    {
       trace.println("VPM1DataExchangeFrame::start");
       // The window takes 66% of the screen width, with the height derived as 9/16 of that width.
       // For example, a 1920 pixel screen gives w = 1267 and h = 1267*9/16 = 712.
       int     w  = getToolkit().getScreenSize().width  * 66/100;
       int     h  = w * 9 / 16;  // reduction pour etre plus large que haut
       setResizable(true);
       setSize(w,h);
       Rectangle    rect= getBounds();
       trace.println(" largeur composant = " + rect.width);
       trace.println(" hauteur composant= " + rect.height);
       // The location is computed from the size actually applied, so setSize must run before
       // getBounds.
       setLocation(vpmFrameServices.getCommandFrameLocation(rect.width, rect.height));

       // The model is rebuilt on every start, so a restarted frame does not reuse the state of a
       // previous run.
       models = new Model[1];
       // The same _param_driver_id value is passed to startDriver here and to initializeModel
       // further down.
       models[0] = new VPM1DataExchangeModel();
       // A driver start failure is only traced and does not abort. The waiting message must still
       // be hidden, or it would stay on screen with nothing left to close it.
       try
       {
         ((VPM1DataExchangeModelITF) models[0]).startDriver(_param_driver_id);
       } catch (Throwable e)
       {
         // Catching Throwable means errors as well as exceptions from startDriver are absorbed,
         // and start() carries on to the admin check.
         trace.println("Error while starting the driver :" + _param_driver_id);
         // il faut fermer la boite de dialogue d'attente
         CommonSupport.hideWaitingMessage();
       }
       // Non-administrators get the connection message and the method returns. The views are not
       // created and the frame is never made visible in that case.
       if ( vpmDataServices.isAdmin()==false)
       {
         String msg_adm         = ((VPM1DataExchangeModelITF) models[0]).getConnectionMessage();
         // The message goes to the main frame rather than this one, because this frame is not
         // shown at this point.
         VPMMessageManager d    = new VPMMessageManager(CommonSupport.getMainFrame(),t_Connect,msg_adm,VPMMessageManager.ERROR,false,b_Ok,null);
         // Returning here leaves views null and adds no window listener, so this frame never gets
         // windowClosing and stop() is not reached from this path.
         return;
       }
//*****************************       
       views  = new ViewInterface[1]; 
       // The look and feel is reset just before the view is built, so the components created next
       // take the reset settings.
       VPMLandFSettings.resetLookAndFeel();
       // The view receives this frame, which implements VPM1DataExchangeViewListener. Its save,
       // delete, mapping and environment requests come back to the methods below.
       views[0]  = new VPM1DataExchangeView(this);
       // getGUI() is cast to JPanel, so the view must return a JPanel or this line throws
       // ClassCastException.
       JPanel  vp = (JPanel)views[0].getGUI();
       vp.validate();

       add(vp);
       setTitle(DEFrameTitle); // Default title
       // The frame becomes visible before the model is initialised, so later dialogs have a shown
       // owner.
       setVisible(true);
       setIconImage( ImageLoader.loadImagefromClassRoot("Resources/i_portal.gif"));
       // The window listener is added only once the frame is fully built. It is removed again in
       // stop().
       addWindowListener(this);
// Initialisation du modele
      ((VPM1DataExchangeModelITF) models[0]).initializeModel(_param_driver_id);
      ((VPM1DataExchangeModelITF) models[0]).setEnvironments();
      // Both lists are requested with false, and either may be null. A single null is only traced;
      // only both being null stops the frame below.
      String []envs = ((VPM1DataExchangeModelITF) models[0]).getCandidateEnvs(false);
      String []decenvs = ((VPM1DataExchangeModelITF) models[0]).getDeclaredEnvs(false);
      if (envs == null)
      {
         trace.println("candidat NULL");
      } else
      {
        trace.println(" @@@ candidat OK @@@");
        for (int i=0; i<envs.length; ++i)
          trace.println("     candidat["+i+"] = <"+envs[i]+">");
      }
      if (decenvs == null)
      {
        trace.println("declared NULL");
      } else
      {
        trace.println(" @@@ declared OK @@@");
        for (int i=0; i<decenvs.length; ++i)
          trace.println("     declared["+i+"] = <"+decenvs[i]+">");
      }
      // With neither candidate nor declared environments there is nothing to show, so the frame is
      // closed straight after the error message.
      if (envs == null && decenvs == null)
      {
        // stop() also unregisters from the frame listener and removes the window listener that was
        // added just above.
        VPMMessageManager d=new VPMMessageManager(this,t_Connect,msg_env_error,VPMMessageManager.ERROR,false,b_Ok,null);
        stop();
        return;
      }
      // currentEnv is reused at the end of start() to decide whether the import tab stays enabled.
      // currentAPx reaches the view only when a protocol list exists.
      String currentEnv = ((VPM1DataExchangeModelITF) models[0]).getCurrentEnv();
      String currentAPx = ((VPM1DataExchangeModelITF) models[0]).getCurrentAPx();
      trace.println("Current Env = <"+currentEnv+">");
      trace.println("Current APx = <"+currentAPx+">");
      ((VPM1DataExchangeViewITF) views[0]).setCurrentEnv(currentEnv);
      ((VPM1DataExchangeViewITF) views[0]).setEnvironments(decenvs,envs);
      // Declared environment data fills tab 1 and is editable (readonly false).
      Vector resvect = ((VPM1DataExchangeModelITF) models[0]).getEnvData(false);
      // Set result for tab1
      ((VPM1DataExchangeViewITF) views[0]).setResult(resvect,1,false);
      //
      String[] news      = ((VPM1DataExchangeModelITF) models[0]).getAPxList(true);
      // Without any protocol the export and import tabs stay disabled. The return also skips
      // setting the current APx and filling tab 0.
      if (news == null)
      {
         VPMMessageManager   d=new VPMMessageManager(this,b_Warning,msg_empty,VPMMessageManager.INFO,false,b_Ok,null);
         ((VPM1DataExchangeViewITF) views[0]).setProtocolList(null);
         ((VPM1DataExchangeViewITF) views[0]).setEnableTabView(2,false);
         ((VPM1DataExchangeViewITF) views[0]).setEnableTabView(3,false);
         return;
      }
      ((VPM1DataExchangeViewITF) views[0]).setProtocolList(news);
      ((VPM1DataExchangeViewITF) views[0]).setCurrentAPx(currentAPx);
//*********************************     
      resvect = ((VPM1DataExchangeModelITF) models[0]).getAPxData(false);
      ((VPM1DataExchangeViewITF) views[0]).setResult(resvect,0,true);
      // The import tab needs a current environment. The export tab stays enabled here because a
      // protocol list exists.
      if (currentEnv == null)
         ((VPM1DataExchangeViewITF) views[0]).setEnableTabView(3,false);
   }
//***************
    public void stop()
    {
       trace.println("VPM1DataExchangeFrame::stop");
       // The frame is unregistered before dispose, so the listener no longer routes events to a
       // disposed frame.
       if (_listener != null) _listener.removeFrame(this);   // ce composant n'est plus en course d'event
       // Clearing the field makes the null check above skip removeFrame on any later stop().
       _listener = null;
       // The window listener is removed first, so closing events raised by dispose cannot re-enter
       // stop().
       removeWindowListener(this);                             // Ne plus recevoir de Window Event
       dispose();
       setVisible(false);
    }
    /**
     * Reached through windowActivated. It makes this frame the listener's active frame when a
     * listener is set, and the CommonSupport current frame in all cases.
     */
    public void activate()
    {
        trace.println("VPM1DataExchangeFrame::activate");
        if (_listener != null ) _listener.activateFrame(this);
        CommonSupport.setCurrentFrame(this);
    }
    /**
     * Only traces, so deactivation changes no state.
     */
    public void deactivate()
    {
        trace.println("VPM1DataExchangeFrame::deactivate");
    }
//********************** Implementations de WindowListener ************************
    public void  windowActivated(WindowEvent e)
    {
        trace.println("VPM1DataExchangeFrame::windowActivated");
        activate();
    }
    /**
     * Only traces. Closing work is done in windowClosing, whose stop() removes this listener
     * before dispose runs.
     */
    public void  windowClosed (WindowEvent e)
    {
        trace.println("VPM1DataExchangeFrame::windowClosed");
    }
    /**
     * A user closing the window ends the frame exactly as exitDataExchange and CloseExDataFrame
     * do, since all three go through stop().
     */
    public void  windowClosing (WindowEvent e)
    {
        trace.println("VPM1DataExchangeFrame::windowClosing");
        stop();
    }
    public void  windowDeactivated (WindowEvent e)
    {
        trace.println("VPM1DataExchangeFrame::windowDeactivated");
        deactivate();
    }
    public void  windowDeiconified (WindowEvent e) {}
    public void  windowIconified (WindowEvent e)   {}
    public void  windowOpened (WindowEvent e)
    {
        trace.println("VPM1DataExchangeFrame::windowOpened");
    }
//****************************************
  public String getDriverID()
  {
    trace.println("VPM1DataExchangeFrame::getDriverID");
    return(_param_driver_id);
  }
  /**
   * The id only takes effect if set before start(). Later changes are stored but not passed to the
   * model that is already running.
   */
  public void setDriverID(String id)
  {
    trace.println("VPM1DataExchangeFrame::setDriverID");
    _param_driver_id = id;
  }
//**************
  public void whoAmI()
  {
    // Fetches the identity text from the model and has the view display it. Both arrays must
    // already have been filled by start().
    trace.println("VPM1DataExchangeFrame::whoAmI");
    String message = ((VPM1DataExchangeModelITF) models[0]).getWhoAmIMessage();
    ((VPM1DataExchangeViewITF) views[0]).displayMessage(message);
  }
//*************
  public void exitDataExchange()
  {
    trace.println("VPM1DataExchangeFrame::exitDataExchange");
    stop();
  }
//************
  public void setAPxMapping(String apx , String env, int index, boolean server, boolean readonly)
  {
    // Only tabs 2 and 3 load data. Index 2 takes export data for apx and ignores env; index 3
    // takes import data for apx in env. Any other index leaves data null, which is still passed to
    // setResult for that tab. Example: setAPxMapping("A", null, 2, true, true) loads A's export
    // rows into tab 2 as readonly.
    trace.println("VPM1DataExchangeFrame::setAPxMapping");
    Vector data = null;
    if (index==2)
      data = ((VPM1DataExchangeModelITF) models[0]).getExportData(apx,server);
    else if (index==3)
      data = ((VPM1DataExchangeModelITF) models[0]).getImportData(apx,env,server);
    ((VPM1DataExchangeViewITF) views[0]).setResult(data,index,readonly);
  }
//*****************
  public void save(Vector message, int index)
  {
    // Dispatches by tab index. Indexes 0, 2 and 3 are handled; any other value, including 1 for
    // environments, does nothing here, because environments go through saveEnvironment.
    trace.println("VPM1DataExchangeFrame::save");
    if (index==0)
      saveProtocol(message);
    else if (index == 2)
      saveExportMapping(message);
    else if (index == 3)
      saveImportMapping(message);
  }
//*****************
  public void delete(Vector message, int index)
  {
    // Same index dispatch as save(). Environment rows on tab 1 are removed through
    // removeEnvironment instead.
    trace.println("VPM1DataExchangeFrame::delete");
    if (index==0)
      deleteProtocol(message);
    else if (index == 2)
      deleteExportMapping(message);
    else if (index == 3)
      deleteImportMapping(message);
  }
//**************************
  public void saveEnvironment(String env)
  {
    trace.println("VPM1DataExchangeFrame::saveEnvironment");
    // A result of 0 means success. Any other value shows only the first string from
    // getErrorEnvironment, whereas the protocol and mapping paths show every error string.
    int error = ((VPM1DataExchangeModelITF) models[0]).saveEnvironment(env);
    if (error!=0)
    {
      String msg = ((VPM1DataExchangeModelITF) models[0]).getErrorEnvironment()[0];

      VPMMessageManager   d=new VPMMessageManager(this,i_save_error,msg,VPMMessageManager.ERROR,false,b_Ok,null);
    } else
    {
      // On success, the environment lists are reloaded from the model and pushed to the view, and
      // then the declared data refills tab 1.
      VPMMessageManager   d=new VPMMessageManager(this,i_save,msg_env_save,VPMMessageManager.INFO,false,b_Ok,null);
      ((VPM1DataExchangeModelITF) models[0]).setEnvironments();
// Mise a jour des environnements candidats
      String []envs = ((VPM1DataExchangeModelITF) models[0]).getCandidateEnvs(false);
      // decenvs.length is read below, so after a successful save the model has to return a
      // non-null declared list.
      String []decenvs = ((VPM1DataExchangeModelITF) models[0]).getDeclaredEnvs(false);
      ((VPM1DataExchangeViewITF) views[0]).setEnvironments(decenvs,envs);
// Mise a jour des env declares
      Vector resvect = ((VPM1DataExchangeModelITF) models[0]).getEnvData(false);
      ((VPM1DataExchangeViewITF) views[0]).setResult(resvect,1,false);
      // With exactly one declared environment, that environment is pushed to the view as the
      // current one.
      if (decenvs.length==1)
      {
        String currentEnv = ((VPM1DataExchangeModelITF) models[0]).getCurrentEnv();
        ((VPM1DataExchangeViewITF) views[0]).setCurrentEnv(currentEnv);
      }
// Activer l'onglet 3 si un APx courant existe
      String currentAPx = ((VPM1DataExchangeModelITF) models[0]).getCurrentAPx();
      // A new environment only enables the import tab when a current APx also exists.
      if (currentAPx!=null)
      {
         ((VPM1DataExchangeViewITF) views[0]).setEnableTabView(3,true);
      }
    }
// Griser les boutons
    ((VPM1DataExchangeViewITF) views[0]).disableDelete();
    ((VPM1DataExchangeViewITF) views[0]).disableSave(false);
    return;
  }
//**************************
  public void removeEnvironment(Vector message)
  {
    trace.println("VPM1DataExchangeFrame::removeEnvironment");
    // A non-zero result raises one error dialog per string from getErrorEnvironment. The lists and
    // tab 1 are reloaded afterwards on either branch, so a partly failed removal is still shown as
    // the model now holds it.
    int error = ((VPM1DataExchangeModelITF) models[0]).removeEnvironment(message);
    if (error!=0)
    {
      String []errors = ((VPM1DataExchangeModelITF) models[0]).getErrorEnvironment();
      for (int i=0; i<errors.length; ++i)
      {
        String msg = errors[i];
        VPMMessageManager   d=new VPMMessageManager(this,i_remove_error,msg,VPMMessageManager.ERROR,false,b_Ok,null);
      }
    }
    else
    {
      VPMMessageManager   d=new VPMMessageManager(this,i_remove,msg_env_remove,VPMMessageManager.INFO,false,b_Ok,null);
    }
      ((VPM1DataExchangeModelITF) models[0]).setEnvironments();
// Mise a jour des environnements candidats
      String []envs = ((VPM1DataExchangeModelITF) models[0]).getCandidateEnvs(false);
      String []decenvs = ((VPM1DataExchangeModelITF) models[0]).getDeclaredEnvs(false);
      // Read after setEnvironments, so the value already reflects the removal.
      String currentEnv = ((VPM1DataExchangeModelITF) models[0]).getCurrentEnv();
      // If the environment selected on the import tab is no longer declared, the view switches to
      // the model's current environment. This requires decenvs to be non-null whenever both
      // environments are set.
      if (currentEnv!=null)
      {
        // Example: the import tab shows env B and the declared list after removal is {A}. Nothing
        // matches, changem stays true, and the view switches to the model's current environment.
        String onglet3Env = ((VPM1DataExchangeViewITF) views[0]).getCurrentEnv(3);
        if (onglet3Env != null)
        {
          boolean changem = true;
          for (int i=0; i<decenvs.length;++i)
            if (decenvs[i].compareTo(onglet3Env)==0)
            {
              changem  = false;
              break;
            }
          trace.println(" $ boolean change: " + changem);
          if (changem)
            ((VPM1DataExchangeViewITF) views[0]).setCurrentEnv(currentEnv);
        }
      }
      ((VPM1DataExchangeViewITF) views[0]).setEnvironments(decenvs,envs);
// Mise a jour des env declares
      Vector resvect = ((VPM1DataExchangeModelITF) models[0]).getEnvData(false);
      ((VPM1DataExchangeViewITF) views[0]).setResult(resvect,1,false);
      // Without a current environment the import tab is disabled. It is not re-enabled here.
      if (currentEnv==null)
         ((VPM1DataExchangeViewITF) views[0]).setEnableTabView(3,false);
// Griser les boutons
    ((VPM1DataExchangeViewITF) views[0]).disableSave(false);
    ((VPM1DataExchangeViewITF) views[0]).disableDelete();
    return;
  }
//****************************
  public void resetIcons()
  {
    // Puts the save and delete buttons into the same state that both environment handlers leave
    // them in.
    trace.println("VPM1DataExchangeFrame::resetIcons");
    ((VPM1DataExchangeViewITF) views[0]).disableSave(false);
    ((VPM1DataExchangeViewITF) views[0]).disableDelete();
  }
//**************
  public void settings()
  {
    trace.println("VPM1DataExchangeFrame::settings");
    // Constructing VPM1DataExchangeSettings is the whole action. The instance is not kept by this
    // frame.
    VPM1DataExchangeSettings settings = new  VPM1DataExchangeSettings();
  }
//*************
  private void saveProtocol(Vector v)
  {
    // Index 0 is the protocols tab. The confirmation shows m_save_protocol followed by the row
    // vector's toString(), and the save runs only when getReply() returns true.
    trace.println("VPM1DataExchangeFrame::saveProtocol");
    int index = 0;
    boolean disable_save = false;
    String message = m_save_protocol;
    message +="\n" + v.toString()+"\n";
    VPMMessageManager   d=new VPMMessageManager(this,t_save,message,VPMMessageManager.WARNING,true,b_Confirm,b_Cancel);
    if (d.getReply())
    {
      // A non-zero result sets disable_save to true and shows each getErrorAPx string in its own
      // dialog. Zero refreshes the protocol list and tab 0 from the model.
      int error = ((VPM1DataExchangeModelITF) models[0]).saveAPxData(v);
      if (error!=0)
      {
         disable_save = true;
         String []errors = ((VPM1DataExchangeModelITF) models[0]).getErrorAPx();
         for (int i=0; i<errors.length; ++i)
         {
           String msg = errors[i];
           d=new VPMMessageManager(this,i_save_error,msg,VPMMessageManager.ERROR,false,b_Ok,null);
         }
      }
      else
      {
        d=new VPMMessageManager(this,i_save,msg_save_ok,VPMMessageManager.INFO,false,b_Ok,null);
        // news.length is read just below, so after a successful save the model has to return a
        // non-null list.
        String [] news      = ((VPM1DataExchangeModelITF) models[0]).getAPxList(true);
// Update views
        ((VPM1DataExchangeViewITF) views[0]).setProtocolList(news);
        // The refreshed tab 0 is set readonly, as at start.
        Vector resvect = ((VPM1DataExchangeModelITF) models[0]).getAPxData(false);
        ((VPM1DataExchangeViewITF) views[0]).setResult(resvect,index,true);
        // When only one protocol exists after the save, it becomes the current APx in the view.
        if (news.length==1)
        {
          ((VPM1DataExchangeViewITF) views[0]).setCurrentAPx(news[0]);
        }
        // Tab enabling is recomputed from the model because a first protocol may now make tabs 2
        // and 3 usable.
        setTabViews();
      }
      ((VPM1DataExchangeViewITF) views[0]).disableSave(disable_save);
    } 
  }
//*********************************
  private void saveExportMapping(Vector v)
  {
    trace.println("VPM1DataExchangeFrame::saveExportMapping");
    // Index 2 is the export tab. After a successful save, the first element of v is cast to String
    // as the APx name, so v must start with a String.
    int index = 2;
    boolean disable_save = false;
    String message = m_save_export;
    message +="\n" + v.toString()+"\n";
    VPMMessageManager   d=new VPMMessageManager(this,t_save,message,VPMMessageManager.WARNING,true,b_Confirm,b_Cancel);
    if (d.getReply())
    {
      String msg = null;
      // getErrorMapping supplies the error strings. It is shared with the import save and with
      // both mapping deletes.
      int error = ((VPM1DataExchangeModelITF) models[0]).saveExportMappingData(v);
      if (error!=0)
      {
         disable_save = true;
         String []errors = ((VPM1DataExchangeModelITF) models[0]).getErrorMapping();
         for (int i=0; i<errors.length; ++i)
         {
           msg = errors[i];
           d=new VPMMessageManager(this,i_save_error,msg,VPMMessageManager.ERROR,false,b_Ok,null);
         }
      }
      else
      {
        d=new VPMMessageManager(this,i_save,msg_save_ok,VPMMessageManager.INFO,false,b_Ok,null);
        String apx = (String)v.elementAt(0);
        trace.println("apx: " + apx);
        // After success, the export tab is reloaded for that APx with server true and readonly
        // true, and then tab enabling is recomputed from the model.
        boolean server = true;
//      Modify the TAB Export for this APx
        setAPxMapping(apx,null,index,server,true);
        setTabViews();
      }
      ((VPM1DataExchangeViewITF) views[0]).disableSave(disable_save);
    }
  }
//**********************************
  private void saveImportMapping(Vector v)
  {
    trace.println("VPM1DataExchangeFrame::saveImportMapping");
    // Index 3 is the import tab. The save goes ahead only on a confirmed reply, exactly as for
    // exports.
    int index = 3;
    boolean disable_save = false;
    String message = m_save_import;
    message +="\n" + v.toString()+"\n";
    VPMMessageManager   d=new VPMMessageManager(this,t_save,message,VPMMessageManager.WARNING,true,b_Confirm,b_Cancel);
    if (d.getReply())
    {
      String msg = null;
      // The environment is taken from the view's import tab, not from the model. It is used both
      // for the save and for reloading the tab after success.
      String env = ((VPM1DataExchangeViewITF) views[0]).getCurrentEnv(index);
      int error = ((VPM1DataExchangeModelITF) models[0]).saveImportMappingData(v, env);
      if (error!=0)
      {
        disable_save = true;
        String []errors = ((VPM1DataExchangeModelITF) models[0]).getErrorMapping();
        for (int i=0; i<errors.length; ++i)
        {
          msg = errors[i];
          d=new VPMMessageManager(this,i_save_error,msg,VPMMessageManager.ERROR,false,b_Ok,null);
        }
      }
      else
      {
        d=new VPMMessageManager(this,i_save,msg_save_ok,VPMMessageManager.INFO,false,b_Ok,null);
        String apx = (String)v.elementAt(0);
        trace.println("apx: " + apx);
        trace.println("env: " + env);
        boolean server = true;
        setAPxMapping(apx,env,index,server,true);
        setTabViews();
      }
      ((VPM1DataExchangeViewITF) views[0]).disableSave(disable_save);
    }
  }
//*********************************
  private void deleteProtocol(Vector v)
  {
    // Unlike the save confirmations, each selected element goes on its own line. Two rows P1 and
    // P2 give the header, then P1, then P2.
    trace.println("VPM1DataExchangeFrame::deleteProtocol");
    int index = 0;
    String message = m_delete_protocol;
    message +="\n";
    for (int i=0;i<v.size();++i)
      message +=v.elementAt(i).toString()+"\n";
    VPMMessageManager   d=new	VPMMessageManager(this,t_delete,message,VPMMessageManager.WARNING,true,b_Confirm,b_Cancel);
    if (d.getReply())
    {
      String msg = null;
      // Whatever the result, the protocol list and tab 0 are refreshed below, so a partly failed
      // delete is still shown as the model now holds it.
      int error = ((VPM1DataExchangeModelITF) models[0]).deleteAPxData(v);
      if (error!=0)
      {
         String []errors = ((VPM1DataExchangeModelITF) models[0]).getErrorAPx();
         for (int i=0; i<errors.length; ++i)
         {
            msg = errors[i];
            d=new VPMMessageManager(this,i_delete_error,msg,VPMMessageManager.ERROR,false,b_Ok,null);
         }
      }
      else
      {
        d=new VPMMessageManager(this,i_delete,msg_delete_ok,VPMMessageManager.INFO,false,b_Ok,null);
      }
      String []news = ((VPM1DataExchangeModelITF) models[0]).getAPxList(true);
      String currentAPx = ((VPM1DataExchangeModelITF) models[0]).getCurrentAPx();
      if (news!=null)
      {
//       Synchro tab2 et tab3 candidats
        String onglet3APx = ((VPM1DataExchangeViewITF) views[0]).getCurrentAPx(2);
        String onglet4APx = ((VPM1DataExchangeViewITF) views[0]).getCurrentAPx(3);
        // Each flag starts true and turns false once the APx selected on its tab is found in news.
        // A null selection never matches, so it is replaced as well. Example: with news {A, C},
        // tab 2 on B and tab 3 on C, tab 2 switches to the model's current APx and tab 3 keeps C.
        boolean changem2 = true;
        boolean changem3 = true;
        for (int i=0; i<news.length; ++i)
        {
          if (changem2)
            if (onglet3APx != null && news[i].compareTo(onglet3APx)==0)
            {
              changem2 = false;
            }
          if (changem3)
            if (onglet4APx != null && news[i].compareTo(onglet4APx)==0)
            {
              changem3 = false;
            }
        }
        trace.println(" $ Export boolean change: " + changem2);
        trace.println(" $ Import boolean change: " + changem3);
        if (changem2)
          ((VPM1DataExchangeViewITF) views[0]).setExportAPx(currentAPx);
        if (changem3)
          ((VPM1DataExchangeViewITF) views[0]).setImportAPx(currentAPx);
      }
      
// Update views
      ((VPM1DataExchangeViewITF) views[0]).setProtocolList(news);
      // Tab 0 is refilled with readonly false here, whereas start and saveProtocol pass true.
      Vector resvect = ((VPM1DataExchangeModelITF) models[0]).getAPxData(false);
      ((VPM1DataExchangeViewITF) views[0]).setResult(resvect,index,false);
      // When no protocol is left, the warning is shown and the current APx is cleared. setTabViews
      // then disables tabs 2 and 3.
      if (news==null)
      {
        d=new VPMMessageManager(this,b_Warning,msg_empty,VPMMessageManager.INFO,false,b_Ok,null);
        String empty = null;
        ((VPM1DataExchangeViewITF) views[0]).setCurrentAPx(empty);
      }
      setTabViews();
      ((VPM1DataExchangeViewITF) views[0]).disableDelete();
    }    
  }
//*********************************
  private void deleteExportMapping(Vector v)
  {
    trace.println("VPM1DataExchangeFrame::deleteExportMapping");
    // deleteMappingData serves both export and import deletes. The tab index only decides which
    // tab is reloaded afterwards.
    int index = 2;
    String message = m_delete_export;
    message +="\n";
    for (int i=0;i<v.size();++i)
      message +=v.elementAt(i).toString()+"\n";
    VPMMessageManager   d=new	VPMMessageManager(this,t_delete,message,VPMMessageManager.WARNING,true,b_Confirm,b_Cancel);
    if (d.getReply())
    {
      String msg = null;
      int error = ((VPM1DataExchangeModelITF) models[0]).deleteMappingData(v);
      if (error!=0)
      {
         String []errors = ((VPM1DataExchangeModelITF) models[0]).getErrorMapping();
         for (int i=0; i<errors.length; ++i)
         {
            msg = errors[i];
            d=new VPMMessageManager(this,i_delete_error,msg,VPMMessageManager.ERROR,false,b_Ok,null);
         }
      }
      else
      {
        d=new VPMMessageManager(this,i_delete,msg_delete_ok,VPMMessageManager.INFO,false,b_Ok,null);
        // APx and environment are read from the view's export tab. With no APx selected the tab is
        // not reloaded, and only tab enabling is recomputed.
        String currentAPx = ((VPM1DataExchangeViewITF) views[0]).getCurrentAPx(index);
        String currentEnv = ((VPM1DataExchangeViewITF) views[0]).getCurrentEnv(index);
        boolean server = true;
        if (currentAPx!=null)
          setAPxMapping(currentAPx,currentEnv,index,server,false);
        setTabViews();
      }
      ((VPM1DataExchangeViewITF) views[0]).disableDelete();
    }
  }
//*********************************
  private void deleteImportMapping(Vector v)
  {
    trace.println("VPM1DataExchangeFrame::deleteImportMapping");
    // Same flow as the export delete, except that tab 3 is reloaded with the APx and environment
    // selected there.
    int index = 3;
    String message = m_delete_import;
    message +="\n";
    for (int i=0;i<v.size();++i)
      message +=v.elementAt(i).toString()+"\n";
    VPMMessageManager   d=new	VPMMessageManager(this,t_delete,message,VPMMessageManager.WARNING,true,b_Confirm,b_Cancel);
    if (d.getReply())
    {
      String msg = null;
      int error = ((VPM1DataExchangeModelITF) models[0]).deleteMappingData(v);
      if (error!=0)
      {
         String []errors = ((VPM1DataExchangeModelITF) models[0]).getErrorMapping();
         for (int i=0; i<errors.length; ++i)
         {
            msg = errors[i];
            d=new VPMMessageManager(this,i_delete_error,msg,VPMMessageManager.ERROR,false,b_Ok,null);
         }
      }
      else
      {
        d=new VPMMessageManager(this,i_delete,msg_delete_ok,VPMMessageManager.INFO,false,b_Ok,null);
        String currentAPx = ((VPM1DataExchangeViewITF) views[0]).getCurrentAPx(index);
        String currentEnv = ((VPM1DataExchangeViewITF) views[0]).getCurrentEnv(index);
        boolean server = true;
        if (currentAPx!=null)
          setAPxMapping(currentAPx,currentEnv,index,server,false);
        setTabViews();
      }
      ((VPM1DataExchangeViewITF) views[0]).disableDelete();
    }
  }
//******************************
  private void setTabViews()
  {
    // Enabling follows the model, not the view. Tab 2 needs only a current APx, while tab 3 needs
    // both an APx and an environment. Example: APx set and env null enables 2 and disables 3; APx
    // null disables both, whatever the environment.
    trace.println("VPM1DataExchangeFrame::setTabViews");
    // Active les onglets 2 et 3 selon l'APx et l'environnement courants
    String currentAPx = ((VPM1DataExchangeModelITF) models[0]).getCurrentAPx();
    String currentEnv = ((VPM1DataExchangeModelITF) models[0]).getCurrentEnv();
    if (currentAPx == null)
    {
       ((VPM1DataExchangeViewITF) views[0]).setEnableTabView(3,false);
       ((VPM1DataExchangeViewITF) views[0]).setEnableTabView(2,false);
      return;
    } else
       ((VPM1DataExchangeViewITF) views[0]).setEnableTabView(2,true);
    if (currentEnv==null)
       ((VPM1DataExchangeViewITF) views[0]).setEnableTabView(3,false);
    else
    {
       ((VPM1DataExchangeViewITF) views[0]).setEnableTabView(3,true);
    }
  }
}
