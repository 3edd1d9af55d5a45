package cn.vallelor.colobu.institution.util.uiadapter;

import android.util.Base64;

import cn.vallelor.colobu.institution.util.StringUtil;
import cn.vallelor.colobu.institution.util.Utils;
import cn.vallelor.colobu.institution.view.activity.MediaImagePreviewActivity;

import java.nio.charset.Charset;

/**
 * Addresses of objects in the media bucket: a stored key such as "jxt/ab12.jpg" becomes a public
 * URL on the media base (system property colobu.media), with OSS image processing appended where
 * a resized or watermarked copy is wanted.
 */
public class OSSImageUtil {

    private static final String SMALL_IMAGE = "?x-oss-process=image/resize,m_fill,h_100,w_100";
    private static final String ORIGIN_SUFFIX = "_origin";

    /**
     * The public URL of key. Empty stays empty, and a value that is already a URL (http...) is
     * returned unchanged, so converting twice is harmless. No query string is added.
     */
    public static String getImageOssUrl(String key) {
        if (StringUtil.isEmpty(key) || key.startsWith("http")) {
            return key;
        }
        return getMediaBase() + (key.startsWith("/") ? key.substring(1) : key);
    }

    /**
     * A 100x100 thumbnail URL of key (share cards). Empty stays empty.
     */
    public static String getSmallImageUrl(String key) {
        if (StringUtil.isEmpty(key)) {
            return key;
        }
        return getImageOssUrl(key) + SMALL_IMAGE;
    }

    /**
     * Where the original-quality copy of a compressed photo is kept: "_origin" goes before the
     * extension of the last path part, on a key ("jxt/ab12.jpg" gives "jxt/ab12_origin.jpg") and
     * on a URL alike.
     */
    public static String getOssOriginPath(String keyOrUrl) {
        if (StringUtil.isEmpty(keyOrUrl)) {
            return keyOrUrl;
        }
        int slash = keyOrUrl.lastIndexOf('/');
        int dot = keyOrUrl.lastIndexOf('.');
        if (dot <= slash) {
            return keyOrUrl + ORIGIN_SUFFIX;
        }
        return keyOrUrl.substring(0, dot) + ORIGIN_SUFFIX + keyOrUrl.substring(dot);
    }

    /**
     * Hands callback the URL of url with organName stamped in the lower right corner by OSS image
     * processing (without a name, the plain URL). Fails when there is no image or no network.
     */
    public void waterMark(String url, String organName, MediaImagePreviewActivity.WatermarkPathIBack callback) {
        if (StringUtil.isEmpty(url) || !Utils.isNetworkConnected()) {
            callback.getWatermarkPathFail();
            return;
        }
        String imageUrl = getImageOssUrl(url);
        if (StringUtil.isEmpty(organName)) {
            callback.getWatermarkPathSuccess(imageUrl);
            return;
        }
        String text = Base64.encodeToString(organName.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        String watermark = "watermark,text_" + text + ",color_FFFFFF,size_30,g_se,x_10,y_10";
        // A URL that already carries image processing gets the watermark as one more step.
        callback.getWatermarkPathSuccess(imageUrl + (imageUrl.contains("?x-oss-process=image/") ? "/" : "?x-oss-process=image/") + watermark);
    }

    private static String getMediaBase() {
        String base = System.getProperty("colobu.media", "http://media-bucket.example/");
        return base.endsWith("/") ? base : base + "/";
    }
}
