package com.lanvebex.vpm.xmlplayer.file;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The <code>ExecUnit</code> class represents one VPM XML stream to execute and replay, which is
 * explicitly a <code>.xml</code> file located inside the scenario archive. The smallest unit of 
 * execution is called <code>Substep</code> in the scenario archive file which is just an XML
 * file to send to the server.
 */
public class ExecUnit
{
	static final String DESC_TAG= "description";
	static final String FILE_TAG= "file";
	static final String NUMBER_TAG= "number";
	static final String ELAPSED_TAG= "elapsed";

	static final String BYTES_TAG= "bytes";

	String _desc;
	String _file;
	String _number;

	String _xml2send;

	String _response;
	int _responseLength;
	int _execDuration;

    /**
     * Constructs execution unit from a given execution number, description and xml file name.
     * Note that content of the XML has to be set afterwards.
	 * @param	num	execution number
	 * @param	desc	execution description
	 * @param	file	xml file name
     */
	ExecUnit(String num, String desc, String file)
	{
		_number= num;
		_desc= desc;
		_file= file;

		// Empty until readSteps loads the entry content, so sending before read() would send an
		// empty string.
		_xml2send= "";
	}
	
	/**
     * Returns the execution description.
     * @return	String			the description or null
     */
	public String getDesc()
	{
		return _desc;
	}

	/**
     * Returns the xml file name.
     * @return	String			the xml file name, should not be null
     */
	public String getFile()
	{
		return _file;
	}
	
	/**
     * Returns the execution number.
     * @return	String			the execution number
     */
	public String getNumber()
	{
		return _number;
	}
	
	/**
     * Sets the xml content for this execution unit.
     * @param	xml			String		unit xml content
     */
	void setXmlToSend(String xml)
	{
		_xml2send= xml;
	}
	
	/**
     * Returns the xml content for this execution unit.
     * @return	String			unit xml content
     */
	public String getXmlToSend()
	{
		return _xml2send;
	}
	
	/**
     * Saves the server's response to this execution.
     * @param	response			String		unit xml response
     * @param	responseLength		int			response length in bytes
     * @param	execDuration		int			execution duration in ms
     */
	public void setResult(String response, int responseLength, int execDuration)
	{
		// response is null when responses are not saved; encode then writes no CDATA section.
		_response= response;
		_responseLength= responseLength;
		_execDuration= execDuration;
	}

	/**
     * Returns the response length for this execution unit.
     * @return	String	length of unit response stored as a String
     */
	public String getResponseLength()
	{
		return Integer.toString(_responseLength);
	}
	
	/**
     * Returns the execution duration for this execution unit.
     * @return	String			execution duration in ms stored as a String
     */
	public String getExecDuration()
	{
		return Integer.toString(_execDuration);
	}
	
	public void encode(Document doc, Node node)
	{
		// node must be an Element; subclasses pass the element they just created.
		Element execunit= (Element) node;
		execunit.setAttribute(DESC_TAG,_desc);
		execunit.setAttribute(FILE_TAG,_file);
		execunit.setAttribute(NUMBER_TAG,_number);

		// Before execution these attributes read 0, since the int fields default to zero.
		execunit.setAttribute(BYTES_TAG,Integer.toString(_responseLength));
		execunit.setAttribute(ELAPSED_TAG,Integer.toString(_execDuration));

		// CDATA keeps the raw server XML unparsed inside the result document.
		if (_response!=null)
			node.appendChild(doc.createCDATASection(_response));
	}
}
