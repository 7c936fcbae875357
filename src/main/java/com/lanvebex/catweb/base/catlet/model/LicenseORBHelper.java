/*
 * Marshals the LicenseORB struct to and from Any values and portable streams. type() lists eight
 * members, reusing the TypeCodes of the status, type and nested instances helpers. read and write
 * move the same fields in the same order and hand status, type and instances to those helpers.
 * insert wraps the value in a LicenseORBHolder, and extract checks the Any's TypeCode against
 * type() before reading.
 */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.catlet.model.LicenseORBPackage.instancesHelper;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public class LicenseORBHelper {
    /**
     * Built on the first type() call and returned unchanged afterwards.
     */
    private static TypeCode _type;

    public static void insert(org.omg.CORBA.Any __a, LicenseORB value) {
        __a.insert_Streamable(new LicenseORBHolder(value));
    }

    public static LicenseORB extract(org.omg.CORBA.Any __a) {
        // Any TypeCode other than this struct's is rejected before the stream is touched.
        if (!__a.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        org.omg.CORBA.portable.InputStream __is = __a.create_input_stream();
        return read(__is);
    }

    public static TypeCode type() {
        if (_type == null){
                // This member order fixes the wire layout; read, write and this list must change
                // together.
                _type = ORB.init().create_struct_tc(id(), "LicenseORB",
                    new StructMember[] {
                        new StructMember("id", ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null),
                        new StructMember("description", ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null),
                        new StructMember("requested", ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean), null),
                        new StructMember("status", LicenseStatusORBHelper.type(), null),
                        new StructMember("statusLabel", ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null),
                        new StructMember("type", LicenseTypeORBHelper.type(), null),
                        new StructMember("nbInstances", ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short), null),
                        new StructMember("instances", instancesHelper.type(), null)
                });
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:LicenseORB:1.0";
    }

    public static LicenseORB read(org.omg.CORBA.portable.InputStream is) {
        // Fields are read into a fresh instance in the same order write emits them.
        LicenseORB ___r = new LicenseORB();
        ___r.id = is.read_string();
        ___r.description = is.read_string();
        ___r.requested = is.read_boolean();
        ___r.status = LicenseStatusORBHelper.read(is);
        ___r.statusLabel = is.read_string();
        ___r.type = LicenseTypeORBHelper.read(is);
        ___r.nbInstances = is.read_short();
        // Read last, after every scalar field of this entry.
        ___r.instances = instancesHelper.read(is);
        return ___r;
    }

    public static void write(org.omg.CORBA.portable.OutputStream os, LicenseORB val) {
        os.write_string(val.id);
        os.write_string(val.description);
        os.write_boolean(val.requested);
        LicenseStatusORBHelper.write(os, val.status);
        os.write_string(val.statusLabel);
        LicenseTypeORBHelper.write(os, val.type);
        // Written as-is, independent of how many entries instances holds.
        os.write_short(val.nbInstances);
        instancesHelper.write(os, val.instances);
    }

}
