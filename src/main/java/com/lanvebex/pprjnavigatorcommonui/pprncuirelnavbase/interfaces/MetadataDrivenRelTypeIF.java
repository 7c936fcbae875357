/*
 * Combines XML-driven setup with a relation type and adds string flags.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces;

public interface MetadataDrivenRelTypeIF extends MetadataDrivenDefinitionIF, RelTypeIF
{
 public String[] getRelFlags();
}
