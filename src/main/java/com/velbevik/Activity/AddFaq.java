/*
 * Collects a question, an answer and a language for a new FAQ entry, checks them on the device,
 * then posts them to the server as an "addFaq" request. onCreate inflates the layout and calls
 * initialize, which finds the views, styles the rich-text editor, fills the language spinner and
 * wires the cancel and add buttons. The add button checks the question, then the answer, then the
 * language, and calls addFaq only when all three pass. A successful response opens Dashboard and
 * closes this screen; otherwise the server's message or a generic error is shown.
 */
package com.velbevik.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.AREditor;
import com.velbevik.R;
import com.velbevik.generalfiles.ExecuteWebServerUrl;
import com.velbevik.generalfiles.GeneralFunctions;
import com.velbevik.generalfiles.Utils;

import java.util.HashMap;

public class AddFaq extends AppCompatActivity {

    ImageView cancle;
    EditText answer;
    EditText question;
    TextView add_faq;

    Spinner spinner_language;

    ArrayAdapter aa;

    /**
     * Holds the chosen language name, or "" while the placeholder row is selected; the add button
     * treats "" as "no language chosen".
     */
    String language_type = "";
    int pos = 0;
    GeneralFunctions generalFunc;



    /**
     * Index 0 is a placeholder, so real choices start at position 1, and the spinner listener
     * relies on that.
     */
    String[] language = {
            "Select Language",
            "English",
            "Chichewa"
    };
    AREditText answer1;
    AREditText question1;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_faq);

        initialize();
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initialize() {

        generalFunc = new GeneralFunctions(this);

        answer = findViewById(R.id.answer);
        question = findViewById(R.id.question);
        spinner_language = findViewById(R.id.spinner_language);
        cancle = findViewById(R.id.cancle);
        add_faq = findViewById(R.id.add_faq);

        AREditor editor = findViewById(R.id.areditor);

        editor.setExpandMode(AREditor.ExpandMode.FULL);
        editor.setHideToolbar(false);
        editor.setToolbarAlignment(AREditor.ToolbarAlignment.BOTTOM);
        editor.setBackgroundColor(Color.RED);


        aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, language);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_language.setAdapter(aa);

        spinner_language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder. Picking "English" at position 1 sets
                // language_type to "English", and going back to position 0 clears it to "".
                if (i > 0) {
                    language_type = language[i];
                } else {
                    language_type = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        add_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The checks run in order and stop at the first failure, so one tap reports at
                // most one problem; text of only spaces counts as empty because of trim().
                if (question.getText().toString().trim().isEmpty()) {
                    question.setError("Title is required.");
                } else if (answer.getText().toString().trim().isEmpty()) {
                    answer.setError("Description is required.");
                } else if (language_type.isEmpty()) {
                    Toast.makeText(AddFaq.this, "Language is required.", Toast.LENGTH_SHORT).show();
                } else {

                    addFaq();
                }


            }
        });
    }

    /**
     * Builds the request from the trimmed field texts and sends it asynchronously; the listener
     * below runs later, when the server answers.
     */
    public void addFaq() {
        HashMap<String, String> parameters = new HashMap<>();

        parameters.put("type", "addFaq");

        parameters.put("title", question.getText().toString().trim());
        parameters.put("description", answer.getText().toString().trim());

        Log.e("des",""+answer.getText().toString());

        // Sends the spinner's selected text rather than language_type; validation already required
        // position > 0, so both hold the same language name.
        parameters.put("language", spinner_language.getSelectedItem().toString().trim());


        ExecuteWebServerUrl exeWebServer = new ExecuteWebServerUrl(parameters);
        exeWebServer.setLoaderConfig(AddFaq.this, true, generalFunc);
        exeWebServer.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {
            @Override
            public void setResponse(String responseString) {

                Utils.printLog("ResponseData", "Data::" + responseString);


                // A null or empty response counts as a failure and shows the generic error without
                // reading any message.
                if (responseString != null && !responseString.equals("")) {
                    // Success is decided by the field named by Utils.action_str in the JSON
                    // response.
                    boolean isDataAvail = GeneralFunctions.checkDataAvail(Utils.action_str, responseString);

                    if (isDataAvail == true) {

                        Toast.makeText(AddFaq.this, "Faq is added sucessfully.", Toast.LENGTH_SHORT).show();
                        // Opens Dashboard and finishes this activity, so pressing back does not
                        // return to the filled-in form.
                        Intent intent = new Intent(AddFaq.this, Dashboard.class);
                        startActivity(intent);
                        finish();


                    } else {

                        // On a server-side failure the text under Utils.message_str is shown to
                        // the user.
                        generalFunc.showGeneralMessage("", generalFunc.getJsonValue(Utils.message_str, responseString));
                    }
                } else {
                    generalFunc.showError();
                }
            }
        });
        exeWebServer.execute();


    }
}
