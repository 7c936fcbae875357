/*
 * Holds one search condition line in one of two forms: five text fields (table, attribute,
 * operator, two operands) or a wrapped stream operation. The string constructor tries the stream
 * form first and otherwise splits on ';'. Setters drop the stream operation, so editing any field
 * turns the line into a field condition. getConditionLine serializes either form, and
 * getExpression builds a clause only after an attribute has been attached with
 * setVPM1PeopleAndOrgAttribute.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet;

import com.lanvebex.catweb.base.util.Trace;

public class VPM1PeopleAndOrgLine {

	private Trace vpmTrace ;
	

	/**
	 * Fields start as empty strings and setters ignore null, so the length checks in isValid and
	 * isOp never see null.
	 */
	private String _object 	   = new String() ; 
	private String _table 	   = new String() ;
	private String _attribute  = new String() ;
	private String _operator   = new String() ;
	private String _operand1   = new String() ;
	private String _operand2   = new String() ;
	private String sep 		   = new String(";") ;
	/**
	 * Cached flag that getConditionLine reads; it is set by createFromOp, createSimpleQuery and
	 * each call to isOp().
	 */
	private boolean isOp 	   = false ;
	private VPM1PeopleAndOrgStreamOp _streamOp = null ;
	private VPM1PeopleAndOrgAttribute _vpm1Attr = null ;

/**
  * Constructors
  */

	public VPM1PeopleAndOrgLine()
	{
		vpmTrace = Trace.getInstance("VPM1PeopleAndOrgCATlet");
	}

	// Accepts either a stream operation or a line of the form table;attribute;operator;operand1;operand2;
	public VPM1PeopleAndOrgLine(String line)
	{
		int i,j,k,l,m ;
		vpmTrace = Trace.getInstance("VPM1PeopleAndOrgCATlet");
		// A string that parses as a valid stream operation wins over the ';' field format.
		VPM1PeopleAndOrgStreamOp streamOp = new VPM1PeopleAndOrgStreamOp(line) ;
		if( streamOp.isValid() )
		{
			createFromOp(streamOp) ;
		}
		else
		{
			// Example "T;A;=;5;;" gives i=1, j=3, k=5, l=7, m=8, so operand2 is "" and nothing
			// after the fifth ';' is read.
			i = line.indexOf(sep,0) ;
			j = line.indexOf(sep,i+1) ;
			k = line.indexOf(sep,j+1) ;
			l = line.indexOf(sep,k+1) ;
			m = line.indexOf(sep,l+1) ;

			// With fewer than five separators every field stays empty and no stream operation is
			// set.
			if( ( i==-1 ) || ( j==-1 ) || ( k==-1 ) || ( l==-1 ) || ( m==-1 ) )
				return ;

			setTable(line.substring(0,i)) ;
			setAttribute(line.substring(i+1,j)) ;
			setOperator(line.substring(j+1,k)) ;
			setOperand1(line.substring(k+1,l)) ;
			setOperand2(line.substring(l+1,m)) ;
			_streamOp = null ;
		}
	}

	public VPM1PeopleAndOrgLine(String tablealias,String alias,String op,String op1,String op2)
	{
		vpmTrace = Trace.getInstance("VPM1PeopleAndOrgCATlet");
		setTable( tablealias ) ;
		setAttribute( alias ) ;
		setOperator( op ) ;
		setOperand1( op1 ) ;
		setOperand2( op2 ) ;
		_streamOp = null ;
	}

	public VPM1PeopleAndOrgLine(VPM1PeopleAndOrgStreamOp streamOp)
	{
		vpmTrace = Trace.getInstance("VPM1PeopleAndOrgCATlet");
		createFromOp(streamOp) ;
	}

	/**
	 * Empties all fields so that isOp() reports true for this line.
	 */
	private void createFromOp(VPM1PeopleAndOrgStreamOp streamOp)
	{
		isOp = true ;
		_table  = new String() ;
		_attribute  = new String() ;
		_operator   = new String() ;
		_operand1   = new String() ;
		_operand2   = new String() ;
		_streamOp   = streamOp ;
	}

	public VPM1PeopleAndOrgLine(String oper,String attrValue)
	{
		vpmTrace = Trace.getInstance("VPM1PeopleAndOrgCATlet");
		createSimpleQuery(oper,attrValue) ;
	}

	/**
	 * The "*" table and attribute mark a simple query line with no second operand.
	 */
	private void createSimpleQuery(String oper,String attrValue)
	{
		isOp = false ;
		setTable( "*" ) ;
		setAttribute( "*" ) ;
		setOperator( oper ) ;
		setOperand1( attrValue ) ;
		setOperand2( "" ) ;

	}

	/**
	 * Only the table being non-empty and the attribute being exactly "*" are checked; operand2 is
	 * ignored.
	 */
	public boolean isSimpleQueryLine()
	{
		if( (_table != null) && (_table.length() > 0 ) &&
			(_attribute != null) && (_attribute.compareTo("*") == 0 ) &&
			(_operator != null) && (_operand1 != null) )
			return true ;
		else
			return false ;
	}

/**
  * SETTERS
  */

	public void setTable(String s)
	{
		// Even an empty string replaces the value and discards any stream operation.
		if ( s != null)
		{
			_streamOp = null ;
			_table = s ;
		}
	}
	public void setAttribute(String s)
	{
		if ( s != null)
		{
			_streamOp = null ;
			_attribute = s ;
		}
	}
	public void setOperator(String s)
	{
		if ( s != null)
		{
			_streamOp = null ;
			_operator = s ;
		}
	}
	public void setOperand1(String s)
	{
		if ( s != null)
		{
			_streamOp = null ;
			_operand1 = s ;
		}
	}
	public void setOperand2(String s)
	{
		if ( s != null)
		{
			_streamOp = null ;
			_operand2 = s ;
		}
	}

/**
  * GETTERS
  */

	public String getTable()
	{
		return _table ;
	}

	public String getAttribute()
	{
		return _attribute ;
	}

	public String getOperator()
	{
		return _operator ;
	}
	public String getOperand1()
	{
		return _operand1 ;
	}
	public String getOperand2()
	{
		return _operand2 ;
	}
	/**
	 * This uses the cached isOp flag, not isOp(); after a setter clears _streamOp, the field form
	 * is emitted. For T, A, =, 5 and an empty operand2 it returns "T;A;=;5;;", which the string
	 * constructor parses back into the same fields.
	 */
	public String getConditionLine()
	{
		vpmTrace.println( "VPM1PeopleAndOrgLine::getConditionLine" ) ;
		String line = null;
		if( isOp && _streamOp != null )
			line   = _streamOp.getValue() ;
		else
			line = new String( _table  + sep + _attribute + sep + _operator + sep + _operand1 + sep + _operand2 + sep ) ;

		vpmTrace.println( "retuned line  = [" + line + "]" ) ;
		return line;
	}
	/**
	 * Operands are inserted as stored, with no quoting. For BETWEEN with operands 1 and 5 the
	 * suffix is " 1 AND 5". ISNULL and ISNOTNULL get no operand, and any other operator gets
	 * operand1.
	 */
	public String getExpression()
	{
		if( _vpm1Attr == null ) return null ;

		String exp = new String( _vpm1Attr._TableAlias + "." + _vpm1Attr._Alias + " " + _operator ) ;
		if( _operator.compareTo(VPM1PeopleAndOrgAttribute.BETWEEN) == 0 )
			exp += " " + _operand1 + " AND " + _operand2 ;
		else
		if( _operator.compareTo(VPM1PeopleAndOrgAttribute.ISNULL) != 0 && _operator.compareTo(VPM1PeopleAndOrgAttribute.ISNOTNULL) != 0  )
			exp += " " + _operand1 ;

		return exp ;
	}

	public VPM1PeopleAndOrgStreamOp getOp()
	{
		return _streamOp ;
	}

	public VPM1PeopleAndOrgAttribute getVPM1PeopleAndOrgAttribute()
	{
		return _vpm1Attr ;
	}


	public void setVPM1PeopleAndOrgAttribute(VPM1PeopleAndOrgAttribute attr)
	{
		_vpm1Attr = attr ;
	}

	/**
	 * A stream operation is always valid. A field line needs table, attribute and operator, plus
	 * both operands for BETWEEN, none for the null tests, and operand1 otherwise.
	 */
	public boolean isValid()
	{
		if( isOp() ) return true ;
		if ( _table.length() == 0 || _attribute.length() == 0 || _operator.length() == 0)
			return false ;
		if( _operator.compareTo(VPM1PeopleAndOrgAttribute.BETWEEN) == 0 )
		{
			if( _operand1.length() == 0 || _operand2.length() == 0)
				return false ;
		}
		else if( _operator.compareTo(VPM1PeopleAndOrgAttribute.ISNULL) != 0 && _operator.compareTo(VPM1PeopleAndOrgAttribute.ISNOTNULL) != 0 )
		{
			if( _operand1.length() == 0 )
			return false ;
		}
		return true ;
	}


	// The line is a stream operation only when the condition fields are incomplete and a stream operation is set
	public boolean isOp()
	{
		// operand2 is not checked here. Each call also overwrites the cached flag used by
		// getConditionLine.
		if ( (_table.length() == 0 || _attribute.length() == 0 || _operator.length() == 0 || _operand1.length() == 0) && (_streamOp != null ) )
		{
			this.isOp = true ;
			return this.isOp ;
		}
		this.isOp = false ;
		return this.isOp ;
	}

}
