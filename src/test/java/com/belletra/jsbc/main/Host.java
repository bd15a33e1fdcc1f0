/*
 * Builds the main activity under Robolectric and prints its visible view tree as an indented
 * outline on standard output. If the latest dialog is still showing, its tree is printed after
 * that. Nothing is asserted.
 */
package com.belletra.jsbc.main;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belletra.jsbc.GameTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Starts the game under Robolectric, its host here, and prints what the main menu shows. */
public class Host extends GameTest {
    @Test
    public void start() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + menu.getTitle() + ": main menu ==");
        print(menu.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== on top: " + dialog.getClass().getSimpleName() + " ==");
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    /**
     * Walks the tree depth first, two spaces deeper per level. A view that is not VISIBLE is
     * skipped along with its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? "\"" + ((TextView) view).getText() + "\" " : "";
        // A view gets a line only if it has text or an id above 0x7f000000, where Android numbers
        // an app's own resources. Only those ids are looked up by entry name, so unnamed
        // containers add no lines.
        if (view.getId() > 0x7f000000 || !text.isEmpty()) {
            System.out.println(indent + text
                    + (view.getId() > 0x7f000000 ? view.getResources().getResourceEntryName(view.getId()) : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
