/*
 * Header type with no state; WFPackage only stores and returns it.
 */
package com.lanvebex.enovworkflow.ewf0graphutil.objects;

public class WFPackageHeader {

    public WFPackageHeader() {
    }
}
