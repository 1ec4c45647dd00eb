/*
 * Shows the start screen and, when the view with id start is tapped, opens the gender selection
 * screen on top of it without finishing this one.
 */
package com.brivador.livedesivideochat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class COM_BRIVADOR_MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_brivador_activity_main);

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(COM_BRIVADOR_MainActivity.this, COM_BRIVADOR_SelectGenderActivity.class));
            }
        });
    }
}
