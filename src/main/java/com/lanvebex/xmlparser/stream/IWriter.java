package com.lanvebex.xmlparser.stream;

import java.io.IOException;

/**
 * The simple stream XML writer object.
 * The XML is streamed through the write Methods without building any DOM nor SAX stuff.
 * An attempt call without calling writeStartDocument first will result in NotWellFormedException
 * and will impair the Writer.
 * **/
public interface IWriter
{
     	/**
    	 * 
    	 * @param standalone : true means that external DTD is not necessary for parsing (sets use in the XML header).
    	 * @throws NotWellFormedException if any error is detected in the writing of the XML Document. This
    	 * exception will invalidate the Writer and any Subsequent attempt
    	 * @throws IOException raised when an exception is raised by the output source. This
    	 * exception will invalidate the Writer and any Subsequent attempt. 
    	 */
		void writeStartDocument(boolean standalone) throws NotWellFormedException,IOException;
	    /**   	 
    	 * @throws IOException raised when an exception is raised by the output source. This
    	 * exception will invalidate the Writer and any Subsequent attempt.
    	 */
		void writeEndDocument() throws NotWellFormedException,IOException;
	 	/**
    	 * 
    	 * @param localName the local name (e.g prefix:localname)
    	 * @throws NotWellFormedException if any error is detected in the writing of the XML Document. This
    	 * exception will invalidate the Writer and any Subsequent attempt
    	 * @throws IOException raised when an exception is raised by the output source. This
    	 * exception will invalidate the Writer and any Subsequent attempt.
    	 */
		void writeStartElement(String localName) throws NotWellFormedException, IOException;      
	   /**
    	 * 
    	 * @param namespaceURI the namespace (e.g http://schemas.xmlsoap.org/soap/envelope/)
    	 * @param localName the local name (e.g Envelope)
    	 * @throws NotWellFormedException if any error is detected in the writing of the XML Document. This
    	 * exception will invalidate the Writer and any Subsequent attempt
    	 * @throws IOException raised when an exception is raised by the output source. This
    	 * exception will invalidate the Writer and any Subsequent attempt.
    	 */
		void writeStartElement(String namespaceURI,String localName) throws NotWellFormedException, IOException;
	 	/**
    	 * 
    	 * @param prefix the namespace prefix (e.g xmlns:soap)
    	 * @param namespaceURI the namespace (e.g http://schemas.xmlsoap.org/soap/envelope/)
    	 * @param localName the local name (e.g Envelope)
    	 * @throws NotWellFormedException if any error is detected in the writing of the XML Document. This
    	 * exception will invalidate the Writer and any Subsequent attempt
    	 * @throws IOException raised when an exception is raised by the output source. This
    	 * exception will invalidate the Writer and any Subsequent attempt.
    	 */

		 void writeStartElement(String prefix, String namespaceURI,String localName) throws NotWellFormedException, IOException;	      
	  /**
    	 * 
    	 * @param localName the local name (e.g prefix:localname)
    	 * @param value the value of the attribute
    	 * @throws NotWellFormedException if any error is detected in the writing of the XML Document. This
    	 * exception will invalidate the Writer and any Subsequent attempt
    	 * @throws IOException raised when an exception is raised by the output source. This
    	 * exception will invalidate the Writer and any Subsequent attempt.
    	 */
		void writeAttribute(String localName,String value) throws NotWellFormedException, IOException;
	 /**
    	 * 
    	 * @param namespaceURI the namespace (e.g http://schemas.xmlsoap.org/soap/envelope/)
    	 * @param localName the local name (e.g Envelope)
    	 * @param value the value of the attribute
    	 * @throws NotWellFormedException if any error is detected in the writing of the XML Document. This
    	 * exception will invalidate the Writer and any Subsequent attempt
    	 * @throws IOException raised when an exception is raised by the output source. This
    	 * exception will invalidate the Writer and any Subsequent attempt.
    	 */
		void writeAttribute(String namespaceURI,String localName,String value) throws NotWellFormedException, IOException;
	 /**
    	 * 
    	 * @param prefix the namespace prefix (e.g xmlns:soap)
    	 * @param namespaceURI the namespace (e.g http://schemas.xmlsoap.org/soap/envelope/)
    	 * @param localName the local name (e.g Envelope)
    	 * @param value the value of the attribute
    	 * @throws NotWellFormedException if any error is detected in the writing of the XML Document. This
    	 * exception will invalidate the Writer and any Subsequent attempt
    	 * @throws IOException raised when an exception is raised by the output source. This
    	 * exception will invalidate the Writer and any Subsequent attempt.
    	 */
		void writeAttribute(String prefix,String namespaceURI,String localName,String value) throws NotWellFormedException, IOException;
	  /*
    	 * Write a processing instruction 
    	 * @param target the target of the processing instruction
    	 * @param data the data to to write
    	 * @throws NotWellFormedException if any error is detected in the writing of the XML Document. This
    	 * exception will invalidate the Writer and any Subsequent attempt
    	 * @throws IOException raised when an exception is raised by the output source. This
    	 * exception will invalidate the Writer and any Subsequent attempt.
    	 */
		void writeProcessingInstruction(String target,String data) throws NotWellFormedException, IOException;
		
    	 /*
    	 * Write a comment
    	 * @param data comment data to write
    	  * @throws NotWellFormedException if any error is detected in the writing of the XML Document. This
    	 * exception will invalidate the Writer and any Subsequent attempt
    	 * @throws IOException raised when an exception is raised by the output source. This
    	 * exception will invalidate the Writer and any Subsequent attempt.
    	 */
		void writeComment(String data) throws NotWellFormedException, IOException;	 
    	
		/**
		 *  Write a Document Type Declaration information item
		 * @param name name of the document type
		 * @param publicId public identifier
		 * @param systemId system identifier
		 * @param internalSubset internal subset
		 * @throws NotWellFormedException if any error is detected in the writing of the XML Document. This
    	 * 			exception will invalidate the Writer and any Subsequent attempt
    	 * @throws IOException raised when an exception is raised by the output source. This
    	 * 			exception will invalidate the Writer and any Subsequent attempt.
		 */
		void writeDocumentType(String name, String publicId, String systemId, String internalSubset) throws NotWellFormedException, IOException;
		/* 
    	 *  Write a CDATA block
    	 * @param data the data content
    	 * @throws NotWellFormedException if any error is detected in the writing of the XML Document. This
    	 * exception will invalidate the Writer and any Subsequent attempt
    	 * @throws IOException raised when an exception is raised by the output source. This
    	 * exception will invalidate the Writer and any Subsequent attempt.
    	 */
		void writeCData(String data) throws NotWellFormedException, IOException;	 					
	    	/** 
    	 *  Write a Character block
    	 * @param data the data content in unicode
    	 * @throws NotWellFormedException if any error is detected in the writing of the XML Document. This
    	 * exception will invalidate the Writer and any Subsequent attempt
    	 * @throws IOException raised when an exception is raised by the output source. This
    	 * exception will invalidate the Writer and any Subsequent attempt.
    	 */
		void writeCharacters(String data) throws NotWellFormedException, IOException;					 
		/**
		 *	Write an entity Reference
		 * @param data the content
		 * @throws NotWellFormedException if any error is detected in the writing of the XML Document. This
    	 * exception will invalidate the Writer and any Subsequent attempt
    	 * @throws IOException raised when an exception is raised by the output source. This
    	 * exception will invalidate the Writer and any Subsequent attempt.
		 */
	    void writeEntityReference(String data) throws NotWellFormedException, IOException;
	    
	    /**
		 *	Write a character entity
		 * @param c character to write, considered to be UNICODE
		 * @throws NotWellFormedException if any error is detected in the writing of the XML Document. This
    	 * exception will invalidate the Writer and any Subsequent attempt
    	 * @throws IOException raised when an exception is raised by the output source. This
    	 * exception will invalidate the Writer and any Subsequent attempt.
		 */
	 void writeCharacterEntity(int c) throws NotWellFormedException, IOException;
		/*
    	 * Write a closing markup of last opened Element
    	 * @throws NotWellFormedException if any error is detected in the writing of the XML Document. This
    	 * exception will invalidate the Writer and any Subsequent attempt
    	 * @throws IOException raised when an exception is raised by the output source. This
    	 * exception will invalidate the Writer and any Subsequent attempt.
    	 */
		void writeEndElement() throws NotWellFormedException, IOException;
		    
		/**
		 * Write an XML content without tag check.
		 * @param xml the XML content to add
		 * @throws NotWellFormedException if any error is detected in the writing of the XML Document. This
    	 * exception will invalidate the Writer and any Subsequent attempt
    	 * @throws IOException raised when an exception is raised by the output source. This
    	 * exception will invalidate the Writer and any Subsequent attempt.
		 */
		void writeRawXml(String xml) throws NotWellFormedException, IOException;
}
