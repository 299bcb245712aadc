/* Stand-in for IP*Works' ipworks.IpdaemonReadyToSendEvent: a connection can take data. */
package ipworks;

public class IpdaemonReadyToSendEvent extends java.util.EventObject
{
    public int connectionId;

    public IpdaemonReadyToSendEvent(Object source, int connectionId)
    {
        super(source);
        this.connectionId = connectionId;
    }
}
