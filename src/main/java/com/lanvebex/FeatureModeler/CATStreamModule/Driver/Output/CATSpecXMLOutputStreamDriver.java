/*
 * Declares a class with no fields or methods, adding no behaviour.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Driver.Output;

public class CATSpecXMLOutputStreamDriver {
}
