/*
 * Adds nothing to CheckAsRGB, so it keeps that class's Windows-only enabling and default state.
 */
package com.lanvebex.catweb.copypaste;

class Check2DVectorial extends CheckAsRGB {
}
