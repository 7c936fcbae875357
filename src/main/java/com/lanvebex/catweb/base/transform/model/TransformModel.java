/*
 * Client for a remote transformation service reached over CORBA. The constructor launches and
 * connects to a server process, gets a global factory from it, and asks that factory for the
 * TransformModelIDL that every later call goes through. transform(file) picks a batch command by
 * file-name suffix and turns empty or failed replies into TransformException codes. runBatch and
 * getReply split one request into a submit step and a later fetch. CORBA system exceptions from
 * any call go to one handler that traces them and tells the user.
 */
package com.lanvebex.catweb.base.transform.model;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.tools.trace.Trace;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import org.omg.CORBA.SystemException;

public class TransformModel extends Model {
  // Trasform IDL model
  TransformModelIDL trsfModel = null;
  
  // shell used to launch CATIA server
  private static final String shellServerCATIA = "runServerCATIA";

  // Message sent in case of a problem with CORBA
  private String MESSAGE_CORBA_EXCEPTION = null;

  /**
   * Suffix-to-batch table shared by all instances. It is loaded on the first construction; if
   * reading fails it stays null, and the next construction tries again.
   */
  private static Properties extToBatch = null;
  public TransformModel() {
    MESSAGE_CORBA_EXCEPTION = BaseLanguage.getMessagesString("Message_4_1");

	if (extToBatch == null) {
      try {
        extToBatch = new FileProperties("transform.properties").getProperties();
      } catch (IOException e) {
        Trace.printStackTrace(e);
      }
    }
    Trace.println("TransformModel: constructor");
    // The authentication host and port, joined as host:port, are stored on the model and passed to
    // each server call below.
    String hostPort =
      ServerAuthenticationServices.getAuthenticationHost() + ":" +
      ServerAuthenticationServices.getAuthenticationPort();
    String clientID = ServerAuthenticationServices.getAuthenticationClientID();
    setServerHost(hostPort);
    setClientID(clientID);
 
    // A null marker means the server was not launched. The constructor then returns with trsfModel
    // still null and, unlike the factory failures below, sends no message.
    String markerServerCATIA = ServerConnectionServices.launchServer(shellServerCATIA, hostPort, clientID);
    if (markerServerCATIA == null) {
      Trace.println("markerServerCATIA is null");
      return;
    }
    ServerConnectionServices.connectServer(markerServerCATIA, 2000, hostPort);
    CATGlobalFactoryIDL factory =
      (CATGlobalFactoryIDL) ServerConnectionServices.resolveCorbaObject(
        markerServerCATIA,
        hostPort,
        "com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
    if (factory == null) {
      Trace.println("Unable to find CATGlobalFactoryIDL object");
      CommonSupport.sendNonAckMessage(1, MESSAGE_CORBA_EXCEPTION);
      return;
    }
    try {
	  // The global factory creates a named sub-factory, which must be narrowed to its IDL type
	  // before create() gives the remote transform model.
	  TransformModelFactoryIDL trsfFactory =
	    TransformModelFactoryIDLHelper.narrow(factory.createFactory("TransformModelFactoryIDLImplementation", "CW0TRSF"));
	  trsfModel = trsfFactory.create();
    } catch (SystemException ex) {
      // to trace kernel exceptions
      Trace.println("System exception:" + ex.toString());
      CommonSupport.sendNonAckMessage(1, MESSAGE_CORBA_EXCEPTION);
    }
  }
  /**
   * Only drops the remote reference. Every transform and batch method dereferences trsfModel, so
   * none of them may be called on this instance afterwards.
   */
  public void cleanUp() {
    trsfModel = null;
  }
  /**
   * This method calls transform methods
   * @param file - the name of file to be transformed
   * @return the name of transformed file, or the given file if no batch matches its extension
   * @throws TransformException BAD_CONNECT on connection problem, BATCH_ERROR if the batch failed
   */
  public String transform(String file) throws TransformException {
    String command = null;
    
    // The first key that the file name ends with wins. Properties enumerates in hash order, so
    // when two keys both match, such as a short and a longer suffix, which batch runs is not
    // fixed.
    Enumeration i = extToBatch.propertyNames();
    while (i.hasMoreElements()) {
	  String ext = (String) i.nextElement(); 
      if (file.endsWith(ext)) {
        command = extToBatch.getProperty(ext);
        break;
      }
    }
    
    // No matching suffix means no conversion, and the input name is handed back unchanged.
    if (command == null) {
      return file;
    }
    
    String ret = transform(command, file);
    if (ret == null)
      throw new TransformException(TransformException.BAD_CONNECT);
    else if (ret.length() == 0)
      throw new TransformException(TransformException.BATCH_ERROR);
    return ret;
  }
  /**
   * This method calls TransformModel method
   * @ return nul if BAD_CONNECT, length() == 0 if BATCH_ERROR
   */ 
  public String transform(String batch, String file) {
  	String[] param = new String[1];
  	param[0] = file;
  	try {
  	  return trsfModel.transform(batch, param);
	} catch (SystemException ex) {
	  handleCorbaException(ex);
	}
	// Reached only after a reported CORBA failure. transform(String) turns this null into
	// BAD_CONNECT, while an empty reply passes through and becomes BATCH_ERROR.
	return null;
  }
  /**
   * This method calls TransformModel method
   * @throws TransformException BAD_CONNECT on connection problem, BATCH_ERROR if the batch failed
   */ 
  public String transform(String batch, String[] parameters)
    throws TransformException {
    
  	try {
      String[] param = new String[parameters.length];
      System.arraycopy(parameters, 0, param, 0, parameters.length);
      String ret = trsfModel.transform(batch, param);
      // A TransformException is not a SystemException, so the BATCH_ERROR thrown here leaves the
      // method without passing through the handler below.
      if (ret.length() == 0)
        throw new TransformException(TransformException.BATCH_ERROR);
      return ret;
	} catch (SystemException ex) {
	  handleCorbaException(ex);
	}
	throw new TransformException(TransformException.BAD_CONNECT);
  }
  
  /**
   * Submits with hasReply false and ignores the returned context. True means only that no CORBA
   * error occurred, not that the batch succeeded.
   */
  public boolean runBatchNoReply(String batch, String[] parameters) {
    try {
      TransformRequest req = new TransformRequest();
      req.batch = batch;
      req.parameters = new String[parameters.length];
      System.arraycopy(parameters, 0, req.parameters, 0, parameters.length);
      req.hasReply = false;
      trsfModel.runAsyncBatch(req);
      return true;
    } catch (SystemException ex) {
      handleCorbaException(ex);
    }
    return false;
  }
  /**
   * Submits with hasReply true and returns the context that getReply or a TransformReplier needs
   * later; returns null after a CORBA failure.
   */
  public TransformContext runBatch(String batch, String[] parameters) {    
    try {
      TransformRequest req = new TransformRequest();
      req.batch = batch;
      req.parameters = new String[parameters.length];
      System.arraycopy(parameters, 0, req.parameters, 0, parameters.length);
      req.hasReply = true;
      return trsfModel.runAsyncBatch(req);
    } catch (SystemException ex) {
      handleCorbaException(ex);
    }
    return null;
  }
  public TransformResult getReply(TransformContext context) {
    try {
      return trsfModel.getReply(context);
    } catch (SystemException ex) {
      handleCorbaException(ex);
    }
    return null;
  }
  /**
   * Package-private so that TransformReplier reports its CORBA failures through the same trace and
   * user message.
   */
  void handleCorbaException(SystemException ex) {
    // to trace kernel exceptions
    Trace.printStackTrace(ex);
    CommonSupport.sendNonAckMessage(1, MESSAGE_CORBA_EXCEPTION);
  }
}
