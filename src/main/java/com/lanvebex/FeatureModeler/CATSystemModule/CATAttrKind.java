package com.lanvebex.FeatureModeler.CATSystemModule;

/**
 * Attribute constants definition
 */
public class CATAttrKind
{
	/**
	 * READ is -0x80, the byte with only the top bit set, so it shares its bit with tk_array; it is
	 * not final, so other code may reassign it.
	 */
	public static byte READ = -0x80;
	public static byte NO_READ = 0x00;
	public static final byte WRITE = 0x40;
	public static final byte NO_WRITE = 0x00;
	
	public static final byte MANDATORY = 0x20;
	public static final byte PUBLIC = 0x10;
	public static final byte PRIVATE = 0x08;
	
	public static final byte SP_IN = 0x01;
	public static final byte SP_OUT = 0x02;
	public static final byte SP_NEUTRAL = 0x04;
	
	public static final byte IGNORED = 0x00;

	public static final byte tk_null = 0x00;
	public static final byte tk_void = 0x01;
	public static final byte tk_short = 0x02;
	public static final byte tk_long = 0x03;
	
	public static final byte tk_ushort = 0x04;	
	public static final byte tk_ulong = 0x05;
	public static final byte tk_float = 0x06;
	public static final byte tk_double = 0x07;
	
	public static final byte tk_boolean = 0x08;
	public static final byte tk_char = 0x09;
	public static final byte tk_octet = 0x0A;
	public static final byte tk_any = 0x0B;
	
	public static final byte tk_typecode = 0x0C;
	public static final byte tk_principal = 0x0D;
	public static final byte tk_objref = 0x0E;
	public static final byte tk_struct = 0x0F;
	
	public static final byte tk_union = 0x10;	
	public static final byte tk_enum = 0x11;	
	public static final byte tk_string = 0x12;	
	public static final byte tk_sequence = 0x13;	
	
	public static final byte tk_array_cpp = 0x14;	
	public static final byte tk_alias = 0x15;	
	public static final byte tk_except = 0x16;	
	public static final byte tk_specobject = 0x17;	

	public static final byte tk_external = 0x18;	
	public static final byte tk_list_cpp = 0x19;	
	public static final byte tk_component = 0x1A;	
	public static final byte tk_error = 0x1B;	
	public static final byte tk_integer = 0x1C;
	public static final byte tk_byte = 0x1D;
		
	/**
	 * The array flag is the sign bit, so a byte holding it is negative; the cast is required
	 * because 0x80 does not fit in a signed byte.
	 */
	public static final byte tk_array = (byte)0x80;	
	/**
	 * The list flag 0x40 shares its bit with WRITE; kind values 0x00 to 0x1D stay below both flag
	 * bits.
	 */
	public static final byte tk_list = 0x40;	
	public static final byte tk_simple = 0x00;	
	

	/**
	 * Returns a string equivalent of <code>cta</code> an access attribute constant.
	 *
	 * @param cta An access attribute's mask.
	 * 		  {@link CATAttrKind#PRIVATE}
	 *        {@link CATAttrKind#PUBLIC}
	 *        {@link CATAttrKind#MANDATORY}
	 *        A bitwise OR of the preceding attribute's masks
	 */
	public static String mapAccessName(byte cta)
	{
		// Only a single exact mask is named; any ORed combination falls through to "Unknown".
		switch (cta)
		{
		case CATAttrKind.PRIVATE:
			return "PRIVATE";

		case CATAttrKind.PUBLIC:
			return "PUBLIC";
			
		case CATAttrKind.MANDATORY:
			return "MANDATORY";
			
		default:
			return "Unknown";
		}
	}

	/**
	 * Returns a string equivalent of <code>ctq</code> a quality attribute
	 * constant.
	 *
	 * @param ctq A quality attribute's mask.
	 * 		  {@link CATAttrKind#SP_IN}
	 *        {@link CATAttrKind#SP_OUT}
	 *        {@link CATAttrKind#SP_NEUTRAL}
	 *        A bitwise OR of the preceding attribute's masks
	 */
	public static String mapQualityName(byte ctq)
	{
		// As with access masks, a combined quality mask such as SP_IN | SP_OUT returns "Unknown".
		switch (ctq)
		{
		case CATAttrKind.SP_IN:
			return "SP_IN";

		case CATAttrKind.SP_OUT:
			return "SP_OUT";
			
		case CATAttrKind.SP_NEUTRAL:
			return "SP_NEUTRAL";
			
		default:
			return "Unknown";
		}
	}

	/**
	 * Returns this byte as a C++ TKNODE
	 *
	 * @param tk
	 *            a typekind value for Java (ex tk_list)
	 */
	public static final byte convertTKJAVAToTKCPP(byte tk)
	{
		// The flag values 0x40 and 0x80 map to the numbered kinds 0x19 and 0x14; every other value
		// passes through unchanged.
		if ( tk == CATAttrKind.tk_list )
			return tk_list_cpp;
		else if ( tk == CATAttrKind.tk_array )
			return tk_array_cpp;
		else
			return tk;
	}
	/**
	 * Returns this byte as a Java TKNODE
	 *
	 * @param tk
	 *            a typekind value for C++ (ex tk_list_cpp)
	 */
	public static final byte convertTKCPPToTKJAVA(byte tk)
	{
		// Inverse of convertTKJAVAToTKCPP, so a round trip returns the same byte for every kind
		// listed here.
		if ( tk == CATAttrKind.tk_list_cpp )
			return tk_list;
		else if ( tk == CATAttrKind.tk_array_cpp )
			return tk_array;
		else
			return tk;
	}

	/**
	 * Returns a string equivalent of <code>typeKind</code> a type attribute constant.
	 *
	 * @param typeKind
	 *            A type attribute's mask.
	 */
	public static String mapTypeName(byte typeKind)
	{
		// The list bit is tested before the array bit, so a value with both bits set reads as
		// "tk_list".
		if ((typeKind & tk_list) == tk_list)
		{
			return "tk_list";
		} 
		else if ((typeKind & tk_array) == tk_array)
		{
			return "tk_array";
		}
		else
		{
			switch (typeKind)
			{
			// tk_null and tk_simple are both 0, so zero is reported under the simple name.
			case tk_null:
				return "tk_simple";
	
			case tk_void:
				return "tk_void ";
	
			case tk_short:
				return "tk_short";
	
			case tk_long:
				return "tk_long";
	
			case tk_ushort:
				return "tk_ushort";
	
			case tk_ulong:
				return "tk_ulong";
	
			case tk_boolean:
				return "tk_boolean";
	
			case tk_char:
				return "tk_char";
	
			case tk_octet:
				return "tk_octet";
	
			case tk_any:
				return "tk_any";
	
			case tk_typecode:
				return "tk_TypeCode";
	
			case tk_principal:
				return "tk_Principal";
	
			case tk_objref:
				return "tk_objref";
	
			case tk_struct:
				return "tk_struct";
	
			case tk_union:
				return "tk_union";
	
			case tk_enum:
				return "tk_enum";
	
			case tk_sequence:
				return "tk_sequence";
	
			case tk_float:
				return "tk_float";
	
			case tk_double:
				return "tk_double";
	
			case tk_string:
				return "tk_string ";
	
			case tk_alias:
				return "tk_alias ";
	
			case tk_except:
				return "tk_except";
	
			case tk_specobject:
				return "tk_specobject";
	
			case tk_external:
				return "tk_external";
	
			case tk_component:
				return "tk_component";
	
			case tk_error:
				return "tk_error";
	
			case tk_integer:
				return "tk_integer";
	
			// tk_byte, tk_array_cpp and tk_list_cpp have no case here and return "Unknown".
			default:
				return "Unknown";
			}
		}
	}
}
