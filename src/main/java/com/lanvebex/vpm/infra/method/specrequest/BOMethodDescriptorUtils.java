/*
 * Declares a public class in the specrequest package with no members.
 */
package com.lanvebex.vpm.infra.method.specrequest;

public class BOMethodDescriptorUtils {

}
