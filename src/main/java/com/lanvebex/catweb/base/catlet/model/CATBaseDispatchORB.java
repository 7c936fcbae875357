/*
 * CORBA object interface that inherits QueryInterfaceORB from CATBaseUnknownORB and redeclares
 * _deref.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface CATBaseDispatchORB 
             extends  com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORB
{
    public Object _deref();
}
