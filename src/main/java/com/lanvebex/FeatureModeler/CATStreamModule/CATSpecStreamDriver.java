package com.lanvebex.FeatureModeler.CATStreamModule;

/**
 * Constants of the stream driver.
 */
public class CATSpecStreamDriver {

/*
* Constant used to identify a CATSpecObject in a CATSPecAttrDefinition
*/
    public static final byte _SPECOBJECT_ = 1;
   
/*
* Constant used to identify a litteral type in a CATSPecAttrDefinition
*/
    public static final byte _LITTERAL_ = 2;
}
