/*
 * Command header that reports isMultipleClickFiltered as false instead of the inherited behaviour.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CATWebPermanentCommandHeader;

public class CATWebPermanentCommandHeaderForZoom extends CATWebPermanentCommandHeader 
{
    public boolean isMultipleClickFiltered()
    {
        return false;
    }
}
