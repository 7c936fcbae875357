package com.lanvebex.catjplmsopserver.soprequesthandlers.docprepareupload;

import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlOutputData;

/**
 *
 * Output structure for 'DocPrepareUpload'.
 *
 */
public class DocPrepareUploadOutput extends XmlOutputData
{
	
}
