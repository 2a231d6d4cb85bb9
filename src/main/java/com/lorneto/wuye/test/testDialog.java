/*
 * Shows a plain AlertDialog with only the given message, built from the Context supplied at
 * construction.
 */
package com.lorneto.wuye.test;

import android.app.AlertDialog;
import android.content.Context;

public class testDialog {

    Context context;
    public testDialog(Context context) {
        this.context=context;
    }

    /**
     * Despite sharing the class name, the void return type makes this an ordinary method, not a
     * constructor.
     */
    public void testDialog(String message){


        new AlertDialog.Builder(context)

                .setMessage(message)

                .create()

                .show();

    }
}
