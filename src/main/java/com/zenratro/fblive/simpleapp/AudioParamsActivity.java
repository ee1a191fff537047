/*
 * Lets the user choose voice effects and returns them to the caller as an activity result. A radio
 * button picks one of several equalizer strings for type 7, and two check boxes switch fixed
 * parameter strings for types 8 and 9 on or off. The chosen strings are held in static fields, so
 * the last choice survives this activity finishing and is shown again in the text field the next
 * time it opens.
 */
package com.zenratro.fblive.simpleapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

public class AudioParamsActivity extends Activity implements View.OnClickListener {


    /*
     * type 语音特效效果,取值范围为 7:5段均衡器 8:回响 9:和声 10:闪避
     */
    static int type7 = 7;
    static int type8 = 8;
    static int type9 = 9;
    static int type10 = 10;
    static String effectData7 = "";
    /*
     * type=8 data 语音变化参数，回响,取值范围： delay:[1 ~ 500] -- 2（回响时延，单位：ms） decay:[0 ~
     * 100]-- 100（声音衰减百分比,100:不衰减） finalgain: [-96,+12](dB) -- -35,(最终增益大小)
     * nowetGain: [0.2 ~ 5] -- 1.3 (湿声增益)
     */
    static String effectData8 = "";
    static String effectData9 = "";
    static String effectData10 = "";
    RadioButton radioButton1;
    RadioButton radioButton2;
    RadioButton radioButton3;
    RadioButton radioButton4;
    RadioButton radioButton5;
    RadioButton radioButton6;
    RadioButton radioButton7;
    RadioButton radioButton8;
    EditText cuseditText;
    CheckBox checkBox1;
    CheckBox checkBox2;
    CheckBox checkBox3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_params);
        checkBox1 = ((CheckBox) findViewById(R.id.checkBox1));
        checkBox2 = ((CheckBox) findViewById(R.id.checkBox2));
        checkBox3 = ((CheckBox) findViewById(R.id.checkBox3));
        radioButton1 = ((RadioButton) findViewById(R.id.radioButton1));
        radioButton2 = ((RadioButton) findViewById(R.id.radioButton2));
        radioButton3 = ((RadioButton) findViewById(R.id.radioButton3));
        radioButton4 = ((RadioButton) findViewById(R.id.radioButton4));
        radioButton5 = ((RadioButton) findViewById(R.id.radioButton5));
        radioButton6 = ((RadioButton) findViewById(R.id.radioButton6));
        radioButton7 = ((RadioButton) findViewById(R.id.radioButton7));
        cuseditText = ((EditText) findViewById(R.id.cuseditText));
        // Shows the type 7 string from the previous confirm, or an empty string on the first open
        // in this process.
        cuseditText.setText(effectData7);
        findViewById(R.id.audio_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.audio_button) {
            // If no radio button is checked, effectData7 keeps its value from the previous
            // confirm; radio button 1 clears it to an empty string.
            if (radioButton1.isChecked()) {   //默认
                effectData7 = "";
            } else if (radioButton2.isChecked()) {
                effectData7 = "0.6 0.8 0.3 1.0 1.0";
            } else if (radioButton3.isChecked()) {
                effectData7 = "0.5 0.0 0.4 1.2 1.0";
            } else if (radioButton4.isChecked()) {
                effectData7 = "0.8 0.0 0.2 1.2 1.0";
            } else if (radioButton5.isChecked()) {
                effectData7 = "0.6 0.175 0.6 0.8 1.0";
            } else if (radioButton6.isChecked()) {
                effectData7 = "0.7 0.0 0.4 1.2 1.0";
            } else if (radioButton7.isChecked()) {
                effectData7 = "0.2 0.0 0.3 1.2 1.0";
            }

            // The text field only displays the chosen string; its contents are never read back.
            cuseditText.setText(effectData7);
            //---------------------------------回调传递返回-------------------------------------
            Intent intent = new Intent();
            intent.putExtra("type7", type7);
            intent.putExtra("data7", effectData7);
            // Checked gives delay 2, decay 100, final gain -35 and wet gain 1.3, in the type 8
            // order documented above; unchecked sends an empty string.
            if (checkBox1.isChecked()) {
                effectData8 = "2 100 -35 1.3";
            } else {
                effectData8 = "";
            }
            intent.putExtra("type8", type8);
            intent.putExtra("data8", effectData8);
            if (checkBox2.isChecked()) {
                // Unlike type 7, types 8 and 9 are rebuilt from the check boxes on every confirm,
                // so their earlier values never carry over.
                effectData9 = "1 10 -3";
            } else {
                effectData9 = "";
            }
            intent.putExtra("type9", type9);
            intent.putExtra("data9", effectData9);
            // The result holds the pairs type7/data7, type8/data8 and type9/data9, which are the
            // keys LiveActivity reads.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


}
