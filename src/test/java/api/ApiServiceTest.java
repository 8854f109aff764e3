package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.dialer.AppUtils;
import app.model.CallerIdEntry;
import config.AppConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private static final String USER = "+8801700000001";
    private static final String NUMBER = "+8809610000001";
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(ApiServer.portOf(AppConfig.apiBaseUrl));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Enqueues the call as the screens do and runs the main looper until its callback has run there. */
    private static Response<JsonObject> enqueue(Call<JsonObject> call) throws Exception {
        final Object[] result = new Object[1];
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> c, Response<JsonObject> response) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                result[0] = response;
            }

            @Override
            public void onFailure(Call<JsonObject> c, Throwable t) {
                result[0] = t;
            }
        });
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (Response<JsonObject>) result[0];
    }

    @Test
    public void boughtNumberBecomesTheCallerId() throws Exception {
        ApiService service = ApiClient.getClient().create(ApiService.class);
        String key = AppUtils.hash(USER + "r1");

        Response<JsonObject> unpaid = enqueue(service.purchaseDidNumber(USER, key, NUMBER));
        assertEquals(402, unpaid.code());
        assertEquals("Payment required", new JSONObject(AppUtils.readStream(unpaid.errorBody().byteStream())).getJSONObject("error").getString("message"));

        server.setPaid(USER, true);
        assertEquals(200, enqueue(service.purchaseDidNumber(USER, key, NUMBER)).code());
        assertEquals(200, enqueue(service.setCallerId(USER, key, NUMBER)).code());

        Response<JsonObject> list = enqueue(service.fetchCallerIds(USER, key));
        List<CallerIdEntry> callerIds = new Gson().fromJson(list.body().get("data").getAsJsonObject().get("message"),
                new TypeToken<List<CallerIdEntry>>() {}.getType());
        assertEquals(1, callerIds.size());
        assertEquals(NUMBER, callerIds.get(0).getSelectedId());
        assertEquals(callerIds.get(0).getCallerId(), callerIds.get(0).getSelectedId());
    }
}
