/*
 * Picks storage directories for a document from a repository collection. getSecuredStorageLocation
 * asks the repository that matches the document's current storage location for a secured
 * directory. getTmpStorageLocation refreshes the collection and asks a randomly chosen repository
 * for its temporary directory. Both first write the document's attributes and state to the trace,
 * then return null when the collection is null or empty or yields no repository. Both are
 * synchronized on the instance, so on one object the two lookups never overlap. Name, description,
 * MIME type, size and state only feed the trace and never affect the path returned.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

public class VSStorageLocation implements ENOVIStorageLocation
{
  /* =============================================================
   * VSStorageLocation
   * -------------------------------------------------------------
   */
   public VSStorageLocation() 
   {
      // Only writes a trace line; the object holds no fields.
      VaultTrace.println("VSStorageLocation::VSStorageLocation()");
   }


  /* =============================================================
   * getSecuredStorageLocation
   * -------------------------------------------------------------
   */
   public synchronized String getSecuredStorageLocation(String pvName, String pvDescription, String pvMIME, int pnvSize, String pvStorage, int pnvState, ENOVIVSRepoColl pvRepoColl)
   {
      VaultTrace.beginMethod("VSStorageLocation::getSecuredStorageLocation(String, String, String, int, String, String, int, ENOVIVSRepoColl)");
      try
      {



         // Displaying document informations
         // ================================

         VaultTrace.println("  Document name                   : <"+pvName+">");
         VaultTrace.println("  Document description            : <"+pvDescription+">");
         VaultTrace.println("  Document MimeType               : <"+pvMIME+">");
         VaultTrace.println("  Document size                   : <"+pnvSize+">");
         VaultTrace.println("  Current storage location        : <"+pvStorage+">");


         // Displaying document state
         // =========================

         VaultTrace.println("  Document status:");

         // State codes 1 to 4 map to created, updated, deleted and committed; any other code is
         // logged as illegal but does not stop the lookup.
         switch(pnvState)
         {
            case 1:
               VaultTrace.println("    <CREATED>: This document is under creation.");
               break;

            case 2:
               VaultTrace.println("    <UPDATED>: This document is under modification.");
               break;

            case 3:
               VaultTrace.println("    <DELETED>: This document is deleted.");
               break;

            case 4:
               VaultTrace.println("    <COMMITTED>: This document is committed.");
               break;

            default:
               VaultTrace.println("    ERROR: illegal document state.");
               break;
         }


         // Checking for argument
         // =====================

         if(null == pvRepoColl)
         {
            // A missing collection yields null rather than an exception, the same result as an
            // empty one.
            return(null);
         }

         // The emptiness test comes first, so an empty collection returns null without a lookup by
         // location.
         if(false == pvRepoColl.isEmpty())
         {
            // A lookup that matches no repository returns null, like the random lookup in
            // getTmpStorageLocation.
            ENOVIVSRepo   pvRepo =  pvRepoColl.getVSRepoFromLocation(pvStorage);
            // The path itself comes from getRandomSecDir on the matched repository; pvStorage only
            // decides which repository is asked.
            return((null == pvRepo) ? null : pvRepo.getRandomSecDir());
         }


         else
         {
            return(null);
         }

      }
      finally
      {
         VaultTrace.endMethod("VSStorageLocation::getSecuredStorageLocation(String, String, String, int, String, String, int, ENOVIVSRepoColl)");
      }

   }


  /* =============================================================
   * getTmpStorageLocation
   * -------------------------------------------------------------
   */
   public synchronized String getTmpStorageLocation(String pvName, String pvDescription, String pvMIME, int pnvSize, String pvStorage, int pnvState, ENOVIVSRepoColl pvRepoColl)
   {
      // Declared outside the try so the finally block can clear it.
      VaultTrace.beginMethod("VSStorageLocation::getTmpStorageLocation(String, String, String, int, String, String, int, ENOVIVSRepoColl)");
      ENOVIVSRepo   pvRepo =  null;
      try
      {



         // Displaying document informations
         // ================================

         VaultTrace.println("  Document name                     : <"+pvName+">");
         VaultTrace.println("  Document description              : <"+pvDescription+">");
         VaultTrace.println("  Document MimeType                 : <"+pvMIME+">");
         VaultTrace.println("  Document size                     : <"+pnvSize+">");
         VaultTrace.println("  Current storage location          : <"+pvStorage+">");


         // Displaying document state
         // =========================

         VaultTrace.println("  Document status:");

         switch(pnvState)
         {
            case 1:
               VaultTrace.println("    <CREATED>: This document is under creation.");
               break;

            case 2:
               VaultTrace.println("    <UPDATED>: This document is under modification.");
               break;

            case 3:
               VaultTrace.println("    <DELETED>: This document is deleted.");
               break;

            case 4:
               VaultTrace.println("    <COMMITTED>: This document is committed.");
               break;

            default:
               VaultTrace.println("    ERROR: illegal document state.");
               break;
         }


         // Checking for argument
         // =====================

         if(null == pvRepoColl)
         {
            return(null);
         }

         // The refresh and the random pick run only for a non-empty collection.
         if(false == pvRepoColl.isEmpty())
         {
            // The refresh runs before the pick, so the choice is made on the refreshed collection.
            pvRepoColl.refreshVSRepoCollFDS();
            pvRepo   =  pvRepoColl.getRandomVSRepo();

            if(null == pvRepo)
            {
               return(null);
            }

            else
            {
               // Unlike the secured path, the temporary directory comes from a random repository,
               // whatever pvStorage says.
               return(pvRepo.getTmpDir());
            }
         }


         else
         {
            return(null);
         }

      }
      finally
      {
         // Clears the local reference on every exit path; the return value is already computed by
         // the time this runs.
         pvRepo   =  null;
         VaultTrace.endMethod("VSStorageLocation::getTmpStorageLocation(String, String, String, int, String, String, int, ENOVIVSRepoColl)");
      }

   }
}
