/*
 * Client-side proxy that turns each call on the 3D scene model interface into a CORBA Dynamic
 * Invocation Interface request sent to the remote object this stub is bound to. Every method
 * follows one recipe: create a Request named after the operation, append in and out arguments in
 * the order the remote operation declares them, and describe the return slot either by a primitive
 * TypeCode or by binding a Holder to it. It then calls invoke and copies the out values and the
 * result back to the caller. Apart from the delegate inherited from ObjectImpl, the stub keeps no
 * state between calls, since each call builds and sends its own request. Most operations also
 * report a short status through a ShortHolder out parameter.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.ShortHolder;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * DII client stub for interface CATV4Scene3DModelIDL.
 */
public class _CATV4Scene3DModelIDLStub extends ObjectImpl implements CATV4Scene3DModelIDL
{
        /**
         * Repository ID list handed out by _ids; its single entry names the IDL interface this
         * stub reports as implemented, so the ORB can answer type checks against it.
         */
        public static final String[] _interfaces =
        {
            "IDL:CATV4Scene3DModelIDL:1.0"
        };

        /**
         * Required by ObjectImpl; returns the shared static array itself rather than a copy.
         */
        public String[] _ids()
        {
         return _interfaces;
        }

        public Object _deref()
        {
            return null;
        }

        public byte[] openDocument(String filename, ShortHolder s)
        {
            // _request builds a DII Request on this object's delegate; the string is sent as the
            // operation to dispatch, so it must match the IDL operation name exactly.
            Request _so = _request( "openDocument" );
            // Arguments are marshalled in the order add_in_arg and add_out_arg are called, so this
            // order must mirror the IDL signature: filename first, then the status out slot.
            org.omg.CORBA.Any _filename = _so.add_in_arg();
            _filename.insert_string(filename);
            org.omg.CORBA.Any _s = _so.add_out_arg();
            // An out argument has no value yet, so its Any is only given the short TypeCode, which
            // the ORB uses to unmarshal the reply value into this slot.
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.Any _arg_result = _so.return_value();
            // Binding a UUIDHolder as the return slot lets the ORB unmarshal the reply's sequence
            // straight into _oc_result.value through the holder's streamable methods, so no
            // separate TypeCode is set for the result.
            UUIDHolder _oc_result = new UUIDHolder();
            _arg_result.insert_Streamable(_oc_result);
            // invoke sends the request and blocks until the reply arrives; the out Any and the
            // holder are only filled after it returns, so no extraction may be moved above this
            // line.
            _so.invoke();
            // The caller must pass a non-null ShortHolder, or this line throws
            // NullPointerException after the remote call has already run.
            s.value = _s.extract_short();
            return _oc_result.value;
        }

        public byte[] openDocumentInDeclaratif(String filename, String declaratif, String behavior, ShortHolder s)
        {
            // Same recipe as openDocument, with three string in arguments sent in the order
            // filename, declaratif, behavior before the status out slot.
            Request _so = _request( "openDocumentInDeclaratif" );
            org.omg.CORBA.Any _filename = _so.add_in_arg();
            _filename.insert_string(filename);
            org.omg.CORBA.Any _declaratif = _so.add_in_arg();
            _declaratif.insert_string(declaratif);
            org.omg.CORBA.Any _behavior = _so.add_in_arg();
            _behavior.insert_string(behavior);
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.Any _arg_result = _so.return_value();
            UUIDHolder _oc_result = new UUIDHolder();
            _arg_result.insert_Streamable(_oc_result);
            _so.invoke();
            s.value = _s.extract_short();
            return _oc_result.value;
        }

        public byte[] openAssemblyBranch(AssemblyBranchIDL branch, ShortHolder s)
        {
            Request _so = _request( "openAssemblyBranch" );
            org.omg.CORBA.Any _branch = _so.add_in_arg();
            // A user-defined type cannot go through a built-in insert_ method, so
            // AssemblyBranchIDLHelper writes both the value and its TypeCode into the Any.
            AssemblyBranchIDLHelper.insert(_branch, branch);
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.Any _arg_result = _so.return_value();
            UUIDHolder _oc_result = new UUIDHolder();
            _arg_result.insert_Streamable(_oc_result);
            _so.invoke();
            s.value = _s.extract_short();
            return _oc_result.value;
        }

        public byte[] openCDMDocument(CDMDocumentIDL doc, ShortHolder s)
        {
            Request _so = _request( "openCDMDocument" );
            org.omg.CORBA.Any _doc = _so.add_in_arg();
            // Same helper-based insertion as openAssemblyBranch, here for the CDMDocumentIDL
            // argument.
            CDMDocumentIDLHelper.insert(_doc, doc);
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.Any _arg_result = _so.return_value();
            UUIDHolder _oc_result = new UUIDHolder();
            _arg_result.insert_Streamable(_oc_result);
            _so.invoke();
            s.value = _s.extract_short();
            return _oc_result.value;
        }

        public void closeDocument(byte[] renderID, ShortHolder s)
        {
            Request _so = _request( "closeDocument" );
            // The UUID sequence is bounded to 16 elements and checked before marshalling: a
            // 16-byte id passes, while a 17-byte one throws MARSHAL here, and the request, though
            // already created, is never invoked. A null array is not rejected by this check and
            // goes on to UUIDHelper.insert.
            if (renderID != null && renderID.length > 16) throw new MARSHAL("Sequence/Array bounds error");
            org.omg.CORBA.Any _renderID = _so.add_in_arg();
            UUIDHelper.insert(_renderID, renderID);
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            // The operation returns void, so no return slot is set up and only the status comes
            // back.
            _so.invoke();
            s.value = _s.extract_short();
        }

        public org.omg.CORBA.Object transferScene(Scene3DFormat format, ShortHolder s)
        {
            Request _so = _request( "transferScene" );
            org.omg.CORBA.Any _format = _so.add_in_arg();
            Scene3DFormatHelper.insert(_format, format);
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.Any _arg_result = _so.return_value();
            // The result is an object reference, so the return Any is typed tk_objref and read
            // with extract_Object after invoke; narrowing it to a specific interface is left to
            // the caller.
            _arg_result.type(ORB.init().get_primitive_tc(TCKind.tk_objref));
            _so.invoke();
            s.value = _s.extract_short();
            return _arg_result.extract_Object();
        }

        public byte[] getCompressedImage(ShortHolder s)
        {
            Request _so = _request( "getCompressedImage" );
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.Any _arg_result = _so.return_value();
            // CompressedValueHolder binds the return slot the same way UUIDHolder does in
            // openDocument.
            CompressedValueHolder _oc_result = new CompressedValueHolder();
            _arg_result.insert_Streamable(_oc_result);
            _so.invoke();
            s.value = _s.extract_short();
            return _oc_result.value;
        }

        public void setViewpoint(float vptipt[], ShortHolder sh)
        {
            Request _so = _request( "setViewpoint" );
            org.omg.CORBA.Any _vptipt = _so.add_in_arg();
            // Unlike the renderID parameters, vptipt gets no length check in this method before it
            // is handed to ViewpointIDLHelper.
            ViewpointIDLHelper.insert(_vptipt, vptipt);
            org.omg.CORBA.Any _sh = _so.add_out_arg();
            _sh.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            _so.invoke();
            // The status holder is named sh here but is filled exactly like s in the other
            // methods.
            sh.value = _sh.extract_short();
        }

        public float[] getViewpoint(ShortHolder s)
        {
            Request _so = _request( "getViewpoint" );
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.Any _arg_result = _so.return_value();
            // getViewpoint and getReframedViewpoint return the same ViewpointIDL type, so the same
            // holder class unmarshals both.
            ViewpointIDLHolder _oc_result = new ViewpointIDLHolder();
            _arg_result.insert_Streamable(_oc_result);
            _so.invoke();
            s.value = _s.extract_short();
            return _oc_result.value;
        }

        public float[] getReframedViewpoint(ShortHolder s)
        {
            Request _so = _request( "getReframedViewpoint" );
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.Any _arg_result = _so.return_value();
            ViewpointIDLHolder _oc_result = new ViewpointIDLHolder();
            _arg_result.insert_Streamable(_oc_result);
            _so.invoke();
            s.value = _s.extract_short();
            return _oc_result.value;
        }

        public PickedInfo getPickPath(short x, short y, ShortHolder s)
        {
            Request _so = _request( "getPickPath" );
            // Screen coordinates go out as two IDL shorts, x before y, and the structured pick
            // result is decoded by a PickedInfoHolder.
            org.omg.CORBA.Any _x = _so.add_in_arg();
            _x.insert_short(x);
            org.omg.CORBA.Any _y = _so.add_in_arg();
            _y.insert_short(y);
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.Any _arg_result = _so.return_value();
            PickedInfoHolder _oc_result = new PickedInfoHolder();
            _arg_result.insert_Streamable(_oc_result);
            _so.invoke();
            s.value = _s.extract_short();
            return _oc_result.value;
        }

        public void highlight(PickedData pickPath[], ShortHolder s)
        {
            Request _so = _request( "highlight" );
            org.omg.CORBA.Any _pickPath = _so.add_in_arg();
            // PickPathHelper marshals the PickedData array as a PickPath sequence; the highlight,
            // reframe, show, colour and model or element bounding-sphere methods all send their
            // path through this same helper.
            PickPathHelper.insert(_pickPath, pickPath);
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            _so.invoke();
            s.value = _s.extract_short();
        }

        public void highlightElement(PickedData pickPath[], ShortHolder s)
        {
            // The wire shape is identical to highlight and only the operation name differs, so the
            // document-versus-element distinction is made by the server.
            Request _so = _request( "highlightElement" );
            org.omg.CORBA.Any _pickPath = _so.add_in_arg();
            PickPathHelper.insert(_pickPath, pickPath);
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            _so.invoke();
            s.value = _s.extract_short();
        }

        public float[] reframeOnDocument(PickedData pickPath[], ShortHolder s)
        {
            // Sends a pick path and receives a viewpoint back, decoded by the same
            // ViewpointIDLHolder as getViewpoint.
            Request _so = _request( "reframeOnDocument" );
            org.omg.CORBA.Any _pickPath = _so.add_in_arg();
            PickPathHelper.insert(_pickPath, pickPath);
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.Any _arg_result = _so.return_value();
            ViewpointIDLHolder _oc_result = new ViewpointIDLHolder();
            _arg_result.insert_Streamable(_oc_result);
            _so.invoke();
            s.value = _s.extract_short();
            return _oc_result.value;
        }

        public float[] reframeOnElement(PickedData pickPath[], ShortHolder s)
        {
            Request _so = _request( "reframeOnElement" );
            org.omg.CORBA.Any _pickPath = _so.add_in_arg();
            PickPathHelper.insert(_pickPath, pickPath);
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.Any _arg_result = _so.return_value();
            ViewpointIDLHolder _oc_result = new ViewpointIDLHolder();
            _arg_result.insert_Streamable(_oc_result);
            _so.invoke();
            s.value = _s.extract_short();
            return _oc_result.value;
        }

        public void setShowDocument(boolean showing, PickedData pickPath[], ShortHolder s)
        {
            Request _so = _request( "setShowDocument" );
            // The boolean flag precedes the pick path in the argument list; swapping these two
            // add_in_arg calls would make the server unmarshal the arguments in the wrong order.
            org.omg.CORBA.Any _showing = _so.add_in_arg();
            _showing.insert_boolean(showing);
            org.omg.CORBA.Any _pickPath = _so.add_in_arg();
            PickPathHelper.insert(_pickPath, pickPath);
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            _so.invoke();
            s.value = _s.extract_short();
        }

        public void setShowElement(boolean showing, PickedData pickPath[], ShortHolder s)
        {
            Request _so = _request( "setShowElement" );
            org.omg.CORBA.Any _showing = _so.add_in_arg();
            _showing.insert_boolean(showing);
            org.omg.CORBA.Any _pickPath = _so.add_in_arg();
            PickPathHelper.insert(_pickPath, pickPath);
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            _so.invoke();
            s.value = _s.extract_short();
        }

        public void setScreenSize(float width, short height, ShortHolder s)
        {
            Request _so = _request( "setScreenSize" );
            // Width is marshalled as an IDL float and height as an IDL short, matching the Java
            // parameter types; for example, setScreenSize(800.5f, (short) 600, s) sends 800.5 and
            // then 600.
            org.omg.CORBA.Any _width = _so.add_in_arg();
            _width.insert_float(width);
            org.omg.CORBA.Any _height = _so.add_in_arg();
            _height.insert_short(height);
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            _so.invoke();
            s.value = _s.extract_short();
        }

        public byte[] getCurrentScene(ShortHolder s)
        {
            Request _so = _request( "getCurrentScene" );
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.Any _arg_result = _so.return_value();
            // The returned id comes through the same UUIDHolder used by the open methods.
            UUIDHolder _oc_result = new UUIDHolder();
            _arg_result.insert_Streamable(_oc_result);
            _so.invoke();
            s.value = _s.extract_short();
            return _oc_result.value;
        }

        public void getDocumentRGBAColor(PickedData pickPath[], ShortHolder r, ShortHolder g, ShortHolder b, ShortHolder a, ShortHolder s)
        {
            Request _so = _request( "getDocumentRGBAColor" );
            org.omg.CORBA.Any _pickPath = _so.add_in_arg();
            PickPathHelper.insert(_pickPath, pickPath);
            // Four colour out slots plus the status are added in r, g, b, a, s order, and each
            // gets its own short TypeCode so the ORB can unmarshal it independently.
            org.omg.CORBA.Any _r = _so.add_out_arg();
            _r.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.Any _g = _so.add_out_arg();
            _g.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.Any _b = _so.add_out_arg();
            _b.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.Any _a = _so.add_out_arg();
            _a.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            _so.invoke();
            // All five holders must be non-null; a null one throws NullPointerException after the
            // remote call has run and stops the remaining copies.
            r.value = _r.extract_short();
            g.value = _g.extract_short();
            b.value = _b.extract_short();
            a.value = _a.extract_short();
            s.value = _s.extract_short();
        }

        public void setDocumentRGBAColor(PickedData pickPath[], short r, short g, short b, short a, ShortHolder s)
        {
            Request _so = _request( "setDocumentRGBAColor" );
            org.omg.CORBA.Any _pickPath = _so.add_in_arg();
            PickPathHelper.insert(_pickPath, pickPath);
            // Colour components go out as shorts after the pick path, so a value such as 255 is
            // sent unchanged.
            org.omg.CORBA.Any _r = _so.add_in_arg();
            _r.insert_short(r);
            org.omg.CORBA.Any _g = _so.add_in_arg();
            _g.insert_short(g);
            org.omg.CORBA.Any _b = _so.add_in_arg();
            _b.insert_short(b);
            org.omg.CORBA.Any _a = _so.add_in_arg();
            _a.insert_short(a);
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            _so.invoke();
            s.value = _s.extract_short();
        }

        public void setVisuOption(VisuOption option, short value)
        {
            // No status or result is requested, but invoke still blocks for the reply; this is not
            // a oneway send.
            Request _so = _request( "setVisuOption" );
            org.omg.CORBA.Any _option = _so.add_in_arg();
            VisuOptionHelper.insert(_option, option);
            org.omg.CORBA.Any _value = _so.add_in_arg();
            _value.insert_short(value);
            _so.invoke();
        }

        public void setSceneBackgroundColor(short r, short g, short b)
        {
            // The background colour setter and getter mirror each other: three shorts in r, g, b
            // order, with no status value.
            Request _so = _request( "setSceneBackgroundColor" );
            org.omg.CORBA.Any _r = _so.add_in_arg();
            _r.insert_short(r);
            org.omg.CORBA.Any _g = _so.add_in_arg();
            _g.insert_short(g);
            org.omg.CORBA.Any _b = _so.add_in_arg();
            _b.insert_short(b);
            _so.invoke();
        }

        public void getSceneBackgroundColor(ShortHolder r, ShortHolder g, ShortHolder b)
        {
            Request _so = _request( "getSceneBackgroundColor" );
            // Each out slot is typed as a short before invoke so the reply can fill it; the values
            // are copied into r, g and b afterwards.
            org.omg.CORBA.Any _r = _so.add_out_arg();
            _r.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.Any _g = _so.add_out_arg();
            _g.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.Any _b = _so.add_out_arg();
            _b.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            _so.invoke();
            r.value = _r.extract_short();
            g.value = _g.extract_short();
            b.value = _b.extract_short();
        }

        public PickedInfo reconstructPickPath(byte[] renderID)
        {
            Request _so = _request( "reconstructPickPath" );
            // There is no status out parameter here: the PickedInfo result is the only value
            // returned, after the same 16-byte bound check on renderID as in closeDocument.
            if (renderID != null && renderID.length > 16) throw new MARSHAL("Sequence/Array bounds error");
            org.omg.CORBA.Any _renderID = _so.add_in_arg();
            UUIDHelper.insert(_renderID, renderID);
            org.omg.CORBA.Any _arg_result = _so.return_value();
            PickedInfoHolder _oc_result = new PickedInfoHolder();
            _arg_result.insert_Streamable(_oc_result);
            _so.invoke();
            return _oc_result.value;
        }

        public boolean isSpecularAvailable() 
        {
            Request _so = _request( "isSpecularAvailable" );
            org.omg.CORBA.Any _arg_result = _so.return_value();
            // A primitive return only needs its TypeCode set; the boolean is read from the return
            // Any once invoke has completed.
            _arg_result.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
            _so.invoke();
            return _arg_result.extract_boolean();
        }    
    
        public float[] getBoundingSphere()
        {
            Request _so = _request( "getBoundingSphere" );
            org.omg.CORBA.Any _arg_result = _so.return_value();
            // getBoundingSphere takes no pick path and returns no status, unlike the model and
            // element variants below that share its holder class.
            BoundingSphereIDLHolder _oc_result = new BoundingSphereIDLHolder();
            _arg_result.insert_Streamable(_oc_result);
            _so.invoke();
            return _oc_result.value;
        }

        public float[] getBoundingSphereOfModel(PickedData pickPath[], ShortHolder s)
        {
            Request _so = _request( "getBoundingSphereOfModel" );
            org.omg.CORBA.Any _pickPath = _so.add_in_arg();
            // The pick path is sent first and the status slot second; the sphere array is
            // unmarshalled through BoundingSphereIDLHolder.
            PickPathHelper.insert(_pickPath, pickPath);
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.Any _arg_result = _so.return_value();
            BoundingSphereIDLHolder _oc_result = new BoundingSphereIDLHolder();
            _arg_result.insert_Streamable(_oc_result);
            _so.invoke();
            s.value = _s.extract_short();
            return _oc_result.value;
        }

        public float[] getBoundingSphereOfElement(PickedData pickPath[], ShortHolder s)
        {
            Request _so = _request( "getBoundingSphereOfElement" );
            org.omg.CORBA.Any _pickPath = _so.add_in_arg();
            // Same wire shape as getBoundingSphereOfModel; only the operation name differs.
            PickPathHelper.insert(_pickPath, pickPath);
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.Any _arg_result = _so.return_value();
            BoundingSphereIDLHolder _oc_result = new BoundingSphereIDLHolder();
            _arg_result.insert_Streamable(_oc_result);
            _so.invoke();
            s.value = _s.extract_short();
            return _oc_result.value;
        }

        public String generateVRML(byte[] renderID, ShortHolder s)
        {
            Request _so = _request( "generateVRML" );
            // The 16-byte bound on renderID is checked first; the string result is typed tk_string
            // and read with extract_string after invoke, and its content is built entirely on the
            // server.
            if (renderID != null && renderID.length > 16) throw new MARSHAL("Sequence/Array bounds error");
            org.omg.CORBA.Any _renderID = _so.add_in_arg();
            UUIDHelper.insert(_renderID, renderID);
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.Any _arg_result = _so.return_value();
            _arg_result.type(ORB.init().get_primitive_tc(TCKind.tk_string));
            _so.invoke();
            s.value = _s.extract_short();
            return _arg_result.extract_string();
        }

        public String getDocumentName(byte[] renderID, ShortHolder s)
        {
            Request _so = _request( "getDocumentName" );
            // Same renderID bound check and tk_string result handling as generateVRML.
            if (renderID != null && renderID.length > 16) throw new MARSHAL("Sequence/Array bounds error");
            org.omg.CORBA.Any _renderID = _so.add_in_arg();
            UUIDHelper.insert(_renderID, renderID);
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.Any _arg_result = _so.return_value();
            _arg_result.type(ORB.init().get_primitive_tc(TCKind.tk_string));
            _so.invoke();
            s.value = _s.extract_short();
            return _arg_result.extract_string();
        }

        public DocumentIDL[] getDocumentsInSession(byte[] sessionID, ShortHolder s)
        {
            Request _so = _request( "getDocumentsInSession" );
            // The session id uses the same UUID type and 16-byte bound as the render ids, and
            // ListOfDocumentsHolder unmarshals the returned sequence into a DocumentIDL array.
            if (sessionID != null && sessionID.length > 16) throw new MARSHAL("Sequence/Array bounds error");
            org.omg.CORBA.Any _sessionID = _so.add_in_arg();
            UUIDHelper.insert(_sessionID, sessionID);
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            org.omg.CORBA.Any _arg_result = _so.return_value();
            ListOfDocumentsHolder _oc_result = new ListOfDocumentsHolder();
            _arg_result.insert_Streamable(_oc_result);
            _so.invoke();
            s.value = _s.extract_short();
            return _oc_result.value;
        }

        public boolean getWireframe() 
        {
            Request _so = _request( "getWireframe" );
            org.omg.CORBA.Any _arg_result = _so.return_value();
            // This getter and setWireframe below form a pair with no status; the flag comes back
            // as the plain boolean return value.
            _arg_result.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
            _so.invoke();
            return _arg_result.extract_boolean();
        }

        public void setWireframe(boolean onOff)
        {
            Request _so = _request( "setWireframe" );
            org.omg.CORBA.Any _onOff = _so.add_in_arg();
            _onOff.insert_boolean(onOff);
            _so.invoke();
        }

        public float getClashSag() 
        {
            Request _so = _request( "getClashSag" );
            org.omg.CORBA.Any _arg_result = _so.return_value();
            // The float return is decoded with extract_float, and setClashSag sends its value with
            // insert_float, so a round trip keeps the value as an IDL single-precision float.
            _arg_result.type(ORB.init().get_primitive_tc(TCKind.tk_float));
            _so.invoke();
            return _arg_result.extract_float();
        }

        public void setClashSag(float sag) 
        {
            Request _so = _request( "setClashSag" );
            org.omg.CORBA.Any _sag = _so.add_in_arg();
            _sag.insert_float(sag);
            _so.invoke();
        }

        public void moveDocument(byte[] renderID, float[] matrix, ShortHolder s)
        {
            Request _so = _request( "moveDocument" );
            // The renderID bound check runs first, so an oversized id throws MARSHAL before
            // MatrixIDLHelper touches the matrix.
            if (renderID != null && renderID.length > 16) throw new MARSHAL("Sequence/Array bounds error");
            org.omg.CORBA.Any _renderID = _so.add_in_arg();
            UUIDHelper.insert(_renderID, renderID);
            org.omg.CORBA.Any _matrix = _so.add_in_arg();
            MatrixIDLHelper.insert(_matrix, matrix);
            org.omg.CORBA.Any _s = _so.add_out_arg();
            _s.type(ORB.init().get_primitive_tc(TCKind.tk_short));
            _so.invoke();
            s.value = _s.extract_short();
        }

        public void addClippingPlanes(short count, float[] points, float[] rad) 
        {
            Request _so = _request( "addClippingPlanes" );
            // count, points and rad are sent as three independent arguments; this stub does not
            // check that count agrees with the array lengths, so keeping them consistent is up to
            // the caller.
            org.omg.CORBA.Any _count = _so.add_in_arg();
            _count.insert_short(count);
            org.omg.CORBA.Any _points = _so.add_in_arg();
            PointListHelper.insert(_points, points);
            org.omg.CORBA.Any _rad = _so.add_in_arg();
            NormalListHelper.insert(_rad, rad);
            _so.invoke();
        }    
        
        public void removeClippingPlanes() 
        {
            // A request with no arguments and no result; invoke still waits for the server's
            // reply.
            Request _so = _request( "removeClippingPlanes" );
            _so.invoke();
        }    

}
