package com.lanvebex.catweb.cdmaBOM.IDP;

/**
 * List dialogs carry no attributes; only id, title and style come over the wire.
 */
public  class IDPDlgListDef extends IDPDlgDef
{


//-----------------------------------------------------------------------//
//	Decode Remote Procedure Call parameters from server
//-----------------------------------------------------------------------//
public static IDPDlgListDef decode( IDPRPCMSG monitor )
{
	return new IDPDlgListDef(monitor);
}

// The constructor decodes the list definition
//
private IDPDlgListDef( IDPRPCMSG monitor )
{
   _attrs         		= null;
   // Order differs from IDPDlgAttrDef: title comes before style here, and no action is read.
   _id			= monitor.decodeInt();          // CATCdpDialogID
   _title			= monitor.decodeCString();	// Window title
   _style	 		= monitor.decodeInt();			// CATCdpDialogStyle
}

}
