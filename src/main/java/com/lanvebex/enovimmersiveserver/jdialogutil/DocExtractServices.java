/*
 * Helpers that work on document data objects through server client commands: they turn a document
 * revision into its document, check a document out or cancel a checkout, fetch its file bytes from
 * the vault, pick the first CATPart document among related documents, and Base64-encode bytes. The
 * extract and both checkout methods first pass the object through getDocument, so callers may hand
 * in either a revision or a document. Each of those three methods opens a trace on entry and
 * closes it in a finally block. They catch and print exceptions, and report failure through a null
 * return or an error string instead of throwing.
 */
package com.lanvebex.enovimmersiveserver.jdialogutil;

import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDocument;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIServerMessage;
import com.lanvebex.enovwebsrvr.ews0infra.utils.VaultUtilities;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.UnsupportedEncodingException;

public class DocExtractServices {

	private final static String TRACE_NAME = "JDialog.Servlet.DocExtractServices";

	
	/**
	 * Encodes bytes as Base64 text with the A-Z, a-z, 0-9, '+', '/' alphabet and '=' padding,
	 * without line breaks.
	 */
	public static String encode64(byte[] binaryData) throws UnsupportedEncodingException
	{
	     // Each started group of three bytes gives four characters: 4 bytes give ((4+2)/3)*4 = 8,
	     // and 0 bytes give an empty string.
	     int length = (((binaryData.length+2)/3)*4);
	     byte[] encodedData = new byte[length];
	     int i=0, index=0;
	     byte translation[] = {
	     		(byte)'A', (byte)'B', (byte)'C', (byte)'D', (byte)'E',
	     		(byte)'F', (byte)'G', (byte)'H', (byte)'I', (byte)'J',
	     		(byte)'K', (byte)'L', (byte)'M', (byte)'N', (byte)'O',
	     		(byte)'P', (byte)'Q', (byte)'R', (byte)'S', (byte)'T',
	     		(byte)'U', (byte)'V', (byte)'W', (byte)'X', (byte)'Y',
	     		(byte)'Z',
	     		(byte)'a', (byte)'b', (byte)'c', (byte)'d', (byte)'e',
	     		(byte)'f', (byte)'g', (byte)'h', (byte)'i', (byte)'j',
	     		(byte)'k', (byte)'l', (byte)'m', (byte)'n', (byte)'o',
	     		(byte)'p', (byte)'q', (byte)'r', (byte)'s', (byte)'t',
	     		(byte)'u', (byte)'v', (byte)'w', (byte)'x', (byte)'y',
	     		(byte)'z',
				(byte)'0', (byte)'1', (byte)'2', (byte)'3', (byte)'4',
				(byte)'5', (byte)'6', (byte)'7', (byte)'8', (byte)'9',
	     		(byte)'+', (byte)'/'
	     };
		
	    // Each full three-byte group becomes four six-bit indices. The &0x3F and &0x0F masks strip
	    // the sign bits that byte-to-int promotion adds, so negative bytes still index 0..63.
	    // Stopping below length-2 leaves the last one or two bytes for the tail step.
	    for (i=0; i<binaryData.length-2; i+=3) {
	       encodedData[index++] = translation[(binaryData[i]>>>2)&0x3F];
	       encodedData[index++] = translation[(((int)binaryData[i]<<4)&0x3F) | ((binaryData[i+1]>>>4)&0x0F)];
	       encodedData[index++] = translation[(((int)binaryData[i+1]<<2)&0x3F) | ((binaryData[i+2]>>>6)&0x03)];
	       encodedData[index++] = translation[((int)binaryData[i+2])&0x3F];
	    }

	    // One leftover byte gives two characters and two leftover bytes give three; zero bits fill
	    // the low end of the last index.
	    if (i<binaryData.length){    
	       encodedData[index++] = translation[ (binaryData[i]>>>2)&0x3F];
	       if (i<binaryData.length-1){
	          encodedData[index++] = translation[((binaryData[i+1]>>>4)&0x0F) | (((int)binaryData[i]<<4)&0x3F)];
	          encodedData[index++] = translation[((int)binaryData[i+1]<<2)&0x3F];
	       }
	       else {
	          encodedData[index++] = translation[((int)binaryData[i]<<4)&0x3F];
	        }
	    }

	    // The remaining slots are padding, so one leftover byte ends in "==" and two end in "=".
	    while (index<encodedData.length){
	    	encodedData[index++]=(byte)'=';
	    }
		return new String(encodedData);
	}

	
	/**
	 * Returns the file bytes from the vault, or null if they cannot be fetched; exceptions are
	 * printed and swallowed.
	 */
	public static byte[] extractDocumentFile(ENOVIDataObject doc, ENOVILogonToken token)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocExtractServices::extractDocFile");
		byte[] fileData = null;
		try {

			// A revision is replaced by its document before the interface lookup.
			doc = getDocument(doc,token);
			// Casting null gives null, so the check below covers objects without the interface. An
			// object of another type throws ClassCastException, which the catch turns into a null
			// return.
			ENOVIDocument enoviDoc = (ENOVIDocument) doc.getInterface();
			if (enoviDoc != null) {
				fileData = VaultUtilities.getFileFromVault(enoviDoc.getVaultDocUUID(), token);
			}
			else {
				trace.println("Document does not support the ENOVIDocument interface");
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			trace.endMethod();
		}
		return fileData;
	}

	/**
	 * Returns the first related document whose V_extension equals CATPart, ignoring case, or null
	 * when none matches; documents with no extension are skipped.
	 */
	public static ENOVIDataObject findExposedPartDocument(ENOVIDataObject doc) {

		ENOVIDataObject cad = null;
		ENOVIDataObject[] docs2 = doc.getRelatedObjects("Documents");
		for (int i=0; i<docs2.length; i++) {
			ENOVIDataObject d2 = docs2[i];
			String ext = d2.getAttrString("V_extension");
			if(ext != null)
			{
				if(ext.equalsIgnoreCase("CATPart"))
				{
					cad = d2;
					break;   // Assume only one CAD file.  Use first found.
				}
			}
		}
		return cad;
 	
	}

	/**
	 * Returns null on success; otherwise the first server message, or a failure text when there
	 * is none or the command throws.
	 */
	public static String checkoutDocument(ENOVIDataObject doc, ENOVILogonToken token, boolean only_cancel)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocExtractServices::checkoutDocument");
		String errMsg = null;
		try {

			doc = getDocument(doc,token);
			String cmdName = "DocumentCheckOutCmd"; //default

			// only_cancel cancels an existing checkout instead of making one; either command gets
			// a one-element objects array.
			if (only_cancel) {
				cmdName = "DocumentCancelCheckOutCmd";
			}
			ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(cmdName, token);
			cmd.setParameter("objects", new ENOVIDataObject[] {doc});
			// If execute reports failure, only the first server message is kept.
			boolean done = cmd.execute();
			if(!done)
			{
				ENOVIServerMessage[] msgs = cmd.getMessages();
				String[] errs = null;
				if (msgs != null)
				{
					errs = new String[msgs.length];
					for (int i=0; i<errs.length; i++) {
						errs[i] = msgs[i].getMessage();
					}
				}
				// An empty or missing message array gives a failure text instead of null.
				errMsg = (errs == null || errs.length == 0) ? cmdName + " failed" : errs[0];
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			errMsg = ex.toString();
		}
		finally {
			trace.endMethod();
		}
		return errMsg;
	}

	/**
	 * Result objects are copied into the caller's out_docs array, as many as fit; the error text
	 * is returned.
	 */
	public static String checkoutDocumentEnv(ENOVIDataObject doc, ENOVILogonToken token, boolean only_cancel, ENOVIDataObject[] out_docs)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocExtractServices::checkoutDocumentEnv");
		String errMsg = null;
		String[] errs = null;
		ENOVIDataObject[] resultObjs = null;
		
		try {

			doc = getDocument(doc,token);
			String cmdName = "DocumentCheckOutCmd"; //default

			if (only_cancel) {
				cmdName = "DocumentCancelCheckOutCmd";
			}
			ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(cmdName, token);
			cmd.setParameter("objects", new ENOVIDataObject[] {doc});
			boolean succeeded = cmd.execute();
			if(!succeeded)
			{
				ENOVIServerMessage[] msgs = cmd.getMessages();
				if (msgs != null)
				{
					errs = new String[msgs.length];
					for (int i=0; i<errs.length; i++) {
						errs[i] = msgs[i].getMessage();
					}
				}
				errMsg = (errs == null || errs.length == 0) ? cmdName + " failed" : errs[0];
			}
			else {
				// Results are read only on success, so a failure leaves out_docs untouched.
				resultObjs = cmd.getObjectResults("objects");
				if ((resultObjs != null) && (resultObjs.length > 0))
				{
					if (out_docs != null) {
						// Copies the smaller of the two lengths: three results into a two-slot
						// array fill both slots and drop the third, and a longer array keeps the
						// rest of its slots as they were.
						System.arraycopy(resultObjs, 0, out_docs, 0, Math.min(resultObjs.length, out_docs.length));
					}
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			errMsg = ex.toString();
		}
		finally {
			trace.endMethod();
		}
		return errMsg;
	}

	/**
	 * Only objects whose type name contains DocumentRevision are looked up by UUID through
	 * GetDocumentCommand2, and the first result replaces the input. With no result, or for any
	 * other type, the input comes back unchanged.
	 */
	public static ENOVIDataObject getDocument(ENOVIDataObject doc, ENOVILogonToken token) {

		String objType = doc.getType().getName();
		if (objType.indexOf("DocumentRevision") != -1)
		{
			ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("GetDocumentCommand2", token);
			cmd.setParameter("UUID", doc.getObjectUUID());
			cmd.execute();
			ENOVIDataObject[] docs = cmd.getObjectResults("result");
			if ((docs != null) && (docs.length > 0))
			{
				doc = docs[0];
			}
		}
		return doc;
		
	}
}
