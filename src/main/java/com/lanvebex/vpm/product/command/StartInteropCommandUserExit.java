/*
 * Bridges interop messages between a CATIA V4 session and this client. The constructor subscribes
 * the instance on the global hookup, starts the shared "VPM2CATI" XCO server once, connects plug
 * communication, creates the plugin editor and builds an InteropModel for the current client and
 * server host. Incoming server calls arrive in methodCalled, which either forwards a selection or
 * asks the CATIA V4 editor for its context. The editor's reply comes back through answer, which
 * opens the matching editor context. The editor handle and its error state are static, so all
 * instances share them.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.util.UserExitInterface;
import com.lanvebex.vpm.backbone.VpmPlugCommunication;
import com.lanvebex.vpm.editor.CatiaV4Editor;
import com.lanvebex.vpm.editor.PluginEditor;
import com.lanvebex.vpm.editor.object.EditorContext;
import com.lanvebex.vpm.editor.object.EditorContextModel;
import com.lanvebex.vpm.editor.object.V4Object;
import com.lanvebex.vpm.product.command.model.InteropModel;
import com.lanvebex.vpm.util.EditorLanguage;
import com.lanvebex.vpm.util.EditorUtilities;
import com.lanvebex.vpm.xco.MessageManager;
import com.lanvebex.vpm.xco.XcoEvent;
import com.lanvebex.vpm.xco.XcoListener;
import com.lanvebex.vpm.xco.XcoServer;
import com.lanvebex.vpm.xco.XcoServerEvent;
import com.lanvebex.vpm.xco.XcoServerListener;
import com.lanvebex.vpm.xmlplugin.ENOVXmlPlugIn;

import java.io.IOException;


public class StartInteropCommandUserExit implements XcoServerListener , XcoListener , UserExitInterface {
  
  /**
   * Static so the XCO server is started at most once, however many instances are built.
   */
  private static XcoServer			 			comServer;
  private static ENOVXmlPlugIn			           comPlugIn;
  private static InteropModel			          myInteropModel;

  protected static Trace InteropTrace = Trace.getInstance("Interoperability");

  /**
   * Set to 1 when a CTXTOPEN request is received.
   */
  static int waiting_for_context_to_open = 0;
  static CatiaV4Editor sV4ed = null;
  /**
   * Latched error code for editor lookup: 0 means keep trying, 2 means the editor could not be
   * created, 3 means CATIA V4 access is unavailable.
   */
  static int error_generated = 0;

  public StartInteropCommandUserExit() {
    
    InteropTrace.println("StartInteropCommand::");
    
    Hookup gl = Hookup.getGlobalHookup();
    gl.subscribe(this,"com.lanvebex.vpm.xco.XcoServerListener");
    
    if (comServer == null){
      try	{
        comServer = XcoServer.getXcoServer("VPM2CATI");
        comServer.start();
      }
      catch(IOException ioe) {
      }
    }

	VpmPlugCommunication.connect();
    
    InteropTrace.println("StartInteropCommand: Instanciate PluginEditor");
    PluginEditor.createInstance();

    String marker = CommonSupport.getClientId();
    String machine = CommonSupport.getServerHost();
      
    // Loads the editor model only when the server script is reported running for this host and
    // client id.
    if (ServerConnectionServices.isServerLaunched("runServerVPM_CXR1.sh", machine, marker) != null) {
		InteropTrace.println("An ENOVIA server is active");
		new V4Object().getEditorModel();
    } else {
      InteropTrace.println("no ENOVIA server");
    }

    if (comPlugIn == null){
	  InteropTrace.println("instanciate ENOVXmlPlugIn");
      ENOVXmlPlugIn.getENOVXmlPlugIn();
    }
    
    myInteropModel = new InteropModel(marker, machine);
        
  }

  public void executeExit(String _workBenchId, Object[] args){
  }

  private CatiaV4Editor getCATIAV4Editor() {
    InteropTrace.println(" ... getCATIAV4Editor in: err="+error_generated);
    // Once an error code is set or an editor is cached, no new lookup happens and the cached
    // value, possibly null, is returned.
    if ((error_generated == 0) && (sV4ed == null)) {
      if (EditorUtilities.isCATIAV4()) {
		sV4ed = CatiaV4Editor.getInstance();
		if (sV4ed == null) {
		  // When no instance exists yet, creates one, waits 200 ms and asks again before giving
		  // up.
		  CatiaV4Editor.createInstance();
		  try{
			Thread.sleep(200);
		  }catch(Exception e){}
		  sV4ed = CatiaV4Editor.getInstance();
		}
		
		if (sV4ed == null) { 
		  CommonSupport.sendNonAckMessage(0, EditorLanguage.getWidgetsString("VPMInteropNoEditor.WarnMessage"));
		  error_generated = 2;
		}
      } else {
		System.out.println(" *** WARNING : requied access to CATIA V4 not available");
		error_generated = 3;
	  }
    }
	return sV4ed;
  }
      
  public void methodCalled(XcoServerEvent command) {

    InteropTrace.println("+++ StartInteropCommand::methodCalled +++");
    byte[] data = command.data;
    V4Object result = null;

	// Encoded messages carry a command name; any other non-empty payload is treated as a selection
	// coming from CATIA V4.
	if ((data != null) && (MessageManager.isEncodedMessage(data))) {
      String cc = MessageManager.getCommandName(data);
      InteropTrace.println("Received Command name : " + cc);
      if (cc.compareTo("CONNECTI") == 0) {
		CatiaV4Editor ved = getCATIAV4Editor();
		if (ved != null) {
		  // result is still null here, so the marker is sent without an object.
		  ved.sendMarker(result);
		}
      } else if (cc.compareTo("CTXTOPEN") == 0) {
		InteropTrace.println("CTXTOPEN request");
		waiting_for_context_to_open = 1;
		CatiaV4Editor ved = getCATIAV4Editor();
		if ((ved != null) && (ved.com_2 != null)) {
		  // Registers for the editor's reply before sending GETCTXT, so the answer reaches
		  // answer() on this instance.
		  ved.com_2.addXcoListener(this);
		  InteropTrace.println(" call  sendContextRequest");
		  ved.sendContextRequest("GETCTXT");
		}
      }
    } else if ((data != null) && (data.length > 0)) {
      InteropTrace.println("reception de selection dans catiav4");
      V4Object o = new V4Object(data);
      o.sendSelect();
    }
  }    

    
  public void answer(XcoEvent event) {
    InteropTrace.println("SIC reception message catia sync");

	CatiaV4Editor ved = getCATIAV4Editor();
	if (ved != null) {
      InteropTrace.println("SIC reponse de Catiav4= " + event.command);
      byte [] data = event.data;
      // data is read without a null check, so the event is expected to carry an array, possibly
      // empty.
      if (data.length > 0) {
		InteropTrace.println("SIC Taille de la donnee=" + data.length);
		// Decodes the reply into an object array, which the current context model turns into a
		// context; nothing opens when either step yields null.
		Object[] ctxtData = ved.getObjectsFromData(data);
		EditorContextModel  ecm = EditorContextModel.getCurrentContextModel();
		if (ecm != null) {
		  EditorContext ec = ecm.getContextFromData(ctxtData);
		  if (ec != null) ec.openContext();
		}
      }
      // Unregisters after each reply, so one CTXTOPEN request handles one answer.
      if (ved.com_2 != null)  ved.com_2.removeXcoListener(this);
    }
  }

  public void construct() {
  }

  public XcoServer getXcoServer() {
    return comServer;
  }

}
