/*
 * Holder for IT_daemon out and inout parameters; reading and writing go through IT_daemonHelper,
 * and _type reports the helper's cached TypeCode.
 */
package IE.Gallerel.OrbixWeb.Activator;

import org.omg.CORBA.portable.Streamable;

public final class IT_daemonHolder implements Streamable {
    public IT_daemon value;

    public IT_daemonHolder() {
    }

    public IT_daemonHolder(IT_daemon value) {
	this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream) {
	value = IT_daemonHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
	IT_daemonHelper.write(ostream,value);
    }

    public org.omg.CORBA.TypeCode _type() {
	return IT_daemonHelper.type();
    }
}
