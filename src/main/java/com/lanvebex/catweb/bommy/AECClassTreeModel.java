/*
 * Declares a public class that has no fields or methods, so it holds no state and adds no
 * behaviour.
 */
package com.lanvebex.catweb.bommy;

public class  AECClassTreeModel
{
}
