/*
 * Callbacks for a dialog's OK action and its Apply action, which passes a boundary string.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.itfcheck.view;

public interface ITFCheckGrpListener {
    public void  ITFCheckDialogOk() ;
    public void  ITFCheckDialogApply( String boundary) ;
}
