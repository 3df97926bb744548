/*
 * Collects a name, an email and a message, checks that none is blank, then builds a mailto intent
 * so an email app opens with the site's contact address, a subject made from the app name and the
 * sender's name, and a body that ends with the sender's signature line. The app sends nothing
 * itself; the user finishes in the email app.
 */
package com.app.padiinfo.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.app.padiinfo.R;

/**
 * A short contact form; Send hands the message to an email app addressed to the site.
 */
public class ContactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        final EditText name = (EditText) findViewById(R.id.contact_name);
        final EditText email = (EditText) findViewById(R.id.contact_email);
        final EditText message = (EditText) findViewById(R.id.contact_message);

        findViewById(R.id.contact_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the fields in order and stops at the first blank one, so only that field
                // shows the error; whitespace-only text counts as blank because of trim.
                for (EditText field : new EditText[]{name, email, message}) {
                    if (field.getText().toString().trim().isEmpty()) {
                        field.setError(getString(R.string.field_required));
                        return;
                    }
                }
                Intent intent = new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + getString(R.string.contact_address)));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + ": " + name.getText());
                intent.putExtra(Intent.EXTRA_TEXT,
                        message.getText() + "\n\n" + name.getText() + " <" + email.getText() + ">");
                startActivity(intent);
            }
        });
    }
}
