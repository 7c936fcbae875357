/*
 * Converts ActionHistoryNLS to and from its CORBA form. type builds and caches a struct TypeCode
 * named ActionHistoryNLS with five NlsString members. read and write stream those members one
 * after another through NlsStringHelper. insert and extract move a struct into and out of an Any,
 * and extract checks the TypeCode first. The member order in type, read and write must match,
 * since the stream carries values in sequence without field names.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS;

public class ActionHistoryNLSHelper {

    /**
     * Struct TypeCode, built on the first type() call and reused afterwards.
     */
    private static org.omg.CORBA.TypeCode _type = null;

    public static void insert(final org.omg.CORBA.Any any,
                              final ActionHistoryNLS value) {
        // The value is wrapped in ActionHistoryNLSHolder, so the Any marshals it through that
        // holder's _write.
        any.insert_Streamable(new ActionHistoryNLSHolder(value));
    }

    public static ActionHistoryNLS extract(final org.omg.CORBA.Any any) {
        // Rejects an Any whose TypeCode differs from this struct's, before reading.
        if (!any.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE(
                    "Error inserting/extracting value from typecode.");
        }
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // One StructMember per field, in declaration order; no IDLType is supplied, so the
            // third argument is null.
            final org.omg.CORBA.StructMember _members[] = new org.omg.CORBA.StructMember[5];
            _members[0] = new org.omg.CORBA.StructMember(
                    "event",
                    com.lanvebex.catweb.base.util.NlsStringHelper.type(),
                    null);
            _members[1] = new org.omg.CORBA.StructMember(
                    "status",
                    com.lanvebex.catweb.base.util.NlsStringHelper.type(),
                    null);
            _members[2] = new org.omg.CORBA.StructMember(
                    "date",
                    com.lanvebex.catweb.base.util.NlsStringHelper.type(),
                    null);
            _members[3] = new org.omg.CORBA.StructMember(
                    "user",
                    com.lanvebex.catweb.base.util.NlsStringHelper.type(),
                    null);
            _members[4] = new org.omg.CORBA.StructMember(
                    "description",
                    com.lanvebex.catweb.base.util.NlsStringHelper.type(),
                    null);

            // Taking the repository id from id() keeps type() and id() reporting the same
            // identity.
            _type = org.omg.CORBA.ORB.init().create_struct_tc(
                    ActionHistoryNLSHelper.id(),
                    "ActionHistoryNLS", _members);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:VPM_ActionNLS/ActionHistoryNLS:1.0";
    }

    public static ActionHistoryNLS read(final org.omg.CORBA.portable.InputStream in) {
        // Starts from an empty struct and fills it in stream order, so the first NlsString read
        // becomes event and the fifth becomes description.
        final ActionHistoryNLS _result = new ActionHistoryNLS();
        _result.event = com.lanvebex.catweb.base.util.NlsStringHelper.read(in);
        _result.status = com.lanvebex.catweb.base.util.NlsStringHelper.read(in);
        _result.date = com.lanvebex.catweb.base.util.NlsStringHelper.read(in);
        _result.user = com.lanvebex.catweb.base.util.NlsStringHelper.read(in);
        _result.description = com.lanvebex.catweb.base.util.NlsStringHelper.read(in);
        return _result;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream out,
                             final ActionHistoryNLS value) {
        // Writes in the order read expects; value must be non-null, and each field goes to
        // NlsStringHelper as it is, null or not.
        com.lanvebex.catweb.base.util.NlsStringHelper.write(
                out, value.event);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(
                out, value.status);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(
                out, value.date);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(
                out, value.user);
        com.lanvebex.catweb.base.util.NlsStringHelper.write(
                out, value.description);
    }

}
