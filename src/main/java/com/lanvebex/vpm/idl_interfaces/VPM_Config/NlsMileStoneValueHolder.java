/*
 * Streamable box for one NlsMileStoneValue, through which NlsMileStoneValueHelper.insert puts a
 * record into an Any; reading, writing and the type code delegate to that helper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NlsMileStoneValueHolder implements Streamable {
    public NlsMileStoneValue value;

    /**
     * Starts with an empty record whose reference fields are null, so value is non-null after this
     * constructor; _read replaces it with a freshly read record.
     */
    public NlsMileStoneValueHolder() {
        value = new NlsMileStoneValue();
    }

    public NlsMileStoneValueHolder(NlsMileStoneValue value) {
        this.value = value;
    }

    public void _read(InputStream i) {
        value = NlsMileStoneValueHelper.read(i);
    }

    public void _write(OutputStream o) {
        NlsMileStoneValueHelper.write(o, value);
    }

    public TypeCode _type() {
        return NlsMileStoneValueHelper.type();
    }
}
