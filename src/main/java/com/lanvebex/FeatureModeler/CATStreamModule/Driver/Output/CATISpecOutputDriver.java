/*
 * Declares an interface with no members, so it imposes no methods on implementers.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Driver.Output;

public interface CATISpecOutputDriver {
}
