/*
 * Carries the application id, device token and device type sent to the registration endpoint.
 */
package mobile.mytaxapp.taxapp.core.pushnotification;

public class RegistrationModel {
    public String applicationId;
    public String deviceToken;
    public int deviceType;
}
