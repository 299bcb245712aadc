package CydeDor.fax.faxLogMgr;

/** Exception class for FaxLogEntryHandler objects. **/
public class FaxLogEntryException extends Exception {
  /** Constructor which specifies exception message
   *  @param error Error message for the exception
   **/
  public FaxLogEntryException(String error) {
    // The error text becomes the exception's getMessage() value.
    super(error);
  }
}
