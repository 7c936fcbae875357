/*
 * Client-side proxy for a remote 2D scene model, covering bounds, draft lists, printing, plot and
 * scale options, and the current scene identifier. Each method builds a request named after its
 * operation and adds in arguments, out arguments and a return holder in signature order. It then
 * invokes the request and copies the out values into the caller's holders. Only setBounds checks
 * its input locally before anything is sent.
 */
package com.lanvebex.catweb.base.catlet.model;

public class _CATV4Scene2DModelIDLStub extends org.omg.CORBA.portable.ObjectImpl
	implements CATV4Scene2DModelIDL
{
	public org.omg.CORBA.Object transferScene(Scene2DFormat format, int mainEventView)
	{
		org.omg.CORBA.Request request = this._request("transferScene");
		Scene2DFormatHelper.insert(request.add_in_arg(),format);
		request.add_in_arg().insert_long(mainEventView);
		org.omg.CORBA.Any any = request.return_value();
		// The return value is typed as an object reference, so the scene comes back as a generic
		// org.omg.CORBA.Object.
		any.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_objref));
		request.invoke();
		return any.extract_Object();
	}

	public void setBounds(float[] boundsIDL)
	{
		org.omg.CORBA.Request request = this._request("setBounds");
		// Rejects more than four values with MARSHAL before the request is sent: four floats pass,
		// five throw. A null array passes this check and is handed to BoundsHelper unchanged.
		if(boundsIDL != null && boundsIDL.length > 4)
			throw new org.omg.CORBA.MARSHAL("Sequence/Array bounds error");
		BoundsHelper.insert(request.add_in_arg(),boundsIDL);
		request.invoke();
	}

	public float[] getBounds()
	{
		org.omg.CORBA.Request request = this._request("getBounds");
		org.omg.CORBA.Any any = request.return_value();
		BoundsHolder holder = new BoundsHolder();
		any.insert_Streamable(holder);
		request.invoke();
		return holder.value;
	}

	public DraftIDL[] getListOfDraft(int mainEventView, org.omg.CORBA.IntHolder nbDef)
	{
		org.omg.CORBA.Request request = this._request("getListOfDraft");
		request.add_in_arg().insert_long(mainEventView);
		// nbDef travels as an out argument beside the draft list returned by the call; one invoke
		// fills both, and nbDef is copied afterwards.
		org.omg.CORBA.Any anyNbDef = request.add_out_arg();
		anyNbDef.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		org.omg.CORBA.Any any = request.return_value();
		ListOfDraftIDLHolder holder = new ListOfDraftIDLHolder();
		any.insert_Streamable(holder);
		request.invoke();
		nbDef.value = anyNbDef.extract_long();
		return holder.value;
	}

	public void changeDraft(int mainEventView, DraftIDL draftDefault)
	{
		org.omg.CORBA.Request request = this._request("changeDraft");
		request.add_in_arg().insert_long(mainEventView);
		// The view index goes first and the draft second, matching the remote signature by
		// position.
		DraftIDLHelper.insert(request.add_in_arg(),draftDefault);
		request.invoke();
	}

	public PrinterIDL[] getListOfPrinters()
	{
		org.omg.CORBA.Request request = this._request("getListOfPrinters");
		org.omg.CORBA.Any any = request.return_value();
		ListOfPrintersIDLHolder holder = new ListOfPrintersIDLHolder();
		any.insert_Streamable(holder);
		request.invoke();
		return holder.value;
	}

	public void printDraft(PrinterIDL printer, int mainEventView)
	{
		org.omg.CORBA.Request request = this._request("printDraft");
		PrinterIDLHelper.insert(request.add_in_arg(),printer);
		request.add_in_arg().insert_long(mainEventView);
		request.invoke();
	}

	public void setPlotOptions(PlotOptionsIDL plotOptionsIDL)
	{
		org.omg.CORBA.Request request = this._request("setPlotOptions");
		PlotOptionsIDLHelper.insert(request.add_in_arg(),plotOptionsIDL);
		request.invoke();
	}

	public float[] getCATPixelImageBounds(int mainEventView)
	{
		org.omg.CORBA.Request request = this._request("getCATPixelImageBounds");
		request.add_in_arg().insert_long(mainEventView);
		org.omg.CORBA.Any any = request.return_value();
		CoordHolder holder = new CoordHolder();
		any.insert_Streamable(holder);
		request.invoke();
		return holder.value;
	}

	public void getUnitScale(int mainEventView, org.omg.CORBA.FloatHolder xScale, org.omg.CORBA.FloatHolder yScale)
	{
		org.omg.CORBA.Request request = this._request("getUnitScale");
		request.add_in_arg().insert_long(mainEventView);
		// The x scale out argument is added before the y scale; since arguments are positional,
		// this order must match the remote signature.
		org.omg.CORBA.Any anyXScale = request.add_out_arg();
		anyXScale.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float));
		org.omg.CORBA.Any anyYScale = request.add_out_arg();
		anyYScale.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float));
		request.invoke();
		xScale.value = anyXScale.extract_float();
		yScale.value = anyYScale.extract_float();
	}

	public void setHLRMode(boolean isVectorMode)
	{
		org.omg.CORBA.Request request = this._request("setHLRMode");
		request.add_in_arg().insert_boolean(isVectorMode);
		request.invoke();
	}

	public void setScaleFactor(float factor)
	{
		org.omg.CORBA.Request request = this._request("setScaleFactor");
		request.add_in_arg().insert_float(factor);
		request.invoke();
	}

	public byte[] getCurrentScene(org.omg.CORBA.ShortHolder  status)
	{
		org.omg.CORBA.Request request = this._request("getCurrentScene");
		org.omg.CORBA.Any anyStatus = request.add_out_arg();
		anyStatus.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
		org.omg.CORBA.Any any = request.return_value();
		// The scene identifier returns as a byte sequence through UUIDHolder, and status is copied
		// from its out argument once invoke has returned.
		UUIDHolder holder = new UUIDHolder();
		any.insert_Streamable(holder);
		request.invoke();
		status.value = anyStatus.extract_short();
		return holder.value;
	}

	public float[] getBoundingBox2D(int mainEventView, int mainEventView2)
	{
		org.omg.CORBA.Request request = this._request("getBoundingBox2D");
		// Draft index is sent first and view index second; the result uses the same BoundsHolder
		// as getBounds, so both return float arrays of the same sequence type.
		request.add_in_arg().insert_long(mainEventView);
		request.add_in_arg().insert_long(mainEventView2);
		org.omg.CORBA.Any any = request.return_value();
		BoundsHolder holder = new BoundsHolder();
		any.insert_Streamable(holder);
		request.invoke();
		return holder.value;
	}

	/**
	 * Repository id returned by _ids for this remote interface.
	 */
	public static final String[] _interfaces = { 
		"IDL:CATV4Scene2DModelIDL:1.0" 
	}; 

	public String[] _ids() { return _interfaces; } 

	public Object _deref() { return null; } 

}
