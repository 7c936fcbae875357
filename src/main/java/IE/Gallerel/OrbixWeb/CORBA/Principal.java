/*
 * Keeps a principal's name as a byte array. name() hands out and accepts copies, while access_name
 * exposes the stored array itself.
 */
package IE.Gallerel.OrbixWeb.CORBA;

public class Principal extends org.omg.CORBA.Principal {

    public Principal() {
    }

    public Principal(byte[] value, boolean copy) {
        // When copy is true or the last byte is NUL, trailing NUL bytes are dropped into a new
        // array; for example {'a','b',0,0} becomes {'a','b'}. Otherwise the caller's array is kept
        // as is. With copy false, value must be non-empty for the last-byte test.
        if (copy || value[value.length - 1] == '\0') {
            int l = value.length;
            while (l > 0 && value[l - 1] == '\0') {
                l--;
            }
            _name = new byte[l];
            System.arraycopy(value, 0, _name, 0, l);
        } else {
            _name = value;
        }
    }

    public Principal(String s) {
        _name = new byte[s.length()];
        // getBytes uses the platform default charset, so the stored length can differ from
        // s.length(); the array allocated on the previous line is replaced.
        _name = s.getBytes();
    }

    public byte[] name() {
        if (_name == null) {
            return null;
        }
        byte[] name = new byte[_name.length];
        System.arraycopy(_name, 0, name, 0, _name.length);
        return name;
    }

    public void name(byte[] value) {
        _name = new byte[value.length];
        System.arraycopy(value, 0, _name, 0, value.length);
    }

    public byte[] access_name() {
        // No copy is made here, so changes to the returned array alter this principal.
        return _name;
    }

    public String toString() {
        // Decodes the bytes with the platform default charset.
        return new String(_name);
    }

    private byte[] _name;

}
