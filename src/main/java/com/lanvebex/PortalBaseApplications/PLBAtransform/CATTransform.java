/*
 * Wraps a remote CORBA transform model. The constructor launches a server, binds to its global
 * factory with retries, creates a typed factory from it, and then creates trsfModel; every
 * transform, batch and reply method calls through that object. If any setup step fails, trsfModel
 * stays null and the constructor still returns. The static extToBatch table maps file-name
 * suffixes to batch names for transform(String). CORBA SystemExceptions go through
 * handleCorbaException, which logs them and sends the user a message.
 */
package com.lanvebex.PortalBaseApplications.PLBAtransform;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import org.omg.CORBA.SystemException;

public class CATTransform extends Model {
	
  private static final Trace trace = Trace.getInstance( "PLBAtransform" );
  
  /**
   * The remote model built by the constructor. It is package-visible so CATTransformReplier can
   * call it directly. It is null if setup failed, and again after cleanUp.
   */
  CATTransformModel			trsfModel = null;
  /**
   * User-facing text sent on any CORBA failure, fetched once per instance.
   */
  private String			MESSAGE_CORBA_EXCEPTION= BaseLanguage.getMessagesString("Message_4_1");
    // -------------------------------------------------
    // static fields
    // -------------------------------------------------
  private static Properties extToBatch;

  /**
   *  Creates an instance of CATTransform 
   */
  public CATTransform() {
      // Takes the client id and server host from CommonSupport.
      this(CommonSupport.getClientId(), CommonSupport.getServerHost());
  }

  
  /**
   *  Creates an instance of CATTransform 
   */
  public CATTransform( String aClientId, String aServerHost)
  {
    super( aClientId, aServerHost);
	     
	// Shared by all instances and loaded only while still null. If the file read throws
	// IOException, the table stays null and the next constructor tries again.
	if (extToBatch == null ) 
	  try { extToBatch = new FileProperties( "transform.properties" ).getProperties(); } 
	  catch (  IOException e ) { trace.printStackTrace( e ); }



    trace.println("CATTransform: constructor");
    int attempts;
    CATGlobalFactoryIDL gf=null;
    String serverId = null;
    // A null id means the launch gave nothing to connect to, so construction ends early with
    // trsfModel left null.
    serverId = ServerConnectionServices.launchServer("runServerSetting",aServerHost,aClientId);
    
    trace.println("serverID="+serverId);
    if (serverId==null) {
      trace.println("serverID is null");
      return ;
    }
    try {
      ServerConnectionServices.connectServer(serverId,100,aServerHost);
    
      trace.println("Before getting the global factory.");
      gf = null;
	   
      int maxTries=50;
      // Makes up to 50 bind attempts. Each pass sleeps getDelayTime after its attempt, whether or
      // not the bind succeeded, so the worst-case wait is 50 times that delay.
      for (attempts=0; (gf==null) && (attempts<maxTries); attempts++) {
        try {
          gf = CATGlobalFactoryIDLHelper.bind(serverId,aServerHost);
        }
        catch (org.omg.CORBA.SystemException e) {
          trace.print(".");
        }
        try {
          trace.println("Attempt to connect failed. Server not yet ready");
          Thread.currentThread();
          Thread.sleep(ServerConnectionServices.getDelayTime());
        }
        catch (InterruptedException ex) {
        }
      }
    	    
      System.out.println("");
      trace.println("After getting the global factory."+gf);
      // No bind succeeded, so trsfModel is left null.
      if (gf == null) return;
      
      // The global factory creates a generic factory by implementation name, and narrow converts
      // it to the typed CATTransformModelFactory that can create the model.
      CATFactoryIDL transfactory= gf.createFactory("CATTransformModelFactoryImplementation","PSBtransform");
      trace.println("Create Transform Model Factory."+transfactory);
      // narrow function
      CATTransformModelFactory tf=  CATTransformModelFactoryHelper.narrow(transfactory);
    	
      trace.println("Before creating the model.");
      trsfModel= tf.create();
      trace.println("Create Transform Model."+trsfModel);
    }
    catch (SystemException se) {
      trace.println("System exception:" +se.toString() );
      CommonSupport.sendNonAckMessage( 1, MESSAGE_CORBA_EXCEPTION );
    }
  }

  public void cleanUp()
  {
    // After this call, every method that uses trsfModel would dereference null.
    trsfModel = null;
  }
  // ------------------------------------------------------------------------
  // -------------- Transformation methods ----------------------------------
  // ------------------------------------------------------------------------

  /** To transform the input file based on the extToBatch Hashtable.
  */
  public String transform(String fileName) throws CATTransformException {
    // Uses the first suffix that matches, in the order the Properties enumeration yields them. For
    // a name ending in ".model", with ".model" as a key, that key's batch is run with the whole
    // file name as its only parameter. If nothing matches, the name is returned unchanged.
    String oldName = null;
    Enumeration extensions = extToBatch.propertyNames();
    while ( extensions.hasMoreElements() ) {
      String ext = (String) extensions.nextElement();
      if ( fileName.endsWith( ext ) ) { 
        oldName = extToBatch.getProperty( ext );
        break;
      }
    }

    // No batch found then use the original file name
    if ( oldName == null ) {
      return fileName;
    }

    String newName = transform( oldName, fileName );
    // Null comes only from the CORBA catch in the two-argument overload, so it maps to
    // BAD_CONNECT. An empty string is the batch's own failure.
    if ( newName == null ) {
      throw new CATTransformException( CATTransformException.BAD_CONNECT );
    }
    else if ( newName.length() == 0) {
      throw new CATTransformException( CATTransformException.BATCH_ERROR );
    }
    else {
      return newName;
    }
  }

  /**
   * Puts the single parameter in a one-element array. On CORBA failure it returns null instead of
   * throwing.
   */
  public String transform(String batch, String parameter) {
    try {
      String[] param = new String[1];
      param[0] = parameter;
      return trsfModel.transform(batch,param);
    }
    catch (SystemException se) {
      handleCorbaException(se);
      return null;
    }
  }

  public String transform(String batch, String[] parameterArray) throws CATTransformException {
    try {
      // The remote call receives its own copy of the caller's array.
      String[] params = new String[parameterArray.length];
      System.arraycopy( parameterArray, 0, params, 0, parameterArray.length );
      String result = trsfModel.transform(batch,params);
      if ( result.length() == 0) {
        throw new CATTransformException( CATTransformException.BATCH_ERROR );
      }
      else return result;
    }
    catch (SystemException corbaEx) {
      handleCorbaException(corbaEx);
      throw new CATTransformException( CATTransformException.BAD_CONNECT );
    }
    catch (CATTransformException transformEx) {
      throw transformEx;
    }
    catch (Exception ex) {
      // Any other exception, such as a null trsfModel or a null result, is reported as
      // BAD_CONNECT.
      throw new CATTransformException( CATTransformException.BAD_CONNECT );
    }
  }

  public boolean runBatchNoReply(String batch, String[] parameterArray) {
    try {
      CATTransformRequest req = new CATTransformRequest();
      req.batch = batch;
      req.parameters = new String[parameterArray.length];
      System.arraycopy( parameterArray, 0, req.parameters, 0, parameterArray.length );
      // No reply is wanted, so true means only that the request was handed over, not that the
      // batch succeeded.
      req.hasReply = false;
      trsfModel.runAsyncBatch( req );
      return true;
    }
    catch (SystemException se) {
      handleCorbaException(se);
      return false;
    }
  }

  public CATTransformContext runBatch(String batch, String[] parameterArray) {
    try {
      CATTransformRequest req = new CATTransformRequest();
      req.batch = batch;
      req.parameters = new String[parameterArray.length];
      System.arraycopy( parameterArray, 0, req.parameters, 0, parameterArray.length );
      // With hasReply set, the returned context can be passed to getReply to collect the result
      // later.
      req.hasReply = true;
      CATTransformContext context = trsfModel.runAsyncBatch( req );
      // The context is returned whether or not the batch has finished, so null means a CORBA
      // failure.
      return context;
    }
    catch (SystemException se) {
      handleCorbaException(se);
      return null;
    }
  }

  /**
   * Polls for the result of a batch started by runBatch. It returns null only on a CORBA failure;
   * completion is shown by the result itself.
   */
  public CATTransformResult getReply(CATTransformContext context) {
    try {
      return trsfModel.getReply( context );
    }
    catch (SystemException se) {
      handleCorbaException(se);
      return null;
    }
  }

  // ------------------------------------------------------------------------
  // -- Corba Exception handler ---------------------------------------------
  // ------------------------------------------------------------------------
  void handleCorbaException( SystemException exception ) {
    // Package-visible so CATTransformReplier reports failures the same way: it logs the stack
    // trace and sends a message with code 1.
    trace.printStackTrace( exception );
    CommonSupport.sendNonAckMessage( 1, MESSAGE_CORBA_EXCEPTION );
  }

}
