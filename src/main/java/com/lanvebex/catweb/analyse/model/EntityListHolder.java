/*
 * Wraps an Entity[] in a mutable Streamable so EntityListHelper.insert can place it in an Any. All
 * stream work and the TypeCode come from EntityListHelper.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * EntityListHolder.java
 */

public final class EntityListHolder implements Streamable  {

    public Entity[] value;

    /**
     * Unlike the single-value holders, this leaves value null, so _write before _read or an
     * assignment throws NullPointerException inside EntityListHelper.write.
     */
    public EntityListHolder() {
    }
  
    public EntityListHolder(Entity[] v) {
        value = v;
    }

    public void _read(InputStream _in) {
        value = EntityListHelper.read(_in);
    }

    public void _write(OutputStream _out) {
        EntityListHelper.write(_out,value);
    }

    public TypeCode _type() {
        return EntityListHelper.type();
    }
}
