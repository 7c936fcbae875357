/*
 * Holds no state or behavior; its only constructor is package-private.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

public class resourceLanguage 
{
	resourceLanguage ( ) 
	{
	}
}
