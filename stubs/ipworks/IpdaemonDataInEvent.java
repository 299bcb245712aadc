/* Stand-in for IP*Works' ipworks.IpdaemonDataInEvent: data read from a connection, EOL true when it ended with the connection's EOL. */
package ipworks;

public class IpdaemonDataInEvent extends java.util.EventObject
{
    public int connectionId;
    public byte[] text;
    public boolean EOL;

    public IpdaemonDataInEvent(Object source, int connectionId, byte[] text, boolean EOL)
    {
        super(source);
        this.connectionId = connectionId;
        this.text = text;
        this.EOL = EOL;
    }
}
