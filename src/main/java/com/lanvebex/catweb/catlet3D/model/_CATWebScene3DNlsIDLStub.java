/*
 * Client-side proxy of the web 3D scene, obtained from narrow in CATWebScene3DNlsIDLHelper, which
 * gives it the remote object's delegate. Every method builds a Request named after the IDL
 * operation and adds the arguments by position. It then prepares the return slot, calls invoke
 * synchronously and copies the results out. Constructed results such as ids, viewpoints and
 * strings are read by holders placed in the return Any. Primitive results and statuses get a type
 * code first and are extracted after the reply. The caller's holders are written only after invoke
 * has returned, so an exception from invoke leaves them untouched.
 */
package com.lanvebex.catweb.catlet3D.model;

/**
 * Client stub for CATWebScene3DNlsIDL: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATWebScene3DNlsIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATWebScene3DNlsIDL {

    public org.omg.CORBA.Object getCompressedGeometry(byte[] uuid, com.lanvebex.catweb.base.util.NlsStringHolder filename) {
        org.omg.CORBA.Request _request = _request("getCompressedGeometry");
        // The id is marshalled as the same UUID type that the open and close operations use.
        com.lanvebex.catweb.base.catlet.model.UUIDHelper.insert(_request.add_in_arg(), uuid);
        // The caller's own holder becomes the out argument, so the ORB fills filename.value
        // directly from the reply and nothing is copied after invoke.
        _request.add_out_arg().insert_Streamable(filename);
        org.omg.CORBA.Any _result = _request.return_value();
        // The return slot is typed as the generic CORBA Object interface before invoke, so
        // extract_Object can read any reference. The result stays untyped, and narrowing it to a
        // streamer is left to the caller.
        _result.type(org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/CORBA/Object:1.0", "Object"));
        _request.invoke();
        return _result.extract_Object();
    }

    public org.omg.CORBA.Object getHCGFile(com.lanvebex.catweb.base.util.NlsString filename) {
        org.omg.CORBA.Request _request = _request("getHCGFile");
        // Only the file name is sent; unlike getCompressedGeometry, nothing comes back except the
        // streamer reference.
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), filename);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/CORBA/Object:1.0", "Object"));
        _request.invoke();
        return _result.extract_Object();
    }

    public float[] getBoundingBoxFromUUID(byte[] uuid) {
        org.omg.CORBA.Request _request = _request("getBoundingBoxFromUUID");
        com.lanvebex.catweb.base.catlet.model.UUIDHelper.insert(_request.add_in_arg(), uuid);
        // The box is decoded by the PointList holder, while getBoundingSphereFromUUID below uses
        // its own BoundingSphereIDL holder. The stub returns either array as decoded, without
        // checking its length.
        com.lanvebex.catweb.base.catlet.model.PointListHolder _result = new com.lanvebex.catweb.base.catlet.model.PointListHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public float[] getBoundingSphereFromUUID(byte[] uuid) {
        org.omg.CORBA.Request _request = _request("getBoundingSphereFromUUID");
        com.lanvebex.catweb.base.catlet.model.UUIDHelper.insert(_request.add_in_arg(), uuid);
        com.lanvebex.catweb.base.catlet.model.BoundingSphereIDLHolder _result = new com.lanvebex.catweb.base.catlet.model.BoundingSphereIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public void enableText3D(boolean enable) {
        org.omg.CORBA.Request _request = _request("enableText3D");
        // No return slot is prepared, so invoke only waits for the reply and nothing is read back.
        _request.add_in_arg().insert_boolean(enable);
        _request.invoke();
    }

    public boolean text3DEnabled() {
        org.omg.CORBA.Request _request = _request("text3DEnabled");
        org.omg.CORBA.Any _result = _request.return_value();
        // A primitive result needs its type code set on the return Any before invoke so that the
        // reply can be decoded into it; extract_boolean then reads that value.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        _request.invoke();
        return _result.extract_boolean();
    }

    public byte[] openDocument(com.lanvebex.catweb.base.util.NlsString name, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("openDocument");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), name);
        // The status slot is an out argument added after the in argument, which matches its
        // position in the operation's signature. Its tk_short type code is what lets extract_short
        // work after invoke.
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        // The new document's id is decoded by a UUID holder inserted as the return value.
        com.lanvebex.catweb.base.catlet.model.UUIDHolder _result = new com.lanvebex.catweb.base.catlet.model.UUIDHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        // status must be non-null; a null holder throws NullPointerException at this line, after
        // the remote request has already completed.
        status.value = _status.extract_short();
        return _result.value;
    }

    public byte[] openDocumentInDeclaratif(com.lanvebex.catweb.base.util.NlsString name, com.lanvebex.catweb.base.util.NlsString workbench, com.lanvebex.catweb.base.util.NlsString startcommand, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("openDocumentInDeclaratif");
        // The three strings are sent in the order name, workbench, startcommand, followed by the
        // status slot. Arguments are matched by position, so swapping workbench and startcommand
        // here would deliver each to the other's parameter.
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), name);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), workbench);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), startcommand);
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        com.lanvebex.catweb.base.catlet.model.UUIDHolder _result = new com.lanvebex.catweb.base.catlet.model.UUIDHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        status.value = _status.extract_short();
        return _result.value;
    }

    public byte[] openAssemblyBranch(com.lanvebex.catweb.catlet.model.AssemblyBranchNlsIDL branch, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("openAssemblyBranch");
        // The branch structure is marshalled by its own helper; the status and the returned id are
        // handled exactly as in openDocument.
        com.lanvebex.catweb.catlet.model.AssemblyBranchNlsIDLHelper.insert(_request.add_in_arg(), branch);
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        com.lanvebex.catweb.base.catlet.model.UUIDHolder _result = new com.lanvebex.catweb.base.catlet.model.UUIDHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        status.value = _status.extract_short();
        return _result.value;
    }

    public byte[] openCDMDocument(com.lanvebex.catweb.catlet.model.CDMDocumentNlsIDL document, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("openCDMDocument");
        // The request has the same shape as openAssemblyBranch, with a CDM document structure as
        // its single in argument.
        com.lanvebex.catweb.catlet.model.CDMDocumentNlsIDLHelper.insert(_request.add_in_arg(), document);
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        com.lanvebex.catweb.base.catlet.model.UUIDHolder _result = new com.lanvebex.catweb.base.catlet.model.UUIDHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        status.value = _status.extract_short();
        return _result.value;
    }

    public void closeDocument(byte[] document_descr, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("closeDocument");
        // The id is sent as a UUID, the same type the open operations return, so an id from
        // openDocument can be passed straight back.
        com.lanvebex.catweb.base.catlet.model.UUIDHelper.insert(_request.add_in_arg(), document_descr);
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        // Apart from an exception from invoke, the status holder is the only result of the close.
        _request.invoke();
        status.value = _status.extract_short();
    }

    public byte[] getCompressedImage(org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("getCompressedImage");
        // The status is the only parameter and so the only out argument; the image bytes arrive
        // through a CompressedValue holder.
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        com.lanvebex.catweb.catlet.model.CompressedValueHolder _result = new com.lanvebex.catweb.catlet.model.CompressedValueHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        status.value = _status.extract_short();
        return _result.value;
    }

    public void setViewpoint(float[] viewpoint, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("setViewpoint");
        // The float array is sent as the ViewpointIDL type, the same type the reframe operations
        // return, so a returned viewpoint can be passed back here.
        com.lanvebex.catweb.base.catlet.model.ViewpointIDLHelper.insert(_request.add_in_arg(), viewpoint);
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        status.value = _status.extract_short();
    }

    public com.lanvebex.catweb.catlet.model.PickedInfo getPickPath(short x, short y, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("getPickPath");
        // x and then y are sent as shorts, so coordinates are limited to the range -32768 to 32767
        // by the Java type alone.
        _request.add_in_arg().insert_short(x);
        _request.add_in_arg().insert_short(y);
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        com.lanvebex.catweb.catlet.model.PickedInfoHolder _result = new com.lanvebex.catweb.catlet.model.PickedInfoHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        status.value = _status.extract_short();
        return _result.value;
    }

    public void highlight(com.lanvebex.catweb.catlet.model.PickedData[] m4vpicks, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("highlight");
        // The picks are marshalled as the PickPath sequence type, which every selection-based
        // operation in this stub shares.
        com.lanvebex.catweb.catlet.model.PickPathHelper.insert(_request.add_in_arg(), m4vpicks);
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        status.value = _status.extract_short();
    }

    public void highlightElement(com.lanvebex.catweb.catlet.model.PickedData[] m4vpicks, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("highlightElement");
        // The only difference from highlight is the operation name sent, so which elements get
        // highlighted is decided on the server side.
        com.lanvebex.catweb.catlet.model.PickPathHelper.insert(_request.add_in_arg(), m4vpicks);
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        status.value = _status.extract_short();
    }

    public float[] reframeOnDocument(com.lanvebex.catweb.catlet.model.PickedData[] m4vpicks, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("reframeOnDocument");
        // The new viewpoint is decoded into a ViewpointIDL holder, while the status arrives in a
        // separate out argument that is extracted after invoke.
        com.lanvebex.catweb.catlet.model.PickPathHelper.insert(_request.add_in_arg(), m4vpicks);
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        com.lanvebex.catweb.base.catlet.model.ViewpointIDLHolder _result = new com.lanvebex.catweb.base.catlet.model.ViewpointIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        status.value = _status.extract_short();
        return _result.value;
    }

    public float[] reframeOnElement(com.lanvebex.catweb.catlet.model.PickedData[] m4vpicks, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("reframeOnElement");
        // Same shape as reframeOnDocument; only the operation name differs.
        com.lanvebex.catweb.catlet.model.PickPathHelper.insert(_request.add_in_arg(), m4vpicks);
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        com.lanvebex.catweb.base.catlet.model.ViewpointIDLHolder _result = new com.lanvebex.catweb.base.catlet.model.ViewpointIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        status.value = _status.extract_short();
        return _result.value;
    }

    public void setShowDocument(boolean show, com.lanvebex.catweb.catlet.model.PickedData[] m4vpicks, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("setShowDocument");
        // The boolean goes first and the picks second, mirroring the parameter order; for example,
        // setShowDocument(false, picks, st) sends false and then the picks.
        _request.add_in_arg().insert_boolean(show);
        com.lanvebex.catweb.catlet.model.PickPathHelper.insert(_request.add_in_arg(), m4vpicks);
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        status.value = _status.extract_short();
    }

    public void setShowElement(boolean show, com.lanvebex.catweb.catlet.model.PickedData[] m4vpicks, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("setShowElement");
        // Identical to setShowDocument except for the operation name.
        _request.add_in_arg().insert_boolean(show);
        com.lanvebex.catweb.catlet.model.PickPathHelper.insert(_request.add_in_arg(), m4vpicks);
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        status.value = _status.extract_short();
    }

    public void setScreenSize(float aspect_ratio, short height, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("setScreenSize");
        // aspect_ratio is sent as a float and height as a short, so a height above 32767 cannot be
        // expressed.
        _request.add_in_arg().insert_float(aspect_ratio);
        _request.add_in_arg().insert_short(height);
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        status.value = _status.extract_short();
    }

    public byte[] getCurrentScene(org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("getCurrentScene");
        // The scene id comes back in the same UUID form as document ids.
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        com.lanvebex.catweb.base.catlet.model.UUIDHolder _result = new com.lanvebex.catweb.base.catlet.model.UUIDHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        status.value = _status.extract_short();
        return _result.value;
    }

    public void getDocumentRGBAColor(com.lanvebex.catweb.catlet.model.PickedData[] mmpick, org.omg.CORBA.ShortHolder red, org.omg.CORBA.ShortHolder green, org.omg.CORBA.ShortHolder blue, org.omg.CORBA.ShortHolder transparency, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("getDocumentRGBAColor");
        // The picks are the only in argument. Five out slots follow, in the order red, green,
        // blue, transparency, status, matching the parameters.
        com.lanvebex.catweb.catlet.model.PickPathHelper.insert(_request.add_in_arg(), mmpick);
        org.omg.CORBA.Any _red = _request.add_out_arg();
        _red.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        org.omg.CORBA.Any _green = _request.add_out_arg();
        _green.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        org.omg.CORBA.Any _blue = _request.add_out_arg();
        _blue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        org.omg.CORBA.Any _transparency = _request.add_out_arg();
        _transparency.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        // The five holders are filled only after invoke returns, in slot order. If one of them is
        // null, the holders before it have already been updated when NullPointerException is
        // thrown.
        red.value = _red.extract_short();
        green.value = _green.extract_short();
        blue.value = _blue.extract_short();
        transparency.value = _transparency.extract_short();
        status.value = _status.extract_short();
    }

    public void setDocumentRGBAColor(com.lanvebex.catweb.catlet.model.PickedData[] mmpick, short red, short green, short blue, short transparency, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("setDocumentRGBAColor");
        com.lanvebex.catweb.catlet.model.PickPathHelper.insert(_request.add_in_arg(), mmpick);
        // The four components are sent as shorts after the picks, and the stub applies no range
        // check to them.
        _request.add_in_arg().insert_short(red);
        _request.add_in_arg().insert_short(green);
        _request.add_in_arg().insert_short(blue);
        _request.add_in_arg().insert_short(transparency);
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        status.value = _status.extract_short();
    }

    public void setVisuOption(VisuOption option, short value) {
        org.omg.CORBA.Request _request = _request("setVisuOption");
        // The option is inserted through VisuOptionHelper, so the Any carries the VisuOption enum
        // type code rather than a bare long.
        VisuOptionHelper.insert(_request.add_in_arg(), option);
        // value is a short chosen by the caller; the stub does not interpret what it means for
        // each option.
        _request.add_in_arg().insert_short(value);
        // There is no status out argument here, so only an exception from invoke can signal a
        // failure.
        _request.invoke();
    }

    public void setSceneBackgroundColor(short red, short green, short blue) {
        org.omg.CORBA.Request _request = _request("setSceneBackgroundColor");
        // The components are sent as red, green, blue in that order, with neither a status slot
        // nor a return value.
        _request.add_in_arg().insert_short(red);
        _request.add_in_arg().insert_short(green);
        _request.add_in_arg().insert_short(blue);
        _request.invoke();
    }

    public com.lanvebex.catweb.catlet.model.PickedInfo reconstructPickPath(byte[] picked) {
        org.omg.CORBA.Request _request = _request("reconstructPickPath");
        // Takes a UUID and returns a PickedInfo as getPickPath does, but without a status out
        // argument.
        com.lanvebex.catweb.base.catlet.model.UUIDHelper.insert(_request.add_in_arg(), picked);
        com.lanvebex.catweb.catlet.model.PickedInfoHolder _result = new com.lanvebex.catweb.catlet.model.PickedInfoHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public com.lanvebex.catweb.base.util.NlsString generateVRML(byte[] name, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("generateVRML");
        // The document id is sent as a UUID, and the returned path is decoded by an NlsString
        // holder.
        com.lanvebex.catweb.base.catlet.model.UUIDHelper.insert(_request.add_in_arg(), name);
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        com.lanvebex.catweb.base.util.NlsStringHolder _result = new com.lanvebex.catweb.base.util.NlsStringHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        status.value = _status.extract_short();
        return _result.value;
    }

    public com.lanvebex.catweb.base.util.NlsString getDocumentName(byte[] path, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("getDocumentName");
        // Same UUID-in, NlsString-out shape as generateVRML; only the operation name differs.
        com.lanvebex.catweb.base.catlet.model.UUIDHelper.insert(_request.add_in_arg(), path);
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        com.lanvebex.catweb.base.util.NlsStringHolder _result = new com.lanvebex.catweb.base.util.NlsStringHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        status.value = _status.extract_short();
        return _result.value;
    }

    public com.lanvebex.catweb.catlet.model.DocumentNlsIDL[] getDocumentsInSession(byte[] path, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("getDocumentsInSession");
        com.lanvebex.catweb.base.catlet.model.UUIDHelper.insert(_request.add_in_arg(), path);
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        // The document list is decoded as a ListOfDocumentsNls sequence into a holder, whose value
        // becomes the returned array.
        com.lanvebex.catweb.catlet.model.ListOfDocumentsNlsHolder _result = new com.lanvebex.catweb.catlet.model.ListOfDocumentsNlsHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        status.value = _status.extract_short();
        return _result.value;
    }

    public boolean getWireframe() {
        org.omg.CORBA.Request _request = _request("getWireframe");
        org.omg.CORBA.Any _result = _request.return_value();
        // Like text3DEnabled, this call presets a primitive return type, and it has no in or out
        // arguments at all.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        _request.invoke();
        return _result.extract_boolean();
    }

    public void setWireframe(boolean wf) {
        org.omg.CORBA.Request _request = _request("setWireframe");
        _request.add_in_arg().insert_boolean(wf);
        _request.invoke();
    }

    public float getClashSag() {
        org.omg.CORBA.Request _request = _request("getClashSag");
        org.omg.CORBA.Any _result = _request.return_value();
        // The return slot is typed tk_float before invoke, and extract_float then reads the sag.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float));
        _request.invoke();
        return _result.extract_float();
    }

    public void setClashSag(float sag) {
        org.omg.CORBA.Request _request = _request("setClashSag");
        // The sag is sent as a single float; neither a status nor a return value comes back.
        _request.add_in_arg().insert_float(sag);
        _request.invoke();
    }

    public void moveDocument(byte[] model, float[] matrix, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("moveDocument");
        com.lanvebex.catweb.base.catlet.model.UUIDHelper.insert(_request.add_in_arg(), model);
        // The document id goes first, then the matrix, marshalled as the MatrixIDL type; the stub
        // does not check the matrix length.
        com.lanvebex.catweb.base.catlet.model.MatrixIDLHelper.insert(_request.add_in_arg(), matrix);
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        status.value = _status.extract_short();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATWebScene3DNlsIDL:1.0",
        "IDL:CATV4Scene3DModelNlsIDL:1.0"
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
