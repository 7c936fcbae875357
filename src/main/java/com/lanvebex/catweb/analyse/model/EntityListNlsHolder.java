/*
 * Holds an EntityNls[] as a mutable Streamable, the wrapper EntityListNlsHelper.insert puts into
 * an Any. _read, _write and _type all go to EntityListNlsHelper.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * EntityListNlsHolder.java
 */

public final class EntityListNlsHolder implements Streamable  {

    public EntityNls[] value;

    /**
     * value stays null after this constructor, so calling _write before it is set throws
     * NullPointerException when the array length is taken.
     */
    public EntityListNlsHolder() {
    }
  
    public EntityListNlsHolder(EntityNls[] v) {
        value = v;
    }

    public void _read(InputStream _in) {
        value = EntityListNlsHelper.read(_in);
    }

    public void _write(OutputStream _out) {
        EntityListNlsHelper.write(_out,value);
    }

    public TypeCode _type() {
        return EntityListNlsHelper.type();
    }
}
