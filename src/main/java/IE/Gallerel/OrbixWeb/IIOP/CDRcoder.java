/*
 * Encodes and decodes CDR data for IIOP: primitives, strings, arrays, anys, TypeCodes, object
 * references (IORs with IIOP, multiple-component and other profiles), exceptions and packed
 * fixed-point decimals. It works on the buffer, write length and read position inherited from
 * MarshalBuffer. Writes are always big-endian and are aligned by primWrite against _length; reads
 * follow foreign_byte_sex and are aligned by primRead against _position. Nested structures such as
 * IIOP profile bodies are built in, or decoded from, separate CDRcoder instances whose first octet
 * is the byte order flag, so their alignment restarts at zero. Array and typecode-driven
 * marshalling share the _array_marshal flag, which _maset and _mxset use to align once before a
 * run of primitives.
 */
package IE.Gallerel.OrbixWeb.IIOP;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;
import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb.CORBA.ExceptionHelper;
import IE.Gallerel.OrbixWeb.CORBA.MarshalBuffer;
import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb.CORBA.ObjectRef;
import IE.Gallerel.OrbixWeb.CORBA.exceptionDetails;
import IE.Gallerel.OrbixWeb.Features.Config;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;

// --------------------------------------------------------------------------
// CDRcoder: class for IIOP 
// --------------------------------------------------------------------------

public class CDRcoder extends MarshalBuffer {

    // constructors
    public CDRcoder() {
        // Without an ORB argument the coder binds to the process-wide default ORB held in _CORBA;
        // read_Object and extractEncapsulation later use or pass on whatever ORB is bound here.
        _orb = _CORBA.Orbix;
    }

    public CDRcoder(ORB orb) {
        _orb = orb;
    }

    /**
     * Binds the ORB and allocates an initial buffer of size bytes through create; primWrite and
     * checkWrite grow it later when a write would not fit.
     */
    public CDRcoder(int size, ORB orb) {
        _orb = orb;
        create(size);
    }

    public CDRcoder(int size) {
        _orb = _CORBA.Orbix;
        create(size);
    }

    public CDRcoder(MarshalBuffer s) {
        copy(s);
    }

    /**
     * Installs ls bytes of b as the buffer contents through replace; extractEncapsulation builds
     * its nested coders this way, passing false for desc.
     */
    public CDRcoder(byte b[], int ls, boolean desc, ORB orb) {
        _orb = orb;
        replace(b, ls, desc);
    }

    public CDRcoder(byte b[], int ls, boolean desc) {
        _orb = _CORBA.Orbix;
        replace(b, ls, desc);
    }

    // OrbixWeb internals for IIOP coders
    // Flag the message as a oneway invocation
    public void set_oneway(int pos) {
        // Overwrites one already-marshalled byte at absolute offset pos with 0. The caller must
        // know where that byte sits, and a pos outside the buffer raises
        // ArrayIndexOutOfBoundsException.
        _buffer[pos] = 0;
    }

    /**
     * Every _insert method in this class writes the most significant byte first, so the flag
     * written here has to stay 0 for a reader to decode this buffer in the right order.
     */
    public void insertCoderSex() {
        write_octet((byte) 0); // big endian
    }

    public void insertEncapsulatedIIOP(iiopBody iiop, boolean omitBiDirTag,
            ORB orb) {
        // The profile body is built in its own coder so that its alignment padding is computed
        // from the start of the encapsulation rather than from this buffer's current length; its
        // first octet is the byte order flag.
        CDRcoder cx = new CDRcoder(256, orb);
        cx.write_octet((byte) 0);
        cx.write_octet(iiop.major);
        cx.write_octet(iiop.minor);
        cx.write_string(iiop.host);
        cx.write_ushort((short) iiop.port);
        cx.write_long(iiop.keyLen);
        cx.write_octet_array(iiop.objectKey, 0, iiop.keyLen);
        // Tagged components are written only when major and minor are both at least 1, as in
        // version 1.1; a 1.0 body ends after the object key.
        if (iiop.major >= 1 && iiop.minor >= 1) {
            // A missing component array is encoded as a count of zero.
            if (iiop.components == null)
                cx.write_long(0);
            else {
                // The count is written before the components, so when the bidirectional tag is to
                // be left out it is subtracted once per occurrence first; for example three
                // components including one tag 3456 give a written count of 2, matching the two
                // entries emitted below.
                int numTags = iiop.components.length;
                if (omitBiDirTag) {
                    for (int i = 0; i < iiop.components.length; i++) {
                        // 3456: Orbix bidirectional tag
                        if (iiop.components[i].tag == 3456)
                            numTags--;
                    }
                }
                cx.write_long(numTags);
                for (int i = 0; i < iiop.components.length; i++) {
                    // This skips exactly the components the count adjustment above removed, which
                    // keeps the written count and the written entries in step.
                    if ((omitBiDirTag == false)
                            || (iiop.components[i].tag != 3456)) {
                        cx.write_long(iiop.components[i].tag);
                        // A null data array is written as a zero length with no bytes following.
                        if (iiop.components[i].data == null)
                            cx.write_long(0);
                        else {
                            cx.write_long(iiop.components[i].data.length);
                            cx.writeBytes(iiop.components[i].data, 0,
                                    iiop.components[i].data.length);
                        }
                    }
                }
            }
        }
        // The encapsulation is emitted as a 4-byte byte count followed by the scratch coder's raw
        // bytes, including its leading flag octet.
        this.write_long(cx.length());
        this.write_octet_array(cx.buffer(), 0, cx.length());
    }

    /**
     * Returns true when the profile carried the bidirectional tag 3456; that component is dropped
     * from iiop.components.
     */
    public boolean extractEncapsulatedIIOP(iiopBody iiop) {
        boolean bDetectedBiDir = false;

        // extractEncapsulation has already consumed the length and the byte order flag, so cx
        // starts at the version octets and decodes in the sender's byte order.
        CDRcoder cx = extractEncapsulation();
        iiop.major = cx.read_octet();
        iiop.minor = cx.read_octet();
        iiop.host = cx.read_string();

        // port is an unsigned short
        iiop.port = cx.read_ushort();
        // read_ushort returns a signed short, and adding 65536 restores the unsigned value: port
        // 50000 (0xC350) reads as -15536 and becomes 50000 again.
        if (iiop.port < 0)
            iiop.port += 65536;

        iiop.keyLen = cx.read_ulong();
        // checkLength rejects a negative key length and runs checkSpace on it before the array is
        // allocated, so a corrupt length fails as an extraction error.
        cx.checkLength(iiop.keyLen);
        iiop.objectKey = new byte[iiop.keyLen];
        cx.readBytes(iiop.objectKey, 0, iiop.keyLen);
        // Components are read only for version 1.1 or later and only when at least four bytes
        // remain for a count, so a body that ends right after the object key is still accepted.
        if (iiop.major >= 1 && iiop.minor >= 1
                && cx.position() <= (cx.length() - 4)) {
            int count = cx.read_ulong();
            cx.checkLength(count);
            iiop.components = new TaggedComponent[count];
            for (int i = 0; i < count; i++) {
                int tag = cx.read_ulong();
                iiop.components[i] = new TaggedComponent();
                iiop.components[i].tag = tag;
                int tcLen = cx.read_ulong();
                // A zero-length component keeps data as null.
                if (tcLen > 0) {
                    cx.checkLength(tcLen);
                    iiop.components[i].data = new byte[tcLen];
                    cx.readBytes(iiop.components[i].data, 0, tcLen);
                }
                // After removeComponent, decrementing both i and count keeps count - i unchanged,
                // so the next entry is stored in the same slot i and the loop still reads exactly
                // the original number of tag/length pairs from the stream.
                if (tag == 3456) {
                    bDetectedBiDir = true;
                    iiop.removeComponent(iiop.components[i]);
                    i--;
                    count--;
                }
            }
        }

        return bDetectedBiDir;
    }

    /**
     * Keeps any bidirectional tag and uses the process-wide default ORB for the scratch coders.
     */
    public void insertIOR(IOR ior, boolean encapsulated) {
        insertIOR(ior, encapsulated, false, _CORBA.Orbix);
    }

    /**
     * Writes the IOR as a type ID string, a profile count, then each profile's ID and body. IIOP
     * profiles (ID 0) are re-encoded from profileBody, either as a length-prefixed encapsulation
     * or inline after the stored profileLen. Any other profile is copied verbatim from multiBody.
     * numProfiles must not exceed profiles.length.
     */
    protected void insertIOR(IOR ior, boolean encapsulated,
            boolean omitBiDirTag, ORB orb) {
        // type ID
        this.write_string(ior.m_typeID);

        // profile count
        this.write_long(ior.numProfiles);

        for (int i = 0; i < ior.numProfiles; i++) {
            // markup profile
            this.write_long(ior.profiles[i].profileID);

            // encoded IIOPBody
            if (encapsulated && ior.profiles[i].profileID == 0) {
                insertEncapsulatedIIOP(ior.profiles[i].profileBody,
                        omitBiDirTag, orb);
            } else if (ior.profiles[i].profileID == 0) {
                // The inline form writes the stored profileLen as it is, with no byte order flag
                // and no components; the length is not recomputed from the fields that follow it.
                this.write_ulong(ior.profiles[i].profileLen);
                this.write_octet(ior.profiles[i].profileBody.major);
                this.write_octet(ior.profiles[i].profileBody.minor);
                this.write_string(ior.profiles[i].profileBody.host);
                this.write_ushort((short) ior.profiles[i].profileBody.port);
                this.write_long(ior.profiles[i].profileBody.keyLen);
                this.write_octet_array(ior.profiles[i].profileBody.objectKey,
                        0, ior.profiles[i].profileBody.keyLen);
            } else {
                // multiple component or unknown profile body (not IIOP)
                this.write_ulong(ior.profiles[i].profileLen);
                // The stored profile bytes, including any byte order flag inside them, are copied
                // without interpretation.
                this.write_octet_array(ior.profiles[i].multiBody, 0,
                        ior.profiles[i].profileLen);
            }
        }
    }

    /**
     * Reads an IOR and returns true when any profile carried the bidirectional tag. iIIOPport
     * remembers the first IIOP port seen (-1 until then), and iSSLport the port taken from a tag
     * 20 component; after all profiles are read, the SSL port is copied into every IIOP profile.
     */
    public boolean extractIOR(IOR ior, boolean encapsulated) {
        boolean bReturn = false;
        int iSSLport = 0;
        int iIIOPport = -1;

        // create if necessary
        if (ior == null)
            ior = new IOR();

        // type ID
        ior.m_typeID = _extractString(false);

        // profile count
        ior.numProfiles = _extractLong();
        // A positive profile count is length-checked before the array is allocated; with a count
        // of zero or less no array is created and the loop below does nothing.
        if (ior.numProfiles > 0) {
            checkLength(ior.numProfiles);
            ior.profiles = new TaggedProfile[ior.numProfiles];
        }

        // extract profiles
        for (int i = 0; i < ior.numProfiles; i++) {
            // markup profile
            ior.profiles[i] = new TaggedProfile();
            ior.profiles[i].profileID = _extractLong();

            if (encapsulated && ior.profiles[i].profileID == 0) {
                // encapsulated IIOPBody
                ior.profiles[i].profileBody = new iiopBody();
                // bReturn accumulates with |=, so a single bidirectional profile is enough to make
                // the whole result true.
                bReturn |= extractEncapsulatedIIOP(ior.profiles[i].profileBody);
                // Only the first IIOP profile's port is kept; it is the fallback when an SSL
                // component reports port 0.
                if (iIIOPport == -1)
                    iIIOPport = ior.profiles[i].profileBody.port;

                // calc of profile length
                ior.profiles[i].profileLen = 4
                        + ior.profiles[i].profileBody.host.length() + 1
                        * ior.profiles[i].profileBody.keyLen + 4;
            } else if (ior.profiles[i].profileID == 0) {
                // profile data length
                ior.profiles[i].profileLen = _extractLong();

                // The inline body is read directly from this stream in this coder's byte order and
                // carries no components.
                ior.profiles[i].profileBody = new iiopBody();
                ior.profiles[i].profileBody.major = read_octet();
                ior.profiles[i].profileBody.minor = read_octet();
                ior.profiles[i].profileBody.host = _extractString(false);

                // port is an unsigned short
                ior.profiles[i].profileBody.port = (int) read_ushort();
                // Same unsigned correction as in extractEncapsulatedIIOP.
                if (ior.profiles[i].profileBody.port < 0)
                    ior.profiles[i].profileBody.port += 65536;

                if (iIIOPport == -1)
                    iIIOPport = ior.profiles[i].profileBody.port;

                // handle object key
                ior.profiles[i].profileBody.keyLen = _extractLong();
                checkLength(ior.profiles[i].profileBody.keyLen);
                ior.profiles[i].profileBody.objectKey = new byte[ior.profiles[i].profileBody.keyLen];
                this.readBytes(ior.profiles[i].profileBody.objectKey, 0,
                        ior.profiles[i].profileBody.keyLen);
            } else {
                // Non-IIOP profiles keep no parsed body; their bytes are kept in multiBody so
                // insertIOR can write them back unchanged.
                ior.profiles[i].profileBody = null;

                ior.profiles[i].profileLen = _extractLong();
                checkLength(ior.profiles[i].profileLen);
                ior.profiles[i].multiBody = new byte[ior.profiles[i].profileLen];
                this.readBytes(ior.profiles[i].multiBody, 0,
                        ior.profiles[i].profileLen);

                // multiple components profile
                if (ior.profiles[i].profileID == 1) {
                    // The multiple-components profile is itself an encapsulation (flag octet,
                    // component count, then tag/length/data entries), so it is decoded in a
                    // separate coder set to the sender's byte order.
                    CDRcoder cx = new CDRcoder(512, _orb);
                    cx.beginDecoding(ior.profiles[i].multiBody);
                    byte coder_sex = cx.read_octet();
                    cx.setCoderSex(coder_sex);

                    // check whether bidirectional flag is present; if so,
                    // rebuild the component list without the bidir tag
                    int _tPos = cx._position;
                    // checkForBidirIIOPFlag consumes part of the list, so the position saved just
                    // before it is restored afterwards and the list can be read again from its
                    // count.
                    boolean bBidir = checkForBidirIIOPFlag(cx);
                    bReturn |= bBidir;
                    cx._position = _tPos;
                    // When the tag is present, multiBody is replaced by a re-encoding of the list
                    // without it, so both the SSL scan below and any later insertIOR of this
                    // profile see the reduced list.
                    if (bBidir) {
                        _tPos = cx._position;
                        TaggedComponent[] comps = createTaggedComponentList(cx); // bidir tag omitted
                        cx._position = _tPos;
                        CDRcoder cxIIOPOnly = remarshalTaggedComponentList(comps); // reinstate coder sex octet
                        ior.profiles[i].multiBody = new byte[cxIIOPOnly._buffer.length];
                        System.arraycopy(cxIIOPOnly._buffer, 0,
                                ior.profiles[i].multiBody, 0,
                                cxIIOPOnly._buffer.length);
                        // Decoding restarts on the new bytes, so the flag octet is read again
                        // before the count.
                        cx.beginDecoding(ior.profiles[i].multiBody);
                        byte ccoder_sex = cx.read_octet();
                        cx.setCoderSex(ccoder_sex);
                    }

                    // checkSpace(count * 4) requires room for at least one 4-byte value per
                    // component before the loop starts.
                    int count = cx.read_ulong();
                    cx.checkLength(count);
                    cx.checkSpace(count * 4);
                    for (int j = 0; j < count; j++) {
                        int tag = cx.read_ulong();

                        // SSL security transport tag
                        if (tag == 20) {
                            // An SSL component's data is parsed by extractSSLTag; a reported port
                            // of 0 falls back to the first IIOP port if one has been seen. If
                            // several SSL components parse, the last one sets iSSLport.
                            TaggedComponent ssl = new TaggedComponent();
                            ssl.tag = tag;
                            int tcLen = cx.read_ulong();
                            cx.checkLength(tcLen);
                            ssl.data = new byte[tcLen];
                            cx.readBytes(ssl.data, 0, ssl.data.length);
                            if (ssl.extractSSLTag()) {
                                iSSLport = ssl.SSL_port;
                                if ((iSSLport == 0) && (iIIOPport > 0))
                                    iSSLport = iIIOPport;
                            }
                        } else {
                            // skip tag
                            int tcLen = cx.read_ulong();
                            // Other components are skipped by their declared length without being
                            // stored.
                            cx.skipRead(tcLen);
                        }
                    }
                }
            }
        }

        // An SSL port of 0 means none was found, and sslport is then left untouched in every
        // profile.
        if (iSSLport != 0) {
            for (int i = 0; i < ior.numProfiles; i++) {
                if (ior.profiles[i].profileID == 0)
                    ior.profiles[i].profileBody.sslport = iSSLport;
            }
        }

        return bReturn;
    }

    /**
     * Re-encodes a component list as a standalone encapsulation: a leading 0 octet for big-endian,
     * the count, then each tag, length and data. Every entry must have non-null data, which
     * createTaggedComponentList provides by always allocating an array. The 24-byte starting size
     * is grown by primWrite as needed.
     */
    private CDRcoder remarshalTaggedComponentList(TaggedComponent[] comps) {
        CDRcoder cx = new CDRcoder(24, _orb);
        cx._insertByte((byte) 0);
        cx._insertLong(comps.length);
        for (int idx = 0; idx < comps.length; idx++) {
            cx._insertLong(comps[idx].tag);
            cx._insertLong(comps[idx].data.length);
            cx.write_octet_array(comps[idx].data, 0, comps[idx].data.length);
        }

        return cx;
    }

    /**
     * Walks the component list from its count and returns true at the first tag 3456. In that case
     * it stops mid-list, so the caller must restore the read position itself, as extractIOR does.
     */
    private boolean checkForBidirIIOPFlag(CDRcoder cx) {
        int count = cx.read_ulong();
        for (int idx = 0; idx < count; idx++) {
            int tag = cx.read_ulong();
            if (tag == 3456)
                return true;
            int ccc = cx.read_ulong();
            cx.skipRead(ccc);
        }

        return false;
    }

    /**
     * Length guard for counts read off the wire: a negative value, such as a ulong above 2^31-1
     * read into an int, raises badExtract, and then checkSpace is applied to the same value before
     * anything is allocated from it.
     */
    private void checkLength(int len) {
        if (len < 0)
            badExtract();
        checkSpace(len);
    }

    /**
     * Decodes a component list while dropping the bidirectional tag. The result has count - 1
     * slots, which fits a list holding that tag exactly once; extractIOR calls this only after
     * checkForBidirIIOPFlag has found one, and a count below 1 is rejected. failsafe counts
     * skipped entries so kept ones pack to the front: tags 20, 3456, 5 give comps[0] = 20 and
     * comps[1] = 5.
     */
    private TaggedComponent[] createTaggedComponentList(CDRcoder cx) {
        int count = cx.read_ulong();
        if (count < 1)
            cx.badExtract();
        cx.checkLength(count);
        TaggedComponent[] comps = new TaggedComponent[count - 1];
        int failsafe = 0;
        for (int idx = 0; idx < count; idx++) {
            int tag = cx.read_ulong();
            if (tag != 3456) {
                int componentSize = cx.read_ulong();
                cx.checkLength(componentSize);

                byte[] componentData = new byte[componentSize];
                cx.readBytes(componentData, 0, componentData.length);

                TaggedComponent component = new TaggedComponent(tag,
                        componentData);
                comps[idx - failsafe] = component;
            } else {
                // The bidirectional entry's body is skipped by its declared length.
                int ccc = cx.read_ulong();
                cx.skipRead(ccc);
                failsafe++;
            }
        }

        return comps;
    }

    // get/insert
    // primitives
    public void write_char(char v) {
        // A char occupies one octet here, so any char above 0xFF cannot be represented and raises
        // DATA_CONVERSION instead of being truncated.
        if (v > 0xff) {
            throw new org.omg.CORBA.DATA_CONVERSION(ErrorMsgs.getMessage(
                    10481, null), 10481,
                    CompletionStatus.COMPLETED_NO);
        } else
            _insertByte((byte) v);
    }

    public void write_wchar(char v) {
        // A wide char is written as two big-endian bytes aligned to 2, with no length prefix.
        _insertShort((short) v);
    }

    public void write_octet(byte v) {
        _insertByte(v);
    }

    /**
     * A boolean occupies one octet, 1 for true and 0 for false; read_boolean treats any nonzero
     * octet as true.
     */
    public void write_boolean(boolean v) {
        if (v)
            _insertByte((byte) 1);
        else
            _insertByte((byte) 0);
    }

    public void write_string(String v) {
        _insertString(v, false);
    }

    public void write_wstring(String v) {
        _insertString(v, true);
    }

    /**
     * For a bounded string, a length above maxLen raises MARSHAL before anything is written; a
     * null string skips the check and goes straight to _insertString.
     */
    public void write_string(String v, int maxLen) {
        if ((v != null) && (v.length() > maxLen))
            throw new org.omg.CORBA.MARSHAL(ErrorMsgs.getMessage(
                    12172, null), 12172, CompletionStatus.COMPLETED_NO);
        else
            _insertString(v, false);
    }

    public void write_short(short v) {
        _insertShort(v);
    }

    /**
     * Signed and unsigned values share one encoding; the unsigned value is simply the same bit
     * pattern.
     */
    public void write_ushort(short v) {
        _insertShort(v);
    }

    public void write_long(int v) {
        _insertLong(v);
    }

    public void write_longlong(long v) {
        _insertLongLong(v);
    }

    public void write_ulonglong(long v) {
        _insertLongLong(v);
    }

    public void write_ulong(int v) {
        _insertLong(v);
    }

    public void write_float(float v) {
        // A float travels as its IEEE 754 bit pattern in a 4-byte aligned slot, and read_float
        // reverses this with intBitsToFloat.
        _insertLong(Float.floatToIntBits(v));
    }

    public void write_double(double v) {
        _insertDouble(v);
    }

    public void write_any(org.omg.CORBA.Any v) {
        _insertAny(v);
    }

    /**
     * A Principal is a 4-byte byte count followed by its name bytes, the layout read_Principal
     * expects.
     */
    public void write_Principal(org.omg.CORBA.Principal v) {
        byte[] buf = v.name();
        _insertLong(buf.length);
        this.writeBytes(buf, 0, buf.length);
    }

    public void write_TypeCode(org.omg.CORBA.TypeCode v) {
        _insertTypeCode(v);
    }

    /**
     * Object references are written as IORs with encapsulated IIOP profiles; a reference that maps
     * to no ObjectRef becomes an empty IOR.
     */
    public void write_Object(org.omg.CORBA.Object v) {
        ObjectRef objRef = _OrbixWeb.Object(v);
        if (objRef == null) {
            // Empty IOR: a type ID string of length 1, then a 4-byte zero holding the string's NUL
            // octet plus three padding bytes up to the next 4-byte boundary, then a profile count
            // of 0. read_Object returns null for it because numProfiles is 0.
            this._insertLong(1);
            this._insertLong(0);
            this._insertLong(0);
        } else {
            BaseObject baseObj = (BaseObject) objRef;
            IOR ior = objRef._getIOR();
            // A reference without an IOR gets one created on demand after _kind is set to 1, and
            // the IOR is then fetched again.
            if (ior == null) {
                baseObj._kind = 1;
                ((BaseObject) objRef)._create_ior();
                ior = objRef._getIOR();
            }
            // The reference's own ORB is passed on for the scratch coders built for each profile.
            insertIOR(ior, true, false, baseObj._orb());
        }
    }

    // primitives arrays
    public void write_short_array(short[] v, int offset, int count) {
        _insertShortArray(v, offset, count);
    }

    public void write_ushort_array(short[] v, int offset, int count) {
        _insertShortArray(v, offset, count);
    }

    public void write_long_array(int[] v, int offset, int count) {
        _insertLongArray(v, offset, count);
    }

    public void write_longlong_array(long[] v, int offset, int count) {
        _insertLongLongArray(v, offset, count);
    }

    public void write_ulonglong_array(long[] v, int offset, int count) {
        _insertLongLongArray(v, offset, count);
    }

    public void write_ulong_array(int[] v, int offset, int count) {
        _insertLongArray(v, offset, count);
    }

    /**
     * These are the argument rules shared by the array writers: null, or a count larger than the
     * elements after offset, raises BAD_PARAM, and a negative count selects v.length elements.
     * Each float is written as its 4-byte bit pattern.
     */
    public void write_float_array(float[] v, int offset, int count) {
        if ((v == null) || (count > v.length - offset))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        for (int i = 0; i < c; i++)
            _insertLong(Float.floatToIntBits(v[i + offset]));
    }

    public void write_double_array(double[] v, int offset, int count) {
        if ((v == null) || (count > v.length - offset))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        for (int i = 0; i < c; i++)
            _insertDouble(v[i + offset]);
    }

    public void write_char_array(char[] v, int offset, int count) {
        if ((v == null) || (count > v.length - offset))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        // The buffer is grown once for all c bytes instead of once per element. A value above 0xFF
        // still stops the loop with DATA_CONVERSION, leaving the earlier chars already written.
        this.checkWrite(c);
        for (int i = 0; i < c; i++) {
            if (v[i + offset] > 0xff)
                throw new org.omg.CORBA.DATA_CONVERSION(ErrorMsgs.getMessage(
                        10481, null), 10481,
                        CompletionStatus.COMPLETED_NO);
            else
                _insertByte((byte) v[i + offset]);
        }
    }

    public void write_wchar_array(char[] v, int offset, int count) {
        if ((v == null) || (count > v.length - offset))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        // Room for two bytes per wchar is reserved up front; padding for the first element is
        // still handled by primWrite.
        this.checkWrite(c * 2);
        for (int i = 0; i < c; i++)
            _insertShort((short) v[i + offset]);
    }

    public void write_octet_array(byte[] v, int offset, int count) {
        if ((v == null) || (count > v.length - offset))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        // Octets need no alignment, so the bytes are copied in a single writeBytes call.
        this.writeBytes(v, offset, c);
    }

    /**
     * Unlike the positional forms there is no offset: elements 0 to c-1 are written, each as a
     * length-prefixed, NUL-terminated string.
     */
    public void insertStringArray(String[] v, int count) {
        if ((v == null) || (count > v.length))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        for (int i = 0; i < c; i++)
            _insertString(v[i], false);
    }

    public void write_boolean_array(boolean[] v, int offset, int count) {
        if ((v == null) || (count > v.length - offset))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);
        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;

        // One octet per boolean is reserved before the loop.
        this.checkWrite(c);
        for (int i = 0; i < c; i++) {
            if (v[i + offset] == true)
                _insertByte((byte) 1);
            else
                _insertByte((byte) 0);
        }
    }

    /**
     * Each Any is written as its TypeCode followed by its value, and null handling is left to
     * _insertAny.
     */
    public void insertAnyArray(org.omg.CORBA.Any[] v, int count) {
        if ((v == null) || (count > v.length))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);
        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        for (int i = 0; i < c; i++)
            _insertAny(v[i]);
    }

    public void insertTypeCodeArray(org.omg.CORBA.TypeCode[] v, int count) {
        if ((v == null) || (count > v.length))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);
        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        for (int i = 0; i < c; i++)
            _insertTypeCode(v[i]);
    }

    /**
     * Elements go through write_Object, so null references become empty IORs.
     */
    public void insertObjectArray(org.omg.CORBA.Object[] v, int count) {
        if ((v == null) || (count > v.length))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);
        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        for (int i = 0; i < c; i++)
            write_Object(v[i]);
    }

    /**
     * All c elements are checked for null before any is written, so a bad array fails without
     * leaving a partial run of elements in the buffer.
     */
    public void insertArray(org.omg.CORBA.portable.Streamable[] v, int count) {
        if ((v == null) || (count > v.length))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;

        // Make sure all streamables are non-null
        for (int i = 0; i < c; i++) {
            if (v[i] == null)
                throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                        12025, null), 12025,
                        CompletionStatus.COMPLETED_NO);
        }

        // _array_marshal is cleared while the elements write themselves and restored in finally
        // even if a _write throws, so _maset later sees the caller's value.
        boolean flag = _array_marshal;
        _array_marshal = false;

        try {
            // Each streamable writes itself through the stream returned by create_output_stream.
            org.omg.CORBA.portable.OutputStream os = create_output_stream();

            for (int i = 0; i < c; i++) {
                v[i]._write(os);
            }
        } finally {
            _array_marshal = flag;
        }
    }

    // array headers
    public void insert_array_header(org.omg.CORBA.TypeCode v, int len) {
        // When IT_USE_ALIAS_TYPECODE is configured as false, one alias level is stripped so the
        // sequence or array kind underneath decides the header; a BadKind is ignored and the
        // original code is kept.
        if (_CORBA.Orbix != null
                && Config.getConfigItem("IT_USE_ALIAS_TYPECODE").equals("false")) {
            try {
                if (v.kind().value() == TCKind._tk_alias)
                    v = v.content_type();
            } catch (org.omg.CORBA.TypeCodePackage.BadKind e) {
            }
        }
        // A sequence header is its element count as a 4-byte long. An array's length comes from
        // its TypeCode, so nothing is written for it, and any other kind raises BAD_TYPECODE.
        switch (v.kind().value()) {
        case TCKind._tk_sequence:
            _insertLong(len);
            break;

        case TCKind._tk_array:
            break;

        default:
            throw ExceptionHelper.new_BAD_TYPECODE();
        }
    }

    /**
     * The discriminator is written at the width of the union's discriminator type: 2 bytes for
     * short kinds, 4 for long, unsigned long and enum, and 1 for char, boolean and octet. value is
     * truncated to that width, so 300 sent as an octet is written as 44.
     */
    public void insert_discriminator(org.omg.CORBA.TypeCode v, int value)
            throws org.omg.CORBA.TypeCodePackage.BadKind {
        switch (v.discriminator_type().kind().value()) {
        case TCKind._tk_short:
        case TCKind._tk_ushort:
            write_short((short) value);
            break;

        case TCKind._tk_long:
        case TCKind._tk_ulong:
        case TCKind._tk_enum:
            write_long(value);
            break;

        case TCKind._tk_char:
        case TCKind._tk_boolean:
        case TCKind._tk_octet:
            write_octet((byte) value);
            break;

        default:
            throw ExceptionHelper.new_BAD_PARAM();
        }
    }

    /**
     * Returns the element count: read from the stream for a sequence, or taken from
     * TypeCode.length() for an array, in which case nothing is read. A BadKind from length() is
     * reported as BAD_TYPECODE.
     */
    public int extract_array_header(org.omg.CORBA.TypeCode v) {
        if (_CORBA.Orbix != null
                && Config.getConfigItem("IT_USE_ALIAS_TYPECODE").equals("false")) {
            try {
                if (v.kind().value() == TCKind._tk_alias)
                    v = v.content_type();
            } catch (org.omg.CORBA.TypeCodePackage.BadKind e) {
            }
        }
        try {
            switch (v.kind().value()) {
            case TCKind._tk_sequence:
                return _extractLong();

            case TCKind._tk_array:
                return v.length();

            default:
                throw ExceptionHelper.new_BAD_TYPECODE();
            }
        } catch (org.omg.CORBA.TypeCodePackage.BadKind e) {
            throw ExceptionHelper.new_BAD_TYPECODE();
        }
    }

    /**
     * Reads a discriminator at the width insert_discriminator used. Short and octet values come
     * back sign-extended, so an octet 0xFF is returned as -1, the same int that
     * insert_discriminator truncated to that byte.
     */
    public int extract_discriminator(org.omg.CORBA.TypeCode v)
            throws org.omg.CORBA.TypeCodePackage.BadKind,
            org.omg.CORBA.TypeCodePackage.Bounds {
        switch (v.discriminator_type().kind().value()) {
        case TCKind._tk_short:
        case TCKind._tk_ushort:
            return read_short();

        case TCKind._tk_long:
        case TCKind._tk_ulong:
        case TCKind._tk_enum:
            return _extractLong();

        case TCKind._tk_char:
        case TCKind._tk_boolean:
        case TCKind._tk_octet:
            return read_octet();

        default:
            throw ExceptionHelper.new_BAD_PARAM();
        }
    }

    public short read_short() {
        return _extractShort();
    }

    /**
     * Returns the raw signed short; callers that need 0 to 65535 add 65536 to negative results, as
     * the port handling in this class does.
     */
    public short read_ushort() {
        return _extractShort();
    }

    public int read_long() {
        return _extractLong();
    }

    public long read_longlong() {
        return _extractLongLong();
    }

    public long read_ulonglong() {
        return _extractLongLong();
    }

    /**
     * Returns the raw bits as a signed int, so values above 2^31-1 come back negative; checkLength
     * rejects them when they are used as lengths.
     */
    public int read_ulong() {
        return _extractLong();
    }

    public float read_float() {
        return Float.intBitsToFloat(_extractLong());
    }

    public double read_double() {
        return Double.longBitsToDouble(_extractLongLong());
    }

    /**
     * Rounds _position up to the next multiple of a: position 5 with a = 4 gives mod 1 and moves
     * to 8, while an already aligned position is left as it is.
     */
    protected void alignRead(int a) {
        int mod = _position % a;
        if (mod > 0) {
            _position = _position + (a - mod);
        }
    }

    /**
     * Aligns _position to the value's own size, then calls noMoreData when fewer than size bytes
     * remain. Reading a long at position 6 with _length 10 aligns to 8 and fails, because 12 > 10.
     */
    protected void primRead(int size) {
        int mod = _position % size;
        if (mod > 0) {
            _position = _position + (size - mod);
        }
        if ((_position + size) > _length) {
            noMoreData();
        }
    }

    /**
     * Rounds the write offset _length up to a multiple of a; the skipped padding bytes are not
     * written explicitly.
     */
    protected void alignWrite(int a) {
        int mod = _length % a;
        if (mod > 0) {
            _length = _length + (a - mod);
        }
    }

    /**
     * Aligns _length to size and grows the buffer when the value would not fit: _length 6 for a
     * long becomes 8, and the buffer must then hold at least 12 bytes.
     */
    protected void primWrite(int size) {
        int mod = _length % size;
        if (mod > 0) {
            _length = _length + (size - mod);
        }
        if ((_length + size) > _buffer.length) {
            growInsertBuffer(size);
        }
    }

    /**
     * Grows the buffer ahead of a run of unaligned byte writes, and also when the data would
     * exactly fill it, since the test uses >=. No alignment is applied.
     */
    protected void checkWrite(int count) {
        if ((_length + count) >= _buffer.length) {
            growInsertBuffer(count);
        }
    }

    /**
     * Reads 8 aligned bytes, most significant first when foreign_byte_sex is 0 and least
     * significant first otherwise. Each byte is masked after shifting because Java sign-extends
     * bytes: 0x80 widens to 0xFFFFFFFFFFFFFF80 and without the mask would set every higher bit.
     */
    protected long _extractLongLong() {
        primRead(8);

        long retval;
        if (0 == foreign_byte_sex) {
            retval = (((long) _buffer[_position]) << 56 & 0xFF00000000000000L)
                    | (((long) _buffer[_position + 1]) << 48 & 0x00FF000000000000L)
                    | (((long) _buffer[_position + 2]) << 40 & 0x0000FF0000000000L)
                    | (((long) _buffer[_position + 3]) << 32 & 0x000000FF00000000L)
                    | (((long) _buffer[_position + 4]) << 24 & 0x00000000FF000000L)
                    | (((long) _buffer[_position + 5]) << 16 & 0x0000000000FF0000L)
                    | (((long) _buffer[_position + 6]) << 8 & 0x000000000000FF00L)
                    | (((long) _buffer[_position + 7]) & 0x00000000000000FFL);
        } else {

            retval = (((long) _buffer[_position + 7]) << 56 & 0xFF00000000000000L)
                    | (((long) _buffer[_position + 6]) << 48 & 0x00FF000000000000L)
                    | (((long) _buffer[_position + 5]) << 40 & 0x0000FF0000000000L)
                    | (((long) _buffer[_position + 4]) << 32 & 0x000000FF00000000L)
                    | (((long) _buffer[_position + 3]) << 24 & 0x00000000FF000000L)
                    | (((long) _buffer[_position + 2]) << 16 & 0x0000000000FF0000L)
                    | (((long) _buffer[_position + 1]) << 8 & 0x000000000000FF00L)
                    | (((long) _buffer[_position]) & 0x00000000000000FFL);
        }
        _position += 8;
        return retval;
    }

    // get/insert
    // non-array form of primitives
    public char read_char() {
        // Masking with 0xFF maps the signed octet to 0 to 255, so octet 0xE9 becomes char 233
        // rather than 0xFFE9.
        return (char) (_extractByte() & 0xFF);
    }

    public char read_wchar() {
        // The wchar is read at 2-byte alignment in the sender's byte order.
        return (char) _extractShort();
    }

    public byte read_octet() {
        return _extractByte();
    }

    public String read_string() {
        return _extractString(false);
    }

    public String read_wstring() {
        return _extractString(true);
    }

    /**
     * Any nonzero octet decodes as true; only 0 is false.
     */
    public boolean read_boolean() {
        primRead(1);
        boolean v = true;
        if (_buffer[_position++] == 0)
            v = false;
        return v;
    }

    /**
     * Reads the TypeCode first and then the value it describes, mirroring the order _insertAny
     * writes them in.
     */
    public org.omg.CORBA.Any read_any() {
        IE.Gallerel.OrbixWeb.CORBA.Any a = new IE.Gallerel.OrbixWeb.CORBA.Any(1);
        a.read_value(this.create_input_stream(), this.read_TypeCode());
        return a;
    }

    /**
     * Extracts one value of type t from this stream into _a through AnyIIOPHelper. The Any's own
     * coder position is saved first and restored in finally, so that position is unchanged
     * afterwards even if extraction fails.
     */
    public void
            extractAnyValue(IntHolder f, org.omg.CORBA.TypeCode t, org.omg.CORBA.Any _a) {
        int rindex = _OrbixWeb.Any(_a).coder().position();
        try {
            AnyIIOPHelper._extractAnyElem(this, t, _a);
        } finally {
            _OrbixWeb.Any(_a).coder().position(rindex);
        }
    }

    public org.omg.CORBA.Principal read_Principal() {
        // The byte count is validated with checkLength before the array is allocated.
        int len = _extractLong();
        checkLength(len);
        byte[] buf = new byte[len];
        this.readBytes(buf, 0, len);
        return new IE.Gallerel.OrbixWeb.CORBA.Principal(buf, false);
    }

    public org.omg.CORBA.TypeCode read_TypeCode() {
        return _extractTypeCode();
    }

    /**
     * Decodes an IOR and turns it into an object: null for an empty IOR, a local object when its
     * object key is found locally, and otherwise a new proxy produced by the factory table. The
     * ORB is taken from the connection, then from this coder's _orb, then from the process-wide
     * default.
     */
    public org.omg.CORBA.Object read_Object() {
        org.omg.CORBA.Object retval = null;
        IOR ior = new IOR();

        // read and convert to an IIOP object
        boolean bidir = extractIOR(ior, true);
        if (ior.numProfiles == 0)
            return null;

        ORB orb = null;
        String key = ior.getOrbixObjectKey();
        if (_conn != null) {
            orb = _conn.orb();
        } else if (_orb != null) {
            orb = _orb;
        } else {
            orb = _CORBA.Orbix;
        }
        // A null key skips the local lookup and always yields a proxy.
        if (key != null) {
            // first look up the object locally
            retval = BaseObject._localObjectSearch(key, false, orb);
            if (retval != null)
                // found addressed object locally ...
                return retval;
            // ... address remote
        }

        BaseObject proxy = null;
        // With a connection the proxy is built from the key on the connection's ORB and then given
        // the decoded IOR; otherwise it is built from the IOR on the ORB chosen above.
        if (key != null && _conn != null) {
            proxy = new BaseObject(key, _conn.orb());
            proxy._initIOR(ior);
        } else {
            proxy = new BaseObject(ior, orb);
        }
        // The factory table comes from _orb when it is set, which can differ from the ORB chosen
        // above when a connection is present.
        if (_orb != null)
            retval = _orb.factoryTable().New(proxy);
        else
            retval = _CORBA.Orbix.factoryTable().New(proxy);

        // A bidirectional tag only changes the connection when a connection exists and its
        // _fromClient flag is set; the connection is then switched to bidirectional and the proxy
        // is keyed to it.
        if (bidir && _conn != null && _conn._fromClient != false) {
            _conn.enableBiDir();
            proxy._set_key(_conn.key);
        }

        return retval;
    }

    // array forms of primitives
    public void read_short_array(short[] v, int offset, int count) {
        _extractShortArray(v, offset, count);
    }

    public void read_long_array(int[] v, int offset, int count) {
        _extractLongArray(v, offset, count);
    }

    public void read_longlong_array(long[] v, int offset, int count) {
        _extractLongLongArray(v, offset, count);
    }

    public void read_ulonglong_array(long[] v, int offset, int count) {
        _extractLongLongArray(v, offset, count);
    }

    /**
     * Checks that c * 2 bytes remain before storing anything, so short input fails without partly
     * filling v.
     */
    public void read_ushort_array(short[] v, int offset, int count) {
        if ((v == null) || ((v.length - offset) < count))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        // check < remaining amount of data before extracting
        this.checkSpace(c * 2);
        for (int i = 0; i < c; i++)
            v[i + offset] = read_ushort();
    }

    public void read_ulong_array(int[] v, int offset, int count) {
        _extractLongArray(v, offset, count);
    }

    public void read_float_array(float[] v, int offset, int count) {
        if ((v == null) || ((v.length - offset) < count))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        // Four bytes per float must remain before any element is stored.
        this.checkSpace(c * 4);
        for (int i = 0; i < c; i++)
            v[i + offset] = Float.intBitsToFloat(_extractLong());
    }

    public void read_double_array(double[] v, int offset, int count) {
        if ((v == null) || ((v.length - offset) < count))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        // Eight bytes per double must remain before any element is stored.
        this.checkSpace(c * 8);
        for (int i = 0; i < c; i++)
            v[i + offset] = read_double();
    }

    public void read_wchar_array(char[] v, int offset, int count) {
        if ((v == null) || ((v.length - offset) < count))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        this.checkSpace(c * 2);
        for (int i = 0; i < c; i++)
            v[i + offset] = read_wchar();
    }

    /**
     * Unlike the other readers, count is used exactly as given, with no whole-array default and no
     * space pre-check; a negative count reads nothing.
     */
    public void read_char_array(char[] v, int offset, int count) {
        if ((v == null) || ((v.length - offset) < count))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        for (int i = 0; i < count; i++)
            v[i + offset] = read_char();
    }

    /**
     * Argument errors here raise badExtract rather than BAD_PARAM, and the octets are copied
     * unaligned in one readBytes call.
     */
    public void read_octet_array(byte[] v, int offset, int count) {
        if ((v == null) || ((v.length - offset) < count))
            badExtract();
        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        this.readBytes(v, offset, c);
    }

    /**
     * Fills v[0] to v[c-1] without an offset; a negative count fills the whole array.
     */
    public void extractStringArray(String[] v, int count) {
        if ((v == null) || (v.length < count))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        for (int i = 0; i < c; i++)
            v[i] = _extractString(false);
    }

    /**
     * A negative count is refused up front because it would otherwise reach the array allocation.
     */
    public String[] extractStringArray(int count) {
        if (count < 0)
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        String[] retval = new String[count];
        this.extractStringArray(retval, count);
        return retval;
    }

    public void read_boolean_array(boolean[] v, int offset, int count) {
        // Each boolean is read as one octet through read_boolean, so any nonzero octet stores
        // true.
        if ((v == null) || (count > v.length - offset))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);
        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        for (int i = 0; i < c; i++) {
            v[offset + i] = read_boolean();
        }
    }

    /**
     * Each element becomes a new Any read by read_any, replacing whatever v held.
     */
    public void extractAnyArray(org.omg.CORBA.Any[] v, int count) {
        if ((v == null) || (count > v.length))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        for (int i = 0; i < c; i++)
            v[i] = read_any();
    }

    public void extractTypeCodeArray(org.omg.CORBA.TypeCode[] v, int count) {
        if ((v == null) || (count > v.length))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        for (int i = 0; i < c; i++)
            v[i] = _extractTypeCode();
    }

    /**
     * Each element is decoded by read_Object, so empty IORs yield null entries.
     */
    public void extractObjectArray(org.omg.CORBA.Object[] v, int count) {
        if ((v == null) || (count > v.length))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        for (int i = 0; i < c; i++)
            v[i] = read_Object();
    }

    /**
     * Like insertArray, this clears _array_marshal while the elements are extracted and restores
     * it in finally.
     */
    public void extractArray(org.omg.CORBA.portable.Streamable[] v, int count) {
        if ((v == null) || (count > v.length))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;

        boolean flag = _array_marshal;
        _array_marshal = false;

        try {
            for (int i = 0; i < c; i++)
                extract(v[i]);
        } finally {
            _array_marshal = flag;
        }
    }

    // align stream starting at arbitrary offset
    // according to the indicated TypeCode
    //
    // typecode == null indicates an array of primitives follows
    public void _maset(org.omg.CORBA.TypeCode tcode, int[] param) {
        // A null TypeCode announces primitives: if a complex type was flagged since the last call,
        // the write offset is aligned to 4 once and the flag cleared; otherwise nothing happens.
        if (tcode == null) {
            if (_array_marshal == false)
                return;
            alignWrite(4);
            _array_marshal = false;
            return;
        }

        // complex types
        _array_marshal = true;
    }

    /**
     * Read-side twin of _maset: a null TypeCode aligns _position to 4 only when a complex type set
     * the flag, then clears it, and a non-null TypeCode sets the flag.
     */
    public void _mxset(org.omg.CORBA.TypeCode tcode, int[] param) {
        if (tcode == null) {
            if (_array_marshal != false) {
                alignRead(4);
                _array_marshal = false;
            }
        } else {
            // complex types
            _array_marshal = true;
        }
    }

    // convenience methods
    public String toString() {
        // Only the first _length bytes are encoded after the CDR: prefix, so unused buffer
        // capacity is left out.
        return "CDR:" + IOR.be2ae(_buffer, _length);
    }

    /**
     * Inverse of toString. A string without the CDR: prefix raises BAD_PARAM; otherwise the
     * decoded bytes become the whole buffer, _length is set to their count and the array flag is
     * cleared.
     */
    public void fromString(String s) {
        if (!s.startsWith("CDR:")) {
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    10037, null), 10037, CompletionStatus.COMPLETED_NO);
        }
        _buffer = IOR.ae2be(s.substring(4));
        _length = _buffer.length;
        _array_marshal = false;
    }

    ////////////////////////////////////////////////////////
    // private 
    ////////////////////////////////////////////////////////

    private void _insertByte(byte v) {
        // Octets need no padding; primWrite(1) only makes sure there is capacity.
        this.primWrite(1);
        _buffer[_length++] = v;
    }

    /**
     * Octets are read without alignment; primRead(1) only checks that one byte remains.
     */
    private byte _extractByte() {
        this.primRead(1);
        return _buffer[_position++];
    }

    /**
     * Writes the high byte first, so 0x1234 becomes 12 34.
     */
    private void _insertShort(short v) {
        this.primWrite(2);

        _buffer[_length++] = (byte) (v >> 8 & 0x00FF);
        _buffer[_length++] = (byte) (v & 0x00FF);
    }

    /**
     * The low byte is masked so that sign extension cannot overwrite the high byte: big-endian
     * bytes 01 FF give (1 << 8) | 0xFF = 511.
     */
    private short _extractShort() {
        short v;

        this.primRead(2);
        if (0 == foreign_byte_sex) {
            v = (short) (((short) _buffer[_position]) << 8 | (short) (_buffer[_position + 1] & 0x00FF));
        } else {
            v = (short) (((short) _buffer[_position + 1]) << 8 | (short) (_buffer[_position] & 0x00FF));
        }
        _position += 2;
        return v;
    }

    // big endian long insertion
    private void _insertLong(int v) {
        // Writes 0x12345678 as 12 34 56 78 at a 4-byte aligned offset.
        this.primWrite(4);

        _buffer[_length] = (byte) (v >> 24 & 0x000000FF);
        _buffer[_length + 1] = (byte) (v >> 16 & 0x000000FF);
        _buffer[_length + 2] = (byte) (v >> 8 & 0x000000FF);
        _buffer[_length + 3] = (byte) (v & 0x000000FF);
        _length += 4;
    }

    /**
     * Assembles four aligned bytes; when foreign_byte_sex is nonzero they are taken in reverse, so
     * 78 56 34 12 decodes to 0x12345678.
     */
    private int _extractLong() {
        int v;

        this.primRead(4);
        if (0 == foreign_byte_sex) {
            v = (((int) _buffer[_position]) << 24 & 0xFF000000)
                    | ((int) _buffer[_position + 1] << 16 & 0x00FF0000)
                    | ((int) _buffer[_position + 2] << 8 & 0x0000FF00)
                    | (((int) _buffer[_position + 3]) & 0x000000FF);
        } else {
            v = (((int) _buffer[_position + 3]) << 24 & 0xFF000000)
                    | ((int) _buffer[_position + 2] << 16 & 0x00FF0000)
                    | ((int) _buffer[_position + 1] << 8 & 0x0000FF00)
                    | (((int) _buffer[_position]) & 0x000000FF);
        }
        _position += 4;
        return v;
    }

    private void _insertDouble(double v) {
        // A double travels as its IEEE 754 bit pattern in an 8-byte aligned slot, and read_double
        // reverses this.
        long lv = Double.doubleToLongBits(v);
        this._insertLongLong(lv);
    }

    /**
     * Always big-endian; the 8-byte alignment is counted from the start of this buffer.
     */
    private void _insertLongLong(long v) {
        this.primWrite(8);

        _buffer[_length++] = (byte) (v >> 56 & 0x00000000000000FF);
        _buffer[_length++] = (byte) (v >> 48 & 0x00000000000000FF);
        _buffer[_length++] = (byte) (v >> 40 & 0x00000000000000FF);
        _buffer[_length++] = (byte) (v >> 32 & 0x00000000000000FF);
        _buffer[_length++] = (byte) (v >> 24 & 0x00000000000000FF);
        _buffer[_length++] = (byte) (v >> 16 & 0x00000000000000FF);
        _buffer[_length++] = (byte) (v >> 8 & 0x00000000000000FF);
        _buffer[_length++] = (byte) (v & 0x00000000000000FF);
    }

    /**
     * The private array helpers follow the public writers' argument rules and write one element at
     * a time, so alignment and growth happen per value.
     */
    private void _insertShortArray(short[] v, int offset, int count) {
        if ((v == null) || (count > v.length - offset))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        for (int i = 0; i < c; i++)
            _insertShort(v[i + offset]);
    }

    private void _insertLongArray(int[] v, int offset, int count) {
        if ((v == null) || (count > v.length - offset))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        for (int i = 0; i < c; i++)
            _insertLong(v[i + offset]);
    }

    private void _insertLongLongArray(long[] v, int offset, int count) {
        if ((v == null) || (count > v.length - offset))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        for (int i = 0; i < c; i++)
            _insertLongLong(v[i + offset]);
    }

    /**
     * Encodes a string as a 4-byte count that includes the terminator, then the data. Narrow:
     * "abc" becomes count 4 and bytes a b c 0. Wide: the count is characters plus one, each
     * character takes two bytes and a two-byte zero ends it. An empty string becomes count 1 with
     * one zero byte, or two for a wide string, which _extractString consumes as a unit.
     */
    protected void _insertString(String s1, boolean blWide) {
        // validate IDL type 
        if (doNullMarshal(s1))
            s1 = new String("");

        int s1Length = s1.length();

        if (s1Length == 0) {
            // deposit NULL string nominally as length 1
            _insertLong(1);

            // insert NULL character
            _insertByte((byte) 0);
            if (blWide != false) {
                _insertByte((byte) 0);
            }
            return;
        } else
            _insertLong(s1Length + 1);

        if (blWide == false) {
            // deposit string a byte at a time
            this.checkWrite(s1Length + 1);
            // Space for the characters and the terminator was reserved on the line above, because
            // writeStringBuf writes into _buffer without checking its capacity.
            this.writeStringBuf(s1, s1Length);
        } else {
            // deposit wide string as wchars plus a wchar terminator
            char[] w = new char[s1.length()];
            s1.getChars(0, s1.length(), w, 0);
            // Characters go through the wchar array writer, which aligns to 2 and reserves the
            // space first.
            this.write_wchar_array(w, 0, s1.length());
            write_wchar('\000');
        }
    }

    /**
     * Copies strlen characters through getBytes at the current write offset and appends a NUL,
     * with no alignment and no capacity check; callers must reserve strlen + 1 bytes first.
     */
    protected void writeStringBuf(String s, int strlen) {
        // insert value into buffer
        getBytes(s, 0, strlen, _buffer, _length);
        _length += strlen;

        // insert terminator
        _buffer[_length++] = 0;
    }

    /**
     * stringLength includes the terminator: a count of 4 yields a 3-character string and advances
     * _position by 4, past the NUL.
     */
    protected String readStringBuf(int stringLength) {
        String retval = getString(_buffer, _position, stringLength - 1);
        _position += stringLength;
        return retval;
    }

    /**
     * Reads a string as _extractString does, but returns _position to where it started, leaving
     * the string in the stream; extractException uses this for user exception IDs.
     */
    protected String _peekString(boolean blWide) {
        int ax = _position;
        // establish how much to read
        int strlen = _extractLong();
        checkLength(strlen);
        String retval;
        // NULL string from resident Orbix (nominal length 1) ?
        if ((strlen == 0) || (strlen == 1)) {
            skipRead(strlen);
            retval = new String("");
            _position = ax;
            return retval;
        }

        // _position is restored on both branches, so the peek consumes nothing.
        if (blWide != false) {
            char[] w = new char[strlen - 1];
            this.read_wchar_array(w, 0, strlen - 1);
            skipRead(2); // Skip 2 bytes of wchar NULL
            retval = String.valueOf(w);
            _position = ax;
        } else {
            retval = readStringBuf(strlen);
            _position = ax;
        }
        return retval;
    }

    /**
     * Counts of 0 and 1 both mean an empty string. For a wide string the count is skipped a second
     * time, so a count of 1 consumes the two-byte terminator that _insertString writes.
     */
    protected String _extractString(boolean blWide) {
        // establish how much to read
        int strlen = _extractLong();
        checkLength(strlen);
        String retval;
        // NULL string from resident Orbix (nominal length 1) ?
        if ((strlen == 0) || (strlen == 1)) {
            skipRead(strlen);
            if (blWide != false) {
                skipRead(strlen);
            }
            retval = new String("");
            return retval;
        }

        // wide string
        if (blWide != false) {
            // The count covers the characters plus the terminator, so strlen - 1 wchars are read
            // before the two-byte terminator.
            char[] w = new char[strlen - 1];
            this.read_wchar_array(w, 0, strlen - 1);
            // read past the wchar null
            skipRead(2);
            // byte ordering on incoming wstrings is already adjusted by read_wchar
            retval = String.valueOf(w);
        } else {
            retval = readStringBuf(strlen);
        }

        return retval;
    }

    protected void _insertAny(org.omg.CORBA.Any v) {
        if (doNullMarshal(v)) {
            _insertLong(0); // kind == org.omg.CORBA.TCKind._tk_null
            return;
        }
        // The TypeCode goes first so a reader can decode the value without knowing its type in
        // advance.
        write_TypeCode(v.type());
        v.write_value(this.create_output_stream());
    }

    /**
     * Copies the value held by _a into this stream through AnyIIOPHelper, reading it from the
     * start of the Any's own coder. That coder's previous position is saved and restored in
     * finally, so the Any can still be read from where it was.
     */
    public void
            insertAnyValue(org.omg.CORBA.Any _a) {
        IE.Gallerel.OrbixWeb.CORBA.Any a = _OrbixWeb.Any(_a);
        int rindex = a.coder().position();
        a.resetPosition();
        try {
            AnyIIOPHelper._insertAnyElem(this, a.type(), a);
        } finally {
            a.coder().position(rindex);
        }
    }

    private void _insertTypeCode(org.omg.CORBA.TypeCode v) {
        // TypeCode encoding is delegated to AnyIIOPHelper, which writes into this coder.
        AnyIIOPHelper._insertTypeCode(this, v);
    }

    /**
     * The extraction helpers check their arguments like the public readers and check the total
     * byte count with checkSpace before reading any element.
     */
    private void _extractShortArray(short[] v, int offset, int count) {
        if ((v == null) || ((v.length - offset) < count))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        // check < remaining amount of data before extracting
        this.checkSpace(c * 2);
        for (int i = 0; i < c; i++)
            v[i + offset] = read_short();
    }

    private void _extractLongArray(int[] v, int offset, int count) {
        if ((v == null) || ((v.length - offset) < count))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        this.checkSpace(c * 4);
        for (int i = 0; i < c; i++)
            v[i + offset] = _extractLong();
    }

    private void _extractLongLongArray(long[] v, int offset, int count) {
        if ((v == null) || ((v.length - offset) < count))
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);

        int c = 0;
        if (count < 0)
            c = v.length;
        else
            c = count;
        this.checkSpace(c * 8);
        for (int i = 0; i < c; i++)
            v[i + offset] = _extractLongLong();
    }

    private org.omg.CORBA.TypeCode _extractTypeCode() {
        return AnyIIOPHelper._extractTypeCode(this);
    }

    // reply status 1 denotes a user exception, otherwise a system exception
    public exceptionDetails
            extractException(int replyStatus, org.omg.CORBA.Request req) {
        // Decodes the exception at the current position. For a user exception the repository ID is
        // only peeked, and the result carries the dotted name: IDL:Bank/Overdrawn:1.0 becomes
        // Bank.Overdrawn. For a system exception the ID, minor code and completion status are
        // consumed, and IDL:omg.org/CORBA/BAD_PARAM:1.0 becomes org.omg.CORBA.BAD_PARAM.
        String retval;
        String sName = "";
        boolean blUserException = (replyStatus == 1);

        // Any system exception raised while reading the ID is reported as MARSHAL with
        // COMPLETED_MAYBE.
        try {
            if (blUserException)
                sName = _peekString(false);
            else
                sName = _extractString(false);
        } catch (org.omg.CORBA.SystemException se) {
            throw new org.omg.CORBA.MARSHAL(
                    ErrorMsgs.getMessage(12161, null), 12161,
                    CompletionStatus.COMPLETED_MAYBE);
        }

        int minor = 0;
        exceptionDetails extractedException = null;
        // This local variable shares the type's name, so later uses of CompletionStatus.X resolve
        // those static members through it; Java allows that even while the variable is null.
        CompletionStatus CompletionStatus = null;
        // unpack application of CORBA system exception
        if (sName.startsWith("IDL:") == false) {
            // A user exception ID without the IDL: prefix is kept verbatim, while a system
            // exception must carry the prefix.
            if (blUserException)
                retval = sName; // Clean exit
            else
                // unparsable exception
                throw new org.omg.CORBA.MARSHAL(ErrorMsgs.getMessage(
                        12161, null), 12161,
                        CompletionStatus.COMPLETED_MAYBE);
        } else {
            // Both branches drop the last four characters, the length of a suffix such as :1.0;
            // the system branch also starts at the first occurrence of CORBA.
            if (blUserException) {
                // packaged as IDL type ........ chop delimiters
                retval = sName.substring(4, sName.length() - 4);
            } else {
                // trim down to class name
                retval = sName.substring(sName.indexOf("CORBA"), sName.length()
                        - 4);

                retval = "org.omg." + retval;

                // minor code and CompletionStatus field
                minor = this._extractLong();
                // The completion status integer is mapped by from_int; insertException writes the
                // minor code and this value in the same order.
                CompletionStatus = CompletionStatus.from_int((int) this
                        ._extractLong());
            }
        }

        // Slashes become dots in both cases; a user exception also keeps sName as the full
        // repository ID next to the dotted name.
        String temp = retval.replace('/', '.');
        if (blUserException != false) {
            extractedException = new exceptionDetails(temp, sName);
        } else {
            // fill in official system exception name
            retval = temp;

            // exceptionDetails include official name and minor code
            String desc = ErrorMsgs.getMessage(minor, null);
            // The minor code also selects the message text through ErrorMsgs.
            extractedException = new exceptionDetails(temp, minor,
                    CompletionStatus, "remote exception - " + desc);
        }
        return extractedException;
    }

    /**
     * Writes the Any's value through an output stream; no repository ID or TypeCode is written
     * here.
     */
    public void insertException(org.omg.CORBA.Any a) {
        IE.Gallerel.OrbixWeb.CORBA.Any my_a = _OrbixWeb.Any(a);
        my_a.type();
        my_a.write_value(create_output_stream());
    }

    /**
     * Only system exceptions produce output: the ID IDL:omg.org/CORBA/<simple class name>:1.0,
     * then the minor code and the completion status. COMM_FAILURE, for example, is written as
     * IDL:omg.org/CORBA/COMM_FAILURE:1.0, which extractException maps back to
     * org.omg.CORBA.COMM_FAILURE. Any other exception type writes nothing.
     */
    public void insertException(Exception e) {
        String className = e.getClass().getName();
        int lastDot = className.lastIndexOf(".");
        String fullname = className.substring(lastDot + 1);

        if (e instanceof org.omg.CORBA.SystemException) {

            write_string("IDL:omg.org/CORBA/" + fullname + ":1.0");
            write_ulong(((org.omg.CORBA.SystemException) e).minor);
            write_ulong(((org.omg.CORBA.SystemException) e).completed.value());
        }
    }

    /**
     * Reads a 4-byte length, checks it, copies that many bytes into a new coder on this coder's
     * ORB, and consumes its first octet as the byte order flag. The returned coder decodes in the
     * sender's order, with alignment counted from the encapsulation's own start.
     */
    public CDRcoder extractEncapsulation() {
        // extract encapsulation
        CDRcoder retval;
        int ellength = read_ulong();
        checkLength(ellength);
        byte[] p = new byte[ellength];
        this.readBytes(p, 0, ellength);

        // create a new coder with the encapsulation....
        retval = new CDRcoder(p, ellength, false, _orb);
        byte sex = retval.read_octet();
        retval.setCoderSex(sex);

        return retval;
    }

    public int targetProtocol() {
        return 1;
    }

    /**
     * Accepts a request ID and ignores it.
     */
    public void requestId(int id) {
    }

    protected boolean writesFragments() {
        return false;
    }

    /**
     * Without digits and scale the packed-decimal layout cannot be produced, so this overload
     * raises NO_IMPLEMENT.
     */
    public void write_fixed(BigDecimal value) {
        throw new NO_IMPLEMENT();
    }

    /**
     * Encodes value as packed decimal: the digits are right-padded to scale and left-padded with
     * zeros to digits, packed two per octet with the high nibble first, and end in a sign nibble
     * of 0xC or 0xD. An even digit count begins in the low nibble of the first octet so the sign
     * fits the final low nibble. Example: -12.5 with digits 4 and scale 2 gives "125", then
     * "1250", then octets 01 25 0D.
     */
    public void write_fixed(BigDecimal value, short digits, short scale) {
        boolean isNegative = false;
        String strvalue;
        BigDecimal bd;

        // check if value is negative
        if (value.signum() < 0) {
            isNegative = true;
            bd = value.abs();
        } else {
            isNegative = false;
            bd = value;
        }

        // change format of BigDecimal to an integer (remove decimal point)
        strvalue = bd.movePointRight(bd.scale()).toString().trim();

        // check if require padding
        long padding = scale - bd.scale();
        // Trailing zeros bring the fraction up to scale, so 12.5 at scale 2 gives 1250.
        if (padding > 0) {
            // insert the right padding
            for (int i = 0; i < padding; i++) {
                strvalue += "0";
            }
        }

        // check if required to insert padding on the left 
        int padLen = digits - strvalue.length();
        // Leading zeros fill the value out to digits, so 5 with digits 3 gives 005.
        if (padLen > 0) {
            // insert the left padding
            for (int i = 0; i < padLen; i++) {
                strvalue = "0" + strvalue;
            }
        }

        // throw an exception if value won't fit according to its digits and scale
        if ((strvalue.length() > digits) || (bd.scale() > scale))
            throw new org.omg.CORBA.DATA_CONVERSION(ErrorMsgs.getMessage(
                    10481, "too many digits"), 10481,
                    CompletionStatus.COMPLETED_NO);

        byte[] messageBytes;
        try {
            // ISO-8859-1 maps each digit character to exactly one byte.
            messageBytes = strvalue.getBytes("8859_1");
        } catch (UnsupportedEncodingException ex) {
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, null), 12023, CompletionStatus.COMPLETED_NO);
        }

        // More than 31 digits is refused with DATA_CONVERSION.
        if (messageBytes.length > 31) {
            throw new org.omg.CORBA.DATA_CONVERSION(ErrorMsgs.getMessage(
                    10481, "too many digits"), 10481,
                    CompletionStatus.COMPLETED_NO);
        }
        byte[] digitArray = new byte[messageBytes.length];

        // strip off ASCII characters 
        for (int i = 0; i < digitArray.length; i++)
            digitArray[i] = (byte) (messageBytes[i] - '0');

        // marshall digits as hex nibbles
        int digitcount = digitArray.length;
        // Two digits per octet plus the sign nibble: 4 digits need 3 octets and 3 digits need 2.
        byte[] marshalledValue = new byte[(digitcount / 2) + 1];
        int nibble_count = 0;
        boolean isLeft = false;

        // an even number of digits starts in the right nibble
        if (digitcount % 2 == 0)
            isLeft = true;

        for (int i = 0; i < digitcount; i++) {
            if (isLeft) {
                isLeft = false;
                marshalledValue[nibble_count] = (byte) (marshalledValue[nibble_count] | (digitArray[i]));
                nibble_count++;
            } else {
                // shift left by 4
                marshalledValue[nibble_count] = (byte) (digitArray[i] << 4);
                isLeft = true;
            }
        }

        // last nibble indicates the sign
        int signum;
        if (isNegative)
            signum = 0xD;
        else
            signum = 0xC;
        // The sign is ORed into the low nibble of the last octet, which the packing always leaves
        // zero for both even and odd digit counts.
        marshalledValue[marshalledValue.length - 1] = (byte) (marshalledValue[marshalledValue.length - 1] | (byte) signum);

        // done marshalling the digits and sign - write them all at once
        this.write_octet_array(marshalledValue, 0, marshalledValue.length);
    }

    /**
     * Decodes packed decimal using digits and scale from the TypeCode and reads (digits / 2) + 1
     * octets. Digits are unpacked with the same parity rule as write_fixed and turned into ASCII
     * with a decimal point scale places from the end. The text is then parsed as a BigDecimal and
     * negated when the sign nibble is 0xD.
     */
    public BigDecimal read_fixed(TypeCode type) {
        BigDecimal value;
        TypeCode _tc = null;
        short digits = 0;
        boolean isLeft = false;

        // Only one alias level is unwrapped, and anything whose resolved kind is not tk_fixed
        // raises BAD_PARAM.
        if (type.kind() == TCKind.tk_alias) {
            try {
                _tc = type.content_type();
            } catch (BadKind e) {
                throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                        12023, "Bad Type Code"), 12023,
                        CompletionStatus.COMPLETED_NO);
            }
        } else
            _tc = type;
        if (_tc.kind() != TCKind.tk_fixed)
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023, "Incorrect Type Code"), 12023,
                    CompletionStatus.COMPLETED_NO);
        else {
            // ensure the type code is known for fixed types
            try {
                digits = _tc.fixed_digits();
            } catch (BadKind e) {
                throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                        12023,
                        "Incorrect Type Code For Fixed Types"),
                        12023, CompletionStatus.COMPLETED_NO);
            }
        }

        // read digits as octet array
        byte[] marshalledValue = new byte[(digits / 2) + 1];
        this.read_octet_array(marshalledValue, 0, marshalledValue.length);

        // unmarshall
        byte[] digitArray = new byte[digits];
        int nibble_count = 0;
        // an even number of digits starts in the right nibble
        if (digits % 2 == 0)
            isLeft = true;
        // A high nibble is shifted down and then masked because >> on a signed byte copies the
        // sign bit: 0x90 >> 4 is -7 until it is masked to 9.
        for (int i = 0; i < digits; i++) {
            if (isLeft) {
                isLeft = false;
                // take the right most nibble
                digitArray[i] = (byte) (marshalledValue[nibble_count++] & 0x0F);
            } else {
                // take the left most nibble
                digitArray[i] = (byte) ((byte) (marshalledValue[nibble_count] >> 4) & 0x0F);
                isLeft = true;
            }
        }

        // Create the digit string, incl. dp
        int count = 0;
        // this array contains an extra byte for the decimal point
        byte[] finalbuffer = new byte[digitArray.length + 1];
        int dpPos = -1;
        try {
            // dpPos counts from one. With digits 4 and scale 2 the buffer has 5 slots and dpPos is
            // 3, so 1, 2, 5, 0 become 12.50. When scale is 0, dpPos lies past the last digit and
            // the point is appended at the end instead, giving 1250.
            dpPos = finalbuffer.length - _tc.fixed_scale();
            // convert digits to ASCII codes
            for (int i = 0; i < digitArray.length; i++) {
                if (i + 1 == dpPos) {
                    // '.' = 0x2e
                    finalbuffer[i] = 0x2e;
                    count++;
                }
                finalbuffer[i + count] = (byte) (digitArray[i] + (byte) '0');
            }
        } catch (BadKind e) {
            throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(
                    12023,
                    "Incorrect Type Code For Fixed Types"), 12023,
                    CompletionStatus.COMPLETED_NO);
        }

        // insert decimal point
        if (count == 0)
            // dp not inserted, so insert at the end
            finalbuffer[finalbuffer.length - 1] = 0x2e;

        try {
            value = new BigDecimal(new String(finalbuffer, "8859_1"));
        } catch (UnsupportedEncodingException uee) {
            throw new org.omg.CORBA.DATA_CONVERSION(ErrorMsgs.getMessage(
                    10481, "unsupported encoding exception"),
                    10481, CompletionStatus.COMPLETED_NO);
        }
        // check the sign - ie. D = negative, otherwise it is positive
        byte signbyte = (byte) (marshalledValue[marshalledValue.length - 1] & 0x0F);
        if (signbyte == 0xD) {
            value = value.negate();
        }
        return value;
    }

    /**
     * Static, so one value is shared by every coder in the JVM.
     */
    protected static int bidirConnIndex = 0;
};
