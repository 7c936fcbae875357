/*
 * Plain data carrier pairing a definition kind with an Any value; DescriptionHelper streams it,
 * DescriptionHolder wraps it for an Any, and clone copies it field by field before cloning the
 * kind and reloading the Any content.
 */
package org.omg.CORBA.ContainedPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.DefinitionKind;

public final 
class Description
    implements Cloneable
{
    public DefinitionKind   kind;
    public Any value;

    public Description() 
    {
    }

    public Description(
        DefinitionKind a_kind,
        Any a_value
    ) 
    {
	kind = a_kind;
	value = a_value;
    }

    public Object clone() 
    {
        try
        {
            Description newObj = (Description) super.clone();
            // A null kind or value stays null in the copy and is skipped.
            if (kind != null)
                newObj.kind = (DefinitionKind) kind.clone();
            // read_value loads the clone's Any from a new input stream over the original, using
            // the original's type code.
            if (value != null)
                newObj.value.read_value(
		    value.create_input_stream(),
		    value.type()
		);
            return newObj;
        }
        catch (CloneNotSupportedException e)
        {
            // This never happens.
            throw new Error(e.getMessage());
        }
    }
}
