package com.lanvebex.xmlparser.stream;

import java.io.OutputStream;
import java.util.Map;

/**
 * A Factory is the place where all the streaming XML Writer object are created.
 * **/

public abstract class Factory
{
	/**
	 * Type of implementation
	 * **/
	public static final String IMPL_DS = "com.lanvebex.xmlparser.stream.impl.FactoryImpl";
	/**
	 * Type of implementation
	 * **/
	public static final String IMPL_MS = "";
	/**
	 * Type of implementation
	 * **/
	public static final String IMPL_STAX = "";

	/**
	 * To be used to change the line separator character(s) for xml pretty printing.
	 * **/
	public static final String OPT_LINESEPARATOR = "CATLineSeparator";
	
	/**
	 * To be used to change the character used for indentation for xml pretty printing
	 * **/
	public static final String OPT_INDENTATIONCHAR = "CATIndentationCharacter";
	
	/**
	 * Indentation option for xml pretty printing
	 * **/
	public static final String OPT_CATINDENTATION = "CATIndentation";

	/**
	 * Protected so that instances come only from subclasses, normally through createInstance.
	 */
	protected Factory()
	{
	}
	
	/**
	 * Create Factory Instance, null if the implementation is not supported
	 * */
	public static Factory createInstance(String impl) throws ConfigurationException
    {
        Factory f = null;
		// Only IMPL_DS is loaded. Any other value, including null and the empty IMPL_MS or
		// IMPL_STAX constants, returns null without throwing.
		if (IMPL_DS.equals(impl))
		{
			try
			{
				// Loaded by reflection, so the class needs a public no-argument constructor and
				// must extend Factory. A wrong type fails the cast inside the try.
				f = (Factory) Class.forName(impl).newInstance();
			}
			catch (Exception e)
			{
				// Any reflection or cast failure is wrapped with the class name, and the original
				// exception is kept as the cause.
				throw new ConfigurationException("Unable to instantiate "+impl, e);
			}
			
		}
        return f;
    }
	
	/**
	 * To be used to change the encoding of the content
	 * **/
	public static final String OPT_ENCODING = "CATEncoding";

	/**
	 * To be used to sort the XML Attribute.
	 * **/
	public static final String OPT_SORTATTRIBUTES = "CATSortAttributes";
	/**
	 *  Create a Writer
	 *
	 * @param options: Map of Option available for Writer
	 * options can be:
	 * 		- CATIndentationCharacter for pretty printing
	 * 		- CATLineSeparator for pretty printing
	 * 		- CATEncoding for encoding of content
	 * 		- CATSortAttributes to sort Attributes
	 * 
	 * @return the writer
	 */
	public abstract IWriter createWriter(IOutputSource  oSource, Map options) throws ConfigurationException;

	/**
	 *  Create a output source
	 *
	 * @return the output source
	 */
	public abstract IOutputSource createOutputSource(OutputStream os);

	


}
