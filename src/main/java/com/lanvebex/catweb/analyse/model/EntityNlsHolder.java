/*
 * Carries one EntityNls as a mutable Streamable, the wrapper EntityNlsHelper.insert puts into an
 * Any. Stream reads, writes and the TypeCode all go through EntityNlsHelper.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * EntityNlsHolder.java
 */

public final class EntityNlsHolder implements Streamable  {

    public EntityNls value;

    public EntityNlsHolder() {
        // Starts from an empty EntityNls whose array and name are null, so value itself is
        // non-null before _read replaces it.
        value = new EntityNls();
    }
  
    public EntityNlsHolder(EntityNls _v) {
        value = _v;
    }

    public void _read(InputStream _in) {
        value = EntityNlsHelper.read(_in);
    }

    public void _write(OutputStream _out) {
        EntityNlsHelper.write(_out,value);
    }

    public TypeCode _type() {
        return EntityNlsHelper.type();
    }
}
