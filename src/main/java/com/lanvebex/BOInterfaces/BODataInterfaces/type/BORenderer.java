package com.lanvebex.BOInterfaces.BODataInterfaces.type;

/**
 * Define this interface as representation for a data extracted from Frameworks.
 *
 */
public interface BORenderer
{
	/**
	 * Values returned by getType; UNDEFINED_DESCRIPTION is -1, outside the 1 to 3 range of real
	 * types.
	 */
	public static final int HTML_DESCRIPTION= 1;
	public static final int XSL_DESCRIPTION	= 2;
	public static final int JDLG_DESCRIPTION = 3;
	public static final int UNDEFINED_DESCRIPTION= -1;

	/**
	 *	Return the type of representation.
	 */
	public int getType();

	/**
	 *	Return the HTML/XSL/JDLG description of the renderer associated to this interface.
	 */
	public String getRepresentation();

	 /**
	  *	Return the XSL representation of the renderer associated to this interface.
	  */
		public String getXSLRenderer();


  	/**
	 * Return true if the specified representation type is one that is supported 
	 * by some of the services used to construct the mask and therefore 
	 * available for use within the getRepresentation() method.
	  */
	public boolean isRepTypeSupported(String repType);


	/**
	 * Return an object that represents this instance in the specified representation type.
	 * The object returned by this method depends upon the representation type specified
	 * by the argument.
	 */
	public Object getRepresentation(String repType, Object format);


}
