/*
 * Marshals PrinterIDL arrays as a counted sequence. write emits an array header carrying the
 * length, then each element through PrinterIDLHelper in index order, then a closing
 * array_marshal(false), and read consumes the same three parts in the same order. insert and
 * extract wrap the array in an Any through ListOfPrintersIDLHolder. For two printers, the stream
 * holds a header with length 2 followed by the two PrinterIDL encodings.
 */
package com.lanvebex.catweb.catlet2D.model;

/**
 * Helper for the IDL sequence ListOfPrintersIDL, mapped to PrinterIDL[] and marshalled through the
 * OrbixWeb buffer API.
 */
public class ListOfPrintersIDLHelper {

    /**
     * Cached sequence typecode, used by the check in extract, by the header calls in read and
     * write, and by the holder's _type.
     */
    private static org.omg.CORBA.TypeCode _type;

    public static void insert(org.omg.CORBA.Any any, PrinterIDL[] s) {
        any.insert_Streamable(new ListOfPrintersIDLHolder(s));
    }

    public static PrinterIDL[] extract(org.omg.CORBA.Any any) {
        // Extraction is refused unless the Any holds exactly this unbounded sequence typecode, so
        // a mismatched Any fails before reading.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        // The typecode is built once on first use and cached; bound 0 makes the sequence
        // unbounded.
        if (_type == null) {
            org.omg.CORBA.TypeCode tmp0 = PrinterIDLHelper.type();
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, tmp0);        
        }
        return _type;
    }
        
    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
        
        
    public static String id() {
        return "IDL:ListOfPrintersIDL:1.0";
    }
    
    static public PrinterIDL[] read(org.omg.CORBA.portable.InputStream in) {
        // The length comes from the array header, so read must consume the same header that write
        // emits.
        int length = IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).extract_array_header(type());
        com.lanvebex.catweb.catlet2D.model.PrinterIDL[] out = new com.lanvebex.catweb.catlet2D.model.PrinterIDL[length];
        // A length of 0 gives an empty array and no element reads, but the closing call below
        // still runs.
        for(int i=0;i<out.length;i++)
            out[i] = com.lanvebex.catweb.catlet2D.model.PrinterIDLHelper.read(in);
        // Closes the array marshalling that the header opened; it pairs with the matching call in
        // write.
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).array_marshal(false);
        return out;
    }

    static public void write(org.omg.CORBA.portable.OutputStream _out, PrinterIDL[] s) {
        // The element count is written before the elements; a null array throws
        // NullPointerException here.
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), s.length);
        // Elements are written in index order, and read rebuilds them in that same order, so
        // positions are kept across the call.
        for (int i=0; i < s.length; i++) {
            com.lanvebex.catweb.catlet2D.model.PrinterIDLHelper.write(_out, s[i]);
        }
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }
}
