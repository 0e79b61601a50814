package util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import shtv.shadeed.tiviapps.models.WordModels;

/**
 * Short code sequences that the build moved out of their call sites.
 */
public final class TextUtils2 {
    private TextUtils2() {
    }

    /** Inflates a row layout with the parent's context. */
    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attach) {
        // The parent's context gives the row the parent's theme; root and attach act as in
        // LayoutInflater.inflate.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attach);
    }

    public static FragmentTransaction beginTransaction(FragmentManager manager, FragmentManager owner) {
        return manager.beginTransaction();
    }

    /**
     * Takes a dialog that is already shown off the screen, as one back-stack step. Every caller
     * passes false for allowStateLoss: a plain commit.
     */
    public static void removeFragment(FragmentTransaction transaction, Fragment fragment, String backStackName, boolean allowStateLoss) {
        transaction.remove(fragment);
        // Both must come before commit; a plain commit throws once the host has saved its state.
        transaction.addToBackStack(backStackName);
        transaction.commit();
    }

    /** The "no subtitle" notice of the live subtitle button and the players' subtitle search. */
    public static void showNoSubtitle(WordModels words, Context context, int duration) {
        Toast.makeText(context, words.getNo_subtitle(), duration).show();
    }

    public static StringBuilder startMessage(String start, int number, String end) {
        // With concat, e.g. startMessage("Page ", 2, " of ") then concat(it, 5, "") gives "Page 2
        // of 5".
        return new StringBuilder(start).append(number).append(end);
    }

    public static String concat(StringBuilder builder, long number, String end) {
        return builder.append(number).append(end).toString();
    }
}
