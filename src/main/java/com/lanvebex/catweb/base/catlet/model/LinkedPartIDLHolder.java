/*
 * Wraps a LinkedPartIDL as a CORBA Streamable for use in an Any, delegating marshalling and the
 * TypeCode to LinkedPartIDLHelper. The no-argument constructor creates a LinkedPartIDL whose
 * arrays are all null, so writing it unchanged throws MARSHAL at the coid length check.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
* Keep here referenced pointers on Store, Component and Link.
* matrix [0-8] = linear transform
* matrix[9,10,11] = translation 
*/
public final class LinkedPartIDLHolder implements org.omg.CORBA.portable.Streamable {

    public LinkedPartIDL value;

    public LinkedPartIDLHolder() {
        this.value = new LinkedPartIDL();
    }

    public LinkedPartIDLHolder(LinkedPartIDL initial) {
        this.value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        this.value = LinkedPartIDLHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        LinkedPartIDLHelper.write(out,this.value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return LinkedPartIDLHelper.type();
    }
}
