/*
 * Shows an update notice whose button text and message are read from the "Update" and "ApliUpdate"
 * preferences. The button opens the address stored in "urlApli" and then sets the "dia" preference
 * to empty.
 */
package es.brarino.play.tomjerry;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Update extends Activity {
    Button btnUpdt;
    TextView msgUpdt;
    Activity act;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update);
        act = this;
        btnUpdt=findViewById(R.id.btnUpdate);
        msgUpdt=findViewById(R.id.msgUpdate);
        funciones.ChangeHeader(this);
        // onCreate runs on the main thread, so this runnable executes immediately.
        runOnUiThread(new Runnable() {
            public void run() {
                btnUpdt.setText(funciones.getPref(act, "Update"));
                msgUpdt.setText(funciones.getPref(act, "ApliUpdate"));
            }
        });
        btnUpdt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse(funciones.getPref(act, "urlApli"));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                // Runs after the browse intent starts.
                funciones.SavePref(act, "dia", "");
            }
        });
    }
}
