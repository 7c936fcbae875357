package com.lanvebex.enovia.ecr.catlet.event;

/**
 * Dynamic prompt event that has no node attached; getObject returns null.
 */
public class ECRDynamicPromptEvent extends DynamicSingleEObjectEvent {

    /**
     * The type of query associated with the dynamic prompt, which may be null.
     */
    private String _type = null;

    /**
     * Constructor.
     *
     * @param source the object whose state changes triggered the event
     * @param methodName the name of the server-side method associated with the event
     * @param type the type of query associated with the dynamic prompt, which may be null
     */
    public ECRDynamicPromptEvent(Object source, String methodName, String type){

        // Null node: the prompt is tied to a query type, not to a tree node.
        super(source, null, methodName);
        _type = type;
    }

    /**
     * Returns the type of query associated with the dynamic prompt, which may be null.
     *
     * @return the type of query associated with the dynamic prompt, which may be null
     */
    public String getQueryType(){

        return(_type);
    }

}
