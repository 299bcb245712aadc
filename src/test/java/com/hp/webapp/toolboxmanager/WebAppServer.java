package com.hp.webapp.toolboxmanager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.stream.Stream;

import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.xml.XmlConfiguration;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.webapp.WebAppContext;

import printer.Printer;

/**
 * Boots the web app as web.xml joins it, from a fresh copy of src/main/webapp,
 * in embedded Jetty on 127.0.0.1:5225 (the port and context path the code
 * names). Each test class runs in its own JVM (surefire reuseForks=false).
 */
public class WebAppServer
{
    public static final String BASE = "http://127.0.0.1:5225/ToolboxManager";
    private static Server server;
    public static Path webappDir;
    /** The printer stand-in that startPrinter started. */
    public static Printer printer;
    /** The printer stand-in's SNMP port: the copy's manifest names it as SNMPPort. */
    public static final int SNMP_PORT = freePort();

    /** Starts the app with a server.xml naming the given number of toolboxes. */
    public static synchronized void start(int toolboxes) throws Exception
    {
        // Runs once per JVM. A second call, even with another toolbox count, keeps the first
        // server.
        if (server != null)
            return;
        // A new directory per start, so settings written by an earlier run are not seen again.
        Path work = Files.createTempDirectory(Paths.get("target"), "webapp");
        webappDir = work.resolve("ToolboxManager");
        copy(Paths.get("src/main/webapp"), webappDir);
        Path manifest = webappDir.resolve("defaults/manifest.txt");
        // Each replace only takes effect if the manifest holds exactly that text. Otherwise the
        // copy keeps port 161 and a poll rate of 20.
        Files.write(manifest, new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8)
                .replace("SNMPPort=161", "SNMPPort=" + SNMP_PORT).replace("NotificationsPollRate=20", "NotificationsPollRate=1")
                .getBytes(StandardCharsets.UTF_8));
        Path conf = Files.createDirectories(work.resolve("catalina/conf"));
        StringBuilder xml = new StringBuilder("<Server><Service><Engine><Host>\n<Context path=\"/ToolboxManager\"/>\n");
        // start(1) names a single context, /Toolbox0.
        for (int i = 0; i < toolboxes; i++)
            xml.append("<Context path=\"/Toolbox").append(i).append("\"/>\n");
        Files.write(conf.resolve("server.xml"), xml.append("</Host></Engine></Service></Server>\n").toString().getBytes(StandardCharsets.UTF_8));
        // Set before server.start, so it is in place while the web app initialises.
        System.setProperty("catalina.home", work.resolve("catalina").toAbsolutePath().toString());

        server = new Server();
        server.setStopAtShutdown(true); // as the host's plugin does
        // the host's configuration: the connector bound before the web app starts, the stop timeout
        new XmlConfiguration(Resource.newResource(new File("src/main/jetty/jetty.xml"))).configure(server);
        WebAppContext context = new WebAppContext(webappDir.toAbsolutePath().toString(), "/ToolboxManager");
        // Parent-first loading makes the app and the tests see the same classes and static fields.
        context.setParentLoaderPriority(true);
        // Registers the Jasper initializer and instance manager by hand, so the app's JSPs compile
        // in embedded Jetty.
        context.setAttribute("org.eclipse.jetty.containerInitializers",
                Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
        context.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
        context.addBean(new ServletContainerInitializersStarter(context), true);
        // A web app that fails to start makes start throw, instead of leaving Jetty up without it.
        context.setThrowUnavailableOnStartupException(true);
        server.setHandler(context);
        server.start();
    }

    public static synchronized void stop() throws Exception
    {
        // server is not cleared, so a later start in the same JVM returns without starting
        // anything.
        server.stop();
    }

    /** The web app alone in this process (a test that ends the process starts it so). */
    public static void main(String[] args) throws Exception
    {
        start(1);
    }

    /**
     * Starts the printer stand-in on 127.0.0.1 and returns the port a device's PortNumber
     * names: its web server's, or a closed one when the web server should not answer.
     */
    public static int startPrinter(boolean webServerAnswers) throws IOException
    {
        int port = freePort();
        printer = new Printer(new File("stubs/printer"), webServerAnswers ? port : freePort(), SNMP_PORT);
        return port;
    }

    private static int freePort()
    {
        try (ServerSocket socket = new ServerSocket(0))
        {
            return socket.getLocalPort();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static void copy(Path from, Path to) throws IOException
    {
        try (Stream<Path> files = Files.walk(from))
        {
            for (Path p : (Iterable<Path>) files::iterator)
            {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p))
                    Files.createDirectories(target);
                else if (!p.toString().contains(File.separator + "settings" + File.separator))
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** The status and body of one request; body (XML) may be null for a GET. */
    public static Response request(String method, String url, String body) throws IOException
    {
        return request(method, url, body, "text/xml; charset=UTF-8");
    }

    public static Response request(String method, String url, String body, String contentType) throws IOException
    {
        // Paths are resolved against BASE. Anything starting with "http" is used as given.
        HttpURLConnection c = (HttpURLConnection) new URL(url.startsWith("http") ? url : BASE + url).openConnection();
        // Redirects come back as they are, with their Location, for the test to check.
        c.setInstanceFollowRedirects(false);
        c.setReadTimeout(120000);
        c.setRequestMethod(method);
        if (body != null)
        {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = c.getOutputStream())
            {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        Response r = new Response();
        r.status = c.getResponseCode();
        r.location = c.getHeaderField("Location");
        // For 400 and above the body comes from the error stream. When there is none, the body is
        // "".
        InputStream in = r.status >= 400 ? c.getErrorStream() : c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null)
        {
            in.transferTo(bytes);
            in.close();
        }
        r.body = bytes.toString("UTF-8");
        return r;
    }

    public static class Response
    {
        public int status;
        public String body;
        public String location;
    }
}
