package com.hp.webapp.tablerock;

import java.util.StringTokenizer;

/**
 * Formats the values a device reports for the Toolbox's pages (device element
 * "DevicePMLFormatting").
 */
public class DevicePMLFormatting
{
    /** The text with the characters HTML gives a meaning to escaped. */
    public String escapeHTMLChars(String text)
    {
        StringBuffer sb = new StringBuffer();
        // Single quotes and all other characters pass through unchanged.
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The text with each web address in it made a link. */
    public String formatTextInsertingHTTPLink(String text)
    {
        StringBuffer sb = new StringBuffer();
        // Delimiters are returned as tokens, so spacing and line breaks survive.
        StringTokenizer st = new StringTokenizer(text, " \t\n", true);
        while (st.hasMoreTokens())
        {
            String word = st.nextToken();
            if (word.startsWith("http://") || word.startsWith("https://") || word.startsWith("www."))
            {
                String href = word.startsWith("www.") ? "http://" + word : word;
                sb.append("<a href=\"").append(href).append("\">").append(word).append("</a>");
            }
            else
                sb.append(word);
        }
        return sb.toString();
    }

    /** A supply's part number as the device reports it, without the padding around it. */
    public String getPartNumber(String partNumber)
    {
        return partNumber.trim();
    }

    /** The current level as a whole percentage of the maximum capacity, or null when either is no number. */
    public String getPercentRemaining(String maxCapacity, String currentLevel)
    {
        try
        {
            int max = Integer.parseInt(maxCapacity.trim());
            int level = Integer.parseInt(currentLevel.trim());
            if (max <= 0 || level < 0)
                return null;
            // Integer division truncates, and the result is capped at 100. For example, max 250
            // and level 90 give "36", and 199 of 200 gives "99".
            return Integer.toString(Math.min(100, level * 100 / max));
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    /** The number in upper case hexadecimal, with leading zeros up to the given number of digits. */
    public String formatHexNumber(int number, int digits)
    {
        // A negative number gives its eight-digit two's-complement form. formatHexNumber(255, 4)
        // gives "00FF". A longer number is never cut down.
        String hex = Integer.toHexString(number).toUpperCase();
        while (hex.length() < digits)
            hex = "0" + hex;
        return hex;
    }
}
