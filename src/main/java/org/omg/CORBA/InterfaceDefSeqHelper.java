/*
 * Marshals sequences of InterfaceDef references. write emits an array header carrying the sequence
 * TypeCode and length, then each element through InterfaceDefHelper, then an array_marshal(false)
 * call; read consumes the same steps in the same order to rebuild the array. The TypeCode is built
 * from the element TypeCode on first use and cached in a static field, and insert and extract move
 * values through an Any under that TypeCode.
 */
package org.omg.CORBA;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/***************************************************/
/** Helper class for sequence InterfaceDefSeq */
/***************************************************/
public class InterfaceDefSeqHelper
{
  public static void		insert(Any any, InterfaceDef[] val) {
      any.insert_Streamable(new InterfaceDefSeqHolder(val));
  }

  public static InterfaceDef[]	extract(Any any) {
      if( !any.type().equal(type()) )
          throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
      return read(any.create_input_stream());
  }

  static private TypeCode	_type;
  public static TypeCode		type() {
      if (_type == null) {
          TypeCode	tc = InterfaceDefHelper.type();
          // A bound of 0 makes this an unbounded sequence, so whatever length the header carries
          // is accepted.
          _type = _orb().create_sequence_tc(0, tc);
      }
      return _type;
  }

  public static org.omg.CORBA.ORB _orb() { return ORB.init(); } 

  public static String id() { return "IDL:InterfaceDefSeq:1.0"; }

  public static InterfaceDef[] read(InputStream str) {
      // The header's length sizes the array, so a zero-length sequence gives an empty array and
      // the loop reads no elements.
      int	len = _OrbixWeb.MarshalBuffer(str).extract_array_header(type());
      InterfaceDef[]	seq = new InterfaceDef[len];
      for (int i = 0; i < seq.length; i++) {
          seq[i] = InterfaceDefHelper.read(str);
      }
      _OrbixWeb.MarshalBuffer(str).array_marshal(false);
      return seq;
  }

  public static void write(OutputStream out, InterfaceDef[] seq) {
      _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), seq.length);
      for (int i = 0; i < seq.length; i++) {
              InterfaceDefHelper.write(out, seq[i]);
      }
      _OrbixWeb.MarshalBuffer(out).array_marshal(false);
  }
}
