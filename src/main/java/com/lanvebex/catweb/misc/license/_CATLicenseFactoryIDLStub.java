/*
 * Client-side CORBA stub that forwards the factory's create call to a remote object as a dynamic
 * request and reports the two repository IDs it answers to.
 */
package com.lanvebex.catweb.misc.license;

import org.omg.CORBA.portable.ObjectImpl;

public class _CATLicenseFactoryIDLStub
       extends ObjectImpl
       implements CATLicenseFactoryIDL
{
 public CATLicenseIDL create()
 {
  final org.omg.CORBA.Request request = _request("create");
  final org.omg.CORBA.Any any = request.return_value();
   // The holder is put into the return Any so that invoke fills its value with the returned
   // license reference.
   final CATLicenseIDLHolder streamable = new CATLicenseIDLHolder(); 
  any.insert_Streamable(streamable);
  request.invoke();
  return streamable.value;
 }
 
 public static final String[] _interfaces = {
  "IDL:CATLicenseFactoryIDL:1.0",
  "IDL:CATFactoryIDL:1.0"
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
