/*
 * Provider entry with name, id, weight and eCPM, all held as strings, plus an app id and app key.
 */
package co.welvito.common;

public interface IAdProviderDTO {
    String getProviderName();

    String getProviderId();

    String getProviderWeight();

    String getProviderECPM();

    void setProviderName(String name);

    void setProviderId(String id);

    void setProviderWeight(String weight);

    void setProviderECPM(String ecpm);

    void setAppId(String id);

    String getAppId();

    void setAppKey(String key);

    String getAppKey();
}
