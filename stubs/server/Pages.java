// Stand-in for the app's backend: the H5 hosts (WEB_URL, WENXIN_URL) and the car-logo image host.
package server;

import java.util.Base64;

final class Pages {
    private Pages() {}

    /** A 1x1 PNG, served for every CAR_IMAGE_SERVER/<id>.png. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    static String html(String path) {
        String safe = path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>加油</title></head>"
                + "<body><h3>加油</h3><p id=\"path\">" + safe + "</p></body></html>";
    }
}
