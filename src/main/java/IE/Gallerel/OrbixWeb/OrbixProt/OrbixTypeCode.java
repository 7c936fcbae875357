/*
 * Represents a CORBA TypeCode entirely as the string in _tc_string. The first character of the
 * string, and for some kinds the second, selects the TCKind. kind() decodes that prefix on each
 * call; the name, id and member accessors switch on its result and throw BadKind for kinds they do
 * not cover. Kind-specific details such as names, fields and bounds are read through TCHelper,
 * which is passed this object. Constructors, copy() and clone() only set or duplicate the string.
 * equal() compares the strings first, then the kinds, and only then defers to TCHelper.
 */
package IE.Gallerel.OrbixWeb.OrbixProt;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;

public class OrbixTypeCode extends TypeCode implements Cloneable
{

    /**
     * The default holds "n", which matches no case in kind() and so decodes as tk_null.
     */
    public OrbixTypeCode()
    {
        _tc_string = "n";
    }

    /**
     * The string form comes from TCHelper.toString, so a TypeCode from any implementation can be
     * converted.
     */
    public OrbixTypeCode(TypeCode typecode)
    {
        _tc_string = TCHelper.toString(typecode);
    }

    public OrbixTypeCode(OrbixTypeCode orbixtypecode)
    {
        _tc_string = orbixtypecode._tc_string;
    }

    /**
     * A null or empty argument falls back to "n" (tk_null), so the charAt(0) in kind() has a
     * character to read for strings this constructor stores.
     */
    public OrbixTypeCode(String s)
    {
        if (s == null || s.length() < 1)
            _tc_string = "n";
        else
            _tc_string = new String(s);
    }

    /**
     * Builds a fresh OrbixTypeCode around a new String instead of calling Object.clone, so the
     * copy shares no String object with this one.
     */
    public Object clone()
    {
        return new OrbixTypeCode(new String(_tc_string));
    }

    /**
     * Overwrites this object's string in place; a null argument throws NullPointerException at the
     * field access.
     */
    public void copy(OrbixTypeCode orbixtypecode)
    {
        _tc_string = new String(orbixtypecode._tc_string);
    }

    /**
     * Maps the leading character to a TCKind: for example "n" or any unlisted character gives
     * tk_null, a leading digit gives tk_string and 'A' gives tk_array. The string needs at least
     * one character, and two when it starts with 'u' or 'x'.
     */
    public TCKind kind()
    {
        switch(_tc_string.charAt(0))
        {
        default:
            return TCKind.tk_null;

        case 48: // '0'
        case 49: // '1'
        case 50: // '2'
        case 51: // '3'
        case 52: // '4'
        case 53: // '5'
        case 54: // '6'
        case 55: // '7'
        case 56: // '8'
        case 57: // '9'
            return TCKind.tk_string;

        case 65: // 'A'
            return TCKind.tk_array;

        case 69: // 'E'
            return TCKind.tk_enum;

        case 76: // 'L'
            return TCKind.tk_alias;

        case 79: // 'O'
            return TCKind.tk_objref;

        case 80: // 'P'
            return TCKind.tk_Principal;

        case 82: // 'R'
            return TCKind.tk_struct;

        case 83: // 'S'
            return TCKind.tk_sequence;

        case 84: // 'T'
            return TCKind.tk_TypeCode;

        case 85: // 'U'
            return TCKind.tk_union;

        case 88: // 'X'
            return TCKind.tk_except;

        case 97: // 'a'
            return TCKind.tk_any;

        case 98: // 'b'
            return TCKind.tk_boolean;

        case 99: // 'c'
            return TCKind.tk_char;

        case 100: // 'd'
            return TCKind.tk_double;

        case 102: // 'f'
            return TCKind.tk_float;

        case 108: // 'l'
            return TCKind.tk_long;

        case 111: // 'o'
            return TCKind.tk_octet;

        case 115: // 's'
            return TCKind.tk_short;

        // A second character 's' selects unsigned short; any other second character selects
        // unsigned long.
        case 117: // 'u'
            if (_tc_string.charAt(1) == 's')
                return TCKind.tk_ushort;
            else
                return TCKind.tk_ulong;

        case 118: // 'v'
            return TCKind.tk_void;

        case 120: // 'x'
            // extended kinds are identified by the second character
            switch(_tc_string.charAt(1))
            {
            // An unrecognised second character after 'x' yields null rather than a TCKind value.
            default:
                return null;

            case 99: // 'c'
                return TCKind.tk_wchar;

            case 100: // 'd'
                return TCKind.tk_longdouble;

            case 102: // 'f'
                return TCKind.tk_fixed;

            case 108: // 'l'
                return TCKind.tk_longlong;

            case 115: // 's'
                return TCKind.tk_wstring;

            case 117: // 'u'
                return TCKind.tk_ulonglong;
            }
        }
    }

    /**
     * param_count and parameter are computed entirely by TCHelper from this object.
     */
    public int param_count()
        throws BadKind
    {
        return TCHelper.param_count(this);
    }

    public Any parameter(int i)
        throws Bounds, BadKind
    {
        return TCHelper.parameter(this, i);
    }

    /**
     * Tries the cheapest test first: identical strings are equal at once, differing kinds are
     * unequal at once, and only same-kind pairs with different text reach the full TCHelper
     * comparison. TypeCodes of other implementations go to CORBA.TypeCode.compare instead, and
     * null gives false.
     */
    public boolean equal(TypeCode typecode)
    {
        if (typecode == null)
            return false;
        if (typecode instanceof OrbixTypeCode)
        {
            OrbixTypeCode orbixtypecode = (OrbixTypeCode)typecode;
            String s2 = toString();
            if (s2.equals(orbixtypecode.toString()))
                return true;
            if (kind() != orbixtypecode.kind())
                return false;
            return TCHelper.equals(this, orbixtypecode);
        } else
        {
            return IE.Gallerel.OrbixWeb.CORBA.TypeCode.compare(this, typecode);
        }
    }

    /**
     * Only object references (14), structs (15), exceptions (22), unions (16), enums (17) and
     * aliases (21) have repository ids; every other kind value throws BadKind. The scoped name is
     * turned into an id by rep_id, so "M::S" becomes "IDL:M/S:1.0".
     */
    public String id()
        throws BadKind
    {
        switch(kind().value())
        {
        case 0: // '\0'
        case 1: // '\001'
        case 2: // '\002'
        case 3: // '\003'
        case 4: // '\004'
        case 5: // '\005'
        case 6: // '\006'
        case 7: // '\007'
        case 8: // '\b'
        case 9: // '\t'
        case 10: // '\n'
        case 11: // '\013'
        case 12: // '\f'
        case 13: // '\r'
        case 18: // '\022'
        case 19: // '\023'
        case 20: // '\024'
        case 23: // '\027'
        case 24: // '\030'
        case 25: // '\031'
        case 26: // '\032'
        default:
            throw new BadKind();

        case 14: // '\016'
            String s = TCHelper.objrefTypeName(this);
            // An object reference with no recorded type name reports the base CORBA Object id.
            if (s == null || s.length() < 1)
                return "IDL:CORBA/Object:1.0";
            else
                return rep_id(s);

        case 15: // '\017'
        case 22: // '\026'
            return rep_id(TCHelper.structName(this));

        case 16: // '\020'
            return rep_id(TCHelper.unionName(this));

        case 17: // '\021'
            return rep_id(TCHelper.enumName(this));

        case 21: // '\025'
            return rep_id(TCHelper.aliasName(this));
        }
    }

    /**
     * Uses the same kind cases as id() but returns only the last scope component of the name, so
     * "M::S" gives "S".
     */
    public String name()
        throws BadKind
    {
        switch(kind().value())
        {
        case 0: // '\0'
        case 1: // '\001'
        case 2: // '\002'
        case 3: // '\003'
        case 4: // '\004'
        case 5: // '\005'
        case 6: // '\006'
        case 7: // '\007'
        case 8: // '\b'
        case 9: // '\t'
        case 10: // '\n'
        case 11: // '\013'
        case 12: // '\f'
        case 13: // '\r'
        case 18: // '\022'
        case 19: // '\023'
        case 20: // '\024'
        case 23: // '\027'
        case 24: // '\030'
        case 25: // '\031'
        case 26: // '\032'
        default:
            throw new BadKind();

        case 14: // '\016'
            String s = TCHelper.objrefTypeName(this);
            if (s == null || s.length() < 1)
                return "Object";
            else
                return unscoped_name(s);

        case 15: // '\017'
        case 22: // '\026'
            return unscoped_name(TCHelper.structName(this));

        case 16: // '\020'
            return unscoped_name(TCHelper.unionName(this));

        case 17: // '\021'
            return unscoped_name(TCHelper.enumName(this));

        case 21: // '\025'
            return unscoped_name(TCHelper.aliasName(this));
        }
    }

    /**
     * Counts members only for structs, exceptions, unions and enums; object references and aliases
     * have names but throw BadKind here.
     */
    public int member_count()
        throws BadKind
    {
        switch(kind().value())
        {
        case 0: // '\0'
        case 1: // '\001'
        case 2: // '\002'
        case 3: // '\003'
        case 4: // '\004'
        case 5: // '\005'
        case 6: // '\006'
        case 7: // '\007'
        case 8: // '\b'
        case 9: // '\t'
        case 10: // '\n'
        case 11: // '\013'
        case 12: // '\f'
        case 13: // '\r'
        case 14: // '\016'
        case 18: // '\022'
        case 19: // '\023'
        case 20: // '\024'
        case 21: // '\025'
        case 23: // '\027'
        case 24: // '\030'
        case 25: // '\031'
        case 26: // '\032'
        default:
            throw new BadKind();

        case 15: // '\017'
        case 22: // '\026'
            return TCHelper.numStructFields(this);

        case 16: // '\020'
            return TCHelper.numUnionFields(this);

        case 17: // '\021'
            return TCHelper.numEnumValues(this);
        }
    }

    /**
     * tk_enum is absent here, so enums also throw BadKind; their members are names without types.
     */
    public TypeCode member_type(int i)
        throws BadKind, Bounds
    {
        switch(kind().value())
        {
        default:
            throw new BadKind();

        case 15: // '\017'
        case 22: // '\026'
            return TCHelper.structFieldType(this, i);

        case 16: // '\020'
            return TCHelper.unionFieldType(this, i);
        }
    }

    /**
     * For enums the member name is the enumerator itself, read with TCHelper.enumValue.
     */
    public String member_name(int i)
        throws BadKind, Bounds
    {
        switch(kind().value())
        {
        case 0: // '\0'
        case 1: // '\001'
        case 2: // '\002'
        case 3: // '\003'
        case 4: // '\004'
        case 5: // '\005'
        case 6: // '\006'
        case 7: // '\007'
        case 8: // '\b'
        case 9: // '\t'
        case 10: // '\n'
        case 11: // '\013'
        case 12: // '\f'
        case 13: // '\r'
        case 14: // '\016'
        case 18: // '\022'
        case 19: // '\023'
        case 20: // '\024'
        case 21: // '\025'
        case 23: // '\027'
        case 24: // '\030'
        case 25: // '\031'
        case 26: // '\032'
        default:
            throw new BadKind();

        case 15: // '\017'
        case 22: // '\026'
            return TCHelper.structFieldName(this, i);

        case 16: // '\020'
            return TCHelper.unionFieldName(this, i);

        case 17: // '\021'
            return TCHelper.enumValue(this, i);
        }
    }

    /**
     * member_label, discriminator_type and default_index do no kind check of their own; any
     * BadKind or Bounds comes from TCHelper.
     */
    public Any member_label(int i)
        throws BadKind, Bounds
    {
        return TCHelper.unionFieldValue(this, i);
    }

    public TypeCode discriminator_type()
        throws BadKind
    {
        return TCHelper.unionDiscriminatorType(this);
    }

    public int default_index()
        throws BadKind
    {
        return TCHelper.unionDefaultPos(this);
    }

    /**
     * Strings and wide strings report their bound and sequences their maximum. Arrays report only
     * the entry at index 0 of their dimension list.
     */
    public int length()
        throws BadKind
    {
        switch(kind().value())
        {
        default:
            throw new BadKind();

        case 18: // '\022'
        case 27: // '\033'
            return TCHelper.stringLength(this);

        case 19: // '\023'
            return TCHelper.sequenceMax(this);

        case 20: // '\024'
            return TCHelper.arrayDimensions(this)[0];
        }
    }

    public TypeCode content_type()
        throws BadKind
    {
        return TCHelper.content_type(this);
    }

    /**
     * Returns the encoded string itself, which equal() relies on for its fast comparison.
     */
    public String toString()
    {
        return _tc_string;
    }

    public static TypeCode IT_create()
    {
        return new OrbixTypeCode();
    }

    /**
     * Only OrbixTypeCode arguments are copied; any other TypeCode is returned as the same object.
     */
    public static TypeCode IT_create(TypeCode typecode)
    {
        if (typecode instanceof OrbixTypeCode)
            return new OrbixTypeCode((OrbixTypeCode)typecode);
        else
            return typecode;
    }

    public static TypeCode IT_create(String s)
    {
        return new OrbixTypeCode(s);
    }

    /**
     * The nil TypeCode is a Java null reference.
     */
    public static TypeCode _nil()
    {
        return null;
    }

    /**
     * Produces "IDL:" plus the name with each "::" replaced by "/", plus ":1.0". For "A::B", the
     * first pass finds "::" at index 1, appends "A/" and moves i to 3. The next indexOf returns
     * -1, so substring(3, -1) throws and the catch appends the remaining "B", giving
     * "IDL:A/B:1.0". A null name throws in both try blocks and yields "IDL::1.0".
     */
    private static String rep_id(String s)
    {
        StringBuffer stringbuffer = new StringBuffer();
        int i = 0;
        stringbuffer.append("IDL:");
        int j;
        try
        {
            // runs until indexOf finds no further "::" and substring throws
            do
            {
                j = s.indexOf("::", i);
                stringbuffer.append(s.substring(i, j));
                stringbuffer.append("/");
                i = j + 2;
            } while(true);
        }
        catch(Exception ex)
        {
            try
            {
                stringbuffer.append(s.substring(i));
            }
            catch(Exception ignored) { }
        }
        stringbuffer.append(":1.0");
        return stringbuffer.toString();
    }

    /**
     * Keeps the text after the last "::", or the whole name when there is none, so "A::B::C" gives
     * "C"; a null argument throws NullPointerException.
     */
    private static String unscoped_name(String s)
    {
        int i = s.lastIndexOf("::");
        if (i < 0)
            return s;
        else
            return s.substring(i + 2);
    }

    /**
     * The object's only state. It is public, so other code can replace it directly, and kind()
     * expects it to be non-empty.
     */
    public String _tc_string;


    // CORBA 2.3 TypeCode operations: fixed and value types have no Orbix string form.
    public boolean equivalent(TypeCode typecode) { return equal(typecode); }
    /**
     * Returns this same instance, so the compact and full forms are one object.
     */
    public TypeCode get_compact_typecode() { return this; }
    /**
     * The remaining CORBA 2.3 accessors throw BadKind for every kind, including tk_fixed, which
     * kind() can report.
     */
    public short fixed_digits() throws BadKind { throw new BadKind(); }
    public short fixed_scale() throws BadKind { throw new BadKind(); }
    public short member_visibility(int i) throws BadKind { throw new BadKind(); }
    public short type_modifier() throws BadKind { throw new BadKind(); }
    public TypeCode concrete_base_type() throws BadKind { throw new BadKind(); }
}
