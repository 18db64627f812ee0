package co.welvito.common;

/**
 * Wrapper of the optional Personagraph SDK; WelviToContext creates it only when that SDK is present.
 */
public final class Personagraph {
    /**
     * Holds nothing; the context argument is ignored.
     */
    public Personagraph(WelviToContext aContext) {
    }
}
