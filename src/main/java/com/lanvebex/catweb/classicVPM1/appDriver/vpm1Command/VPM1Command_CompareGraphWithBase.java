package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.CompareGraphDialog;
import com.lanvebex.catweb.classicVPM1.appDriver.VPM1CompareTreeLanguage;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

/**
 * Menu command that opens a CompareGraphDialog for the first selected leaf against the graph of
 * that leaf's tree root.
 */
public class VPM1Command_CompareGraphWithBase extends VPM1CommandItem {
	private static Trace trace = Trace.getInstance("VPM1CommandClass");

	/**
	 * Static, so it is shared by every instance; it holds a value only while Run executes and is
	 * reset to null at the end.
	 */
	private static PELeaf myPELeaf1 = null;
	private String Str_ComparisonType;

	public VPM1Command_CompareGraphWithBase() {
		super("VPM1Command_CompareGraphWithBase");
		Str_ComparisonType = VPM1CompareTreeLanguage.getWidgetsString("l_comparisonType");
		trace.println("VPM1Command_CompareGraphWithBase");
		initParameters();
	}

	/**
	 * Create the command item with a specific name
	 * @param name  the name of the command item
	 */
	public VPM1Command_CompareGraphWithBase(String name) {
		super(name);
		Str_ComparisonType = VPM1CompareTreeLanguage.getWidgetsString("l_comparisonType");
		trace.println("VPM1Command_CompareGraphWithBase");
		initParameters();
	}

	/**
	 * Insert an option items and to the menu path
	 */
	private void initParameters() {
		trace.println("VPM1Command_CompareGraphWithBase::initParameters");
		setObjectDepth(3);
		setMultiSelection(1);
		// The force setting widens the accepted server range down to 01.05.20; otherwise 01.06.01
		// is the lowest.
		if (vpmSettingsServices.isForceCompareGraph())
			setServerLevel("[01.05.20;INFINITY]");
		else
			setServerLevel("[01.06.01;INFINITY]");
	}

	/**
	 * Returns true if the menu is applicable to the selection
	 */
	public boolean IsDisplayableFor(PELeaf[] leafSelected) {
		trace.println("VPM1Command_CompareGraphWithBase::Run");
		if (super.IsDisplayableFor(leafSelected)) {
		 // The base checks on selection and server level come first; the compare setting only
		 // decides once they pass.
		 return vpmSettingsServices.isCompareGraphRequired();
		}
		return false;
	}

	/**
	 * @param selection  the current selection
	 */
	public void Run(PELeaf[] selection, String[] menuPath) {

		trace.println("VPM1Command_CompareGraphWithBase::Run");

		// Only the first leaf is used; an empty or null selection throws here.
		myPELeaf1 = selection[0];

			//retrieve graph Id from root.
		String finalIdd =	vpmTreeServices.getGraphId(vpmTreeServices.getRootNode(myPELeaf1));

		trace.println("graphId1 = " + finalIdd);

		new CompareGraphDialog(CommonSupport.getMainFrame(), Str_ComparisonType, myPELeaf1, finalIdd).setVisible(true);

		myPELeaf1 = null;
	}
}
