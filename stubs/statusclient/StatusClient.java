/*
 * Plain stand-in for the Windows status client (the system tray program that
 * talks to the Toolbox Manager on TCP 5226). It connects to the manager,
 * sends the messages it is given (each ends with an empty line, sent as
 * "\r\n\r\n") and prints what the manager sends back.
 *
 *   java -cp target/classes statusclient.StatusClient [host] [port]
 *
 * then type the lines of a message, e.g. "ENUM DEVICE", "PrinterName=...",
 * "DriverName=...", "PortName=...", and an empty line to send it.
 */
package statusclient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class StatusClient
{
    private final Socket socket;
    private final StringBuffer received = new StringBuffer();

    public StatusClient(String host, int port) throws IOException
    {
        socket = new Socket(host, port);
        Thread reader = new Thread("status client reader")
        {
            public void run()
            {
                try
                {
                    InputStream in = socket.getInputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1)
                    {
                        String text = new String(buffer, 0, n, StandardCharsets.UTF_8);
                        synchronized (received)
                        {
                            received.append(text);
                            received.notifyAll();
                        }
                        System.out.print(text);
                        System.out.flush();
                    }
                }
                catch (IOException e)
                {
                    // connection closed
                }
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    /** Sends one message: its lines, then the empty line that ends it. */
    public void send(String... lines) throws IOException
    {
        StringBuilder message = new StringBuilder();
        for (String line : lines)
            message.append(line).append("\r\n");
        message.append("\r\n");
        OutputStream out = socket.getOutputStream();
        out.write(message.toString().getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Waits up to timeoutMillis until what was received contains text; returns all received. */
    public String awaitReceived(String text, long timeoutMillis) throws InterruptedException
    {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (received)
        {
            while (received.indexOf(text) < 0 && System.currentTimeMillis() < end)
                received.wait(Math.max(1, end - System.currentTimeMillis()));
            return received.toString();
        }
    }

    public void close() throws IOException
    {
        socket.close();
    }

    public static void main(String[] args) throws Exception
    {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 5226;
        StatusClient client = new StatusClient(host, port);
        BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        java.util.List<String> lines = new java.util.ArrayList<String>();
        String line;
        while ((line = stdin.readLine()) != null)
        {
            if (line.length() == 0)
            {
                client.send(lines.toArray(new String[0]));
                lines.clear();
            }
            else
                lines.add(line);
        }
        if (!lines.isEmpty())
            client.send(lines.toArray(new String[0]));
        Thread.sleep(2000);
        client.close();
    }
}
