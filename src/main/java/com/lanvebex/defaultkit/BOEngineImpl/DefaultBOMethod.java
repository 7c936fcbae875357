/*
 * Runs a business-object method described by an XML prototype. execute reads the Implements node
 * to load a Java class by package and class name. It gathers input values from this object's
 * attributes using the uids listed under Inputs, runs the loaded implementation, and writes its
 * results into the shared _context under the uids listed under Results. getActionOnException finds
 * an action node under Exceptions for a given exception uid and error code, and newInstance copies
 * the method onto a new uid and attaches it to a context and father. Every lookup starts from the
 * first child of the inherited _prototype, so that prototype must be in place before any of these
 * calls.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOForm;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.corefoundation.BODataInterfaces.BOExecutable;
import com.lanvebex.corefoundation.BODataInterfaces.BOExecutionException;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethod;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;
import com.lanvebex.defaultkit.BOEngineImpl.type.DefaultBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;

import java.util.Enumeration;
import java.util.Vector;

public class DefaultBOMethod extends DefaultBOObject implements BOMethod, BOExecutable
{
	public DefaultBOMethod(BOuid ouid, String name) {
		super(ouid, name);
	}
	
	/**
	 * 	- 	If there are no EXCEPTION behavior defined for the given uid or code (or both),
			null is returned.
	 * - Otherwise, return the corresponding action for this couple code/uid
	 * 
	 * @param uid 	the exception/error uid
	 * @param code 	the exception/error error code
	 * @return	 the action defined if any, CATXMLNode null otherwise			
	 */
	public CATXMLNode getActionOnException( String uid , String code )
	{
		CATXMLNode action = null;
		// Returns null when the prototype has no Exceptions child.
		CATXMLNode exceptions = getChildNode( _prototype.getFirstChild(), "Exceptions" );

		if( exceptions != null )
		{
			CATXMLNode[] vect = getElements( exceptions, "exception" );
			java.lang.String 	value1 = null, value2= null;
			int 	found = 0;
	
			// The outer loop stops only once an exception element with a matching uid also holds a
			// matching errorcode. A uid match whose codes all differ leaves found at 0, so later
			// elements with the same uid are still searched. The inner loop has no break, so two
			// errorcode children both coded "E1" under the matching uid yield the action of the
			// second one.
			for( int i = 0; (i < vect.length) && (found == 0) ; i++ )
			{
				value2 = getAttributeValue( vect[i], "uid" );
				if( value2 != null && value2.equals( uid ) )
				{
					CATXMLNode[] vect2 = getElements( vect[i], "errorcode" );
					for( int cpt=0 ; cpt < vect2.length ; cpt++ )
					{
						value1 = getAttributeValue( vect2[cpt], "code" );
						if( value1 != null && value1.equals( code ) )
						{
							action =  getChildNode( vect2[cpt], "action" );
							found = 1;
						}
					}
				}
			}
		}
		
		return action;
	}
	
	public BOResult execute(BOUserExeAccessContext user_acc_context) throws BOExecutionException {
		DefaultBOResult r= null;
		
		// Without an Implements child the method cannot be located, so execution stops here with a
		// BOExecutionException.
		CATXMLNode xml_impl = getChildNode( _prototype.getFirstChild(), "Implements" );
		if( xml_impl == null )
			throw new BOExecutionException( new BOException("Implement not defined") );
		
		String xml_type = getAttributeValue( xml_impl, "type" );
		
		// Only type "java" is handled; any other type skips the whole block and execute returns
		// null.
		if( xml_type.equals("java") )
		{
			com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl i_method = null;
			try {
				CATXMLNode 	xml_package = getChildNode( xml_impl, "package" ) ;
				if( xml_package == null )
					throw new BOExecutionException( new BOException("Package not defined") );
					
				CATXMLNode 	xml_class = getChildNode( xml_impl, "class" );
				if( xml_class == null )
					throw new BOExecutionException( new BOException("Class is not defined") );
	
				String p1 = getAttributeValue( xml_package, "value" );
				if( p1 == null || p1.length() == 0 )
					throw new BOExecutionException( new BOException("package is not defined") );
					
				String p2 = getAttributeValue( xml_class, "value" );
				if( p2 == null || p2.length() == 0 )
					throw new BOExecutionException( new BOException("class is not defined") );
	
				// The class name is the package value, a dot, then the class value, so "a.b" and
				// "C" load "a.b.C". The class needs an accessible no-argument constructor and must
				// be a BOMethodStdImpl for the cast.
				i_method = ( com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl ) Class.forName( p1 + "." + p2 ).newInstance();
	
				// setting user/access context
				i_method.setExecutionContext( user_acc_context );
			
				// building inputs
				Object[] _tab_inputs = new Object[0];
				CATXMLNode xml_inputs = getChildNode( _prototype.getFirstChild(), "Inputs" );
				Enumeration xml_input_children = xml_inputs.getChildren();
				Vector _vect_inputs = new Vector();
				CATXMLNode xml_input_child = null;
				// One StringBOuid of kind "XML" is reused for every lookup; only its uid changes
				// for each input child.
				StringBOuid _ouid = new StringBOuid( "XML", "" );
				String xml_name = null, xml_uid = null;
				String xml_datatype = null;
				Object _result = null;
				// An input whose value is null in this object is passed as null, so positions in
				// the inputs array line up with the declared inputs; trailing missing inputs are
				// dropped.
				while( xml_input_children.hasMoreElements() )
				{
					xml_input_child = (CATXMLNode) xml_input_children.nextElement();
					System.out.println( ">>> child=" + xml_input_child.getTag() );
					xml_name = getAttributeValue( xml_input_child, "name" );
					xml_datatype = getAttributeValue( xml_input_child, "datatype" );
					xml_uid = getAttributeValue( xml_input_child, "uid" );
					_ouid.setUID( xml_uid );
					_result = getAttributeValue( _ouid );
					if( _result != null )
					{
						System.out.println( ">>> attr " + xml_name + "=" + _result.toString() );
						// Conversion follows the declared datatype. BOinteger parses the text to
						// an Integer and falls back to 0 when it is not a number, so "12a" gives
						// 0. BOstring and BOuid pass the text form, and any other datatype passes
						// the stored object unchanged.
						if( xml_datatype.equals("BOinteger") )
						{
							try {
							_vect_inputs.addElement( new Integer( ( _result.toString() ) ) );
							} catch ( NumberFormatException ee ) { _vect_inputs.addElement( new Integer( 0 ) );}
						}
						else if( xml_datatype.equals("BOstring") )
						{
							_vect_inputs.addElement( _result.toString() );
						} 
						else if( xml_datatype.equals("BOuid") )
						{
							_vect_inputs.addElement( _result.toString() );
						} 
						else
						{
							_vect_inputs.addElement( _result );
						}
					}
					else if( xml_uid != null )
					{
						_vect_inputs.addElement( null );
					}
				}
				// Example: collected values [A, null, B, null, null] become [A, null, B], so three
				// inputs are passed.
				while( _vect_inputs.size() > 0 && _vect_inputs.lastElement() == null )
					_vect_inputs.removeElementAt( _vect_inputs.size() - 1 );
				Object[] _inputs = new Object[ _vect_inputs.size() ];
				for( int cpt = 0 ; cpt < _vect_inputs.size() ; cpt ++ )
					_inputs[cpt] = _vect_inputs.elementAt( cpt );
	
				// The implementation reports back through getExceptionToThrow, getResults,
				// getErrorCode and getErrorMessages, which are all read after this call returns.
				i_method.run( _inputs );
	
			} catch ( com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException bomee) {
				// A method-level failure is rethrown with the wrapped cause's message and the
				// cause itself, not the wrapper.
				throw new BOExecutionException( bomee.getWrappedException().getMessage(), bomee.getWrappedException() );
			} catch ( com.lanvebex.BOInterfaces.exception.BOException boe ) {
				boe.printStackTrace();
				throw new BOExecutionException( boe.getMessage(), boe );
			} catch ( java.lang.ClassNotFoundException cnfe ) {
				throw new BOExecutionException( cnfe.getMessage(), cnfe );
			} catch ( java.lang.InstantiationException ie ) {
				throw new BOExecutionException( ie.getMessage(), ie );
			} catch ( java.lang.IllegalAccessException iae ) {
				throw new BOExecutionException( iae.getMessage(), iae );
			}
	
			// An exception the implementation recorded instead of throwing is raised here, before
			// any result reaches the context.
			if( i_method.getExceptionToThrow() != null )
				throw new BOExecutionException( i_method.getExceptionToThrow() );
				
			try{
				// managing results
				CATXMLNode 		xml_results = getChildNode( _prototype.getFirstChild(), "Results" );
				Enumeration 	xml_results_children = xml_results.getChildren();
				CATXMLNode 		child = null;
				int				result_cpt = 0;
				int 			real_size = xml_results.countChildren();
				System.out.println( ">>> i_method.getResults()=" + i_method.getResults()  );
				// When Results has no children or the implementation returned null results,
				// nothing is written, but the result object is still built.
				if( ( real_size > 0 ) && ( i_method.getResults() != null ) )
				{
					// the results node is expected to hold two children per result
					real_size /= 2;
					System.out.println( ">>> real_size=" + real_size + " result length=" + i_method.getResults().length );
					// Example: four children under Results give real_size 2, so exactly two
					// results must come back. Three results raise an exception before any value is
					// stored.
					if( real_size != i_method.getResults().length )
						throw new BOExecutionException( new BOException("Error in result definition. There are differents between the length and definition") );
					// The loop advances result_cpt once per child that carries a uid, so once per
					// result. The results array is indexed by result_cpt.
					while( xml_results_children.hasMoreElements() )
					{
						child = (CATXMLNode) xml_results_children.nextElement();
						if( getAttributeValue( child, "uid" ) == null )
							continue;
						System.out.println( "put in the UserExeContext " + getAttributeValue( child, "name" ) + "value=" + i_method.getResults()[ result_cpt ] ) ;
						// Each value goes into the shared _context under an XML-kind uid taken
						// from the child, where later steps reading that uid will find it.
						setAttributeValue( _context, new StringBOuid( "XML", getAttributeValue( child, "uid" ) ), i_method.getResults()[ result_cpt ] );
						result_cpt++;
					}
				}
				// The returned result carries the implementation's error code and messages, this
				// method as output object, its uid as source and its father in _context as origin.
				r = new DefaultBOResult( i_method.getErrorCode(), i_method.getErrorMessages() );
				r.setOutputObject( this );
				r.setSource( getBOuid() );
				r.setOrigin( getFather( _context ) );
			} catch( com.lanvebex.BOInterfaces.exception.BOException boe ){
				boe.printStackTrace();
				throw new com.lanvebex.corefoundation.BODataInterfaces.BOExecutionException( boe.getMessage(), boe );
			}
	
		}
		
		return r;
		
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.corefoundation.BODataInterfaces.BOMethod#getInputMask()
	 */
	public BOForm getInputMask() throws BOException {
		// No form is built here; both mask getters always return null.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.corefoundation.BODataInterfaces.BOMethod#getResultMask()
	 */
	public BOForm getResultMask() throws BOException {
		return null;
	}


	public BOObject newInstance(BOUserExeContext context, BOuid newUid, String newName)	throws BOException 	{
		DefaultBOMethod o = null;
		// A null newUid gives the copy a fresh DefaultBOuid.
		if( newUid != null ){
			o = new DefaultBOMethod( newUid, newName );
		} else {
			o = new DefaultBOMethod( new DefaultBOuid(), newName );
		}
		// Apart from the name passed in, the description is the only property copied from this
		// method here.
		o.setDescription( getDescription() );
		 
		if( context != null )
		{
			o.setContext( context );
	    	o.setFather( context, getFather( context ) );
			// The context must be a DefaultBOUserExeContext, since it is cast to draw an instance
			// number keyed by this method's uid and its father.
			o.instanciate = ((DefaultBOUserExeContext) context ).getNewInstanceNumber( getBOuid(), getFather( context ) );
		}
		else
		{
			// Without a context the copy shares this method's own _context and gets no instance
			// number.
			o.setContext( _context );
	    	o.setFather( _context, getFather( _context ) );
		}
		return o;
	}	
}
