/*
 * Attaches an applicability with an empty effectivity to the current configurable object for the
 * current product, then reports the outcome. start reads the product, the configurable object and
 * the action from the master CATlet, which must implement VPMCurrentConfigContext and also be a
 * VpmApplicationCATlet. If the action is null or has an empty name, or there is no configurable
 * object, start only sends a message. Every path ends with an UNSELECTED command event, and resume
 * runs start again.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.Effectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.Modification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.util.VpmXNodeInterface;

public class ConfigureEntirePRCCmd
	extends Command
{
  public void initialize()
  {
  }

  public void start()
  {
    // The cast throws ClassCastException unless the master CATlet implements
    // VPMCurrentConfigContext.
    VPMCurrentConfigContext internalCurrentObj = (VPMCurrentConfigContext)(getMasterCATlet());
    VpmXNodeInterface selProductVpmXNodeInterface = internalCurrentObj.getCurrentProduct();
    VpmXNodeInterface selConfigurableObjectVpmXNodeInterface = internalCurrentObj.getConfigurableObject();
    XNode optionNode = internalCurrentObj.getAction();

	// The null action is tested on its own first, so optionNode.Name below is never read on null;
	// both branches send the same message.
	if(null == optionNode)
	{
		CommonSupport.sendNonAckMessage(0,VpmLanguage.VPMProductEditorRB.getString("ToSucceedWithConfigEntirePRC"));
	}
    else if(null == selConfigurableObjectVpmXNodeInterface || optionNode.Name.equals(""))
    {
      /*Display message*/
      CommonSupport.sendNonAckMessage(0,VpmLanguage.VPMProductEditorRB.getString("ToSucceedWithConfigEntirePRC"));
    }
    else
    {

       //Call the applicability method from ConfigModel
       ConfigModel configModelobj = ((VpmApplicationCATlet)getMasterCATlet()).getConfigModel();
       try
       {
          //Call applicability method with "add" param = true
          VpmUtilities.dumpNode(selConfigurableObjectVpmXNodeInterface.getNode());
          VpmUtilities.dumpNode(selProductVpmXNodeInterface.getNode());
          // One zero-length outer array serves as both the modification values and the validated
          // effectivity, so the effectivity carries no values.
          NormalValue [][]emp = new NormalValue[0][];
          Modification mod = new Modification("",false,emp);
          Effectivity effTemp = new Effectivity();
          effTemp.modification(mod);
          effTemp.validatedEffectivity(emp);
          // The configurable object's node fills both the first and the third argument.
          configModelobj.addApplicability(selConfigurableObjectVpmXNodeInterface.getNode(),selProductVpmXNodeInterface.getNode(),selConfigurableObjectVpmXNodeInterface.getNode(),effTemp,true);
          getMasterCATlet().displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("ProductConfiguredSuccessfully"));
        }
        catch(VPMServerException ex)
        {
		   // Server failures get a localized status message; any other exception shows its
		   // toString text and prints its stack trace.
		   getMasterCATlet().displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("FailedConfigureEntirePRC"));
        }
        catch (Exception aPRCExe)
        {
           getMasterCATlet().displayStatusBarMessage("Error :"+ aPRCExe.toString());
           aPRCExe.printStackTrace();
        }
    }
    // Fired on every path, including the two message-only branches, so the command always
    // deselects itself.
    fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
  }

  /**
   * An override
   */
  public void stop()
  {

  }

  public void cleanup()
  {
  }

  /**
   * An override
   */
  public void suspend()
  {
    // stop is empty, so suspending does nothing.
    stop();
  }

  /**
   * An override
   */
  public void resume()
  {
    // Resuming reruns the whole command, which makes the addApplicability call again.
    start();
  }
}
