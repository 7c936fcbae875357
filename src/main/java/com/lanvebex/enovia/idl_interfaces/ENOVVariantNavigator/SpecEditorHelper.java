/*
 * Converts between SpecEditor references and generic CORBA forms: Any values, stream marshalling
 * and untyped object references. type() builds the interface TypeCode from id() once and keeps it
 * in a static field, and insert and extract both rely on that TypeCode. read and every bind
 * overload pass their reference through narrow. A caller therefore gets null, the same SpecEditor
 * object, or a new stub that shares the remote delegate, unless narrow throws BAD_PARAM.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class SpecEditorHelper {
    /**
     * Null until type() first runs, then reused by every later call, so the TypeCode is created
     * once per class load.
     */
    private static TypeCode _type;

    public static void insert (Any a, SpecEditor ov) {
        a.insert_Object((org.omg.CORBA.Object) ov, type());
    }

    public static SpecEditor extract (Any a) {
        // An Any whose TypeCode is not equal to this interface's is rejected, so a value of
        // another type is never read as a SpecEditor.
        if (!a.type().equal(type())) {
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        // The reference is read back from the Any's own input stream, and read passes it through
        // narrow.
        return read(a.create_input_stream());
    }
    public static TypeCode type () {
        if (_type == null) {
            // The no-argument ORB.init returns the singleton ORB, which is enough to create a
            // TypeCode without a configured application ORB.
            _type = ORB.init().create_interface_tc(id(), "SpecEditor");
        }
        return _type;
    }
    public static org.omg.CORBA.ORB _orb () {
       return org.omg.CORBA.ORB.init();
    }
    public static String id () {
        // This repository id is what type() embeds and what narrow's _is_a check asks about, so
        // changing it affects both.
        return "IDL:ENOVVariantNavigator/SpecEditor:1.0";
    }
    public static SpecEditor read (InputStream istream) {
        return SpecEditorHelper.narrow(istream.read_Object());
    }
    public static void write (OutputStream ostream, SpecEditor v) {
        ostream.write_Object((org.omg.CORBA.Object) v);
    }
    public static final SpecEditor bind () {
	// Binds using a fixed marker string and the stub's interface list; unlike the next overload,
	// no ORB is passed.
	return   narrow(BaseObject.__bind(":\\:ENOVVariantNavigator_SpecEditor:::IR:ENOVVariantNavigator_SpecEditor",_SpecEditorStub._interfaces)); 
    }
    public static final SpecEditor bind (ORB orb) {
	return   narrow(BaseObject.__bind(":\\:ENOVVariantNavigator_SpecEditor:::IR:ENOVVariantNavigator_SpecEditor",_SpecEditorStub._interfaces,orb)); 
    }
    public static final SpecEditor bind (String serverAddr) {
        // Asks the server at serverAddr for an IOR string, with the same name for both name
        // arguments and null where the poaName overloads pass poaName, then binds that IOR.
        String IOR=BaseObject.objref_from_markerserver(serverAddr,
		                                       "ENOVVariantNavigator_SpecEditor",
		                                       "ENOVVariantNavigator_SpecEditor",
		                                       null);

	return   narrow(BaseObject.__bind(IOR ,_SpecEditorStub._interfaces)); 
    }
    public static final SpecEditor bind (String serverAddr,ORB orb) {
        String IOR=BaseObject.objref_from_markerserver(serverAddr,
		                                       "ENOVVariantNavigator_SpecEditor",
		                                       "ENOVVariantNavigator_SpecEditor",
		                                       null);

	return   narrow(BaseObject.__bind(IOR ,_SpecEditorStub._interfaces,orb)); 
    }
    public static final SpecEditor bind (String serverAddr,
		                    String poaName) {
        String IOR=BaseObject.objref_from_markerserver(serverAddr,
		                                       "ENOVVariantNavigator_SpecEditor",
		                                       "ENOVVariantNavigator_SpecEditor",
		                                       poaName);

        return   narrow(BaseObject.__bind(IOR,_SpecEditorStub._interfaces)); 
    }
    public static final SpecEditor bind (String serverAddr,
		                    String poaName,
				    ORB orb) {
        String IOR=BaseObject.objref_from_markerserver(serverAddr,
		                                       "ENOVVariantNavigator_SpecEditor",
		                                       "ENOVVariantNavigator_SpecEditor",
		                                       poaName);

        return   narrow(BaseObject.__bind(IOR,_SpecEditorStub._interfaces,orb)); 
    }
  public static SpecEditor narrow (org.omg.CORBA.Object from_obj) throws BAD_PARAM {
    // A null reference narrows to null instead of throwing.
    if (from_obj == null) {
      return null;
    }else if (from_obj instanceof  _SpecEditorStub){
          return (SpecEditor) from_obj;
    } else if (from_obj instanceof SpecEditor) {
        return (SpecEditor) from_obj;
    }else if (from_obj._is_a(id())) {
       _SpecEditorStub _SpecEditor_stub = new _SpecEditorStub();
        _SpecEditor_stub._set_delegate(((ObjectImpl)from_obj)._get_delegate());
        return _SpecEditor_stub;
        }
    // Reached only when _is_a reports that the object is not a SpecEditor.
    throw new BAD_PARAM();
  }
}
