package com.lanvebex.catweb.base.scene;

import com.lanvebex.catweb.base.math.Matrix;

/**
*
* This class represents the tree representation of a subtree defined by an array of Reps
* as well as its associated matrix.
*
*/
public class TreeRep {

    private Rep[] reps;
    private Matrix matrix;
    private boolean isLocal;
    
    /**
     * The two-argument form sets isLocal to false.
     */
    public TreeRep(Rep[] reps, Matrix matrix) {
	this(reps, matrix, false);	
    }
    
    public TreeRep(Rep[] reps, Matrix matrix, boolean isLocal) {
	this.reps = reps;
	this.matrix = matrix;
	this.isLocal = isLocal;
    }
    
    public Rep [] getRep() {
	return this.reps;
    }
    
    public Matrix getMatrix() {
	return this.matrix;
    }
    
    public boolean isLocal() {
	return this.isLocal;
    }

    
}
