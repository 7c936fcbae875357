package com.lanvebex.catjsystem.catjsyxmlapp;

/**
 * A node of the XML application definitions, as handed to the metadata-driven definitions.
 */
public class CATXmlDefaultNode
{
}
