package com.lanvebex.catweb.annot.event;

import java.util.EventListener;

/**
 * Used for describing listener to Features panel
 */
public interface FeatureListener extends EventListener {
    
	/** Used for describing listener for annotation features. */
	public void featurePerformed(FeatureEvent evt);
	
}
