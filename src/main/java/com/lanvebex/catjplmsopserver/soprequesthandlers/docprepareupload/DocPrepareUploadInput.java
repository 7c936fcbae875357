/*
 * Parses the input of a prepare-upload request. processNode chooses by element name: a UUID node
 * is decoded through SOPUuidCodec, and a StreamDesc node's attributes become a
 * SOPStreamDescriptor. Each getter returns null when its node never appeared.
 */
package com.lanvebex.catjplmsopserver.soprequesthandlers.docprepareupload;

import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPStreamDescriptor;
import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPUuid;
import com.lanvebex.catjplmsopserver.soprequesthandlers.SOPUuidCodec;
import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlInputData;

import org.w3c.dom.Element;

public class DocPrepareUploadInput extends XmlInputData
{
	/**
	 * Identifier read from the 'UUID' node.
	 */
	private SOPUuid _uuid;
	/**
	 * Stays null until a StreamDesc node is processed.
	 */
	private SOPStreamDescriptor _streamDesc;
	
	protected void processNode(String name, Element element)
	{
		if(name.equals("UUID"))
		{
			_uuid = SOPUuidCodec.readXml(element);
			if(_uuid == null)
				System.err.println("ERROR! Failed to read SOPUuid");
		}
		else if(name.equals("StreamDesc"))
		{
			String identifier = element.getAttribute("Identifier");
			String extension = element.getAttribute("Extension");
			String formatStr = element.getAttribute("Format");
			String filename = element.getAttribute("FileName");
			String lastModifiedStr = element.getAttribute("LastModified");
			// A missing or non-numeric attribute makes the parse throw, so -1 is kept; for example
			// LastModified="abc" gives -1 plus a stack trace.
			long lastModified = -1;
			try
			{
				lastModified = Long.parseLong(lastModifiedStr);
			} catch(Exception ex)
			{
				ex.printStackTrace();
			}
			// The same -1 fallback applies to Format.
			int format = -1;
			try
			{
				format = Integer.parseInt(formatStr);
			} catch(Exception ex)
			{
				ex.printStackTrace();
			}
			// Identifier and extension go to the constructor; format, file name and date are set
			// afterwards.
			_streamDesc = new SOPStreamDescriptor(identifier, extension);
			_streamDesc.setFormat(format);
			_streamDesc.setFileName(filename);
			_streamDesc.setLastModified(lastModified);
		}
		else
		{
			// Other tags are only reported. A repeated UUID or StreamDesc node replaces the
			// earlier value.
			System.err.println("ERROR! Unexpected tag name: " + name);
		}
	}
	
	public SOPUuid getUuid()
	{
		return _uuid;
	}
	
	public SOPStreamDescriptor getStreamDescriptor()
	{
		return _streamDesc;
	}
	
}
