/*
 * Maps VaultInfo to and from the CORBA stream. write and read move the five fields in a fixed
 * order, and type builds the matching struct TypeCode. insert and extract pass a value through an
 * Any by way of VaultInfoHolder. The field order in type, read and write must agree, because the
 * stream carries no field names.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;

public class VaultInfoHelper {
    private static org.omg.CORBA.TypeCode _type;

    public VaultInfoHelper() {
    }

    public static void insert(org.omg.CORBA.Any any, VaultInfo _vaultInfo) {
        any.insert_Streamable(new VaultInfoHolder(_vaultInfo));
    }

    public static VaultInfo extract(org.omg.CORBA.Any any) {
        // An Any whose TypeCode does not equal the VaultInfo struct TypeCode raises BAD_TYPECODE,
        // so a value of another type is never decoded as VaultInfo.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        // Built on the first call and cached in the static _type, and later calls reuse it. The
        // member order here matches read and write.
        if (_type == null) {
            org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[5];
            members[0] = new StructMember("documentId", OctetSeqHelper.type(), null);
            members[1] = new StructMember("extension", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            members[2] = new StructMember("Name", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            members[3] = new StructMember("vaultId", OctetSeqHelper.type(), null);
            members[4] = new StructMember("transactionId", OctetSeqHelper.type(), null);
            _type = org.omg.CORBA.ORB.init().create_struct_tc(id(), "VaultInfo", members);
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static java.lang.String id() {
        return "IDL:ENOVIA_PlugDocument/VaultInfo:1.0";
    }

    public static VaultInfo read(org.omg.CORBA.portable.InputStream is) {
        VaultInfo _vaultInfo = new VaultInfo();
        _vaultInfo.documentId = OctetSeqHelper.read(is);
        _vaultInfo.extension = is.read_string();
        _vaultInfo.Name = is.read_string();
        _vaultInfo.vaultId = OctetSeqHelper.read(is);
        _vaultInfo.transactionId = OctetSeqHelper.read(is);
        return _vaultInfo;
    }

    /**
     * Expects a non-null VaultInfo, since each field is read from it directly.
     */
    public static void write(org.omg.CORBA.portable.OutputStream os, VaultInfo _vaultInfo) {
        OctetSeqHelper.write(os, _vaultInfo.documentId);
        os.write_string(_vaultInfo.extension);
        os.write_string(_vaultInfo.Name);
        OctetSeqHelper.write(os, _vaultInfo.vaultId);
        OctetSeqHelper.write(os, _vaultInfo.transactionId);
    }
}
