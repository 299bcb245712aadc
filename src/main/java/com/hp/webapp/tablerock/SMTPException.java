package com.hp.webapp.tablerock;

/**
 * An e-mail that SMTPMail could not hand to the SMTP server.
 */
public class SMTPException extends Exception
{
    /**
     * The cause keeps the underlying JavaMail exception, so its own message and stack trace stay
     * available to whoever logs this.
     */
    public SMTPException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
