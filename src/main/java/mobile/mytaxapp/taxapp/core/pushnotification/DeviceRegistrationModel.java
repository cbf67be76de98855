/*
 * Wraps one registration so that Gson writes it under a "registration" key.
 */
package mobile.mytaxapp.taxapp.core.pushnotification;

public class DeviceRegistrationModel {
    public RegistrationModel registration;
}
