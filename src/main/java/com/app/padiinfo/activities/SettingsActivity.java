/*
 * Binds two controls to AppPreferences: a radio group for the post display format and a switch for
 * notifications. Each control is first set to the stored value and only then given its listener,
 * so the initial setup never writes back. Every later change is saved at once.
 */
package com.app.padiinfo.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.app.padiinfo.R;
import com.app.padiinfo.app.AppController;
import com.app.padiinfo.util.AppPreferences;

/**
 * Post display format and notifications, shown as stored and saved on change. Each format button
 * carries its value as its tag.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        final AppPreferences preferences = AppController.getInstance().getPrefManager();

        final RadioGroup format = (RadioGroup) findViewById(R.id.post_display_format);
        ((RadioButton) format.findViewWithTag(preferences.getPostDisplayFormat())).setChecked(true);
        format.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Saves the tag of the newly checked button, not its id, which keeps the stored
                // value independent of layout ids.
                preferences.setPostDisplayFormat((String) group.findViewById(checkedId).getTag());
            }
        });

        Switch notifications = (Switch) findViewById(R.id.show_notification);
        notifications.setChecked(preferences.isShowNotification());
        notifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                preferences.setShowNotification(isChecked);
            }
        });
    }
}
