/*
 * Lets callers hold an object without a working binding: request and both create_request variants
 * return null, so any invocation path must check for null before use, and is_a and is_equivalent
 * answer false for every input, even two identical references.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb._CORBA;

import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.portable.Delegate;

/**
<b>OrbixWeb DummyDelegate</b>class.<br>
<p>
A Delegate whose operations do nothing and return null, false or 0;
orb() returns the OrbixWeb ORB.
*/

public class DummyDelegate extends Delegate {

public org.omg.CORBA.ImplementationDef get_implementation(org.omg.CORBA.Object obj){
	return null;
}
public InterfaceDef get_interface(org.omg.CORBA.Object obj){
	return null;
}
public org.omg.CORBA.Object get_interface_def(org.omg.CORBA.Object obj){
	return null;
}

public org.omg.CORBA.Object duplicate(org.omg.CORBA.Object obj){
	return null;
}

public void release(org.omg.CORBA.Object obj){

}
public boolean is_a(org.omg.CORBA.Object obj, String str){
	return false;
}

public boolean non_existent(org.omg.CORBA.Object obj){
	return false;
}

public boolean is_equivalent(org.omg.CORBA.Object obj, org.omg.CORBA.Object obj2){
	return false;
}

/**
 * The bound i is ignored, so all objects using this delegate hash to 0 and collide.
 */
public int hash(org.omg.CORBA.Object obj, int i){
	return 0;
}

public org.omg.CORBA.Request request(org.omg.CORBA.Object obj, String str){
	return null;
}

public org.omg.CORBA.Request create_request(org.omg.CORBA.Object obj, org.omg.CORBA.Context ctx, String s1, org.omg.CORBA.NVList listp, org.omg.CORBA.NamedValue named){
	return null;
}

public org.omg.CORBA.Request create_request(org.omg.CORBA.Object obj, org.omg.CORBA.Context ctx, String s1, org.omg.CORBA.NVList listp, org.omg.CORBA.NamedValue named, org.omg.CORBA.ExceptionList excl, org.omg.CORBA.ContextList ctxlist){
	return null;
}

/**
 * The argument is not read; every obj, null included, yields the same ORB.
 */
public org.omg.CORBA.ORB orb(org.omg.CORBA.Object obj){
	return _CORBA.Orbix;
}

}
