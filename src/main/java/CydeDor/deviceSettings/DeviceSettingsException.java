/*
 * Checked exception that carries only a message, passed unchanged to Exception.
 */
package CydeDor.deviceSettings;

public class DeviceSettingsException extends Exception
{
  public DeviceSettingsException( String errorString )
  {
    super( errorString );
  }
}
