package com.hp.webapp.toolboxmanager;

import static org.junit.Assert.assertNotNull;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import statusclient.StatusClient;

/**
 * Steps the manager's jobs share: a toolbox registers, the status client connects.
 * A test class that extends it starts with both done.
 */
public class ManagerFixtures
{
    static ToolboxRecorder toolbox;
    static StatusClient client;

    @BeforeClass
    public static void bootLinked() throws Exception
    {
        WebAppServer.start(2);
        toolbox = new ToolboxRecorder();
        register(toolbox);
        client = connect();
    }

    @AfterClass
    public static void closeLinked() throws Exception
    {
        client.close();
    }

    /**
     * The registration body: each model ID as an element name, with its display name as text.
     */
    public static final String MODEL_LIST =
        "<ModelList><HP_LASERJET_1200>hp LaserJet 1200</HP_LASERJET_1200>"
        + "<HP_COLOR_LASERJET_2500>hp color LaserJet 2500</HP_COLOR_LASERJET_2500></ModelList>";

    /**
     * Registers the recorder as toolbox 2.6 beside the web app's own Toolbox (2.5; server.xml
     * names two) and waits until the manager says it listens on 5226.
     */
    public static void register(ToolboxRecorder toolbox) throws Exception
    {
        WebAppServer.request("POST", "/toolboxRegistry?reqType=registerToolbox&ToolboxVersion=2.6&ToolboxURL="
                + java.net.URLEncoder.encode(toolbox.url(), "UTF-8") + "&ToolboxAppPath=%2Ftmp%2Ftoolbox", MODEL_LIST);
        // await gives null when no such request came, which fails the boot here.
        assertNotNull(toolbox.await("reqType=toolboxManagerIsListeningOnPort"));
    }

    public static StatusClient connect() throws Exception
    {
        // LOCALE then VERSION. The client is ready only once the manager answers VERSION 100.
        StatusClient client = new StatusClient("127.0.0.1", 5226);
        client.send("LOCALE en_US");
        client.send("VERSION 1");
        client.awaitReceived("VERSION 100", 5000);
        return client;
    }
}
