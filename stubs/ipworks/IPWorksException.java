/*
 * Stand-in for IP*Works' ipworks.IPWorksException (the Ipdaemon component is
 * not served by any registry): the checked exception its members throw.
 */
package ipworks;

public class IPWorksException extends Exception
{
    public IPWorksException(String message)
    {
        super(message);
    }
}
