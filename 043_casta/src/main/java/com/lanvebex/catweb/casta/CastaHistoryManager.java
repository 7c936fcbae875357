package com.lanvebex.catweb.casta;

import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

import java.util.Enumeration;
import java.util.Hashtable;

/**
  *
  *
  * History manager of Casta
  * The map contains CastaHistory objects, each a list of String entries.
  */
  
public class CastaHistoryManager{
	
    private static Trace trace = Trace.getInstance("Casta.Browser");

	private static CastaHistoryManager hisManagerInstance = null;
	/**
	 * Static and shared across calls, keyed by instance name; each constructor call replaces it
	 * with an empty table.
	 */
	private static Hashtable hashHistory = null;
    
	protected CastaHistoryManager(){				
		hashHistory = new Hashtable();	
	}   
    
	/**
	 * Lazy singleton without synchronization, so concurrent first calls can each create an
	 * instance.
	 */
	static CastaHistoryManager getInstance(){
	    if (hisManagerInstance == null){    
	    	 hisManagerInstance = new CastaHistoryManager();
		}
	    return hisManagerInstance;
	}	
	
	/**
	*
	* The key is the InstanceName if the history of an instance yet exists.
	* An existing history is replaced if the thread is "CreateCATlet".
	* It means that you have create a CATlet by a new Instance
	* With an "http://" protocol, you have only one history in HashTable.
	*
	* @param uri  The uri (in fact the complete <TYPE><URI><PARAMETERS> string)
	* @return CastaHistory 
	*
	*/	
   CastaHistory add(String uri){
	  // Entries are decoded before storing, so the history holds decoded text and getURL
	  // re-encodes the values.
	  uri = URLDecoder.decode( uri );
	  
      CastaHistory ch = null;
      String instanceName = null ;
      String currentInstanceName = null ;
      
      int index = uri.indexOf("InstanceName");
      int end = -1 ;
      if ( index != -1) {
      // skip "InstanceName</Keyword><Value>"
      index = index + "InstanceName".length() + 17 ;
      end = uri.indexOf("</Value>",index) ;
      }
      
      // Only a non-empty value with a closing </Value> after it is taken as the instance name.
      if(index < end) {
      instanceName = uri.substring(index,end);
      }

      try {
      currentInstanceName = CommonSupport.getCurrentCATletName();
      } catch(Exception e) {    	
      }
      
      trace.println(" CastaHistoryManager :: addEntry : InstanceName "+instanceName);
      trace.println(" CastaHistoryManager :: addEntry : currentInstanceName "+currentInstanceName);
      
      // No instance name, or "NewInstance", means the entry belongs to the CATlet currently
      // running.
      if(instanceName == null || ((instanceName != null) && (instanceName.compareTo("NewInstance") == 0))) {
        instanceName = currentInstanceName;
      }
      
      final DataSettingManager settingMgr = (DataSettingManager) DataGlobalDirectoryServer.get( "DataSettingManager" );
      String protocol = (String) settingMgr.get("protocol") ;
      if(protocol.indexOf("http://") != -1) {
        instanceName = "theHistory";
      }
      
      if(instanceName == null) {
        instanceName = "theHistory";
      }
      
      if((ch = (CastaHistory)hashHistory.get( instanceName )) != null){ 
        
        // A request from the "CreateCATlet" thread starts a fresh history for that instance
        // instead of appending.
        if (Thread.currentThread().getName().compareTo("CreateCATlet") == 0) {
          trace.println(" CastaHistoryManager :: addEntry : CreateCATlet so remove history ");
          this.remove(instanceName) ;
          ch= null ; 
        } else {
           ch.addEntry(uri);
        }
     }
   	
          if (ch == null){
	   		ch = new CastaHistory();
			ch.addEntry(uri);
            hashHistory.put( instanceName,ch );
    }
  	
	return ch ;
	}	
	
	/**
	*
	* Test the existence of the CastaHisotry. Could be null
	*
	* @param String name. The key of the Store
	* @return CastaHisotry. null if doesn't exist 
	*
	*/
	CastaHistory get(String name){		
		return (CastaHistory) hashHistory.get( name );
	}

	/**
	*
	* Remove of the CastaHisotry. 
	*
	* @param String name. The key of the Store
	* @return CastaHisotry. 
	*
	*/
	CastaHistory remove(String name){
		return (CastaHistory) hashHistory.remove( name );
	}
	
	private void compareKeyInstance() {
	  
		// Only writes the registered instances and the history keys to the trace; nothing is
		// compared or changed.
		String instancesName[] = PortalRegistry.getInstancesNameForType("text/html") ;

	  if(instancesName.length != 0) {
	  for(int i=0;i<instancesName.length;i++) {
      trace.println(" CastaHistoryManager :: compareKeyInstance :instances "+instancesName[i]);
		  }
	  }

      Enumeration keys = hashHistory.keys() ;
      
      String key = null;
      while(keys.hasMoreElements()) {
        key = (String) keys.nextElement() ;
        trace.println(" CastaHistoryManager :: compareKeyInstance :keys "+key);
      }
      
	}
}
