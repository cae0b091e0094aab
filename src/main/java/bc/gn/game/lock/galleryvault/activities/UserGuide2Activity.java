/*
 * Shows the details of one help topic. The topic is chosen by the static flags that
 * UserGuideActivity sets just before it starts this screen. onCreate checks each flag in turn and
 * writes that topic's heading into text_guid_step and its steps into text_guid. If more than one
 * flag were true, the last matching block would set the text; UserGuideActivity's click handlers
 * set exactly one. The back button closes the screen.
 */
package bc.gn.game.lock.galleryvault.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.game.lock.LockApplication;
import bc.gn.game.lock.R;

public class UserGuide2Activity extends AppCompatActivity {

    ImageView btn_back;

    TextView text_guid;
    TextView text_guid_step;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide2);
        // Logs a screen event through the application singleton before any view is looked up.
        LockApplication.getInstance().LogFirebaseEvent("32","UserGuide2Activity");
        btn_back=findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this screen and returns no result to the screen that started it.
                finish();
            }
        });

        // Both views must be found before the flag checks below write to them. If no flag is true,
        // they keep the text defined in the layout.
        text_guid=findViewById(R.id.text_guid);
        text_guid_step=findViewById(R.id.text_guid_step);

        // The flags are read only here, in onCreate, so changing them later does not change the
        // text already shown. Because they are static, a recreated screen shows the same topic
        // again, as long as the process is still alive.
        if(UserGuideActivity.howToImages){
            text_guid_step.setText("How to STORE Photos, Videos, Files in  Gallery Vault App.");
            text_guid.setText("Step-1.  Go to Photos / Videos / Files / Audio. You will see your securely stored Photos, Videos, Files, Audios.\n" +
                    "\n" +
                    "Step-2.  Press + button to add.\n" +
                    "\t\n" +
                    "Step-3.  Choose which photos to add(to hide) in the secure gallery vault.\n" +
                    "\n" +
                    "Step-4.  Press hide button at the bottom of the screen.\n" +
                    "\n" +
                    "Step-5.  Your things are hidden now.\n");
        }

        // The checks are separate ifs, not else-ifs, so each flag is tested even when an earlier
        // one matched.
        if(UserGuideActivity.howToRecover){
            text_guid_step.setText("How to RECOVER or REMOVE your Photos / Videos / Audio / Files");
            text_guid.setText("Step-1.  Go to Photos / Videos / Files / Audio.\n" +
                    "\n" +
                    "Step-2.  Press EDIT button at the top right hand side of the corner.\n" +
                    "\n" +
                    "Step-3.  Choose images to RECOVER.\n" +
                    "\n" +
                    "Step-4. Press UNHIDE button.\n" +
                    "\n" +
                    "Step-5. Go to File Manager. Look for Gallery Vault folder. Here you will FIND you Photos / Videos / Files / Audio in separate respective folder.");
        }

        if(UserGuideActivity.howToPasscode){
            text_guid_step.setText("What if I forgot my password / passcode?");
            text_guid.setText("Step-1.  If you enter wrong password multiple times.\n" +
                    "\n" +
                    "Step-2.  You will be asked to answer security question.\n" +
                    "\n" +
                    "Step-3.  Enter correct answer.\n" +
                    "\n" +
                    "Step-4.  Enter a new password.\n" +
                    "\n" +
                    "Step-5.  Done");
        }

        if(UserGuideActivity.howToReset){
            text_guid_step.setText("How to reset / change my password?");
            text_guid.setText("Step-1.  Enter Gallery Vault App\n" +
                    "\n" +
                    "Step-2.  Press 3-dot button on the right hand side of the corner.\n" +
                    "\n" +
                    "Step-3.  Select Change Password. \n" +
                    "\n" +
                    "Step-4.  Enter a new password.\n" +
                    "\n" +
                    "Step-5.  Done");
        }

        // This is the last check, so if two flags were true, this text would be the one shown.
        if(UserGuideActivity.howToQuestion){
            text_guid_step.setText("How to change security questions?");
            text_guid.setText("Step-1.  Enter Gallery Vault App\n" +
                    "\n" +
                    "Step-2.  Press 3-dot button on the right hand side of the corner. \n" +
                    "\n" +
                    "Step-3.  Select Change Security Question.\n" +
                    "\n" +
                    "Step-4.  Choose new question and  answer.\n" +
                    "\n" +
                    "Step-5.  Done");
        }

    }
    /**
     * Returns false when no network is active, because getActiveNetworkInfo then returns null.
     * Otherwise it returns true if that network is connected or still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
