/* Stand-in for IP*Works' ipworks.IpdaemonErrorEvent: an I/O error on a connection. */
package ipworks;

public class IpdaemonErrorEvent extends java.util.EventObject
{
    public int connectionId;
    public int errorCode;
    public String description;

    public IpdaemonErrorEvent(Object source, int connectionId, int errorCode, String description)
    {
        super(source);
        this.connectionId = connectionId;
        this.errorCode = errorCode;
        this.description = description;
    }
}
