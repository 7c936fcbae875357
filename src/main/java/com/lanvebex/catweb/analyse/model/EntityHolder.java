/*
 * Wraps one Entity in a mutable Streamable, the form EntityHelper.insert puts into an Any.
 * Reading, writing and the TypeCode all come from EntityHelper.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * EntityHolder.java
 */

public final class EntityHolder implements Streamable  {

    public Entity value;

    public EntityHolder() {
        // Starting from an empty Entity keeps value non-null until _read or a caller replaces it.
        value = new Entity();
    }
  
    public EntityHolder(Entity _v) {
        value = _v;
    }

    public void _read(InputStream _in) {
        value = EntityHelper.read(_in);
    }

    public void _write(OutputStream _out) {
        EntityHelper.write(_out,value);
    }

    public TypeCode _type() {
        return EntityHelper.type();
    }
}
