package com.lanvebex.catweb.annot.util;

/**
 * Class for the context menu of the 3D visualization
 */
public class ContextualMenuOfVisu {

}
