/*
 * Stands in for IE.Gallerel.OrbixWeb.CORBA.Any of the OrbixWeb runtime, which the tree uses but
 * does not hold. The value is kept marshalled in a coder of the protocol the Any belongs to (an
 * IIOP CDRcoder or an Orbix HDRcoder), from offset 0; an inserted Streamable is kept as it is and
 * marshals itself. Copying a value in from a message or out into one goes through the tree's
 * coders (extractAnyValue, insertAnyValue), which convert between the two protocols.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.IIOP.CDRcoder;
import IE.Gallerel.OrbixWeb.OrbixProt.HDRcoder;
import IE.Gallerel.OrbixWeb._CORBA;

import java.math.BigDecimal;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public class Any extends org.omg.CORBA.Any
{
    private org.omg.CORBA.TypeCode _type = new TypeCode(TCKind.tk_null);
    private MarshalBuffer _coder;
    private Streamable _streamable;
    private boolean _forReq;
    private final ORB _orb;

    /** An empty Any whose value is kept in IIOP (CDR) form. */
    public Any()
    {
        this(1);
    }

    /** An empty Any for the given protocol: 1 IIOP, 0 Orbix. */
    public Any(int protocol)
    {
        this(protocol, false, _CORBA.Orbix);
    }

    public Any(int protocol, boolean forReq, ORB orb)
    {
        _orb = orb;
        _forReq = forReq;
        _coder = newCoder(protocol);
    }

    /** A copy of another Any: same type and value. */
    public Any(Any other)
    {
        this(other.coder().targetProtocol(), other._forReq, other._orb);
        _type = other._type;
        _streamable = other._streamable;
        MarshalBuffer src = other.coder();
        if (src.buffer() != null && src.length() > 0) {
            _coder.replace(src.buffer(), src.length(), true);
            _coder.foreign_byte_sex = src.foreign_byte_sex;
        }
        _coder.position(0);
    }

    private MarshalBuffer newCoder(int protocol)
    {
        int size = 512;
        if (protocol == 0)
            return new HDRcoder(size, _orb);
        return new CDRcoder(size, _orb);
    }

    // ------------------------------------------------------------------
    // OrbixWeb extensions

    public MarshalBuffer coder()
    {
        return _coder;
    }

    public void coder(MarshalBuffer coder)
    {
        _coder = coder;
    }

    /** Marks the Any as belonging to a request's arguments or result. */
    public void forReq(boolean forReq)
    {
        _forReq = forReq;
    }

    /** Moves the read position back to the start of the value. */
    public void resetPosition()
    {
        _coder.position(0);
    }

    /** True when both hold the same marshalled value, whatever their TypeCodes. */
    public boolean equalValue(Any other)
    {
        marshalStreamable();
        other.marshalStreamable();
        return _coder.equal(other.coder());
    }

    /** Marshals the value into a request or reply buffer. */
    public void write_value(MarshalBuffer out)
    {
        if (_streamable != null)
            _streamable._write(out.create_output_stream());
        else
            out.insertAnyValue(this);
    }

    /**
     * Reads a value of this Any's current type: an inserted Streamable (a holder waiting for a
     * reply) reads itself, anything else is copied into this Any.
     */
    public void read_value(InputStream in)
    {
        if (_streamable != null)
            _streamable._read(in);
        else
            read_value(in, _type);
    }

    private void clear()
    {
        _streamable = null;
        _coder.reset();
    }

    /** Puts the value of an inserted Streamable into the coder, so it can be read back. */
    private void marshalStreamable()
    {
        if (_streamable != null && _coder.length() == 0)
            _streamable._write(_coder.create_output_stream());
    }

    private void checkKind(int kind)
    {
        org.omg.CORBA.TypeCode t = _type;
        try {
            while (t.kind().value() == TCKind._tk_alias)
                t = t.content_type();
        } catch (org.omg.CORBA.TypeCodePackage.BadKind e) {
        }
        if (t.kind().value() != kind)
            throw new BAD_OPERATION("Any holds a value of kind " + _type.kind().value()
                                    + ", not " + kind, 12023, CompletionStatus.COMPLETED_NO);
        marshalStreamable();
        _coder.position(0);
    }

    private void begin(TCKind kind)
    {
        clear();
        _type = new TypeCode(kind);
    }

    // ------------------------------------------------------------------
    // org.omg.CORBA.Any

    public boolean equal(org.omg.CORBA.Any other)
    {
        if (!(other instanceof Any))
            return false;
        if (!_type.equal(other.type()))
            return false;
        return equalValue((Any) other);
    }

    public org.omg.CORBA.TypeCode type()
    {
        return _type;
    }

    public void type(org.omg.CORBA.TypeCode t)
    {
        clear();
        _type = t;
    }

    public void read_value(InputStream in, org.omg.CORBA.TypeCode t)
    {
        _type = t;
        if (_streamable != null) {
            _streamable._read(in);
            return;
        }
        _coder.reset();
        if (in instanceof InputCoder) {
            ((InputCoder) in).coder().extractAnyValue(new IntHolder(0), t, this);
            _coder.position(0);
        } else {
            throw new NO_IMPLEMENT("reading an Any from a foreign stream");
        }
    }

    public void write_value(OutputStream out)
    {
        if (_streamable != null)
            _streamable._write(out);
        else if (out instanceof OutputCoder)
            ((OutputCoder) out).coder().insertAnyValue(this);
        else
            throw new NO_IMPLEMENT("writing an Any to a foreign stream");
    }

    public OutputStream create_output_stream()
    {
        clear();
        return _coder.create_output_stream();
    }

    /** A stream on a copy of the value, so that it may be read back into this Any itself. */
    public InputStream create_input_stream()
    {
        marshalStreamable();
        _coder.position(0);
        return new Any(this).coder().create_input_stream();
    }

    public void insert_Streamable(Streamable s)
    {
        clear();
        _streamable = s;
        _type = s._type();
    }

    public Streamable extract_Streamable()
    {
        if (_streamable == null)
            throw new BAD_INV_ORDER("Any holds no Streamable", 12023, CompletionStatus.COMPLETED_NO);
        return _streamable;
    }

    public short extract_short()            { checkKind(TCKind._tk_short); return _coder.read_short(); }
    public void insert_short(short v)       { begin(TCKind.tk_short); _coder.write_short(v); }
    public int extract_long()               { checkKind(TCKind._tk_long); return _coder.read_long(); }
    public void insert_long(int v)          { begin(TCKind.tk_long); _coder.write_long(v); }
    public long extract_longlong()          { checkKind(TCKind._tk_longlong); return _coder.read_longlong(); }
    public void insert_longlong(long v)     { begin(TCKind.tk_longlong); _coder.write_longlong(v); }
    public short extract_ushort()           { checkKind(TCKind._tk_ushort); return _coder.read_ushort(); }
    public void insert_ushort(short v)      { begin(TCKind.tk_ushort); _coder.write_ushort(v); }
    public int extract_ulong()              { checkKind(TCKind._tk_ulong); return _coder.read_ulong(); }
    public void insert_ulong(int v)         { begin(TCKind.tk_ulong); _coder.write_ulong(v); }
    public long extract_ulonglong()         { checkKind(TCKind._tk_ulonglong); return _coder.read_ulonglong(); }
    public void insert_ulonglong(long v)    { begin(TCKind.tk_ulonglong); _coder.write_ulonglong(v); }
    public float extract_float()            { checkKind(TCKind._tk_float); return _coder.read_float(); }
    public void insert_float(float v)       { begin(TCKind.tk_float); _coder.write_float(v); }
    public double extract_double()          { checkKind(TCKind._tk_double); return _coder.read_double(); }
    public void insert_double(double v)     { begin(TCKind.tk_double); _coder.write_double(v); }
    public boolean extract_boolean()        { checkKind(TCKind._tk_boolean); return _coder.read_boolean(); }
    public void insert_boolean(boolean v)   { begin(TCKind.tk_boolean); _coder.write_boolean(v); }
    public char extract_char()              { checkKind(TCKind._tk_char); return _coder.read_char(); }
    public void insert_char(char v)         { begin(TCKind.tk_char); _coder.write_char(v); }
    public char extract_wchar()             { checkKind(TCKind._tk_wchar); return _coder.read_wchar(); }
    public void insert_wchar(char v)        { begin(TCKind.tk_wchar); _coder.write_wchar(v); }
    public byte extract_octet()             { checkKind(TCKind._tk_octet); return _coder.read_octet(); }
    public void insert_octet(byte v)        { begin(TCKind.tk_octet); _coder.write_octet(v); }
    public String extract_string()          { checkKind(TCKind._tk_string); return _coder.read_string(); }
    public void insert_string(String v)     { begin(TCKind.tk_string); _coder.write_string(v); }
    public String extract_wstring()         { checkKind(TCKind._tk_wstring); return _coder.read_wstring(); }
    public void insert_wstring(String v)    { begin(TCKind.tk_wstring); _coder.write_wstring(v); }
    public org.omg.CORBA.Any extract_any()  { checkKind(TCKind._tk_any); return _coder.read_any(); }
    public void insert_any(org.omg.CORBA.Any v) { begin(TCKind.tk_any); _coder.write_any(v); }
    public org.omg.CORBA.TypeCode extract_TypeCode() { checkKind(TCKind._tk_TypeCode); return _coder.read_TypeCode(); }
    public void insert_TypeCode(org.omg.CORBA.TypeCode v) { begin(TCKind.tk_TypeCode); _coder.write_TypeCode(v); }
    public org.omg.CORBA.Principal extract_Principal() { checkKind(TCKind._tk_Principal); return _coder.read_Principal(); }
    public void insert_Principal(org.omg.CORBA.Principal v) { begin(TCKind.tk_Principal); _coder.write_Principal(v); }

    public org.omg.CORBA.Object extract_Object()
    {
        checkKind(TCKind._tk_objref);
        return _coder.read_Object();
    }

    public void insert_Object(org.omg.CORBA.Object v)
    {
        begin(TCKind.tk_objref);
        _coder.write_Object(v);
    }

    public void insert_Object(org.omg.CORBA.Object v, org.omg.CORBA.TypeCode t)
    {
        clear();
        _type = t;
        _coder.write_Object(v);
    }

    public BigDecimal extract_fixed()
    {
        checkKind(TCKind._tk_fixed);
        return _coder.read_fixed(_type);
    }

    public void insert_fixed(BigDecimal v)
    {
        clear();
        _type = new TypeCode(TCKind.tk_fixed, (short) v.precision(), (short) v.scale());
        _coder.write_fixed(v);
    }

    public void insert_fixed(BigDecimal v, org.omg.CORBA.TypeCode t)
    {
        clear();
        _type = t;
        _coder.write_fixed(v);
    }

    /** Value types are not supported by this ORB. */
    public java.io.Serializable extract_Value()
    {
        throw new NO_IMPLEMENT("value types");
    }

    public void insert_Value(java.io.Serializable v)
    {
        throw new NO_IMPLEMENT("value types");
    }

    public void insert_Value(java.io.Serializable v, org.omg.CORBA.TypeCode t)
    {
        throw new NO_IMPLEMENT("value types");
    }

    public String toString()
    {
        return "Any[" + _type + "]";
    }
}
