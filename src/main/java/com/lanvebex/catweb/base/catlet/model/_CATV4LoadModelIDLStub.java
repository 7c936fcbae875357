/*
 * Client-side proxy that forwards each load, unload, path query and option setting to a remote
 * model loader through dynamic CORBA requests. Every method names the remote operation and adds in
 * arguments, then out arguments or a return holder, in the order the remote signature declares. It
 * then calls invoke and only afterwards copies results into the caller's holders or return value.
 * No state is kept between calls beyond the object reference held by ObjectImpl, so the methods
 * impose no call order of their own.
 */
package com.lanvebex.catweb.base.catlet.model;

public class _CATV4LoadModelIDLStub extends org.omg.CORBA.portable.ObjectImpl
	implements CATV4LoadModelIDL
{
	public void loadDocument(String documentName, org.omg.CORBA.IntHolder documentId, org.omg.CORBA.IntHolder status)
	{
		org.omg.CORBA.Request request = this._request("loadDocument");
		request.add_in_arg().insert_string(documentName);
		// Each out argument gets a type code before invoke so the reply can be unmarshalled into
		// it; tk_long matches the Java int that extract_long later copies into the IntHolder.
		org.omg.CORBA.Any anyDocumentId = request.add_out_arg();
		anyDocumentId.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		org.omg.CORBA.Any anyStatus = request.add_out_arg();
		anyStatus.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		request.invoke();
		// Holders are written only after invoke returns, so if invoke throws, the caller's
		// documentId and status keep whatever they held before.
		documentId.value = anyDocumentId.extract_long();
		status.value = anyStatus.extract_long();
	}

	public void loadDeclarativeDocument(String documentName, String declarativeType, String declarativeData, org.omg.CORBA.IntHolder documentId, org.omg.CORBA.IntHolder status)
	{
		org.omg.CORBA.Request request = this._request("loadDeclarativeDocument");
		// The three strings go in as name, then declarative type, then data; arguments are matched
		// by position, so swapping two would pass the wrong strings without any error.
		request.add_in_arg().insert_string(documentName);
		request.add_in_arg().insert_string(declarativeType);
		request.add_in_arg().insert_string(declarativeData);
		org.omg.CORBA.Any anyDocumentId = request.add_out_arg();
		anyDocumentId.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		org.omg.CORBA.Any anyStatus = request.add_out_arg();
		anyStatus.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		request.invoke();
		documentId.value = anyDocumentId.extract_long();
		status.value = anyStatus.extract_long();
	}

	public void loadSession(String sessionName, org.omg.CORBA.IntHolder sessionId, org.omg.CORBA.ShortHolder status)
	{
		org.omg.CORBA.Request request = this._request("loadSession");
		request.add_in_arg().insert_string(sessionName);
		org.omg.CORBA.Any anySessionId = request.add_out_arg();
		anySessionId.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		org.omg.CORBA.Any anyStatus = request.add_out_arg();
		// Status here is typed tk_short to match the ShortHolder, unlike the tk_long status of
		// loadDocument; the type code and the extract call must agree, or extract_short fails.
		anyStatus.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
		request.invoke();
		sessionId.value = anySessionId.extract_long();
		status.value = anyStatus.extract_short();
	}

	public void loadDeclarativeSession(String sessionName, String declarativeType, String declarativeData, org.omg.CORBA.IntHolder sessionId, org.omg.CORBA.ShortHolder status)
	{
		org.omg.CORBA.Request request = this._request("loadDeclarativeSession");
		request.add_in_arg().insert_string(sessionName);
		request.add_in_arg().insert_string(declarativeType);
		request.add_in_arg().insert_string(declarativeData);
		org.omg.CORBA.Any anySessionId = request.add_out_arg();
		anySessionId.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		org.omg.CORBA.Any anyStatus = request.add_out_arg();
		anyStatus.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
		request.invoke();
		sessionId.value = anySessionId.extract_long();
		status.value = anyStatus.extract_short();
	}

	public DocumentIDL[] getDocumentsInSession(int sessionId, org.omg.CORBA.ShortHolder status)
	{
		org.omg.CORBA.Request request = this._request("getDocumentsInSession");
		request.add_in_arg().insert_long(sessionId);
		org.omg.CORBA.Any anyStatus = request.add_out_arg();
		anyStatus.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
		// The result holder is placed in the return Any before invoke, so the reply is read with
		// the holder's own type and read logic and ends up in holder.value.
		org.omg.CORBA.Any any = request.return_value();
		ListOfDocumentsHolder holder = new ListOfDocumentsHolder();
		any.insert_Streamable(holder);
		request.invoke();
		// The status out argument and the document list are both filled by the single invoke;
		// status is copied only once that call has returned.
		status.value = anyStatus.extract_short();
		return holder.value;
	}

	public void loadCDMDocument(CDMDocumentIDL document, org.omg.CORBA.IntHolder documentId, org.omg.CORBA.IntHolder status)
	{
		org.omg.CORBA.Request request = this._request("loadCDMDocument");
		// The document struct is written by its helper rather than by a primitive insert call, and
		// it becomes the only in argument.
		CDMDocumentIDLHelper.insert(request.add_in_arg(),document);
		org.omg.CORBA.Any anyDocumentId = request.add_out_arg();
		anyDocumentId.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		org.omg.CORBA.Any anyStatus = request.add_out_arg();
		anyStatus.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		request.invoke();
		documentId.value = anyDocumentId.extract_long();
		status.value = anyStatus.extract_long();
	}

	public void loadAssemblyBranch(AssemblyBranchIDL assemblyBranch, org.omg.CORBA.IntHolder documentId, org.omg.CORBA.IntHolder status)
	{
		org.omg.CORBA.Request request = this._request("loadAssemblyBranch");
		AssemblyBranchIDLHelper.insert(request.add_in_arg(),assemblyBranch);
		org.omg.CORBA.Any anyDocumentId = request.add_out_arg();
		anyDocumentId.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		org.omg.CORBA.Any anyStatus = request.add_out_arg();
		anyStatus.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		request.invoke();
		documentId.value = anyDocumentId.extract_long();
		status.value = anyStatus.extract_long();
	}

	public void unloadDocument(int documentId, int sessionId)
	{
		org.omg.CORBA.Request request = this._request("unloadDocument");
		// Document id is added first and session id second, matching the remote signature by
		// position.
		request.add_in_arg().insert_long(documentId);
		request.add_in_arg().insert_long(sessionId);
		request.invoke();
	}

	public void unloadSession()
	{
		org.omg.CORBA.Request request = this._request("unloadSession");
		// Sends the operation with no arguments and reads no result.
		request.invoke();
	}

	public int[] getJelePath(int[] path, int documentId)
	{
		org.omg.CORBA.Request request = this._request("getJelePath");
		// The path goes out as an element sequence through its helper and the answer comes back in
		// an ElementTabHolder; getNumElePath has the same shape and differs only in the operation
		// name.
		ElementTabHelper.insert(request.add_in_arg(),path);
		request.add_in_arg().insert_long(documentId);
		org.omg.CORBA.Any any = request.return_value();
		ElementTabHolder holder = new ElementTabHolder();
		any.insert_Streamable(holder);
		request.invoke();
		return holder.value;
	}

	public int[] getNumElePath(int[] path, int documentId)
	{
		org.omg.CORBA.Request request = this._request("getNumElePath");
		ElementTabHelper.insert(request.add_in_arg(),path);
		request.add_in_arg().insert_long(documentId);
		org.omg.CORBA.Any any = request.return_value();
		ElementTabHolder holder = new ElementTabHolder();
		any.insert_Streamable(holder);
		request.invoke();
		return holder.value;
	}

	public void mergerDraft(boolean mergerXDraft)
	{
		org.omg.CORBA.Request request = this._request("mergerDraft");
		request.add_in_arg().insert_boolean(mergerXDraft);
		request.invoke();
	}

	public void setSizeComputation(SizeComputation sizeComputation)
	{
		org.omg.CORBA.Request request = this._request("setSizeComputation");
		SizeComputationHelper.insert(request.add_in_arg(),sizeComputation);
		request.invoke();
	}

	/**
	 * Repository id returned by _ids, naming the remote interface this proxy speaks for.
	 */
	public static final String[] _interfaces = { 
		"IDL:CATV4LoadModelIDL:1.0" 
	}; 

	public String[] _ids() { return _interfaces; } 

	public Object _deref() { return null; } 

}
