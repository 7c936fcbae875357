/*
 * Stores a link as text and resolves it to a spec object in one of two ways. A link that starts
 * with '#' names a feature in the link's own container. A link that starts with 'O' also names
 * another container, by the text between its last '/' and its last '#'. The static parsers split
 * the text, and the decode methods use _Container and the session's container search to find the
 * feature.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATStreamModule.CATSpecModelUnStreamToolBox;

/**
 * The Link class.
 */
public class CATSpecXMLLink extends CATSpecLink
{
	static public final boolean _DEBUG_MODE_ = false;
	/**
	 * Constructs a new Link.
	 */
	public CATSpecXMLLink(String i_XMLLinkValue, CATSpecContainer i_emitter)
	{
		super(i_emitter);
		_Data = i_XMLLinkValue;
	}
   
	  /**
	   * Returns true for 'O' links and false for '#' links; any other first character throws a
	   * RuntimeException.
	   */
	  public static boolean isExtraContainerLink( String i_data )
	  {
			if (i_data.charAt(0) != '#'  && i_data.charAt(0) != 'O')
			              throw new RuntimeException( "The link: \""+ i_data +"\" is not well formed" );
			return i_data.charAt(0) == '#'? false : true ;
	  }
	  
	  /**
	   * For "Oabc/X1#F9" the last '/' is at index 4 and the last '#' at index 7, so substring(5,
	   * 7) gives "X1".
	   */
	  public static String parseContainerUUID( String i_data )
	  {
		if (i_data == null)
			return null;
		if (i_data.charAt(0) != 'O')
			throw new RuntimeException( "The link: \""+ i_data +"\" is not well formed. It doesn't begin with 'O'." );

	    int sepIndex = i_data.lastIndexOf( '/');
	    int endIndex = i_data.lastIndexOf( '#' );
	    return i_data.substring( sepIndex+1, endIndex );
	  }
	  /**
	   * Accepts both link forms and returns everything after the last '#': "Oabc/X1#F9" and "#F9"
	   * both give "F9".
	   */
	  public static String parseFeatUUID( String i_data )
	  {
		if (i_data == null)
			return null;
		if (i_data.charAt(0) != '#'  && i_data.charAt(0) != 'O')
			throw new RuntimeException( "The link: \""+ i_data +"\" is not well formed" );

		int sepIndex = i_data.lastIndexOf( '#' );
	    return i_data.substring( sepIndex+1, i_data.length() );
	  }

	/**
	 * Returns the linked object
	 */
	public CATISpecObject resolve()
	{
		 // The decoding is delegated to the unstream toolbox with this link's container. An object
		 // that reports isNull() is returned as null, just like a missing one.
		 CATSpecObject doc = decodeLink(_Data);
		 return ( (null != doc) && ( ! doc.isNull() ) ) ? doc : null;
	}
	

	public CATSpecObject decodeExtraContainerLink( String i_XMLLinkValue )
	{
		String containerUUID = parseContainerUUID(i_XMLLinkValue);
		// try to find the containerName
		CATSpecContainer container = (CATSpecContainer)_Container.getSession().findContainer(containerUUID);

		if(container == null){
			System.err.println("the Container \" " + containerUUID +" \" can't be found");		
			return null;
		}

		String featureUUID = parseFeatUUID(i_XMLLinkValue);
		
		// When the feature is missing, a message naming the container is printed and null is
		// returned.
		Object obj = container.findFeature(featureUUID);
		CATSpecObject returnFeature = (CATSpecObject)obj;

		if(returnFeature == null)
			System.err.println("the Container: \"" + container.getName() + "\" ( " + container.getUUID() + " ) does not contain " + featureUUID);
		return returnFeature;
		
	}

	public CATSpecObject decodeIntraContainerLink(CATIContainer i_RefContainer, String i_XMLLinkValue)
	{
		CATSpecContainer refContainer = (CATSpecContainer)i_RefContainer;
		String featureUUID = parseFeatUUID(i_XMLLinkValue);
		// The lookup runs in this link's own container; i_RefContainer is used only for the name
		// and UUID printed when the feature is missing.
		Object obj = _Container.findFeature(featureUUID);
		CATSpecObject returnFeature = (CATSpecObject)obj;
 
		if(returnFeature == null){
			System.err.println("the Container: \"" + refContainer.getName() + "\" ( " + refContainer.getUUID() + " ) does not contain " + featureUUID);
		}
		return returnFeature;
	}

	protected CATSpecObject decodeLink(String i_link)
	{
		return (CATSpecObject)CATSpecModelUnStreamToolBox.decodeLink(_Container,i_link,true);
	}
	
	/**
	 * The raw link text given to the constructor, kept unchanged and parsed again each time the
	 * link is resolved.
	 */
	protected String _Data;

	public String    toString() { return "LS to : " + _Data; }
}
