/*
 * Repository entry for an interface. It is at once a container, a contained item and a type. It
 * lists and replaces its base interfaces, answers is_a, describes itself, and creates attribute
 * and operation definitions.
 */
package org.omg.CORBA;

import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription;

public interface InterfaceDef extends Container, Contained, IDLType {
  InterfaceDef[] base_interfaces ();
  void base_interfaces (InterfaceDef i[]);
  boolean is_a (String id);
  FullInterfaceDescription describe_interface ();
  AttributeDef create_attribute (
    String id,
    String name,
    String version,
    IDLType type,
    AttributeMode mode
		);
  OperationDef create_operation (
    String id, 
    String name,
    String version,
    IDLType result,
    OperationMode mode,
    ParameterDescription params[],
    ExceptionDef exceptions[],
    String contexts[]
			);
  java.lang.Object _deref();
}
