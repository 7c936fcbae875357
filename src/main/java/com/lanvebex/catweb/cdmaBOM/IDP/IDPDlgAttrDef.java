/*
 * Reads an attribute-editor definition from an RPC message: id, style, action and title, followed
 * by the attribute array. The array stays null when the sent count is zero or less.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

public class IDPDlgAttrDef extends IDPDlgDef {

    //-----------------------------------------------------------------------//
    //	Decode Remote Procedure Call parameters from server
    //-----------------------------------------------------------------------//
    public static IDPDlgAttrDef decode(IDPRPCMSG monitor) {
        return new IDPDlgAttrDef(monitor);
    }

    private IDPDlgAttrDef(IDPRPCMSG monitor) {
        _id = monitor.decodeInt(); // CATCdpDialogID
        _style = monitor.decodeInt(); // CATCdpDialogStyle
        _action = monitor.decodeInt(); // CATCdpDialogAction
        _title = monitor.decodeCString(); // Window title
        _attrs = IDPDlgAttr.decodeArray(monitor);
    }

}
