/*
 * Converts a SubscriptionDetails record to and from CORBA streams and Any values, and builds the
 * struct TypeCode that names its nine members. read, write and type() all walk the fields in one
 * order: publisherID, publisherNickname, eventName, subscriptionDate, actionType, actionAction,
 * nowSubscribe, nowSubscribeMail, unsubscribe. A new or moved field must change all three at the
 * same position. insert wraps the record in a SubscriptionDetailsHolder whose _write calls write.
 * extract accepts an Any only when its TypeCode equals type() and then calls read. The TypeCode is
 * built on first use and kept in a static field.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

public class SubscriptionDetailsHelper
{
    public static void insert(org.omg.CORBA.Any any, SubscriptionDetails s)
    {
        any.insert_Streamable(new SubscriptionDetailsHolder(s));
    }

    public static SubscriptionDetails extract(org.omg.CORBA.Any any)
    {
        // A mismatched TypeCode raises BAD_TYPECODE before any field is read.
        if(!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");       
        return read(any.create_input_stream());
    }

    /**
     * Null until the first type() call; it is shared by extract, the holder and
     * SubscriptionDetailsSeqHelper, which builds its sequence TypeCode from it.
     */
    private static org.omg.CORBA.TypeCode _type = null;

    // The TypeCode object is built once and cached
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null) {
            // Nine entries; index i must describe the i-th field that read and write handle below.
            org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[9];

            // publisherID reuses OctetSeqHelper's TypeCode and subscriptionDate uses
            // DateCorbaHelper's, so those helpers shape this struct's description too.
            members[0] = new org.omg.CORBA.StructMember(
                "publisherID",
                com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.OctetSeqHelper.type(),
                null);
            members[1] = new org.omg.CORBA.StructMember(
                "publisherNickname",
                org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
                null);
            members[2] = new org.omg.CORBA.StructMember(
                "eventName",
                org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
                null);
            members[3] = new org.omg.CORBA.StructMember(
                "subscriptionDate",
                com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.DateCorbaHelper.type(),
                null);
            // actionType is a short while actionAction, member 5, is a string; these kinds must
            // match the read_short then read_string sequence in read.
            members[4] = new org.omg.CORBA.StructMember(
                "actionType",
                org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short),
                null);
            members[5] = new org.omg.CORBA.StructMember(
                "actionAction",
                org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
                null);
            members[6] = new org.omg.CORBA.StructMember(
                "nowSubscribe",
                org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short),
                null);
            members[7] = new org.omg.CORBA.StructMember(
                "nowSubscribeMail",
                org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short),
                null);
            members[8] = new org.omg.CORBA.StructMember(
                "unsubscribe",
                org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short),
                null);
            // id() supplies the repository ID, which is part of the TypeCode that extract compares
            // with equal().
            _type = org.omg.CORBA.ORB.init().create_struct_tc(id(), "SubscriptionDetails", members);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_CheckSub/SubscriptionDetails:1.0";
    }

    public static SubscriptionDetails read(org.omg.CORBA.portable.InputStream istream)
    {
        // Starts from the empty constructor and fills each field from the stream in wire order.
        SubscriptionDetails s = new SubscriptionDetails();

        s.publisherID = com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.OctetSeqHelper.read(istream);

        s.publisherNickname = istream.read_string();

        s.eventName = istream.read_string();

        s.subscriptionDate = com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.DateCorbaHelper.read(istream);

        // Shorts and strings are interleaved here: short, string, then three shorts; reordering
        // any read breaks the decoding of every later field.
        s.actionType = istream.read_short();

        s.actionAction = istream.read_string();

        s.nowSubscribe = istream.read_short();

        s.nowSubscribeMail = istream.read_short();

        s.unsubscribe = istream.read_short();

        return s;
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, SubscriptionDetails s)
    {
        // Writes in exactly the order read consumes; the holder's _write and
        // SubscriptionDetailsSeqHelper.write both end up here.
        com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.OctetSeqHelper.write(ostream, s.publisherID);

        ostream.write_string(s.publisherNickname);

        ostream.write_string(s.eventName);

        com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.DateCorbaHelper.write(ostream, s.subscriptionDate);

        ostream.write_short(s.actionType);

        ostream.write_string(s.actionAction);

        ostream.write_short(s.nowSubscribe);

        ostream.write_short(s.nowSubscribeMail);

        ostream.write_short(s.unsubscribe);
    }
}
