package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

import java.util.Hashtable;

/**  Class VPMInstancesDriverDictionnary
* This singleton is used as a cross reference
* between Server Shell Instance and Client ID.
* Each registration maps the key built from
* ClientID, server shell and server host to the
* instance name used as driver id.
* When the Server Connection services report a
* crash or timeout, the matching driver instance
* is stopped.
*/
public class VPMInstancesDriverDictionnary implements ServerConnectionListener
{
  private static VPMInstancesDriverDictionnary VDDinstance=null;
  private Hashtable VPMInstances = null;
  VPMInstancesDriverDictionnary()
  {
    VPMInstances=new Hashtable();
  }
  public static VPMInstancesDriverDictionnary getInstance()
  {
    // Lazy creation without synchronization; the listener is registered once, together with the
    // first instance.
    if(VDDinstance==null)
      {
      VDDinstance= new VPMInstancesDriverDictionnary();
      ServerConnectionServices.getInstance();
      ServerConnectionServices.addServerConnectionListener(VDDinstance);
      }
      return VDDinstance;
  }
  
  public void register(String instance_name,String clientId,String serverShell,String serverHost)
  {
    // Keys are plain concatenations with no separator, so "ab"+"c" and "a"+"bc" give the same key;
    // a later registration replaces the earlier instance name.
    VPMInstances.put(clientId+serverShell+serverHost,instance_name);
  
  }
  
  public void serverCrashed (ServerConnectionEvent evt)
  {
    // Must build the key in the same field order as register, or no entry matches.
    clearServer(evt.getClientID()+evt.getServerShell()+evt.getServerHost());
  }
  public void serverTimeout (ServerConnectionEvent evt)
  {
    clearServer(evt.getClientID()+evt.getServerShell()+evt.getServerHost());
  }
  
  /**
   * Stops the driver but keeps the entry; removeKey must be called separately to forget it.
   */
  public void clearServer(String key)
  {
    if(VPMInstances.containsKey(key))
    {
      String instance_name=(String)(VPMInstances.get(key));
      if(instance_name!=null)
      {
        DataDriverDirectory ddd = (DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory");
        ddd.stop(instance_name);
      }
    }
  }
  
  public void removeKey(String key)
  {
    if(VPMInstances.containsKey(key))
      VPMInstances.remove(key);
  }
}
