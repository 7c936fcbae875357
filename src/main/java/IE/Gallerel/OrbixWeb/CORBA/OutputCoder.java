/*
 * Adapts a MarshalBuffer to the portable OutputStream. Every write_* call and the array-header and
 * discriminator helpers are forwarded unchanged to that buffer, and the java.io write methods
 * marshal raw bytes as octets. flush sends what has been buffered over the buffer's connection and
 * resets it. close drops the buffer's storage and closes the connection while holding the ORB's
 * connection table lock.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.portable.OutputStream;

import java.io.IOException;
import java.math.BigDecimal;

import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.portable.InputStream;

public class OutputCoder extends OutputStream {

    /**
     * The buffer is stored without a check. create_input_stream is the only method that tests it
     * for null; the others dereference it directly.
     */
    public OutputCoder(MarshalBuffer buf) {
        _coder = buf;
    }

    //
    // this is the stream we write into
    //
    private MarshalBuffer _coder;

    /**
     * Returns null when no buffer is set; otherwise the input stream is made by the buffer itself.
     */
    public InputStream create_input_stream() {
        if (_coder == null) {
            return null;
        }
        return (_coder.create_input_stream());
    }

    /**
     * Returns the buffer object itself, so writes made on it directly land in the same storage
     * this stream writes to.
     */
    public MarshalBuffer coder() {
        return _coder;
    }

    public void write_boolean(boolean value) {
        _coder.write_boolean(value);
    }

    public void write_char(char value) {
        _coder.write_char(value);
    }

    public void write_wchar(char value) {
        _coder.write_wchar(value);
    }

    public void write_octet(byte value) {
        _coder.write_octet(value);
    }

    public void write_short(short value) {
        _coder.write_short(value);
    }

    /**
     * The unsigned CORBA types use the signed Java type of the same width, and the bits go to the
     * buffer as they are.
     */
    public void write_ushort(short value) {
        _coder.write_ushort(value);
    }

    public void write_long(int value) {
        _coder.write_long(value);
    }

    public void write_ulong(int value) {
        _coder.write_ulong(value);
    }

    public void write_longlong(long value) {
        _coder.write_longlong(value);
    }

    public void write_ulonglong(long value) {
        _coder.write_ulonglong(value);
    }

    public void write_float(float value) {
        _coder.write_float(value);
    }

    public void write_double(double value) {
        _coder.write_double(value);
    }

    public void write_string(String value) {
        _coder.write_string(value);
    }

    public void write_wstring(String value) {
        _coder.write_wstring(value);
    }

    /**
     * offset and length are not checked here; each array writer passes them to the buffer as
     * given.
     */
    public void write_boolean_array(boolean[] value, int offset, int length) {
        _coder.write_boolean_array(value, offset, length);
    }

    public void write_char_array(char[] value, int offset, int length) {
        _coder.write_char_array(value, offset, length);
    }

    public void write_wchar_array(char[] value, int offset, int length) {
        _coder.write_wchar_array(value, offset, length);
    }

    public void write_octet_array(byte[] value, int offset, int length) {
        _coder.write_octet_array(value, offset, length);
    }

    public void write_short_array(short[] value, int offset, int length) {
        _coder.write_short_array(value, offset, length);
    }

    public void write_ushort_array(short[] value, int offset, int length) {
        _coder.write_ushort_array(value, offset, length);
    }

    public void write_long_array(int[] value, int offset, int length) {
        _coder.write_long_array(value, offset, length);
    }

    public void write_ulong_array(int[] value, int offset, int length) {
        _coder.write_ulong_array(value, offset, length);
    }

    public void write_longlong_array(long[] value, int offset, int length) {
        _coder.write_longlong_array(value, offset, length);
    }

    public void write_ulonglong_array(long[] value, int offset, int length) {
        _coder.write_ulonglong_array(value, offset, length);
    }

    public void write_float_array(float[] value, int offset, int length) {
        _coder.write_float_array(value, offset, length);
    }

    public void write_double_array(double[] value, int offset, int length) {
        _coder.write_double_array(value, offset, length);
    }

    public void write_Object(org.omg.CORBA.Object value) {
        _coder.write_Object(value);
    }

    public void write_TypeCode(org.omg.CORBA.TypeCode value) {
        _coder.write_TypeCode(value);
    }

    public void write_any(org.omg.CORBA.Any value) {
        _coder.write_any(value);
    }

    public void write_Principal(org.omg.CORBA.Principal p) {
        _coder.write_Principal(p);
    }

    /**
     * Passes the array-marshalling mode flag through to the buffer, which defines its effect.
     */
    public void array_marshal(boolean cdrArrays) {
        _coder.array_marshal(cdrArrays);
    }

    public void insert_array_header(org.omg.CORBA.TypeCode tc, int count) {
        _coder.insert_array_header(tc, count);
    }

    /**
     * BadKind and Bounds raised by the buffer reach the caller unchanged.
     */
    public void insert_discriminator(org.omg.CORBA.TypeCode tc, int ord)
            throws BadKind,
            Bounds {
        _coder.insert_discriminator(tc, ord);
    }

    public void write_fixed(BigDecimal value) {
        _coder.write_fixed(value);
    }

    public void write_fixed(BigDecimal value, short digits,
                            short scale) {
        _coder.write_fixed(value, digits, scale);
    }

    public void close()
            throws IOException {
        // The buffer's storage is discarded first. A connection, if present, is then closed with
        // force true and a log message, serialised with other code that locks the same connection
        // table.
        _coder.buffer(null);
        if (_coder._conn != null) {
            synchronized (_coder._orb.connect_table()) {
                String msg =
                        new String("closing connection; " + "removing conn table entry: " + _coder._conn);
                _coder._conn.close(true, msg);
            }
        }
        // Clearing _conn makes any later flush on this stream a no-op.
        _coder._conn = null;
    }

    public void flush()
            throws IOException {
        // With no connection, flush does nothing and the bytes stay in the buffer. With one, bytes
        // 0 to length() are sent and the buffer is reset, so the same bytes are not sent again.
        if (_coder._conn != null) {
            _coder._conn.sendBuffer(_coder.buffer(), 0, _coder.length());
            _coder.reset();
        }
    }

    public void write(int b)
            throws IOException {
        // The int is narrowed to its low 8 bits; for example 0x1FF is written as octet 0xFF.
        _coder.write_octet((byte) b);
    }

    public void write(byte[] b)
            throws IOException {
        // b must be non-null, since b.length is read before anything is written.
        _coder.write_octet_array(b, 0, b.length);
    }

    public void write(byte[] b, int offset, int length)
            throws IOException {
        _coder.write_octet_array(b, offset, length);
    }
}
