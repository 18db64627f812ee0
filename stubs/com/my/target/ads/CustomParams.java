/* Stand-in for the myTarget SDK, which can't be had here (see standin.StandInAd). */
package com.my.target.ads;

/**
 * Values are dropped; myTarget sends them with requests.
 */
public class CustomParams {
    public void setAge(int age) {
    }

    public void setGender(int gender) {
    }
}
