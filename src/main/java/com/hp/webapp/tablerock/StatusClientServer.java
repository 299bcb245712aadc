package com.hp.webapp.tablerock;

/**
 * The Toolbox's side of the status client connection. The Toolbox Manager
 * holds the connection on port 5226; the Toolbox keeps this object (context
 * attribute "StatClientServer") only to know it is hooked to a status client.
 */
public class StatusClientServer
{
}
