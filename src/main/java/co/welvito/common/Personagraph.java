package co.welvito.common;

/**
 * Wrapper of the optional Personagraph SDK; WelviToContext creates it only when that SDK is present.
 */
public final class Personagraph {
    private final WelviToContext aContext;

    public Personagraph(WelviToContext aContext) {
        this.aContext = aContext;
    }
}
