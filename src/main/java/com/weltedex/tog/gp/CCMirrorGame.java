/*
 * Activity that adds nothing to gpMirrorActivity; its onCreate only calls the superclass.
 */
package com.weltedex.tog.gp;

import android.os.Bundle;

import platform.gp.android.gpMirrorActivity;

public class CCMirrorGame extends gpMirrorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }
}
