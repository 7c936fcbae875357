package com.lanvebex.catweb.databackend.dataType;

/**
 * Interface to restore persistent data from its Uuid.
 * 
 */
public interface persistantDataIF {
	/**
	 * Restores a leaf from its Uuid.
	 * 
	 * @param id
	 *            the Uuid Identifier of the object to restore
	 * @param ctx
	 *            a context in which to restore data.
	 * @return the restored leaf
	 */
	PELeaf restoreFromUuid(Uuid id, String docid, Context ctx);

	/**
	 * 
	 * @param id
	 *            the Uuid for the leaf to query.
	 * @return true if this leaf can be restored from its Uuid.
	 */
	boolean isQueryableByUuid(Uuid id, String docid, Context ctx);
}
