/*
 * One adapter object: its identifier, its validity, the attribute definition for a mask, attribute
 * values in shown and stored form, and the renderer of its property tabs.
 */
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

/**
 * One object of an adapter with its attribute values.
 */
public interface PPRObjectModelIF
{
   public PortalUID getPortalUID();

   public boolean isObjectValid();

   /** @param mask the use of the definition (READ, FOCAL_DATA ...) */
   public PPRAttributesDefinitionIF getAttributesDefinition(CATSession session, String mask) throws CATPPRAccessError;

   /** @return the value to show. */
   public Object getObjectAttributeValue(String attrName);

   /** @return the value as stored. */
   public Object getObjectAttributeInternalValue(String attrName);

   /**
    * Gives the renderer that lays out this object's property tabs for a session.
    */
   public PPRTabRenderingIF getTabRendering(CATSession session);
}
