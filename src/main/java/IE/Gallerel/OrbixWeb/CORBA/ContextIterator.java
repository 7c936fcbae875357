package IE.Gallerel.OrbixWeb.CORBA;

import org.omg.CORBA.Bounds;

/**
<b>OrbixWeb ContextIterator</b>class.<br>
<p>
The ContextIterator class is not part of the OMG specs. It is
supplied as a useful utility class to help navigate Context object
property lists.
*/
public class ContextIterator {

private org.omg.CORBA.Context	_ctx;
private org.omg.CORBA.NVList _items;
private int             _index;
private boolean         _return_name;

/**
Create a ContextIterator
*/
public ContextIterator() {
	// With no Context set, next() returns null until setList is called.
	_ctx		= null;
	_items		= null;
	_index		= 0;
	_return_name	= true;
}

/**
Create a ContextIterator for the given Context.
*/
public ContextIterator(org.omg.CORBA.Context ctx) {
	setList(ctx);
}

/**
Redefines the list being processed by the iterator.
@see next
*/
public void setList(org.omg.CORBA.Context ctx) {
	_ctx		= ctx;
	// The property list is taken once here. "*" is an empty prefix and matches every name, so
	// later changes to the Context are not seen until setList runs again.
	_items		= ctx.get_values(null, 0, "*");
	_index		= 0;
	_return_name	= true;
}

/**
Return the next property in the iteration list: alternately a
property name and its value.
@see setList
 */
public String next() {

	if (_items == null)
		return null;

	org.omg.CORBA.NamedValue i = null;
	try {
		i = _items.item(_index);
	}
	catch(Bounds b) {
		_items = null;
		return null;
	}

	// Each property takes two calls, name then value. _index advances only after the value.
	if (_return_name) {
		_return_name = false;
		return i.name();
	}
	else {
		_return_name = true;
		_index++;
	try {
			// A value that cannot be extracted as a string gives null, the same as the end of the
			// list.
			return i.value().extract_string();
	} catch(Exception e) { return null; }
	}
}

}
