/*
 * Hashtable with initial capacity 10; the two-argument add turns a null key or value into a CORBA
 * BAD_OPERATION, and the one-argument add keys by toString without replacing an existing entry.
 */
package IE.Gallerel.OrbixWeb.Activator;

public class HashTable extends java.util.Hashtable {
    public HashTable() {
	super(10);
    }

    public void add(java.lang.String key, java.lang.Object value) throws org.omg.CORBA.SystemException {
	try {
	    put(key, value);
	} catch (java.lang.NullPointerException ex) {
	    DJException.throw_BAD_OPERATION_Exception(12802, "");
	}
    }
    public void add(java.lang.Object value) {
	if (get(value.toString()) == null) put (value.toString(),value);
    }
}
