/*
 * Converts CORBA TypeCode objects into a compact string encoding and reads the parts of that
 * encoding back out. toString walks a TypeCode recursively, producing forms such as
 * "R~name~field{type},..." for structs, "U~name~{disc}~label field{type};..." for unions,
 * "E~name~a,b" for enums, "S{elem},bound" for sequences and "A{elem},dims" for arrays. The static
 * readers take an OrbixTypeCode, scan its _tc_string, and count braces so that only separators at
 * nesting level zero split names, labels, field types and dimensions. param_count and parameter
 * present these parts as one indexed list, and equals compares two codes kind by kind through the
 * same readers. OMGType copies any TypeCode into the library's own TypeCode class, and the class
 * keeps no state between calls.
 */
package IE.Gallerel.OrbixWeb.OrbixProt;

import java.util.StringTokenizer;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;

/**
 * Helper methods for internal use: mostly to manipulate Orbix type codes, 
 * as these are strings encoded to a proprietary format.
 */
public class TCHelper
{
    /**
     * The constructor is private, so the class is only ever used through its static methods.
     */
    private TCHelper()
    {
    }

    /**
     * For single dimension array 
     */
    public static OrbixTypeCode createArray(OrbixTypeCode e, int len)
    {
        // A null element type is written as "n", the null-kind code, so the result still parses as
        // an array. For example, element "l" with len 5 gives "A{l},5".
        String tcString;
        if ( e == null )
            tcString = "A{n}," + Integer.toString(len);
        else
            tcString = "A{"
                        + e._tc_string
                        + "},"
                        + Integer.toString(len);
        return new OrbixTypeCode(tcString);
    } 

    /**
     * For multi-dimensional array 
     */
    public static OrbixTypeCode createArray(OrbixTypeCode e, int[] len)
    {
        int i;
        // A null dimension list yields no type code at all rather than an array without
        // dimensions.
        if ( len == null )
            return null;
        String tcString;
        if ( e == null )
            tcString = "A{n}";
        else
            tcString = "A{" + e._tc_string + "}";
        // Each dimension is appended after a comma at brace level zero, the layout that
        // arrayDimensions and arrayNumDims read back. For example, element "s" with {2,3} gives
        // "A{s},2,3", and an empty list gives just "A{s}".
        for ( i=0 ; i<len.length ; i++ )
            tcString += "," + Integer.toString(len[i]);
        return new OrbixTypeCode(tcString);
    } 

    /**
     * Gives the number of indices that parameter accepts for t, so valid indices run from 0 to the
     * result minus one. Kinds without a case, the primitive kinds among them, give 0.
     */
    public static int param_count(OrbixTypeCode t) throws BadKind
    {
        switch ( t.kind().value() )
        {
            case TCKind._tk_struct:
            case TCKind._tk_except:
                // The struct name takes one slot, then each field takes two: its name and its
                // type. A struct with 2 fields gives 1 + 2*2 = 5.
                return 1 + (2*numStructFields(t));
            case TCKind._tk_union:
                // The union name and the discriminator type take two slots, then each branch takes
                // three: label, name and type. A union with 3 branches gives 2 + 3*3 = 11.
                return 2 + (3*numUnionFields(t));
            case TCKind._tk_enum:
                return 1 + numEnumValues(t);
            case TCKind._tk_string:
            case TCKind._tk_objref:
            case TCKind._tk_wstring:
            case TCKind._tk_alias:
                return 1;
            case TCKind._tk_sequence:
                return 2;
            case TCKind._tk_array:
                // The element type takes one slot, then each dimension takes one. "A{l},2,3" gives
                // 1 + 2 = 3.
                return 1 + arrayNumDims(t);
        }
        return 0;
    } 

    /**
     * Returns parameter number ix of t wrapped in an Any, in the slot order that param_count
     * counts. Out-of-range indices and kinds without a case throw Bounds.
     */
    public static Any parameter(
                OrbixTypeCode t,
                int ix)
                        throws 	org.omg.CORBA.TypeCodePackage.Bounds,
                                org.omg.CORBA.TypeCodePackage.BadKind
    {
        // Each branch below fills this one fresh Any, except the union-label case, which returns
        // the Any built by unionFieldValue.
        Any a = new IE.Gallerel.OrbixWeb.CORBA.Any();

        switch ( t.kind().value() )
        {
            case TCKind._tk_objref:
                if ( ix != 0 )
                   throw new Bounds();
                // A SystemException from an insert is swallowed, so the Any comes back even when
                // nothing could be stored in it.
                try
                {
                    a.insert_string(objrefTypeName(t));
                }
                catch ( SystemException doesntHappen )
                {
                }
                return a;

            case TCKind._tk_struct:
            case TCKind._tk_except:
                // The range check relies on param_count, so the name, field and type lookups below
                // only see indices of fields that exist.
                if ( ix<0 || ix>param_count(t)-1 )
                    throw new Bounds();
                if ( ix == 0 )
                {
                    try
                    {
                        a.insert_string(structName(t));
                    }
                    catch ( SystemException doesntHappen )
                    {
                    }
                    return a;
                }
                // After slot 0, odd slots hold field names and even slots hold field types, and
                // the field number is (ix-1)/2. For example, ix=3 gives the name of field 1 and
                // ix=4 gives its type.
                if ( (ix - 1) % 2 == 0 )
                {
                    try
                    {
                        a.insert_string(structFieldName(t,(ix-1)/2));
                    }
                    catch ( SystemException doesntHappen )
                    {
                    }
                }
                else
                {
                    try
                    {
                        a.insert_TypeCode(structFieldType(t,(ix-1)/2));
                    }
                    catch ( SystemException doesntHappen )
                    {
                    }
                }
                return a;

           case TCKind._tk_union:
                if ( ix<0 || ix>param_count(t)-1 )
                    throw new Bounds();
                if ( ix == 0 )
                {
                    try
                    {
                        a.insert_string(unionName(t));
                    }
                    catch ( SystemException doesntHappen )
                    {
                    }
                    return a;
                }
                if ( ix == 1 )
                {
                    try
                    {
                        a.insert_TypeCode(unionDiscriminatorType(t));
                    }
                    catch ( SystemException doesntHappen )
                    {
                    }
                    return a;
                }
                // From slot 2 on, each branch occupies three slots, and (ix-2)/3 picks the branch.
                // For example, ix=5 is branch 1's label, ix=6 its name and ix=7 its type; the
                // label is returned as unionFieldValue built it, and that may be null.
                if ( (ix - 2) % 3 == 0 )
                    return unionFieldValue(t,(ix-2)/3);

                if ( (ix - 2) % 3 == 1 )
                {
                    try
                    {
                        a.insert_string(unionFieldName(t,(ix-2)/3));
                    }
                    catch ( SystemException doesntHappen )
                    {
                    }
                }
                else
                {
                    try
                    {
                        a.insert_TypeCode(unionFieldType(t,(ix-2)/3));
                    }
                    catch ( SystemException doesntHappen )
                    {
                    }
                }
                return a;

            case TCKind._tk_enum:
                if ( ix<0 || ix>param_count(t)-1 )
                    throw new Bounds();
                if ( ix == 0 )
                {
                    try
                    {
                        a.insert_string(enumName(t));
                    }
                    catch ( SystemException doesntHappen )
                    {
                    }
                    return a;
                }
                try
                {
                    // Slot 0 is the enum name, so value number ix-1 is taken; ix=1 is the first
                    // value.
                    a.insert_string(enumValue(t,ix-1));
                }
                catch ( SystemException doesntHappen )
                {
                }
                return a;

            case TCKind._tk_string:
            case TCKind._tk_wstring:
                if ( ix != 0 )
                    throw new Bounds();
                try
                {
                    // A string or wstring has one parameter, its bound, which stringLength parses
                    // out of the encoding.
                    a.insert_long(stringLength(t));
                }
                catch ( SystemException doesntHappen )
                {
                }
                return a;

            case TCKind._tk_sequence:
                if ( ix<0 || ix>param_count(t)-1 )
                    throw new Bounds();
                // Slot 0 of a sequence is its element type and slot 1 is its bound from
                // sequenceMax.
                if ( ix == 0 )
                {
                    try
                    {
                        a.insert_TypeCode(arrayElementType(t));
                    }
                    catch ( SystemException doesntHappen )
                    {
                    }
                }
                else
                {
                    try
                    {
                        a.insert_long(sequenceMax(t));
                    }
                    catch ( SystemException doesntHappen )
                    {
                    }
                }
                return a;

            case TCKind._tk_array:
                int dims[];
                // Only negative indices are rejected up front here; the upper limit is checked
                // against the parsed dimension list further down.
                if ( ix < 0 )
                    throw new Bounds();
                if ( ix == 0 )
                {
                    try
                    {
                        a.insert_TypeCode(arrayElementType(t));
                    }
                    catch ( SystemException doesntHappen )
                    {
                    }
                    return a;
                }

                // A code with no comma after the element type has no dimension list, and the
                // still-empty Any is returned.
                if ( (dims = arrayDimensions(t)) == null )
                    return a;

                // Slot 1 maps to dims[0], so for "A{l},2,3" slot 2 gives 3 and slot 3 throws
                // Bounds.
                if ( ix-1 >= dims.length )
                    throw new Bounds();

                try
                {
                    a.insert_long(dims[ix-1]);
                }
                catch ( SystemException doesntHappen )
                {
                }
                return a;
        }
        // Kinds that have no case above, such as alias and the primitive kinds, reach this throw.
        throw new Bounds();
    } 

    /**
     * Compares two codes using only t1's kind to pick the rules, so t2 is read with the same
     * readers. Any exception thrown by those readers, including BadKind when t2 is of another
     * kind, turns into false.
     */
    public static boolean equals(OrbixTypeCode t1,
                                 OrbixTypeCode t2)
    {
        int i,j;
        try
        {
            switch ( t1.kind().value() )
            {
                case TCKind._tk_objref:
                    // An empty type name on either side matches any name, so only two non-empty,
                    // different names make the references unequal.
                    if
                    (
                        !(objrefTypeName(t1).equals("")) &&
                        !(objrefTypeName(t2).equals("")) &&
                        !(objrefTypeName(t1).equals(objrefTypeName(t2)))
                    )
                        return false;
                    return true;

                case TCKind._tk_struct:
                case TCKind._tk_except:
                    // Structs and exceptions must match in name, field count and each field type
                    // in order. Field names are not compared.
                    if (!structName(t1).equals(structName(t2)))
                        return false;
                    j = numStructFields(t1);
                    if ( j != numStructFields(t2) )
                        return false;
                    for ( i=0 ; i<j ; i++ )
                    {
                        if ( !structFieldType(t1,i).equals(
                                    structFieldType(t2,i)) )
                            return false;
                    }
                    return true;

                case TCKind._tk_union:
                    if (!unionName(t1).equals(unionName(t2)))
                        return false;
                    // Unions must match in name and discriminator type, and then branch by branch
                    // in label value and type. Branch names are not compared.
                    if (
                        !unionDiscriminatorType(t1).equals(
                            unionDiscriminatorType(t2)))
                        return false;
                    j = numUnionFields(t1);
                    if ( j != numUnionFields(t2) )
                        return false;
                    for ( i=0 ; i<j ; i++ )
                    {
                        if (!unionFieldValue(t1,i).equals(
                                                    unionFieldValue(t2,i)))
                            return false;
                        if ( !unionFieldType(t1,i).equals(
                                    unionFieldType(t2,i)) )
                            return false;
                    }
                    return true;

                // Enums and both string kinds compare by their whole encoding.
                case TCKind._tk_enum:
                case TCKind._tk_string:
                case TCKind._tk_wstring:
                    return t1._tc_string.equals(t2._tc_string);

                case TCKind._tk_sequence:
                    // Sequences must agree in bound and element type.
                    if ( sequenceMax(t1) != sequenceMax(t2) )
                        return false;
                    if ( !arrayElementType(t1).equals(arrayElementType(t2)) )
                        return false;
                    return true;

                case TCKind._tk_array:
                    int dims1[];
                    int dims2[];
                    // The dimension lists are compared length first and then entry by entry. A
                    // code without dimensions makes arrayDimensions return null, and the resulting
                    // NullPointerException lands in the catch below and gives false.
                    dims1 = arrayDimensions(t1);
                    dims2 = arrayDimensions(t2);
                    if ( dims1.length != dims2.length )
                        return false;
                    for ( i=0 ; i<dims1.length ; i++ )
                    {
                        if ( dims1[i] != dims2[i] )
                            return false;
                    }
                    if ( !arrayElementType(t1).equals(arrayElementType(t2)) )
                        return false;
                    return true;
            }
        }
        catch ( Exception e )
        {
            // Every failure while parsing either encoding counts as "not equal" instead of
            // propagating.
            return false;
        }
        // Kinds with no case, such as the primitives, are equal once t1's kind has been read; t2
        // is not examined at all.
        return true;
    }

    /**
     * Recursively encodes a TypeCode in the string format that the readers in this class parse.
     * Kinds without a case, alias among them, return null, and any exception met on the way is
     * rethrown as BAD_TYPECODE.
     */
    public static String toString(TypeCode t)
    {
        String s = null;
        int i;
        try
        {
            //First portion of this code deals with primitive types
            switch ( t.kind().value() )
            {
                // Each primitive kind maps to a fixed one- or two-letter code with no parameters.
                case TCKind._tk_null: return "n";
                case TCKind._tk_void: return "v";
                case TCKind._tk_short: return "s";
                case TCKind._tk_long: return "l";
                case TCKind._tk_ushort: return "us";
                case TCKind._tk_ulong: return "ul";
                case TCKind._tk_float: return "f";
                case TCKind._tk_double: return "d";
                case TCKind._tk_boolean: return "b";
                case TCKind._tk_char: return "c";
                case TCKind._tk_octet: return "o";
                case TCKind._tk_any: return "a";

                case TCKind._tk_TypeCode:
                    return "T";

                case TCKind._tk_objref:
                    // An object reference is "O~" followed by the type's name, the text that
                    // objrefTypeName later reads back.
                    return "O~" + t.name();

                case TCKind._tk_struct:
                    // A struct becomes "R~" + scoped name + "~" + name{type} per member, separated
                    // by commas. For example, struct Point in module M with long members x and y
                    // gives "R~M::Point~x{l},y{l}".
                    String orbixName = orbixtype(t);
                    String rtn = "R~" + orbixName + "~";
                    int count = t.member_count();
                    // The last member is appended after the loop so that no trailing comma is
                    // left; a struct with no members gives just "R~name~".
                    if ( count > 0 )
                    {
                        for ( i=0 ; i<count-1 ; i++ )
                        {
                            rtn = rtn
                                  + t.member_name(i)
                                  + "{"
                                  + toString(t.member_type(i))
                                  + "}"
                                  + ",";
                        }
                        rtn = rtn
                              + t.member_name(count-1)
                              + "{"
                              + toString(t.member_type(count-1))
                              + "}";
                    }
                    return rtn;

                case TCKind._tk_union:
                    orbixName = orbixtype(t);
                    // A union starts with "U~name~{disc}~". Each branch then adds "label
                    // name{type}", with ";" between branches; for example, "U~U~{l}~1 a{l};$
                    // b{s}".
                    rtn = "U~"
                        + orbixName
                        + "~"
                        + "{" + toString(t.discriminator_type()) + "}"
                        + "~";
                    // for scoped enums, we need a prefix
                    String prefix = "";
                    if ( t.discriminator_type().kind().value() ==
                                                    TCKind._tk_enum )
                    {
                        int last_sep = orbixName.lastIndexOf("::");

                        if ( last_sep >= 0 )
                            prefix = orbixName.substring(0,last_sep + 2);
                    }

                    for ( i=0 ; i<t.member_count() ; i++ )
                    {
                        // The default branch gets the marker "$ " in place of a label, which
                        // unionFieldValue, unionDefaultPos and unionFieldTypeByDisc look for.
                        if ( i == t.default_index() )
                            rtn += "$ ";
                        else
                        {
                            Any a = t.member_label(i);

                            // Labels are written as decimal numbers according to the
                            // discriminator's kind, since the readers parse them back with
                            // Integer.parseInt.
                            switch ( a.type().kind().value() )
                            {
                                case TCKind._tk_short:
                                    short sh = a.extract_short();
                                    rtn = rtn + sh + " ";
                                    break;

                                case TCKind._tk_long:
                                    int lo = a.extract_long();
                                    rtn = rtn + lo + " ";
                                    break;

                                case TCKind._tk_ushort:
                                    int ush = a.extract_ushort();
                                    rtn = rtn + ush + " ";
                                    break;

                                // extract_ulong gives a Java int, so the number is printed as a
                                // signed value.
                                case TCKind._tk_ulong:
                                    int ulo = a.extract_ulong();
                                    rtn = rtn + ulo + " ";
                                    break;

                                case TCKind._tk_enum:
                                    // Reads the enum value index held in the label and writes
                                    // the name of that value.
                                    int ev = a.create_input_stream().read_ulong();
                                    // member_name on the label's enum type turns index ev into the
                                    // value's name, so enum labels appear by name. For example,
                                    // index 1 of "E~C~red,green" is written as "green".
                                    rtn = rtn + a.type().member_name(ev) +
									" ";
                                    break;

                                case TCKind._tk_boolean:
                                    boolean b = a.extract_boolean();
                                    // Booleans become 1 or 0 and chars become their numeric code,
                                    // so 'A' is written as 65; unionFieldValue reverses both.
                                    rtn = rtn + (b ? 1 : 0) + " ";
                                    break;

                                case TCKind._tk_char:
                                    char c = a.extract_char();
                                    rtn = rtn + (int)c + " ";
                                    break;

                                case TCKind._tk_octet:
                                    byte oc = a.extract_octet();
                                    rtn = rtn + oc + " ";
                                    break;
                            }
                        }
                        rtn = rtn
                              + t.member_name(i)
                              + "{"
                              + toString(t.member_type(i))
                              + "}";
                        // The separator is added only between branches, never after the last one.
                        if ( i != t.member_count() - 1 )
                            rtn += ";";
                    }
                    return rtn;

                case TCKind._tk_enum:
                    orbixName = orbixtype(t);
                    // An enum becomes "E~" + scoped name + "~" + its value names separated by
                    // commas; for example, "E~M::Color~red,green".
                    rtn = "E~"
                        + orbixName
                        + "~";
                    count = t.member_count();
                    if ( count > 0 )
                    {
                        for ( i=0 ; i<count-1 ; i++ )
                            rtn += t.member_name(i)
                                + ",";
                        rtn += t.member_name(count-1);
                    }
                    return rtn;

                case TCKind._tk_string:
                    // A string code is just its decimal bound with no prefix, so string<10>
                    // becomes "10" and an unbounded string (length 0) becomes "0"; stringLength
                    // relies on this.
                    return String.valueOf(t.length());

                case TCKind._tk_sequence:
                    //If this element is not a self-reference, recurse.
                    if (!(OMGType(t).isRecursive())
                        && !(OMGType(t.content_type()).isRecursive()))
                        return "S{"
                                + toString(t.content_type())
                                + "}"
                                + ","
                                + t.length();

                    //Otherwise, if it is a self-reference, don't recurse or we
                    //will have infinite recursion.
                    switch ( t.content_type().kind().value() )
                    {
                        // For a self-referencing struct only "R~name~" is written, with no fields,
                        // which stops the recursion that a full encoding would start.
                        case TCKind._tk_struct:
                            return "S{"
                                    + "R~"
                                    + orbixtype(t.content_type())
                                    + "~"
                                    + "}"
                                    + ","
                                    + t.length();

                        // Any other self-referencing content is written as its repository id
                        // inside the braces.
                        default:
                            return "S{"
                                + t.content_type().id()
                                + "}"
                                + ","
                                + t.length();
                    }

                case TCKind._tk_array:
                    // Only one dimension is written per level. A CORBA multi-dimensional array is
                    // an array of arrays, so long[2][3] becomes "A{A{l},3},2".
                    return "A{"
                            + toString(t.content_type())
                            + "}"
                            + ","
                            + t.length();

                case TCKind._tk_except:
                    // An exception is encoded like a struct but with the "X~" prefix.
                    String fn = "X~"
                          + orbixtype(t)
                          + "~";
                    int labelcount = t.member_count();
                    if ( labelcount > 0 )
                    {
                        for ( i=0 ; i<labelcount-1 ; i++ )
                        {
                            fn = fn
                                  + t.member_name(i)
                                  + "{"
                                  + toString(t.member_type(i))
                                  + "}"
                                  + ",";
                        }
                        fn = fn
                              + t.member_name(labelcount-1)
                              + "{"
                              + toString(t.member_type(labelcount-1))
                              + "}";
                    }
                    return fn;

                // The extended kinds all start with "x", and wstring also carries its bound, which
                // stringLength reads from index 2.
                case TCKind._tk_fixed:
                    return "xf";

                case TCKind._tk_longlong:
                    return "xl";

                case TCKind._tk_ulonglong:
                    return "xu";

                case TCKind._tk_wchar:
                    return "xc";

                case TCKind._tk_wstring:
                    // note: following Orbix practice in encoding the
                    // length for a string type code
                    return "xs" + t.length();
            }
        }
        catch ( Exception e )
        {
            // Every failure, such as BadKind or Bounds from the TypeCode accessors, is reported as
            // a single BAD_TYPECODE.
            throw new BAD_TYPECODE();
        }
        return s;
    } 

    /*
     * from info contained in <ident:> section of id()
     */

    private static String orbixtype(
        TypeCode t
    )
        throws org.omg.CORBA.TypeCodePackage.BadKind
    {
        // Derives a "::"-scoped name from the repository id by dropping its first and last four
        // characters and turning each "/" into "::". For example, "IDL:M/Point:1.0" gives
        // "M/Point", which becomes "M::Point". A null id, or one shorter than 8 characters, falls
        // back to the TypeCode's simple name.
        String id = t.id();
        if ( id == null || id.length() < 8 )
            return t.name();
        String name = id.substring(4, id.length() - 4);
        StringBuffer orbixName = new StringBuffer();
        int pos1, pos2;
        pos1 = 0;
        try
        {
            // The loop ends only when indexOf finds no more "/": it returns -1, substring then
            // throws, and the catch leaves the loop before any extra "::" is appended.
            while ( true )
            {
                pos2 = name.indexOf("/", pos1);
                orbixName.append(name.substring(pos1, pos2));
                orbixName.append("::");
                pos1 = pos2 + 1;
            }
        }
        catch ( Exception e )
        {
            // no more separators left
        }
        try
        {
            // The text after the last separator, or the whole name when there is none, completes
            // the scoped name.
            orbixName.append(name.substring(pos1));
        }
        catch ( Exception e )
        {
        }
        return orbixName.toString();
    }

    /**
     * Returns t unchanged when it is already the library's TypeCode class. Otherwise it copies the
     * data that fits t's kind into a new instance: members for struct, exception, union and enum,
     * id and name where the kind has them, and length and content type for sequences, arrays and
     * strings.
     */
    public static IE.Gallerel.OrbixWeb.CORBA.TypeCode OMGType(
        org.omg.CORBA.TypeCode t)
    {
        if (t instanceof IE.Gallerel.OrbixWeb.CORBA.TypeCode)
            return (IE.Gallerel.OrbixWeb.CORBA.TypeCode) t;
        
        // The kind is taken before the switch so that every copy keeps it, including kinds whose
        // other fields stay at their defaults.
        TCKind kind = t.kind();
        String id = null;
        String name = null;
        Object[] members = null;
        int length = 0;
        org.omg.CORBA.TypeCode content_type = null;

        try
        {
            switch ( t.kind().value() )
            {
                case TCKind._tk_struct:
                case TCKind._tk_except:
                    id = t.id();
                    name = t.name();
                    int count = t.member_count();
                    members = new Object[count];
                    for ( int i=0 ; i<count ; i++ )
                    {
                        String fld_name = t.member_name(i);
                        org.omg.CORBA.TypeCode fld_type = t.member_type(i);
                        // Struct members are rebuilt with a null type definition; only the name
                        // and the TypeCode are carried over.
                        members[i] = new org.omg.CORBA.StructMember(
                                                    fld_name,
                                                    fld_type,
                                                    null);
                    }
                    break;

                case TCKind._tk_union:
                    id = t.id();
                    name = t.name();
                    count = t.member_count();
                    members = new Object[count];
                    for ( int i=0 ; i<count ; i++ )
                    {
                        String fld_name = t.member_name(i);
                        Any fld_label = t.member_label(i);
                        org.omg.CORBA.TypeCode fld_type = t.member_type(i);
                        // Union members keep their label Any, which the copy needs so that
                        // branches can be matched by discriminator value.
                        members[i] = new org.omg.CORBA.UnionMember
                                            (
                                                fld_name,
                                                fld_label,
                                                fld_type,
                                                null
                                            );
                    }
                    break;

                case TCKind._tk_enum:
                    id = t.id();
                    name = t.name();
                    count = t.member_count();
                    members = new Object[count];
                    for ( int i=0 ; i<count ; i++ )
                    {
                        String fld_name = t.member_name(i);
                        // Enum members are stored as plain name strings in the same Object array.
                        members[i] = fld_name;
                    }
                    break;

                case TCKind._tk_objref:
                    id = t.id();
                    name = t.name();
                    break;

                case TCKind._tk_sequence:
                    length = t.length();
                    content_type = t.content_type();
                    break;

                case TCKind._tk_array:
                    length = t.length();
                    content_type = t.content_type();
                    break;

                case TCKind._tk_string:
                    length = t.length();
                    break;

                case TCKind._tk_alias:
                    id = t.id();
                    name = t.name();
                    content_type = t.content_type();
                    break;
            }
        }
        catch ( org.omg.CORBA.TypeCodePackage.BadKind ex ) {
        }
        catch ( org.omg.CORBA.TypeCodePackage.Bounds ex ) {
        }

        IE.Gallerel.OrbixWeb.CORBA.TypeCode t_omg = new
                        IE.Gallerel.OrbixWeb.CORBA.TypeCode
                            (
                                kind,
                                id,
                                name,
                                members,
                                length,
                                content_type
                            );
        return t_omg;
    }    

    /**
     * Counts fields by counting braces that close back to level zero, since every field's type
     * sits in exactly one top-level brace pair. "R~P~x{l},y{S{l},0}" gives 2. Scanning starts at
     * 1, which skips the kind letter.
     */
    public static int numStructFields(OrbixTypeCode t) throws BadKind
    {
        if ( t.kind() != TCKind.tk_struct && t.kind() != TCKind.tk_except )
            throw new BadKind();
        int len = t._tc_string.length();
        int n = 0;
        int nested = 0;
        int i = 1;
        for ( ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '{' )
                nested++;

            else if ( t._tc_string.charAt(i) == '}' )
            {
                nested--;
                if ( nested == 0 )
                    n++;
            }
        }
        return n;
    }

    /**
     * Returns the text between the two-character kind prefix and the next '~'. "R~M::Point~x{l}"
     * gives "M::Point", and null is returned when no closing '~' exists.
     */
    public static String structName(OrbixTypeCode t) throws BadKind
    {
        if ( t.kind() != TCKind.tk_struct && t.kind() != TCKind.tk_except )
            throw new BadKind();
        int len = t._tc_string.length();
        int i = 2;
        // When the character right after the prefix is itself '~', the search starts one position
        // later, so that tilde is not taken as the end of the name.
        if ( t._tc_string.charAt(2) == '~' )
            i++;
        for ( ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '~' )
                return t._tc_string.substring(2,i);
        }
        return null;
    }

    /**
     * Finds the name of field ix: it skips past the struct name's '~', counts top-level commas
     * until ix of them have passed, then returns the text up to the next '{'. An index past the
     * last field runs the scan to the end and gives null.
     */
    public static String structFieldName(OrbixTypeCode t,int ix) 
        throws BadKind,Bounds
    {
        if ( t.kind() != TCKind.tk_struct && t.kind() != TCKind.tk_except )
            throw new BadKind();
        int len = t._tc_string.length();
        int i = 2;
        if ( t._tc_string.charAt(2) == '~' )
            i++;
        for ( ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '~' )
                break;
        }
        i++;
        int k = 0;
        int nested = 0;
        for ( ; i<len ; i++ )
        {
            // The check comes before the current character is examined, so the scan stops on the
            // first character after the ix-th comma. For "R~P~x{l},y{l}" with ix=1 it stops on 'y'
            // and returns "y".
            if ( k >= ix )
                break;
            if ( t._tc_string.charAt(i) == '{' )
                nested++;
            else
               if ( t._tc_string.charAt(i) == '}' )
                nested--;
            // Commas inside braces belong to nested types such as "S{l},0" and do not separate
            // fields.
            if ( t._tc_string.charAt(i) == ',' && nested == 0 )
                k++;
        }
        int i0 = i;
        for ( ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '{' )
                return t._tc_string.substring(i0,i);
        }
        return null;
    }

    /**
     * Returns the type of field ix by counting opening braces that lift the depth to 1. The
     * (ix+1)-th such brace opens the wanted type, and the result is everything up to the brace
     * that brings the depth back to 0. For "R~P~x{l},y{S{l},0}" with ix=1 the result is "S{l},0".
     * Null is returned when the struct has fewer fields.
     */
    public static OrbixTypeCode structFieldType(OrbixTypeCode t,int ix) 
        throws BadKind,Bounds
    {
        if ( t.kind() != TCKind.tk_struct && t.kind() != TCKind.tk_except )
            throw new BadKind();
        int k = 0,nested = 0,
            start = 0,
            len = t._tc_string.length();
        int i = 2;
        if ( t._tc_string.charAt(2) == '~' )
            i++;
        for ( ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '{' )
            {
                nested++;
                if ( nested == 1 )
                {
                    k++;
                    if ( k == (ix+1) )
                        start = i+1;
                }
            }
            else
                if ( t._tc_string.charAt(i) == '}' )
                    nested--;
            // This check follows the depth update, so it fires on the matching closing brace at
            // index i, which substring then excludes.
            if ( k == (ix + 1) && nested == 0 )
            {
                    return new OrbixTypeCode(t._tc_string.substring(start,i));
            }
        }
        return null;
    }

    /**
     * Returns the content of the first top-level brace pair after the prefix as the aliased type,
     * and null when the code has no braces.
     */
    public static OrbixTypeCode aliasTypeCode(OrbixTypeCode t) throws BadKind
    {
        if ( t.kind() != TCKind.tk_alias )
           throw new BadKind();
        int nested = 0,
            start = 0,
            i,
            len = t._tc_string.length();
        i=2;
        if ( t._tc_string.charAt(2) == '~' )
            i++;
        for ( ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '{' )
            {
                nested++;
                if ( nested == 1 )
                    start = i+1;
            }
            else
            if ( t._tc_string.charAt(i) == '}' )
            {
                nested--;
                if ( nested == 0 )
                    return new OrbixTypeCode(t._tc_string.substring(start,i));
            }
        }
        return null;
    } 

    /**
     * n starts at -1 because the discriminator type's brace pair also closes at level zero and is
     * not a branch. "U~U~{l}~1 a{l};$ b{s}" has three top-level closes and gives 2.
     */
    public static int numUnionFields(OrbixTypeCode t) throws BadKind
    {
        int n = -1,
            i,
            nested = 0,
            len = t._tc_string.length();
        if ( t.kind() != TCKind.tk_union )
            throw new BadKind();
        for ( i=1 ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '{' )
                nested++;
            else
            if ( t._tc_string.charAt(i) == '}' )
            {
                nested--;
                if ( nested == 0 )
                    n++;
            }
        }
        return n;
    }

    /**
     * Returns the union name between "U~" and the next '~'.
     */
    public static String unionName(OrbixTypeCode t) throws BadKind
    {
        int len = t._tc_string.length();
        int i;
        if ( t.kind() != TCKind.tk_union )
            throw new BadKind();
        for ( i=2 ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '~' )
                return t._tc_string.substring(2,i);
        }
        return null;
    }

    /**
     * The first '{' after the prefix opens the discriminator type. nested starts at 1 because that
     * brace has already been passed, and the text up to its matching '}' is returned, so
     * "U~U~{l}~..." gives "l".
     */
    public static OrbixTypeCode unionDiscriminatorType(OrbixTypeCode t)
        throws BadKind
    {
        int i,nested = 1,start,
            len = t._tc_string.length();
        if ( t.kind() != TCKind.tk_union )
            throw new BadKind();
        for ( i=2 ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '{' )
                break;
        }
        start = i+1;
        for ( i++ ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '{' )
                nested++;
            else
                if ( t._tc_string.charAt(i) == '}' )
                {
                    nested--;
                    if ( nested == 0 )
                        return new OrbixTypeCode(t._tc_string.substring(start,i));
                }
        }
        return null;
    } 

    /**
     * Builds an Any holding the label of branch ix, typed by the discriminator. It parses the
     * discriminator type, counts top-level separators to reach branch ix, then reads the label up
     * to the first space or comma. The default branch gives an octet 0, and discriminator kinds
     * without a case give null.
     */
    public static Any unionFieldValue(OrbixTypeCode t,int ix) 
        throws BadKind,Bounds
    {
        int i,start,nested,n,
            len = t._tc_string.length();
        String s;
        OrbixTypeCode t2 = null;

        if ( t.kind() != TCKind.tk_union )
            throw new BadKind();

        // get discriminator type
        for ( i=2 ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '{' )
                break;
        }
        // find beginning of enclosing braces
        start = i+1;
        i++;
        nested = 1;
        while ( i<len )
        {
            if ( t._tc_string.charAt(i) == '{' )
                nested++;
            else
                if ( t._tc_string.charAt(i) == '}' )
                {
                    nested--;
                    if ( nested == 0 )
                    {
                        // extract discr's TypeCode
                        t2 = new OrbixTypeCode(t._tc_string.substring(start,i));
                        // After this step i points at the '~' that follows the discriminator's
                        // closing brace.
                        i++;    // skip over closing brace
                        break;
                    }
                }
            i++;
        }
        if ( t2 == null )
            return null;
        // i now points at the first branch's label. For "U~U~{l}~1 a{l};$ b{s}" that is the "1".
        i++;    // skip past the tilde
        n = 0;
        nested = 0;
        while ( i<len )
        {
            // The check comes before the character is examined, so the scan halts on the first
            // character after the ix-th top-level ';' or ','. With ix=1 in the example above it
            // halts on '$'.
            if ( n >= ix )
                break;
            if ( t._tc_string.charAt(i) == '{' )
                nested++;
            else
                if ( t._tc_string.charAt(i) == '}' )
                    nested--;
                else
                    if ( (t._tc_string.charAt(i) == ';' ||
                        t._tc_string.charAt(i) == ',') && nested == 0 )
                        n++;
            i++;
        }

        start = i;
        while ( i<len )
        {
            if ( t._tc_string.charAt(i) == ' ' ||
                t._tc_string.charAt(i) == ',' )
            {
                s = t._tc_string.substring(start,i);  

                Any any = new IE.Gallerel.OrbixWeb.CORBA.Any();
                try
                {
                    // The default marker "$" carries no value, so an octet 0 stands in for the
                    // label.
                    if ( s.charAt(0) == '$' )
                        any.insert_octet((byte)0);// can't do better
                    else
                    {
                        switch ( t2.kind().value() )
                        {
                            case TCKind._tk_short:
                                any.insert_short(
                                    (short)Integer.parseInt(s));
                                break;
                            case TCKind._tk_ushort:
                                // ushort labels are parsed as ints and narrowed to short before
                                // insert_ushort, and ulong labels go in as Java ints.
                                any.insert_ushort(
                                    (short)Integer.parseInt(s));
                                break;
                            case TCKind._tk_long:
                                any.insert_long(
                                    Integer.parseInt(s));
                                break;
                            case TCKind._tk_ulong:
                                any.insert_ulong(
                                    Integer.parseInt(s));
                                break;
                            case TCKind._tk_boolean:
                                // toString writes boolean labels as 1 or 0, so any non-zero number
                                // reads back as true.
                                if ( Integer.parseInt(s) == 0 )
                                    any.insert_boolean(false);
                                else
                                    any.insert_boolean(true);
                                break;
                            case TCKind._tk_char:
                                any.insert_char(
                                    (char)Integer.parseInt(s));
                                break;
                            case TCKind._tk_enum:
                                // The enum case matches the label's name against the
                                // discriminator's value list and stores the index found. A name
                                // that is not in the list leaves j equal to the number of values.
                                StringTokenizer str = new StringTokenizer(s);
                                String ev = str.nextToken();
                                String[] evs = enumValues(t2);
                                int j;
                                for ( j=0 ; j<evs.length ; j++ )
                                {
                                    if (ev.equals(evs[j]))
                                        break;
                                }
                                // The Any is typed with the enum code and the index is written as
                                // a ulong, the same form toString reads back with read_ulong.
                                any.type(t2);
                                any.create_output_stream().write_ulong(j);
                                return any;

                            default:
                                return null;
                        }
                    }
                    return any;
                }
                catch ( SystemException ex )
                {
                    return null;
                }
            }
            i++;
        }
        return null;
    }

    /**
     * Returns the name of branch ix. It skips to the second top-level '~', which ends the
     * discriminator section, counts separators to branch ix, steps over the label up to its space,
     * and returns the text before the next '{'. For "U~U~{l}~1 a{l};$ b{s}", ix=0 gives "a" and
     * ix=1 gives "b".
     */
    public static String unionFieldName(OrbixTypeCode t,int ix) 
        throws BadKind,Bounds
    {
        if ( t.kind() != TCKind.tk_union )
            throw new BadKind();
        int i,nested2,n,
            len = t._tc_string.length(),
            nested = 0;

        n = 0;
        for ( i=2 ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '{' )
                nested++;
            if ( t._tc_string.charAt(i) == '}' )
                nested--;
            // Scanning from index 2 misses the tilde at index 1, so the first tilde found follows
            // the union name and the second follows the discriminator's braces.
            if ( t._tc_string.charAt(i) == '~' && nested == 0 )
            {
                n++;
                if ( n == 2 )
                    break;
            }
        }
        i++;
        n = 0;
        nested2 = 0;
        while ( i<len )
        {
            if ( n >= ix )
                break;
            if ( t._tc_string.charAt(i) == '{' )
                nested2++;
            else
                if ( t._tc_string.charAt(i) == '}' )
                    nested2--;
                else
                    if ( (t._tc_string.charAt(i) == ';' ||
                        t._tc_string.charAt(i) == ',') && nested2 == 0 )
                        n++;
            i++;
        }

        while ( i<len )
        {
            if ( t._tc_string.charAt(i) == ' ' )
                break;
            i++;
        }
        // Skipping the space puts start on the first character of the branch name.
        i++;
        int start = i;
        while ( i<len )
        {
            if ( t._tc_string.charAt(i) == '{' )
                return t._tc_string.substring(start,i);
            i++;
        }

        return null;
    }

    /**
     * Returns the number of ';' characters seen before the first '$', which is the position of the
     * default branch when no nested type contains ';'. It returns -1 when there is no default. The
     * example "1 a{l};$ b{s}" gives 1.
     */
    public static int unionDefaultPos(OrbixTypeCode t) throws BadKind
    {
        if ( t.kind() != TCKind.tk_union )
            throw new BadKind();
        int len = t._tc_string.length(),
            n = -1;
        int i,n2;
        for ( i=1,n2=0 ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == ';' )
                n2++;
            else
                if ( t._tc_string.charAt(i) == '$' )
                    return n2;
        }
        return n;
    }

    /**
     * Returns the type of branch ix. k counts top-level commas and every brace that lifts the
     * depth to 1; the discriminator's brace is k=1, so branch ix's brace is the first one with k
     * >= ix+2. In "U~U~{l}~1 a{l};$ b{s}", ix=0 takes "l" from a's braces and ix=1 takes "s" from
     * b's.
     */
    public static OrbixTypeCode unionFieldType(OrbixTypeCode t,int ix)
        throws BadKind
    {
        if ( t.kind() != TCKind.tk_union )
            throw new BadKind();
        int k=0,i,nested = 0,start = 0,
            len = t._tc_string.length();
        String s;
        OrbixTypeCode t2 = null;
        for ( i=2 ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == ',' && nested == 0 )
                k++;
            else
            {
                if ( t._tc_string.charAt(i) == '{' )
                {
                    nested++;
                    if ( nested == 1 )
                    {
                        k++;
                        if ( k >= ix+2 )
                            start = i+1;
                    }
                }
                else
                    if ( t._tc_string.charAt(i) == '}' )
                    {
                        nested--;
                        if ( k >= ix+2 && nested == 0 )
                        {
                            s = t._tc_string.substring(start,i);
                            t2 = new OrbixTypeCode(s);
                            break;
                        }
                    }
            }
        }
        return t2;
    }

    /**
     * Returns the type of the branch whose label equals discriminator value ix. Numeric labels are
     * parsed, and enum labels are matched by name, scoped or plain, to their index in the
     * discriminator's enum. If no label matches, the default branch's type is returned, or null
     * when there is none. In "U~U~{l}~1 a{l};$ b{s}", ix=1 gives "l" and ix=7 falls back to "s".
     */
    public static OrbixTypeCode unionFieldTypeByDisc(OrbixTypeCode t,int ix)
        throws BadKind,Bounds
    {
        if ( t.kind() != TCKind.tk_union )
            throw new BadKind();
        int i,nested,n,len = t._tc_string.length(),
            defaultPos = 0;
        String s;
        OrbixTypeCode t2 = null;

        // get discriminator type
        for ( i=2 ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '{' )
                break;
        }
        // find beginning of enclosing braces
        int start = i+1;
        i++;
        nested = 1;
        while ( i<len )
        {
            if ( t._tc_string.charAt(i) == '{' )
                nested++;
            else
                if ( t._tc_string.charAt(i) == '}' )
                {
                    nested--;
                    if ( nested == 0 )
                    {
                        // extract discr's TypeCode
                        t2 = new OrbixTypeCode(t._tc_string.substring(start,i));
                        i++;	// skip over closing brace
                        break;
                    }
                }
            i++;
        }
        if ( t2 == null )
            return null;

        // Labels begin right after a top-level '~', ';' or ','. The '~' is the one that follows
        // the discriminator, where i now points, and nested is 0 again because the discriminator
        // scan ended on its matching brace.
        while ( i<len )
        {
            if ( t._tc_string.charAt(i) == '{' )
                nested++;
            else
                if ( t._tc_string.charAt(i) == '}' )
                    nested--;
                else
                    if ( (t._tc_string.charAt(i) == ';' ||
                            t._tc_string.charAt(i) == ',' ||
                            t._tc_string.charAt(i) == '~') &&
                            nested == 0 )
                    {
                        i++;	// skip delineator
                        start = i;
                        while ( i<len )
                        {
                            if ( t._tc_string.charAt(i) == ' ' ||
                                t._tc_string.charAt(i) == ',' )
                            {
                                s = t._tc_string.substring(start,i);
                                if ( s.charAt(0) == '$' )
                                {
                                    // The position just after "$" is remembered and matching goes
                                    // on, because an explicit label later in the list takes
                                    // priority over the default.
                                    defaultPos = i;
                                    break;
                                }
                                n = -1;

                                // An enum discriminator is recognised by the 'E' that starts its
                                // encoding, and its labels are turned into value indices before
                                // they are compared with ix.
                                if ( t2._tc_string.charAt(0) == 'E' )
                                {
                                    for ( int j=0 ; j<numEnumValues(t2) ; j++ )
                                    {
                                        if (
                                            s.equals(scopedEnumValue(t2,j)) ||
                                            s.equals(enumValue(t2,j))
                                        )   
                                        {
                                            n = j;
                                            break;
                                        }
                                    }
                                }         
                                else
                                    n = Integer.parseInt(s);

                                if ( n == ix )
                                {
                                    // The wanted type is the first brace pair after the label. If
                                    // none is found, i is put back so that the outer scan resumes
                                    // where the label ended.
                                    nested = 0;
                                    int save = i;
                                    while ( i<len )
                                    {
                                        if ( t._tc_string.charAt(i) == '{' )
                                        {
                                            nested++;
                                            if ( nested == 1 )
                                                start = i+1;
                                        }
                                        else
                                            if ( t._tc_string.charAt(i) == '}' )
                                            {
                                                nested--;
                                                if ( nested == 0 )
                                                    return new OrbixTypeCode(
                                                            t._tc_string.substring(start,i));
                                            }
                                        i++;
                                    }
                                    i = save;
                                }
                                start = i+1;
                                // Decrementing i cancels the outer loop's increment, so the outer
                                // scan looks at the space or comma that ended the label.
                                i--;
                                break;
                            }
                            i++;
                        }
                    }
            i++;
        }
        // not found: fall back to the default branch, if any
        if ( defaultPos != 0 )
        {
            start = defaultPos;
            i = start;
            nested = 0;
            // The first top-level brace pair after the "$" marker holds the default branch's type.
            for ( ; start<len ; start++ )
            {
                if ( t._tc_string.charAt(start) == '{' )
                {
                    if ( ++nested == 1 )
                        i = start+1;
                }
                else 
                    if ( t._tc_string.charAt(start) == '}' )
                    {
                        nested--;
                        if ( nested == 0 )
                            return new OrbixTypeCode(t._tc_string.substring(
                                                            i,start));
                    }
            }
        }
        return null;
    }

    /**
     * Counts the values as the top-level commas after the name's '~', plus one when any text
     * follows it. "E~Color~red,green,blue" gives 3 and "E~Color~" gives 0. Commas are counted
     * anywhere after the '~'.
     */
    public static int numEnumValues(OrbixTypeCode t) throws BadKind
    {
        int n,len = t._tc_string.length();
        int i;
        if ( t.kind() != TCKind.tk_enum )
            throw new BadKind();
        for ( i=2 ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '~' )
                break;
        }
        i++; // skip past ~
        if ( i < len )
            n = 1;
        else
            n = 0;
        for ( ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == ',' )
                n++;
        }
        return n;
    }

    /**
     * Returns the enum's scoped name between "E~" and the next '~'.
     */
    public static String enumName(OrbixTypeCode t) throws BadKind
    {
        if ( t.kind() != TCKind.tk_enum )
            throw new BadKind();
        int i,len = t._tc_string.length();
        for ( i=2 ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '~' )
                return t._tc_string.substring(2,i);
        }
        return null;
    }

    /**
     * Prefixes value ix with the enum's scope, meaning everything up to and including the last
     * "::" in its name, so "E~M::Color~red,green" with ix=1 gives "M::green". Without a scope the
     * plain value is returned, and a code whose first character is not 'E' gives null.
     */
    public static String scopedEnumValue(OrbixTypeCode t,int ix) 
        throws BadKind,Bounds
    {
        int len, lastSep;
        String id, scopedId, prefix;

        if ( t._tc_string.charAt(0) != 'E' )
            return null;
        len = t._tc_string.length();
        int i;
        for ( i=2 ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '~' )
                break;
        }
        id = t._tc_string.substring(2,i);
        if ( (lastSep = id.lastIndexOf("::")) >= 0 )
        {
            prefix = id.substring(0, lastSep + 2);
            scopedId = new String(prefix + enumValue(t, ix));
        } 
        else
        {
            scopedId = enumValue(t, ix);
        }
        return scopedId;
    }

    /**
     * Returns value ix by skipping ix commas after the name's '~' and taking the text up to the
     * next comma or the end, so ix=1 of "E~C~red,green" gives "green".
     */
    public static String enumValue(OrbixTypeCode t,int ix) throws BadKind,Bounds
    {
        int n,len = t._tc_string.length();
        int i;
        if ( t.kind() != TCKind.tk_enum )
            throw new BadKind();
        for ( i=2 ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '~' )
                break;
        }
        i++;
        n = 0;
        for ( ; i<len && n<ix ; i++ )
        {
            if ( t._tc_string.charAt(i) == ',' )
                n++;
        }
        int start = i;
        for ( ; i<=len ; i++ )
        {
            if ( i==len || t._tc_string.charAt(i) == ',' )
                return t._tc_string.substring(start,i);
        }
        return null;
    }

    /**
     * Returns all value names in order, from two passes. The first counts commas after the name's
     * '~' up to a '}' or the end to size the array; the second cuts the text at each ',', '}' or
     * the end. "E~C~a,b" gives {"a","b"}.
     */
    public static String[] enumValues(OrbixTypeCode t) throws BadKind
    {
        int i,start,n,len = t._tc_string.length();

        if ( t.kind() != TCKind.tk_enum )
            throw new BadKind();
        for ( i=2 ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '~' )
                break;
        }
        i++; // skip ~
        for ( n=1,start=i ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '}' )
                break;
            if ( t._tc_string.charAt(i) == ',' )
                n++;
        }
        String[] s = new String[n];
        n=0;
        for ( i=start ; i<=len ; i++ )
        {
            if ( i==len || t._tc_string.charAt(i) == ',' ||
                t._tc_string.charAt(i) == '}' )
            {
                s[n] = t._tc_string.substring(start,i);
                start = i+1;    // skip comma or }
                n++;
                // Filling stops once the array is full, so any text after a '}' is not split.
                if ( n>=s.length )
                    break;
            }
        }
        return s;
    }

    /**
     * Returns the content of the brace pair that starts at index 1, right after the 'A' or 'S'.
     * nested starts at 1 because that brace is already open. "A{A{l},3},2" gives "A{l},3" and
     * "S{l},0" gives "l".
     */
    public static OrbixTypeCode arrayElementType(OrbixTypeCode t) throws BadKind
    {
        if ( t.kind() != TCKind.tk_array && t.kind() != TCKind.tk_sequence )
            throw new BadKind();
        int nested = 1,
            len = t._tc_string.length();
        int i;
        for ( i=2 ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '{' )
                nested++;
            else
            if ( t._tc_string.charAt(i) == '}' )
            {
                nested--;
                if ( nested == 0 )
                    return new OrbixTypeCode(t._tc_string.substring(2,i));
            }
        }
        return null;
    }

    /**
     * Skips the element type's braces, then counts every comma from the first top-level one to the
     * end. "A{l},2,3" gives 2, and a code with no dimension list gives 0.
     */
    public static int arrayNumDims(OrbixTypeCode t) throws BadKind
    {
        int n,
            nested = 1,
            len = t._tc_string.length();
        int i;
        if ( t.kind() != TCKind.tk_array )
            throw new BadKind();
        for ( i=2 ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '{' )
                nested++;
            else
                if ( t._tc_string.charAt(i) == '}' )
                    nested--;
                else
                    if ( t._tc_string.charAt(i) == ',' && nested == 0 )
                    {
                        int start = i;
                        for ( n=0 ; i<len ; i++ )
                        {
                            if ( t._tc_string.charAt(i) == ',' )
                                n++;
                        }
                        return n;
                    }
        }
        return 0;
    }

    /**
     * Uses the same scan as arrayNumDims, then parses each comma-separated number after the
     * element type. "A{s},2,3" gives {2,3}, and a code without a top-level comma gives null.
     */
    public static int[] arrayDimensions(OrbixTypeCode t) throws BadKind
    {
        int n,
            nested = 1,
            len = t._tc_string.length();
        int i;
        if ( t.kind() != TCKind.tk_array )
            throw new BadKind();
        for ( i=2 ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '{' )
                nested++;
            else
                if ( t._tc_string.charAt(i) == '}' )
                    nested--;
                else
                    if ( t._tc_string.charAt(i) == ',' && nested == 0 )
                    {
                        int start = i;
                        for ( n=0 ; i<len ; i++ )
                        {
                            if ( t._tc_string.charAt(i) == ',' )
                                n++;
                        }
                        int[] tt = new int[n];
                        n = 0;
                        start++;    // skip comma
                        // i runs up to len, so the last number, which has no comma after it, is
                        // cut off at the end of the string.
                        for ( i=start ; i<=len ; i++ )
                        {
                            if ( i == len ||
                                t._tc_string.charAt(i) == ',' )
                            {
                                tt[n] = Integer.parseInt(
                                    t._tc_string.substring(start,i));
                                n++;
                                start = i+1;
                            }
                        }
                        return tt;
                    }
        }
        return null;
    }

    /**
     * Returns the contained type. A sequence gives its element type and an alias its aliased type;
     * an array loses its first dimension, so "A{s},2,3" gives "A{s},3" and "A{s},2" gives "s".
     * Other kinds throw BadKind.
     */
    public static OrbixTypeCode content_type(OrbixTypeCode t) throws BadKind
    {
        int dims[];
        switch ( t.kind().value() )
        {
            case TCKind._tk_sequence:
                return arrayElementType(t);

            case TCKind._tk_array:
                OrbixTypeCode t2 = arrayElementType(t);
                dims = arrayDimensions(t);
                if ( dims.length == 1 )
                    return t2;
                int dims2[] = new int[dims.length-1];
                // The remaining dimensions are rebuilt through createArray, so the result keeps
                // the same "A{elem},d1,d2" layout.
                System.arraycopy(dims,1,dims2,0,dims.length-1);
                return createArray(t2,dims2);

            case TCKind._tk_alias:
                return aliasTypeCode(t);
        }
        throw new BadKind();
    }

    /**
     * Returns the number after the first top-level comma, so "S{l},10" gives 10. It gives -1 when
     * no comma follows the element type.
     */
    public static int sequenceMax(OrbixTypeCode t) throws BadKind
    {
        if ( t.kind() != TCKind.tk_sequence )
            throw new BadKind();
        int nested = 1,
            len = t._tc_string.length();
        int i;
        for ( i=2 ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '{' )
                nested++;
            else
                if ( t._tc_string.charAt(i) == '}' )
                    nested--;
                else
                    if ( t._tc_string.charAt(i) == ',' && nested == 0 )
                    {
                        i++;
                        return Integer.parseInt(t._tc_string.substring(i));
                    }
        }
        return -1;
    }

    /**
     * A string code is its bare decimal bound and a wstring code is "xs" followed by its bound,
     * the forms toString writes. A parse failure and any other kind both end in BadKind.
     */
    public static int stringLength(OrbixTypeCode t) throws BadKind
    {
        try 
        {
            if ( t.kind() == TCKind.tk_string )
            {
                return Integer.parseInt(t._tc_string);
            } 
            else if ( t.kind() == TCKind.tk_wstring )
            {
                return Integer.parseInt(t._tc_string.substring(2));
            } 
        }
        catch ( Exception e )
        {
        }
        throw new BadKind();
    }

    /**
     * Returns everything after "O~". A code too short to hold that prefix makes substring throw
     * and yields the empty string, which equals treats as matching any name.
     */
    public static String objrefTypeName(OrbixTypeCode t) throws BadKind
    {
        if ( t.kind() != TCKind.tk_objref )
            throw new BadKind();
        try
        {
            return t._tc_string.substring(2);
        }
        catch ( Exception e )
        {
        }
        return "";
    }

    /**
     * Returns the alias name between the kind prefix and the next '~', or null when there is no
     * such '~'.
     */
    public static String aliasName(OrbixTypeCode t) throws BadKind
    {
        if ( t.kind() != TCKind.tk_alias )
            throw new BadKind();
        int i,len = t._tc_string.length();
        for ( i=2 ; i<len ; i++ )
        {
            if ( t._tc_string.charAt(i) == '~' )
                return t._tc_string.substring(2,i);
        }
        return null;
    }
}
