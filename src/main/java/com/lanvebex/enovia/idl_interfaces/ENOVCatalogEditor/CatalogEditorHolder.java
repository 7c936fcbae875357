package com.lanvebex.enovia.idl_interfaces.ENOVCatalogEditor;

//
//Class: CatalogEditorHolder
//Purpose: Holder class for Catalog Editor interface.
//
public final class CatalogEditorHolder
    implements org.omg.CORBA.portable.Streamable {

	/**
	 * Public and mutable, since callers read results out of it. It may legitimately be null.
	 */
	public CatalogEditor value;

  //
  //Default constructor
  //
  public CatalogEditorHolder() {
    this.value = null;
  }

  //
  //Constructor
  //
  public CatalogEditorHolder(CatalogEditor value) {
    this.value = value;
  }

  //
  //Implementation of the _read method.
  //Read object  from the buffered stream
  //
  public void _read(org.omg.CORBA.portable.InputStream input) {
    // A nil reference read from the stream leaves value null.
    value = CatalogEditorHelper.read(input);
  }

  //
  //Implementation of the _write method.
  //Write object data to the stream
  //
  public void _write(org.omg.CORBA.portable.OutputStream output) {
    // Writes value as a single object reference. A null value is written as nil.
    CatalogEditorHelper.write(output, value);
  }

  //
  //Get the TypeCode for the CatalogEditor interface
  //
  public org.omg.CORBA.TypeCode _type() {
    return CatalogEditorHelper.type();
  }
}
