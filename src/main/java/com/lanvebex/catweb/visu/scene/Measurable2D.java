package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.BoundingCircle;
import com.lanvebex.catweb.visu.util.List;

/**
 * This class is to define the generic behavior of a 2D object which can be measured. This kind
 * of node can be measured in term of surface, length, or their coordinates.
 */
public interface Measurable2D {

	/**
	 * Unit codes start at 1; implementations of this interface here default to MEASURE_UNIT_NONE.
	 */
	final public static int MEASURE_UNIT_NONE = 1 ; 
	final public static int MEASURE_UNIT_PIXEL= 2 ; 
	final public static int MEASURE_UNIT_MILIMETER= 3 ;
	
    /**
     * Parameter types are boxed so they can be stored in a List of parameters.
     */
    final public static Integer PARAMETER_TYPE_NONE = new Integer (1) ; 
    final public static Integer PARAMETER_TYPE_LENGTH=  new Integer (2) ; 
    final public static Integer PARAMETER_TYPE_SURFACE= new Integer (3) ;

    /**
     * Return the bouding box.
     */
    public BoundingBox2D getBoundingBox();

    /**
     * Return the minimal cirle which englobes this element.
     */
    public BoundingCircle getBoundingCircle();

    /**
     * Return the measurecable element name.
     */
    public String getName();

    /**
     * Return the current measure unit.
     */
    public int getMeasureUnit() ;
    
    /**
     * Set the current measure unit.
     */
    public void setMeasureUnit(int value) ; 
    
    /**
     * Used to get the various parameters of this geometrical object.
     */
    public List getParameters() ; 
    
}
