/*
 * Splash Activity that loads remote app settings into preferences and then opens either the main
 * screen or an update screen. It gives the device a persistent random id and skips the network
 * when today's settings are already stored. Otherwise it sends the package, version, device id and
 * language to a configurable server with OkHttp. Cached settings, a failed request and a handled
 * response all end in ExitSplash, which compares the stored server version with the built-in
 * version 4.
 */
package es.brarino.play.tomjerry;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadData extends Activity {

    Activity act;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load);
        funciones.ChangeHeader(this);

        final OkHttpClient client = new OkHttpClient();

        final SharedPreferences settings = getSharedPreferences(funciones.Prefs, MODE_PRIVATE);
        // A missing or empty id is replaced by a random UUID and stored, so later launches send
        // the same id.
        String deviceId = settings.getString("deviceId", "");
        if(deviceId.equals("")){
            deviceId = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("deviceId", deviceId);
            editor.apply();
        }


        act = this;

        String dia = Integer.toString(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

        // The remote settings are fetched at most once per day
        if (settings.getString("dia", "").equals(dia) && !settings.getString("YOUTUBE_QUERY", "").equals(""))
        {
            ExitSplash();
            return;
        }  else {
            // The day is recorded before the request. If the fetch then fails, the day still
            // counts as done when YOUTUBE_QUERY was saved earlier.
            funciones.SavePref(act, "dia", dia);
        }

        int versionCode = 4;

        // ConfigServer from preferences overrides the default base. The query carries the package
        // name, version 4, deviceId and a language code such as en.
        Request request = new Request.Builder()
                .url(settings.getString("ConfigServer", "https://config.example") + "/package.php?package=" + getApplicationContext().getPackageName() + "&version="+versionCode+"&deviceId="+deviceId+"&lang=" + Locale.getDefault().getLanguage()).build();
        // enqueue runs the request off the main thread and delivers the callbacks on an OkHttp
        // worker thread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                ExitSplash();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    Log.i("response", response.toString());
                    String responseData = response.body().string();
                    // Every key must be present. getString throws JSONException at the first
                    // missing key, so keys before it are saved and the rest keep their old values.
                    JSONObject json = new JSONObject(responseData);
                    funciones.SavePref(act, "YOUTUBE_QUERY", json.getString("YOUTUBE_QUERY"));
                    funciones.SavePref(act, "G_BannerId", json.getString("G_BannerId"));
                    funciones.SavePref(act, "G_IntersicialId", json.getString("G_IntersicialId"));
                    funciones.SavePref(act, "H_PublisherId", json.getString("H_PublisherId"));
                    funciones.SavePref(act, "ApiKey", json.getString("ApiKey"));
                    funciones.SavePref(act, "version", json.getString("version"));
                    funciones.SavePref(act, "urlApli", json.getString("urlApli"));
                    funciones.SavePref(act, "ApliUpdate", json.getString("ApliUpdate"));
                    funciones.SavePref(act, "Update", json.getString("Update"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after both a parsed body and a body that failed JSON parsing.
                ExitSplash();
            }
        });
    }

    private void ExitSplash() {
        int versionCode = 4;

        // An absent version defaults to 1, which is below 4, so with no server data the main
        // screen opens.
        String version = funciones.getPref(this, "version");

        if (version.equals("")){
            version = "1";
        }

        // Example: a stored version of "5" gives 4 < 5 and opens Update, while "4" or "3" opens
        // MainActivity. A non-numeric value makes parseInt throw.
        if (versionCode < Integer.parseInt(version)){
            setResult(Activity.RESULT_OK);
            finish();
            startActivity(new Intent(this, Update.class));
        }
        else{
            setResult(Activity.RESULT_OK);
            finish();
            startActivity(new Intent(this, MainActivity.class));
        }
    }

}
