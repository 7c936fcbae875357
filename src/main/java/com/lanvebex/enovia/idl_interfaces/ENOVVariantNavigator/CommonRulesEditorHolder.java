package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

//
//Class: CommonRulesEditorHolder
//Purpose: Holder class for Common Rules Editor interface.
//
public final class CommonRulesEditorHolder
    implements org.omg.CORBA.portable.Streamable {

	/**
	 * Public field, possibly null, read back by callers after an out or inout call.
	 */
	public CommonRulesEditor value;

  //
  //Default constructor
  //
  public CommonRulesEditorHolder() {
    this.value = null;
  }

  //
  //Constructor
  //
  public CommonRulesEditorHolder(CommonRulesEditor value) {
    this.value = value;
  }

  //
  //Implementation of the _read method.
  //Read object  from the buffered stream
  //
  public void _read(org.omg.CORBA.portable.InputStream input) {
    // A nil reference on the wire leaves value null.
    value = CommonRulesEditorHelper.read(input);
  }

  //
  //Implementation of the _write method.
  //Write object data to the stream
  //
  public void _write(org.omg.CORBA.portable.OutputStream output) {
    // A null value goes out as a nil object reference.
    CommonRulesEditorHelper.write(output, value);
  }

  //
  //Get the TypeCode for the CommonRulesEditor interface
  //
  public org.omg.CORBA.TypeCode _type() {
    return CommonRulesEditorHelper.type();
  }
}
