/*
 * Checked exception that carries only a message, handed straight to Exception.
 */
package CydeDor.deviceSettings;

public class DeviceSettingsTreeException extends Exception
{
  public DeviceSettingsTreeException( String errorString )
  {
    super( errorString );
  }
}
