/*
 * Implements the repository-collection interface without any state of its own: every method
 * forwards to a static method of VSRepo and returns its answer unchanged, except isEmpty, which
 * turns VSRepo's Vector into a yes or no. Each method writes VaultTrace begin and end markers
 * around its call, and the end marker sits in a finally block so it is written even when the
 * VSRepo call throws. VSStorageLocation uses isEmpty, refreshVSRepoCollFDS, getRandomVSRepo and
 * getVSRepoFromLocation through the interface.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.util.Vector;

public class VSRepoCollAccess implements  ENOVIVSRepoColl
{
   /* =============================================================
    * VSRepoCollAccess
    * -------------------------------------------------------------
    */
   public VSRepoCollAccess() 
   {
      VaultTrace.beginMethod("VSRepoCollAccess::VSRepoCollAccess()");
      

      VaultTrace.endMethod("VSRepoCollAccess::VSRepoCollAccess()");
   }


  /* =============================================================
   * getVSRepoColl
   * -------------------------------------------------------------
   */
   public Vector getVSRepoColl()
   {
      VaultTrace.beginMethod("VSRepoCollAccess::getVSRepoColl()");
      try
      {



         // The Vector comes straight from VSRepo and may be null, so callers must check for that
         // before using it, as isEmpty does.
         return (VSRepo.getVSRepoColl());



      }
      finally
      {
         VaultTrace.endMethod("VSRepoCollAccess::getVSRepoColl()");
      }

   }

  /* =============================================================
   * getRandomVSRepo
   * -------------------------------------------------------------
   */
   public ENOVIVSRepo getRandomVSRepo()
   {
      VaultTrace.beginMethod("VSRepoCollAccess::getRandomVSRepo()");
      try
      {



         // The choice among repositories is made inside VSRepo; getTmpStorageLocation treats a
         // null result as meaning there is no temporary directory.
         return (VSRepo.getRandomVSRepo());



      }
      finally
      {
         VaultTrace.endMethod("VSRepoCollAccess::getRandomVSRepo()");
      }

   }

  /* =============================================================
   * getVSRepoFromLocation
   * -------------------------------------------------------------
   */
   public ENOVIVSRepo getVSRepoFromLocation(String pvLocation)
   {
      VaultTrace.beginMethod("VSRepoCollAccess::getVSRepoFromLocation(String)");
      try
      {



         // pvLocation is passed through unchanged, and getSecuredStorageLocation handles a null
         // repository coming back from this lookup.
         return (VSRepo.getVSRepoFromLocation(pvLocation));



      }
      finally
      {
         VaultTrace.endMethod("VSRepoCollAccess::getVSRepoFromLocation(String)");
      }

   }


  /* =============================================================
   * isEmpty
   * -------------------------------------------------------------
   */
   public boolean isEmpty()
   {
      VaultTrace.beginMethod("VSRepoCollAccess::isEmpty()");
      try
      {


         Vector pvVSRepoColl = VSRepo.getVSRepoColl();

         // A null collection and a zero-size one both count as empty, so callers of isEmpty need
         // no separate null check.
         if(null == pvVSRepoColl || 0 >= pvVSRepoColl.size())
         {
            VaultTrace.println("  Collection empty.");
            return (true);
         }

         else
         {
            VaultTrace.println("  Collection not empty.");
            return (false);
         }



      }
      finally
      {
         VaultTrace.endMethod("VSRepoCollAccess::isEmpty()");
      }

   }


  /* =============================================================
   * refreshVSRepoCollFDS
   * -------------------------------------------------------------
   */
   public void refreshVSRepoCollFDS()
   {
      VaultTrace.beginMethod("VSRepoCollAccess::refreshVSRepoCollFDS()");
      try
      {



         // getTmpStorageLocation calls this right before getRandomVSRepo, so the random pick is
         // made on the refreshed collection.
         VSRepo.refreshVSRepoCollFDS();



      }
      finally
      {
         VaultTrace.endMethod("VSRepoCollAccess::refreshVSRepoCollFDS()");
      }

   }


}
