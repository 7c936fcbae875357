/*
 * Stand-in for com.ms.awt.HeavyComponent of the Microsoft VM for Java: marks a component that
 * needs a native window of its own.
 */
package com.ms.awt;

public interface HeavyComponent {
}
