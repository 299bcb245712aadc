/* Stand-in for IP*Works' ipworks.IpdaemonConnectedEvent: a connection was accepted. */
package ipworks;

public class IpdaemonConnectedEvent extends java.util.EventObject
{
    public int connectionId;
    public int statusCode;
    public String description;

    public IpdaemonConnectedEvent(Object source, int connectionId)
    {
        super(source);
        this.connectionId = connectionId;
        this.description = "OK";
    }
}
