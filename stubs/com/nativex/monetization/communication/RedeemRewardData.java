/* Stand-in for the NativeX SDK, which can't be had here (see standin.StandInAd). */
package com.nativex.monetization.communication;

public class RedeemRewardData {
}
