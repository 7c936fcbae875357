package com.lanvebex.vpm.config.boxes.filter;

import java.util.Vector;

/**
 * Receiver for search results; EntitySearchButton passes a Vector of LightEntityModel.
 */
public interface SearchResultDisplay {

    /**
     * Sets the results.
     */
    void setResults(Vector result);

    /**
     * returns the results.
     */
    Vector getResults();

}
