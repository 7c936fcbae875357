/*
 * Declares a contained operation definition with a readable result TypeCode and paired getters and
 * setters for its result definition, parameters, mode, contexts and exceptions.
 */
package org.omg.CORBA;

public interface OperationDef extends org.omg.CORBA.Contained
{
  org.omg.CORBA.TypeCode result();
  org.omg.CORBA.IDLType result_def();
  void result_def(org.omg.CORBA.IDLType _result_def);
  ParameterDescription[] params();
  void params(ParameterDescription[] _parameters);
  org.omg.CORBA.OperationMode mode();
  void mode(org.omg.CORBA.OperationMode _mode);
  String[] contexts();
  void contexts(String[] _context);
  ExceptionDef[] exceptions();
  void exceptions(ExceptionDef[] _exceptions);
  java.lang.Object _deref();
}
