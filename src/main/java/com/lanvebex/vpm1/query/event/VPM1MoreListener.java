package com.lanvebex.vpm1.query.event;

/**
 * Interface of Listener that performs actions from VPM1QueryView
 */
public interface VPM1MoreListener
    extends java.util.EventListener
{
  /**  Gere le GUI pour Lancer une requete */
  public void newVPM1Query();
  /**  Gere le GUI pour fermer le composant query editor */
  public void closeVPM1Query();
  /**  Gere le GUI pour Afficher Version FrameWork */
  public void whoami();
  /**  Gere le GUI pour Creer un raccourci */
  public void createQueryShortcut();
}
