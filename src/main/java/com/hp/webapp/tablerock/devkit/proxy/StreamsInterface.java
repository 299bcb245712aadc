package com.hp.webapp.tablerock.devkit.proxy;

import java.io.IOException;

/**
 * JNI wrapper of the Dot4 (IEEE 1284.4) channel library d4Channel, the
 * device driver that opens a channel to a directly connected printer.
 * When the native library is not installed, each call throws
 * UnsatisfiedLinkError, which the Dot4 streams report.
 */
public class StreamsInterface
{
    static
    {
        try
        {
            // Loaded once when the class initializes. A load failure is swallowed so the class
            // still loads, and only the native calls themselves fail.
            System.loadLibrary("d4Channel");
        }
        catch (UnsatisfiedLinkError e)
        {
            // reported by the streams when a channel is used
        }
    }

    public native void openADot4ChannelNetName(String address, Integer portNumber, String serviceName) throws IOException;

    public native void close(String address) throws IOException;

    public native int read(byte[] buffer);

    public native int available();

    public native void writeOneByte(int b);

    public native void writeByteArray(byte[] buffer);
}
