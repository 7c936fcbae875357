package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.CorbaServer;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;

import org.omg.CORBA.SystemException;

/**
* Gives access to the remote object managers that handle the references of remote objects.
*/

public class ObjectManager 
{
   /**
    * Caches one remote manager per CORBA reference string; entries are only added, never removed.
    */
   private Hashtable managerTable;
   private static Trace trace = Trace.getInstance("ObjectManager");
   private static ObjectManager instance;

  /**
   * Creates the manager and registers it as the shared instance.
   */
    
    public ObjectManager() {
      managerTable = new Hashtable();
      // Every construction replaces the shared instance, so a later "new ObjectManager()" drops
      // the earlier cache.
      instance = this;
   }

  /**
   * Instance getter.
   * <br>Be careful, there must one and one only client manager.
   */

        public static ObjectManager getInstance() {

      // The constructor stores itself in instance; the unsynchronized check can create two
      // managers under concurrent first calls.
      if (instance == null) new ObjectManager();

      return instance;
   }

    /**
    * Get the remote reference count of the <i>proxy</i>.
    * @param anObject the proxy
    * @return the remote reference count, 0 if it cannot be retrieved
    */

    public static int remoteRefCount(org.omg.CORBA.Object anObject) {
     
            // Stays 0 when no manager is found or the remote call fails with a CORBA
            // SystemException, so 0 also means "unknown".
            int r = 0;
      CATObjectManagerORB manager = ObjectManager.getInstance().getManagerForObject(anObject);
         
      if (manager != null) {
         try {
            r = manager.remoteRefCount(anObject);
         } catch (SystemException e1) {
            // ignored
         }
      }

      return r;
   }
   
     /**
    * Notify the remote <i>skeleton</i> to release the reference for the <i>proxy</i>.
    * @param anObject the proxy
    */
   
   public static void remoteRelease(org.omg.CORBA.Object anObject) {
           
      // Without a manager the release is silently skipped; remote SystemExceptions are swallowed
      // as well.
      CATObjectManagerORB manager = ObjectManager.getInstance().getManagerForObject(anObject);
         
      if (manager != null) {
         try {
            manager.remoteRelease(anObject);
         } catch (SystemException e1) {
            // ignored
         }
      }
   }

        /**
    * Notify the remote <i>skeleton</i> to duplicate the reference for the <i>proxy</i>.
    * @param anObject the proxy
    */
   public static void remoteDuplicate(org.omg.CORBA.Object anObject) {
           
      // Same silent skipping as remoteRelease when no manager exists or the call fails.
      CATObjectManagerORB manager = ObjectManager.getInstance().getManagerForObject(anObject);
         
      if (manager != null) {
         try {
            manager.remoteDuplicate(anObject);
         } catch (SystemException e1) {
            // ignored
         }
      }
   }

  
   /**
    * Get <code>com.lanvebex.catweb.base.catlet.model.CATObjectManagerORB</code>
    * from a <code>org.omg.CORBA.Object</code> (remote object)
    * @return a <code>CATObjectManager</code> 
    */
  
   private CATObjectManagerORB getManagerForObject(org.omg.CORBA.Object anObject) {
     
      // The string form of the reference is the cache key, so two proxies with the same string
      // share one manager.
      String corbaRef = anObject._duplicate().toString();
      
           CATObjectManagerORB manager = (CATObjectManagerORB)managerTable.get(corbaRef);
      
                if (manager != null){
          return manager;
                }
                
                trace.println("Retreive an ObjectManager in server :"+corbaRef);   
                              
                CorbaServer cs = CorbaServer.get(corbaRef);
           
                if (cs != null) {
                        
                        manager = (CATObjectManagerORB)cs.resolveCorbaObject("com.lanvebex.catweb.base.catlet.model.CATObjectManagerORB");
            
                        if (manager != null){
                // Only successful lookups are cached; a failed lookup is retried on every call.
                managerTable.put(corbaRef,manager);
                return manager;
            }
                }
           
        
         
        // If we cannot retreive any remote objectManager, we return null
        //
        trace.println("Cannot retreive the ObjectManager");
        
         // Callers treat null as "skip the remote call".
         return null;
}

}
