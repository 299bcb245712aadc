/* Stand-in for IP*Works' ipworks.IpdaemonDisconnectedEvent: a connection was closed. */
package ipworks;

public class IpdaemonDisconnectedEvent extends java.util.EventObject
{
    public int connectionId;
    public int statusCode;
    public String description;

    public IpdaemonDisconnectedEvent(Object source, int connectionId, String description)
    {
        super(source);
        this.connectionId = connectionId;
        this.description = description;
    }
}
