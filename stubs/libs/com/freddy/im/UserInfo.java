/* Stand-in for UserInfo of the NettyChat IM client (com.freddy.im, not served): who signs in to the chat server. */
package com.freddy.im;

public class UserInfo {
    private final String deviceId;
    private final String token;
    private final String userId;

    public UserInfo(String deviceId, String token, String userId) {
        this.deviceId = deviceId;
        this.token = token;
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
