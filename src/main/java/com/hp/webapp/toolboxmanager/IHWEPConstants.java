package com.hp.webapp.toolboxmanager;

/**
 * Marker interface of the Toolbox Manager's classes; no constant of it is used.
 */
public interface IHWEPConstants
{
}
