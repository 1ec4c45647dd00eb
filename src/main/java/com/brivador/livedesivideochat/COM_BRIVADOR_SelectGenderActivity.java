/*
 * Shows the gender choice screen, where the male and female views share one listener that opens
 * DemoActivity, the call screen, with a bare intent, so the choice is neither passed on nor stored
 * and this screen is not finished.
 */
package com.brivador.livedesivideochat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class COM_BRIVADOR_SelectGenderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_brivador_activity_select_gender);

        // Either choice starts the call.
        View.OnClickListener startCall = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(COM_BRIVADOR_SelectGenderActivity.this, DemoActivity.class));
            }
        };
        findViewById(R.id.male).setOnClickListener(startCall);
        findViewById(R.id.female).setOnClickListener(startCall);
    }
}
