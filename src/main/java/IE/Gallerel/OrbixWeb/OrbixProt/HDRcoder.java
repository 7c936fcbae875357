/*
 * Marshals Java and CORBA values into a growable byte buffer in big-endian order and reads them
 * back, using the _buffer, _length (write end) and _position (read cursor) fields inherited from
 * MarshalBuffer. Writers append at _length and grow the buffer through growInsertBuffer; readers
 * consume from _position and throw BAD_OPERATION or rely on checkSpace when bytes run out. Shorts,
 * chars, octets, booleans and wchars each fill a full four-byte slot, while char, octet and
 * boolean arrays pack one byte per element and pad to four. The shared _array_marshal flag makes
 * array and string code skip their own count and padding; the array-header methods, _maset/_mxset
 * and the string readers set and clear it. Exceptions are written and read as a reply type, a name
 * and, for system exceptions, minor code, completion status and an optional message.
 */
package IE.Gallerel.OrbixWeb.OrbixProt;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;
import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb.CORBA.ExceptionHelper;
import IE.Gallerel.OrbixWeb.CORBA.MarshalBuffer;
import IE.Gallerel.OrbixWeb.CORBA.MarshalHelper;
import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb.CORBA.ObjectRef;
import IE.Gallerel.OrbixWeb.CORBA.exceptionDetails;
import IE.Gallerel.OrbixWeb.IIOP.IOR;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import java.math.BigDecimal;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DATA_CONVERSION;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.Principal;
import org.omg.CORBA.Request;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Encodes/decodes data to/from Orbix protocol (HDR) format.
 */
public class HDRcoder extends MarshalBuffer {

    // -----------------------------------------------------------------------
    // Attributes
    // -----------------------------------------------------------------------
    // set by insertException(Any) so that the next write_string call,
    // which would write the exception id a second time, is skipped
    private boolean BAD_EXCEPTION_ID_COMING_NEXT = false;
    // reply type marking a user exception
    private final int POOP_USER_EXCEPTION = 1;

    /**
     * Binds to the global _CORBA.Orbix ORB; unlike the int constructors it does not call create,
     * so no buffer of a chosen size is made here.
     */
    public HDRcoder() {
        _orb = _CORBA.Orbix;
    }

    public HDRcoder(ORB orb) {
        _orb = orb;
    }

    /**
     * Uses the global ORB and asks create for an initial buffer of s bytes.
     */
    public HDRcoder(int s) {
        _orb = _CORBA.Orbix;
        create(s);
    }

    public HDRcoder(int s, ORB orb) {
        _orb = orb;
        create(s);
    }

    /**
     * Does not assign _orb directly; ORB and buffer state come through copy(m).
     */
    public HDRcoder(MarshalBuffer m) {
        copy(m);
    }

    /**
     * Wraps existing bytes through replace, bound to the global ORB.
     */
    public HDRcoder(byte[] buf, int len, boolean b) {
        _orb = _CORBA.Orbix;
        replace(buf, len, b);
    }

    public HDRcoder(byte[] buf, int len, boolean b, ORB orb) {
        _orb = orb;
        replace(buf, len, b);
    }

    /**
     * Looks at the next four-byte value without consuming it: _extractLong moves _position forward
     * by 4, so taking 4 off restores it. If fewer than four bytes remain, _extractLong throws
     * before _position moves.
     */
    public int readTypeLength() {
        int result = _extractLong();
        _position -= 4;  // leave the position unchanged
        return result;
    }

    /**
     * Sets the low byte of the four-byte slot that starts at position, so a slot written earlier
     * by write_boolean(false) now reads back as true. No bounds check is made; position must point
     * at a slot already written.
     */
    public void set_oneway(int position) {
        _buffer[position + 3] = 1;
    }

    /**
     * The short is sign-extended into a full four-byte slot, so -2 becomes FF FF FF FE; read_short
     * later takes only the last two bytes.
     */
    public void write_short(short n) {
        _insertLong(n);
    }

    public void write_long(int n) {
        _insertLong(n);
    }

    public void write_longlong(long l) {
        _insertLongLong(l);
    }

    public void write_ulonglong(long l) {
        _insertLongLong(l);
    }

    /**
     * Same encoding as write_short: the value is sign-extended, so a ushort stored as
     * (short)0xFFFF is written FF FF FF FF and reads back through read_short as the same short bit
     * pattern.
     */
    public void write_ushort(short s) {
        _insertLong(s);
    }

    public void write_ulong(int l) {
        _insertLong(l);
    }

    /**
     * Writes the raw IEEE bits in one slot, so 1.0f is written 3F 80 00 00; read_float turns the
     * same bits back.
     */
    public void write_float(float f) {
        _insertLong(Float.floatToIntBits(f));
    }

    public void write_double(double d) {
        _insertDouble(d);
    }

    /**
     * Only characters 0 to 255 fit the single byte that write_octet stores; anything larger fails
     * before any byte is written.
     */
    public void write_char(char c) {
        if (c > 255) {
            throw new DATA_CONVERSION(ErrorMsgs.getMessage(10481, null), 10481, CompletionStatus.COMPLETED_NO);
        }
        write_octet((byte) c);
    }

    public void write_wchar(char c) {
        _insertLong((short) c);
    }

    /**
     * The octet goes in the last byte of a four-byte slot after three zero bytes, which is the
     * byte read_octet and read_boolean look at.
     */
    public void write_octet(byte b) {
        if (_length + 4 > _buffer.length) {
            growInsertBuffer(4);
        }
        _buffer[_length] = 0;
        _buffer[_length + 1] = 0;
        _buffer[_length + 2] = 0;
        _buffer[_length + 3] = b;
        _length += 4;
    }

    public void write_string(java.lang.String s) {
        // A true flag was set by insertException(Any) after it wrote the exception name itself;
        // clearing it here means exactly one string is skipped.
        if (BAD_EXCEPTION_ID_COMING_NEXT) {
            BAD_EXCEPTION_ID_COMING_NEXT = false;
            // do nothing
        } else {
            _insertString(s);
        }
    }

    /**
     * When doNullMarshal(s) holds, the value is treated as an empty string, so only a zero count
     * is written.
     */
    public void write_wstring(java.lang.String s) {
        if (doNullMarshal(s)) {
            s = new String("");
        }
        // write the length
        write_ulong(s.length());
        for (int i = 0; i < s.length(); ++i) {
            write_wchar(s.charAt(i));
        }
    }

    /**
     * The limit is compared with the character count, not the number of encoded bytes; a null
     * string passes the check and is handled by _insertString.
     */
    public void write_string(String s, int maxBytes) {
        if ((s != null) && (s.length() > maxBytes)) {
            throw new MARSHAL(ErrorMsgs.getMessage(12172, null), 12172, CompletionStatus.COMPLETED_NO);
        }
        _insertString(s);
    }

    /**
     * Writes 1 or 0 in a full slot; read_boolean treats any nonzero last byte as true.
     */
    public void write_boolean(boolean b) {
        if (b) {
            _insertLong(1);
        } else {
            _insertLong(0);
        }
    }

    public void write_any(org.omg.CORBA.Any a) {
        _insertAny(a);
    }

    /**
     * A type code travels as its string form from _tc_string; null is sent as "n", and
     * read_TypeCode builds an OrbixTypeCode from whatever string it finds.
     */
    public void write_TypeCode(org.omg.CORBA.TypeCode tc) {
        if (tc == null) {
            _insertString("n");
        } else {
            _insertString(_OrbixWeb.TypeCode(tc)._tc_string);
        }
    }

    /**
     * The principal's name bytes are turned into a String with the platform default charset before
     * being written as a counted string; null becomes an empty string.
     */
    public void write_Principal(Principal p) {
        if (p == null) {
            _insertString("");
        } else {
            _insertString(new String(p.name()));
        }
    }

    /**
     * An object is sent as its stringified reference; a null reference, or one whose string form
     * is null, is sent as "()", which read_Object turns back into null.
     */
    public void write_Object(org.omg.CORBA.Object o) {
        ObjectRef oref = _OrbixWeb.Object(o);
        if ((oref != null) && (oref._object_to_string(0) != null)) {
            _insertString(oref._object_to_string(0));
        } else {
            _insertString("()");
        }
    }

    /**
     * Signed and unsigned variants share one encoding, a count slot unless _array_marshal is set,
     * then one slot per element.
     */
    public void write_short_array(short[] value, int offset, int length) {
        _insertShortArray(value, offset, length);
    }

    public void write_long_array(int[] value, int offset, int length) {
        _insertLongArray(value, offset, length);
    }

    public void write_ushort_array(short[] value, int offset, int length) {
        _insertShortArray(value, offset, length);
    }

    public void write_ulong_array(int[] value, int offset, int length) {
        _insertLongArray(value, offset, length);
    }

    public void write_longlong_array(long[] value, int offset, int length) {
        _insertLongLongArray(value, offset, length);
    }

    public void write_ulonglong_array(long[] value, int offset, int length) {
        _insertLongLongArray(value, offset, length);
    }

    /**
     * A negative length means the whole array. The count slot is left out when _array_marshal is
     * set because an array header already recorded the size; each float then takes one four-byte
     * slot holding its raw bits.
     */
    public void write_float_array(float[] value, int offset, int length) {
        if (value == null || length - offset > value.length) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }

        if (length < 0) {
            length = value.length;
        }
        if (!_array_marshal) {
            _insertLong(length);
        }
        for (int i = 0; i < length; i++) {
            _insertLong(Float.floatToIntBits(value[i + offset]));
        }
    }

    /**
     * Each double takes eight bytes right after the previous data, with no extra alignment padding
     * in front.
     */
    public void write_double_array(double[] value, int offset, int length) {
        if (value == null || length - offset > value.length) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }
        if (length < 0) {
            length = value.length;
        }
        if (!_array_marshal) {
            _insertLong(length);
        }
        for (int i = 0; i < length; i++) {
            _insertDouble(value[i + offset]);
        }
    }

    /**
     * The up-front growth is sized for one byte per element, but each wchar takes a four-byte
     * slot; write_wchar grows the buffer again through _insertLong as needed.
     */
    public void write_wchar_array(char[] value, int offset, int length) {
        if (value == null || length - offset > value.length) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }
        if (length < 0) {
            length = value.length;
        }
        if (_length + length + 7 > _buffer.length) {
            growInsertBuffer(length + 7);
        }
        if (!_array_marshal) {
            _insertLong(length);
        }
        for (int i = 0; i < length; i++) {
            write_wchar(value[i + offset]);
        }
        if (length % 4 > 0) {
            if (!_array_marshal) {
                _length += (4 - length % 4);
            }
        }
    }

    /**
     * Chars are packed one byte each by a cast that keeps only the low eight bits. The length+7
     * growth covers the four-byte count plus up to three pad bytes, which matters because the loop
     * writes into _buffer directly.
     */
    public void write_char_array(char[] value, int offset, int length) {
        if (value == null || length - offset > value.length) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }
        if (length < 0) {
            length = value.length;
        }
        if (_length + length + 7 > _buffer.length) {
            growInsertBuffer(length + 7);
        }
        if (!_array_marshal) {
            _insertLong(length);
        }
        for (int i = 0; i < length; i++) {
            _buffer[_length] = (byte) value[i + offset];
            _length++;
        }
        // Zero bytes are added until _length is a multiple of four; for example, five chars
        // written after an aligned count take five bytes plus three pad bytes.
        if (!_array_marshal) {
            while (_length % 4 > 0) {
                _buffer[_length] = 0;
                _length++;
            }
        }
    }

    /**
     * Same layout as write_char_array, with the bytes block-copied; a negative length copies the
     * whole array.
     */
    public void write_octet_array(byte[] value, int offset, int length) {
        if (value == null || length - offset > value.length) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }
        if (length < 0) {
            length = value.length;
        }
        if (_length + length + 7 > _buffer.length) {
            growInsertBuffer(length + 7);
        }
        if (!_array_marshal) {
            _insertLong(length);
        }
        System.arraycopy(value, offset, _buffer, _length, length);
        _length += length;
        if (!_array_marshal) {
            while (_length % 4 > 0) {
                _buffer[_length] = 0;
                _length++;
            }
        }
    }

    /**
     * No count is written here; each element becomes its own counted string, so the reader must
     * already know how many strings follow.
     */
    public void insertStringArray(String[] value, int length) {
        // Check arguments.
        if (value == null || length > value.length) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }

        // Check length and set default if appropriate.
        if (length < 0) {
            length = value.length;
        }

        // Insert array elements into outgoing buffer.
        for (int i = 0; i < length; i++) {
            _insertString(value[i]);
        }
    }

    /**
     * Booleans are packed one byte each as 1 or 0, then zero-padded to a four-byte boundary unless
     * _array_marshal is set.
     */
    public void write_boolean_array(boolean[] value, int offset, int length) {
        if (value == null || length - offset > value.length) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }
        if (length < 0) {
            length = value.length;
        }
        if (_length + length + 7 > _buffer.length) {
            growInsertBuffer(length + 7);
        }
        if (!_array_marshal) {
            _insertLong(length);
        }
        for (int i = 0; i < length; i++) {
            if (value[i + offset]) {
                _buffer[_length] = 1;
            } else {
                _buffer[_length] = 0;
            }
            _length++;
        }
        if (!_array_marshal) {
            while (_length % 4 > 0) {
                _buffer[_length] = 0;
                _length++;
            }
        }
    }

    /**
     * Each element is written as a type-code string followed by its value through _insertAny; no
     * element count is written.
     */
    public void insertAnyArray(Any[] value, int length) {
        // Check arguments.
        if (value == null || length > value.length) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }

        // Check length and set default if appropriate.
        if (length < 0) {
            length = value.length;
        }

        // Insert array elements into outgoing buffer.
        for (int i = 0; i < length; i++) {
            _insertAny(value[i]);
        }
    }

    /**
     * Each element is encoded exactly as write_TypeCode would encode it, with "n" for null.
     */
    public void insertTypeCodeArray(TypeCode[] value, int length) {
        // Check arguments.
        if (value == null || length > value.length) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }

        // Check length and set default if appropriate.
        if (length < 0) {
            length = value.length;
        }

        // Insert array elements into outgoing buffer.
        for (int i = 0; i < length; i++) {
            if (value[i] == null) {
                _insertString("n");
            } else {
                _insertString(_OrbixWeb.TypeCode(value[i])._tc_string);
            }
        }
    }

    /**
     * Null elements become "()"; for non-null elements the string from _object_to_string is
     * written as returned.
     */
    public void insertObjectArray(org.omg.CORBA.Object[] value, int length) {
        // Check arguments.
        if (value == null || length > value.length) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }

        // Check length and set default if appropriate.
        if (length < 0) {
            length = value.length;
        }

        // Insert array elements into outgoing buffer.
        for (int i = 0; i < length; i++) {
            if (value[i] == null) {
                _insertString("()");
            } else {
                _insertString(_OrbixWeb.Object(value[i])._object_to_string(0));
            }
        }
    }

    // write array of Streamable types
    public void insertArray(Streamable[] value, int length) {
        // Check arguments.
        if (value == null || length > value.length) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }

        // Check length and set default if appropriate.
        if (length < 0) {
            length = value.length;
        }

        // Every element is checked for null before anything is written, so a null element fails
        // the call with the buffer unchanged.
        for (int i = 0; i < length; i++) {
            if (value[i] == null) {
                throw new BAD_PARAM(ErrorMsgs.getMessage(12025, null), 12025, CompletionStatus.COMPLETED_NO);
            }
        }

        // The caller's _array_marshal is saved and cleared so that each element writes its own
        // counts and padding; finally restores it. If an element throws a SystemException, _length
        // is cut back to where this array began, which drops partial output, and the exception
        // is rethrown.
        boolean origState = _array_marshal;
        int origLength = _length;
        _array_marshal = false;

        try {
            OutputStream strm = create_output_stream();;
            for (int i = 0; i < length; i++) {
                value[i]._write(strm);
            }
        } catch (SystemException ex) {
            _length = origLength;
            throw ex;
        } finally {
            _array_marshal = origState;
        }
    }

    // array auxiliary method
    public void insert_array_header(TypeCode atc, int len) {
        // For a sequence it writes the bound, or len when the bound is zero or unset, then the
        // actual length, so a bounded sequence of 10 holding 3 elements writes 10 then 3, and an
        // unbounded one writes 3 then 3. For a nested array it multiplies the dimensions and hands
        // the element type to _maset. Any other kind fails with BAD_PARAM.
        try {
            int i;
            TypeCode tp1;
            switch (atc.kind().value()) {
                case TCKind._tk_sequence:
                    i = atc.length();
                    if (i <= 0) {
                        i = len;
                    }
                    _insertLong(i);  // malloced length
                    _insertLong(len); // actual length
                    // An empty sequence sets _array_marshal, so following element writes leave out
                    // their own count and padding.
                    if (len == 0) {
                        _array_marshal = true;
                    }
                    break;

                case TCKind._tk_array:
                    tp1 = atc.content_type();
                    // Only arrays of arrays are handled here; a one-dimensional array writes no
                    // header at all.
                    if (tp1.kind().value() == TCKind._tk_array) {
                        int[] dim = new int[1];
                        dim[0] = len;
                        // The dimensions are multiplied down to the first non-array content type;
                        // for long[2][3][4] with len 2 this gives 2*3*4 = 24 and passes long to
                        // _maset.
                        while (tp1.kind().value() == TCKind._tk_array) {
                            dim[0] *= tp1.length();
                            tp1 = tp1.content_type();
                        }
                        _maset(tp1, dim);
                    }
                    break;

                default:
                    throw ExceptionHelper.new_BAD_PARAM();
            }
        } catch (BadKind ex) {
            throw ExceptionHelper.new_BAD_TYPECODE();
        }
    }

    /**
     * The slot width follows the discriminator's kind; since write_short and write_octet both fill
     * four bytes, each supported discriminator ends up in one four-byte slot. Unsupported kinds,
     * and BadKind from the type code, become BAD_TYPECODE.
     */
    public void insert_discriminator(TypeCode tc, int disc) {
        try {
            switch (tc.discriminator_type().kind().value()) {
                case TCKind._tk_short:
                case TCKind._tk_ushort:
                    write_short((short) disc);
                    break;
                case TCKind._tk_long:
                case TCKind._tk_ulong:
                case TCKind._tk_enum:
                    write_long(disc);
                    break;
                case TCKind._tk_octet:
                case TCKind._tk_char:
                case TCKind._tk_boolean:
                    write_octet((byte) disc);
                    break;
                default:
                    throw ExceptionHelper.new_BAD_TYPECODE();
            }
        } catch (org.omg.CORBA.TypeCodePackage.BadKind ex) {
            throw ExceptionHelper.new_BAD_TYPECODE();
        }
    }

    /**
     * Mirrors insert_array_header. For a sequence it skips the bound slot and returns the actual
     * length, setting _array_marshal when that length is zero. For an array it returns the outer
     * dimension atc.length(), and for nested arrays it also multiplies all dimensions and calls
     * _mxset with the element type. Other kinds fail with BAD_TYPECODE.
     */
    public int extract_array_header(TypeCode atc) {
        try {
            int i = 0;
            TypeCode tp1;
            switch (atc.kind().value()) {
                case TCKind._tk_sequence:
                    _extractLong(); // malloc'd size
                    i = _extractLong();
                    if (i == 0) {
                        _array_marshal = true;
                    }
                    break;

                case TCKind._tk_array:
                    tp1 = atc.content_type();
                    if (tp1.kind().value() == TCKind._tk_array) {
                        int[] dim = new int[1];
                        dim[0] = atc.length();
                        while (tp1.kind().value() == TCKind._tk_array) {
                            dim[0] *= tp1.length();
                            tp1 = tp1.content_type();
                        }
                        _mxset(tp1, dim);
                    }
                    i = atc.length();
                    break;

                default:
                    throw ExceptionHelper.new_BAD_TYPECODE();
            }

            return i;
        } catch (BadKind ex) {
            throw ExceptionHelper.new_BAD_TYPECODE();
        }
    }

    /**
     * Reads the discriminator with the same slot widths insert_discriminator used. Octet, char and
     * boolean come back through read_octet as a signed byte, so an octet 200 returns -56. An
     * unsupported kind throws the checked BadKind rather than a system exception.
     */
    public int extract_discriminator(TypeCode tc) throws BadKind, Bounds {
        switch (tc.discriminator_type().kind().value()) {
            case TCKind._tk_short:
            case TCKind._tk_ushort:
                return read_short();
            case TCKind._tk_long:
            case TCKind._tk_ulong:
            case TCKind._tk_enum:
                return read_long();
            case TCKind._tk_octet:
            case TCKind._tk_char:
            case TCKind._tk_boolean:
                return read_octet();
        }
        throw new BadKind();
    }

    /**
     * Only the last two bytes of the slot are used: FF FF FF FE gives high byte FF and low byte
     * FE, so the result is (short)0xFFFE = -2.
     */
    public short read_short() {
        checkSpace(4);
        short n = (short) (((short) _buffer[_position + 2] << 8) | ((short) _buffer[_position + 3] & 0xff));
        _position += 4;
        return n;
    }

    /**
     * Returns the next four-byte value without moving _position.
     */
    protected int peek_long() {
        checkSpace(4);
        return _peekLong();
    }

    /**
     * _peekString advances _position while it reads, so the finally block puts it back, on
     * exceptions as well.
     */
    protected String peek_string() {
        int pos = _position;
        try {
            return _peekString(false);
        } finally {
            _position = pos;
        }
    }

    public int read_long() {
        checkSpace(4);
        return _extractLong();
    }

    /**
     * Eight big-endian bytes are read straight from _position with no alignment skip, matching
     * _insertLongLong.
     */
    public long read_longlong() {
        return _extractLongLong();
    }

    public long read_ulonglong() {
        return _extractLongLong();
    }

    /**
     * The low two bytes of the slot are reinterpreted as an unsigned char.
     */
    public char read_wchar() {
        return (char) read_ushort();
    }

    /**
     * Reads a count, then one four-byte slot per character; a zero count yields null.
     */
    public java.lang.String read_wstring() {
        return _extractString(true);
    }

    public short read_ushort() {
        return read_short();
    }

    public int read_ulong() {
        checkSpace(4);
        return _extractLong();
    }

    public float read_float() {
        checkSpace(4);
        return Float.intBitsToFloat(_extractLong());
    }

    public double read_double() {
        checkSpace(8);
        // Each byte is shifted into place and masked to remove the sign extension from the
        // byte-to-long cast; the first mask keeps all bits because sign bits from the top byte are
        // shifted out past bit 63.
        long b1 = (((long) _buffer[_position]) << 56) & 0xFFFFFFFFFFFFFFFFL;
        long b2 = (((long) _buffer[_position + 1]) << 48) & 0xFF000000000000L;
        long b3 = (((long) _buffer[_position + 2]) << 40) & 0xFF0000000000L;
        long b4 = (((long) _buffer[_position + 3]) << 32) & 0xFF00000000L;
        long b5 = (((long) _buffer[_position + 4]) << 24) & 0xFF000000L;
        long b6 = (((long) _buffer[_position + 5]) << 16) & 0xFF0000L;
        long b7 = (((long) _buffer[_position + 6]) << 8) & 0xFF00L;
        long b8 = ((long) _buffer[_position + 7]) & 0xFFL;
        long bval = b1 | b2 | b3 | b4 | b5 | b6 | b7 | b8;
        _position += 8;
        return Double.longBitsToDouble(bval);
    }

    public char read_char() {
        // Masking with 0xFF maps negative bytes to 128..255.
        return (char) (read_octet() & 0xFF);
    }

    public byte read_octet() {
        checkSpace(4);
        // The octet is the last byte of its four-byte slot; the three leading bytes are not
        // checked.
        byte n = _buffer[_position + 3];
        _position += 4;
        return n;
    }

    public java.lang.String read_string() {
        return _extractString(false);
    }

    public boolean read_boolean() {
        checkSpace(4);
        boolean b = true;
        // Only the last byte decides, so a slot of 00 00 00 02 reads as true.
        if (_buffer[_position + 3] == 0) {
            b = false;
        }
        _position += 4;
        return b;
    }

    public org.omg.CORBA.Any read_any() {
        // Reads the type-code string first, then the value through an input stream from
        // create_input_stream, the same order _insertAny writes them.
        IE.Gallerel.OrbixWeb.CORBA.Any a = new IE.Gallerel.OrbixWeb.CORBA.Any(0);
        a.read_value(create_input_stream(), read_TypeCode());
        return a;
    }

    /**
     * Remembers where the value begins, lets _extractAnyElem fill valueSize for the given type,
     * then points the Any's coder at the valueSize bytes starting from that offset and rewinds it
     * to 0. An existing HDRcoder on the Any is reused; any other coder is replaced by a new one
     * bound to this ORB. When valueSize is 0 only the length is set and no buffer is attached.
     */
    public void extractAnyValue(IntHolder valueSize, TypeCode type, Any value) {
        // extract the value of the Any and point the coder of the
        // OrbixWeb Any at the extracted bytes
        int origPos = _position;
        AnyOrbixHelper._extractAnyElem(valueSize, this, type, value);
        IE.Gallerel.OrbixWeb.CORBA.Any orbAny = _OrbixWeb.Any(value);
        if (!(orbAny.coder() instanceof HDRcoder)) {
            orbAny.coder(new HDRcoder(_orb));
        }
        orbAny.coder().length(valueSize.value);
        if (valueSize.value > 0) {
            orbAny.coder().buffer(_buffer, origPos, 0, valueSize.value, true);
        }
        orbAny.coder().position(0);
    }

    /**
     * A zero count yields a null string, which is passed to OrbixTypeCode as it is.
     */
    public org.omg.CORBA.TypeCode read_TypeCode() {
        return new OrbixTypeCode(_extractString(false));
    }

    public Principal read_Principal() {
        return new IE.Gallerel.OrbixWeb.CORBA.Principal(_extractString(false));
    }

    /**
     * A null string or "()" returns null. Otherwise the ORB comes from the connection if there is
     * one, then this coder's own ORB, then the global one; a local object of that name is returned
     * if found, else the factory table builds one.
     */
    public org.omg.CORBA.Object read_Object() {
        int pos = _position;
        java.lang.String name = _extractString(false);
        if ((name != null) && (!name.equals("()"))) {
            org.omg.CORBA.Object o = null;
            ORB orb;
            if (_conn != null) {
                orb = _conn.orb();
            } else if (_orb != null) {
                orb = _orb;
            } else {
                orb = _CORBA.Orbix;
            }
            try {
                o = null;
                org.omg.CORBA.Object base = BaseObject._localObjectSearch(name, false, orb);
                if (base != null) {
                    return base;
                }
                return orb.factoryTable().New(name);
            } catch (org.omg.CORBA.SystemException ex) {
                // On failure _position goes back to before the string, so the caller sees the
                // reference as not yet read.
                _position = pos;
                throw ex;
            }
        }
        return null;
    }


    /**
     * Signed and unsigned reads share one decoder, as on the write side.
     */
    public void read_short_array(short[] value, int offset, int length) {
        _extractShortArray(value, offset, length);
    }

    public void read_long_array(int[] value, int offset, int length) {
        _extractLongArray(value, offset, length);
    }

    public void read_ushort_array(short[] value, int offset, int length) {
        _extractShortArray(value, offset, length);
    }

    public void read_ulong_array(int[] value, int offset, int length) {
        _extractLongArray(value, offset, length);
    }

    public void read_longlong_array(long[] value, int offset, int length) {
        _extractLongLongArray(value, offset, length);
    }

    public void read_ulonglong_array(long[] value, int offset, int length) {
        _extractLongLongArray(value, offset, length);
    }

    /**
     * When _array_marshal is clear the leading count slot is read and ignored, so the caller's
     * length decides how many floats are taken; checkSpace is asked once for the whole block.
     */
    public void read_float_array(float[] value, int offset, int length) {
        if (value == null || value.length - offset < length) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }
        if (length < 0) {
            length = value.length;
        }
        if (!_array_marshal) {
            checkSpace(4 + (4 * length));
            _extractLong();  // ignore
        } else {
            checkSpace(4 * length);
        }
        for (int i = 0; i < length; i++) {
            value[i + offset] = Float.intBitsToFloat(_extractLong());
        }
    }

    /**
     * Same count handling as read_float_array; each element is decoded inline the way read_double
     * does it, eight bytes per value.
     */
    public void read_double_array(double[] value, int offset, int length) {
        if (value == null || value.length - offset < length) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }
        if (length < 0) {
            length = value.length;
        }
        if (!_array_marshal) {
            checkSpace(4 + (8 * length));
            _extractLong();  // ignore
        } else {
            checkSpace(8 * length);
        }
        for (int i = 0; i < length; i++) {
            long b1 = (((long) _buffer[_position]) << 56) & 0xFFFFFFFFFFFFFFFFL;
            long b2 = (((long) _buffer[_position + 1]) << 48) & 0xFF000000000000L;
            long b3 = (((long) _buffer[_position + 2]) << 40) & 0xFF0000000000L;
            long b4 = (((long) _buffer[_position + 3]) << 32) & 0xFF00000000L;
            long b5 = (((long) _buffer[_position + 4]) << 24) & 0xFF000000L;
            long b6 = (((long) _buffer[_position + 5]) << 16) & 0xFF0000L;
            long b7 = (((long) _buffer[_position + 6]) << 8) & 0xFF00L;
            long b8 = ((long) _buffer[_position + 7]) & 0xFFL;
            long bval = b1 | b2 | b3 | b4 | b5 | b6 | b7 | b8;
            value[i + offset] = Double.longBitsToDouble(bval);
            _position += 8;
        }
    }

    /**
     * Reads one byte per char, adding 256 to negative bytes so each char lands in 0..255.
     * _extractString calls this with _array_marshal set, which suppresses both the count slot and
     * the trailing pad skip because the string reader handles those itself.
     */
    public void read_char_array(char[] value, int offset, int length) {
        if (value == null || value.length - offset < length) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }
        if (!_array_marshal) {
            checkSpace(4 + length);
            _extractLong();  // ignore
        } else {
            checkSpace(length);
        }
        for (int i = 0; i < length; i++) {
            int n = _buffer[_position];
            if (n < 0) {
                n += 256;
            }
            value[i + offset] = (char) n;
            _position++;
        }
        // Skips the pad bytes that write_char_array added; for length 5 the cursor moves 3 more
        // bytes.
        if ((length % 4 != 0) && (!_array_marshal)) {
            _position += 4 - (length % 4);
        }
    }

    /**
     * No count slot is read here whatever _array_marshal says; each char takes a four-byte slot
     * through read_wchar. _extractString(true) calls this after it has consumed the count itself.
     */
    public void read_wchar_array(char[] value, int offset, int length) {
        if (value == null || value.length - offset < length) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }
        if (length < 0) {
            length = value.length;
        }
        checkSpace(4 * length);
        for (int i = 0; i < length; i++) {
            value[i + offset] = read_wchar();
        }
    }

    /**
     * Skips the count slot unless _array_marshal is set, copies the bytes through readBytes, then
     * skips padding to the next four-byte boundary.
     */
    public void read_octet_array(byte[] value, int offset, int length) {
        if (!_array_marshal) {
            _extractLong();  // ignore
        }
        readBytes(value, offset, length);
        if ((length % 4 != 0) && (!_array_marshal)) {
            _position += 4 - (length % 4);
        }
    }

    /**
     * Here offset is the number of strings to read into value[0] onward, and a negative offset
     * means the whole array. On a SystemException _position goes back to where the array began;
     * elements already stored stay in value.
     */
    public void extractStringArray(String[] value, int offset) {
        // Check arguments.
        if (value == null || value.length < offset) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }
        int origPos = _position;
        if (offset < 0) {
            offset = value.length;
        }
        try {
            for (int i = 0; i < offset; i++) {
                value[i] = _extractString(false);
            }
        } catch (org.omg.CORBA.SystemException e) {
            _position = origPos;
            throw e;
        }
    }

    /**
     * A negative length is rejected; otherwise exactly length strings are read into a new array.
     */
    public String[] extractStringArray(int length) {
        if (length < 0) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }
        String[] array = new String[length];
        extractStringArray(array, length);
        return array;
    }

    /**
     * Each packed byte becomes true when nonzero; padding is skipped unless _array_marshal is set.
     */
    public void read_boolean_array(boolean[] value, int offset, int length) {
        if (value == null || value.length - offset < length) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }
        if (length < 0) {
            length = value.length;
        }
        if (!_array_marshal) {
            checkSpace(4 + length);
            _extractLong();  // ignore
        } else {
            checkSpace(length);
        }
        for (int i = 0; i < length; i++) {
            if (_buffer[_position] == 0) {
                value[i + offset] = false;
            } else {
                value[i + offset] = true;
            }
            _position++;
        }
        if ((length % 4 != 0) && (!_array_marshal)) {
            _position += 4 - (length % 4);
        }
    }

    /**
     * offset is the element count, as in extractStringArray; each element is read with read_any
     * and the cursor is rewound on failure.
     */
    public void extractAnyArray(Any[] value, int offset) {
        // Check arguments.
        if (value == null || value.length < offset) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }
        if (offset < 0) {
            offset = value.length;
        }
        int origPos = _position;
        try {
            for (int i = 0; i < offset; i++) {
                value[i] = read_any();
            }
        } catch (org.omg.CORBA.SystemException e) {
            _position = origPos;
            throw e;
        }
    }

    /**
     * Each element is a type-code string wrapped in a new OrbixTypeCode; failure rewinds the
     * cursor to the array start.
     */
    public void extractTypeCodeArray(TypeCode[] value, int offset) {
        // Check arguments.
        if (value == null || value.length < offset) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }
        if (offset < 0) {
            offset = value.length;
        }
        int origPos = _position;
        try {
            for (int i = 0; i < offset; i++) {
                value[i] = new OrbixTypeCode(_extractString(false));
            }
        } catch (org.omg.CORBA.SystemException e) {
            _position = origPos;
            throw e;
        }
    }

    /**
     * Unlike read_Object there is no local object search, and the ORB is the connection's or the
     * global one, never this coder's _orb; "()" and null strings give null elements.
     */
    public void extractObjectArray(org.omg.CORBA.Object[] value, int offset) {
        // Check arguments.
        if (value == null || value.length < offset) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }
        if (offset < 0) {
            offset = value.length;
        }
        int origPos = _position;
        try {
            for (int i = 0; i < offset; i++) {
                String objId = _extractString(false);
                if ((objId != null) && (!objId.equals("()"))) {
                    if (_conn != null) {
                        value[i] = _conn.orb().factoryTable().New(objId);
                    } else {
                        value[i] = _CORBA.Orbix.factoryTable().New(objId);
                    }
                } else {
                    value[i] = null;
                }
            }
        } catch (org.omg.CORBA.SystemException e) {
            _position = origPos;
            throw e;
        }
    }

    // extract array of Streamable types
    public void extractArray(Streamable[] val, int length) {
        // Check arguments.
        if (val == null || val.length < length) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }

        if (length < 0) {
            length = val.length;
        }

        for (int i = 0; i < length; i++) {
            if (val[i] == null) {
                throw new BAD_PARAM(ErrorMsgs.getMessage(12025, null), 12025, CompletionStatus.COMPLETED_NO);
            }
        }

        boolean origState = _array_marshal;
        int origPos = _position;

        _array_marshal = false;

        try {
            for (int i = 0; i < length; i++) {
                val[i]._read(create_input_stream());
            }
        } catch (org.omg.CORBA.SystemException e) {
            _position = origPos;
            throw e;
        } finally {
            _array_marshal = origState;
        }
    }

    // -----------------------------------------------------------------------
    // Tools
    // -----------------------------------------------------------------------
    public void _maset(TypeCode tp, int[] dim) {
        if (tp == null) {
            if (!_array_marshal) {
                return;
            }
            if (_length % 4 != 0) {
                _length += 4 - _length % 4;
            }
            _array_marshal = false;
            return;
        }
        if (_array_marshal) {
            return;
        }
        // The total count is the product of all dimensions; dim {24} gives n = 24.
        int n = 1;
        for (int i = 0; i < dim.length; i++) {
            n *= dim[i];
        }
        _array_marshal = true;
        if (tp.kind().value() >= 2 && tp.kind().value() <= 10) {
            _insertLong(n);
        }
    }

    /**
     * Reading counterpart of _maset: ending a run pads _position to a four-byte boundary, and
     * starting one for kinds 2 through 10 skips the four-byte count slot rather than reading it,
     * failing with BAD_OPERATION when too few bytes remain.
     */
    public void _mxset(TypeCode tp, int[] dim) {
        if (tp == null) {
            if (!_array_marshal) {
                return;
            }
            if (_position % 4 != 0) {
                _position += 4 - _position % 4;
            }
            _array_marshal = false;
            return;
        }
        if (_array_marshal) {
            return;
        }
        _array_marshal = true;
        if (tp.kind().value() >= 2 && tp.kind().value() <= 10) {
            if (_position + 4 >= _length) {
                throw new BAD_OPERATION(ErrorMsgs.getMessage(12242, null), 12242, CompletionStatus.COMPLETED_NO);
            }
            _position += 4;
        }
    }

    /**
     * The first _length bytes are rendered by IOR.be2ae after an "HDR:" prefix, which fromString
     * expects back.
     */
    public java.lang.String toString() {
        return "HDR:" + IOR.be2ae(_buffer, _length);
    }

    /**
     * Strings without the "HDR:" prefix are rejected before the buffer is touched; otherwise the
     * rest is converted by IOR.ae2be and replaces the whole buffer, with _array_marshal cleared.
     */
    public void fromString(java.lang.String s) {
        if (!s.startsWith("HDR:")) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(10037, null), 10037, CompletionStatus.COMPLETED_NO);
        }
        s = s.substring(4);
        _buffer = IOR.ae2be(s);
        _length = _buffer.length;
        _array_marshal = false;
    }

    // -----------------------------------------------------------------------
    // Private methods
    // -----------------------------------------------------------------------
    private void _insertLong(int n) {
        if (_length + 4 > _buffer.length) {
            growInsertBuffer(4);
        }
        _buffer[_length] = (byte) ((n >> 24) & 0xff);
        _buffer[_length + 1] = (byte) ((n >> 16) & 0xff);
        _buffer[_length + 2] = (byte) ((n >> 8) & 0xff);
        _buffer[_length + 3] = (byte) (n & 0xff);
        _length += 4;
    }

    /**
     * Decodes the same way as _extractLong but leaves _position where it is; the masks strip the
     * sign extension each byte gets when promoted to int.
     */
    protected int _peekLong() {
        if (_position + 4 > _length) {
            throw new BAD_OPERATION(ErrorMsgs.getMessage(12242, null), 12242, CompletionStatus.COMPLETED_NO);
        }

        return ((_buffer[_position] << 24) & 0xFF000000) |
                ((_buffer[_position + 1] << 16) & 0xFF0000) |
                ((_buffer[_position + 2] << 8) & 0xFF00) |
                (_buffer[_position + 3] & 0xFF);
    }

    /**
     * 00 00 01 02 decodes to 258 and FF FF FF FE to -2; the bound check comes first, so a short
     * buffer throws without moving the cursor.
     */
    protected int _extractLong() {
        if (_position + 4 > _length) {
            throw new BAD_OPERATION(ErrorMsgs.getMessage(12242, null), 12242, CompletionStatus.COMPLETED_NO);
        }

        int n = ((_buffer[_position] << 24) & 0xFF000000) |
                ((_buffer[_position + 1] << 16) & 0xFF0000) |
                ((_buffer[_position + 2] << 8) & 0xFF00) |
                (_buffer[_position + 3] & 0xFF);
        _position += 4;
        return n;
    }

    /**
     * Uses doubleToLongBits, so all NaN values are written with the same bit pattern.
     */
    private void _insertDouble(double n) {
        _insertLongLong(Double.doubleToLongBits(n));
    }

    /**
     * Eight big-endian bytes appended with no padding to an eight-byte boundary.
     */
    private void _insertLongLong(long n) {
        if (_length + 8 > _buffer.length) {
            growInsertBuffer(8);
        }
        _buffer[_length] = (byte) ((n >> 56) & 0xff);
        _buffer[_length + 1] = (byte) ((n >> 48) & 0xff);
        _buffer[_length + 2] = (byte) ((n >> 40) & 0xff);
        _buffer[_length + 3] = (byte) ((n >> 32) & 0xff);
        _buffer[_length + 4] = (byte) ((n >> 24) & 0xff);
        _buffer[_length + 5] = (byte) ((n >> 16) & 0xff);
        _buffer[_length + 6] = (byte) ((n >> 8) & 0xff);
        _buffer[_length + 7] = (byte) (n & 0xff);
        _length += 8;
    }

    /**
     * Same byte assembly as read_double, returning the bits as a long.
     */
    private long _extractLongLong() {
        checkSpace(8);
        long b1 = (((long) _buffer[_position]) << 56) & 0xFFFFFFFFFFFFFFFFL;
        long b2 = (((long) _buffer[_position + 1]) << 48) & 0xFF000000000000L;
        long b3 = (((long) _buffer[_position + 2]) << 40) & 0xFF0000000000L;
        long b4 = (((long) _buffer[_position + 3]) << 32) & 0xFF00000000L;
        long b5 = (((long) _buffer[_position + 4]) << 24) & 0xFF000000L;
        long b6 = (((long) _buffer[_position + 5]) << 16) & 0xFF0000L;
        long b7 = (((long) _buffer[_position + 6]) << 8) & 0xFF00L;
        long b8 = ((long) _buffer[_position + 7]) & 0xFFL;
        long bval = b1 | b2 | b3 | b4 | b5 | b6 | b7 | b8;
        _position += 8;
        return bval;
    }

    /**
     * Each short is sign-extended into its own four-byte slot, preceded by a count slot unless
     * _array_marshal is set; a negative length means the whole array.
     */
    private void _insertShortArray(short[] value, int offset, int length) {
        if (value == null || length + offset > value.length) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }
        if (length < 0) {
            length = value.length;
        }
        if (!_array_marshal) {
            _insertLong(length);
        }
        for (int i = 0; i < length; i++) {
            _insertLong(value[i + offset]);
        }
    }

    /**
     * Same layout as _insertShortArray with full ints in each slot.
     */
    private void _insertLongArray(int[] value, int offset, int length) {
        if (value == null || length + offset > value.length) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }
        if (length < 0) {
            length = value.length;
        }
        if (!_array_marshal) {
            _insertLong(length);
        }
        for (int i = 0; i < length; i++) {
            _insertLong(value[i + offset]);
        }
    }

    /**
     * A four-byte count slot unless _array_marshal is set, then eight bytes per element.
     */
    private void _insertLongLongArray(long[] value, int offset, int length) {
        if (value == null || length + offset > value.length) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }
        if (length < 0) {
            length = value.length;
        }
        if (!_array_marshal) {
            _insertLong(length);
        }
        for (int i = 0; i < length; i++) {
            _insertLongLong(value[i + offset]);
        }
    }

    /**
     * Three encodings: when doNullMarshal(s) holds a zero count alone, for an empty string a count
     * of 1 followed by a zero slot, and otherwise the character count followed by the bytes from
     * getBytes, rounded up to four.
     */
    protected void _insertString(java.lang.String s) {
        if (doNullMarshal(s)) {
            _insertLong(0);
            return;
        }

        int len = s.length();

        if (len == 0) {
            _insertLong(1);
            _insertLong(0);  // write a NULL
            return;
        }

        // round it up to a four byte boundary
        int remain = len % 4;
        if (remain != 0) {
            len += 4 - remain;
        }

        // Growing for the count and padded body together lets the count and getBytes write without
        // further checks.
        if (_length + 4 + len > _buffer.length) {
            growInsertBuffer(4 + len);
        }

        _insertLong(s.length());
        getBytes(s, 0, s.length(), _buffer, _length);
        _length += len;
    }

    /**
     * Reads a count and checks it against the bytes that remain divided by the bytes per
     * character; with 10 bytes left a wide string may claim at most 2 characters. A zero count
     * gives null and a count of 1 with a zero byte gives "". _array_marshal is forced on so the
     * char readers neither read a count nor skip padding. Callers restore _position themselves, as
     * peek_string does.
     */
    protected java.lang.String _peekString(boolean wide) {
        // bytes per character
        int actualLength = 1;
        if (wide) {
            actualLength = 4;
        }

        int len = _extractLong();
        if (len < 0 || len > (_length - _position) / actualLength) {
            throw new BAD_OPERATION(ErrorMsgs.getMessage(12242, null), 12242, CompletionStatus.COMPLETED_NO);
        }

        if (len == 0) {
            return null;
        }

        if ((len == 1) && (_buffer[_position] == 0)) {
            return new String("");
        }

        char[] chars = new char[len];
        boolean origAm = _array_marshal;
        _array_marshal = true;
        if (wide) {
            read_wchar_array(chars, 0, len);
        } else {
            read_char_array(chars, 0, len);
        }
        _array_marshal = origAm;
        return String.valueOf(chars);
    }

    /**
     * Same checks and decoding as _peekString, but the read is kept: the empty-string case moves
     * past its zero slot, and after the characters the cursor skips to the next four-byte
     * boundary, so "abcde" consumes 4 + 5 + 3 bytes.
     */
    protected java.lang.String _extractString(boolean wide) {
        int actualLength = 1;
        if (wide) {
            actualLength = 4;
        }

        int len = _extractLong();
        if (len < 0 || len > (_length - _position) / actualLength) {
            throw new BAD_OPERATION(ErrorMsgs.getMessage(12242, null), 12242, CompletionStatus.COMPLETED_NO);
        }

        if (len == 0) {
            return null;
        }

        if ((len == 1) && (_buffer[_position] == 0)) {
            _position += 4;
            return new String("");
        }

        char[] chars = new char[len];
        boolean origAm = _array_marshal;
        _array_marshal = true;
        if (wide) {
            read_wchar_array(chars, 0, len);
        } else {
            read_char_array(chars, 0, len);
        }

        _array_marshal = origAm;

        if ((len * actualLength) % 4 != 0) {
            _position += 4 - (len * actualLength) % 4;
        }
        return String.valueOf(chars);
    }

    /**
     * A null Any, as judged by doNullMarshal, is written as "n", the same marker a null TypeCode
     * gets; otherwise the type-code string is followed by the value written through an output
     * stream from create_output_stream.
     */
    protected void _insertAny(Any a) {
        if (doNullMarshal(a)) {
            _insertString("n");
            return;
        }
        _insertString(_OrbixWeb.TypeCode(a.type())._tc_string);
        a.write_value(create_output_stream());
    }

    /**
     * Copies an Any's already-encoded value into this buffer without a type code. An Any whose
     * coder has no buffer writes nothing. When its coder's targetProtocol is not 0 the value is
     * re-encoded through MarshalHelper.remarshal; otherwise the coder's bytes are copied directly
     * and _length advances by the length rounded up to four, so a 6-byte value advances it by 8.
     */
    public void insertAnyValue(Any a) {
        IE.Gallerel.OrbixWeb.CORBA.Any orbAny = _OrbixWeb.Any(a);
        if (orbAny.coder().buffer() == null) {
            return; // no value!
        }
        if (orbAny.coder().targetProtocol() != 0) {
            // we need to remarshal...
            orbAny.resetPosition();
            MarshalHelper.remarshal(orbAny.coder(), this, orbAny.type());
            return;
        }
        int len = orbAny.coder().length();
        int mode = len % 4;
        if (mode != 0) {
            len += 4 - mode;
        }
        if (_length + len > _buffer.length) {
            growInsertBuffer(len);
        }
        System.arraycopy(orbAny.coder().buffer(), 0, _buffer, _length,
                orbAny.coder().length());
        _length += len;
    }

    /**
     * Reads each short from the last two bytes of its four-byte slot, after skipping the count
     * slot when _array_marshal is clear.
     */
    private void _extractShortArray(short[] value, int offset, int length) {
        if (value == null || value.length - offset < length) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }
        if (length < 0) {
            length = value.length;
        }
        if (!_array_marshal) {
            checkSpace(4 + (4 * length));
            _extractLong();  // ignore
        } else {
            checkSpace(length * 4);
        }
        for (int i = 0; i < length; i++) {
            value[i + offset] = (short) (((short) _buffer[_position + 2] << 8) | ((short) _buffer[_position + 3] & 0xff));
            _position += 4;
        }
    }

    /**
     * Each element is one four-byte big-endian int; the count slot is read and ignored unless
     * _array_marshal is set.
     */
    private void _extractLongArray(int[] value, int offset, int length) {
        if (value == null || value.length - offset < length) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }
        if (length < 0) {
            length = value.length;
        }
        if (!_array_marshal) {
            checkSpace(4 + (4 * length));
            _extractLong();  // ignore
        } else {
            checkSpace(length * 4);
        }
        for (int i = 0; i < length; i++) {
            value[i + offset] = _extractLong();
        }
    }

    /**
     * Skips a four-byte count slot unless _array_marshal is set, then reads eight bytes per
     * element.
     */
    private void _extractLongLongArray(long[] value, int offset, int length) {
        if (value == null || value.length - offset < length) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }
        if (length < 0) {
            length = value.length;
        }
        if (!_array_marshal) {
            checkSpace(4 + (8 * length));
            _extractLong();  // ignore
        } else {
            checkSpace(length * 8);
        }
        for (int i = 0; i < length; i++) {
            value[i + offset] = _extractLongLong();
        }
    }

    public BigDecimal read_fixed(TypeCode digits_scale) {
        throw new NO_IMPLEMENT();
    }

    public void write_fixed(BigDecimal value) {
        throw new NO_IMPLEMENT();
    }

    // The following are supposed to insert the raw byte representation for
    // exceptions  ...
    /**
     * Marshal a user exception out on this stream.
     */
    public void insertException(org.omg.CORBA.Any a) {
        // Writes reply type 1 and the exception name, built from the type code's id by dropping
        // four characters at each end and turning "/" into "::", so "IDL:Mod/Ex:1.0" becomes
        // "Mod::Ex". Setting the flag then makes the value's own first write_string, the id
        // written again, be skipped. Any exception in these steps is swallowed and the value is
        // still written.
        IE.Gallerel.OrbixWeb.CORBA.Any orbAny = _OrbixWeb.Any(a);
        TypeCode tc = orbAny.type();
        try {
            _insertLong(POOP_USER_EXCEPTION);
            String id = tc.id();
            _insertString(idl_iface(id.substring(4, id.length() - 4), true));
            BAD_EXCEPTION_ID_COMING_NEXT = true;
        } catch (Exception ex) {
        }
        orbAny.write_value(create_output_stream());
    }// insertException

    /**
     * Only SystemException instances produce output. The name is "CORBA::StExcep::" plus the
     * simple class name, so MARSHAL gives "CORBA::StExcep::MARSHAL", followed by the minor code,
     * completion status, a boolean marking whether a message follows, and the message.
     */
    public void insertException(Exception e) {
        if (e instanceof SystemException) {
            SystemException se = (SystemException) e;
            String excName = e.getClass().getName();
            int start = excName.lastIndexOf(".");
            write_string("CORBA::StExcep::" + excName.substring(start + 1));
            write_ulong(se.minor);
            int completes = 2;    // default to completed-maybe
            try {
                completes = se.completed.value();
            } catch (Exception ignore) {
            }
            write_ulong(completes);
            // if the message was built from the ErrorMsgs template for the
            // minor code, strip the template text around the "%s" and keep
            // only the inserted part
            if (se.getMessage() != null) {
                write_boolean(true);
                String seMessage = se.getMessage();
                int firstIndex = 0;
                int indexPos = 0;
                int lastIndex = seMessage.length();
                String msg = ErrorMsgs.lookup_message(se.minor);
                if (msg != null) {
                    indexPos = msg.indexOf("%s");
                    // Worked case with template "Bad value %s found" and message "remote: Bad
                    // value xyz found": the text before %s is found at 8, firstIndex is 8 + 10 =
                    // 18, lastIndex is 27 - 18 + 2 - 8 = 3, so "xyz" is sent. Templates that start
                    // with %s are not stripped.
                    if (indexPos > 0) {
                        String temp = msg.substring(0, indexPos);
                        indexPos = seMessage.indexOf(temp);
                        firstIndex = indexPos + (msg.indexOf("%s"));
                        lastIndex = seMessage.length() - msg.length() + 2;
                        lastIndex = lastIndex - indexPos;
                        if (firstIndex > 0 && lastIndex > 0 && seMessage.length() >= firstIndex + lastIndex) {
                            seMessage = seMessage.substring(firstIndex, firstIndex + lastIndex);
                        }
                    }
                }

                write_string(seMessage);
            } else {
                write_boolean(false);
            }
        }
    }

    // System exceptions are also passed in this format
    public exceptionDetails extractException(int replyStatus, Request req) {
        org.omg.CORBA.Any e = null;
        String name = null;
        int type = POOP_USER_EXCEPTION;

        try {
            type = read_long();
        } catch (org.omg.CORBA.SystemException ex) {
            throw new MARSHAL(ErrorMsgs.getMessage(12161, null), 12161, CompletionStatus.COMPLETED_MAYBE);
        }
        if (type == POOP_USER_EXCEPTION) {
            // For a user exception the name is only peeked and the cursor put back, because the
            // exception value that follows starts with this same string as its id, the one
            // insertException(Any) skipped when writing.
            int pos = _position;
            name = read_string();
            _position = pos;
        } else {
            try {
                name = read_string();
            } catch (org.omg.CORBA.SystemException ex) {
                throw new MARSHAL(ErrorMsgs.getMessage(12161, null), 12161, CompletionStatus.COMPLETED_MAYBE);
            }
        }
        // "::" becomes "/", so "CORBA::StExcep::MARSHAL" becomes "CORBA/StExcep/MARSHAL" and then
        // maps to "org.omg.CORBA.MARSHAL"; a null name comes out of idl_iface as an empty string.
        name = idl_iface(name, false);

        // map CORBA names onto the Java exception classes
        if (name.startsWith("CORBA/StExcep/")) {
            name = "org.omg.CORBA." + name.substring(14);
        } else if (name.startsWith("CORBA/")) {
            name = "org.omg.CORBA." + name.substring(6);
        }

        // only type 2 is a system exception
        if (type != 2) {
            return new exceptionDetails(name, "IDL:" + name + ":1.0");
        }

        // for a system exception extract the rest out

        int minor = 0;
        int comp = 0;
        String mesg = "";

        // The presence flag written by write_boolean is read as a long, and a message is read only
        // when it is nonzero; a failure in this tail is swallowed, leaving minor 0, completion 0
        // and an empty message.
        try {
            minor = read_long();
            comp = read_long();
            if (read_long() != 0) {
                mesg = read_string();
            }
        } catch (org.omg.CORBA.SystemException ex) {
        }

        return new exceptionDetails(name, minor,
                CompletionStatus.from_int(comp),
                "remote exception - " + ErrorMsgs.getMessage(minor, mesg));
    }

    /**
     * With i true every "/" becomes "::"; with i false every "::" becomes "/", so "A::B::C"
     * becomes "A/B/C". The loop ends when indexOf returns -1 and substring throws; the catch
     * appends the rest. A null str makes both calls throw, giving an empty string.
     */
    private static java.lang.String idl_iface(java.lang.String str, boolean i) {
        StringBuffer buf = new StringBuffer();
        int start = 0;
        String toFind = "/";
        String newPart = "::";
        int toJump = 1;
        if (!i) {
            toFind = "::";
            newPart = "/";
            toJump = 2;
        }
        while (true) {
            try {
                int pos = str.indexOf(toFind, start);
                buf.append(str.substring(start, pos));
                buf.append(newPart);
                start = pos + toJump;
            } catch (java.lang.Exception e) {
                try {
                    buf.append(str.substring(start));
                } catch (java.lang.Exception ex) {
                }
                break;
            }
        }
        return buf.toString();
    }

    // -----------------------------------------------------------------------
    // TypeCode processing
    // -----------------------------------------------------------------------
    protected org.omg.CORBA.TypeCode _extractTypeCode() {
        return new OrbixTypeCode(_extractString(false));
    }



    /**
     * Returning 0 marks this coder's format; insertAnyValue copies an Any's bytes directly only
     * when its coder reports 0, as an HDRcoder does.
     */
    public int targetProtocol() {
        return 0;
    }



}
