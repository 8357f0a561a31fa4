/*
 * Callback that reports either a received otp string or a timeout.
 */
package com.midanix.bandung.icm.network;

public interface OtpReceivedInterface {

    void onOtpReceived(String otp);

    void onOtpTimeout();
}
