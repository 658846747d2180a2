/*
 * Groups string constants into nested holder classes, each a final singleton with a private
 * constructor and one shared INSTANCE field, so callers read values through getters such as
 * TabKeys.INSTANCE.getHome() rather than repeating literals. The groups cover a tab-switch event
 * name, two keys for a DLNA play request, image size suffixes, tab keys and a long set of
 * parameter key names. No group holds mutable state, and every value is a fixed string known at
 * compile time.
 */
package unnamed;

public final class Constants {
    /**
     * Wraps a single event name, which is private and can only be read through getEventName.
     */
    public static final class SwitchTabEvent {
        private static final String eventName = "switch_tab";
        /**
         * The one shared instance; the private constructor below stops any other being created,
         * and the other holders follow the same pattern.
         */
        public static final SwitchTabEvent INSTANCE = new SwitchTabEvent();

        private SwitchTabEvent() {
        }

        public final String getEventName() {
            return eventName;
        }
    }

    /**
     * Holds two key names, one for a play url and one for its title, read through getDlnaPlayUrl
     * and getDlnaPlayTitle.
     */
    public static final class DlnaKeys {
        private static final String dlnaPlayUrl = "dlna_play_url";
        private static final String dlnaPlayTitle = "dlna_play_title";
        public static final DlnaKeys INSTANCE = new DlnaKeys();

        private DlnaKeys() {
        }

        public final String getDlnaPlayUrl() {
            return dlnaPlayUrl;
        }

        public final String getDlnaPlayTitle() {
            return dlnaPlayTitle;
        }
    }

    /**
     * Values outside this class are read through getEmpty and getSize500.
     */
    public static final class ImageSizes {
        private static final String empty = "";
        /**
         * The text carries a width and a height, here 692 by 340.
         */
        private static final String size692 = "@w692_h340";
        private static final String size500 = "@w500_h286";
        private static final String size234 = "@w234_h318";
        public static final ImageSizes INSTANCE = new ImageSizes();

        private ImageSizes() {
        }

        public final String getEmpty() {
            return empty;
        }

        public final String getSize500() {
            return size500;
        }
    }

    /**
     * Keys are read from outside through getHome, getStream, getMine and getAd.
     */
    public static final class TabKeys {
        private static final String home = "home";
        private static final String stream = "stream";
        private static final String vip = "vip";
        private static final String mine = "mine";
        private static final String ad = "ad";
        private static final String noAd = "noad";
        public static final TabKeys INSTANCE = new TabKeys();

        private TabKeys() {
        }

        public final String getHome() {
            return home;
        }

        public final String getStream() {
            return stream;
        }

        public final String getMine() {
            return mine;
        }

        public final String getAd() {
            return ad;
        }
    }

    /**
     * The getters below return their own literals and read none of the private fields above, so a
     * field and a getter are separate values and are edited separately.
     */
    public static final class ParamKeys {
        private static final String gravity = "gravity";
        private static final String contentTitle = "content_title";
        private static final String location = "location";
        private static final String page = "page";
        private static final String pageMode = "page_mode";
        private static final String startTime = "start_time";
        private static final String live = "live";
        private static final String firstTimestamp = "first_timestamp";
        private static final String adId = "ad_id";
        private static final String unitId = "unit_id";
        private static final String categoryId = "category_id";
        private static final String cpId = "cp_id";
        private static final String offset = "offset";
        private static final String limit = "limit";
        private static final String tagId = "tag_id";
        private static final String date = "date";
        private static final String poll = "poll";
        private static final String appId = "app_id";
        private static final String contentType = "content_type";
        private static final String contentId = "content_id";
        private static final String postedAt = "posted_at";
        private static final String content = "content";
        private static final String playPosition = "play_position";
        private static final String type = "type";
        private static final String color = "color";
        public static final ParamKeys INSTANCE = new ParamKeys();

        private ParamKeys() {
        }

        /**
         * Each getter returns a snake_case key, for example getInstallationId gives
         * installation_id; adding a key means adding a getter that returns its literal.
         */
        public final String getId() {
            return "id";
        }

        public final String getInstallationId() {
            return "installation_id";
        }

        public final String getUserId() {
            return "user_id";
        }

        public final String getOsType() {
            return "os_type";
        }

        public final String getAppKey() {
            return "app_key";
        }

        public final String getOsVersion() {
            return "os_version";
        }

        public final String getAppVersion() {
            return "app_version";
        }

        public final String getDeviceId() {
            return "device_id";
        }

        public final String getMacAddress() {
            return "mac_address";
        }

        public final String getImei() {
            return "imei";
        }

        public final String getCarrier() {
            return "carrier";
        }

        public final String getChannel() {
            return "channel";
        }

        public final String getPushToken() {
            return "push_token";
        }

        public final String getPushType() {
            return "push_type";
        }

        public final String getTitle() {
            return "title";
        }

        public final String getMobile() {
            return "mobile";
        }

        public final String getProvider() {
            return "provider";
        }

        public final String getOpenId() {
            return "open_id";
        }

        public final String getAccessToken() {
            return "access_token";
        }

        public final String getCountryCode() {
            return "country_code";
        }

        public final String getAvatar() {
            return "avatar";
        }

        public final String getNickname() {
            return "nickname";
        }

        public final String getGender() {
            return "gender";
        }

        public final String getBirthday() {
            return "birthday";
        }

        public final String getCity() {
            return "city";
        }

        public final String getStreamId() {
            return "stream_id";
        }

        public final String getSessionHash() {
            return "session_hash";
        }

        public final String getOrderId() {
            return "order_id";
        }

        public final String getSourceId() {
            return "source_id";
        }

        public final String getSourceType() {
            return "source_type";
        }

        public final String getPayMethod() {
            return "pay_method";
        }

        public final String getLatitude() {
            return "latitude";
        }

        public final String getLongitude() {
            return "longitude";
        }
    }
}
