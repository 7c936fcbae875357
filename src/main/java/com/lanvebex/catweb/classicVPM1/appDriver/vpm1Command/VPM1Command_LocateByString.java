/*
 * Defines a menu command that opens a LocateByStringDlg over the main frame for the selected
 * leaves. It sets only object types, depth and multi-selection, leaving display checks to the
 * inherited logic.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.vpmProduct.LocateByStringDlg;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

public class VPM1Command_LocateByString extends VPM1CommandItem
{
	// Statics
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

	public VPM1Command_LocateByString()
	{
		super("VPM1Command_LocateByString");
		trace.println("VPM1Command_LocateByString");

		initParameters();
	}

	public VPM1Command_LocateByString(String key)
	{
		super(key);
		trace.println("VPM1Command_LocateByString");

		initParameters();
	}

	private void initParameters()
	{
		trace.println("VPM1Command_LocateByString::initParameters");

		// No server level or startup name is set, unlike the portal-based commands.
		setObjectTypes(60);
		setObjectDepth(3);
		setMultiSelection(3);
	}

	public boolean IsDisplayableFor(PELeaf[] leavesArray)
	{
		trace.println("VPM1Command_LocateByString::IsDisplayableFor");

		return super.IsDisplayableFor(leavesArray);
	}

	public void Run(PELeaf[] leavesArray, String[] args)
	{
		trace.println("VPM1Command_LocateByString::Run");
		// Unlike the portal commands, the whole selection goes to the dialog, not just the first
		// leaf. The dialog is not kept after construction.
		new LocateByStringDlg(CommonSupport.getMainFrame(),leavesArray);
	}

	public boolean AmISelected(String[] args)
	{
		trace.println("VPM1Command_LocateByString::AmISelected");

		return super.AmISelected(args);
	}
}
