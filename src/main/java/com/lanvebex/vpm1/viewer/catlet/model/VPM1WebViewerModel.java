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

/**
 * 	Classe permettant de recuperer les informations qui proviennent du web
 *   
 *
 */
public class VPM1WebViewerModel extends Model 
{	
	private static Trace viewerTrace = Trace.getInstance("VPM1WebViewerModel");
	private String driver_id = vpmPAMServices.CLASSIC_VPM1;
	
	/**
	 * Static tables shared by all model instances and rebuilt by every initializeFilterMode call.
	 * They stay null until initializeModel or getFilterModes has run.
	 */
	public static  Hashtable FilterMode = null;
	public static  String[]  FilterModeList = null;
	/**
	 * Stays 0 until initializeFilterMode sets it to 1, which is the index of the PART_IN label in
	 * FilterModeList.
	 */
	public static  int defaultFilterMode= 0;
	
    /**
     * Constructeur
     */
    public VPM1WebViewerModel() 
    {
    	viewerTrace.println("VPM1WebViewerModel::VPM1WebViewerModel");
    }

	/**
	 * Initialise le modele avec les donnees disponible.
	 * @param driver_id - id du driver
	 */
	public void initializeModel(String driver_id)
	{
		viewerTrace.println("VPM1WebViewerModel::initializeModel with driver id = ["+driver_id+"]");
		if(driver_id != null)
		{
			this.driver_id = driver_id;
		}else
		{
			this.driver_id = vpmPAMServices.CLASSIC_VPM1;
		}
		viewerTrace.println("driver id set to ["+this.driver_id+"]");		
		// Reloads the localized filter labels on every initialization.
		initializeFilterMode();
	}
	
	/**
	 * Initialise le DatabaseDriver courrant.
	 * @param driver_id - id du driver a instancier.
	 */
	public void startDriver(String driver_id)
	{
		viewerTrace.println("VPM1WebViewerModel::startDriver");
		// An empty id is treated like null and falls back to CLASSIC_VPM1 with the default PAM.
		if(driver_id != null && driver_id.length()>=1)
		{
			setCurrentDriverID(driver_id);
			vpmPAMServices.getPAM(driver_id);
		}
		else
		{
			setCurrentDriverID(vpmPAMServices.CLASSIC_VPM1);
			vpmPAMServices.getPAM();
		}
	}	

	/**
	 * Clear le Model courrant.
	 */
	public void clearModel()
	{
		viewerTrace.println("VPM1WebViewerModel::clearModel");
	}

	/**
	 * Sauve le driver id courrant
	 * @param driver_id - id courrant du driver
	 */
	private void setCurrentDriverID(String driver_id)
	{
		viewerTrace.println("VPM1WebViewerModel::setCurrentDriverID");
		this.driver_id = driver_id;
	}

	/**
	 * Retourne le driver id courrant
	 * @return id courrant du driver
	 */
	public String getDriverID()
	{
		viewerTrace.println("VPM1WebViewerModel::getDriverID");
		return driver_id;
	}
	
	/**
	 * Get the proximity box around the leaf vector depending on buffer distance
	 * @param iLeafVector - models to use for the box
	 * @param iBuffer - buffer around the box
	 * @param iEmptyOBB - boolean to accept empty OBB
	 * @param iState - filter mode
	 * @return -  Vector of nodes to show
	 */
	public Vector proximityQuery(Vector iLeafVector, int iBuffer, boolean iEmptyOBB, String iState)
	{
		viewerTrace.println("VPM1WebViewerModel::proximityQuery");
		// Turns a localized label into the driver code. An unknown label gives null, and that null
		// is passed on to the query.
		String StateStr=convertFilterMode(iState);
		// Throws NullPointerException if iLeafVector is null. Each element must be a PELeaf, or
		// copyInto throws ArrayStoreException.
		PELeaf[] leafs = new PELeaf[iLeafVector.size()];
		iLeafVector.copyInto(leafs);
		
		Vector vToSelect=vpmTreeServices.getProximityQuerySelection(leafs, iEmptyOBB, StateStr, iBuffer);
		
		if(vToSelect!=null)
		{
		  viewerTrace.println("Number of node to select : "+vToSelect.size());
		}
		return vToSelect;
	}
	
	/**
	 * Get the box query selection around the given model and box
	 * @param iLeafPos - model to use for the box
	 * @param iLeafVector - box to use for the query
	 * @param iBuffer - buffer around the box
	 * @param iEmptyOBB - boolean to accept empty OBB
	 * @param iState - filter mode
	 * @return -  Vector of nodes to show
	 */
	public Vector boxQuery(PELeaf iLeafPos, Vector iLeafVector, int iBuffer, boolean iEmptyOBB, String iState)
	{
		viewerTrace.println("VPM1WebViewerModel::proximityQuery");
		
		String stateStr = convertFilterMode(iState);
		Vector vToSelect = vpmTreeServices.getBoxQuerySelection(iLeafPos, 
				iLeafVector, iEmptyOBB, stateStr, iBuffer);
		
		if(vToSelect!=null)
		{
		  viewerTrace.println("Number of node to select : "+vToSelect.size());
		}
		return vToSelect;
	}
	
	
	/**
	 * Initialisation des modes de filtration possibles
	 */
	private void initializeFilterMode()
	{
		// Keys are the localized labels, so two labels that translate to the same text overwrite
		// each other in this map.
		FilterMode  = new Hashtable();
		String filterMode = VPM1ViewerLanguage.getWidgetsString("choice_filterMode_FULL_IN_WO_I");
		String partMode = VPM1ViewerLanguage.getWidgetsString("choice_filterMode_PART_IN");
		String fullOutMode = VPM1ViewerLanguage.getWidgetsString("choice_filterMode_FULL_OUT");
		String partOutMode = VPM1ViewerLanguage.getWidgetsString("choice_filterMode_PART_OUT");
	    FilterMode.put(filterMode, "FULL_IN_WO_I");
	    FilterMode.put(partMode, "PART_IN");
	    FilterMode.put(fullOutMode, "FULL_OUT");
	    FilterMode.put(partOutMode, "PART_OUT");
        // The order here sets the choice indices; defaultFilterMode depends on PART_IN staying at
        // index 1.
        FilterModeList=new String[4];
        FilterModeList[0]=filterMode;
        FilterModeList[1]=partMode;
        FilterModeList[2]=fullOutMode;
        FilterModeList[3]=partOutMode;
        defaultFilterMode=1;
	}
	
	/**
	 * Return the possible filter modes
	 * @return String[] - filter modes
	 */
	public String[] getFilterModes()
	{
		viewerTrace.println("VPM1WebViewerModel::getFilterModes");
		if(FilterMode==null)
		{
			initializeFilterMode();
		}
		return FilterModeList;
	}
	
	/**
	 * Return the default filter mode
	 * @return int - filter mode
	 */
	public int getDefaultFilterMode()
	{
		return defaultFilterMode;
	}
	
	/**
	 * Transform a filter mode Label to a String used by the driver
	 * @param iState - filter mode label
	 * @return the driver mode
	 */
	public String convertFilterMode(String iState)
	{
		String result = null;
		if(iState!=null)
		{
			// Throws NullPointerException if no filter initialization has run yet, because
			// FilterMode is still null.
			result=(String)FilterMode.get(iState);
		}
		return result;
		
	}
	
	/**
	 * Method that compute the predefined zones for a given model
	 * Returns a vector of vector with the following format : [name, xmin, ymin, zmin, xmax, ymax, zmax]
	 * @param iLeaf
	 * @return a vector of vector containing predefined zones
	 */
	public Vector getPredefinedZones(PELeaf iLeaf) 
	{
		viewerTrace.println("VPM1WebViewerModel::getPredefinedZones");
		String[] zones = vpmTreeServices.getPredefinedZone(iLeaf);
		Vector allZones = new Vector();
		Vector Zone = null;
		
		
		// Returns null when there are no lines at all, but an empty vector when every line is
		// skipped.
		if(zones==null || zones.length==0)
	    {
	       return null;
	    }
	    
	    // Starts at 1, so zones[0] is never parsed.
	    for(int i=1;i<zones.length;i++)
	    {
	      Zone = null;
	      Vector iZone=parseZoneLine(zones[i]);
	    	
	      // Lines that do not split into exactly 7 fields are skipped without a message.
	      if(iZone.size()==7)
	      {
	    	boolean stop=false;
	        for(int j=0;j<iZone.size() && !stop;j++)
	        {
	          if(j==0)
	          {
	            Zone = new Vector();
	            Zone.addElement(iZone.elementAt(j));
	          }
	          else
	          {
	            try
	            {
	              // Example: "/Z1/0/0/0/10/10/10" gives ["Z1", 0.0, 0.0, 0.0, 10.0, 10.0, 10.0].
	              Zone.addElement(Double.valueOf((String)iZone.elementAt(j)));
	            }
	            catch(NumberFormatException nfe)
	            {
				  viewerTrace.println("Cannot convert the zone line ["+zones[i]+"]");
	              // One bad number drops the whole zone and ends the inner loop.
	              stop=true;
				  Zone = null;
	            }
	          }
	        }
	      }
	      if(Zone!=null)
	      {
		    viewerTrace.println("Zone ADDED ["+zones[i]+"]");
    		allZones.addElement(Zone);
	      }
	    }
	    return allZones;
	}
	
	
	/**
	 * Method that compute the bounding boxes of the given selection
	 * Returns a vector of vector with the following format : [name, xmin, ymin, zmin, xmax, ymax, zmax]
	 * @param iVector
	 * @return a vector of vector containing the boxes
	 */
	public Vector getBoxFromSelection(Vector iVector) 
	{
		viewerTrace.println("VPM1WebViewerModel::getBoxFromSelection");
		String[] zones = vpmTreeServices.getBoxFromSelection(iVector);
		Vector allZones = new Vector();
		Vector Zone = null;
		
		
		if(zones==null || zones.length==0)
	    {
	       return null;
	    }
	    
	    // Same parsing as getPredefinedZones: the first entry is skipped, and a line needs 7
	    // fields, all numeric after the name.
	    for(int i=1;i<zones.length;i++)
	    {
	      Zone = null;
	      Vector iZone=parseZoneLine(zones[i]);
	    	
	      if(iZone.size()==7)
	      {
	    	boolean stop=false;
	        for(int j=0;j<iZone.size() && !stop;j++)
	        {
	          if(j==0)
	          {
	            Zone = new Vector();
	            Zone.addElement(iZone.elementAt(j));
	          }
	          else
	          {
	            try
	            {
	              Zone.addElement(Double.valueOf((String)iZone.elementAt(j)));
	            }
	            catch(NumberFormatException nfe)
	            {
				  viewerTrace.println("Cannot convert the zone line ["+zones[i]+"]");
	              stop=true;
				  Zone = null;
	            }
	          }
	        }
	      }
	      if(Zone!=null)
	      {
		    viewerTrace.println("Zone ADDED ["+zones[i]+"]");
    		allZones.addElement(Zone);
	      }
	    }
	    return allZones;
	}
	
	/**
	 * Parse string and returns a vector as the following :
	 * [name, xmin, ymin, zmin, xmax, ymax, zmax]
	 * The first character of the line is used as separator.
	 * @param iZone
	 * @return [name, xmin, ymin, zmin, xmax, ymax, zmax] vector of string
	 */
	private Vector parseZoneLine(String iZone)
	{
	  viewerTrace.println("VPM1WebViewerModel::parseZoneLine");
	  viewerTrace.println("iZone = ["+iZone+"]");
	  Vector result = new Vector();
	  if(iZone==null || iZone.length()<=0)
	  {
	    return result;
	  }
	  // The first character is the separator, e.g. ";A;1;2" splits on ';'. StringTokenizer drops
	  // empty tokens, so repeated separators do not create empty fields.
	  String spliterator = iZone.substring(0,1);
	  
	  StringTokenizer st = new StringTokenizer(iZone,spliterator);
	  while(st.hasMoreTokens())
	  {
	    String position=st.nextToken();
	    System.out.println("["+position+"]");
	    result.addElement(position);
	  }
	  return result;
	}
}
