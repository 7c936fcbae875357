/*
 * A client-side CORBA proxy that sends each viewer call to a remote object through the Dynamic
 * Invocation Interface. Each method builds a Request named after the operation and attaches its in
 * and out arguments as Any values in parameter order. It declares the return type, invokes the
 * request synchronously, then copies primitive out values into the caller's holders and returns
 * the remote int status. Requests share no state except the object reference inherited from
 * ObjectImpl, which must be attached before any call. _ids lists the repository ids the proxy
 * answers to.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.FloatHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.ObjectImpl;

public class _CATIAViewer2DORBStub extends ObjectImpl implements CATIAViewer2DORB
{
  /**
   * Leaves the delegate unset, so _request would fail until a delegate is attached to this stub.
   */
  public _CATIAViewer2DORBStub ()
  {
  }

  public int getViewpoint2D (CATIAViewpoint2DORBHolder p1)
  {
    Request r1 = _request ("getViewpoint2D");

    Any a1 = r1.add_out_arg ();
    // For holder types the holder itself goes into the Any, which gives the out argument its
    // TypeCode. No value is extracted after invoke, so the caller sees only what the ORB writes
    // through this holder.
    a1.insert_Streamable (p1);

    Any r = r1.return_value ();
    // The return type must be declared before invoke so the reply can be decoded as an IDL long.
    // ORB.init() with no arguments is used here only as a TypeCode factory.
    r.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    r1.invoke ();

    return r.extract_long ();
  }

  public int setViewpoint2D (CATIAViewpoint2DORB p1)
  {
    Request r1 = _request ("setViewpoint2D");

    Any a1 = r1.add_in_arg ();
    // The generated helper writes the value together with its TypeCode, which a plain Any insert
    // could not do for this user type.
    CATIAViewpoint2DORBHelper.insert (a1,p1);

    Any r = r1.return_value ();
    r.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    r1.invoke ();

    return r.extract_long ();
  }

  public int isFullScreen (BooleanHolder p1)
  {
    Request r1 = _request ("isFullScreen");

    Any a1 = r1.add_out_arg ();
    // A primitive out argument gets only a TypeCode before the call, and its value is read after
    // invoke.
    a1.type (ORB.init ().get_primitive_tc (TCKind.tk_boolean));

    Any r = r1.return_value ();
    r.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    r1.invoke ();

    // The extraction must follow invoke because until the reply arrives the Any holds no value.
    p1.value= a1.extract_boolean ();

    return r.extract_long ();
  }

  public int setFullScreen (boolean p1)
  {
    Request r1 = _request ("setFullScreen");

    Any a1 = r1.add_in_arg ();
    a1.insert_boolean (p1);
    Any r = r1.return_value ();
    r.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    r1.invoke ();

    return r.extract_long ();
  }

  public int getBackgroundColor (FloatHolder p1, FloatHolder p2, FloatHolder p3)
  {
    Request r1 = _request ("getBackgroundColor");

    // The out arguments are positional: a1, a2 and a3 must be added in the IDL parameter order,
    // and they are copied into p1, p2 and p3 in that same order.
    Any a1 = r1.add_out_arg ();
    a1.type (ORB.init ().get_primitive_tc (TCKind.tk_float));
    Any a2 = r1.add_out_arg ();
    a2.type (ORB.init ().get_primitive_tc (TCKind.tk_float));
    Any a3 = r1.add_out_arg ();
    a3.type (ORB.init ().get_primitive_tc (TCKind.tk_float));
    Any r = r1.return_value ();
    r.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    r1.invoke ();

    p1.value= a1.extract_float ();
    p2.value= a2.extract_float ();
    p3.value= a3.extract_float ();

    return r.extract_long ();
  }

  public int setBackgroundColor (float p1, float p2, float p3)
  {
    Request r1 = _request ("setBackgroundColor");

    // The order of the add_in_arg calls fixes the argument order sent on the wire, so reordering
    // these lines would swap the values at the server.
    Any a1 = r1.add_in_arg ();
    a1.insert_float (p1);
    Any a2 = r1.add_in_arg ();
    a2.insert_float (p2);
    Any a3 = r1.add_in_arg ();
    a3.insert_float (p3);
    Any r = r1.return_value ();
    r.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    r1.invoke ();

    return r.extract_long ();
  }

  public int setSize (int p1, int p2)
  {
    Request r1 = _request ("setSize");

    Any a1 = r1.add_in_arg ();
    // A Java int maps to the 32-bit IDL long, hence insert_long rather than a longlong insert.
    a1.insert_long (p1);
    Any a2 = r1.add_in_arg ();
    a2.insert_long (p2);
    Any r = r1.return_value ();
    r.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    r1.invoke ();

    return r.extract_long ();
  }

  public int getWidth (IntHolder p1)
  {
    Request r1 = _request ("getWidth");

    Any a1 = r1.add_out_arg ();
    a1.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    Any r = r1.return_value ();
    r.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    r1.invoke ();

    p1.value= a1.extract_long ();

    return r.extract_long ();
  }

  public int getHeight (IntHolder p1)
  {
    Request r1 = _request ("getHeight");

    Any a1 = r1.add_out_arg ();
    a1.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    Any r = r1.return_value ();
    r.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    r1.invoke ();

    p1.value= a1.extract_long ();

    return r.extract_long ();
  }

  /**
   * Operations with no parameters only declare the long return type before invoking.
   */
  public int update ()
  {
    Request r1 = _request ("update");

    Any r = r1.return_value ();
    r.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    r1.invoke ();

    return r.extract_long ();
  }

  public int reframe ()
  {
    Request r1 = _request ("reframe");

    Any r = r1.return_value ();
    r.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    r1.invoke ();

    return r.extract_long ();
  }

  public int zoomIn ()
  {
    Request r1 = _request ("zoomIn");

    Any r = r1.return_value ();
    r.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    r1.invoke ();

    return r.extract_long ();
  }

  public int zoomOut ()
  {
    Request r1 = _request ("zoomOut");

    Any r = r1.return_value ();
    r.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    r1.invoke ();

    return r.extract_long ();
  }

  public int newCamera (CATIACameraORBHolder p1)
  {
    Request r1 = _request ("newCamera");

    Any a1 = r1.add_out_arg ();
    a1.insert_Streamable (p1);

    Any r = r1.return_value ();
    r.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    r1.invoke ();

    return r.extract_long ();
  }

  public int activate ()
  {
    Request r1 = _request ("activate");

    Any r = r1.return_value ();
    r.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    r1.invoke ();

    return r.extract_long ();
  }

  public int pick (int p1, int p2, CATIAPathElementORBHolder p3)
  {
    Request r1 = _request ("pick");

    Any a1 = r1.add_in_arg ();
    a1.insert_long (p1);
    Any a2 = r1.add_in_arg ();
    a2.insert_long (p2);
    // In and out arguments share one positional list: two longs in, then the holder out, matching
    // pick(x, y, out element) in that order.
    Any a3 = r1.add_out_arg ();
    a3.insert_Streamable (p3);

    Any r = r1.return_value ();
    r.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    r1.invoke ();

    return r.extract_long ();
  }

  public byte[] getCompressedImage ()
  {
    Request r1 = _request ("getCompressedImage");

    Any r = r1.return_value ();
    // Here the return value itself is a holder type, so a fresh holder is inserted into the return
    // Any. Its array is returned in place of a status code.
    CompressedValueHolder p1= new CompressedValueHolder ();
    r.insert_Streamable (p1);

    r1.invoke ();

    return p1.value;
  }

  public void printViewer (int p1)
  {
    // No return type is declared, so the request keeps the default void result and nothing is read
    // back after invoke.
    Request r1 = _request ("printViewer");

    Any a1 = r1.add_in_arg ();
    a1.insert_long (p1);

    r1.invoke ();
  }

  public int getApplication (CATIAApplicationORBHolder p1)
  {
    Request r1 = _request ("getApplication");

    Any a1 = r1.add_out_arg ();
    a1.insert_Streamable (p1);

    Any r = r1.return_value ();
    r.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    r1.invoke ();

    return r.extract_long ();
  }

  public int getParent (CATBaseDispatchORBHolder p1)
  {
    Request r1 = _request ("getParent");

    Any a1 = r1.add_out_arg ();
    a1.insert_Streamable (p1);

    Any r = r1.return_value ();
    r.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    r1.invoke ();

    return r.extract_long ();
  }

  public int getName (StringHolder p1)
  {
    Request r1 = _request ("getName");

    Any a1 = r1.add_out_arg ();
    a1.type (ORB.init ().get_primitive_tc (TCKind.tk_string));

    Any r = r1.return_value ();
    r.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    r1.invoke ();

    p1.value= a1.extract_string ();

    return r.extract_long ();
  }

  public int setName (String p1)
  {
    Request r1 = _request ("setName");

    Any a1 = r1.add_in_arg ();
    a1.insert_string (p1);
    Any r = r1.return_value ();
    r.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    r1.invoke ();

    return r.extract_long ();
  }

  public int getItem (String p1, CATBaseDispatchORBHolder p2)
  {
    Request r1 = _request ("getItem");

    Any a1 = r1.add_in_arg ();
    a1.insert_string (p1);
    Any a2 = r1.add_out_arg ();
    a2.insert_Streamable (p2);

    Any r = r1.return_value ();
    r.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    r1.invoke ();

    return r.extract_long ();
  }

  public int QueryInterfaceORB (String p1, CATBaseUnknownORBHolder p2)
  {
    Request r1 = _request ("QueryInterfaceORB");

    Any a1 = r1.add_in_arg ();
    a1.insert_string (p1);
    Any a2 = r1.add_out_arg ();
    a2.insert_Streamable (p2);

    Any r = r1.return_value ();
    r.type (ORB.init ().get_primitive_tc (TCKind.tk_long));

    r1.invoke ();

    return r.extract_long ();
  }

  /**
   * The most derived interface comes first, followed by each inherited interface up to
   * CATBaseUnknownORB.
   */
  public static final String _interfaces[] = 
  {
    "IDL:CATIAViewer2DORB:1.0",
    "IDL:CATIAViewerORB:1.0",
    "IDL:CATIABaseORB:1.0",
    "IDL:CATBaseDispatchORB:1.0",
    "IDL:CATBaseUnknownORB:1.0"
  };

  public String[] _ids ()
  {
    return _interfaces;
  }

  /**
   * Always returns null; this stub exposes no local implementation object.
   */
  public java.lang.Object _deref ()
  {
    return null;
  }
}
