/*
 * Models a CORBA type description as a mutable record: a kind, a repository id, a name, a member
 * array, an int that holds either a bound or a union default index, and a content or discriminator
 * type. The general constructor fills these fields and then calls checkRecursion, which links
 * sequence members that refer back to their enclosing struct or union. The accessors throw BadKind
 * when asked for a property the kind lacks. compare walks two type codes structurally through
 * alias, content and member types, and orbixTypeCode lazily builds and caches a protocol-side
 * counterpart.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.Config;
import IE.Gallerel.OrbixWeb.OrbixProt.OrbixTypeCode;
import IE.Gallerel.OrbixWeb.OrbixProt.TCHelper;
import IE.Gallerel.OrbixWeb._CORBA;

import org.omg.CORBA.Any;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.UnionMember;

/**
 *  The class which implements the
 *  <dfn> org.omg.CORBA.TypeCode <dfn> inteface.
 */
public
class 
TypeCode extends org.omg.CORBA.TypeCode
{
    /*
     * Protected state.
     */
        protected          TCKind           _kind              = TCKind.tk_null;
        /**
         * Repository id; id() hands it out for named kinds and also for any instance whose
         * _recurse flag is set.
         */
        protected          String           _id                      ;
        protected          String           _name                    ;
        		   /**
        		    * Holds StructMember entries for struct and except, UnionMember entries for
        		    * union, and plain String names for enum, matching the casts in member_type and
        		    * member_name.
        		    */
        		   protected Object[]        _members                 ;
                   /**
                    * Serves as the bound returned by length() for string, sequence and array, and
                    * as the cached default index for a union; -2 means the union default has not
                    * been computed yet and -1 means there is none.
                    */
                   protected int             _index                = -2;
        		   /**
        		    * Content type for alias, array and sequence, and discriminator type for union;
        		    * checkRecursion points it back at the enclosing struct or union for a
        		    * recursive sequence member.
        		    */
        		   protected org.omg.CORBA.TypeCode _contents_type = null;
		   /**
		    * Cache filled on first call to orbixTypeCode().
		    */
		   protected OrbixTypeCode _orbix_tc = null;
		   protected boolean _recurse = false;

  public boolean isRecursive (){ return _recurse; } 
  /**
   * Digits and scale are only meaningful for tk_fixed; fixed_digits and fixed_scale refuse other
   * kinds.
   */
  protected short _digits = 0;
  protected short _scale  = 0;

    /*
     * Constructors and helpers.
     */

        protected
    TypeCode()
    {
    }

        /**
         * Leaves the kind at tk_null, so id() only returns this id when recurse is true, through
         * its _recurse branch.
         */
        public 
    TypeCode( String id, boolean recurse )
	{
		_id = id;
		_recurse = recurse;
	}

        public 
    TypeCode(
        TCKind                 k, 
        String                 id,
        String                 name,
        Object[]               members, 
        int                    index,
        org.omg.CORBA.TypeCode contents_type 
    )
    {
        _kind           = k;
        _id             = id;
        _name           = name;
        _members        = members;
        _index          = index;
        _contents_type  = contents_type;
		// Must run last, because it reads the kind, content type and members assigned above.
		checkRecursion();
    }

    /** constructor used on fixed
     */
        public 
    TypeCode( TCKind k, short digits, short scale )
    {
        _kind = k;
        _digits = digits;
        _scale = scale;
    }
    /**
     * A sequence whose content is a struct with no members is flagged recursive. For a struct or
     * union, each sequence member whose content id matches this id is flagged and pointed back
     * here. BadKind and Bounds are swallowed, so a kind without members or content simply skips
     * the loops; the && chain stops content_type() from being asked of non-sequences.
     */
    public void checkRecursion(){
    	try {
    		if(kind().value()==TCKind._tk_sequence
    		   && content_type().kind().value()==TCKind._tk_struct
    		   && content_type().member_count()==0
    		){ 
    			_recurse = true; 
    		}
    		if( member_count() != 0){
    			StructMember members[];
    			UnionMember[] m2;
    			switch(kind().value()){
    				case TCKind._tk_struct:
    				members = (StructMember[]) _members;
    				for(int i = 0 ; i< member_count() ; i++){
    					// The flag and back reference are set on the result of TCHelper.OMGType,
    					// not on the member's original reference.
    					TypeCode tc =TCHelper.OMGType(members[i].type);
    					//check if member is a sequence
    					switch(member_type(i).kind().value()){
    						case TCKind._tk_sequence:
								if(checkRecursiveMatch(member_type(i))){
									tc._recurse = true;
									tc._contents_type = this;
								}
    						break;
    					}
    				}
    				break;
    				case TCKind._tk_union:
    				m2 = (UnionMember[]) _members;
    				for(int i = 0 ; i< member_count() ; i++){
    					TypeCode tc =TCHelper.OMGType(m2[i].type);
    					//check if member is a sequence
    					switch(member_type(i).kind().value()){
    						case TCKind._tk_sequence:
								if(checkRecursiveMatch(member_type(i))){
									tc._recurse = true;
									tc._contents_type = this;
								}
    						break;
    					}    				
    				}
    				break;
    				default:
    			}
    		}
    	} catch (BadKind bk) {
    } catch (Bounds b){}
    }
		
    /**
     * Both ids are normalised to the "IDL:...:1.0" form before comparison, so a content id of
     * "Node" becomes "IDL:Node:1.0" and matches an enclosing id "IDL:Node:1.0". Even with matching
     * ids the result is true only when one of the two types is already flagged recursive. A
     * BadKind from content_type() or id() yields false.
     */
    public boolean checkRecursiveMatch( org.omg.CORBA.TypeCode tc ){
		try {
			TypeCode c1 = TCHelper.OMGType( tc.content_type() ) ;
			TypeCode c2 = TCHelper.OMGType( this );
			String s21 = c1.id()  ;
			String s22 = id()  ;

			if( ! c1.id().startsWith("IDL:"))
				s21 = "IDL:" + c1.id() + ":1.0";

			if( ! id().startsWith("IDL:"))
				s22 = "IDL:" + id() + ":1.0";

			boolean same =  s21.equals(s22);

			if( ( c2.isRecursive()  || c1.isRecursive() ) && same)
				return true;
			return false;
		} catch(BadKind bk )
		{ return false;
        }
    }
    
        public 
    TypeCode( TCKind t)
    {
        _kind = t;
        // The object reference id depends on the ORBIX_COMP_OBJREF_TYPEID setting, read as a
        // string that must equal "true".
        if( _kind.value() == TCKind._tk_objref ){
		   	String comp = ORB.get_ORBIX_COMP_OBJREF_TYPEID();	
	    	if( comp != null && comp.equals("true"))
	    		{   _id   = "IDL:CORBA/Object:1.0";
	    			_name = "Object";
	    		}
	    		else
	    		{	_id   = "IDL:omg.org/CORBA/Object:1.0";
	    			_name = "";
				}
        }
        // A string or wstring built this way is unbounded, so its length is 0.
        if( _kind.value() == TCKind._tk_string || 
            _kind.value() == TCKind._tk_wstring )
                _index = 0;
    }

	/**
	 * Does the same choice as the kind constructor, but takes it from the given ORB's config
	 * rather than the static setting.
	 */
	public void updateObjrefTC( ORB orb )
	{
		if( orb.config().get_IT_USE_ORBIX_COMP_OBJREF() )
		{
			_id = "IDL:CORBA/Object:1.0";
			_name = "Object";
		}
		else
		{ 
			_id   = "IDL:omg.org/CORBA/Object:1.0";
			_name = "";
		}
	}
	
    /*
     * Public 'CORBA' methods.
     */
        public TCKind
    kind()
    {
        return _kind;
    }


    /**
     * Any org.omg.CORBA.TypeCode is accepted, and the comparison is delegated to compare.
     */
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof org.omg.CORBA.TypeCode)) return false;
        return equal((org.omg.CORBA.TypeCode)obj);    
    }


    /**
     * True only when s1 is s2 with a leading '-', for example "-x" against "x"; the reverse order
     * needs a second call.
     */
    private static boolean stripNcompare( String s1, String s2 ){
        if(s1.startsWith("-",0) && s1.substring(1).compareTo(s2)==0 )
            return true;
        return false;
    }

        public boolean
    equal( org.omg.CORBA.TypeCode tc )
    {
        return compare( this, tc );
    }
		
	/**
	 * With alias type codes disabled, each alias is unwrapped one level before comparing. After
	 * the identity and null checks the kinds must match, and each kind then compares only what it
	 * carries. Any exception thrown inside the switch, such as Bounds when tc2 has fewer members
	 * than tc1, ends in false.
	 */
	static public boolean
	 compare(org.omg.CORBA.TypeCode tc1,org.omg.CORBA.TypeCode tc2)
	{
	  // when alias typecodes are turned off, compare the aliased types instead
	  if( _CORBA.Orbix != null && Config.getConfigItem("IT_USE_ALIAS_TYPECODE").equals("false") ){
		if( tc2.kind().value() == TCKind._tk_alias ){
	  		try{ tc2 = tc2.content_type(); } catch(BadKind b){ return false;}
	  }
	  if( tc1.kind().value() == TCKind._tk_alias ){
	 		try{ tc1 = tc1.content_type(); } catch(BadKind b){ return false;}
	  	}
	  }
	
	  if(tc1 == tc2)
        return true;
	  if( tc1 == null || tc2 == null) 
        return false;
	  try{	
		if(tc1.kind() != tc2.kind() ) 
			return false; 
		switch(tc1.kind().value()) 
		{
			case TCKind._tk_objref:              
            case TCKind._tk_except: 
                {
		   		    String s1 = tc1.id();
		   		    String s2 = tc2.id();
		   		    // Ids also match when they differ only in '/' versus '_', so "IDL:A/B:1.0"
		   		    // equals "IDL:A_B:1.0".
		   		    if( ! s1.equals(s2) && ! ( s1.replace('/','_').equals(s2.replace('/','_')) ))
			   			return false;
		   			return true;
				}
			case TCKind._tk_union:
		   		if( tc1.default_index() != tc2.default_index() ) 
                    return false; 
            	if( ! compare(tc1.discriminator_type(),tc2.discriminator_type()) ) 
                    return false; 
		   		// falls through to the member comparison
			case TCKind._tk_struct:
	    		for(int i=0 ; i< tc1.member_count() ; i++){                      
		   			// A member fails only if its type or name differs and the names are not
		   			// related by a leading '-'; a '-'-prefixed name match accepts the member
		   			// whatever the type comparison returned.
		   			if( ( !compare(tc1.member_type(i),tc2.member_type(i)) ||
                          tc1.member_name(i).compareTo(tc2.member_name(i))!=0 )
                          && ! stripNcompare(tc1.member_name(i),tc2.member_name(i))
                          && ! stripNcompare(tc2.member_name(i),tc1.member_name(i))
                      )
			   			return false;
	    		}  
		   		// falls through to the member count check
			case TCKind._tk_enum:
	    		// Struct and union reach this after the member loop, and enum comes here directly,
	    		// so an enum is compared by member count only.
	    		if(tc1.member_count() != tc2.member_count() ) 
                    return false; 
	    		return true;
			case TCKind._tk_sequence: 
            case TCKind._tk_array:        
		   		try{
		   			// For recursive sequences the content types are compared by id only. A
		   			// recursive tc1 against a non-recursive tc2, or a ClassCastException from
		   			// OMGType, goes on to the length check without comparing content.
		   			if( TCHelper.OMGType(tc1).isRecursive() ){
		   				if( TCHelper.OMGType(tc2).isRecursive() )
		   					return TCHelper.OMGType(tc1)._contents_type.id()
		   						.equals(TCHelper.OMGType(tc2)._contents_type.id());
		   			}
		   			else if( ! compare(tc1.content_type(),tc2.content_type()) )
		   				return false;
		   		}catch(ClassCastException cce){}
		   		// falls through to the length check
			case TCKind._tk_string:
			case TCKind._tk_wstring:
		   		if( tc1.length() != tc2.length() ) 
			    	return false; 
		   		return true;
            case TCKind._tk_alias:
		   		if( ! compare(tc1.content_type(),tc2.content_type()) )  
                    return false; 
		   		return true;  
			default:
		   		return true;
		}  
	  }catch(Exception e){}
	  return false;
	}



        /**
         * For kinds without a repository id, the _recurse flag still allows the id through, which
         * is how the (id, recurse) placeholder reports its id.
         */
        public String
    id() throws BadKind
    {
        switch(kind().value()){
            case TCKind._tk_struct:   case TCKind._tk_union:                           
            case TCKind._tk_objref:   case TCKind._tk_enum:  case TCKind._tk_except: 
            case TCKind._tk_alias:
				break;
	    default: 
			if( _recurse )
				break;
            throw new BadKind(); 
        }
        return _id;
    }

        public String
    name() throws BadKind
    {
        switch(kind().value()){
            case TCKind._tk_struct:   case TCKind._tk_union:                           
            case TCKind._tk_objref:   case TCKind._tk_enum:  case TCKind._tk_except:
            case TCKind._tk_alias:
                break;
            default: 
                throw new BadKind();
        }
        return _name;
    }

        /**
         * A kind that may have members but whose array is null reports 0.
         */
        public int
    member_count() throws BadKind
    {
        switch(kind().value()){
            case TCKind._tk_struct:    case TCKind._tk_union:   case TCKind._tk_except:
            case TCKind._tk_enum:
                break;
            default: 
                throw new BadKind();
        }
        if( _members != null ) 
            return _members.length; 
		return 0;
    }

        public short
    fixed_digits() throws BadKind
    {
        if( _kind != TCKind.tk_fixed )throw new BadKind();
        return _digits;
    }

        public short
    fixed_scale() throws BadKind
    {
        if( _kind != TCKind.tk_fixed )throw new BadKind();
        return _scale;
    }

        /**
         * Checks run in order: a null array gives BadKind, an index past the end gives Bounds, and
         * a null entry gives BAD_PARAM with minor code 12021. An enum reaches the final BadKind
         * because its entries are names, not typed members.
         */
        public org.omg.CORBA.TypeCode
    member_type( int index ) throws BadKind, Bounds
    {
        if( _members == null ) throw new BadKind();
        if( _members.length <= index ) throw new Bounds();
		if( _members[index] == null ) 
			throw ExceptionHelper.new_BAD_PARAM("TypeCode member["+index+"] is null",
					12021,CompletionStatus.COMPLETED_NO);
		switch(kind().value()){
            case TCKind._tk_struct: case TCKind._tk_except:
                return ((StructMember)_members[index]).type;
            case TCKind._tk_union:
                return ((UnionMember)_members[index]).type;
            default: 
                break;
        }
        throw new BadKind();
    }

        public String
    member_name( int index ) throws BadKind, Bounds 
    {
        if( _members == null ) throw new BadKind();
        if( _members.length <= index ) throw new Bounds();
        if( _members[index] == null ) 
        	throw ExceptionHelper.new_BAD_PARAM("TypeCode member["+index+"] is null",
            					12021,CompletionStatus.COMPLETED_NO);
        switch(kind().value()){
            case TCKind._tk_struct: case TCKind._tk_except:
                return ((StructMember)_members[index]).name;
            case TCKind._tk_union:
                return ((UnionMember)_members[index]).name;
            case TCKind._tk_enum:
                return (String) _members[index];
            default:
                break;
        }
        throw new BadKind();
    }

        /**
         * Only union has labels; the entries are cast to UnionMember without a null check.
         */
        public Any
    member_label( int index ) throws BadKind, Bounds
    {
        if( _members == null || _kind != TCKind.tk_union) throw new BadKind();
        if( _members.length <= index ) throw new Bounds();
        return ((UnionMember)_members[index]).label;
    }

        public org.omg.CORBA.TypeCode
    discriminator_type() throws BadKind
    {
        if( _kind != TCKind.tk_union ) throw new BadKind();
        return _contents_type;
    }

        /**
         * The default index is computed once and cached in _index. From the -2 start it becomes
         * the first member whose label is a default marker, or -1 when none is. For example, a
         * long label holding Integer.MAX_VALUE at position 3 yields 3.
         */
        public int 
    default_index() throws BadKind
    {
        if( _kind != TCKind.tk_union ) throw new BadKind();
        if( _members == null )      throw new BadKind();
        if( _index < -1 ){
            for( int i = 0; i < _members.length; i++ ){
                if( isUnionDefaultIndex( ((UnionMember)_members[i]).label ) ){
                    _index = i;
                    return _index;
                }
            }
            _index = -1;
        }
        return _index;
    }

    /**
     * The default marker is the type's maximum value for short, long, long long and char kinds,
     * and 0 for octet; a label of any other kind, such as boolean or enum, never matches.
     */
    private boolean isUnionDefaultIndex( Any a_label )
    {
        boolean retval = false;
        switch( a_label.type().kind().value() ){
            case TCKind._tk_short:
            case TCKind._tk_ushort:
                if( a_label.extract_short() == Short.MAX_VALUE ) retval = true;
            break;
            case TCKind._tk_long:
            case TCKind._tk_ulong:
                if( a_label.extract_long() == Integer.MAX_VALUE  ) retval = true;
            break;
            case TCKind._tk_char:
            case TCKind._tk_wchar:
                if( a_label.extract_char() == 65535  ) retval = true;
            break;
            case TCKind._tk_octet:
                if( a_label.extract_octet() == 0  ) retval = true;
            break;
            case TCKind._tk_longlong:
            case TCKind._tk_ulonglong:
                if( a_label.extract_longlong() == Long.MAX_VALUE  ) retval = true;
            break;
            default:
        }
        return retval;
    }
	
	
        /**
         * Returns the shared _index field, so the bound of a string, sequence or array comes from
         * whatever the constructor stored there.
         */
        public int 
	length()
	throws BadKind
    {
        if( _kind != TCKind.tk_array && _kind != TCKind.tk_sequence &&
            _kind != TCKind.tk_string && _kind != TCKind.tk_wstring)
                throw new BadKind();
        return _index;
    }

        public org.omg.CORBA.TypeCode 
	content_type()
	throws BadKind
    {
        if( _kind != TCKind.tk_alias &&
            _kind != TCKind.tk_array &&
            _kind != TCKind.tk_sequence)  
		throw new BadKind();
        return _contents_type;
    }

	/**
	 * Created on first use and reused afterwards; toString calls this too, so printing a type code
	 * builds the cache.
	 */
	public OrbixTypeCode orbixTypeCode(){
		if( _orbix_tc == null ) _orbix_tc = new OrbixTypeCode( this );
		return _orbix_tc;
	}
	
	/**
	 * For a recursive type only the content type's id is printed, not the full back-referenced
	 * type code, and the bound is printed only when a content type is present.
	 */
	public String toString(){
		String tc = "TypeCode[kind="+_kind.value();
		if( _id != null ) tc += ",id="+_id;
		if( _name != null ) tc += ",name="+_name;
	    if( _members != null ) tc += ","+_members.length + " members";
	    if( _contents_type != null ){ 
			if( _recurse ) 
			try{tc += ",contents type ="+_contents_type.id(); 
			}catch(BadKind b){}
	    else 
			tc += ",content type="+_contents_type;	
			if( _index >= 0) tc += ",bounds="+_index;
		}
		if( _recurse ) tc += ",recursive type="+_recurse;
		tc +=",OrbixType=\""+orbixTypeCode()+"\"]";
		return tc;
	}								   

	// CORBA 2.3 TypeCode operations: value types are not among the kinds this class builds.
	public boolean equivalent( org.omg.CORBA.TypeCode tc ){ return equal( tc ); }
	/**
	 * This class keeps no separate compact form, so the same instance is returned.
	 */
	public org.omg.CORBA.TypeCode get_compact_typecode(){ return this; }
	/**
	 * These three accessors throw BadKind for every kind, since none built here carries member
	 * visibility, a value modifier or a boxed base type.
	 */
	public short member_visibility( int index ) throws BadKind { throw new BadKind(); }
	public short type_modifier() throws BadKind { throw new BadKind(); }
	public org.omg.CORBA.TypeCode concrete_base_type() throws BadKind { throw new BadKind(); }
}
