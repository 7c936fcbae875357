/*
 * Obtains a remote CATUnlinkModel over CORBA and forwards unlink requests to it. The constructor
 * launches a server for the client and host, connects to it, and binds its global factory. It then
 * asks that factory for the unlink model factory, which creates the model. unlink and unlinkOnExit
 * send the converted path only while the model is set. cleanup clears it, after which both calls
 * do nothing.
 */
package com.lanvebex.catweb.driverToolsImpl.unlink.model;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.unlink.model.idl.CATUnlinkModel;
import com.lanvebex.catweb.unlink.model.idl.CATUnlinkModelFactory;
import com.lanvebex.catweb.unlink.model.idl.CATUnlinkModelFactoryHelper;

import org.omg.CORBA.SystemException;

public class UnlinkModel extends Model
{
  
  /**
   * Null when the server cannot be launched or reached, and after cleanup.
   */
  private CATUnlinkModel unlinkModel = null;
  private String MESSAGE_CORBA_EXCEPTION = BaseLanguage.getMessagesString("Message_4_1");
  
  public UnlinkModel()
  {
    this(CommonSupport.getClientId(),CommonSupport.getServerHost());
  }
  
  /**
   * Create a specific UnlinkModel
   */
  public UnlinkModel(String client, String server)
  {
    super(client,server);
    
    // Start server
    String _serverId = ServerConnectionServices.launchServer("runServerSetting", server,client);
    
    System.out.println("serverID="+_serverId);
    // If the server cannot be launched, unlinkModel stays null and later unlink calls do
    // nothing.
    if(_serverId == null){
      System.out.println("serverID is null");
      return;
    }
    
    try{
      // Connect to server
      ServerConnectionServices.connectServer(_serverId,100, server);
      
      System.out.println("Before getting the global factory.");
      CATGlobalFactoryIDL factory = CATGlobalFactoryIDLHelper.bind(_serverId, server);
      System.out.println("I've got the global factory.");
      
      // The factory is looked up by implementation name and narrowed to CATUnlinkModelFactory so
      // that create can be called on it.
      CATUnlinkModelFactory factory3= CATUnlinkModelFactoryHelper.narrow(factory.createFactory("CATUnlinkModelFactoryImplementation","PSBunlink"));      
      this.unlinkModel= factory3.create();
     
    }
    catch ( SystemException e){
      // On a CORBA failure the object is still constructed, but with no model, so later unlink
      // requests are silently skipped.
      System.out.println("System exception:"+e.toString());
      CommonSupport.sendNonAckMessage(1,MESSAGE_CORBA_EXCEPTION);
    }
  }
  
  
  public void cleanup()
  {
    unlinkModel = null;
  }
  
  public void unlink(String path)
  {
    try{
      if (path!=null && unlinkModel!=null)
        unlinkModel.unlink(CorbaServices.convertStringToCorbaString(path));
    }catch ( SystemException e){
      handleCorbaException(e);
    }
  }

  public void unlinkOnExit(String path)
  {
    try{
      if (path!=null && unlinkModel!=null)
        unlinkModel.unlinkOnExit(CorbaServices.convertStringToCorbaString(path));
    }catch ( SystemException e){
      handleCorbaException(e);
    }
  }
  
  /**
   * Shared by both unlink methods: failures are printed and sent through sendNonAckMessage rather
   * than rethrown, so callers never see them.
   */
  private void handleCorbaException(SystemException e)
  {
    e.printStackTrace();
    CommonSupport.sendNonAckMessage(1,MESSAGE_CORBA_EXCEPTION);
  }
  
}
