// Stand-in for the carrier one-click login SDK's masked-number result (no registry serves it).
package com.mobile.auth.gatewayauth.model;

public final class LoginPhoneInfo {
    private final String phoneNumber;
    private final String vendor;

    public LoginPhoneInfo(String phoneNumber, String vendor) {
        this.phoneNumber = phoneNumber;
        this.vendor = vendor;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getVendor() {
        return vendor;
    }
}
