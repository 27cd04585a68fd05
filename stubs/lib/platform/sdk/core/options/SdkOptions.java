// Stand-in for the platform SDK class of this name: nothing is sent anywhere, calls are only logged; see README.
package lib.platform.sdk.core.options;

public class SdkOptions {
    public String appId;
    public String appKey;
    public boolean useSdkTime;

    public static class Builder {
        private final SdkOptions options = new SdkOptions();

        public Builder setAppId(String appId) { options.appId = appId; return this; }

        public Builder setAppKey(String appKey) { options.appKey = appKey; return this; }

        public Builder setUseSdkTime(boolean useSdkTime) { options.useSdkTime = useSdkTime; return this; }

        public SdkOptions build() { return options; }
    }
}
