package IE.Gallerel.OrbixWeb.CORBA;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NO_MEMORY;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Implements CDR Encoding and Decoding interface.
 */
//--------------------------------------------------------------------
public abstract class MarshalBuffer {

    /**
     * Buffer used for marshalling and unmarshalling data.
     */
    protected byte[] _buffer;

    /**
     * Initial size of buffer, in bytes.
     */
    protected int _init_size = 8192;

    /**
     * Length of buffer.
     */
    protected int _length;

    /**
     * Current position in buffer.
     */
    protected int _position;

    /**
     * True if in array marshalling mode.
     */
    protected boolean _array_marshal;

    /**
     * Machine 'sex' of connection partner:
     * <I>BigEndian</I> = 1; <I>LittleEndian</I> = 0;
     */
    public byte foreign_byte_sex = BYTE_SEX;

    /**
     * True for request coders.
     * False for reply coders.
     */
    protected boolean _for_request;

    /**
    * Handle to client connection that created this coder.
    */
    public ClientConnection _conn;

    /**
     * Constant holding byte sex of machine (CDR protocol)
     *<I>BigEndian</I> = 1; <I>LittleEndian</I> = 0;
     */
    // STATIC & FINAL FIELDS.
    public static final byte BYTE_SEX =
        0;

    protected ORB _orb;

    /**
     * Input coder.
     */
    private InputCoder _inputCoder;

    /**
     * Output coder.
     */
    private OutputCoder _outputCoder;

    // IMPLEMENTATION

    /**
     * Return the value of the encoding format.
     * @return integer identifying the encoding format.
     */
    public abstract int targetProtocol();

    // org.omg.CORBA.portable.InputStream methods.

    public abstract boolean read_boolean();

    public abstract char read_char();

    public abstract char read_wchar();

    public abstract byte read_octet();

    public abstract short read_short();

    public abstract short read_ushort();

    public abstract int read_long();

    public abstract int read_ulong();

    public abstract long read_longlong();

    public abstract long read_ulonglong();

    public abstract float read_float();

    public abstract double read_double();

    public abstract String read_string();

    public abstract String read_wstring();

    /**
     * Read a fixed value from the buffer.
     */
    public abstract BigDecimal read_fixed(org.omg.CORBA.TypeCode t);

    /**
     * Write a fixed value in the buffer.
     */
    public void write_fixed(BigDecimal x, short digits, short scale) {
        throw new NO_IMPLEMENT(); // fixed not implemented
    }

    public abstract void write_fixed(BigDecimal x);

    /**
     * Read an array of boolean.
     */
    public abstract void read_boolean_array(
            boolean value[],
            int offset,
            int length);

    /**
     * Read an array of <code>char</code> from the buffer.
     */
    public abstract void read_char_array(
            char value[],
            int offset,
            int length);

    /**
     * Read an array of <code>wchar</code> from the buffer.
     */
    public abstract void read_wchar_array(
            char value[],
            int offset,
            int length);

    /**
     * Read an array of <code>byte</code> from the buffer.
     */
    public abstract void read_octet_array(
            byte value[],
            int offset,
            int length);

    /**
     * Read an array of <code>short</code> from the buffer.
     */
    public abstract void read_short_array(
            short value[],
            int offset,
            int length);

    /**
     * Read an array of <code>unsigned short</code> from the buffer.
     */
    public abstract void read_ushort_array(
            short value[],
            int offset,
            int length);

    /**
     * Read an array of <code>int</code> from the buffer.
     */
    public abstract void read_long_array(
            int value[],
            int offset,
            int length);

    /**
     * Read an array of <code>unsigned int</code> from the buffer.
     */
    public abstract void read_ulong_array(
            int value[],
            int offset,
            int length);

    /**
     * Read an array of <code>long</code> from the buffer.
     */
    public abstract void read_longlong_array(
            long value[],
            int offset,
            int length);

    /**
     * Read an array of <code>unsigned long</code> from the buffer.
     */
    public abstract void read_ulonglong_array(
            long value[],
            int offset,
            int length);

    /**
     * Read an array of <code>float</code> from the buffer.
     */
    public abstract void read_float_array(
            float value[],
            int offset,
            int length);

    /**
     * Read an array of <code>double</code> from the buffer.
     */
    public abstract void read_double_array(
            double value[],
            int offset,
            int length);

    /**
     * Read an Object from the buffer.
     */
    public abstract org.omg.CORBA.Object read_Object();

    /**
     * Read a TypeCode from the buffer.
     */
    public abstract org.omg.CORBA.TypeCode read_TypeCode();

    /**
     * Read an Any from the buffer.
     */
    public abstract org.omg.CORBA.Any read_any();

    /**
     * Read an Principal from the buffer.
     */
    public abstract org.omg.CORBA.Principal read_Principal();

    // org.omg.CORBA.portable.OutputStream methods
    /**
     * Write a boolean in the buffer.
     */
    public abstract void write_boolean(boolean value);

    /**
     * Write a char to the buffer.
     */
    public abstract void write_char(char value);

    /**
     * Write a wchar to the buffer.
     */
    public abstract void write_wchar(char value);

    /**
     * Write a byte to the buffer.
     */
    public abstract void write_octet(byte value);

    /**
     * Write a short to the buffer.
     */
    public abstract void write_short(short value);

    /**
     * Write a short to the buffer.
     */
    public abstract void write_ushort(short value);

    /**
     * Write an integer to the buffer.
     */
    public abstract void write_long(int value);

    /**
     * Write an integer to the buffer.
     */
    public abstract void write_ulong(int value);

    /**
     * Write a long to the buffer.
     */
    public abstract void write_longlong(long value);

    /**
     * Write a long to the buffer.
     */
    public abstract void write_ulonglong(long value);

    /**
     * Write a float to the buffer.
     */
    public abstract void write_float(float value);

    /**
     * Write a double to the buffer.
     */
    public abstract void write_double(double value);

    /**
     * Write a string to the buffer.
     */
    public abstract void write_string(String value);

    /**
     * Write a wstring to the buffer.
     */
    public abstract void write_wstring(String value);

    /**
     * Write an array of boolean to the buffer.
     */
    public abstract void write_boolean_array(
            boolean value[],
            int offset,
            int length);

    /**
     * Write an array of char to the buffer.
     */
    public abstract void write_char_array(
            char value[],
            int offset,
            int length);

    /**
     * Write an array of wchar to the buffer.
     */
    public abstract void write_wchar_array(
            char value[],
            int offset,
            int length);

    /**
     * Write an array of byte to the buffer.
     */
    public abstract void write_octet_array(
            byte value[],
            int offset,
            int length);

    /**
     * Write an array of short to the buffer.
     */
    public abstract void write_short_array(
            short value[],
            int offset,
            int length);

    /**
     * Write an array of short to the buffer.
     */
    public abstract void write_ushort_array(
            short value[],
            int offset,
            int length);

    /**
     * Write an array of integer to the buffer.
     */
    public abstract void write_long_array(
            int value[],
            int offset,
            int length);

    /**
     * Write an array of integer to the buffer.
     */
    public abstract void write_ulong_array(
            int value[],
            int offset,
            int length);

    /**
     * Write an array of long to the buffer.
     */
    public abstract void write_longlong_array(
            long value[],
            int offset,
            int length);

    /**
     * Write an array of long to the buffer.
     */
    public abstract void write_ulonglong_array(
            long value[],
            int offset,
            int length);

    /**
     * Write an array of float to the buffer.
     */
    public abstract void write_float_array(
            float value[],
            int offset,
            int length);

    /**
     * Write an array of double to the buffer.
     */
    public abstract void write_double_array(
            double value[],
            int offset,
            int length);

    /**
     * Write an Object to the buffer.
     */
    public abstract void write_Object(org.omg.CORBA.Object value);

    /**
     * Write a TypeCode to the buffer.
     */
    public abstract void write_TypeCode(org.omg.CORBA.TypeCode value);

    /**
     * Write an Any to the buffer.
     */
    public abstract void write_any(org.omg.CORBA.Any value);

    /**
     * Write a Principal to the buffer.
     */
    public abstract void write_Principal(org.omg.CORBA.Principal value);

    /**
     * Extract an exception from the buffer.
     */
    public abstract exceptionDetails extractException(
            int statInt,
            org.omg.CORBA.Request rec);

    /**
     * Insert an exception in the buffer.
     */
    public abstract void insertException(Exception excep);

    /**
     * Insert an user exception in the buffer.
     */
    public abstract void insertException(org.omg.CORBA.Any value);

    /**
     * Insert an array header in the buffer.
     */
    public abstract void insert_array_header(
            org.omg.CORBA.TypeCode tc,
            int size);

    /**
     * Extract an array header from the buffer.
     */
    public abstract int extract_array_header(
            org.omg.CORBA.TypeCode tc);

    /**
     * Insert an union discriminator in the buffer.
     */
    public abstract void insert_discriminator(
            org.omg.CORBA.TypeCode tc,
            int choice)
            throws BadKind, Bounds;

    /**
     * Extract an union discriminator in the buffer.
     */
    public abstract int extract_discriminator(
            org.omg.CORBA.TypeCode tmpTC)
            throws BadKind, Bounds;

    /**
     * Insert a string array in the buffer.
     */
    public abstract void insertStringArray(String[] str, int sz);

    /**
     * Insert an Any array in the buffer.
     */
    public abstract void insertAnyArray(org.omg.CORBA.Any[] a, int sz);

    /**
     * Insert a TypeCode array in the buffer.
     */
    public abstract void insertTypeCodeArray(
            org.omg.CORBA.TypeCode[] tc,
            int sz);

    /**
     * Insert an Object array in the buffer.
     */
    public abstract void insertObjectArray(org.omg.CORBA.Object[] o, int sz);

    /**
     * Insert a Streamable array in the buffer.
     */
    public abstract void insertArray(Streamable[] a, int sz);

    /**
     * Extract a string array from the buffer.
     */
    public abstract void extractStringArray(String[] str, int sz);

    /**
     * Extract an Any array from the buffer.
     */
    public abstract void extractAnyArray(org.omg.CORBA.Any[] a, int sz);

    /**
     * Extract a TypeCode array from the buffer.
     */
    public abstract void extractTypeCodeArray(
            org.omg.CORBA.TypeCode[] tc,
            int sz);

    /**
     * Extract an Object array from the buffer.
     */
    public abstract void extractObjectArray(
            org.omg.CORBA.Object[] o,
            int sz);

    /**
     * Extract a Streamable array from the buffer.
     */
    public abstract void extractArray(Streamable[] a, int sz);

    /**
     * Extract an Any value from the buffer.
     */
    public abstract void extractAnyValue(
            IntHolder offset,
            org.omg.CORBA.TypeCode tc,
            org.omg.CORBA.Any value);

    /**
     * Insert an Any value in the buffer.
     */
    public abstract void insertAnyValue(org.omg.CORBA.Any a);

    /**
     * Render the status of the buffer to a string.
     */
    @Override
    public abstract String toString();

    /**
     * Takes a string produced by <code>MarshalBuffer.toString()</code>,
     * and builds a MarshalBuffer that is equivalent to the original buffer.
     */
    public abstract void fromString(String s);

    /**
     * This method supports OrbixWeb.
     */
    public abstract void set_oneway(int onew);

    // OrbixWeb extensions to support IDL sequences and arrays.

    /**
     * PRIVATE. Set multi-dimensioned array marshal flag.
     * This flag indicates that the next <code>extract_array_header</code>
     * invocation will extract and array of arrays of multiple dimensions.
     *
     * @param tc the type of the complete multi-dimensioned array
     * @param subscripts an array of dimension values
     */
    public abstract void _maset(
            org.omg.CORBA.TypeCode tc,
            int[] subscripts);

    /**
     * PRIVATE. Set multi-dimensioned array unmarshal flag.
     * This flag indicates that the next <code>extract_array_header</code>
     * invocation will extract and array of arrays of multiple dimensions.
     *
     * @param tc the type of the complete multi-dimensioned array
     * @param subscripts an array of dimension values
     */
    public abstract void _mxset(
            org.omg.CORBA.TypeCode tc,
            int[] subscripts);

    /**
     * Extract an array of Strings from the buffer.
     */
    public abstract String[] extractStringArray(int num);

    // IE/IONAext: MISC METHODS & EXTENSIONS

    /**
     * memory buffer factory.
     */
    protected final void create(int size) {
        //create full sized buffer
        _init_size = size;
        // Allocates a fresh zeroed array and records its size as the new growth increment; any
        // previous buffer contents are dropped, so callers copy data in only after this call.
        _buffer = new byte[_init_size];
    }

    /**
     * Reuses the last recorded initial size, 8192 bytes unless create(int) has changed it.
     */
    protected final void create() {
        create(_init_size);
    }

    /*
     * compare the content of another MarshalBuffer with this one
     */
    public boolean equal(MarshalBuffer wircode) {
        // Buffers of different encodings are never equal, even if their bytes match.
        if (targetProtocol() != wircode.targetProtocol())
            return false;

        // Only the first _length bytes are compared; bytes past the logical length and the read
        // position are ignored.
        if (wircode.length() != _length)
            return false;
        else {
            byte[] wircode_buf = wircode.buffer();
            for (int ii = 0; ii < _length; ii++) {
                if (wircode_buf[ii] != _buffer[ii])
                    return false;
            }
            return true;
        }
    }

    // ----------------------------------------------------------------------
    // CODER OBJECTS
    public InputStream create_input_stream() {
        // The stream is created once and cached, so every call returns the same object bound to
        // this buffer.
        if (_inputCoder == null)
            _inputCoder = new InputCoder(this);
        return _inputCoder;
    }

    /**
     * Cached like the input stream; writes through it append to this buffer.
     */
    public OutputStream create_output_stream() {
        if (_outputCoder == null)
            _outputCoder = new OutputCoder(this);
        return _outputCoder;
    }

    // Support for creating buffers from IDL entries
    public void insert(Streamable s) {
        if (s == null)
            throw new BAD_PARAM(
                    ErrorMsgs.getMessage(
                            12021,
                            null),
                    12021,
                    CompletionStatus.COMPLETED_NO);
        // The Streamable writes itself through the shared output stream, appending after the
        // current _length.
        s._write(create_output_stream());
    }

    public void extract(Streamable s) {
        if (s == null)
            throw new BAD_PARAM(
                    ErrorMsgs.getMessage(
                            12021,
                            null),
                    12021,
                    CompletionStatus.COMPLETED_NO);
        // The read position is saved so that a failed read can be rewound to where the value
        // started.
        int init_pos = _position;
        try {
            s._read(create_input_stream());
        } catch (SystemException e) {
            /* Reset position on error to make retry possible */
            _position = init_pos;
            // Only SystemException rewinds the position; any other throwable leaves _position
            // wherever the read stopped.
            throw e;
        }
    }

    // ----------------------------------------------------------------------
    // ACCESSOR FUNCTIONS

    /**
     * True for request coders.
     * False for reply coders.
     */
    public final boolean requestCoder() {
        return _for_request;
    }

    public final void requestCoder(boolean request) {
        _for_request = request;
    }

    public final byte[] buffer() {
        return _buffer;
    }

    public final int length() {
        return _length;
    }

    public final int position() {
        return _position;
    }

    public void skipRead(int amt) {
        // There is no bounds check, so the position may move past _length and the next checkSpace
        // call then fails.
        _position += amt;
    }

    public void skipWrite(int amt) {
        // The length is advanced without growing the array; callers must make sure the skipped
        // range fits in _buffer.
        _length += amt;
    }

    public final boolean array_marshal() {
        return _array_marshal;
    }

    public final void buffer(byte[] b) {
        _buffer = b;
    }

    /**
     * Copy the given byte array into the internal buffer at the given
     * pad offset.  If the flag is set, a new buffer will be allocated
     * first, sized for the padding and the data. Position and length
     * are unchanged.
     */
    public final void buffer(
            byte[] b,
            int offset,
            int pad_offset,
            int length,
            boolean new_buffer) {
        // Source bytes b[offset, offset+length) land at _buffer[pad_offset, pad_offset+length).
        // For example, offset 4, pad_offset 8 and length 16 copy b[4..19] into _buffer[8..23].
        int start = offset;

        // Without a new buffer, the existing _buffer must already hold pad_offset + length bytes
        // or arraycopy throws.
        if (new_buffer) {
            // honour offset padding request
            _buffer = new byte[pad_offset + length];
        }
        System.arraycopy(b, start, _buffer, pad_offset, length);
    }

    public final void length(int ii) {
        _length = ii;
    }

    public final void position(int pos) {
        _position = pos;
    }

    public final void array_marshal(boolean ii) {
        _array_marshal = ii;
    }

    /**
     * machine 'sex' of connection partner: Little=0 or Big=1.
     */
    final public void setCoderSex(byte i) {
        foreign_byte_sex = i;
    }

    // ----------------------------------------------------------------------
    // MISC FUNCTIONS

    /**
     * initialize marshal buffer.
     */
    final public void beginEncoding(byte[] arr) {
        // Only the array is replaced; length and position are left as they were, so a reset is
        // needed before new data is appended.
        _buffer = arr;
    }

    /**
     * initialize unmarshal buffer.
     */
    final public void beginDecoding(byte[] arr) {
        _buffer = arr;
        // The whole array counts as readable data, but the read position is not reset here.
        _length = arr.length;
    }

    /**
     * initialize unmarshal buffer.
     */
    final public void beginDecoding(byte[] arr, byte sex) {
        _buffer = arr;
        _length = arr.length;
        foreign_byte_sex = sex;
    }

    /**
     * copy contents of supplied coder object.
     */
    public void copy(MarshalBuffer from) {
        // The array is reallocated only when it is missing or too small. A larger existing array
        // is kept, and its bytes past the source length are not cleared.
        if (_buffer == null || _buffer.length < from._buffer.length)
            create(from._buffer.length);

        System.arraycopy(from._buffer, 0, _buffer, 0, from._buffer.length);
        _length = from._length;
        _position = from._position;
        _array_marshal = from._array_marshal;
        // The byte sex and request flag are not copied; only the data, its length, the position,
        // the array mode and the ORB are.
        _orb = from.orb();
    }

    /**
     * Replace the buffer content.  If the flag is set, the given bytes
     * are copied into an internal buffer, otherwise the given array is
     * used directly.  The length is set to the given value.
     */
    public void replace(byte[] b, int ii, boolean createNewBuffer) {
        if (createNewBuffer) {
            if (b != null) {
                // Same reuse rule as copy(): an existing array that is large enough keeps any
                // trailing old bytes.
                if (_buffer == null || _buffer.length < b.length)
                    create(b.length);

                System.arraycopy(b, 0, _buffer, 0, b.length);
            } else {
                // With a null source and a copy requested, the current contents are kept, and an
                // array is created only if none exists.
                if (_buffer == null)
                    create(_init_size);
            }
        } else {
            // No copy is made here, so the caller's array becomes the buffer and later writes
            // change it in place.
            _buffer = b;
        }
        // The length is taken from the argument, not from b.length, and the position is not reset.
        _length = ii;
        _array_marshal = false;
    }

    /**
     * reset marshal buffer.
     */
    public void reset() {
        // The bytes themselves are left in place; only the length, position and array mode are
        // reset, so old data can still be seen through buffer().
        _length = 0;
        _position = 0;
        _array_marshal = false;
    }

    /**
     * zero the marshal buffer.
     */
    public void clear() {
        if (_buffer != null) {
            for (int ii = 0; ii < _buffer.length; ii++)
                _buffer[ii] = 0;
        }
    }

    /**
     * Insert space into the buffer, replacing the old buffer with a larger
     * copy of the old buffer (grown by at least the initial buffer size).
     */
    public void growInsertBuffer(int size) {
        // Growth is at least _init_size. For example, a 8192-byte buffer asked for 100 more bytes
        // grows to 16384, which avoids many small reallocations.
        int new_size = _buffer.length + size;
        if (size < _init_size)
            new_size = _buffer.length + _init_size; // fudge up a bit

        byte[] tmp_buf;
        try {
            tmp_buf = new byte[new_size];
        } catch (OutOfMemoryError outofmem) {
            // An allocation failure is reported as the CORBA NO_MEMORY exception, so callers only
            // have to handle SystemException.
            throw new NO_MEMORY(
                    ErrorMsgs.getMessage(
                            10040,
                            null),
                    10040,
                    CompletionStatus.COMPLETED_NO);
        }

        // All of the old array is copied, not just _length bytes, so data already written keeps
        // its offsets.
        System.arraycopy(_buffer, 0, tmp_buf, 0, _buffer.length);
        _buffer = tmp_buf;
    }

    /*
     * marshal function helpers:
     */

    // GENERIC ERROR HANDLER
    protected final void noMoreData() {
        // special 'needmore' exception
        throw new BAD_OPERATION(
                ErrorMsgs.getMessage(12242, null),
                12242,
                CompletionStatus.COMPLETED_NO);
    }

    protected final void badExtract() {
        throw new BAD_PARAM(
                ErrorMsgs.getMessage(
                        12023,
                        null),
                12023,
                CompletionStatus.COMPLETED_NO);
    }

    // extend buffer so data can fit in and append to buffer.
    protected void writeBytes(byte[] b, int start, int length) {
        // The >= test grows the buffer even when the data would exactly fill the remaining space.
        if (_length + length >= _buffer.length)
            growInsertBuffer(length);

        System.arraycopy(b, start, _buffer, _length, length);
        _length = _length + length;
    }

    // read next block from buffer into supplied buffer
    protected void readBytes(byte[] b, int start, int length) {
        // The read fails with the "needmore" BAD_OPERATION before any bytes are copied or the
        // position moves.
        checkSpace(length);

        System.arraycopy(_buffer, _position, b, start, length);
        _position = _position + length;
    }

    /**
     * Compares against the unread data (_length - _position), not the array size, because bytes
     * past _length are not valid data.
     */
    protected void checkSpace(int len) {
        // buffer must be large enough and unmarshal pos can't walk over end
        if (len > (_length - _position))
            noMoreData();
    }

    // Determine if object reference is legal:
    protected final boolean doNullMarshal(Object pp) {
        // Returns true when the caller should marshal nothing for a null reference. Whether null
        // is allowed at all depends on the MARSHAL_NULLS_OK setting.
        if (pp == null) {
            if (_orb.config().get_MARSHAL_NULLS_OK()) {
                // No marshalling needed for null
                // no data so don't do anything much
            } else
                throw new BAD_PARAM(
                        ErrorMsgs.getMessage(
                                12171,
                                null),
                        12171,
                        CompletionStatus.COMPLETED_NO);

            return true;
        }
        return false;
    }

    /*
     * internal helpers to pass some or all of the buffer to the
     * connection.
     */
    public void allDataSent() {
        /* nothing */
    }

    /*
     * internal helpers to get next invocation reply.
     */
    public void getReplyCoder() {
        // The default reply coder simply reuses this buffer from empty.
        reset();
    }

    /*
     * internal helpers to mark if additional reply packets to come.
     */
    public boolean moreFragments() {
        return false;
    }

    /*
     * internal helpers to convert a String to an array of bytes.
     * For strings use the encoding specified in
     * OrbixWeb.IT_JAVA_FILE_ENCODING.
     */
    protected void getBytes(
            String from,
            int start,
            int end,
            byte[] to,
            int offset) {
        byte[] str_buf = null;

        try {
            // The whole string is encoded first, and then only bytes [start, end) are copied to
            // the target. These indexes are byte indexes, which differ from character indexes for
            // multibyte encodings.
            str_buf = from.getBytes(_orb.config().get_IT_JAVA_FILE_ENCODING());
        } catch (UnsupportedEncodingException e) {
            String current =
                    System.getProperty("file.encoding");
            System.out.println();
            System.out.println("Reverting to " + current);
            // After an unknown encoding, the ORB setting is changed to the platform default so
            // later calls do not fail the same way again.
            _orb.setConfigItem("OrbixWeb.IT_JAVA_FILE_ENCODING", current);
            // if truly desperate:
            str_buf = from.getBytes();
        }
        // copy bytes (leaves out pad location)
        int ct = offset;
        for (int ii = start; ii < end; ii++) {
            // The target must have room for end - start bytes from offset on; there is no check on
            // this.
            to[ct++] = str_buf[ii];
        }
        return;
    }

    /*
     * internal helpers to convert an array of bytes to a String
     */
    protected String getString(byte[] buffer, int offset, int len) {
        String returnVal = null;
        try {
            returnVal =
                    new String(
                            buffer,
                            offset,
                            len,
                            _orb.config().get_IT_JAVA_FILE_ENCODING());
        } catch (UnsupportedEncodingException e) {
            String current =
                    System.getProperty("file.encoding");
            System.out.println();
            System.out.println("Reverting to " + current);
            // Same fallback as getBytes, so that encoding and decoding keep using the same
            // charset.
            _orb.setConfigItem("OrbixWeb.IT_JAVA_FILE_ENCODING", current);
            // if truly desperate:
            returnVal = new String(buffer, offset, len);
        } catch (Exception e) {
            // Any other decoding failure, such as a bad offset or length, becomes BAD_PARAM.
            throw new BAD_PARAM(
                    ErrorMsgs.getMessage(
                            10037,
                            null),
                    10037,
                    CompletionStatus.COMPLETED_NO);
        }
        return (returnVal);
    }

    /**
     * Returns associated orb object.
     */
    public ORB orb() {
        return _orb;
    }
}
//--------------------------------------------------------------------
