package com.lanvebex.system.protocol;

/**
 * An application hosted by a container, with start, property access, request servicing and stop.
 */
public interface ContainerIF {

    /**
     * @param  applicationtPath path of the application to start.
     */
    public void start(String applicationtPath);

    /**
     * @param  key key of the property.
     * @param  property value to set.
     */
    public void set(String key, Object property);

    /**
     * @return the property associated to the key.
     */
    public Object get(String key);

    /**
     * @param  request request to be serviced.
     * @param  response response of the service.
     */
    public void service(Object request, Object response);

    /**
     * Stops the application.
     */
    public void stop();
}
