/*
 * Skips over one marshalled value in an HDRcoder buffer, guided by its TypeCode. It moves the
 * buffer position past that value and adds the bytes skipped to the caller's IntHolder.
 * _extractAnyElem dispatches on the TypeCode kind and recurses into anys, structs, exceptions and
 * unions. Arrays and sequences go to _extractAnyArray, which sizes runs of primitives in one step
 * and recurses per element for other kinds. Every advance goes through incLength, which checks the
 * bytes remaining first and raises BAD_OPERATION through overrun when a length would run past
 * them.
 */
package IE.Gallerel.OrbixWeb.OrbixProt;

import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_IMPLEMENT;

/** A helper class for the {@link org.omg.CORBA.Any} class.
 *
 * This helper class defines methods used by <i>OrbixWeb</i>
 * to step over marshalled values in a buffer.
 *
 */

public class AnyOrbixHelper
{


    /**
     * Recursive step for one value. p.value accumulates the bytes consumed, so callers read it
     * back afterwards, and hi's position moves by the same amount.
     */
    protected static void _extractAnyElem(org.omg.CORBA.IntHolder p, IE.Gallerel.OrbixWeb.OrbixProt.HDRcoder hi, org.omg.CORBA.TypeCode typeCode, org.omg.CORBA.Any any)
    {
	OrbixTypeCode tc = _OrbixWeb.TypeCode(typeCode);
	
	try
	{
          switch(tc.kind().value())
          {
            case org.omg.CORBA.TCKind._tk_null:
            case org.omg.CORBA.TCKind._tk_void:
		return;
			
            case org.omg.CORBA.TCKind._tk_short:
            case org.omg.CORBA.TCKind._tk_long:
            case org.omg.CORBA.TCKind._tk_ushort:
            case org.omg.CORBA.TCKind._tk_ulong:
            case org.omg.CORBA.TCKind._tk_float:
            case org.omg.CORBA.TCKind._tk_boolean:
            case org.omg.CORBA.TCKind._tk_char:
            case org.omg.CORBA.TCKind._tk_octet:
            case org.omg.CORBA.TCKind._tk_enum:
            case org.omg.CORBA.TCKind._tk_wchar:
	        {
       	         // Each of these kinds takes a 4-byte slot in this buffer, including boolean, char
       	         // and octet.
       	         incLength(4, p, hi);
                 return;

	        }
               
            case org.omg.CORBA.TCKind._tk_any:
		   {
		     // The embedded TypeCode has no fixed size, so the positions before and after
		     // read_TypeCode give its byte count; the value it describes is then skipped by
		     // recursion.
		     int start = hi.position();
		     org.omg.CORBA.TypeCode tcInd = hi.read_TypeCode();
             p.value += (hi.position() - start);
			 _extractAnyElem(p, hi, tcInd, any);
		     return;
		   }


            case org.omg.CORBA.TCKind._tk_TypeCode:
            case org.omg.CORBA.TCKind._tk_objref:
            case org.omg.CORBA.TCKind._tk_string:
            {
		      // Length-prefixed value: the 4-byte length plus slen bytes, rounded up to a multiple
		      // of 4. For example, slen 5 gives 9, padded to 12, and a negative length counts as
		      // an overrun.
		      int slen = hi.readTypeLength();
	      if (slen < 0) throw overrun();
              long l = slen + 4L;
	      if (l % 4 != 0) l += 4 - (l % 4);
	      incLength(l, p, hi);
              return;
            }
 	
            case org.omg.CORBA.TCKind._tk_longlong:
            case org.omg.CORBA.TCKind._tk_ulonglong:
            case org.omg.CORBA.TCKind._tk_double:
            { incLength(8, p, hi);
              return;
            }

            case org.omg.CORBA.TCKind._tk_struct:
            {
              int numFields = TCHelper.numStructFields(tc);
              for (int i = 0 ; i < numFields ;i++)
	      {
		_extractAnyElem(p, hi, TCHelper.structFieldType(tc, i), any);
	      }
              return;
            }

            case org.omg.CORBA.TCKind._tk_except:
            {
              // the repository id string precedes the members
              _extractAnyElem(p, hi, _CORBA.Orbix.create_string_tc(0), any);
              // Members follow the repository id and are skipped in field order, as for a struct.
              int numFields = TCHelper.numStructFields(tc);
              for (int i = 0 ; i < numFields ;i++)
	      {
		_extractAnyElem(p, hi, TCHelper.structFieldType(tc, i), any);
	      }
              return;
            }
              
            case org.omg.CORBA.TCKind._tk_union:	
            {
	      // The discriminant picks which member TypeCode to skip; 4 bytes are then counted and
	      // skipped before that member.
	      int lDisc = hi.readTypeLength();
	      incLength(4, p, hi);
	      _extractAnyElem(p, hi, TCHelper.unionFieldTypeByDisc(tc, lDisc), any);
	      return;
	    }

	    case org.omg.CORBA.TCKind._tk_array: 
	    {
	      int[] dim = TCHelper.arrayDimensions(tc);
	      org.omg.CORBA.TypeCode elmType = TCHelper.arrayElementType(tc);
	      _extractAnyArray(p, hi, elmType, dim, any);
	      return;
	    
            }

            case org.omg.CORBA.TCKind._tk_sequence:
	    {
	      org.omg.CORBA.TypeCode elmType = TCHelper.arrayElementType(tc);
	      // A 4-byte word is skipped, then the element count is read and another 4 bytes skipped
	      // before the elements are handled as a one-dimensional array.
	      incLength(4, p, hi);
	      int[] dim = new int[1];
	      dim[0] = hi.readTypeLength();
	      incLength(4, p, hi);
	      _extractAnyArray(p, hi, elmType, dim, any);
              return;
            }

            default:
              // Kinds not listed above cannot be stepped over and fail with message 12173.
              throw new NO_IMPLEMENT(ErrorMsgs.getMessage(12173, null), 12173, CompletionStatus.COMPLETED_NO);
          }
                  
          
	} catch (org.omg.CORBA.TypeCodePackage.BadKind badk)
	{
	  // TypeCode queries that fail on kind or member index are reported as a malformed TypeCode.
	  throw new org.omg.CORBA.BAD_TYPECODE();
	} catch (org.omg.CORBA.TypeCodePackage.Bounds b)
	{
	  throw new org.omg.CORBA.BAD_TYPECODE();
	}
	
    }
    
   
    /**
     * Skips as many elements of type tc as the product of the dimensions; for example, dimensions
     * {3, 4} give 12 elements.
     */
    private static void _extractAnyArray(org.omg.CORBA.IntHolder p, IE.Gallerel.OrbixWeb.OrbixProt.HDRcoder hi, org.omg.CORBA.TypeCode tc, int dim[], org.omg.CORBA.Any any)
    {
       long count = 1;
       for (int i = 0; i < dim.length; i++)
       {
         // Dimensions must be non-negative. The running product is kept in a long and capped at
         // the buffer length, so a huge declared size fails as an overrun before the int cast
         // below.
         if (dim[i] < 0) throw overrun();
         count *= dim[i];
         if (count > hi.length()) throw overrun();
       }
       int no_items = (int) count;

       OrbixTypeCode orbixtc = _OrbixWeb.TypeCode(tc);
       try
       {
         switch(orbixtc.kind().value())
         {
            case org.omg.CORBA.TCKind._tk_null:
            case org.omg.CORBA.TCKind._tk_void:
                return;
			
            case org.omg.CORBA.TCKind._tk_short:
            case org.omg.CORBA.TCKind._tk_long:
            case org.omg.CORBA.TCKind._tk_ushort:
            case org.omg.CORBA.TCKind._tk_ulong:
            case org.omg.CORBA.TCKind._tk_float:
            case org.omg.CORBA.TCKind._tk_enum:
            case org.omg.CORBA.TCKind._tk_wchar:
	        {
       	         // Fixed 4-byte elements are skipped in one step: a leading 4-byte word plus 4
       	         // bytes per element, so 3 elements give 16.
       	         incLength(4 + 4L*no_items, p, hi);
                 return;
                }
                
            case org.omg.CORBA.TCKind._tk_boolean:
            case org.omg.CORBA.TCKind._tk_char:
            case org.omg.CORBA.TCKind._tk_octet:
		         {                
                  long size = 0;
                  // Single-byte elements take 4 bytes plus one per element, padded to a multiple
                  // of 4, so 5 elements give 9, then 12. With no elements nothing is skipped,
                  // unlike the other fixed-size kinds.
                  if (no_items > 0)
                  {
                    size = 4L + no_items;
                  }
                   
	          if (size % 4 != 0) size += 4 - (size % 4);
	          incLength(size, p, hi);
                  return;
                }

            case org.omg.CORBA.TCKind._tk_any:
		{
		  org.omg.CORBA.TypeCode tcInd;
		  for (int i = 0 ; i < no_items ; i++)
		  {
		    int start = hi.position();
		    tcInd = hi.read_TypeCode();
		    p.value += (hi.position() - start);
		   _extractAnyElem(p, hi, tcInd, any);
		  }
                return;
		}
                
            case org.omg.CORBA.TCKind._tk_TypeCode:
            case org.omg.CORBA.TCKind._tk_objref:
            case org.omg.CORBA.TCKind._tk_string:
            {
		      for (int i = 0 ; i < no_items ;i++)
		      {
		        int slen = hi.readTypeLength();
		        if (slen < 0) throw overrun();
                long l = slen + 4L;
                if (l % 4 != 0) l += 4 - (l % 4);
		        incLength(l, p, hi);
		      }
              return;
            }
 	
            case org.omg.CORBA.TCKind._tk_longlong:
            case org.omg.CORBA.TCKind._tk_ulonglong:
            case org.omg.CORBA.TCKind._tk_double:
	    {
	      // Eight-byte elements take a leading 4-byte word plus 8 bytes each, with no padding
	      // added.
	      incLength(4 + 8L*no_items, p, hi);
              return;
            }

            case org.omg.CORBA.TCKind._tk_struct:
            {
              for (int i = 0 ; i < no_items ; i++)
              {
                int numFields = TCHelper.numStructFields(orbixtc);
                for(int k = 0 ;k < numFields; k++)
	        {
		  _extractAnyElem(p, hi, TCHelper.structFieldType(orbixtc, k), any);
                }
              }
              return;
            }
              
            case org.omg.CORBA.TCKind._tk_union:	
            {
	      for (int i = 0 ; i < no_items ; i++)
	      {
	 	int lDisc = hi.readTypeLength();
		incLength(4, p, hi);
		_extractAnyElem(p, hi, TCHelper.unionFieldTypeByDisc(orbixtc, lDisc), any);
	      }
	      return;
	    }

            case org.omg.CORBA.TCKind._tk_sequence:
	    {
	      for (int i = 0 ; i < no_items ; i++)
	      {
		// Each sequence element repeats the sequence layout used in _extractAnyElem: skip 4, read
		// the count, skip 4, then recurse.
		org.omg.CORBA.TypeCode elmType = TCHelper.arrayElementType(orbixtc);
		incLength(4, p, hi);
		int[] seqDim = new int[1];
		seqDim[0] = hi.readTypeLength();
		incLength(4, p, hi);
		_extractAnyArray(p, hi, elmType, seqDim, any);
	      }
	      return;
	    }

	    case org.omg.CORBA.TCKind._tk_array: 
	    {
	      org.omg.CORBA.TypeCode elmType = TCHelper.arrayElementType(orbixtc);
	      // Every element of an array of arrays shares the inner TypeCode's dimensions, so they
	      // are fetched once outside the loop.
	      int[] tmpDim = TCHelper.arrayDimensions(orbixtc);
	      for (int i = 0 ; i < no_items ; i++)
	      {
		_extractAnyArray(p, hi, elmType, tmpDim, any);
              }
	      return;
	    }

            default:
              throw new NO_IMPLEMENT(ErrorMsgs.getMessage(12173, null), 12173, CompletionStatus.COMPLETED_NO);
         }
       } catch (org.omg.CORBA.TypeCodePackage.BadKind badk)
        {
          throw new org.omg.CORBA.BAD_TYPECODE();
        } catch (org.omg.CORBA.TypeCodePackage.Bounds b)
        {
          throw new org.omg.CORBA.BAD_TYPECODE();
        }
       
     }
     
 
    private static void incLength(int l, org.omg.CORBA.IntHolder p, IE.Gallerel.OrbixWeb.CORBA.MarshalBuffer stream)
    {
	// The check runs before p and the position change, so an overrun leaves both untouched. l must
	// fit in the bytes left between position and length.
	if (l < 0 ||
	    l > stream.length() - stream.position())
	{ 
	   throw overrun();
 	}
	p.value += l;
        stream.position(stream.position()+l);	
    }

    private static void incLength(long l, org.omg.CORBA.IntHolder p, IE.Gallerel.OrbixWeb.CORBA.MarshalBuffer stream)
    {
	// Rejects values outside int range before narrowing, so a large long cannot wrap into a small
	// or negative int that would slip past the check in the int overload.
	if (l < 0 || l > Integer.MAX_VALUE) throw overrun();
	incLength((int) l, p, stream);
    }

    private static org.omg.CORBA.BAD_OPERATION overrun()
    {
	// Returned rather than thrown, so call sites write throw overrun(); it carries message 12242
	// with COMPLETED_NO.
	return new org.omg.CORBA.BAD_OPERATION(
              IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs.getMessage(12242, null), 
                   12242,
                   org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
   
}
