/*
 * Turns each scene request into a call on the abstract servant and back again. A branch sets up
 * one typed Any per parameter in IDL order, call.params fills the inputs, and new holders collect
 * the outputs, whose values are copied into the listed Anys while any return value goes through
 * call.result. The open operations return a byte-array id, which closeDocument, moveDocument,
 * generateVRML, getDocumentName and reconstructPickPath take back. getPickPath yields a
 * PickedInfo, while the highlight, reframe, visibility, colour and bounding-sphere operations take
 * a PickedData array. Wireframe, clash sag and background colour each come as a set and get pair
 * on the same servant.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;

/**
 * Server-side dispatcher for CATV4Scene3DModelIDL, the 3D scene of a CATIA V4 server: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in the order _CATV4Scene3DModelIDLStub sends them; subclasses supply the operations.
 */
public abstract class _CATV4Scene3DModelIDLSkeleton extends DynamicImplementation
{
	/**
	 * Returns the new document's id as bytes and a status through s; on a normal return the
	 * dispatcher always sends s, even when the servant left it at 0.
	 */
	public abstract byte[] openDocument(String filename, org.omg.CORBA.ShortHolder s);

	/**
	 * Gives the same result and status as openDocument; the dispatcher passes the declaratif and
	 * behavior strings through as received.
	 */
	public abstract byte[] openDocumentInDeclaratif(String filename, String declaratif, String behavior, org.omg.CORBA.ShortHolder s);

	public abstract byte[] openAssemblyBranch(AssemblyBranchIDL branch, org.omg.CORBA.ShortHolder s);

	public abstract byte[] openCDMDocument(CDMDocumentIDL doc, org.omg.CORBA.ShortHolder s);

	/**
	 * Takes the same UUID byte type that the open operations return, and reports only a status.
	 */
	public abstract void closeDocument(byte[] renderID, org.omg.CORBA.ShortHolder s);

	/**
	 * The only operation whose result is a plain object reference, so the client receives a
	 * generic reference and must narrow it itself.
	 */
	public abstract org.omg.CORBA.Object transferScene(Scene3DFormat format, org.omg.CORBA.ShortHolder s);

	/**
	 * The result is a byte array wrapped by CompressedValueHelper, not UUIDHelper, though both are
	 * byte[] in Java.
	 */
	public abstract byte[] getCompressedImage(org.omg.CORBA.ShortHolder s);

	/**
	 * The viewpoint goes in as the float array of ViewpointIDL; its status holder is named sh but
	 * is marshalled like every other s.
	 */
	public abstract void setViewpoint(float[] vptipt, org.omg.CORBA.ShortHolder sh);

	public abstract float[] getViewpoint(org.omg.CORBA.ShortHolder s);

	public abstract float[] getReframedViewpoint(org.omg.CORBA.ShortHolder s);

	/**
	 * x and y come in as IDL shorts, so only values from -32768 to 32767 can be sent.
	 */
	public abstract PickedInfo getPickPath(short x, short y, org.omg.CORBA.ShortHolder s);

	/**
	 * highlight and highlightElement share one signature and one decoding; only the servant method
	 * they reach differs.
	 */
	public abstract void highlight(PickedData[] pickPath, org.omg.CORBA.ShortHolder s);

	public abstract void highlightElement(PickedData[] pickPath, org.omg.CORBA.ShortHolder s);

	/**
	 * Returns a viewpoint in the same ViewpointIDL float array form that getViewpoint gives and
	 * setViewpoint takes.
	 */
	public abstract float[] reframeOnDocument(PickedData[] pickPath, org.omg.CORBA.ShortHolder s);

	public abstract float[] reframeOnElement(PickedData[] pickPath, org.omg.CORBA.ShortHolder s);

	/**
	 * showing comes before the pick path on the wire, in this parameter order.
	 */
	public abstract void setShowDocument(boolean showing, PickedData[] pickPath, org.omg.CORBA.ShortHolder s);

	public abstract void setShowElement(boolean showing, PickedData[] pickPath, org.omg.CORBA.ShortHolder s);

	/**
	 * width is a float and height a short, and the dispatcher's TypeCodes follow exactly that, so
	 * client and server must keep these mixed types in step.
	 */
	public abstract void setScreenSize(float width, short height, org.omg.CORBA.ShortHolder s);

	public abstract byte[] getCurrentScene(org.omg.CORBA.ShortHolder s);

	/**
	 * All four colour components and the status are out shorts, each held in its own holder.
	 */
	public abstract void getDocumentRGBAColor(PickedData[] pickPath, org.omg.CORBA.ShortHolder r, org.omg.CORBA.ShortHolder g, org.omg.CORBA.ShortHolder b, org.omg.CORBA.ShortHolder a, org.omg.CORBA.ShortHolder s);

	/**
	 * The same four components go in here, and only the status comes back.
	 */
	public abstract void setDocumentRGBAColor(PickedData[] pickPath, short r, short g, short b, short a, org.omg.CORBA.ShortHolder s);

	/**
	 * No status comes back for an option change, so a failure can reach the client only as an
	 * exception.
	 */
	public abstract void setVisuOption(VisuOption option, short value);

	/**
	 * Background colour has three components, with no alpha and no status, unlike the document
	 * colour operations.
	 */
	public abstract void setSceneBackgroundColor(short r, short g, short b);

	public abstract void getSceneBackgroundColor(org.omg.CORBA.ShortHolder r, org.omg.CORBA.ShortHolder g, org.omg.CORBA.ShortHolder b);

	public abstract PickedInfo reconstructPickPath(byte[] renderID);

	public abstract boolean isSpecularAvailable();

	/**
	 * Takes no pick path, unlike getBoundingSphereOfModel and getBoundingSphereOfElement, but
	 * returns the same BoundingSphereIDL float array.
	 */
	public abstract float[] getBoundingSphere();

	public abstract float[] getBoundingSphereOfModel(PickedData[] pickPath, org.omg.CORBA.ShortHolder s);

	public abstract float[] getBoundingSphereOfElement(PickedData[] pickPath, org.omg.CORBA.ShortHolder s);

	/**
	 * The VRML text comes back as the string result, and the status as an out short.
	 */
	public abstract String generateVRML(byte[] renderID, org.omg.CORBA.ShortHolder s);

	public abstract String getDocumentName(byte[] renderID, org.omg.CORBA.ShortHolder s);

	/**
	 * Sessions are named here by the same UUID byte type as documents, unlike the int session ids
	 * of the loader interface.
	 */
	public abstract DocumentIDL[] getDocumentsInSession(byte[] sessionID, org.omg.CORBA.ShortHolder s);

	public abstract boolean getWireframe();

	public abstract void setWireframe(boolean onOff);

	public abstract float getClashSag();

	public abstract void setClashSag(float sag);

	/**
	 * Identifies the document by its byte id; the matrix uses MatrixIDLHelper's TypeCode on the
	 * wire.
	 */
	public abstract void moveDocument(byte[] renderID, float[] matrix, org.omg.CORBA.ShortHolder s);

	/**
	 * count is sent apart from the two float arrays, and nothing in the dispatcher relates it to
	 * their lengths; that is left to the servant.
	 */
	public abstract void addClippingPlanes(short count, float[] points, float[] rad);

	public abstract void removeClippingPlanes();

	protected _CATV4Scene3DModelIDLSkeleton() {}

	public String[] _ids() {
		// Shares the stub's id array, so the ids this skeleton answers for are the ones the client
		// stub reports.
		return _CATV4Scene3DModelIDLStub._interfaces;
	}

	public void invoke(ServerRequest call) {
		// The ORB routes every request for this servant through here.
		_invoke(call, this);
	}

	/**
	 * Statuses go back as short out arguments; documents are named by their UUID, picks by their
	 * PickPath.
	 */
	public static void _invoke(ServerRequest call, _CATV4Scene3DModelIDLSkeleton obj)
	{
		String opName = call.op_name();
		if (opName.equals("openDocument")) {
			// Two entries, filename in and s out; the result is not in the list but goes through
			// call.result.
			NVList list = obj._orb().create_list(2);
			Any filenameAny = obj._orb().create_any();
			filenameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, filenameAny, ARG_IN.value);
			Any sAny = obj._orb().create_any();
			// Every status in this interface is an IDL short, which maps to Java short and
			// ShortHolder.
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			// A ShortHolder starts at 0, which is what reaches the client if the servant never
			// sets it.
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			// UUIDHelper turns the returned byte array into the reply's result Any.
			UUIDHelper.insert(resultAny, obj.openDocument(filenameAny.extract_string(), s));
			// Out values are inserted after the call, because the servant fills the holder only
			// while it runs.
			sAny.insert_short(s.value);
			// The result can be set after the out inserts, since the reply is marshalled only
			// after _invoke returns.
			call.result(resultAny);
		}
		else if (opName.equals("openDocumentInDeclaratif")) {
			// Four entries in IDL order: filename, declaratif and behavior in, then s out.
			NVList list = obj._orb().create_list(4);
			Any filenameAny = obj._orb().create_any();
			filenameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, filenameAny, ARG_IN.value);
			Any declaratifAny = obj._orb().create_any();
			declaratifAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, declaratifAny, ARG_IN.value);
			Any behaviorAny = obj._orb().create_any();
			behaviorAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, behaviorAny, ARG_IN.value);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			UUIDHelper.insert(resultAny, obj.openDocumentInDeclaratif(filenameAny.extract_string(), declaratifAny.extract_string(), behaviorAny.extract_string(), s));
			sAny.insert_short(s.value);
			call.result(resultAny);
		}
		else if (opName.equals("openAssemblyBranch")) {
			NVList list = obj._orb().create_list(2);
			Any branchAny = obj._orb().create_any();
			branchAny.type(AssemblyBranchIDLHelper.type());
			list.add_value(null, branchAny, ARG_IN.value);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			// Struct inputs such as AssemblyBranchIDL use their helper for both the TypeCode and
			// the extraction.
			UUIDHelper.insert(resultAny, obj.openAssemblyBranch(AssemblyBranchIDLHelper.extract(branchAny), s));
			sAny.insert_short(s.value);
			call.result(resultAny);
		}
		else if (opName.equals("openCDMDocument")) {
			NVList list = obj._orb().create_list(2);
			Any docAny = obj._orb().create_any();
			docAny.type(CDMDocumentIDLHelper.type());
			list.add_value(null, docAny, ARG_IN.value);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			UUIDHelper.insert(resultAny, obj.openCDMDocument(CDMDocumentIDLHelper.extract(docAny), s));
			sAny.insert_short(s.value);
			call.result(resultAny);
		}
		else if (opName.equals("closeDocument")) {
			// Document ids arrive under UUIDHelper's TypeCode and are extracted back to byte[]
			// before the servant sees them.
			NVList list = obj._orb().create_list(2);
			Any renderIDAny = obj._orb().create_any();
			renderIDAny.type(UUIDHelper.type());
			list.add_value(null, renderIDAny, ARG_IN.value);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			obj.closeDocument(UUIDHelper.extract(renderIDAny), s);
			sAny.insert_short(s.value);
		}
		else if (opName.equals("transferScene")) {
			NVList list = obj._orb().create_list(2);
			Any formatAny = obj._orb().create_any();
			formatAny.type(Scene3DFormatHelper.type());
			list.add_value(null, formatAny, ARG_IN.value);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			// insert_Object gives the result a generic object-reference type, since no helper is
			// involved.
			resultAny.insert_Object(obj.transferScene(Scene3DFormatHelper.extract(formatAny), s));
			sAny.insert_short(s.value);
			call.result(resultAny);
		}
		else if (opName.equals("getCompressedImage")) {
			NVList list = obj._orb().create_list(1);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			CompressedValueHelper.insert(resultAny, obj.getCompressedImage(s));
			sAny.insert_short(s.value);
			call.result(resultAny);
		}
		else if (opName.equals("setViewpoint")) {
			NVList list = obj._orb().create_list(2);
			Any vptiptAny = obj._orb().create_any();
			// ViewpointIDL travels as a float sequence, and its helper supplies both the TypeCode
			// and the extraction.
			vptiptAny.type(ViewpointIDLHelper.type());
			list.add_value(null, vptiptAny, ARG_IN.value);
			Any shAny = obj._orb().create_any();
			shAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			// The out status is named sh here but keeps the same place after the viewpoint as s
			// does elsewhere.
			list.add_value(null, shAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder sh = new org.omg.CORBA.ShortHolder();
			obj.setViewpoint(ViewpointIDLHelper.extract(vptiptAny), sh);
			shAny.insert_short(sh.value);
		}
		else if (opName.equals("getViewpoint")) {
			NVList list = obj._orb().create_list(1);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			// getViewpoint and getReframedViewpoint decode in the same way, and both results go
			// through ViewpointIDLHelper.
			ViewpointIDLHelper.insert(resultAny, obj.getViewpoint(s));
			sAny.insert_short(s.value);
			call.result(resultAny);
		}
		else if (opName.equals("getReframedViewpoint")) {
			NVList list = obj._orb().create_list(1);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			ViewpointIDLHelper.insert(resultAny, obj.getReframedViewpoint(s));
			sAny.insert_short(s.value);
			call.result(resultAny);
		}
		else if (opName.equals("getPickPath")) {
			// Three entries, x, y, then the status; they are matched by position, so this order
			// must follow the client's arguments.
			NVList list = obj._orb().create_list(3);
			Any xAny = obj._orb().create_any();
			xAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, xAny, ARG_IN.value);
			Any yAny = obj._orb().create_any();
			yAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, yAny, ARG_IN.value);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			PickedInfoHelper.insert(resultAny, obj.getPickPath(xAny.extract_short(), yAny.extract_short(), s));
			sAny.insert_short(s.value);
			call.result(resultAny);
		}
		else if (opName.equals("highlight")) {
			NVList list = obj._orb().create_list(2);
			Any pickPathAny = obj._orb().create_any();
			pickPathAny.type(PickPathHelper.type());
			list.add_value(null, pickPathAny, ARG_IN.value);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			// PickPathHelper rebuilds the PickedData array that the servant receives.
			obj.highlight(PickPathHelper.extract(pickPathAny), s);
			sAny.insert_short(s.value);
		}
		else if (opName.equals("highlightElement")) {
			NVList list = obj._orb().create_list(2);
			Any pickPathAny = obj._orb().create_any();
			pickPathAny.type(PickPathHelper.type());
			list.add_value(null, pickPathAny, ARG_IN.value);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			obj.highlightElement(PickPathHelper.extract(pickPathAny), s);
			sAny.insert_short(s.value);
		}
		else if (opName.equals("reframeOnDocument")) {
			NVList list = obj._orb().create_list(2);
			Any pickPathAny = obj._orb().create_any();
			pickPathAny.type(PickPathHelper.type());
			list.add_value(null, pickPathAny, ARG_IN.value);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			// The reframed viewpoint is the result and s the out status, as in getViewpoint.
			ViewpointIDLHelper.insert(resultAny, obj.reframeOnDocument(PickPathHelper.extract(pickPathAny), s));
			sAny.insert_short(s.value);
			call.result(resultAny);
		}
		else if (opName.equals("reframeOnElement")) {
			NVList list = obj._orb().create_list(2);
			Any pickPathAny = obj._orb().create_any();
			pickPathAny.type(PickPathHelper.type());
			list.add_value(null, pickPathAny, ARG_IN.value);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			ViewpointIDLHelper.insert(resultAny, obj.reframeOnElement(PickPathHelper.extract(pickPathAny), s));
			sAny.insert_short(s.value);
			call.result(resultAny);
		}
		else if (opName.equals("setShowDocument")) {
			NVList list = obj._orb().create_list(3);
			Any showingAny = obj._orb().create_any();
			showingAny.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
			list.add_value(null, showingAny, ARG_IN.value);
			Any pickPathAny = obj._orb().create_any();
			pickPathAny.type(PickPathHelper.type());
			list.add_value(null, pickPathAny, ARG_IN.value);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			// showing is extracted as a boolean before the path, in the same order as the list
			// built above.
			obj.setShowDocument(showingAny.extract_boolean(), PickPathHelper.extract(pickPathAny), s);
			sAny.insert_short(s.value);
		}
		else if (opName.equals("setShowElement")) {
			NVList list = obj._orb().create_list(3);
			Any showingAny = obj._orb().create_any();
			showingAny.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
			list.add_value(null, showingAny, ARG_IN.value);
			Any pickPathAny = obj._orb().create_any();
			pickPathAny.type(PickPathHelper.type());
			list.add_value(null, pickPathAny, ARG_IN.value);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			obj.setShowElement(showingAny.extract_boolean(), PickPathHelper.extract(pickPathAny), s);
			sAny.insert_short(s.value);
		}
		else if (opName.equals("setScreenSize")) {
			// Three entries in the order width, height, status, with two different primitive kinds
			// for the sizes.
			NVList list = obj._orb().create_list(3);
			Any widthAny = obj._orb().create_any();
			widthAny.type(ORB.init().get_primitive_tc(TCKind.tk_float));
			list.add_value(null, widthAny, ARG_IN.value);
			Any heightAny = obj._orb().create_any();
			heightAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, heightAny, ARG_IN.value);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			// A width such as 800.5 reaches the servant with its fraction, while height arrives as
			// a whole short such as 600.
			obj.setScreenSize(widthAny.extract_float(), heightAny.extract_short(), s);
			sAny.insert_short(s.value);
		}
		else if (opName.equals("getCurrentScene")) {
			NVList list = obj._orb().create_list(1);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			UUIDHelper.insert(resultAny, obj.getCurrentScene(s));
			sAny.insert_short(s.value);
			call.result(resultAny);
		}
		else if (opName.equals("getDocumentRGBAColor")) {
			// Six entries: the pick path in, then r, g, b, a and s, all out.
			NVList list = obj._orb().create_list(6);
			Any pickPathAny = obj._orb().create_any();
			pickPathAny.type(PickPathHelper.type());
			list.add_value(null, pickPathAny, ARG_IN.value);
			Any rAny = obj._orb().create_any();
			rAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, rAny, ARG_OUT.value);
			Any gAny = obj._orb().create_any();
			gAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, gAny, ARG_OUT.value);
			Any bAny = obj._orb().create_any();
			bAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, bAny, ARG_OUT.value);
			Any aAny = obj._orb().create_any();
			aAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, aAny, ARG_OUT.value);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder r = new org.omg.CORBA.ShortHolder();
			org.omg.CORBA.ShortHolder g = new org.omg.CORBA.ShortHolder();
			org.omg.CORBA.ShortHolder b = new org.omg.CORBA.ShortHolder();
			org.omg.CORBA.ShortHolder a = new org.omg.CORBA.ShortHolder();
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			obj.getDocumentRGBAColor(PickPathHelper.extract(pickPathAny), r, g, b, a, s);
			// The order of these copies does not matter, since each holder has its own Any in the
			// list.
			rAny.insert_short(r.value);
			gAny.insert_short(g.value);
			bAny.insert_short(b.value);
			aAny.insert_short(a.value);
			sAny.insert_short(s.value);
		}
		else if (opName.equals("setDocumentRGBAColor")) {
			NVList list = obj._orb().create_list(6);
			Any pickPathAny = obj._orb().create_any();
			pickPathAny.type(PickPathHelper.type());
			list.add_value(null, pickPathAny, ARG_IN.value);
			Any rAny = obj._orb().create_any();
			rAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, rAny, ARG_IN.value);
			Any gAny = obj._orb().create_any();
			gAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, gAny, ARG_IN.value);
			Any bAny = obj._orb().create_any();
			bAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, bAny, ARG_IN.value);
			Any aAny = obj._orb().create_any();
			aAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, aAny, ARG_IN.value);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			// The four colour shorts are extracted in r, g, b, a order, the same order in which
			// their Anys were listed.
			obj.setDocumentRGBAColor(PickPathHelper.extract(pickPathAny), rAny.extract_short(), gAny.extract_short(), bAny.extract_short(), aAny.extract_short(), s);
			sAny.insert_short(s.value);
		}
		else if (opName.equals("setVisuOption")) {
			NVList list = obj._orb().create_list(2);
			Any optionAny = obj._orb().create_any();
			optionAny.type(VisuOptionHelper.type());
			list.add_value(null, optionAny, ARG_IN.value);
			Any valueAny = obj._orb().create_any();
			valueAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, valueAny, ARG_IN.value);
			call.params(list);
			// VisuOption uses its helper's TypeCode and value is a plain short; there is no out
			// entry, so only completion is sent back.
			obj.setVisuOption(VisuOptionHelper.extract(optionAny), valueAny.extract_short());
		}
		else if (opName.equals("setSceneBackgroundColor")) {
			NVList list = obj._orb().create_list(3);
			Any rAny = obj._orb().create_any();
			rAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, rAny, ARG_IN.value);
			Any gAny = obj._orb().create_any();
			gAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, gAny, ARG_IN.value);
			Any bAny = obj._orb().create_any();
			bAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, bAny, ARG_IN.value);
			call.params(list);
			// Three shorts in and nothing out, so the reply carries only completion.
			obj.setSceneBackgroundColor(rAny.extract_short(), gAny.extract_short(), bAny.extract_short());
		}
		else if (opName.equals("getSceneBackgroundColor")) {
			NVList list = obj._orb().create_list(3);
			Any rAny = obj._orb().create_any();
			rAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, rAny, ARG_OUT.value);
			Any gAny = obj._orb().create_any();
			gAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, gAny, ARG_OUT.value);
			Any bAny = obj._orb().create_any();
			bAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, bAny, ARG_OUT.value);
			// All three entries are ARG_OUT, so params reads no values from the request here.
			call.params(list);
			org.omg.CORBA.ShortHolder r = new org.omg.CORBA.ShortHolder();
			org.omg.CORBA.ShortHolder g = new org.omg.CORBA.ShortHolder();
			org.omg.CORBA.ShortHolder b = new org.omg.CORBA.ShortHolder();
			obj.getSceneBackgroundColor(r, g, b);
			rAny.insert_short(r.value);
			gAny.insert_short(g.value);
			bAny.insert_short(b.value);
		}
		else if (opName.equals("reconstructPickPath")) {
			NVList list = obj._orb().create_list(1);
			Any renderIDAny = obj._orb().create_any();
			renderIDAny.type(UUIDHelper.type());
			list.add_value(null, renderIDAny, ARG_IN.value);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			// The only operation taking a document id without a status: just the PickedInfo result
			// goes back.
			PickedInfoHelper.insert(resultAny, obj.reconstructPickPath(UUIDHelper.extract(renderIDAny)));
			call.result(resultAny);
		}
		else if (opName.equals("isSpecularAvailable")) {
			NVList list = obj._orb().create_list(0);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			// A primitive result such as this boolean goes straight into the Any, with no helper
			// and no TypeCode set beforehand.
			resultAny.insert_boolean(obj.isSpecularAvailable());
			call.result(resultAny);
		}
		else if (opName.equals("getBoundingSphere")) {
			NVList list = obj._orb().create_list(0);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			BoundingSphereIDLHelper.insert(resultAny, obj.getBoundingSphere());
			call.result(resultAny);
		}
		else if (opName.equals("getBoundingSphereOfModel")) {
			NVList list = obj._orb().create_list(2);
			Any pickPathAny = obj._orb().create_any();
			pickPathAny.type(PickPathHelper.type());
			list.add_value(null, pickPathAny, ARG_IN.value);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			// The model and element variants decode in the same way; only the servant method they
			// reach differs.
			BoundingSphereIDLHelper.insert(resultAny, obj.getBoundingSphereOfModel(PickPathHelper.extract(pickPathAny), s));
			sAny.insert_short(s.value);
			call.result(resultAny);
		}
		else if (opName.equals("getBoundingSphereOfElement")) {
			NVList list = obj._orb().create_list(2);
			Any pickPathAny = obj._orb().create_any();
			pickPathAny.type(PickPathHelper.type());
			list.add_value(null, pickPathAny, ARG_IN.value);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			BoundingSphereIDLHelper.insert(resultAny, obj.getBoundingSphereOfElement(PickPathHelper.extract(pickPathAny), s));
			sAny.insert_short(s.value);
			call.result(resultAny);
		}
		else if (opName.equals("generateVRML")) {
			NVList list = obj._orb().create_list(2);
			Any renderIDAny = obj._orb().create_any();
			renderIDAny.type(UUIDHelper.type());
			list.add_value(null, renderIDAny, ARG_IN.value);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			// The VRML text is sent with insert_string as an unbounded IDL string.
			resultAny.insert_string(obj.generateVRML(UUIDHelper.extract(renderIDAny), s));
			sAny.insert_short(s.value);
			call.result(resultAny);
		}
		else if (opName.equals("getDocumentName")) {
			NVList list = obj._orb().create_list(2);
			Any renderIDAny = obj._orb().create_any();
			renderIDAny.type(UUIDHelper.type());
			list.add_value(null, renderIDAny, ARG_IN.value);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			resultAny.insert_string(obj.getDocumentName(UUIDHelper.extract(renderIDAny), s));
			sAny.insert_short(s.value);
			call.result(resultAny);
		}
		else if (opName.equals("getDocumentsInSession")) {
			NVList list = obj._orb().create_list(2);
			Any sessionIDAny = obj._orb().create_any();
			sessionIDAny.type(UUIDHelper.type());
			list.add_value(null, sessionIDAny, ARG_IN.value);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			ListOfDocumentsHelper.insert(resultAny, obj.getDocumentsInSession(UUIDHelper.extract(sessionIDAny), s));
			sAny.insert_short(s.value);
			call.result(resultAny);
		}
		else if (opName.equals("getWireframe")) {
			NVList list = obj._orb().create_list(0);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			// The getter and setter pairs for wireframe and clash sag carry no status in either
			// direction.
			resultAny.insert_boolean(obj.getWireframe());
			call.result(resultAny);
		}
		else if (opName.equals("setWireframe")) {
			NVList list = obj._orb().create_list(1);
			Any onOffAny = obj._orb().create_any();
			onOffAny.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
			list.add_value(null, onOffAny, ARG_IN.value);
			call.params(list);
			obj.setWireframe(onOffAny.extract_boolean());
		}
		else if (opName.equals("getClashSag")) {
			NVList list = obj._orb().create_list(0);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			// The sag is a float result, inserted directly like the boolean results.
			resultAny.insert_float(obj.getClashSag());
			call.result(resultAny);
		}
		else if (opName.equals("setClashSag")) {
			NVList list = obj._orb().create_list(1);
			Any sagAny = obj._orb().create_any();
			sagAny.type(ORB.init().get_primitive_tc(TCKind.tk_float));
			list.add_value(null, sagAny, ARG_IN.value);
			call.params(list);
			// sagAny holds the float only after params has filled it, which is why the extraction
			// follows that call.
			obj.setClashSag(sagAny.extract_float());
		}
		else if (opName.equals("moveDocument")) {
			NVList list = obj._orb().create_list(3);
			Any renderIDAny = obj._orb().create_any();
			renderIDAny.type(UUIDHelper.type());
			list.add_value(null, renderIDAny, ARG_IN.value);
			Any matrixAny = obj._orb().create_any();
			// The matrix sits between renderID and the status, the same order in which the servant
			// receives them.
			matrixAny.type(MatrixIDLHelper.type());
			list.add_value(null, matrixAny, ARG_IN.value);
			Any sAny = obj._orb().create_any();
			sAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, sAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder s = new org.omg.CORBA.ShortHolder();
			obj.moveDocument(UUIDHelper.extract(renderIDAny), MatrixIDLHelper.extract(matrixAny), s);
			sAny.insert_short(s.value);
		}
		else if (opName.equals("addClippingPlanes")) {
			NVList list = obj._orb().create_list(3);
			Any countAny = obj._orb().create_any();
			countAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, countAny, ARG_IN.value);
			Any pointsAny = obj._orb().create_any();
			// The points travel under PointListHelper's TypeCode and rad under NormalListHelper's,
			// although both reach the servant as float arrays.
			pointsAny.type(PointListHelper.type());
			list.add_value(null, pointsAny, ARG_IN.value);
			Any radAny = obj._orb().create_any();
			radAny.type(NormalListHelper.type());
			list.add_value(null, radAny, ARG_IN.value);
			call.params(list);
			// count arrives first as a short, so at most 32767 can be stated, and the arrays keep
			// whatever length the client sent.
			obj.addClippingPlanes(countAny.extract_short(), PointListHelper.extract(pointsAny), NormalListHelper.extract(radAny));
		}
		else if (opName.equals("removeClippingPlanes")) {
			NVList list = obj._orb().create_list(0);
			call.params(list);
			// With no arguments, the call cannot name which planes to remove.
			obj.removeClippingPlanes();
		}
		else {
			// Any name not matched above ends here before params is called, so no argument is read
			// and no servant method runs.
			throw new BAD_OPERATION(opName, 0, CompletionStatus.COMPLETED_NO);
		}
	}
}
