package com.lanvebex.enovia.idl_interfaces.ENOVAspectServer;

//
//Class: AspectServerHolder
//Purpose: Holder class for Aspect Server interface.
//
public final class AspectServerHolder
    implements org.omg.CORBA.portable.Streamable
{
  /**
   * May be null. _write passes it through, and the helper writes it as a nil object reference.
   */
  public AspectServer value;

  //
  //Default constructor
  //
  public AspectServerHolder() {
    this.value = null;
  }

  //
  //Constructor
  //
  public AspectServerHolder(AspectServer value) {
    this.value = value;
  }

  //
  //Implementation of the _read method.
  //Read object  from the buffered stream
  //
  public void _read(org.omg.CORBA.portable.InputStream input) {
    // Replaces value with the narrowed reference. A nil on the wire leaves value null.
    value = AspectServerHelper.read(input);
  }

  //
  //Implementation of the _write method.
  //Write object data to the stream
  //
  public void _write(org.omg.CORBA.portable.OutputStream output) {
    AspectServerHelper.write(output, value);
  }

  //
  //Get the TypeCode for the AspectServer interface
  //
  public org.omg.CORBA.TypeCode _type() {
    return AspectServerHelper.type();
  }
}
