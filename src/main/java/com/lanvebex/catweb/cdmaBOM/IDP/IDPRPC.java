/*
 * Parses a hex-encoded request string, hands it to a registered object instance or class, and
 * returns the hex-encoded response. The constructor has already read object type, method ID and an
 * optional instance ID from the request buffer, so handlers given the IDPRPC continue decoding
 * their arguments from there. Handlers append results to the same response buffer through the
 * encode methods. Every path through invoke returns the response text, with a status record for
 * parse failures, rejected types, unknown instances or classes, and exceptions.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

import com.lanvebex.catweb.databackend.dataType.PELeaf;

public class IDPRPC
{
    public static final int  nMethodRefresh           = 100;
    public static final int  nMethodRefreshAllView    = 101;
    public static final int  nMethodGetSelectObject   = 102;
    public static final int  nMethodSetSelectObject   = 103;
    public static final int  nMethodSetSelectInstance = 104;
    public static final int  nMethodAllObjectsInView  = 105;
    public static final int  nMethodDefineUserOption  = 106;
    public static final int  nMethodOpenProductStructureView  = 107;
    public static final int  nMethodCloseProductStructureView = 108;
    public static final int  nMethodDialogManagement  = 109;
    public static final int  nMethodProgressDialogManagement  = 810;

    public static final int STS_SEVERITY_WARNING          = 0;
    public static final int STS_SEVERITY_ERROR            = 1;
    public static final int STS_SUCCESS                   = 0;
    public static final int STS_INVALID_RPCMSG            = 1;
    public static final int STS_INVALID_OBJTYPE           = 2;
    public static final int STS_INVALID_METHOD            = 3;
    public static final int STS_INVALID_INSTANCE          = 4;
    public static final int STS_UNIMPL_METHOD             = 5;
    public static final int STS_UNIMPL_OBJECT             = 6;
    public static final int STS_RPC_EXCEPTION             = 7;
    public static final int STS_INVALID_CLASS             = 8;
    public static final int STS_INVALID_DIALOG            = 10;

    /**
     * Indexed by status code with entries for codes 0 to 8, so getErrorMessage turns
     * STS_INVALID_DIALOG (10) into "Unknown error 10".
     */
    private static final String[] _messages = 
                                       {"OK",
                                        "Invalid RPC message received",
                                        "Invalid IDP object type",
                                        "Invalid method requested",
                                        "Invalid IDP object instance",
                                        "Unimplemented method (yet)",
                                        "Unimplemented object (yet)",
                                        "Exception while executing RPC",
                                        "Invalid IDP class"};

    private int _objectType;
    private int _methodID;
    private String _instanceID;
    private IDPRPCMSG _rpcmsg;
    private IDPRSPMSG _rspmsg;

    /**
     * After the 16-character prefix the request holds object type, method ID and a flag; a nonzero
     * flag means a length-prefixed instance ID string follows.
     */
    private IDPRPC(String message)
    {
        _rpcmsg = new IDPRPCMSG(message);
        _rspmsg = new IDPRSPMSG();
        _objectType = _rpcmsg.decodeInt();
        _methodID = _rpcmsg.decodeInt();

        int temp = _rpcmsg.decodeInt();

        _instanceID = (temp != 0) ? _rpcmsg.decodeString() : null;
    }

    /**
     * Builds only a response buffer: _rpcmsg stays null and object type stays 0.
     */
    protected IDPRPC(int methodID)
    {
        _rspmsg = new IDPRSPMSG();
        _methodID = methodID;
    }

    public static String invoke(String message)
    {
        IDPRPC rpc;
        IDPRSPMSG rspmsg;

        // A malformed request yields no IDPRPC, so the error goes into a fresh response buffer
        // that is returned straight away.
        try
        {
            rpc = new IDPRPC(message);
        }
        catch(Exception e)
        {
            e.printStackTrace();

            rspmsg = new IDPRSPMSG();
            rspmsg.encodeRSP (STS_INVALID_RPCMSG,
                              1, getErrorMessage(STS_INVALID_RPCMSG));
            return rspmsg.toString();
        }

        try 
        {
		    // Types rejected by isExecutable are answered with STS_INVALID_OBJTYPE and the type
		    // number, without any lookup.
		    if (!rpc.isExecutable())
			{
                rpc.encodeRSP (STS_INVALID_OBJTYPE, Integer.toString(
						                                      rpc._objectType));
			}
			else if (rpc._instanceID != null)
			{
				// With an instance ID the call goes to a live object; the cast requires every
				// object found under an accepted type to be an IDPObjectWithEvent, and a failed
				// cast lands in the exception handler below.
				IDPObjectWithEvent object =
                               (IDPObjectWithEvent) IDPObjectManager
                                                  .findObject(rpc._objectType,
																	                                   rpc._instanceID);
			
				if (object == null)
				{
					rpc.encodeRSP (STS_INVALID_INSTANCE, rpc._instanceID);
				}
				else
				{
					object.preExecute(rpc);
				}
			}
			else
			{
					// Without an instance ID the class-level handler runs and receives null as its
					// second argument.
					IDPCallable call = IDPObjectManager.findClass
                                                     (rpc._objectType);
					
					if (call == null)
					{
							rpc.encodeRSP (STS_INVALID_CLASS, 
						                  Integer.toString(rpc._objectType));
					}
					else
					{
							call.execute(rpc, null);
					}
			}
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // Status records are appended, so if a handler wrote output before throwing, this
            // exception status follows that output in the same response.
            rpc.encodeRSP (STS_RPC_EXCEPTION);
        }

        return rpc.getRSP();
    }

    private boolean isExecutable()
    {
        // Types 20 and 19 accept any method; type 18 accepts only the dialog and progress-dialog
        // management methods.
        return _objectType == 20 ||
               _objectType == 19 ||
               (_objectType == 18 &&
                        (_methodID == nMethodDialogManagement ||
                         _methodID == nMethodProgressDialogManagement) );
    }

    /**
     * Writes the status, severity 1 and the table message; the two-argument form adds ": " and the
     * detail, so status 4 with "X" gives "Invalid IDP object instance: X".
     */
    public void encodeRSP(int status)
    {
        String message = getErrorMessage(status);
        _rspmsg.encodeRSP(status, 1, message);
    }

    public void encodeRSP(int status, String message)
    {
        String msg = getErrorMessage(status);
        _rspmsg.encodeRSP (status, 1, msg + ": " + message);
    }

    public String getRSP()
    {
        return _rspmsg.toString();
    }

    public void encodeObjects(String[] objects)
    {
        IDPObject[] idps = IDPObjectManager.toObjects(objects);
        _rspmsg.encodeObjects(idps);
    }

    public void encodeObjects(PELeaf[] leafs)
    {
        IDPObject[] idps = IDPObjectManager.toObjects(leafs);
        _rspmsg.encodeObjects(idps);
    }

    public void encodeDlgDef(IDPDlgDef dlg)
    {
        dlg.encode(_rspmsg);
    }

    /**
     * Each decode method reads onward from where the previous read stopped, so handlers must call
     * them in the order the request encodes its arguments.
     */
    public int decodeInt()
    {
        return _rpcmsg.decodeInt();
    }
    public void encodeInt(int value)
    {
        _rspmsg.encodeInt(value);
    }
    public String decodeString()
    {
        return _rpcmsg.decodeString();
    }
    public String probeCString()
    {
        return _rpcmsg.probeCString();
    }
    public String decodeCString()
    {
        return _rpcmsg.decodeCString();
    }
    public IDPObject decodeObject()
    {
        return IDPObject.decode(_rpcmsg);
    }
    public IDPMenuDef decodeMenu()
    {
        IDPMenuDef[] menus = IDPMenuDef.decode(_rpcmsg);
        // Only the first decoded menu is returned, and null passes through.
        return (menus == null) ? null : menus[0];
    }
    public IDPDlgAttrDef decodeDlgAttrDef()
    {
        return IDPDlgAttrDef.decode(_rpcmsg);
    }
    public IDPDlgAttr[] decodeDlgAttrs()
    {
        return IDPDlgAttr.decodeArray(_rpcmsg);
    }
    public IDPDlgListDef decodeDlgListDef()
    {
        return IDPDlgListDef.decode(_rpcmsg);
    }
    public IDPListData decodeListData()
    {
        return IDPListData.decode(_rpcmsg);
    }

    public int getObjectType()
    {
        return _objectType;
    }

    public int getMethodID()
    {
        return _methodID;
    }

    public String getInstanceID()
    {
        return _instanceID;
    }

    private static final String getErrorMessage(int status)
    {
        // Negative or out-of-table codes fall back to a generic text instead of throwing.
        return (status>=0 && status<_messages.length) ?
            _messages[status] : "Unknown error "+status;
    }
}
