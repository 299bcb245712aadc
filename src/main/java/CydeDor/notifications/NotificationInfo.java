/*
 * Adds no members; it combines the imported alert base class with the notifications constants.
 */
package CydeDor.notifications;

import com.hp.webapp.toolboxmanager.AlertInfo;
import com.hp.webapp.tablerock.INotificationsConstants;

public class NotificationInfo extends AlertInfo implements
		INotificationsConstants {

}
