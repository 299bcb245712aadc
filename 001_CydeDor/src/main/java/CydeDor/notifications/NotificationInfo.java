package CydeDor.notifications;

import com.hp.webapp.tablerock.AlertInfo;
import com.hp.webapp.tablerock.INotificationsConstants;

public class NotificationInfo extends AlertInfo implements
		INotificationsConstants {

}
