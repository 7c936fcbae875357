/*
 * Named, versioned service mapping a PortalUID to a string address; translate reports failure with
 * a checked TranslateServiceException.
 */
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.exception.TranslateServiceException;
import com.lanvebex.PPRNBbase.uid.PortalUID;

/**
 * Turns the PortalUID of a document into the address it can be read from.
 */
public interface ITranslateService
{
   public String getName();

   public int getVersion();

   public String translate(PortalUID uid) throws TranslateServiceException;
}
