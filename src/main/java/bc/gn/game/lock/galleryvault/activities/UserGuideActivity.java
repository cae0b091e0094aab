/*
 * Lists the help topics and opens UserGuide2Activity for the topic the user taps. The choice is
 * passed in five public static booleans, not in Intent extras. Each topic's click handler sets its
 * own flag true and the other four false, then starts the detail screen, which reads the flags in
 * its onCreate. So the flags must be set before startActivity is called, and only one may be true
 * when the detail screen is created.
 */
package bc.gn.game.lock.galleryvault.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.game.lock.LockApplication;
import bc.gn.game.lock.R;

public class UserGuideActivity extends AppCompatActivity {

    ImageView btn_back;

    /**
     * Holds the Intent built most recently; every click handler replaces it.
     */
    Intent i;

    TextView texthowtoimages,texthowtorecover,texthowtopasscode,texthowtoreset,texthowtoquestion;

    /**
     * Shared with UserGuide2Activity. They belong to the process, not to an instance, and start as
     * false.
     */
    public static boolean howToImages,howToRecover,howToPasscode,howToReset,howToQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        LockApplication.getInstance().LogFirebaseEvent("33","UserGuideActivity");
        btn_back=findViewById(R.id.btn_back);
        // Reset each time the list is created, so all five are false until a topic is tapped.
        howToImages=false;
        howToRecover=false;
        howToPasscode=false;
        howToReset=false;
        howToQuestion=false;
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        texthowtoimages=findViewById(R.id.texthowtoimages);
        texthowtorecover=findViewById(R.id.texthowtorecover);
        texthowtopasscode=findViewById(R.id.texthowtopasscode);
        texthowtoreset=findViewById(R.id.texthowtoreset);
        texthowtoquestion=findViewById(R.id.texthowtoquestion);

        texthowtoimages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigns all five flags, not just its own, so a topic chosen earlier is switched
                // off. Otherwise the detail screen would show whichever true flag it tests last.
                howToImages=true;
                howToRecover=false;
                howToPasscode=false;
                howToReset=false;
                howToQuestion=false;
                // An explicit Intent to this app's activity works with the application context.
                // startActivity is called on this activity, so the new screen joins the current
                // task.
                i = new Intent(getApplicationContext(), UserGuide2Activity.class);
                startActivity(i);
            }
        });

        texthowtorecover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the handler above, with only the recover flag set.
                howToImages=false;
                howToRecover=true;
                howToPasscode=false;
                howToReset=false;
                howToQuestion=false;
                i = new Intent(getApplicationContext(), UserGuide2Activity.class);
                startActivity(i);

            }
        });
        texthowtopasscode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                howToImages=false;
                howToRecover=false;
                // Only the passcode flag is true when the detail screen reads the flags.
                howToPasscode=true;
                howToReset=false;
                howToQuestion=false;

                i = new Intent(getApplicationContext(), UserGuide2Activity.class);
                startActivity(i);
            }
        });

        texthowtoreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                howToImages=false;
                howToRecover=false;
                howToPasscode=false;
                // Only the reset flag is true for the detail screen.
                howToReset=true;
                howToQuestion=false;
                i = new Intent(getApplicationContext(), UserGuide2Activity.class);
                startActivity(i);
            }
        });

        texthowtoquestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                howToImages=false;
                howToRecover=false;
                howToPasscode=false;
                howToReset=false;
                // Only the question flag is true for the detail screen.
                howToQuestion=true;
                i = new Intent(getApplicationContext(), UserGuide2Activity.class);
                startActivity(i);
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns false when getActiveNetworkInfo returns null, meaning no network is active.
     * Otherwise it returns whether that network is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
