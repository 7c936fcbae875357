package com.lanvebex.enovjcorbabase.ecb0jcorba;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

  /**
   * Marshals the IDL sequence of octets with repository id IDL:ByteArray:1.0 to and from Java byte
   * arrays.
   */
  public class ByteArrayHelper
  {

    public ByteArrayHelper() 
    {  
    }

    public static void insert(Any a, byte[] that)
    {
      a.insert_Streamable(new ByteArrayHolder(that));
    }

    public static byte[] extract(Any a)
    {
      // Rejects an Any whose type code is not an unbounded octet sequence, before any bytes are
      // read.
      if (!a.type().equal(type()))
        throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
      return read(a.create_input_stream());
    }

    static public TypeCode type()
    {
      // Built lazily on first use and then cached; two threads racing here may each build one, and
      // the later assignment wins.
      if (_type == null)
      {
        TypeCode tc = _orb().get_primitive_tc(TCKind.tk_octet);
        // A bound of 0 makes the sequence unbounded.
        _type =  _orb().create_sequence_tc(0,tc);
      }
      return _type;
    }
    static private TypeCode _type = null;


   static public ORB _orb()
    {
      // Each call asks ORB.init for the ORB rather than keeping a reference.
      return ORB.init(); 
    }

    static public String id()
    {
      return "IDL:ByteArray:1.0";
    }

    static public byte[] read(InputStream in)
    {
      // The array header carries the element count, which sizes the buffer; a count of 0 yields an
      // empty array.
      byte[] tmp = new byte[(_OrbixWeb.MarshalBuffer(in)).extract_array_header(ByteArrayHelper.type())];
      in.read_octet_array(tmp, 0, tmp.length);
        // Ends the array marshalling begun by the header call, so it must follow the octet read.
        _OrbixWeb.MarshalBuffer(in).array_marshal(false);
      return tmp;
    }

    static public void write(OutputStream out, byte[] that)
    {
      (_OrbixWeb.MarshalBuffer(out)).insert_array_header(ByteArrayHelper.type(), that.length);
      out.write_octet_array(that, 0, that.length);
        // Closes the array marshalling opened by insert_array_header.
        _OrbixWeb.MarshalBuffer(out).array_marshal(false);
    }

  }
