/*
 * Declares the routing data a backbone message carries: message class, destination application
 * class and type, bus, domain and an int mask of specifier flags, plus the sender's user and host
 * names and a hook for answering on the receiving side.
 */
package com.lanvebex.com.backbone;

public
interface CATICommMsg
{


// interface nécessaire pour sendRequests
CATMessageClass	getMessageClass();
void			setMessageClass ( CATMessageClass iMsgCl );
CATApplicationClass	getDestinatorAppClass();
void			setDestinatorAppClass ( CATApplicationClass iAppCl );
void			setDestinatorAppType ( int iAppType );
int 			getDestinatorAppType();
CATBusDescriptor	getDestinatorBus();
void			setDestinatorBus( CATBusDescriptor iBusDesc );
void			SetDestinatorDomain( CATBusDescriptor iDomDesc );
/**
 * Returns void, so any domain this yields can only reach the caller through the descriptor passed
 * in.
 */
void			GetDestinatorDomain( CATBusDescriptor oDomDesc );
/**
 * The specifiers form one int bit mask built from the power-of-two values in CATMsgSpecifiers.
 */
int 	 		getMessageSpecifiers  ();
void			setMessageSpecifier ( int iSpec );
void			unsetMessageSpecifier ( int iSpec );
void 			resetMessageSpecifiers  ();		

// interface complementaire au côté receiver
void		answers( CATBBMessage iMsg );
String 		getSenderUsername();
String 		getSenderHostname();

}
