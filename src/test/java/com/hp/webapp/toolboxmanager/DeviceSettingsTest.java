package com.hp.webapp.toolboxmanager;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/**
 * The all-in-one's settings (fax settings and phone book) saved to a file
 * (ProcessDeviceSettingsRequest, SaveSettingsHandler) and loaded back into the printer
 * (LoadSettingsHandler); a file that is missing or not a settings file, or a tree that cannot
 * be filtered, gives the code's error.
 */
public class DeviceSettingsTest
{
    static final String SETTINGS = "/controller/deviceSettings/127.0.0.1/DeviceSettings.jsp?device=127.0.0.1";

    @Test
    public void settingsAreSavedAndLoadedBack() throws Exception
    {
        ToolboxStartTest.startAs("hp LaserJet 3380 all in one").close();
        String printer = "http://127.0.0.1:" + ToolboxStartTest.printerPort + "/hp/device/";
        ToolboxStartTest.form(FaxSettingsTest.PHONE_BOOK, "action=addEntry&id=1&name=Office&number=5550111");
        Path file = WebAppServer.webappDir.resolve("defaults/office.hpset");
        String page = ToolboxStartTest.form(SETTINGS, "action=save&file=office.hpset").body;
        assertTrue(page, page.contains("The device's settings were saved."));
        String saved = new String(Files.readAllBytes(file));
        assertTrue(saved, saved.contains("<Name>Front office</Name>") && saved.contains("<Number>5550111</Number>"));

        ToolboxStartTest.form(printer + "set_config.html", "Name=Changed&RingsToAnswer=2&SpeedDials={1~Changed~0~5559999}");
        assertTrue(ToolboxStartTest.form(SETTINGS, "action=load&file=office.hpset").body.contains("The settings were sent to the device."));
        String settings = WebAppServer.request("GET", printer + "settings_fax_general.xml", null).body;
        assertTrue(settings, settings.contains("<Name>Front office</Name>") && settings.contains("<RingsToAnswer>5</RingsToAnswer>"));
        assertTrue(WebAppServer.request("GET", printer + "speed_dials.xml", null).body.contains("<Name>Office</Name><Group>0</Group><Number>5550111</Number>"));

        Files.write(WebAppServer.webappDir.resolve("defaults/not.hpset"), "not a settings file".getBytes());
        assertTrue(ToolboxStartTest.form(SETTINGS, "action=load&file=not.hpset").body.contains("The file is not a device settings file."));
        assertTrue(ToolboxStartTest.form(SETTINGS, "action=load&file=missing.hpset").body.contains("The file was not found."));
        assertTrue(ToolboxStartTest.form(SETTINGS, "action=save&file=no folder/office.hpset").body.contains("The file was not found."));
        // a tree that cannot be filtered (its XSL is gone) fails the save
        Files.delete(WebAppServer.webappDir.resolve("products/hp_LaserJet_3380_all_in_one/speedDials.xsl"));
        assertTrue(ToolboxStartTest.form(SETTINGS, "action=save&file=office.hpset").body.contains("An unknown error occurred."));
    }
}
