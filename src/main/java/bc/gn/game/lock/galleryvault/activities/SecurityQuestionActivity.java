package bc.gn.game.lock.galleryvault.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.game.lock.LockApplication;
import bc.gn.game.lock.R;

import butterknife.ButterKnife;

/**
 * Sets the security question and its answer, which unlock the "forgot PIN or pattern" screen.
 */
public class SecurityQuestionActivity extends AppCompatActivity {

    private Spinner spinnerQuestion;
    private EditText edtAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question);
        ButterKnife.bind(this);
        spinnerQuestion = findViewById(R.id.spinner_question);
        edtAnswer = findViewById(R.id.edt_answer);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void onClick() {
        String answer = edtAnswer.getText().toString().trim();
        if (answer.isEmpty()) {
            Toast.makeText(this, R.string.answer_required, Toast.LENGTH_SHORT).show();
            return;
        }
        LockApplication.getInstance().setSecurityQuestion(spinnerQuestion.getSelectedItem().toString());
        LockApplication.getInstance().setSecurityAnswer(answer);
        Toast.makeText(this, R.string.question_saved, Toast.LENGTH_SHORT).show();
        finish();
    }
}
