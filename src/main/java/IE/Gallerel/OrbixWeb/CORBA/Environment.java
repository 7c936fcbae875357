/*
 * Holds at most one exception; setting replaces it, and clear resets it to null.
 */
package IE.Gallerel.OrbixWeb.CORBA;

/**
<b>OrbixWeb CORBA Environment</b> class.<br>
*/
public class Environment extends org.omg.CORBA.Environment {

private Exception _ex;

public Environment() {
}

public void exception(Exception ex) {
	_ex = ex;
}

public Exception exception() {
	return _ex;
}

public void clear() {
	_ex = null;
}

}
