/* Stand-in for IP*Works' ipworks.IpdaemonEventListener: the events an Ipdaemon fires. */
package ipworks;

public interface IpdaemonEventListener extends java.util.EventListener
{
    void connected(IpdaemonConnectedEvent e);
    void connectionRequest(IpdaemonConnectionRequestEvent e);
    void dataIn(IpdaemonDataInEvent e);
    void disconnected(IpdaemonDisconnectedEvent e);
    void error(IpdaemonErrorEvent e);
    void readyToSend(IpdaemonReadyToSendEvent e);
}
