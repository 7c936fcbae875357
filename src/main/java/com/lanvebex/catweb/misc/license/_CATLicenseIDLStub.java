/*
 * Client-side CORBA stub that turns each license query into a dynamic request. The single string
 * argument is added as an in-argument, and the return Any is given its type before invoke so the
 * reply can be decoded. The result is then extracted from that Any.
 */
package com.lanvebex.catweb.misc.license;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.ObjectImpl;

public class _CATLicenseIDLStub
       extends ObjectImpl
       implements CATLicenseIDL
{
 // for checking a Licence
 public boolean checkLicense(final String aLicenseName)
 {
  final org.omg.CORBA.Request request = _request("checkLicense");
  request.add_in_arg().insert_string(aLicenseName);
  final org.omg.CORBA.Any any = request.return_value();
  // The boolean TypeCode tells the request how to decode the reply, which extract_boolean then
  // reads after invoke.
  any.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
  request.invoke();
  return any.extract_boolean();
 }

 // for reading a user defined variable
 public String getUserVariable(final String aUserVariable)
 {
  final org.omg.CORBA.Request request = _request("getUserVariable");
  request.add_in_arg().insert_string(aUserVariable);
  final org.omg.CORBA.Any any = request.return_value();
  any.type(ORB.init().get_primitive_tc(TCKind.tk_string));
  request.invoke();
  return any.extract_string();
 }
 
 /**
  * Lists only its own repository ID, unlike the factory stub, which also names its base interface.
  */
 public static final String[] _interfaces = {
  "IDL:CATLicenseIDL:1.0"
 };
 
 public String[] _ids()
 {
  return _interfaces;
 }
 
 public Object _deref()
 {
  return null;
 }
}
