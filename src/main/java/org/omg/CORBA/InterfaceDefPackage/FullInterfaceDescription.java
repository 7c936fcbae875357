/*
 * Plain data carrier for a full interface description: four strings that name it, arrays of its
 * operations, attributes and base interface ids, and its type code. FullInterfaceDescriptionHelper
 * streams these fields. clone gives a copy whose strings and arrays are new objects.
 */
package org.omg.CORBA.InterfaceDefPackage;

import org.omg.CORBA.AttributeDescription;
import org.omg.CORBA.OperationDescription;
import org.omg.CORBA.TypeCode;

public final 
class FullInterfaceDescription
    implements Cloneable
{
    public String name;
    public String id;
    public String defined_in;
    public String version;
    public OperationDescription[] operations;
    public AttributeDescription[] attributes;
    public String[] base_interfaces;
    public TypeCode type;

    public FullInterfaceDescription() 
    {
    }

    public FullInterfaceDescription(
        String a_name,
        String a_id,
        String a_defined_in,
        String a_version,
        OperationDescription[] a_operations,
        AttributeDescription[] a_attributes,
        String[] a_base_interfaces,
        TypeCode a_type
    ) 
    {
	name = a_name;
	id = a_id;
	defined_in = a_defined_in;
	version = a_version;
	operations = a_operations;
	attributes = a_attributes;
	base_interfaces = a_base_interfaces;
	type = a_type;
    }

    public Object clone() 
    {
        try
        {
            FullInterfaceDescription newObj = (FullInterfaceDescription) super.clone();
            // new String gives each string field a separate instance with the same characters;
            // null fields stay null.
            if (name != null)
                newObj.name = new String(name);
            if (id != null)
                newObj.id = new String(id);
            if (defined_in != null)
                newObj.defined_in = new String(defined_in);
            if (version != null)
                newObj.version = new String(version);
            // Array clone copies only the array, so the copy's operation and attribute
            // descriptions are the same objects as the original's. Replacing an element in one
            // array leaves the other alone, but changing a shared element shows in both.
            if (operations != null)
                newObj.operations = operations.clone();
            if (attributes != null)
                newObj.attributes = attributes.clone();
            if (base_interfaces != null)
                newObj.base_interfaces = base_interfaces.clone();
            // The type code is shared rather than copied, so both objects refer to the same
            // TypeCode.
            if (type != null)
                newObj.type = type;
            return newObj;
        }
        catch (CloneNotSupportedException e)
        {
            // This never happens.
            throw new Error(e.getMessage());
        }
    }
}
