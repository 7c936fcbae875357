/*
 * Marshals sequences of OperationDescription structs. write emits an array header with the
 * sequence TypeCode and length, then each element through OperationDescriptionHelper, then an
 * array_marshal(false) call; read consumes the same three steps in order. The unbounded sequence
 * TypeCode wraps the element TypeCode and is built on first use, then cached.
 */
package org.omg.CORBA;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/***************************************************/
/** Helper class for sequence OpDescriptionSeq */
/***************************************************/
public class OpDescriptionSeqHelper
{
  public static void		insert(Any any, OperationDescription[] val) {
      any.insert_Streamable(new OpDescriptionSeqHolder(val));
  }

  public static OperationDescription[]	extract(Any any) {
      if( !any.type().equal(type()) )
          throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
      return read(any.create_input_stream());
  }

  static private TypeCode	_type;
  public static TypeCode		type() {
      if (_type == null) {
          TypeCode	tc = OperationDescriptionHelper.type();
          _type = _orb().create_sequence_tc(0, tc);
      }
      return _type;
  }

  public static org.omg.CORBA.ORB _orb() { return ORB.init(); } 

  public static String id() { return "IDL:OpDescriptionSeq:1.0"; }

  public static OperationDescription[] read(InputStream str) {
      // The header's length sizes the result array, so a zero-length sequence returns an empty
      // array without reading any elements.
      int	len = _OrbixWeb.MarshalBuffer(str).extract_array_header(type());
      OperationDescription[]	seq = new OperationDescription[len];
      for (int i = 0; i < seq.length; i++) {
          seq[i] = OperationDescriptionHelper.read(str);
      }
      _OrbixWeb.MarshalBuffer(str).array_marshal(false);
      return seq;
  }

  public static void write(OutputStream out, OperationDescription[] seq) {
      // seq must be non-null, because its length goes into the header before any element is
      // written.
      _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), seq.length);
      for (int i = 0; i < seq.length; i++) {
              OperationDescriptionHelper.write(out, seq[i]);
      }
      _OrbixWeb.MarshalBuffer(out).array_marshal(false);
  }
}
