/*
 * Holds one operation's description as plain public fields. These are filled either by the full
 * constructor or field by field, as OperationDescriptionHelper.read does after using the empty
 * constructor. clone gives a copy whose strings and mode are separate from the original, while the
 * result TypeCode and the array elements stay shared.
 */
package org.omg.CORBA;

public final class OperationDescription
    implements Cloneable
{
    public String name;
    public String id;
    public String defined_in;
    public String version;
    public TypeCode result;
    public OperationMode mode;
    public String[] contexts;
    public ParameterDescription[] parameters;
    public ExceptionDescription[] exceptions;
    
    public OperationDescription()
    {
    }
    
    public OperationDescription(String name_arg, String id_arg, String defined_in_arg, String version_arg, org.omg.CORBA.TypeCode result_arg, OperationMode mode_arg, String[] contexts_arg, ParameterDescription[] parameters_arg, ExceptionDescription[] exceptions_arg)
    {
        name = name_arg;
        id = id_arg;
        defined_in = defined_in_arg;
        version = version_arg;
        result = result_arg;
        mode = mode_arg;
        contexts = contexts_arg;
        parameters = parameters_arg;
        exceptions = exceptions_arg;
    }
    
    /**
     * Starts from Object.clone's field-by-field copy, then replaces each non-null field; null
     * fields stay null in the copy.
     */
    public java.lang.Object clone()
    {
        try
        {
            OperationDescription _imp = (OperationDescription)super.clone();
            
            if(name != null) _imp.name = new String(name);
            if(id != null) _imp.id = new String(id);
            if(defined_in != null) _imp.defined_in = new String(defined_in);
            if(version != null) _imp.version = new String(version);
            if(result != null) _imp.result = result;
            // OperationMode.clone goes through from_int, so the copy refers to the shared
            // constant; for example, OP_ONEWAY clones to OP_ONEWAY itself.
            if(mode != null) _imp.mode = (OperationMode)mode.clone();
            // Array clone copies only the slots: each of the three arrays is new, but its String,
            // ParameterDescription or ExceptionDescription elements are the same objects as in the
            // original.
            if(contexts != null) _imp.contexts = contexts.clone();
            if(parameters != null) _imp.parameters = parameters.clone();
            if(exceptions != null) _imp.exceptions = exceptions.clone();
            
            return _imp;
        }
        catch(CloneNotSupportedException ex)
        {
            // The class implements Cloneable, so this cannot occur. It is turned into an Error so
            // clone need not declare the checked exception.
            throw new Error(ex.getMessage());
        }
    }
}
