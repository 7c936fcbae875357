/*
 * Handles a document prepare-upload request. It passes the UUID and stream descriptor parsed by
 * DocPrepareUploadInput to the session's document model, then replies with an empty output.
 */
package com.lanvebex.catjplmsopserver.soprequesthandlers.docprepareupload;

import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPImplFactory;
import com.lanvebex.catjplmsopserver.soprequesthandlers.RequestHandler;
import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlInputData;
import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlOutputData;
import com.lanvebex.catjsystem.CATSession;

public class DocPrepareUpload extends RequestHandler
{
	private DocPrepareUploadInput _input;

	public DocPrepareUpload(CATSession session)
	{
		_session = session;
	}

	@Override
	public XmlInputData getInputData()
	{
		// Created once, so the instance filled while parsing is the same one processRequest reads.
		if (_input == null)
			_input = new DocPrepareUploadInput();
		return _input;
	}

	@Override
	public XmlOutputData processRequest()
	{	
		//-------------------------------------
		// Invoke the method
		//-------------------------------------
		SOPImplFactory.getSOPIDocumentModelImpl(_session).prepareUpload(_input.getUuid(), _input.getStreamDescriptor());
		
		// The reply is built the same way whatever prepareUpload does, unless it throws.
		return new DocPrepareUploadOutput();
	}
	
}
