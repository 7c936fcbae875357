/*
 * Callbacks for starting an import and closing the starter dialog.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.event;

public interface StepImportStarterListener
{
    public void okStart();

    public void    dialogStaterClose();

}
