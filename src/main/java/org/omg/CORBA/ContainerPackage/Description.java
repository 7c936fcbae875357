/*
 * Plain data carrier for a Container description, holding a contained object reference, its
 * definition kind and an Any value. DescriptionHelper streams it, and clone copies it field by
 * field before replacing the object reference and kind with their own clones.
 */
package org.omg.CORBA.ContainerPackage;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.Contained;
import org.omg.CORBA.DefinitionKind;

public final 
class Description
    implements Cloneable
{
    public Contained        contained_object;
    public DefinitionKind   kind;
    public Any value;

    public Description() 
    {
    }

    public Description(
        Contained a_contained_object,
        DefinitionKind a_kind,
        Any a_value
    ) 
    {
	contained_object = a_contained_object;
	kind = a_kind;
	value = a_value;
    }

    public Object clone() 
    {
        try
        {
            Description newObj = (Description) super.clone();
            // The reference is cast to BaseObject to reach a clone method, so a reference of any
            // other class throws ClassCastException here.
            if (contained_object != null)
                newObj.contained_object =
		    (Contained) ((BaseObject) contained_object).clone();
            if (kind != null)
                newObj.kind = (DefinitionKind) kind.clone();
            // The clone's Any is reloaded by read_value from a new stream over the original, using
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
