/*
 * Runs a three-slide intro built on the AppIntro library before the login screen. Finishing the
 * slides opens Login in a cleared task and stores isFirst as false in the preferences. Back sends
 * the user to the home screen instead of leaving the intro.
 */
package com.example.dell.rivocardesign.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.example.dell.rivocardesign.Fragments.FragIntro;
import com.example.dell.rivocardesign.Helper.Utils;
import com.github.paolorotolo.appintro.AppIntro;
import com.drasavex.rc.R;

public class Myintro extends AppIntro {
    Utils utils;
    /**
     * utils is created after the slides are added and is used by the button and slide callbacks
     * below.
     */
    @Override
    public void init(Bundle savedInstanceState) {

        addSlide(FragIntro.newInstance(R.layout.app_intro1));
        addSlide(FragIntro.newInstance(R.layout.app_intro2));
        addSlide(FragIntro.newInstance(R.layout.app_intro3));

        showStatusBar(false);

        // With skip hidden, users leave the intro through the Done button, which runs
        // onDonePressed.
        showSkipButton(false);

        utils=new Utils(this);

        setVibrate(false);
        setVibrateIntensity(100);
        setZoomAnimation();


    }



    @Override
    public void onSkipPressed() {
       Toast.makeText(getApplicationContext(), getString(R.string.app_intro_skip), Toast.LENGTH_SHORT).show();
        Intent i=new Intent(Myintro.this,Login.class);
        utils.print("skip hello");
            startActivity(i);
    }

    @Override
    public void onNextPressed() {
        utils.print("next hello");
    }

    @Override
    public void onDonePressed() {

       Intent i=new Intent(Myintro.this,Login.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            // isFirst is written with commit, which saves to the preferences file synchronously.
            utils.editor.putBoolean("isFirst",false).commit();

    }

    @Override
    public void onSlideChanged() {
        utils.print("change slide hello");
    }

    /**
     * Launches the home screen instead of calling super, so Back never closes the intro; the
     * activity stays in its task.
     */
    @Override
    public void onBackPressed() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

}
