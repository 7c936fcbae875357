/*
 * CORBA object interface with QueryInterfaceORB, which takes a string IID, returns an int and
 * delivers a CATBaseUnknownORB through a holder, plus _deref.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface CATBaseUnknownORB 
             extends  org.omg.CORBA.Object
{
    public int QueryInterfaceORB(String IID, com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORBHolder Unknown_out);

    public Object _deref();
}
