/*
 * Declares a repository scope that holds Contained entries: lookup queries by name or by kind,
 * most of which can skip inherited entries, and create_ factories for modules, constants, structs,
 * exceptions, unions, enums, aliases and interfaces, each taking an id, name and version.
 */
package org.omg.CORBA;

import org.omg.CORBA.ContainerPackage.Description;

public interface Container extends IRObject
{
	Contained lookup(String search_name);
	Contained [] contents(DefinitionKind limit_type, boolean exclude_inherited);
	Contained [] lookup_name(String search_name, int levels_to_search, DefinitionKind limit_type, boolean exclude_inherited);
	Description [] describe_contents(DefinitionKind limit_type, boolean exclude_inherited, int max_returned_objs);
	ModuleDef create_module(String id, String name, String version);
	ConstantDef create_constant(String id, String name, String version, IDLType type, Any value);
	StructDef create_struct(String id, String name, String version, StructMember [] members);
	ExceptionDef create_exception(String id, String name, String version, StructMember [] members);
	UnionDef create_union(String id, String name, String version, IDLType discriminator_type, UnionMember [] members);
	EnumDef create_enum(String id, String name, String version, String [] members);
	AliasDef create_alias(String id, String name, String version, IDLType original_type);
	InterfaceDef create_interface(String id, String name, String version, InterfaceDef [] base_interfaces);
	java.lang.Object _deref();
}
