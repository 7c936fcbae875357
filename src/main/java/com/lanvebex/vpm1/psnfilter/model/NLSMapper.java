/*
 * Supplies localized strings by key, for widget labels and for messages.
 */
package com.lanvebex.vpm1.psnfilter.model;

public interface NLSMapper
{
	String getWidgetStr(String key) ;
	String getMessageStr(String key) ;
}
