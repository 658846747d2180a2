package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import okhttp3.RequestBody;
import okio.Buffer;
import org.junit.Test;

/** Login, bind and update send their parameters as a JSON body; lookups as a query map. */
public class RequestParamsTest {
    @Test
    public void bodyIsAJsonObjectKeepingNumbersAndOrder() throws Exception {
        RequestParams params = new RequestParams();
        params.put("provider", 1);
        params.put("open_id", "13800000000");
        params.put("country_code", "+86");

        RequestBody body = params.toRequestBody();
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        assertEquals("application/json; charset=utf-8", body.contentType().toString());
        assertEquals("{\"provider\":1,\"open_id\":\"13800000000\",\"country_code\":\"+86\"}", buffer.readUtf8());

        Map<String, Object> map = params.toMap();
        params.put("id", 8564);
        assertEquals(3, map.size());
        assertEquals(1, map.get("provider"));
    }
}
