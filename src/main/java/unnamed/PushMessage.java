/*
 * Parses a push notification's JSON text into public fields at construction. Null or empty text,
 * or text that is not a JSON object, leaves every field at its default: null strings, 0 ints and
 * null data. Display settings such as showTime and showPlaceVal are read only when messageType is
 * "0"; the image, group and data fields are read for every message.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage {

    public String title;
    public int msgId;
    public String description;
    public String messageType;
    public int showTime;
    public int showPlaceVal;
    public String showCloseBtn;
    public String showTitle;
    public String msgImgFileName;
    public String msgImgUrl;
    public int playVideoGroup;
    public int playGroup;

    public JSONObject data;


    public PushMessage(String jsonStr) {
        super();
        parseJson(jsonStr);
    }

    private void parseJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optString and optInt do not throw: a missing key gives "" or 0.
            title = jsonObject.optString("title");
            description = jsonObject.optString("description");
            msgId = jsonObject.optInt("msgId");

            messageType = jsonObject.optString("messageType");

            // This braceless if covers only the inner if, so the image, group and data reads below
            // run for every messageType.
            if (!TextUtils.isEmpty(messageType))
                if (messageType.equals("0")) {
                    String temp = jsonObject.optString("showTime");
                    if (!TextUtils.isEmpty(temp)) {
                        // A value that is not a number reads as 0.
                        showTime = jsonObject.optInt("showTime");
                        // Zero, negative, non-numeric or absent values become 3. For example, "-5"
                        // gives 3.
                        if (showTime <= 0) showTime = 3;
                    } else {
                        // A missing or empty showTime gets the same default of 3.
                        showTime = 3;
                    }

                    temp = jsonObject.optString("showPlaceVal");
                    if (!TextUtils.isEmpty(temp)) {
                        // The number is taken as given, with no range check; a value that is not
                        // a number defaults to 1 as well.
                        showPlaceVal = jsonObject.optInt("showPlaceVal", 1);
                    } else {
                        showPlaceVal = 1;
                    }

                    showCloseBtn = jsonObject.optString("showCloseBtn");
                    showTitle = jsonObject.optString("showTitle");
                }
            msgImgFileName = jsonObject.optString("msgImgFileName");
            msgImgUrl = jsonObject.optString("msgImgUrl");
            playVideoGroup = jsonObject.optInt("playVideoGroup");
            playGroup = jsonObject.optInt("playGroup");
            // optJSONObject gives null when data is absent or is not an object.
            data = jsonObject.optJSONObject("data");

        } catch (JSONException e) {
            // Only the JSONObject constructor throws inside this try, so when this runs no field
            // has been assigned.
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // msgId, playVideoGroup and playGroup are left out of this text.
        return "PushType [title=" + title + ", description=" + description + ", messageType=" + messageType + ", showTime="
                + showTime + ", showPlaceVal=" + showPlaceVal + ", showCloseBtn=" + showCloseBtn + ", showTitle=" + showTitle
                + ", msgImgFileName=" + msgImgFileName + ", msgImgUrl=" + msgImgUrl + ", data=" + data + "]";
    }
}
