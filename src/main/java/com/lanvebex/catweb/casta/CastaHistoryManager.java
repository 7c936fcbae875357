/*
 * Routes each incoming serialized entry to a per-instance CastaHistory held in a static table,
 * which the lazily built singleton sets up. add decodes the entry and works out which history name
 * it belongs to, then either appends it to that history or starts a fresh one. get and remove look
 * histories up by the same name. Only add puts histories into the table.
 */
package com.lanvebex.catweb.casta;

import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

import java.util.Enumeration;
import java.util.Hashtable;

public class CastaHistoryManager {
    
  private static Trace trace = Trace.getInstance("Casta.Browser");
    
  private static CastaHistoryManager hisManagerInstance = null;
  
  private static Hashtable hashHistory = null;

  protected CastaHistoryManager() {
    // The constructor replaces the static table, and getInstance builds the singleton only once,
    // so only the first getInstance call sets the table up.
    hashHistory = new Hashtable();
  }
  
  public static CastaHistoryManager getInstance()
  {
    if (hisManagerInstance == null) {
    	hisManagerInstance = new CastaHistoryManager();
    }
    return hisManagerInstance;
  }

  CastaHistory add(String serialized_entry) {
    CastaHistory castaHistory = null;
    serialized_entry = URLDecoder.decode(serialized_entry);
    String instance_name = null;
    String currentinstance_name = null;

    // See if "InstanceName" is part of the keys
    int index_name_of_instance = serialized_entry.indexOf("InstanceName");
    int index_start= -1;
    int index_end= -1;
    if (index_name_of_instance != -1) {
      // The name is the text from a fixed offset past the InstanceName keyword up to the next
      // closing value tag; without the keyword, or when that span is empty, it stays null.
      index_start = index_name_of_instance + "InstanceName".length() + 17;
      index_end = serialized_entry.indexOf("</Value>", index_start);
    }

    if (index_start < index_end) {
      instance_name = serialized_entry.substring(index_start, index_end);
    }

    try
    {
	    if (CommonSupport.JNLP_MODE) {
	        currentinstance_name = CommonSupport.getCurrentBrowserName();
	      } 
	      else {
	        currentinstance_name = CommonSupport.getCurrentCATletName();
	      }
    }
    catch (Exception objException)
    {
    	  currentinstance_name =null;
    }
    
    trace.println(
        " CastaHistoryManager :: addEntry : InstanceName "
            + instance_name
    );
    trace.println(
        " CastaHistoryManager :: addEntry : currentInstanceName "
            + currentinstance_name
    );
    if ((instance_name == null) || (instance_name != null && (instance_name.compareTo("NewInstance") == 0))) {
      instance_name = currentinstance_name;
    }

    // Specific management for http protocol
    if (((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol").indexOf("http://")!=-1)
    {
      instance_name = "theHistory";
    }
   
    if (instance_name == null)
    {
      instance_name = "theHistory";
    }

    castaHistory = (CastaHistory) hashHistory.get(instance_name);

    if (castaHistory != null) {
      String threadName = Thread.currentThread().getName();
      trace.println(" CastaHistoryManager :: addEntry : ThreadName "+ threadName);
      // On the CreateCATlet thread an existing history is discarded, so the block below starts a
      // new one that holds only this entry.
      if (threadName.compareTo("CreateCATlet") == 0) {
            trace.println(" CastaHistoryManager :: addEntry : CreateCATlet so remove history ");
            remove(instance_name);
            castaHistory = null;
        }
        else {
          castaHistory.addEntry(serialized_entry);
        } 
            
    }

    // A new history is stored even when its addEntry filter drops the entry, which leaves that
    // history empty.
    if (castaHistory == null) {
      castaHistory = new CastaHistory();
      castaHistory.addEntry(serialized_entry);
      hashHistory.put(instance_name, castaHistory);
    }
    return castaHistory;
  }

  CastaHistory get(String hisName) {
    return (CastaHistory)hashHistory.get(hisName);
  }

  public CastaHistory remove(String hisName) {
    return (CastaHistory) hashHistory.remove(hisName);
  }
  
  private void compareKeyInstance() {
    String instances[] = PortalRegistry.getInstancesNameForType("text/html");
    int i = 0;
    if (instances.length != 0) {
      for (i = 0; i < instances.length; i++) {
        trace.println(" CastaHistoryManager :: compareKeyInstance :instances "+ instances[i]);        
      }
    }  
    for (Enumeration e = hashHistory.keys(); e.hasMoreElements();) {
      String key = (String) e.nextElement();
      trace.println(" CastaHistoryManager :: compareKeyInstance :keys "+ key);            
    }        
  }

}
