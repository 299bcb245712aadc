package com.hp.webapp.toolboxmanager.devkit;

/**
 * This  interface defines a callback for handling Element change events on 
 * a Device.
 * <p>
 * Implementers of a listener will receive events for a Device object when 
 * any of the elements they're listening for have changed.
 */
public interface ElementChangeListener
{
    /**
     * elementChange() processes the callback for the ElementChangeListener interface.
     *
     * @param ece The ElementChangeEvent object that contains the callback information.
     */
	public void elementChange(ElementChangeEvent ece);
}
