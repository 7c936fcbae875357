/*
 * Converts a PublishEvent struct to and from CORBA streams and Any values, and describes its
 * layout with a struct TypeCode. write, read and type() all handle the six fields in one fixed
 * order: publisherID, publisherNickname, eventName, publishedDate, nowRemove, nowUnsubscribe. All
 * three must therefore change together. insert wraps the value in a PublishEventHolder whose
 * _write calls back into write. extract checks the Any's TypeCode against type() before calling
 * read, and the TypeCode sits in a static field shared by every caller.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

public class PublishEventHelper
{
    public static void insert(org.omg.CORBA.Any any, com.lanvebex.catweb.cdmaBOM.VPM_CheckSub.PublishEvent s)
    {
        any.insert_Streamable(new com.lanvebex.catweb.cdmaBOM.VPM_CheckSub.PublishEventHolder(s));
    }

    public static com.lanvebex.catweb.cdmaBOM.VPM_CheckSub.PublishEvent extract(org.omg.CORBA.Any any)
    {
        // The TypeCode comparison must pass before any bytes are read, so a mismatch throws
        // BAD_TYPECODE instead of decoding the stream as the wrong struct.
        if(!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");       
        return read(any.create_input_stream());
    }

    /**
     * Stays null until the first type() call; extract, the holder's _type() and
     * PublishEventSeqHelper all reach it through type().
     */
    private static org.omg.CORBA.TypeCode _type = null;

    // The TypeCode object is built once and cached
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null) {
            // Six members in the order read and write use; adding a field means growing this array
            // and adding a read and a write call at the same position.
            org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[6];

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
                "publishedDate",
                com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.DateCorbaHelper.type(),
                null);
            members[4] = new org.omg.CORBA.StructMember(
                "nowRemove",
                org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short),
                null);
            members[5] = new org.omg.CORBA.StructMember(
                "nowUnsubscribe",
                org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short),
                null);
            _type = org.omg.CORBA.ORB.init().create_struct_tc(id(), "PublishEvent", members);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_CheckSub/PublishEvent:1.0";
    }

    public static com.lanvebex.catweb.cdmaBOM.VPM_CheckSub.PublishEvent read(org.omg.CORBA.portable.InputStream istream)
    {
        // Fields are filled in the order write emits them; reading in another order would hand one
        // field's bytes to another, for example swapping nowRemove and nowUnsubscribe.
        com.lanvebex.catweb.cdmaBOM.VPM_CheckSub.PublishEvent s = new com.lanvebex.catweb.cdmaBOM.VPM_CheckSub.PublishEvent();

        s.publisherID = com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.OctetSeqHelper.read(istream);

        s.publisherNickname = istream.read_string();

        s.eventName = istream.read_string();

        s.publishedDate = com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.DateCorbaHelper.read(istream);

        s.nowRemove = istream.read_short();

        s.nowUnsubscribe = istream.read_short();

        return s;
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, com.lanvebex.catweb.cdmaBOM.VPM_CheckSub.PublishEvent s)
    {
        // Each field is written in the same order read consumes them, starting with publisherID as
        // an octet sequence.
        com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.OctetSeqHelper.write(ostream, s.publisherID);

        ostream.write_string(s.publisherNickname);

        ostream.write_string(s.eventName);

        com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.DateCorbaHelper.write(ostream, s.publishedDate);

        ostream.write_short(s.nowRemove);

        ostream.write_short(s.nowUnsubscribe);
    }
}
