/*
 * Copies CORBA Any values and TypeCodes between a CDRcoder stream and the marshal buffer held
 * inside an Any, and reads or writes TypeCodes in CDR form. For values, _insertAnyElem and
 * _extractAnyElem either hand the work to MarshalHelper.remarshal or take a fast path. The fast
 * path is _IIOPToIIOP, which walks the TypeCode and advances both coders in step through
 * _iiopAlign, _iiopAddSimple and _iiopAddBlock. Those helpers share an IntHolder that counts bytes
 * not yet copied; the bytes are moved with System.arraycopy whenever the two sides' padding
 * differs, and by the caller at the end. _insertTypeCode writes a kind followed by its parameters,
 * using encapsulations for complex kinds, and _extractTypeCode rebuilds the TypeCode through
 * ORB.init(). Counts and offsets read from the wire are checked by checkCount and checkPosition,
 * which throw MARSHAL.
 */
package IE.Gallerel.OrbixWeb.IIOP;

import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb.CORBA.MarshalBuffer;
import IE.Gallerel.OrbixWeb.CORBA.MarshalHelper;
import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb.Features.Config;
import IE.Gallerel.OrbixWeb.OrbixProt.TCHelper;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.UnionMember;

public class AnyIIOPHelper
{
    /**
     * Copies one value of type tc from stream into the Any's own coder. The value's bytes are
     * counted and skipped, and copied in bulk, when the Any's coder has target protocol 1, stream
     * is not a FragmentCoder and both coders use the same byte order. In every other case the
     * value is decoded and re-encoded by MarshalHelper.remarshal.
     */
    protected static void    _extractAnyElem(
                                CDRcoder            stream,
                                TypeCode            tc,
                                Any                 a)
    {
    	MarshalBuffer		ob		= _OrbixWeb.Any(a).coder();
	    int					t		= ob.targetProtocol(); // target protocol
    	stream.buffer();

	    if (t == 1 &&
    	    !(stream instanceof FragmentCoder) &&
	        stream.foreign_byte_sex == ob.foreign_byte_sex)
    	{
    	    // Counts bytes that have been skipped in both coders but not yet copied; _iiopAlign
    	    // resets it to zero whenever it flushes them.
    	    IntHolder added = new IntHolder(0);

    	    CDRcoder v = (CDRcoder) ob;
            v.foreign_byte_sex = stream.foreign_byte_sex;

	        _IIOPToIIOP(stream, v, tc, added);

    	    // Flushes the last run: the final added.value bytes before stream's read position go
    	    // to the last added.value bytes of the Any's coder, because both were advanced by the
    	    // same amount.
    	    if (added.value > 0)
        	{
	            System.arraycopy(
    	            stream.buffer(),
        	        stream.position()-added.value,
            	    v.buffer(),
                	v.length()-added.value,
                	added.value);
	        }
    	}

	    else
    	{
			// Slow path, used when the byte orders differ, a fragment coder is involved, or the
			// target protocol is not 1.
			MarshalHelper.remarshal(stream, ob, tc);
    	}
    }

    /**
     * Reads a TypeCode in CDR form: a ulong kind, then kind-specific parameters, which are
     * encapsulated for complex kinds. Nested TypeCodes are read by calling this method again, or
     * read_TypeCode, on the encapsulation reader. Throws NO_IMPLEMENT for any kind it does not
     * handle.
     */
    protected static TypeCode _extractTypeCode(CDRcoder in)
    {
        int tck = in.read_ulong();
        switch(tck)
        {
        case TCKind._tk_null                : 
        case TCKind._tk_void                : 
        case TCKind._tk_short               : 
        case TCKind._tk_long                : 
        case TCKind._tk_ushort              : 
        case TCKind._tk_ulong               : 
        case TCKind._tk_float               : 
        case TCKind._tk_double              : 
        case TCKind._tk_boolean             : 
        case TCKind._tk_char                : 
        case TCKind._tk_octet               : 
        case TCKind._tk_any                 : 
        case TCKind._tk_TypeCode            : 
        case TCKind._tk_Principal           : 
        case TCKind._tk_longlong            : 
        case TCKind._tk_ulonglong           : 
        case TCKind._tk_wchar			: 

            // These kinds carry no parameters, so the shared primitive TypeCode is returned.
            return ORB.init().get_primitive_tc(TCKind.from_int(tck));

        case TCKind._tk_struct:
        case TCKind._tk_except:
        {
            int             i, no_members;
            // The struct or exception body is read from its own encapsulation reader, so positions
            // inside it are relative to that encapsulation.
            CDRcoder years   = encapsulation_reader(in);

            String id   = years.read_string();
            String name = years.read_string();
            no_members  = years.read_ulong();
            // Rejects a member count that is negative or larger than the bytes left, before an
            // array of that size is allocated; each member needs at least one byte.
            checkCount(years, no_members);
            StructMember[] members = new StructMember[no_members];
            for(i=0; i < no_members; i++)
            {
                String mname = years.read_string();
                TypeCode mtc = years.read_TypeCode();
                members[i] = new StructMember(mname, mtc, null);
            }
            if(tck == TCKind._tk_struct) 
            {
                return ORB.init().create_struct_tc(id, name, members);
            }
            else
            {
                return ORB.init().create_exception_tc(id, name, members);
            }
        }

        case TCKind._tk_union:
        {
            CDRcoder        years   = encapsulation_reader(in);
            String          id      = years.read_string();
            String          name    = years.read_string();
            // The discriminator TypeCode comes before the default index and the members; it is
            // needed to decode every member label.
            TypeCode        disc_tc = _extractTypeCode(years);
            int             i, no_members;
            Any             label;

            int kind = disc_tc.kind().value();
            
            // Index of the default member; if no member has this index, no label is treated as the
            // default.
            int default_member = years.read_long();
                
            no_members = years.read_ulong();
            checkCount(years, no_members);
            UnionMember[]   members = new UnionMember[no_members];
            for(i=0; i < no_members; i++)
            {
                label = ORB.init().create_any();
                // The default member's label is a single octet on the wire. It is skipped, and the
                // label is set to octet 0 instead of being decoded with the discriminator type.
                if(i == default_member)  // default member?
                {
                    label.insert_octet((byte)0);
                    years.read_octet(); // just skip it
                }
                else
                {
                    // A non-default label is decoded with disc_tc from a stream created on the
                    // encapsulation; the following read_string relies on that stream having
                    // advanced the encapsulation past the label.
                    label.read_value(years.create_input_stream(), disc_tc); 
                }
                String mname = years.read_string();
                    
                TypeCode mtc = _extractTypeCode(years);
                members[i] = new UnionMember(mname, label, mtc, null);
            }
            return ORB.init().create_union_tc(id, name, disc_tc, members);
        }

        case TCKind._tk_enum:
        {
            int             i, no_members;
            CDRcoder encapsulation  = encapsulation_reader(in);
            String id   = encapsulation.read_string();
            String name = encapsulation.read_string();
            no_members  = encapsulation.read_ulong();
            checkCount(encapsulation, no_members);
            String[] members = new String[no_members];
            for(i=0; i < no_members; i++)
            {
                 members[i] = encapsulation.read_string();
            }
            return ORB.init().create_enum_tc(id, name, members);
        }

        // String and wstring bounds are written inline as one ulong, not in an encapsulation; a
        // bound of 0 is passed to the ORB unchanged.
        case TCKind._tk_string   : 
        {
            int length = in.read_ulong();
            return ORB.init().create_string_tc(length);
        }

        case TCKind._tk_objref             :
        {
            CDRcoder years = encapsulation_reader(in);
            String id   = years.read_string();
            String name = years.read_string();
            return ORB.init().create_interface_tc(id, name);
        }

        case TCKind._tk_sequence: 
        {
            int encap_start_pos, start_pos, start_data_pos, length_pos, indirection_offset;
            boolean is_recursive;

            // Saved before the encapsulation is extracted so a recursive offset can be turned into
            // an absolute position in the outer stream.
            encap_start_pos = in.position(); // position of the encapsulation in the outer stream
            CDRcoder encapsulation = encapsulation_reader(in);
            // Position in the outer stream just after the whole encapsulation; the outer stream is
            // returned here after jumping back to read an id.
            start_data_pos = in.position();
            start_pos = encapsulation.position(); // save the start position of the encaps. Not the actual data
            // A first ulong of -1 marks a recursive element type; the next ulong is an offset back
            // to the enclosing TypeCode.
            is_recursive = (encapsulation.read_ulong() == -1);
            TypeCode emtc;

            if(is_recursive)
            {
                length_pos = encapsulation.position();
                indirection_offset = encapsulation.read_ulong();
                int pos = encapsulation.position();
                // Example: encap_start_pos 100, pos 12 and indirection_offset -60 give 100 + 12 -
                // 60 - 4 = 48. The repository id string is then read at 48 + 12 = 60.
                int where_to_start_from =  // pos (start of loc. where you stored the offset) + offset (indirection_offset)
                    encap_start_pos + pos + indirection_offset - 4;
                checkPosition(in, where_to_start_from + 12);
                // The target is bounds-checked first, because the offset came from the wire and
                // could point outside the stream.
                in.position(where_to_start_from + 12);
                String save_id = in.read_string();
                // Returns the outer stream to the end of this encapsulation, then moves the
                // encapsulation past the offset ulong so the bound is read next.
                in.position(start_data_pos); 
                encapsulation.position(length_pos + 4);
                emtc = ORB.init().create_recursive_tc(save_id);
                int bound = encapsulation.read_ulong();
                return ORB.init().create_sequence_tc(bound, emtc);
            }
            // Not recursive: rewinds so the element TypeCode is read from the ulong that was just
            // tested.
            encapsulation.position(start_pos);
            emtc = _extractTypeCode(encapsulation);                
            int bound = encapsulation.read_ulong();
            return ORB.init().create_sequence_tc(bound, emtc);
		}

        case TCKind._tk_array:
        {
            CDRcoder encapsulation = encapsulation_reader(in);
            TypeCode aetc = _extractTypeCode(encapsulation);
            int length = encapsulation.read_ulong();
            return ORB.init().create_array_tc(length, aetc);
        }

       case TCKind._tk_alias             :
        {
           CDRcoder years   = encapsulation_reader(in);
           String id   = years.read_string();
           String name = years.read_string();

           // When _CORBA.Orbix is null or IT_USE_ALIAS_TYPECODE is "false", the alias is dropped
           // and its content type is returned; id and name are still read so the reader moves past
           // them.
           if (_CORBA.Orbix == null || Config.getConfigItem("IT_USE_ALIAS_TYPECODE").equals("false")) 
           {
               return _extractTypeCode(years);
		   } 
           else 
           {
               TypeCode aetc = _extractTypeCode(years);
               return ORB.init().create_alias_tc(id, name, aetc);
           }	
        }

       case TCKind._tk_wstring           :
       {
           int length = in.read_ulong();
           return ORB.init().create_wstring_tc(length);
       }

       case TCKind._tk_fixed      :
       {
           System.out.println("Reading typecode ");
           CDRcoder years   = encapsulation_reader(in);
           // Fixed-point parameters are two shorts inside an encapsulation: digits, then scale.
           short     digits = years.read_short();
           short     scale  = years.read_short();
           return ORB.init().create_fixed_tc(digits,scale);
        }

       // Kind -1: a ulong byte count, then a region whose last four bytes hold a kind value. The
       // method jumps to that ulong, reads it, and returns the matching primitive TypeCode.
       case -1: //Indirection typecode
       {   int start_data_pos = in.position();
           // Example: start_data_pos 40 and no_bytes 8. After the count the position is 44, the
           // jump goes to 44 + 8 - 4 = 48, and the kind is read from bytes 48 to 51.
           int no_bytes = in.read_ulong();
           checkPosition(in, in.position()+no_bytes-4);
           in.position(in.position()+no_bytes-4);  // 4 - goto to the last byte which contains indirection base.
           int indirection_base = in.read_ulong();

           // Goes back to just after the byte count, so the caller continues reading from there
           // and not from after the kind.
           in.position(start_data_pos+4); // reset the stream to the data portion.
           return ORB.init().get_primitive_tc(TCKind.from_int(indirection_base));
        }
        default:             
            throw new org.omg.CORBA.NO_IMPLEMENT( ErrorMsgs.getMessage(
                    12173, null), 12173, CompletionStatus.COMPLETED_NO);   
        }        
    }

    /**
     * Mirror of _extractAnyElem: copies one value of type tc from the Any's coder into stream.
     */
    protected static void _insertAnyElem(
        CDRcoder		stream,
        TypeCode 		tc,
        Any				a)
    {
		MarshalBuffer ob	=	_OrbixWeb.Any(a).coder();

        // The bulk copy moves bytes directly between the two backing arrays, so neither side may
        // involve fragments and both byte orders must match.
        if (ob.targetProtocol() == 1 &&
           !stream.writesFragments()  &&
           !(ob instanceof FragmentCoder) &&
           stream.foreign_byte_sex == ob.foreign_byte_sex)
        {
			IntHolder added  = new IntHolder(0);
            CDRcoder ov = (CDRcoder) ob;
			stream.foreign_byte_sex = ov.foreign_byte_sex;
			// The Any's coder is the source and stream is the target; added counts the copied run
			// left at the end.
			_IIOPToIIOP(ov,stream,tc,added);

		    // Copies the final run, which ends at the source's read position and at the target's
		    // written length.
		    if(added.value > 0)
            {
				System.arraycopy(ov.buffer(),ov.position()-added.value,
                                 stream.buffer(),stream.length()-added.value,
                                 added.value);
            }
        }
        else // conversion code goes here
        {
            MarshalHelper.remarshal(ob, stream, tc);
        }
	}

    /**
     * Moves both coders past one value of type tc without decoding it. Source bytes are skipped
     * with skipRead, target space is reserved with skipWrite, and the byte count goes into total
     * so the caller or _iiopAlign can copy the bytes later. Recurses through constructed types,
     * and maps BadKind and Bounds to BAD_TYPECODE.
     */
    protected static void  _IIOPToIIOP(    
                    CDRcoder      source,
                    CDRcoder      target,
                    TypeCode      tc,
                    IntHolder     total)
    {
        if (tc == null) 
        {
            throw new BAD_TYPECODE(ErrorMsgs.getMessage(10220, null), 10220, CompletionStatus.COMPLETED_NO);
        }

        try
        {
            int tck = tc.kind().value();


            switch(tck)
            {
            case TCKind._tk_null        : 
		    case TCKind._tk_void        :
			    return;
            case TCKind._tk_short       : 
            case TCKind._tk_ushort      : 
		    case TCKind._tk_wchar		: 
			    // Each primitive is aligned to its own size and then counted: 2 bytes for short,
			    // ushort and wchar.
			    _iiopAddSimple(source,target, total,2);
			    return;
            case TCKind._tk_long:
            case TCKind._tk_ulong       : 
            case TCKind._tk_float       : 
		    // An enum value is carried as a 4-byte ulong, so it is handled like long.
		    case TCKind._tk_enum		:	
			    _iiopAddSimple(source,target, total,4);
			    return;
            case TCKind._tk_double      : 
            case TCKind._tk_longlong    : 
            case TCKind._tk_ulonglong   : 
			    _iiopAddSimple(source,target, total,8);
                return;
            case TCKind._tk_boolean     : 
            case TCKind._tk_char        : 
            case TCKind._tk_octet       : 
			    _iiopAddSimple(source,target, total,1);
                return;
	        case TCKind._tk_any         : 
            {
                // the embedded TypeCode is aligned on 4
                _iiopAlign(source, target, total, 4);
                // The embedded TypeCode is decoded only to measure its length. Rewinding lets the
                // same bytes be counted as a raw block, and then the value is walked using the
                // TypeCode just read.
                int startPos = source.position();
                TypeCode embedded_tc = source.read_TypeCode();
                int endPos = source.position();

                source.position(startPos);

                _iiopAddBlock(source, target, endPos - startPos, total);

                _IIOPToIIOP(source, target, embedded_tc, total);
                return;
            }
	        case TCKind._tk_TypeCode    : 
            {
                _iiopAlign(source, target, total, 4);
                int startPos = source.position();
                source.read_TypeCode();
                int endPos = source.position();

                source.position(startPos);

                _iiopAddBlock(source, target, endPos - startPos, total);
                return;
            }
            case TCKind._tk_objref      : 
            {
                // IORs are aligned (as if encapsulated)
                _iiopAlign(source, target, total, 4);
                int startPos = source.position();
                IOR ior = new IOR();

                // The IOR is parsed only to find where it ends; its bytes are then counted as one
                // block from startPos.
                source.extractIOR(ior, true);
                int endPos = source.position();

                source.position(startPos);
                _iiopAddBlock(source, target, endPos - startPos, total);
                return;
            }
            case TCKind._tk_Principal :
            case TCKind._tk_string  : 
            case TCKind._tk_wstring : 
            {
                _iiopAlign(source, target, total, 4);
                int startPos = source.position();
                // Peeks at the length prefix and rewinds, so that _iiopAddSimple aligns and counts
                // the prefix itself.
                int length = source.read_ulong();
                source.position(startPos);
                _iiopAddSimple(source, target, total, 4);  // account for length
                // For wstring a length above 1 is doubled into a byte count, so 5 becomes 10
                // bytes; a length of 0 or 1 is used unchanged.
                if(tck == TCKind._tk_wstring)
                {
                    if(length >1)
                    {
                        length *= 2; // Size of wchar needed.
                    }
                }
                _iiopAddBlock(source, target, length, total);

                return;
            }
            case TCKind._tk_struct      : 
            {
                // Struct members are contiguous, so walking each member type in order covers the
                // whole struct.
                int memberNo = tc.member_count();
                for(int i=0;i < memberNo; i++)
                {
                    _IIOPToIIOP(source, target, tc.member_type(i), total);
                }
                return;
            }
            case TCKind._tk_union      : 
            {
                TypeCode disc_tc = tc.discriminator_type();
                int disc_tck = disc_tc.kind().value();

                // The discriminator is decoded through a separate input stream to pick the branch.
                // The source is then rewound so the discriminator bytes are also counted and
                // copied.
                int startPos = source.position();

                IE.Gallerel.OrbixWeb.CORBA.Any disc_any	= new IE.Gallerel.OrbixWeb.CORBA.Any();
                disc_any.read_value(source.create_input_stream(), disc_tc);

                source.position(startPos);
                _IIOPToIIOP(source, target, disc_tc, total);

                TypeCode member_tc  = null;

                int no_of_members = tc.member_count();

                // The first member whose label equals the discriminator's value wins; later
                // duplicate labels are never reached.
                for(int i=0; i < no_of_members; i++)
                {
                    if(disc_any.equalValue(_OrbixWeb.Any(tc.member_label(i))))
                    {
                        member_tc = tc.member_type(i);
                        break;
                    }
                }

                // With no matching label, default_index is used only when it is not negative.
                if(member_tc == null)
                {
                    if(tc.default_index() >= 0)
                    {
                        member_tc = tc.member_type(tc.default_index());
                    }
                }

                if (member_tc != null)
                {
                    _IIOPToIIOP(source, target, member_tc, total);
                }
                return;  // no matching label and no default: nothing more to copy
            }
            case TCKind._tk_sequence:
            {
                // The sequence length is peeked and the source rewound, so the 4-byte prefix is
                // aligned and counted before the elements.
                int startPos = source.position();
                int seqLen  = source.read_ulong(); // get the length of the sequence
                source.position(startPos);
                _iiopAddSimple(source,target, total,4); // incl. seq length.
                int[] i_array = new int[1];
                i_array[0] = seqLen;
                // Elements are handled by _IIOPToIIOPArray as a flat run of seqLen items of the
                // content type.
                _IIOPToIIOPArray( source, target,tc.content_type(), i_array, total);
                return;
            }
            case TCKind._tk_array:
            {
                TypeCode  array_tc    = tc.content_type();
                int[] array = new int[1];
                // An array has a fixed length from its TypeCode, so no length prefix is read.
                array[0] = tc.length();
                _IIOPToIIOPArray(source, target, array_tc, array, total);
                return ;
            }
            case TCKind._tk_alias:
                // An alias adds nothing on the wire; only its content type is walked.
                _IIOPToIIOP(source, target, tc.content_type(), total);
                return;

            // The leading string is walked as an unbounded string TypeCode, then each member is
            // walked in order.
            case TCKind._tk_except :
            {
                // an exception starts with an extra string before its members
                _IIOPToIIOP(source, target,_CORBA.Orbix.create_string_tc(0), total);
                int memberNo = tc.member_count();
                for(int i =0;i < memberNo; i++)
                {
                    _IIOPToIIOP(source, target, tc.member_type(i), total);
                }
                return;
            }
            // Fixed is walked as two 2-byte units, each aligned to 2.
            case TCKind._tk_fixed :
                _iiopAddSimple(source,target, total,2);
                _iiopAddSimple(source,target, total,2);
                return;
            default: 
                throw new org.omg.CORBA.NO_IMPLEMENT( ErrorMsgs.getMessage(
                        12173, null), 12173, CompletionStatus.COMPLETED_NO);
            }
        }
        catch(BadKind try1) 
        {
            // we should never get here ...
            throw new org.omg.CORBA.BAD_TYPECODE("BadKind exception");
        }
        catch(Bounds try2) 
        {
            // we should never get here ...
            throw new org.omg.CORBA.BAD_TYPECODE("Bounds exception");
        }
    }

    private static int _seqLen = -1; // length of the last sequence read
    private static boolean myFlag = false;




    /**
     * Walks no_elements values of type tc. no_elements is the product of the dimensions in pa;
     * callers here pass a single dimension. When both byte orders match and tc is a primitive, the
     * whole run is one alignment plus one block. Otherwise each element is walked separately with
     * _IIOPToIIOP.
     */
    private static void _IIOPToIIOPArray(
        CDRcoder			source,
        CDRcoder			target,
        TypeCode 			tc,
        int []				pa,
        IntHolder			total)
    {
    	int 	no_elements = 1;

	    for(int i=0; i<pa.length; ++i)
    	{
        	no_elements *= pa[i];
    	}

	    int tck = tc.kind().value();

    	// The block shortcut is used only when both sides share a byte order; otherwise each
    	// element goes through _IIOPToIIOP.
    	if (source.foreign_byte_sex == target.foreign_byte_sex)
    	{
            switch(tck)
            {
        	case TCKind._tk_null :
            case TCKind._tk_void :
        	    return;
            case TCKind._tk_short  :
            case TCKind._tk_ushort  :
        	    _iiopAlign(source, target,total, 2);
                // Example: 3 shorts are aligned once to 2 and then counted as a single 6-byte
                // block.
                _iiopAddBlock(source, target, 2 * no_elements, total);
                return;
            case TCKind._tk_float :
            case TCKind._tk_long  :
            case TCKind._tk_ulong :
            case TCKind._tk_enum  :
		    case TCKind._tk_fixed  :
        	    _iiopAlign(source, target,total,4);
            	_iiopAddBlock(source, target, 4*no_elements, total);
                return;
            case TCKind._tk_double   : 
                // fall through
            case TCKind._tk_longlong   :
            case TCKind._tk_ulonglong  :

                // At the end of an empty sequence of doubles,
                // align with 4 instead of 8.
                if (no_elements == 0 && tck == TCKind._tk_double)
                {
                    _iiopAlign(source, target, total, 4);  // get the 4 to align
                }
                else _iiopAlign(source, target,total, 8);
                // For an empty double sequence the alignment is 4, as the comment above states,
                // and the block length is 0.
                _iiopAddBlock(source, target, 8*no_elements, total);
                return;
            case TCKind._tk_char   :
            case TCKind._tk_octet  :
            case TCKind._tk_boolean:
		    // just add copy directly no need to align ...
            _iiopAddBlock(source, target,no_elements, total);
    	    return;
            case TCKind._tk_wchar :
                _iiopAlign(source, target, total, 2);
                _iiopAddBlock(source, target, 2*no_elements, total);
                return;
            default:
                break;
            }
    	}

    	// Reached for constructed or other element types, and for every type when the byte orders
    	// differ; with 0 elements nothing is walked.
    	for(int i=0; i<no_elements; ++i)
        {
        	_IIOPToIIOP(source, target, tc, total);
    	}
    }
    /**
     * Skips padding so both coders reach a multiple of size: the source by read position, the
     * target by written length. Equal padding keeps the source and target runs contiguous, so the
     * padding is simply added to the pending count. Unequal padding ends the run: the pending
     * bytes are copied and the count reset, and the padding bytes are skipped without being
     * copied.
     */
    private static void _iiopAlign(CDRcoder source, CDRcoder target, IntHolder added, int size)
    {
        int sourcepad = 0;
        if(source.position() % size != 0) 
        {
            sourcepad = size - (source.position() % size);
        }

        int targetpad = 0;
        if(target.length() % size != 0) 
        {
            targetpad = size - (target.length() % size);
        }

        // Example: source position 6, target length 10, size 4 gives 2 and 2, so added grows by 2.
        // Source 6 with target 8 gives 2 and 0, so the run is flushed first.
        if(sourcepad != targetpad)
        {
            if(added.value > 0) 
            {
                // The target array is grown only if its length already exceeds the array size,
                // before the pending bytes are copied into it.
                if(target.length() > target.buffer().length) 
                {
                  target.growInsertBuffer(added.value);
                }
                // The pending run ends at the source's read position and at the target's written
                // length, so it is copied tail to tail.
                System.arraycopy(source.buffer(),source.position()-added.value,target.buffer(),target.length()-added.value,added.value);
                added.value = 0;
            }
        }
        else
        {
            added.value += sourcepad;
        }
        // Both positions are advanced in either branch, so later offsets match the aligned layout.
        source.skipRead(sourcepad);
        target.skipWrite(targetpad);
    }

    /**
     * Aligns to size, makes sure the target array can take size more bytes, then counts them and
     * advances both coders.
     */
    private static void  _iiopAddSimple(CDRcoder source, CDRcoder target, IntHolder added, int size)
    {
        _iiopAlign(source, target, added, size);

        // skipWrite only advances the length, so the array must already be large enough when
        // arraycopy later fills this space.
        if(target.length()+size > target.buffer().length)
        {
            target.growInsertBuffer(size);
        }
        added.value += size;
        target.skipWrite(size);
        source.skipRead(size);
    }

    /**
     * Counts length raw bytes, with no alignment, and advances both coders by that amount.
     */
    private static void _iiopAddBlock(CDRcoder source, CDRcoder target, int length, IntHolder added)
    {
        // length may come from the wire, such as a string length, so it is checked against the
        // bytes left in the source.
        checkCount(source, length);
        if(target.length()+length > target.buffer().length) 
        {
            target.growInsertBuffer(length);
        }
        added.value += length;
        source.skipRead(length);
        target.skipWrite(length);
    }

    private static CDRcoder encapsulation_reader(CDRcoder in)
    {
        return in.extractEncapsulation();
    }

    /**
     * Throws MARSHAL when count is negative or larger than the unread bytes, that is, length minus
     * position.
     */
    private static void checkCount(CDRcoder in, int count)
    {
        if (count < 0 || count > in.length() - in.position())
        {
            throw new org.omg.CORBA.MARSHAL("count exceeds available data", 0, CompletionStatus.COMPLETED_NO);
        }
    }

    /**
     * Throws MARSHAL unless pos is between 0 and the stream length, inclusive.
     */
    private static void checkPosition(CDRcoder in, int pos)
    {
        if (pos < 0 || pos > in.length())
        {
            throw new org.omg.CORBA.MARSHAL("position outside of stream", 0, CompletionStatus.COMPLETED_NO);
        }
    }

    /**
     * Starts a new encapsulation buffer for a TypeCode; it is written into the outer stream
     * afterwards by insert_encapsulation.
     */
    private static CDRcoder encapsulation_writer(CDRcoder out)
    {
        CDRcoder result = new CDRcoder(_CORBA.IT_IIOP_TC_ENCAP_SIZE, out.orb());
        // The first octet of a CDR encapsulation is its byte-order flag.
        result.write_octet((byte) 0);
        return result;
    }
    /**
     * Writes the encapsulation's byte length as a ulong, then its bytes, flag octet included.
     */
    private static void insert_encapsulation(CDRcoder out, CDRcoder encapsulation)
    {
        out.write_ulong(encapsulation.length());
        out.write_octet_array(encapsulation.buffer(), 0, encapsulation.length());     
    }


    /**
     * Writes tc in the form _extractTypeCode reads: the kind as a ulong, then parameters. Struct,
     * exception, union, enum, objref, alias, fixed, sequence and array parameters go in
     * encapsulations built by encapsulation_writer, and nested TypeCodes are written by recursion
     * into the encapsulation.
     */
    protected static void _insertTypeCode(CDRcoder stream, TypeCode tc)
    {
        int tc_kind = tc.kind().value();

        // When _CORBA.Orbix is set and IT_USE_ALIAS_TYPECODE is "false", one alias level is
        // removed so the content type's kind is written instead; a BadKind here is ignored.
        if (_CORBA.Orbix != null && Config.getConfigItem("IT_USE_ALIAS_TYPECODE").equals("false")) 
        {
        	try 
            {
                if (tc.kind().value() == TCKind._tk_alias) 
                {
                    tc = tc.content_type();
                    tc_kind = tc.kind().value();
                }
            }
            catch (BadKind t) 
            {
            }
       }	

        // The kind is written before the switch, so primitive kinds need nothing more.
        stream.write_ulong(tc_kind);

     try 
     {
      switch(tc_kind)
      {
        case TCKind._tk_null                : 
        case TCKind._tk_void                : 
        case TCKind._tk_short               : 
        case TCKind._tk_long                : 
        case TCKind._tk_ushort              : 
        case TCKind._tk_ulong               : 
        case TCKind._tk_float               : 
        case TCKind._tk_double              : 
        case TCKind._tk_boolean             : 
        case TCKind._tk_char                : 
        case TCKind._tk_octet               : 
        case TCKind._tk_any                 : 
        case TCKind._tk_TypeCode            : 
        case TCKind._tk_Principal           :
        case TCKind._tk_longlong            : 
        case TCKind._tk_ulonglong           : 
        case TCKind._tk_wchar         : 

            return;
        case TCKind._tk_fixed    :
        {
            CDRcoder encapsulation = encapsulation_writer(stream);
            short digits = tc.fixed_digits();
            short scale = tc.fixed_scale();

            encapsulation.write_short(digits);
            encapsulation.write_short(scale);

            insert_encapsulation(stream, encapsulation);
            return;
        }
        case TCKind._tk_objref :
        {
            CDRcoder encapsulation = encapsulation_writer(stream);
            encapsulation.write_string(tc.id());
            encapsulation.write_string(tc.name());
            insert_encapsulation(stream, encapsulation);
            return;
        }
        case TCKind._tk_struct         :
        case TCKind._tk_except  :
        {
            CDRcoder encapsulation  = encapsulation_writer(stream);
            // After the flag octet the length is 1. Trailing is then 1, so 3 bytes are added and
            // the id string starts at offset 4.
            int trailing = encapsulation.length() % 4;
            if (trailing > 0)
            {
                int padding_needed = 4 - trailing;
                encapsulation.length(encapsulation.length() + padding_needed);
            }
            encapsulation.write_string(tc.id());
            encapsulation.write_string(tc.name());
            int member_count = tc.member_count();
            encapsulation.write_ulong(member_count);
            for(int i=0;i<member_count;i++)
            {
                encapsulation.write_string(tc.member_name(i));
                _insertTypeCode(encapsulation, tc.member_type(i));
            }
            insert_encapsulation(stream, encapsulation);
            return;
		}
        case TCKind._tk_enum:
        {
            CDRcoder encapsulation  = encapsulation_writer(stream);
            encapsulation.write_string(tc.id());
            encapsulation.write_string(tc.name());
            int member_count = tc.member_count();
            encapsulation.write_ulong(member_count);
            for(int i=0;i<member_count;i++)
            {
                encapsulation.write_string(tc.member_name(i));
            }
            insert_encapsulation(stream, encapsulation);
            return;
        }
        case TCKind._tk_string:
        case TCKind._tk_wstring:
            stream.write_ulong(tc.length());
            return;

        case TCKind._tk_union:
        {
            CDRcoder encapsulation  = encapsulation_writer(stream);
            int trailing = encapsulation.length() % 4;
            if (trailing > 0)
            {
                int padding_needed = 4 - trailing;
                encapsulation.length(encapsulation.length() + padding_needed);
            }
            encapsulation.write_string(tc.id());
            encapsulation.write_string(tc.name());
            _insertTypeCode(encapsulation, tc.discriminator_type());
            int default_index = tc.default_index();
            // The index is written as a signed long and matches the default_member read by
            // _extractTypeCode.
            encapsulation.write_long(default_index);
            int member_count = tc.member_count();
            encapsulation.write_ulong(member_count);
            for(int i=0;i<member_count;i++)
            {
                Any label = tc.member_label(i);
                // Each label is written through an output stream on the same encapsulation,
                // directly before the member name and TypeCode.
                org.omg.CORBA.portable.OutputStream label_stream = encapsulation.create_output_stream();
                label.write_value(label_stream);
                encapsulation.write_string(tc.member_name(i));
                _insertTypeCode(encapsulation, tc.member_type(i));
            }
            insert_encapsulation(stream, encapsulation);
			
            return;
        }
        case TCKind._tk_sequence:
        case TCKind._tk_array  :
        {
            CDRcoder encapsulation  = encapsulation_writer(stream);
            // A recursive content type is written as -1 followed by a negative offset, instead of
            // a nested TypeCode.
            if(TCHelper.OMGType(tc).isRecursive())
            {
                encapsulation.write_ulong(-1);
                // Example: with stream.length() at 200 the offset written is -4 - 212 = -216.
                encapsulation.write_ulong( -4 - (stream.length() + 12) );   // negative offset back to the recursive typecode
            }
            else
            {
                _insertTypeCode(encapsulation, tc.content_type());
            }
            // For a sequence this is the bound; for an array it is the element count.
            encapsulation.write_ulong(tc.length());
            insert_encapsulation(stream, encapsulation);
			
            return;
        }
        // Writes id and name, then the content type, even when one alias level was removed above
        // for a nested alias.
        case TCKind._tk_alias          :
        {
            CDRcoder encapsulation  = encapsulation_writer(stream);
            encapsulation.write_string(tc.id());
            encapsulation.write_string(tc.name());
            _insertTypeCode(encapsulation, tc.content_type());
            insert_encapsulation(stream, encapsulation);
            return;
        }
        default: 
        	throw new org.omg.CORBA.NO_IMPLEMENT( ErrorMsgs.getMessage(
                    10175, null), 10175, CompletionStatus.COMPLETED_NO);    
	  } 
    } 
    catch(BadKind kind) 
    {
        throw new org.omg.CORBA.BAD_TYPECODE(); // This should never happen !
	}
	catch(Bounds bounds) 
    {
        throw new org.omg.CORBA.BAD_TYPECODE(); // This should never happen !
	}
	}


}
