package com.hp.webapp.tablerock;

/**
 * Marker interface of the notification classes (scan-to, fax); no constant
 * of it is used.
 */
public interface INotificationsConstants
{
}
