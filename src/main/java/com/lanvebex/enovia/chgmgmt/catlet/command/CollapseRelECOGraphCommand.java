/*
 * Collapses the current node of the related change-order graph. start reads that node from the
 * master CATlet's graph model and asks the graph CATlet to collapse it. It then fires an
 * UNSELECTED command event with itself as source and command. The other lifecycle methods only
 * trace or do nothing, and the command is not deletable.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOGraphNode;

public class CollapseRelECOGraphCommand extends Command {

	private Trace ECOTrace = Trace.getInstance("ECOTrace");  

	public void initialize()
	{
		ECOTrace.println( "********** CollapseRelECOGraphCommand.initialize() **********", 5);
	}

	/**
	 * Collapses the current graph node.
	 *
	 */
	public void start()
	{
		ECOTrace.println( "********** CollapseRelECOGraphCommand.start() **********", 5);

		ECOCATlet ecomastercatlet=(ECOCATlet)getMasterCATlet();
		ECOGraphNode node=(ECOGraphNode)ecomastercatlet.getGraphModel().getCurrentNode();

		ecomastercatlet.getGraphCATlet().collapseGraphNode(node);
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	}

	public void stop()
	{
		ECOTrace.println( "********** CollapseRelECOGraphCommand.stop() **********", 5);
	}

	public void suspend()
	{
	}

	public void resume()
	{
	}

	public void cleanup()
	{
	}
    public boolean isDeletable() {
        return false;
    }

}
