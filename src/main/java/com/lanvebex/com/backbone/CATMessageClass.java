package com.lanvebex.com.backbone;

class CATMessageClass
{
	/**
	 * These two ids are package-level statics, not final, so any class in the package can reassign
	 * them.
	 */
	static String InitialisationMsg = "AppToBusInitMsg";
	static String AskForPrivateBus  = "CATBackboneSrvMs";


	// Initie en prive
	// Les classes fournissant des messages predefinis disposeront d'objets similaires
	// ou l'on y accederait via des methodes static ou via un singleton ?
	CATMessageClass ( String id  )
		{  }	
}
