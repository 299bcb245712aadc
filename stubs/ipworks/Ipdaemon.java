/*
 * Stand-in for IP*Works' ipworks.Ipdaemon (a commercial TCP server component
 * that no registry serves): the members TBM_StatusClientServer and
 * TBM_StatusClientMonitor use, on java.net. It listens on this machine's
 * loopback address (the status client runs on the same PC), gives each
 * connection an id, cuts incoming data at the connection's EOL bytes and
 * fires the Ipdaemon events to its listeners.
 */
package ipworks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Imitates the IP*Works TCP server on java.net: setListening opens a server socket on the loopback
 * address, and a daemon thread accepts clients, lets connectionRequest listeners refuse each one,
 * numbers accepted ones from 1, and fires connected, then readyToSend. A reader thread for each
 * connection cuts incoming bytes at that connection's EOL into dataIn events, then fires
 * disconnected and drops the id. Sends write at once under the connection's lock.
 */
public class Ipdaemon
{
    private int localPort;
    private int maxLineLength = 2048;
    private int inBufferSize = 2048;
    private int outBufferSize = 2048;
    private ServerSocket server;
    private int nextConnectionId = 1;
    private final Map<Integer, Connection> connections = new ConcurrentHashMap<Integer, Connection>();
    private final List<IpdaemonEventListener> listeners = new CopyOnWriteArrayList<IpdaemonEventListener>();

    private static class Connection
    {
        Socket socket;
        byte[] eol;
        int bytesSent;
    }

    public void addIpdaemonEventListener(IpdaemonEventListener listener)
    {
        listeners.add(listener);
    }

    public void setLocalPort(int port) throws IPWorksException
    {
        localPort = port;
    }

    public void setMaxLineLength(int length) throws IPWorksException
    {
        maxLineLength = length;
    }

    public void setInBufferSize(int size) throws IPWorksException
    {
        inBufferSize = size;
    }

    public void setOutBufferSize(int size) throws IPWorksException
    {
        outBufferSize = size;
    }

    public int getOutBufferSize() throws IPWorksException
    {
        // In this stub the out buffer size is only stored and returned, and it never reaches a
        // socket, whereas IP*Works sizes the connection's outgoing buffer with it.
        return outBufferSize;
    }

    public int getConnectionCount()
    {
        return connections.size();
    }

    /** Opens or closes the listening socket; open connections stay. */
    public synchronized void setListening(boolean listening) throws IPWorksException
    {
        try
        {
            if (listening && server == null)
            {
                server = new ServerSocket(localPort, 50, InetAddress.getLoopbackAddress());
                final ServerSocket listeningSocket = server;
                Thread acceptor = new Thread("Ipdaemon:" + localPort)
                {
                    public void run()
                    {
                        acceptConnections(listeningSocket);
                    }
                };
                acceptor.setDaemon(true);
                acceptor.start();
            }
            else if (!listening && server != null)
            {
                server.close();
                server = null;
            }
        }
        catch (IOException e)
        {
            throw new IPWorksException(e.getMessage());
        }
    }

    private void acceptConnections(ServerSocket listeningSocket)
    {
        while (!listeningSocket.isClosed())
        {
            final Socket socket;
            try
            {
                socket = listeningSocket.accept();
            }
            catch (IOException e)
            {
                return;
            }
            IpdaemonConnectionRequestEvent request = new IpdaemonConnectionRequestEvent(this,
                    socket.getInetAddress().getHostAddress(), socket.getPort());
            for (IpdaemonEventListener l : listeners)
                l.connectionRequest(request);
            if (!request.accept)
            {
                closeQuietly(socket);
                continue;
            }
            final Connection connection = new Connection();
            connection.socket = socket;
            final int id;
            synchronized (this)
            {
                id = nextConnectionId++;
            }
            connections.put(id, connection);
            IpdaemonConnectedEvent connected = new IpdaemonConnectedEvent(this, id);
            for (IpdaemonEventListener l : listeners)
                l.connected(connected);
            IpdaemonReadyToSendEvent ready = new IpdaemonReadyToSendEvent(this, id);
            for (IpdaemonEventListener l : listeners)
                l.readyToSend(ready);
            Thread reader = new Thread("Ipdaemon connection " + id)
            {
                public void run()
                {
                    readConnection(id, connection);
                }
            };
            reader.setDaemon(true);
            reader.start();
        }
    }

    private void readConnection(int id, Connection connection)
    {
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        String reason = "Connection closed";
        try
        {
            InputStream in = connection.socket.getInputStream();
            byte[] buffer = new byte[Math.max(1, inBufferSize)];
            int n;
            while ((n = in.read(buffer)) != -1)
            {
                pending.write(buffer, 0, n);
                byte[] data = pending.toByteArray();
                int start = 0;
                byte[] eol = connection.eol;
                int at;
                while (eol != null && eol.length > 0 && (at = indexOf(data, eol, start)) != -1)
                {
                    fireDataIn(id, Arrays.copyOfRange(data, start, at), true);
                    start = at + eol.length;
                }
                if (eol == null || eol.length == 0 || data.length - start >= maxLineLength)
                {
                    if (data.length > start)
                        fireDataIn(id, Arrays.copyOfRange(data, start, data.length), false);
                    start = data.length;
                }
                pending.reset();
                pending.write(data, start, data.length - start);
            }
        }
        catch (IOException e)
        {
            reason = e.getMessage();
            IpdaemonErrorEvent error = new IpdaemonErrorEvent(this, id, 1, reason);
            for (IpdaemonEventListener l : listeners)
                l.error(error);
        }
        IpdaemonDisconnectedEvent disconnected = new IpdaemonDisconnectedEvent(this, id, reason);
        for (IpdaemonEventListener l : listeners)
            l.disconnected(disconnected);
        connections.remove(id);
        closeQuietly(connection.socket);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from)
    {
        for (int i = from; i <= data.length - pattern.length; i++)
        {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j])
                j++;
            if (j == pattern.length)
                return i;
        }
        return -1;
    }

    /** Hands data to the listeners as if it had come in on the connection. */
    protected void fireDataIn(int connectionId, byte[] text, boolean EOL)
    {
        IpdaemonDataInEvent e = new IpdaemonDataInEvent(this, connectionId, text, EOL);
        for (IpdaemonEventListener l : listeners)
        {
            try
            {
                l.dataIn(e);
            }
            catch (RuntimeException failure)
            {
                // a failing handler loses this message, not the connection
                failure.printStackTrace();
            }
        }
    }

    private Connection connection(int connectionId) throws IPWorksException
    {
        Connection c = connections.get(connectionId);
        if (c == null)
            throw new IPWorksException("No connection " + connectionId);
        return c;
    }

    public void setEOL(int connectionId, byte[] eol) throws IPWorksException
    {
        connection(connectionId).eol = eol;
    }

    public String getRemoteHost(int connectionId) throws IPWorksException
    {
        return connection(connectionId).socket.getInetAddress().getHostAddress();
    }

    public String getLocalAddress(int connectionId) throws IPWorksException
    {
        return connection(connectionId).socket.getLocalAddress().getHostAddress();
    }

    public void send(int connectionId, byte[] data) throws IPWorksException
    {
        setDataToSend(connectionId, data, 0, data.length);
    }

    public void setDataToSend(int connectionId, byte[] data, int offset, int count) throws IPWorksException
    {
        Connection c = connection(connectionId);
        try
        {
            synchronized (c)
            {
                c.socket.getOutputStream().write(data, offset, count);
                c.socket.getOutputStream().flush();
                // The write blocks until all bytes are out, so bytesSent is always the full count
                // or 0 after a failure, unlike IP*Works, where a full outgoing buffer can leave a
                // send partial.
                c.bytesSent = count;
            }
        }
        catch (IOException e)
        {
            c.bytesSent = 0;
            throw new IPWorksException(e.getMessage());
        }
    }

    public int getBytesSent(int connectionId) throws IPWorksException
    {
        return connection(connectionId).bytesSent;
    }

    public void disconnect(int connectionId) throws IPWorksException
    {
        closeQuietly(connection(connectionId).socket);
    }

    private static void closeQuietly(Socket socket)
    {
        try
        {
            socket.close();
        }
        catch (IOException e)
        {
            // already closed
        }
    }
}
