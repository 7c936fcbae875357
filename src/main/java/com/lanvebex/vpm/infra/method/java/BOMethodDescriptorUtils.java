/*
 * Declares a public class in the java package with no members.
 */
package com.lanvebex.vpm.infra.method.java;

public class BOMethodDescriptorUtils {

}
