/*
 * Shared constants for the publish/subscribe code: numeric codes for attribute types, subscription
 * kinds, subscriber kinds and array positions, literal keys for actions and UI components, and
 * localized labels. As interface fields, each is implicitly public static final and can be used by
 * any class that names or implements PubSubConstant. The numeric codes are compared with plain ==,
 * as SubscriptionDetails.toString does for subscriptionType and subscriberType, so a value
 * matching no constant just fails every such test.
 */
package com.lanvebex.enovia.pubsub.catlet.object;

import com.lanvebex.enovia.util.EnoviaLanguage;

/**
 * Constants for Publisher/Subscriber.
 */
public interface PubSubConstant
{
	// value for VPM attribute type
	public static final short VPMAttTypeDate              =   1;
	public static final short VPMAttTypeEntity            =   2;
	public static final short VPMAttTypeBoolean           =   3;
	public static final short VPMAttTypeInteger           =   4;
	public static final short VPMAttTypeList              =   5;
	public static final short VPMAttTypeBinary            =   6;
	public static final short VPMAttTypeEnum              =   7;
	public static final short VPMAttTypeFloat             =   8;
	/**
	 * The string code is 10, not 9; no attribute type constant here takes the value 9, so these
	 * codes cannot be used as consecutive array indexes.
	 */
	public static final short VPMAttTypeString            =  10;

    /**
     * SUBSCRIBE_NONE (-1) is the value the no-argument SubscriptionDetails constructor assigns, so
     * it marks a subscription whose kind was never set; the real kinds run 0 to 3.
     */
    public static final int SUBSCRIBE_NONE                    = -1;
    public static final int SUBSCRIBE_INSTANCE                = 0;
    public static final int SUBSCRIBE_TYPE                    = 1;
    public static final int SUBSCRIBE_PROFILE                 = 2;
    public static final int SUBSCRIBE_INSTANCE_TYPE            = 3;

    /**
     * Filter-modification codes start at 10, above every SUBSCRIBE_ value, so an int holding
     * either kind of code cannot be mistaken for the other.
     */
    public static final int MODIFY_FILTER                    = 10;
    public static final int MODIFY_SUBOBJECT_FILTER            = 11;
    public static final int MODIFY_BOTH_FILTER                = 12;

    /**
     * Subscriber kinds are 0 and 2, with no constant for 1; SubscriptionDetails.toString prints
     * these two as "user" and "profile" and prints nothing for any other value.
     */
    public static final int USER_SUBSCRIBER                   = 0;
    public static final int PROFILE_SUBSCRIBER                = 2;

    /**
     * ATTRIBUTE_LIST_NUM equals the number of ATTRIBUTE_*_INDEX positions that follow (0 to 4), so
     * an array of this length has exactly one slot per index; adding an index means raising this
     * count.
     */
    public static final int ATTRIBUTE_LIST_NUM                = 5;
    public static final int ATTRIBUTE_ENTITY_INDEX            = 0;
    public static final int ATTRIBUTE_NAME_INDEX              = 1;
    public static final int ATTRIBUTE_ALIAS_INDEX             = 2;
    public static final int ATTRIBUTE_TYPE_INDEX              = 3;
    public static final int ATTRIBUTE_FORMAT_INDEX            = 4;

    /**
     * These pairs carry the same 0/1 meanings as the role and active fields of Subscriber: role 0
     * is a user and 1 a role, active 0 is inactive and 1 active.
     */
    public static final int SUBSCRIBER_AS_USER                = 0;
    public static final int SUBSCRIBER_AS_ROLE                = 1;

    public static final int SUBSCRIBER_IS_INACTIVE            = 0;
    public static final int SUBSCRIBER_IS_ACTIVE              = 1;

    public static final String STR_ON_EVENT                   = "ON_EVENT";
    public static final String STR_ON_PUBLISHER               = "ON_PUBLISHER";
    public static final String STR_ON_ACTION                  = "ON_ACTION";
    public static final String STR_ON_ATTRIBUTES              = "ON_ATTRIBUTES";
	public static final String STR_NOTIFY_CATIA				  = "notifyCATIA";

    public static final String SUBOBJECT_FILTER_DISCRIMINATOR = "~SFD~";
    /**
     * The operator names do not follow the constant names: OPERATOR_ANY holds "oneof" and
     * OPERATOR_ALL holds "any", so compare against the constant, never against the literal its
     * name suggests.
     */
    public static final String OPERATOR_ANY                   = "oneof";
    public static final String OPERATOR_ALL                   = "any";
    public static final String OPERATOR_LIKE                   = "is_like";

    /**
     * These list positions run 0 to 3 with no gaps.
     */
    public static final int PUB_LIST_INDEX                    = 0;
    public static final int INSTANCE_SUB_LIST_INDEX           = 1;
    public static final int TYPE_SUB_LIST_INDEX               = 2;
    public static final int PROFILE_LIST_INDEX                = 3;

    /**
     * PUB_TODO_INDEX and SUB_MAIL_INDEX both equal 3, as does PROFILE_LIST_INDEX above, so one
     * switch over an int cannot list them as separate cases.
     */
    public static final int PUB_TODO_INDEX                    = 3;
    public static final int SUB_MAIL_INDEX                    = 3;
    public static final int SUB_FILTER_NAME_INDEX             = 4;
    public static final int SUB_TODO_INDEX                    = 5;
    public static final int SUB_SHELL_COMMAND_INDEX           = 6;
    public static final int SUB_SHELL_PARAMETER_INDEX         = 7;

    /**
     * Action keys are exact, case-sensitive literals, and they are shorter than the constant
     * names: ACTION_COMMIT_SUB_INSTANCE is "CommitSubInst".
     */
    public static final String ACTION_REFRESH                 = "Refresh";
    public static final String ACTION_COMMIT_PUB              = "CommitPub";
    public static final String ACTION_COMMIT_SUB_INSTANCE     = "CommitSubInst";
    public static final String ACTION_COMMIT_SUB_TYPE         = "CommitSubType";
    public static final String ACTION_COMMIT_PROFILE          = "CommitProfile";
    public static final String ACTION_QUERY_PUB               = "QueryPub";
    public static final String ACTION_QUERY_PROFILE           = "QueryProfile";
    public static final String ACTION_QUERY_SUB_INSTANCE      = "QuerySubInst";
    public static final String ACTION_QUERY_SUB_TYPE          = "QuerySubType";
    public static final String ACTION_QUERY_SUBSCRIBER        = "QuerySubscriber";

	public static final String STR_PUBSUB_TRACE				  = "PubSub Trace";
    public static final String STR_MODIFY_FILTER              = "ModifyFilter";
    public static final String STR_RESUBSCRIBE                = "ReSubscribe";
    public static final String STR_UNSUBSCRIBE                = "Unsubscribe";
    public static final String STR_UNSUBSCRIBE_INSTANCE       = "UnsubscribeInstance";
    public static final String STR_UNSUBSCRIBE_TYPE           = "UnsubscribeType";
    public static final String STR_UNSUBSCRIBE_PROFILE        = "UnsubscribeProfile";
    public static final String STR_UNSUBSCRIBE_INSTANCE_TYPE  = "UnsubscribeInstanceType";
    public static final String STR_RESUBSCRIBE_MAIL           = "ReSubscribeMail";
    public static final String STR_UNDO_CHANGES               = "Undo";
    public static final String STR_REMOVE                     = "Remove";
    public static final String STR_UPDATE                     = "UPDATE";
    public static final String STR_CREATE                     = "CREATE";
    /**
     * Each NLS_ value is looked up by key through EnoviaLanguage.VPMPubSubRB when the interface is
     * initialized, so it is not a compile-time constant and stays fixed once set; the literal
     * String and int constants above are compile-time constants, inlined into the classes that use
     * them.
     */
    public static final String NLS_STR_MODIFY_FILTER          = EnoviaLanguage.VPMPubSubRB.getString("modifyFilter.ContextItem");
    public static final String NLS_STR_RESUBSCRIBE            = EnoviaLanguage.VPMPubSubRB.getString("resubscribe.ContextItem");
    public static final String NLS_STR_RESUBSCRIBE_MAIL       = EnoviaLanguage.VPMPubSubRB.getString("resubscribe_mail.ContextItem");
    public static final String NLS_STR_UNSUBSCRIBE            = EnoviaLanguage.VPMPubSubRB.getString("unsubscribe.ContextItem");
    public static final String NLS_STR_UNSUBSCRIBE_INSTANCE   = EnoviaLanguage.VPMPubSubRB.getString("unsubscribeInstance.ContextItem");
    public static final String NLS_STR_UNSUBSCRIBE_TYPE       = EnoviaLanguage.VPMPubSubRB.getString("unsubscribeType.ContextItem");
    public static final String NLS_STR_UNSUBSCRIBE_PROFILE    = EnoviaLanguage.VPMPubSubRB.getString("unsubscribeProfile.ContextItem");
    public static final String NLS_STR_UNSUBSCRIBE_INSTANCE_TYPE = EnoviaLanguage.VPMPubSubRB.getString("unsubscribeInstanceType.ContextItem");
    public static final String NLS_STR_REMOVE                 = EnoviaLanguage.VPMPubSubRB.getString("remove.ContextItem");
    public static final String NLS_STR_YES                    = EnoviaLanguage.VPMPubSubRB.getString("WithMailYes");
    public static final String NLS_STR_NO                     = EnoviaLanguage.VPMPubSubRB.getString("WithMailNo");
    public static final String NLS_STR_PROFILE_OWNER          = EnoviaLanguage.VPMPubSubRB.getString("ProfileOwner");
    public static final String NLS_STR_PROFILE_OWNER_STATUS   = EnoviaLanguage.VPMPubSubRB.getString("ProfileOwnerStatus");
    public static final String NLS_STR_APPLY_FILTER           = EnoviaLanguage.VPMPubSubRB.getString("applyFilter.ContextItem");
    public static final String NLS_STR_CLEAR_ROW              = EnoviaLanguage.VPMPubSubRB.getString("clearRow.ContextItem");
    public static final String NLS_STR_CLEAR_CELL             = EnoviaLanguage.VPMPubSubRB.getString("clearCell.ContextItem");
    public static final String NLS_STR_TRUE                   = EnoviaLanguage.VPMPubSubRB.getString("FilterOnActiveTrue");
    public static final String NLS_STR_FALSE                  = EnoviaLanguage.VPMPubSubRB.getString("FilterOnActiveFalse");

    /**
     * Column titles, fetched from the same bundle during the same initialization.
     */
    public static final String PUBLISHING_OBJECT              = EnoviaLanguage.VPMPubSubRB.getString("colPubObj.TabTitle");
    public static final String EVENT_TYPE                     = EnoviaLanguage.VPMPubSubRB.getString("colEvtRaise.TabTitle");
    public static final String FILTER_NAME                    = EnoviaLanguage.VPMPubSubRB.getString("colFilter.TabTitle");

    /**
     * Plain, non-localized identifiers for dialogs, buttons and the operator list, kept apart from
     * the localized labels above.
     */
    public static final String SUBSCRIBE_DIALOG               = "SubscribeDialog";
    public static final String SUBSCRIBE_FILTER_DIALOG        = "SubscribeFilterDialog";
    public static final String SUBSCRIBERS_BUTTON             = "SubscribersButton";
    public static final String ADD_FILTER_BUTTON              = "AddFilterButton";
    public static final String REMOVE_FILTER_BUTTON           = "RemoveFilterButton";
    public static final String FILTER_OPERATOR                = "FilterOperatorList";

}
