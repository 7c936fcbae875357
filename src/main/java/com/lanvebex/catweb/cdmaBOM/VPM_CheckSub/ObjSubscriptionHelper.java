/*
 * Converts ObjSubscription values to and from CORBA streams and Any values. write puts the eight
 * fields in declaration order and read takes them back in the same order, so a change to one must
 * be matched in the other and in type(). type() builds an eight-member struct TypeCode on first
 * use and caches it, and extract rejects any Any whose type differs. Nested fields are passed to
 * SubscribedTypeHelper and DateCorbaHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

import org.omg.CORBA.TypeCode;

public class ObjSubscriptionHelper
{
    /**
     * Null until the first type() call builds the struct TypeCode.
     */
    private static TypeCode _type = null;
    public static void insert(org.omg.CORBA.Any any, ObjSubscription value)
    {
        // The value goes in wrapped in a holder, which streams it later through write.
        any.insert_Streamable(new ObjSubscriptionHolder(value));
    }

    public static ObjSubscription extract(org.omg.CORBA.Any any)
    {
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
   
        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null)
        {
            // Member order here matches the field order used by read and write.
            org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[8];
            _members[0] = new org.omg.CORBA.StructMember("eventName", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            _members[1] = new org.omg.CORBA.StructMember("subscribed", SubscribedTypeHelper.type(), null);
            _members[2] = new org.omg.CORBA.StructMember("subscriptionDate", com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.DateCorbaHelper.type(), null);
            _members[3] = new org.omg.CORBA.StructMember("actionType", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short), null);
            _members[4] = new org.omg.CORBA.StructMember("actionAction", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            _members[5] = new org.omg.CORBA.StructMember("nowSubscribe", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short), null);
            _members[6] = new org.omg.CORBA.StructMember("nowSubscribeMail", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short), null);
            _members[7] = new org.omg.CORBA.StructMember("nowUnsubscribe", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short), null);
            // A struct TypeCode, unlike the exception TypeCode for NLSoperationCancelled, whose
            // helper writes a leading repository id.
            _type = org.omg.CORBA.ORB.init().create_struct_tc(id(), "ObjSubscription", _members);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_CheckSub/ObjSubscription:1.0";
    }

    public static ObjSubscription read(final org.omg.CORBA.portable.InputStream incdr)
    {
        // No repository id is read first: reading starts directly with eventName.
        final ObjSubscription result = new ObjSubscription();
        result.eventName = incdr.read_string();
        // Nested types are read by their own helpers at this point in the stream, so their byte
        // layout lies between eventName and actionType.
        result.subscribed = SubscribedTypeHelper.read(incdr);
        result.subscriptionDate = com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.DateCorbaHelper.read(incdr);
        result.actionType = incdr.read_short();
        result.actionAction = incdr.read_string();
        result.nowSubscribe = incdr.read_short();
        result.nowSubscribeMail = incdr.read_short();
        result.nowUnsubscribe = incdr.read_short();
        return result;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream outcdr, final ObjSubscription value)
    {
        // Each write here pairs with the read at the same position in read.
        outcdr.write_string(value.eventName);
        SubscribedTypeHelper.write(outcdr, value.subscribed);
        com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.DateCorbaHelper.write(outcdr, value.subscriptionDate);
        outcdr.write_short(value.actionType);
        outcdr.write_string(value.actionAction);
        outcdr.write_short(value.nowSubscribe);
        outcdr.write_short(value.nowSubscribeMail);
        outcdr.write_short(value.nowUnsubscribe);
    }
}
