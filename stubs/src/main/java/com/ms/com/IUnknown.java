/*
 * Stand-in for com.ms.com.IUnknown of the Microsoft VM for Java: the base of the COM interfaces
 * that Java classes and COM objects implement.
 */
package com.ms.com;

public interface IUnknown {
}
