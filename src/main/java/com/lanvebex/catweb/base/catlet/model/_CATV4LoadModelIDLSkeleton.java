/*
 * Moves each loader request between wire values and Java values. For every branch it builds an
 * NVList with one Any per IDL parameter, in declaration order and marked ARG_IN or ARG_OUT, and
 * lets call.params fill the in values. It then calls the servant with new Holders for the out
 * values and copies each Holder into its Any, so the ORB marshals them into the reply after
 * _invoke returns. The load operations hand out documents and sessions as int ids, and the unload
 * and path operations take those ids back.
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
 * Server-side dispatcher for CATV4LoadModelIDL, the document loader of a CATIA V4 server: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in the order _CATV4LoadModelIDLStub sends them; subclasses supply the operations.
 */
public abstract class _CATV4LoadModelIDLSkeleton extends DynamicImplementation
{
	/**
	 * documentId and status are both out parameters, and whatever they hold on return is sent; a
	 * holder the servant leaves untouched goes back as 0.
	 */
	public abstract void loadDocument(String documentName, org.omg.CORBA.IntHolder documentId, org.omg.CORBA.IntHolder status);

	public abstract void loadDeclarativeDocument(String documentName, String declarativeType, String declarativeData, org.omg.CORBA.IntHolder documentId, org.omg.CORBA.IntHolder status);

	/**
	 * Sessions report status as a short, while document loads use an int; the TypeCodes in _invoke
	 * follow the same split.
	 */
	public abstract void loadSession(String sessionName, org.omg.CORBA.IntHolder sessionId, org.omg.CORBA.ShortHolder status);

	public abstract void loadDeclarativeSession(String sessionName, String declarativeType, String declarativeData, org.omg.CORBA.IntHolder sessionId, org.omg.CORBA.ShortHolder status);

	/**
	 * Returns the session's documents as the operation result and its status as an out argument.
	 */
	public abstract DocumentIDL[] getDocumentsInSession(int sessionId, org.omg.CORBA.ShortHolder status);

	public abstract void loadCDMDocument(CDMDocumentIDL document, org.omg.CORBA.IntHolder documentId, org.omg.CORBA.IntHolder status);

	public abstract void loadAssemblyBranch(AssemblyBranchIDL assemblyBranch, org.omg.CORBA.IntHolder documentId, org.omg.CORBA.IntHolder status);

	/**
	 * Both ids are in arguments and nothing is returned, so the client gets no status for an
	 * unload.
	 */
	public abstract void unloadDocument(int documentId, int sessionId);

	public abstract void unloadSession();

	/**
	 * Takes a path of ints and a document id and returns another int path; getNumElePath has the
	 * same signature and the same wire format.
	 */
	public abstract int[] getJelePath(int[] path, int documentId);

	public abstract int[] getNumElePath(int[] path, int documentId);

	public abstract void mergerDraft(boolean mergerXDraft);

	public abstract void setSizeComputation(SizeComputation sizeComputation);

	protected _CATV4LoadModelIDLSkeleton() {}

	public String[] _ids() {
		// Shares the stub's id array, so client narrowing and this dispatch agree on the same
		// interface ids.
		return _CATV4LoadModelIDLStub._interfaces;
	}

	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * Return codes go back as out arguments.
	 */
	public static void _invoke(ServerRequest call, _CATV4LoadModelIDLSkeleton obj)
	{
		String opName = call.op_name();
		if (opName.equals("loadDocument")) {
			// Three entries in IDL parameter order: the name in, then documentId and status out;
			// the count only sizes the list.
			NVList list = obj._orb().create_list(3);
			Any documentNameAny = obj._orb().create_any();
			// A primitive TypeCode depends only on its kind, so taking it from ORB.init() gives
			// the same type that obj._orb() would.
			documentNameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, documentNameAny, ARG_IN.value);
			Any documentIdAny = obj._orb().create_any();
			// IDL long is 32 bits, so it maps to Java int and pairs with IntHolder and insert_long
			// below.
			documentIdAny.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			// Out entries are listed too: params reads nothing into them, but the ORB marshals
			// their values into the reply.
			list.add_value(null, documentIdAny, ARG_OUT.value);
			Any statusAny = obj._orb().create_any();
			statusAny.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			list.add_value(null, statusAny, ARG_OUT.value);
			// params must run before any in Any is read; until then those Anys are empty.
			call.params(list);
			// New holders start at 0, so a servant that never sets one returns 0 to the client.
			org.omg.CORBA.IntHolder documentId = new org.omg.CORBA.IntHolder();
			org.omg.CORBA.IntHolder status = new org.omg.CORBA.IntHolder();
			obj.loadDocument(documentNameAny.extract_string(), documentId, status);
			// The out arguments are filled only here, by copying from the holders after the
			// servant has run.
			documentIdAny.insert_long(documentId.value);
			statusAny.insert_long(status.value);
		}
		else if (opName.equals("loadDeclarativeDocument")) {
			// Five entries: three strings in, then the same two long outs as in loadDocument.
			NVList list = obj._orb().create_list(5);
			Any documentNameAny = obj._orb().create_any();
			documentNameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, documentNameAny, ARG_IN.value);
			Any declarativeTypeAny = obj._orb().create_any();
			declarativeTypeAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, declarativeTypeAny, ARG_IN.value);
			Any declarativeDataAny = obj._orb().create_any();
			declarativeDataAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, declarativeDataAny, ARG_IN.value);
			Any documentIdAny = obj._orb().create_any();
			documentIdAny.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			list.add_value(null, documentIdAny, ARG_OUT.value);
			Any statusAny = obj._orb().create_any();
			statusAny.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			list.add_value(null, statusAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.IntHolder documentId = new org.omg.CORBA.IntHolder();
			org.omg.CORBA.IntHolder status = new org.omg.CORBA.IntHolder();
			obj.loadDeclarativeDocument(documentNameAny.extract_string(), declarativeTypeAny.extract_string(), declarativeDataAny.extract_string(), documentId, status);
			documentIdAny.insert_long(documentId.value);
			statusAny.insert_long(status.value);
		}
		else if (opName.equals("loadSession")) {
			NVList list = obj._orb().create_list(3);
			Any sessionNameAny = obj._orb().create_any();
			sessionNameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, sessionNameAny, ARG_IN.value);
			Any sessionIdAny = obj._orb().create_any();
			sessionIdAny.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			list.add_value(null, sessionIdAny, ARG_OUT.value);
			Any statusAny = obj._orb().create_any();
			// Status is a short here, unlike the long in loadDocument; this TypeCode, the
			// ShortHolder and insert_short must agree with what the client stub expects.
			statusAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, statusAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.IntHolder sessionId = new org.omg.CORBA.IntHolder();
			org.omg.CORBA.ShortHolder status = new org.omg.CORBA.ShortHolder();
			obj.loadSession(sessionNameAny.extract_string(), sessionId, status);
			sessionIdAny.insert_long(sessionId.value);
			statusAny.insert_short(status.value);
		}
		else if (opName.equals("loadDeclarativeSession")) {
			NVList list = obj._orb().create_list(5);
			Any sessionNameAny = obj._orb().create_any();
			sessionNameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, sessionNameAny, ARG_IN.value);
			Any declarativeTypeAny = obj._orb().create_any();
			declarativeTypeAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, declarativeTypeAny, ARG_IN.value);
			Any declarativeDataAny = obj._orb().create_any();
			declarativeDataAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, declarativeDataAny, ARG_IN.value);
			Any sessionIdAny = obj._orb().create_any();
			sessionIdAny.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			list.add_value(null, sessionIdAny, ARG_OUT.value);
			Any statusAny = obj._orb().create_any();
			statusAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, statusAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.IntHolder sessionId = new org.omg.CORBA.IntHolder();
			org.omg.CORBA.ShortHolder status = new org.omg.CORBA.ShortHolder();
			obj.loadDeclarativeSession(sessionNameAny.extract_string(), declarativeTypeAny.extract_string(), declarativeDataAny.extract_string(), sessionId, status);
			sessionIdAny.insert_long(sessionId.value);
			statusAny.insert_short(status.value);
		}
		else if (opName.equals("getDocumentsInSession")) {
			// One long in and one short out, plus the operation result, which is set separately
			// through call.result.
			NVList list = obj._orb().create_list(2);
			Any sessionIdAny = obj._orb().create_any();
			sessionIdAny.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			list.add_value(null, sessionIdAny, ARG_IN.value);
			Any statusAny = obj._orb().create_any();
			statusAny.type(ORB.init().get_primitive_tc(TCKind.tk_short));
			list.add_value(null, statusAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.ShortHolder status = new org.omg.CORBA.ShortHolder();
			Any resultAny = obj._orb().create_any();
			// The servant runs inside this call and fills status before the next line copies it
			// out; the returned array becomes the result through ListOfDocumentsHelper.
			ListOfDocumentsHelper.insert(resultAny, obj.getDocumentsInSession(sessionIdAny.extract_long(), status));
			statusAny.insert_short(status.value);
			call.result(resultAny);
		}
		else if (opName.equals("loadCDMDocument")) {
			NVList list = obj._orb().create_list(3);
			Any documentAny = obj._orb().create_any();
			// Struct parameters take their TypeCode from the generated helper, not from a
			// primitive kind.
			documentAny.type(CDMDocumentIDLHelper.type());
			list.add_value(null, documentAny, ARG_IN.value);
			Any documentIdAny = obj._orb().create_any();
			documentIdAny.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			list.add_value(null, documentIdAny, ARG_OUT.value);
			Any statusAny = obj._orb().create_any();
			statusAny.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			list.add_value(null, statusAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.IntHolder documentId = new org.omg.CORBA.IntHolder();
			org.omg.CORBA.IntHolder status = new org.omg.CORBA.IntHolder();
			obj.loadCDMDocument(CDMDocumentIDLHelper.extract(documentAny), documentId, status);
			documentIdAny.insert_long(documentId.value);
			statusAny.insert_long(status.value);
		}
		else if (opName.equals("loadAssemblyBranch")) {
			NVList list = obj._orb().create_list(3);
			Any assemblyBranchAny = obj._orb().create_any();
			assemblyBranchAny.type(AssemblyBranchIDLHelper.type());
			list.add_value(null, assemblyBranchAny, ARG_IN.value);
			Any documentIdAny = obj._orb().create_any();
			documentIdAny.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			list.add_value(null, documentIdAny, ARG_OUT.value);
			Any statusAny = obj._orb().create_any();
			statusAny.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			list.add_value(null, statusAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.IntHolder documentId = new org.omg.CORBA.IntHolder();
			org.omg.CORBA.IntHolder status = new org.omg.CORBA.IntHolder();
			obj.loadAssemblyBranch(AssemblyBranchIDLHelper.extract(assemblyBranchAny), documentId, status);
			documentIdAny.insert_long(documentId.value);
			statusAny.insert_long(status.value);
		}
		else if (opName.equals("unloadDocument")) {
			// Two in arguments and no out ones, so the reply carries only completion.
			NVList list = obj._orb().create_list(2);
			Any documentIdAny = obj._orb().create_any();
			documentIdAny.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			list.add_value(null, documentIdAny, ARG_IN.value);
			Any sessionIdAny = obj._orb().create_any();
			sessionIdAny.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			list.add_value(null, sessionIdAny, ARG_IN.value);
			call.params(list);
			obj.unloadDocument(documentIdAny.extract_long(), sessionIdAny.extract_long());
		}
		else if (opName.equals("unloadSession")) {
			// Even with no arguments, params is called with an empty list before the servant runs.
			NVList list = obj._orb().create_list(0);
			call.params(list);
			obj.unloadSession();
		}
		else if (opName.equals("getJelePath")) {
			// Both path operations use ElementTabHelper for the int sequence going in and the one
			// coming out.
			NVList list = obj._orb().create_list(2);
			Any pathAny = obj._orb().create_any();
			pathAny.type(ElementTabHelper.type());
			list.add_value(null, pathAny, ARG_IN.value);
			Any documentIdAny = obj._orb().create_any();
			documentIdAny.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			list.add_value(null, documentIdAny, ARG_IN.value);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			// Within this line the path and the document id are extracted, the servant runs, and
			// its array is then wrapped into resultAny.
			ElementTabHelper.insert(resultAny, obj.getJelePath(ElementTabHelper.extract(pathAny), documentIdAny.extract_long()));
			call.result(resultAny);
		}
		else if (opName.equals("getNumElePath")) {
			NVList list = obj._orb().create_list(2);
			Any pathAny = obj._orb().create_any();
			pathAny.type(ElementTabHelper.type());
			list.add_value(null, pathAny, ARG_IN.value);
			Any documentIdAny = obj._orb().create_any();
			documentIdAny.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			list.add_value(null, documentIdAny, ARG_IN.value);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			ElementTabHelper.insert(resultAny, obj.getNumElePath(ElementTabHelper.extract(pathAny), documentIdAny.extract_long()));
			call.result(resultAny);
		}
		else if (opName.equals("mergerDraft")) {
			NVList list = obj._orb().create_list(1);
			Any mergerXDraftAny = obj._orb().create_any();
			mergerXDraftAny.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
			list.add_value(null, mergerXDraftAny, ARG_IN.value);
			call.params(list);
			obj.mergerDraft(mergerXDraftAny.extract_boolean());
		}
		else if (opName.equals("setSizeComputation")) {
			NVList list = obj._orb().create_list(1);
			Any sizeComputationAny = obj._orb().create_any();
			// SizeComputation travels under its helper's TypeCode and is rebuilt by
			// SizeComputationHelper.extract.
			sizeComputationAny.type(SizeComputationHelper.type());
			list.add_value(null, sizeComputationAny, ARG_IN.value);
			call.params(list);
			obj.setSizeComputation(SizeComputationHelper.extract(sizeComputationAny));
		}
		else {
			// Names are matched exactly, case included, by String.equals, so a misspelt operation
			// lands here without reaching the servant.
			throw new BAD_OPERATION(opName, 0, CompletionStatus.COMPLETED_NO);
		}
	}
}
