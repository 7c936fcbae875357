/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.lanvebex.catweb.cdmaBOM;

public class cdmaTransferServicesIFImpl
{
}
