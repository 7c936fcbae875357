/*
 * Holds the description of a business-object method: name, path, comments, owner types,
 * implementation language and class, error codes, error messages, exceptions, input arguments and
 * result arguments. Each setter replaces its Vector with a new one filled from the given array,
 * and each getter copies the Vector into a new array. Later changes to either array therefore
 * leave the stored list as it was, though the element objects themselves are shared.
 * getXMLDescription writes a BOMethod XML document from the name, inputs and results, and
 * initFromXMLDescription reads those three back from such a document. The other properties do not
 * travel through the XML.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodDescriptor;

import java.io.InputStreamReader;
import java.io.StringBufferInputStream;
import java.util.Enumeration;
import java.util.Vector;

public class DefaultBOMethodDescriptor implements BOMethodDescriptor {
	
	//	BOMethodDescriptor attributes
	protected String 	path = null;
	protected String 	name = null;
	protected String 	comment = null;
	protected String 	doccomment = null;
	protected Vector 	ownerTypes= new Vector();
	protected String 	implementationLang = null;
	protected String 	implementationClassName = null;
	protected Vector 	errorCodes = new Vector();
	protected Vector 	errorMsgs = new Vector();
	protected Vector 	exceptions = new Vector();
	/**
	 * inputs and results hold BOMethodDescriptor.Argument objects in the order they were set,
	 * which for parsed XML is document order.
	 */
	protected Vector 	inputs = new Vector();
	protected Vector 	results = new Vector();
	

	/**
	 * Written at the head of every document getXMLDescription produces, followed by a CRLF.
	 */
	private static final String XML_HEADER =
		"<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "\r\n" ;
	
	public String getXMLDescription()
	{
		try {
			CATXMLNode mnode = new CATXMLNode("BOMethod");
			// The name also fills the uid attribute. Each argument's name likewise fills its uid
			// and alias, so uid or alias values stored on the arguments are not written.
			mnode.setAttr( "name", getName() );
			mnode.setAttr( "uid", getName() );
			
			CATXMLNode inode =new CATXMLNode( "Inputs" );
			mnode.addChild( inode );
			BOMethodDescriptor.Argument[] inputs = getInputsDefinition() ;
			for( int i=0 ; i < inputs.length; i++ )
			{
				CATXMLNode argnode = new CATXMLNode("argument");
				inode.addChild( argnode );
				argnode.setAttr("name", inputs[i].name );
				argnode.setAttr("uid", inputs[i].name );
				argnode.setAttr("alias", inputs[i].name );
				argnode.setAttr("datatype", inputs[i].datatype );
			}
			
			CATXMLNode rnode = new CATXMLNode( "Results" );
			mnode.addChild( rnode );
			BOMethodDescriptor.Argument[] results = getResultsDefinition();
			for( int i=0 ; i < results.length; i++ )
			{
				CATXMLNode argnode = new CATXMLNode("argument");
				rnode.addChild( argnode );
				argnode.setAttr("name", results[i].name );
				argnode.setAttr("uid", results[i].name );
				argnode.setAttr("alias", results[i].name );
				argnode.setAttr("datatype", results[i].datatype );
			}
			
			// These three sections are always emitted empty, whatever error codes, messages or
			// exceptions this descriptor holds.
			mnode.addChild( new CATXMLNode( "Exceptions" ) );
			mnode.addChild( new CATXMLNode( "ErrorCodes" ) );
			mnode.addChild( new CATXMLNode( "ErrorMessages" ) );
			
		    // The writer is built without a charset, so text goes out in the platform default
		    // encoding, and toString decodes with the same default.
		    java.io.OutputStream xmlDescr = new java.io.ByteArrayOutputStream() ;
		    java.io.Writer dstWriter= new java.io.OutputStreamWriter( xmlDescr );
		    // An IOException while writing is ignored and whatever reached the buffer is returned.
		    // Any other exception is printed and the method returns null.
		    try{
			    	dstWriter.write( XML_HEADER );
			    	mnode.streamNode( dstWriter );
			    	dstWriter.write( "\r\n" );
			    	dstWriter.flush();
			    	dstWriter.close();
			    	xmlDescr.close();
		    } catch( java.io.IOException ioe ){
		    }
			return xmlDescr.toString() ;
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void initFromXMLDescription( String xmlDescr ) {
		// Only the name, inputs and results are replaced; path, comments, owner types,
		// implementation and error lists keep their values. Any exception, such as malformed XML,
		// is printed and ends the method, and fields set before the failure stay updated.
		try {
		//parsing xml BOMethod definition
		CATXMLNode bomDef = null;
		java.io.InputStream sbis = new java.io.ByteArrayInputStream( xmlDescr.getBytes( "UTF8" ) );
		//construction de l'arbre    	
		try {
			// The string is read back through a byte stream decoded as UTF8.
			// The bytes are the UTF-8 encoding of the string, so every character comes through
			// intact.
			bomDef = com.lanvebex.catjsystem.CATXMLNode.createNode( new InputStreamReader( sbis, "UTF8" ) );
		} catch( java.io.UnsupportedEncodingException e){
		}
		// The name comes from the root element; the root's uid attribute is not read.
		name = bomDef.getAttributeValue( "name" );
		// inputs
		Enumeration e = bomDef.getChildren();
		com.lanvebex.catjsystem.CATXMLNode child = null;
		Vector v = new Vector( );
    	// Only the first Inputs child is read, because the loop breaks after it. Children of
    	// Inputs not tagged argument are skipped, and with no Inputs child the inputs become an
    	// empty array.
    	while( e.hasMoreElements() )
    	{
    		child = (com.lanvebex.catjsystem.CATXMLNode) e.nextElement();
    		if( child.getTag().equals( "Inputs" ) )
    		{
        		Enumeration ee = child.getChildren(); // le potentiel argument
        		com.lanvebex.catjsystem.CATXMLNode schild = null;
	        	while( ee.hasMoreElements() )
	        	{
	        		schild = (com.lanvebex.catjsystem.CATXMLNode) ee.nextElement();
	        		if( schild.getTag().equals( "argument" ) )
	        		{
	        			Argument argument = new Argument();
	        			argument.uid = schild.getAttributeValue("uid");
	        			argument.name = schild.getAttributeValue("name");
	        			argument.alias = schild.getAttributeValue("alias");
	        			argument.datatype = schild.getAttributeValue("datatype");
	        			v.addElement( argument );
	        		}
	        	}    			
	        	break;
    		}
    	}
		// The collected arguments are copied into an array because setInputsDefinition takes an
		// array and rebuilds its own Vector from it.
		BOMethodDescriptor.Argument[] inputsDescr = new BOMethodDescriptor.Argument[v.size()];
		e = v.elements();
		int cpt = 0;
		while( e.hasMoreElements() )
			inputsDescr[cpt++]= (Argument) e.nextElement();
		setInputsDefinition( inputsDescr );

		// results
		e = bomDef.getChildren();
		v = new Vector( );
    	while( e.hasMoreElements() )
    	{
    		child = (com.lanvebex.catjsystem.CATXMLNode) e.nextElement();
    		if( child.getTag().equals( "Results" ) )
    		{
        		Enumeration ee = child.getChildren(); // le potentiel argument
        		com.lanvebex.catjsystem.CATXMLNode schild = null;
	        	while( ee.hasMoreElements() )
	        	{
	        		schild = (com.lanvebex.catjsystem.CATXMLNode) ee.nextElement();
	        		if( schild.getTag().equals( "argument" ) )
	        		{
	        			Argument argument = new Argument();
	        			argument.uid = schild.getAttributeValue("uid");
	        			argument.name = schild.getAttributeValue("name");
	        			argument.alias = schild.getAttributeValue("alias");
	        			argument.datatype = schild.getAttributeValue("datatype");
	        			v.addElement( argument );
	        		}
	        	}    			
	        	break;
    		}
    	}
		BOMethodDescriptor.Argument[] resultsDescr = new BOMethodDescriptor.Argument[v.size()];
		e = v.elements();
		cpt = 0;
		while( e.hasMoreElements() )
			resultsDescr[cpt++]= (Argument) e.nextElement();
		setResultsDefinition( resultsDescr );
		} catch( Exception e ){
			e.printStackTrace();
		}
		return;
	}

	public String getComment() {
		return comment;
	}

	public String getDocComment() {
		return doccomment;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Each list getter returns a new array in stored order, empty when nothing was set. The
	 * elements are the stored objects cast back to the interface's types.
	 */
	public BOMethodDescriptor.ErrorCode[] getDefinedErrorCodes(){
		BOMethodDescriptor.ErrorCode[] codes=new BOMethodDescriptor.ErrorCode[errorCodes.size()];
		for( int i=0; i < codes.length; i++ ){
			codes[ i ] = (BOMethodDescriptor.ErrorCode) errorCodes.elementAt( i );
		}
		return codes;
	}
		
	public BOMethodDescriptor.ErrorMsg[] getDefinedErrorMessages(){
			BOMethodDescriptor.ErrorMsg[] msg= new BOMethodDescriptor.ErrorMsg[errorMsgs.size()];
			for( int i=0; i < msg.length; i++ ){
				msg[ i ] = (BOMethodDescriptor.ErrorMsg) errorMsgs.elementAt( i );
			}
			return msg;
		}

	public BOMethodDescriptor.ErrorException[] getDefinedExceptions(){
		BOMethodDescriptor.ErrorException[] excptn=new BOMethodDescriptor.ErrorException[exceptions.size()];
		for( int i=0; i < excptn.length; i++ ){
			excptn[ i ] = (BOMethodDescriptor.ErrorException) exceptions.elementAt( i );
		}
		return excptn;
	}

	
	public String getImplementationClassName() {
		return implementationClassName;
	}

	
	public String getImplementationLanguage(){
		return implementationLang;
	}
	
	/**
	 * Returns an empty array when no owner types were set, since the field starts as an empty
	 * Vector.
	 */
	public String[] getOwnerTypes(){
		String[] typ = new String[ownerTypes.size()];
		for( int i=0; i < typ.length; i++ ){
			typ[ i ] = (String) ownerTypes.elementAt( i );
		}
		return typ;
	}
	
	/**
	 * getXMLDescription calls this to build the Inputs section, one argument element per entry.
	 */
	public BOMethodDescriptor.Argument[] getInputsDefinition(){
		BOMethodDescriptor.Argument[] arg= new BOMethodDescriptor.Argument[inputs.size()];
		for( int i=0; i < arg.length; i++ ){
			arg [ i ] = (BOMethodDescriptor.Argument) inputs.elementAt( i );
		}
		return arg;
	}
	/**
	 * getXMLDescription calls this to build the Results section, in the same order.
	 */
	public BOMethodDescriptor.Argument[] getResultsDefinition(){
		BOMethodDescriptor.Argument[] res = new BOMethodDescriptor.Argument[results.size()];
		for( int i=0; i < res.length; i++ ){
			res [ i ] = (BOMethodDescriptor.Argument) results.elementAt( i );
		}
		return res;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setDocComment(String docComment) {
		this.doccomment = docComment;
	}

	public void setImplementationClassName(String implementationClassName) {
		this.implementationClassName = implementationClassName;
	}

	public void setImplementationLanguage( String impLang ) {
		implementationLang = impLang;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * The list is emptied before the loop. A null array therefore throws NullPointerException
	 * after clearing the old codes, and an empty array simply clears them.
	 */
	public void setDefinedErrorCodes( BOMethodDescriptor.ErrorCode[] errorCodes ) {
		this.errorCodes = new Vector();
		for ( int i = 0; i < errorCodes.length; i++ ) {
			this.errorCodes.addElement(errorCodes[i]);
		}
	}

	public void setDefinedErrorMessages( BOMethodDescriptor.ErrorMsg[] errorMsgs ) {
		this.errorMsgs = new Vector();
		for ( int i = 0; i < errorMsgs.length; i++ ) {
			this.errorMsgs.addElement(errorMsgs[i]);
		}
	}

	public void setDefinedExceptions( BOMethodDescriptor.ErrorException[] exceptions ) {
		this.exceptions = new Vector();
		for ( int i = 0; i < exceptions.length; i++ ) {
			this.exceptions.addElement(exceptions[i]);
		}
	}

	/**
	 * initFromXMLDescription calls this with the arguments parsed from Inputs, in document order.
	 */
	public void setInputsDefinition( BOMethodDescriptor.Argument[] inputs ) {
		this.inputs = new Vector();
		for ( int i = 0; i < inputs.length; i++ ) {
			this.inputs.addElement(inputs[i]);
		}
	}

	/**
	 * initFromXMLDescription calls this with the arguments parsed from Results. As with the other
	 * setters, a null array throws after the list is emptied.
	 */
	public void setResultsDefinition( BOMethodDescriptor.Argument[] results ) {
		this.results = new Vector();
		for ( int i = 0; i < results.length; i++ ) {
			this.results.addElement(results[i]);
		}
	}
	
	/**
	 * Owner type strings are stored as given, duplicates and nulls included, so getOwnerTypes
	 * returns them unchanged.
	 */
	public void setOwnerTypes(String[] padOwnerTypes ) {
		this.ownerTypes = new Vector();
		for ( int i = 0; i < padOwnerTypes.length; i++ ) {
			this.ownerTypes.addElement(padOwnerTypes[i]);
		}
	}
}
