/*
 * Builds every endpoint URL by appending a fixed path to one host, read once when the shared
 * instance is created. Changing api.host afterwards does not affect that instance.
 */
package app.reader.core.net;

/**
 * The API's URLs. The host is the system property api.host where it is set, else this machine.
 */
public class ApiConfig {
    public static volatile ApiConfig instance;

    /**
     * Each path begins with a slash, so the host must have no trailing slash, e.g. a host H gives
     * H/api/apps for getAppsUrl.
     */
    public String host = System.getProperty("api.host", "http://localhost:8080");

    public static ApiConfig getInstance() {
        if (instance == null) {
            synchronized (ApiConfig.class) {
                if (instance == null) {
                    instance = new ApiConfig();
                }
            }
        }
        return instance;
    }

    public String getAppConfigUrl() {
        return host + "/api/config";
    }

    public String getBookDataUrl() {
        return host + "/api/book/data";
    }

    public String getBookListUrl() {
        return host + "/api/book/list";
    }

    public String getIndexCartoonUrl() {
        return host + "/api/cartoon/index";
    }

    public String getSceneCartoonUrl() {
        return host + "/api/cartoon/scene";
    }

    public String getCartoonListUrl() {
        return host + "/api/cartoon/list";
    }

    public String getAppsUrl() {
        return host + "/api/apps";
    }

    public String getAppRecommendUrl() {
        return host + "/api/apps/recommend";
    }

    public String getAdReportUrl() {
        return host + "/api/ad/report";
    }
}
