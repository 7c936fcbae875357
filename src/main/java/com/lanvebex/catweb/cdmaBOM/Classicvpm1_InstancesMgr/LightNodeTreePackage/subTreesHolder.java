package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightNodeTreePackage;

import com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightNodeTree;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder object for subTrees. Static Helper class for subTrees is used for all
 * operations other than insertion/extraction of the Holder to/from a CORBA Any.
 */
public final class subTreesHolder implements Streamable {
    /**
     * Null until it is set or read. Writing while it is still null fails in subTreesHelper.write.
     */
    public LightNodeTree value[];

    public subTreesHolder() {
    }

    public subTreesHolder(LightNodeTree[] __arg) {
        value = __arg;
    }

    /**
     * Extracts subTrees from a CDR stream.
     */
    public void _read(InputStream _in) {
        // Replaces value with a new array rather than filling the existing one.
        value = subTreesHelper.read(_in);
    }

    /**
     * Writes subTrees to a CDR stream.
     */
    public void _write(OutputStream _out) {
        subTreesHelper.write(_out, value);
    }

    /**
     * Returns the CORBA Typecode.
     */
    public TypeCode _type() {
        return subTreesHelper.type();
    }

}
