package com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui;

import java.io.InputStream;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the error messages of an XML description.
 * This class uses a SAX parser.
 */
public class ENOVXMLErrorMsgsReader
{
	/**
	 * Holds one entry per <error> element that has non-empty text; stays null when no errors were
	 * found.
	 */
	private Vector _errorMsgs =null; 
	/**
	 * Only <error> names are pushed onto this stack, and it is created by the first <error> start
	 * tag.
	 */
	private Stack _elementStack = null;
	private Object _objToSetProps = null;
	/**
	 * Becomes false as soon as an <error> start tag is seen, even if the element is empty.
	 */
	private boolean _isStatusGood = true;
	
	private String	_error = "error";
	private String	_errorMsg = null;

	/**
	 * SAX handler that collects the text of <error> elements into the reader's fields.
	 */
	private static class WFContentHandler extends DefaultHandler
	{
		private final ENOVXMLErrorMsgsReader _reader;

		WFContentHandler(ENOVXMLErrorMsgsReader reader)
		{
			_reader = reader;
		}



		/**
		 * The parser encountered the start tag for an element.
		 * An <error> tag marks the status as not good.
		 */
		/*
		 * <?xml version="1.0" encoding="UTF-8"?> 
		 * <workflow>
		 *    <error>:mistakes: Missing Action block in Activity "stage flow".
		 *			  Missing Action block in Activity "selfcribe".
		 *			:recoverable:
		 *			first mistake
		 *    </error> 
		 * 	  <errord>:mistakes: Missing Action block in Activity "stage flo red".
		 *			  Missing Action block in Activity "selfcribcayt".
		 *			:recoverable:
		 *			second mistake
		 *    </errord>        
		 * </workflow>
		 */
		public void startElement (String uri, String localName, String qName, Attributes attrs)
		{
			try
        	{
				String elementName = ( null != localName && 0 < localName.length () ) ? localName : qName;
				// Only the exact name "error" counts; differently named elements such as <errord>
				// are ignored.
				if(null != elementName && _reader._error.equals(elementName))
				{
					_reader._isStatusGood = false;
					if(null == _reader._elementStack)
						_reader._elementStack = new Stack();
						
					_reader._elementStack.push(elementName);
				}
				
			}
			catch (Exception e)
			{
				System.out.println("Exception in start Element ");
            	e.printStackTrace();
			}

		}

		
		/**
		 * The parser encountered character data for an element.
		 * Text of an <error> element is appended to the current error message.
		 */
		public void characters (char[] chars, int startIdx, int count)
		{
			if(null == _reader._elementStack || _reader._elementStack.isEmpty())
				return;

			// peek() on an empty stack throws EmptyStackException rather than returning null; that
			// happens for text after the last </error>.
			if(null == _reader._elementStack.peek())
				return;
			if(((String)_reader._elementStack.peek()).equals(_reader._error))
			{
				try{

					String   st = new String(chars, startIdx, count);
					String modifiedStrng = "";
					for(int i=0; i<st.length(); i++)
					{
						// Drops LF, CR and tab characters, so a multi-line message is joined with
						// no separators.
						if(st.charAt(i) ==0x0A || st.charAt(i) ==0x0D || st.charAt(i) == 0x09)
							continue;
						else
						{
							modifiedStrng = modifiedStrng + st.charAt(i);
						}
					}

					if(modifiedStrng.compareTo("") == 0 || modifiedStrng.compareTo("\n") == 0)
						return;
							
					if(null != modifiedStrng)
					{
						System.out.println("In characters st :: " + modifiedStrng);
						System.out.println("In characters stack peek:: " + (String)_reader._elementStack.peek());

						if(((String)_reader._elementStack.peek()).equals(_reader._error))
						{	
							
							if(null == _reader._errorMsg)
							{
								_reader._errorMsg = modifiedStrng;
							}
							else
							{
								// SAX may split the text of one element across several calls, so
								// the pieces are concatenated until the end tag.
								_reader._errorMsg = _reader._errorMsg + modifiedStrng;
							}

						}
					}
				}
				catch (Exception e)
				{
					System.out.println("Exception in characters ");
					e.printStackTrace();
				}
			}
			else
				return;
		}

		
	

		/**
		 * The parser encountered the end tag of an element.
		 * The collected message of an <error> element is added to the error messages.
		 */

		public void endElement (String uri, String localName, String qName)
		{
			try
			{
				if(null == _reader._elementStack)
					return;

				String elementName = (null != localName && 0<localName.length())? localName:qName;
				if(null != elementName && _reader._error.equals(elementName))
				{
					
					if(null != _reader._errorMsg)
					{
						if(null == _reader._errorMsgs)
							_reader._errorMsgs = new Vector();

						_reader._errorMsgs.addElement(_reader._errorMsg);
						_reader._errorMsg = null;
					}
				}
					
				// Pops for every end tag once the stack exists, including non-error elements.
				// Because only <error> is pushed, this can empty the stack early, and the
				// exception is caught below.
				_reader._elementStack.pop();
			}
			catch (Exception e)
			{
				System.out.println("Exception in end Element ");
            	e.printStackTrace();
            	
			}
		}
		
		 public void processingInstruction (String target, String data) throws SAXException
		 {
		 	
		 }
	}

	public ENOVXMLErrorMsgsReader()
	{
		super();
	}


	/**
	 * Read the error messages of the XML from a stream.
	 * @param stream - the stream to read XML from
	 */
	public void parse (InputStream stream)
	{
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setValidating (false);
			// Do not resolve external entities
			try
			{
				// Turning off external entities keeps the parser from fetching outside resources
				// named in the XML. If the parser does not support this feature, parsing still
				// continues.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (Exception e)
			{
				System.out.println("External entities could not be disabled");
			}
			SAXParser parser = factory.newSAXParser();
			// A null stream returns without parsing, so the status stays OK and the message list
			// stays null.
			if ((null == parser) || (null == stream))
				return;
			parser.parse (stream, new WFContentHandler(this));
		}
		catch (Exception e)
		{
			System.out.println("Exception in parse");
            e.printStackTrace();
			
		}
	}

	public Vector getErrorMsgs()
	{
		return _errorMsgs;
	}
	
	public boolean isStatusOK()
	{
		return _isStatusGood;
	}

}
