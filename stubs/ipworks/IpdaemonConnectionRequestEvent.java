/* Stand-in for IP*Works' ipworks.IpdaemonConnectionRequestEvent: a client asks to connect; the listener sets accept. */
package ipworks;

public class IpdaemonConnectionRequestEvent extends java.util.EventObject
{
    public String address;
    public int port;
    public boolean accept = true;

    public IpdaemonConnectionRequestEvent(Object source, String address, int port)
    {
        super(source);
        this.address = address;
        this.port = port;
    }
}
