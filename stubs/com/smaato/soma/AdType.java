/* Stand-in for the Smaato SDK, which can't be had here (see standin.StandInAd). */
package com.smaato.soma;

public enum AdType {
    ALL, IMAGE, VIDEO
}
