/*
 * Holds a 3D box as six double bounds plus an id, name and description string. Every field is
 * private and set only in a constructor, and the class has no setters, so a box never changes
 * after it is built. The full constructor takes each value, the no-argument one keeps the
 * defaults, and the copy constructor reads another box through its getters.
 */
package com.lanvebex.vpm.ZoneTree.util;

public class BoundingBox {
	private  double 	  	xmin		= 0.0;
	private  double 		ymin		= 0.0;
	private  double 		zmin		= 0.0;
	private  double 		xmax		= 0.0;
	private  double  		ymax		= 0.0;
	private  double 		zmax		= 0.0;
	private  String 		id          = null;
	private  String 		name        = null;
	private  String 		description = null;

	
	
	    
    /**
     * Bounds are stored exactly as passed, with no check that each min is at most its max.
     */
    public BoundingBox( double xmin ,
    		            double ymin ,
    		            double zmin ,
    		            double xmax ,
    		            double ymax ,
    		            double zmax ,
    		            String id,
    		            String name,
    		            String description) {

        this.xmin  = xmin;
        this.ymin  = ymin;
        this.zmin  = zmin;
        this.xmax  = xmax;
        this.ymax  = ymax;
        this.zmax  = zmax;
        this.id	   = id;
        this.name  = name;
        this.description = description;
    }
 
    /**
     * Leaves every bound at 0.0 and every string null, a zero-size box at the origin.
     */
    public BoundingBox() {
    
    }

	/**
	 * The copy constructor takes each string as it is, so a source box with a null id, name or
	 * description, such as one built with no argument, gives a copy holding the same null.
	 */
	public BoundingBox(BoundingBox zone) {
	    // A null source throws NullPointerException on this first getter call.
	    this.xmin 	= zone.getXmin();
	    this.ymin   = zone.getYmin();
	    this.zmin 	= zone.getZmin();
	    this.xmax 	= zone.getXmax();
	    this.ymax 	= zone.getYmax();
	    this.zmax 	= zone.getZmax();
	    
	    this.id          = zone.getId();
	    this.name        = zone.getName();
    	this.description = zone.getDescription();
	}


    public String getId() {
        return id;
    }
 
    public String getDescription() {
        return description;
    } 
 
    public String getName() {
        return name;
    }
      
    public double getXmin() {
        return xmin;
    }
  
    public double getYmin() { 
        return ymin;
    }
   
    public double getZmin() {
        return zmin;
    }
    
    public double getXmax() {
        return xmax;
    }
   
    public double getYmax() {
        return ymax;
    }
    
    public double getZmax() {
        return zmax;
    }
    
}
