/*
 * Static helpers shared by the activities: string reads and writes on the single private
 * preferences file named by Prefs, and a status-bar color setter called from each onCreate. Every
 * preference read and write in these activities goes through this file.
 */
package es.brarino.play.tomjerry;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class funciones {
    public static String Prefs="Preferences";
    /**
     * apply() updates the in-memory values at once and writes to disk in the background.
     */
    public static void SavePref(Activity act,String key, String Value){
        SharedPreferences pref= act.getSharedPreferences(Prefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, Value);
        editor.apply();
    }
    public static String getPref(Context act,String key){
        SharedPreferences pref=act.getSharedPreferences(Prefs, Context.MODE_PRIVATE);
        // A missing key yields "", which callers receive as a normal value.
        return pref.getString(key, "");
    }
    public static void ChangeHeader(Activity act){
        // setStatusBarColor exists only from API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = act.getWindow();
            // The status bar must draw its own background and be non-translucent for the color to
            // take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(act.getResources().getColor(R.color.primary));
        }
    }
}
