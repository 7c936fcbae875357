package com.lanvebex.vpm.config.interfaces;

import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.idl_interfaces.BaseObject;

/**
 * The Interface IConfig.
 */
public interface IConfig {

    /**
     * Gets the cfg model.
     * 
     * @return the cfg model
     */
    public CfgModel GetCfgModel();

    /**
     * Gets the current selection.
     * 
     */
    public CfgFiltrable[] GetCurrentSelection();

    /**
     * Gets the root.
     * 
     * @return the root
     */
    public Configurable[] GetRoot();

    /**
     * Gets the current action performed by the user on the configurator.
     * 
     * @return the current action
     */
    public String getCurrentAction();

    /**
     * returns the context model to be modify if any.
     * 
     * @return a Context Model BO
     */
    public BaseObject getCurProdCtxModelModif();

}
