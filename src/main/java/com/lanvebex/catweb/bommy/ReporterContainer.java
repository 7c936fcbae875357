/*
 * Empty class: it declares no fields or methods and holds no state.
 */
package com.lanvebex.catweb.bommy;

public class ReporterContainer
{
}
