package com.hp.webapp.toolboxmanager.dispatch;

import java.nio.charset.StandardCharsets;

/**
 * Decodes the Base64 credentials of an HTTP Basic Authorization header.
 */
public class Base64
{
    /**
     * The MIME decoder skips line breaks and other characters outside the Base64 alphabet.
     * Malformed input gives "" instead of an exception. Each decoded byte becomes exactly one
     * ISO-8859-1 character.
     */
    public static String decode(String encoded)
    {
        try
        {
            return new String(java.util.Base64.getMimeDecoder().decode(encoded.trim()), StandardCharsets.ISO_8859_1);
        }
        catch (IllegalArgumentException e)
        {
            return "";
        }
    }
}
