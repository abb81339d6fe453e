package com.zalraNia.nightVison.main.baseTools;

/**
 * The servers' addresses (placeholders). The system property nightvision.server (for example
 * http://127.0.0.1:8080) takes the place of their scheme, host and port, so a local server answers.
 */
public class BaseUrl {
    /** JSON {"images":[{"url","img","url2","img2"}]}: the home banner. */
    public static final String GetBannerUrl = server("https://content.example/banner.json");
    /** JSON {"videos":[{"productName","url","image","url2","image2"}]}: the support tab's products. */
    public static final String GetProductIntroductionUrl = server("https://content.example/products.json");
    /** Text "x.y.z#downloadUrl#md5": the newest DR200 firmware (Home's update check). */
    public static final String DrUpdateUrl = server("https://update.example/drupdate.php");

    private static String server(String url) {
        String server = System.getProperty("nightvision.server");
        return server == null ? url : server + url.substring(url.indexOf('/', "https://".length()));
    }
}
