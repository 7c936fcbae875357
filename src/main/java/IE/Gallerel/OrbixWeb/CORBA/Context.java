package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Bounds;
import org.omg.CORBA.CompletionStatus;

/**
<b>OrbixWeb Context</b> class.<br>
<p>
The OrbixWeb Context class provides the capability to send extra
information to CORBA servers on a per request basis.  When Context
information is attached to a request, the context information is
sent to the server along with any other arguments that are defined
for the requested operation.
<p>
The context object has a context_name(), parent() and list of values
attached.  The operation contexts field can be used to describe a list
of strings that should be sent along with each request.
*/
public class Context extends org.omg.CORBA.Context {

/** The name of the context object*/
private String      _name;

/** The parent of the context object*/
private Context     _parent;

/** total number of attached property values*/
private int         num_props;

/** list of attached property names*/
private String      prop_names[];

/** list of attached property values*/
private String      prop_values[];

/**
Create context with empty name and no parent.
@see create_child
@see parent
*/
public Context() {
	_name = "";
	// Both arrays start with room for 5 properties and grow 5 at a time in set_one_value. Entries
	// 0 to num_props-1 are in use, with names and values at matching indexes.
	prop_names = new String[5];
	prop_values = new String[5];
}

/**
Create context with name and no parent.
@see create_child
@see parent
*/
public Context(String name) {
	// The name must not be null here. The two-argument constructor accepts null and leaves the
	// name unset.
	this._name = new String(name);
	prop_names = new String[5];
	prop_values = new String[5];
}

/**
Create child context given parent.
@see create_child
@see parent
*/
public Context(Context parent) {
	_name = "";
	_parent = parent;
	prop_names = new String[5];
	prop_values = new String[5];
}

/**
Implementation of the create_child function.
@see create_child
*/
public Context(String name,Context parent) {

	if(name != null)
		_name = new String(name);

	_parent = parent;
	prop_names = new String[5];
	prop_values = new String[5];
}

/**
Create context for request invokation.
*/
public Context(ServerRequest sr) {

	_name = "";
	prop_names = new String[5];
	prop_values = new String[5];
	Any value = null;
	MarshalBuffer mb = sr.getCoder();
	int nVals = mb.read_long();
	// protocol 1 sends names and values counted separately
	if (sr.getProt().targetProtocol() == 1)
		nVals /= 2;

	// Each entry is a name string followed by a value string. Values are wrapped as string Anys so
	// set_one_value accepts them, and a repeated name overwrites the earlier value.
	for (int i = 0; i < nVals; i++) {
		String name = mb.read_string();
		String val	= mb.read_string();
		value		= new Any(sr.getProt().targetProtocol());
		value.insert_string(val);
		set_one_value(name,value);
	}
}

/**
Return an identification string giving the name of the context
defined by "this"  object.
@see parent
@see get_count
@see set_one_value
@see delete_values
@see get_values
@see  toString
@see create_child
@see  set_values(org.omg.CORBA.NVList)
*/
public String  context_name() {
	return _name;
}

/**
Return the parent context for the context defined by object, or null
for a context without a parent.
@see get_count
@see set_one_value
@see delete_values
@see get_values
@see  toString
@see create_child
@see context_name
@see  set_values(org.omg.CORBA.NVList)
*/
public org.omg.CORBA.Context parent() {
	return _parent;
}

/**
Create and return a child context for object.
@see get_count
@see set_one_value
@see delete_values
@see get_values
@see  toString
@see parent
@see context_name
@see  set_values(org.omg.CORBA.NVList)
*/
public org.omg.CORBA.Context create_child(String s) {
	return new Context(s, this);
}

/**
Delete property values matching param. "*" wildcards are allowed.
@see get_count
@see set_one_value
@see  set_values(org.omg.CORBA.NVList)
@see get_values
@see  toString
@see create_child
@see parent
@see context_name
*/
public void delete_values(String s) {

	// Null is rejected before the trailing-wildcard check, which reads the last character.
	if (s == null) {
		String extra = ErrorMsgs.getMessage(12021, null);
		throw ExceptionHelper.new_BAD_PARAM(extra, 12021, CompletionStatus.COMPLETED_NO);
	}

	// Deleting from a context with no properties raises BAD_CONTEXT instead of doing nothing.
	if (num_props == 0) {
		String extra = ErrorMsgs.getMessage(10442, null);
		throw ExceptionHelper.new_BAD_CONTEXT(extra, 10442, CompletionStatus.COMPLETED_NO);
	}

	int  i=0;
	int  j=0;
	int  deleted = 0;
	boolean doWild = false;

	// Only a trailing '*' is a wildcard, and it matches by prefix. For example, "ab*" deletes
	// every name starting with "ab", and "*" alone deletes all.
	if (s.charAt(s.length()-1) == '*') {
		doWild = true;
		s = s.substring(0,s.length()-1);
	}

	// i is not advanced after a deletion because the next entry has just been shifted into slot i.
	while (i < num_props) {
		if ((doWild && s.regionMatches(0, prop_names[i], 0, s.length())) ||
			(!doWild && s.equals(prop_names[i]))
		) {
			num_props--;
			for (j = i; j < num_props; j++) {
				prop_names[j] = prop_names[j + 1];
				prop_values[j] = prop_values[j + 1];
			}
			deleted++;
		}
		else	i++;
	}
}

/**
Returns number of property values in object
*/
public int get_count() {
	return num_props;
}

/**
Returns number of property values in all contexts
from object to global context.
*/
public int get_count_all() {

	// Sums counts up the parent chain. For example, 2 here plus 3 in the parent gives 5.
	if(_parent != null)
		return (_parent.get_count_all() + num_props);
	else
		return num_props;
}

/**
Return a sequence of property name/value pairs.
@see create_child
@see get_count
@see set_one_value
@see delete_values
@see  set_values(org.omg.CORBA.NVList)
@see  toString
@see create_child
@see parent
@see context_name
*/
public org.omg.CORBA.NVList get_values(
	String      start_scope,
	int         op_flags,
	String      pattern
	) {
	NVList l = new NVList();
	_get_values(start_scope, op_flags, pattern, l);
	return l;
}

/**
Internal recursive implementation of get_values
*/
private void _get_values(
	String      start_scope,
	int         op_flags,
	String      pattern,
	NVList	    l
) {
	Any any = null;
	// With a start_scope, search climbs to the nearest context with that name, including this one,
	// and collects from there. If no such context exists, nothing is added.
	if(start_scope != null) {
		// IF the start_scope is specified, then we must look for it, and
		// stop execution when it is found
		if ((_name == null) || (!start_scope.equals(_name))) {
			if(_parent == null)
				return;												// didn't find start_scope
			_parent._get_values(start_scope,op_flags,pattern,l);    // may have match in parent
			return;													// stop execution
		}
	}
	boolean doWild = false;
	String patt = pattern;
	if (pattern != null && pattern.length() > 0) {
		if (pattern.charAt(pattern.length()-1) == '*') {
			doWild = true;
			patt = pattern.substring(0,pattern.length()-1);
		}
	}
	for(int i=0; i < num_props; i++) {
		// A trailing '*' in the pattern matches by prefix. Without it, the name must match
		// exactly.
		if ((doWild && patt.regionMatches(0, prop_names[i], 0, patt.length())) ||
			(!doWild && patt.equals(prop_names[i]))) {
			any = new Any();
			any.insert_string(prop_values[i]);
			l.add_value(prop_names[i],any,0);
		}
}
	// Unless Flags.isSet reports this flag, ancestors are searched after this context. The list
	// then holds this context's matches first and can repeat a name.
	if ((!Flags.isSet(op_flags, 15)) && (_parent != null))
		_parent._get_values(null,op_flags,pattern,l);
}

/**
Insert a property value into a context
@see set_values(org.omg.CORBA.NVList)
@see  toString
@see create_child
@see parent
@see get_count
@see delete_values
@see get_values
@see context_name

*/
public void set_one_value(String name,org.omg.CORBA.Any a) {
	// Only string-typed values are stored, as plain Strings. Any other kind, or a null name or
	// value, raises BAD_PARAM.
	Any any = _OrbixWeb.Any(a);
	if ((name == null) || (any == null) || (any.type().kind().value() != org.omg.CORBA.TCKind._tk_string))
		throw ExceptionHelper.new_BAD_PARAM();

	int  i=0;

	// Don't allow duplicate names: an existing entry gets the new value
	while (i < num_props) {
		if (name.equals(prop_names[i])) {
			any.resetPosition();
			prop_values[i] = any.extract_string();
			return;
		}
		i++;
	}

	// Full arrays grow by 5 slots, so capacity goes 5, 10, 15.
	if(num_props >= prop_names.length) {
		grow_arrays(num_props+5);
	}

	prop_names[num_props] = new String(name);
	any.resetPosition();
	prop_values[num_props] = any.extract_string();
	num_props++;
}

/**
Insert the former contents of an NVList as values into a context. Only
values of type string are accepted.
@see create_child
@see parent
@see get_count
@see set_one_value
@see delete_values
@see get_values
@see context_name
@see  toString
*/
public void set_values(org.omg.CORBA.NVList al) {

	// Convert to IE.Gallerel.OrbixWeb.CORBA.NVList here
	NVList nvl = _OrbixWeb.NVList(al);

	// A list that cannot be converted leaves the context unchanged.
	if (nvl == null)
		return;
	int count = nvl.count();
	for (int i=0; i < count; i++) {
		// i stays below count(), so Bounds is not expected. A BAD_PARAM from a non-string value is
		// not caught: it stops the loop, and entries before it stay set.
		try {
			org.omg.CORBA.NamedValue nv = nvl.item(i);
			set_one_value(nv.name(), nv.value());
		}
		catch (Bounds b) {}
	}
}

/**
Return a string showing the property name/value pairs in the
context defined by object.
 @see create_child
@see parent
@see get_count
@see set_one_value
@see delete_values
@see get_values
@see context_name
@see  set_values(org.omg.CORBA.NVList)
*/
public String  toString() {
	// Lists this context's pairs, then each ancestor's, one "name = value" line each.
	String s = "";

	for(int i = 0; i < num_props; i++) {
		s += prop_names[i] + " = " + prop_values[i] + "\n";

	}

	if(_parent != null)
		s += _parent.toString();

	return s;
}

/**
Clones an IE.Gallerel.OrbixWeb.CORBA.Context object.
@return  a copy of the Context.
*/
public Object clone() {
	try {
		// super.clone copies fields shallowly; the property arrays are then copied, so the copy
		// shares only the parent with this object.
		Context c = (Context) super.clone();
		c.prop_names = prop_names.clone();
		c.prop_values = prop_values.clone();
		return c;
	} catch ( CloneNotSupportedException ex ) {
		throw new Error("CloneNotSupportedException");
	}
}

/**
Compares two IE.Gallerel.OrbixWeb.CORBA.Context objects.
@param object1  A Context object.
@return  true if object1 has the same parent, name and properties as this, false otherwise.
*/
public boolean equals(Object object1) {
	if(object1 == null || !(object1 instanceof Context))
		return false;

	// Parents are compared recursively. Properties must match in the same order, not just as sets.
	Context ctx = (Context) object1;
	// Do a deep comparison (can't just check ref's since contexts
	// are value types)
	if (((ctx._parent == null) ? (_parent == null) : ctx._parent.equals(_parent))  &&
		ctx._name.equals(_name) &&
		(ctx.num_props == num_props)
	) {
		for (int i=0; i < num_props; i++) {
			if (!(ctx.prop_names[i].equals(prop_names[i])) ||
				!(ctx.prop_values[i].equals(prop_values[i]))
			) return false;
		}
		return true;
	}
	else return false;
}

/**
Static constructor for a context with empty name and no parent.
*/
public static Context IT_create() {
	return new Context();
}

public static Context IT_create(String name) {
	return new Context(name);
}

public static Context IT_create(Context parent) {
	return new Context(parent);
}

public static Context IT_create(String name,Context parent) {
	return new Context(name, parent);
}

/**
Return a synonym for null.
@return	null
*/
public static Context _nil() {
	return null;
}

/**
Expand context for inclusion on an outgoing request.
*/
public void _encode(Request r, org.omg.CORBA.ContextList ctx_list) {
	MarshalBuffer mbuf = r.getCoder();
	// With a list, only the listed names are sent. Each value is looked up through the parent
	// chain, and a name found nowhere is sent with an empty string.
	if (ctx_list != null) {
		// Protocol 1 counts names and values separately, matching the halving in the ServerRequest
		// constructor. For example, 3 names are written as 6.
		if (r.getProt().targetProtocol() == 1)
			mbuf.write_long((ctx_list.count())*2);
		else
			mbuf.write_long((ctx_list.count()));
	try {
		for (int i=0; i < ctx_list.count(); i++) {
			mbuf.write_string(ctx_list.item(i));//context name
			mbuf.write_string(_get_value(ctx_list.item(i))); //context value
		}
	} catch(Bounds b) {}
	}
	else {
		// Without a list, every property in the chain is sent, this context first. If the chain
		// holds none, not even a count is written.
		int  k = get_count_all();
		if (k != 0) {
			if (r.getProt().targetProtocol() == 1)
				mbuf.write_long(k*2);
			else
				mbuf.write_long((k));
			Context p = this;
			// A name defined both here and in a parent is sent twice, child first.
			while (p != null) {
				for (int i=0; i < p.num_props; i++) {
					mbuf.write_string(p.prop_names[i]);
					mbuf.write_string(p.prop_values[i]);
				}
				p = p._parent;
			}
		}
	}
}

/**
 * Returns the nearest definition, searching this context before its ancestors.
 */
private String _get_value(String s) {

	for(int i=0; i < num_props; i++) {
		if(prop_names[i].equals(s))
			return prop_values[i];
	}
	if(_parent != null)
		return _parent._get_value(s);

	return "";
}

/* if necessary, grow the property arrays */
private void grow_arrays(int new_size) {

	// Only the first num_props entries are copied, so new_size must be at least num_props.
	String []new_names  = new String[new_size];
	String []new_values = new String[new_size];
	System.arraycopy(prop_names, 0, new_names, 0, num_props);
	System.arraycopy(prop_values, 0, new_values, 0, num_props);
	prop_names = new_names;
	prop_values = new_values;
}

}
