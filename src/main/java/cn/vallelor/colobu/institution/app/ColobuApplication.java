package cn.vallelor.colobu.institution.app;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import cn.vallelor.colobu.institution.constants.ConstantCode;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

import java.io.File;
import java.util.UUID;

/**
 * The application: gives the app context to code that has none, fills the device id and the
 * directories in ConstantCode, and holds the OSS client.
 */
public class ColobuApplication extends Application {
    private static ColobuApplication sApplication;
    private OSS mOss;

    public static ColobuApplication getApplication() {
        return sApplication;
    }

    public static Context getContext() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;

        String deviceId = ColobuPreferences.getInstance().getStringKey("device_id");
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            ColobuPreferences.getInstance().putStringKey("device_id", deviceId);
        }
        ConstantCode.PUSH_DEVICE_ID = deviceId;

        File root = getExternalFilesDir(null);
        if (root == null) {
            root = getFilesDir();
        }
        String base = root.getAbsolutePath() + File.separator;
        ConstantCode.CACHE = base + "cache";
        ConstantCode.VIDEO_PATH = base + "video" + File.separator;
        ConstantCode.VIDEO_DOWNLOAD_PATH = base + "download" + File.separator;
        ConstantCode.IMAGE_PATH = base + "image" + File.separator;
        new File(ConstantCode.VIDEO_PATH).mkdirs();
    }

    /**
     * The OSS client for the media bucket, made on first use. The endpoint is the setting
     * colobu.media; its host is sent as the Host header, so an IP endpoint works too.
     */
    public synchronized OSS getOss() {
        if (mOss == null) {
            String endpoint = System.getProperty("colobu.media", "http://media-bucket.example/");
            if (endpoint.endsWith("/")) {
                endpoint = endpoint.substring(0, endpoint.length() - 1);
            }
            ClientConfiguration configuration = new ClientConfiguration();
            configuration.setHttpDnsEnable(false);
            configuration.setIpWithHeader(Uri.parse(endpoint).getHost());
            mOss = new OSSClient(this, endpoint,
                    new OSSPlainTextAKSKCredentialProvider("accessKeyId", "accessKeySecret"), configuration);
        }
        return mOss;
    }
}
