/*
 * Defines message specifier flags as distinct powers of two, so they combine with bitwise OR into
 * one int mask.
 */
package com.lanvebex.com.backbone;

public class CATMsgSpecifiers
{
	/**
	 * The fields are public and not final, so any code can reassign a flag value at run time.
	 */
	static public int Reflexive			= 1 ;
	static public int DomainWide		= 2 ;
	static public int Acknowledge		= 4 ;
	static public int AnswerNeeded		= 8 ;
	static public int MultiUser			= 16 ;
	static public int FirstReceiverOnly = 64 ;
	static public int Answer			= 128 ;
	static public int MultipleFirstPart	= 256 ;
	static public int MultipleMiddlePart= 512 ;
	static public int MultipleEndingPart= 1024 ;
	
	static public int SpecificUser		= 4096 ;
	static public int SpecificBus		= 8192 ;
	static public int SpecificDomain	= 16384 ;
	static public int SpecificHost		= 32768 ;
	static public int SpecificURL		= 65536 ;
	static public int SpecificFilter	= 131072 ;
	
	/**
	 * Five flags are ORed here and SpecificBus is left out: 4096+16384+32768+65536+131072 =
	 * 249856, so (spec & NEED_EXTENSION) != 0 holds when any of the five is set.
	 */
	static public int NEED_EXTENSION	= SpecificUser|SpecificHost|SpecificDomain|SpecificURL|SpecificFilter ;
	
}
