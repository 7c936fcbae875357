package com.lanvebex.pprdispatcherserver.pprdsservices;

import org.omg.CORBA.ORB;

/** Classe RRequestHandler qui herite de PPRDSRequestHandler
	C'est la classe derivee chargee de servir un thread qui va servir
	les etapes de liberation de serveurs. Elle ne fait que specifier
	la file d'attente dans laquelle le thread puise ses requetes.
	 */
class RRequestHandler extends PPRDSRequestHandler 
{
	/**
	 * Passes the filter and ORB up; they are kept only if this is the first handler to supply
	 * them.
	 */
	public RRequestHandler(
							ThreadGroup a_threadgroup,
							String a_threadtitle,
							PPRDSThreadFilter a_filter,
							ORB a_orb)

	{
	
				super(a_threadgroup,a_threadtitle,a_filter,a_orb);
	}


	/** WhichQueueAmIUsing() methode, qui retourne la file
	    d'attente de liberation */
		public int WhichQueueAmIUsing()
		{
			// Makes this thread serve only logoff, releaseServerToken and deleteSession requests.
			return PPRDSThreadFilter.R_QUEUE;
		}
		
 }
