/* Stand-in for the Smaato SDK, which can't be had here (see standin.StandInAd). */
package com.smaato.soma.exception;

public class AdReceiveFailed extends Exception {
    public AdReceiveFailed(Throwable cause) {
        super(cause);
    }
}
