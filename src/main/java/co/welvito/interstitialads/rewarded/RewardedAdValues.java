package co.welvito.interstitialads.rewarded;

/**
 * The reward's currency as configured on the server.
 */
public class RewardedAdValues {
    /**
     * Both name and value are kept as the server's strings, unparsed.
     */
    private final String name;
    private final String value;

    public RewardedAdValues(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
