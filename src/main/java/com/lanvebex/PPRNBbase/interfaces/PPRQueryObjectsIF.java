/*
 * Result page addressed by row: rows give object id strings, which then key the attribute value
 * lookups.
 */
package com.lanvebex.PPRNBbase.interfaces;

/**
 * A page of objects found by a search.
 */
public interface PPRQueryObjectsIF
{
   public int getObjectsCount();

   /** @return the PortalUID string of the object at this row. */
   public String getObjectID(int rowId);

   public Object getObjectAttributeValue(String objectId, String attrName);
}
