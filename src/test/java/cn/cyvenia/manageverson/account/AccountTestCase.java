package cn.cyvenia.manageverson.account;

import android.app.Activity;
import android.app.Dialog;

import org.robolectric.shadows.ShadowDialog;

import cn.cyvenia.manageverson.AppTestCase;

/** The account tests: what the tab screen and the dialogs show. */
abstract class AccountTestCase extends AppTestCase {

    static String content(Activity main) {
        return texts(main.findViewById(android.R.id.tabcontent));
    }

    /** The texts of the dialog shown last (null when none is showing). */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : null;
    }
}
