/*
 * Holds the viewer's driver ID and a table that maps localized filter-mode labels to fixed mode
 * codes, and turns requests from the view into calls on vpmTreeServices and vpmPAMServices.
 * initializeModel or getFilterModes must build the filter table before convertFilterMode,
 * proximityQuery or boxQuery use it. The table and the label list are static, so all instances
 * share them and each rebuild replaces them. getPredefinedZones and parseZoneLine split delimited
 * zone text into a name plus six Doubles, the shape that VPM1BoxQuery.setPredefinedZone and
 * selectPredefinedZone expect.
 */
package com.lanvebex.vpm1.viewer.catlet.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.viewer.catlet.VPM1ViewerLanguage;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class VPM1WebViewerModel extends Model{
	private static Trace viewerTrace = Trace.getInstance ("VPM1WebViewerModel");
	/**
	 * Defaults to the classic driver until initializeModel or startDriver sets another one.
	 */
	private String driver_id = vpmPAMServices.CLASSIC_VPM1;
	/**
	 * Keys are labels from VPM1ViewerLanguage; values are the mode codes passed to the query
	 * services.
	 */
	public static Hashtable FilterMode= null;
	public static String[] FilterModeList = null;
	public VPM1WebViewerModel() {
		viewerTrace.println("VPM1WebViewerModel::VPM1WebViewerModel");
	}
	
	/** Reinitialises the model management
	 * @param driverID : Pam Driver ID
	 */
	public void initializeModel(String driverID) {
		viewerTrace.println("VPM1WebViewerModel::initializeModel with driver id = ["+driverID+"]");
		// Only null falls back to the classic driver here; an empty string is kept as given,
		// unlike in startDriver.
		if(driverID != null) {
			this.driver_id = driverID;	
		} else {
			this.driver_id = vpmPAMServices.CLASSIC_VPM1;
		}
		viewerTrace.println("driver id set to ["+driver_id+"]");
		initializeFilterMode ();
	}
	
	
	public void startDriver(String driverId) {
		viewerTrace.println("VPM1WebViewerModel::startDriver");
		// Null or empty selects the classic driver and the no-argument getPAM; any other ID is
		// stored and passed to getPAM.
		if(driverId == null || driverId.length() < 1) {
			setCurrentDriverID(vpmPAMServices.CLASSIC_VPM1);
			vpmPAMServices.getPAM ();
		} else {
			setCurrentDriverID(driverId);
			vpmPAMServices.getPAM (driverId);
		}
	}

	public void clearModel() {
		viewerTrace.println("VPM1WebViewerModel::clearModel");
	}
	
	/**
	 * Update current driver ID
	 */
	private void setCurrentDriverID(String inDriverID) {
		viewerTrace.println("VPM1WebViewerModel::setCurrentDriverID");
		driver_id = inDriverID;
	}
	
	/**
	 * Returns the current driver ID
	 */
	public String getDriverID() { 
		viewerTrace.println("VPM1WebViewerModel::getDriverID");
		return driver_id; 
	}
	
	/**
	 * Returns the nodes to select inside the proximity radius
	 */
	public Vector proximityQuery(Vector inProximityLeaves, int radius, boolean meanRadius,String ModeFilter) {
		viewerTrace.println("VPM1WebViewerModel::proximityQuery");
		// An unknown or null label gives a null mode, which is passed on unchanged.
		String Mode= convertFilterMode(ModeFilter);
		PELeaf[] tabLeaves = new PELeaf[inProximityLeaves.size()] ;
		// copyInto needs every element to be a PELeaf, or it throws ArrayStoreException.
		inProximityLeaves.copyInto (tabLeaves);
		Vector vect =  	vpmTreeServices.getProximityQuerySelection (tabLeaves ,meanRadius,Mode,radius);
		viewerTrace.println("Number of node to select : "+vect.size ());
		return vect;
	}

	public Vector boxQuery(PELeaf currentProduct,Vector zoneBox, int radius, boolean meanRadius,String zoneFilter) {
		viewerTrace.println("VPM1WebViewerModel::proximityQuery");
		
		Vector vect =  	vpmTreeServices.getBoxQuerySelection (currentProduct,zoneBox, meanRadius,convertFilterMode(zoneFilter),radius);
		viewerTrace.println("Number of node to select : "+vect.size ());
		return vect;
	}
	
	private  void initializeFilterMode() {
		FilterMode = new Hashtable();
		String s1 = VPM1ViewerLanguage.getWidgetsString ("choice_filterMode_FULL_IN_WO_I");
		String s2 = VPM1ViewerLanguage.getWidgetsString ("choice_filterMode_PART_IN");
		String s3 = VPM1ViewerLanguage.getWidgetsString ("choice_filterMode_FULL_OUT");
		String s4 = VPM1ViewerLanguage.getWidgetsString ("choice_filterMode_PART_OUT");
		FilterMode.put (s1,"FULL_IN_WO_I");
		FilterMode.put (s2,"PART_IN");
		FilterMode.put (s3,"FULL_OUT");
		FilterMode.put (s4,"PART_OUT");
		// The list keeps the labels in fixed order, and getFilterModes offers them in that order.
		FilterModeList = new String[4];
		FilterModeList[0] = s1;
		FilterModeList[1] = s2;
		FilterModeList[2] = s3;
		FilterModeList[3] = s4;
    }

	public String[] getFilterModes () {
		viewerTrace.println("VPM1WebViewerModel::getFilterModes");
		if (FilterMode == null) {
			initializeFilterMode();
		}
		return FilterModeList;
	}
	public String convertFilterMode (String filtermode) {
		String Mode= null;
		if (filtermode != null ) {
			Mode = (String)FilterMode.get(filtermode);
		}
		return Mode;
	}
	/** Allows to retrieve the predefined zones associated to the selected product
	 * @param algoNode the selected product
	 * @return the parsed zones, or null if the product has none
	 */
	public Vector getPredefinedZones (PELeaf algoNode) {
		viewerTrace.println("VPM1WebViewerModel::getPredefinedZones");
		String ret[] = vpmTreeServices.getPredefinedZone (algoNode);
		Vector result_ = new Vector ();
		Vector zone_ = null;
		// A null or empty answer gives null, but an answer holding only the comment line gives an
		// empty Vector.
		if (ret == null || ret.length == 0) return null;
		
		String iZone  = null;
		//All the string must have the same syntax
		//the first is the comment line
		boolean stop = false;
		Vector temp;
		// Starts at 1 to skip the comment line. Each kept zone is its name followed by six
		// Doubles; for the line ";Z1;0;10;0;10;0;10" that is Z1, 0.0, 10.0, 0.0, 10.0, 0.0, 10.0.
		for(int i=1;i<ret.length;i++) {
			iZone = ret[i];
			zone_ = null;
			temp = parseZoneLine(iZone);
			// A line with any other token count is dropped, and one bad number drops the whole
			// line through zone_ = null.
			if (temp.size() ==7 ) {
				stop = false;
				for (int j=0;j<temp.size() && !stop;j++) {
					if (j==0) {
						zone_ = new Vector();
						zone_.addElement ((String)temp.elementAt(j));
					} else {
						try{
							zone_.addElement (new Double ((String)temp.elementAt(j)));
						} catch (NumberFormatException nf) {
							viewerTrace.println("Cannot convert the zone line ["+ret[i]+"]");
							stop = true;
							zone_ = null;
						}
					}
				}
			}
			if (zone_ != null) {
				viewerTrace.println("Zone ADDED ["+ret[i]+"]");
				result_.addElement (zone_);
			}
		}
		return result_;
	}
	
	
	private Vector parseZoneLine (String iZone) {
		viewerTrace.println("VPM1WebViewerModel::parseZoneLine");
		viewerTrace.println("iZone = ["+iZone+"]");
		Vector tokens = new Vector();
		
		// A null or empty line gives an empty Vector, which getPredefinedZones then drops.
		if (iZone!= null && iZone.length() > 0) {
			//1st character is the separator character
			String separator = iZone.substring(0,1);
			// StringTokenizer returns no empty tokens, so the leading separator and repeated
			// separators add no fields; the line "|A||1" gives A and 1.
			StringTokenizer stk = new StringTokenizer(iZone, separator);
			String token;
			while (stk.hasMoreTokens()) {
				token = stk.nextToken ();
				System.out.println("[" + token + "]");
				tokens.addElement (token);
			}
			
		}
		return tokens;
	}
}
