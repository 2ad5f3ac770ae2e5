/* Stand-in for DeviceIdentity of Cling (org.fourthline.cling, not served): the device's UDN. */
package org.fourthline.cling.model.meta;

public class DeviceIdentity {
    private final UDN udn;

    public DeviceIdentity(UDN udn) {
        this.udn = udn;
    }

    public UDN getUdn() {
        return udn;
    }
}
