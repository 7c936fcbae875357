/*
 * Drives the publish / subscribe model in one session, which is started once for the class and
 * whose client id the model needs. The main test subscribes a user to one event of a product and
 * queries the published list before and after a change made with VDPUpdateXNode. It reads that
 * list from the model's property change event. The other two tests check how a null owner list is
 * streamed, and a '*' filter case. Implementing PubSubConstant lets the tests use its constants
 * unqualified.
 */
package com.lanvebex.enovia.pubsub.catlet.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovia.pubsub.catlet.object.PubSubConstant;
import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
import com.lanvebex.enovia.util.ProductDataSession;
import com.lanvebex.enovstreamutils.SubscriberSeqStreamerLT;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The publish / subscribe job through VPMPubSubModel: alice subscribes to the changes of a product
 * of the stand-in's sample data (BIKE-200), as the subscribe dialog commits its table, the
 * product's description is changed as the identity card sends it, and the event reaches her list
 * of published events in the CATlet's model.
 */
public class PublishSubscribeTest implements PubSubConstant {

	/**
	 * Returned by ProductDataSession.start and needed later by the VPMPubSubModel constructor.
	 */
	private static String clientID;

	@BeforeClass
	public static void start() throws Exception {
		clientID = ProductDataSession.start();
	}

	@AfterClass
	public static void stop() {
		ProductDataSession.stop();
	}

	@Test
	public void aChangeToASubscribedProductReachesTheSubscriber() throws Exception {
		XNode product = ProductDataSession.find("ENOVIA_VPMProductRootClass", "BIKE-200");
		// The first node's UUID identifies the product both when asking for its events and as the
		// publisher of the subscription.
		byte[] uuid = product.Nodes[0].UUID;

		// The events the product can raise, and alice's subscription to its modification, as
		// SubscribeCommandDialog.commitSubTable fills it.
		SubscriptionDetails[] events = VPMPubSubModel.getRaisableEvents("ALICE", uuid);
		// Picks the event named Modify; if several match, the last one wins, and if none matches
		// the assert fails and prints the whole list.
		SubscriptionDetails modify = null;
		for (int i = 0; i < events.length; i++)
			if (events[i].eventName.equals("Modify"))
				modify = events[i];
		assertNotNull(Arrays.toString(events), modify);
		// The subscriber and the subscription fields are filled in on the returned details before
		// subscribe, which must return true.
		modify.subscriber = "ALICE";
		modify.subscriberType = USER_SUBSCRIBER;
		modify.subscriptionType = SUBSCRIBE_INSTANCE;
		modify.publisherID = uuid;
		modify.actionType = 0;
		VPMPubSubModel.setMailAction(modify, false);
		assertTrue(VPMPubSubModel.subscribe(new String[] { "ALICE" }, new SubscriptionDetails[] { modify }));

		// Nothing is published to her before the product changes.
		VPMPubSubModel model = new VPMPubSubModel(clientID, ProductDataSession.getServerHost());
		model.setUserId("alice");
		// A one-element array lets the anonymous listener store the latest published list. It
		// stays null until a change for that list arrives, so the size checks depend on
		// performPubQuery firing the change.
		final Vector[] published = new Vector[1];
		model.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				// Only the change named by DATA_PROPERTIES at PUB_LIST_INDEX is kept; the model's
				// other lists fire under other names.
				if (e.getPropertyName().equals(VPMPubSubModel.DATA_PROPERTIES[PUB_LIST_INDEX]))
					published[0] = (Vector) e.getNewValue();
			}
		});
		// Queried before the product changes, the published list must be empty; if it were null,
		// size() would throw.
		model.performPubQuery(null);
		assertEquals(0, published[0].size());

		// The product's description changed (VDPUpdateXNode, as the identity card sends it).
		XNode changed = (XNode) product.clone();
		changed.Nodes = new Node[] { (Node) product.Nodes[0].clone() };
		changed.Nodes[0].AttributeList = new ProductAttribute[] {
			new ProductAttribute("V_description", VPMNLSUtils.convertStringToAny("Trail bike")) };
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPUpdateXNode");
		cmd.setXNodeParameter("Param0", changed);
		assertTrue(cmd.execute());

		// The event is in her list: the modification of BIKE-200.
		model.performPubQuery(null);
		// After the change there is exactly one row: column 0 holds the event's alias, not its
		// name, and column 1 the product name.
		assertEquals(1, published[0].size());
		Vector row = (Vector) published[0].elementAt(0);
		assertEquals(VPMPubSubModel.getAliasOfEvent("Modify"), row.elementAt(0));
		assertEquals("BIKE-200", row.elementAt(1));
	}

	@Test
	public void aProfileWithoutOwnersStreamsWhatFollowsIntact() {
		// No owners (a null array), then the profile's name, in one stream, as saveProfile sends
		// them: the owners read back as null and the name after them is whole.
		CATOutputStream out = new CATOutputStream(64);
		new SubscriberSeqStreamerLT(null).writeObject(out);
		out.writeString("Bikes");
		CATInputStream in = new CATInputStream(out.getBuffer());
		assertNull(new SubscriberSeqStreamerLT().readObject(in));
		assertEquals("Bikes", in.readString());
	}

	@Test
	public void aStarFilterBeforeACharacterSeenTwiceStillMatches() {
		// The published row of BIKE-200, filtered on names ending in 0 (its first '0' is not its last).
		Vector row = new Vector(Arrays.asList("Modify", "BIKE-200"));
		assertTrue(VPMPubSubModel.matchesFilters(row, new String[] { "", "*0" }));
		assertFalse(VPMPubSubModel.matchesFilters(row, new String[] { "", "*1" }));
	}
}
