package bc.gn.game.lock.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.game.lock.LockApplication;
import bc.gn.game.lock.R;
import bc.gn.game.lock.utils.SpUtil;

/**
 * For a forgotten PIN or pattern: the right answer to the stored security question opens the
 * screen that sets a new one of the kind in use.
 */
public class PatternRecoveryActivity extends AppCompatActivity implements View.OnClickListener {

    EditText edtAnswer;
    TextView txtQuestion;
    Button btnSubmit;
    ImageView btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_recovery);
        findID();
        init();
    }

    private void findID() {
        txtQuestion = findViewById(R.id.txt_question);
        edtAnswer = findViewById(R.id.edt_answer);
        btnSubmit = findViewById(R.id.btn_submit);
        btnBack = findViewById(R.id.btn_back);
    }

    private void init() {
        String question = LockApplication.getInstance().getSecurityQuestion();
        txtQuestion.setText(question.isEmpty() ? getString(R.string.no_security_question) : question);
        btnSubmit.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_submit:
                submitAnswer();
                break;
        }
    }

    private void submitAnswer() {
        String answer = edtAnswer.getText().toString().trim();
        String storedAnswer = LockApplication.getInstance().getSecurityAnswer();
        if (answer.isEmpty() || storedAnswer.isEmpty() || !storedAnswer.equalsIgnoreCase(answer)) {
            Toast.makeText(getApplicationContext(), R.string.wrong_answer, Toast.LENGTH_SHORT).show();
            return;
        }
        boolean pattern = SpUtil.getInstance().getBoolean("prf_set_shape_pattern_lock", false);
        startActivity(new Intent(this, pattern ? PatternActivity.class : PasscodeActivity.class));
        finish();
    }
}
