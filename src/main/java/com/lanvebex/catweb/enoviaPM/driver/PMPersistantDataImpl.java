/*
 * Restores PELeaf objects from a UUID for the PM driver by looking up, on the driver, the PMType
 * named by the type string and letting that type rebuild the leaf. One shared instance is kept:
 * getInstance binds it to the driver of its first call.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.persistantDataIF;

public class PMPersistantDataImpl implements persistantDataIF{

	// INTERNAL STATE
		private String env = null;
   		private String ident = null;
  		PELeaf pel;
		
		/**
		* constructor keeping the driver used to restore data
		*/
		private PMDriver driver;
		public PMPersistantDataImpl(PMDriver driver){
			this.driver = driver;
		}

		
		/* 
		 * shared instance, created with the driver of the first call
		 */
		protected static PMPersistantDataImpl instance;
		/**
		 * No locking; a later call with a different driver still returns the instance bound to the
		 * first driver.
		 */
		public static PMPersistantDataImpl getInstance(PMDriver driver){
		 if (instance == null) {
			instance = new PMPersistantDataImpl(driver);
		 }
		 return instance;
		} 
		public boolean isQueryableByUuid(Uuid uuid,
			                                    String type,Context context){
			// Reports every UUID as queryable whatever the type or context; an unknown type only
			// shows up in restoreFromUuid as a null result.
			return true;
		}
	
		/* 
		 * Restore the data from the UUID
		 * @param uuid - the key in the database
		 * @param type - the type of data to restore
		 * @param context - the Context to do the look up
		 *
		 * @return PELeaf
		 */
	 	public PELeaf restoreFromUuid(Uuid uuid,
			               String type,
			               Context context){
	  		System.out.println("Inside the method restoreFromuuid ");
	  		  		
	  		PELeaf pel = null;
	  		// The context is not used; the driver resolves the type name and the UUID is passed to
	  		// that type's restore.
	  		PMType pmtype = driver.getTypeByName(type);
	  		// An unknown type name gives no leaf; the caller reports a null leaf.
	  		if (pmtype == null)
	  			return null;
	  		return pmtype.restore(uuid);
	  	}
}
