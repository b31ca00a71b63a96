/*
 * Empty AppCompatActivity subclass that declares no members of its own.
 */
package com.telvirex.videoeditor;

import android.support.v7.app.AppCompatActivity;

public class BaseController extends AppCompatActivity {

}
