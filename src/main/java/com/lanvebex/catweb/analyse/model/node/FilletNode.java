package com.lanvebex.catweb.analyse.model.node;

import com.lanvebex.catweb.analyse.model.EntityNls;
import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.analyse.view.features.Fillet;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.visu.util.Point3;

/**
 * Class for link between the arborescence and CATIA entities for fillet.
 * Analysis only indicates radius of fillet
 */
public class FilletNode extends EntityNode {
	
	/** The array of radius of the fillet */
	private float[] radius=null;
	/** The array of points of the tangents */
	private Point3[] p;
	/** The number of radius */
	private int nbRad=0;


	/** Length units */
	private String lUnit=null;
	/** Mass units */
	private String mUnit=null;
	/** The fillet associated with this node */
	private Fillet fillet=null;
	/** The global settings */
	private Settings settings=null;

    /**
     * Create specific fillet node.
     * 
	 * @param parent parent node
     * @param entity CATIA entity related to node
     * @param settings application settings
     */
	public FilletNode(Node parent,EntityNls entity,Settings settings) {
		
		super(parent,entity);
		this.settings=settings;

		// nbRad has to be known before the leaf array can be sized.
		setTab();
		childNodes=new AnaNode[nbRad];
		for (int i=0;i<nbRad;i++) {
			childNodes[i]=new DataLeaf(this,getLabel(2001),settings);
		}
		
		setLeafList(childNodes);
		
        // Fill unfilled data from raw data if possible
		setData();
		
		setVisible(true);

	}			
	
    /**
     * Cleanup the node.
     */
    public void cleanup(){
    	radius=null;
    	if (p!=null){
	    	for (int i=0;i<p.length;i++) p[i]=null;
	    	p=null;
    	}
    	lUnit=null;
    	mUnit=null;
    	if (fillet!=null){
    		fillet.dispose();
    		fillet=null;
    	}
    	settings=null;
    	super.cleanup();
    }	
		
	
    /**
     * Initialize the radius of tangent, as well as the points of tangent of the fillet.
     * 
     * -> Retrieve the data from the entity block, as groups of X Y Z R values
     */
    private void setTab(){
    	
    	int j=0;
    	double[] tab=entity.blockMath;
    	
    	// Four values per radius (X Y Z R); leftover values beyond a multiple of four are ignored,
    	// e.g. 10 values give 2 radii.
    	int size=tab.length/4;
    	p=new Point3[size];
    	radius=new float[size];
    	nbRad=size;
    	for (int i=0;i<size;i++) {
    		p[i]=new Point3((float)tab[j],(float)tab[j+1],(float)tab[j+2]);
    		radius[i]=(float)tab[j+3];
    		j=j+4;
    	}
    }
    
    /**
     * Set the data of the fillet node that are not filled.
     */
    private void setData(){
    	
    	lUnit=getlUnit();
    	mUnit=getmUnit();
		filled=true;
    	
    	// Create the string for the analysis
    	String sradius;
    	
    	String gpInit=CorbaServices.convertCorbaStringToString(entity.name);
    	
      	for (int i=0;i<nbRad;i++) {
	    	// Create the string for the analysis
    		sradius=settings.getFormatNumber(radius[i]);
	    	((DataLeaf)childNodes[i]).setData(StringTools.WidgetString("LRadius"),radius[i],lUnit);
	    	childNodes[i].setPublishedGP(sradius+" "+lUnit,gpInit);
      	}
	    // Because there are possibly several fillets in one Solid the fillet feature is associated to each node
	    fillet=new Fillet(p,radius,lUnit,gpInit,settings);
	    setFeature(fillet);
	    // Must follow setFeature so getFeature returns the new fillet.
	    for (int i=0;i<childNodes.length;i++) {
	    	childNodes[i].setFeature(this.getFeature());
	    }
	    

    }
    
    
}
