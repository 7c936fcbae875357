/*
 * Empty marker interface: implementing it adds no methods, only the input-format type.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Format.Input;

public interface CATIInputFormat 
{}
