package com.lanvebex.vpm.infra.method;

/**
*<TT>BOMethod</TT>Ceci est la seule interface a remplir pour les developpeurs de nouvelles methodes metiers.
*
*Votre classe doit simplement implementer cette interface et un constructeur public doit etre declare.
*
<PRE>
<CODE>
public class monPremierBOMethod implements BOMethod {
   public monPremierBOMethod() {
   }

   public Object execute(Object[] p_inputs) {
     return p_inputs[0];
   }
};
</CODE>
</PRE>

*/
public interface BOMethod
{
    /**
     * Execute la methode.
       @param inputData Tableau d'objets a passer aux parametres de la methode
       @return Resultat de la methode.
    */

    public Object execute(Object[] inputData ) throws BOMethodExecutionException;
}
