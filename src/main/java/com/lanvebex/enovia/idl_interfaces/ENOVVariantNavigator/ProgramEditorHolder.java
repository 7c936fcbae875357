package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

//
//Class: ProgramEditorHolder
//Purpose: Holder class for Program Editor interface.
//
public final class ProgramEditorHolder
    implements org.omg.CORBA.portable.Streamable {

	/**
	 * Public and possibly null, and it holds the reference after an out or inout call.
	 */
	public ProgramEditor value;

  //
  //Default constructor
  //
  public ProgramEditorHolder() {
    this.value = null;
  }

  //
  //Constructor
  //
  public ProgramEditorHolder(ProgramEditor value) {
    this.value = value;
  }

  //
  //Implementation of the _read method.
  //Read object  from the buffered stream
  //
  public void _read(org.omg.CORBA.portable.InputStream input) {
    // A nil reference on the wire leaves value null.
    value = ProgramEditorHelper.read(input);
  }

  //
  //Implementation of the _write method.
  //Write object data to the stream
  //
  public void _write(org.omg.CORBA.portable.OutputStream output) {
    // A null value is written as a nil reference.
    ProgramEditorHelper.write(output, value);
  }

  //
  //Get the TypeCode for the ProgramEditor interface
  //
  public org.omg.CORBA.TypeCode _type() {
    return ProgramEditorHelper.type();
  }
}
