package com.hp.webapp.tablerock;

import com.hp.webapp.toolboxmanager.AlertInfo;

/**
 * Interface for notifying Client Alerts handlers of alert events
 */
public interface IClientAlertsListener
{

    /**
     * Called to notify new alerts
     * @param alert - the alert
     * @param severity - severity of the alert
     */
    public void newAlert(AlertInfo alert, String severity);

    /**
     * Called to notify alert has been cleared
     * @param alert - the alert
     */
    public void clearedAlert(AlertInfo alert);
}
