/*
 * Holds a name, an Any value and argument-mode flags as a NamedValue. The constructors and the
 * static IT_create factories copy the name, and copy or adopt the Any depending on the flags or
 * the source. equals compares name, value and flags field by field, and toString formats the mode,
 * name and value.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class NamedValue extends org.omg.CORBA.NamedValue implements Cloneable {

    private String _name;
    private org.omg.CORBA.Any _value;
    private int _len;
    private int _flags;

    public NamedValue() {
        _value = new Any();
    }

    public NamedValue(String name, org.omg.CORBA.Any value, int flags) {
        if (name != null) {
            _name = new String(name);
        } else {
            _name = null;
        }
        _flags = flags;
        // When Flags.isSet reports 4 set in the flags, the given Any is copied through
        // _OrbixWeb.Any into a new Any. Otherwise the caller's Any is kept by reference, and a
        // null one is replaced by an empty Any.
        if (Flags.isSet(_flags, 4)) {
            _value = new Any(_OrbixWeb.Any(value));
        } else {
            if (value != null) {
                _value = value;
            } else {
                _value = new Any();
            }
        }
    }

    /**
     * Copy constructor: a non-null name and value are copied. A null name or value in nv stays
     * null here, unlike the no-argument constructor, which creates an empty Any.
     */
    public NamedValue(NamedValue nv) {
        if (nv._name != null) {
            _name = new String(nv._name);
        }
        _flags = nv._flags;
        if (nv._value != null) {
            _value = new Any(_OrbixWeb.Any(nv._value));
        }
    }

    public Object clone() {
        // Starts from the no-argument constructor, so when this object's _value is null the clone
        // keeps that constructor's empty Any rather than null.
        NamedValue c = new NamedValue();
        if (_name != null) {
            c._name = new String(_name);
        }
        if (_value != null) {
            c._value = new Any(_OrbixWeb.Any(_value));
        }
        c._flags = _flags;
        return c;
    }

    public boolean equals(Object o) {
        if ((o == null) || !(o instanceof NamedValue)) {
            return false;
        }
        NamedValue oo = (NamedValue) o;
        // Both sides must have a name, or both must lack one, and the same holds for the value.
        // These checks come first, so the equals calls below only run when both operands are
        // non-null.
        if (((_name == null) && (oo._name != null)) ||
                ((_name != null) && (oo._name == null))) {
            return false;
        }
        if (((_value == null) && (oo._value != null)) ||
                ((_value != null) && (oo._value == null))) {
            return false;
        }
        if (_flags != oo._flags) {
            return false;
        }
        if (_name != null) {
            if (!_name.equals(oo._name)) {
                return false;
            }
        }
        if (_value != null) {
            if (!_value.equals(oo._value)) {
                return false;
            }
        }
        return true;
    }

    public String name() {
        return _name;
    }

    public org.omg.CORBA.Any value() {
        return _value;
    }

    public int flags() {
        return _flags;
    }

    /**
     * The three IT_create factories forward to the constructor with the same parameters.
     */
    public static NamedValue IT_create() {
        return new NamedValue();
    }

    public static NamedValue IT_create(String name, org.omg.CORBA.Any value,
                                       int flags) {
        return new NamedValue(name, value, flags);
    }

    public static NamedValue IT_create(NamedValue nv) {
        return new NamedValue(nv);
    }

    public static NamedValue _nil() {
        // Returns a null reference typed as this NamedValue class.
        return (NamedValue) null;
    }

    public String toString() {
        String dstr = "NV[";
        // Only masked results 0, 1 and 2 add a mode label; any other result adds none. Example:
        // flags 0, name "x", null value gives "NV[mode=in,name=x,]".
        switch (_flags & org.omg.CORBA.ARG_INOUT.value) {
            case 0:
                dstr += "mode=in,";
                break;
            case 1:
                dstr += "mode=inout,";
                break;
            case 2:
                dstr += "mode=out,";
                break;
        }
        if (_name != null) {
            dstr += "name=" + _name + ",";
        }
        if (_value != null) {
            dstr += "value=" + _value;
        }
        dstr += "]";
        return dstr;
    }

}
