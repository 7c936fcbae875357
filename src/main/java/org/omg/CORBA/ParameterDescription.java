/*
 * Holds one parameter's name, TypeCode, defining IDLType object and direction as public fields.
 * Its clone copies the string, the type_def object and the mode, while the TypeCode is shared.
 */
package org.omg.CORBA;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public final class ParameterDescription
    implements Cloneable
{
    public String name;
    public TypeCode type;
    public IDLType type_def;
    public ParameterMode mode;
    
    public ParameterDescription()
    {
    }
    
    public ParameterDescription(String name_arg, TypeCode type_arg, IDLType type_def_arg, ParameterMode mode_arg)
    {
        name = name_arg;
        type = type_arg;
        type_def = type_def_arg;
        mode = mode_arg;
    }
    
    public java.lang.Object clone()
    {
        try
        {
            // Starts from Object.clone's shallow copy; only the non-null fields are then replaced.
            ParameterDescription _imp = (ParameterDescription)super.clone();
            
            if(name != null) _imp.name = new String(name);
            if(type != null) _imp.type = type;
            // type_def is cloned through BaseObject, so at runtime it must be a BaseObject or the
            // cast throws ClassCastException.
            if(type_def != null) _imp.type_def = (IDLType)((BaseObject) type_def).clone();
            // The mode is rebuilt from its int value through ParameterMode.from_int.
            if(mode != null) _imp.mode = ParameterMode.from_int(mode.value());
            
            return _imp;
        }
        catch(CloneNotSupportedException ex)
        {
            throw new Error(ex.getMessage());
        }
    }
}
