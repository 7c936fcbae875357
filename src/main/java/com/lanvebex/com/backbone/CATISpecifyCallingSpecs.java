package com.lanvebex.com.backbone;

public
interface CATISpecifyCallingSpecs
{
	/*
	Si une particularité de fonctionnement, l'implementation par un
	receiver de cette interface doit prendre en compte une eventuelle
	exigence d'appel des methodes par le main thread.
	*/
	abstract boolean	CallOnlyInMainThread();
}
