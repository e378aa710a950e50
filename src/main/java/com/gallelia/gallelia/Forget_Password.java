/*
 * Sends a password-reset request for an entered email address and shows the server's reply
 * message. The button handler imgbtnresetpwd checks the address with emailvarifier, then runs the
 * ForgetPassword task. The task's background step calls frgtpwd, which POSTs the encoded address
 * as a query parameter and reads the JSON reply's message field. A blocking spinner shows while
 * the task runs, and the reply goes into txtshowmessage, the same view that shows validation
 * errors.
 */
package com.gallelia.gallelia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class Forget_Password extends Activity {

    EditText edtforgetpwd;
    TextView txtshowmessage;
    ImageButton imgbtnbackbtn;
    /**
     * Result of the last emailvarifier call: 1 when the pattern matched, 0 when not.
     */
    int emailcheck = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_forget__password);
        edtforgetpwd = (EditText) findViewById(R.id.edtemailaddress);
        txtshowmessage = (TextView) findViewById(R.id.txtshowreplytxt);

        imgbtnbackbtn = (ImageButton) findViewById(R.id.imgbtnbackbtn);
        imgbtnbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    /**
     * Button handler. An empty field or a failed pattern check writes a message and starts no
     * request. The check uses the untrimmed text, so leading or trailing spaces fail it, while
     * frgtpwd builds its own request URL from the trimmed, URL-encoded field.
     */
    public void imgbtnresetpwd(View view) {
        String txtemailid = edtforgetpwd.getText().toString();
        if (txtemailid.length() == 0) {
            txtshowmessage.setText("Please Enter Email Address..");
        } else {
            int validator = emailvarifier(txtemailid);
            if (validator == 1) {
                String url1 = "https://api.adnetwork.example/ip/forgetpasswordrequest?emailId=" + edtforgetpwd.getText().toString().trim();
                new ForgetPassword(url1).execute(url1);
            }
        }

    }

    /**
     * Blocks on the network, so it runs on the task's background thread. A 200 reply and any other
     * status are both read as a JSON body and its message field returned. Any failure (network,
     * non-JSON body, missing field) is printed and the result stays "", which blanks the message
     * view.
     */
    public String frgtpwd() {
        DefaultHttpClient httpclient = new DefaultHttpClient();
        String message = "";

        String url2 = "https://api.adnetwork.example/ip/forgetpasswordrequest?emailId=" + Uri.encode(edtforgetpwd.getText().toString().trim());
        System.out.println(url2);
        HttpPost postRequest = new HttpPost(url2);
        // Sends the platform's default http.agent string as the User-Agent.
        postRequest.setHeader("User-Agent", System.getProperty("http.agent"));

        try {

            HttpResponse response = httpclient.execute(postRequest);
            int responseCode = response.getStatusLine().getStatusCode();

            if (responseCode == 200) {
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                BufferedReader bR = new BufferedReader(new InputStreamReader(is));
                String line = "";
                StringBuilder responseStrBuilder = new StringBuilder();
                while ((line = bR.readLine()) != null) {
                    responseStrBuilder.append(line);
                }
                is.close();

                JSONObject result = new JSONObject(responseStrBuilder.toString());
                System.out.println(result);

                message = result.getString("message");
            } else {
                InputStream is = response.getEntity().getContent();
                BufferedReader bR = new BufferedReader(new InputStreamReader(is));
                String line = "";
                StringBuilder responseStrBuilder = new StringBuilder();
                while ((line = bR.readLine()) != null) {
                    responseStrBuilder.append(line);
                }
                is.close();

                JSONObject result = new JSONObject(responseStrBuilder.toString());
                System.out.println(result);

                message = result.getString("message");


            }
        } catch (Exception e) {

            System.out.println(e);
        }

        return message;
    }

    /**
     * The whole string must fit: a local part of letters, digits and ._%+-, then @, then a domain
     * of letters, digits, dots and hyphens, ending in a dot and 2 to 4 letters. A final label of 5
     * letters, or one with a digit, fails. On failure the error text is written here, so callers
     * only test the return value.
     */
    public int emailvarifier(String email) {

        if (email.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}"))
            emailcheck = 1;

        else {
            txtshowmessage.setText("Invalid email address");
            emailcheck = 0;
        }
        return emailcheck;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.forget__password, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Background wrapper around frgtpwd. The string flows from doInBackground to onPostExecute,
     * where the spinner is closed before the text is shown.
     */
    private class ForgetPassword extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog;


        String requesturl = "";
        /**
         * Kept as "0" only if the frgtpwd call throws; otherwise doInBackground overwrites it with
         * the reply text.
         */
        String message = "0";

        public ForgetPassword(String url) {
            this.requesturl = url;
            requesturl = "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Spinner with a custom layout on a fully transparent background (Color.TRANSPARENT).
            // It cannot be cancelled, so it blocks input until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(Forget_Password.this, null, null, true);
            progressDialog.setContentView(R.layout.progressbaractivity);

            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                message = frgtpwd();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return message;
        }

        @Override
        protected void onPostExecute(String result) {

            progressDialog.dismiss();
            if (this.isCancelled()) {

            }

            System.out.println(message.toString());
            // message holds the same string that doInBackground returned as result.
            txtshowmessage.setText(message.toString());

        }

    }

}
