package com.hp.webapp.tablerock.alertsTest;

/**
 * The source of the alerts module's test events (XMLAlertsHandler2 tells
 * them from a device's by it). No test page of the alerts module is in the
 * code; this is its plainest form.
 */
public class AlertsModuleTestHandlerTag
{
}
