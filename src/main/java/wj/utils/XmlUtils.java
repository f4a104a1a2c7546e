/*
 * Looks up in-app product details by product ID. Each lookup parses the XML that was synced from
 * the server into preferences. Only when that text is empty or fails to parse does it read the
 * bundled asset instead, and nothing is cached between calls. parse walks the pull parser's events
 * and builds a map from each item tag's pid attribute to an IapInfo that holds its four
 * attributes.
 */
package wj.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Xml;

import com.fenvabex.utils.SPUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 内购商品信息：优先使用从 IAP 服务器同步的数据，否则读取随应用发布的 assets/iap_info.xml。
 * <pre>
 * &lt;iap_info&gt;&lt;item pid="..." name="..." description="..." price="6.00"/&gt;&lt;/iap_info&gt;
 * </pre>
 */
public final class XmlUtils {
    static final String SP_KEY_SYNCED_IAP_INFO = "synced_iap_info";
    private static final String IAP_INFO_FILE = "iap_info.xml";

    /**
     * Built from the application context of the first activity passed in; activities passed later
     * are ignored.
     */
    private static XmlUtils sInstance;
    private final Context mContext;

    private XmlUtils(Context context) {
        mContext = context;
    }

    public static synchronized XmlUtils getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new XmlUtils(activity.getApplicationContext());
        }
        return sInstance;
    }

    public IapInfo getIapInfoByPID(String pid) {
        Map<String, IapInfo> infos = null;
        String synced = SPUtils.getInstance().getString(SP_KEY_SYNCED_IAP_INFO);
        // A synced document that parses but has no items gives an empty map, so no fallback
        // happens and the lookup returns null.
        if (!synced.isEmpty()) {
            try {
                infos = parse(new ByteArrayInputStream(synced.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                WJLog.LOGE("parse synced iap info failed. " + e.getMessage());
            }
        }
        // Reached when nothing was synced or its parsing threw; if the asset cannot be read or
        // parsed either, the result is null.
        if (infos == null) {
            try (InputStream in = mContext.getAssets().open(IAP_INFO_FILE)) {
                infos = parse(in);
            } catch (Exception e) {
                WJLog.LOGE("read " + IAP_INFO_FILE + " failed. " + e.getMessage());
                return null;
            }
        }
        return infos.get(pid);
    }

    private static Map<String, IapInfo> parse(InputStream in) throws Exception {
        Map<String, IapInfo> infos = new HashMap<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Only item start tags are read, tags of any other name are skipped, and missing
            // attributes become null.
            if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                IapInfo info = new IapInfo(parser.getAttributeValue(null, "pid"),
                        parser.getAttributeValue(null, "name"),
                        parser.getAttributeValue(null, "description"),
                        parser.getAttributeValue(null, "price"));
                // A repeated pid keeps the later item.
                infos.put(info.getProductID(), info);
            }
        }
        return infos;
    }

    public static class IapInfo {
        private final String productID;
        private final String productName;
        private final String productDescription;
        private final String productPrice;

        IapInfo(String productID, String productName, String productDescription, String productPrice) {
            this.productID = productID;
            this.productName = productName;
            this.productDescription = productDescription;
            this.productPrice = productPrice;
        }

        public String getProductID() {
            return productID;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductDescription() {
            return productDescription;
        }

        public String getProductPrice() {
            return productPrice;
        }
    }
}
