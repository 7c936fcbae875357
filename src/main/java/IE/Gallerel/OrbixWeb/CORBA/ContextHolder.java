package IE.Gallerel.OrbixWeb.CORBA;

/**
<b>OrbixWeb ContextHolder</b>class.<br>
<p>
An instance of ContextHolder can hold a reference to org.omg.CORBA.Context object.
Used in parameter modes where inout and out parameters are required.
*/
public class ContextHolder implements Cloneable
{
/** The Context object held.
*/
public org.omg.CORBA.Context value;

/**
Create a ContextHolder object referencing null;
*/
public ContextHolder() {
}

/**
Create a ContextHolder object referencing the specified object.
*/

public ContextHolder(org.omg.CORBA.Context value) {
	this.value = value;
}

/**
Clones an IE.Gallerel.OrbixWeb.CORBA.ContextHolder object.
@return a copy of the ContextHolder.
*/
public Object clone() {
	try {
		// The copy refers to the same Context object, not a copy of it.
		return super.clone();
	} catch ( CloneNotSupportedException ex ) {
		throw new Error("CloneNotSupportedException");
	}
}

/**
Compares two IE.Gallerel.OrbixWeb.CORBA.ContextHolder objects.
@param object1 A ContextHolder object.
@return true if object1 holds a Context equal to the one held by this, false otherwise.
*/
public boolean equals(Object object1) {
	if(object1 == null || !(object1 instanceof ContextHolder))
		return false;

	// Compares the held Contexts using the Context's own equals, called on object1's value when it is not null.
	org.omg.CORBA.Context other = ((ContextHolder)object1).value;
	return other == null ? value == null : other.equals(value);
}

}
