/*
 * Client side of a remote 2D scene model. It reads and sets scene bounds, lists and changes
 * drafts, lists printers and prints with plot options. It also queries image bounds, unit scale
 * and bounding boxes, sets the HLR mode and scale factor, and fetches the current scene or
 * transfers it as an object reference. Methods with out parameters type an Any for each one before
 * invoke and copy the decoded values into the caller's holders only after invoke returns. If
 * invoke throws, those holders keep their old values.
 */
package com.lanvebex.catweb.catlet2D.model;

/**
 * Client stub for CATV4Scene2DModelIDL: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATV4Scene2DModelIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATV4Scene2DModelIDL {

    public org.omg.CORBA.Object transferScene(Scene2DFormat sceneFormat, int scenePreference) {
        org.omg.CORBA.Request _request = _request("transferScene");
        Scene2DFormatHelper.insert(_request.add_in_arg(), sceneFormat);
        // scenePreference goes as IDL long, after the format, which is the order the server
        // expects the two arguments in.
        _request.add_in_arg().insert_long(scenePreference);
        org.omg.CORBA.Any _result = _request.return_value();
        // The result is a plain CORBA Object, which a caller must narrow before use.
        _result.type(org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/CORBA/Object:1.0", "Object"));
        _request.invoke();
        return _result.extract_Object();
    }

    public void setBounds(float[] bounds) {
        org.omg.CORBA.Request _request = _request("setBounds");
        BoundsHelper.insert(_request.add_in_arg(), bounds);
        // No result is read, but invoke still waits for the server's reply, so errors from the
        // server surface here.
        _request.invoke();
    }

    public float[] getBounds() {
        org.omg.CORBA.Request _request = _request("getBounds");
        // Bounds come back as a float sequence through BoundsHolder, the same type that setBounds
        // sends.
        BoundsHolder _result = new BoundsHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public DraftIDL[] getListOfDraft(int index, org.omg.CORBA.IntHolder listSize) {
        org.omg.CORBA.Request _request = _request("getListOfDraft");
        _request.add_in_arg().insert_long(index);
        // The listSize out slot is typed as IDL long before invoke so that the reply can be
        // decoded into it.
        org.omg.CORBA.Any _listSize = _request.add_out_arg();
        _listSize.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        ListOfDraftIDLHolder _result = new ListOfDraftIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        // The caller's IntHolder is written only here, after a successful invoke; the drafts
        // themselves come from the return value.
        listSize.value = _listSize.extract_long();
        return _result.value;
    }

    public void changeDraft(int index, DraftIDL draft) {
        org.omg.CORBA.Request _request = _request("changeDraft");
        _request.add_in_arg().insert_long(index);
        // The position goes first and the full DraftIDL second, and nothing is returned.
        DraftIDLHelper.insert(_request.add_in_arg(), draft);
        _request.invoke();
    }

    public PrinterIDL[] getListOfPrinters() {
        org.omg.CORBA.Request _request = _request("getListOfPrinters");
        ListOfPrintersIDLHolder _result = new ListOfPrintersIDLHolder();
        // Printers arrive as a sequence of PrinterIDL structs, decoded through
        // ListOfPrintersIDLHolder.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public void printDraft(PrinterIDL printer, int copies) {
        org.omg.CORBA.Request _request = _request("printDraft");
        PrinterIDLHelper.insert(_request.add_in_arg(), printer);
        // copies is sent as IDL long, after the printer struct.
        _request.add_in_arg().insert_long(copies);
        _request.invoke();
    }

    public void setPlotOptions(PlotOptionsIDL printParams) {
        org.omg.CORBA.Request _request = _request("setPlotOptions");
        // PlotOptionsIDLHelper encodes the options as eleven members in fixed order.
        PlotOptionsIDLHelper.insert(_request.add_in_arg(), printParams);
        _request.invoke();
    }

    public float[] getCATPixelImageBounds(int draftIndex) {
        org.omg.CORBA.Request _request = _request("getCATPixelImageBounds");
        // draftIndex goes as IDL long, and the bounds return as a float sequence.
        _request.add_in_arg().insert_long(draftIndex);
        BoundsHolder _result = new BoundsHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public void getUnitScale(int compression, org.omg.CORBA.FloatHolder scale_x, org.omg.CORBA.FloatHolder scale_y) {
        org.omg.CORBA.Request _request = _request("getUnitScale");
        _request.add_in_arg().insert_long(compression);
        // Two float out slots are typed before invoke, and they are read into the caller's holders
        // afterwards, x before y.
        org.omg.CORBA.Any _scale_x = _request.add_out_arg();
        _scale_x.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float));
        org.omg.CORBA.Any _scale_y = _request.add_out_arg();
        _scale_y.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float));
        _request.invoke();
        scale_x.value = _scale_x.extract_float();
        scale_y.value = _scale_y.extract_float();
    }

    public void setHLRMode(boolean actMode) {
        org.omg.CORBA.Request _request = _request("setHLRMode");
        // The flag goes as IDL boolean, and only the reply is awaited.
        _request.add_in_arg().insert_boolean(actMode);
        _request.invoke();
    }

    public void setScaleFactor(float scaleFactor) {
        org.omg.CORBA.Request _request = _request("setScaleFactor");
        // scaleFactor is sent as IDL float.
        _request.add_in_arg().insert_float(scaleFactor);
        _request.invoke();
    }

    public byte[] getCurrentScene(org.omg.CORBA.ShortHolder scene_length) {
        org.omg.CORBA.Request _request = _request("getCurrentScene");
        org.omg.CORBA.Any _scene_length = _request.add_out_arg();
        // scene_length arrives as IDL short, a 16-bit Java short, through its own out slot, apart
        // from the byte array.
        _scene_length.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        UUIDDraftHolder _result = new UUIDDraftHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        scene_length.value = _scene_length.extract_short();
        return _result.value;
    }

    public float[] getBoundingBox2D(int id_Graphic, int sizeObject) {
        org.omg.CORBA.Request _request = _request("getBoundingBox2D");
        // Both ints go as IDL long, id_Graphic first.
        _request.add_in_arg().insert_long(id_Graphic);
        _request.add_in_arg().insert_long(sizeObject);
        BoundsHolder _result = new BoundsHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATV4Scene2DModelIDL:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
